/*
 * Exports decision tables as three nested blocks, each opened by its own engine marker and closed
 * by REC_END. Every CS_DECISION_TABLE record writes four fields and then calls
 * createXM_DecisionType. That method selects the CS_DECISION_TYPE rows whose DECISION_TABLE_ID
 * equals the table's ID, writes two fields for each, and calls setTargetExecute. setTargetExecute
 * selects the CS_DECISION_DLCP rows whose DECISION_TYPE_ID equals the type's ID and writes five
 * fields for each. A null entry at any level aborts the export with a RuntimeException carrying a
 * server message.
 */
package jp.ne.melrodex.wedge.tool.util.client.repository.samc;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataManager;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeObjectIterator;
import jp.ne.melrodex.wedge.common.library.WedgeMessage;

/**
 * 決定表管理定義のエクスポート処理を実行します。
 */
public class ExportServerEngineOfDecisionTableManager {

	/**
	 * Used by all three levels to write markers and values.
	 */
	protected ExportServerEngine serverEngine = null;
	protected String xmlName = null;
	protected String xmlTypeRecordName = null;
	protected String xmlExecListRecordName = null;
	/**
	 * The key that links a type row to its parent table. The key that links DLCP rows to their
	 * type is written inline in setTargetExecute.
	 */
	protected String fieldDTableName = null;

	/**
	 * コンストラクタ
	 */
	public ExportServerEngineOfDecisionTableManager(ExportServerEngine serverEngine) {
		super();
		this.serverEngine = serverEngine;
    xmlName = "WEDGE_XM_SERVER";
    xmlTypeRecordName = "CS_DECISION_TYPE";
    xmlExecListRecordName = "CS_DECISION_DLCP";
    fieldDTableName = "DECISION_TABLE_ID";
	}

	/**
	 * リポジトリの決定表記述を出力します。
	 */
	public void XM_ExecuteEngine(WedgeDataManager manager, String decisionTableName) throws Exception {
		WedgeObjectIterator records = null;
		WedgeDataRecord anotherXmlRecord = null;
		try {
			// All decision-table records are read with no filter. decisionTableName only appears
			// in the error message below.
			records = manager.getObject(xmlName, "CS_DECISION_TABLE").getObject();

			// 各列を作成WEDGE_DC_TABLEの内容
			serverEngine.writeRepositoryFile(serverEngine.getREC_DECISION_TABLE());
			Object obj = null;
			int recordCount = records.size();
			for(int m=0; m<recordCount; m++) {
				obj = records.getObject(m);
				// A null entry stops the whole export. The message gets an empty first parameter
				// and the requested table name as the second.
				if(obj == null) {
					String[] param = new String[2];
					param[0] = "";
					param[1] = decisionTableName;
					throw new RuntimeException(WedgeMessage.getRunServerMessage("SEDT_DECISION_TABLE_NO_SET",param));
				}
				// The cast assumes non-null entries are WedgeDataRecord; anything else throws
				// ClassCastException.
				anotherXmlRecord = (WedgeDataRecord)obj;
				// ID
				serverEngine.writeRepositoryFile(anotherXmlRecord.getObject("ID").getValue());
				// LOGICAL_NAME
				serverEngine.writeRepositoryFile(anotherXmlRecord.getObject("LOGICAL_NAME").getValue());
				// PHYSICAL_NAME
				serverEngine.writeRepositoryFile(anotherXmlRecord.getObject("PHYSICAL_NAME").getValue());
				// SERVER_TRAN_ID
				serverEngine.writeRepositoryFile(anotherXmlRecord.getObject("SERVER_TRAN_ID").getValue());
				// 親をもとに追加
				createXM_DecisionType(manager, anotherXmlRecord);
			} // WEDGE_DC_TABLE終わり

			// ここで終了
			serverEngine.writeRepositoryFile(serverEngine.getREC_END());
		} catch (Exception e) {
			// Rethrown as is. Markers already written stay in the output.
			throw e;
		} finally {
			// Clears the locals even when an exception leaves the method.
			records = null;
			anotherXmlRecord = null;
		}
	}

