/*
 * Command-line import of Hamc XML entries from a jar. It takes the user, password and jar
 * filename, plus an optional UpdateLevel from 1 to 4 that defaults to 2. For each entry, main()
 * builds a Hamc from the UTF-8 text and looks up a database id by its physical name. With no
 * match, the element is saved as new. With a match, the UpdateLevel and the two REVISION values
 * decide whether to overwrite. An overwrite first exports the database copy as a backup inside the
 * log folder, then removes that copy and saves the imported element. checkBackupPath keeps that
 * backup path inside the log folder.
 */
package jp.ne.melrodex.wedge.tool12.client.cui;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.jar.JarEntry;
import java.util.jar.JarInputStream;
import java.util.logging.Level;

import jp.ne.melrodex.wedge.tool12.client.gui.policy.StaticPolicy;
import jp.ne.melrodex.wedge.tool12.common.element.ElementBuilder;
import jp.ne.melrodex.wedge.tool12.common.element.Hamc;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.PhysicalName;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.SimpleAttribute;
import jp.ne.melrodex.wedge.tool12.common.log.Log;

public class HamcUpdateImport {

	public static void main(String args[]) {

		CuiToolLibrary.logInitialize(Level.FINE);

		// 引数のチェックと分割
		if (args == null || args.length < 3) {

			Log.log(
				Level.WARNING,
				"引数の数が無効です。 第一引数:ユーザ名 第二引数:パスワード 第三引数:ファイル名 [第四引数:UpdateLevel]",
				null
			);
			Log.log(
				Level.INFO,
				"第四引数:UpdateLevel について。",
				null
			);
			Log.log(
				Level.INFO,
				" 1: 同名のフレームがある時に Import を行わない。",
				null
			);
			Log.log(
				Level.INFO,
				" 2: 同名のフレームがある時に Revision のチェックを行い、DB のものより Revision が大きければImport。",
				null
			);
			Log.log(
				Level.INFO,
				" 3: 同名のフレームがある時に Revision のチェックを行い、DB のものより Revision が大きいか同じであれば Import。",
				null
			);
			Log.log(
				Level.INFO,
				" 4: 同名のフレームがあっても、無条件に DB のものへ対して上書き Import する。",
				null
			);
			// With fewer than three arguments the usage is logged and the process exits before any
			// login.
			System.exit(255);

		} else if (args.length == 3) {

			Log.log(
				Level.INFO,
				"UpdateLevelの指定が無いので UpdateLevel=2 として処理します。",
				null
			);
			setUser(args[0]);
			setPassword(args[1]);
			// updateLevel keeps its default of 2.
			setFilename(args[2]);

		} else {

			setUser(args[0]);
			setPassword(args[1]);
			setFilename(args[2]);
			// A non-numeric fourth argument throws NumberFormatException here, outside the try
			// block, so neither the logout nor the 255 exit path runs. Numbers outside 1 to 4 are
			// rejected only later, in main().
			setUpdateLevel(Integer.parseInt(args[3]));

		}

		try {
			
			// リソースの初期化
			ImpExpLibrary.Hamc.initialize(getConfig());

			CuiToolLibrary.login(user, password);

			// インポート処理の実行
			main();

			try {

				CuiToolLibrary.logout();

			} catch (Throwable th) {

				Log.log(Level.WARNING, th);

			}

			Log.log(
				Level.INFO,
				"正常に終了しました。",
				null
			);

			System.exit(0);

		} catch (Throwable th) {

			try {

				// A logout is attempted even after a failure; the original error is printed
				// afterwards and the exit code is 255.
				CuiToolLibrary.logout();

			} catch (Throwable inner) {

				Log.log(Level.WARNING, inner);

			}

			th.printStackTrace();

			Log.log(
				Level.SEVERE,
				"異常終了しました。",
				null
			);

			System.exit(255);

		}
	}

	private static String filename = null;

	private static String user = null;

	private static String password = null;

	private static String config = "conf/ToolClient12.wdg";

