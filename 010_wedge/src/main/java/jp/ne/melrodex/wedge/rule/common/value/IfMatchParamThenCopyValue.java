/*
 * Filters rows. When the first input's value at a row passes ifCondition, that row is copied from
 * every input record to the output record with the same index. Here the test is equality with the
 * rule parameter, and a subclass changes only ifCondition to change which rows pass. execute
 * returns 1 when at least one row was copied, 6 when none was, and 2 when an exception is caught.
 */
package jp.ne.melrodex.wedge.rule.common.value;

import jp.ne.melrodex.wedge.rule.RuleLibrary;
import jp.ne.melrodex.wedge.rule.base.AbstractCommon;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

/**
 * 指定文字列が存在したのときに次に指定したカラム分をコピーする機能
 *
 */

public class IfMatchParamThenCopyValue extends AbstractCommon {

	public void exit() {

	}

	public int getIOParameter() {
		return 1;
	}

	/**
	 * チェック
	 * @param param
	 * @return true:コピーを行う　false:コピーを行わない
	 */
	public boolean ifCondition(String param) {
		// param comes from the first input column, and a null value there throws
		// NullPointerException, which execute turns into status 2.
		if (param.equals(getRuleParameter())) {
			return true;
		}
		return false;
	}

	public int execute() {
		int returnStatus = 1;
		String[][] data = null;
		DataInterface item = null;
		DataInterface kitem = null;
		try {
			// 入力ファイル
			int inRecordSize = 0;
			// 出力ファイル数
			int outRecordSize = 0;
			// ループ回数
			int loopSize = 0;

			// The row count is taken from the first input only, and each input is read into a
			// string array indexed by row.
			inRecordSize = this.getInRecord().size();
			outRecordSize = this.getOutRecord().size();

			item = this.getInRecord(0);
			loopSize = item.getSize();

			if (item == null) {
				return 2;
			}

			// 入力ファイルの中身を取り出します
			data = new String[inRecordSize][];
			// data is indexed as data[input][row].
			for (int i =0; i<inRecordSize; i++) {
				data[i] = RuleLibrary.getItemToStringArray(getInRecord(i));
			}

			// 出力ファイルをクリアします。
			for (int i=0; i<outRecordSize; i++) {
				item = this.getOutRecord(i);
				item.dataClear();
			}

			// 出力ファイルの作成
			for (int i=0; i < loopSize; i++) {
				// データの比較を行います
				if (ifCondition(data[0][i])) {
					// Input j is appended to output j, so the outputs pair with the inputs by
					// index.
					for (int j=0; j < inRecordSize; j++) {
						item = this.getOutRecord(j);
						item.addString(data[j][i]);
					}
				}
			}
			item = this.getOutRecord(0);
			// An empty first output means no row matched, or there were no rows at all, and gives
			// status 6.
			if (item.getSize() == 0) {
				returnStatus = 6;
			}
		} catch (Exception exception) {
			writeLog("Excption End", exception);
			returnStatus = 2;
		} finally {
			if (data != null) {
				data = null;
			}
			if (kitem != null) {
				kitem = null;
			}
		}
		return returnStatus;
	}

}
