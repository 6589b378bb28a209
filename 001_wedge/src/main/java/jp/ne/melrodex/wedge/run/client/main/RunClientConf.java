/*
 * Holds the client runtime settings read from the RunClient configuration module and hands them
 * out through getters on a single shared instance. setProperties walks the configuration in a
 * fixed order, reading each value through private helpers that fall back to a default when a value
 * is absent, malformed or its lookup throws. Some values also come from the platform: the JDK
 * check, Mac, Windows Vista and the installed font families. Order matters: focus flags chosen
 * together with the execute type are passed as defaults to later lookups, so explicit settings
 * override them. Beyond plain values, it creates a component-setting delegate and log handlers by
 * class name, and creates dialog formatters on demand.
 */
package jp.ne.melrodex.wedge.run.client.main;

import java.awt.Font;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Formatter;
import java.util.logging.Handler;
import java.util.logging.Level;

import jp.ne.melrodex.wedge.common.dom.Element;
import jp.ne.melrodex.wedge.common.dom.ElementList;
import jp.ne.melrodex.wedge.common.exception.WedgeConfigDefNotFoundException;
import jp.ne.melrodex.wedge.common.exception.WedgeConfigModuleNotDefException;
import jp.ne.melrodex.wedge.common.library.AbstractWedgeConf;
import jp.ne.melrodex.wedge.pub.client.dialog.CheckErrorDialogFormatter;
import jp.ne.melrodex.wedge.pub.client.dialog.ErrorDialogFormatter;
import jp.ne.melrodex.wedge.run.client.component.ComponentConstant;
import jp.ne.melrodex.wedge.run.client.component.ComponentSettingForVista;
import jp.ne.melrodex.wedge.run.client.control.Managers;
import jp.ne.melrodex.wedge.run.client.event.CompSettingDelegateInterface;
import jp.ne.melrodex.wedge.run.library.HandlerCreater;

/**
 * Singleton holder whose only instance is the private static conf field, created during class
 * initialization. setProperties fills the protected fields from configModule, and until it has run
 * every getter returns the field initializer, for example fontSize 12 and executeType -1.
 */
public class RunClientConf extends AbstractWedgeConf {
    /**
     * Names of the network/server entries whose refer property setProperties reads. The repository
     * and application names then select the server element that supplies protocol and url.
     */
    protected static final String REF_REPOSITORY_SERVER_NAME = "Repository";
    protected static final String REF_APPLICATION_SERVER_NAME = "Application";
    protected static final String REF_VISUALFRAME_SERVER_URL = "VisualFrameServerUrl";

    /**
     * Values returned by getClearLog: "frame" maps to LOGMODE_FRAME, "limit" maps to
     * LOGMODE_LIMIT, and any other text, including an absent setting, maps to LOGMODE_MANUAL.
     */
    public static final int LOGMODE_MANUAL = 1;
    public static final int LOGMODE_FRAME = 2;
    public static final int LOGMODE_LIMIT = 3;
    /** 実行モード(test) */
    public static final String[] LIST_EXEC_MODE = {
            "test", // test実行
            "run" // run実行
    };
    /** boolean値 */
    public static final String[] LIST_BOOLEAN = {
            "true", // true
            "false", // false
    };
    public static final String[] LIST_AFTER_MODE = {
            "2",
            "1",
    };
    /** 全選択 */
    public static final String[] LIST_SELECT_ALL = {
            "all", // 選択
            "none", // 未選択
    };
    /** 画面状態 */
    public static final String[] LIST_FRAME_STATE = {
            "normal", // 通常
            "iconfied", // アイコン化
    };
    /** 通常のtoolbarのボタン形状 */
    public static final int TOOLBARTYPE_NORMAL = 1;
    /** 押下のtoolbarのボタン形状 */
    public static final int TOOLBARTYPE_PRESSED = 2;

    /** 実行モード */
    protected String execMode = null;
    /** DebugInfo */
    protected String debugInfo = "true"; // デフォルトをtrueとする。
    /** DebugDetailInfo */
    protected boolean debugDetailInfo = false;
    /** Profile */
    protected boolean isProfile = false;
    /** ログパス */
    protected String logPath = null;
    /** リポジトリサーバプロトコル */
    protected String repositoryServerProtocol = null;
    /** リポジトリサーバURL */
    protected String repositoryServerUrl = null;
    /** アプリケーションサーバプロトコル */
    protected String applicationServerProtocol = null;
    /** アプリケーションサーバURL */
    protected String applicationServerUrl = null;
    /** ServerExchanger */
    protected String applicationServerExchanger = null;
    /** TransactionPerformer */
    protected String applicationServerTranPerformer = null;
    /** IData リストクラス名 */
    protected String idataListClassName = null;
    /** 文字幅チェック文字セット */
    protected String byteLengthCheckCharset = null;
    /** チェックライブラリクラス名 */
    protected String checkLibrary = null;
    /** チェックライブラリメッセージリソース名 */
    protected String checkMessageResource = null;
    /** VisualFrame定義エクスポート先URL */
    protected String visualFrameServerUrl = null;
    /** CAMCパス */
    protected String camcRepositoryPath = null;
    /** デスクトップリポジトリパス */
    protected String desktopRepositoryPath = null;
    /** イメージURLパス */
    protected String imageUrlPath = null;
    /** リポジトリメモリ保持 */
    protected boolean repositoryMemorySave = true;
    /** オフライン認証 */
    protected boolean isOfflineAttestation = false;
    /** 定数定義ファイル名 */
    protected String constantFileName = null;
    /** 認証情報 */
    protected String attestation = null;
    /** デスクトップ情報 */
    protected String desktopName = null;
    /** EnterKeyのタブ */
    protected boolean isEnterLikeTab = true;
    /** 標準フォント */
    protected String fontName = "";
    /** 標準フォントスタイル */
    protected int fontStyle = Font.PLAIN;
    /** 標準フォントサイズ */
    protected int fontSize = 12;
    /** LooAndFeel */
    protected String lookAndFeel = null;
    /** MetalTheme */
    protected String metalTheme = null;
    /** KeybordFocusManager */
    protected String keybordFocusManager = null;
    /** FocusTraversalPolicy */
    protected String focusPolicy = null;
    /** 通常のボタン形状 */
    protected int toolbarType = TOOLBARTYPE_NORMAL;
    
