/*
 * Command-line import tool. It reads a jar in which every entry holds one frame as XML. For each
 * frame it looks up a database frame with the same physical name. With no match, the frame is
 * inserted with primary key -1. With a match, updateLevel decides: skip it, or back up the
 * database frame to an XML file in the log directory, remove it, and insert the imported one. The
 * arguments and exit codes follow the export tool, with an optional fourth argument for the update
 * level, which defaults to 2.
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
import jp.ne.melrodex.wedge.tool12.common.element.Frame;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.PhysicalName;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.SimpleAttribute;
import jp.ne.melrodex.wedge.tool12.common.log.Log;

/**
 * CAMC の Import を行うコマンドラインツールです。
 *
 */
public class CamcUpdateImport {

    public static void main(String[] args) {

        // 初期化ルーチンと呼ばれる内容
        CuiToolLibrary.logInitialize(Level.FINE);
        // With fewer than three arguments the level meanings are logged and the process exits 255.
        if(args == null || args.length < 3) {
        	Log.log(Level.WARNING, "引数の数が無効です。 第一引数:ユーザ名 第二引数:パスワード 第三引数:ファイル名 [第四引数:UpdateLevel]", null);
        	Log.log(Level.INFO, "第四引数:UpdateLevel について。", null);
        	Log.log(Level.INFO, " 1: 同名のフレームがある時に Import を行わない。", null);
        	Log.log(Level.INFO, " 2: 同名のフレームがある時に Revision のチェックを行い、DB のものより Revision が大きければImport。", null);
        	Log.log(Level.INFO, " 3: 同名のフレームがある時に Revision のチェックを行い、DB のものより Revision が大きいか同じであれば Import。", null);
        	Log.log(Level.INFO, " 4: 同名のフレームがあっても、無条件に DB のものへ対して上書き Import する。", null);
        	System.exit(255);
        } else {
        	if(args.length == 3) {
        		// 省略時
        		Log.log(Level.INFO, "UpdateLevelの指定が無いので UpdateLevel=2 として処理します。", null);
        		setUser(args[0]);
        		setPassword(args[1]);
        		setFilename(args[2]);
        	} else {
        		// 全指定
        		setUser(args[0]);
        		setPassword(args[1]);
        		setFilename(args[2]);
        		// A non-numeric fourth argument throws NumberFormatException here, outside the try
        		// below, so there is no logout attempt and no exit code 255. A numeric value
        		// outside 1 to 4 is only rejected later, inside main().
        		setUpdateLevel(Integer.parseInt(args[3]));
        	}
        }
    	// ファイルは jar 形式とする
        try {
        	ImpExpLibrary.Camc.initialize(getConfig());
            CuiToolLibrary.login(getUser(), getPassword());
        	main();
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
	private static String user = null;
	private static String password = null;
	private static String config = "conf/ToolClient12.wdg";
	private static int updateLevel = 2;  // 1=Import しない。2=Revisionより上位の時。3=Revisionが同じか上位の時。4=無条件上書き。

	/**
	 * No range check here; the range is checked at the start of main().
	 */
	public static void setUpdateLevel(int updateLevel) {
		CamcUpdateImport.updateLevel = updateLevel;
	}

	public static String getConfig() {
		return config;
	}
	public static void setConfig(String config) {
		CamcUpdateImport.config = config;
	}

	public static String getFilename() {
		return filename;
	}
	public static void setFilename(String v) {
		filename = v;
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

    	// An updateLevel outside 1 to 4 logs an error and throws, so the process ends abnormally.
    	if((1 <= updateLevel && updateLevel <= 4)) {
            Frame dbFrame = null;
            Frame newFrame = null;

            // 新規登録時の主キーとして -1 を割り当てる
            String defaultPrimaryKey = "-1";

    		// Jar に含まれる frame data を処理する
    		ImpExpLibrary.Camc.initialize("conf/ToolClient12.wdg");

    		JarInputStream jarIn = new JarInputStream(new FileInputStream(filename));
    		// The entry object only drives the loop; its name is never checked, so every entry is
    		// parsed as a frame.
    		JarEntry entry = null;

    		// JarEntryのループ。各エントリにつきループ一回。
    		while((entry = jarIn.getNextJarEntry()) != null) {

    			// ここから XML の解析 --->>>
        		BufferedReader in = new BufferedReader(new InputStreamReader(jarIn, "UTF-8"));
        		// The reader is not closed, because closing it would close the jar stream.
        		// Read-ahead stays inside the current entry, because JarInputStream reports end of
        		// stream at each entry's boundary.
        		newFrame = ImpExpLibrary.Camc.load(in);
        		String importName = ((PhysicalName) newFrame.getAttribute("PHYSICAL_NAME")).getValue();
        		String importRevision = ((SimpleAttribute) newFrame.getAttribute("REVISION")).getValue();

                Log.log(Level.INFO, "処理開始:" + importName + " revision = " + importRevision, null);

        		// A null or empty id means no database frame has this physical name.
        		String id = ImpExpLibrary.Camc.getCamcId(importName);
        		if(id != null && id.length() > 0) {
            		// データベース上に同じ物理テーブル名称の frame が見つかった

            		// updateLevel:1 の場合、読み込むだけで Import までしない
        			if(updateLevel == 1) {
        				Log.log(Level.INFO, "同じ名称のフレームが存在するためImportを行いません。", null);
        			} else {

        				// The database frame is loaded only for levels 2 to 4.
        				dbFrame = ImpExpLibrary.Camc.getCamc(id);
        				// バージョンの判定を行う
        				String dbRevision = ((SimpleAttribute)dbFrame.getAttribute("REVISION")).getValue();

        				// The check below compares revisions as integers. For import 5 against
        				// database 5, level 3 imports and level 2 keeps the database frame; for 6
        				// against 5, both import. A non-numeric revision throws, and that ends the
        				// whole run with exit 255.
        				Log.log(Level.FINE, "  同じ名称のフレーム(revision=" + dbRevision + ")が存在します:" + importName + " revision = " + importRevision, null);

        				// updateLevel:4   無条件上書き
        				// updateLevel:3   Revision が同じか上位の時。
        				// updateLevel:2   Revisionより上位の時。
        				if(updateLevel == 4
        					|| (updateLevel == 3 && Integer.parseInt(importRevision) >= Integer.parseInt(dbRevision))
        					|| (updateLevel == 2 && Integer.parseInt(importRevision) > Integer.parseInt(dbRevision)) ) {

        					// データベースを自動バックアップした後に消して Insert する

        					// 現在のデータベース上のデータをファイルにエクスポートするためのファイル名
        					// log の出力先を利用してファイルを出力する
        					String outFileName = StaticPolicy.getInstance().getConfig11().getLogPath() + "/" + importName + "." + System.currentTimeMillis() + ".xml";
        					// Adding the current time in milliseconds to the file name keeps
        					// earlier backups of the same frame from being overwritten.
        					Log.log(Level.INFO, "  DB上の同名のフレーム(revision=" + dbRevision + ")をバックアップし、上書きインポートします。:" + outFileName, null);
        					// The backup is written before the database frame is removed, so its
        					// content is still on disk if the removal or the save fails.
        					OutputStreamWriter out = new OutputStreamWriter(new FileOutputStream(outFileName), "UTF-8");
        					out.write("<CS>\n");
        					dbFrame.export11(out);
        					out.write("</CS>\n");
        					out.flush();

        					// 現在のデータベースのフレームを削除
        					ImpExpLibrary.Camc.removeCamc(dbFrame);

        					// Insert 用に primary key を -1 でセットして Insert する
        					newFrame.getId().setValue(defaultPrimaryKey);
        					// If this save fails, the database frame is already removed, and the
        					// run ends with the entries after this one left unprocessed.
        					ImpExpLibrary.Camc.save(newFrame);
        					Log.log(Level.INFO, "上書きインポート完了。", null);

        				} else {
        					// Reached at levels 2 and 3 when the imported revision is too low.
        					Log.log(Level.INFO, "DB上の同名のフレーム(revision=" + dbRevision + ")を優先し、上書きしません。", null);
        				}
        			}
        		} else {
        			// データベース上に同じ物理テーブル名称の frame が見つからない

            		// データベースに Insert する
        			newFrame.getId().setValue(defaultPrimaryKey);
        			// A frame with no match is inserted at every level, including level 1.
        			ImpExpLibrary.Camc.save(newFrame);
            		Log.log(Level.INFO, "新規インポート完了:" + importName + " revision = " + importRevision, null);
        		}

    			// ここから後処理
        		if(dbFrame != null) {
	    			dbFrame.terminate();
		    		// Resetting to null here stops the next entry, which may skip the database
		    		// lookup, from terminating a frame that was already released.
		    		dbFrame = null;
        		}
    			newFrame.terminate();
    			newFrame = null;

    			// メモリの解放を促す
    			System.gc();
    			Runtime.getRuntime().runFinalization();
    			System.gc();
    			Runtime.getRuntime().runFinalization();
    		}
    	} else {
    		// An out-of-range level is rejected before the jar is opened, so nothing is imported.
    		Log.log(Level.SEVERE, "UpdateLevel は 1-4 の範囲で指定してください。", null);
    		throw new IllegalArgumentException("UpdateLevel は 1-4 の範囲で指定してください。");
    	}
    }
}
