/*
 * Holds the client-wide runtime state for the frame runner as one lazily created instance:
 * configuration flags, the per-frame Manager objects keyed by program name, the ControlRecord with
 * local host details, objects shared between frames, and error-check state. initialize must run
 * after getInstance and before preLoadFrame, because initialize sets the WedgeMain reference, the
 * mode flags, the DesktopTransaction and the UserConstant. addManager registers the Manager
 * objects that preLoadFrame and frame loading fill. terminate closes and releases every registered
 * manager, drops the instance and may end the JVM. Logging and status helpers forward to the
 * WriteLog, RunClientConf and WedgeMain singletons.
 */
package jp.ne.melrodex.wedge.run.client.control;

import java.awt.KeyEventPostProcessor;
import java.awt.KeyboardFocusManager;
import java.awt.event.KeyEvent;
import java.net.InetAddress;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;
import java.util.logging.Level;

import jp.ne.melrodex.wedge.common.library.HashVector;
import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.run.client.component.ComponentConstant;
import jp.ne.melrodex.wedge.run.client.control.log.ClientErrorLogRecord;
import jp.ne.melrodex.wedge.run.client.event.FrameRunnerInterface;
import jp.ne.melrodex.wedge.run.client.event.TraceLogDialogInterface;
import jp.ne.melrodex.wedge.run.client.executer.FrameExecuter;
import jp.ne.melrodex.wedge.run.client.library.DialogLibrary;
import jp.ne.melrodex.wedge.run.client.main.Desktop;
import jp.ne.melrodex.wedge.run.client.main.LogDialog;
import jp.ne.melrodex.wedge.run.client.main.RunClientConf;
import jp.ne.melrodex.wedge.run.client.main.WedgeMain;
import jp.ne.melrodex.wedge.run.client.repository.DesktopTransaction;
import jp.ne.melrodex.wedge.run.common.optionaldata.OptionalDataMap;
import jp.ne.melrodex.wedge.run.data.ControlRecord;
import jp.ne.melrodex.wedge.run.library.UserConstant;

/**
 * フレームの入出力の共通操作、他フレーム、サーバを含む処理の制御等を行う
 */
public final class Managers {

	/**
	 * Public string values for a server mode setting.
	 */
	public static final String SERVER_MODE_ON = "ON";
	public static final String SERVER_MODE_OFF = "OFF";
	
	// 詳細なデバッグ情報を出力するか否か
	public static boolean IS_DETAIL_DEBUG = false;
	
	// 実行モードがrunの時 true
	public static boolean IS_RUN = false;
	
	/**
	 * Set in initialize to the RunClientConf singleton; getConfig() reads the singleton directly
	 * instead of this field.
	 */
	public static RunClientConf config = null;

	public static WriteLog log = null;

	// メインとなるフレームやクライアント側の定義ファイルなど
	private WedgeMain wedgemain = null;

	// 呼び出し者を格納
	private FrameRunnerInterface mainDesktop = null;

	/**
	 * Keyed by program name and also indexable by position; addManager appends, while
	 * getManager(int) and terminate walk the managers in insertion order.
	 */
	private HashVector managers = null;

	/* 初期化に関する値を保持するフィールド */
	private boolean trace = true;
	/**
	 * Starts true; setMode clears it in run mode unless debugInfo says "true". addManager copies
	 * the value into each Manager, so a later change does not reach managers already created.
	 */
	private boolean isDebugInfo = true;

	/** サーバーリビジョンの判定を行うか否か */
	private boolean isCheckServerRevision = true;

	// PreLoadFrame用
	private Vector preLoadFrame = null;
	// 現在のロードしているフレーム名
	private String nowLoadFrame = "";
	// 開始フレーム名
	private String startFrame = "";

	// フレームのトランザクション情報
	private DesktopTransaction desktopTransaction = null;

	// 自身のクライアント情報を保持
	private ControlRecord controlRecord = null;
	
	// 終了元のカウント・・・二重でのSystemExitを回避する為
	private int terminateCount = 0; 
	
	/** コンバート処理等でフレーム間で共通に扱うオブジェクト */
	private Hashtable userObjects = null;
	