    // 表示制御イベントキー
    /**テーブルの行制御マスク */
    protected int table_mask = -1;
    /**
     * Each table line-control key and each debug-view mask and key starts at -1. The field keeps
     * that value when its setting is absent or is not a plain decimal integer, because getIntValue
     * then returns the default it was given.
     */
    protected int table_insert_key = -1;
    protected int table_delete_key = -1;
    protected int table_append_key = -1;
    protected int table_move_key = -1;
    protected int table_copy_key = -1;
    protected int show_itemlist_mask = -1;
    protected int show_itemlist_key = -1;
    protected int show_control_mask = -1;
    protected int show_control_key = -1;
    protected int show_userobject_mask = -1;
    protected int show_userobject_key = -1;
    protected int show_traceLog_mask = -1;
    protected int show_traceLog_key = -1;
    protected int show_optiondata_mask = -1;
    protected int show_optiondata_key = -1;
    /** ログクリアモード */
    protected int clear_log = 1;
    /** プリロードフレーム*/
    protected String[] preloadFrame = null;
    /** フレームファクトリークラス */
    protected String windowFactoryClass = null;
    
    //ログハンドラ
    
    /** メモリログ **/
    protected boolean writeMemory = true;
    /** 標準出力ログ **/
    protected boolean writeSystemout = false;
    /** ログハンドラ */
    protected Handler[] handlers = null;
    
    //ここまで

    /** テーブル編集チェック */
    protected boolean isTableEditCheck = true;
    /** テーブルコンボストップ */
    protected boolean isTableComboStop = false;
    /** 表作成後のTabKey処理設定 */
    protected boolean isKeyDispatchWhenBefore = true;
    /** 選択ALL */
    protected boolean isSelectAllWhenTab = false;
    /** 選択ALL */
    protected boolean isSelectAllWhenCheckError = true;
    /** チェックエラー時ダイアログ表示 */
    protected boolean isDialogWhenCheckError = true;
    /** チェック設定 */
    protected boolean isCheckWhenFrameClose = true;
    /** 文字選択無表示 */
    protected boolean isCaretSelectionUnVisible = false;
    /** 実行タイプ */
    protected int executeType = -1;
    /** 時間情報起動 */
    protected boolean isDiffCheck = false;
    /** 実行 : 選択(フレーム活性化) */
    protected boolean isFocus_WindowActivated = false;
    /** 実行 : 選択(実行終了) */
    protected boolean isFocus_ExecuteEnd = true;
    /** 実行 : クリア(実行開始) */
    protected boolean isFocus_ExecuteStartClear = true;
    /** 実行 : クリア(設定メソッド) */
    protected boolean isFocus_SetFocusBeforeClear = false;
    /** IME入力時の自動編集開始 */
    private boolean isAutoStartEditForIME = false;
    /**
     * Static so that isRunGC can be read without the instance. It is false until setProperties
     * copies setting/event/frameclose gc into it. Static initializers run in textual order, so
     * this false is assigned before the conf instance at the end of the class is built.
     */
    protected static boolean IS_RUN_GC = false;

    /** BeforeDialog時の”いいえ”選択時の設定 */
    protected String beforeDialog_NoReturn = "CANCEL";
    /** 標準ダイアログクラス */
    protected String standardDialog = "jp.ne.melrodex.wedge.pub.client.dialog.DefaultStandardDialog";
    /** 実行エラーダイアログフォーマッター */
    protected String errorDialogFormatter = null;
    /** チェックエラーダイアログフォーマッター */
    protected String checkErrorDialogFormatter = null;
    /** フック */
    protected ArrayList hokker = null;
    /** マクロ */
    protected String macroClass = "jp.ne.melrodex.wedge.pub.client.execute.DefaultExecuteParameterMacro";
    /** Frameの戻り値を更新時エリアに戻す */
    protected boolean frameShow_Return = false;
    /** デスクトップ画面状態 */
    protected int desktopState = Frame.NORMAL;
    /** デスクトップ終了 */
    protected boolean isDesktopExit = true;
    /** VM終了 */
    protected boolean vmSystemExit = true;
    
    /** フレームランナー */
    protected String runnerClassName = null;

    /**
     * コンストラクタ
     *
     */
    private RunClientConf () {
        // 継承元インスタンスメンバに値代入
        configFileName = "conf/RunClient.wdg";
        // configFileName and moduleName are inherited fields. The constructor only names the file
        // and the module; no setting is read here.
        moduleName = "RunClient";
    }

    /**
     * インスタンス生成メソッド
     *
     */
    public static RunClientConf getInstance() {
        // Returns the same object on every call, the one built during class initialization.
        // Whether its values are loaded depends on setProperties having run.
        return conf;
    }

