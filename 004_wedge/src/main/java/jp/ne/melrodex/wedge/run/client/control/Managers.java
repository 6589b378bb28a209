/*
 * Holds the running client's shared state: the configuration, a registry of per-repository Manager
 * objects keyed by repository name, the trace log buffer that WriteLog appends to, a 39-field
 * control record for the server, the focus manager and many mode flags. The constructor wires
 * these in a fixed order, reading config before anything that depends on it and creating the log
 * before attaching handlers to it. The static myInstance points at the most recently constructed
 * instance. preLoadFrame loads repositories and opens the start frame. terminate closes every
 * registered Manager, releases the shared state and may end the JVM.
 */
package jp.ne.melrodex.wedge.run.client.control;

import java.awt.Font;
import java.net.InetAddress;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.logging.Handler;
import java.util.logging.Level;

import javax.swing.FocusManager;
import javax.swing.JComponent;

import jp.ne.melrodex.wedge.common.library.HashVector;
import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.run.client.dialog.StandardDialog;
import jp.ne.melrodex.wedge.run.common.optionaldata.OptionalDataMap;
import jp.ne.melrodex.wedge.run.client.engine.WedgeFocusManager;
import jp.ne.melrodex.wedge.run.client.executer.FrameExecuter;
import jp.ne.melrodex.wedge.run.client.event.ExecutionHookInterface;
import jp.ne.melrodex.wedge.run.client.event.FrameRunnerInterface;
import jp.ne.melrodex.wedge.run.client.event.TraceLogDialogInterface;
import jp.ne.melrodex.wedge.run.common.optionaldata.OptionalDataMap;
import jp.ne.melrodex.wedge.run.library.HandlerCreater;
import jp.ne.melrodex.wedge.run.client.main.Desktop;
import jp.ne.melrodex.wedge.run.client.main.RunClientConf;
import jp.ne.melrodex.wedge.run.client.main.WedgeMain;
import jp.ne.melrodex.wedge.run.client.repository.DesktopTransaction;
import jp.ne.melrodex.wedge.run.library.UserConstant;

/**
 * クライアント制御を担うクラス
 *
 */
public final class Managers {

    /**
     * サーバモード固定値（ON:デフォルト値）
     */
	public static final String SERVER_MODE_ON = "ON";

    /**
     * サーバモード固定値（OFF:任意）
     */
	public static final String SERVER_MODE_OFF = "OFF";

	/**
	 * クライアントを起動する親となるクラス
	 */
	public WedgeMain wedgemain = null;

	/**
	 * クライアント環境設定
	 */
	public RunClientConf config = null;

	/**
	 * Wedge動作の親となる画面クラス
	 */
	public FrameRunnerInterface mainDesktop = null;

	/**
	 *
	 * クライアントリポジトリ情報を主体に
	 * 管理用クラスマネージャクラスを保持するクラス
	 *
	 */
	public HashVector managers = null;

	/**
	 * エラーメッセージ
	 */
	public StringBuffer error = null;

	/**
	 * トレースモード状態
	 */
	public boolean trace = true;

	/**
	 * 踏み込みリポジトリ再読込フラグ
	 */
	public boolean isReloadRepository = false;

	/**
	 * リポジトリ制御レコード送信時に
	 * サーバ上でのリポジトリリビジョンチェックを行う
	 */
	public boolean isCheckServerRevision = true;

	/**
	 * ヒント表示
	 */
	public boolean isDebugInfo = true;

	/**
	 * プリロード用リポジトリ一覧
	 */
	public Vector preLoadFrame = null;

	/**
	 * 現在読み込み中のリポジトリ名
	 */
	public String nowLoadFrame = "";

	/**
	 * 起動リポジトリ名
	 */
	public String startFrame = "";

	/**
	 * フォーカス移動制御
	 */
	public WedgeFocusManager focusManager;

	/**
	 * エラーダイアログの表示
	 */
	public ErrorHandler errorHandler = new ErrorHandler(this);

	/**
	 * 通信を担うクラス
	 */
	public DesktopTransaction desktopTransaction = null;

	/**
	 * 送信制御レコード
	 */
	public Vector controlRecord = null;

    /**
     * エラー記述用クラス
     */
    public static WriteLog log = null;

