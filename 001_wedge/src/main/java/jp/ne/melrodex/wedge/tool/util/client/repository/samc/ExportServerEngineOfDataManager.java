/*
 * Writes the data definitions held in the manager's WEDGE_XM_SERVER / CS_SERVERDATA table to the
 * repository file. The output is a start marker from the engine, then fifteen field values for
 * each record in a fixed order, then the engine's end marker. The constructor fixes the table and
 * record names. terminate drops every reference, so XM_ExecuteEngine only works before it is
 * called.
 */
package jp.ne.melrodex.wedge.tool.util.client.repository.samc;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataManager;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;

/**
 * データ定義のエクスポート処理を実行します。
 */
public class ExportServerEngineOfDataManager {

  /**
   * Receives every marker and value. It is shared with the caller, which supplies the marker
   * strings.
   */
  protected ExportServerEngine serverEngine;
  protected String xmlName;
  protected String xmlRecordName;

  /**
   * コンストラクタ
   */
  public ExportServerEngineOfDataManager(ExportServerEngine serverEngine) {
    super();
    xmlName = null;
    xmlRecordName = null;
    this.serverEngine = serverEngine;
    // The table and record names are fixed here, so the name reset just above never survives the
    // constructor.
    xmlName = "WEDGE_XM_SERVER";
    xmlRecordName = "CS_SERVERDATA";
  }

  /**
   * After this, XM_ExecuteEngine fails on the null serverEngine.
   */
  public void terminate() {
    serverEngine = null;
    xmlName = null;
    xmlRecordName = null;
  }

  /**
   * リポジトリデータを作成します。
   */
  public void XM_ExecuteEngine(WedgeDataManager manager) throws Exception {
    try {
      // Takes the whole record set. No key filter is applied, so every data definition is
      // exported.
      WedgeRecord process = manager.getObject(xmlName, xmlRecordName);
      // The start marker is written before any record is read, so an empty set still yields the
      // start marker followed directly by the end marker.
      serverEngine.writeRepositoryFile(serverEngine.getREC_SERVERDATA());
      int recordCount = process.getSize();
      WedgeDataRecord record = null;
      // Each record adds exactly fifteen writes. With 2 records the method makes 2 + 15×2 = 32
      // writes in all.
      for (int m = 0; m < recordCount; m++) {
        record = process.getObject(m);
        // 作成
        // LOGICAL_NAME
        serverEngine.writeRepositoryFile(record.getObject("LOGICAL_NAME").getValue());
        // PHYSICAL_NAME
        serverEngine.writeRepositoryFile(record.getObject("PHYSICAL_NAME").getValue());
        // DATA_D_ID
        serverEngine.writeRepositoryFile(record.getObject("DATA_D_ID").getValue());
        // DATA_TYPE
        serverEngine.writeRepositoryFile(record.getObject("DATA_TYPE").getValue());
        // DB_TRANSFER_CLASS_NAME
        serverEngine.writeRepositoryFile(record.getObject("DB_TRANSFER_CLASS_NAME").getValue());
        // CHECK_CLASS_NAME
        serverEngine.writeRepositoryFile(record.getObject("CHECK_CLASS_NAME").getValue());
        // DATA_FIX
        serverEngine.writeRepositoryFile(record.getObject("DATA_FIX").getValue());
        // LENGTH
        serverEngine.writeRepositoryFile(record.getObject("LENGTH").getValue());
        // SCALE
        serverEngine.writeRepositoryFile(record.getObject("SCALE").getValue());
        // DEFAULT_VALUE
        serverEngine.writeRepositoryFile(record.getObject("DEFAULT_VALUE").getValue());
        // OMIT
        serverEngine.writeRepositoryFile(record.getObject("OMIT").getValue());
        // ENUM
        serverEngine.writeRepositoryFile(record.getObject("ENUM").getValue());
        // MINIMUM
        serverEngine.writeRepositoryFile(record.getObject("MINIMUM").getValue());
        // MAXIMUM
        serverEngine.writeRepositoryFile(record.getObject("MAXIMUM").getValue());
        // ITEM_TYPE
        serverEngine.writeRepositoryFile(record.getObject("ITEM_TYPE").getValue());
      }
      // Closes the block only after every record has been written.
      serverEngine.writeRepositoryFile(serverEngine.getREC_END());
    } catch (Exception e) {
      // Failures propagate unchanged. Writes made before the failure are not undone here.
      throw e;
    }
  }
}
