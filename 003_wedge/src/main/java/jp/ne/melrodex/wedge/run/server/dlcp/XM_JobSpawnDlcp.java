/*
 * Registers one batch job launch by running four database steps in a fixed order through the
 * connection named by m_ConnectDB. First it reads the current number for a fixed ID from
 * WEDGE_SAIBAN_BAT and writes that number plus one back. It then inserts a header row into
 * WEDGE_BATSPAWN_H keyed by the new number, and a detail row into WEDGE_BATSPAWN_M holding the
 * job's parameters. The steps share state through the XM_Data fields, which Def_Data must create
 * before any step runs, so a value set in one step, such as BAT_NO, is the one the next step
 * binds. Each step returns a code string where "1" means success, and _executeXM_Server stops at
 * the first step that returns anything else. The task name comes from row 0 of m_InputRecord and
 * the parameters from the rows after it.
 */
package jp.ne.melrodex.wedge.run.server.dlcp;

import jp.ne.melrodex.wedge.run.common.library.XI_DBServerMain;
import jp.ne.melrodex.wedge.run.common.library.XM_Data;
import jp.ne.melrodex.wedge.run.common.library.XM_DataRecord;
import jp.ne.melrodex.wedge.run.common.library.XM_Dlcp;
import jp.ne.melrodex.wedge.run.common.library.XM_ServerControlData;
import jp.ne.melrodex.wedge.run.common.library.XM_ServerTraceLog;

/**
*	インターフェース名		:	XM_JobSpawnDlcp
*	クラス名				:	XM_JobSpawnDlcp
*	機能概要				:	ジョブ実行のDLCPクラスです。
*/
public class XM_JobSpawnDlcp extends XM_Dlcp {

	// 採番表の項目
	protected XM_Data BAT_ID;
	/**
	 * Holds the number read from the numbering table until the update step replaces it with that
	 * number plus one; the header step then copies the new value into BATSPAWN_HID, so its value
	 * depends on which steps have already run.
	 */
	protected XM_Data BAT_NO;

	// バッチ起動ヘッダ表の項目
	protected XM_Data BATSPAWN_HID = null;
	protected XM_Data BATSPAWN_NAME = null;
	protected XM_Data BATSPAWN_ENDSTATUS = null;
	protected XM_Data BATSPAWN_APPACCOUNT = null;
	protected XM_Data BATSPAWN_APPPASSWORD = null;
	protected XM_Data BATSPAWN_APPPROJECT = null;
	protected XM_Data BATSPAWN_MAILADDRESS = null;
	protected XM_Data BATSPAWN_OUTPUT = null;

	// バッチ起動明細表の項目
	protected XM_Data BATSPAWN_MID = null;
	/**
	 * Receives the rows of m_InputRecord from row 1 on, joined with tab characters; it stays unset
	 * when the input record has no rows beyond the task name.
	 */
	protected XM_Data BATSPAWN_PARAM = null;

	// 日付時刻共通項目
	protected XM_Data CREATE_DATE = null;
	protected XM_Data CREATE_TIME = null;
	protected XM_Data UPDATE_DATE = null;
	protected XM_Data UPDATE_TIME = null;
	
	/**
	*	XM_JobSpawnDlcpコンストラクタ
	*	XM_JobSpawnDlcpオブジェクトを生成・初期化します。
	*	継承元のコンストラクタをコールします。
	*	@param	最終実行日
	*/
	public XM_JobSpawnDlcp( String lastXeq ) {
		// Passes the last-run value straight to XM_Dlcp and adds no setup of its own; this class's
		// XM_Data fields are created later by Def_Data at the start of _executeXM_Server.
		super( lastXeq );
	} // コンストラクタ
	
	/**
	*	XM_JobSpawnDlcpコンストラクタ
	*	XM_JobSpawnDlcpオブジェクトを生成・初期化します。
	*	継承元のコンストラクタをコールします。
	*	@param	最終実行日
	*	@param	XM_ServerControlDataオブジェクト
	*/
	public XM_JobSpawnDlcp( String lastXeq ,
						 XM_ServerControlData serverControlDataObject ){
		// Also hands the server control data to XM_Dlcp; every step reads m_ServerControlData to
		// look up the database adapter and the connection ID for m_ConnectDB.
		super( lastXeq ,serverControlDataObject );
	} // コンストラクタ
	
	/**
	*	XM_Terminateメソッド
	*	終了メソッドをコールします。
	*/
	public void XM_Terminate() {
		// Runs the cleanup by calling finalize directly, so the cleanup can run twice for one
		// object: once here and again if the garbage collector later finalizes it.
		finalize();
	} // XM_Terminateメソッド
	
	/**
	*	finalizeメソッド
	*	JavaVMによるガーベージコレクション時に、オブジェクト保有リソースを開放します。
	*/
	protected void finalize(){
		
		// スーパークラスのfinalizeメソッドをコールします。
		super.finalize();
		
		// -------------------------------------------------------------
		// 以下、継承クラスにて作成した変数を終了させます。
		
		if ( BAT_ID != null ) {
			// Each field is terminated and then set to null, so on a second pass through this
			// method the null checks skip the fields that were already released.
			BAT_ID.XM_Terminate();
			BAT_ID = null;
		}
		if ( BAT_NO != null ) {
			BAT_NO.XM_Terminate();
			BAT_NO = null;
		}
		if ( BATSPAWN_HID != null ) {
			BATSPAWN_HID.XM_Terminate();
			BATSPAWN_HID = null;
		}
		if ( BATSPAWN_NAME != null ) {
			BATSPAWN_NAME.XM_Terminate();
			BATSPAWN_NAME = null;
		}
		if ( BATSPAWN_ENDSTATUS != null ) {
			BATSPAWN_ENDSTATUS.XM_Terminate();
			BATSPAWN_ENDSTATUS = null;
		}
		if ( BATSPAWN_APPACCOUNT != null ) {
			BATSPAWN_APPACCOUNT.XM_Terminate();
			BATSPAWN_APPACCOUNT = null;
		}
		if ( BATSPAWN_APPPASSWORD != null ) {
			BATSPAWN_APPPASSWORD.XM_Terminate();
			BATSPAWN_APPPASSWORD = null;
		}
		if ( BATSPAWN_APPPROJECT != null ) {
			BATSPAWN_APPPROJECT.XM_Terminate();
			BATSPAWN_APPPROJECT = null;
		}
		if ( BATSPAWN_MAILADDRESS != null ) {
			BATSPAWN_MAILADDRESS.XM_Terminate();
			BATSPAWN_MAILADDRESS = null;
		}
		if ( BATSPAWN_OUTPUT != null ) {
			BATSPAWN_OUTPUT.XM_Terminate();
			BATSPAWN_OUTPUT = null;
		}
		if ( BATSPAWN_MID != null ) {
			BATSPAWN_MID.XM_Terminate();
			BATSPAWN_MID = null;
		}
		if ( BATSPAWN_PARAM != null ) {
			BATSPAWN_PARAM.XM_Terminate();
			BATSPAWN_PARAM = null;
		}
		if ( CREATE_DATE != null ) {
			CREATE_DATE.XM_Terminate();
			CREATE_DATE = null;
		}
		if ( CREATE_TIME != null ) {
			CREATE_TIME.XM_Terminate();
			CREATE_TIME = null;
		}
		if ( UPDATE_DATE != null ) {
			UPDATE_DATE.XM_Terminate();
			UPDATE_DATE = null;
		}
		if ( UPDATE_TIME != null ) {
			UPDATE_TIME.XM_Terminate();
			UPDATE_TIME = null;
		}
		
	} // finalizeメソッド
	
