/*
 * Holds the settings of the RunClient module, whose file name conf/RunClient.wdg and module name
 * are given to the base class, and exposes them as typed values. One instance is shared through
 * the synchronized getInstance, and setProperties fills the fields by reading each setting through
 * private lookup helpers. The helpers catch read errors and substitute a default, the first entry
 * of an allowed-value list, or an empty string. Server addresses are resolved in two steps: a
 * named network/server entry supplies a reference name, and the server entry with that name
 * supplies protocol and URL. The getters return the stored values, and terminate or releaseObject
 * clears the main strings.
 */
package jp.ne.melrodex.wedge.run.client.main;

import java.util.Enumeration;
import java.util.ArrayList;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.util.Iterator;

import javax.swing.JFrame;

import jp.ne.melrodex.wedge.common.dom.Element;
import jp.ne.melrodex.wedge.common.dom.ElementList;
import jp.ne.melrodex.wedge.common.exception.WedgeConfigDefNotFoundException;
import jp.ne.melrodex.wedge.common.exception.WedgeConfigModuleNotDefException;
import jp.ne.melrodex.wedge.common.library.AbstractWedgeConf;

/**
 * 設定ファイルを読み込み、設定情報を保持するクラス。
 */
public class RunClientConf extends AbstractWedgeConf {
    /*
     * レポジトリサーバのname属性。
     */
    protected static final String REF_REPOSITORY_SERVER_NAME = "Repository";

    /*
     * アプリケーションサーバのname属性
     */
    protected static final String REF_APPLICATION_SERVER_NAME = "Application";

    /*
     * フレーム図サーバURLのname属性。
     */
    protected static final String REF_VISUALFRAME_SERVER_URL = "VisualFrameServerUrl";

    /*
     * ログのクリアモード:手動クリア
     */
    public static final int LOGMODE_MANUAL  = 0x01;

    /*
     * ログのクリアモード:フレーム単位でクリア
     */
    public static final int LOGMODE_FRAME = 0x02;

    /*
     * ログのクリアモード:最新のフレームのみ
     */
    public static final int LOGMODE_LIMIT = 0x03;


    /*
     * 実行モードのリスト
     */
    public static final String[] LIST_EXEC_MODE = {"test", "run"};

    /*
     * Boolean のリスト
     */
    public static final String[] LIST_BOOLEAN   = {"true", "false"};

    /*
     * 入力後の動作モードリスト
     */
    public static final String[] LIST_AFTER_MODE = {"2", "1"};

    /*
     * すべてのアイテムを選択のモード
     */
    public static final String[] LIST_SELECT_ALL = {"all", "none"};

    /*
     * フレームの初期状態のモード
     */
    public static final String[] LIST_FRAME_STATE = {"normal", "iconfied"};



    /*
     * 実行モード
     */
    protected String execMode = null;

    /*
     * デバッグ情報の出力モード
     */
    protected String debugInfo = "true";

    /*
     * 詳細なデバッグ情報の出力を行うか
     */
    protected boolean debugDetailInfo = false;

    /*
     * ログファイルの出力先
     */
    protected String logPath = null;

    /*
     * レポジトリサーバ接続に利用するプロトコル
     */
    protected String repositoryServerProtocol = null;

    /*
     * レポジトリサーバの URL
     */
    protected String repositoryServerUrl = null;

    /*
     * アプリケーションサーバの protocol
     */
    protected String applicationServerProtocol = null;

    /*
     * アプリケーションサーバの URL
     */
    protected String applicationServerUrl = null;

    /*
     * アプリケーションサーバの Exchanger
     */
    protected String applicationServerExchanger = null;

    /*
     * アプリケーションサーバのトランザクション振り分けクラス
     */
    protected String applicationServerTranPerformer = null;

    /*
     * 認識番号
     */
    protected String attestation = null;

    /*
     * デスクトップアイコンのタイトル
     */
    protected String desktopName = null;

    /*
     * ビジュアルサーバ接続先URL
     */
    protected String visualFrameServerUrl = null;

    /*
     * CAMC のリポジトリパス
     */
    protected String camcRepositoryPath   = null;

    /*
     * Desktop のリポジトリパス
     */
    protected String desktopRepositoryPath = null;

    /**
     * 画像ファイルの親パス
     */
    protected String imageUrlPath = null;

    /*
     * 画面項目でEnterKeyでタブと同じ動作か？
     */
    protected boolean isEnterLikeTab = true;

    /*
     * タブをおしたときの関連動作
     */
    protected boolean isSelectAllWhenTab = false;

    /*
     * チェックエラー時に、値をすべて選択状態にするか？
     */
    protected boolean isSelectAllWhenCheckError = true;

    /**
     * デスクトップフレーム初期表示ステータス
     */
    protected int desktopState = JFrame.NORMAL;

    /**
     * 入力後の動作モード
     */
    protected boolean isNewAfterTiming = false;

     /**
      * フォント名。
      */
    protected String fontName = "Dialog";

    /**
     * フォントスタイル
     */
    protected int fontStyle = Font.PLAIN;

