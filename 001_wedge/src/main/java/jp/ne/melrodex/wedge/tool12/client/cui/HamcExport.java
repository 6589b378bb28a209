/*
 * Command-line export of Hamc elements into a jar file. main(String[]) takes the user, password
 * and jar filename, plus an optional filter that defaults to "%". It stores them in static fields,
 * initializes ImpExpLibrary.Hamc from the config path, logs in and runs main(). It then logs out
 * and exits with 0, or with 255 on failure. main() fetches the matching list and loads each
 * element in full by its id. Each element becomes one jar entry named HAMC/<physical name>.xml,
 * with its export wrapped in a <CS> element.
 */
package jp.ne.melrodex.wedge.tool12.client.cui;

import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.ListIterator;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.logging.Level;

import jp.ne.melrodex.wedge.tool12.common.element.Hamc;
import jp.ne.melrodex.wedge.tool12.common.element.Hamcs;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.PhysicalName;
import jp.ne.melrodex.wedge.tool12.common.log.Log;

public class HamcExport {

	public static void main(String args[]) {

		CuiToolLibrary.logInitialize(Level.FINE);

		// 引数のチェックと分割
		if (args == null || args.length < 3) {

			Log.log(
				Level.WARNING,
				"引数の数が無効です。 第一引数:ユーザ名 第二引数:パスワード 第三引数:ファイル名 [第四引数:フィルタ条件]",
				null
			);
			// With fewer than three arguments it exits before any field is set or any login
			// happens.
			System.exit(255);

		} else if (args.length == 3) {

			Log.log(
				Level.INFO,
				"フィルタ条件が無いので全件を対象とします。",
				null
			);
			setUser(args[0]);
			setPassword(args[1]);
			setFilename(args[2]);
			// With no fourth argument the fixed value "%" is passed to getHamcs as the filter.
			setFilter("%");

		} else {

			setUser(args[0]);
			setPassword(args[1]);
			setFilename(args[2]);
			// Any arguments after the fourth are ignored.
			setFilter(args[3]);

		}

		try {

			// リソースの初期化
			ImpExpLibrary.Hamc.initialize(getConfig());

			CuiToolLibrary.login(user, password);

			// エクスポート処理の実行
			main();

			try {

				// A failed logout is only logged, so a finished export still exits with 0.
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

				// On any failure a logout is still attempted; the original throwable is printed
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

	/**
	 * These static fields carry the parsed arguments from main(String[]) to main().
	 */
	private static String filename = null;

	private static String filter = null;

	private static String user = null;

	private static String password = null;

	/**
	 * This is a relative path, resolved against the working directory.
	 */
	private static String config = "conf/ToolClient12.wdg";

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

		HamcExport.config = config;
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

		HamcExport.filename = filename;
	}

	/**
	 * @return the filter
	 */
	public static String getFilter() {

		return filter;
	}

	/**
	 * @param filter the filter to set
	 */
	public static void setFilter(String filter) {

		HamcExport.filter = filter;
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

		HamcExport.password = password;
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

		HamcExport.user = user;
	}

	/**
	 * フィルタ条件に合う Hamc を Jar ファイルへエクスポートする。
	 * @throws java.lang.Exception
	 */
	public static void main() throws Exception {

		// Hamcs 型の入れ物
		Hamcs fs = null;
		
		OutputStreamWriter w = null;
		
		// Hamc 一覧の抽出処理
		fs = ImpExpLibrary.Hamc.getHamcs(filter);

		String fname = null;

		ListIterator l = null;
		Hamc list_frames = null;

		long load_timer_total = 0;
		long write_timer_total = 0;

		// The jar is created or truncated before the loop, so an empty list still leaves a jar
		// with no entries.
		JarOutputStream out = new JarOutputStream(new FileOutputStream(filename));

		l = fs.listIterator();

		while (l.hasNext()) {

			long load_timer_localS = 0;
			long load_timer_localE = 0;
			long load_timer_localInterval = 0;
			long write_timer_localS = 0;
			long write_timer_localE = 0;
			long write_timer_localInterval = 0;

			// Items from the list supply only the physical name and the id; the full element is
			// loaded separately below.
			list_frames = (Hamc)l.next();

			// ファイル名
			fname = ((PhysicalName)list_frames.getAttribute("PHYSICAL_NAME")).getValue();

			// 情報
			Log.log(
				Level.INFO,
				"処理開始:" + fname,
				null
			);

			load_timer_localS = System.currentTimeMillis();
			Log.log(
				Level.FINE,
				"  読み込み開始:" + fname,
				null
			);
			// Only this call falls within the load timing, so the FINE log separates fetch time
			// from write time.
			Hamc a_frame = ImpExpLibrary.Hamc.getHamc(list_frames.getId().getValue());
			load_timer_localE = System.currentTimeMillis();
			load_timer_localInterval = load_timer_localE - load_timer_localS;
			Log.log(
				Level.FINE,
				"  読み込み終了:" + fname + " " + load_timer_localInterval + "[ms]",
				null
			);

			Log.log(
				Level.FINE,
				"  書き込み開始:" + fname,
				null
			);
			write_timer_localS = System.currentTimeMillis();
			// A physical name of "ABC" gives the entry "HAMC/ABC.xml". A second element with the
			// same name makes JarOutputStream throw a ZipException for the duplicate entry.
			out.putNextEntry(new JarEntry("HAMC/" + fname + ".xml"));
			// A new writer wraps the shared jar stream for each entry. It is flushed but never
			// closed, because closing it would also close the jar stream.
			w = new OutputStreamWriter(out, "UTF-8");
			w.write("<CS>\n");
			a_frame.export11(w);
			w.write("</CS>\n");
			w.flush();
			out.flush();
			// The writer is flushed before closeEntry, so every buffered character lands in this
			// entry and not the next one.
			out.closeEntry();
			write_timer_localE = System.currentTimeMillis();
			write_timer_localInterval = write_timer_localE - write_timer_localS;
			Log.log(
				Level.FINE,
				"  書き込み終了:" + fname + " " + write_timer_localInterval + "[ms]",
				null
			);


			// Each fully loaded element is terminated before the next one is fetched.
			a_frame.terminate();
			a_frame = null;

		}

		out.flush();
		// Closing the stream writes the jar's directory and completes the file.
		out.close();

	}

}