	/**
	 * UPDATE 処理レベル
	 * 1:同名のフレームがある時に Import を行わない。
	 * 2:同名のフレームがある時に Revision のチェックを行い、DB のものより Revision が大きければImport。
	 * 3:同名のフレームがある時に Revision のチェックを行い、DB のものより Revision が大きいか同じであれば Import。
	 * 4:同名のフレームがあっても、無条件に DB のものへ対して上書き Import する。
	 */
	private static int updateLevel = 2;

	/**
	 * UPDATE 処理レベルのセット
	 * @param updateLevel
	 */
	public static void setUpdateLevel(int updateLevel) {
		// No range check is done here; main() rejects values outside 1 to 4.
		HamcUpdateImport.updateLevel = updateLevel;
	}

	/**
	 * @return the config
	 */
	public static String getConfig() {

		return config;
	}

	/**
	 * @param config the config to set
	 */
	public static void setConfig(String config) {

		HamcUpdateImport.config = config;
	}

	/**
	 * @return the filename
	 */
	public static String getFilename() {

		return filename;
	}

	/**
	 * @param filename the filename to set
	 */
	public static void setFilename(String filename) {

		HamcUpdateImport.filename = filename;
	}

	/**
	 * @return the password
	 */
	public static String getPassword() {

		return password;
	}

	/**
	 * @param password the password to set
	 */
	public static void setPassword(String password) {

		HamcUpdateImport.password = password;
	}

	/**
	 * @return the user
	 */
	public static String getUser() {

		return user;
	}

	/**
	 * @param user the user to set
	 */
	public static void setUser(String user) {

		HamcUpdateImport.user = user;
	}