    /**
     * フォントサイズ
     */
    protected int fontSize = 12;


    /**
     * ルックアンドフィール名
     */
    protected String lookAndFeel = "";

    /**
     * テーブルキー制御マスク。
     */
    protected int table_mask = -1;

    /**
     * テーブルインサートキーコード。
     */
    protected int table_insert_key  = -1;

    /**
     * テーブルデリートキーコード。
     */
    protected int table_delete_key  = -1;

    /**
     * テーブルアペンドキーコード。
     */
    protected int table_append_key  = -1;

    /**
     * テーブルムーブキーコード。
     */
    protected int table_move_key  = -1;

    /**
     * テーブルコピーキーコード。
     */
    protected int table_copy_key  = -1;

    /**
     * アイテムリスト表示マスク。
     */
    protected int show_itemlist_mask  = -1;

    /**
     * アイテムリスト表示キーコード。
     */
    protected int show_itemlist_key  = -1;

    /**
     * コントロールレコードリスト表示マスク。
     */
    protected int show_control_mask  = -1;

    /**
     * コントロールレコードリスト表示キーコード。
     */
    protected int show_control_key  = -1;

    /**
     * ユーザーオブジェクト表示マスク。
     */
    protected int show_userobject_mask  = -1;

    /**
     * ユーザーオブジェクト表示キーコード。
     */
    protected int show_userobject_key  = -1;

    /** メッセージダイアログのクラス(setting/dialog/standard@class) */
    protected String standardDialog = "jp.ne.melrodex.wedge.pub.client.dialog.DefaultStandardDialog";

    /** トレースログ表示マスク、キーコード(setting/debug/tracelog) */
    protected int show_traceLog_mask = -1;
    /**
     * Like the other mask and key fields, this stays -1 when its setting is missing or is not an
     * integer.
     */
    protected int show_traceLog_key = -1;

    /**
     * ログのクリアモード
     * ○manual  : メニュー選択でクリア
     * ○frame中 : フレーム中の１つのレコードクリア毎にクリア
     * ○limit   : 最新のフレーム中のデータのみ保持
     * を切り替える
     */
    protected int clear_log = LOGMODE_MANUAL;

    /**
     * プリロードされてい るフームのリスト
     */
    protected String[] preloadFrame = null;

    /**
     * チェックエラー時に、画面にエラーメッセージダイアログを表示するか
     */
    protected boolean isShowDiglogWhenCheckError = true;

    /**
     * コンストラクタ。
     * @throws Exception
     */
    /** フレームランナーのクラス(既定はデスクトップ) */
    protected String runnerClassName = null;
    /** フレームランナーを閉じた時にVMを終了するか */
    protected boolean isDesktopExit = true;
    /** 画面(ウィンドウ)を生成するクラス */
    protected String windowFactoryClass = null;
    /** 実行定義の一覧の実行に割り込むフックのクラス */
    protected ArrayList hokker = null;
    /** 実行定義のパラメータのマクロを展開するクラス(指定がなければ Execution 自身が展開する) */
    protected String macroClass = null;
    /** FocusTraversalPolicy */
    protected String focusPolicy = null;

    /**
     * Names the settings file and module in fields inherited from AbstractWedgeConf; an exception
     * from the base constructor propagates to getInstance.
     */
    public RunClientConf() throws Exception {
        super();
        configFileName = "conf/RunClient.wdg";
        moduleName = "RunClient";
    }

    /*
     * getInstance が返すインスタンス
     */
    private static RunClientConf conf = null;

    /**
     * インスタンスを取得する（初回に生成する）。
     * @throws Exception
     */
    public static synchronized RunClientConf getInstance() throws Exception {
        // Creates the shared instance on the first call; synchronization keeps two concurrent
        // first calls from building two objects. If the constructor throws, conf stays null and
        // the next call tries again.
        if (conf == null) {
            conf = new RunClientConf();
        }
        return conf;
    }