	/**
	*	_executeXM_Serverメソッド
	*	サーバ側実行プログラムです。
	*/
	public String _executeXM_Server(){
		//処理開始
		XM_ServerTraceLog.XM_traceIOLog( getXM_ControlRecord().getVector() , "*** XM_JobSpawnDlcp start ***" );
		// Starts as success; when every earlier step passes, the detail step's own code is what
		// ends up being returned.
		String result = "1";	//実行結果コード 1：正常終了
		try{
			
			// データの定義をします
			getXM_ControlRecord().XM_setDetailMsg( this, "define data object" );
			// Must run first: every later step builds its records from the XM_Data fields created
			// here, and each call replaces those objects with new ones.
			Def_Data();
			
			//採番表照会処理
			result = executeSaibanSelect();
			// Any code other than "1" is returned as it is, without the end trace line, and the
			// remaining steps are skipped, so a failed read never leads to an update or an insert.
			if(! result.equals("1")){
				return result;
			}
	
			//採番表更新処理
			result = executeSaibanUpdate();
			// A failed number update stops here, so no header or detail row is written for a
			// number that was not advanced.
			if(! result.equals("1")){
				return result;
			}

			//バッチ起動ヘッダ登録処理
			result = executeSpawnHInsert();
			// The detail insert runs only after the header row is in place; its result becomes
			// this method's result whether or not it succeeded.
			if(! result.equals("1")){
				return result;
			}

			//バッチ起動明細登録処理
			result = executeSpawnMInsert();

		}
		catch( Exception e ){
			// The step methods catch their own failures inside their try blocks, so this handler
			// mainly sees failures raised outside them, such as in Def_Data or a trace call; it
			// also returns "2".
			getWedgeLog().errorLog( getXM_ControlRecordVector() , e );
			return	"2";
		}
		catch( Throwable e ){
			// Catching Throwable turns errors such as OutOfMemoryError into the result "2" instead
			// of letting them reach the caller.
			getWedgeLog().errorLog( getXM_ControlRecordVector() , e );
			return	"2";
		}
		//処理終了
		XM_ServerTraceLog.XM_traceIOLog( getXM_ControlRecord().getVector() , "*** XM_JobSpawnDlcp end result : " + result );
		// Reached after all four steps have run; the value is the detail step's code.
		return	result;

	}//_executeXM_Serverメソッド
	
	/**
	*	executeSaibanSelect
	*	採番表照会処理メソッド
	*	@return	実行結果コード 1：正常終了 2：例外
	*	@exception Exception Exceptionを発生します。
	*	@exception Throwable Throwableを発生します。
	*/
	public String executeSaibanSelect() throws Exception , Throwable {
		
		//処理開始
		XM_ServerTraceLog.XM_traceIOLog( getXM_ControlRecord().getVector() , "*** Saiban Select of XM_JobSpawnDlcp start ***" );
		String result = "1";	//実行結果コード 1：正常終了
		
		XI_DBServerMain XI = null;				//データベースアダプタインターフェースオブジェクト
		XM_DataRecord inputRecord = null;		//入力引数(インプットレコード)定義データレコード
		XM_DataRecord outputRecord = null;		//出力引数(アウトプットレコード)定義データレコード
		String sql = null;						//実行SQL
		
		try{	// Outside of try
			try{	// Inside of try
				getXM_ControlRecord().XM_setDetailMsg( this, "get rmi object" );
				// An empty connection name sets "2" and throws, and the inner catch turns that
				// into a logged return of "2". A null m_ConnectDB makes equals throw
				// NullPointerException, which ends the same way.
				if(m_ConnectDB.equals("")){
					result = "2";
					getXM_ControlRecord().XM_setDetailMsg( this, " DB Object not define [" + m_ConnectDB + "]");
					throw new Exception("");
				}
				//サーバコントロールデータからコネクションIDを取得してセットする。
				XI = m_ServerControlData.getXM_DBServerMain(m_ConnectDB);	//XIを取得
				// The code's own comment names slot 6 as the connection ID; it is looked up again
				// from m_ServerControlData in every step rather than carried over from the
				// previous one.
				this.setXM_ControlData(6, m_ServerControlData.getConnectionId(m_ConnectDB));	//コネクションIDをセット
				getXM_ControlRecord().XM_setDetailMsg( this, "define inputrecord outputrecord sql" );
	
				// New records are built on each call from the current field objects: the input
				// holds BAT_ID for the WHERE placeholder, and the output holds only BAT_NO, the
				// one selected column.
				inputRecord = Def_inputRecordOfSaibanSelect();				//インプットレコード定義
				outputRecord = Def_outputRecordOfSaibanSelect();				//アウトプットレコード定義
				sql = Def_SQLOfSaibanSelect();									//実行SQLの定義
	
				// 入力データの値のセット
				getXM_ControlRecord().XM_setDetailMsg( this, "set value to input data" );
				// Sets BAT_ID after the input record has been built from that same field object
				// and before the record is exported for the query.
				Set_InputValueOfSaibanSelect();
				
				//採番表（バッチジョブ起動番号）照会
				getXM_ControlRecord().XM_setDetailMsg( this, "saiban table (jobspawn no) select" );
				// Sends the SQL and the exported input and output records to the adapter, then
				// imports what comes back into the output record, whose only item is BAT_NO; the
				// update step reads the number from BAT_NO.
				outputRecord.XM_ImportTransaction( XI.executeQueryDBServer( sql, inputRecord.XM_ExportTransaction(), outputRecord.XM_ExportTransaction() ) );
				// The step's result is the code found in control-data slot 15 of the returned
				// record, not a value computed here. Any code other than "1" is logged and still
				// returned unchanged, so a caller may see codes other than "1" and "2".
				result = (outputRecord.getXM_ControlData(15));
				if ( result.equals("1") ) {
					
				}else{
					getWedgeLog().errorLog( getXM_ControlRecordVector() , "saiban table (jobspawn no) select");
				}
	
			}
			catch( Exception e ){
				getWedgeLog().errorLog( getXM_ControlRecordVector() , e );
				// Any failure inside the step, including the deliberate throw for a missing
				// connection name, ends as a logged "2", and the end trace line is not written on
				// this path.
				return	"2";
			}
			catch( Throwable e ){
				getWedgeLog().errorLog( getXM_ControlRecordVector() , e );
				return	"2";
			}
		}
		finally{
			// Runs on every exit, including the returns inside the catch blocks; it only drops the
			// local references and does not close or release anything.
			if( XI != null ){
				XI = null;
			}
			if( inputRecord != null ){
				inputRecord = null;
			}
			if( outputRecord != null ){
				outputRecord = null;
			}
			if( sql != null ){
				sql = null;
			}
		}
		
		//処理終了
		XM_ServerTraceLog.XM_traceIOLog( getXM_ControlRecord().getVector() , "*** Saiban Select of XM_JobSpawnDlcp end result : " + result );
		return	result;
		
	}// executeSaibanSelect メソッド

