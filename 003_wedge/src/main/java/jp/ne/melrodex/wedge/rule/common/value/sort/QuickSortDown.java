/*
 * Sorts the input columns in descending order by their leading keys and writes each column to the
 * output record with the same index. The key count is the rule parameter, or the full input record
 * count when the parameter is empty. Every column gets order code 2, which is what QuickSort
 * assigns for "d".
 */
package jp.ne.melrodex.wedge.rule.common.value.sort;

import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;

/**
 * QuickSortを行う実装です。降順で並び替えます。
 * ソートするキーの数を指定します。そのキーのソートの優先順番は前から順となります。
 *
 */ 
public class QuickSortDown extends AbstractBusinessRule {

	SortValue[] val = null;
	int keyCount = 0;
	int valCount = 0;
	
	public QuickSortDown() {
	}

	public int getIOParameter() {
		return 1;
	}

	public int execute() throws Exception {
		SortValue[] value = new SortValue[this.getInRecord().size()];

		int keySize = 0;
		if (this.getRuleParameter().length() == 0) {
			keySize = this.getInRecord().size();
		} else {
			keySize = Integer.parseInt(this.getRuleParameter());
		}
		for (int i=0;i<value.length;i++) {
			// Only columns with an index greater than keySize get type 2: with keySize 2, columns
			// 0 to 2 use the single-argument constructor.
			if (i>keySize) {
				value[i] = new SortValue(getInRecord(i),2);
			} else {
				value[i] = new SortValue(getInRecord(i));
			}
		}
		SortValueAggregate agg = new SortValueAggregate(value,keySize,keySize);
		int[] o = new int[value.length];
		for (int i=0;i<o.length;i++) {
			o[i] = 2;
		}
		agg.setOrder(o);
		agg.executeQuickSort();
		for (int i=0;i<value.length;i++) {
			value[i].exportItem(getOutRecord(i));
		}
		return 1;
	}

	public void exit() {
	}
}
