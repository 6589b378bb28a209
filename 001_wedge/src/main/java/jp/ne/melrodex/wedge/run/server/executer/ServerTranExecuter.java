/*
 * Runs one server-side transaction from start to end. It logs the request, gets the DB server
 * objects and opens connections, then runs each decision-table row in turn until one returns a
 * status other than "1". In the finally block it commits or rolls back, logs the response and
 * exports the output record into resultData. The static accessLogger is shared by every instance:
 * createAccessLogInterfaceImplementer creates it before accessLogOnInit and execute use it.
 * XM_Initialize must run before rows are added or execute is called, and the conf and output
 * record must be set first, since execute dereferences both.
 */
package jp.ne.melrodex.wedge.run.server.executer;

import java.io.IOException;
import java.util.List;

import jp.ne.melrodex.wedge.common.library.HashVector;
import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.run.common.extension.accesslog.LogInterfaceConfig;
import jp.ne.melrodex.wedge.run.common.extension.accesslog.RunApServerInitAccessLogRecordImpl;
import jp.ne.melrodex.wedge.run.common.extension.accesslog.RunApServerRequestAccessLogRecordImpl;
import jp.ne.melrodex.wedge.run.common.extension.accesslog.RunApServerResponseAccessLogRecordImpl;
import jp.ne.melrodex.wedge.run.common.library.AbstractServerExecuter;
import jp.ne.melrodex.wedge.run.common.library.ServerConf;
import jp.ne.melrodex.wedge.run.common.library.XI_Object;
import jp.ne.melrodex.wedge.run.common.library.XM_DataRecord;
import jp.ne.melrodex.wedge.run.common.library.XM_ServerControlData;
import jp.ne.melrodex.wedge.run.data.ControlRecord;
import jp.ne.melrodex.wedge.run.interfaces.ExchangerInterface;
import jp.ne.melrodex.wedge.run.interfaces.accesslog.logger.RunApServerAccessLog;
import jp.ne.melrodex.wedge.run.interfaces.accesslog.logger.RunApServerAccessLogN;
import jp.ne.melrodex.wedge.run.server.control.GeterDbServerObject;
import jp.ne.melrodex.wedge.run.server.control.XM_ServerProfile;
import jp.ne.melrodex.wedge.run.server.control.XM_ServerTraceLog;
import jp.ne.melrodex.wedge.run.server.main.RunApServerConf;
import jp.ne.melrodex.wedge.run.server.main.XM_ServerMain;