    /**
     * プロパティセットメソッド<br>
     * 読み込んだモジュールから各設定値を取得して保持する。
     *
     */
    protected void setProperties() throws WedgeConfigModuleNotDefException , WedgeConfigDefNotFoundException {

        // Both elements are declared outside the try so the finally block can terminate whichever
        // lookups succeeded, even when a later step throws.
        Element server = null;
        Element element = null;

        try {
            // Mode values are matched case-sensitively against LIST_EXEC_MODE. An absent value
            // reaches getMathList as null, its equals call throws, and the catch returns "test".
            // An unlisted value such as "RUN" also falls back to "test", so only "test" or "run"
            // can be stored.
            execMode = getValue("execute", "mode", true, LIST_EXEC_MODE);
            // The same list rule applies here: only an exact "true" or "false" is kept. Anything
            // else, including an absent value, yields "true", the first LIST_BOOLEAN entry, and
            // the result stays a String rather than a boolean.
            debugInfo = getValue("execute", "debug", false, LIST_BOOLEAN);
            // The four-argument getBooleanValue compares case-insensitively, so "TRUE" gives true.
            // "yes" or an absent value gives the false default.
            debugDetailInfo = getBooleanValue("execute", "detail_debug", false, false); // 詳細デバッグ用のフラグ
            isProfile = getBooleanValue("execute", "profile", false, false); // プロファイラ組み込み
            // リポジトリURLの設定
            String repositoryServerName = getValue("network/server", "name", REF_REPOSITORY_SERVER_NAME, "refer", true, null);
            // The server name came from the six-argument getValue with a null list. That helper
            // returns the refer text unchanged, an empty string when the value is absent, and null
            // only when the lookup throws. The name is embedded inside the quoted attribute
            // predicate that selects the server element.
            server = configModule.matchElement("config/network/server[@name=\""+ repositoryServerName+ "\"]", true);
            // Protocol and url must be copied out here, because the finally block terminates this
            // element.
            repositoryServerProtocol = server.getProperty("protocol");
            repositoryServerUrl = server.getProperty("url");
            
            // アプリケーションサーバURLの設定
            String applicationServerName = getValue("network/server", "name", REF_APPLICATION_SERVER_NAME, "refer", true, null);
            // The application server element also supplies the exchanger and transaction performer
            // class names. All four properties are read from it before the finally block
            // terminates it.
            element = configModule.matchElement("config/network/server[@name=\""+ applicationServerName+ "\"]", true);
            applicationServerProtocol = element.getProperty("protocol");
            applicationServerUrl = element.getProperty("url");
            // ServerExchanger Default
            applicationServerExchanger = element.getProperty("exchanger");
            // TranPerformer Default
            applicationServerTranPerformer = element.getProperty("tranperformer");

            // VisualFrame定義エクスポート先URL
            visualFrameServerUrl = getValue("network/server", "name", REF_VISUALFRAME_SERVER_URL, "refer", true, null);
            // イメージURLパス
            imageUrlPath = getValue("wedgedef/resource/image", "path", false);
            // CAMCパス
            camcRepositoryPath = getValue("repository/resource/subdir", "type", "CAMC", "path", true, null);
            // An absent subdir value comes back as an empty string and is kept. Only a lookup that
            // throws yields null, which this check replaces with "PMC_DESKTOP".
            desktopRepositoryPath = getValue("repository/resource/subdir", "type", "PMC_DESKTOP", "path", true, null);
            if(desktopRepositoryPath == null){
                desktopRepositoryPath = "PMC_DESKTOP";
            }
            // リソース定義リストクラス名
            idataListClassName = configModule.moduleMatchProperty("wedgedef/resource/idata", "list", false);
            // Both null and empty fall back to java.util.Vector, so after this step
            // getListClassName always returns a non-empty class name.
            if (idataListClassName == null || idataListClassName.length() == 0) {
                idataListClassName = "java.util.Vector";
            }
            // リポジトリメモリ保持
            repositoryMemorySave = getBooleanValue("repository", "memorysave", false, true);
            // オフライン認証
            isOfflineAttestation = getBooleanValue("licenseAttestation", "offline", false, false);
            // 文字幅チェック文字セット
            byteLengthCheckCharset = configModule.moduleMatchProperty("bytecheck", "charset", false);
            // 定数定義ファイル名
            constantFileName = configModule.moduleMatchProperty("wedgedef/resource/files/file[@name=\"constant\"]", "value", false);
            // 認証情報の取得
            attestation = getValue("wedgedef/resource/attestation", "path", true);
            // デスクトップ情報の取得
            desktopName = getValue("wedgedef/resource/attestation", "value", false);
            // EnterKeyのタブ
            isEnterLikeTab = getBooleanValue("enterliketab", "mode", false, false);
            // 標準フォント
            fontName = getValue("setting/show/font", "name", false);
            // The three-argument getValue never returns null. However, getExistsFontName returns
            // null unless the text exactly matches an installed family name, so an unknown name or
            // an absent setting ("") leaves fontName null.
            fontName = getExistsFontName(fontName);
            // 標準フォントスタイル
            fontStyle = getFontType(getValue("setting/show/font", "type", false, "plain"));
            // LookAndFeel
            lookAndFeel = getValue("setting/show/lookandfeel", "value", false, lookAndFeel);
            // MetalTheme
            metalTheme = getValue("setting/show/metaltheme", "value", false, metalTheme);
            // 標準フォントサイズ
            fontSize = getIntValue("setting/show/font", "size", false, fontSize);
            // toolbar
            if (getValue("setting/show/toolbarbutton", "type", false, "").toLowerCase().equals("pressed")) {
                // The "" default used in the lookup keeps toLowerCase from failing on absence.
                // "pressed" in any letter case selects the pressed style, and every other value
                // selects the normal one.
                toolbarType = TOOLBARTYPE_PRESSED;
            } else {
                toolbarType = TOOLBARTYPE_NORMAL;
            }
            // 選択ALL
            isSelectAllWhenTab = getBooleanValue("setting/event/focus", "selectall", false, false);
            // -1 is kept when the mode is absent or non-numeric, and that triggers the
            // platform-based choice below. A configured value of zero or more skips the choice and
            // leaves the four focus flags at their field initializers (false, true, true, false).
            executeType = getIntValue("setting/event/executing", "mode", false, executeType);
            if(executeType < 0){
                // When WedgeMain.isJDK15() is true, type 4 sets requests on window activation and
                // at execution end to false, skips clearing at execution start, and clears before
                // the focus setter. These flags only serve as defaults: the focusenable lookups
                // further down pass them in, so explicit settings win.
                if(WedgeMain.isJDK15()){
                    executeType = 4;
                    isFocus_WindowActivated = false;
                    isFocus_ExecuteEnd = false;
                    isFocus_ExecuteStartClear = false;
                    isFocus_SetFocusBeforeClear = true;
                } else {
                    // Type 2 makes the opposite choice for all four flags. It requests focus on
                    // window activation and at execution end, clears at execution start, and does
                    // not clear before the focus setter.
                    executeType = 2;
                    isFocus_WindowActivated = true;
                    isFocus_ExecuteEnd = true;
                    isFocus_ExecuteStartClear = true;
                    isFocus_SetFocusBeforeClear = false;
                }
                // On Mac the window-activated flag is forced to false after either branch. It
                // stays false unless setting/event/focusenable window_activated sets it
                // explicitly.
                if (WedgeMain.isMac()) {
                    isFocus_WindowActivated = false;
                }
            }
            // Printed after the platform choice, so the line shows the execute type that is
            // actually in effect.
            System.out.println("[Information]EventType:" + executeType);
            // チェックライブラリクラス名
            checkLibrary = configModule.moduleMatchProperty("setting/check/checklibrary", "class", false);
            // チェックライブラリメッセージリソース名
            checkMessageResource = configModule.moduleMatchProperty("setting/check/checklibrary", "resource", false);
            // 選択ALL
            isSelectAllWhenCheckError = getBooleanValue("setting/check/error/select", "value", false, LIST_SELECT_ALL, false);
            // チェックエラー時ダイアログ表示
            isDialogWhenCheckError = getBooleanValue("setting/check", "dialog", false, true);
            // beforeDialog
            beforeDialog_NoReturn = getValue("setting/event/beforeDialog/no", "value", false, "CANCEL");
            // 文字選択無表示
            isCaretSelectionUnVisible = getBooleanValue("setting/event/textSelectionUnvisible", "value", false, isCaretSelectionUnVisible);
            
            // 標準ダイアログクラス
            standardDialog = getValue("setting/dialog/standard", "class", false, standardDialog);
            
            // 実行エラーダイアログフォーマッター
            errorDialogFormatter = getValue("setting/dialog/formatter", "error", false, errorDialogFormatter);
            // チェックエラーダイアログフォーマッター
            checkErrorDialogFormatter = getValue("setting/dialog/formatter", "check", false, checkErrorDialogFormatter);
            
            // Frameの戻り値を更新時エリアに戻す
            frameShow_Return = getBooleanValue("setting/event/frameShow", "isLoadReturn", false, false);
            // VM終了
            vmSystemExit = getBooleanValue("setting/event/systemexit", "VM", false, true);
            // 画面クローズ時GC
            IS_RUN_GC = getBooleanValue("setting/event/frameclose", "gc", false, false);
    
            // FocusManager
            keybordFocusManager = getValue("setting/event/keybordfocusmanager", "value", false);
            // FocusTraversalPolicy
            focusPolicy = getValue("setting/event/focustraversalpolicy", "value", false, "jp.ne.melrodex.wedge.run.client.control.WedgeFocusPolicy");
            // 編集時チェック
            isTableEditCheck = getBooleanValue("setting/event/table/edit", "check", false, isTableEditCheck);
            // コンボストップのモード
            isTableComboStop = getBooleanValue("setting/event/table/edit", "combostop", false, isTableComboStop);
            // 表作成後のTabKey処理設定
            isKeyDispatchWhenBefore = getBooleanValue("setting/event/table/edit", "keydispatch", false, isKeyDispatchWhenBefore);
            // IME自動起動のモード
            isAutoStartEditForIME = getBooleanValue("setting/event/table/edit", "ime_autoedit", false, isAutoStartEditForIME);
    
            // フック
            hokker = getValues("setting/event/hook/execute", "class", false);
            // The macro class keeps its DefaultExecuteParameterMacro name when the setting is
            // absent or empty. hokker, read just above, is null when the hook lookup throws;
            // otherwise it holds one class property per matching element, and each entry may be
            // null.
            macroClass = getValue("setting/event/execution/macro", "class", false, macroClass);
            
            // On Mac the diff check is switched on first so that it becomes the default for the
            // lookup that follows. An explicit true or false in setting/event/difftime still
            // decides the final value.
            if(WedgeMain.isMac()) {
                isDiffCheck = true;
            } 
            // 時間情報表示
            isDiffCheck = getBooleanValue("setting/event/difftime", "check", false, isDiffCheck);

            // 画面活性化リクエスト
            isFocus_WindowActivated = getBooleanValue("setting/event/focusenable", "window_activated", false, isFocus_WindowActivated);
            // 実行時リクエスト
            isFocus_ExecuteEnd = getBooleanValue("setting/event/focusenable", "execute_end", false, isFocus_ExecuteEnd);
            // 実行開時にリクエストをクリア
            isFocus_ExecuteStartClear = getBooleanValue("setting/event/focusenable", "start_clear", false, isFocus_ExecuteStartClear);
            // 設定メソッド呼び出し前にリクエストをクリア
            isFocus_SetFocusBeforeClear = getBooleanValue("setting/event/focusenable", "setfocus_clear", false, isFocus_SetFocusBeforeClear);
            
            // コンポーネント設定クラス
            String compSettingClassName = getValue("setting/event/compsetting", "class", false);
            // A configured class takes priority. The Vista default below applies only when no
            // class name is given.
            if(compSettingClassName != null && compSettingClassName.length() != 0){
                try{
                    System.out.println("[Information]CompSettingClass=" + compSettingClassName);
                    // The class is loaded, instantiated through its no-argument constructor and
                    // cast to CompSettingDelegateInterface. componentSettingClass is assigned
                    // before instantiation, so it holds the class even when newInstance or the
                    // cast fails. Any such failure is printed, and no component setting is
                    // registered in that case.
                    componentSettingClass = Class.forName(compSettingClassName);
                    ComponentConstant.setComponentSettingClass((CompSettingDelegateInterface)componentSettingClass.newInstance());
                } catch(Exception e){
                    e.printStackTrace();
                }
            } else {
                // With no configured class, an os.name that starts with "Windows Vista" registers
                // ComponentSettingForVista. Any exception in this branch is swallowed without
                // output.
                try{
                    // Windows Vista標準コンポーネント設定
                    if(System.getProperty("os.name").startsWith("Windows Vista")){
                        ComponentConstant.setComponentSettingClass(new ComponentSettingForVista());
                        System.out.println("[Information]CompSettingClass=" + ComponentSettingForVista.class.getName());
                    }
                } catch(Exception e){}
            }
            
            // 画面クローズ時チェック
            isCheckWhenFrameClose = getBooleanValue("setting/check", "frameclose", false, true);
            // フレームランナー
            runnerClassName = getValue("setting/show/framerunner", "class", false);
            // デスクトップ画面状態
            desktopState = getFrameState(getValue("setting/show/desktopstate", "value", false));
            // デスクトップ終了設定
            isDesktopExit = getBooleanValue("setting/show/desktopexit", "isExit", false, true);
            // フレームファクトリークラス
            windowFactoryClass = getValue("setting/show/windowfactory", "class", false);
            
            // 表示制御イベントキー
            table_mask = getIntValue("setting/show/tablelinecontrol", "mask", false, table_mask);
            // Each key passes its own current value as the default, so an unparsable entry keeps
            // -1 instead of becoming zero.
            table_insert_key = getIntValue("setting/show/tablelinecontrol/insert", "key", false, table_insert_key);
            table_delete_key = getIntValue("setting/show/tablelinecontrol/delete", "key", false, table_delete_key);
            table_append_key = getIntValue("setting/show/tablelinecontrol/append", "key", false, table_append_key);
            table_move_key = getIntValue("setting/show/tablelinecontrol/move", "key", false, table_move_key);
            table_copy_key = getIntValue("setting/show/tablelinecontrol/copy", "key", false, table_copy_key);
            // Debug-view masks and keys follow the same rule: plain decimal text is taken as is,
            // and anything else leaves -1.
            show_itemlist_mask = getIntValue("setting/debug/itemlist", "mask", false, show_itemlist_mask);
            show_itemlist_key = getIntValue("setting/debug/itemlist", "key", false, show_itemlist_key);
            show_control_mask = getIntValue("setting/debug/controlrecordlist", "mask", false, show_control_mask);
            show_control_key = getIntValue("setting/debug/controlrecordlist", "key", false, show_control_key);
            show_userobject_mask = getIntValue("setting/debug/userobjectlist", "mask", false, show_userobject_mask);
            show_userobject_key = getIntValue("setting/debug/userobjectlist", "key", false, show_userobject_key);
            show_traceLog_mask = getIntValue("setting/debug/tracelog", "mask", false, show_traceLog_mask);
            show_traceLog_key = getIntValue("setting/debug/tracelog", "key", false, show_traceLog_key);
            show_optiondata_mask = getIntValue("setting/debug/optionaldatalist", "mask", false, show_optiondata_mask);
            show_optiondata_key = getIntValue("setting/debug/optionaldatalist", "key", false, show_optiondata_key);
            //ログクリアモード
            clear_log = getClearLog(getValue("setting/debug/log/memory/clearlog", "mode", false));
            //　log周りの処理
            try {
                // Handler elements are read through the static conf, which is this same object:
                // the constructor is private and conf is the only instance created. The four
                // checked exceptions are printed and leave handlers at its earlier value (null on
                // the first run). Unchecked exceptions leave setProperties after the finally block
                // runs.
                List createHandlers = conf.getHandlerElements();
                HandlerCreater handlerCreater = new HandlerCreater();
                handlers = handlerCreater.createHandlers(createHandlers);
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }            
            //　デスクトッププリロードリスト
            ElementList lst = configModule.match("/config/module/repository/preload/frame", false);
            // The preload list is rebuilt from scratch on every run, replacing any array set
            // before or cleared by clearPreloadFrame.
            Iterator iterator = lst.iterator();
            int i = 0;
            // The array is sized from the list first and then filled in iterator order. Each entry
            // is the name property of one frame element and may be null when that property is
            // missing.
            preloadFrame = new String[lst.size()];
            while (iterator.hasNext()) {
                preloadFrame[i] = ((Element)iterator.next()).getProperty("name");
                i++;
            }
        } finally {
            if (server != null) {
                server.terminate();
                server = null;
            }
            if(element != null){
                element.terminate();
                element = null;
            }
            server = null;
            element = null;
        }
    }

