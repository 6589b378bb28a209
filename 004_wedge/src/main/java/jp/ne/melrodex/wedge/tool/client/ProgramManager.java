/*
 * Builds and runs the client application's main window, and holds the shared data, rule,
 * transaction, component and event managers that the rest of the client reaches through one
 * instance. The constructor wires the data, rule and transaction managers together. initialize
 * then restores relations, loads the name master through the NAME_CREATE transaction, runs the
 * startup actions, builds the components and window, and creates the event manager last.
 * Transactions, queued actions and rule classes all run through this instance, which reports
 * failures in the shared static error dialog and shows progress in the status bar. terminate
 * releases the managers and nulls them, so calls that use them must come before it.
 */
package jp.ne.melrodex.wedge.tool.client;

import java.awt.Cursor;
import java.awt.Image;
import java.util.Hashtable;
import java.util.ListIterator;
import java.util.Vector;

import jp.ne.melrodex.wedge.common.datacontrol.RelationControllerDef;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataManager;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeObjectIterator;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeRuleManager;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeTransactionManager;
import jp.ne.melrodex.wedge.common.dom.Element;
import jp.ne.melrodex.wedge.common.dom.Parser;
import jp.ne.melrodex.wedge.common.library.WedgeLibrary;
import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.tool.client.application.Desktop;
import jp.ne.melrodex.wedge.tool.client.base.BaseCard;
import jp.ne.melrodex.wedge.tool.client.base.BaseTablePanel;
import jp.ne.melrodex.wedge.tool.client.base.BaseTreePanel;
import jp.ne.melrodex.wedge.tool.client.component.StatusBar;
import jp.ne.melrodex.wedge.tool.client.dialog.Dialog;
import jp.ne.melrodex.wedge.tool.client.panel.MainPanel;
import jp.ne.melrodex.wedge.tool.client.rule.RuleInterface;

/**
 * クライアント画面構成管理クラス
 */
public class ProgramManager {
	///////////////////////////////////////////////////
	// 共通マネージャの宣言
	///////////////////////////////////////////////////
	/**
	 * クライアントオブジェクト在中のDesktopクラスを参照します
	 */
    public Desktop desktop = null;
    /**
     * データマネージャクラス参照
     */
    public WedgeDataManager data = null;
    /**
     * コンポーネントマネージャクラス参照
     */
    public ComponentManager component = null;
    /**
     * ルールマネージャクラス参照
     */
    public WedgeRuleManager rule = null;
    /**
     * クライアントルールマネージャクラス参照
     */
    public RuleManager clientRule = null;
    /**
     * トランザクションマネージャクラス参照
     */
    public WedgeTransactionManager tran = null;
    /**
     * イベントマネージャクラス参照
     */
    public EventManager event = null;

    /**
     * プログレスダイアログクラス参照
     */
    public static ProgressDialog progressDlg = new ProgressDialog();

    ///////////////////////////////////////////////////
    // マウスカーソルを切り替えるためのカーソル
    ///////////////////////////////////////////////////
    /**
     * カーソルを砂時計型にするための参照
     */
    private static Cursor timerCursor = null;
    /**
     * カーソルを通常型にするための参照
     */
    private static Cursor defaultCursor = null;
    /**
     * プログラムの開始時にUTXされるトランザクション名
     */
    protected String[] startUpTransations = null;

    /**
     * クラスの読み込み時の現在時刻を保持します<br/>
     * タイムスタンプメソッドにて主にデバッグ時に使用されます<br/>
     */
    public static long runTimer = System.currentTimeMillis();

    /**
     * メインウィンドウ下部に表示するコンソール的パネル
     */
    public StatusBar statusBar = null;

    ///////////////////////////////////////////////////
    //  定義情報
    // 画面構成情報(ウィンドウタイトル、アイコン、スプラッシュ)
    ///////////////////////////////////////////////////

    /**
     * プログラムの立ち上げ時に表示されるスプラッシュ画面に適用するイメージ<br/>
     */
    protected Image splash = null;

    /**
     * プログラムの立ち上げ時に表示されるスプラッシュ画面に適用するイメージを設定する<br/>
     * @param splash スプラッシュに表示するイメージ
     */
    public void setSplashImage(Image splash) {
        // Only stored here; initialize flushes the image and nulls the field at the end of
        // startup, so it is not kept after the window is shown.
        this.splash = splash;
    }

    /**
     * MainWindowの左上隅に表示されるアプリケーションのアイコン<br/>
     */
    protected Image windowIcon = null;

    /**
     * MainWindowの左上隅に表示されるアプリケーションのアイコンを設定する<br/>
     * @param windowIcon MainWindowの左上隅に表示するイメージ
     */
    public void setWindowIcon(Image windowIcon) {
        // Applied to the main panel in initialize only when non-null, so it must be set before
        // initialize runs to take effect.
        this.windowIcon = windowIcon;
    }

    /**
     * MainWindowに表示されるタイトル<br/>
     * 未設定時には、"(no title)"が表示される。<br/>
     */
    protected String windowTitle = null;

    /**
     * MainWindowに表示するタイトルを設定する<br/>
     * @param windowTitle MainWindowに表示するタイトル
     */
    public void setWindowTitle(String windowTitle) {
        // Read once in initialize; a null or empty title there makes the main panel show "(no
        // title)".
        this.windowTitle = windowTitle;
    }

    ///////////////////////////////////////////////////
    //  定義情報
    // WDG DOM データ格納領域(XMLDOM形式)
    ///////////////////////////////////////////////////
    /**
     * CLIENT_TREE.WDG を格納<br/>
     */
    public Element treeDefinition = null;

    /**
     * CLIENT_CARD.WDG を格納<br/>
     */
    public Element cardDefinition = null;

    /**
     * CLIENT_TABLE.WDG を格納<br/>
     */
    public Element tableDefinition = null;

    /**
     * CLIENT_DIALOG.WDG を格納<br/>
     */
    public Element dialogDefinition = null;

    /**
     * CLIENT_PROGRAMxxx.WDG を格納<br/>
     */
    public Element programDefinition = null;