public class ServerTranExecuter extends AbstractServerExecuter {

protected XM_DataRecord  m_InputTranRecord;	//Input Transaction Data
protected XM_DataRecord  m_OutputTranRecord;//Output Transaction Data
/**
 * Decision-table rows, added by name in addXM_Object and read back by position in execute through
 * getXM_RowObject.
 */
protected HashVector m_ObjectIterator;//Decision Table Reference Variable
protected Object resultData;
protected ServerConf conf;
/**
 * The value 1 marks the call as coming from a client module in both access-log records; the raw
 * value also goes to setExecInfo.
 */
protected int clientModule;

/**
 * Static, so one logger serves every instance; while it is null, request and response logging is
 * skipped.
 */
static RunApServerAccessLog accessLogger = null ;

/**
 * Each controller is optional: with no start controller, connection ids are taken from the control
 * record; with no end controller, the commit counts as "1"; with no abort controller, no rollback
 * runs.
 */
protected StartDbTransactionControler startDbTransactionControler = null;

protected EndDbTransactionControler endDbTransactionControler = null;

protected AbortEndDbTransactionControler abortEndDbTransactionControler = null;
//コンストラクタ
public ServerTranExecuter(String name,XM_ServerControlData ServerControlData){
		super(name,ServerControlData);
	}
//メモリ取得
public void XM_Initialize(String name){
	// The row store is created here, so calling execute or addXM_Object before this method
	// dereferences null.
	super.XM_Initialize();
	//Decision Table Reference Variable

		m_ObjectIterator = new HashVector();
	}
//メモリ破棄
public void XM_Terminate(){
	// Any Throwable during cleanup is swallowed so that super.XM_Terminate in finally still runs.
	try{
		//Decision Table Reference Variable
		m_ObjectIterator.clear();
		m_ObjectIterator = null;
		//Input Transaction Data
		if( m_InputTranRecord != null ){
			m_InputTranRecord.clear();
			m_InputTranRecord = null;
		}
		//Output Transaction Data
		if(m_OutputTranRecord != null){
			m_OutputTranRecord.clear();
			m_OutputTranRecord = null;
		}
		if(startDbTransactionControler != null){
			startDbTransactionControler.XM_Terminate();
			startDbTransactionControler = null;
		}
		if(endDbTransactionControler != null){
			endDbTransactionControler.XM_Terminate();
			endDbTransactionControler = null;
		}
		if(abortEndDbTransactionControler != null){
			abortEndDbTransactionControler.XM_Terminate();
			abortEndDbTransactionControler = null;
		}
	} catch ( Throwable t  ) {
		//Throwを処理しない
	} finally {
		super.XM_Terminate();
	}
}
public String getXM_ClassName()
{
	return "XM_ServerTran";
}
/**
 サーバ側のトランザクション処理を担当
 アクセスログ出力、DBサーバからのコネクション取得、決定表の実行、
 COMMIT又はROLLBACKを行います。
トランザクション処理のメイン処理です。
@return 処理ステータス
*/
public String execute() throws Exception,Throwable
	{
	// Stays "1" (success) when there is no start controller and no rows.
	String ret = "1";
	// Message key of the current phase, so a failure reports the step it was in.
	String str= "";
	GeterDbServerObject dbServerGetter = null;
	ExchangerInterface exInterface = null;
	String[] msg = {""};
	try{
		if (accessLogger != null)
		{
			accessLogOnRequest(m_ServerControlData,m_ServerControlData.getControlRecord(),m_InputTranRecord,clientModule == 1);
		}

		exInterface = m_ServerControlData.getRegistryServerExchanger();

		super.execute();

		dbServerGetter = new GeterDbServerObject(getXM_ServerControlData());
		// The DB server objects and exchangers built from the run configuration are stored on the
		// shared control data.
		dbServerGetter.getDbServer(conf.runDBServerProperties(),m_ServerControlData.getDbServerExchangerClasses());
		m_ServerControlData.setXM_DBServerMains( dbServerGetter.getDBServerObjects() );
		m_ServerControlData.setXM_DBServerExchangers( dbServerGetter.getDBServerExchangers() );
		msg[0] = "STR_INFORMATION_BEFORE_EXECUTE";
		XM_ServerTraceLog.XM_traceIOLog(this,msg);
		XM_ServerProfile.XM_Profile(m_ServerControlData," Get DBConnectionId End And DBConnection Start");
		//DBコネクション取得終

		str = "STR_START_DLCP";
		if(startDbTransactionControler != null){
			ret = startDbTransactionControler.execute(m_ServerControlData);
		}else{
			// Replays the connection names and ids already held in the control record into the
			// control data.
			setConnectionId();
		}
		// The early return still passes through finally, and because ret is not "1" the rollback
		// path runs and the output is exported again there.
		if(!ret.equals("1")){
			resultData = m_OutputTranRecord.exportTransactionData(exInterface,m_ServerControlData.getControlRecord());
			msg[0] = "STR_DB_CONNECT_FAIL";
			XM_ServerTraceLog.XM_traceIOLog(this,ret,msg);
			//DBサーバコネクトエラー２：DBサーバへの接続に失敗しました。
			getControlRecord().XM_setDetailMsg(this,WedgeMessage.getRunServerMessage("STR_DB_CONNECT_FAIL"));
			return ret;
		}
		XM_ServerProfile.XM_Profile(m_ServerControlData," DB Connection End And Decision Start");

		str = "STR_DECISION_TABLE_START";//decision
		// Rows run in index order. For example, if rows return "1" then "3", the loop stops after
		// the second row, ret becomes "3", and finally rolls back.
		int outerLoop = getXM_ManagerSize();
		ServerDecisionTableExecuter getDecisionTableAction = null;
		for( int loop = 0 ;loop < outerLoop ;loop++ ) {
			//決定表行取得
			getDecisionTableAction = (ServerDecisionTableExecuter)getXM_RowObject( loop );
			if(getDecisionTableAction == null){break;}
			ret = ((ServerDecisionTableExecuter)getDecisionTableAction).execute();
			if(!ret.equals("1")){break;}
		}//decision

	}catch(Exception ex){
		// Setting "2" before rethrowing makes finally record it and take the rollback path.
		ret = "2";
		//業務処理中止1：業務処理を中断しました。状態=%1s
		getControlRecord().XM_setDetailMsg( this,
				WedgeMessage.getRunServerMessage(str) );
		throw ex;
	}catch(Throwable t){
		// Same as the Exception case, for errors and other Throwables.
		ret = "2";
		//業務処理中止1：業務処理を中断しました。状態=%1s
		getControlRecord().XM_setDetailMsg( this,
				WedgeMessage.getRunServerMessage(str) );
		throw t;
	}finally {
		// The raw status is recorded first, so "9" is briefly stored before it is replaced.
		getControlRecord().setServerStatus(ret);
		// A row result of "9" counts as success: it is stored and committed as "1".
		if(ret.equals("9")){//9は１に置き換え
			ret = "1";
			getControlRecord().setServerStatus(ret);
		}
		//DB-COMMIT/ROLLBACK

		if(ret.equals("1")){//COMMIT
			String commitStatus = "1";
			if(endDbTransactionControler != null){
				commitStatus = endDbTransactionControler.execute(m_ServerControlData);
			}

			//COMMITエラー
			if(!commitStatus.equals("1")){
				// The abort controller may change the server status, so after the rollback the
				// commit status is recorded and returned; callers see why the work failed, not
				// the rollback result.
				if(abortEndDbTransactionControler != null){
					abortEndDbTransactionControler.execute(m_ServerControlData);
				}
				ret = commitStatus;
				getControlRecord().setServerStatus(ret);
			}
		//ROLLBACK
		}else{
			// The status is saved and put back around the rollback, which must not overwrite
			// the status set by the failing step.
			String originalStatus = getControlRecord().getServerStatus();
			if(abortEndDbTransactionControler != null){
				abortEndDbTransactionControler.execute(m_ServerControlData);
			}
			getControlRecord().setServerStatus(originalStatus);
		}

		// Logged after commit or rollback, so the record sees the final server status.
		if (accessLogger != null)
		{
			accessLogOnResponse(m_ServerControlData,getControlRecord(),m_InputTranRecord,m_OutputTranRecord,clientModule == 1);
		}

		// Sets the exchanger's output flag and client module type before the output record is
		// exported through it.
		exInterface.setExecInfo(
				1, //出力フラグ
				clientModule, //クライアントモジュール種別
				102,
				202);

		// Runs on every path, so resultData holds the exported output even after a failure or an
		// exception.
		resultData = m_OutputTranRecord.exportTransactionData(exInterface,m_ServerControlData.getControlRecord());
		msg[0] = "STR_AFTER_INFORMATION";
		XM_ServerTraceLog.XM_traceIOLog(this,ret,msg);
		// Null when the failure came before the getter was created.
		if(dbServerGetter != null){
			dbServerGetter.XM_Terminate();
		}
		dbServerGetter = null;

	}
	return ret;
}

/**
 * Pairs names and ids by index, so the id list must be at least as long as the name list. Errors
 * are only logged, so execute carries on with ret still "1".
 */
private void setConnectionId(){
	try{
		List connectionNames = getControlRecord().getConnectionValues();
		List connectionIds = getControlRecord().getConnectionIds();
		String connectionName = null;
		String connectionId = null;
		for( int i = 0; i < connectionNames.size(); i ++ ){
			connectionName = (String)(connectionNames.get( i ));
			connectionId = (String)(connectionIds.get( i ));
			m_ServerControlData.setConnectionId( connectionName, connectionId );
		}

	}catch(Exception ex){
		getWedgeLog().errorLog(getControlRecord(),ex);
	}catch(Throwable t){
		getWedgeLog().errorLog(getControlRecord(),t);
	}
}

/**
 　addXM_Object　:　決定表の連想配列にDBサーバオブジェクトを配列に登録します。
　　　@param:　Object　DBサーバオブジェクト
*/
public void addXM_Object(Object object){
		// The key is the object's own XM_Name; an object that is not an XI_Object throws
		// ClassCastException.
		m_ObjectIterator.add(((XI_Object)object).getXM_Name(),object);
	}
/**
 　addXM_Object　:　何も行いません。
　　　@param:　Object　DBサーバオブジェクト
*/
	public void addXM_Object(Object object, int row ) {
	}

/**
 	　getXM_Object　:　決定表の連想配列からDBサーバオブジェクトを取得します。
　　　@param:　String　DBサーバオブジェクト名
　　　@return:　Object　DBサーバオブジェクト
*/
	public Object getXM_Object(String name){
			return m_ObjectIterator.get(name);
	}

/**
 　getXM_RowObject　:　決定表の配列にDBサーバオブジェクトを取得します。
　　　@param:　int 決定表の行数
　　　@return:　Object　決定表行オブジェクト
*/
	public Object getXM_RowObject(int row){
		return m_ObjectIterator.get(row);
	}
/**
 　getXM_ManagerSize　:　決定表の連想配列の大きさを取得します。
　　　@return:　決定表の連想配列の大きさ
*/
	public int getXM_ManagerSize(){
		return m_ObjectIterator.size();
	}
	public void setInputTranRecord(XM_DataRecord inputTranRecord) {
		m_InputTranRecord = inputTranRecord;
	}
	/**
	 * Returns the stored XM_DataRecord through its HashVector type.
	 */
	public HashVector getInputTranRecord() {
		return m_InputTranRecord;
	}
	public void setOutputTranRecord(XM_DataRecord outputTranRecord) {
		m_OutputTranRecord = outputTranRecord;
	}
	public HashVector getOutputTranRecord() {
		return m_OutputTranRecord;
	}


