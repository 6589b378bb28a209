/*
 * Writes the server business rules of one transaction into the repository file as plain lines.
 * XM_ExecuteEngine finds the CS_STRAN row whose PHYSICAL_NAME equals tranKey and opens a
 * "record=SRULE" section. It then writes every CS_SRULE row tied to that transaction through
 * createXM_RuleClass, adds the rules named by the transaction's CS_DLCP rows, and closes the
 * section with "recordEnd". Each rule is five field lines followed by an input section and an
 * output section, each closed by its own "recordEnd". The shared msg field holds the current step
 * and is used as the text of the exceptions thrown here.
 */
package jp.ne.melrodex.wedge.run.server.engine;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeObjectIterator;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;
import jp.ne.melrodex.wedge.run.common.library.XM_WedgeDataManager;

public class XM_ServerEngineOfBusinessRuleManager3 {

  /**
   * Owner of the repository file; every line this class produces goes through its
   * writeRepositoryFile, in call order.
   */
  XM_ServerEngine3 serverEngine = null;

  public XM_ServerEngineOfBusinessRuleManager3(XM_ServerEngine3 serverEngine){
    this.serverEngine = serverEngine;
  }

  /**
   * Description of the current step, replaced as each step starts; the explicit exceptions below
   * use it, sometimes with a suffix, as their message. It is shared across methods, so after a
   * nested call it holds the callee's last step.
   */
  String msg = null;

  /**
   * Needs the repository data already loaded in dataManager under WEDGE_XM_SERVER, and fails if no
   * CS_STRAN row matches tranKey.
   */
  public void XM_ExecuteEngine(XM_WedgeDataManager dataManager
                               ,String tranKey) throws Exception {
    String[] key = null;
    String[] value = null;
    try {
      msg = "ビジネスルールマネージャ構築 開始";

      // Single-element key and value arrays form a one-column equality filter for getObject; they
      // are reused below with a different column.
      key = new String[1];
      value = new String[1];

      key[0] = "PHYSICAL_NAME";
      value[0] = tranKey;

      msg = "リポジトリ（データマネージャ）より該当トランザクション取得 Transaction = " + tranKey;
      WedgeRecord transactionRecord = dataManager.getObject("WEDGE_XM_SERVER","CS_STRAN");

      WedgeObjectIterator transactionIterator = transactionRecord.getObject(key,value);
      // Only the first match is used; a null here means no transaction has that physical name.
      Object object = transactionIterator.getObject(0);
      if ( object == null ) {
        msg += "  取得したリポジトリに該当トランザクションが存在しません。";
        throw new Exception(msg);
      }
      WedgeDataRecord transactionDataRecord = (WedgeDataRecord)object;

      // 相手先サーバービジネスルール
      key[0] = "SERVER_TRAN_ID";
      // value[0] now holds the transaction ID, which serachDynamicRule reuses below as its
      // SERVER_TRAN_ID filter.
      value[0] = transactionDataRecord.getObject("ID").getValue();

      msg = "リポジトリ（データマネージャ）より該当ビジネスルール取得 Rule = " + transactionDataRecord.getObject("ID").getValue();
      WedgeRecord businessRuleRecord = dataManager.getObject("WEDGE_XM_SERVER","CS_SRULE");
      WedgeObjectIterator businessRuleIterator = businessRuleRecord.getObject(key, value);
      // Only a null iterator is rejected; an empty one still writes an SRULE section that contains
      // only the dynamic rules.
      if ( businessRuleIterator == null ) {
        msg += "  取得したリポジトリに該当ルールが存在しません。";
        throw new Exception(msg);
      }
      serverEngine.writeRepositoryFile("record=SRULE");
      for ( int i=0, icnt = businessRuleIterator.size(); i<icnt; i++ ) {
        createXM_RuleClass((WedgeDataRecord)businessRuleIterator.getObject(i),dataManager);
      }

      // Dynamic rules are written inside the same SRULE section, after the directly linked rules
      // and before its recordEnd.
      serachDynamicRule(dataManager,tranKey,value[0],businessRuleRecord);

      serverEngine.writeRepositoryFile("recordEnd");
    }catch (Exception e){
      throw e;
    }finally {
      key = null;
      value = null;
    }
  }
  /**
   * Writes one rule as ID, PHYSICAL_NAME, LOGICAL_NAME, BASECLASS_PNAME and PARAM lines in that
   * fixed order, then its input and output sections, so a reader must consume lines in this same
   * order.
   */
  private void createXM_RuleClass(WedgeDataRecord businessRuleClassDataRecord
                                  ,XM_WedgeDataManager wedgeDataManager) throws Exception {
    try {
      serverEngine.writeRepositoryFile(businessRuleClassDataRecord.getObject("ID").getValue());
      serverEngine.writeRepositoryFile(businessRuleClassDataRecord.getObject("PHYSICAL_NAME").getValue());
      serverEngine.writeRepositoryFile(businessRuleClassDataRecord.getObject("LOGICAL_NAME").getValue());
      serverEngine.writeRepositoryFile(businessRuleClassDataRecord.getObject("BASECLASS_PNAME").getValue());
      serverEngine.writeRepositoryFile(businessRuleClassDataRecord.getObject("PARAM").getValue());
      createXM_RuleIORecord("CS_SRULE_IN_RECORD"
                                ,"record=SRULE_IN_RECORD"
                               ,businessRuleClassDataRecord
                               ,wedgeDataManager);
      createXM_RuleIORecord("CS_SRULE_OUT_RECORD"
                                ,"record=SRULE_OUT_RECORD"
                               ,businessRuleClassDataRecord
                               ,wedgeDataManager);
    }catch(Exception e){
      throw e;
    }
  }

