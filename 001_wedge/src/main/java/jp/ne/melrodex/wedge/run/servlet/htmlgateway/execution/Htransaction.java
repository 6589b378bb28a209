/*
 * Runs one HTML gateway transaction against the server application. Either initialize overload
 * copies the transaction's names, check flag, revision and input/output records into fields, and
 * must run before check and execute, which dereference them. check validates the input record and,
 * on failure, writes INPUTERROR into the manager's shared control record. execute fills client
 * data into that same control record, loads the performer class named in the configuration, and
 * wraps its run call in optional start and end hooks. The when* methods turn each kind of outcome
 * into an integer status.
 */
package jp.ne.melrodex.wedge.run.servlet.htmlgateway.execution;

import javax.servlet.http.HttpServletRequest;

import jp.ne.melrodex.wedge.common.library.HashVector;
import jp.ne.melrodex.wedge.common.library.WedgeLibrary;
import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.run.data.ControlRecord;
import jp.ne.melrodex.wedge.run.interfaces.TranPerformerInterface;
import jp.ne.melrodex.wedge.run.interfaces.TransactionInterface;
import jp.ne.melrodex.wedge.run.servlet.htmlgateway.CommonProcessExecuter;
import jp.ne.melrodex.wedge.run.servlet.htmlgateway.HTMLGatewayManager;
import jp.ne.melrodex.wedge.run.servlet.htmlgateway.data.Hdata;
import jp.ne.melrodex.wedge.run.servlet.htmlgateway.data.HdataRecord;
import jp.ne.melrodex.wedge.run.servlet.htmlgateway.define.DefinitionTran;
import jp.ne.melrodex.wedge.run.servlet.htmlgateway.library.HTMLGatewayLibrary;
import jp.ne.melrodex.wedge.run.servlet.htmlgateway.log.HtransactionLogRecord;

public class Htransaction implements TransactionInterface {

	/*! @name 定数 !*/
	//@{

	/*!	@brief 実行成功(HTMLゲートウェイ制御記録文字列)	*/
	public final static String OK = "1";

	/*!	@brief システムエラー(HTMLゲートウェイ制御記録文字列)	*/
	public final static String ERROR = "2";

	/*!	@brief 入力データエラー(HTMLゲートウェイ制御記録文字列)	*/
	public final static String INPUTERROR = "9";

	//@}

	/*! @name 属性 !*/
	//@{

	/*! @brief 入力チェック有無
	 *    入力項目をチェックするかどうかを設定する属性。	*/
	private String defaultCheck = null;

	/*! @brief サーバサブ識別名
	 *	 自身の呼び出し先サーバアプリケーションを示す文字列。 	*/
	private String ssubName = null;

	/*! @brief トランザクション識別名
	 *	 自身のトランザクションを示す文字列 	*/ 
	private String stranName = null;

	/**
	 * Server sub revision taken from the definition or passed in directly; getServerSubRevision
	 * returns it.
	 */
	private String serverRevision = null;

	/*! @brief HTML入力記録
	 * 		入力項目のメタ情報、及びJSPから送られたデータが格納される。 	*/
	protected HdataRecord inRecord = null;
	
	/*! @brief HTML出力記録
	 * 		出力項目のメタ情報、及びサーバ実行から返されたデータが格納される。 	*/
	protected HdataRecord outRecord = null;

	/*! @brief トランザクション実行可否
	*
	*	 実際にトランザクションを実行し、サーバとの通信を行うかどうか。
	 *  falseの場合は実行しない。
	*/
	private boolean enabled = true;

	/*! @brief 論理定義名	*/
	private String logicalName = null;

	public String getLogicalName() {
		return logicalName;
	}

	/*! @brief 物理定義名	*/
	private String physicalName = null;

	public String getPhysicalName() {
		return physicalName;
	}

	/*! @brief HTMLゲートウェイマネージャ
	 *	HTMLゲートウェイの状態を表す。 */
	private HTMLGatewayManager manager = null; 
	
	public void setManager(HTMLGatewayManager manager) {
		this.manager = manager;
	}

	public HTMLGatewayManager getManager() {
		return manager;
	}

	//@}
	
	
	/*!	@brief コンストラクタ	*/
	public Htransaction() {
		super();
	}

	/*!	@brief 初期化処理	*/
	public void initialize(
		HTMLGatewayManager manager, DefinitionTran tran) {
		// Copies the definition's values field by field; the input and output records are whatever
		// the definition's getters return.
		this.ssubName = tran.serversubName;
		this.stranName = tran.stranName;
		this.defaultCheck = tran.defaultCheck;
		this.serverRevision = tran.serversubRevision;

		this.logicalName = tran.logicalName;
		this.physicalName = tran.physicalName;

		
		this.manager = manager;
		this.inRecord = tran.getInRecord();
		this.outRecord = tran.getOutRecord();
	}