    /**
     * プロパティをセットする。
     * @throws WedgeConfigModuleNotDefException
     * @throws WedgeConfigDefNotFoundException
     */
    protected void setProperties() throws WedgeConfigModuleNotDefException, WedgeConfigDefNotFoundException {
        // These locals shadow the fields of the same names; the fields are assigned from them only
        // after both properties of a server element have been read.
        Element repositoryRef = null;
        String repositoryServerProtocol = null;
        String repositoryServerUrl = null;
        Element applicationRef = null;
        String applicationServerProtocol = null;
        String applicationServerUrl = null;
        // The helpers catch their own errors, but an error from matchElement propagates to the
        // caller, and the finally block still terminates whichever server elements were matched.
        try {
            //[execute]セクションの mode を取得。必須。
            execMode = getValue("execute", "mode", true, LIST_EXEC_MODE);
            //[execute]セクションの debug を取得。任意。
            debugInfo = getValue("execute", "debug", false, LIST_BOOLEAN);
            //[execute]セクションの detail_debug を取得。任意。
            debugDetailInfo = getBooleanValue("execute", "detail_debug", false, false);
            //[network.server]セクションの name="Repository" つまり接続先レポジトリサーバの名前。
            String refRepoName = getValue("network/server", "name", REF_REPOSITORY_SERVER_NAME, "refer", true, null);
            // Second step of the server lookup: refRepoName is the refer value of the server entry
            // named Repository, and this matches the server whose name equals it. For example,
            // name="Repository" refer="Main" selects server[@name="Main"], whose protocol and url
            // are read next.
            repositoryRef = configModule.matchElement("config/network/server[@name=\"" +  refRepoName + "\"]", true);
            repositoryServerProtocol = repositoryRef.getProperty("protocol");
            repositoryServerUrl = repositoryRef.getProperty("url");
            this.repositoryServerProtocol = repositoryServerProtocol;
            this.repositoryServerUrl = repositoryServerUrl;
            //[network.server]セクションの name="Application" つまり接続先アプリケーションサーバの名前。
            String refAppName = getValue("network/server", "name", REF_APPLICATION_SERVER_NAME, "refer", true, null);
            // Same two-step lookup for the Application entry; the matched element also supplies
            // the exchanger and tranperformer values.
            applicationRef = configModule.matchElement("config/network/server[@name=\"" +  refAppName + "\"]", true);
            applicationServerProtocol = applicationRef.getProperty("protocol");
            applicationServerUrl = applicationRef.getProperty("url");
            this.applicationServerProtocol = applicationServerProtocol;
            this.applicationServerUrl = applicationServerUrl;
            applicationServerExchanger = applicationRef.getProperty("exchanger");
            applicationServerTranPerformer = applicationRef.getProperty("tranperformer");
            //[network.server]セクションの name="VisualFrameServerUrl" つまりフレーム図サーバーURL。
            visualFrameServerUrl = getValue("network/server", "name", REF_VISUALFRAME_SERVER_URL, "refer", true, null);
            //[wedgedef.resource.image]セクションの path 。
            imageUrlPath = getValue("wedgedef/resource/image", "path", false);
            //[repository.resource.subdir]セクションの type="CAMC" つまり、クライアントネゴシエートファイルのパス。
            camcRepositoryPath =  getValue("repository/resource/subdir", "type", "CAMC", "path", true, null);
            // Reads the path of the subdir entry whose type is PMC_DESKTOP; with a null list of
            // allowed values the helper passes the text through unfiltered.
            desktopRepositoryPath =  getValue("repository/resource/subdir", "type", "PMC_DESKTOP", "path", true, null);
            // Uses the type name itself as the path when the lookup gives null.
            if (desktopRepositoryPath == null){
            	desktopRepositoryPath = "PMC_DESKTOP";
            }
            //[wedgedef.resource.attestation]セクションの path 。
            attestation = getValue("wedgedef/resource/attestation", "path", true);
            //[wedgedef.resource.attestation]セクションの value 。
            desktopName = getValue("wedgedef/resource/attestation", "value", false);

            //[enterliketab]セクションの mode 。
            //ENTER = TABとして動作させるか？
            isEnterLikeTab = getBooleanValue("enterliketab", "mode", false,  false);
            //[setting.show.font]セクションの name、type、 size
            fontName = getValue("setting/show/font", "name", false);
            // A missing font name arrives as an empty string and, like any name that is not an
            // installed font family, becomes "Dialog".
            fontName = getExistsFontName(fontName);
            // The default "plain" applies when the type is missing or empty. "BOLD" or "Italic"
            // match regardless of case, and any other text, such as "bolditalic", gives
            // Font.PLAIN.
            fontStyle = getFontType(getValue("setting/show/font", "type", false, "plain"));
            // Passing the current field as the default keeps 12 when the size is missing or not an
            // integer; the mask and key reads below use the same pattern to keep -1.
            fontSize = getIntValue("setting/show/font", "size", false, fontSize);

            //[setting.event.after]セクションの mode 。
            //入力後の動作モードを設定する。
            isNewAfterTiming = getBooleanValue("setting/event/after", "mode", false, LIST_AFTER_MODE, false);
            //[setting.event.focus]セクションの selectall []。
            //FoucsGain時に値がすべて選択された状態になるか？
            isSelectAllWhenTab = getBooleanValue("setting/event/focus", "selectall", false, false);
            //[setting.check.error.select]セクションの value 。
            //エラーの場合、すべて選択状態とするか？
            isSelectAllWhenCheckError = getBooleanValue("setting/check/error/select", "value", false,  LIST_SELECT_ALL, false);
        	//[setting.show.desktopstate]セクションの value 。
        	//デスクトップ初期表示状態のフラグ。
            desktopState = getFrameState(getValue("setting/show/desktopstate", "value", false));

        	//[setting.show.tablelinecontrol]セクションの mask 。
        	table_mask = getIntValue("setting/show/tablelinecontrol", "mask", false, table_mask);
            //[setting.show.tablelinecontrol.insert]セクションの key 。
            //テーブル行インサート時のキーコード。
            table_insert_key = getIntValue("setting/show/tablelinecontrol/insert", "key", false, table_insert_key);
            //[setting.show.tablelinecontrol.delete]セクションの key 。
            //テーブル行デリート時のキーコード。
            table_delete_key = getIntValue("setting/show/tablelinecontrol/delete", "key", false, table_delete_key);
            //[setting.show.tablelinecontrol.append]セクションの key 。
            //テーブル行アペンド時のキーコード。
            table_append_key = getIntValue("setting/show/tablelinecontrol/append", "key", false, table_append_key);
            //[setting.show.tablelinecontrol.move]セクションの key 。
            //テーブル行ムーブ時のキーコード。
            table_move_key = getIntValue("setting/show/tablelinecontrol/move", "key", false, table_move_key);
            //[setting.show.tablelinecontrol.copy]セクションの key 。
            //テーブル行コピー時のキーコード。
            table_copy_key = getIntValue("setting/show/tablelinecontrol/copy", "key", false, table_copy_key);
            //[setting.debug.itemlist]セクションの mask 。
            show_itemlist_mask = getIntValue("setting/debug/itemlist", "mask", false, show_itemlist_mask);
            //[setting.debug.itemlist]セクションの key 。
            //アイテムリスト表示コマンドのキーコード。
            show_itemlist_key = getIntValue("setting/debug/itemlist", "key", false, show_itemlist_key);
            //[setting.debug.controlrecordlist]セクションの mask 。
            show_control_mask = getIntValue("setting/debug/controlrecordlist", "mask", false, show_control_mask);
            //[setting.debug.controlrecordlist]セクションの key 。
            //コントロールレコードリスト表示コマンドのキーコード。
            show_control_key = getIntValue("setting/debug/controlrecordlist", "key", false, show_control_key);
            //[setting.debug.userobjectlist]セクションの mask 。
            show_userobject_mask = getIntValue("setting/debug/userobjectlist", "mask", false, show_userobject_mask);
            //[setting.debug.userobjectlist]セクションの key 。
            //ユーザーオブジェクトリスト表示コマンドのキーコード。
            show_userobject_key = getIntValue("setting/debug/userobjectlist", "key", false, show_userobject_key);
            // The trace log mask and key keep -1 on failure, like the other shortcuts.
            show_traceLog_mask = getIntValue("setting/debug/tracelog", "mask", false, show_traceLog_mask);
            // Keeps the built-in dialog class name when the class attribute is missing or empty,
            // but stores an empty string if the lookup throws.
            standardDialog = getValue("setting/dialog/standard", "class", false, standardDialog);
            show_traceLog_key = getIntValue("setting/debug/tracelog", "key", false, show_traceLog_key);
            //[setting.debug.clearlog]セクションの mode
            //ログのクリア方式を取得
            clear_log = getClearLog(getValue("setting/debug/clearlog", "mode", false));
            // Collects the class attribute of every hook/execute entry; getValues returns null if
            // anything fails, so getExecutionHookClass may return null.
            hokker = getValues("setting/event/hook/execute", "class", false);
            // With null as the default, macroClass stays null when missing or empty, and becomes
            // "" if the lookup throws.
            macroClass = getValue("setting/event/execution/macro", "class", false, macroClass);
            // The three-argument lookup turns both a null value and an error into "", so this and
            // the two class names below are "" rather than null when unset.
            focusPolicy = getValue("setting/event/focustraversalpolicy", "value", false);
            runnerClassName = getValue("setting/show/framerunner", "class", false);
            // Only a case-insensitive "false" turns exit off; a missing value or other text keeps
            // true.
            isDesktopExit = getBooleanValue("setting/show/desktopexit", "isExit", false, true);
            windowFactoryClass = getValue("setting/show/windowfactory", "class", false);

            //[repository.preload.frame]セクションの name。
            //プリロードされいてるフームのリスト
            ElementList list = configModule.match("/config/module/repository/preload/frame", false);
            // The array is sized from the list before iteration, so index runs from 0 to size-1 in
            // the list's iteration order.
            Iterator it = list.iterator();
            preloadFrame = new String[list.size()];
            int index=0;
            while(it.hasNext()){
                Element e = (Element)it.next();
                preloadFrame[index] = e.getProperty("name");
                // Each preloaded frame name is echoed to standard output as it is read.
                System.out.println("preLoad=" + preloadFrame[index]);
                index++;
            }
        }
        finally {
            // Runs on every exit path, including a failure midway, so each matched server element
            // is terminated exactly once.
            if (repositoryRef != null) {
                repositoryRef.terminate();
                repositoryRef = null;
            }
            if (applicationRef != null) {
                applicationRef.terminate();
                applicationRef = null;
            }
        }
    }

