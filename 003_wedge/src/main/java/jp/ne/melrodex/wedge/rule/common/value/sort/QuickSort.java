/*
 * Sorts the columns given as input records together by their leading key columns and writes each
 * sorted column to the output record with the same index. The rule parameter supplies the key
 * count with -key, per-key types with -type ("n" becomes 1, anything else 2) and per-column orders
 * with -order ("d" becomes 2, anything else 1). For example, "-key 2 -type n,s -order a,d" sorts
 * on a numeric ascending column and then a type-2 descending one.
 */
package jp.ne.melrodex.wedge.rule.common.value.sort;

import jp.ne.melrodex.wedge.common.library.WedgeLibrary;
import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;

/**
 * QuickSortを行う実装です。
 * 
 * RuleParameterは
 * -key 2
 * -type n,n,s,s,s
 * -order a,a,d,a,a
 * てな感じでパラメータを受け取ります。
 * 
 * そのままの意味ですが
 * * KeyになるKeyの個数を設定します。
 * * Key情報は、数字(n)or文字の判定を受け取ります。
 * * オーダは、昇順（a）か降順（d）を設定します
 *
 */ 
public class QuickSort extends AbstractBusinessRule {

	SortValue[] val = null;
	int keyCount = 0;
	int valCount = 0;
	
	public QuickSort() {
	}

	public int getIOParameter() {
		return 1;
	}

	public int execute() throws Exception {
		
		String[] rParams = WedgeLibrary.strToken(getRuleParameter(),
				" ");
		String flag="";
		
		int key=0;
		int[] type = null;
		int[] order = null;
		
		for (int i = 0; i < rParams.length; i++) {
			String target = rParams[i];
			if (target == null || target.length() == 0) {

			} else {
				// An option token is stored as flag, and the plain tokens after it fill that
				// option. An unrecognized option makes the following values ignored.
				if (target.substring(0, 1).equals("-")) {
					flag = target;

				} else if (flag.equalsIgnoreCase("-key")){
					key = Integer.parseInt(target);
				} else if (flag.equalsIgnoreCase("-type")){
					String[] type_tmp = WedgeLibrary.strToken(target,",");
					type = new int[type_tmp.length];
					for (int ii=0;ii< type_tmp.length;ii++) {
						if (type_tmp[ii].equalsIgnoreCase("n")) {
							type[ii] = 1;
						} else {
							type[ii] = 2;
						}
					}
				} else if (flag.equalsIgnoreCase("-order")){
					String[] order_tmp = WedgeLibrary.strToken(target,",");
					order = new int[order_tmp.length];
					for (int ii=0;ii< order_tmp.length;ii++) {
						if (order_tmp[ii].equalsIgnoreCase("d")) {
							order[ii] = 2;
						} else {
							order[ii] = 1;
						}
					}
				}
			}
		}
		
		SortValue[] value = new SortValue[this.getInRecord().size()];

		for (int i=0;i<value.length;i++) {
			// Key columns without a listed type use the single-argument constructor, and every
			// non-key column is created with type 2.
			if (i<key) {
				//KEY列の初期化を行います。
				//この時点でTypeの初期化をしてしまいます。これを逃すと変更するのは大事なのです！
				if (type != null && i < type.length) {
					value[i] = new SortValue(getInRecord(i),type[i]);
				} else {
					value[i] = new SortValue(getInRecord(i));
				}
			} else {
				value[i] = new SortValue(getInRecord(i),2);
			}
		}
		
		SortValueAggregate agg = new SortValueAggregate(value,key,key);
		if (order != null) {
			// Without -order, the aggregate keeps whatever order it defaults to.
			agg.setOrder(order);
		}
		
		agg.executeQuickSort();
		for (int i=0;i<value.length;i++) {
			// exportItem writes input column i to output record i, so the outputs need at least as
			// many records as the inputs.
			value[i].exportItem(getOutRecord(i));
		}
		
		return 1;
	}

	public void exit() {
	}
}
