/*
 * Starts the server JVM: main loads the configuration named by the conf argument, sets up logging,
 * profiling, the class loader, the exchanger classes, the check library and the user constants,
 * then creates an XM_Server and binds it in the RMI registry. The public static fields filled here
 * are read by XM_Server in its constructor and on each call, so they must be set before the server
 * is constructed, which is why construction follows setExchanger and setUserConstant. After
 * binding, the chosen settings are gathered in a ConfigLogRecord, a shutdown hook is added and the
 * record is written. Startup failures print a message and end the JVM with 1 for RemoteException,
 * 2 for a malformed URL, 3 for other exceptions and 9 for anything else.
 */
package jp.ne.melrodex.wedge.run.server.main;

import java.io.File;
import java.net.MalformedURLException;
import java.rmi.Naming;
import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import jp.ne.melrodex.wedge.common.library.ArgList;
import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.data.check.library.CheckLibraryCommonFactory;
import jp.ne.melrodex.wedge.run.common.library.ClassLoadManager;
import jp.ne.melrodex.wedge.run.common.library.ServerConf;
import jp.ne.melrodex.wedge.run.data.Idata;
import jp.ne.melrodex.wedge.run.library.ServerHandlerCreater;
import jp.ne.melrodex.wedge.run.library.UserConstant;
import jp.ne.melrodex.wedge.run.library.WedgeLog2;
import jp.ne.melrodex.wedge.run.library.logger.record.ConfigLogRecord;
import jp.ne.melrodex.wedge.run.server.control.XM_ServerProfile;

/**
 * All state lives in static fields that main sets once and XM_Server reads directly.
 */
public class XM_ServerMain {

    /**
     * デフォルトのRMIサーバーネーム. <br> 
     */
    private static final String DEFAULT_RMI_SERVER_NAME = "XM_APServer";
    /**
     * Wedge Server起動時のログファイル名<br> 
     */
    private static final String TEMP_LOG_FILE_NAME = "logs/RunApServer.log";
    /**
     * 設定ファイル指定オプション名。<br>
     */
    private static final String CONFIG_OPTION = "conf";
    /**
     * Wedge Server conf クラス               (static)
     */
    public static RunApServerConf apServerConf = null;
    /**
     * Wedge RunのLogger.            (static)
     */
    public static WedgeLog2 wedgeLog = new WedgeLog2();
    /**
     * ClassLoader Manager.               (static)
     */
    public static ClassLoadManager ClassLoadManager = null;
    /**
     * 連携プロトコルです.               (static)
     */
    public static Class registryExchanger = null;
    /**
     * サブトランプロトコルです.           (static)
     */
    public static Class subtranExchanger = null;
    /**
     * データベース連携移送方法
     */
    public static HashMap dbServerExchangerClass  = null;
    
    /**
     * 業務ユーザ定義定数
     */
    public static UserConstant userConstant = null;

    /**
     * 設定を返す
     * @return conf
     */
    public RunApServerConf getConf(){
        // An instance method returning the static configuration, so every instance sees what main
        // loaded; it is null before main runs.
        return apServerConf;
    }
    
