package jp.ne.melrodex.wedge.run.common.library;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.LogRecord;

import jp.ne.melrodex.wedge.common.library.ArgList;
import jp.ne.melrodex.wedge.common.library.WedgeLevel;
import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.run.common.optionaldata.OptionalDataMap;
import jp.ne.melrodex.wedge.run.data.ControlRecord;
import jp.ne.melrodex.wedge.run.interfaces.ControlRecordInterface;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;
import jp.ne.melrodex.wedge.run.interfaces.EngineManagerInterface;
import jp.ne.melrodex.wedge.run.interfaces.ExchangerInterface;
import jp.ne.melrodex.wedge.run.library.UserConstant;
import jp.ne.melrodex.wedge.run.library.WedgeLog2;
import jp.ne.melrodex.wedge.run.server.control.ServerDataManager;
import jp.ne.melrodex.wedge.run.server.executer.DcExecuter;
import jp.ne.melrodex.wedge.run.server.executer.ServerRuleExecuter;

/**
 * サーバサイド用の制御情報です。ControlRecordの外部公開用のラッパークラスのような立ち位置で使って問題ないです。
 * 
 */
public class XM_ServerControlData implements EngineManagerInterface {

    /** サブオブジェクトの保持を行います。用法は任意です。 */
    protected Object m_SubObject;

    /**
     * ServerDataManagerを保持します。
     */
    protected Object m_DataManager;

    /** トランザクションの保持を行います。 */
    protected Object m_Transaction;

    /**
     * 判定マネージャです。
     */
    protected Object m_DecisionManager;

    /**
     * DLCPSQLマネージャです。
     */
    protected Object m_DlcpManager;

    /** 名前から処理ムーブを引っ張るためのマネージャです。 */
    protected Object m_RuleManager;

    /** サブトラン用のマネージャです。 */
    protected Object m_CallStranManager;

    /** WedgeLogオブジェクト */
    protected WedgeLog2 m_WedgeLog;

    /** クラスローダ・マネージャです。 */
    protected ClassLoadManager m_ClassLoadManager;

    /** ユーザ空間領域です。 */
    protected UserConstant userConstant;

    /** ワーク領域です */
    protected Hashtable transactionArea;

    /**
     * バッチ起動パラメータです。
     */
    protected String m_ExecuteParameter;

    /**
     * バッチジョブ制御情報を保持します。
     */
    protected ControlRecord ctlRec;

    /**
     * DBサーバメインのHashMapを保持します。
     * 
     */
    protected LinkedHashMap m_DBServerMains;

    /** Hashtable DB接続ファイルコネクション情報Id */
    protected Hashtable m_DBConnectionIds;

    /** int バッチ制御用JOB数 */
    protected int m_BatchControlJobNo;

    /** int バッチ制御用PROG数 */
    protected int m_BatchControlProgNo;

    /**
     * ArgList ジョブ引数情報保持用
     */
    protected ArgList m_JobArgData;

    /**
     * バッチジョブ用データ辞書 ユーザ空間
     */
    protected Hashtable m_StepParameter;

    /** String バッチステータス */
    protected String batchStatus;

    /** int 停止レベル */
    protected int m_BreakLebel;

    /** String 詳細ログ出力行数 */
    protected String m_MaxDetailLine;

    /** String 呼出し元ID（サブトランのみ） */
    protected String m_SpawnHID;

    /** 現在実行中のServerRuleExecuterを保持します。 */
    protected ServerRuleExecuter m_CurrentServerRule;

    /** SEDT/REGTに割り当てたデータ交換モジュールです。 */
    protected ExchangerInterface registryServerExchanger;

    /** サブトランに割り当てたデータ交換モジュールです。 */
    protected ExchangerInterface subtranExchanger;

    /**
     * DB接続先ごとのデータ交換モジュールの辞書です。
     */
    protected Hashtable m_DBServerExchangers;

    /**
     * キーごとのデータ交換クラス名の辞書です。
     */
    protected HashMap dbServerExchangerClass = null;

    /** 処理リストの実行状態です。 */
    private int executingProcessListType;

