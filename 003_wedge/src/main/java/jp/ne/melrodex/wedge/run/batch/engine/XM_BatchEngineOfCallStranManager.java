/*
 * Builds, for a batch run, a server manager that holds one configured called-transaction object
 * per row of the BATCH_CALL_STRAN definition table. XM_ExecuteEngine walks those rows, checks each
 * row's revision, creates the transaction and fills in its names, control data and called-server
 * fields. For each row it calls the two record builders, which look up the rows of
 * BATCH_CALL_STRAN_IN_RECORD or BATCH_CALL_STRAN_OUT_RECORD whose CALL_STRAN_ID matches the row's
 * ID. The builders then gather the matching data items from the engine's data manager into an
 * XM_DataRecord. Any failure aborts the whole build and no manager is returned.
 */
package jp.ne.melrodex.wedge.run.batch.engine;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeObjectIterator;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;
import jp.ne.melrodex.wedge.run.common.library.XM_CallStran;
import jp.ne.melrodex.wedge.run.common.library.XM_DataManager;
import jp.ne.melrodex.wedge.run.common.library.XM_DataRecord;
import jp.ne.melrodex.wedge.run.common.library.XM_ServerControlData;
import jp.ne.melrodex.wedge.run.common.library.XM_ServerEngineOfManager;
import jp.ne.melrodex.wedge.run.common.library.XM_ServerManager;
import jp.ne.melrodex.wedge.run.common.library.XM_ServerTraceLog;
import jp.ne.melrodex.wedge.run.common.library.XM_WedgeDataManager;

/**
 * Engine that turns the batch call-transaction definitions held in the data management class into
 * runtime XM_CallStran objects grouped under one XM_ServerManager.
 */
public class XM_BatchEngineOfCallStranManager extends XM_ServerEngineOfManager {

    public  XM_BatchEngineOfCallStranManager (XM_ServerControlData argCtlData) {
        super(argCtlData);
    }