    /**
     * 設定情報の実行モードを取得。
     * @return
     */
    public String getExecuteMode() {
        // After loading this is "test" or "run": a missing, unlisted or unreadable mode falls back
        // to LIST_EXEC_MODE[0], "test".
        return execMode;
    }

    /**
     * 設定情報のデバッグ情報出力モードを取得。
     * @return
     */
    public String getDebugInfo() {
        // After loading this is "true" or "false"; any other text, for example "yes", becomes
        // "true".
        return debugInfo;
    }
    /**
     * 設定情報の詳細デバッグ情報出力モードを取得。
     * @return boolean トレースあり(true)、トレースなし(false)。
     */
    public boolean getDetailDebugInfo() {
        return debugDetailInfo;
    }
    /**
     * 設定情報のレポジトリサーバプロトコルを取得。
     * @return
     */
    public String getRepositoryServerProtocol() {
        return repositoryServerProtocol;
    }

    /**
     * 設定情報レポジトリサーバの URL を取得。
     * @return
     */
    public String getRepositoryServerUrl() {
        return repositoryServerUrl;
    }

    /**
     * 設定情報のレポジトリのservletファイルのパスを取得。
     * @return レポジトリのservletファイルのパス。
     */
    public String getRepositoryServletPath(){
        // Returns the same repository URL field as getRepositoryServerUrl.
        return repositoryServerUrl;
    }

