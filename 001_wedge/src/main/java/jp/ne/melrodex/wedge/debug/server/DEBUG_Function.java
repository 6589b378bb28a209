/*
 * Sets up one process-wide WedgeLog2, then serves each DEBUG_service call in order. It reloads the
 * server configuration and copies the log and configuration onto XM_ServerMain_2's fields. It then
 * prepares the class loader, exchanger and user constants there, builds an XM_Server and runs the
 * request through it. wedgeLog, apServerConf and XM_ServerMain_2 are static and shared by every
 * instance. The constructor must run before loadConf, because loadConf calls methods on wedgeLog.
 * Failures are printed to standard output and come back as an empty string or a message, never as
 * an exception.
 */
package jp.ne.melrodex.wedge.debug.server;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.logging.ConsoleHandler;
import java.util.logging.Formatter;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;

import jp.ne.melrodex.wedge.common.library.ArgList;
import jp.ne.melrodex.wedge.run.common.library.XM_ServerTraceLog;
import jp.ne.melrodex.wedge.run.library.WedgeLog2;
import jp.ne.melrodex.wedge.run.server.main.RunApServerConf;
import jp.ne.melrodex.wedge.run.server.main.XM_Server;
import jp.ne.melrodex.wedge.run.server.main.XM_ServerMain;

/**
 * Execute the Servlet function.
 */
public class DEBUG_Function {
    public static String errLogFile = null;
    /**
     * Server built by getXM_APServer inside each DEBUG_service call and used for that call's
     * execution; each call replaces it.
     */
    public XM_Server tempAPServerMain = null;
    private static final String DEFAULT_RMI_SERVER_NAME = "XM_APServer";
    private static final String TEMP_LOG_FILE_NAME = "logs/RunApServer.log";
    private static final String CONFIG_OPTION = "conf";
    /**
     * Replaced by every loadConf call, so the newest load is what all instances and
     * XM_ServerMain_2 see.
     */
    public static RunApServerConf apServerConf = null;
    public static XM_ServerMain XM_ServerMain_2 = null;
    /**
     * Assigned once by createWedgeLog under the class lock in the constructor; loadConf
     * dereferences it, so it must be set first.
     */
    public static WedgeLog2 wedgeLog = null;

    /**
     * Builds the log with the default file name and a console handler. It gives every handler
     * present at that moment the optional formatter, publishes the log as wedgeLog, sets the trace
     * home and hands the same log to XM_ServerTraceLog.
     */
    public static void createWedgeLog() {
        WedgeLog2 log = new WedgeLog2();
        // デフォルトのログ出力先
        log.setLogFileName(TEMP_LOG_FILE_NAME);

        // --------------------------------------
        // XM_ServerTraseLog用のSysytem出力設定
        // --------------------------------------
        Handler handler = new ConsoleHandler();
        // ALL means the console handler filters nothing by itself; only the logger's level decides
        // what reaches it.
        handler.setLevel(Level.ALL);
        log.addHandler(handler);
        // Runs after addHandler because the formatter is attached only to handlers returned at
        // call time; handlers added later keep their own formatter.
        setRunApServerFormatter(log);
        wedgeLog = log;

        // --------------------------------------
        // Trance用出力ディレクトリ
        // --------------------------------------
        log.setServerSubTraceLogHome("logs/");
        XM_ServerTraceLog.setWedgeLog(log);

    }