    /**
     * DEFAULT_PROGRAM.WDG を格納<br/>
     */
    public Element defaultProgramDefinition = null;

    /**
     * CLIENT_RULE.WDG を格納<br/>
     */
    public Element clientRuleDefinition = null;

    /**
     * RELATION.WDG を格納<br/>
     */
    public Element relationDefinition = null;

    ///////////////////////////////////////////////////
    //  プログラムエリアの定数定義
    ///////////////////////////////////////////////////
    /**
     * RuleInterfaceにおける成功終了コード<br/>
     */
    public static final String OK = "OK";

    /**
     * RuleInterfaceにおける失敗終了コード<br/>
     */
    public static final String NOK = "NOK";

    ///////////////////////////////////////////////////
    //  WedgeRule実行用変数
    ///////////////////////////////////////////////////
    private String ruleStatus = "";
    /**
     * Paired with ruleStatus; the shown methods neither read nor write these two fields.
     */
    private String ruleMessage = "";

    ///////////////////////////////////////////////////
    //  WedgeTran実行用変数
    ///////////////////////////////////////////////////
    private String tranStatus = "";
    /**
     * Paired with tranStatus; executeTransaction returns its status directly instead of storing it
     * here.
     */
    private String tranMessage = "";

    ///////////////////////////////////////////////////
    //  汎用例外メソッド用
    ///////////////////////////////////////////////////
    private final String className = "ProgramManager";
    /**
     * Set at the start of several methods to the name of the method now running, so it reflects
     * the most recent such call.
     */
    private String methodName = "";

    ///////////////////////////////////////////////////
    //  ダイアログ汎用クラス
    ///////////////////////////////////////////////////
    public static Dialog dialog = new Dialog();

    ///////////////////////////////////////////////////
    //  初期化制御フラグ
    ///////////////////////////////////////////////////
    public boolean initialized = false;

    ///////////////////////////////////////////////////
    //  main参照
    ///////////////////////////////////////////////////
    public MainPanel mainPanel = null;

    ///////////////////////////////////////////////////
    //  変更フラグ処理
    ///////////////////////////////////////////////////
    private boolean modified = false;

    /**
     * True after setModified and until the next resetModified; nothing in this class resets it on
     * its own.
     */
    public boolean isModified() {
        return modified;
    }

    /**
     * The status bar is only assigned near the end of initialize, so a call made earlier only
     * raises the flag and shows no message.
     */
    public void setModified() {
        this.modified = true;
        Debug.printManagerInfo("["+className+"]setModified()");
        if (statusBar!=null) {
            statusBar.setText("TIMEPANEL",WedgeMessage.getToolClientMessage("TCS0001"));
        }
    }

    /**
     * A single space is written instead of an empty string, which clears the TIMEPANEL text while
     * still passing a non-empty value.
     */
    public void resetModified() {
        this.modified = false;
        Debug.printManagerInfo("["+className+"]resetModified()");
        if (statusBar!=null) {
            statusBar.setText("TIMEPANEL"," ");
        }
    }

    /**
     * 処理なし<br/>
     */
    public void runProgram() {
    }

    ///////////////////////////////////////////////////
    //  アクティブカードの参照
    ///////////////////////////////////////////////////
    private BaseCard activeCard = null;

    /**
     * The card that was active before is deactivated before it is replaced. Passing the card that
     * is already active therefore deactivates it and stores it again, and passing null deactivates
     * the current card and leaves none active.
     */
    public void setActiveCard(BaseCard baseCard) {
        if (activeCard!=null) {
            activeCard.deactivate();
        }
        activeCard = baseCard;
    }

    /**
     * Returns null until setActiveCard is first called.
     */
    public BaseCard getActiveCard() {
        return activeCard;
    }

    ///////////////////////////////////////////////////
    //  アクティブテーブルの参照(WedgeDataTableではない)
    ///////////////////////////////////////////////////
    private BaseTablePanel activeTablePanel = null;

    /**
     * Unlike setActiveCard, the previous panel is replaced without any call on it.
     */
    public void setActiveTablePanel(BaseTablePanel baseTablePanel) {
        activeTablePanel = baseTablePanel;
    }

    /**
     * Returns null until setActiveTablePanel is first called.
     */
    public BaseTablePanel getActiveTablePanel() {
        return activeTablePanel;
    }

