/*
 * Exports one server transaction found by physical name. The first CS_STRAN record whose
 * PHYSICAL_NAME matches writes the REC_STRAN marker and three fields. createXM_TranIORecord is
 * then called twice, first for input records and then for output records. Each call writes its own
 * marker, the SERVERDATA_PNAME of every row linked by SERVERTRANSACTION_ID, and REC_END. If no
 * transaction matches, a RuntimeException is thrown before anything is written.
 */
package jp.ne.melrodex.wedge.tool.util.client.repository.samc;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataManager;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeObjectIterator;
import jp.ne.melrodex.wedge.common.library.WedgeMessage;

/**
 * リポジトリファイルの中から、トランザクション定義情報のエクスポート処理をします。<br>
 */
public class ExportServerEngineOfTransactionManager {

  /**
   * Shared by both methods for all writes and marker strings.
   */
  private ExportServerEngine serverEngine;

  /*
   * コンストラクタ
   */
  public ExportServerEngineOfTransactionManager(ExportServerEngine serverEngine) {
    super();
    this.serverEngine = serverEngine;
  }

  /**
   * リポジトリファイルの中から、トランザクション定義情報のエクスポート処理をします。<br>
   * @param manager
   * @param physicalName
   * @throws Exception
   */
  public void XM_ExecuteEngine(WedgeDataManager manager, String physicalName) throws Exception {
    WedgeObjectIterator records = null;
    WedgeDataRecord anotherXmlRecord = null;
    try {
      // 該当するXM屋レコードを探して取得する
      String[] para1 = new String[1];
      String[] para2 = new String[1];		// key-value
      para1[0] = "PHYSICAL_NAME";
      para2[0] = physicalName;
      // Filters CS_STRAN on exact PHYSICAL_NAME equality.
      records = manager.getObject("WEDGE_XM_SERVER", "CS_STRAN").getObject(para1, para2);

      Object retObj = null;
      // Only the first match is used. Any further transactions with the same name are ignored.
      retObj = records.getObject(0);
      // A null first entry counts as no match, and nothing has been written yet at this point.
      if(retObj == null) {
        // An empty name is reported as the text "null" so the message does not show a blank.
        if(physicalName.equals("")) {
          throw new RuntimeException(WedgeMessage.getRunServerMessage("SETM_NOT_EXIST_FOR_REPOSITORY_2", "null"));
        } else {
          throw new RuntimeException(WedgeMessage.getRunServerMessage("SETM_NOT_EXIST_FOR_REPOSITORY_2", physicalName));
        }
      }
      // From here on the transaction's ID drives both list exports.
      anotherXmlRecord = (WedgeDataRecord)retObj;

      // 開始レコード
      serverEngine.writeRepositoryFile(serverEngine.getREC_STRAN());
      // LOGICAL_NAME
      serverEngine.writeRepositoryFile(anotherXmlRecord.getObject("LOGICAL_NAME").getValue());
      // PHYSICAL_NAME
      serverEngine.writeRepositoryFile(anotherXmlRecord.getObject("PHYSICAL_NAME").getValue());
      // ID
      serverEngine.writeRepositoryFile(anotherXmlRecord.getObject("ID").getValue());

      // 各データレコード 入力用
      createXM_TranIORecord("CS_STRAN_IN_RECORD",  serverEngine.getREC_STRAN_IN_RECORD(),
          anotherXmlRecord, manager,
          physicalName);
      // 各データレコード 出力用
      createXM_TranIORecord("CS_STRAN_OUT_RECORD", serverEngine.getREC_STRAN_OUT_RECORD(),
          anotherXmlRecord, manager,
          physicalName);

    } catch (Exception e) {
      // Rethrown unchanged. A failure in the output list leaves the input list already written.
      throw e;
    } finally {
      // Cleared on every exit path.
      records = null;
      anotherXmlRecord = null;
    }
  }

  /**
   * リポジトリデータを作成します。
   */
  public void createXM_TranIORecord(
      String xmlRecName,
      String repoRecName,
      WedgeDataRecord anotherXmlRecord,
      WedgeDataManager manager,
      String physicalName
  ) throws Exception {
    WedgeObjectIterator records = null;
    try {
      // XM屋からレコード名が一致するレコードを取得
      String[] para1 = new String[1];
      String[] para2 = new String[1];		// key-value
      para1[0] = "SERVERTRANSACTION_ID";
      para2[0] = anotherXmlRecord.getObject("ID").getValue();
      // xmlRecName selects the input or the output table. Rows are linked by SERVERTRANSACTION_ID
      // to the transaction's ID.
      records = manager.getObject("WEDGE_XM_SERVER", xmlRecName).getObject(para1, para2);

      Object orgObj = null;
      int recordCount = records.size();
      // The marker comes from the caller, so one method serves both directions.
      serverEngine.writeRepositoryFile(repoRecName);
      // レコード毎に処理をする場合
      for(int m=0; m<recordCount; m++) {
        orgObj = records.getObject(m);
        // Null entries are skipped without error here, unlike in the decision-table export. Three
        // rows with one null write two names.
        if(orgObj != null) {
          WedgeDataRecord delObj = (WedgeDataRecord)orgObj;
          // SERVERDATA_PNAME
          serverEngine.writeRepositoryFile(delObj.getObject("SERVERDATA_PNAME").getValue());
        }
      }
      // ここで終了
      serverEngine.writeRepositoryFile(serverEngine.getREC_END());
    } catch (Exception e) {
      // Propagates to XM_ExecuteEngine, which rethrows it again.
      throw e;
    } finally {
      records = null;
    }
  }
}