    /** 処理リスト実行状態を表す定義群です。 */
    public static final int PLTYPE_NONE = 0;
    /**
     * These values are stored with setExecutingProcessListType; the field starts at 0, which is
     * PLTYPE_NONE, until it is set.
     */
    public static final int PLTYPE_GET_DATA = 1;
    public static final int PLTYPE_SET_CASE = 2;
    public static final int PLTYPE_EXECUTE = 3;
    public static final int PLTYPE_FINALLY = 4;
    public static final int PLTYPE_ERROR = 5;

    /**
     * Loopで処理データをスキップする数値。
     */
    protected int skipNumber;

    /** オプショナルデータです。 */
    protected OptionalDataMap optionalDataMap;

    /** @return optionalDataMap を戻します。 */
    public OptionalDataMap getOptionalDataMap() {
        return this.optionalDataMap;
    }

    /**
     * コンストラクタです。
     * 
     * @param wedgeLog WedgeLogへの参照です。
     */
    public XM_ServerControlData(WedgeLog2 wedgeLog) {
        this.m_WedgeLog = wedgeLog;
        this.optionalDataMap = new OptionalDataMap();
        // Every field the class reads without a null check must be set by the time this runs; the
        // constructor reaches here only after the log and optional data map are set.
        XM_Initialize();
    }

    /*
     * 初期化処理です。 In：なし Return：なし
     */
    public void XM_Initialize() {
        // Starts as an empty string, not null, so getExecuteParameter returns "" until a batch
        // start parameter is set.
        m_ExecuteParameter = "";
        m_ClassLoadManager = null;
        // The connection-id and work-area tables are created here, so setConnectionId,
        // getConnectionId and getUserArea work straight after construction; XM_Terminate sets both
        // back to null.
        m_DBConnectionIds = new Hashtable();
        transactionArea = new Hashtable();
    }

    /*
     * 終了処理です（トランザクション用） In：なし Return：なし
     */
    public void XM_Terminate() {
        // Each manager goes through XM_TerminateOfServerManager, which skips null, so a
        // transaction that never set a manager still terminates. The managers themselves are left
        // referenced here; only the transaction, server-main map, connection ids and work area are
        // dropped.
        XM_TerminateOfServerManager(m_DataManager);
        m_Transaction = null;
        XM_TerminateOfServerManager(m_DlcpManager);
        XM_TerminateOfServerManager(m_RuleManager);
        XM_TerminateOfServerManager(m_CallStranManager);
        // After this the connection-id methods and getXM_DBServerMain throw NullPointerException
        // until XM_Initialize runs again.
        m_DBServerMains = null;
        m_DBConnectionIds = null;
        transactionArea = null;
    }

    /*
     * 終了処理です(サブ･ジョブ用) In：なし Return：なし
     */
    public void XM_TerminateOfBatchSub() {
        // Unlike XM_Terminate, this also calls the transaction's own XM_Terminate, so
        // m_Transaction must hold an AbstractServerExecuter; null there throws
        // NullPointerException before the DLCP, rule and sub-transaction managers are closed.
        XM_TerminateOfServerManager(m_DataManager);
        m_DecisionManager = null;
        // Runs after the data manager is closed and before the DLCP manager, so an exception here
        // leaves the later managers open.
        XM_TerminateOfBatchTransaction();
        XM_TerminateOfServerManager(m_DlcpManager);
        XM_TerminateOfServerManager(m_RuleManager);
        XM_TerminateOfServerManager(m_CallStranManager);
        m_CurrentServerRule = null;
    }

    /*
     * 終了処理です（ジョブ・サブ用） In：なし Return：なし
     */
    public void XM_TerminateOfBatchJob() {
        // Needs a control record; calling this twice, or before setControlRecord, throws
        // NullPointerException because the field is set to null afterwards.
        ctlRec.terminate();
        ctlRec = null;
    }

    /*
     * ServerManager終了処理です。 In：ServerManager Return：なし
     */
    public void XM_TerminateOfServerManager(Object argManager) {
        // The argument must be null or a ServerManager; any other type throws ClassCastException.
        // Setting the local to null below has no effect on the caller's field.
        ServerManager obj = (ServerManager) argManager;
        if (obj != null) {
            obj.XM_Terminate();
            obj = null;
        }
    }