    /**
     * 実行モードを取得する<br>
     *
     * @return 実行モード
     */
    public String getExecuteMode() {
        // After setProperties this is always "test" or "run", because unlisted or absent values
        // fall back to "test".
        return execMode;
    }

    /**
     * DebugInfoを取得する<br>
     *
     * @return DebugInfo
     */
    public String getDebugInfo() {
        // Returns the String "true" or "false" rather than a boolean. It defaults to "true" when
        // the setting is absent or unlisted.
        return debugInfo;
    }

    public boolean getDetailDebugInfo() {
    	return debugDetailInfo;
    }
    
    public boolean isProfile() {
        return isProfile;
    }
    
    /**
     * リポジトリサーバプロトコルを取得する<br>
     *
     * @return リポジトリサーバプロトコル
     */
    public String getRepositoryServerProtocol() {
        return repositoryServerProtocol;
    }

    /**
     * リポジトリサーバURLを取得する<br>
     *
     * @return リポジトリサーバURL
     */
    public String getRepositoryServerUrl() {
        return repositoryServerUrl;
    }

    /**
     * リポジトリサーバサーブレットパスを取得する<br>
     *
     * @return リポジトリサーバサーブレットパス
     */
    public String getRepositoryServletPath() {
        // Returns repositoryServerUrl, the same value that getRepositoryServerUrl returns.
        return repositoryServerUrl;
    }