    ///////////////////////////////////////////////////
    //  初期化
    ///////////////////////////////////////////////////
    /**
     * コンストラクタ<br/>
     * マネージャクラス初期化、クライアント共通定義情報の読み込みを行う<br/>
     */
	public ProgramManager() {
        //
        // Exception Process
        //
        methodName = "Constructor";

        //
        // Wedge Manager の初期化
        //
        try {
            // The data manager is made first because the rule and transaction managers below are
            // both handed it; if this fails, data stays null and they are given null.
            data = new WedgeDataManager(Desktop.config);
        } catch (Exception e) {
            desktop.getLogFile().errorLog(this.getClass().getName(),e);
        }

        // The default program definition read here is parsed again in initialize from the text
        // fetched from the same path, which replaces this result.
        Parser parser = new Parser();

        //
        // 各種定義リソースの取得
        //
        try{
                defaultProgramDefinition = parser.parse(Desktop.config.getWedgeConfXmlProgramPath()+"DEFAULT_PROGRAM.WDG");
        }catch(Exception e){
            desktop.getLogFile().errorLog(this.getClass().getName(),e);
        }

        //
        //  Wedge Rule の初期化
        //
        rule = new WedgeRuleManager(Desktop.config);
        // The rule manager is given the data manager before the transaction manager receives it,
        // so the transaction manager gets a fully wired rule manager.
        rule.setDataManager(data);

        //
        // Wedge Transaction の初期化
        //
        tran = new WedgeTransactionManager(Desktop.config);
        // The transaction manager needs both data and rule, so it is built only after both exist.
        tran.setDataManager(data);
        // With this call every manager that executeTransaction depends on is wired together.
        tran.setRuleManager(rule);

        //
        // Client Rule の初期化
        //
        // クライアント側のルールを別クラスとして作成するため
        // ここではインスタンスを初期化しておくのみ
        //
        clientRule = new RuleManager();
        // The client rule manager receives this instance while the constructor is still running,
        // before the cursors below are set and before initialize has run.
        clientRule.initialize(this);

        //
        // カーソルを初期化
        //
        timerCursor = new Cursor(Cursor.WAIT_CURSOR);
        // Both cursors are static, so each new instance replaces the ones shared by every
        // ProgramManager.
        defaultCursor = new Cursor(Cursor.DEFAULT_CURSOR);
    }
    ///////////////////////////////////////////////////
    // メモリ開放(GC)処理
    ///////////////////////////////////////////////////
    /**
     * デストラクタ<br/>
     * メモリ解放処理を呼び出します<br/>
     */
    public void finalize() throws Throwable {
        // Releases the managers through terminate before asking the runtime to collect and
        // finalize; super.finalize runs in the finally block even if terminate throws.
        try {
            //
            // 主に無意味なキャッシュの解放を行う(Garbage Collection)
            //
            terminate();

            //
            // Garbage Collection
            //
            System.gc();
            // The collection requests are repeated around runFinalization so that objects freed by
            // finalizers can be collected in the second pass.
            Runtime.getRuntime().gc();
            // runFinalization asks the runtime to run pending finalizers before the next
            // collection request.
            Runtime.getRuntime().runFinalization();
            System.gc();
            Runtime.getRuntime().gc();

            // Console output marks the finalizer having run, apart from the debug log.
            System.out.println("["+className+"]--- finalize ---");
        } finally {
            // Always called, whether or not the release above threw.
            super.finalize();
        }
    }
    ///////////////////////////////////////////////////
    // メモリ開放(GC)処理
    ///////////////////////////////////////////////////
    /**
     * ランタイムに対してメモリ開放化処理を促す<br/>
     */
    public void terminate(){
        //
        // 関連クラスの開放
        //
        if (tran != null) {
            // Transactions are ended first because they hold both the rule and data managers that
            // are ended after them.
            tran.Terminate();
        }
        if (rule != null) {
            // The rule manager is ended before the data manager it was given in the constructor.
            rule.Terminate();
        }
        if (event != null) {
            // Event and component managers exist only after initialize, so the null checks let
            // terminate run on an instance that was never initialized.
            event.terminate();
        }
        if (component != null) {
            // Components are ended before data, which is ended last.
            component.terminate();
        }
        if (data != null) {
            // The data manager is ended last, after every manager that was handed it.
            data.Terminate();
        }

        // メモリ開放
        tran = null;
        // After these assignments every method that uses rule, tran, data, component or event must
        // not be called again on this instance.
        rule = null;
        event = null;
        component = null;
        data = null;

        //
        // Garbage Collection
        //
        Runtime.getRuntime().runFinalization();
        // Only asks the runtime to collect; the amount of memory freed is not fixed by these
        // calls.
        Runtime.getRuntime().gc();
        System.gc();


        // Printed to the console after the managers have been released.
        System.out.println("["+className+"]--- terminate  ---");
    }
    ///////////////////////////////////////////////////
    // メインウィンドウの表示
    ///////////////////////////////////////////////////
    /**
     *  プログラム定義に基づき画面を構成する<br/>
     *  このメソッドにより、MainPanelクラスを参照する<br/>
     * @param programManager 親クラスとなるPrgramManager(this)が渡される<br/>
     */
    	public void initialize(ProgramManager programManager) {
        /////////////////////////////////////////////////////////////
        // ユーザー情報の設定1
        /////////////////////////////////////////////////////////////
        tran.setLoginId(Desktop.getLoginId());        //ログインID

        ///////////////////////////////////////////////////
        // 0. Exception Process
        ///////////////////////////////////////////////////
		methodName = "initialize";
        ///////////////////////////////////////////////////
        // 1. リレーションの構築
        ///////////////////////////////////////////////////
        createRelation();

        ///////////////////////////////////////////////////
        // 2. WedgeObject の復元
        ///////////////////////////////////////////////////
        Parser par = new Parser();

        //
        // 各種定義リソースの取得
        //
        try{
                // The file is read as text through getStringFromUrl before parsing, and the result
                // replaces the definition parsed in the constructor; a failure is logged and the
                // earlier value is kept.
                defaultProgramDefinition = par.parse(
                                    WedgeLibrary.getStringFromUrl(Desktop.config.getWedgeConfXmlProgramPath()+"DEFAULT_PROGRAM.WDG"));
        } catch(Exception e){
            desktop.getLogFile().errorLog(this.getClass().getName(),e);
        }

        ///////////////////////////////////////////////////

		Debug.printInfo(WedgeMessage.getToolClientMessage("TCI0011"), 0);

		///////////////////////////////////////////////////
        // 5. 名称マスタ読み込み
        ///////////////////////////////////////////////////
        //
        // 名称マスタ(NAME)読み込み
        //
        if (setNameMstData().equals("2")){
        	// Only the status "2" stops startup, so a name master failure leaves the window
        	// unbuilt and initialized false. This also happens when programDefinition is null,
        	// because setNameMstData then fails and returns "2".
        	return;
        }

        ///////////////////////////////////////////////////
        // 6. 定義ファイルを取ってくるactionListを実行
        ///////////////////////////////////////////////////
        try {
            // A missing startup element makes getElement or getChilds fail; the exception is
            // logged and startup continues without the startup actions.
            Element tmpElm = programDefinition.getElement("startup");
            Element elements[] = tmpElm.getChilds("action");
            // The array is sized to the number of startup actions, for example three action
            // elements give a length of three.
            startUpTransations = new String[elements.length];
            // A dedicated ActionList is used so that the startup actions are kept apart from the
            // queue used by addActionList and executeActions.
            ActionList actionList = createActionList();

            for (int cnt = 0; cnt < elements.length; cnt ++ ){
                // Each action is queued with type 2, the name attribute of its element and no
                // input objects, in document order.
                actionList.addAction(2, elements[cnt].getProperty("name"), null);
            }
            // The list is run and terminated inside the try, so a failure in one action logs the
            // error and skips the termination below.
            actionList.execute();
            // removeActionList terminates the list; the local reference is then dropped.
            removeActionList(actionList);
            actionList = null;
        }
        catch(Exception e) {
            desktop.getLogFile().errorLog(this.getClass().getName() + "startup transaction", e);
        }

        ///////////////////////////////////////////////////
        // 7. メインコンポーネントの構築
        ///////////////////////////////////////////////////
        component = new ComponentManager();
        // Components are built only after relations, names and startup actions are in place, since
        // these define what the components show.
        component.initialize(this);

        // The component registered as "main" must be a MainPanel; a missing entry or another type
        // makes the calls below fail.
        mainPanel = (MainPanel)component.get("main");

        //
        // タイトルが未指定の場合は"(no title)"を表示
        //
        if (windowTitle==null || windowTitle.length()<=0) {
            // Covers both a title that was never set and an empty one.
            mainPanel.setTitle("(no title)");
        } else {
            mainPanel.setTitle(windowTitle);
        }
        //
        // アイコンに共通定義を適用
        //
        if (windowIcon != null) {
            // A null icon leaves the main panel's own icon unchanged.
            mainPanel.setIconImage(windowIcon);
        }
        ///////////////////////////////////////////////////
        // 8. クライアントルールの設定
        ///////////////////////////////////////////////////
        //
        // クライアント側のルールを別クラスとして作成するため
        // 読み込んだクライアントルール定義を渡すのみ
        //
        clientRule.setDefinition(clientRuleDefinition);

        ///////////////////////////////////////////////////
        // 9. イベントリスナーの構築
        ///////////////////////////////////////////////////
        //
        // イベントマネージャの初期化と生成(全ての情報が初期化された後で実行)
        //
        event = new EventManager();
        // The event manager is created after every other manager and component exists, so its
        // initialize can refer to all of them.
        event.initialize(this);

        ///////////////////////////////////////////////////
        // 10. 画面出力処理
        ///////////////////////////////////////////////////
        (((MainPanel)component.get("main"))).setVisible(true);

        //
        // StatusBar登録
        //
        statusBar = ((MainPanel)component.get("main")).getStatusBar();

        //
        // 初期化完了
        //
        initialized = true;

        // アクティブなツリーパネルを活性化
        MainPanel mp = (MainPanel) component.get("main");
        // Assumes the left area has an active tree panel at this point; it is activated and then
        // recorded as the last selected panel.
        BaseTreePanel tp = mp.left.getActiveTreePanel();
        tp.activate();

        // Records the activated panel as the main panel's last selection so later selection logic
        // starts from it.
        mainPanel.setLastSelectedTreePanel(tp);

        // スプラッシュ画面のイメージが登録されている場合、
        // オブジェクトを拾えなくするためにnullを登録
        if (splash != null) {
            // flush releases the image's resources and the field is nulled, so the splash can be
            // collected once the main window is visible.
            splash.flush();
            splash = null;
        }
    }