    /**
     * アプリケーションサーバのプロトコルを取得する。
     * @return アプリケーションサーバのプロトコル。
     */
    public String getApplicationServerProtocol() {
        return applicationServerProtocol;
    }

    /**
     * アプリケーションサーバの URL を取得する。
     * @return アプリケーションサーバの url。
     */
    public String getApplicationServerUrl() {
        return applicationServerUrl;
    }

    /**
     * アプリケーションサーバーのトランザクション振り分けクラス名を取得する。
     */
    public String getTranPerformerClassName() {
        return applicationServerTranPerformer;
    }

    /**
     * アプリケーションサーバーの Exchanger を取得する。
     */
    public String getServerExchanger() {
        return applicationServerExchanger;
    }

    /**
     * フレーム図サーバの URL を取得。
     * @return フレーム図サーバの url。
     */
    public String getVisualFrameServerUrl() {
        // The refer value of the VisualFrameServerUrl entry is stored as read; unlike the two
        // servers, it is not used to match another entry.
        return visualFrameServerUrl;
    }

    /**
     * CAMC のリポジトリパスを取得。
     * @return
     */
    public String getCamcRepositoryPath() {
        return camcRepositoryPath;
    }
    /**
     * Desktop のリポジトリパスを取得。
     * @return
     */
    public String getDesktopRepositoryPath() {
        // After a successful load this is the configured path, "" or "PMC_DESKTOP", never null.
        return desktopRepositoryPath;
    }

    /**
     * 設定情報の認識番号を取得。
     * @return
     */
    public String getAttestation() {
        return attestation;
    }
    /**
     * 設定情報のデスクトップ名を取得。
     * @return
     */
    public String getDesktopName() {
        return desktopName;
    }
    /**
     * 設定情報の画像パスを取得。
     * @return
     */
    public String getImagePath() {
        return imageUrlPath;
    }

    /**
     * 設定情報のタブモードを取得。
     * @return
     */
    public boolean getIsEnterLikeTab () {
        return isEnterLikeTab;
    }

    /**
     * 設定情報のフォント名を取得。
     * @return
     */
    public String getFontName() {
        return fontName;
    }

    /**
     * 設定情報フォントのフォントスタイルを取得。
     * @return
     */
    public int getFontStyle() {
        return fontStyle;
    }
    /**
     * 設定情報フォントのフォントサイズを取得。
     * @return
     */
    public int getFontSize() {
        return fontSize;
    }
    /**
     * デスクトップフレームの初期表示状態を返す。
     * @return JFrame.ICONIFIED または JFrame.NORMAL。
     */
    public int getDesktopState(){
        // JFrame.ICONIFIED only when the setting reads "iconified" in any letter case; otherwise
        // JFrame.NORMAL.
        return desktopState;
    }

    /**
     * 設定情報の入力後の動作モードを取得。
     * @return
     */
    public boolean isNewAfterTiming() {
        // True only when setting/event/after mode is exactly "2", LIST_AFTER_MODE[0]; "1" or a
        // missing value give false.
        return isNewAfterTiming;
    }

    /**
     * デストラクタ。
     * @throws Throwable
     */
    protected void finalize() throws Throwable {
        // Clears the loaded values through terminate before the superclass finalizer runs.
        terminate();
        super.finalize();
    }

    /**
     * プリロードされてるフームのリストを返す。
     * @return
     */
    public String[] getPreloadFrame(){
        // Returns the internal array itself, so a caller that changes its elements changes this
        // configuration; the result is null after clearPreloadFrame.
        return this.preloadFrame;
    }

    /**
     * プリロードされてるフームのリストをクリアする。
     */
    public void clearPreloadFrame(){
        // After this, getPreloadFrame returns null; nothing in this class reloads the list.
        this.preloadFrame = null;
    }

    /**
     * オブジェクトを破棄する。
     */
    public String getFrameRunnerClassName(){
        // An empty string when no frame runner class is configured.
        return runnerClassName;
    }

    public boolean isDesktopExit(){
        return isDesktopExit;
    }

    public String getWindowFactoryClass() {
        return windowFactoryClass;
    }

