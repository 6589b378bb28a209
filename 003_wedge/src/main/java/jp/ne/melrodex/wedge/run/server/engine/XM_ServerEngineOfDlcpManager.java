/*
 * Builds the data-control objects of one server transaction and registers them in a new
 * XM_ServerManager. XM_ExecuteEngine finds the CS_STRAN row named by params[11] and then each of
 * its CS_DLCP rows. For each row it checks the revision, loads the class named in COMM_ID_PNAME by
 * reflection, and fills the new XM_Dlcp with its input and output records, SQL, connection name
 * and parameter rule, all built by the other methods. Rules for getParamRule come from the rule
 * manager in the shared control data; if a rule is not found there, it comes from the business
 * rule manager given through setRuleManager. Each method records its current step in the inherited
 * msg; on failure it stores msg as control data item 17, logs the control record and rethrows.
 */
package jp.ne.melrodex.wedge.run.server.engine;

import java.lang.reflect.Constructor;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeObjectIterator;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;
import jp.ne.melrodex.wedge.run.common.library.XM_DataManager;
import jp.ne.melrodex.wedge.run.common.library.XM_DataRecord;
import jp.ne.melrodex.wedge.run.common.library.XM_Dlcp;
import jp.ne.melrodex.wedge.run.common.library.XM_ServerControlData;
import jp.ne.melrodex.wedge.run.common.library.XM_ServerEngineOfManager;
import jp.ne.melrodex.wedge.run.common.library.XM_ServerManager;
import jp.ne.melrodex.wedge.run.common.library.XM_ServerRule;
import jp.ne.melrodex.wedge.run.common.library.XM_WedgeDataManager;

//
// 概要    : サーバコントロールモジュール(DCマネージャ)
//

public class XM_ServerEngineOfDlcpManager extends XM_ServerEngineOfManager {

    /**
     * Used only by getParamRule, to build a rule that the rule manager does not yet hold.
     */
    private XM_ServerEngineOfBusinessRuleManager     ServerEngineOfBusinessRuleManager;

    // コンストラクター(Initialize)
    public XM_ServerEngineOfDlcpManager(XM_ServerControlData W_ServerControlData) {
        // The control data passed here is what each built DC receives through
        // getXM_ServerControlData.
        super(W_ServerControlData);
    }

    //  データコントロールマネージャの作成
    // エンジン実行 
    public void XM_ExecuteEngine(XM_WedgeDataManager wedgeDataManager,String[] params) throws Exception, Throwable {

        WedgeDataRecord record                  = null;
        WedgeObjectIterator recordCollection    = null;

        try{
            msg = "データコントロール マネージャの作成";
            // params must have at least twelve entries: index 9 configures the server manager and
            // index 11 is the transaction's physical name.
            XM_ServerManager serverManager = new XM_ServerManager(params[9]);
            serverManager.XM_Initialize();

            //XM_ServerControlData内のセット
            setXM_DlcpManager(serverManager);

            String   tranPhysicalName = params[11];
            String[] key              = new String[1]; // サーバー用
            String[] val              = new String[1]; // サーバー用

            // サーバトランザクション レコードの取得
            key[0] = "PHYSICAL_NAME";
            val[0] = tranPhysicalName;
            WedgeRecord sTranSet  = wedgeDataManager.getObject("WEDGE_XM_SERVER", "CS_STRAN");
            WedgeObjectIterator sTradCollection   = sTranSet.getObject(key,val);

            msg = "DetaController Record 作成";
            // Only the first CS_STRAN match is used; a null there means the name is not in the
            // repository.
            WedgeDataRecord sTran = (WedgeDataRecord)sTradCollection.getObject(0);
            if (sTran == null) {
                msg = "  取得したリポジトリに該当トランザクションが存在しません。";
                throw new Exception(msg);
            }
            key[0] = "SERVER_TRAN_ID";
            // The transaction ID then selects its DLCP rows through SERVER_TRAN_ID.
            val[0] = sTran.getObject("ID").getValue();

            WedgeRecord recordSet = wedgeDataManager.getObject("WEDGE_XM_SERVER", "CS_DLCP");
            recordCollection      = recordSet.getObject(key,val);

            // val[0] holds the transaction ID at this point, so that is the value this message
            // shows.
            msg = "リポジトリ（データマネージャ）より該当ＤＣ取得 DC = "+val[0];
            int iDlcpList       = recordCollection.size();
            for(int i = 0; i < iDlcpList; i++){
                record = (WedgeDataRecord)recordCollection.getObject(i);
                if (record == null) {
                    // Appends to the message from the step above rather than replacing it, so the
                    // log shows both.
                    msg = msg + "server dlcp no define";
                    throw new Exception(msg);
                }
                // RevisionCheck
                if (!checkRevision(record.getObject("DC_REVISION").getValue(),record.getObject("REVISION").getValue())) {
                    // A revision mismatch stops the whole build; DCs from earlier rows have
                    // already been added to the server manager, but later rows are not built.
                    msg = "DCリビジョンが不一致です。";
                    throw new Exception(msg);
                }
                String dcClassName      = record.getObject("COMM_ID_PNAME").getValue();
                String dcLogicalName    = record.getObject("LOGICAL_NAME").getValue();
                String dcPhysicalName   = record.getObject("PHYSICAL_NAME").getValue();
                msg = "データコントロールクラスのロード Class = " + dcClassName +
                      "\n                  LOGICAL Name  = " + dcLogicalName +
                      "\n                  PHYSICAL Name = " + dcPhysicalName;
                // The class must be loadable and have a public constructor taking one String,
                // which receives the row ID; otherwise reflection throws and the error branch logs
                // this loading message.
                Class dcClass           = Class.forName(dcClassName);
                Constructor dcConstructor = dcClass.getConstructor(String.class);

                String dcObjectID       = record.getObject("ID").getValue();
                // The cast requires the loaded class to be an XM_Dlcp.
                XM_Dlcp dcObject = (XM_Dlcp)dcConstructor.newInstance(dcObjectID); // インスタンス

                dcObject.XM_Initialize();
                dcObject.setXM_ClassName(dcClassName);
                dcObject.setXM_Label(dcLogicalName);
                dcObject.setXM_PhysicalName(dcPhysicalName);
                dcObject.setXM_ServerControlData(getXM_ServerControlData());
                // Input and output records are rebuilt for each DC from separate repository tables
                // keyed by this row's ID.
                dcObject.setInputRecord(createXM_DlcpInputRecord(record,wedgeDataManager));
                dcObject.setOutputRecord(createXM_DlcpOutputRecord(record,wedgeDataManager));
                dcObject.setDlcpSql(createXM_DlcpSql(record));
                dcObject.setConnectDB(record.getObject("CONNECTION_DB").getValue());
                // This may set null when the row names no rule.
                dcObject.setParamRule(getParamRule(record,wedgeDataManager));
                //ServerManagerにセット
                serverManager.addXM_Object(dcObject);
                recordSet.nextObject();
            }
        }catch(Exception ex){
            // The step text in msg is stored as control item 17 before logging, so the log entry
            // says which step failed; Throwables that are not Exceptions get the same handling in
            // the next branch.
            setXM_ControlData(17,msg); //ERROR_LEVEL
            WedgeLog.errorLog(getXM_ControlRecord().getVector(),ex);
            throw ex;
        }catch(Throwable th){
            setXM_ControlData(17,msg); //ERROR_LEVEL
            WedgeLog.errorLog(getXM_ControlRecord().getVector(),th);
            throw th;
        }finally{
            record = null;
            recordCollection = null;
        }
    }