    /**
     * アプリケーションサーバプロトコルを取得する<br>
     *
     * @return アプリケーションサーバプロトコル
     */
    public String getApplicationServerProtocol() {
        return applicationServerProtocol;
    }

    /**
     * アプリケーションサーバURLを取得する<br>
     *
     * @return アプリケーションサーバURL
     */
    public String getApplicationServerUrl() {
        return applicationServerUrl;
    }

    /**
     * VisualFrameサーバURLを取得する<br>
     *
     * @return VisualFrameサーバURL
     */
    public String getVisualFrameServerUrl() {
        // Holds the refer text of the server entry named VisualFrameServerUrl, as read in
        // setProperties. No server element is matched for this value.
        return visualFrameServerUrl;
    }

    /**
     * リポジトリCAMCパスを取得する<br>
     * 
     * @return リポジトリCAMCパス
     */
    public String getCamcRepositoryPath() {
        return camcRepositoryPath;
    }
    
    /**
     * リポジトリDesktopパスを取得する<br>
     * 
     * @return リポジトリDesktopパス
     */
    public String getDesktopRepositoryPath() {
        // After setProperties this is the configured subdir path, an empty string when the value
        // is absent, or "PMC_DESKTOP" when the lookup threw.
        return desktopRepositoryPath;
    }

    /**
     * リポジトリ保存設定取得<br>
     * 
     * @return 保存設定
     */
    public boolean isRepositoryMemorySave(){
    	return repositoryMemorySave;
    }
    
    /**
     * ユーザ定義ファイルを取得する<br>
     *
     * @return ユーザ定義ファイル
     */
    public String getUserConstantFileName() {
        return constantFileName;
    }

    /**
     * 内部リストクラス名前を取得する<br>
     *
     * @return 内部リストクラス名前
     */
    public String getListClassName() {
        // Non-empty after setProperties, with java.util.Vector as the fallback.
        return idataListClassName;
    }

    /**
     * 文字幅チェック設定CharsetNameを取得する<br>
     *
     * @return 文字幅チェック設定CharsetName
     */
    public String getByteLengthCheckCharset() {
        return byteLengthCheckCharset;
    }

    /**
     * チェックライブラリクラス名前を取得する<br>
     *
     * @return チェックライブラリクラス名前
     */
    public String getCheckLibraryClassName() {
        return checkLibrary;
    }

    /**
     * チェックライブラリメッセージファイルを取得する<br>
     *
     * @return チェックライブラリリソースファイル
     */
    public String getCheckMessageResource() {
        return checkMessageResource;
    }

    /**
     * アプリケーションサーバーのトランザクション制御クラスを取得
     */
    public String getTranPerformerClassName(){
        return applicationServerTranPerformer;
    }
    /**
     * サーバーのExchangerを取得<br>
     * @return Exchanger
     */
    public String getServerExchanger(){
      return applicationServerExchanger;        
    }

    /**
     * 認証情報を取得<br>
     * @return 認証情報
     */
    public String getAttestation(){
      return attestation;        
    }
    /**
     * デスクトップ情報を取得<br>
     * @return デスクトップ情報
     */
    public String getDesktopName(){
      return desktopName;        
    }
    
    /**
     * イメージURLパスを取得する<br>
     * 
     * @return イメージURLパス
     */
    public String getImagePath() {
        return imageUrlPath;
    }

    /**
     * EnterKeyのタブ設定を取得する<br>
     * 
     * @return タブ設定
     */
    public boolean getIsEnterLikeTab(){
    	return isEnterLikeTab;
    }
    
    /**
     * 標準フォントを取得する<br>
     *
     * @return フォント
     */
    public String getFontName() {
        // May be null after setProperties when the configured name is not an installed font
        // family. Callers then have to supply their own font.
        return fontName;
    }
    