    /*
     * Transaction終了処理です。 In：なし Return：なし
     */
    public void XM_TerminateOfBatchTransaction() {
        ((AbstractServerExecuter) m_Transaction).XM_Terminate();
    }

    /**
     * WedgeLogへの参照を設定します。
     * 
     * @param argWedgeLog
     */
    public void setWedgeLog(WedgeLog2 argWedgeLog) {
        this.m_WedgeLog = argWedgeLog;
    }

    /**
     * WedgeLogへの参照を取得します。
     * 
     * @return 設定済みのWedgeLogへの参照です。
     */
    public WedgeLog2 getWedgeLog() {
        return m_WedgeLog;
    }

    /**
     * ClassLoadManagerへの参照を設定します。
     * 
     * @param argClassLoadManager
     */
    public void setClassLoadManager(ClassLoadManager argClassLoadManager) {
        this.m_ClassLoadManager = argClassLoadManager;
    }

    /**
     * ClassLoadManagerへの参照を取得します。
     * 
     * @return 設定済みのClassLoadManagerへの参照です。
     */
    public ClassLoadManager getClassLoadManager() {
        return m_ClassLoadManager;
    }

    /**
     * SetXM_SubObject
     * 
     * SubObjectを設定します。
     * 
     * @param o Object
     */
    public void setXM_SubObject(Object o) {
        m_SubObject = o;
    }

    /**
     * GetXM_SubObject
     * 
     * SubObjectを取得します。
     * 
     * @return Object
     */
    public Object getXM_SubObject() {
        return m_SubObject;
    }

    /**
     * SetXM_DataManager DataManagerをセットします。
     * 
     * @param o
     */
    public void setXM_DataManager(Object o) {
        m_DataManager = o;
    }

    /**
     * GetXM_DataManager DataManagerを使用します。
     * 
     * @return Object
     */
    public Object getXM_DataManager() {
        return m_DataManager;
    }

    /**
     * SetXM_DecisionManager DecisionManagerをセットします。
     * 
     * @param o
     */
    public void setXM_DecisionManager(Object o) {
        m_DecisionManager = o;
    }

    /**
     * GetXM_DecisionManager DecisionManagerを使用します。
     * 
     * @return Object
     */
    public Object getXM_DecisionManager() {
        return m_DecisionManager;
    }

    /**
     * SetXM_Transaction Transactionをセットします。
     * 
     * @param o
     */
    public void setXM_Transaction(Object o) {
        m_Transaction = o;
    }

    /**
     * GetXM_Transaction Transactionを使用します。
     * 
     * @return Object
     */
    public Object getXM_Transaction() {
        return m_Transaction;
    }

    /**
     * SetXM_DlcpManager DlcpManagerをセットします。
     * 
     * @param o
     */
    public void setXM_DlcpManager(Object o) {
        m_DlcpManager = o;
    }

    /**
     * GetXM_DlcpManager DlcpManagerを使用します。
     * 
     * @return Object
     */
    public Object getXM_DlcpManager() {
        return m_DlcpManager;
    }

    /**
     * SetXM_RuleManager RuleManagerをセットします。
     * 
     * @param o
     */
    public void setXM_RuleManager(Object o) {
        m_RuleManager = o;
    }

    /**
     * GetXM_RuleManager RuleManagerを使用します。
     * 
     * @return Object
     */
    public Object getXM_RuleManager() {
        return m_RuleManager;
    }

    /**
     * SetXM_CallStranManager CallStranManagerをセットします。
     * 
     * @param o
     */
    public void setXM_CallStranManager(Object o) {
        m_CallStranManager = o;
    }

    /**
     * GetXM_CallStranManager CallStranManagerを使用します。
     * 
     * @return Object
     */
    public Object getXM_CallStranManager() {
        return m_CallStranManager;
    }

    /**
     * バッチジョブ制御情報を設定します。
     * 
     * @param o ControlRecord
     */
    public void setControlRecord(ControlRecord o) {
        ctlRec = o;
    }

    /**
     * バッチジョブ制御情報を取得します。
     * 
     * @return ControlRecord
     */
    public ControlRecord getControlRecord() {
        return ctlRec;
    }