    /**
     * Idataクラスに使用されるリストクラスの設定.
     * 連携プロトコルの設定する.
     */
    public static void setExchanger() throws Throwable {
        // The Idata list class is set before the exchanger classes are loaded; every name comes
        // from the configuration, and Class.forName throws for an unknown one, which main turns
        // into exit code 3.
        Idata.setListClass( apServerConf.getIdataListClassName() );
        registryExchanger = Class.forName(apServerConf.getRegistryServerExchanger());
        String subtranClass = apServerConf.getSubtranServerExchanger();
        // A null or empty subtran name reuses the registry exchanger class, so both roles use one
        // class.
        if( subtranClass == null || subtranClass.length() == 0 ){
            subtranExchanger = registryExchanger;
        }else{
            subtranExchanger = Class.forName( subtranClass );
        }
        // A new map replaces any earlier one; each configured key maps to the Class loaded from
        // its value, and the map is later passed to createControlData for every transaction.
        dbServerExchangerClass = new HashMap();

        HashMap runServerExchangerProperties = apServerConf.getRunDBServerExchangerProperties();
        Set keys = runServerExchangerProperties.keySet();
        Iterator iter = keys.iterator();
        String key = null;
        Class dbServer = null;
        while( iter.hasNext() ){
            key = (String)iter.next();
			// Values must be class names held as Strings; the first one that cannot be loaded
			// aborts startup with the map only partly filled.
			dbServer = Class.forName( (String)runServerExchangerProperties.get(key) );
            dbServerExchangerClass.put( key, dbServer );
        }
    }

 
    /**
     * ClassLoaderの設定.
     */
    public static void setClassLoader( RunApServerConf conf ) throws Throwable {
        // 動的ロード
        if( conf.getClassLoadMode().equals( "dynamic" ) ){
            // A ClassLoadManager is built only for the "dynamic" mode with a non-empty rule path;
            // otherwise the static stays null and XM_Server passes null to createControlData.
            if( ! conf.getRulePath().equals("") ){
                // 指定があればロードする.
                ClassLoadManager = new ClassLoadManager( conf.getRulePath() );
            }
        }
    }

    /**
     * 業務共通クラスを読み込みます。
     * 
     */
    public static void setUserConstant(RunApServerConf conf) throws Throwable {
        // Without a constants file name userConstant stays null, and that null is what each
        // transaction receives through setUserConstant.
        if( conf.getConstantFileName() == null
            || conf.getConstantFileName().length() == 0 ){
                return;
            }
            String constantsFileName = conf.getConstantFileName();
            // The loader gets the configuration and logger first, then reads the named file.
            userConstant = new UserConstant( conf, wedgeLog);
            // 業務ユーザ定義定数の読み込み
            userConstant.getUserConstants( constantsFileName );
    }
     