  /**
   * Writes the label, then the SERVERDATA_PNAME of every recordID row whose SERVERBUSINESSRULE_ID
   * equals the rule's ID, then recordEnd. With no matching rows the section is just the label
   * followed by recordEnd.
   */
  private void createXM_RuleIORecord(String recordID
                                     ,String label
                                     ,WedgeDataRecord businessRuleClassDataRecord
                                     ,XM_WedgeDataManager wedgeDataManager) throws Exception {
    String[] key = null;
    String[] value = null;
    try {

      msg = "ルール 引数 構築";
      key = new String[1];
      value = new String[1];

      key[0] = "SERVERBUSINESSRULE_ID";
      value[0] = businessRuleClassDataRecord.getObject("ID").getValue();

      WedgeRecord serverRecord = wedgeDataManager.getObject("WEDGE_XM_SERVER",recordID);
      WedgeObjectIterator wedgeServerIterator = serverRecord.getObject(key, value);

      msg = "データ項目の設定";

      serverEngine.writeRepositoryFile(label);
      for ( int i=0, icnt = wedgeServerIterator.size(); i<icnt; i++ ){
        Object object = wedgeServerIterator.getObject(i);
        if ( object == null ) {
          // The reported position is one-based, so a failure on the third row gives (3).
          msg = "ルール 引数 の設定に誤りがあります。(" + Integer.toString(i + 1)+ ")";
          throw new Exception(msg);
        }
        serverEngine.writeRepositoryFile(((WedgeDataRecord)object).getObject("SERVERDATA_PNAME").getValue());
      }
      serverEngine.writeRepositoryFile("recordEnd");
    }catch (Exception e) {
      throw e;
    }finally {
      key = null;
      value = null;
    }
  }

  /**
   * For each CS_DLCP row of the given transaction ID, a non-empty SRULE_ID is looked up by ID
   * among the CS_SRULE rows and written out in full; transactionName is not read.
   */
  private void serachDynamicRule(XM_WedgeDataManager dataManager
                                 ,String transactionName
                                 ,String id
                                 ,WedgeRecord businessRuleRecord) throws Exception {

    String[] key = null;
    String[] value = null;
    Object object = null;
    try {
      msg = "データコントロール マネージャの作成";

      key = new String[1];
      value = new String[1];

      key[0] = "SERVER_TRAN_ID";
      value[0] = id;

      WedgeRecord dataControlRecord = dataManager.getObject("WEDGE_XM_SERVER","CS_DLCP");
      WedgeObjectIterator dataControlIterator = dataControlRecord.getObject(key, value);

      msg = "リポジトリ（データマネージャ）より該当ＤＣ取得 DC = " + value[0];

      WedgeDataRecord businessRuleClassDataRecord = null;
      for ( int i=0, icnt = dataControlIterator.size(); i<icnt; i++ ) {
        object = dataControlIterator.getObject(i);
        if ( object == null ) {
          msg = msg + "server dlcp no define";
          throw new Exception(msg);
        }
        WedgeDataRecord dataRecord = (WedgeDataRecord)object;
        String logic = dataRecord.getObject("SRULE_ID").getValue();
        // An empty SRULE_ID means the row names no rule, so the row is skipped.
        if ( logic.equals("")) {
        } else {
          // Takes the first CS_SRULE row whose ID equals the SRULE_ID.
          businessRuleClassDataRecord = (WedgeDataRecord)businessRuleRecord
                                        .getObject(new String[]{"ID"}, new String[]{logic})
                                        .getObject(0);
          createXM_RuleClass(businessRuleClassDataRecord,dataManager);
        }
      }
    }catch(Exception e){
      throw e;
    }finally {
      key = null;
      value = null;
      object = null;
    }
  }
}