    /**
     * Returns the list built by getValues, in configuration order, or null if that lookup failed.
     */
    public ArrayList getExecutionHookClass(){
        return hokker;
    }

    public String getExecuteParameterMacroClass(){
        return macroClass;
    }

    public String getKeyboardFocusPolicy(){
        return focusPolicy;
    }

    /**
     * Matches every element at config/module/ plus xpathDef and gathers one property from each,
     * echoing it to standard output. Any Throwable discards the partial list and returns null.
     */
    private ArrayList getValues(String xpathDef, String refList , boolean isNeccesary) {
        try {
            Enumeration elements = configModule.match("config/module/" + xpathDef , isNeccesary).elements();
            ArrayList array = new ArrayList();
            Element elem;
            while(elements.hasMoreElements()){
                elem = (Element)elements.nextElement();
                array.add(elem.getProperty(refList));
                System.out.println(elem.getProperty(refList));
            }
            return array;
        } catch (Throwable t) {
            return null;
        }
    }

    public void terminate() {
        releaseObject();
    }

    /**
     * 設定情報より、セクション、プロパティ名、任意フラグより、値を取得。
     * @param section 設定情報を定義しているセクション名。
     * @param name プロパティ名。
     * @param indispensable 必須フラグ。
     * @param assumption 有効値定義
     * @return プロパティ値、有効値でない場合、assumption[0]
     */
    private String getValue(String section, String name, boolean indispensable, String[] assumption) {
        String value = null;
        try{
            value = configModule.moduleMatchProperty(section, name, indispensable );
            // Keeps the value only if it appears in the list, e.g. "run" with LIST_EXEC_MODE;
            // "RUN" does not match because the comparison is case-sensitive.
            value = getMathList(value, assumption);
        } catch (Throwable e) {
            // A null value also ends here, because getMathList calls equals on it; so missing,
            // unlisted and unreadable values all yield the list's first entry.
            value = assumption[0];
        }
        return value;
    }
    /**
     * 設定情報より、セクション、プロパティ名、任意フラグより、値を取得。
     * @param section 設定情報を定義しているセクション名。
     * @param name プロパティ名。
     * @param indispensable 必須フラグ。
     * @return プロパティ値。
     */
    private String getValue(String section, String name, boolean indispensable ) {
        String value = null;
        try{
            value = configModule.moduleMatchProperty(section, name, indispensable );
            // Missing values become "" so that callers such as getFrameState and getClearLog can
            // call toLowerCase without a null check; errors also give "".
            if (value == null)value="";
        } catch (Throwable e) {
            value = "";
        }
        return value;
    }
    /**
     * 設定情報より、セクション、プロパティ名、任意フラグより、値を取得。
     * @param section 設定情報を定義しているセクション名。
     * @param name プロパティ名。
     * @param indispensable 必須フラグ。
     * @param assumption 想定される値。
     * @return プロパティ値。見つからない場合は assumption
     */
    private String getValue(String section, String name, boolean indispensable, String assumption) {
        String value = null;
        try{
            value = configModule.moduleMatchProperty(section, name, indispensable );
            // Only null or empty values take the default. A lookup error yields "" instead, e.g.
            // getFontType then receives "" and returns Font.PLAIN.
            if (value == null || value.length()==0)value=assumption;
        } catch (Throwable e) {
            value = "";
        }
        return value;
    }

    /**
     * 設定情報より、セクション、プロパティ名、任意フラグより、Boolean値を取得。
     * @param section 設定情報を定義しているセクション名。
     * @param name プロパティ名。
     * @param indispensable 必須フラグ。
     * @param assumption 想定される値。
     * @return プロパティ値。見つからない場合は assumption
     */
    private boolean getBooleanValue(String section, String name, boolean indispensable, boolean assumption) {
        String value = null;
        boolean rtn = true;
        try{
            value = configModule.moduleMatchProperty(section, name, indispensable );
            if (value == null)value="";
            // The comparison ignores case, so "TRUE" and "False" are accepted; other text such as
            // "yes" falls back to assumption, as does an error.
            if (value.toLowerCase().equals("true")) {
                rtn = true;
            } else if (value.toLowerCase().equals("false")) {
                rtn = false;
            } else {
                rtn = assumption;
            }
        } catch (Throwable e) {
            rtn = assumption;
        }
        return rtn;
    }

    /**
     * 設定情報より、セクション、プロパティ名、任意フラグより、Boolean値を取得。
     * @param section 設定情報を定義しているセクション名。
     * @param name プロパティ名。
     * @param indispensable 必須フラグ。
     * @param boolValue Boolean値定義。
     * @param assumption 想定される Boolean値。
     * @return プロパティ値。取得に失敗した場合は assumption
     */
    private boolean getBooleanValue(String section, String name, boolean indispensable, String[] boolValue, boolean assumption) {
        String value = null;
        boolean rtn = true;
        try{
            value = configModule.moduleMatchProperty(section, name, indispensable );
            if (value == null)value="";
            // An exact, case-sensitive match with the first entry gives true; everything else,
            // including a missing value, gives false, and assumption is used only when the lookup
            // throws. With LIST_SELECT_ALL, "all" gives true while "none" or no setting gives
            // false, replacing the field's initial true.
            if (value.equals(boolValue[0])) {
                rtn = true;
            } else {
                rtn = false;
            }
        } catch (Throwable e) {
            rtn = assumption;
        }
        return rtn;
    }