	public void setAbortEndDbTransactionControler(AbortEndDbTransactionControler abortEndDbTransactionControler) {
		this.abortEndDbTransactionControler = abortEndDbTransactionControler;
	}

	public void setEndDbTransactionControler(EndDbTransactionControler endDbTransactionControler) {
		this.endDbTransactionControler = endDbTransactionControler;
	}

	public void setStartDbTransactionControler(StartDbTransactionControler startDbTransactionControler) {
		this.startDbTransactionControler = startDbTransactionControler;
	}

	public ServerConf getConf() {
		return conf;
	}

	public void setConf(ServerConf conf) {
		this.conf = conf;
	}

	public Object getResultData() {
		return resultData;
	}

	public void setClientModule(int i) {
		clientModule = i;
	}

	/**
	 * Reads the log config from the static server configuration, not the conf field. Failures are
	 * logged and not thrown, so a logging error never aborts the transaction.
	 */
	private void accessLogOnRequest( XM_ServerControlData serverControlData , ControlRecord controlRecord , List inHashVector , boolean clientFlg )
	{
		LogInterfaceConfig conf = XM_ServerMain.apServerConf.getLogIfConfig();
		if ( conf != null )
		{
			try
			{
				RunApServerRequestAccessLogRecordImpl record = new RunApServerRequestAccessLogRecordImpl(serverControlData,controlRecord,clientFlg,conf.getParam(),inHashVector);
				accessLogger.execOnRequest(record);
			}
			catch ( Exception e )
			{
				getWedgeLog().errorLog(controlRecord,e);
			}
		}
	}

