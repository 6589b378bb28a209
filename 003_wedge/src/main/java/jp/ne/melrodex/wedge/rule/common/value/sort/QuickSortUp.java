/*
 * Sorts the rows held across the input data buses into ascending order, keyed on the first buses,
 * whose count is the rule parameter or, if it is empty, all of them; results go to the matching
 * output buses.
 */
package jp.ne.melrodex.wedge.rule.common.value.sort;

import java.util.Vector;

import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;

/**
 * クイックソートを実装しています。
 */
public class QuickSortUp extends AbstractBusinessRule {
	SortValue[] val = null;
	int keyCount = 0;
	int valCount = 0;
	
	public int getIOParameter(){
		return 1;
	}
	
	public void exit(){
	}
	
	public int execute() throws Exception {
		SortValue[] srcs = new SortValue[this.getInRecord().size()];
		int keyCount = 0;
		if(this.getRuleParameter().length() == 0)
			keyCount = this.getInRecord().size();
		else 
			keyCount = Integer.parseInt(this.getRuleParameter());
			
		for(int i = 0 ; i < srcs.length ; i++){
			// キーカウント項目以外を文字列型に
			if(i > keyCount)
				srcs[i] = new SortValue(this.getInRecord(i),SortValue.DATATYPE_STRING);
			else
				srcs[i] = new SortValue(this.getInRecord(i));
		}
		// Every swap moves a whole row, so non-key buses stay aligned with their keys.
		SortValueAggregate svi = new SortValueAggregate(srcs,keyCount,keyCount);
		svi.executeQuickSort();
		for(int i = 0 ; i < srcs.length ; i++)
			srcs[i].exportItem(this.getOutRecord(i));
		return 1;
	}
	
}