    /**
     * SetXM_BatchControlJobNo バッチ制御用JOB数をセットします。
     * 
     * @param i
     */
    public void setXM_BatchControlJobNo(int i) {
        m_BatchControlJobNo = i;
    }

    /**
     * GetXM_BatchControlJobNo バッチ制御用JOB数を使用します。
     * 
     * @return int バッチ制御用JOB数
     */
    public int getXM_BatchControlJobNo() {
        return m_BatchControlJobNo;
    }

    /**
     * SetXM_BatchControlProgNo バッチ制御用PROG数をセットします。
     * 
     * @param i
     */
    public void setXM_BatchControlProgNo(int i) {
        m_BatchControlProgNo = i;
    }

    /**
     * GetXM_BatchControlProgNo バッチ制御用PROG数を使用します。
     * 
     * @return int バッチ制御用PROG数
     */
    public int getXM_BatchControlProgNo() {
        return m_BatchControlProgNo;
    }

    /**
     * SetXM_JobArgData ジョブ引数情報を設定します。
     * 
     * @param o ArgList
     */
    public void setXM_JobArgData(ArgList o) {
        m_JobArgData = o;
    }

    /**
     * GetXM_JobArgData ジョブ引数情報を使用します。
     * 
     * @return String[] 0=ジョブ名｛引数｝
     */
    public String[] getXM_JobArgData() {
        // Needs setXM_JobArgData first. Element 0 is the job name, and the job arguments follow
        // it.
        return m_JobArgData.getList();
    }

    /**
     * ジョブパラメータのプロパティ情報を取得します。
     * 
     * @param key
     * @return プロパティに対する値です。
     */
    public String getXM_JobParam(String key) {
        return m_JobArgData.getProperty(key);
    }

    /**
     * SetXM_StepParameter STEP制御情報を設定します。
     * 
     * @param o Hashtable
     */
    public void setXM_StepParameter(Hashtable o) {
        m_StepParameter = o;
    }

    /**
     * GetXM_StepParameter STEP制御情報を使用します。
     * 
     * @return Hashtable バッチジョブ用データ辞書
     */
    public Hashtable getXM_StepParameter() {
        return m_StepParameter;
    }

    /**
     * SetXM_BreakLebel BreakLebelをセットします。
     * 
     * @param i int
     */
    public void setXM_BreakLebel(int i) {
        m_BreakLebel = i;
    }

    /**
     * GetXM_BreakLebel 停止レベル情報を使用します。
     * 
     * @return int 停止レベル
     */
    public int getXM_BreakLebel() {
        return m_BreakLebel;
    }

    /**
     * 詳細ログ出力行数をセットします。
     * 
     * @param maxLine
     */
    public void setXM_MaxDetailLine(String maxLine) {
        m_MaxDetailLine = maxLine;
    }

    /**
     * 詳細ログ出力行数を取得します。
     * 
     * @return MaxDetailLine
     */
    public String getXM_MaxDetailLine() {
        return m_MaxDetailLine;
    }

    /**
     * SpawnHIDをセットします。
     * 
     * @param spawnHID String
     */
    public void setXM_SpawnHID(String spawnHID) {
        m_SpawnHID = spawnHID;
    }

    /**
     * SpawnHIDを使用します。
     * 
     * @return String
     */
    public String getXM_SpawnHID() {
        return m_SpawnHID;
    }

    /**
     * ジョブ名を取得します。未設定の場合は例外となります。
     * 
     * @return ジョブ名
     */
    public String getJobName() {
        String result;

        // An empty list means the job name was never set, so this throws with a message instead of
        // letting the [0] access fail. A null m_JobArgData still fails here with
        // NullPointerException.
        if (m_JobArgData.getList().length == 0) {
            throw new RuntimeException(WedgeMessage.getRunServerMessage("XSCD_NO_SET_JOB_NAME"));
        }

        result = m_JobArgData.getList()[0];

        return result;
    }

    /**
     * setControlData は利用者が自由に使っていいエリアに値を設定します。
     * 
     * @param index どのINDEX領域か。
     * @param value 設定したい値
     */
    public void setControlData(int index, String value) {
        // These pass straight to the control record, so setControlRecord must be called first; the
        // allowed index range is whatever the control record accepts.
        ctlRec.setControlValue(index, value);
    }