  /**
   * リポジトリの決定表タイプ記述を出力します。
   */
  public void createXM_DecisionType(WedgeDataManager manager, WedgeDataRecord anotherXmlRecord) throws Exception {
    // Writes one type block per table. For example, a table with ID "5" gets only the types whose
    // DECISION_TABLE_ID is "5".
    WedgeObjectIterator records = null;
    try {
      // 決定表タイプ
      String[] para1 = new String[1];
      String[] para2 = new String[1];		// key-value
      para1[0] = fieldDTableName;
      para2[0] = anotherXmlRecord.getObject("ID").getValue();
      records = manager.getObject(xmlName, xmlTypeRecordName).getObject(para1, para2);
      // Written even when no type matches, which gives an empty block of marker plus REC_END.
      serverEngine.writeRepositoryFile(serverEngine.getREC_DECISION_TYPE());
      Object obj = null;
      int recordCount = records.size();
      for(int m=0; m<recordCount; m++) {
        obj = records.getObject(m);
        if(obj == null) {
          // The message names the parent table's ID, not the type.
          throw new RuntimeException(WedgeMessage.getRunServerMessage("SEDT_DECISION_TYPE_NO_DEFINE", para2[0]));
        }
        WedgeDataRecord anotherXmlRecord2 = (WedgeDataRecord)obj;
        // PHYSICAL_NAME
        serverEngine.writeRepositoryFile(anotherXmlRecord2.getObject("PHYSICAL_NAME").getValue());
        // DECISION_EXECUTE_TYPE
        serverEngine.writeRepositoryFile(anotherXmlRecord2.getObject("DECISION_EXECUTE_TYPE").getValue());
        // 呼び出し処理
        setTargetExecute(manager, anotherXmlRecord2);
      }
      // Closes the type block before the caller moves to the next table.
      serverEngine.writeRepositoryFile(serverEngine.getREC_END());
    } catch (Exception e) {
      throw e;
    } finally {
      records = null;
    }
  }

  /**
   * リポジトリの決定表ロジック記述を出力します。
   */
  public void setTargetExecute(WedgeDataManager manager, WedgeDataRecord anotherXmlRecord) throws Exception {
    // Example trace: one type with two DLCP rows writes a marker, 2×5 = 10 values and REC_END.
    // This sits inside the type block, which sits inside the table block.
    WedgeObjectIterator records = null;
    try {
      // DECISION_SUBROUTINE_DESCRIBE
      String[] para1 = new String[1];
      String[] para2 = new String[1];		// key-value
      // Matches the type record's ID, just as the table level matches on DECISION_TABLE_ID.
      para1[0] = "DECISION_TYPE_ID";
      para2[0] = anotherXmlRecord.getObject("ID").getValue();
      records = manager.getObject(xmlName, xmlExecListRecordName).getObject(para1, para2);
      // Opens the DLCP block even when no rows match.
      serverEngine.writeRepositoryFile(serverEngine.getREC_DECISION_DLCP());

      String sId = "";
      String	condPng = "";
      String commandPng = ""; // 命令パネル
      String calltranid = "";
      Object obj = null;
      WedgeDataRecord anotherXmlRecord2 = null;
      int recordCount = records.size();
      for(int m=0; m<recordCount; m++) {
        obj = records.getObject(m);
        // The message parameter is the type's PHYSICAL_NAME followed by "]".
        if(obj == null) {
          throw new RuntimeException(WedgeMessage.getRunServerMessage("SEDT_NO_SET_DC",
              anotherXmlRecord.getObject("PHYSICAL_NAME").getValue() + "]"));
        }
        // Each row writes its five fields in the fixed order below.
        anotherXmlRecord2 = (WedgeDataRecord)obj;
        // DC_ID
        serverEngine.writeRepositoryFile(anotherXmlRecord2.getObject("DC_ID").getValue());
        // SRULE_ID
        serverEngine.writeRepositoryFile(anotherXmlRecord2.getObject("SRULE_ID").getValue());
        // CALL_STRAN_ID
        serverEngine.writeRepositoryFile(anotherXmlRecord2.getObject("CALL_STRAN_ID").getValue());
        // ENABLE
        serverEngine.writeRepositoryFile(anotherXmlRecord2.getObject("ENABLE").getValue());
        // USER_ERROR
        serverEngine.writeRepositoryFile(anotherXmlRecord2.getObject("USER_ERROR").getValue());
      }
      // Ends this type's DLCP block.
      serverEngine.writeRepositoryFile(serverEngine.getREC_END());
    } catch (Exception e) {
      throw e;
    } finally {
      records = null;
    }
  }
}
