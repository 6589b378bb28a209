/*
 * Per-request holder for the HTMLGateway servlet. initialize binds the request, response, servlet
 * config and trace log, and takes the settings from the static HTMLGateway.conf. The processing
 * stages then attach their Execution, ItemManager, WedgeDataManager, RepositoryFileReader and
 * server main thread through setters, so each stage can reach the others through this object.
 * getControlRecord turns the item manager's control values into a ControlRecord, and profileLog
 * stamps profile lines with the client, frame and execution names. terminate releases everything
 * the holder owns and must be called last.
 */
package jp.ne.melrodex.wedge.run.servlet.htmlgateway;

import javax.servlet.ServletConfig;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataManager;
import jp.ne.melrodex.wedge.run.common.library.XI_ServerMain;
import jp.ne.melrodex.wedge.run.common.optionaldata.OptionalDataMap;
import jp.ne.melrodex.wedge.run.data.ControlRecord;
import jp.ne.melrodex.wedge.run.interfaces.ControlRecordInterface;
import jp.ne.melrodex.wedge.run.interfaces.EngineManagerInterface;
import jp.ne.melrodex.wedge.run.library.ServletTransaction;
import jp.ne.melrodex.wedge.run.library.WedgeLog2;

/******************************************************/
// HTMLGateway内グローバル管理クラス
// 
/******************************************************/
public class HTMLGatewayManager implements EngineManagerInterface {

	/** オプショナルデータ */
	private OptionalDataMap optionalDataMap = new OptionalDataMap();

	/** この要求の共通処理の実行クラス（interface/commonprocess。なければ null） */
	private CommonProcessExecuter commonProcessExecuter = null;

	public OptionalDataMap getOptionalDataMap() {
		return optionalDataMap;
	}

	public void setCommonProcessExecuter(CommonProcessExecuter commonProcessExecuter) {
		this.commonProcessExecuter = commonProcessExecuter;
	}

	public CommonProcessExecuter getCommonProcessExecuter() {
		return commonProcessExecuter;
	}

	public String getFrameName() {
		return frameName;
	}

	public String getExeName() {
		return exeName;
	}

	/**
	 * 項目マネージャの制御レコード（XM_ControlRecord の並び）を ControlRecord にしてかえす
	 */
	public ControlRecord getControlRecord() {
		ControlRecord controlRecord = new ControlRecord();
		// The itemManager check sits in the loop condition, so with no item manager the loop never
		// runs and an empty ControlRecord is returned. Otherwise slot i of CONTROL_INDEX receives
		// itemManager.getControlValue(i).
		for (int i = 0; itemManager != null && i < ServletTransaction.CONTROL_INDEX.length; i++) {
			ServletTransaction.setControlValue(controlRecord, i, itemManager.getControlValue(i));
		}
		return controlRecord;
	}

	public ControlRecordInterface getControlRecordIf() {
		// Builds a fresh ControlRecord on every call.
		return getControlRecord();
	}

	// インスタンス変数
	private HttpServletRequest request = null;
	private HttpServletResponse response = null;
	private HTMLGatewayTraceLog traceLog = null;
	private WedgeLog2 wedgeLog = null;
	private HTMLGatewayConf conf = null;
	private Execution execution = null;
	private ItemManager itemManager = null;
	private WedgeDataManager wedgeDataManager = null;
	private RepositoryFileReader reader = null;
	
	private boolean exclusiveFlag = false;
	
	private ServletConfig servletConfig = null;
	private boolean noResponseFlag = false;

	/** 実行フレーム名称 */
	private String frameName = null;
	/** 実行処理名称 */
	private String exeName = null;
	/** クライアント情報 */
	private String ip = null;
	
	/**
	 * 実行フレーム名称の設定
	 */
	public void setFrameName(String frameName){
		this.frameName = frameName;
	}
	
	/**
	 * 実行処理名称の設定
	 */
	public void setExeName(String exeName){
		this.exeName = exeName;
	}
	
	/**
	 * クライアント情報の設定
	 */
	public void setIP(String ip){
		this.ip = ip;
	}
	
	/**
	 * プロファイルログ出力
	 * @param message
	 */
	public void profileLog(String message)
	{
		// Requires initialize to have run, since conf and wedgeLog are set there; after terminate
		// both are null again.
		if(conf.getProfileLogMode())
		{
			// The line reads (ip) frame@exe -  message, with two spaces before the message. Names
			// that were never set print as null.
			wedgeLog.profileLog( "(" + ip + ") " + frameName + "@" + exeName + " - " + " " + message );
		}
		
	}
	
