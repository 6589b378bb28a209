/*
 * Builds the server-side element model from definition data held in a WedgeDataManager.
 * createElement reads the CS tables one at a time and turns each into a Vector of element objects.
 * It then attaches input and output IO elements to each executable and links decision tables,
 * decision types and execution-list rows into a tree under server transactions. The steps must run
 * in this order because each later step searches lists built by earlier ones. Element classes are
 * loaded by name once through classOf and cached in static fields, and the finished lists are
 * exposed through getters.
 */
package jp.ne.melrodex.wedge.common.element;

import java.util.List;
import java.util.ListIterator;
import java.util.Vector;
import java.util.logging.Level;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataManager;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;

/**
 * Web/AP統合ツール エレメント作成基礎クラス
 * 
 */
public class AbstractServerElementCreator extends AbstractElementCreator implements ServerElementCreatorInterface {

    /** サーバ構成オブジェクト */
    protected ServerSub serverSub = null;
    /** データマネージャ */
    protected WedgeDataManager dataManager = null;
    /** データ構成コンポーネントリスト */
    protected Vector datas = null;
    /** サーバトランザクションリスト */
    protected Vector transactions = null;
    /** データコントローラリスト */
    protected Vector dataControllers = null;
    /** ビジネスルールリスト */
    protected Vector businessRules = null;
    /** 呼び出しトランザクションリスト */
    protected Vector callTransactions = null;
    /** 判断テーブルリスト */
    protected Vector decisionTables = null;
    /** 判断タイプリスト */
    protected Vector decisionTypes = null;
    /** 処理リストリスト */
    protected Vector decisionDlcps = null;

    /**
     * Column names looked up, in this order, on a CS_DECISION_DLCP row to find its executable; the
     * order matches the lists in refElementLists (dataControllers, businessRules, callTransactions).
     */
    private static final String[] DECISION_DLCP_REF_ID_EXECUTABLE = {
        "DC_ID",
        "SRULE_ID",
        "CALL_STRAN_ID"
    };

    /**
     * Runs terminate before the superclass finalizer; the finally block makes sure super.finalize
     * is still called if terminate throws.
     */
    public void finalize() throws Throwable {
        try {
            terminate();
        }
        finally {
            super.finalize();
        }
    }

    /**
     * Drops the references to the data manager, the server configuration and the data,
     * transaction, controller, rule and call lists, then lets the superclass release its own
     * state.
     */
    public void terminate() {
        dataManager = null;
        serverSub = null;
        datas = null;
        transactions = null;
        dataControllers = null;
        businessRules = null;
        callTransactions = null;

        super.terminate();
    }

    /**
     * Calling initialize here means the getters return empty Vectors rather than null before
     * createElement has run.
     */
    public AbstractServerElementCreator() {
        initialize();
    }

    /**
     * Only the five lists exposed by getters are created here; decisionTables, decisionTypes and
     * decisionDlcps stay null until createElement assigns them.
     */
    public void initialize() {
        datas = new Vector();
        transactions = new Vector();
        dataControllers = new Vector();
        businessRules = new Vector();
        callTransactions = new Vector();
    }

