/*
 * Imports SMC definitions from a jar archive into the database, one SMC per entry, deciding per
 * entry by the update level whether to skip, overwrite or add it. The command-line main parses its
 * arguments into the static fields, initializes the library, logs in, runs the no-argument main(),
 * logs out and exits with 0 or 255. The no-argument main() checks the level and reloads
 * definitions before reading entries. For each entry it looks up an existing SMC by physical name.
 * Level 1 skips on a match, 2 needs a higher revision, 3 a higher or equal one, and 4 always
 * overwrites after backing up the database copy.
 */
package jp.ne.melrodex.wedge.tool12.client.cui;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.jar.JarEntry;
import java.util.jar.JarInputStream;
import java.util.logging.Level;

import jp.ne.melrodex.wedge.tool12.client.gui.policy.StaticPolicy;
import jp.ne.melrodex.wedge.tool12.common.element.Smc;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.PhysicalName;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.SimpleAttribute;
import jp.ne.melrodex.wedge.tool12.common.external.Omc;
import jp.ne.melrodex.wedge.tool12.common.log.Log;
import jp.ne.melrodex.wedge.tool12.common.nlibrary.ElementDef;

/**
 * jar ファイル内の SMC を UpdateLevel に従ってインポートします。
 */
public class SmcUpdateImport {
	/**
	 * Main method.
	 * @param args [0]:ユーザ [1]パスワード [2]ファイル名 [3]UpdateLevel
	 */
	public static void main(String[] args) {
		CuiToolLibrary.logInitialize(Level.FINE);
		// With no arguments it only prints the usage text and the meaning of each level, then
		// exits with 255 before any login.
		if (args == null || args.length == 0) {
			Log.log(Level.WARNING, "引数の数が無効です。 第一引数:ユーザ名 第二引数:パスワード 第三引数:ファイル名 [第四引数:UpdateLevel]", null);
			Log.log(Level.INFO, "第四引数:UpdateLevel について。", null);
			Log.log(Level.INFO, " 1: 同名のSMCがある時に Import を行わない。", null);
			Log.log(Level.INFO, " 2: 同名のSMCがある時に Revision のチェックを行い、DB のものより Revision が大きければImport。", null);
			Log.log(Level.INFO, " 3: 同名のSMCがある時に Revision のチェックを行い、DB のものより Revision が大きいか同じであれば Import。", null);
			Log.log(Level.INFO, " 4: 同名のSMCがあっても、無条件に DB のものへ対して上書き Import する。", null);
			System.exit(255);
		} else if (args.length == 3) {
			// With three arguments updateLevel keeps its field default of 2.
			Log.log(Level.INFO, "UpdateLevelの指定が無いので UpdateLevel=2 として処理します。", null);
			setUser(args[0]);
			setPassword(args[1]);
			setFilename(args[2]);
		} else {
			setUser(args[0]);
			setPassword(args[1]);
			setFilename(args[2]);
			// A value outside 1-4 is accepted here and rejected only when main() starts.
			setUpdateLevel(Integer.parseInt(args[3]));
		}

		// Initialization, login and import share one try, so any failure reaches the catch below,
		// which still attempts a logout before exiting with 255.
		try {
			//イニシャライズ
			ImpExpLibrary.SmcLib.initialize(config);
			//ログイン
			CuiToolLibrary.login(user, password);
			//メインメソッドを実行呼び出し
			main();
			// A failed logout is only logged, so the exit status stays 0.
			try {
				//ログアウト
				CuiToolLibrary.logout();
			} catch (Throwable e2) {
				//ログアウトに失敗しても異常終了にはしない。
				Log.log(Level.WARNING, e2);
			}
			Log.log(Level.INFO, "正常に終了しました。", null);
			System.exit(0);
		} catch (Throwable e) {
			try {
				//ログアウト
				CuiToolLibrary.logout();
			} catch (Throwable e2) {
				//ログアウトに失敗しても異常終了にはしない。
				Log.log(Level.WARNING, e2);
			}
			e.printStackTrace();
			Log.log(Level.SEVERE, "異常終了しました。", null);
			System.exit(255);
		}
	}
	//インポートファイル名
	private static String filename = null;
	//CE ユーザ
	private static String user = null;
	//CE パスワード
	private static String password = null;
	//CE 設定ファイル名
	private static String config = "conf/ToolClient12.wdg";
	//アップデートレベル
	private static int updateLevel = 2;
	/**
	 * アップデートレベルを設定します。
	 * @param i 設定するアップデートレベル
	 */
	public static void setUpdateLevel(int i) {
		updateLevel = i;
	}
	/**
	 * getter of config
	 * @return CE 設定ファイル名
	 */
	public static String getConfig() {
		return config;
	}
	/**
	 * setter of config
	 * @param string CE 設定ファイル名
	 */
	public static void setConfig(String string) {
		config = string;
	}
	/**
	 * @return Returns the filename.
	 */
	public static String getFilename() {
		return filename;
	}
	/**
	 * @param fname The filename to set.
	 */
	public static void setFilename(String fname) {
		filename = fname;
	}
	/**
	 * @return Returns the password.
	 */
	public static String getPassword() {
		return password;
	}
	/**
	 * @param string The password to set.
	 */
	public static void setPassword(String string) {
		password = string;
	}
	/**
	 * @return Returns the user.
	 */
	public static String getUser() {
		return user;
	}
	/**
	 * @param s The user to set.
	 */
	public static void setUser(String s) {
		user = s;
	}
	/**
	 * メインメソッド
	 * @throws Exception 処理中の例外
	 */
	public static void main() throws Exception {
		// Holds the database copy fetched for the revision comparison, and is reset to null after
		// each entry so the cleanup only terminates a copy fetched in that iteration.
		Smc dbSmc = null;

		//アップデートレベルチェック
		if (updateLevel < 1 || updateLevel > 4) {
			Log.log(Level.SEVERE, "UpdateLevel は 1-4 の範囲で指定してください。", null);
			throw new IllegalArgumentException("UpdateLevel は 1-4 の範囲で指定してください。");
		}

		//CE 初期化
		ImpExpLibrary.SmcLib.initialize("conf/ToolClient12.wdg");
		//DEFINITIONインスタンス取得
		ElementDef defMgr = ElementDef.getInstance();
		//定義リロード
		defMgr.loadSmcDef();
		//バッチトランプロシージャリロード
		Omc.getInstance().reloadBatchTranProc();

		//JarInputStream 初期化
		JarInputStream jis = new JarInputStream(new FileInputStream(filename));

		//エントリーを取得
		JarEntry entry = null;
		// Each jar entry is read as one SMC; the reader wraps jis directly, and a JarInputStream
		// reads only up to the end of the current entry, so one load sees one entry.
		while ((entry = jis.getNextJarEntry()) != null) {
			//エントリーから SMC を読み込む
			Smc importedSmc = ImpExpLibrary.SmcLib.load(new BufferedReader(new InputStreamReader(jis, "UTF-8")));

			//情報取得
			PhysicalName pname = (PhysicalName) importedSmc.getAttribute("PHYSICAL_NAME");
			String name = pname.getValue();
			// The revision is kept as a string and parsed as an integer only for levels 2 and 3; a
			// non-numeric value there throws and ends the whole run through the caller's catch.
			String revision = ((SimpleAttribute) (importedSmc.getAttribute("REVISION"))).getValue();
			Log.log(Level.INFO, "処理開始:" + name + " revision = " + revision, null);

			//すでに同じ物理名称のSMCが存在するかどうかチェック
			String smcId = ImpExpLibrary.SmcLib.getSmcId(name);
			// A null or empty id means no SMC with this physical name exists, so the entry goes to
			// the direct import branch.
			if (null != smcId && smcId.length() > 0) {
				if (updateLevel == 1) {
	                                //同じものがあるのでパス（スキップ）
					Log.log(Level.INFO, "同じ名称のSMCが存在するためImportを行いません。", null);
				} else {
	                                //Revisionチェック
					dbSmc = ImpExpLibrary.SmcLib.getSmc(smcId);
					String dbRevision = ((SimpleAttribute) (dbSmc.getAttribute("REVISION"))).getValue();
					Log.log(Level.FINE, "  同じ名称のSMC(revision=" + dbRevision + ")が存在します:" + name + " revision = " + dbRevision, null);
					// Example: imported revision 5 against database revision 5 is imported at
					// level 3 (5 >= 5) but kept at level 2 (5 > 5 is false); level 4
					// short-circuits, so no revision is parsed.
					if (updateLevel == 4 || (updateLevel == 3 && Integer.parseInt(revision) >= Integer.parseInt(dbRevision))
							|| (updateLevel == 2 && Integer.parseInt(revision) > Integer.parseInt(dbRevision))) {
                                                //更新
						String backupFileName = StaticPolicy.getInstance().getConfig11().getLogPath() + "/" + name + "." + System.currentTimeMillis() + ".xml";
						Log.log(Level.INFO, "  DB上の同名のSMC(revision=" + dbRevision + ")をバックアップし、上書きインポートします。:" + backupFileName, null);
						{
                                                        //バックアップ
							OutputStreamWriter os = new OutputStreamWriter(new FileOutputStream(backupFileName), "UTF-8");
							// The exported SMC is wrapped in a BAT element to form the backup
							// document.
							os.write("<BAT>\n");
							dbSmc.export11(os);
							os.write("</BAT>\n");
							os.flush();
						}
						// Removal comes only after the backup is written, and both the overwrite
						// and new-import paths set the id to "-1" before saving.
						ImpExpLibrary.SmcLib.removeSmc(dbSmc);
						importedSmc.getId().setValue("-1");
						ImpExpLibrary.SmcLib.save(importedSmc);
						Log.log(Level.INFO, "上書きインポート完了。", null);
					} else {
						Log.log(Level.INFO, "DB上の同名のSMC(revision=" + dbRevision + ")を優先し、上書きしません。", null);
					}
				}
			} else {
				//直接インポート
				importedSmc.getId().setValue("-1");
				ImpExpLibrary.SmcLib.save(importedSmc);
				Log.log(Level.INFO, "新規インポート完了:" + name + " revision = " + revision, null);
			}

			// The SMC objects of this entry are terminated before the next entry is read, followed
			// by repeated garbage collection and finalization.
			if (dbSmc != null) {
				dbSmc.terminate();
				dbSmc = null;
			}
			importedSmc.terminate();
			importedSmc = null;
			// System.gc()
			System.gc();
			System.runFinalization();
			System.gc();
			System.runFinalization();
		}
	}
}