	/**
	 * These three check fields change only through their accessors; checkErrorIndex starts at -1.
	 */
	private boolean isCheckError = false;
	private boolean isCheckExecute = true;
	// チェック中のindex
	private int checkErrorIndex = -1;
	// JVMの終了中か否かのフラグ
	private boolean isSystemExit = false;

	// フレームキャスト時の項目の値が注目中のフレームで
	// 値が変わった場合trueとなる
	private boolean isValueChanged = true;

	// 項目一覧ダイアログ等をキー操作で表示するためのキーイベント処理
	private KeyEventPostProcessor itemDialogProcessor = null;
	
	// 定数
	private UserConstant userConstant = null;
	
	/**
	 * Created on the first getInstance call; terminate sets it back to null so the next
	 * getInstance builds a fresh object.
	 */
	private static Managers myInstance;
	/**
	 * Registered through setTraceLogDialog; while it is null, showTraceLogDialog does nothing.
	 */
	private TraceLogDialogInterface dialog ;
	
	/**
	 * Managers のインスタンスを返します。
	 * @return Managers Managers のインスタンス
	 */
	public static Managers getInstance(){
		if(myInstance == null){
			myInstance = new Managers();
		}
		return myInstance;
	}

	/**
	 * コンストラクタ
	 */
	private Managers() {
		managers = new HashVector();
		controlRecord = new ControlRecord();
		preLoadFrame = new Vector();
		userObjects = new Hashtable();
		// optionalDataMap is declared near the end of the class, but its null initializer runs
		// before the constructor body, so this assignment is the value that stays.
		optionalDataMap = new OptionalDataMap();
	}

	/**
	 * フレームの共通操作などの初期化を
	 * @param WedgeMain wedgemain     
	 * @return          なし
	 * @throws Throwable
	 */
	public void initialize(WedgeMain wedgemain) throws Throwable {
		
		// Stored first because showDocument and getWedgeMain depend on it; it stays null until
		// this call.
		this.wedgemain = wedgemain;
		log = WriteLog.getInstance();
		config = RunClientConf.getInstance();

		RunClientConf runclientconf =
				RunClientConf.getInstance();
		IS_DETAIL_DEBUG = runclientconf.getDetailDebugInfo();
		
		// 情報保持用のオブジェクトを指定した値から生成
		createControlRecord();

		// モードの設定
		setMode();

		// フレームトランザクションの初期化
		desktopTransaction =
				new DesktopTransaction(runclientconf, WedgeMain.isZippedXML());
		// JDK1.4用の設定 以下のカレントコンポーネントの設定
		setFocusManager14();

			// キーワードDialogの追加
		if(!IS_RUN || (runclientconf.getDebugInfo() != null
				&& runclientconf.getDebugInfo().toLowerCase().equals("true"))){
			// Installed when the mode is not "run", or when debugInfo equals "true" ignoring case.
			// For example, mode "run" with debugInfo "TRUE" still installs it. The processor is
			// registered on the global KeyboardFocusManager, and terminate removes it.
			itemDialogProcessor = new MyKeyEventProcessor();
			KeyboardFocusManager.getCurrentKeyboardFocusManager()
			.addKeyEventPostProcessor(itemDialogProcessor);
		}
		// Always created, but constants are loaded only when a non-empty file name is configured.
		userConstant = new UserConstant(RunClientConf.getInstance(), WriteLog.getInstance());
		String userConstantFileName = RunClientConf.getInstance().getUserConstantFileName();
		String configFileName = getConfig().getConfigFileName();
		if(userConstantFileName != null
			&& userConstantFileName.length() > 0){
			// For example, the name "const.xml" with a config file "resource:conf.xml" loads
			// "resource:/const.xml". A name that contains "://" or already starts with "resource:"
			// is passed unchanged.
			if(userConstantFileName.indexOf("://") == -1
				&& !userConstantFileName.startsWith("resource:")
				&& configFileName != null
				&& configFileName.startsWith("resource:")){
				// 設定ファイルがリソースの場合は定数ファイルもリソースとして読み込む
				String s = "resource:/" + userConstantFileName;
				// The second argument is true when running as an applet or under JWS.
				userConstant.getUserConstants(s,
					(isApplet()||isJWS()));
			}else{
				userConstant.getUserConstants(userConstantFileName,
					(isApplet()||isJWS()));
			}
		}
	}
	/**
	 * 【内部Class】
	 * clientdesktopでShowItemDialogを呼び出す場合
	 * に使います。
	 */
	class MyKeyEventProcessor implements KeyEventPostProcessor{
		/**
		 * Modifiers are compared for exact equality, so an extra held modifier key prevents a
		 * match, and only KEY_PRESSED triggers. The first three matches return true, which tells
		 * AWT the event is consumed.
		 */
		public boolean postProcessKeyEvent(KeyEvent e) {
			if(e.getModifiers() == getConfig().getShowItemListMask() &&
					e.getKeyCode() == getConfig().getShowItemListKey() &&
					e.getID() == KeyEvent.KEY_PRESSED ){
				DialogLibrary.showItemDialog(e.getSource());
				return true;
			}
			if(e.getModifiers() == getConfig().getShowUserObjectMask() &&
					e.getKeyCode() == getConfig().getShowUserObjectKey()  &&
					e.getID() == KeyEvent.KEY_PRESSED ){
				DialogLibrary.showUserObjectDialog(e.getSource());
				return true;
			}
			if(e.getModifiers() == getConfig().getShowContolRecordMask() &&
					e.getKeyCode() == getConfig().getShowContolRecordKey()  &&
					e.getID() == KeyEvent.KEY_PRESSED ){
				DialogLibrary.showControlDialog(e.getSource());
				return true;
			}
			// These two branches open their dialogs but still fall through to return false, so
			// other processors also see the event.
			if(e.getModifiers() == getConfig().getShowTraceLogMask() &&
					e.getKeyCode() == getConfig().getShowTraceLogKey() &&
					e.getID() == KeyEvent.KEY_PRESSED ){
				showTraceLogDialog();
			}else if(e.getModifiers() == getConfig().getShowOptionalDataMask() &&
					 e.getKeyCode() == getConfig().getShowOptionalDataKey() &&
					 e.getID() == KeyEvent.KEY_PRESSED ){
				DialogLibrary.showOptionalDataDialog(e.getSource());
			}
			return false;
		}
	}
	
