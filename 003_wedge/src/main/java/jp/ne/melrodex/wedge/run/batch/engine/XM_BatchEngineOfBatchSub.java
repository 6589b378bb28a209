/*
 * Builds the XM_BatchSub for the batch program named in control data slot 9. It gives that object
 * the server control data and the transaction type read from the first BATCH_SUB data record of
 * the WEDGE_XM_BATCH definition. XM_BatchEngine calls it after the definitions are loaded and
 * stores the result on the control data.
 */
package jp.ne.melrodex.wedge.run.batch.engine;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;
import jp.ne.melrodex.wedge.run.batch.main.XM_BatchSub;
import jp.ne.melrodex.wedge.run.common.library.XM_ServerControlData;
import jp.ne.melrodex.wedge.run.common.library.XM_ServerEngineOfManager;
import jp.ne.melrodex.wedge.run.common.library.XM_ServerTraceLog;
import jp.ne.melrodex.wedge.run.common.library.XM_WedgeDataManager;

public class XM_BatchEngineOfBatchSub extends XM_ServerEngineOfManager{
   
    /**
     * コンストラクタ
     */
    public XM_BatchEngineOfBatchSub(XM_ServerControlData pr_XM_ServerControlData) {

        super(pr_XM_ServerControlData);

    }

    public XM_BatchSub XM_ExecuteEngine(XM_WedgeDataManager pr_XM_WedgeDataManager ) throws Exception ,Throwable {

        XM_ServerTraceLog.XM_traceIOLog(this.getXM_ControlRecord().getVector(),"*** XM_BatchEngineOfBatchSub XM_ExecuteEngine start ***");

        XM_BatchSub xs = null;
        String name = null;
        WedgeRecord pr_WedgeRecord = null;
        WedgeDataRecord pr_WedgeDataRecord = null;
        String trantp = null;
        try {

            name = this.getXM_ControlData(9);

            getXM_ControlRecord().XM_setDetailMsg(this,"XM_BatchEngineOfBatchSub get WedgeRecord from WedgeDataManager");
            pr_WedgeRecord = pr_XM_WedgeDataManager.getObject("WEDGE_XM_BATCH","BATCH_SUB");
            // Only the first data record is read; any further BATCH_SUB rows are ignored.
            pr_WedgeDataRecord = pr_WedgeRecord.getObject(0);
            
            getXM_ControlRecord().XM_setDetailMsg(this,"XM_BatchEngineOfBatchSub get TranType value from WedgeDataRecord");
            trantp = pr_WedgeDataRecord.getObject("BATCH_TRAN_TYPE").getValue();

            getXM_ControlRecord().XM_setDetailMsg(this,"XM_BatchEngineOfBatchSub new XM_BatchSub name : " + name);

            // The sub object is initialized before the control data and transaction type are set
            // on it.
            xs = new XM_BatchSub(name);
            xs.XM_Initialize();
            xs.setServerControlData(m_ServerControlData);
            xs.setXM_BatchTranType(trantp);
            
        } catch (Exception e) {
            // Errors are rethrown without logging; XM_BatchEngine logs them with its own message.
            throw e;
        } catch (Throwable th) {
            throw th;
        }

        XM_ServerTraceLog.XM_traceIOLog(this.getXM_ControlRecord().getVector(),"*** XM_BatchEngineOfBatchSub XM_ExecuteEngine normal end ***");
        return xs;
    }
}