	/**
	*	executeSaibanUpdate
	*	採番表更新処理メソッド
	*	@return	実行結果コード 1：正常終了 2：例外
	*	@exception Exception Exceptionを発生します。
	*	@exception Throwable Throwableを発生します。
	*/
	public String executeSaibanUpdate() throws Exception , Throwable {
		
		//処理開始
		XM_ServerTraceLog.XM_traceIOLog( getXM_ControlRecord().getVector() , "*** Saiban update of XM_JobSpawnDlcp start ***" );
		String result = "1";	//実行結果コード 1：正常終了
		
		XI_DBServerMain XI = null;				//データベースアダプタインターフェースオブジェクト
		XM_DataRecord inputRecord = null;		//入力引数(インプットレコード)定義データレコード
		XM_DataRecord outputRecord = null;		//出力引数(アウトプットレコード)定義データレコード
		String sql = null;						//実行SQL
		
		try{	// Outside of try
			try{	// Inside of try
				getXM_ControlRecord().XM_setDetailMsg( this, "get rmi object" );
				if(m_ConnectDB.equals("")){
					result = "2";
					getXM_ControlRecord().XM_setDetailMsg( this, " DB Object not define [" + m_ConnectDB + "]");
					throw new Exception("");
				}
				//サーバコントロールデータからコネクションIDを取得してセットする。
				XI = m_ServerControlData.getXM_DBServerMain(m_ConnectDB);	//XIを取得
				this.setXM_ControlData(6, m_ServerControlData.getConnectionId(m_ConnectDB));	//コネクションIDをセット
				getXM_ControlRecord().XM_setDetailMsg( this, "define inputrecord outputrecord sql" );
	
				inputRecord = Def_inputRecordOfSaibanUpdate();				//インプットレコード定義
				// The output record is empty because an UPDATE returns no columns; it only carries
				// the returned status that is read from slot 15 below.
				outputRecord = Def_outputRecordOfSaibanUpdate();				//アウトプットレコード定義
				sql = Def_SQLOfSaibanUpdate();									//実行SQLの定義
	
				// 入力データの値のセット
				getXM_ControlRecord().XM_setDetailMsg( this, "set value to input data" );
				// Increments BAT_NO here, so this must follow a successful select: the value it
				// parses is the one the select placed in BAT_NO.
				Set_InputValueOfSaibanUpdate();
				
				//採番表（バッチジョブ起動番号）更新
				getXM_ControlRecord().XM_setDetailMsg( this, "saiban table (jobspawn no) update" );
				// Uses the update entry point, which takes only the input record; the returned
				// data is still imported so that the status can be read from slot 15.
				outputRecord.XM_ImportTransaction( XI.executeUpdateDBServer( sql, inputRecord.XM_ExportTransaction() ) );
				result = (outputRecord.getXM_ControlData(15));
				if ( result.equals("1") ) {
					
				}else{
					getWedgeLog().errorLog( getXM_ControlRecordVector() , "saiban table (jobspawn no) update");
				}
	
			}
			catch( Exception e ){
				getWedgeLog().errorLog( getXM_ControlRecordVector() , e );
				return	"2";
			}
			catch( Throwable e ){
				getWedgeLog().errorLog( getXM_ControlRecordVector() , e );
				return	"2";
			}
		}
		finally{
			if( XI != null ){
				XI = null;
			}
			if( inputRecord != null ){
				inputRecord = null;
			}
			if( outputRecord != null ){
				outputRecord = null;
			}
			if( sql != null ){
				sql = null;
			}
		}

		//処理終了
		XM_ServerTraceLog.XM_traceIOLog( getXM_ControlRecord().getVector() , "*** Saiban update of XM_JobSpawnDlcp end result : " + result );
		return	result;
		
	}// executeSaibanUpdate メソッド

	/**
	*	executeSpawnHInsert
	*	バッチ起動ヘッダ登録処理メソッド
	*	@return	実行結果コード 1：正常終了 2：例外
	*	@exception Exception Exceptionを発生します。
	*	@exception Throwable Throwableを発生します。
	*/
	public String executeSpawnHInsert() throws Exception , Throwable {
		
		//処理開始
		XM_ServerTraceLog.XM_traceIOLog( getXM_ControlRecord().getVector() , "*** job spawn header insert of XM_JobSpawnDlcp start ***" );
		String result = "1";	//実行結果コード 1：正常終了
		
		XI_DBServerMain XI = null;				//データベースアダプタインターフェースオブジェクト
		XM_DataRecord inputRecord = null;		//入力引数(インプットレコード)定義データレコード
		XM_DataRecord outputRecord = null;		//出力引数(アウトプットレコード)定義データレコード
		String sql = null;						//実行SQL
		
		try{	// Outside of try
			try{	// Inside of try
				getXM_ControlRecord().XM_setDetailMsg( this, "get rmi object" );
				if(m_ConnectDB.equals("")){
					result = "2";
					getXM_ControlRecord().XM_setDetailMsg( this, " DB Object not define [" + m_ConnectDB + "]");
					throw new Exception("");
				}
				//サーバコントロールデータからコネクションIDを取得してセットする。
				XI = m_ServerControlData.getXM_DBServerMain(m_ConnectDB);	//XIを取得
				this.setXM_ControlData(6, m_ServerControlData.getConnectionId(m_ConnectDB));	//コネクションIDをセット
				getXM_ControlRecord().XM_setDetailMsg( this, "define inputrecord outputrecord sql" );
	
				inputRecord = Def_inputRecordOfSpawnHInsert();				//インプットレコード定義
				outputRecord = Def_outputRecordOfSpawnHInsert();				//アウトプットレコード定義
				sql = Def_SQLOfSpawnHInsert();									//実行SQLの定義
	
				// 入力データの値のセット
				getXM_ControlRecord().XM_setDetailMsg( this, "set value to input data" );
				// Copies the incremented BAT_NO into BATSPAWN_HID and reads the task name from
				// m_InputRecord, so this depends on both numbering steps having run and on the
				// caller's input record.
				Set_InputValueOfSpawnHInsert();
				
				//ジョブ管理ヘッダー表 インサート
				getXM_ControlRecord().XM_setDetailMsg( this, "job spawn header table insert" );
				outputRecord.XM_ImportTransaction( XI.executeUpdateDBServer( sql, inputRecord.XM_ExportTransaction() ) );
				// As in the other steps, the slot-15 code is what the caller sees; any code other
				// than "1" makes _executeXM_Server stop before the detail insert.
				result = (outputRecord.getXM_ControlData(15));
				if ( result.equals("1") ) {
					
				}else{
					getWedgeLog().errorLog( getXM_ControlRecordVector() , "sjob spawn header table insert");
				}
	
			}
			catch( Exception e ){
				getWedgeLog().errorLog( getXM_ControlRecordVector() , e );
				return	"2";
			}
			catch( Throwable e ){
				getWedgeLog().errorLog( getXM_ControlRecordVector() , e );
				return	"2";
			}
		}
		finally{
			if( XI != null ){
				XI = null;
			}
			if( inputRecord != null ){
				inputRecord = null;
			}
			if( outputRecord != null ){
				outputRecord = null;
			}
			if( sql != null ){
				sql = null;
			}
		}

		//処理終了
		XM_ServerTraceLog.XM_traceIOLog( getXM_ControlRecord().getVector() , "*** job spawn header insert of XM_JobSpawnDlcp end result : " + result );
		return	result;
		
	}// executeSpawnHInsert メソッド