    /**
     * 標準フォントタイプを取得する<br>
     *
     * @return フォントタイプ
     */
    public int getFontStyle(){
      // One of Font.PLAIN, Font.BOLD or Font.ITALIC. getFontType never produces the combined
      // bold-italic style.
      return fontStyle;
    }

    /**
     * 標準フォントサイズを取得する<br>
     *
     * @return フォントサイズ
     */
    public int getFontSize(){
      return fontSize;
    }
    
    /**
     * デストップ画面状態取得
     * @return 画面状態
     */
    public int getDesktopState(){
        // Either Frame.NORMAL or Frame.ICONIFIED, chosen by getFrameState.
        return desktopState;
    }
    /**
     * デスクトップ終了設定
     * @return boolean
     */
    public boolean isDesktopExit(){
        return isDesktopExit;
    }

    /**
     * LookAndFeelを取得する<br>
     *
     * @return LookAndFeel
     */
    public String getLookAndFeel(){
      return lookAndFeel;
    }
    /**
     * MetalThemeを取得する<br>
     *
     * @return MetalTheme
     */
    public String getMetalTheme(){
      return metalTheme;
    }
    /**
     * KeybordFocusManager 
     * @return KeybordFocusManager Name
     */
    public String getKeyboardFocusManager(){
      return keybordFocusManager;
    }
    /**
     * KeybordFocusPolicy 
     * @return KeybordFocusPolicy Name
     */
    public String getKeyboardFocusPolicy(){
      return focusPolicy;
    }
    
    /** 
     * プリロードフレームローダー
     * @return　プリロードフレームリスト 
     */
    public String[] getPreloadFrame(){
        // Returns the live array, not a copy. It is null before setProperties and after
        // clearPreloadFrame, so callers must check for null.
        return preloadFrame;
    }
    /**
     * プリロードリストをクリアする
     */
    public void clearPreloadFrame(){
        // Drops only the reference held here. A later setProperties run builds a new array from
        // the configuration.
        preloadFrame = null;
    }
    /**
     * Logのハンドラ情報を読み込む
     */
    public Handler[] getLogHandler(){
        // Null when handler creation failed with one of the caught exceptions, or before
        // setProperties has run.
        return handlers;
    }
    /**
     *　テーブル
     */
    public int getTableMask(){
        // -1 means the mask was not configured or could not be parsed. The key getters below use
        // the same sentinel.
        return table_mask;
    }
    public int getTableInsertKey(){
        return table_insert_key;
    }
    public int getTableDeleteKey(){
        return table_delete_key;
    }
    public int getTableAppendKey(){
        return table_append_key;
    }
    public int getTableMoveKey(){
        return table_move_key;
    }
    public int getTableCopyKey(){
        return table_copy_key;
    }
    
    public int getShowItemListMask(){
        return show_itemlist_mask;
    }
    public int getShowItemListKey(){
        return show_itemlist_key;
    }
    public int getShowContolRecordMask(){
        return show_control_mask;
    }
    public int getShowContolRecordKey(){
        return show_control_key;
    }
    public int getShowUserObjectMask(){
        return show_userobject_mask;
    }
    public int getShowUserObjectKey(){
        return show_userobject_key;
    }
    public int getShowTraceLogMask(){
        return show_traceLog_mask;
    }
    public int getShowTraceLogKey(){
        return show_traceLog_key;
    }
    public int getShowOptionalDataMask(){
        return show_optiondata_mask;
    }
    public int getShowOptionalDataKey(){
        return show_optiondata_key;
    }
    
    /**
     * チェックエラー時の全選択
     * @return
     */
    public boolean isSelectAllWhenCheckError(){
        return isSelectAllWhenCheckError;
    }
    
    /**
     * チェックエラー時のダイアログ表示
     * @return
     */
    public boolean isDialogWhenCheckError(){
        return isDialogWhenCheckError;
    }
    
    /**
     * クローズ時チェック
     * @return
     */
    public boolean isCheckWhenFrameClose(){
        return isCheckWhenFrameClose;
    }
    
    /**
     * BeforeDialog:No選択時動作
     * @return
     */
    public String getBeforeDialogNoReturn(){
        return beforeDialog_NoReturn;
    }
    
    /**
     * 標準ダイアログ
     * @return
     */
    public String getStandardDialogClass(){
        return standardDialog;
    }
    /**
     * 実行エラーダイアログフォーマッター
     * @return
     */
    public Formatter getErrorDialogFormatterClass(){
        // A configured formatter class takes priority. A null or empty name, or a class that
        // cannot be created, makes getLogFormatter return null.
        Formatter formatter = getLogFormatter(errorDialogFormatter);
        if(formatter != null){
            return formatter;
        }
        // A new built-in formatter is created on every call; no instance is cached here.
        return new ErrorDialogFormatter();
    }

    /**
     * チェックエラーダイアログフォーマッター
     * @return
     */
    public Formatter getCheckErrorDialogFormatterClass(){
        // Same rule as the execution error formatter, but with checkErrorDialogFormatter and
        // CheckErrorDialogFormatter as the fallback.
        Formatter formatter = getLogFormatter(checkErrorDialogFormatter);
        if(formatter != null){
            return formatter;
        }
        return new CheckErrorDialogFormatter();
    }

    /**
     * 画面表示時の戻り値を出力エリアに戻す
     * @return
     */
    public boolean isFrameShowReturnOnLoad(){
        return frameShow_Return;
    }
    /**
     * VM終了
     * @return
     */
    public boolean isVmSystemExit(){
        return vmSystemExit;
    }
    
    /**
     * init時Focusの全選択
     * @return 全選択設定
     */
    public boolean isSelectAllWhenTab(){
        return isSelectAllWhenTab;
    }
    /**
     * One of LOGMODE_MANUAL, LOGMODE_FRAME or LOGMODE_LIMIT. Defaults to LOGMODE_MANUAL.
     */
    public int getClearLogMode(){
        return clear_log;
    }

    /**
     * 実行タイプ
     * @return
     */
    public int getExecuteType(){
        // After setProperties this is either the configured non-negative value or, when none was
        // given, 4 or 2 depending on the JDK check.
        return executeType;
    }
    
    /**
     * Toolバータイプ
     * @return
     */
    public int getToolbarType(){
        // Either TOOLBARTYPE_PRESSED or TOOLBARTYPE_NORMAL.
        return toolbarType;
    }
    /**
     * テーブルコンボストップ
     * @return
     */
    public boolean isTableComboStop(){
        return isTableComboStop;
    }
    /**
     * テーブル編集チェック
     * @return
     */
    public boolean isTableEditCheck(){
        return isTableEditCheck;
    }

