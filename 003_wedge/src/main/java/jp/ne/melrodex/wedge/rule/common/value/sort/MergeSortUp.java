/*
 * Merges two input runs into one in ascending order, column by column. The first half of the input
 * records holds one run's columns and the second half the other run's, and output record i
 * receives column i. At each step the first of the keyLen leading columns whose values differ
 * decides which run's row is written next. getIOParameter returns 2 unless the input count is
 * twice the output count.
 */
package jp.ne.melrodex.wedge.rule.common.value.sort;

import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

/**
 * マージソートを行います。メモリは入力データの分が必要です。
 * 昇順に並び替えます。
 */
public class MergeSortUp extends AbstractBusinessRule {

	public int getIOParameter() {
		//入力レコードの総数は出力レコードの総数の２倍でないといけません。
		if (this.getInRecord().size() == this.getOutRecord().size()*2) {
			return 1;
		} else {
			return 2;
		}
	}
	SortValue[] val;

	int inCount = 0;
	int half = 0;
	/* (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.rule.BusinessRuleInterface#execute()
	 */
	public int execute() {
		inCount = this.getInRecord().size();
		int sift = 1;
		half = inCount/2;
		int keyLen;
		if (this.getRuleParameter().length() == 0) {
			keyLen = half;
		} else {
			keyLen = Integer.parseInt(this.getRuleParameter());
		}

		//これ以後、DataInterfaceはこの２つで分けます。
		int upperStartNo = 0;
		int upperEndNo = this.getInRecord(0).getSize();
		int underStartNo = upperEndNo ;
		// The second run's indices start right after the first run's: runs of 3 and 2 rows give
		// ranges 0 to 3 and 3 to 5.
		int underEndNo =  this.getInRecord(half).getSize() + underStartNo;

		val = new SortValue[half];
		for (int i=0;i<half;i++) {
			val[i] = new SortValue(this.getInRecord(i),this.getInRecord(i+half));
		}
		for (int i=0;i<this.getOutRecord().size();i++) {
			this.getOutRecord(i).clear();
		}
		//大小比較をする要素を与えます。
		while (upperStartNo<upperEndNo && underStartNo<underEndNo) {
			//比較します。
			boolean flag = false ;

			for (int keyNo=0;keyNo<keyLen;keyNo++) {
				int rslt = val[keyNo].compareValue(upperStartNo,underStartNo);
				// A result of 1 means the first run's value is larger, so the second run's row is
				// written.
				if (rslt == sift ) {
					//ポジティブがでたので、正の値だと判断します。そのままループ処理を抜けます。
					flag = false;
					break;
				} else if (rslt == -1 * sift){
					//ネガティブがでたので、負の値だと判断します。そのままループ処理を抜けます。
					flag = true;
					break;
				}
			}
			if (flag) {
				//前半の値が小さいので、前半分の要素を出力します。
				//その後カウンタを加算します。
				output(upperStartNo);
				upperStartNo++;
			} else {
				//それ以外の場合は、後半の値を出力します。
				output(underStartNo);
				underStartNo++;
			}
		}
		//残った要素は行末あるいは行頭だけとなりますが、そのまま出力します。
		while (upperStartNo<upperEndNo) {
			output(upperStartNo);
			upperStartNo++;
		}
		while (underStartNo<underEndNo) {
			output(underStartNo);
			underStartNo++;
		}

		return 1;
	}

	private void output(int targetNo) {
		for (int i=0;i<half;i++) {
			DataInterface out = this.getOutRecord(i);
			String ret = val[i].getVal(targetNo);
			// With data type 3 and scale 0, the value is truncated through a double, so "7.8"
			// becomes "7".
			if (out.getDataType() == 3 && out.getScale() == 0){
				ret = String.valueOf((int)Double.parseDouble(ret));
			}
			out.addValue(ret);
		}
	}

	/* (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.rule.BusinessRuleInterface#exit()
	 */
	public void exit() {
	}

}
