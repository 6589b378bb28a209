/*
 * Holds the state for one HTML gateway request and gives the engines a single place to reach it:
 * the HTTP request and response, servlet config, control record, trace log, execution, data items,
 * repository reader and multipart reader. The constructor takes the shared log and configuration
 * from HTMLGateway's static fields. The remaining objects are supplied afterwards through
 * initialize and the setters. Its logging methods stamp each entry with the current control
 * record, or with the frame and execution names. getDataInterface and getDataInterfaceArray read
 * through whatever HdataManager was last set, so setItemManager must come before them.
 */
package jp.ne.melrodex.wedge.run.servlet.htmlgateway;

import java.text.DecimalFormat;
import java.util.Hashtable;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.LogRecord;

import javax.servlet.ServletConfig;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jp.ne.melrodex.wedge.common.library.WedgeLevel;
import jp.ne.melrodex.wedge.run.common.library.XI_ServerMain;
import jp.ne.melrodex.wedge.run.common.optionaldata.OptionalDataMap;
import jp.ne.melrodex.wedge.run.data.ControlRecord;
import jp.ne.melrodex.wedge.run.interfaces.ControlRecordInterface;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;
import jp.ne.melrodex.wedge.run.interfaces.EngineManagerInterface;
import jp.ne.melrodex.wedge.run.library.WedgeLog2;
import jp.ne.melrodex.wedge.run.servlet.htmlgateway.data.HdataManager;
import jp.ne.melrodex.wedge.run.servlet.htmlgateway.execution.Hexecution;
import jp.ne.melrodex.wedge.run.servlet.htmlgateway.multipart.MultipartReader;
import jp.ne.melrodex.wedge.run.servlet.htmlgateway.repository.RepositoryReader;

/**
 * HTMLGatewayのマネージャクラスです。 各エンジンは可能な限りHDataを
 * 経由しない設計になっているます。 そこで、エンジン間の連携をねる ためのクラスです。
 */
public class HTMLGatewayManager implements EngineManagerInterface {

	/**
	 * リクエスト(HTTP)
	 */
	private HttpServletRequest request = null;

	/**
	 * レスポンス(HTTP)
	 */
	private HttpServletResponse response = null;
	
	/**
	 * エラートレース(ログ)
	 */
	private HTMLGatewayTraceLog traceLog = null;
	
	/**
	 * System "wedge.log" 共通ログ
	 */
	private WedgeLog2 wedgeLog = null;
	
	/**
	 * Conf
	 */
	private HTMLGatewayConf conf = null;

	/**
	 * Execution のExecutionを持つ
	 */
	private Hexecution execution = null;

	/**
	 * Frame内の汎用データを保持する
	 */
	private HdataManager itemManager = null;

	/**
	 * Repository 関連
	 */
	private RepositoryReader reader = null;

	/**
	 * マルチパートモードかを示す (true=マルチパートモード)
	 */
	private boolean multipartMode = false;

	/**
	 * マルチパートリーダ
	 */
	private MultipartReader multipartReader = null;

	/**
	 * ServletConfg
	 */
	private ServletConfig servletConfig = null;

	/**
	 * 「レスポンスReq-Resを行わない」フラグ
	 */
	private boolean noResponseFlag = false;

	/**
	 * コントロールレコード
	 */
	private ControlRecord controlRecord = null;

	/**
	 * オプショナルデータ
	*/
	private OptionalDataMap optionalDataMap;

	/**
	 * メモリ情報の出力フォーマット
	 */
	private static final String PRINT_MEMORY_FORMAT = "#,##0";


	/**
	 * Never null: a new, empty map is created in the no-argument constructor, which every
	 * constructor runs, so each manager owns its own map.
	 */
	public OptionalDataMap getOptionalDataMap() {
		return optionalDataMap;
	}

	/**
	 * 情報付加モード
	 */
	private boolean informationAdd = false;
	
	/**
	 * トランザクションエリア.
	 */
	private Hashtable transactionArea = null;
	
	/**
	 * 共通処理実行.
	 */
	private CommonProcessExecuter commonProcessExecuter = null;
	
	
	/**
	 * フレーム名.
	 */
	private String frameName = null;
	
	/**
	 * Execution名.
	 */
	private String exeName = null;
	