    ///////////////////////////////////////////////////
    // リレーションの構築メソッド
    ///////////////////////////////////////////////////
    /**
     * 定義情報に基づきリレーション情報(FKey連携処理)の処理を行う<br/>
     */
    public void createRelation(){
        // relationDefinition is not loaded here; if it is null, no relation is built.
        Element element = relationDefinition;
        Element recordElements[] = null;
        Element fieldElements[] = null;

        Hashtable relationH = null;
        WedgeRecord wObj = null;

        //
        // 要素なしの場合は何もせずに復帰
        //
        if (element==null) {
            return;
        }

        //
        // オブジェクトの取得
        //
        recordElements = element.getChilds("record");

        //
        // 要素なしの場合は何もせずに復帰
        //
        if (recordElements==null) {
            // A definition with no record elements also leaves the data manager unchanged.
            return;
        }

        //
        // リレーションの構築
        //
        for (int rCnt = 0; rCnt < recordElements.length; rCnt++) {
            // A new table is made per record, so a field can only refer to an fkey field in the
            // same record element.
            relationH = new Hashtable();
            // The xml and name attributes select the data object that receives every relation of
            // this record.
            String xmlName = recordElements[rCnt].getProperty("xml");
            String recordName = recordElements[rCnt].getProperty("name");
            // A record with no field elements is skipped, and the loop moves to the next record.
            fieldElements = recordElements[rCnt].getChilds("field");
            if (fieldElements==null) {
                continue;
            }
            // Fields are read in document order, and each one produces one RelationControllerDef.
            for (int fCnt = 0; fCnt < fieldElements.length; fCnt++) {
                // name, type, ref-field and fkey-field are read for every field, whatever its
                // type.
                RelationControllerDef rcd = new RelationControllerDef();
                rcd.fieldName   = fieldElements[fCnt].getProperty("name");
                rcd.type        = fieldElements[fCnt].getProperty("type");
                rcd.refFieldName     = fieldElements[fCnt].getProperty("ref-field");
                rcd.fkeyFieldName     = fieldElements[fCnt].getProperty("fkey-field");

                //
                // リファレンスできる状況で初めてXML,recordを取得出来る
                //
                if (rcd.type.equalsIgnoreCase("fkey")) {
                    // Only an fkey field names the XML and record it refers to, and only fkey
                    // fields are stored in the table so that later fields can look them up.
                    rcd.xmlName   = fieldElements[fCnt].getProperty("ref-xml");
                    rcd.recordName = fieldElements[fCnt].getProperty("ref-record");
                    rcd.deleteCascade = fieldElements[fCnt].getProperty("delete-cascade");
                    // Stored under its own field name, which later non-fkey fields give as their
                    // fkey-field.
                    relationH.put(rcd.fieldName,rcd);
                } else{
                    //
                    // fkeyのみに持つ情報をref,xmlにも登録
                    //
                    rcd.xmlName   = ((RelationControllerDef)relationH.get(rcd.fkeyFieldName)).xmlName;
                    // Uses the same fkey entry as the line above, so both names come from one
                    // definition.
                    rcd.recordName = ((RelationControllerDef)relationH.get(rcd.fkeyFieldName)).recordName;
                }

                // Every definition, fkey or not, is added to the data object named by the record
                // element's own xml and name attributes.
                wObj = data.getObject(xmlName,recordName);
                // The definition is attached to the data object, where later data operations can
                // use it.
                wObj.addRelationControllerDef(rcd);

                // Array entries and the table are cleared as soon as they are used, so no
                // reference to the parsed definition is kept after the loop.
                fieldElements[fCnt] = null;
            }
            // Clearing the table at the end of each record stops fkey entries from one record
            // being seen by another.
            relationH.clear();
            relationH = null;
            fieldElements = null;
            // The processed record element is dropped from the array once its fields are applied.
            recordElements[rCnt] = null;
        }

        // The array itself is dropped after all records have been processed.
        recordElements = null;
    }