	/**
	 * システムログのダイアログを表示する
	 * メインメニューのログダイアログを使用す
	 * コンポーネントからの表示する場合に使用する
	 */
	public void showTraceLogDialog(){
		if(dialog != null){
			// エラー・メッセージは現状を保持させている為
			// ここでは非表示・表示の切り替えを行う
			// 表示時の位置は現状保持
			dialog.setVisible(true);
		}
	}
	
	public void setTraceLogDialog(TraceLogDialogInterface dlg){
		// Disposes any previous dialog before storing the new one. Passing the dialog already held
		// disposes it and then keeps that same reference.
		if(dialog != null){
			dialog.dispose();
			dialog = null;
		}
		dialog = dlg;
	}
	
	/**
	 * システムログのダイアログを返す
	 */
	public TraceLogDialogInterface getTraceLogDialog(){
		return dialog;
	}
	/**
	 * 起動時のモードの判別を行う
	 * @param   なし
	 * @return  なし
	 */
	public void setMode() {

		RunClientConf conf =
				RunClientConf.getInstance();
		// Compared case-insensitively, so "RUN" also sets IS_RUN and turns trace off. IS_RUN is
		// static, and nothing here sets it back to false.
		if (conf.getExecuteMode().toLowerCase().equals("run")) {
				IS_RUN = true;
			trace = false;
		}
		if (!trace) {
			isDebugInfo = false;
		}

		// An explicit "true" or "false" overrides the mode default, and other values leave it. For
		// example, mode "run" with debugInfo "true" ends with trace false and isDebugInfo true.
		String debugInfo = conf.getDebugInfo();
		if (debugInfo != null) {
			if (debugInfo.toLowerCase().equals("false")) {
				isDebugInfo = false;
			}else if(debugInfo.toLowerCase().equals("true")){
				isDebugInfo = true;
			}
		}
	}

