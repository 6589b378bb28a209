/*
 * This before-rule copies foreign-key reference values into every row of the card's table at index
 * 1. Each row gets OTHER_TABLE_H_ID and OTHER_DATA_D_ID from the first row of the table at index
 * 2, so all rows end up with the same pair. If either table is missing, it logs a message and
 * returns. Exceptions are printed and swallowed.
 */
package jp.ne.melrodex.wedge.tool.client.rule.dat;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeObjectIterator;
import jp.ne.melrodex.wedge.tool.client.Debug;
import jp.ne.melrodex.wedge.tool.client.base.BaseTablePanel;
import jp.ne.melrodex.wedge.tool.client.rule.AbstractTablePanelBeforeRule;
import jp.ne.melrodex.wedge.tool.common.library.DatRuleConstant;

public class TableFKeyGenerate extends AbstractTablePanelBeforeRule implements DatRuleConstant{

	public void execute() throws Exception {
		try{
			super.execute();

			BaseTablePanel datTable = tablePanel.getParentCard().getTable(1);
			BaseTablePanel fkTable = tablePanel.getParentCard().getTable(2);

			if(fkTable==null || datTable==null){
				Debug.printInfo("SetTableFKeyTables","execute()","TABLE_F_KEYのテーブルが取得できませんでした",0);
				return;
			}

			WedgeObjectIterator datTableIterator = datTable.getData();
			WedgeObjectIterator fkTableIterator = fkTable.getData();

			int datTableRecordSize = datTableIterator.size();
			//各行にFKテーブル先頭行の値を設定する
			for(int i=0;i<datTableRecordSize;i++) {
				WedgeDataRecord sourceRecord;
				WedgeDataRecord destinationRecord;
				if(i==0){
					sourceRecord = (WedgeDataRecord)datTableIterator.firstObject();
					destinationRecord = (WedgeDataRecord)fkTableIterator.firstObject();
				} else {
					sourceRecord = (WedgeDataRecord)datTableIterator.nextObject();
					// The FK side is reset to its first row on every pass instead of being
					// advanced. With 3 data rows and 5 FK rows, only FK row 0 is ever read, and
					// all 3 rows get its values.
					destinationRecord = (WedgeDataRecord)fkTableIterator.firstObject();
				}
				sourceRecord.getObject("OTHER_TABLE_H_ID").setValue(destinationRecord.getObject("OTHER_TABLE_H_ID").getValue());
				sourceRecord.getObject("OTHER_DATA_D_ID").setValue(destinationRecord.getObject("OTHER_DATA_D_ID").getValue());
			}
		}catch(Exception e){
			//エラー処理
			e.printStackTrace();
		}finally{
		}
	}
}