	/**
	 * Same handling as the request log, with the output record added.
	 */
	private void accessLogOnResponse( XM_ServerControlData serverControlData , ControlRecord controlRecord , List inHashVector , List outHashVector , boolean clientFlg )
	{
		LogInterfaceConfig conf = XM_ServerMain.apServerConf.getLogIfConfig();
		if ( conf != null )
		{
			try
			{
				RunApServerResponseAccessLogRecordImpl record = new RunApServerResponseAccessLogRecordImpl(serverControlData,controlRecord,clientFlg,conf.getParam(),inHashVector,outHashVector);
				accessLogger.execOnResponse(record);
			}
			catch ( Exception e )
			{
				getWedgeLog().errorLog(controlRecord,e);
			}
		}
	}
	/**
	 * Builds the logger by reflection from the configured class name using its no-argument
	 * constructor. When no log config exists, the existing logger is left unchanged.
	 */
	public static void createAccessLogInterfaceImplementer( ServerConf conf ) throws ClassNotFoundException, InstantiationException, IllegalAccessException, IOException
	{
			LogInterfaceConfig logIfConf = conf.getLogIfConfig();
			if ( logIfConf != null )
			{
				accessLogger = (RunApServerAccessLog)Class.forName(logIfConf.getClassName()).newInstance();
			}
	}

	/**
	 * Only RunApServerAccessLogN loggers receive the init record, and unlike the request and
	 * response logs, exceptions here propagate to the caller.
	 */
	public static void accessLogOnInit( RunApServerConf conf ) throws Exception
	{
		if ( accessLogger instanceof RunApServerAccessLogN )
		{
			LogInterfaceConfig logIfConf = conf.getLogIfConfig();
			if ( logIfConf != null )
			{
				RunApServerInitAccessLogRecordImpl record = new RunApServerInitAccessLogRecordImpl(conf,logIfConf.getParam());
				((RunApServerAccessLogN)accessLogger).execOnInit(record);
			}
		}
	}

}