    /**
     * 設定情報より、セクション、プロパティ名、任意フラグより、値を取得。
     * @param section 設定情報を定義しているセクション名。
     * @param name プロパティ名。
     * @param indispensable 必須フラグ。
     * @param assumption 想定される値。
     * @return プロパティ値。見つからない場合は assumption
     */
    private int getIntValue(String section, String name, boolean indispensable, int assumption) {
        String value = null;
        try{
            value = configModule.moduleMatchProperty(section, name, indispensable );
            if (value == null)value="";
            // An empty string fails parsing in the helper below, so a missing value also yields
            // assumption; "0x41" fails too and yields assumption.
            return getIntValue(value, assumption);
        } catch (Throwable e) {
            return assumption;
        }
    }
    /**
     * 設定情報より、セクション、プロパティ名、任意フラグより、値を取得。
     * @param section 設定情報を定義しているセクション名。
     * @param nameKey プロパティキー名。
     * @param nameValue プロパティ値。
     * @param assumption 取得するプロパティ名。
     * @param indispensable 必須フラグ。
     * @param aseValue 有効値定義。
     * @return プロパティ値。有効値でない場合は aseValue[0]
     */
    private String getValue(String section, String nameKey, String nameValue, String assumption, boolean indispensable, String[] aseValue) {
        String value = null;
        try{
            // Passes the key attribute, its expected value and the attribute to read to the module
            // lookup, e.g. key name, value "Application", attribute refer.
            value = configModule.moduleMatchProperty(section, nameKey, nameValue, assumption, indispensable );
            if (value == null)value="";
            // Each of the five callers in setProperties passes null as aseValue, so the value
            // comes back unfiltered, with null already turned into "".
            value = getMathList(value, aseValue);
        } catch (Throwable e) {
            value = aseValue[0];
        }
        return value;
    }

    /**
     * 文字列 val が、想定リスト assumeVal 中にあればその値を、なければ assumeVal[0] を返す。
     * @param val 想定リスト中にあるか否かを検査する値。
     * @param assumeVal 想定リスト。
     * @return　リスト中にあれば val 、なければ assumeVal[0]。
     */
    private static String getMathList(String val, String[] assumeVal) {
        // A null list disables filtering. Otherwise the first entry doubles as the fallback, so
        // every list passed here needs at least one element.
        if (assumeVal == null) return val;
        for(int i=0; i<assumeVal.length; i++){
            if (val.equals(assumeVal[i])) return val;
        }
        return assumeVal[0];
    }

    /**
     * ログのクリア方式を取得
     * ○manual  : メニュー選択でクリア
     * ○frame中 : フレーム中の１つのレコードクリア毎にクリア
     * を切り替える
     * @param val
     * @return
     */
    private static int getLogClearMode(String val) {
        // Recognises only "frame", ignoring case; every other value, including "limit", maps to
        // LOGMODE_MANUAL.
        if (val.toLowerCase().equals("frame")) return LOGMODE_FRAME;
        return LOGMODE_MANUAL;
    }

    /**
     * フォントファミリのマッチング。
     * @param val フォントファミリ名。
     * @return 存在する場合は val。それ以外は "Dialog"。
     */
    private static String getExistsFontName(String val) {
        // Fetches the installed font family names on each call and compares them with val,
        // matching case exactly.
        GraphicsEnvironment environment = GraphicsEnvironment.getLocalGraphicsEnvironment();
        String[] fontFamilyNames = environment.getAvailableFontFamilyNames();
        for (int i=0; i<fontFamilyNames.length; i++) {
            if (val.equals(fontFamilyNames[i])) {
                return val;
            }
        }
        // Fallback for an empty or unknown name, e.g. the "" produced by a missing setting.
        return "Dialog";
    }

    /**
     * フォントのタイプを返す。
     * @param val
     * @return
     */
    private static int getFontType(String val) {
        int ret = Font.PLAIN;
        if (val.toLowerCase().equals("bold")) {
            ret = Font.BOLD;
        } else if (val.toLowerCase().equals("italic")) {
            ret = Font.ITALIC;
        }
        return ret;
    }
    /**
     * フレームの表示状態を返す。
     * @param val
     * @return
     */
    private static int getFrameState(String val) {
        int ret = 0;
        // Any other text, including "", gives JFrame.NORMAL.
        if (val.toLowerCase().equals("iconified")) {
            ret = JFrame.ICONIFIED;
        } else {
            ret = JFrame.NORMAL;
        }
        return ret;
    }