    /**
     * ServletのwedgeLog用にFomarttrクラスをセットする。
     */
    private static void setRunApServerFormatter(WedgeLog2 log) {
        // Loads the formatter class by name and gives each handler of the log's logger its own
        // instance. Example with three handlers: one instance is created before the loop and two
        // inside it, three in all. With zero handlers, only the first instance is created and none
        // is attached.
        Class clazz = null;
        Object obj = null;
        try {
            clazz = Class
                    .forName("jp.ne.melrodex.wedge.option.log.formatter.RunApServerFormatter");
        } catch (ClassNotFoundException e) {
            // A missing formatter class is not an error; the handlers keep whatever formatter they
            // already have.
            return;
        }
        try {
            obj = clazz.newInstance();
        } catch (InstantiationException e) {
            return;
        } catch (IllegalAccessException e) {
            return;
        }
        // If the loaded class is not a java.util.logging.Formatter, nothing is attached.
        if (obj instanceof java.util.logging.Formatter) {
            //全てのHandlerにアタッチする。
            Handler[] hdlrs = log.getLogger().getHandlers();
            for (int i = 0; i < hdlrs.length; i++) {
                hdlrs[i].setFormatter((Formatter) obj);
                // Returns at the last handler so that no spare instance is created after the final
                // assignment.
                if (i == (hdlrs.length - 1)) {
                    return;
                }
                // A fresh instance per handler keeps any one formatter object from being shared
                // between handlers.
                try {
                    obj = clazz.newInstance();
                } catch (InstantiationException e) {
                    e.printStackTrace();
                    return;
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                    return;
                }
            }
        }
    }

    /**
     * Instantiate Constructor
     */
    public DEBUG_Function() {
        //synchronizedの外でチェック
        if (this.wedgeLog!=null)return;
        // First check skips the lock once the log exists; the second check inside the lock stops a
        // thread that waited from building a second log.
        synchronized (DEBUG_Function.class) {
            //他スレッドで生成済みの場合は抜ける
            if (this.wedgeLog!=null)return;
            createWedgeLog();
        } // end of synchronized
    }
    
    /**
     * Initial Step
     *
     */
    public void DEBUG_Initial() {
        String name = "DEBUG";
        String userAgent = "DEBUG";
    }
    
    /**
     * 設定をロードしてサーバ処理を実行する。
     */
    public Object DEBUG_service(Object requestData) {
        // リモート実行
        int okOrNg = 1;
        String msgLastCall = "";
        String strErrInfo = "";

        try {
            // configのロード
            String resultMessage = this.loadConf(new String[0]);
            // configのロードで、致命的問題がある場合は稼動ＮＧ
            if (!resultMessage.equals("")) {
                // A non-empty message means the configuration failed to load; it is returned as
                // the result and nothing is executed.
                return resultMessage;
            }

            // Log and configuration must be on XM_ServerMain_2 before the three setup calls below,
            // which read from it.
            XM_ServerMain_2.wedgeLog = this.wedgeLog;
            XM_ServerMain_2.apServerConf = this.apServerConf;

            // A new server per call; the port comes from the configuration just loaded.
            this.tempAPServerMain = this.getXM_APServer();
            // classLoaderの作成。これは、static変数にあるため、XM_ServerMainを経由する形にしてみる。
            XM_ServerMain_2.setClassLoader(this.apServerConf);
            // exchangerの作成
            XM_ServerMain_2.setExchanger();
            // ユーザー変数の設定
            XM_ServerMain_2.setUserConstant(this.apServerConf);

        } catch (java.lang.Exception e) {
            // Setup failures are printed and turned into an empty-string result, so no exception
            // reaches the caller.
            System
                    .out
                    .println("XM_MainServlet service Remote Object Lookup Exception");
            System.out.println(e);
            return "";
        } catch (Throwable t) {
            // 初期化等の致命的エラー
            System.out
                    .println("XM_MainServlet service Remote Object Lookup Throwable \n"
                            + t.toString());
            return "";
        }
        // Execution runs in its own try so that the finally block can report a normal or abnormal
        // end for this phase only.
        try {
            Object dataObj = null;
            okOrNg = 1;

            // input複数id用
            String[] inputId=new String[]{"Debug","Debug"};
            
            // Passes the request data through unchanged, together with a fixed two-element input
            // id array.
            dataObj = tempAPServerMain.executeXM_ServerMain(requestData,inputId);
            return dataObj;
        } catch (java.lang.Exception e) {
            // Zero marks failure, so the finally block prints the abnormal-end line after this
            // catch returns.
            okOrNg = 0;
            System.out.println("XM_MainServlet service IOException");
            System.out.println(e);
            return "";
        } finally {
            if (okOrNg == 0) {
                System.out
                        .println("XM_MainServlet get data parse abnomal end");
            } else {
                System.out.println("XM_MainServlet get data parse normal end");
            }
        }
    }

