/*
 * A command-line export that logs in, writes each SAMC matching a filter into one jar file as its
 * own XML entry, and logs out. main(String[]) stores the arguments in static fields, loads the
 * SAMC definitions from the configured path and logs in. It then calls main() to do the export,
 * exiting with 0 on success and 255 on bad arguments or any failure.
 */
package jp.ne.melrodex.wedge.tool12.client.cui;

import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.ListIterator;
import java.util.logging.Level;

import jp.ne.melrodex.wedge.tool12.common.element.ServerSub;
import jp.ne.melrodex.wedge.tool12.common.element.Servers;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.PhysicalName;
import jp.ne.melrodex.wedge.tool12.common.log.Log;

/**
 * SAMC をJARファイルへエクスポートします。
 * 
 *
 */
public class SamcExport {

    /**
     * Arguments are user, password, output file and an optional filter; fewer than three exits
     * with 255, and exactly three uses the filter "%", which the log reports as covering all
     * entries.
     */
    public static void main(String[] args) {        

        CuiToolLibrary.logInitialize(Level.FINE);
        
        if (args == null || args.length < 3) {
            Log.log(Level.WARNING, "引数の数が無効です。 第一引数:ユーザ名 第二引数:パスワード 第三引数:ファイル名 [第四引数:フィルタ条件]", null);
            System.exit(255);
        }
        
        if (args.length == 3) {
            Log.log(Level.INFO, "フィルタ条件が無いので全件を対象とします。", null);
            setUser(args[0]);
            setPassword(args[1]);
            setFilename(args[2]);        
            setFilter("%");        
        } else {                
            setUser(args[0]);
            setPassword(args[1]);
            setFilename(args[2]);        
            setFilter(args[3]);        
        }

        
        try {
            ImpExpLibrary.Samc.initialize(config);           

            // ログイン
            CuiToolLibrary.login(getUser(), getPassword());
            // エクスポート
            main();
            
            // A logout failure after a successful export is only logged as a warning and does not
            // change the exit code of 0.
            try {
                CuiToolLibrary.logout();
            } catch (Throwable a) {
                Log.log(Level.WARNING, a);
            }
  
            Log.log(Level.INFO, "正常に終了しました。", null);
            System.exit(0);
            
            
        } catch (Throwable t) {         
            // On any failure, including one during login, logout is still attempted before the
            // stack trace is printed and the process exits with 255.
            try {
                CuiToolLibrary.logout();
            } catch (Throwable a) {
                Log.log(Level.WARNING, a);
            }
            t.printStackTrace();
            Log.log(Level.SEVERE, "異常終了しました。", null);
            System.exit(255);
        }                        
    }
    

    /**
     * This path is read by main(String[]) when it initializes; setConfig only has an effect if it
     * is called before that.
     */
    private static String config = "conf/ToolClient12.wdg";       
    
    public static String getConfig() {
        return config;
    }

    public static void setConfig(String string) {
        config = string;
    }

    private static String filename = null;
    private static String filter = null;
    private static String user = null;
    private static String password = null;

    public static String getFilename() {
        return filename;
    }

    public static void setFilename(String string) {
        filename = string;
    }

    public static String getFilter() {
        return filter;
    }

    public static void setFilter(String string) {
        filter = string;
    }

    public static String getPassword() {
        return password;
    }

    public static void setPassword(String string) {
        password = string;
    }

    public static String getUser() {
        return user;
    }

    public static void setUser(String string) {
        user = string;
    }

    public static void main() throws Exception {        
        
        Servers ss = null;
        ServerSub serverSub = null;        
        
        long elapsed = 0;
        long start = 0;        
        
        // The list entries are used only for their id and physical name; each one is reloaded in
        // full through getSamc before it is written.
        ss = ImpExpLibrary.Samc.getSamcs(getFilter()); 
        // Every matching SAMC goes into this single jar stream, which is closed only after the
        // loop ends.
        java.util.jar.JarOutputStream fileOut = new java.util.jar.JarOutputStream(new FileOutputStream(getFilename()));
        
        
        for (ListIterator li = ss.listIterator(); li.hasNext(); ) {
            
            serverSub = (ServerSub) li.next();
            String physName = ((PhysicalName) serverSub.getAttribute("PHYSICAL_NAME")).getValue();
            
            Log.log(Level.INFO, "処理開始:" + physName, null);

            // 読み込み
            start = System.currentTimeMillis();                        
            Log.log(Level.FINE, "  読み込み開始:" + physName, null);
            serverSub = ImpExpLibrary.Samc.getSamc(serverSub.getId().getValue());
            elapsed = System.currentTimeMillis();
            Log.log(Level.FINE, "  読み込み終了:" + physName + " " + (elapsed - start) + "[ms]", null);

            // 書き込み
            Log.log(Level.FINE, "  書き込み開始:" + physName, null);
            start = System.currentTimeMillis();                                    
            // Entry names come from the physical name, so a name ABC becomes SAMC/ABC.xml; two
            // SAMCs sharing a physical name would make putNextEntry throw a duplicate-entry
            // exception.
            fileOut.putNextEntry(new java.util.jar.JarEntry("SAMC/" + physName  +".xml"));
            // A new UTF-8 writer is made for each entry; it is flushed but not closed, because
            // closing it would also close the jar stream underneath.
            OutputStreamWriter osw = new OutputStreamWriter(fileOut, "UTF-8");
            osw.write("<CS>\n");                        
            serverSub.export11(osw);
            osw.write("</CS>\n");
            // Flushing before closeEntry makes sure the writer's buffered characters land in this
            // entry rather than in the next one.
            osw.flush();
            fileOut.flush();
            fileOut.closeEntry();
            // elapsed holds the end timestamp, so the logged figure is the end time minus the
            // start time in milliseconds.
            elapsed = System.currentTimeMillis();
            Log.log(Level.FINE, "  書き込み終了:" + physName + " " + (elapsed - start) + "[ms]", null);
            
            // テンポラリ終了
            serverSub.terminate();
            serverSub = null;             
        } // for loop

        fileOut.flush();
        fileOut.close();
    }

}
