/*
 * Base rule that writes generated SQL text into the first record of the table panel's data.
 * execute takes record 0, reads its TYPE through getSqlType and asks getSqlString for the text.
 * For each of the SQL, FREE_SQL and RUNTIME_SQL fields, it writes the text when the matching
 * isXxxUpdate hook returns true and clears the field otherwise. Subclasses override these hooks;
 * with the defaults, every one of the three fields that exists is set to "".
 */
package jp.ne.melrodex.wedge.tool.client.rule.dat;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeData;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.tool.client.base.BaseCard;
import jp.ne.melrodex.wedge.tool.client.rule.AbstractTablePanelBeforeRule;
import jp.ne.melrodex.wedge.tool.common.library.DatRuleConstant;

/**
 * データロード定義情報 (SQL文の生成)
 *
 */
public abstract class AbstractSqlGenerate extends AbstractTablePanelBeforeRule implements DatRuleConstant {
	
	protected BaseCard sqlCard;

	protected String sqlType;
	
	/**
	 * Record 0 of the table panel data. execute assigns it before getSqlType and getSqlString run,
	 * so overrides of those methods can read it.
	 */
	protected WedgeDataRecord myDataRecord;
	

	
    /**
     * コンストラクタ
     */
    public AbstractSqlGenerate() {
        super();
    }
	

	/**
	 * 実行メソッド
	 */
	public void execute() throws Exception {
		try {
			super.execute();

			this.myDataRecord = (WedgeDataRecord) tablePanel.getData()
					.getObject(0);

			this.sqlType = getSqlType();
			
			// SQL文の生成
			String sqlString = getSqlString();

			// CARD「SQL設定」のテーブル「SQL」
			WedgeData wd = null;
			wd = ((WedgeDataRecord) tablePanel.getData().getObject(0))
					.getObject("SQL");
			// Example: for the text SELECT `A` FROM T, the SQL field gets SELECT  A  FROM T, with
			// each backquote turned into a space. FREE_SQL and RUNTIME_SQL keep the backquotes.
			if (isSqlUpdate()) {
				if (wd != null) {
					wd.setValue(sqlString.replace('`', ' '));
				}
			} else if (wd != null) {
				wd.setValue("");
			}

			// CARD「自由SQL」のテーブル「SQL」
			wd = ((WedgeDataRecord) tablePanel.getData().getObject(0))
					.getObject("FREE_SQL");
			if (isFreeSqlUpdate()) {
				if (wd != null) {
					wd.setValue(sqlString);
				}
			} else if (wd != null) {
				wd.setValue("");
			}
			
			// CARD「実行時制御」のテーブル「SQL」
			wd = ((WedgeDataRecord) tablePanel.getData().getObject(0))
					.getObject("RUNTIME_SQL");
			if (isRuntimeSqlUpdate()) {
				if (wd != null) {
					wd.setValue(sqlString);
				}
			} else if (wd != null) {
				wd.setValue("");
			}
		} catch (Exception pExcep) {
			pExcep.printStackTrace();
		} finally {
			// result becomes true in every case, including after an exception has been caught and
			// printed.
			result = true;
		}
	}

	
	/**
	 * Sql文の取り出し
	 * 
	 * @return Sql文の文字列
	 */
	public String getSqlString() {
		return "";
	}
	
	/**
	 * CARD「SQL設定」のテーブル「SQL」の更新をするか否かを返す。
	 * 
	 * @return true - 更新をする ／ false - 更新をしない
	 */
	public boolean isSqlUpdate() {
		return false;
	}


	/**
	 * CARD「自由SQL」のテーブル「SQL」の更新をするか否かを返す。
	 * 
	 * @return true - 更新をする ／ false - 更新をしない
	 */
	public boolean isFreeSqlUpdate() {
		return false;
	}


	/**
	 * CARD「実行時制御」のテーブル「RUNTIME_SQL」の更新をするか否かを返す。
	 * 
	 * @return true - 更新をする ／ false - 更新をしない
	 */
	public boolean isRuntimeSqlUpdate() {
		return false;
	}
	

	// SQLタイプの取得
	public String getSqlType() {
		// Reads myDataRecord, so it only works after execute has assigned that field.
		return this.myDataRecord.getObject("TYPE").getValue();
	}
	
	
}