	/**
	 * IP.
	 */
	private String ip = null;
	
	
	/**
	 * コンストラクタ.
	 */
	public HTMLGatewayManager() {
		// Reads the static wedgeLog and conf of HTMLGateway, so both must be set before any
		// manager is built; conf is dereferenced at once and a null conf throws here.
		wedgeLog = HTMLGateway.wedgeLog;
		conf = HTMLGateway.conf;

		// Only "true", "show" or "hidden" (case-sensitive) turn information-add mode on; for
		// example "false", "TRUE" or a null setting leave it false.
		if( (conf.informationAddMode != null) && 
			(conf.informationAddMode.equals("true") || conf.informationAddMode.equals("show") ||
			 conf.informationAddMode.equals("hidden") ) ) {
			informationAdd = true;
		} else {
			informationAdd = false;
		}
	
		// A manager built this way has null request, response and servlet config until initialize
		// or the three-argument constructor supplies them.
		optionalDataMap = new OptionalDataMap();
	}

	/**
	 * コンストラクタ.
	 *
	 * @param request リクエスト
	 * @param response レスポンス
	 * @param servletConfig サーブレット設定
	 */
	public HTMLGatewayManager(HttpServletRequest request, HttpServletResponse response, ServletConfig servletConfig) {
		// Runs the no-argument constructor first so the log, conf, information-add flag and
		// optional data map are ready before the HTTP objects are stored.
		this();
		
		this.request = request;
		this.response = response;
		this.servletConfig = servletConfig;
	}


	/**
	 * フレーム名を設定する.
	 *
	 * @param frameName
	 */
	public void setFrameName(String frameName) {
		this.frameName = frameName;
	}
	
	/**
	 * フレーム名を返す.
	 *
	 * @return
	 */
	public String getFrameName() {
		return frameName;
	}
	
	/**
	 * Execution名を設定する.
	 *
	 * @param exeName
	 */
	public void setExeName(String exeName) {
		this.exeName = exeName;
	}
	
	/**
	 * Execution名を返す.
	 *
	 * @return
	 */
	public String getExeName() {
		return exeName;
	}
	
	/**
	 * IPを設定する.
	 *
	 * @param ip
	 */
	public void setIP(String ip) {
		this.ip = ip;
	}
	
	/**
	 * IPを返す.
	 *
	 * @return
	 */
	public String getIP() {
		return ip;
	}
	
	/**
	 * プロファイルログを書き込む.
	 *
	 * @param message
	 */
	public void profileLog(String message) {
		// The message, including the heap probe, is only built when profile logging is on, so
		// calls cost little when it is off.
		if( conf.getProfileLogMode()) {
			wedgeLog.profileLog(getProfileMsg(message));
		}
	}
	
	private String getProfileMsg(String msg) {
		
		StringBuffer buf = new StringBuffer();
		buf.append("|(");
		// String concatenation appends "null" when ip, frameName or exeName has not been set.
		buf.append(ip);
		buf.append(")|");
		buf.append(Thread.currentThread().getName());
		buf.append("|");
		buf.append(frameName);
		buf.append("@");
		buf.append(exeName);
		buf.append(getMemoryInofo());
		buf.append(" - ");
		buf.append(msg);
		
		return buf.toString();
	}
	
	/**
	 * Shared by all managers and created lazily on the first profile message, then reused.
	 */
	private static DecimalFormat decimalFormat = null;

	private String getMemoryInofo() {
		// Both values are sampled from the JVM heap at call time, so free memory is whatever is
		// unused in the heap currently reserved, not the maximum heap.
		long totalMemory = Runtime.getRuntime().totalMemory();
		long freeMemory = Runtime.getRuntime().freeMemory();
		if( decimalFormat == null ) {
			decimalFormat = new DecimalFormat(PRINT_MEMORY_FORMAT);
		}
		
		// The "#,##0" pattern groups thousands with the default locale's separator and drops
		// fractions, e.g. 12345678 becomes "12,345,678" in an English locale.
		return new StringBuffer().append("|[ Free/TotalMemory: ")
								  .append(decimalFormat.format(freeMemory))
								  .append("/")
								  .append(decimalFormat.format(totalMemory))
								  .append("]| ").toString();
	}

	
	/**
	 * HTMLGateway の前処理(initialize的処理)を行います。
	 */
	public void initialize(	HttpServletRequest request, HttpServletResponse response, ServletConfig servletConfig,
							HTMLGatewayTraceLog traceLog, ControlRecord controlRecord) {
		// 変数の設定
		this.request = request;
		// Overwrites any request, response and config given to the constructor; the trace log and
		// control record are otherwise only set through their setters.
		this.response = response;
		this.servletConfig = servletConfig;
		this.traceLog = traceLog;
		// This control record is the one every logFatal to logTrace call attaches, and the one
		// getControlRecordIf returns.
		this.controlRecord = controlRecord;
	}


	/**
	* リクエストを返します。
	*/
	public HttpServletRequest getRequest() {
		return request;
	}


	/**
	* レスポンスを返します。
	*/
	public HttpServletResponse getResponse() {
		return response;
	}