    /**
     * コントローラ定義書からエレメントを作る
     * @param dataManager データマネージャ
     */
    public void createElement(ServerSub serverSub, WedgeDataManager dataManager) throws Exception {

        WedgeRecord csRec = null;
        Vector[] outputDataVectorArray1 = null;
        Vector[] outputDataVectorArray2 = null;

        // If any step throws, lists already reassigned keep their new contents and later ones keep
        // their previous values, so the creator is left partly filled; the finally block below
        // only clears locals.
        try {
            this.serverSub = serverSub;

            this.dataManager = dataManager;

            outputDataVectorArray1 = new Vector[] {datas};

            csRec = dataManager.getObject("CS", "CS_SERVERSUB");
            // Only the first record of CS_SERVERSUB is copied into serverSub; any further rows are
            // not read.
            serverSub.setFromWedgeDataRecord(csRec.firstObject());

            log(Level.FINE, "データコンポーネントの取り込み開始。");
            csRec = dataManager.getObject("CS", "CS_SERVERDATA");
            // Each element class is looked up by name the first time it is needed and cached in a
            // static field; every element and IO class below uses the same lazy expression.
            datas = createElementList(serverDataClass == null ? (serverDataClass = classOf("jp.ne.melrodex.wedge.common.element.ServerData")) : serverDataClass, csRec);
            log(Level.FINE, "データコンポーネントの取り込み終了。件数=" + datas.size());

            // Built after datas is reassigned, so the array holds the server data list just
            // loaded; the IO lookups below search this list and not the Vector captured before
            // loading.
            outputDataVectorArray2 = new Vector[] {datas};

            log(Level.FINE, "BusinessRule の取り込み開始。");
            csRec = dataManager.getObject("CS", "CS_SRULE");
            businessRules = createElementList(serverBusinessRuleClass == null ? (serverBusinessRuleClass = classOf("jp.ne.melrodex.wedge.common.element.ServerBusinessRule")) : serverBusinessRuleClass,  csRec);
            log(Level.FINE, "BusinessRule の取り込み終了。件数=" + businessRules.size());

            log(Level.FINE, "BusinessRule IO の取り込み開始。");
            // Each business rule gets IO elements from its input table (index 0) and its output
            // table (index 1), keyed by SERVERBUSINESSRULE_ID and referring to server data through
            // the SERVERDATA_ID and SERVERDATA_LNAME columns.
            ListIterator li = businessRules.listIterator();
            while (li.hasNext()) {
                ExecutableInterface s = (ExecutableInterface) li.next();
                createIoElement(dataManager, s, "CS", "CS_SRULE_IN_RECORD", "SERVERBUSINESSRULE_ID", "SERVERDATA_ID", "SERVERDATA_LNAME", serverBusinessRuleIOClass == null ? (serverBusinessRuleIOClass = classOf("jp.ne.melrodex.wedge.common.element.ServerBusinessRuleIO")) : serverBusinessRuleIOClass, outputDataVectorArray2, 0);
                createIoElement(dataManager, s, "CS", "CS_SRULE_OUT_RECORD", "SERVERBUSINESSRULE_ID", "SERVERDATA_ID", "SERVERDATA_LNAME", serverBusinessRuleIOClass == null ? (serverBusinessRuleIOClass = classOf("jp.ne.melrodex.wedge.common.element.ServerBusinessRuleIO")) : serverBusinessRuleIOClass, outputDataVectorArray2, 1);
            }
            log(Level.FINE, "BusinessRule IO の取り込み終了。");

            log(Level.FINE, "DataController の取り込み開始。");
            // Data controllers follow the same load-then-IO pattern, with DLCP_ID as the key
            // column of their IO tables.
            csRec = dataManager.getObject("CS", "CS_DLCP");
            dataControllers = createElementList(dataControllerClass == null ? (dataControllerClass = classOf("jp.ne.melrodex.wedge.common.element.DataController")) : dataControllerClass, csRec);
            log(Level.FINE, "DataController の取り込み終了。件数=" + dataControllers.size());

            log(Level.FINE, "DataController IO の取り込み開始。");
            li = dataControllers.listIterator();
            while (li.hasNext()) {
                ExecutableInterface s = (ExecutableInterface) li.next();
                createIoElement(dataManager, s, "CS", "CS_DLCP_IN_RECORD", "DLCP_ID", "SERVERDATA_ID", "SERVERDATA_LNAME", dataControllerIOClass == null ? (dataControllerIOClass = classOf("jp.ne.melrodex.wedge.common.element.DataControllerIO")) : dataControllerIOClass, outputDataVectorArray2, 0);
                createIoElement(dataManager, s, "CS", "CS_DLCP_OUT_RECORD", "DLCP_ID", "SERVERDATA_ID", "SERVERDATA_LNAME", dataControllerIOClass == null ? (dataControllerIOClass = classOf("jp.ne.melrodex.wedge.common.element.DataControllerIO")) : dataControllerIOClass, outputDataVectorArray2, 1);
            }
            log(Level.FINE, "DataController IO の取り込み終了。");

            log(Level.FINE, "CallTransaction の取り込み開始。");
            // Call transactions use the same pattern, keyed by CALL_STRAN_ID; together with the
            // rules and controllers they form the executables resolved by the execution list
            // later.
            csRec = dataManager.getObject("CS", "CS_CALL_STRAN");
            callTransactions = createElementList(callTransactionClass == null ? (callTransactionClass = classOf("jp.ne.melrodex.wedge.common.element.CallTransaction")) : callTransactionClass, csRec);
            log(Level.FINE, "CallTransaction の取り込み終了。件数=" + callTransactions.size());

            log(Level.FINE, "CallTransaction IO の取り込み開始。");
            li = callTransactions.listIterator();
            while (li.hasNext()) {
                ExecutableInterface s = (ExecutableInterface) li.next();
                createIoElement(dataManager, s, "CS", "CS_CALL_STRAN_IN_RECORD", "CALL_STRAN_ID", "SERVERDATA_ID", "SERVERDATA_LNAME", callTransactionIOClass == null ? (callTransactionIOClass = classOf("jp.ne.melrodex.wedge.common.element.CallTransactionIO")) : callTransactionIOClass, outputDataVectorArray2, 0);
                createIoElement(dataManager, s, "CS", "CS_CALL_STRAN_OUT_RECORD", "CALL_STRAN_ID", "SERVERDATA_ID", "SERVERDATA_LNAME", callTransactionIOClass == null ? (callTransactionIOClass = classOf("jp.ne.melrodex.wedge.common.element.CallTransactionIO")) : callTransactionIOClass, outputDataVectorArray2, 1);
            }
            log(Level.FINE, "CallTransaction IO の取り込み終了。");

            log(Level.FINE, "ServerTransaction の取り込み開始。");
            // Server transactions must be complete before the decision tables below, because each
            // table is attached to one of them.
            csRec = dataManager.getObject("CS", "CS_STRAN");
            transactions = createElementList(serverTransactionClass == null ? (serverTransactionClass = classOf("jp.ne.melrodex.wedge.common.element.ServerTransaction")) : serverTransactionClass, csRec);
            log(Level.FINE, "ServerTransaction の取り込み終了。件数=" + transactions.size());

            log(Level.FINE, "ServerTransaction IO の取り込み開始。");
            li = transactions.listIterator();
            while (li.hasNext()) {
                ExecutableInterface s = (ExecutableInterface) li.next();
                createIoElement(dataManager, s, "CS", "CS_STRAN_IN_RECORD", "SERVERTRANSACTION_ID", "SERVERDATA_ID", "SERVERDATA_LNAME", serverTransactionIOClass == null ? (serverTransactionIOClass = classOf("jp.ne.melrodex.wedge.common.element.ServerTransactionIO")) : serverTransactionIOClass, outputDataVectorArray2, 0);
                createIoElement(dataManager, s, "CS", "CS_STRAN_OUT_RECORD", "SERVERTRANSACTION_ID", "SERVERDATA_ID", "SERVERDATA_LNAME", serverTransactionIOClass == null ? (serverTransactionIOClass = classOf("jp.ne.melrodex.wedge.common.element.ServerTransactionIO")) : serverTransactionIOClass, outputDataVectorArray2, 1);
            }
            log(Level.FINE, "ServerTransaction IO の取り込み終了。");

            log(Level.FINE, "DecisionTable の取り込み開始。");
            csRec = dataManager.getObject("CS", "CS_DECISION_TABLE");
            decisionTables = createElementList(decisionTableClass == null ? (decisionTableClass = classOf("jp.ne.melrodex.wedge.common.element.DecisionTable")) : decisionTableClass, csRec);
            log(Level.FINE, "DecisionTable の取り込み終了。件数=" + decisionTables.size());

            log(Level.FINE, "DecisionTable を ServerTransaction へ設定開始。");
            // Each decision table is attached to the transaction found through its SERVER_TRAN_ID
            // column; a table with no match is only logged and stays in decisionTables without a
            // parent.
            li = decisionTables.listIterator();
            while (li.hasNext()) {
                ElementInterface s = (ElementInterface) li.next();
                ElementInterface s2 = getParentElement(s, "SERVER_TRAN_ID", transactions);
                if (s2 != null) {
                    ((ServerTransaction) s2).addDecisionTable((DecisionTable) s);
                }
                else {
                    log(Level.WARNING, "親となる ServerTransaction が見つかりません。 DecisionTable:" + s.getLogicalName());
                }
            }
            log(Level.FINE, "DecisionTable を ServerTransaction へ設定終了。");

            log(Level.FINE, "DecisionType の取り込み開始。");
            csRec = dataManager.getObject("CS", "CS_DECISION_TYPE");
            decisionTypes = createElementList(decisionTypeClass == null ? (decisionTypeClass = classOf("jp.ne.melrodex.wedge.common.element.DecisionType")) : decisionTypeClass, csRec);
            log(Level.FINE, "DecisionTable の取り込み終了。件数=" + decisionTypes.size());

            log(Level.FINE, "DecisionType を ServerTransaction へ設定開始。");
            // Decision types hang under decision tables through DECISION_TABLE_ID, so this loop
            // needs the complete decisionTables list built just above.
            li = decisionTypes.listIterator();
            while (li.hasNext()) {
                ElementInterface s = (ElementInterface) li.next();
                ElementInterface s2 = getParentElement(s, "DECISION_TABLE_ID", decisionTables);
                if (s2 != null) {
                    ((DecisionTable) s2).addDecisionType((DecisionType) s);
                }
                else {
                    log(Level.WARNING, "親となる DecisionTable が見つかりません。 DecisionType:" + s.getLogicalName());
                }
            }
            log(Level.FINE, "DecisionType を ServerTransaction へ設定終了。");

            log(Level.FINE, "実行リスト の取り込み開始。");
            csRec = dataManager.getObject("CS", "CS_DECISION_DLCP");
            decisionDlcps = createElementList(decisionDlcpClass == null ? (decisionDlcpClass = classOf("jp.ne.melrodex.wedge.common.element.DecisionDlcp")) : decisionDlcpClass, csRec);
            log(Level.FINE, "実行リスト の取り込み終了。件数=" + decisionDlcps.size());

            log(Level.FINE, "実行リストを DecisionType へ設定開始。");

            // All three executable lists are fully built by this point, since every execution-list
            // row is resolved against them.
            List[] refElementLists = {dataControllers, businessRules, callTransactions};

            // For each execution-list row, first attach it to the decision type named by
            // DECISION_TYPE_ID, then resolve its executable; the second step runs even when no
            // parent was found, and the LINE property identifies the row in warnings.
            li = decisionDlcps.listIterator();
            while (li.hasNext()) {
                ElementInterface s = (ElementInterface) li.next();
                ElementInterface s2 = getParentElement(s, "DECISION_TYPE_ID", decisionTypes);
                if (s2 != null) {
                    ((DecisionType) s2).addProcessList((DecisionDlcp) s, null);
                }
                else {
                    log(Level.WARNING, "親となる DecisionType が見つかりません。 実行リスト:" + s.getProperty("LINE") + "行目。");    
                }

                getWedgeDataRecordByElement(s, csRec);

                // csRec still holds the CS_DECISION_DLCP records loaded above, so the row matching
                // this element is taken from there and passed to getRefElement with the three
                // column names and the three lists.
                ExecutableInterface eif = (ExecutableInterface) getRefElement(getWedgeDataRecordByElement(s, csRec), DECISION_DLCP_REF_ID_EXECUTABLE, refElementLists);
                // With no match the row keeps no executable and only a warning is logged, naming
                // the parent type or 親不明 when there is none.
                if (eif == null) {
                    log(Level.WARNING, "実行モジュールが見つかりません。 実行リスト:" + ((s2 != null) ? s2.getLogicalName() : "親不明") + " " + s.getProperty("LINE") + "行目。");
                }
                else {
                    ((DecisionDlcp) s).setExecutable(eif);
                }
            }
            refElementLists = null;
            li = null;
            log(Level.FINE, "実行リストを DecisionType へ設定終了。");

        }
        finally 
        {
            // Runs whether or not an exception escaped; it only clears locals and leaves every
            // field as the steps above set it.
            outputDataVectorArray1 = null;
            outputDataVectorArray2 = null;
            csRec = null;
        }
    }