	// 詳細なデバッグ情報を出力するか否か
	public static boolean IS_DETAIL_DEBUG = false;

    /**
     * Static, so shared by all instances. It is null until a constructor reaches the WriteLog
     * creation, and again after terminate sets it to null.
     */
    public static WriteLog getLog(){
        return log;
    }

	/**
	 * Guards terminate against re-entry: a call made while one is in progress sees a count above 1
	 * and returns at once. The finally block of terminate resets it to 0.
	 */
	private int terminateCount = 0;

	/**
	 * デフォルトフォント
	 */
	private Font defaultFont = null;

    /**
     * LookAndFeel文字列
     */
	public String lookAndFeel = "javax.swing.plaf.metal.MetalLookAndFeel";

	/**
	 * ユーザ定義用オブジェクト
	 */
	private Hashtable userObjects = null;

	/**
	 * Created in the constructor and set to null by terminate, so this getter returns null
	 * afterwards.
	 */
	private OptionalDataMap optionalDataMap = null;
	public OptionalDataMap getOptionalDataMap(){
		return optionalDataMap;
	}

	/**
	 * システム終了フラグ
	 */
	private boolean isSystemExit = false;

	/**
	 * 値変更フラグ
	 */
	private boolean isValueChanged = true;

	public boolean isCheckError = false;

	public boolean isCheckExecute = true;

	/**
	 * フォーカス取得時の前処理を実行するか
	 */
	public boolean isAfterExecute = true;

	public int checkErrorIndex = -1;

	public String checkErrorMessage = "";

	public JComponent executeObject = null;

	public int executeTiming = 1;

	public Vector executeExecutions = null;

	public int executeIndex = 0;

	public Object executeItem = null;

	// 定数
	private UserConstant userConstant = null;

	/**
	 * Assigned in the constructor and not cleared by terminate, so getInstance keeps returning the
	 * last instance even after it has been shut down.
	 */
	private static Managers myInstance;

	/**
	 * Managers のインスタンスを返します（最後に作られたもの）。
	 * @return Managers Managers のインスタンス
	 */
	public static Managers getInstance(){
		return myInstance;
	}



	/**
	 * コンストラクタ
	 * @param _wedgemain
	 */
	public Managers(WedgeMain _wedgemain) throws Throwable {

		wedgemain = _wedgemain;
		managers = new HashVector();
		error = new StringBuffer();
		controlRecord = new Vector();
		preLoadFrame = new Vector();
		config = wedgemain.getConfig();
		userObjects = new Hashtable();
		optionalDataMap = new OptionalDataMap();
		userConstant = new UserConstant(config, null);
		// myInstance is set before log is created, so for the rest of the constructor
		// WriteLog.getInstance reads the static log, which may still be null.
		myInstance = this;
		IS_DETAIL_DEBUG = config.getDetailDebugInfo();

		// 制御レコードの初期化（39項目）
		for(int i = 0; i < 39; i++){
			controlRecord.add("");
		}

		// 0:ホスト名 1:IPアドレス
		try{
			// If the local host cannot be resolved, positions 0 and 1 keep their empty strings.
			InetAddress inet = InetAddress.getLocalHost();
			controlRecord.setElementAt(inet.getHostName(), 0);
			controlRecord.setElementAt(inet.getHostAddress(), 1);
		}catch(UnknownHostException e){
		}

		// トレースモードの設定
		if(config.getExecuteMode().toLowerCase().equals("run")){
			trace = false;
		}

		// ヒントの表示制御
		if(!trace){
			isDebugInfo = false;
		}
		String debugInfo = config.getDebugInfo();
		if(debugInfo != null){
			if(debugInfo.toLowerCase().equals("false")){
				isDebugInfo = false;
			}else if(debugInfo.toLowerCase().equals("true")){
				isDebugInfo = true;
			}
		}

		// サーバ通信
		desktopTransaction = new DesktopTransaction(config, wedgemain.isZippedXML());

        //エラー出力クラス
        log = new WriteLog(this);
        // 設定のログハンドラ(logger@handler と setting/debug/log/handlers、フォーマッタは logger@formatter)
        // (生成に失敗したハンドラはスタックトレースを出して付けない)
        HandlerCreater handlerCreater = new HandlerCreater();
        // The single named handler is added before the list of handler elements. If creating any
        // handler throws an Exception, its stack trace is printed and no further handlers from
        // this block are attached.
        try{
            if(config.getLogHandlerName() != null && config.getLogHandlerName().length() != 0){
                log.getLogger().addHandler(handlerCreater.createHandler(config.getLogHandlerName(), config.getLogFormatter()));
            }
            Handler[] handlers = handlerCreater.createHandlers(config.getHandlerElements(), config.getLogFormatter());
            for(int i = 0; i < handlers.length; i++){
                log.getLogger().addHandler(handlers[i]);
            }
        }catch(Exception e){
            e.printStackTrace();
        }

		// フォーカスマネージャ
		WedgeFocusManager _focusManager = new WedgeFocusManager(this);
		// A failure to install the focus manager globally is only printed; the instance is still
		// kept and configured below.
		try{
			FocusManager.setCurrentManager(_focusManager);
		}catch(Throwable th){
			th.printStackTrace();
		}
		focusManager = _focusManager;
		_focusManager.setIsEnterLikeTab(config.getIsEnterLikeTab());
		jp.ne.melrodex.wedge.run.client.component.ComponentConstant.setFocusTraversalPolicy(config.getKeyboardFocusPolicy());
	}