	/**
	* トレースログを返します。
	*/
	public HTMLGatewayTraceLog getTraceLog() {
		return traceLog;
	}

	/**
	 * WedgeLog(wedge.log) を返します。
	 */
	public WedgeLog2 getWedgeLog() {
		return wedgeLog;
	}

	/**
	 * HTMLGatewayConf を返します。
	 */
	public HTMLGatewayConf getConf() {
		return conf;
	}


	/**
	* ExecutionExecution を返します。
	*/
	public Hexecution getExecution() {
		return execution;
	}


	/**
	 * ItemManager を返します。
	 */
	public HdataManager getItemManager() {
		return itemManager;
	}

	/**
	 * Repository関連
	 */
	public RepositoryReader getReader() {
		return reader;
	}

	public boolean isMultipartMode() {
		return multipartMode;
	}

	public MultipartReader getMultipartReader() {
		return multipartReader;
	}
	
	/**
	 * ServletConfig を返します。
	 */
	public ServletConfig getServletConfig() {
		return servletConfig;
	}
	
	/**
	 * NoRespense フラグを返します。
	 */
	public boolean getNoResponseFlag() {
		return noResponseFlag;
	}

	/**
	 * ControlRecord を返します。
	 */
	public ControlRecord getControlRecord() {
		return controlRecord;
	}

	/**
	* Execution を設定します。
	*/
	public void setExecution(Hexecution execution) {
		this.execution = execution;
	}


	/**
	 * ItemManager を設定します。
	 */
	public void setItemManager(HdataManager  itemManager) {
		this.itemManager = itemManager;
	}


	/**
	 * Repository関連
	 */
	public void setReader(RepositoryReader reader) {
		this.reader = reader;
	}


	/**
	 * MultipartModeを設定します。
	 */
	public void setMultipartMode(boolean multipartMode) {
		this.multipartMode = multipartMode;
	}

	/**
	 * マルチパートリーダーを設定します。
	 */
	public void setMultipartReader(MultipartReader multipartReader) {
		this.multipartReader = multipartReader;
	}

	/**
	 * NoRespense フラグを設定します。
	 */
	public void setNoResponseFlag(boolean noResponseFlag) {
		this.noResponseFlag = noResponseFlag;
	}
	
	
	/**
	 * ControlRecord を設定します。
	 */
	public void setControlRecord(ControlRecord controlRecord) {
		this.controlRecord = controlRecord;
	}
	
	
	/**
	 * Stored only for other classes to fetch; nothing in this class reads it.
	 */
	private XI_ServerMain apServerMain = null;
	
    public void setApServerMain(XI_ServerMain apServerMain_) {
		apServerMain = apServerMain_;
    }
      
    public XI_ServerMain getApServerMain() {
		return apServerMain;
    }
	
	/**
	 * エラーログを吐き出す.
	 *
	 * @param msg
	 */
	public void writeErrorLog(String msg) {
		// The frame and execution names are appended after the message so error entries can be
		// traced to their frame; they print as "null" if they were never set.
		wedgeLog.errorLog(msg + ", Frame名 = " + frameName + ", Execution名 = " + exeName);
	}

	/**
	 * エラーログを吐き出す.
	 *
	 * @param msg
	 * @param t
	 */
	public void writeErrorLog(String msg, Throwable t) {
		wedgeLog.errorLog(msg + ", Frame名 = " + frameName + ", Execution名 = " + exeName, t);
	}
	
	
	/**
	 * Information ログを吐き出す.
	 *
	 * @param msg
	 */
	public void writeInformationLog(String msg) {
		wedgeLog.informationLog(msg + ", Frame名 = " + frameName + ", Execution名 = " + exeName);
	}


	/**
	 * 情報付加モードかどうか.
	 *
	 * @return
	 */
	public boolean isInformationAdd() {
		return this.informationAdd;
	}


	/**
	 * 情報付加モードをサットする.
	 *
	 * @param b
	 */
	public void setInformationAdd(boolean b) {
		informationAdd = b;
	}


	/**
	 * Returns the transaction area map as it stands; no code in this class assigns it.
	 */
	public Map getUserArea() {
		return transactionArea;
	}

	/*************************************************************************/
	//ここから EngineManagerInteced実装
	/*************************************************************************/

	/**
	* FATALレベルでログを書き込む.
	*
	* @param pMessage ログに書き込むメッセージ
	*/
	public void logFatal(String pMessage) {
		// Fatal maps to java.util.logging SEVERE, warn to WARNING and info to INFO, and each call
		// passes the current control record with an optional cause.
		wedgeLog.writeLog(pMessage, Level.SEVERE, getControlRecord(), null);
	}