    /*
     * 各コンポーネントをゲットするためのメソッド。
     */

    public ServerSub getServerSub() { return serverSub; }
    /**
     * Each getter returns the Vector held in the field itself, so callers see the same list object
     * this creator built and any change they make affects it.
     */
    public Vector getDatas() { return datas; }
    public Vector getTransactions() { return transactions; }
    public Vector getBusinessRules() { return businessRules; }
    public Vector getDataControllers() { return dataControllers; }
    public Vector getCallTransactions() { return callTransactions; }

    // 個別設定クラス
    static Class serverDataClass;
    /**
     * Each of these cached classes stays null until the matching lazy expression in createElement
     * first requests it.
     */
    static Class serverBusinessRuleClass;
    static Class serverBusinessRuleIOClass;
    static Class dataControllerClass;
    static Class dataControllerIOClass;
    static Class callTransactionClass;
    static Class callTransactionIOClass;
    static Class serverTransactionClass;
    static Class serverTransactionIOClass;
    static Class decisionTableClass;
    static Class decisionTypeClass;
    static Class decisionDlcpClass;

    /**
     * Turns the checked ClassNotFoundException into NoClassDefFoundError, an Error, so the inline
     * lazy lookups need no try block; the exception's message is kept.
     */
    static Class classOf(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
