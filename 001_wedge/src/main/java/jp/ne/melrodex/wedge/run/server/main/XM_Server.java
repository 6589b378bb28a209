/*
 * Serves remote calls from the AP server over RMI: each constructor exports the object and then
 * runs init, which builds the ServerCreateControler from the static configuration and logger that
 * XM_ServerMain must already have set, checks the license and prepares the access log.
 * executeXM_ServerMain is the remote entry point; it delegates to _executeXM_ServerMain and turns
 * failures inside its try into an error reply from getServerErrorMessage, so the caller gets data
 * back instead of an exception. _executeXM_ServerMain makes fresh registry and subtran exchangers
 * per call, reads the control record from the input, checks the repository version, asks the
 * controller for a ServerTranExecuter, runs it and returns its result data. Each stage answers
 * failures with its own code: -10 for setup, -99 for the address and version step, -30 for
 * execution. alive and shutdown let a remote client probe the server and stop its JVM.
 */
package jp.ne.melrodex.wedge.run.server.main;

import java.io.ByteArrayInputStream;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.common.library.WedgeVersion;
import jp.ne.melrodex.wedge.run.common.library.XI_ServerMain;
import jp.ne.melrodex.wedge.run.common.library.XM_ServerControlData;
import jp.ne.melrodex.wedge.run.common.library.XM_ServerTraceLog;
import jp.ne.melrodex.wedge.run.common.refer.ReferToInputStream;
import jp.ne.melrodex.wedge.run.data.ControlRecord;
import jp.ne.melrodex.wedge.run.interfaces.ExchangerInterface;
import jp.ne.melrodex.wedge.run.server.control.ServerCreateControler;
import jp.ne.melrodex.wedge.run.server.control.XM_ServerProfile;
import jp.ne.melrodex.wedge.run.server.executer.ServerTranExecuter;
import jp.ne.melrodex.wedge.version.WebtribeVersion;

/**
 * WedgeServer本体.
 * The Server that from AP server receives a data and to execution Transaction.
 */
public class XM_Server extends UnicastRemoteObject implements XI_ServerMain {
    /**
     * Transaction Controller.
     */
    private ServerCreateControler serverCreateControler = null;
    /**
     * メッセージ.
     */
    private String msg;
    
    /**
     * Constructor
     * 
     * @throws java.rmi.RemoteException RemoteException java.rmi.server.UnicastRemoteObjectにより送出される
     * @throws java.lang.Throwable init()から送出されるThrowable
     */
    public XM_Server() throws java.rmi.RemoteException, java.lang.Throwable {
        // The no-argument UnicastRemoteObject constructor exports this object on an anonymous port
        // chosen by the RMI runtime, before init runs.
        super();       // サーバー用オブジェクトの生成
        init();
    }
    
    /**
     * Constructor
     * 
     * @param port port number. RMI Port.
     * @throws java.rmi.RemoteException RemoteException 
     * @throws java.lang.Throwable init()から送出されるThrowable
     */
    public XM_Server(int port) throws java.rmi.RemoteException, java.lang.Throwable {
        // Exports on the given RMI port; XM_ServerMain uses this form whenever the configured port
        // is not -1.
        super(port);    // サーバー用オブジェクトの生成 (RMI Port番号を含む)
        init();
    }

    /**
     * initialize.
     * @throws java.lang.Exception exception
     * @throws java.lang.Throwable throwable
     */
    protected void init() throws java.lang.Exception, java.lang.Throwable {
        // Both catch blocks print and rethrow the same failure unchanged, so a startup problem
        // reaches XM_ServerMain.main, which picks the exit code.
        try {

            // msg is reset first so that, if the controller constructor throws, the printed text
            // is only the start error message; after the next two statements it is prefixed with
            // the initialize message.
            msg = "";
            // Reads XM_ServerMain.apServerConf and wedgeLog, so this object must be constructed
            // only after main has loaded the configuration and set up the logger.
            serverCreateControler = new ServerCreateControler(XM_ServerMain.apServerConf,XM_ServerMain.wedgeLog);
            msg = WedgeMessage.getRunServerMessage("XS_INITIALIZE");

            // ライセンスチェック
            serverCreateControler.checkLicense(XM_ServerMain.apServerConf);

            // ServerTranExecuterスタティック変数の初期化
            ServerTranExecuter.createAccessLogInterfaceImplementer( XM_ServerMain.apServerConf );
            // The access log implementer is created before accessLogOnInit is called; both calls
            // set static state on ServerTranExecuter, so they run at server construction rather
            // than per transaction.
            ServerTranExecuter.accessLogOnInit( XM_ServerMain.apServerConf );
            msg = WedgeMessage.getRunServerMessage("XS_INITIALIZE");
            
        } catch (Exception e) {
            msg = msg + WedgeMessage.getRunServerMessage("XS_START_ERROR");
            System.out.println( msg );
            System.out.println( e.toString() );
            throw e;
        } catch (Throwable e) {
            msg = msg + WedgeMessage.getRunServerMessage("XS_START_ERROR");
            System.out.println( msg );
            System.out.println( e.toString() );
            throw e;
        }
    }
    
