/*
 * Reads a jar of SAMC definitions and imports each entry into the database, deciding per entry
 * whether to skip it, overwrite the stored copy or add it new, according to an update level.
 * main(String[]) puts the user, password, jar path and optional level into static fields,
 * initializes the library, logs in, runs main(), logs out and exits with 0, or with 255 on any
 * Throwable. main() loads each jar entry as a server element and looks up a stored SAMC of the
 * same physical name. Before an overwrite it writes the stored copy to a timestamped backup file
 * under the log path, removes it, and saves the new element.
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
import jp.ne.melrodex.wedge.tool12.common.element.ServerSub;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.PhysicalName;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.SimpleAttribute;
import jp.ne.melrodex.wedge.tool12.common.log.Log;

/**
 * SAMC定義のジャーネルを Import/Update する
 * 
 */
public class SamcUpdateImport {
	/*
	 * SAMCジャーナル import - update バッチ
	 */
	public static void main(final String[] args) {
		CuiToolLibrary.logInitialize(Level.FINE);

		// With fewer than three arguments only the usage text is logged and the process exits with
		// 255, so nothing is read or logged in.
		if (args == null || args.length < 3) {
			Log.log(Level.WARNING, "引数の数が無効です。 第一引数:ユーザ名 第二引数:パスワード 第三引数:ファイル名 [第四引数:UpdateLevel]", null);
			Log.log(Level.INFO, "第四引数:UpdateLevel について。", null);
			Log.log(Level.INFO, " 1: 同名のSAMCがある時に Import を行わない。", null);
			Log.log(Level.INFO, " 2: 同名のSAMCがある時に Revision のチェックを行い、DB のものより Revision が大きければImport。", null);
			Log.log(Level.INFO, " 3: 同名のSAMCがある時に Revision のチェックを行い、DB のものより Revision が大きいか同じであれば Import。", null);
			Log.log(Level.INFO, " 4: 同名のSAMCがあっても、無条件に DB のものへ対して上書き Import する。", null);
			System.exit(255);

		} else if (args.length == 3) {
			Log.log(Level.INFO, "UpdateLevelの指定が無いので UpdateLevel=2 として処理します。", null);
			setUser(args[0]);
			setPassword(args[1]);
			setFilename(args[2]);

		} else {
			setUser(args[0]);
			setPassword(args[1]);
			setFilename(args[2]);
			// A non-numeric fourth argument makes parseInt throw here, outside the try below, so
			// the process ends before login; a number outside 1 to 4 is only rejected later, in
			// main().
			setUpdateLevel(Integer.parseInt(args[3]));
		}

		try {
			ImpExpLibrary.Samc.initialize(config);
			CuiToolLibrary.login(user, password);

			main();

			try {
				CuiToolLibrary.logout();
			} catch (final Throwable ignore) {
				Log.log(Level.WARNING, ignore);
			}

			Log.log(Level.INFO, "正常に終了しました。", null);

			System.exit(0);

		} catch (final Throwable t) {
			// Logout is tried on failure as well, and its own errors are only logged, so the
			// original stack trace and exit code 255 still follow.
			try {
				CuiToolLibrary.logout();
			} catch (final Throwable ignore) {
				Log.log(Level.WARNING, ignore);
			}

			t.printStackTrace();
			Log.log(Level.SEVERE, "異常終了しました。", null);
			System.exit(255);
		}
	}

	/*
	 * ファイル名
	 */
	private static String filename = null;
	/*
	 * ユーザID
	 */
	private static String user = null;
	/*
	 * パスワード
	 */
	private static String password = null;
	/*
	 * 設定ファイル名
	 */
	private static String config = "conf/ToolClient12.wdg";

	/*
	 * 1:同名のSAMCがある時にImportを行わない 2:同名のSAMCがある時にRevisionのチェックを行い、DBのものよりRevisionが大きければImport
	 * 3:同名のSAMCがある時にRevisionのチェックを行い、DBのものよりRevisionが大きいか同じであればImport
	 * 4:無条件にDBのものへ対して上書きImportをする
	 */
	private static int updateLevel = 2;

	/**
	 * @param updateLevel The updateLevel to set.
	 */
	public static void setUpdateLevel(int updateLevel) {
		SamcUpdateImport.updateLevel = updateLevel;
	}

	/**
	 * @return Returns the config.
	 */
	public static String getConfig() {
		return config;
	}

	/**
	 * @param config The config to set.
	 */
	public static void setConfig(final String config) {
		SamcUpdateImport.config = config;
	}

	/**
	 * @return Returns the filename.
	 */
	public static String getFilename() {
		return filename;
	}

	/**
	 * @param filename The filename to set.
	 */
	public static void setFilename(final String filename) {
		SamcUpdateImport.filename = filename;
	}

	/**
	 * @return Returns the password.
	 */
	public static String getPassword() {
		return password;
	}

	/**
	 * @param password The password to set.
	 */
	public static void setPassword(final String password) {
		SamcUpdateImport.password = password;
	}

	/**
	 * @return Returns the user.
	 */
	public static String getUser() {
		return user;
	}

	/**
	 * @param user The user to set.
	 */
	public static void setUser(final String user) {
		SamcUpdateImport.user = user;
	}