	/**
	*	executeSpawnMInsert
	*	起動ジョブ登録処理メソッド
	*	@return	実行結果コード 1：正常終了 2：例外
	*	@exception Exception Exceptionを発生します。
	*	@exception Throwable Throwableを発生します。
	*/
	public String executeSpawnMInsert() throws Exception , Throwable {
		
		//処理開始
		XM_ServerTraceLog.XM_traceIOLog( getXM_ControlRecord().getVector() , "*** job spawn detail insert of XM_JobSpawnDlcp start ***" );
		String result = "1";	//実行結果コード 1：正常終了
		
		XI_DBServerMain XI = null;				//データベースアダプタインターフェースオブジェクト
		XM_DataRecord inputRecord = null;		//入力引数(インプットレコード)定義データレコード
		XM_DataRecord outputRecord = null;		//出力引数(アウトプットレコード)定義データレコード
		String sql = null;						//実行SQL
		
		try{	// Outside of try
			try{	// Inside of try
				getXM_ControlRecord().XM_setDetailMsg( this, "get rmi object" );
				if(m_ConnectDB.equals("")){
					result = "2";
					getXM_ControlRecord().XM_setDetailMsg( this, " DB Object not define [" + m_ConnectDB + "]");
					throw new Exception("");
				}
				//サーバコントロールデータからコネクションIDを取得してセットする。
				XI = m_ServerControlData.getXM_DBServerMain(m_ConnectDB);	//XIを取得
				this.setXM_ControlData(6, m_ServerControlData.getConnectionId(m_ConnectDB));	//コネクションIDをセット
				getXM_ControlRecord().XM_setDetailMsg( this, "define inputrecord outputrecord sql" );

				// BATSPAWN_HID in this record still holds the ID set by the header step, which is
				// how the detail row is tied to its header.
				inputRecord = Def_inputRecordOfSpawnMInsert();				//インプットレコード定義
				outputRecord = Def_outputRecordOfSpawnMInsert();				//アウトプットレコード定義
				sql = Def_SQLOfSpawnMInsert();								//実行SQLの定義

				// 入力データの値のセット
				getXM_ControlRecord().XM_setDetailMsg( this, "set value to input data" );
				// A return other than 1 means m_InputRecord has at most one row, the task name;
				// the step then skips the insert and reports the untouched "1" as success.
				if (Set_InputValueOfSpawnMInsert() != 1) {

					//処理終了（パラメータなしのため明細は登録しない）
					XM_ServerTraceLog.XM_traceIOLog( getXM_ControlRecord().getVector() , "*** job spawn detail insert of XM_JobSpawnDlcp end (non parameter) result : " + result );
					// This early exit writes its own end trace line with a marker, because the
					// normal end trace below is not reached; the finally block still runs.
					return	result;
				}
				
				//ジョブ管理明細表 インサート
				getXM_ControlRecord().XM_setDetailMsg( this, "job spawn header table insert" );
				outputRecord.XM_ImportTransaction( XI.executeUpdateDBServer( sql, inputRecord.XM_ExportTransaction() ) );
				result = (outputRecord.getXM_ControlData(15));
				if ( result.equals("1") ) {
					
				}else{
					getWedgeLog().errorLog( getXM_ControlRecordVector() , "sjob spawn header table insert");
				}

			}
			catch( Exception e ){
				getWedgeLog().errorLog( getXM_ControlRecordVector() , e );
				return	"2";
			}
			catch( Throwable e ){
				getWedgeLog().errorLog( getXM_ControlRecordVector() , e );
				return	"2";
			}
		}
		finally{
			if( XI != null ){
				XI = null;
			}
			if( inputRecord != null ){
				inputRecord = null;
			}
			if( outputRecord != null ){
				outputRecord = null;
			}
			if( sql != null ){
				sql = null;
			}
		}

		//処理終了
		XM_ServerTraceLog.XM_traceIOLog( getXM_ControlRecord().getVector() , "*** job spawn detail insert of XM_JobSpawnDlcp end result : " + result );
		return	result;
		
	}// executeSpawnMInsert メソッド

