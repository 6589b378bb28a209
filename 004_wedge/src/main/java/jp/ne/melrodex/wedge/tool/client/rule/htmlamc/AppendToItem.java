/*
 * Takes the selected row of the synchronized table and gives it a fresh dummy ID from the data
 * manager. It then appends a new CS_ITEM row in HTMLAMC that holds that ID, the item names and
 * type, and the data-definition ID and names. Exceptions are printed and not rethrown.
 */
package jp.ne.melrodex.wedge.tool.client.rule.htmlamc;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;
import jp.ne.melrodex.wedge.tool.client.rule.AbstractSynchroRule;

/**
 * 選択行のデータをCS_ITEMテーブルへ転送するルール
 */
public class AppendToItem extends AbstractSynchroRule{

	public void execute() throws Exception {
		//テーブルにあるレコードの取得
		WedgeDataRecord sourceRecord = table.getTable().getSelectedRecord();;
		WedgeRecord destinationRecord = null;
		WedgeDataRecord outputRecord = null;
		
		// The dummy ID is written into the selected source row first and then read back into the
		// new row's ID. After this step, the source row and the CS_ITEM row carry the same ID
		// value.
		try{
			//それぞれワークテーブルの設定
			destinationRecord = pm.data.getObject("HTMLAMC","CS_ITEM");
			//アイテムテーブルへの追加
			outputRecord = destinationRecord.append();
			//ダミーIDの発行
			sourceRecord.getObject("ITEM_ID").setValue(pm.data.getDummyId()); 
			
			//それぞれの転送項目の設定********************
			//アイテムID
			outputRecord.getObject("ID").setValue(sourceRecord.getObject("ITEM_ID").getValue());
			//アイテム物理名
			outputRecord.getObject("PHYSICAL_NAME").setValue(sourceRecord.getObject("ITEM_PNAME").getValue());
			//アイテム論理名
			outputRecord.getObject("LOGICAL_NAME").setValue(sourceRecord.getObject("ITEM_LNAME").getValue());
			//ITEMタイプ
			outputRecord.getObject("ITEM_TYPE").setValue(sourceRecord.getObject("ITEM_TYPE").getValue());
			//ITEMタイプ名
			outputRecord.getObject("ITEM_TYPE_PNAME").setValue(sourceRecord.getObject("ITEM_TYPE_PNAME").getValue());
			//データ定義ID
			outputRecord.getObject("DATA_D_ID").setValue(sourceRecord.getObject("DATA_D_ID").getValue());
			//データ定義物理名
			outputRecord.getObject("DATA_D_PNAME").setValue(sourceRecord.getObject("DATA_D_PNAME").getValue());
			//データ定義論理名
			outputRecord.getObject("DATA_D_LNAME").setValue(sourceRecord.getObject("DATA_D_LNAME").getValue());
			//********************************************		

		}catch(Exception e){
			// Failures are printed rather than propagated, so execute returns normally and the
			// status of the caller is not changed here.
			e.printStackTrace();
		}finally{
			//対象テーブル
			sourceRecord = null;
			destinationRecord = null;
			outputRecord = null;
		}
	}
}