    /**
     * AP Server MainﾒｿｯﾄﾞのC側実装.
     * @param data Body Data
     * @param addressInfo AP Server IP Address, Web Server IP Address.
     * @return return data
     * @throws RemoteException RemoteException
     */ 
    public Object executeXM_ServerMain(Object data, String[] addressInfo ) throws java.rmi.RemoteException
    {
        // 変数宣言
        Object tmpResult = null;
        // cr and ei are never assigned in this method, so the error replies below are built with
        // null for both and protocol 0; the filled control record exists only inside
        // _executeXM_ServerMain.
        ControlRecord cr = null;
        ExchangerInterface ei = null;
        
        // Outside every try: addressInfo must hold at least one element, and a failure here
        // reaches the RMI caller as an exception rather than as an error reply.
        XM_ServerProfile.XM_Profile( "*", "*", " ***< Server Transaction Rceived >***", addressInfo[0] );


    // The two outer try levels only rethrow; every conversion of a failure into a reply happens in
    // the inner catches.
    try
    {
        try
        {
            Object dataBack = null;
            try {
                // The sub trace log home is set again on every call from the configured log path,
                // before the transaction runs.
                XM_ServerMain.wedgeLog.setServerSubTraceLogHome(XM_ServerMain.apServerConf.getLogPath()  );
                // ここで処理を呼び出す
                dataBack = _executeXM_ServerMain(data, addressInfo);
                XM_ServerProfile.XM_Profile( "*", "*", " ***< Server Transaction Sended >***", addressInfo[0] );
            } catch (RemoteException remExc) {
                // A RemoteException escaping the transaction is answered with code -30, the same
                // code used for execution failures inside _executeXM_ServerMain.
                dataBack = serverCreateControler.getServerErrorMessage( "-30", cr, ei, 0 );
                if( cr != null ){
                    System.out.println( cr.getDetailMessage() );
                }
                System.out.println( remExc );
                XM_ServerMain.wedgeLog.errorLog( cr, remExc );
            } catch (Throwable remExc) {
                // Any other Throwable, errors included, becomes the -55 reply.
                dataBack = serverCreateControler.getServerErrorMessage( "-55", cr, ei, 0 );
                XM_ServerMain.wedgeLog.errorLog( cr, remExc );
                if( cr != null ){
                    System.out.println( cr.getDetailMessage() );
                }
                System.out.println( remExc );
            }
            // 処理結果(またはエラーメッセージ)を返す
            return dataBack;
        } catch (Throwable e2) {
            throw e2;
        }
    } catch (Throwable e) {
        throw e;
    }
    }



    
    /**
     * AP Server MainﾒｿｯﾄﾞのC側実装.
     * @param data Body Data
     * @param addressInfo AP Server IP Address, Web Server IP Address.
     * @return return data
     * @throws Throwable throwable
     * @throws Exception exception
     */
    public Object _executeXM_ServerMain(Object data, String[] addressInfo)
    throws java.lang.Exception, java.lang.Throwable {

        // 変数宣言
        Object tmpResult = null;
        // streamIn starts as the raw argument and is replaced by a parsed stream when the caller
        // marks the body as a byte array.
        Object streamIn = data;
        Object streamOut = null;
        ControlRecord cr = null;
        ExchangerInterface registryExchanger = null;
        ExchangerInterface subtranExchanger = null;
        Object serverStubObject = null;
        
        // ログ出力用のロガーを設定.
        XM_ServerTraceLog.setWedgeLog( XM_ServerMain.wedgeLog );

        Object outData = null;
        int protocol = 0;
        XM_ServerControlData serverControlData = null;
        ServerTranExecuter stex = null;
        try {
            
                // exchangerの生成です。
                try{
                    // Each call gets its own exchanger instances, made from the classes
                    // XM_ServerMain.setExchanger loaded; a failed instantiation is only logged
                    // here and leaves the variable null.
                    registryExchanger = (ExchangerInterface) XM_ServerMain.registryExchanger.newInstance();
                } catch (Exception e1) {
                    XM_ServerMain.wedgeLog.errorLog( WedgeMessage.getRunServerMessage("XS_INSTANCE_REGIST_EXCHANGER",XM_ServerMain.registryExchanger) ,e1);
                }
                // The two exchangers get the same first and last setExecInfo values and differ in
                // the middle two (0 and 102 here, 1 and 101 for the subtran exchanger).
                registryExchanger.setExecInfo( 1, 0, 102, 201 );
                try{
                    // When no subtran class is configured, setExchanger makes it the registry
                    // exchanger class, so both variables then hold separate instances of one
                    // class.
                    subtranExchanger = (ExchangerInterface) XM_ServerMain.subtranExchanger.newInstance();
                } catch (Exception e1) {
                    XM_ServerMain.wedgeLog.errorLog( WedgeMessage.getRunServerMessage("XS_INSTANCE_SUBTRAN_EXCHANGER",XM_ServerMain.subtranExchanger) ,e1);
                }
                subtranExchanger.setExecInfo( 1, 1, 101, 201 );
                
                // ByteArrayの場合は、streamInに格納する.
                if( addressInfo.length > 2 ){
                    if( addressInfo[2] != null && addressInfo[2].equalsIgnoreCase("bytearray") ){
                        // 詰め替え
                        byte[] ba = (byte[])streamIn; 
                        streamIn = ( registryExchanger.readInputStream( new ReferToInputStream( new java.io.ByteArrayInputStream( ba ) ) ) );
                    }
                }
                
                // 連携方法を決定.
                // デフォルトはregistryExchanger
                protocol = registryExchanger.getOriginModule( streamIn );
                // The origin module read from the input becomes both the exchanger's target module
                // and protocol, which later goes into every error reply and into the executer's
                // client module.
                registryExchanger.setTargetModule( protocol );
                msg = WedgeMessage.getRunServerMessage("SE_CREATE_CONTROL_RECORD");
                // ControlRecordの生成
                cr = new ControlRecord();
                // ServerControlData
                serverControlData = serverCreateControler.createControlData( XM_ServerMain.ClassLoadManager, registryExchanger, subtranExchanger, XM_ServerMain.dbServerExchangerClass );
                // parseControlRecord fills the empty ControlRecord created above, and it is
                // attached to serverControlData only after the optional data map has also been
                // read from the same stream.
                registryExchanger.parseControlRecord(streamIn, cr);
                registryExchanger.parseOptionalDataMap(streamIn);
                serverControlData.setControlRecord( cr );
                // 業務ユーザ定義定数
                serverControlData.setUserConstant( XM_ServerMain.userConstant );
             
            // Failures in this block, including the version mismatch thrown as a plain Throwable,
            // return the -99 reply instead of the -10 of the enclosing block.
            try {
                
                cr.setIpAddress_G( addressInfo[0] );
                // addressInfo[1] is read here, so a caller passing a single entry gets the -99
                // reply.
                cr.setWebServerIpAddress( addressInfo[1] );
                
                // バージョンをチェックする
                if( WebtribeVersion.checkVersion( XM_ServerMain.apServerConf, XM_ServerMain.wedgeLog ) == 2 ){
                    if( WebtribeVersion.db_repository != null ){
                        // major | minor | unique IS not equal. STOP!
                        msg = WedgeMessage.getRunServerMessage("XS_UNMATCH_VERSION", new String[] { WebtribeVersion.db_repository, WedgeVersion.getRepositoryVersion() });
                    }else{
                        // リポジトリバージョンが取得できない.
                        msg = WedgeMessage.getRunServerMessage("XS_MISS_VERSION");
                    }
                    throw new Throwable( msg );
                }
            } catch (Exception e) {
                tmpResult = serverCreateControler.getServerErrorMessage("-99", cr, registryExchanger, protocol);
                System.out.println( cr.getDetailMessage() );
                System.out.println( e.toString() );
                XM_ServerMain.wedgeLog.errorLog( cr, e );
                return tmpResult;
            } catch (Throwable e2) {
                tmpResult = serverCreateControler.getServerErrorMessage("-99", cr, registryExchanger, protocol);
                System.out.println( cr.getDetailMessage() );
                System.out.println( e2.toString() );
                XM_ServerMain.wedgeLog.errorLog( cr, e2 );
                return tmpResult;
            }

            XM_ServerProfile.XM_Profile( cr, " ***< Create Server Transaction Start >***");
            
            // Controllerを使ってStreamInから何処の所属かを判定し、スタブオブジェクトを取得
            stex = (ServerTranExecuter)serverCreateControler.getEntryPointExecuter( streamIn, serverControlData );
            stex.setClientModule( protocol );
        } catch (Exception e) {
            tmpResult = serverCreateControler.getServerErrorMessage("-10", cr, registryExchanger, protocol);
            if( cr != null ){
                System.out.println( cr.getDetailMessage() );
            }
            System.out.println( e.toString() );
            XM_ServerMain.wedgeLog.errorLog( cr, e );
            return tmpResult;
        } catch (Throwable e2) {
            tmpResult = serverCreateControler.getServerErrorMessage("-10", cr, registryExchanger, protocol);
            System.out.println( cr.getDetailMessage() );
            System.out.println( e2.toString() );
            XM_ServerMain.wedgeLog.errorLog( cr, e2 );
            return tmpResult;
        }
        
        XM_ServerProfile.XM_Profile( cr, " ***< analysis end of Repository And Transaction Execute>***");
        
        // 実行
        try
        {
            // traceMessage用
            String[] traceMessage = {""};
            msg = WedgeMessage.getRunServerMessage("XS_EXECUTE_TRANSACTION");
            // The trace log is cleared only when the control record's trace mode is exactly "ON"
            // and the configuration does not ask for appending; a null mode skips the clear.
            if( cr.getTraceMode() != null
                && cr.getTraceMode().equals("ON")
                &&! XM_ServerMain.apServerConf.isTraceLogAppend() ){
                XM_ServerMain.wedgeLog.clearTraceLog( cr, null, null );
            }
            traceMessage[0] = "XS_TRACE_START_TRANSACTION";
            // トレース情報出力
            XM_ServerTraceLog.XM_traceIOLogTran( streamIn, traceMessage, cr );
            
            // オブジェクトの実行
            stex.execute();
            // Result data is read only after execute returns normally; on failure outData stays
            // null and the -30 reply is returned instead.
            outData = stex.getResultData();

            // Changes the connect direction from the 201 set at creation to 202 before the
            // outgoing result is traced.
            registryExchanger.setConnectDirection( 202 );
            // トレース情報出力
            traceMessage[0] = "XS_TRACE_SEND_DATA";
            XM_ServerTraceLog.XM_EndtraceIOLogTranToAray( cr.getTraceMode(), outData, traceMessage, cr);
            
        }catch(Exception e)  {
            // Error replies here are built while registryExchanger is still live; the finally
            // block terminates it only after the return value has been computed.
            tmpResult = serverCreateControler.getServerErrorMessage("-30", cr, registryExchanger, protocol );
            System.out.println( cr.getDetailMessage() );
            System.out.println( e.toString() );
            XM_ServerMain.wedgeLog.errorLog( cr, e );
            return tmpResult;
        } catch (Throwable e2) {
            tmpResult = serverCreateControler.getServerErrorMessage("-30", cr, registryExchanger, protocol );
            System.out.println( cr.getDetailMessage() );
            System.out.println( e2.toString() );
            XM_ServerMain.wedgeLog.errorLog( cr, e2 );
            return tmpResult;
        }finally{
            // Exchangerの後始末
            if( registryExchanger != null ){
                // Runs after success and after each catch's return, so the exchanger and the
                // control data are terminated at the end of every executed transaction.
                registryExchanger.terminate();
                registryExchanger = null;
            }
            // serverControlDataのTermination
            if( serverControlData != null ){
                serverControlData.XM_Terminate();
                serverControlData = null;
            }
            XM_ServerProfile.XM_Profile(cr, " ***< Transaction Execute End >***");
        }

        // Reached only on success; the caller gets the executer's result data as returned.
        return outData;
    }
    

	
    /**
     * 生存チェック
     * @throws RemoteException RemoteException
     */
    public void alive() throws java.rmi.RemoteException {}

    /**
     * JVM Stop normal.
     */
    public void shutdown() throws RemoteException {
        // ネットワーク遅延のための秒数
        final long DELAY_TIME = 1000;
        // 終了処理を別スレッドで行う
        Thread shutdowner = new Thread() {
            // Exiting from a separate thread after a one-second sleep lets shutdown return to the
            // remote caller first; an interrupted sleep is printed and the exit still happens.
            public void run() {
                // 順当にネットワークが切断されるのを待つ
                try {
                    sleep( DELAY_TIME );
                } catch( InterruptedException ie ) {
                    ie.printStackTrace();
                }
                // This exit runs the shutdown hook registered in XM_ServerMain.main, which logs
                // the shutdown message.
                System.exit(0);
            }
        };
        // Threadを開始
        shutdowner.start();
        return;
    }
    
    
}