    // データベース送信データセット 構築 
    public XM_DataRecord createXM_DlcpInputRecord(WedgeDataRecord dcRecord
                                                  ,XM_WedgeDataManager wedgeDataManager)throws Exception,Throwable {
        //成果物
        XM_DataRecord result = null;
        WedgeObjectIterator dcInputDataCollection = null;

        try{
            msg = "データベース送信データセット 構築";
            String[] key = new String[1]; // 条件
            String[] val = new String[1]; // 条件
            //データベースのインプットレコードを取得します
            key[0] = "DLCP_ID";
            // Rows of CS_DLCP_IN_RECORD are matched by DLCP_ID, which is the DC row's own ID.
            val[0] = dcRecord.getObject("ID").getValue();
            WedgeRecord dcInputRecord = wedgeDataManager.getObject("WEDGE_XM_SERVER", "CS_DLCP_IN_RECORD");
            dcInputDataCollection = dcInputRecord.getObject(key,val);
            // The record is created even when no rows match, so the DC then gets an empty record
            // rather than null.
            result = new XM_DataRecord(getXM_ControlRecord());
            int dcInputCnt = dcInputDataCollection.size();
            for(int i = 0; i < dcInputCnt; i++){
                WedgeDataRecord dcInputData = (WedgeDataRecord)dcInputDataCollection.getObject(i);
                if(dcInputData == null){
                    // i+1 gives a one-based position; for example, a null third row reports (3).
                    msg = "データベース送信データセット の設定に誤りがあります。("+Integer.toString(i+1)+")";
                    throw new Exception(msg);
                }else{

                    String ddPName          = dcInputData.getObject("SERVERDATA_PNAME").getValue();
                    // Each row adds what the shared server data manager returns for its
                    // SERVERDATA_PNAME, in the order the rows come back.
                    XM_DataManager serverDataManager = (XM_DataManager)getXM_DataManager();
                    result.addXM_Object(serverDataManager.getXM_Object(ddPName));
                }
            }
        }catch(Exception ex){
            setXM_ControlData(17,msg); //ERROR_LEVEL
            WedgeLog.errorLog(getXM_ControlRecord().getVector(),ex);
            throw ex;
        }catch(Throwable th){
            setXM_ControlData(17,msg); //ERROR_LEVEL
            WedgeLog.errorLog(getXM_ControlRecord().getVector(),th);
            throw th;
        }finally{
            dcInputDataCollection = null;
        }
        return result;
    }

