/*
 * Writes the decision-table definitions of one server transaction to the repository file through
 * the owning XM_ServerEngine3. XM_ExecuteEngine finds the CS_STRAN row by physical name and then
 * each of its CS_DECISION_TABLE rows. For each table, createXM_DecisionType writes its
 * CS_DECISION_TYPE rows, and for each type, setTargetExecute writes its CS_DECISION_DLCP rows.
 * Every level opens with a "record=..." marker and closes with "recordEnd", so the output nests
 * table, type and DLCP sections in the order the collections return them. The msg field is
 * overwritten at each step and shared by all three methods.
 */
package jp.ne.melrodex.wedge.run.server.engine;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeObjectIterator;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;
import jp.ne.melrodex.wedge.run.common.library.XM_WedgeDataManager;

//
// 概要    : サーバコントロールモジュール(デシジョンテーブルマネージャ)
//

public class XM_ServerEngineOfDecisionTableManager3 {

    /**
     * Receives every repository line; it is set once by the constructor and never replaced.
     */
    private XM_ServerEngine3 serverEngine      = null;
    /**
     * Text of the step in progress; the failure branches build their exception message in it, so
     * it ends up holding either the last step reached or the error text.
     */
    private String           msg               = null; // usedloggingMsg

    // コンストラクター(Initialize)
    public XM_ServerEngineOfDecisionTableManager3(XM_ServerEngine3 s) {
        serverEngine = s;
    }

    // エンジン実行 
    public void XM_ExecuteEngine(XM_WedgeDataManager wedgeDataManager,String PhysicalName) throws Exception{

        WedgeDataRecord s_stran            = null;
        WedgeDataRecord s_decision         = null;
        WedgeObjectIterator decisionCollection     = null;
        WedgeObjectIterator stranCollection     = null;

        // 成果物
        try {
            // Single-column filter pair for WedgeRecord.getObject: key[0] names the column and
            // val[0] the value it must match.
            String[] key = new String[1]; // 条件
            String[] val = new String[1];

            msg = "デシジョンテーブル構築";
            key[0] = "PHYSICAL_NAME";
            val[0] = PhysicalName;
            WedgeRecord stranSet  = wedgeDataManager.getObject("WEDGE_XM_SERVER", "CS_STRAN");
            stranCollection   = stranSet.getObject(key,val);

            msg = "サーバトランザクション データレコード作成";
            // Only the first match is used; if several CS_STRAN rows share the physical name, the
            // rest are ignored.
            s_stran = (WedgeDataRecord)stranCollection.getObject(0);
            if (s_stran == null) {
                // The ServerSub field is left empty in this message; only the transaction name is
                // filled in.
                msg = "server transaction がリポジトリに存在しません。"+
                      " [ServerSub = ]"+
                      "[TranName = "+ PhysicalName+"]";
                throw new Exception(msg);
            }
            key[0] = "SERVER_TRAN_ID";
            // The transaction's ID links it to its decision tables through SERVER_TRAN_ID.
            val[0] = s_stran.getObject("ID").getValue();
            WedgeRecord     decisionSet       = wedgeDataManager.getObject("WEDGE_XM_SERVER", "CS_DECISION_TABLE");
            decisionCollection   = decisionSet.getObject(key,val);
            // Written before the loop, so the marker and its recordEnd appear even when no
            // decision table matches, giving an empty section.
            serverEngine.writeRepositoryFile("record=DECISION_TABLE");

            int iDecisionTable = decisionCollection.size();
            // Example: one table with two types, each with one DLCP row, writes
            // record=DECISION_TABLE, the table's three fields, record=DECISION_TYPE, then for each
            // type its name, execute type, record=DECISION_DLCP, five values and recordEnd, then
            // recordEnd for the types and a final recordEnd.
            for(int i = 0; i < iDecisionTable; i++ ) {
                s_decision = (WedgeDataRecord)decisionCollection.getObject(i);
                if (s_decision == null) {
                    msg = "DecisionTable が設定されていません。 "+
                    							"[ServerSub = ]"+
                    							"[TranName = "+ PhysicalName +"]";
                    throw new Exception(msg);
                }
                // The three table fields come before the nested type section, and a reader of the
                // file must expect that order.
                serverEngine.writeRepositoryFile(s_decision.getObject("ID").getValue());
                serverEngine.writeRepositoryFile(s_decision.getObject("LOGICAL_NAME").getValue());
                serverEngine.writeRepositoryFile(s_decision.getObject("PHYSICAL_NAME").getValue());
                // The nested call happens inside the loop, so each table's type section follows
                // directly after that table's own three fields.
                createXM_DecisionType(wedgeDataManager,s_decision);
            }
            serverEngine.writeRepositoryFile("recordEnd");

        }catch(Exception ex){
            throw ex;
        }finally{
            s_stran                = null;
            s_decision             = null;
        }
    }