	/*
	 * バックアップファイル名 (ログディレクトリ配下)
	 */
	private static String backupFile(final String dir, final String name) throws IOException {
		// The path is built by string joining, e.g. dir "log" and name "A" give
		// "log/A.<millis>.xml", so the name is used unchanged inside the path.
		final String file = dir + "/" + name + "." + System.currentTimeMillis() + ".xml";
		String basePath = new File(dir + "/").getCanonicalPath();
		if (!basePath.endsWith(File.separator)) {
			basePath = basePath + File.separator;
		}
		// The canonical-path check rejects names such as "../x" that resolve outside dir; the
		// added trailing separator stops a sibling such as "logx" from matching the prefix of
		// "log".
		if (!new File(file).getCanonicalPath().startsWith(basePath)) {
			throw new IOException("SAMC名がバックアップファイル名として無効です:" + name);
		}
		return file;
	}

	/*
	 * import 処理
	 */
	public static void main() throws Exception {
		// The level is checked before the jar is opened, so a bad value reads no entries.
		if (updateLevel < 1 || updateLevel > 4) {
			Log.log(Level.SEVERE, "UpdateLevel は 1-4 の範囲で指定してください。", null);
			throw new IllegalArgumentException("UpdateLevel は 1-4 の範囲で指定してください。");
		}

		// Import 処理
		ServerSub omSamcServer = null;
		ServerSub samcDb = null;
		// This call uses the fixed default path, not the config field set through setConfig.
		ImpExpLibrary.Samc.initialize("conf/ToolClient12.wdg");

		final JarInputStream jin = new JarInputStream(new FileInputStream(SamcUpdateImport.filename));
		// The reader wraps jin itself, which ends at each entry's boundary, so one load sees one
		// entry's bytes; the reader is not closed, as closing it would close jin and end the loop.
		for (JarEntry entry = null; (entry = jin.getNextJarEntry()) != null;) {
			final BufferedReader reader = new BufferedReader(new InputStreamReader(jin, "UTF-8"));
			omSamcServer = ImpExpLibrary.Samc.load(reader);

			final String name = ((PhysicalName) omSamcServer.getAttribute("PHYSICAL_NAME")).getValue();
			final String revision = ((SimpleAttribute) omSamcServer.getAttribute("REVISION")).getValue();
			Log.log(Level.INFO, "処理開始:" + name + " revision = " + revision, null);

			// 同名のSAMCが存在するか調べる
			final String samcId = ImpExpLibrary.Samc.getSamcId(name);
			// A null or empty id means no SAMC of that name is stored, so the entry is saved as
			// new.
			if (samcId != null && samcId.length() > 0) {
				// 同名のSAMCが存在
				if (updateLevel == 1) {
					// Importを行わない
					Log.log(Level.INFO, "同じ名称のSAMCが存在するためImportを行いません。", null);

				} else {
					// DB上の同名SAMCと比較する
					samcDb = ImpExpLibrary.Samc.getSamc(samcId);
					final String samcDbRev = ((SimpleAttribute) samcDb.getAttribute("REVISION")).getValue();

					Log.log(Level.FINE, "  同じ名称のSAMC(revision=" + samcDbRev + ")が存在します:" + name + " revision = " + samcDbRev, null);

					// Revisions are compared as integers: jar 5 against DB 5 overwrites at level 3
					// but not at level 2. At level 4 nothing is parsed; otherwise a non-numeric
					// revision throws and ends the whole run.
					if (updateLevel == 4 || (updateLevel == 3 && Integer.parseInt(revision) >= Integer.parseInt(samcDbRev)) || (updateLevel == 2 && Integer.parseInt(revision) > Integer.parseInt(samcDbRev))) {
						final String file = backupFile(StaticPolicy.getInstance().getConfig11().getLogPath(), name);
						// 上書きImport
						Log.log(Level.INFO, "  DB上の同名のSAMC(revision=" + samcDbRev + ")をバックアップし、上書きインポートします。:" + file, null);
						// The stored SAMC's export is wrapped in a CS root element in the backup
						// file.
						final OutputStreamWriter w = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
						w.write("<CS>\n");

						samcDb.export11(w);

						w.write("</CS>\n");
						w.flush();

						// DBを削除
						ImpExpLibrary.Samc.removeSamc(samcDb);

						// The stored SAMC is removed before the new one is saved, so if the save
						// fails the name is gone from the database and only the backup file holds
						// the old definition.
						omSamcServer.getId().setValue("-1");
						ImpExpLibrary.Samc.save(omSamcServer);

						Log.log(Level.INFO, "上書きインポート完了。", null);

					} else {
						Log.log(Level.INFO, "DB上の同名のSAMC(revision=" + samcDbRev + ")を優先し、上書きしません。", null);
					}
				}

			} else {
				// 同名のSAMCが存在しない
				omSamcServer.getId().setValue("-1");
				ImpExpLibrary.Samc.save(omSamcServer);
				Log.log(Level.INFO, "新規インポート完了:" + name + " revision = " + revision, null);
			}
			// samcDb is set only when a stored copy was compared, and it is reset to null after
			// terminate, so an element from an earlier entry is never terminated twice.
			if (samcDb != null) {
				samcDb.terminate();
				samcDb = null;
			}

			omSamcServer.terminate();
			omSamcServer = null;
			// Garbage collection and finalization are requested twice after every entry, adding
			// that cost to each entry's time.
			System.gc();
			Runtime.getRuntime().runFinalization();
			System.gc();
			Runtime.getRuntime().runFinalization();
		}
	}
}
