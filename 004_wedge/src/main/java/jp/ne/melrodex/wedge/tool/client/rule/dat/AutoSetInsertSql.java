/*
 * Builds an INSERT statement line by line and loads it into the free SQL table. Column names and
 * values both come from the rows of the define card's first table, read in the same order, so the
 * i-th column lines up with the i-th value. Each value comes from SqlGenerator.getValue, using the
 * row's VALUE field and the data record. The DAT_DLCP_FREE_SQL record is cleared and refilled with
 * one STRING entry per line before the card redisplays.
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
 * データロード定義情報 (INSERT文の生成)
 * 
 *
 */
public class AutoSetInsertSql extends AbstractTablePanelRule implements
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
			BaseCard sqlCard = DatCommon.getDefineSqlCard(pm, "1");
			BaseCard freeCard = DatCommon.getFreeSqlCard(pm, "1");

			WedgeDataRecord drec = null;

			// テーブル物理名を取得する
			String tablePStr = DatCommon.getTablePName(pm, "1");
			sv.add(new StringBuffer("INSERT  INTO ").append(tablePStr)
					.toString());
			sv.add("( ");

			// 条件部の取得
			WedgeObjectIterator wi = sqlCard.getTable(0).getData();
			int num = wi.size();

			// 列名部を作る
			for (int i = 0; i < num; i++) {
				// The first column is added bare and every later column is prefixed with a comma,
				// so the names form a comma-separated list.
				if (i == 0) {
					drec = (WedgeDataRecord) wi.firstObject();
					String fstr = drec.getObject("DATA_D_PNAME").getValue();
					sv.add(fstr);
				} else {
					drec = (WedgeDataRecord) wi.getObject(i);
					String fstr = drec.getObject("DATA_D_PNAME").getValue();
					sv.add(new StringBuffer().append(",").append(fstr)
							.toString());
				}

			}

			// データ部を作る
			sv.add(")");
			sv.add("VALUES (");

			for (int k = 0; k < num; k++) {
				if (k == 0) {
					WedgeDataRecord keyRec = (WedgeDataRecord) wi.firstObject();
					String valueStr = keyRec.getObject("VALUE").getValue();
					sv.add(SqlGenerator.getValue(keyRec, dataRec, valueStr));
				} else {
					WedgeDataRecord keyRec = (WedgeDataRecord) wi.getObject(k);
					String valueStr = keyRec.getObject("VALUE").getValue();
					sv.add(new StringBuffer().append(",").append(
							SqlGenerator.getValue(keyRec, dataRec, valueStr))
							.toString());
				}
			}
			sv.add(")");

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
			result = true;

			return;
		} catch (Exception pExcep) {
			pExcep.printStackTrace();
			// A failure prints its trace and leaves result false, and the free SQL table may
			// already have been cleared.
			result = false;
		}
	}

}