	/**
	 * Sets the same nine fields as the definition-based overload, for callers that already hold
	 * the values.
	 */
	public void initialize(HTMLGatewayManager manager, String ssubName,
		String stranName, String defaultCheck, String serverRevision,
		String logicalName, String physicalName,
		HdataRecord inRecord, HdataRecord outRecord) {
		this.ssubName = ssubName;
		this.stranName = stranName;
		this.defaultCheck = defaultCheck;
		this.serverRevision = serverRevision;

		this.logicalName = logicalName;
		this.physicalName = physicalName;
		
		this.manager = manager;
		this.inRecord = inRecord;
		this.outRecord = outRecord;
	}


	/*!	@brief HTMLトランザクション開始ログ出力	*/
	public void writeStartLog() {
		// Passes this transaction to the log record, tagged "Start", and writes it through the
		// manager's log.
		HtransactionLogRecord hlog = new HtransactionLogRecord(
									WedgeMessage.getHtmlGatewayMessage("HT_LOGMESSAGE_TRANSACTION_START"),
									getManager(),
									this,
									"Start");
		this.manager.log(hlog);
	}


	/*!	@brief HTMLトランザクション終了ログ出力	*/
	public void writeEndLog(String executeStatus) {
		// Same as the start log but tagged "End" and carrying the caller's execution status.
		HtransactionLogRecord hlog = new HtransactionLogRecord(
										WedgeMessage.getHtmlGatewayMessage("HT_LOGMESSAGE_TRANSACTION_END"),
										getManager(),
										this,
										"End", executeStatus);
		this.manager.log(hlog);
	}


	/*!	@brief 自身のHdataRecordのデータのチェック	*/
	public boolean check() {
		// Only the flag value "1" turns checking on; any other value returns true without
		// checking, and a null flag throws NullPointerException.
		if (defaultCheck.equals("1")) {
			Hdata errNameItem = null;
			Hdata errMessageItem = null;
			// The error-name and error-message items are looked up by physical name and passed to
			// inRecord.check, together with the configuration's check-omit setting.
			errNameItem = manager.getItemManager().getByPName(
				"WedgeErrorItems");
			errMessageItem =
				manager.getItemManager().getByPName(
					"WedgeErrorMessages");

			if (!inRecord.check(errNameItem,
					errMessageItem, this.manager.getConf().isTranCheckOmit())) {
				// Before returning false, records INPUTERROR ("9") as the server status in the
				// manager's shared control record.
				getManager().getControlRecord().setServerStatus(Htransaction.INPUTERROR);
				return false;
			}
		}
		return true;
	}


	/*!	@brief チェックエラー時の戻り値	*/
	public int getCheckErrorStatus() {
		// The check-error status is 2, the same number that the ERROR string holds.
		return 2;
	}


	/*!	@brief サーバサブリビジョンを取得	*/
	public String getServerSubRevision() {
		return serverRevision;
	}


	/*! @brief サーバトレースモード文字列を取得
		@return サーバトレースモードがオンの場合はON、オフの場合はOFF	*/
	public String getServerTraceMode() {
		String retValue = null;
		if(getManager().getTraceLog().getTraceMode()) {
			retValue = "ON";
		} else {
			retValue = "OFF";
		}
		return retValue;
	}

	/*!	@brief サーバを実行しなかった時の戻り値 */
	public int getNoRunStatus() {
		// Parsing OK gives 1, so a run that does not reach the server reports 1.
		return Integer.parseInt(OK);
	}

	/*!	@brief サーバ側の致命的エラーが発生した時の処理	*/
	public int whenFatalError(
		ControlRecord controlRecord, String status, Throwable e) {
		// Logs the throwable against the control record, adds its stack trace to the execution's
		// exception messages, and returns 2 whatever status was passed in.
		HTMLGatewayManager manager = this.getManager();
		manager.getWedgeLog().errorLog(controlRecord, e);
		manager.getExecution().addExceptionMessage(
			WedgeLibrary.stackTraceToString(e));
		return 2;
	}


	public int whenServerError(ControlRecord controlRecord, String status) {
		return 2;
	}


	public int whenSuccess(ControlRecord controlRecord, String status) {
		// The status string becomes the return value, so "1" gives 1; a non-numeric status throws
		// NumberFormatException.
		return Integer.parseInt(status);
	}


	/*!	@brief トレーサビリティ用にInputRecordを取得	**/
	public HashVector getInputRecord() {
		return inRecord;
	}