    /**
     * ログのクリアモードを返す。
     * @param val
     * @return
     */
    private static int getClearLog(String val) {
        int ret = 0;
        // Ignores case: "FRAME" gives LOGMODE_FRAME (2), "limit" gives LOGMODE_LIMIT (3), and
        // anything else, including "", gives LOGMODE_MANUAL (1).
        if (val.toLowerCase().equals("frame")) {
            ret = LOGMODE_FRAME;
        } else
            if (val.toLowerCase().equals("limit")) {
                ret = LOGMODE_LIMIT;
            } else {
                ret = LOGMODE_MANUAL;
            }
        return ret;
    }

    /**
     * テーブルキー制御マスク。
     */
    public int getTableMask(){
        // Stays -1 unless tablelinecontrol mask holds an integer; the key and mask getters below
        // follow the same rule for their own settings.
        return table_mask;
    }

    /**
     * テーブルインサートキーコード。
     */
    public int getTableInsertKey(){
        return table_insert_key;
    }

    /**
     * テーブルデリートキーコード。
     */
    public int getTableDeleteKey(){
        return table_delete_key;
    }

    /**
     * テーブルアペンドキーコード。
     */
    public int getTableAppendKey(){
        return table_append_key;
    }

    /**
     * テーブルムーブキーコード。
     */
    public int getTableMoveKey(){
        return table_move_key;
    }

    /**
     * テーブルコピーキーコード。
     */
    public int getTableCopyKey(){
        return table_copy_key;
    }

    /**
     * アイテムリスト表示マスク。
     */
    public int getShowItemListMask(){
        return show_itemlist_mask;
    }

    /**
     * アイテムリスト表示キーコード。
     */
    public int getShowItemListKey(){
        return show_itemlist_key;
    }

    /**
     * コントロールレコードリスト表示マスク。
     */
    public int getShowContolRecordMask(){
        return show_control_mask;
    }

    /**
     * コントロールレコードリスト表示キーコード。
     */
    public int getShowContolRecordKey(){
        return show_control_key;
    }

    /**
     * ユーザーオブジェクト表示マスク。
     */
    public int getShowUserObjectMask(){
        return show_userobject_mask;
    }

    /**
     * ユーザーオブジェクト表示キーコード。
     */
    public int getShowUserObjectKey(){
        return show_userobject_key;
    }
    /**
     * Both trace log values are -1 when setting/debug/tracelog mask or key is missing or not an
     * integer.
     */
    public int getShowTraceLogMask(){
        return show_traceLog_mask;
    }
    public int getShowTraceLogKey(){
        return show_traceLog_key;
    }
    /**
     * The built-in default class name unless setting/dialog/standard class overrides it.
     */
    public String getStandardDialogClass(){
        return standardDialog;
    }

    /**
     * チェックエラー時に、すべて選択状態にするか。
     */
    public boolean isSelectAllWhenCheckError(){
        // True only when the setting is exactly "all".
        return isSelectAllWhenCheckError;
    }

    /**
     * エラー時に、明示的なダイアログを表示するか。
     */
    public boolean isDialogWhenCheckError(){
        // Not read from the settings file; it starts true and changes only through
        // isShowDiglogWhenCheckError.
        return isShowDiglogWhenCheckError;
    }

    /**
     * 明示的なダイアログを表示するを設定する
     */
    public void isShowDiglogWhenCheckError(boolean show){
        // Stores the flag that isDialogWhenCheckError returns; setProperties does not change it.
        isShowDiglogWhenCheckError = show;
    }

    /**
     * フォーカス遷移時に、すべて選択状態にするか。
     */
    public boolean isSelectAllWhenTab(){
        // Set from setting/event/focus selectall, where true or false in any letter case is
        // accepted and other text keeps false.
        return isSelectAllWhenTab;
    }

    /**
     * ログのクリアモードを返す。
     */
    public int getClearLogMode(){
        // One of LOGMODE_MANUAL, LOGMODE_FRAME or LOGMODE_LIMIT, chosen by getClearLog from
        // setting/debug/clearlog mode.
        return clear_log;
    }

    /**
     * 整数値への変換。変換できない場合は　default を返す。
     * @param val 整数に変換する文字列。
     * @param defaultValue 変換に失敗した場合の返却値。
     * @return 文字列 val の整数値。
     */
    private int getIntValue(String val, int defaultValue) {
        try {
            // Decimal parse with an optional sign; surrounding spaces, hex text or values outside
            // int range make it throw, and the catch returns defaultValue.
            int ret = Integer.parseInt(val);
            return ret;
        }
        catch (Throwable e) {
            return defaultValue;
        }
    }
    /**
     * オブジェクト破棄。
     */
    public void releaseObject() {
        // Clears only the string fields listed here; numeric and boolean fields, and strings such
        // as class names and URLs not listed, keep their values.
        execMode = null;
        debugInfo = null;
        repositoryServerProtocol = null;
        repositoryServerUrl = null;
        applicationServerProtocol = null;
        applicationServerUrl = null;
        attestation = null;
        desktopName = null;
        imageUrlPath = null;
        fontName = null;
        // The base class then releases its own resources. The static conf still refers to this
        // object, so getInstance afterwards returns it with these fields null.
        super.releaseObject();
    }
}