    /**
     *
     * XM_ServerManagerの生成
     *   呼び出しトラン(XM_CallStran)を保持するXM_ServerManagerの生成を行う
     *   呼び出しトランの生成,設定,初期化を行う
     *
     *       XM_ServerManager
     *          |-- XM_CallStran
     *           -- XM_CallStran
     *              |-- 入力レコード
     *              |-- 出力レコード
     *
     * @param argWedgeDataManager            データ管理クラス
     * @exception Exception、Throwable       実行時例外
     * @return 呼び出しトランを保持するXM_ServerManager
     */
    public XM_ServerManager XM_ExecuteEngine(
        XM_WedgeDataManager argWedgeDataManager
    ) throws  Exception, Throwable
    {
        // The start and normal-end trace lines bracket the build; when an exception escapes, only
        // the start line is written.
        XM_ServerTraceLog.XM_traceIOLog(
            getXM_ControlRecord().getVector(),
            "*** XM_BatchEngineOfCallStranManager XM_ExecuteEngine start ***"
        );
        
        String argStranManagerName = null;
        XM_ServerManager wkStranManager = null;

        try {
            // The manager's name is read from the engine's control data, and the same control data
            // object is then handed to the new manager.
            argStranManagerName = getXM_ControlData(9);

            wkStranManager =
                    new  XM_ServerManager(argStranManagerName);

            wkStranManager.XM_Initialize();
            wkStranManager.setXM_ControlData(m_ServerControlData);

            // Each row of BATCH_CALL_STRAN in the WEDGE_XM_BATCH group describes one called
            // transaction.
            WedgeRecord  po_CallStranRecord =
                argWedgeDataManager.getObject(
                    "WEDGE_XM_BATCH",
                    "BATCH_CALL_STRAN");

            WedgeObjectIterator m_CallStranIn = 
                                        po_CallStranRecord.getObject();

            // With zero definition rows the loop body never runs, and an initialized but empty
            // manager is returned.
            for(int i = 0; i < m_CallStranIn.size(); i++) {
                WedgeDataRecord dr_WedgeRecord = 
                        (WedgeDataRecord)m_CallStranIn.getObject(i);

                // The row's SERVERSUB_REVISION is compared with its REVISION through the inherited
                // checkRevision; on a false result the exception ends the whole build, so
                // transactions created for earlier rows are never returned.
                if (this.checkRevision(
                    dr_WedgeRecord.getObject(
                        "SERVERSUB_REVISION").getValue(),
                    dr_WedgeRecord.getObject(
                        "REVISION").getValue()) == false) {
                    msg = "Call Server Transaction Revision UnMacth";
                    throw new Exception(msg);
                }

                String wkStranLabel = dr_WedgeRecord.getObject(
                    "LOGICAL_NAME").getValue();
                String wkStranPhysicalName = dr_WedgeRecord.getObject(
                    "PHYSICAL_NAME").getValue();

                msg = "XM_BatchEngineOfCallStranManager Make Of Server CallStran /n " + 
                      "                                             LOGICAL Name  = " +
                       wkStranLabel + "/n " +
                      "                                             PHYSICAL Name = " +
                      wkStranPhysicalName;   

                // ID is used twice: as the key of the new XM_CallStran, and as the CALL_STRAN_ID
                // value the two record builders filter on.
                String wkCallStranKey = dr_WedgeRecord.getObject(
                    "ID").getValue();

                XM_CallStran wkCallStran = new  XM_CallStran(wkCallStranKey);
                
                // The transaction is initialized before its label, physical name, control data and
                // records are set on it.
                wkCallStran.XM_Initialize();
                wkCallStran.setXM_Label(wkStranLabel);
                wkCallStran.setXM_PhysicalName(wkStranPhysicalName);
                wkCallStran.setXM_ServerControlData(getXM_ServerControlData());
                // The input and output records are built per row, and either builder throws if a
                // matching record row cannot be read, which stops the loop here.
                wkCallStran.setInputRecord(
                    this.createXM_CallStranInputRecord(
                        dr_WedgeRecord,
                        argWedgeDataManager));
                wkCallStran.setOutputRecord(
                    this.createXM_CallStranOutputRecord(
                        dr_WedgeRecord,
                        argWedgeDataManager));

                // The revision and the called server-sub and transaction names are copied from the
                // same definition row as plain strings.
                wkCallStran.setCallServerRevision(
                    dr_WedgeRecord.getObject(
                        "REVISION").getValue());

                wkCallStran.setCallServerSub(
                    dr_WedgeRecord.getObject(
                        "CALL_SERVERSUB_PNAME").getValue());

                wkCallStran.setCallServerTran(
                    dr_WedgeRecord.getObject(
                        "CALL_STRAN_PNAME").getValue());

                // Transactions are added in the order of the definition rows.
                wkStranManager.addXM_Object(wkCallStran);
            }

        } catch (Exception e) {
            // Exceptions and other throwables are rethrown unchanged, so callers see the original
            // failure.
            throw e;
        } catch (java.lang.Throwable t) {
            throw t;
        } finally {
            // do nothing
        }
        XM_ServerTraceLog.XM_traceIOLog(
            getXM_ControlRecord().getVector(),
            "*** XM_BatchEngineOfCallStranManager XM_ExecuteEngine normal end ***");
        // The returned manager holds one XM_CallStran for each definition row that passed the
        // revision check.
        return wkStranManager;
    }