	/**
	 * 情報保持用のオブジェクトを新たに作成しその値の格納を行う
	 * @param   なし
	 * @return  なし
	 */
	public void createControlRecord() {
		InetAddress i;
		try {
			// On UnknownHostException the record keeps its earlier client id and address.
			i = InetAddress.getLocalHost();
			controlRecord.setClientId(i.getHostName());
			controlRecord.setIpAddress_P(i.getHostAddress());
		} catch (UnknownHostException e) {}
	}

	/**
	 * 1.4で使用可能なkeyboradFocusMangagerの設定
	 * @param   なし
	 * @return  なし
	 */
	public void setFocusManager14() {
		// Failures are printed and swallowed so initialize continues without the focus settings.
		try {
			ComponentConstant.setKeyboradFocusManager(
					RunClientConf.
							getInstance().
							getKeyboardFocusManager());
			ComponentConstant.setFocusTraversalPolicy(
					RunClientConf.
					getInstance().getKeyboardFocusPolicy());
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * 事前ロード対象のフレームを読み込む
	 * @throws Exception
	 */
	public void preLoadFrame() throws Exception{
		// Preloading happens only when trace is off, that is in run mode. Configured names are
		// appended to preLoadFrame, which may already hold names added through getPreloadFrame().
		// Names that already have a Manager are skipped, so a duplicate loads once. The config
		// list is cleared afterwards in every mode, so a second call finds no configured names.
		if (!trace) {
			String[] pls = getConfig().getPreloadFrame();
			if (pls != null) {
				for (int i = 0; i < pls.length; i++)
					preLoadFrame.add(pls[i]);
			}
			for (Iterator e = preLoadFrame.iterator(); e.hasNext(); ) {
				String framename = e.next().toString();
				if (getManager(framename) == null) {
					Manager manager = addManager(framename);
					getLog().writeError(
						Level.FINE,
						"EXI0002",
						new Object[]{framename},
						5);
					// Passes whatever frame runner is set at this moment, so setFrameRunner or
					// setDeskTop is meant to come first.
					FrameExecuter.loadRepository(mainDesktop, framename, framename, manager, this);
				}
			}
		}
		/** 自プロパティからは消しておく */
		getConfig().clearPreloadFrame();
	}

	/**
	 * メインのデスクトップを設定
	 * @param Desktop mainDesktop
	 * @return ない
	 */
	public void setDeskTop(Desktop mainDesktop) {
		// Both setters store into the same field; getDesktop returns it only when it is a Desktop.
		this.mainDesktop = mainDesktop;
	}

	/**
	 * メインのデスクトップの設定
	 * @param FrameRunnerInterface mainDesktop
	 * @return ない
	 */
	public void setFrameRunner(FrameRunnerInterface mainDesktop) {
		this.mainDesktop = mainDesktop;
	}
	public FrameRunnerInterface getFrameRunner(){
		return mainDesktop;
	}

	/**
	 * クライアントの終了を行う
	 * @param   boolean isExit
	 * @return  なし
	 */
	public void terminate(boolean isExit){
		// The exit flag is set before the reentrancy check, so a nested call still marks a JVM
		// exit.
		if(isExit){
			isSystemExit(true);
		}
		terminateCount++;
		// Guards against nested calls. For example, if closing a frame below calls terminate(true)
		// again, the count becomes 2 and that call returns at once. The finally block resets the
		// count to 0 so a later, separate call runs fully.
		if (terminateCount > 1) {
			return;
		}
		if(isExit){
			getLog()
				.write(
					Level.INFO,
					WedgeMessage.getRunClientMessage("SYSTEM_EXIT"));
		}else{
			getLog()
				.write(
					Level.INFO,
					WedgeMessage.getRunClientMessage("SYSTEM_QUIT"));
		}

		try {
		
			// アプリケーションの時の独自設定
			KeyboardFocusManager
					.getCurrentKeyboardFocusManager()
					.removeKeyEventPostProcessor(itemDialogProcessor);
		
			Manager mgr;
			// Walks the managers in order. It closes showing frames with the same isExit flag,
			// then terminates each manager and its frame transaction. Managers stay in the list.
			for(int i = 0;i < managers.size();i++){
				mgr = (Manager)managers.get(i);
				if(mgr.getFrame() != null &&
						mgr.getFrame().isShowing()){
					mgr.getFrame().processWindowEvent_Closing(isExit);
				}
				mgr.terminate();
				if (mgr.frameTransaction != null) {
					mgr.frameTransaction.terminate();
					mgr.frameTransaction = null;
				}
				mgr = null;
			}
			// The frame runner is terminated only after all frame managers.
			if(mainDesktop != null){
				mainDesktop.terminate();
				mainDesktop = null;
			}
			if (preLoadFrame != null) {
				preLoadFrame.clear();
				preLoadFrame = null;
			}
			nowLoadFrame = null;
			startFrame = null;
			desktopTransaction = null;
			if (userObjects != null) {
				userObjects.clear();
				userObjects = null;
			}
			if(controlRecord != null){
				controlRecord.terminate();
				controlRecord = null;
			}
			optionalDataMap = null;
			
			// Clears the singleton; this object is left with most references null, so later calls
			// on it can meet null fields.
			myInstance = null;

			// The log is closed before any System.exit call.
			getLog().terminate();

			// Only an application or JWS client whose config allows it ends the JVM; an applet
			// never does here. System.exit does not return, so the finally block does not run in
			// that case.
			if(isApplication() || isJWS()){
				if(getConfig().isVmSystemExit()){
					System.exit(0);
				}
			}
		}catch(Throwable e){
			e.printStackTrace();
		}finally{

			// Runs after normal completion or a caught Throwable, restoring the count and exit
			// flag for a later terminate.
			wedgemain = null;
			// 初期値に戻す
			terminateCount = 0;
			isSystemExit(false);
		}
	}

	/**
	 * Managerを作成し見える場所に設定する
	 * @param    Sring programmanesの名前
	 * @return   Mangerインスタンス
	 */
	public Manager addManager(String programname) {
		// Each new Manager receives a back reference to this object, its program name, a copy of
		// the current debug flag and the configured execute type.
		Manager manager = new Manager();
		managers.add(programname, manager);
		manager.setManagers(this);
		manager.setProgramName(programname);
		manager.isShowDebugInfo(isDebugInfo);
		manager.setEventType(RunClientConf.getInstance().getExecuteType());
		return manager;
	}

	/**
	 * Managerの削除
	 * @param    String programnameの名前
	 * @return   なし
	 */
	public void removeManager(String programname) {
		managers.remove(programname);
	}

	/**
	 * Managaerの削除
	 * @param    Manaer　manager
	 * @return   なし
	 */
	public void removeManager(Manager manager) {
		managers.remove(manager);
	}

	/**
	 * マネージャーの取得
	 * @param   String programnameの名前
	 * @return  Managerのインスタンス
	 */
	public Manager getManager(String programname) {
		// preLoadFrame treats a null result as meaning no manager is registered under that name
		// yet.
		return (Manager)managers.get(programname);
	}

	/**
	 * マネージャーの取得
	 * @param   int 序数
	 * @return  Managerのインスタンス
	 */
	public Manager getManager(int i) {
		return (Manager)managers.get(i);
	}

	/**
	 * managerの返却　内部参照用
	 * @return     Vector　managers
	 */
	public Vector getManager() {
		// Returns the live collection itself, so callers see and change the registered managers
		// directly.
		return managers;
	}

	/**
	 * 開発者用のエラーの設定
	 * @param	String programname
	 * @param	int objecttype
	 * @param	String classname
	 * @param	String physicname
	 * @param	String causemessage
	 * @param	String causeclassname
	 * @param	Throwable cause
	 * @return　なし
	 */
	public void setError(String programname,
		int objecttype,
		String classname,
		String physicname,
		String causemessage ,
		String causeclassname,
		Throwable cause) {
		getLog().write(
			programname,
			objecttype,
			classname,
			physicname,
			causemessage,
			causeclassname,
			cause);
	}

	/**
	 * エラーの設定（WARNINGレベルで出力）
	 * @param    String level メッセージ
	 * @param    Throwable cause
	 * @return   なし
	 */
	public void setError(String level, Throwable cause) {
		// The parameter named level carries the message text, which is logged at WARNING.
		getLog().write(Level.WARNING, level, cause);
	}

	/**
	 * 重大なエラーの設定（WARNINGレベルで出力）
	 * @param    String level メッセージ
	 * @param    int    objecttype
	 * @param    String classname
	 * @param    String physicname
	 * @param    String causemessage
	 * @param    String causeclassname
	 * @param    Throwable cause
	 * @return   なし
	 */
	public void setFatalError(
		String level,
		int objecttype,
		String classname,
		String physicname,
		String causemessage ,
		String causeclassname,
		Throwable cause) {
			// Builds the record at WARNING level with the object type, class name and physical
			// name, and sets the logical name to an empty string.
			ClientErrorLogRecord errorlog = new ClientErrorLogRecord(
				Level.WARNING,
				level, cause);
			errorlog.setObjectType(objecttype);
			errorlog.setClassName(classname);
			errorlog.setPhysicalName(physicname);
			errorlog.setLogicalName("");
			getLog().write(errorlog);
	}

	/**
	 * メッセージの設定
	 * @param    String message
	 * @return   なし
	 */
	public void setMessage(String message) {
		// Both setMessage and setTraceMessage write at FINEST through the WriteLog singleton.
		WriteLog.getInstance().write(Level.FINEST, message);
	}

	/**
	 * ログの書き出し
	 * @param	Level.levelのログレベル
	 * @param    SrtingのlogMessage
	 * @return   なし
	 */
	public void writeLog(Level level, String logMessage) {
		getLog().write(level, logMessage);
	}

	/**
	 * デバッグ用メッセージの設定
	 * @param    String message
	 * @return   なし
	 */
	public void setTraceMessage(String message) {
		WriteLog.getInstance().write(Level.FINEST, message);
	}

	/**
	 * Desktopメッセージの設定
	 * @param    String message
	 * @return   なし
	 */
	public void setDesktopMessage(String message) {
		// Dereferences the frame runner directly, so one must be set first.
		mainDesktop.setMessage(message);
	}

	/**
	 * FrameRunnerがDesktopの場合デスクトップの返却
	 * @param    　なし
	 * @return   Desktopのインスタンス
	 */
	public Desktop getDesktop(){
		// Returns null when no runner is set or the runner is not a Desktop.
		if(mainDesktop instanceof Desktop){
			return (Desktop)mainDesktop;
		}
		return null;
	}

	/**
	 * 情報保持用クラスの参照
	 * @return     ControlRecordの参照
	 */
	public ControlRecord getControlRecord() {
		return controlRecord;
	}

	/**
	 * 内部トランザクション名を入れている
	 */
	public void setTransactionName(String transaction) {
		// These setters write into controlRecord, which terminate sets to null, so they belong
		// before terminate.
		controlRecord.setServerTran(transaction);
	}

	/**
	 * サーバ側のプログラム名の設定
	 *
	 * @param subName サーバ側のプログラム名
	 */

	public void setServerSubName(String subName) {
		controlRecord.setServerSubName(subName);
	}

	/**
	 * トランザクション毎のリビジョンの設定
	 *
	 * @param subRevision トランザクションのリビジョン
	 */
	public void setServerRevision(String subRevision) {
		controlRecord.setServerSubRevision(subRevision);
	}

	/**
	 * WedgeCodebaseの返却
	 *
	 *
	 * @return     WedgeCodeBase
	 */
	public URL getCodeBase() {
		// These status helpers read static state from WedgeMain and do not need initialize.
		return WedgeMain.getWedgeCodeBase();
	}

	public int getStartupMode() {
		return WedgeMain.getStartupMode();
	}

	/**
	 * Appletかどうかの判定
	 * @param    なし
	 * @return   Applet 時 true
	 */
	public boolean isApplet(){
		return WedgeMain.isApplet();
	}
	/**
	 * Apllicationかどうかの判定
	 *
	 * @param    なし
	 * @return   Appliation 時 true
	 */
	public boolean isApplication(){
		return WedgeMain.isApplication();
	}
	
	/**
	 * JwsかどうかのFlagを返す
	 * @param    なし
	 * @return   JWS 時 true
	 */
	public boolean isJWS() {
		return WedgeMain.isJWS();
	}

	/**
	 * 指定したURLのドキュメントを表示する
	 * @param     URL url　表示先
	 * @return   なし
	 */
	public void showDocument(URL url) throws Exception {
		// メインのWedgeMainがある場合のみ表示する
		if
			(getWedgeMain() != null){
			// Does nothing without a WedgeMain, that is before initialize or after terminate.
			getWedgeMain().showDocument(url);
		}
	}
	
	/**
	 * オブジェクト群のセット
	 * @param　Stringのname
	 * @param Object オブジェクト
	 */
	public void putUserObjects(Object name, Object obj) {
		// Hashtable throws NullPointerException for a null name or object. The table is shared by
		// all frames and is set to null by terminate.
		userObjects.put(name,obj);
	}
	/**
	 * オブジェクト群の取得
	 * @param　Stringのname
	 * @return　オブジェクト群
	 */
	public Object getUserObjects(Object name){
		return(userObjects.get(name));
	}
	/**
	 * Hashtable　の返却
	 */
	public Hashtable getUserObjects() {
		// Returns the live table, not a copy.
		return userObjects;
	}
	/**
	 * オブジェクトの削除
	 * @param　Stringのname
	 */
	public Object removeUserObjects(Object name){
		return (userObjects.remove(name));
	}
	public boolean isSystemExit(){
		return isSystemExit;
	}
	
	/**
	 * Private, so only terminate changes this flag.
	 */
	private void isSystemExit(boolean b){
		isSystemExit = b;
	}

	/**
	 * Starts true; only callers change it, through isValueChanged(boolean).
	 */
	public boolean isValueChanged(){
		return isValueChanged;
	}
	public void isValueChanged(boolean b){
		isValueChanged = b;
	}

	public boolean isSelectAllWhenTab(){
		return RunClientConf.getInstance().isSelectAllWhenTab();
	}
	public boolean isSelectAllWhenCheckError(){
		return RunClientConf.getInstance().isSelectAllWhenCheckError();
	}
	public boolean isDialogWhenCheckError(){
		return RunClientConf.getInstance().isDialogWhenCheckError();
	}
	public RunClientConf getConfig(){
		return RunClientConf.getInstance();
	}
	public static WriteLog getLog(){
		return WriteLog.getInstance();
	}
	public UserConstant getUserConstant(){
		return userConstant;
	}
	public WedgeMain getWedgeMain() {
		return wedgemain;
	}

	/**
	 * 独自ログダイアログの生成
	 * @param なし
	 * @return LogDialog
	 */
	public LogDialog createLogDialog(){
		// Creates a new dialog on each call.
		return new LogDialog();
	}

	public boolean isTrace() {
		return trace;
	}
	/**
	 * Live vector; names added here before preLoadFrame() runs are loaded too.
	 */
	public Vector getPreloadFrame() {
		return preLoadFrame;
	}

	public String getStartFrameName() {
		return startFrame;
	}
	public void setStartFrameName(String string) {
		startFrame = string;
	}

	public String getNowLoadFrameName() {
		return nowLoadFrame;
	}
	public void setNowLoadFrameName(String string) {
		nowLoadFrame = string;
	}

	/**
	 * Null before initialize and after terminate.
	 */
	public DesktopTransaction getFrameRunnerTransaction(){
		return desktopTransaction;
	}
	public boolean isCheckError() {
		return isCheckError;
	}
	public void setCheckError(boolean b) {
		isCheckError = b;
	}
	public boolean isCheckExecute() {
		return isCheckExecute;
	}
	public void setCheckExecute(boolean b) {
		isCheckExecute = b;
	}

	public boolean isCheckServerRevision() {
		return isCheckServerRevision;
	}
	public void setCheckServerRevision(boolean b) {
		isCheckServerRevision = b;
	}

	public int getCheckErrorIndex() {
		return checkErrorIndex;
	}

	public void setCheckErrorIndex(int i) {
		checkErrorIndex = i;
	}
	
	/** OPTDATA 関連 */
	private OptionalDataMap optionalDataMap = null;
	/**
	 * Null after terminate.
	 */
	public OptionalDataMap getOptionalDataMap(){
		return optionalDataMap;
	}
}