	/**
	*	Def_Dataメソッド
	*	XM_Dataオブジェクトの定義を行います。
	*/
	public void Def_Data(){
		
		// ーーーーーーーーーーーーーーーーーーー
		// WEDGE_SAIBAN_BAT  
		// ーーーーーーーーーーーーーーーーーーー
		
		//		BAT_ID              varchar(2)	
		BAT_ID = new XM_Data( "BAT_ID" , "BAT_ID" );
		// Every item is created as not omittable, with an empty default, scale, enum, maximum and
		// minimum; the items differ only in their names, item type, data type and length.
		BAT_ID.setXM_ItemType( 1 );	//固定値
		BAT_ID.setXM_DataType( 3 );
		BAT_ID.setXM_Omit( "false" );								//省略可否
		BAT_ID.setXM_Default( "" );									//デフォルト値
		BAT_ID.setXM_Length( "2" );									//データ長さ
		BAT_ID.setXM_Scale( "" );									//データのスケール
		BAT_ID.setXM_Enum( "" );									//データの列挙値
		BAT_ID.setXM_Maximum( "" );									//データの最大値
		BAT_ID.setXM_Minimum( "" );									//データの最小値
				
		//		BAT_NO              varchar(9)	
		BAT_NO = new XM_Data( "BAT_NO" , "BAT_NO" );
		BAT_NO.setXM_ItemType( 1 );	//固定値
		BAT_NO.setXM_DataType( 3 );
		BAT_NO.setXM_Omit( "false" );								//省略可否
		BAT_NO.setXM_Default( "" );									//デフォルト値
		BAT_NO.setXM_Length( "2" );									//データ長さ
		BAT_NO.setXM_Scale( "" );									//データのスケール
		BAT_NO.setXM_Enum( "" );									//データの列挙値
		BAT_NO.setXM_Maximum( "" );									//データの最大値
		BAT_NO.setXM_Minimum( "" );									//データの最小値
				
		
		// ーーーーーーーーーーーーーーーーーーー
		// WEDGE_BATSPAWN_H  
		// ーーーーーーーーーーーーーーーーーーー
		
		//	BATSPAWN_HID        varchar(9)	
		BATSPAWN_HID = new XM_Data( "BATSPAWN_HID" , "BATSPAWN_HID" );
		// The header items use item type 11, labelled system variables, while the numbering,
		// detail and date items use 1.
		BATSPAWN_HID.setXM_ItemType( 11 );	//システム的変数
		BATSPAWN_HID.setXM_DataType( 3 );
		BATSPAWN_HID.setXM_Omit( "false" );								//省略可否
		BATSPAWN_HID.setXM_Default( "" );								//デフォルト値
		BATSPAWN_HID.setXM_Length( "9" );								//データ長さ
		BATSPAWN_HID.setXM_Scale( "" );									//データのスケール
		BATSPAWN_HID.setXM_Enum( "" );									//データの列挙値
		BATSPAWN_HID.setXM_Maximum( "" );								//データの最大値
		BATSPAWN_HID.setXM_Minimum( "" );								//データの最小値
		
		//	BATSPAWN_NAME       	varchar(60)	
		BATSPAWN_NAME = new XM_Data( "BATSPAWN_NAME" , "BATSPAWN_NAME" );
		BATSPAWN_NAME.setXM_ItemType( 11 );	//システム的変数
		BATSPAWN_NAME.setXM_DataType( 4 );			//VarChar
		BATSPAWN_NAME.setXM_Omit( "false" );							//省略可否
		BATSPAWN_NAME.setXM_Default( "" );								//デフォルト値
		BATSPAWN_NAME.setXM_Length( "60" );								//データ長さ
		BATSPAWN_NAME.setXM_Scale( "" );								//データのスケール
		BATSPAWN_NAME.setXM_Enum( "" );									//データの列挙値
		BATSPAWN_NAME.setXM_Maximum( "" );								//データの最大値
		BATSPAWN_NAME.setXM_Minimum( "" );								//データの最小値
		
		//	BATSPAWN_ENDSTATUS   varchar(10)	
		BATSPAWN_ENDSTATUS = new XM_Data( "BATSPAWN_ENDSTATUS" , "BATSPAWN_ENDSTATUS" );
		BATSPAWN_ENDSTATUS.setXM_ItemType( 11 );	//システム的変数
		BATSPAWN_ENDSTATUS.setXM_DataType( 4 );				//VarChar
		BATSPAWN_ENDSTATUS.setXM_Omit( "false" );									//省略可否
		BATSPAWN_ENDSTATUS.setXM_Default( "" );										//デフォルト値
		BATSPAWN_ENDSTATUS.setXM_Length( "10" );										//データ長さ
		BATSPAWN_ENDSTATUS.setXM_Scale( "" );										//データのスケール
		BATSPAWN_ENDSTATUS.setXM_Enum( "" );										//データの列挙値
		BATSPAWN_ENDSTATUS.setXM_Maximum( "" );										//データの最大値
		BATSPAWN_ENDSTATUS.setXM_Minimum( "" );										//データの最小値
		
		//	BATSPAWN_APPACCOUNT varchar(10)	
		BATSPAWN_APPACCOUNT = new XM_Data( "BATSPAWN_APPACCOUNT" , "BATSPAWN_APPACCOUNT" );
		BATSPAWN_APPACCOUNT.setXM_ItemType( 11 );	//システム的変数
		BATSPAWN_APPACCOUNT.setXM_DataType( 4 );				//VarChar
		BATSPAWN_APPACCOUNT.setXM_Omit( "false" );								//省略可否
		BATSPAWN_APPACCOUNT.setXM_Default( "" );								//デフォルト値
		BATSPAWN_APPACCOUNT.setXM_Length( "10" );								//データ長さ
		BATSPAWN_APPACCOUNT.setXM_Scale( "" );									//データのスケール
		BATSPAWN_APPACCOUNT.setXM_Enum( "" );									//データの列挙値
		BATSPAWN_APPACCOUNT.setXM_Maximum( "" );								//データの最大値
		BATSPAWN_APPACCOUNT.setXM_Minimum( "" );								//データの最小値
		
		//	BATSPAWN_APPPASSWORD varchar(10)	
		BATSPAWN_APPPASSWORD = new XM_Data( "BATSPAWN_APPPASSWORD" , "BATSPAWN_APPPASSWORD" );
		BATSPAWN_APPPASSWORD.setXM_ItemType( 11 );	//システム的変数
		BATSPAWN_APPPASSWORD.setXM_DataType( 4 );				//VarChar
		BATSPAWN_APPPASSWORD.setXM_Omit( "false" );								//省略可否
		BATSPAWN_APPPASSWORD.setXM_Default( "" );								//デフォルト値
		BATSPAWN_APPPASSWORD.setXM_Length( "10" );								//データ長さ
		BATSPAWN_APPPASSWORD.setXM_Scale( "" );									//データのスケール
		BATSPAWN_APPPASSWORD.setXM_Enum( "" );									//データの列挙値
		BATSPAWN_APPPASSWORD.setXM_Maximum( "" );								//データの最大値
		BATSPAWN_APPPASSWORD.setXM_Minimum( "" );								//データの最小値
		
		//	BATSPAWN_APPPROJECT varchar(20)	
		BATSPAWN_APPPROJECT = new XM_Data( "BATSPAWN_APPPROJECT" , "BATSPAWN_APPPROJECT" );
		BATSPAWN_APPPROJECT.setXM_ItemType( 11 );	//システム的変数
		BATSPAWN_APPPROJECT.setXM_DataType( 4 );				//VarChar
		BATSPAWN_APPPROJECT.setXM_Omit( "false" );								//省略可否
		BATSPAWN_APPPROJECT.setXM_Default( "" );								//デフォルト値
		BATSPAWN_APPPROJECT.setXM_Length( "20" );								//データ長さ
		BATSPAWN_APPPROJECT.setXM_Scale( "" );									//データのスケール
		BATSPAWN_APPPROJECT.setXM_Enum( "" );									//データの列挙値
		BATSPAWN_APPPROJECT.setXM_Maximum( "" );								//データの最大値
		BATSPAWN_APPPROJECT.setXM_Minimum( "" );								//データの最小値
		
		//	BATSPAWN_MAILADDRESS varchar(80)	
		BATSPAWN_MAILADDRESS = new XM_Data( "BATSPAWN_MAILADDRESS" , "BATSPAWN_MAILADDRESS" );
		BATSPAWN_MAILADDRESS.setXM_ItemType( 11 );	//システム的変数
		BATSPAWN_MAILADDRESS.setXM_DataType( 4 );				//VarChar
		BATSPAWN_MAILADDRESS.setXM_Omit( "false" );								//省略可否
		BATSPAWN_MAILADDRESS.setXM_Default( "" );								//デフォルト値
		BATSPAWN_MAILADDRESS.setXM_Length( "80" );								//データ長さ
		BATSPAWN_MAILADDRESS.setXM_Scale( "" );									//データのスケール
		BATSPAWN_MAILADDRESS.setXM_Enum( "" );									//データの列挙値
		BATSPAWN_MAILADDRESS.setXM_Maximum( "" );								//データの最大値
		BATSPAWN_MAILADDRESS.setXM_Minimum( "" );								//データの最小値
		
		//	BATSPAWN_OUTPUT       varchar(80)	
		BATSPAWN_OUTPUT = new XM_Data( "BATSPAWN_MAILADDRESS" , "BATSPAWN_MAILADDRESS" );
		BATSPAWN_OUTPUT.setXM_ItemType( 11 );	//システム的変数
		BATSPAWN_OUTPUT.setXM_DataType( 4 );				//VarChar
		BATSPAWN_OUTPUT.setXM_Omit( "false" );								//省略可否
		BATSPAWN_OUTPUT.setXM_Default( "" );								//デフォルト値
		BATSPAWN_OUTPUT.setXM_Length( "80" );								//データ長さ
		BATSPAWN_OUTPUT.setXM_Scale( "" );									//データのスケール
		BATSPAWN_OUTPUT.setXM_Enum( "" );									//データの列挙値
		BATSPAWN_OUTPUT.setXM_Maximum( "" );								//データの最大値
		BATSPAWN_OUTPUT.setXM_Minimum( "" );								//データの最小値
		
		
		// ーーーーーーーーーーーーーーーーーーー
		// WEDGE_BATSPAWN_M  
		// ーーーーーーーーーーーーーーーーーーー
		
		//	BATSPAWN_MID        varchar(9)	
		BATSPAWN_MID = new XM_Data( "BATSPAWN_MID" , "BATSPAWN_MID" );
		BATSPAWN_MID.setXM_ItemType( 1 );	//システム固定値
		BATSPAWN_MID.setXM_DataType( 3 );
		BATSPAWN_MID.setXM_Omit( "false" );								//省略可否
		BATSPAWN_MID.setXM_Default( "" );								//デフォルト値
		BATSPAWN_MID.setXM_Length( "9" );								//データ長さ
		BATSPAWN_MID.setXM_Scale( "" );									//データのスケール
		BATSPAWN_MID.setXM_Enum( "" );									//データの列挙値
		BATSPAWN_MID.setXM_Maximum( "" );								//データの最大値
		BATSPAWN_MID.setXM_Minimum( "" );								//データの最小値
		
		//	BATSPAWN_PARAM      	varchar(4000)	
		BATSPAWN_PARAM = new XM_Data( "BATSPAWN_PARAM" , "BATSPAWN_PARAM" );
		// The declared length 4000 is the limit given for the tab-joined parameter string; the
		// join in Set_InputValueOfSpawnMInsert does not check it.
		BATSPAWN_PARAM.setXM_ItemType( 1 );	//システム固定値
		BATSPAWN_PARAM.setXM_DataType( 4 );			//VarChar
		BATSPAWN_PARAM.setXM_Omit( "false" );							//省略可否
		BATSPAWN_PARAM.setXM_Default( "" );								//デフォルト値
		BATSPAWN_PARAM.setXM_Length( "4000" );							//データ長さ
		BATSPAWN_PARAM.setXM_Scale( "" );								//データのスケール
		BATSPAWN_PARAM.setXM_Enum( "" );								//データの列挙値
		BATSPAWN_PARAM.setXM_Maximum( "" );								//データの最大値
		BATSPAWN_PARAM.setXM_Minimum( "" );								//データの最小値
		
				
		
		// ーーーーーーーーーーーーーーーーーーー
		// 日付時刻同項目 
		// ーーーーーーーーーーーーーーーーーーー
				
		//		CREATE_DATE         varchar(10)	
		CREATE_DATE = new XM_Data( "CREATE_DATE" , "CREATE_DATE" );
		// The four date and time items are shared by the numbering update, the header insert and
		// the detail insert; each of those steps sets them from its own clock reading before
		// binding.
		CREATE_DATE.setXM_ItemType( 1 );	//システム的固定値
		CREATE_DATE.setXM_DataType( 4 );			//VarChar
		CREATE_DATE.setXM_Omit( "false" );							//省略可否
		CREATE_DATE.setXM_Default( "" );								//デフォルト値
		CREATE_DATE.setXM_Length( "10" );							//データ長さ
		CREATE_DATE.setXM_Scale( "" );								//データのスケール
		CREATE_DATE.setXM_Enum( "" );									//データの列挙値
		CREATE_DATE.setXM_Maximum( "" );								//データの最大値
		CREATE_DATE.setXM_Minimum( "" );								//データの最小値
		
		//	CREATE_TIME         varchar(8)	
		CREATE_TIME = new XM_Data( "CREATE_TIME" , "CREATE_TIME" );
		CREATE_TIME.setXM_ItemType( 1 );	//システム的固定値
		CREATE_TIME.setXM_DataType( 4 );			//VarChar
		CREATE_TIME.setXM_Omit( "false" );							//省略可否
		CREATE_TIME.setXM_Default( "" );								//デフォルト値
		CREATE_TIME.setXM_Length( "8" );							//データ長さ
		CREATE_TIME.setXM_Scale( "" );								//データのスケール
		CREATE_TIME.setXM_Enum( "" );									//データの列挙値
		CREATE_TIME.setXM_Maximum( "" );								//データの最大値
		CREATE_TIME.setXM_Minimum( "" );								//データの最小値
		
		//	UPDATE_DATE         varchar(10)	
		UPDATE_DATE = new XM_Data( "UPDATE_DATE" , "UPDATE_DATE" );
		UPDATE_DATE.setXM_ItemType( 1 );	//システム的固定値
		UPDATE_DATE.setXM_DataType( 4 );			//VarChar
		UPDATE_DATE.setXM_Omit( "false" );							//省略可否
		UPDATE_DATE.setXM_Default( "" );								//デフォルト値
		UPDATE_DATE.setXM_Length( "10" );							//データ長さ
		UPDATE_DATE.setXM_Scale( "" );								//データのスケール
		UPDATE_DATE.setXM_Enum( "" );									//データの列挙値
		UPDATE_DATE.setXM_Maximum( "" );								//データの最大値
		UPDATE_DATE.setXM_Minimum( "" );								//データの最小値
		
		//	UPDATE_TIME         varchar(8)	
		UPDATE_TIME = new XM_Data( "UPDATE_TIME" , "UPDATE_TIME" );
		UPDATE_TIME.setXM_ItemType( 1 );	//システム的固定値
		UPDATE_TIME.setXM_DataType( 4 );			//VarChar
		UPDATE_TIME.setXM_Omit( "false" );							//省略可否
		UPDATE_TIME.setXM_Default( "" );								//デフォルト値
		UPDATE_TIME.setXM_Length( "8" );							//データ長さ
		UPDATE_TIME.setXM_Scale( "" );								//データのスケール
		UPDATE_TIME.setXM_Enum( "" );									//データの列挙値
		UPDATE_TIME.setXM_Maximum( "" );								//データの最大値
		UPDATE_TIME.setXM_Minimum( "" );								//データの最小値


	}// Def_Data メソッド
	

/****************************************************************************
**** 				採番表(バッチジョブ実行番号） 照会
****************************************************************************/
	/**
	*	Def_inputRecordOfSaibanSelectメソッド
	*	インプットレコードを定義します。
	*	@return	XM_DataRecord(XM_Dataの集合データ)
	*/
	public XM_DataRecord Def_inputRecordOfSaibanSelect(){
		//「インプットレコード」を作ります。
		XM_DataRecord inputRecord = new XM_DataRecord( m_ServerControlData.getXM_ControlRecord() );
		
		//「インプットレコード」にXM_Dataオブジェクトをセットします。
		inputRecord.addXM_Object( BAT_ID );		//BAT_ID
		
		// Only BAT_ID goes in, matching the single placeholder of Def_SQLOfSaibanSelect.
		return	inputRecord;
	}// Def_inputRecordOfSaibanSelect メソッド