    /**
     * getControlData は利用者用フリーエリアを取得します。
     * 
     * @param index インデックス番号
     */
    public String getControlData(int index) {
        return ctlRec.getControlValue(index);
    }

    /**
     * DetailMessage
     * 
     * @param e 詳細メッセージの対象
     * @param addInfomation 付加情報
     */
    public void setDetailMessage(Object e, String addInfomation) {
        ctlRec.setDetailMessage(e, addInfomation);
    }

    /**
     * バッチ起動パラメータを設定します。
     * 
     * @param val
     */
    public void setExecuteParameter(String val) {
        m_ExecuteParameter = val;
    }

    /**
     * バッチ起動パラメータを取得します。
     * 
     * @return
     */
    public String getExecuteParameter() {
        return m_ExecuteParameter;
    }

    /**
     * @return currentServerRule
     */
    public ServerRuleExecuter getCurrentServerRule() {
        return m_CurrentServerRule;
    }

    /**
     * @param currentServerRule セットする currentServerRule
     */
    public void setCurrentServerRule(ServerRuleExecuter currentServerRule) {
        this.m_CurrentServerRule = currentServerRule;
    }

    /**
     * @param registryServerExchanger セットする registryServerExchanger
     */
    public void setRegistryServerExchanger(ExchangerInterface registryServerExchanger) {
        this.registryServerExchanger = registryServerExchanger;
    }

    /**
     * @return registryServerExchanger を戻します。
     */
    public ExchangerInterface getRegistryServerExchanger() {
        return registryServerExchanger;
    }

    /**
     * @param subtranExchanger セットする subtranExchanger
     */
    public void setSubtranExchanger(ExchangerInterface subtranExchanger) {
        this.subtranExchanger = subtranExchanger;
    }

    /**
     * @return subtranExchanger を戻します。
     */
    public ExchangerInterface getSubtranExchanger() {
        return subtranExchanger;
    }

    /**
     * @return dbServerExchangerClass を戻します。
     */
    public HashMap getDbServerExchangerClasses() {
        return dbServerExchangerClass;
    }

    /**
     * @param fName キー
     * @return キーに該当するデータ交換クラス名
     */
    public String getDbServerExchangerClass(String fName) {
        // Needs setDbServerExchangerClass first; the field starts as null. A key that is not in
        // the map returns null.
        return (String) dbServerExchangerClass.get(fName);
    }

    /**
     * @param dbServerExchangerClass セットする dbServerExchangerClass
     */
    public void setDbServerExchangerClass(HashMap dbServerExchangerClass) {
        this.dbServerExchangerClass = dbServerExchangerClass;
    }

    /**
     * DBServerMainのHashMapを取得します。
     * 
     * @return DBServerMainのHashMap
     */
    public LinkedHashMap getDBServerMains() {
        return m_DBServerMains;
    }

    /**
     * 指定されたキーに該当するDBServerMainを取得します。
     * 
     * @param name キー
     * @return DBServerMain
     */
    public XI_DBServerMain getXM_DBServerMain(String name) {
        // Before setXM_DBServerMains, and after XM_Terminate, the map is null and this throws
        // NullPointerException. An unknown name returns null.
        return (XI_DBServerMain) m_DBServerMains.get(name);
    }

    /**
     * DBServerMainのHashMapを設定します。
     * 
     * @param dBServerMains
     */
    public void setXM_DBServerMains(LinkedHashMap dBServerMains) {
        m_DBServerMains = dBServerMains;
    }

    /**
     * SetConnectionId 接続IDを設定します。
     * 
     * @param name
     * @param Id
     */
    public void setConnectionId(String name, String Id) {
        // Hashtable rejects null, so a null name or Id throws NullPointerException. Putting an
        // existing name again replaces its Id.
        m_DBConnectionIds.put(name, Id);
    }

    /**
     * GetConnectionId 接続IDを取得します。
     * 
     * @param name
     * @return String 接続ファイル情報Id
     */
    public String getConnectionId(String name) {
        return (String) m_DBConnectionIds.get(name);
    }

    /**
     * RemoveConnectionId 接続IDを削除します。
     * 
     * @param name
     */
    public void removeConnectionId(String name) {
        m_DBConnectionIds.remove(name);
    }

