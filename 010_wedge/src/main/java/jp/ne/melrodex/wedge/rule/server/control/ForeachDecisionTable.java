/*
 * Runs a named decision table once per input row. Each pass copies that row of every input record
 * into the output record at the same index, then runs the table named by the rule condition,
 * stopping at the first result other than 1.
 */
package jp.ne.melrodex.wedge.rule.server.control;

import jp.ne.melrodex.wedge.common.library.WedgeLibrary;
import jp.ne.melrodex.wedge.rule.base.AbstractServer;

/**
 *【フロー制御】現在、ＤＴ処理中の全パラメータに対して繰り返し、指定したＤＴを実行する。
 */
public class ForeachDecisionTable extends AbstractServer {

	public int getIOParameter() {
		// setData pairs inputs and outputs by index, so the two counts must match.
		if (getInRecordCount() != getOutRecordCount()) {
			// 入力数と、出力数が一致しない。
			return -4;
		}

		if (getRuleParameter().length() == 0) {
			// 実行対象のＤＴ（ルール条件）が指定されていない。
			return -6;
		}
		return 1;
	}

	/**
	 * 入力データの行ごとに、指定したＤＴを実行する
	 */
	public int execute() throws Throwable {

		// With zero rows the loop is skipped and 1 is returned without running the table.
		int len = WedgeLibrary.getIdatasRows(getInRecord());

		// 当データの件数分処理する。
		for (int i = 0; i < len; i++) {
		
			// 当該行の入力値を出力にセットする。
			this.setData(i);

			// executeDecisionTable
			int ret = executeDecisionTable(getRuleParameter());
			
			if (ret != 1) {
				// 非正常が帰ってきた場合は終了
				return ret;
			}
		}
		return 1;
	}

	/**
	 * 指定行のデータを出力にセットする（このルールに特化したメソッド）
	 * @param row
	 */
	private void setData(int row) {
		for( int idx =0; idx < this.getOutRecordCount(); idx ++){
			getOutRecord(idx).setString(getInRecord(idx).getStringNN(row));
		}
	}

	public void exit() {
	}
}