	/**
	*	Def_outputRecordOfSaibanSelectメソッド
	*	アウトプットレコードを定義します。
	*	@return	XM_DataRecord(XM_Dataの集合データ)
	*/
	public XM_DataRecord Def_outputRecordOfSaibanSelect(){
		//「アウトプットレコード」を作ります。
		XM_DataRecord outputRecord = new XM_DataRecord( m_ServerControlData.getXM_ControlRecord() );
		//「アウトプットレコード」にXM_Dataオブジェクトをセットします。
		outputRecord.addXM_Object( BAT_NO );		//BAT_NO
		
		// BAT_NO is the only output item, matching the one selected column; the update step reads
		// the number from it afterwards.
		return	outputRecord;
	} // Def_outputRecordOfSaibanSelect メソッド
	
	
	/**
	*	Def_SQLOfSaibanSelectメソッド
	*	SQLを定義します。
	*	このメソッドは、デフォルトＳＱＬ文(select文)を作成します。
	*	@return	String (ＳＱＬ文)
	*/
	public String Def_SQLOfSaibanSelect() {
		// Fetches the number currently stored for one numbering ID; the next step writes that
		// value plus one back.
		String sql = "SELECT BAT_NO FROM WEDGE_SAIBAN_BAT WHERE BAT_ID = ?" ;
		return	sql;
	}//Def_SQLOfSaibanSelect メソッド

	/***************************************************************************
	***				SQL引数の値セット処理
	***************************************************************************/
	/**
	*	Set_InputValueOfSaibanSelect
	*	SQL引数の値をセットします。
	*	@return	1：正常終了
	*/
	public int Set_InputValueOfSaibanSelect() {

		//採番ＩＤをセット
		BAT_ID.setXM_Value( "2" );	//採番ＩＤの値は、決めうち

		// Returns 1 in every case, and executeSaibanSelect does not check the value.
		return	1;
	}// Set_InputValueOfSaibanSelect　メソッド

/****************************************************************************
**** 				採番表(バッチジョブ実行番号)  更新
****************************************************************************/
	/**
	*	Def_inputRecordOfSaibanUpdateメソッド
	*	インプットレコードを定義します。
	*	@return	XM_DataRecord(XM_Dataの集合データ)
	*/
	public XM_DataRecord Def_inputRecordOfSaibanUpdate(){
		//「インプットレコード」を作ります。
		XM_DataRecord inputRecord = new XM_DataRecord( m_ServerControlData.getXM_ControlRecord() );
		
		//「インプットレコード」にXM_Dataオブジェクトをセットします。
		inputRecord.addXM_Object( BAT_NO );
		// Items are added in the same order as the four placeholders of Def_SQLOfSaibanUpdate: the
		// new BAT_NO, UPDATE_DATE, UPDATE_TIME, and then BAT_ID for the WHERE clause.
		inputRecord.addXM_Object( UPDATE_DATE );
		inputRecord.addXM_Object( UPDATE_TIME );
		inputRecord.addXM_Object( BAT_ID );
		
		return	inputRecord;
	}// Def_inputRecordOfSaibanUpdateメソッド

	/**
	*	Def_outputRecordOfSaibanUpdateメソッド
	*	アウトプットレコードを定義します。
	*	@return	XM_DataRecord(XM_Dataの集合データ)
	*/
	public XM_DataRecord Def_outputRecordOfSaibanUpdate(){
		//「アウトプットレコード」を作ります。（項目なし）
		XM_DataRecord outputRecord = new XM_DataRecord( m_ServerControlData.getXM_ControlRecord() );
		
		// Has no items because the UPDATE returns no columns.
		return	outputRecord;
	} // Def_outputRecordOfSaibanUpdateメソッド
	
	
	/**
	*	Def_SQLOfSaibanUpdateメソッド
	*	SQLを定義します。
	*	@return	String (ＳＱＬ文)
	*/
	public String Def_SQLOfSaibanUpdate() {
		
		// Writes to the same row the select read, because BAT_ID still holds the value set in
		// Set_InputValueOfSaibanSelect; nothing between the two steps changes it.
		String sql = "UPDATE WEDGE_SAIBAN_BAT" +
							" SET BAT_NO = ?, UPDATE_DATE = ?, UPDATE_TIME = ?" +
							" WHERE BAT_ID = ?";

		return	sql;
	}//Def_SQLOfSaibanUpdateメソッド
	