    /**
     * Wedge Server起動の Main メソッド.
     * 
     * @param args 起動引数 (conf: 設定ファイル名)
     */
    public static void main(String[] args) {

        // 業務開始メッセージの出力(システムエラー時の切り分けを容易にするため)
        System.out.println( WedgeMessage.getRunServerMessage( "XS_START" ));

        // Server 実行状況
        // 0:正常
        int serverReturned = -1;
        try {

            // ログ出力準備
            wedgeLog.setLogFileName( TEMP_LOG_FILE_NAME );

            apServerConf = new RunApServerConf();
            ArgList argList = new ArgList();
            argList.getArgs( args );

            // Only a non-empty conf argument overrides the file name; otherwise load uses whatever
            // name RunApServerConf already holds.
            if( argList.getProperty( CONFIG_OPTION ) != null && argList.getProperty( CONFIG_OPTION ).length() > 0 ){
                apServerConf.setConfigFileName( argList.getProperty( CONFIG_OPTION ) );
            }
            // 設定値群を読み込み
            apServerConf.load();
            // 読み込み完了
            System.out.println( WedgeMessage.getRunServerMessage("XS_CONFIG_LOAD_NORMAL"));
            
            // WedgeServer Handler Creater
            new ServerHandlerCreater().setup(wedgeLog, apServerConf);

            //パフォーマンス・プロファイルの設定
            wedgeLog.setProfileLogFileName( apServerConf.getProfileLogFileName() );
            // Profiling must be set up before XM_Server exists, since each transaction calls
            // XM_ServerProfile; a null level leaves the current level unchanged.
            XM_ServerProfile.setProfileMode( apServerConf.getProfileLogMode() );
            if( apServerConf.getProfileLogLevel() != null ){
                XM_ServerProfile.setLogLevel( apServerConf.getProfileLogLevel() );
            }
            XM_ServerProfile.setWedgeLog( wedgeLog );
            
            // ServerClassLoaderの設定
            setClassLoader( apServerConf );

            // 送受信プロトコルの設定
            setExchanger();

            // CheckLibraryの設定
            CheckLibraryCommonFactory.initializeCheckLibrary( 
                apServerConf.getCheckLibraryClassName(), 
                apServerConf.getCheckMessageResource(), 
                apServerConf.getByteLengthCheckCharset(), 
                wedgeLog
            );
            
            // パターンの設定
            wedgeLog.setTraceLogPattern( apServerConf.getTraceLogPattern() );

            // 設定値情報をロガーへ書き込むためにハンドラを設定
            ConfigLogRecord cr = new ConfigLogRecord();
            // 業務ユーザ定義定数の設定
            setUserConstant(apServerConf);
            // RMIポート取得
            int port = apServerConf.getRmiPort();
            // -1 means no port is configured, so the object is exported on an anonymous port and
            // no port message is logged.
            if( port == -1 ){
                // RMIポート指定なし
                xmServerInstacne = new XM_Server();
            }else{
                // RMIポート指定あり
                cr.message(WedgeMessage.getRunServerMessage("XS_ASSIGN_RMI_PORT", Integer.toString(port)));
                xmServerInstacne = new XM_Server( port );
            }
            // The same URL is then passed to Naming.rebind, which replaces any object already
            // bound under it; an unreachable registry throws RemoteException (exit 1) and an
            // unparsable URL MalformedURLException (exit 2).
            cr.message(WedgeMessage.getRunServerMessage("XS_BIND_TO", apServerConf.getRegistryServerUrl()));

            // ServerをRegistryに登録
            Naming.rebind( apServerConf.getRegistryServerUrl(), xmServerInstacne);

            String repositoryMode = apServerConf.getRepositoryMode();
            // A null or empty repository mode is logged as NULL; only the NET mode checks the zip
            // file path.
            if( repositoryMode != null && ! repositoryMode.equals("") ){
                // リポジトリモード出力
                cr.message(WedgeMessage.getRunServerMessage("XS_REPOSITORY_MODE", repositoryMode ) );
                // NETが指定された場合は、ZIPﾌｧｲﾙのﾊﾟｽと存在確認を行う
                Object tmpIs = null;
                try {
                    if ( repositoryMode.equals(ServerConf.REPOSITORY_MODE_NET) ) {
                        // Serverにﾘﾎﾟｼﾞﾄﾘファイルが存在するかのチェック
                        File file = new File( apServerConf.getXmlZipServerPath() );
                        // A missing zip file is only logged and startup continues; only an
                        // exception during the check stops startup, after logging, through the
                        // rethrow below.
                        if ( ! file.exists() ) {
                            cr.message( WedgeMessage.getRunServerMessage("XS_ZIPPED_FILE_NOT_FOUND", apServerConf.getXmlZipServerPath() ) );
                        } else {
                            // 存在した場合は、メッセージ出力
                            cr.message(WedgeMessage.getRunServerMessage("XS_ZIPPED_FILE_PATH", apServerConf.getXmlZipServerPath() ) );
                        }
                    }
                } catch (Throwable cnf ) {
                    cr.message(WedgeMessage.getRunServerMessage("XS_ZIPPED_FILE_NOT_FOUND", apServerConf.getXmlZipServerPath() ) + "\n" + cnf.toString() );
                    throw cnf;
                }finally{
                    tmpIs = null;
                }
            }else{
                // リポジトリモード出力
                    cr.message(WedgeMessage.getRunServerMessage("XS_REPOSITORY_MODE", "NULL" ) );
            }
            
            if ( apServerConf.getRepositoryMode().equals("")) {
                // リポジトリモードが未指定の場合、実行モードを出力する
                cr.message(WedgeMessage.getRunServerMessage("XS_EXECUTE_MODE", apServerConf.getExecuteMode()));
            }
            cr.message(WedgeMessage.getRunServerMessage("XS_EXECUTE_MODE", apServerConf.getExecuteMode()));  
            
            // CACHE_MODE
            if (apServerConf.getRepositoryCacheMode().equals("true")) {
                // キャッシュモードがtrueの場合
                cr.message(WedgeMessage.getRunServerMessage("XS_CACHE_MODE", "TRUE"));
            } else {
                // キャッシュモードがfalseの場合
                cr.message(WedgeMessage.getRunServerMessage("XS_CACHE_MODE", "FALSE"));
            }
            
            //CLASS LOAD MODE
            cr.message( WedgeMessage.getRunServerMessage("XS_CLASS_LOAD_MODE",apServerConf.getClassLoadMode()) );

            // ﾌﾟﾛﾄｺﾙを出力する
            if ( apServerConf.getRepositoryServerProtocol() != null
                 && apServerConf.getRepositoryServerProtocol().equals( "rmi" ) ) {
                // プロトコルがrmiの場合
                cr.message(WedgeMessage.getRunServerMessage("XS_REPOSITORY_SERVER_ENGINE", "RMI"));
            } else {
                // プロトコルがservletの場合
                cr.message(WedgeMessage.getRunServerMessage("XS_REPOSITORY_SERVER_ENGINE", "SERVLET"));
            }
            // The raw configured names are logged, so an empty subtran name shows as empty even
            // though setExchanger fell back to the registry class.
            cr.message( new StringBuffer().append("REGIST_EXCHANGER_NAME = ").append(apServerConf.getRegistryServerExchanger()).toString());
            cr.message( new StringBuffer().append("SUBTRAN_EXCHANGER_NAME = ").append(apServerConf.getSubtranServerExchanger()).toString());
            cr.message( new StringBuffer().append("PROTOCOL_FOR_METHOD = ").append(apServerConf.isProtocolForMethod()).toString() );


            // ロガーのHandlerに処理ログとトレースログのヘッダ/フッタを書き込むためにconfLogRecordを渡す
            wedgeLog.writerHandlerInformations( cr );
            
            // ShutdownHookの設定
            Runtime.getRuntime().addShutdownHook(
                    new Thread() {
                        // Registered only once startup has got this far, so exits from earlier
                        // failures do not log it, while the System.exit in XM_Server.shutdown
                        // does.
                        public void run() {
                            wedgeLog.informationLog(WedgeMessage.getRunServerMessage("XS_SHUTDOWN"));
                        }
                    }
                );

            // ログ書き込み
            wedgeLog.writeLog( cr );
            // 起動成功メッセージ
            System.out.println( WedgeMessage.getRunServerMessage("XS_START_SUCCESSFULLY") );
            // Set only when every step has succeeded; main then returns without calling
            // System.exit.
            serverReturned = 0;

        } catch (RemoteException re) {
            // Any RemoteException, whether from exporting XM_Server or from rebind, is reported as
            // registry not found and exits with 1.
            String msg = WedgeMessage.getRunServerMessage("XS_REGISTRY_NOT_FOUND");
            System.out.println("\t" + msg);
            System.out.println(re.toString());
            System.out.println( WedgeMessage.getRunServerMessage("XS_CAN_NOT_START") );
            wedgeLog.errorLog(msg, re);
            serverReturned = 1;
            System.exit( serverReturned );
            
        } catch (MalformedURLException mue) {
            // Naming.rebind throws this when the registry URL cannot be parsed; the exit code is
            // 2.
            String msg = WedgeMessage.getRunServerMessage("XS_URL_MISS");
            System.out.println("\t" + msg);
            System.out.println(mue.toString());
            System.out.println( WedgeMessage.getRunServerMessage("XS_CAN_NOT_START") );
            wedgeLog.errorLog(msg, mue);
            serverReturned = 2;
            System.exit( serverReturned );
            
        } catch (Exception ce) {
            // Other exceptions, such as a configured class name that cannot be loaded, exit with
            // 3.
            System.out.println(ce);
            System.out.println( WedgeMessage.getRunServerMessage("XS_CAN_NOT_START_EXCEPTION") );
            wedgeLog.errorLog("Exception", ce);
            serverReturned = 3;
            System.exit( serverReturned );

        } catch (Throwable e) {
            // Anything that is not an Exception, for example an Error, exits with 9.
            System.out.println(e.toString());
            System.out.println( WedgeMessage.getRunServerMessage("XS_ABNORMAL_END") );
            wedgeLog.errorLog("Throwable", e);
            serverReturned = 9;
            System.exit( serverReturned );
        }
    }
    
    /**
     * Returns the server bound by main; null until main has created it, and still null if
     * construction failed.
     */
    public static XM_Server getXmServerInstacne() {
    		return xmServerInstacne;
    }
    private static XM_Server xmServerInstacne = null;

}