    /**
     * Returns "" on success, or the printed error text if anything thrown during loading is
     * caught. Each call creates a new RunApServerConf and loads it. Formatter, resource bundle and
     * handler name go to wedgeLog only when the configuration gives a non-empty value; otherwise
     * the log keeps its current setting.
     */
    public String loadConf(String[] args) {
        String confFileName = "conf/RunApServer.wdg";
        String msg = "";
        try {
            //config再読み込み時を想定
            wedgeLog.setLogFileName(this.TEMP_LOG_FILE_NAME);

            this.apServerConf = new RunApServerConf();
            ArgList argList = new ArgList();
            argList.getArgs(args);

            //OPTIONオプション判定
            if (argList.getProperty(CONFIG_OPTION) != null
                    && argList.getProperty(CONFIG_OPTION).length() > 0) {
                confFileName = argList.getProperty(CONFIG_OPTION);
                this.apServerConf.setConfigFileName(confFileName);
            }
            //Config情報をロード
            this.apServerConf.load();
            //Logger情報セット。
            if ((this.apServerConf.getLogFormatter() != null)
                    && (this.apServerConf.getLogFormatter().length() > 0)) {
                wedgeLog.setLogerFormat(apServerConf.getLogFormatter());
            }
            //リソース情報の設定。
            if ((this.apServerConf.getLogResource() != null)
                    && (this.apServerConf.getLogResource().length() > 0)) {
                wedgeLog.setLoggerResourceBundle(apServerConf.getLogResource());
            }
            //ハンドラ名のセット
            if ((this.apServerConf.getLogHandlerName() != null)
                    && (this.apServerConf.getLogHandlerName().length() > 0)) {
                wedgeLog.setHandlerClassName(apServerConf.getLogHandlerName());
            }
            //デバッグ用にロガーのハンドラを出力
            Logger lg = Logger.getLogger("jp.ne.melrodex.wedge.debug.server");
            Handler[] hdl = lg.getHandlers();
            System.out.println("a" + hdl.length);
            for (int i = 0; i < hdl.length; i++) {
                System.out.println(hdl[i]);
            }
        } catch (Exception e) {
            // Exceptions and other Throwables produce the same message shape; its non-emptiness is
            // what DEBUG_service tests for.
            msg = "XM_ServerMain Config Load Errer\n" + e.toString()
                    + "\n*** XM_ServerMain Abnormal End ***";
            System.out.println(msg);
        } catch (Throwable t) {
            msg = "XM_ServerMain Config Load Errer\n" + t.toString()
                    + "\n*** XM_ServerMain Abnormal End ***";
            System.out.println(msg);
        }
        return msg;
    }

    /**
     * RMIポートの設定に応じてXM_Serverを生成する。
     */
    public XM_Server getXM_APServer() throws Exception, Throwable {
        // A configured RMI port of -1 selects the no-argument XM_Server constructor; any other
        // value, e.g. 1099, is passed as new XM_Server(1099).
        System.out.println("XM_MainServlet getXM_APServer Strat");
        XM_Server tempserver = null;
        int port = -1;
        port = this.apServerConf.getRmiPort();
        if (port == -1) {
            tempserver = new XM_Server();
        } else {
            tempserver = new XM_Server(port);
        }
        return tempserver;
    }

    /**
     * ファイル読み込み.
     *
     * @param rFileName
     *            ファイルネーム
     * @return 読み込まれた文字列
     */
    public String readFile(String rFileName) {
        // Joins lines without separators, so a file holding "ab" and "cd" on two lines yields
        // "abcd". It decodes with the platform default charset. Any exception, including a missing
        // file, yields "".
        StringBuffer sb = new StringBuffer();
        String tempStr = null;

        BufferedReader br = null;
        FileInputStream fis;
        try {
            fis = new FileInputStream(rFileName);
            br = new BufferedReader(new InputStreamReader(fis));
            while ((tempStr = br.readLine()) != null) {
                sb.append(tempStr);
            }
            br.close();
            fis.close();
            return sb.toString();

        } catch (Exception e) {
            //ファイルがなくても処理を終了しないため。
            return "";
        } finally {
            br = null;
            fis = null;
            tempStr = null;
            sb = null;
        }
    }
}