    /**
     * GetXM_DBServerExchangers DBServerExchangers情報を使用します。
     * 
     * @return Hashtable
     */
    public Hashtable getXM_DBServerExchangers() {
        return m_DBServerExchangers;
    }

    /**
     * SetXM_DBServerExchangers DBServerExchangers情報を設定します。
     * 
     * @param o Hashtable
     */
    public void setXM_DBServerExchangers(Hashtable o) {
        m_DBServerExchangers = o;
    }

    /**
     * GetXM_DBServerExchangers 指定された接続名に該当するExchangerInterfaceオブジェクトを取得します。
     * 
     * @param name
     * @return ExchangerInterface Exchanger情報Object
     */
    public ExchangerInterface getXM_DBServerExchanger(String name) {
        // nullが引数に与えられた=dcがないときは呼ばれてはいけないといった旨を表すためのexceptionをはきます。
        if (name == null) {
            // Null is rejected on purpose with a message, because the Hashtable lookup below would
            // otherwise give a bare NullPointerException. A name that is not in the table returns
            // null.
            throw new RuntimeException("DBConnectionが正しく設定されていません。");
        }

        // Needs setXM_DBServerExchangers first; this field is not created in XM_Initialize.
        return (ExchangerInterface) m_DBServerExchangers.get(name);
    }

    /**
     * ループ時にスキップする数値を値として保持します。
     * 
     * @param string
     */
    public void setSkipNumber(String string) {
        // A non-numeric or empty string throws NumberFormatException, and skipNumber keeps its
        // earlier value; for example "3" stores 3.
        this.skipNumber = Integer.parseInt(string);
    }

    /**
     * ループ時にスキップする数値を値として保持します。
     * 
     * @param skipNumber
     */
    public void setSkipNumber(int skipNumber) {
        this.skipNumber = skipNumber;
    }

    /**
     * ループ時にスキップする数値を取得します
     * 
     * @return
     */
    public int getSkipNumber() {
        return skipNumber;
    }

    /**
     * ユーザ空間領域を取得します。
     * 
     * @return userConstant を戻します。
     */
    public UserConstant getUserConstant() {
        return userConstant;
    }

    /**
     * ユーザ空間領域を設定します。
     * 
     * @param userConstant userConstant をセットします。
     */
    public void setUserConstant(UserConstant userConstant) {
        this.userConstant = userConstant;
    }

    /**
     * まわっている処理のステータスを返します。
     * 
     * @return
     */
    public String getBatchStatus() {
        return batchStatus;
    }

    /**
     * まわっている処理のステータスを設定しますよ。
     * 
     * @param arg_batchStatus
     */
    public void setBatchStatus(String arg_batchStatus) {
        batchStatus = arg_batchStatus;
    }

    /**
     * @return transactionArea
     */
    public Hashtable getTransactionArea() {
        return transactionArea;
    }

    /**
     * @param transactionArea セットする transactionArea
     */
    public void setTransactionArea(Hashtable transactionArea) {
        this.transactionArea = transactionArea;
    }

    /**
     * ワーク領域をMapとして返します。
     */
    public Map getUserArea() {
        // Returns the same table as getTransactionArea, not a copy, so changes made through the
        // Map are seen by both; null after XM_Terminate.
        return getTransactionArea();
    }

    /**
     * DcExecuterを取得し、SQL文の文字列を取得します。
     * 
     * @param argDlcpName DLCP物理名
     * @return Sql DLCPのSQL文
     */
    public String getDcSql(String argDlcpName) {
        // Needs a DLCP manager whose object for this physical name is a DcExecuter; an unknown
        // name or a null manager fails with an exception instead of returning null.
        return ((DcExecuter) ((ServerManager) m_DlcpManager).getObjectForPyisicalName(argDlcpName)).getDlcpSql();
    }

    /**
     * Gets the executingProcessListType rw.
     * 
     * @return Returns a int
     */
    public int getExecutingProcessListType() {
        return executingProcessListType;
    }

    /**
     * Sets the executingProcessListType rw.
     * 
     * @param executingProcessListType The executingProcessListType to set
     */
    public void setExecutingProcessListType(int executingProcessListType) {
        this.executingProcessListType = executingProcessListType;
    }

