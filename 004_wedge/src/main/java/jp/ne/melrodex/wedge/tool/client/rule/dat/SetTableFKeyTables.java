/*
 * After the base after-rule runs, this reloads the table at index 2 of the same card for the
 * panel's parent record. It then appends a copy of every row of this panel's data to that table.
 * If that table cannot be obtained, an info message is logged and nothing is copied. Any exception
 * is printed and swallowed, so execute returns normally even when a step fails.
 */
package jp.ne.melrodex.wedge.tool.client.rule.dat;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeObjectIterator;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;
import jp.ne.melrodex.wedge.tool.client.Debug;
import jp.ne.melrodex.wedge.tool.client.base.BaseTablePanel;
import jp.ne.melrodex.wedge.tool.client.rule.AbstractTablePanelAfterRule;
import jp.ne.melrodex.wedge.tool.common.library.DatRuleConstant;

public class SetTableFKeyTables extends AbstractTablePanelAfterRule implements DatRuleConstant{

	public void execute() throws Exception {
		try{
			super.execute();

			BaseTablePanel fkTable = tablePanel.getParentCard().getTable(2);
			if(!(fkTable!=null)){
				Debug.printInfo("SetTableFKeyTables","execute()","TABLE_F_KEYの3つめのテーブルが取得できませんでした",0);
				return;
			} else {
				fkTable.refreshData(tablePanel.parentRecord);
			}

			WedgeObjectIterator datTableIterator = tablePanel.getData();
			int datTableRecordSize = datTableIterator.size();
			for(int i=0;i<datTableRecordSize;i++) {
				WedgeDataRecord sourceRecord;
				// The iterator is positioned with firstObject on the first pass and advanced with
				// nextObject after that, so rows must be visited strictly in order from index 0.
				if(i==0){
					sourceRecord = (WedgeDataRecord)datTableIterator.firstObject();
				} else {
					sourceRecord = (WedgeDataRecord)datTableIterator.nextObject();
				}
                WedgeRecord.copyData(sourceRecord, fkTable.addRow());
			}
		}catch(Exception e){
			//エラー処理
			e.printStackTrace();
		}finally{
		}
	}
}
