/*
 * Runs after a server transaction row is chosen in a table panel and copies that transaction's
 * call parameters into the HTMLAMC working data. The chosen row's ID and names are read from
 * dataRecord. Each row of CALL_STRAN_IN and CALL_STRAN_OUT then becomes a new CS_ITEM entry, plus
 * a CS_CTRAN_IN_RECORD or CS_CTRAN_OUT_RECORD entry that points to it by a dummy ID. Finally the
 * first two tables of card_CTRAN_IO are refreshed with the record selected in the panel's table.
 * Any exception is printed and swallowed, so rows appended before a failure stay in place.
 */
package jp.ne.melrodex.wedge.tool.client.rule.htmlamc;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;
import jp.ne.melrodex.wedge.tool.client.base.BaseCard;
import jp.ne.melrodex.wedge.tool.client.rule.AbstractTablePanelAfterRule;

/**
 * サーバトランが、CTRANへ参照された後のルール<br>
 * 
 */
public class ServerTranSettedToCTRAN extends AbstractTablePanelAfterRule {

	public void execute() {
		try {
			// -----------------------------------------------------------------------
			// サーバトランのID,PNAME,LNAMEを得る
			// -----------------------------------------------------------------------
			dataRecord.getObject("STRAN_ID").getValue();
			// These three values are written into every new in/out row as CTRAN_ID, CTRAN_PNAME
			// and CTRAN_LNAME.
			String id = dataRecord.getObject("ID").getValue();
			
			String pName = dataRecord.getObject("PHYSICAL_NAME").getValue();

			String lName = dataRecord.getObject("LOGICAL_NAME").getValue();

			// -----------------------------------------------------------------------
			// コールサーバトランの行と列を得る
			// -----------------------------------------------------------------------
			pm.data.getObject("CALL_STRAN","CALL_STRAN");
			WedgeRecord recordCIn = pm.data.getObject("CALL_STRAN","CALL_STRAN_IN");
			WedgeRecord recordCOut= pm.data.getObject("CALL_STRAN","CALL_STRAN_OUT");
			// Appending happens before the card refresh below, so the refresh runs against records
			// that already include the new rows.
			copyToInOutRecord (recordCIn,recordCOut,id,pName,lName);
			
			// -----------------------------------------------------------------------
			// 選択されたレコードを得る
			// -----------------------------------------------------------------------
			tablePanel.getParentCard();			
			WedgeDataRecord tranRecord = tablePanel.getTable().getSelectedRecord();
			
			// -----------------------------------------------------------------------
			// サーバトランのセットされたCTRANを下のコンポーネントへセットする
			// -----------------------------------------------------------------------
			BaseCard ctranCard = (BaseCard)pm.component.get("card_CTRAN_IO");
			// Only tables 0 and 1 are refreshed, so card_CTRAN_IO must hold at least two tables or
			// indexing throws.
			for(int i = 0; i < 2; i++ ){
				ctranCard.tables[i].refreshData(tranRecord);			
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * コールサーバトランの行と列にセットする<br>
	 */
	private void copyToInOutRecord(WedgeRecord recordIn,WedgeRecord recordOut, String id ,String pName, String lName) {

		// CTRAN のINOUT　テーブルを得る
		WedgeRecord ctranRecordIn = pm.data.getObject("HTMLAMC","CS_CTRAN_IN_RECORD");
		WedgeRecord ctranRecordOut = pm.data.getObject("HTMLAMC","CS_CTRAN_OUT_RECORD");

		// 明細項目 を得る
		WedgeRecord itemRecord = pm.data.getObject("HTMLAMC","CS_ITEM");

		// inレコードを全て追加する
		WedgeDataRecord tranRecord = recordIn.firstObject();
		// When firstObject returns null, nothing is added. Otherwise the first row is handled here
		// and the loop handles the rest. For example, three input rows give three new CS_ITEM rows
		// and three new CS_CTRAN_IN_RECORD rows.
		if (tranRecord != null) {
			// addToItem must run first because its returned ID becomes ITEM_ID of the in/out row,
			// which links the two rows.
			String itemId = addToItem(itemRecord, tranRecord);
			addToInOutRecord(ctranRecordIn, tranRecord, itemId, id, pName, lName);
			for (;;) {
				if (recordIn.atEnd()) {
					break;
				}
				tranRecord = recordIn.nextObject();
				itemId = addToItem(itemRecord, tranRecord);
				addToInOutRecord(ctranRecordIn, tranRecord, itemId, id, pName, lName);
			}
		}

		// outレコードを全て追加する
		tranRecord = recordOut.firstObject();
		// Output rows follow the same pattern but are written into CS_CTRAN_OUT_RECORD.
		if (tranRecord != null) {
			String itemId = addToItem(itemRecord, tranRecord);
			addToInOutRecord(ctranRecordOut, tranRecord, itemId, id, pName,
					lName);
			for (;;) {
				if (recordOut.atEnd()) {
					break;
				}
				tranRecord = recordOut.nextObject();
				itemId = addToItem(itemRecord, tranRecord);
				addToInOutRecord(ctranRecordOut, tranRecord, itemId, id, pName,
						lName);
			}
		}
	}


	/**
	 * 明細項目にテーブルの項目の内容をセットする<br>
	 * 
	 * @param itemRecord DataManager に持つ　項目明細テーブル 
	 * @param anotherRecord コールサーバトランの行のデータレコード
	 * @return 明細項目のＩＤ
	 */
	private String addToItem(WedgeRecord itemRecord, WedgeDataRecord anotherRecord) {
		// 項目明細に追加
		String dummyId = pm.data.getDummyId();
		// Each call draws a fresh dummy ID from the data manager and uses it as both the new
		// item's ID and the return value. The item names come from SERVERDATA_PNAME and
		// SERVERDATA_LNAME of the source row. The data-definition and item-type fields are copied
		// under the same names.
		WedgeDataRecord ndr = itemRecord.append();
		ndr.getObject("ID").setValue(dummyId);
		ndr.getObject("PHYSICAL_NAME").setValue(anotherRecord.getObject("SERVERDATA_PNAME").getValue());
		ndr.getObject("LOGICAL_NAME").setValue(anotherRecord.getObject("SERVERDATA_LNAME").getValue());
		ndr.getObject("DATA_D_ID").setValue(anotherRecord.getObject("DATA_D_ID").getValue());		
		ndr.getObject("DATA_D_PNAME").setValue(anotherRecord.getObject("DATA_D_PNAME").getValue());
		ndr.getObject("DATA_D_LNAME").setValue(anotherRecord.getObject("DATA_D_LNAME").getValue());
		ndr.getObject("ITEM_TYPE").setValue(anotherRecord.getObject("ITEM_TYPE").getValue());
		ndr.getObject("ITEM_TYPE_PNAME").setValue(anotherRecord.getObject("ITEM_TYPE_PNAME").getValue());
		
		return dummyId;
	}

	/**
	 * INOUT テーブルの内容を追加する<br>
	 */
	private void addToInOutRecord(WedgeRecord ctranRecord,
			WedgeDataRecord anotherRecord, String itemId, String id,
			String pName, String lName) {

		// inoutﾃｰﾌﾞﾙに入れる
		String dummyId = pm.data.getDummyId();
		// The in/out row gets its own dummy ID, separate from the item's, while ITEM_ID carries
		// the item's. ITEM_PNAME and ITEM_LNAME repeat the server data names, so the row matches
		// the item it points to.
		WedgeDataRecord rec = ctranRecord.append();
		rec.getObject("ID").setValue(dummyId);
		rec.getObject("ITEM_ID").setValue(itemId);
		rec.getObject("ITEM_PNAME").setValue(anotherRecord.getObject("SERVERDATA_PNAME").getValue());
		rec.getObject("ITEM_LNAME").setValue(anotherRecord.getObject("SERVERDATA_LNAME").getValue());
		rec.getObject("DATA_D_ID").setValue(anotherRecord.getObject("DATA_D_ID").getValue());		
		rec.getObject("DATA_D_PNAME").setValue(anotherRecord.getObject("DATA_D_PNAME").getValue());
		rec.getObject("DATA_D_LNAME").setValue(anotherRecord.getObject("DATA_D_LNAME").getValue());
		rec.getObject("ITEM_TYPE").setValue(anotherRecord.getObject("ITEM_TYPE").getValue());
		rec.getObject("ITEM_TYPE_PNAME").setValue(anotherRecord.getObject("ITEM_TYPE_PNAME").getValue());
		rec.getObject("CTRAN_ID").setValue(id);
		rec.getObject("CTRAN_PNAME").setValue(pName);
		rec.getObject("CTRAN_LNAME").setValue(lName);	
	}
}
