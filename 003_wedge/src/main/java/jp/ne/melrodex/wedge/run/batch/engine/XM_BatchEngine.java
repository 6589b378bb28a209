/*
 * Prepares a batch run through three calls that share one data manager. XM_Initialize loads the
 * control, program and batch WDG definitions and ties a transaction manager to the batch
 * definition. executeXM_Repository writes the user, password and program name from control data
 * slots 29, 30 and 9 into those definitions and runs the "START" transaction. createXM_BatchSub
 * then builds the batch sub object and its data, transaction, business rule, Dlcp, call and
 * decision table managers, storing each on the shared server control data. XM_Initialize must come
 * first, and XM_Terminate releases both managers.
 */
package jp.ne.melrodex.wedge.run.batch.engine;

import java.util.Vector;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;
import jp.ne.melrodex.wedge.run.batch.main.XM_BatchMain;
import jp.ne.melrodex.wedge.run.batch.main.XM_BatchSub;
import jp.ne.melrodex.wedge.run.common.library.XM_DataManager;
import jp.ne.melrodex.wedge.run.common.library.XM_ServerControlData;
import jp.ne.melrodex.wedge.run.common.library.XM_ServerEngineOfManager;
import jp.ne.melrodex.wedge.run.common.library.XM_ServerManager;
import jp.ne.melrodex.wedge.run.common.library.XM_ServerTraceLog;
import jp.ne.melrodex.wedge.run.common.library.XM_WedgeDataManager;
import jp.ne.melrodex.wedge.run.server.engine.XM_WedgeTransactionManager;

public class XM_BatchEngine extends XM_ServerEngineOfManager {

    /**
     * Holds the loaded WDG definitions; created in XM_Initialize, handed to every sub-engine in
     * createXM_BatchSub, and set to null by finalize.
     */
    private XM_WedgeDataManager m_WedgeDataManager;
    /**
     * Runs the repository transaction in executeXM_Repository; it reads the batch definition
     * through m_WedgeDataManager.
     */
    private XM_WedgeTransactionManager m_WedgeTransactionManager;
    
    /**
     * コンストラクタ
     */
    public XM_BatchEngine(XM_ServerControlData pr_XM_ServerControlData) {

        super(pr_XM_ServerControlData);
    }

    public void XM_Initialize() throws Exception ,Throwable {

        XM_ServerTraceLog.XM_traceIOLog(this.getXM_ControlRecordVector(),"*** XM_BatchEngine XM_Initialize start ***");

        try {
            getXM_ControlRecord().XM_setDetailMsg(this,"XM_BatchEngine XM_Initialize start");

            // ＸＭＬ定義を取り込む
            m_WedgeDataManager = new XM_WedgeDataManager();
            m_WedgeDataManager.Initialize("XM_WedgeDataManager",XM_BatchMain.m_Conf ,getXM_ControlRecord());

            // CONTROL_RECORD.WDG is loaded first because the "control_record" record is looked up
            // in it right after; that record becomes the control record, and the data record
            // returned by append() becomes the control data record.
            m_WedgeDataManager.addXML("CONTROL_RECORD.WDG");

            // システム制御パラメータレコードへセットする
            WedgeRecord wr = m_WedgeDataManager.getObject("CONTROL_RECORD","control_record");
            // 制御レコード設定
            m_WedgeDataManager.setControlRecord(wr);
            // 制御データレコードを作成
            m_WedgeDataManager.setControlDataRecord(wr.append());

            // The program and batch definitions are added after the control record is set up; the
            // batch one is the file the transaction manager is pointed at below.
            m_WedgeDataManager.addXML("WEDGE_XM_PROGRAM.WDG");
            m_WedgeDataManager.addXML("WEDGE_XM_BATCH.WDG");

            // Config, log and repository server URL are read from static fields of XM_BatchMain,
            // so these must already be set when this runs.
            m_WedgeTransactionManager = new XM_WedgeTransactionManager(XM_BatchMain.m_Conf,XM_BatchMain.wedgeLog,XM_BatchMain.m_Conf.getRepositoryServerUrl());
            m_WedgeTransactionManager.setDataManager(m_WedgeDataManager);
            m_WedgeTransactionManager.setXML("WEDGE_XM_BATCH.WDG");

        } catch (Exception e) {
            // Failures are logged and rethrown unchanged, so the normal-end trace below is written
            // only on success.
            WedgeLog.errorLog("XM_BatchEngine XM_Initialize Error",e);
            throw e;
        } catch (Throwable th) {
            WedgeLog.errorLog("XM_BatchEngine XM_Initialize Error",th);
            throw th;
        }

        XM_ServerTraceLog.XM_traceIOLog(this.getXM_ControlRecordVector(),"*** XM_BatchEngine XM_Initialize normal end ***");
    }