    /**
     * 表作成後のTabKey処理設定
     * @return
     */
    public boolean isKeyDispatchWhenBefore(){
        return isKeyDispatchWhenBefore;
    }
    /**
     * フックリスト
     * @return
     */
    public ArrayList getExecutionHookClass(){
        // May be null when the hook lookup threw. Otherwise it holds one class name, possibly
        // null, per hook element.
        return hokker;
    }
    /**
     * マクロクラス
     * @return
     */
    public String getExecuteParameterMacroClass(){
        return macroClass;
    }
    /**
     * 時間情報表示
     * @return
     */
    public boolean isDiffCheck(){
        return isDiffCheck;
    }
    
    /**
     * フレームランナークラス名
     * @return
     */
    public String getFrameRunnerClassName(){
        return runnerClassName;
    }

    /**
     * 実行 : 選択(フレーム活性化)
     * @return
     */
    public boolean isRequestForWindowActive(){
        return isFocus_WindowActivated;
    }
    /**
     * 実行 : 選択(フレーム活性化)
     */
    public void setRequestForWindowActive(boolean b){
        // Changes only this in-memory flag. A later setProperties run replaces it with the
        // configured or derived value.
        isFocus_WindowActivated = b;
    }
    
    /**
     * 実行 : 選択(実行終了)
     * @return
     */
    public boolean isSetFocusWhenExecuteEnd(){
        return isFocus_ExecuteEnd;
    }
    public void setFocusWhenExecuteEnd(boolean b){
        isFocus_ExecuteEnd = b;
    }
    /**
     * 実行 : クリア(実行開始)
     * @return
     */
    public boolean isFocus_ExecuteStartClear(){
        return isFocus_ExecuteStartClear;
    }
    
    /**
     * 実行 : クリア(設定メソッド)
     * @return
     */
    public boolean isFocus_SetFocusBeforeClear(){
        return isFocus_SetFocusBeforeClear;
    }
    
    /**
     * 文字選択無表示
     * @return
     */
    public boolean isCaretSelectionUnVisible(){
        return isCaretSelectionUnVisible;
    }

    /**
     * 画面クローズ時GC
     * @return
     */
    public static boolean isRunGC(){
        // Static, so it reads the value stored by the last setProperties run without going through
        // getInstance.
        return IS_RUN_GC;
    }
	/**
	 * IME入力時の自動編集開始
	 * @return
	 */
	public boolean isAutoStartEditForIME(){
		return isAutoStartEditForIME;
	}
	public void setAutoStartEditForIME(boolean b){
		// Runtime override of the ime_autoedit setting. A later setProperties run resets it from
		// the configuration.
		isAutoStartEditForIME = b;
	}

    /**
     * 設定をリストよりチェックして取得する<br>
     * configModuleの先頭要素からxpath設定して直接値を取得して、<br>
     * リストにマッチするものだけ値(String)を返す。<br>
     * 設定値がリストにないものがあったら、初期値を返す。<br>
     */
    private String getValue(String xpathDef, String propDef, boolean isNeccesary, String[] refList) {
        String str;
        try {
            // An absent value may come back as null, and getMathList cannot handle a null string
            // when a list is given.
            str = configModule.moduleMatchProperty(xpathDef, propDef, isNeccesary);
            // Returns the value only if it equals a list entry exactly. Otherwise it returns the
            // first entry, or null for an empty list.
            return getMathList(str, refList);
        } catch (Throwable t) {
            // Any Throwable, including the NullPointerException from a null value, gives the first
            // list entry. For example, an absent execute mode gives "test".
            return refList[0];
        }
    }

    private ArrayList getValues(String xpathDef, String refList , boolean isNeccesary) {
        try {
            // Builds a path by prefixing "config/module/" to xpathDef, and collects every matching
            // element rather than just the first.
            Enumeration elements = configModule.match("config/module/" + xpathDef , isNeccesary).elements();
            ArrayList array = new ArrayList();
            Element elem;
            while(elements.hasMoreElements()){
                elem = (Element)elements.nextElement();
                // Adds one entry per element even when the property is missing, so the list can
                // contain null. Each value is also printed to standard output.
                array.add(elem.getProperty(refList));
                System.out.println(elem.getProperty(refList));
            }
            return array;
        } catch (Throwable t) {
            // Any failure returns null rather than an empty list, so callers such as
            // getExecutionHookClass can receive null.
            return null;
        }
    }
    /**
     * String 型の値からプロパティを取り出す<br>
     * configModuleの先頭要素からxpath設定して直接値を取得して<br>
     * 文字列<br>
     * 設定値がない場合は空文字を返す。<br>
     */
    private String getValue(String xpathDef, String propDef, boolean isNeccesary) {
        try {
            String s = configModule.moduleMatchProperty(xpathDef, propDef, isNeccesary);
            // Null is normalized to "", so callers may call String methods on the result without a
            // null check.
            if (s == null) {
                s = "";
            }
            return s;
        } catch (Throwable t) {
            // A failed lookup also yields "". This overload never returns null.
            return "";
        }
    }
    /**
     * String 型の値からプロパティを取り出す<br>
     * configModuleの先頭要素からxpath設定して直接値を取得して<br>
     * 文字列<br>
     * 設定値が空の場合は初期値を返す。<br>
     */
    private String getValue(String xpathDef, String propDef, boolean isNeccesary, String defValue) {
        try {
            String s = configModule.moduleMatchProperty(xpathDef, propDef, isNeccesary);
            // Both null and empty select the default. For example, an absent lookandfeel setting
            // keeps the current field value, null.
            if (s == null || s.length() == 0) {
                s = defValue;
            }
            return s;
        } catch (Throwable t) {
            // A failed lookup returns "" rather than defValue. For example, lookAndFeel would then
            // become "" instead of staying null.
            return "";
        }
    }

    /**
     * boolean値の取得<br>
     * configModuleの先頭要素からxpath設定して直接値を取得して<br>
     * boolean値<br>
     * 設定値が"true"と"false"以外ならば初期値を返す。<br>
     */
    private boolean getBooleanValue(String xpathDef, String propDef, boolean isNeccesary, boolean defValue) {
        try {
            String s = configModule.moduleMatchProperty(xpathDef, propDef, isNeccesary);
            if (s == null) {
                s = "";
            }
            // Both comparisons ignore case, so "True" and "FALSE" are accepted. Other text such as
            // "1" or "yes" yields defValue.
            if (s.toLowerCase().equals("true")) {
                return true;
            } else if (s.toLowerCase().equals("false")) {
                return false;
            } else {
                return defValue;
            }
        } catch (Throwable t) {
            return defValue;
        }
    }

 

 