	/**
	 * Jar ファイル内の Hamc を UpdateLevel に従ってインポートする。
	 * @throws java.lang.Exception
	 */
	public static void main()
		throws Exception {

		// UpdateLevel の範囲チェック
		if (updateLevel >= 1 && updateLevel <= 4) {
		} else {
			Log.log(
				Level.SEVERE,
				"UpdateLevel は 1-4 の範囲で指定してください。",
				null
			);
			// This is thrown before the jar is opened, so no entry is processed; main(String[])
			// catches it and exits with 255.
			throw new IllegalArgumentException("UpdateLevel は 1-4 の範囲で指定してください。");
		}

		BufferedReader r = null;

		JarInputStream in = null;
		JarEntry en = null;

		Hamc imp_frame = null;
		Hamc a_frame = null;
		PhysicalName pn = null;
		OutputStreamWriter w = null;

		// Impexp のライブラリ初期化
		ImpExpLibrary.Hamc.initialize("conf/ToolClient12.wdg");

		in = new JarInputStream(new FileInputStream(filename));

		// Import ファイルの一覧
		while ((en = in.getNextJarEntry()) != null) {

			// Import ファイル読み込み
			r = new BufferedReader(new InputStreamReader(in, "UTF-8"));
			// Import ファイルのイメージ
			imp_frame = ImpExpLibrary.Hamc.load(
				(Hamc)ElementBuilder.getInstance().createElement(Hamc.class),
				r
			);

			pn = (PhysicalName)imp_frame.getAttribute("PHYSICAL_NAME");
			// REVISION values are compared as integers only on the level 2 and 3 paths.
			SimpleAttribute rev = (SimpleAttribute)imp_frame.getAttribute("REVISION");

			// Import しようとしているファイルの情報
			Log.log(
				Level.INFO,
				"処理開始:" + pn.getValue() + " revision = " + rev.getValue(),
				null
			);

			// DB 上で同じ名前を持つフレームの ID
			String id = ImpExpLibrary.Hamc.getHamcId(pn.getValue());
			// A null or empty id means no element in the database has this physical name.
			if (id == null || id.length() <= 0) {

				// Import処理
				imp_frame.getId().setValue("-1");
				// The id was set to "-1" just before the save, which discards the id read from the
				// file; the overwrite path does the same.
				ImpExpLibrary.Hamc.save(imp_frame);
				Log.log(
					Level.INFO,
					"新規インポート完了:" + pn.getValue() + " revision = " + rev.getValue(),
					null
				);

			} else if (updateLevel == 1) {

				// 上書きせずに INFO 出力して処理を行わない
				Log.log(
					Level.INFO,
					"同じ名称のフレームが存在するためImportを行いません。",
					null
				);

			} else {

				// The database copy is loaded both for its revision and for the backup.
				a_frame = ImpExpLibrary.Hamc.getHamc(id);

				SimpleAttribute dbrev = (SimpleAttribute)a_frame.getAttribute("REVISION");
				Log.log(
					Level.FINE,
					"  同じ名称のフレーム(revision=" + dbrev.getValue()
					+ ")が存在します:" + pn.getValue() + " revision = " + dbrev.getValue(),
					null
				);

				// Each level test is guarded by &&, so parseInt runs only for the chosen level.
				// With an imported revision of 5 and a database revision of 5, level 2 skips the
				// element, level 3 overwrites it, and level 4 always overwrites. Level 1 never
				// reaches this test.
				if (updateLevel == 4
					| (updateLevel == 3 && Integer.parseInt(rev.getValue()) >= Integer.parseInt(dbrev.getValue()))
					| (updateLevel == 2 && Integer.parseInt(rev.getValue()) > Integer.parseInt(dbrev.getValue()))) {

					// DB 上の情報をバックアップをとり、Import
					// インポート前に、データベース上のデータをエクスポートしてリネームしておく。
					final String logPath = StaticPolicy.getInstance().getConfig11().getLogPath();
					// With a logPath of "logs", a name of "ABC" and a time of 12345, the backup
					// file is "logs/ABC.12345.xml".
					final String expName = logPath +
						"/" + pn.getValue() + "." + System.currentTimeMillis() + ".xml";
					// A failed check throws IOException, which stops the whole import before this
					// backup is written.
					checkBackupPath(logPath, expName);

					Log.log(
						Level.INFO,
						"  DB上の同名のフレーム"
						+ "(revision=" + dbrev.getValue() + ")をバックアップし、上書きインポートします。:"
						+ expName,
						null
					);
					w = new OutputStreamWriter(
						new FileOutputStream(expName),
						"UTF-8"
					);
					w.write("<CS>\n");
					a_frame.export11(w);
					w.write("</CS>\n");
					w.flush();
					// The backup is written and flushed before the removal, so the old copy is on
					// disk before it leaves the database.
					ImpExpLibrary.Hamc.removeHamc(a_frame);
					imp_frame.getId().setValue("-1");
					ImpExpLibrary.Hamc.save(imp_frame);
					Log.log(
						Level.INFO,
						"上書きインポート完了。",
						null
					);
				} else {
					Log.log(
						Level.INFO,
						"DB上の同名のフレーム(revision="
						+ dbrev.getValue() + ")を優先し、上書きしません。",
						null
					);
				}
			}

			// a_frame is set only on the existing-name path with level 2 to 4. Resetting it to
			// null keeps a later entry from terminating a frame that was already terminated.
			if (a_frame != null) {
				a_frame.terminate();
				a_frame = null;
			}
			imp_frame.terminate();
			imp_frame = null;

			// The collector and finalization are requested twice after each entry, once both
			// frames have been terminated and dropped.
			System.gc();
			Runtime.getRuntime().runFinalization();
			System.gc();
			Runtime.getRuntime().runFinalization();

		}

	// インポートするファイル数ループ(End)
	}

	/**
	 * バックアップファイルがログフォルダ内に作成されることを確認する。
	 */
	private static void checkBackupPath(String logPath, String expName) throws IOException {
		// Canonical paths resolve "." and ".." segments, so a name like "../x" is caught.
		String dir = new File(logPath + "/").getCanonicalPath();
		// The trailing separator stops a sibling folder such as "logs2" from matching the prefix
		// "logs".
		if (!dir.endsWith(File.separator)) {
			dir = dir + File.separator;
		}
		String target = new File(expName).getCanonicalPath();
		if (!target.startsWith(dir)) {
			throw new IOException("バックアップ先がログフォルダの外にあります:" + expName);
		}
	}

}