    /**
     * Explicit shutdown reuses finalize, so an explicit call and garbage collection release
     * resources through the same path.
     */
    public void XM_Terminate() {
        this.finalize();
    }

    /**
     * Each manager is terminated and then nulled, so a second call (explicit terminate followed by
     * collection) skips what was already released.
     */
    protected void finalize() {
        super.finalize();
        if (m_WedgeDataManager != null) {
            m_WedgeDataManager.Terminate();
            m_WedgeDataManager = null;
        }
        if (m_WedgeTransactionManager != null) {
            m_WedgeTransactionManager.Terminate();
            m_WedgeTransactionManager = null;
        }
    }

    /**
     * Returns the result string of the "START" transaction; "1" counts as success, and any other
     * value is handed back to the caller as is.
     */
    public String executeXM_Repository() throws Exception ,Throwable {

        XM_ServerTraceLog.XM_traceIOLog(this.getXM_ControlRecordVector(),"*** XM_BatchEngine executeXM_Repository start ***");

        WedgeDataRecord wdr = null;
        String ret = null;
        try {
            getXM_ControlRecord().XM_setDetailMsg(this,"XM_BatchEngine executeXM_Repository start");
            // Control data slot 9 holds the program name; the sub-engines read the same slot for
            // their manager names.
            String name = this.getXM_ControlData(9);

            // 制御レコードにユーザとパスワードを設定
            wdr = m_WedgeDataManager.getControlRecord().getObject(0);
            // Slots 29 and 30 of the control data are copied into the appuser and apppassword
            // fields of the control record's first data record before the transaction runs.
            wdr.getObject("appuser").setValue(getXM_ControlData(29));
            wdr.getObject("apppassword").setValue(getXM_ControlData(30));

            // バッチ探索用プログラム名設定
            WedgeRecord programRec = m_WedgeDataManager.getObject("WEDGE_XM_PROGRAM","PROGRAM_NAME");
            // A new row is appended to the PROGRAM_NAME record on every call, so repeated calls
            // leave one row per call.
            WedgeDataRecord programData = programRec.append();
            programData.getObject("PROGRAM_NAME").setValue(name);
            // バッチプログラム取得
            ret = m_WedgeTransactionManager.executeTransaction("START");
            // A non-"1" result returns at once with a detail message naming the program and skips
            // the normal-end trace; the caller receives the same code either way.
            if (!ret.equals("1")) {
                getXM_ControlRecord().XM_setDetailMsg(this,"XM_BatchEngine executeXM_Repository abnormal end name : " + name);
                return ret;
            }
        } catch (Exception e) {
            WedgeLog.errorLog("XM_BatchEngine Get Repository Error",e);
            throw e;
        } catch (Throwable th) {
            WedgeLog.errorLog("XM_BatchEngine Get Repository Error",th);
            throw th;
        }

        XM_ServerTraceLog.XM_traceIOLog(this.getXM_ControlRecordVector(),"*** XM_BatchEngine executeXM_Repository normal end ***");

        return ret;
    }