    // デシジョンタイプ作成処理
    public void createXM_DecisionType(XM_WedgeDataManager wedgeDataManager,
                                      WedgeDataRecord decisionRecord)throws Exception {

        WedgeRecord decisionTypeSet     = null;
        WedgeDataRecord decisionType           = null;
        WedgeObjectIterator decisionTypeCollection     = null;

        try {
            String[] key = new String[1]; // 条件
            String[] val = new String[1];

            // 成果物
            msg = "サーバDecisionType作成";
            key[0]             = "DECISION_TABLE_ID";
            // Types are matched by the ID of the table passed in, not by its physical name.
            val[0]             = decisionRecord.getObject("ID").getValue();
            decisionTypeSet    = wedgeDataManager.getObject("WEDGE_XM_SERVER", "CS_DECISION_TYPE");
            decisionTypeCollection = decisionTypeSet.getObject(key,val);
            // One DECISION_TYPE section is written per decision table, even when the table has no
            // types.
            serverEngine.writeRepositoryFile("record=DECISION_TYPE");

            int iDecisionType = decisionTypeCollection.size();
            for (int i = 0; i < iDecisionType; i++) {
                decisionType              = (WedgeDataRecord)decisionTypeCollection.getObject(i);
                if (decisionType == null) {
                    // val[0] holds the table ID here, so the message names the table rather than
                    // the type.
                    msg = "DecisionType がリポジトリに設定されていません。 "+
                                      "DecisionTable=["+val[0]+"]";
                    throw new Exception(msg);
                }
                // 実行対象(DC,Rule,CallStran)のセット
                serverEngine.writeRepositoryFile(decisionType.getObject("PHYSICAL_NAME").getValue());
                // Physical name, then execute type, precede the nested DLCP section for this type.
                serverEngine.writeRepositoryFile(decisionType.getObject("DECISION_EXECUTE_TYPE").getValue());
                setTargetExecute(wedgeDataManager,decisionType);
            }
            serverEngine.writeRepositoryFile("recordEnd");
        }catch(Exception ex){
            throw ex;
        }finally{
            decisionTypeSet        = null;
            decisionType           = null;
        }
    }

    //  実行対象set処理
    public void setTargetExecute(XM_WedgeDataManager wedgeDataManager,
                                 WedgeDataRecord decisionType) throws Exception{

        WedgeObjectIterator decisionTypeDLCPList  = null;
        WedgeDataRecord           decisionTypeDLCP      = null;

        try {
            String[] key = new String[1]; // 条件
            String[] val = new String[1];
            String   dc                  = "";    // ＤＣ
            String   rule                = "";    // ルール
            String   csTran              = "";    // CallStran
            String   saveKey             = "";    // セーブするキー

            msg = "XM_ServerEngineOfDecisionTableManager setTargetExecute start";
            key[0] = "DECISION_TYPE_ID";
            // The type's ID selects its DLCP rows through DECISION_TYPE_ID.
            val[0] = decisionType.getObject("ID").getValue();
            WedgeRecord dlcpSet      = wedgeDataManager.getObject("WEDGE_XM_SERVER", "CS_DECISION_DLCP");
            decisionTypeDLCPList = dlcpSet.getObject(key, val);
            serverEngine.writeRepositoryFile("record=DECISION_DLCP");

            msg = "XM_ServerEngineOfDecisionTableManager Selected EXECUTE CLASS";
            int iDecisionTypeDLCPList = decisionTypeDLCPList.size();
            for (int i = 0; i < iDecisionTypeDLCPList; i++) {
                decisionTypeDLCP = (WedgeDataRecord)decisionTypeDLCPList.getObject(i);
                
                if (decisionTypeDLCP == null) {
                    // Unlike the other two levels, this message names the parent decision type by
                    // its physical name.
                    msg = "DecisionType ProcessListに実行対象（DC,Rule,CallStran)が未設定です。"+
                    "DecisionType = ["+decisionType.getObject("PHYSICAL_NAME").getValue()+"]";
                    throw new Exception(msg);
                }
                // Five values are written per DLCP row in fixed order (DC_ID, SRULE_ID,
                // CALL_STRAN_ID, ENABLE, USER_ERROR), so a reader can split the section into
                // groups of five.
                serverEngine.writeRepositoryFile(decisionTypeDLCP.getObject("DC_ID").getValue());
                serverEngine.writeRepositoryFile(decisionTypeDLCP.getObject("SRULE_ID").getValue());
                serverEngine.writeRepositoryFile(decisionTypeDLCP.getObject("CALL_STRAN_ID").getValue());
                serverEngine.writeRepositoryFile(decisionTypeDLCP.getObject("ENABLE").getValue());
                serverEngine.writeRepositoryFile(decisionTypeDLCP.getObject("USER_ERROR").getValue());
            }
            // Closes this type's DLCP section; control returns to the caller's loop for the next
            // type.
            serverEngine.writeRepositoryFile("recordEnd");

        }catch(Exception ex){
            throw ex;
        }finally{
            decisionTypeDLCPList = null;
            decisionTypeDLCP     = null;
        }
    }

}
