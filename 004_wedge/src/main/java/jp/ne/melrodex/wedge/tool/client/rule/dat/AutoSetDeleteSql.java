/*
 * Builds a DELETE statement line by line and loads it into the free SQL table. The lines are
 * collected in a Vector: the DELETE FROM line, then, when the define card's first table has
 * conditions, WHERE followed by one line per condition from SqlGenerator.getWhereString. The
 * DAT_DLCP_FREE_SQL record is cleared and refilled with one STRING entry per line, and the free
 * card then redisplays.
 */
package jp.ne.melrodex.wedge.tool.client.rule.dat;

import java.util.Vector;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeObjectIterator;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;
import jp.ne.melrodex.wedge.tool.client.base.BaseCard;
import jp.ne.melrodex.wedge.tool.client.rule.AbstractTablePanelRule;
import jp.ne.melrodex.wedge.tool.common.library.DatRuleConstant;
import jp.ne.melrodex.wedge.tool.common.library.SqlGenerator;

/**
 * データロード定義情報 (DELETE文の生成)
 * 
 *
 */
public class AutoSetDeleteSql extends AbstractTablePanelRule implements
		DatRuleConstant {

	/**
	 * 実行メソッド
	 */
	public void execute() throws Exception {
		try {
			super.execute();
			// 文字列ベクターの初期化
			Vector sv = new Vector();

			// パーツの取得
			WedgeRecord dataRec = DatCommon.getDataWedgeRecord(pm);
			BaseCard sqlCard = DatCommon.getDefineSqlCard(pm, "3");
			BaseCard freeCard = DatCommon.getFreeSqlCard(pm, "3");

			// 条件部の取得
			WedgeObjectIterator wi = sqlCard.getTable(0).getData();
			int num = wi.size();

			// テーブル物理名を取得する
			String tablePStr = DatCommon.getTablePName(pm, "3");
			sv.add(new StringBuffer().append("DELETE  FROM ").append(tablePStr)
					.toString());

			// Example: two conditions produce four lines. With no conditions only the DELETE FROM
			// line is stored, so the statement has no WHERE.
			if (num > 0) {
				sv.add("WHERE ");
				for (int i = 0; i < num; i++) {
					// Only the first condition passes true as the last argument to getWhereString;
					// all later conditions pass false.
					if (i == 0) {
						sv.add(SqlGenerator.getWhereString(
								(WedgeDataRecord) wi.firstObject(), dataRec,
								true));
					} else {
						sv.add(SqlGenerator.getWhereString(
								(WedgeDataRecord) wi.getObject(i), dataRec,
								false));
					}
				}
			}

			WedgeRecord dec = freeCard.getFirstTable().pm.data.getObject(
					"DAT_DLCP_HD", "DAT_DLCP_FREE_SQL");
			// 一回、テーブルを空にする
			dec.clear();

			// SQLの値を格納する
			for (int j = 0; j < sv.size(); j++) {
				dec.append().getObject("STRING").setValue(
						sv.get(j).toString());
			}
			freeCard.refreshData(freeCard.getParentRecord()); // 画面表示更新
			this.result = true;

			return;
		} catch (Exception pExcep) {
			pExcep.printStackTrace();
			// Any failure prints its trace and leaves result false, and the free SQL table may
			// already have been cleared.
			this.result = false;
		}
	}
}