    ///////////////////////////////////////////////////
    // メニューの生成
    ///////////////////////////////////////////////////
    /**
     * メインウィンドウのメニューイベントを起動する<br/>
     * @param menuId  MENUID が渡される<br/>
     */
    public void executeMenu(String menuId) {
        // Menu ids are passed on unchanged to the main panel's menu; this only works after
        // initialize has built the components.
        methodName="executeMenu";
        // Looks up the "main" component each time rather than using the mainPanel field.
        MainPanel mainPanel= (MainPanel)component.get("main");
        (mainPanel.menu).executeMenu(menuId);
    }
    ///////////////////////////////////////////////////
    // ActionListの実装
    ///////////////////////////////////////////////////
    private Vector currentActionList =  null;
    /**
     * Refers to the action whose execute is in progress or last ran in executeActions, so an
     * action can find itself through getCurrentAction.
     */
    private Action currentAction = null;
    /**
     * Status of the last executed action, where 1 is treated as an error; it stays 0 until an
     * action runs.
     */
    private int lastActionStatus = 0;
    /**
     * Output of the last executed action, kept for reading after executeActions returns.
     */
    private Object[] lastActionOutObjects = null;

    /**
     * Skipped actions do not change this value, so it reflects the last action that actually ran.
     */
    public int getLastActionStatus() {
        return lastActionStatus;
    }

    /**
     * Like the status, only actions that actually run replace this value.
     */
    public Object[] getLastActionOutObjects() {
        return lastActionOutObjects;
    }

    /**
     * ActionListをクリアする<br/>
     */
    public void clearActionList() {
      // The Vector is emptied but kept, so actions added later reuse it.
      if (currentActionList != null){
          currentActionList.clear();
      }
    }
    /**
     * ActionListにActionを追加する<br/>
     * @param actionType アクションのタイプ<br/>
     * @param actionName アクション名 <br/>
     * @param objects Object[]<br/>
     */
    public void addActionList(int actionType, String actionName, Object[] objects) {
        // The queue is created lazily on the first add and is shared by every later add until it
        // is cleared.
        if (currentActionList==null) {
            currentActionList = new Vector();
        }
        Action action = null;

        // Each action is given this manager through initialize before it is queued, so it can
        // reach the managers when it runs.
        action = new Action(actionType,actionName,objects);
        action.initialize(this);
        // Actions run in the order they are added.
        currentActionList.add(action);
        action = null;
    }
    /**
     * Action リストを返す<br/>
     * @return 実行中のアクションリストを返す<br/>
     */
    public Vector getCurrentActinoList() {
        // Returns the live queue, not a copy, so changes made through it affect executeActions; it
        // is null before the first addActionList.
        return currentActionList;
    }
    /**
     * 実行中のAction(Action.execute()を呼び出しているアクション)を返す<br/>
     * @return 実行中のAction<br/>
     */
    public Action getCurrentAction() {
        // Returns null until executeActions has run at least one action.
        return currentAction;
    }
    /**
     * Action を順番に実行する<br/>
     * エラーを返したActionがあれば、以降のActionは実行しない<br/>
     */
    public void executeActions() {
        ListIterator li = null;
        boolean next = true;

        // Requires at least one earlier addActionList, since the queue is created there.
        li = currentActionList.listIterator();
        Debug.printManagerInfo("["+className+"]Action を実行します。件数="+currentActionList.size());
        // Stops as soon as an action reports status 1; the actions after it stay in the queue
        // without running.
        while (li.hasNext() && next == true) {
            currentAction = (Action)li.next();
            Debug.printManagerInfo("["+className+"]Action を実行します。-"+currentAction.getName());
            // The status is reset before the check, so a skipped action keeps status 0 rather than
            // a value from an earlier run.
            currentAction.setStatus(0);
            // Actions whose isExecute is false are passed over and do not stop the list.
            if (currentAction.isExecute()) {
                currentAction.execute();
                lastActionStatus = currentAction.getStatus();
                lastActionOutObjects = currentAction.getOutObjects();
                switch (lastActionStatus) {
                    // Status 1 halts the list. For example, with three queued actions where the
                    // second returns 1, the error dialog shows its message and the third is never
                    // executed.
                    case 1:
                        Debug.printManagerInfo("["+className+"]Action がエラーを返しました。-"+currentAction.getName());
                        next = false;
                        // MSG_ERROR is a static field of Dialog, so the text is set just before
                        // show reads it.
                        Dialog.MSG_ERROR = currentAction.getMessage();
                        dialog.show("ERROR");
                        break;
                    // Any status other than 1 lets the next action run.
                    default:
                        break;
                }
            }
            // Logs the stop once, in the same pass as the failing action, before the loop
            // condition ends the loop.
            if (next == false) {
                Debug.printManagerInfo("["+className+"]ActionList は中断されました。");
            }
        }
    }
    /**
     * ActionListオブジェクトを生成します<br/>
     * @return ActionList
     */
    public ActionList createActionList() {
        // Each list is bound to this manager through initialize before it is returned.
        ActionList al = new ActionList();
        al.initialize(this);
        return al;
    }
    /**
     * ActionListを終了します<br/>
     * @param al ActionList
     */
    public void removeActionList(ActionList al) {
        // Terminates the list; setting the parameter to null does not change the caller's own
        // reference.
        al.terminate();
        al = null;
    }