	/**
	* FATALレベルでログを書き込む.
	*
	* @param pMessage ログに書き込むメッセージ
	* @param pCause スローされた例外
	*/
	public void logFatal(String pMessage, Throwable pCause) {
		wedgeLog.writeLog(pMessage, Level.SEVERE, getControlRecord(), pCause);
	}

	/**
	* ERRORレベルでログを書き込む.
	*
	* @param pMessage ログに書き込むメッセージ
	*/
	public void logError(String pMessage) {
		// Error uses the WedgeLevel.ERROR level rather than a java.util.logging constant.
		wedgeLog.writeLog(pMessage, WedgeLevel.ERROR, getControlRecord(), null);
	}

	/**
	* ERRORレベルでログを書き込む.
	*
	* @param pMessage ログに書き込むメッセージ
	* @param pCause スローされた例外
	*/
	public void logError(String pMessage, Throwable pCause) {
		wedgeLog.writeLog(pMessage, WedgeLevel.ERROR, getControlRecord(), pCause);
	}

	/**
	* WARNレベルでログを書き込む.
	*
	* @param pMessage ログに書き込むメッセージ
	*/
	public void logWarn(String pMessage) {
		wedgeLog.writeLog(pMessage, Level.WARNING, getControlRecord(), null);
	}

	/**
	* WARNレベルでログを書き込む.
	*
	* @param pMessage ログに書き込むメッセージ
	* @param pCause スローされた例外
	*/
	public void logWarn(String pMessage, Throwable pCause) {
		wedgeLog.writeLog(pMessage, Level.WARNING, getControlRecord(), pCause);
	}

	/**
	* INFOレベルでログを書き込む.
	*
	* @param pMessage ログに書き込むメッセージ
	*/
	public void logInfo(String pMessage) {
		wedgeLog.writeLog(pMessage, Level.INFO, getControlRecord(), null);
	}

	/**
	* DEBUGレベルでログを書き込む.
	*
	* @param pMessage ログに書き込むメッセージ
	*/
	public void logDebug(String pMessage) {
		// Debug maps to FINE and trace maps to FINEST, so the WedgeLog2 level settings decide
		// whether they appear.
		wedgeLog.writeLog(pMessage, Level.FINE, getControlRecord(), null);
	}	

	/**
	* TRACEレベルでログを書き込む.
	*
	* @param pMessage ログに書き込むメッセージ
	*/
	public void logTrace(String pMessage) {
		wedgeLog.writeLog(pMessage, Level.FINEST, getControlRecord(), null);
	}	

	/**
	 * ログレコードを直接出力する.
	 *
	 * @param pRecord 出力するログレコード
	 */
	public void log(LogRecord pRecord) {
		// The record is passed through unchanged, with no control record added.
		wedgeLog.writeLog(pRecord);
	}

	/**
	* 名前を指定してData(HData)を取得する.
	*
	* @param pName 取得するデータの名前
	* @return 取得したデータ
	*/
	public DataInterface getDataInterface(String pName) {
		// Looks the name up in the current HdataManager; it throws a NullPointerException if
		// setItemManager has not been called.
		return itemManager.getByPName(pName);
	}

	/**
	* 全てのData(HData)の配列を取得する.
	*
	* @return 取得した配列
	*/
	public DataInterface[] getDataInterfaceArray() {
		// The array is sized to the manager's current size, so toArray fills it in place and it
		// holds exactly the items present at the time of the call.
		return (DataInterface[])itemManager.toArray( new DataInterface[itemManager.size()]);
	}

	/**
	* コントロールレコードIFを取得する.
	*
	* @return ControlrecordIFレコード
	*/
	public ControlRecordInterface getControlRecordIf() {
		// Returns the same object as getControlRecord, seen through the interface type that
		// engines use.
		return controlRecord;	
	}

	/*************************************************************************/
	// ここまで EngineManagerInteced実装
	/*************************************************************************/

	
	
	/**
	 * 共通処理実行クラスを返す.
	 *
	 * @return
	 */
	public CommonProcessExecuter getCommonProcessExecuter() {
		return this.commonProcessExecuter;
	}
	
	
	/**
	 * 共通処理実行クラスを設定する.
	 *
	 * @param commonProcessExecuter
	 */
	public void setCommonProcessExecuter(CommonProcessExecuter commonProcessExecuter) {
		this.commonProcessExecuter = commonProcessExecuter;
	}


	/**
	 * トレースログを設定する.
	 *
	 * @param traceLog
	 */
	public void setTraceLog(HTMLGatewayTraceLog traceLog) {
		// Replaces the trace log passed to initialize, so later getTraceLog calls return the new
		// one.
		this.traceLog = traceLog;
	}
}
