/*
 * Exports the SMC definitions that match a filter into a jar file, one XML entry per SMC.
 * main(String[]) stores the user, password, output path and filter in static fields, initializes
 * the library with the config, logs in, runs main(), logs out and exits with 0, or with 255 on any
 * Throwable. main() loads the element definitions, fetches the filtered list and writes each SMC
 * as "SMC/<name>.xml", logging how long each write takes.
 */
package jp.ne.melrodex.wedge.tool12.client.cui;

import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.ListIterator;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.logging.Level;

import jp.ne.melrodex.wedge.tool12.common.element.Smc;
import jp.ne.melrodex.wedge.tool12.common.element.Smcs;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.PhysicalName;
import jp.ne.melrodex.wedge.tool12.common.log.Log;
import jp.ne.melrodex.wedge.tool12.common.nlibrary.ElementDef;

/**
 * SMCをjar ファイルにExport
 *  - config ToolClient12.wdg ファイルが必須
 */
public class SmcExport {

	/*
	 * main 関数
	 */
	public static void main(final String[] args) {
		CuiToolLibrary.logInitialize(Level.FINE);

		if (args == null || args.length < 3) {
			// 引数エラー
			Log.log(Level.WARNING, "引数の数が無効です。 第一引数:ユーザ名 第二引数:パスワード 第三引数:ファイル名 [第四引数:フィルタ条件]", null);
			System.exit(255);

		} else if (args.length == 3) {
			Log.log(Level.INFO, "フィルタ条件が無いので全件を対象とします。", null);
			setUser(args[0]);
			setPassword(args[1]);
			setFilename(args[2]);
			// Without a fourth argument the filter "%" is used, which the log message above
			// describes as selecting every SMC.
			setFilter("%");

		} else {
			setUser(args[0]);
			setPassword(args[1]);
			setFilename(args[2]);
			setFilter(args[3]);
		}

		try {
			ImpExpLibrary.SmcLib.initialize(config);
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
			// Logout errors are only logged here, so the stack trace and exit code 255 still
			// follow.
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
	 * フィルタ
	 */
	private static String filter = null;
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
		SmcExport.config = config;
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
		SmcExport.filename = filename;
	}

	/**
	 * @return Returns the filter.
	 */
	public static String getFilter() {
		return filter;
	}

	/**
	 * @param filter The filter to set.
	 */
	public static void setFilter(final String filter) {
		SmcExport.filter = filter;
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
		SmcExport.password = password;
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
		SmcExport.user = user;
	}

	/*
	 * main 処理
	 */
	public static void main() throws Exception {
		Smc s = null;

		ElementDef.getInstance().loadSmcDef();

		final Smcs ss = ImpExpLibrary.SmcLib.getSmcs(filter);

		long time1 = 0; // 処理開始時刻
		long time2 = 0; // 処理終了時刻

		// The output file is created before the loop, so a filter that matches nothing still
		// leaves a jar with no entries.
		final JarOutputStream jos = new JarOutputStream(new FileOutputStream(filename));

		for (final ListIterator itr = ss.listIterator(); itr.hasNext();) {
			s = (Smc) itr.next();

			final String name = ((PhysicalName) s.getAttribute("PHYSICAL_NAME")).getValue();
			Log.log(Level.INFO, "処理開始:" + name, null);

			time1 = System.currentTimeMillis();
			Log.log(Level.FINE, "  書き込み開始:" + name, null);
			// This second assignment is the start time that is measured, so the logged time covers
			// opening the entry, the export and the flushes.
			time1 = System.currentTimeMillis();
			// Entry names come straight from the physical name, so two SMCs with the same name
			// make putNextEntry throw a ZipException for the duplicate entry and end the run.
			jos.putNextEntry(new JarEntry("SMC/" + name + ".xml"));
			final OutputStreamWriter w = new OutputStreamWriter(jos, "UTF-8");

			ImpExpLibrary.SmcLib.exportSmc(s.getId().getValue(), w);

			// The writer wraps jos and is flushed, not closed, because closing it would close the
			// jar. Flushing before closeEntry pushes its buffered characters into this entry
			// rather than into the next one.
			w.flush();
			jos.flush();
			jos.closeEntry();

			time2 = System.currentTimeMillis();
			Log.log(Level.FINE, "  書き込み終了:" + name + " " + (time2 - time1) + "[ms]", null);

			s.terminate();
			s = null;
		}

		jos.flush();
		// Closing writes the jar's central directory; without it the output is not readable as a
		// jar.
		jos.close();
	}
}