	/** システムログ(トレースログ)のダイアログ */
	private TraceLogDialogInterface dialog ;

	/**
	 * ログの出力
	 */
	public void writeLog(Level level, String logMessage) {
		log.getLogger().log(level, logMessage);
	}

	/**
	 * システムログのダイアログを表示する
	 */
	public void showTraceLogDialog(){
		// Does nothing when no dialog has been registered through setTraceLogDialog.
		if(dialog != null){
			// エラー・メッセージは現状を保持させている為
			// ここでは非表示・表示の切り替えを行う
			// 表示時の位置は現状保持
			dialog.setVisible(true);
		}
	}
	
	/**
	 * The previously held dialog is disposed before the new one is stored.
	 */
	public void setTraceLogDialog(TraceLogDialogInterface dlg){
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
	 * Unlike setFrameRunner, this also calls setManagers on the desktop so it can reach back to
	 * this instance.
	 */
	public void setDeskTop(Desktop _desktop){
		mainDesktop = _desktop;
		_desktop.setManagers(this);
	}

	/**
	 * フレームランナー(設定 setting/show/framerunner@class の窓、既定はデスクトップ)
	 */
	public void setFrameRunner(FrameRunnerInterface mainDesktop) {
		this.mainDesktop = mainDesktop;
	}

	public FrameRunnerInterface getFrameRunner(){
		return mainDesktop;
	}

	/**
	 * リポジトリが持つロジックとコンポーネント情報を事前に取得する
	 *
	 */
	public void preLoadFrame(){

		// Preloading happens only outside trace mode. Configured names are appended to
		// preLoadFrame, and a name that already has a registered Manager is skipped.
		if(!trace){
			String str[] = getConfig().getPreloadFrame();
			if(str != null){
				for(int i = 0; i < str.length; i++){
					preLoadFrame.add(str[i]);
				}
			}
			Iterator it = preLoadFrame.iterator();
			while(it.hasNext()){
				String repName = it.next().toString();
				if(getManager(repName) == null){
					Manager manager = addManager(repName);
					System.out.println("[Information]:Repository Preload ["
									+ repName + "]");
					FrameExecuter.loadRepository(
								mainDesktop, repName, manager, this);
				}
			}
		}
		// The configured preload list is cleared whether or not preloading ran.
		getConfig().clearPreloadFrame();

		// 起動リポジトリ呼び出し
		if(!startFrame.equals("")){
			FrameExecuter.execute(mainDesktop, startFrame, null, null, null);
		}

	}


	/**
	 *
	 * 各リポジトリのクロスリファレンスのもたれ合いを解除し
	 * 各々のリソースを解放する
	 *
	 */
	public void terminate(boolean isExit){

		// The exit flag is recorded before the re-entry check, but the finally block of the call
		// that does the work resets it to false.
		if(isExit){
			isSystemExit(true);
		}

		terminateCount++;
		if(terminateCount > 1){
			return;
		}

		if(isExit){
			System.out.println("[Information]:System Exit");
		}else{
			System.out.println("[Information]:System Quit");
		}

		try{
			// Each registered Manager gets a window-closing call on its frame, when it has one,
			// before its own terminate.
			for(int i = 0; i < managers.size(); i++){
				Manager mgr = (Manager)managers.get(i);
				if(mgr.getFrame() != null){
					mgr.getFrame().processWindowEvent_Closing(isExit);
				}
				mgr.terminate();
				mgr = null;
			}

			// From here the shared references are dropped. log is static, so getLog returns null
			// for every caller afterwards.
			error = null;
			if(mainDesktop != null){
				mainDesktop.setVisible(false);
				mainDesktop.terminate();
				mainDesktop = null;
			}
			if(preLoadFrame != null){
				preLoadFrame.clear();
				preLoadFrame = null;
			}
			nowLoadFrame = null;
			startFrame = null;
			focusManager = null;
			desktopTransaction = null;
			log = null;
			defaultFont = null;
			if(userObjects != null){
				userObjects.clear();
				userObjects = null;
			}
			optionalDataMap = null;
			executeObject = null;
			if(executeExecutions != null){
				executeExecutions.clear();
				executeExecutions = null;
			}
			executeItem = null;

			if(controlRecord != null){
				controlRecord.clear();
				controlRecord = null;
			}
			if(config != null){
				config.terminate();
				config = null;
			}

			// When the client is neither an application nor JWS, the method returns here and the
			// finally block runs. Otherwise System.exit(0) ends the JVM for both quit and exit, so
			// the finally block does not run in that case.
			if(!isApplication() && !isJWS()){
				return;
			}

			System.exit(0);

		}catch(Throwable th){
			th.printStackTrace();
		}finally{
			wedgemain = null;
			terminateCount = 0;
			isSystemExit(false);
		}
	}


	/**
	 * リポジトリのクロスリファレンスを解除する為のマネージャを格納する
	 *
	 * @param _repName
	 */
	public Manager addManager(String _repName){

		// The Manager is registered under the repository name before it is configured. It copies
		// the current isDebugInfo value, so later changes to that flag do not reach it.
		Manager tmpproc = new Manager();
		managers.add(_repName, tmpproc);
		tmpproc.setManagers(this);
		tmpproc.programName = _repName;
		tmpproc.isShowDebugInfo = isDebugInfo;
		// 設定 setting/event/hook/execute@class のフックを画面ごとに付ける
		List hookers = config.getExecutionHookClass();
		for(int i = 0; hookers != null && i < hookers.size(); i++){
			try{
				// Each configured hook class is looked up by name and created through its
				// no-argument constructor. A class whose lookup, construction or cast throws an
				// Exception is logged as CLE0001 with type EXECUTE and skipped, and the remaining
				// hooks are still added.
				tmpproc.addExecutionHooker((ExecutionHookInterface) Class.forName((String) hookers.get(i)).newInstance());
			}catch(Exception e){
				log.write("CLE0001", WriteLog.TYPE_EXECUTE, (String) hookers.get(i), e);
			}
		}

		return tmpproc;
	}


	/**
	 * リポジトリのクロスリファレンスを解除する為のマネージャを削除する
	 *
	 * @param _repName
	 */
	public void removeManager(String _repName){
		managers.remove(_repName);
	}


	/**
	 * 指定したリポジトリのマネージャを取得する
	 *
	 * @param _repName
	 * @return マネージャ
	 */
	public Manager getManager(String _repName){
		// preLoadFrame treats a null result from this lookup as a repository that is not yet
		// registered.
		return (Manager)managers.get(_repName);
	}

	/**
	 * 指定したリポジトリのマネージャを取得する
	 *
	 * @param idx
	 * @return マネージャ
	 */
	public Manager getManager(int idx){
		return (Manager)managers.get(idx);
	}

	public void setError(String _errCd, int _objType, String _className,
						String _objName, String _objId, String _detail, Throwable _th){

		// Only when a frame runner is present is the error shown in its status and written into
		// the trace log buffer. Without one, only a non-null throwable's stack trace is printed
		// and nothing else is recorded.
		if(mainDesktop != null){
			mainDesktop.setErrorStatus(WedgeMessage.getRunClientMessage("ERROR_OCCURED"));
            log.write(_errCd, _objType, _className, _objName, _objId, _detail, _th);
		}else if(_th != null){
			_th.printStackTrace();
		}
	}


	/**
	 * 致命的なエラー発生
	 */
	public void setFatalError(String _errCd, int _objType, String _className,
						String _objName, String _objId, String _detail, Throwable _th){

		// Builds the dialog text line by line, adding detail, type, class, name and id only when
		// they are non-empty; type 0 or an unknown type maps to an empty name and is left out.
		// Example: code C1, TYPE_ITEM and name x give the error text, then "C1", " TYPE : ITEM"
		// and " NAME : x" on separate lines.
		StringBuffer msg = new StringBuffer();
		msg.append(WedgeMessage.getErrorMessage(_errCd)).append("\n");
		msg.append(_errCd).append("\n");
		if(_detail != null && _detail.length() != 0){
			msg.append(_detail).append("\n");
		}
		if(WriteLog.getObjectType(_objType).length() != 0){
			msg.append(" TYPE : " ).append(WriteLog.getObjectType(_objType)).append("\n");
		}
		if(_className != null && _className.length() != 0){
			msg.append(" CLASS : " ).append(_className).append("\n");
		}
		if(_objName != null && _objName.length() != 0){
			msg.append(" NAME : " ).append(_objName).append("\n");
		}
		if(_objId != null && _objId.length() != 0){
			msg.append(" ID : " ).append(_objId).append("\n");
		}
		StandardDialog.showErrorDialog(null, msg.toString(), "FATAL ERROR");

		// After the dialog, the same error goes through setError so it also reaches the status and
		// the trace log.
		setError(_errCd, _objType, _className, _objName, _objId, _detail, _th);

		return;

	}

	public void setMessage(String _msg){

		// Each message becomes its own line in the buffer that WriteLog also appends its error
		// blocks to.
		error.append(_msg);
		error.append("\n");
		// ログクリアモード3の場合は末尾10000文字まで残す
		if(getConfig().getClearLogMode() == 3){
			cutTraceLog(10000);
		}

	}


	public void clearTraceLog(){
		error.delete(0, error.length());
	}


	/**
	 * Keeps only the last _maxlength characters. Example: 10250 characters with 10000 allowed
	 * removes the first 250.
	 */
	public void cutTraceLog(int _maxlength){
		if(error.length() > _maxlength){
			int idx = error.length() - _maxlength;
			error.delete(0, idx);
		}
	}

	public void setTraceMessage(String _msg){

		// Messages are dropped outside trace mode, so in run mode the buffer collects only entries
		// written directly, such as WriteLog error blocks.
		if(trace){
			setMessage(_msg);
		}

	}


	public void setDesktopMessage(String _msg){
		// mainDesktop must be set; terminate sets it to null.
		mainDesktop.setMessage(_msg);
	}


	public Font getDefaultFont(){
		if(defaultFont == null){
			// Created once from the configured name, style and size, then cached; later config
			// changes do not affect it.
			defaultFont = new Font(config.getFontName(), config.getFontStyle(), config.getFontSize());
		}
		return defaultFont;
	}


	/**
	 * Requires mainDesktop, since position 14 is refreshed from its server mode on every call.
	 * When the revision check is off, position 10 is blanked in the stored record and stays blank
	 * until setServerRevision sets it again.
	 */
	public String getControlRecord(){

		// 14:サーバモード
		controlRecord.setElementAt(mainDesktop.getServerMode(),
								14);
		// 10:サーバリビジョン
		if(!isCheckServerRevision){
			controlRecord.setElementAt("", 10);
		}
		StringBuffer buf = new StringBuffer();

		// Fields are joined with the unit separator U+001F. A null element adds no text but keeps
		// its separator, so the 39 fields always yield 38 separators.
		for(int i = 0, size = controlRecord.size(); i < size; i++){
			if(i != 0){
				buf.append("\u001f");
			}
			if(controlRecord.get(i) != null)
			buf.append(controlRecord.get(i).toString());
		}
		return buf.toString();

	}


	/**
	 * Positions 9, 10 and 11 set by these setters are among those that setStatusClear keeps.
	 */
	public void setTransactionName(String str){
		controlRecord.setElementAt(str, 11);
	}


	public void setServerSubName(String str){
		controlRecord.setElementAt(str, 9);
	}


	public void setServerRevision(String str){
		controlRecord.setElementAt(str, 10);
	}


	/**
	 * 保持対象以外の制御レコード項目をクリアする
	 */
	public void setStatusClear() {

		// Positions 0, 1, 4, 9, 10, 11, 14, 29 to 32 and 37 survive; every other position of the
		// 39 becomes empty. Example: 12 and 27 are cleared, 30 is kept.
		for(int i = 0; i < 39; i++){
			switch (i) {
				case 0:
				case 1:
				case 4:
				case 9:
				case 10:
				case 11:
				case 14:
				case 29:
				case 30:
				case 31:
				case 32:
				case 37:
					break;
				default:
					controlRecord.setElementAt("", i);
					break;
			}
		}
	}


	public URL getCodeBase(){
		return WedgeMain.getWedgeCodeBase();
	}

	public int getStartupMode() {
		return wedgemain.getStartupMode();
	}

	public boolean isApplet() {
		return wedgemain.isApplet();
	}

	public WedgeMain getWedgeMain() {
		return wedgemain;
	}

	public boolean isApplication() {
		return wedgemain.isApplication();
	}

	public boolean isJWS() {
		return wedgemain.isJWS();
	}

	public void showDocument(URL url) throws Exception {
		wedgemain.showDocument(url);
	}

	/**
	 * Hashtable rejects null keys and values with a NullPointerException, and after terminate the
	 * table itself is null.
	 */
	public void putUserObjects(Object key, Object obj){
		userObjects.put(key, obj);
	}

	public Object getUserObjects(Object key){
		return userObjects.get(key);
	}


	/**
	 * Returns the live table, so changes made through it are seen by the other accessors.
	 */
	public Hashtable getUserObjects(){
		return userObjects;
	}


	public Object removeUserObjects(Object key){
		return userObjects.remove(key);
	}


	/**
	 * Set by terminate and read by checkExit.
	 */
	private void isSystemExit(boolean flag){
		isSystemExit = flag;
	}


	private boolean isSystemExit(){
		return isSystemExit;
	}


	/**
	 * Queued after a status change from a worker thread: if an exit was asked for while the
	 * worker ran, the client is ended now.
	 */
	public void checkExit(){
		// terminate(true) clears the flag in its finally block when it returns, so a following
		// checkExit does nothing unless an exit is requested again.
		if(isSystemExit()){
			terminate(true);
		}
	}


	/**
	 * Starts true; only the setter below changes it.
	 */
	public boolean isValueChanged(){
		return isValueChanged;
	}


	public void isValueChanged(boolean flag){
		isValueChanged = flag;
	}

	public boolean isAfterExecute(){
		return isAfterExecute;
	}

	public boolean isAfterExecuteWhenFocusGainedBefore(){
		// Read from config on each call, not cached.
		return config.isNewAfterTiming();
	}

	public boolean isSelectAllWhenTab(){
		return config.isSelectAllWhenTab();
	}


	public boolean isSelectAllWhenCheckError(){
		return config.isSelectAllWhenCheckError();
	}

	public boolean isDialogWhenCheckError(){
		return config.isDialogWhenCheckError();
	}

	public UserConstant getUserConstant(){
		return userConstant;
	}

	public RunClientConf getConfig(){
		return config;
	}

	/**
	 * managerの返却　内部参照用
	 * @return     Vector　managers
	 */
	public Vector getManager() {
		// Returns the live registry typed as Vector, so adding or removing through it changes what
		// getManager finds.
		return managers;
	}

	public boolean isTrace() {
		return trace;
	}
	public Vector getPreloadFrame() {
		return preLoadFrame;
	}

	public void setStartFrameName(String string) {
		startFrame = string;
	}

	/**
	 * The DesktopTransaction created in the constructor; null after terminate.
	 */
	public DesktopTransaction getFrameRunnerTransaction(){
		return desktopTransaction;
	}
}