    ///////////////////////////////////////////////////
    // Wedgeトランザクション実行
    ///////////////////////////////////////////////////
    /**
     * Wedgeトランザクションを実行する<br/>
     * @param transactionName  トランザクション
     * @return トランザクションの実行結果ステータス<br/>
     */
    public String executeTransaction (String transactionName) {
        ///////////////////////////////////////////////////
        // 0. Exception Process
        ///////////////////////////////////////////////////
        methodName="executeTransaction";
        // Logs the transaction name before any state changes.
        Debug.printManagerInfo("["+className+"]Transaction \"" + transactionName + "\"を実行");
        ///////////////////////////////////////////////////
        // 1. set Busy
        ///////////////////////////////////////////////////
        setTimerCursor();
        // The wait cursor and the busy flag are set before the control record is prepared and are
        // cleared in the finally block below, whatever the outcome.
        data.setBusy();

        ///////////////////////////////////////////////////
        // 2. 制御レコードの追加
        ///////////////////////////////////////////////////
        try {
            //
            // 制御レコード情報設定
            //
            data.getControlRecord().clear();
            // The control record is cleared and given exactly one new row, which carries the
            // credentials and status for this run.
            WedgeDataRecord record = data.getControlRecord().append();
            // A missing row or a missing appuser field throws and goes to the catch below.
            if (record == null)
                throw new RuntimeException("controlRecord is null.");
            if (record.getObject("appuser") == null)
                throw new RuntimeException("appuser is not in controlRecord.");

            // User and password come from the desktop, and status starts at "1" before the
            // transaction runs.
            record.getObject("appuser").setValue(desktop.apUser);
            record.getObject("apppassword").setValue(desktop.apPassword);
            // ステータスを設定
            record.getObject("status").setValue("1");

            } catch (Exception e) {
				// A failure to prepare the control record is only logged; the transaction below
				// still runs.
				desktop.getLogFile().errorLog(this.getClass().getName(),e);
            }

        ///////////////////////////////////////////////////
        // 3. execute Transaction
        ///////////////////////////////////////////////////

        WedgeDataRecord record = null;
        // Starts as "2", so if executeTransaction throws, the caller and the status bar both see
        // the failure status.
        String result = "2";

        try {
            //
            // ステータスバー出力
            //
            if (statusBar!=null) {
                // Status bar output is skipped until initialize has assigned the status bar, as
                // during the name master load.
                statusBar.setText("MESSAGEPANEL",WedgeMessage.getToolClientMessage("TCS0002"));
            }

            // "1" is treated as success; any other value shows the error dialog built from the
            // control record.
            result = tran.executeTransaction(transactionName);

            //
            // Result Message Process
            //
            record = data.getControlRecord().firstObject();
            // All failure details below come from fields of that first row.
            if (!result.equals("1")) {

                // Export is called on the row before its fields are read.
                record.Export();
                StringBuffer sb = new StringBuffer();
                String message = record.getObject("message").getValue();
                String exceptionMessage = record.getObject("exceptionmessage").getValue();
                String detailMessage = record.getObject("detailmessage").getValue();
                String dbStatus = record.getObject("dbstatus").getValue();
                String dbCode = record.getObject("dbcode").getValue();
                String dbMessage = record.getObject("dbmessage").getValue();
                // The first line is always present: "no message." for an empty message, otherwise
                // the message itself.
                if(message!=null&&message.equals(""))
                    sb.append("no message.\n");
                else
                  sb.append(message).append("\n");//messageがnullの場合は"null"が追加される
                // For result "7" only that first line is shown. For other failures, detail and
                // exception lines are added when non-empty, and DB lines when dbstatus is not "1"
                // and dbcode is non-empty. For example, message "Failed", detail "x", dbstatus "2"
                // and dbcode "100" give "Failed\nDetail: x\n\nDBCode: 100\nDBMessage: ...".
                if (!result.equals("7")) {
                  if(detailMessage!=null&&!detailMessage.equals("")) sb.append("Detail: ").append(detailMessage).append("\n\n");
                  if(exceptionMessage!=null&&!exceptionMessage.equals("")) sb.append("Exception: ").append(exceptionMessage).append("\n");
                  // DB details are skipped when the database status is "1" or no DB code was
                  // given.
                  if(!dbStatus.equals("1") && dbCode!=null&&!dbCode.equals("")){
                    sb.append("DBCode: ").append(dbCode).append("\n");
                    sb.append("DBMessage: ").append(dbMessage).append("\n\n");
                  }
                }
                message = null;
                exceptionMessage = null;
                detailMessage = null;
                dbStatus = null;
                dbCode = null;
                dbMessage = null;
                // The assembled text is passed through the static MSG_ERROR field, which
                // show("ERROR") then displays.
                Dialog.MSG_ERROR = sb.toString();
                sb = null;
                dialog.show("ERROR");

            }

        } catch (Exception e) {
	        // Exceptions from the transaction or from building the message are logged, and the
	        // current result is still returned.
	        desktop.getLogFile().errorLog(this.getClass().getName(),e);
        } finally {
            ///////////////////////////////////////////////////
            // 4 .unset Busy
            ///////////////////////////////////////////////////
        	data.unsetBusy();
            // Runs in finally, so the busy flag and cursor are restored even when the transaction
            // throws.
            resetTimerCursor();

            //
            // ステータスバー出力
            //
            if (statusBar!=null) {
                // Uses the same "1" success rule as above to choose between the success and
                // failure messages.
                if (result.equals("1")) {
                    statusBar.setText("MESSAGEPANEL",WedgeMessage.getToolClientMessage("TCS0003"));
                } else {
                    statusBar.setText("MESSAGEPANEL",WedgeMessage.getToolClientMessage("TCS0004"));
                }
            }
        }

        // The raw status string is returned; callers such as setNameMstData treat "2" as failure.
        return result;
    }