    	/**
     * boolean値の取得<br>
     * configModuleの先頭要素からxpath設定して直接値を取得して<br>
     * boolean値<br>
     * 設定値がリストの先頭と一致すればtrue、それ以外はfalseを返す。<br>
     */
    private boolean getBooleanValue(String xpathDef, String propDef, boolean isNeccesary, String[] refList, boolean defValue) {
        try {
            String s = configModule.moduleMatchProperty(xpathDef, propDef, isNeccesary);
            if (s == null) {
                s = "";
            }
            // Exact, case-sensitive match against the first list entry only. "none" and "ALL" both
            // give false, and defValue is used only when the lookup throws.
            if (s.equals(refList[0])) {
                return true;
            } else {
                return false;
            }
        } catch (Throwable t) {
            return defValue;
        }
    }

	/**
     * int値の取得<br>
     * configModuleの先頭要素からxpath設定して直接値を取得して<br>
     * 数値<br>
     * 設定値が数値でない場合は初期値を返す。<br>
     */
    private int getIntValue(String xpathDef, String propDef, boolean isNeccesary, int defValue) {
        try {
            String s = configModule.moduleMatchProperty(xpathDef, propDef, isNeccesary);
            if (s == null) {
                s = "";
            }
            // Null has already been turned into "", which parseInt rejects, so an absent value
            // ends as defValue.
            return getIntValue(s, defValue);
        } catch (Throwable t) {
            return defValue;
        }
    }
    /**
     * 文字列をint値に変換する<br>
     * 数値でない場合は初期値を返す。<br>
     */
    private int getIntValue(String s , int defValue) {
        try {
            // Accepts only an optional sign followed by decimal digits within int range. "12pt", "
            // 12", "" and "3000000000" all return defValue.
            return Integer.parseInt(s);
        } catch (Throwable t) {
            return defValue;
        }
    }
    /**
     * String 型の値からプロパティを取り出す<br>
     * configModuleの先頭要素からxpath設定して直接値を取得して<br>
     * 文字列<br>
     */
    private String getValue(String xpathDef, String propDef, String selDef, String selProp, boolean isNeccesary, String[] refList) {
        String str;
        try {
            str = configModule.moduleMatchProperty(xpathDef, propDef, selDef, selProp, isNeccesary);
            if (str == null) {
                str = "";
            }
            return getMathList(str, refList);
        } catch (Throwable t) {
        	// Mirrors getMathList: the first entry when there is a list, null when none is given.
        	// With the null lists used in setProperties, a failed lookup therefore yields null.
        	if(refList != null && refList.length >= 1){
        		return refList[0];
        	} else {
        		return null;
        	}
        }
    }

    /**
     * String 型の値からプロパティを取り出し、リストよりチェック<br>
     * 文字列<br>
     * 設定値がリストにない場合は初期値を返す。<br>
     */
    private static String getMathList(String str,String[] refList){
        //リスト指定なし
        if(refList == null) {
            // With no list the value passes through unchanged, including an empty string.
            return str;
        }
        //リストよりチェック
        for(int i=0 ; i < refList.length ;i++) {
            // A null str throws here. The callers catch it: the four-argument getValue returns
            // refList[0], and the six-argument getValue replaces null with "" beforehand.
            if(str.equals(refList[i])) {
                return str;
            }
        }
        //リスト指定あり項目なし
        if( refList != null && refList.length > 0 ) {
            // First-entry fallback. For example, "RUN" checked against LIST_EXEC_MODE returns
            // "test".
            return refList[0];
        }
        //空のリスト
        return null;
    }

    /**
     * フォント名が存在するか
     * 存在すれば元の文字列を、存在しなければnullを返す。<br>
     */
    private static String getExistsFontName(String name) {
        
        String fontName = null;
		// Family names of the local graphics environment. The match below is exact and
		// case-sensitive, so "ms gothic" does not match "MS Gothic".
		String[] fonts = GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
		for (int index = 0; index < fonts.length; index++) {
            if (name.equals(fonts[index])) {
                fontName = name;
                break;
            }
        }
        
        return fontName;
    }

    /**
     * フォントスタイル定数<br>
     * 
     */
    private static int getFontType(String type) {
        
        int fontType = 0;
       
        // Case-insensitive. "Bold" gives Font.BOLD, while "bold italic" or an empty string gives
        // Font.PLAIN.
        if (type.toLowerCase().equals("bold")){
            fontType = Font.BOLD;
        } else if(type.toLowerCase().equals("italic")){
            fontType = Font.ITALIC;
        } else {
            fontType = Font.PLAIN;
        }
        
        return fontType;
    }

    /**
     * 画面状態コード<br>
     * 
     */
    private static int getFrameState(String type) {
        
        int rtn = 0;
       
        // Only "iconified", in any letter case, gives Frame.ICONIFIED. Any other value, including
        // the "" returned for an absent setting, gives Frame.NORMAL.
        if (type.toLowerCase().equals("iconified")){
            rtn = Frame.ICONIFIED;
        } else {
            rtn = Frame.NORMAL;
        }
        
        return rtn;
    }
    
    /**
     * クリアLog制御
     * @return
     */
    private static int getClearLog(String str) {
        
        int clearLogMode = LOGMODE_MANUAL;
       
        // The argument comes from the three-argument getValue and is never null. Absent text ("")
        // therefore falls through to LOGMODE_MANUAL.
        if (str.toLowerCase().equals("frame")){
            clearLogMode = LOGMODE_FRAME;
        } else if(str.toLowerCase().equals("limit")) {
            clearLogMode = LOGMODE_LIMIT;
        } else{
            clearLogMode = LOGMODE_MANUAL;
        }
        
        return clearLogMode;
    }
    
    /**
     * ログフォーマッター生成
     */
    private Formatter getLogFormatter(String className){
        // Null and empty names both return null, which makes the dialog formatter getters use
        // their built-in formatter.
        if(className == null){
            return null;
        }
        if(className.length() == 0){
            return null;
        }
        Formatter form = null;
        try {
            // The class must be loadable, have an accessible no-argument constructor and extend
            // java.util.logging.Formatter. Any failure, including the cast, is logged at WARNING
            // with code CLW0010 and the class name, and null is returned.
            form = (Formatter)Class.forName(className).newInstance();
        } catch (Exception e) {
            Managers.getLog().writeError(Level.WARNING, "CLW0010", new Object[]{className}, 0, e);
        }
        return form;
    }

	/**
	 * フレームファクトリークラス名
	 * @return
	 */
	public String getWindowFactoryClass() {
		return windowFactoryClass;
	}
									

    /**
	 * オフライン認証
	 * @return
	 */
	public boolean isOfflineAttestation() {
        return isOfflineAttestation;
    }
    
    /** インスタンス保持変数 */
    private static RunClientConf conf = new RunClientConf();
    /** コンポーネント設定クラス */
    private Class componentSettingClass;
     

}