	/***************************************************************************
	***				SQL引数の値セット処理
	***************************************************************************/
	/**
	*	Set_InputValueOfSaibanUpdate
	*	SQL引数の値をセットします。
	*	@return	1：正常終了
	*/
	public int Set_InputValueOfSaibanUpdate() throws Exception , Throwable {
		
		java.util.Date date = null;
		java.text.DateFormat dateFormat = null;
		java.text.DateFormat timeFormat = null;
		String date_char10 = null;
		String time_char8 = null;
		String saiban = null;

		try{	// Outside of try
			try{	// Inside of try

				//日付／時刻を取得
				date = new java.util.Date();
				// Both formatters use the default style and the JVM's default locale, so the exact
				// date and time text depends on the server's locale settings and is not forced to
				// a fixed width.
				dateFormat = java.text.DateFormat.getDateInstance();		//日付を取得
				timeFormat = java.text.DateFormat.getTimeInstance();		//時間を取得
				date_char10 = dateFormat.format(date);						//日付
				time_char8 = timeFormat.format(date);						//時間
				
				//採番を＋１してセット
				saiban = BAT_NO.getXM_Value();	//処理前の採番を取得
				// Integer.valueOf throws NumberFormatException for null, empty or non-numeric
				// text; the catch below logs it and rethrows, and executeSaibanUpdate turns it
				// into "2".
				int saibanInt = Integer.valueOf(saiban).intValue();
				// Example: "41" parses to 41 and is written back as "42"; a padded value such as
				// "000000041" also becomes "42", with no padding. At Integer.MAX_VALUE the
				// addition wraps to a negative number.
				int saibanIntPlus1 = saibanInt + 1;
				saiban = String.valueOf(saibanIntPlus1);
				// Writing the incremented value back into BAT_NO is what makes the header's
				// BATSPAWN_HID equal the new number rather than the one that was read.
				BAT_NO.setXM_Value(saiban);

				//更新日／更新時刻をセット
				UPDATE_DATE.setXM_Value(date_char10);
				UPDATE_TIME.setXM_Value(time_char8);
				
			}
			catch( Exception e ){
				getWedgeLog().errorLog( getXM_ControlRecordVector() , e );
				// Rethrows instead of returning, so executeSaibanUpdate's own catch decides the
				// result code; the failure is logged twice, once here and once there.
				throw e;
			}
			catch( Throwable e ){
				getWedgeLog().errorLog( getXM_ControlRecordVector() , e );
				throw	e;
			}
		}
		finally{

			//取得オブジェクトの終了
			if ( saiban != null ) {
				saiban = null;
			}
			if ( date != null ) {
				date = null;
			}
			if ( dateFormat != null ) {
				dateFormat = null;
			}
			if ( timeFormat != null ) {
				timeFormat = null;
			}
			if ( date_char10 != null ) {
				date_char10 = null;
			}
			if ( time_char8 != null ) {
				time_char8 = null;
			}
		
		}
		return	1;
	}// Set_InputValueOfSaibanUpdate　メソッド
	
/****************************************************************************
**** 				バッチ起動ヘッダーテーブル登録
****************************************************************************/
	/**
	*	Def_inputRecordOfSpawnHInsertメソッド
	*	インプットレコードを定義します。
	*	@return	XM_DataRecord(XM_Dataの集合データ)
	*/
	public XM_DataRecord Def_inputRecordOfSpawnHInsert(){
		//「インプットレコード」を作ります。
		XM_DataRecord inputRecord = new XM_DataRecord( m_ServerControlData.getXM_ControlRecord() );
		
		//「インプットレコード」にXM_Dataオブジェクトをセットします。
		inputRecord.addXM_Object( BATSPAWN_HID );
		// The twelve items are added in the same order as the twelve columns and placeholders of
		// Def_SQLOfSpawnHInsert.
		inputRecord.addXM_Object( BATSPAWN_NAME );
		inputRecord.addXM_Object( BATSPAWN_ENDSTATUS );
		inputRecord.addXM_Object( BATSPAWN_APPACCOUNT );
		inputRecord.addXM_Object( BATSPAWN_APPPASSWORD );
		inputRecord.addXM_Object( BATSPAWN_APPPROJECT );
		inputRecord.addXM_Object( BATSPAWN_MAILADDRESS );
		inputRecord.addXM_Object( BATSPAWN_OUTPUT );
		inputRecord.addXM_Object( CREATE_DATE );
		inputRecord.addXM_Object( CREATE_TIME );
		inputRecord.addXM_Object( UPDATE_DATE );
		inputRecord.addXM_Object( UPDATE_TIME );
		
		return	inputRecord;
	}// Def_inputRecordOfSpawnHInsertメソッド

	/**
	*	Def_outputRecordOfSpawnHInsertメソッド
	*	アウトプットレコードを定義します。
	*	@return	XM_DataRecord(XM_Dataの集合データ)
	*/
	public XM_DataRecord Def_outputRecordOfSpawnHInsert() {
		//「アウトプットレコード」を作ります。（項目なし）
		XM_DataRecord outputRecord = new XM_DataRecord( m_ServerControlData.getXM_ControlRecord() );
		
		return	outputRecord;
	} // Def_outputRecordOfSpawnHInsertメソッド
	
	
	/**
	*	Def_SQLOfSpawnHInsertメソッド
	*	SQLを定義します。
	*	@return	String (ＳＱＬ文)
	*/
	public String Def_SQLOfSpawnHInsert() {
		// Taken in order, the last four placeholders line up with CREATE_DATE, CREATE_TIME,
		// UPDATE_DATE and UPDATE_TIME, which are set from a single clock reading, so the start and
		// end columns receive the same date and time.
		String sql = "INSERT INTO WEDGE_BATSPAWN_H ( BATSPAWN_HID, BATSPAWN_NAME, BATSPAWN_ENDSTATUS, " +
								"BATSPAWN_APPACCOUNT, BATSPAWN_APPPASSWORD, BATSPAWN_APPPROJECT, BATSPAWN_MAILADDRESS, BATSPAWN_OUTPUT, " +
								"BATSPAWN_STARTDATE, BATSPAWN_STARTTIME, BATSPAWN_ENDDATE, BATSPAWN_ENDTIME)" +
								" VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
		return	sql;
	}//Def_SQLOfSpawnHInsertメソッド