    /**
     * 致命的エラーログを出力します。
     * 
     * @param arg_string メッセージ
     */
    public void logFatal(String arg_string) {
        // Every log method attaches the current control record, which may be null before
        // setControlRecord or after XM_TerminateOfBatchJob; m_WedgeLog must be non-null.
        m_WedgeLog.writeLog(arg_string, Level.SEVERE, getControlRecord(), null);
    }

    /**
     * 致命的エラーログを出力します。
     * 
     * @param arg_string メッセージ
     * @param thr 例外
     */
    public void logFatal(String arg_string, Throwable thr) {
        m_WedgeLog.writeLog(arg_string, Level.SEVERE, getControlRecord(), thr);
    }

    /**
     * エラーログを出力します。
     * 
     * @param arg_string メッセージ
     */
    public void logError(String arg_string) {
        m_WedgeLog.writeLog(arg_string, WedgeLevel.ERROR, getControlRecord(), null);
    }

    /**
     * エラーログを出力します。
     * 
     * @param arg_string メッセージ
     * @param thr 例外
     */
    public void logError(String arg_string, Throwable thr) {
        m_WedgeLog.writeLog(arg_string, WedgeLevel.ERROR, getControlRecord(), thr);
    }

    /**
     * 警告ログを出力します。
     * 
     * @param arg_string メッセージ
     */
    public void logWarn(String arg_string) {
        m_WedgeLog.writeLog(arg_string, Level.WARNING, getControlRecord(), null);
    }

    /**
     * 警告ログを出力します。
     * 
     * @param arg_string メッセージ
     * @param thr 例外
     */
    public void logWarn(String arg_string, Throwable thr) {
        m_WedgeLog.writeLog(arg_string, Level.WARNING, getControlRecord(), thr);
    }

    /**
     * 情報ログを出力します。
     * 
     * @param arg_string メッセージ
     */
    public void logInfo(String arg_string) {
        m_WedgeLog.writeLog(arg_string, Level.INFO, getControlRecord(), null);
    }

    /**
     * デバッグログを出力します。
     * 
     * @param arg_string メッセージ
     */
    public void logDebug(String arg_string) {
        m_WedgeLog.writeLog(arg_string, Level.FINE, getControlRecord(), null);
    }

    /**
     * トレースログを出力します。
     * 
     * @param arg_string メッセージ
     */
    public void logTrace(String arg_string) {
        m_WedgeLog.writeLog(arg_string, Level.FINEST, getControlRecord(), null);
    }

    /**
     * ログを出力します。
     * 
     * @param record ログレコード
     */
    public void log(LogRecord record) {
        m_WedgeLog.writeLog(record);
    }

    /**
     * DataModuleのインタフェースを取得します。
     * 
     * @param name エントリ名
     * @return DataModuleのインタフェース
     */
    public DataInterface getDataInterface(String name) {
        // 名前がnullの場合はnullを返します。
        if (name == null) {
            // A null name gives null here, while a non-null name needs m_DataManager to be a
            // ServerDataManager.
            return null;
        }
        return (DataInterface) ((ServerDataManager) m_DataManager).getObjectForPyisicalName(name);
    }

    /**
     * DataModuleのインタフェースを配列で返します。
     * 
     * @return 配列化したDataModuleのインタフェースオブジェクト達
     */
    public DataInterface[] getDataInterfaceArray() {
        // The manager's iterator object is cast to List, so it must really be a List; null is
        // passed on to the caller as null.
        List list = (List) ((ServerDataManager) m_DataManager).getObjectIterator();
        if (list == null) {
            return null;
        } else {
            // A typed array sized to the list is passed in, so the element type is DataInterface;
            // any other element type throws ArrayStoreException.
            return (DataInterface[]) list.toArray(new DataInterface[list.size()]);
        }
    }

    /**
     * ControlRecordをインタフェースとして返します。
     * 
     * @return controlRecord 
     */
    public ControlRecordInterface getControlRecordIf() {
        // Returns the same object as getControlRecord, typed only as the interface, so callers see
        // only the interface's methods.
        return this.ctlRec;
    }

}