	/**
	 * 初期化の処理を行う
	 * @param request
	 * @param response
	 * @param servletConfig
	 * @param traceLog
	 */
	public void initialize(HttpServletRequest request ,
	                       HttpServletResponse response,
	                       ServletConfig servletConfig,
	                       HTMLGatewayTraceLog traceLog){
		this.request = request;
		this.response = response;
		this.servletConfig = servletConfig;
		this.traceLog = traceLog;
		// traceLog must be non-null here; wedgeLog is taken from it rather than passed in
		// separately.
		this.wedgeLog = traceLog.getWedgeLog();
		// The settings come from the static HTMLGateway.conf, so every request shares the same
		// configuration object.
		this.conf = HTMLGateway.conf;
	}

	/**
	 * HttpServletRequestを返す
	 * @return request
	 */
	public HttpServletRequest getRequest(){
		return request;
	}
	
	/**
	 * HttpServletResponseを返す
	 * @return response
	 */
	public HttpServletResponse getResponse(){
		return response;
	}
	
	/**
	 * HTMLGatewayTraceLogを返す
	 * @return traceLog
	 */
	public HTMLGatewayTraceLog getTraceLog(){
		return traceLog;
	}
	
	/**
	 * WedgeLogを返す
	 * @return wedgeLog
	 */
	public WedgeLog2 getWedgeLog(){
		return wedgeLog;
	}
	
	/**
	 * HTMLGatewayConfを返す
	 * @return conf
	 */
	public HTMLGatewayConf getConf(){
		return conf;	
	}
	
	/**
	 * Executionを返す
	 * @return execution
	 */
	public Execution getExecution(){
		return execution;
	}
	
	/**
	 * ItemManagerを返す
	 * @return itemManager
	 */
	public ItemManager getItemManager(){
		return itemManager;
	}
	
	/**
	 * RepositoryFileReaderを返す
	 * @return reader
	 */
	public RepositoryFileReader getReader(){
		return reader;
	}
    
    /**
     * 排他モードか否かを返す
     * @return boolean
     */
    public boolean isExclusive () {
        return exclusiveFlag;
    }

	/**
	 * ServletConfigを返す
	 */
	public ServletConfig getServletConfig(){
		return servletConfig;
	}
	
	/**
	 * ノーレスポンスフラグを返す
	 */
	public boolean getNoResponseFlag(){
		return noResponseFlag;
	}

	// セットメソッド
	/**
	 * Executionのセッタ
	 * @param execution
	 */
	public void setExecution(Execution execution){
		 this.execution = execution;
	}
	
	/**
	 * ItemManagerのセッタ
	 * @param itemManager
	 */
	public void setItemManager(ItemManager itemManager){
		 this.itemManager = itemManager;
	}
	
	/**
	 * WedgeDataManagerのセッタ
	 * @param wdManager
	 */
    public void setFrameDataManager (WedgeDataManager wdManager) {
        this.wedgeDataManager = wdManager;
    }
	/**
	 * RepositoryFileReaderのセッタ
	 * @param reader
	 */
	public void setReader(RepositoryFileReader reader){
		 this.reader = reader;
	}

    /**
     * exclusiveのセッタ
     * @param exclusiveFlag
     */
    public void setExclusive(boolean exclusiveFlag) {
        this.exclusiveFlag = exclusiveFlag; 
    }

	/**
	 * ノーレスポンスフラグを設定する
	 * @param flag
	 */
	public void setNoResponseFlag(boolean  flag){
		 this.noResponseFlag = flag;
	}

	/**
	 * クラス内インスタンスをnullにする。またクラスリソースの解放処理を呼ぶ。
	 */
	public void terminate() {
		// Each owned component is terminated before its reference is dropped. Terminating traceLog
		// also empties its sub-trace Vector.
		if (execution != null) {
			execution.terminate();
			execution = null;
		}
		if (itemManager != null) {
			itemManager.terminate();
			itemManager = null;
		}
		if (traceLog != null) {
			traceLog.terminate();
			traceLog = null;
		}
		if(wedgeDataManager != null){
			wedgeDataManager.Terminate();
			wedgeDataManager = null;
		}
		if(reader != null){
			reader.terminate();
			reader = null;
		}
		
		// nullを設定
		request = null;
		response = null;
		wedgeLog = null;
		this.conf = null;
		// apServerMain is only dereferenced here; no shutdown call is made on it.
		apServerMain = null;
	}
	
	/** AP起動用のメインスレッドオブジェクト */
	private XI_ServerMain apServerMain = null;
	/**
	 * APの起動に使用するサーバ起動用メインスレッドを設定する
	 * @param apServerMain
	 */
	public void setApServerMain(XI_ServerMain apServerMain) {
		this.apServerMain = apServerMain;
	}
	/**
	 * APの起動に使用するサーバ起動用メインスレッドを取得する
	 */
	public XI_ServerMain getApServerMain() {
		return apServerMain;
	}
}