    ///////////////////////////////////////////////////
    // クライアントルールクラスの生成
    ///////////////////////////////////////////////////
	/**
	 * クライアントルールクラスを生成します<br/>
	 * RuleInterfaceを実装したクラスのインスタンスを、クラス名から生成します。<br/>
	 * superClassNameが空文字でない場合、生成するクラスのスーパークラス名が<br/>
	 * superClassNameと一致しなければ、生成せずにnullを返します。<br/>
	 *
	 * @param className
	 * @param superClassName
	 * @return RuleInterface
	 */
	public RuleInterface createRule(String className, String superClassName) {
		// Sets methodName before the class is looked up.
		methodName = "createRule";
        
        Class ruleClass = null;
        RuleInterface rule = null;

        try {
            // The class name must be fully qualified and visible to this class's loader.
            ruleClass = Class.forName(className);
            // An empty superClassName turns the check off, so any loadable class is accepted.
            if (!(superClassName.equals(""))) {
                Class superClass = ruleClass.getSuperclass();
                // Only the direct superclass is compared, by fully qualified name. A class two
                // levels below superClassName is therefore rejected.
                if (!(superClass.getName().equals(superClassName))) {
                    ruleClass = null;
                    // Thrown so that the shared catch below logs the mismatch and clears
                    // ruleClass, which leads to a null return.
                    throw new ClassCastException(superClassName + "を継承していません");
                }
            }
        } catch (java.lang.ClassCastException e) {
            desktop.getLogFile().errorLog(this.getClass().getName(),e);
			// Clearing ruleClass skips the instantiation step below.
			ruleClass = null;
		} catch (ClassNotFoundException e) {
            desktop.getLogFile().errorLog(this.getClass().getName(),e);
			ruleClass = null;
		}

        // Only reached with a class that loaded and passed the superclass check.
        if (ruleClass != null) {
			try {
                // Needs a public no-argument constructor. If creation fails, or the class does not
                // implement RuleInterface, the error is logged and null is returned.
                rule = (RuleInterface) ruleClass.newInstance();
            } catch (Exception e) {
                desktop.getLogFile().errorLog(this.getClass().getName(),e);
			}
		}

        // The class reference is dropped before the instance, or null, is returned.
        ruleClass = null;
        return rule;
	}

    ///////////////////////////////////////////////////
    // RuleInterface実行処理
    ///////////////////////////////////////////////////
	/**
	 * RuleInterface実行処理を行う<br/>
	 * @param rule
	 * @param objects
	 * @return Object[]
	 */
	public Object[] executeClass(RuleInterface rule, Object[] objects) {
		// Sets methodName before the rule runs.
		methodName = "executeClass";
        
        Object[] objs = null;

        try {
            // The order matters: the rule gets this manager, then its inputs, runs, and only then
            // are its outputs read.
            rule.initialize(this);
            rule.setObject(objects);
            rule.execute();
            // The result is the rule's own output; any exception in the sequence is logged and
            // null is returned instead.
            objs = rule.getObject();
        } catch (Exception e) {
            desktop.getLogFile().errorLog(this.getClass().getName(),e);
		}

        return objs;
	}

    ///////////////////////////////////////////////////
    // RuleInterface実行処理(Terminate)
    ///////////////////////////////////////////////////
	/**
	 * RuleInterface実行処理(Terminate)を行う<br/>
	 * @param rule
	 */
	public void deleteRule(RuleInterface rule) {
		// Sets methodName before the rule is ended.
		methodName = "executeClass";
        
        try {
			// Calls terminate on the rule; setting the parameter to null does not affect the
			// caller's reference.
			if (rule != null) {
				rule.terminate();
				rule = null;
			} else {
				// A null rule is turned into an exception so it is logged through the same path as
				// a failing terminate.
				throw new NullPointerException();
			}
		} catch (Exception e) {
            // Errors are logged only; nothing is thrown to the caller.
            desktop.getLogFile().errorLog(this.getClass().getName(),e);
		}
	}
    /**
     * 現在のMainPanel画面のカーソルを砂時計化する<br/>
     * 時間のかかる処理の発生などで利用します<br/>
     */
    public void setTimerCursor() {
        // Each call starts its own thread, so the shown code does not order one cursor change
        // against another.
        CursorChanger c = new CursorChanger(this,timerCursor);
        c.start();
    }
    /**
     * 現在のMainPanel画面のカーソルを通常型に戻す<br/>
     * 時間のかかる処理の終了などで利用<br/>
     */
    public void resetTimerCursor() {
        // Like setTimerCursor, this starts a separate thread that applies the default cursor.
        CursorChanger c = new CursorChanger(this,defaultCursor);
        c.start();
    }

    /**
     * 現在のMainPanel画面のカーソルを別スレッドで切り替える<br/>
     */
    static class CursorChanger extends Thread {
        /**
         * The cursor to apply, fixed when the thread is created.
         */
        private Cursor cursor = null;
        /**
         * The manager whose "main" component receives the cursor.
         */
        final private ProgramManager pm;
        public CursorChanger(ProgramManager pm,Cursor cursor) {
            this.pm = pm;
            this.cursor = cursor;
        }
        public void run() {
            // Before initialize has created the components, or when there is no "main" panel, the
            // thread ends without changing anything.
            if (pm.component!=null) {
                MainPanel mainPanel = (MainPanel)pm.component.get("main");
                if (mainPanel != null) {
                    // Applies the cursor that was chosen when the thread was created.
                    mainPanel.setCursor(cursor);
                }
            }
        }
    }
    /**
     * ランタイムの経過時間を取得する<br/>
     */
    public static void timestamp() {
        // runTimer is set once when the class is loaded, so the value printed is milliseconds
        // since class load; a call 1500 ms after loading prints 1500.
        long timer = runTimer;
        // Current time, taken just before the difference is printed.
        long now = System.currentTimeMillis();
        // Printed through the manager debug output rather than returned to the caller.
        Debug.printManagerInfo("["+"ProgramManager"+"] **時刻: " + (now - timer) + "[ms]**");
    }