	/***************************************************************************
	***				SQL引数の値セット処理
	***************************************************************************/
	/**
	*	Set_InputValueOfSpawnHInsert
	*	SQL引数の値をセットします。
	*	@return	1：正常終了
	*/
	public int Set_InputValueOfSpawnHInsert() throws Exception , Throwable {
		XM_Data data = null;
		java.util.Date date = null;
		java.text.DateFormat dateFormat = null;
		java.text.DateFormat timeFormat = null;
		String date_char10 = null;
		String time_char8 = null;

		try{	// Outside of try
			try{	// Inside of try
				// Uses BAT_NO after the update step has incremented it; example: if "41" was read,
				// the header ID becomes "42".
				BATSPAWN_HID.setXM_Value( BAT_NO.getXM_Value() );
				// Row 0 of the caller's input record is taken as the task name, and the later rows
				// are left for the detail step as parameters.
				data = (XM_Data)m_InputRecord.getXM_RowObject(0);
				BATSPAWN_NAME.setXM_Value( data.getXM_Value() );	// タスク名として、受け取った「インプットレコード」上で先頭のデータ(RowObject(0))を設定します。	
				BATSPAWN_ENDSTATUS.setXM_Value( "0" );	//終了ステータスは0をセットする。
				
				// Slots 29, 30 and 4 of this object's control data are copied as their comments
				// describe; the project column receives the user ID rather than a project name.
				BATSPAWN_APPACCOUNT.setXM_Value( this.getXM_ControlData(29) );		//アプリＩＤをセット
				BATSPAWN_APPPASSWORD.setXM_Value( this.getXM_ControlData(30) );	//アプリパスワードをセット
				BATSPAWN_APPPROJECT.setXM_Value( this.getXM_ControlData(4) );		//プロジェクト名はユーザＩＤをセットする。
				BATSPAWN_MAILADDRESS.setXM_Value( "" );								//メールアドレスはブランク
				BATSPAWN_OUTPUT.setXM_Value( "" );									//ログ出力先はブランク
				
				// 日付・時刻をセット
				date = new java.util.Date();
				dateFormat = java.text.DateFormat.getDateInstance();		//日付を取得
				timeFormat = java.text.DateFormat.getTimeInstance();		//時間を取得
				date_char10 = dateFormat.format(date);						//日付
				time_char8 = timeFormat.format(date);						//時間
				// Creation and update fields get the same strings from one Date, so they are
				// identical in the header row.
				CREATE_DATE.setXM_Value(date_char10);
				CREATE_TIME.setXM_Value(time_char8);
				UPDATE_DATE.setXM_Value(date_char10);
				UPDATE_TIME.setXM_Value(time_char8);
				
			}
			catch( Exception e ){
				getWedgeLog().errorLog( getXM_ControlRecordVector() , e );
				throw e;
			}
			catch( Throwable e ){
				getWedgeLog().errorLog( getXM_ControlRecordVector() , e );
				throw	e;
			}
		}
		finally{

			//取得オブジェクトの終了
			if ( data != null ) {
				data = null;
			}
			if ( date != null ) {
				date = null;
			}
			if ( dateFormat != null ) {
				dateFormat = null;
			}
			if ( timeFormat != null ) {
				timeFormat = null;
			}
			if ( date_char10 != null ) {
				date_char10 = null;
			}
			if ( time_char8 != null ) {
				time_char8 = null;
			}
		
		}
		return	1;
	}// Set_InputValueOfSpawnHInsert　メソッド
	
/****************************************************************************
**** 				バッチ起動明細テーブル登録
****************************************************************************/
	/**
	*	Def_inputRecordOfSpawnMInsertメソッド
	*	インプットレコードを定義します。
	*	@return	XM_DataRecord(XM_Dataの集合データ)
	*/
	public XM_DataRecord Def_inputRecordOfSpawnMInsert(){
		//「インプットレコード」を作ります。
		XM_DataRecord inputRecord = new XM_DataRecord( m_ServerControlData.getXM_ControlRecord() );
		
		//「インプットレコード」にXM_Dataオブジェクトをセットします。
		inputRecord.addXM_Object( BATSPAWN_HID );
		// BATSPAWN_HID carries the header's ID into the detail row; BATSPAWN_MID is the detail
		// number, which is always "1" because one detail row holds all the parameters.
		inputRecord.addXM_Object( BATSPAWN_MID );
		inputRecord.addXM_Object( BATSPAWN_PARAM );
		inputRecord.addXM_Object( CREATE_DATE );
		inputRecord.addXM_Object( CREATE_TIME );
		inputRecord.addXM_Object( UPDATE_DATE );
		inputRecord.addXM_Object( UPDATE_TIME );
		
		return	inputRecord;
	}// Def_inputRecordOfSpawnMInsertメソッド

	/**
	*	Def_outputRecordOfSpawnMInsertメソッド
	*	アウトプットレコードを定義します。
	*	@return	XM_DataRecord(XM_Dataの集合データ)
	*/
	public XM_DataRecord Def_outputRecordOfSpawnMInsert(){
		//「アウトプットレコード」を作ります。（項目なし）
		XM_DataRecord outputRecord = new XM_DataRecord( m_ServerControlData.getXM_ControlRecord() );
		
		return	outputRecord;
	} // Def_outputRecordOfSpawnMInsertメソッド
	
	
	/**
	*	Def_SQLOfSpawnMInsertメソッド
	*	SQLを定義します。
	*	@return	String (ＳＱＬ文)
	*/
	public String Def_SQLOfSpawnMInsert() {
		
		// As in the header insert, the last four placeholders take the creation and update items
		// in order, so both the start and end columns get the insert time.
		String sql = "INSERT INTO WEDGE_BATSPAWN_M ( BATSPAWN_HID, BATSPAWN_MID, BATSPAWN_PARAM, " +
					"BATSPAWN_STARTDATE, BATSPAWN_STARTTIME, BATSPAWN_ENDDATE, BATSPAWN_ENDTIME) " +
					"VALUES (?, ?, ?, ?, ?, ?, ?)";
		return	sql;
	}//Def_SQLOfSpawnMInsertメソッド

	/***************************************************************************
	***				SQL引数の値セット処理
	***************************************************************************/
	/**
	*	Set_InputValueOfSpawnMInsert
	*	SQL引数の値をセットします。
	*	@return	1：正常終了 2：パラメータなし（インプットレコードが１件以下の場合）
	*/
	public int Set_InputValueOfSpawnMInsert() throws Exception , Throwable {
		XM_Data data = null;
		String param = null;
		java.util.Date date = null;
		java.text.DateFormat dateFormat = null;
		java.text.DateFormat timeFormat = null;
		String date_char10 = null;
		String time_char8 = null;

		try{	// Outside of try
			try{	// Inside of try
				
				//バッチ起動明細の実行番号をセットする。
				BATSPAWN_MID.setXM_Value("1");
				
				//インプットレコードの数を取得して判断する。
				//インプットレコードの数が「１」以下の場合、パラメータなしとして終了する。
				int size = m_InputRecord.getXM_ManagerSize();
				// Row 0 is the task name, so a size of 1 or less means there are no parameters;
				// returning 2 here skips the parameter and date setup, and executeSpawnMInsert
				// then skips the insert.
				if (size <= 1) {
					return 2;
				}
				
				// インプットレコードが２以上ある場合にパラメータをセットする。
				// パラメータとして引数をタブ区切りで編集してセット
				for (int i=1; i < size; i++) {
					// Starts at row 1 to leave out the task name. Example: rows "jobA", "x", "y"
					// give a size of 3 and a param of "x\ty".
					data = (XM_Data)m_InputRecord.getXM_RowObject(i);
					// The first parameter starts the string so no leading tab is added; a null
					// value in a later row appears as the text "null" in the joined string.
					if(i == 1){
						param = data.getXM_Value();
					}else{
						param = param + "\t" + data.getXM_Value();
					}
				}
				// Stored as one string; its length is not checked against the declared 4000 here.
				BATSPAWN_PARAM.setXM_Value( param );
				
				// 日付・時刻をセット
				date = new java.util.Date();
				dateFormat = java.text.DateFormat.getDateInstance();		//日付を取得
				timeFormat = java.text.DateFormat.getTimeInstance();		//時間を取得
				date_char10 = dateFormat.format(date);						//日付
				time_char8 = timeFormat.format(date);						//時間
				// Creation and update fields share one clock reading, taken after the parameters
				// are joined.
				CREATE_DATE.setXM_Value(date_char10);
				CREATE_TIME.setXM_Value(time_char8);
				UPDATE_DATE.setXM_Value(date_char10);
				UPDATE_TIME.setXM_Value(time_char8);
				
			}
			catch( Exception e ){
				getWedgeLog().errorLog( getXM_ControlRecordVector() , e );
				throw e;
			}
			catch( Throwable e ){
				getWedgeLog().errorLog( getXM_ControlRecordVector() , e );
				throw	e;
			}
		}
		finally{

			//取得オブジェクトの終了
			if ( data != null ) {
				data = null;
			}
			if ( param != null ) {
				param = null;
			}
			if ( date != null ) {
				date = null;
			}
			if ( dateFormat != null ) {
				dateFormat = null;
			}
			if ( timeFormat != null ) {
				timeFormat = null;
			}
			if ( date_char10 != null ) {
				date_char10 = null;
			}
			if ( time_char8 != null ) {
				time_char8= null;
			}
		
		}
		// Reached only when parameters were found; 1 tells executeSpawnMInsert to run the insert.
		return	1;
	}// Set_InputValueOfSpawnMInsert　メソッド

	

} // XM_JobSpawnDlcpクラス
