/*
 * Fails when two key columns hold equal values in every input record. execute shows the rule
 * parameter as a message on any result other than 1, whatever the execute type, and hands the
 * result to SkipRule's SKIP handling.
 */
package jp.ne.melrodex.wedge.rule.common.check;

import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

public class CheckRepetition extends SkipRule {
	public int getIOParameter() {
		return 1;
	}

	public int execute() {
		int ret = _execute();

		if (ret != 1) {
			if (super.getRuleParameter().length() != 0) {
				super.showErrorDialog(super.getRuleParameter());
			}
		}

		super.executeParameterSkip(ret);
		return ret;
	} // execute

	private int _execute() {

		//	入力項目は、inRecordの数
		//	各入力レコードのキーの数は同じ
		//	inRecordが１レコードの場合も含む。

		int inRecordSize = super.getInRecord().size();
		// Every record is taken to have as many keys as record 0, and at least one input record
		// must exist. For example, records [A,B,A] and [X,Y,X] match on columns 0 and 2, so the
		// result is 6; with fewer than two keys no pair exists and the result is 1.
		int keysSize = super.getInRecord(0).getSize();

		for (int i = 0; i < keysSize; i++) {
			for (int j = i + 1; j < keysSize; j++) {
				boolean ret = true;
				//	各列の同一列のキーのレコード間での同一のもの

				for (int k = 0; k < inRecordSize; k++) {
					DataInterface indata = super.getInRecord(k);
					// A null value in key i matches only a null value in key j.
					if (!java.util.Objects.equals(indata.getValue(i), indata.getValue(j))) {
						ret = false;
						break;
					}
				}
				//	すべて同一だリターンNG
				if (ret) {
					return 6;
				}
			}
		}

		return 1;
	}

	public void exit() {
	}
}