    /**
     * 名称マスタ読み込み処理, UTX: NAME_CREATE, XML: NAME,
     * data: NAME_STRING, NAME_RECORD, field: NAME_STRING.WDG,
     * NAME_STRING.WDGとNAME_RECORD.WDGのID番号は決め打ち."&XXXX.wdg;"
     * "&NAME_STRING.WDG;"      最終的に名称マスタの名称文字列のみを格納
     * "&NAME_RECORD.WDG;"      クリア用テンポラリ
     * @return String 成功ステータス
     */
    private String setNameMstData(){
        // These entity references are placed verbatim inside the generated XML; they are not
        // resolved in this method.
        String STR_WDG = "&NAME_STRING.WDG;";
        String EXT_WDG = "&NAME_RECORD.WDG;";
        // Stays "0" only while the work is in progress; normal paths end with "1" or "2".
        String result =  "0";

        try {
          // Without a name element nothing is loaded and the method still returns "1"; a null
          // programDefinition throws and gives "2".
          Element tmpElm = programDefinition.getElement("name");
          if (tmpElm != null){
            Element elements[] = tmpElm.getChilds("record");
            String[] recordName = new String[elements.length];
            // The document is named NAME. It holds a text record NAME_STRING for the names to send
            // and a column record NAME_RECORD that receives each result.
            String strXml = "<client_data name=\"NAME\"> "+
                              "\t<record name=\"NAME_STRING\" type=\"text\"> "+
                              "\t\t"+ STR_WDG +" "+
                              "\t</record> ";
            // NAME_RECORD follows NAME_STRING in the generated document.
            String xml = strXml +
                              "\t<record name=\"NAME_RECORD\" type=\"column\"> "+
                              "\t\t"+ EXT_WDG +" "+
                              "\t</record> ";

            // One column record is added per name element, named after that element. For example,
            // names A and B give records A and B after the two fixed ones.
            for (int cnt = 0; cnt < elements.length; cnt++ ){
            	// The name read here is used both as the record name in the XML and as the string
            	// sent to NAME_CREATE.
            	recordName[cnt] = elements[cnt].getProperty("name");
                // Names are inserted without escaping, so they must be valid inside an XML
                // attribute.
                xml += "\t<record name=\"" + recordName[cnt] + "\"";
                xml += " type=\"column\"> "+
                              "\t\t"+ EXT_WDG +" "+
                              "\t</record> ";
            }

            // The document is closed only after every name record has been added.
            xml += "</client_data> ";

            // The document must be registered before the loop below, which reads its records by
            // name.
            data.addXML_Document("NAME", xml);

            // プログレスダイアログの作成
            progressDlg.setMessage(WedgeMessage.getToolClientMessage("TCI0003"));
            // The progress maximum equals the number of names; with three names the value goes 1,
            // 2, 3 as each one succeeds.
            progressDlg.setMaxValue(recordName.length);
            // Progress starts at zero before the first transaction.
            progressDlg.setValue(0);
            //プログレスダイアログの作成終了

            // UTX実行
            for (int msgCnt = 0; msgCnt < recordName.length; msgCnt ++){
                //カラムレコードにデータをセット。

                data.getObject("NAME","NAME_STRING").append().getObject("STRING").setValue(recordName[msgCnt]);

                // Each name is added to NAME_STRING and then NAME_CREATE runs. Only "2" aborts the
                // whole load at once; other non-success statuses still go on to copy rows.
                if (executeTransaction("NAME_CREATE").equals("2")) {
                  // Returning here leaves the rows already copied in place.
                  result = "2";//失敗ステータスをreturn
                  return result;
                } else{
                    // The rows the transaction left in NAME_RECORD are copied into the record
                    // named after the current name.
                    WedgeObjectIterator src = data.getObject("NAME","NAME_RECORD").getObject();
                    // The target is the per-name record created in the generated XML.
                    WedgeRecord target = data.getObject("NAME",recordName[msgCnt]);
                    WedgeDataRecord rec;
                    for (int recCnt =0; recCnt < src.size(); recCnt++){
                        rec = (WedgeDataRecord)src.getObject(recCnt);
                        // Each row object itself is added to the target, not a copy made here.
                        target.addObject(rec);
                    }

                    // NAME_RECORD is cleared after each name so the next transaction's rows are
                    // not mixed with these.
                    data.getObject("NAME","NAME_RECORD").clear()
                  ;
                    // プログレスバーの値を1足す。
                    progressDlg.setValue(msgCnt+1);
                    //プログレスバーの値を1足す終了
                }
            }
          }
          // Reached after all names are processed, or when there is no name element.
          result = "1";//成功ステータスをreturn
        } catch(Exception e){
        	desktop.getLogFile().errorLog(this.getClass().getName(),e);
          // Any exception, including a missing name record or a null definition, gives the failure
          // status that makes initialize stop.
          result = "2";
        } finally {
          	// Runs on every path, including the early return above.
          	STR_WDG = null;
          	EXT_WDG = null;
        }
        // "1" on success and "2" on failure, the value initialize checks.
        return result;
    }

    /**
     * The body is empty and this method is not called from the shown code.
     */
    private void getNamesClientXml() {
    }
    /**
     * ダイアログ(YES_NO)処理を発行する
     */
  	public boolean dialogSaveYesNo(){
      // True only when the dialog returns exactly "YES"; any other answer gives false.
      return // 書き込み処理へ
      (dialog.show("TYPE_SAVE_YESNO").equals("YES"))?true:false;
    }
    /**
     * 指定したカードに切り替え、指定したデータレコードへスクロール、選択する
     * @param cardName カードの名称
     * @param tableIndex 指定カード中の指定するテーブルのインデックスNo
     * @param record 指定テーブル中の指定データのデータレコード
     */
    public void selectWedgeElement(String cardName, int tableIndex,
                                   WedgeDataRecord record) {
      // A null or empty card name leaves the screen unchanged.
      if (cardName != null && !cardName.equals("")){
        BaseCard card;
        // Cards are stored under "card_" followed by their name, and the entry must exist as a
        // BaseCard.
        card = (BaseCard)component.get("card_" + cardName);
        // The card is activated before its table is used, so the selection is made on the card now
        // shown.
        card.activate();
        // tableIndex must be within the card's tables array; the record is selected and then
        // scrolled into view.
        card.tables[tableIndex].setSelectedRow(record);
        // Scrolling follows the selection so the newly selected row is brought into view.
        card.tables[tableIndex].setAutoScroll();

  	    // Only the local reference is dropped; the card stays registered with the component
  	    // manager.
  	    card = null;
      }
    }
}