    // データベース受信データセット 構築(サーバーサイド用) 
    public XM_DataRecord createXM_DlcpOutputRecord(WedgeDataRecord dcRecord
                                                   ,XM_WedgeDataManager wedgeDataManager)throws Exception,Throwable {
        //成果物
        XM_DataRecord result = null;
        WedgeObjectIterator dcOutDataCollection = null;

        try{
            msg = "データベース受信データセット 構築";
            String[] key = new String[1]; // 条件
            String[] val = new String[1]; // 条件
            //データベースのアウトプットレコードを取得します
            key[0] = "DLCP_ID";
            // Same lookup as the input record, but on CS_DLCP_OUT_RECORD; the two methods differ
            // only in table and error text.
            val[0] = dcRecord.getObject("ID").getValue();

            WedgeRecord dcOutputRecord = wedgeDataManager.getObject("WEDGE_XM_SERVER", "CS_DLCP_OUT_RECORD");
            dcOutDataCollection = dcOutputRecord.getObject(key,val);
            result = new XM_DataRecord(getXM_ControlRecord());
            int dcOutCnt = dcOutDataCollection.size();
            for(int i = 0; i < dcOutCnt; i++){
                WedgeDataRecord dcOutData = (WedgeDataRecord)dcOutDataCollection.getObject(i);
                if(dcOutData == null){
                    msg = "server dlcp output record no define";
                    throw new Exception(msg);
                }else{
                    String ddPName          = dcOutData.getObject("SERVERDATA_PNAME").getValue();
                    XM_DataManager serverDataManager = (XM_DataManager)getXM_DataManager();
                    result.addXM_Object(serverDataManager.getXM_Object(ddPName));
                }
            }
        }catch(Exception ex){
            setXM_ControlData(17,msg); //ERROR_LEVEL
            WedgeLog.errorLog(getXM_ControlRecord().getVector(),ex);
            throw ex;
        }catch(Throwable th){
            setXM_ControlData(17,msg); //ERROR_LEVEL
            WedgeLog.errorLog(getXM_ControlRecord().getVector(),th);
            throw th;
        }finally{
            dcOutDataCollection = null;
        }
        return result;
    }

    // DLCP SQL の取得
    public String createXM_DlcpSql(WedgeDataRecord dcRecord)throws Exception,Throwable {

        String result = "";

        try{
            msg = "XM_ServerEngineOfDlcpManager createXM_DlcpSql start";
            // The SQL is taken as stored in the row, with no parsing or substitution here.
            result = dcRecord.getObject("DLCP_SQL").getValue();
        }catch(Exception ex){
            setXM_ControlData(17,msg); //ERROR_LEVEL
            WedgeLog.errorLog(getXM_ControlRecord().getVector(),ex);
            throw ex;
        }catch(Throwable th){
            setXM_ControlData(17,msg); //ERROR_LEVEL
            WedgeLog.errorLog(getXM_ControlRecord().getVector(),th);
            throw th;
        }
        return result;
    }

    // DCからルールを取得する
    public XM_ServerRule getParamRule(WedgeDataRecord dcRecord
                                ,XM_WedgeDataManager wedgeDataManager)throws Exception,Throwable {
        // Held as Object because the lookup result is cast only once, at the return.
        Object paramRule = null;

        try{
            msg = "XM_ServerEngineOfDlcpManager Get ParamRule start";
            String ruleID = dcRecord.getObject("SRULE_ID").getValue();
            // A null or empty SRULE_ID skips the lookup and the method returns null; for example,
            // a DC with SRULE_ID "" gets no parameter rule.
            if(ruleID != null && ruleID.equals("") == false){
                // The rule manager is read from the shared control data, so a rule already
                // registered there is reused rather than built again.
                XM_ServerManager serverManager =  (XM_ServerManager)getXM_ServerControlData().getXM_RuleManager();
                paramRule = serverManager.getXM_Object(ruleID);
                // When the rule is not found, the method falls back to building the rule for this
                // DC.
                if(paramRule == null){
                    // Needs setRuleManager to have been called first; otherwise this line throws.
                    paramRule = ServerEngineOfBusinessRuleManager.createXM_RuleClassForDc(ruleID,wedgeDataManager);
                }
            }
        }catch(Exception ex){
            setXM_ControlData(17,msg); //ERROR_LEVEL
            WedgeLog.errorLog(getXM_ControlRecord().getVector(),ex);
            throw ex;
        }catch(Throwable th){
            setXM_ControlData(17,msg); //ERROR_LEVEL
            WedgeLog.errorLog(getXM_ControlRecord().getVector(),th);
            throw th;
        }
        // The cast sits outside the try, so a ClassCastException here skips the logging branches.
        return (XM_ServerRule)paramRule;
    }
    // ビジネスルールマネージャーを設定する
    public void setRuleManager(XM_ServerEngineOfBusinessRuleManager ServerEngineOfBusinessRuleManager) throws Exception, Throwable {
           // Call order matters: this has to come before XM_ExecuteEngine whenever a DC's rule may
           // be missing from the rule manager.
           this.ServerEngineOfBusinessRuleManager = ServerEngineOfBusinessRuleManager;
    }
}
