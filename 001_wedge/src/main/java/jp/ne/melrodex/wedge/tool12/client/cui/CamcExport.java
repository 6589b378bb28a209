/*
 * Command-line export tool. It reads the user, password, output file and an optional filter from
 * the arguments into static fields, initializes with the config path, and logs in. It then writes
 * each matching frame into a jar as the entry CAMC/<physical name>.xml, wrapped in a CS element,
 * and logs out. It exits 0 on success and 255 on bad arguments or any throwable. The no-argument
 * main depends on the fields that main(String[]) sets first.
 */
package jp.ne.melrodex.wedge.tool12.client.cui;

import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.ListIterator;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.logging.Level;

import jp.ne.melrodex.wedge.tool12.common.element.Frame;
import jp.ne.melrodex.wedge.tool12.common.element.Frames;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.PhysicalName;
import jp.ne.melrodex.wedge.tool12.common.log.Log;

/**
 * CAMC の Export を行うコマンドラインツールです。
 *
 */
public class CamcExport {

    public static void main(String[] args) {

        // 初期化ルーチンと呼ばれる内容
        CuiToolLibrary.logInitialize(Level.FINE);
        // With fewer than three arguments the process exits 255 before logging in.
        if(args == null || args.length < 3) {
        	Log.log(Level.WARNING, "引数の数が無効です。 第一引数:ユーザ名 第二引数:パスワード 第三引数:ファイル名 [第四引数:フィルタ条件]", null);
        	System.exit(255);
        } else {
        	if(args.length == 3) {
        		// 省略時
        		Log.log(Level.INFO, "フィルタ条件が無いので全件を対象とします。", null);
        		setUser(args[0]);
        		setPassword(args[1]);
        		setFilename(args[2]);
        		// "%" is used when no filter is given, which the log message above describes as
        		// covering every record.
        		setFilter("%");
        	} else {
        		// 全指定
        		setUser(args[0]);
        		setPassword(args[1]);
        		setFilename(args[2]);
        		// Arguments after the fourth are ignored.
        		setFilter(args[3]);
        	}
        }
    	// 出力は jar 形式とする
        try {

        	ImpExpLibrary.Camc.initialize(getConfig());
            CuiToolLibrary.login(getUser(), getPassword());
        	main();
        	// A logout failure is only logged, so it cannot turn a finished export into an
        	// abnormal exit.
        	try {
                CuiToolLibrary.logout();
        	} catch(Throwable e) {
        		Log.log(Level.WARNING, e);
        	}
        	Log.log(Level.INFO, "正常に終了しました。", null);
        	System.exit(0);
        } catch(Throwable err) {
        	try {
                CuiToolLibrary.logout();
        	} catch(Throwable e) {
        		Log.log(Level.WARNING, e);
        	}
        	err.printStackTrace();
            Log.log(Level.SEVERE, "異常終了しました。", null);
            System.exit(255);
        }
    }

    private static String filename = null;
    private static String filter = null;
	private static String user = null;
	private static String password = null;
	private static String config = "conf/ToolClient12.wdg";

	public static String getConfig() {
		return config;
	}
	public static void setConfig(String config) {
		CamcExport.config = config;
	}

	public static String getFilename() {
		return filename;
	}
	public static void setFilename(String v) {
		filename = v;
	}

	public static String getFilter() {
		return filter;
	}
	public static void setFilter(String v) {
		filter = v;
	}

	public static String getPassword() {
		return password;
	}
	public static void setPassword(String v) {
		password = v;
	}

	public static String getUser() {
		return user;
	}
	public static void setUser(String v) {
		user = v;
	}

    public static void main() throws Exception {

    	Frame camc1 = null;
    	Frame camc2 = null;

    	// The list supplies each frame's id and physical name; each frame is then loaded on its
    	// own by id inside the loop.
    	Frames list = ImpExpLibrary.Camc.getCamcs(filter);

    	long start1;
    	long start2;

    	// The jar is created before the loop, so an empty match list still produces a jar with no
    	// entries.
    	JarOutputStream jarOut = new JarOutputStream(new FileOutputStream(filename));

		for(ListIterator i = list.listIterator(); i.hasNext();) {
			Frame f = (Frame) i.next();

			String name = ((PhysicalName) f.getAttribute("PHYSICAL_NAME")).getValue();

			Log.log(Level.INFO, "処理開始:" + name, null);
			start2 = 0;
			start1 = System.currentTimeMillis();
			{
				Log.log(Level.FINE, "  読み込み開始:" + name, null);
				camc1 = ImpExpLibrary.Camc.getCamc(f.getId().getValue());
				start2 = System.currentTimeMillis();
				Log.log(Level.FINE, "  読み込み終了:" + name + " " + (start2-start1) + "[ms]", null);

				Log.log(Level.FINE, "  書き込み開始:" + name, null);
				start1 = System.currentTimeMillis();

				JarEntry entry = new JarEntry("CAMC/" + name + ".xml");
				// Two frames with the same physical name would give the same entry name, and
				// putNextEntry throws a ZipException on a duplicate entry.
				jarOut.putNextEntry(entry);

				// The writer wraps the jar stream and is only flushed, never closed, because
				// closing it would close jarOut. The flush has to come before closeEntry so that
				// all buffered characters land in this entry.
				OutputStreamWriter out = new OutputStreamWriter(jarOut, "UTF-8");

				out.write("<CS>\n");
				camc1.export11(out);
				out.write("</CS>\n");
				out.flush();
				jarOut.flush();
				jarOut.closeEntry();
				start2 = System.currentTimeMillis();
				Log.log(Level.FINE, "  書き込み終了:" + name + " " + (start2-start1) + "[ms]", null);

				// 都度参照を外すようにする。
				camc1.terminate();
				camc1 = null;

				start1 = 0;
				start2 = 0;
			}
		}
		jarOut.flush();
		// Closing the stream writes the jar's central directory; the file is not a readable jar
		// until this runs.
		jarOut.close();
    }
}