    public XM_BatchSub createXM_BatchSub() throws Exception ,Throwable {

        XM_ServerTraceLog.XM_traceIOLog(this.getXM_ControlRecordVector(),"*** XM_BatchEngine create Batch Sub start ***");

        XM_BatchEngineOfBatchSub xe = null;
        XM_DataManager xd = null;
        XM_ServerManager xt = null;
        XM_BatchEngineOfBusinessRuleManager xb = null;
        XM_ServerManager xr = null;
        XM_BatchEngineOfDlcpManager xdl = null;
        XM_ServerManager xdlcp = null;
        XM_BatchEngineOfCallStranManager xs = null;
        XM_ServerManager xsc = null;
        XM_BatchEngineOfDecisionTableManager xde = null;
        XM_ServerManager xsd = null;
        XM_BatchSub xsub = null;
        try {
            // The order of these blocks matters: the data manager is stored before the business
            // rule engine runs, because that engine looks up rule input and output objects through
            // the stored data manager.
            xe = new XM_BatchEngineOfBatchSub(m_ServerControlData);
            xsub = xe.XM_ExecuteEngine(m_WedgeDataManager);
            m_ServerControlData.setXM_SubObject(xsub);
        } catch (Exception e) {
            WedgeLog.errorLog("XM_BatchEngine BatchSub Create Error",e);
            throw e;
        } catch (Throwable th) {
            WedgeLog.errorLog("XM_BatchEngine BatchSub Create Error",th);
            throw th;
        }

        try {
            // The data manager built here is what the business rule engine later reads back from
            // m_ServerControlData.
            xd = new XM_BatchEngineOfDataManager(m_ServerControlData).XM_ExecuteEngine(m_WedgeDataManager);
            m_ServerControlData.setXM_DataManager(xd);
        } catch (Exception e) {
            WedgeLog.errorLog("XM_BatchEngine Data Create Error",e);
            throw e;
        } catch (Throwable th) {
            WedgeLog.errorLog("XM_BatchEngine Data Create Error",th);
            throw th;
        }

        try {
            xt = new XM_BatchEngineOfTransactionManager(m_ServerControlData).XM_ExecuteEngine(m_WedgeDataManager);
            m_ServerControlData.setXM_TranManager(xt);
        } catch (Exception e) {
            WedgeLog.errorLog("XM_BatchEngine Transaction Create Error",e);
            throw e;
        } catch (Throwable th) {
            WedgeLog.errorLog("XM_BatchEngine Transaction Create Error",th);
            throw th;
        }

        try {
            // The engine object xb is kept, not only its result, because the Dlcp engine below is
            // given it through setRuleManager.
            xb = new XM_BatchEngineOfBusinessRuleManager(m_ServerControlData);
            xr = xb.XM_ExecuteEngine(m_WedgeDataManager);
            m_ServerControlData.setXM_RuleManager(xr);
        } catch (Exception e) {
            WedgeLog.errorLog("XM_BatchEngine BusinessRule Create Error",e);
            throw e;
        } catch (Throwable th) {
            WedgeLog.errorLog("XM_BatchEngine BusinessRule Create Error",th);
            throw th;
        }

        try {
            xdl = new XM_BatchEngineOfDlcpManager(m_ServerControlData);
            // Passing the rule engine lets the Dlcp engine build rules by ID into the same rule
            // manager.
            xdl.setRuleManager(xb);
            xdlcp = xdl.XM_ExecuteEngine(m_WedgeDataManager);
            m_ServerControlData.setXM_DlcpManager(xdlcp);
        } catch (Exception e) {
            // Each block logs its own message and rethrows, so the first failure stops the later
            // managers while those already set remain on the control data.
            WedgeLog.errorLog("XM_BatchEngine DC Create Error",e);
            throw e;
        } catch (Throwable th) {
            WedgeLog.errorLog("XM_BatchEngine DC Create Error",th);
            throw th;
        }

        try {
            xs = new XM_BatchEngineOfCallStranManager(m_ServerControlData);
            xsc = xs.XM_ExecuteEngine(m_WedgeDataManager);
            m_ServerControlData.setXM_CallStranManager(xsc);
        } catch (Exception e) {
            WedgeLog.errorLog("XM_BatchEngine ServerTransaction Create Error",e);
            throw e;
        } catch (Throwable th) {
            WedgeLog.errorLog("XM_BatchEngine ServerTransaction Create Error",th);
            throw th;
        }

        try {
            xde = new XM_BatchEngineOfDecisionTableManager(m_ServerControlData);
            xsd = xde.XM_ExecuteEngine(m_WedgeDataManager);
            m_ServerControlData.setXM_DecisionManager(xsd);
        } catch (Exception e) {
            WedgeLog.errorLog("XM_BatchEngine DecisionTable Create Error",e);
            throw e;
        } catch (Throwable th) {
            WedgeLog.errorLog("XM_BatchEngine DecisionTable Create Error",th);
            throw th;
        }

        XM_ServerTraceLog.XM_traceIOLog(this.getXM_ControlRecordVector(),"*** XM_BatchEngine create Batch Sub normal end ***");

        return xsub;
    }

    /**
     * Returns the control record vector that the trace log calls in this class use.
     */
    public Vector getXM_ControlRecordVector() {
        return m_ServerControlData.getXM_ControlRecordVector();
    }
}