    /**
     * 入力レコードの生成
     *
     * @return 入力レコード(XM_DataRecord)
     *
     */
    public XM_DataRecord createXM_CallStranInputRecord(
        WedgeDataRecord     argBatchCallStranRecord,
        XM_WedgeDataManager  argWedgeDataManager
    ) throws Exception, Throwable
    {
        // Builds a call transaction's input record from the BATCH_CALL_STRAN_IN_RECORD rows that
        // belong to it, taking each data item from the data manager returned by
        // getXM_DataManager().
        XM_DataRecord wkt_CallStranInputRecord = null;
        
        WedgeObjectIterator  po_ServerStranRecord = null;

        try {
            String[] m_keyColumn={
                "CALL_STRAN_ID"
            };

            String[] m_keyValue = {
                argBatchCallStranRecord.getObject(
                    "ID").getValue()
            };

            // The lookup keeps only rows whose CALL_STRAN_ID equals the definition row's ID; for
            // example, ID "C01" selects just the rows with CALL_STRAN_ID "C01".
            po_ServerStranRecord =
                argWedgeDataManager.getObject(
                    "WEDGE_XM_BATCH",
                    "BATCH_CALL_STRAN_IN_RECORD").getObject(
                        m_keyColumn,m_keyValue);

            wkt_CallStranInputRecord = new XM_DataRecord(getXM_ControlRecord());

            // Matching rows are added in the order the iterator returns them, and zero matches
            // yield an empty record.
            for(int i = 0; i < po_ServerStranRecord.size(); i++){
                WedgeDataRecord dr_WedgeRecord = 
                                (WedgeDataRecord)po_ServerStranRecord.getObject(i);
                if (dr_WedgeRecord == null ) {
                     msg = "server CallStran input record no define";
                    throw new Exception(msg);
                }
                // BATCH_DATA_PNAME gives the name under which the item is fetched from the data
                // manager.
                String wkt_Key = dr_WedgeRecord.getObject(
                    "BATCH_DATA_PNAME").getValue();
                wkt_CallStranInputRecord.addXM_Object(
                    ((XM_DataManager)getXM_DataManager()).getXM_Object(wkt_Key));
            }

        } catch (Exception e) {
            throw e;
        } catch (java.lang.Throwable ei) {
            throw ei;
        } finally {
            // The local reference to the lookup result is dropped whether the method returns or
            // throws.
            po_ServerStranRecord = null;
        }    
        return   wkt_CallStranInputRecord;
    }

    /**
     * 出力レコードの生成
     *
     * @return 出力レコード(XM_DataRecord)
     *
     */
    public XM_DataRecord createXM_CallStranOutputRecord(
        WedgeDataRecord     argBatchCallStranRecord,
        XM_WedgeDataManager  argWedgeDataManager
    ) throws Exception, Throwable
    {

        // Mirrors the input builder, but reads BATCH_CALL_STRAN_OUT_RECORD, so the output record
        // lists the data items the transaction writes.
        XM_DataRecord wkt_CallStranOutputRecord = null;
        
        WedgeObjectIterator  po_ServerStranRecord= null;

        try {
            String[] m_keyColumn={
            "CALL_STRAN_ID"
            };

            String[] m_keyValue = {
            argBatchCallStranRecord.getObject(
                "ID").getValue()
            };

            // The same CALL_STRAN_ID = ID filter as the input builder selects this transaction's
            // output rows.
            po_ServerStranRecord =
                argWedgeDataManager.getObject(
                    "WEDGE_XM_BATCH",
                    "BATCH_CALL_STRAN_OUT_RECORD").getObject(
                        m_keyColumn,m_keyValue);

            wkt_CallStranOutputRecord =
                new XM_DataRecord(getXM_ControlRecord());

            for(int i = 0; i < po_ServerStranRecord.size(); i++){

                WedgeDataRecord dr_WedgeRecord = 
                                (WedgeDataRecord)po_ServerStranRecord.getObject(i);

                if (dr_WedgeRecord == null ) {
                     msg = "server CallStran input record no define";
                    throw new Exception(msg);
                }

                // Each output row's BATCH_DATA_PNAME names the data item added to the output
                // record.
                String wkt_Key = dr_WedgeRecord.getObject(
                    "BATCH_DATA_PNAME").getValue();
                wkt_CallStranOutputRecord.addXM_Object(
                    ((XM_DataManager)getXM_DataManager()).getXM_Object(wkt_Key));
            }

        } catch (Exception e) {
            throw e;
        } catch (java.lang.Throwable t) {
            throw t;
        } finally {
            po_ServerStranRecord = null;
        }    
        return  wkt_CallStranOutputRecord;
    }
}