	/*!	@brief トレーサビリティ用にOutputRecordを取得	**/
	public HashVector getOutputRecord() {
		return outRecord;
	}


	/*!	@brief サーバURLを取得	*/
	public String getServerUrl() {
		return this.manager.getConf().getApplicationServerUrl();
	}


	/*!	@brief エクスチェンジャクラス名を取得	*/
	public String getExchangerClassName() {
		return this.manager.getConf().getApplicationServerExchanger();
	}


	/*!	@brief 共通制御記録を取得	*/
	public ControlRecord getControlRecord() {
		return this.manager.getControlRecord();
	}
	
	/*!	@brief 自身に関連づいているサーバを実行	*/
	public int execute() throws Exception {
		
		//共通制御記録
		ControlRecord controlRecord = manager.getControlRecord();

		//サーバアプリと接続するクラス
		TranPerformerInterface tran = 
		(TranPerformerInterface) Class.forName(
					manager.getConf().getApplicationServerTranPerformer()).newInstance();

		// HttpServletRequest
		HttpServletRequest request = this.manager.getRequest();

		// クライアントIDの登録
		// リモートホスト、hostヘッダの順に使用し、どちらもなければHTMLGateway
		if (request.getRemoteHost() != null && 
			!request.getRemoteHost().equals("")) {
			// The client ID is the remote host if it is non-empty, else the Host header if it is
			// non-empty, else the literal "HTMLGateway".
			controlRecord.setClientId(request.getRemoteHost());
		} else if (request.getHeader("host") != null &&
			       !request.getHeader("host").equals("")) {
			controlRecord.setClientId(request.getHeader("host"));
		} else {
			controlRecord.setClientId("HTMLGateway");
		}
		controlRecord.setIpAddress_P(this.manager.getRequest().getRemoteAddr());
		
		// サーバアプリの呼び出し元種類定義  HTMLGateway
		tran.setRunModule(4);
		tran.setManagerObject(this.manager);

		// Defaults to 1, so when enabled is false the server is not called and 1 is returned after
		// terminate.
		int serverRet = 1;
		
		if (enabled) {
			
			CommonProcessExecuter cpExec = this.manager.getCommonProcessExecuter();
			// The start hook runs only while executeCommonProcess is true and the manager has a
			// common-process executer.
			if (executeCommonProcess && cpExec != null) { // 追加の共通処理を実行
				//ステータスをクリア
				cpExec.clearStatus();
				//追加の共通処理
				cpExec.commonProcessOnTransactionStart(this);
				// サーバトランの実行をスキップする場合
				if (cpExec.isSkipServerTransaction()) {
					// A skip requested by the start hook returns the hook's status at once; this
					// path bypasses both tran.run and tran.terminate.
					return cpExec.getCommonProcessStatus();
				} 
			}

			try {
				// The finally block makes the end hook run even when run throws; in that case it
				// receives serverRet still at 1, and the exception propagates afterwards without
				// reaching terminate.
				serverRet = tran.run(this);
			} finally {
				if (executeCommonProcess && cpExec != null) { // 追加の共通処理を実行
					//ステータスをクリア
					cpExec.clearStatus();
					//追加の共通処理
					this.manager.getCommonProcessExecuter().
												commonProcessOnTransactionEnd(this, serverRet);
					//共通処理のステータスに置き換える場合	
					if (cpExec.getCommonProcessStatus() != 0) {
						// A non-zero status from the end hook replaces the server's result; 0
						// keeps the server's result.
						serverRet = cpExec.getCommonProcessStatus();
					} 
				}
			}
		}

		// サーバ側処理終了
		tran.terminate();
		return serverRet;
	}


	/*!	@brief トランザクション名を取得	*/
	public String getTranName() {
		return this.stranName;
	}
	 

	/*!	@brief サーバサブ名を取得	*/
	public String getServerSubName() {
		return this.ssubName;
	}


	/*!	@brief デバッグログへの出力用のコントロール記録文字列を出力	*/
	public String exportControlRecordForTrace() {
		return
			HTMLGatewayLibrary.exportControlValueForTrace(
				this.manager.getControlRecord());
	}

	// 追加の共通処理を実行するかどうか
	private boolean executeCommonProcess = true;

	/**
	 * executeCommonProcess を取得します。
	 * 
	 * @return executeCommonProcess
	 */
	public boolean isExecuteCommonProcess() {
		return executeCommonProcess;
	}

	/**
	 * executeCommonProcess を設定します。
	 * 
	 * @param executeCommonProcess 追加の共通処理を実行するかどうか
	 */
	public void setExecuteCommonProcess(boolean executeCommonProcess) {
		// Setting false turns off both the start hook and the end hook in execute.
		this.executeCommonProcess = executeCommonProcess;
	}



}
