/*
 * Rebuilds the DAT_DLCP_D record from the tables of the SQL-definition card that DatCommon selects
 * for the panel's SQL type. The rows of each table are appended and tagged with a TYPE number
 * derived from the table's position on the card. The first row of this panel's data is stored as
 * myDataRecord before the SQL type is read. Exceptions raised after the card lookup are printed
 * and swallowed.
 */
package jp.ne.melrodex.wedge.tool.client.rule.dat;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeObjectIterator;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;
import jp.ne.melrodex.wedge.tool.client.base.BaseCard;
import jp.ne.melrodex.wedge.tool.common.library.DatRuleConstant;

public class TransToDlcpD extends AbstractSqlGenerate implements DatRuleConstant{

	public static final int TYPE_SELECT = 1;
	public static final int TYPE_WHERE = 2;
	public static final int TYPE_ORDER = 3;

	/**
	 * Shared with addWedgeRecord and cleared once per execute, so its rows come only from the
	 * latest run.
	 */
	private WedgeRecord dlcp_d_record;

	public void execute() throws Exception {
		super.myDataRecord = (WedgeDataRecord)tablePanel.getData().getObject(0);
		super.sqlType = super.getSqlType();

		//列定義からここに必要なものを取得
		BaseCard targetCard = DatCommon.getDefineSqlCard(pm,super.sqlType);

		try{
			int table_max = targetCard.tables.length;

			//DAT_DLCP_Dレコード取得
			dlcp_d_record = tablePanel.pm.data.getObject("DAT_DLCP_HD","DAT_DLCP_D");
			dlcp_d_record.clear();
			for(int i=0;i<table_max;i++){
				//sqlTypeが"3"の時はiを1にずらす
				if(super.sqlType.equals("3")){
					addWedgeRecord(targetCard.tables[i].getData(),i+1);
				} else {
					addWedgeRecord(targetCard.tables[i].getData(),i);
				}

			}
		}catch(Exception e){
			//エラー処理
			e.printStackTrace();
		}finally{
		}
	}

	/**
	 * Null or empty iterators add nothing. Otherwise every row is copied, and TYPE is overwritten
	 * with type_index+1; for example, type_index 2 yields "3".
	 */
	private void addWedgeRecord(WedgeObjectIterator targetRecord ,int type_index){
		if(targetRecord == null)
			return;

		int record_count = targetRecord.size();
		if(record_count == 0)
			return;

		WedgeDataRecord outputRecord = null;
		WedgeDataRecord sourceRecord = null;

		for(int i=0; i<record_count; i++){
			//追加レコードインスタンス取得
			outputRecord = dlcp_d_record.append();
			sourceRecord = (WedgeDataRecord)targetRecord.getObject(i);
			//カラムレコードコピー
            WedgeRecord.copyData(sourceRecord, outputRecord);
			//出力先レコードのtype変更
			outputRecord.getObject("TYPE").setValue(Integer.toString(type_index+1));
		}
	}
}
