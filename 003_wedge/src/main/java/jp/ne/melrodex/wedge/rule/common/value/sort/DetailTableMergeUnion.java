/*
 * Merges two key-sorted column tables into one output table, in the style of a full outer join.
 * The input records are split into a first source of -data1 columns and a second source of the
 * remaining (or -data2) columns. Both sources share the leading -key key columns, and both are
 * sorted by SortValueAggregate before the merge. Rows whose keys compare equal become one combined
 * row. Unmatched rows are written alone, with blanks in the other source's non-key columns, so
 * every output column gains exactly one value per row.
 */
package jp.ne.melrodex.wedge.rule.common.value.sort;

import java.util.Vector;

import jp.ne.melrodex.wedge.common.library.WedgeLibrary;
import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

/**
 * マージソートをつかって、同じソートキーを持つ明細表をマージします。
 * データソースは２つ必要です。
 * キーは全て上流で設定するようにします。
 * 
 * -data1 2
 * -data2 2
 * -key1 1
 * -key2 1
 * -key 1
 * -desc 0 
 * -desc 1 
 * -debug
 * 
 * -data1 ２つ使用のデータソースの１つ目の列数(必須)
 * -data2 ２つ使用のデータソースの２つ目の列数(無い時は残りの列数)
 * -key1  １つ目のデータソースの結合キー数(無い時は-keyを適用)
 * -key2  ２つ目のデータソースの結合キー数(無い時は-keyを適用)
 * -key   結合キーの数
 * -desc 降順に並びなおしたいときは0から数えた項目番号を指定してください。
 *   
 */
public class DetailTableMergeUnion extends AbstractBusinessRule {

	private static final int FLAG_DATA1 = 1;
	private static final int FLAG_DATA2 = 2;
	private static final int FLAG_KEY1 = 3;
	private static final int FLAG_KEY2 = 4;
	private static final int FLAG_MERGEKEY = 5;
	private static final int FLAG_DESC = 6;

	private static final String PARAM_DATA1 = "-data1";
	private static final String PARAM_DATA2 = "-data2";
	private static final String PARAM_KEY1 = "-key1";
	private static final String PARAM_KEY2 = "-key2";
	private static final String PARAM_MERGEKEY = "-key";
	private static final String PARAM_DESC = "-desc";
	private static final String PARAM_DEBUG = "-debug";
	
	SortValue[] val;
	//各データソースの列を出力レコードのどの位置に出力するかをあらわす配列です。
	int[] targetOutItem1;
	/**
	 * Holds the same mapping for the second source. Its key entries point at the same output
	 * columns as the first source's keys, and its other columns follow after all of the first
	 * source's columns.
	 */
	int[] targetOutItem2;
	
	
	SortValue[] sortValues1;
	SortValue[] sortValues2;

	/**
	 * Holds the number of leading key columns shared by both sources. The output methods read it
	 * to skip the second source's key columns.
	 */
	int mergeKeyAmount = 0;
	
	public int getIOParameter() {
		return 1;
	}
	int inCount = 0;
	int half = 0;
	/* (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.rule.BusinessRuleInterface#execute()
	 */
	public int execute() {
		DataInterface out = null;
		// A token starting with '-' selects which setting the following plain tokens fill.
		// "-debug" only sets a flag. Numbers seen before any option are ignored, and an
		// unrecognized option leaves the previous setting active. Repeated numbers overwrite the
		// earlier value, except after -desc, where they are collected.
		String[] p = WedgeLibrary.strToken(getRuleParameter(), " ");
		int flag = 0;
		int rL1 = 0;
		int rL2 = 0;
		int key1Len = 0;
		int key2Len = 0;
		boolean debugFlag = false;
		

		Vector descFlags = new Vector();

		for (int i = 0; i < p.length; i++) {
			if (p[i] != null && ! p[i].equals("")) {
				if (p[i].charAt(0) == '-') {
					if (p[i].equals(PARAM_DATA1)) {
						//項目数の設定です。
						flag = FLAG_DATA1;
					} else if (p[i].equals(PARAM_DATA2)){
						//項目数の設定です。
						flag = FLAG_DATA2;
					}  else if (p[i].equals(PARAM_DESC)) {
						//降順指定のパラメータ設定
						flag = FLAG_DESC;
					} else if (p[i].equals(PARAM_MERGEKEY)) {
						//マージキーのパラメータ設定
						flag = FLAG_MERGEKEY;
					} else if (p[i].equals(PARAM_KEY1)) {
						//マージキーのパラメータ設定
						flag = FLAG_KEY1;
					} else if (p[i].equals(PARAM_KEY2)) {
						//マージキーのパラメータ設定
						flag = FLAG_KEY2;
					}else if (p[i].equals(PARAM_DEBUG)) {
						//デバッグ指定
						debugFlag= true;
					}
				} else {
					//数字の場合はそのパラメータの内容をセット
					switch (flag) {
						case FLAG_DATA1 :
							rL1 = Integer.parseInt(p[i]);
							break;
						case FLAG_DATA2 :
							rL2 = Integer.parseInt(p[i]);
							break;
						case FLAG_KEY1 :
							key1Len = Integer.parseInt(p[i]);
							break;
						case FLAG_KEY2 :
							key2Len = Integer.parseInt(p[i]);
							break;
						case FLAG_MERGEKEY :
							mergeKeyAmount = Integer.parseInt(p[i]);
							break;
						case FLAG_DESC :
							descFlags.add(p[i]);
							break;

					}
				}
			}

		}
		out = null;
		//項目数の設定です。
		if (rL2 == 0) {
			// Without -data2, the second source takes the rest: 5 input records with -data1 2 give
			// rL2 = 3.
			rL2 = this.getInRecord().size() - rL1;
		}
		if (key1Len == 0) {
			key1Len = mergeKeyAmount;
		}
		if (key2Len == 0) {
			key2Len = mergeKeyAmount;
		}
		
		//ソートバリューの配列の初期化
		sortValues1 = new SortValue[rL1];
		sortValues2 = new SortValue[rL2];
		
		//ソートバリューの作成
		for (int r = 0; r < key1Len; r++) {
			// The first key1Len columns use the single-argument constructor. The rest get type 2,
			// the code QuickSort assigns to any column type other than "n".
			sortValues1[r] = new SortValue(getInRecord(r));
		}
		for (int r = key1Len; r < rL1; r++) {
			sortValues1[r] = new SortValue(getInRecord(r),2);
		}
		for (int r = 0; r < key2Len; r++) {
			sortValues2[r] = new SortValue(getInRecord(rL1+r));
		}
		for (int r = key2Len; r < rL2; r++) {
			sortValues2[r] = new SortValue(getInRecord(rL1+r),2);
		}
		
		//ソートバリュー集約クラス
		SortValueAggregate aggregate = new SortValueAggregate(
				sortValues1, sortValues2, key1Len, key2Len, mergeKeyAmount);
		int[] desc = new int[descFlags.size()];
		for (int i=0;i<desc.length;i++) {
			desc[i]=Integer.parseInt((String)descFlags.get(i));
		}
		// The descending column indices are set before executeQuickSort, so they affect the sort
		// order used by the merge.
		aggregate.setOrderDesc(desc);
		aggregate.executeQuickSort();

		//各列をどの出力項目に持っていけばいいのか決める
		targetOutItem1 = new int[sortValues1.length];
		targetOutItem2 = new int[sortValues2.length];
		
		// Key column i of both sources maps to output column i, so a key column receives a value
		// from whichever source supplies the row.
		for (int i=0;i<mergeKeyAmount;i++) {
			targetOutItem1[i] = i;
			targetOutItem2[i] = i;
		}
		for (int i=mergeKeyAmount;i<targetOutItem1.length;i++) {
			targetOutItem1[i] = i;
		}
		for (int i=mergeKeyAmount;i<targetOutItem2.length;i++) {
			// For example, with rL1 = 3, rL2 = 3 and key 1, the first source maps to columns 0, 1,
			// 2 and the second source maps to 0, 3, 4, giving five output columns.
			targetOutItem2[i] = i+targetOutItem1.length - mergeKeyAmount;
		}
		//初期値を全て削除する
		for (int i=0;i<getOutRecord().size();i++) {
			DataInterface d = getOutRecord(i);
			d.clear();
		}
		
		int l=0;
		int r=0;
		// The row counts come from each source's first column. This needs at least one column per
		// source, and all columns of a source must have the same size.
		int lastL = sortValues1[0].getSize();
		int lastR = sortValues2[0].getSize();

		while (l<lastL && r<lastR) {
			//比較します。
			int rslt = aggregate.compareValue(l,r);
			// On equal keys, one combined row is written and both sides advance. With duplicate
			// keys, A,A in the first source against a single A in the second, the first A pairs
			// and the second A is written alone.
			if (rslt == 0) {
				//これはマージキーが同値です。両方からそれぞれの要素を出力します。
				output(l,r);
				l++;
				r++;
			} else if (rslt == -1 ) {
				//同値の判定と欠損値の補填のため、各々で出力します。
				output1(l);
				l++;
			} else {
				//同値の判定と欠損値の補填のため、各々で出力します。
				output2(r);
				r++;
			}
		}
		//残った要素は行末あるいは行頭だけとなりますが、そのまま片方だけ出力します。
		while (l<lastL) {
			output1(l);
			l++;
		}
		//残った要素は行末あるいは行頭だけとなりますが、そのまま片方だけ出力します。
		while (r<lastR) {
			output2(r);
			r++;
		}
		
		return 1;
	}

	/**
	 * The key columns come from the first source only; the second source's loop starts after its
	 * keys.
	 */
	private void output(int l,int r) {
		for (int i=0;i<sortValues1.length;i++) {
			getOutRecord(targetOutItem1[i]).addValue(sortValues1[i].getVal(l));
		}
		for (int i=mergeKeyAmount;i<sortValues2.length;i++) {
			getOutRecord(targetOutItem2[i]).addValue(sortValues2[i].getVal(r));
		}

	}
	/**
	 * The blanks keep the second source's non-key columns the same length as the rest.
	 */
	private void output1(int l) {
		for (int i=0;i<sortValues1.length;i++) {
			getOutRecord(targetOutItem1[i]).addValue(sortValues1[i].getVal(l));
		}
		//欠損箇所は補填します。（出力項目の調整です)
		for (int i= mergeKeyAmount;i<sortValues2.length;i++) {
			getOutRecord(targetOutItem2[i]).addValue("");
		}
		
	}
	/**
	 * The second source's key columns fill the shared key outputs, and the first source's non-key
	 * columns get blanks.
	 */
	private void output2(int r) {
		for (int i=0;i<sortValues2.length;i++) {
			getOutRecord(targetOutItem2[i]).addValue(sortValues2[i].getVal(r));
		}
		//欠損箇所は補填します。（出力項目の調整です)
		for (int i= mergeKeyAmount;i<sortValues1.length;i++) {
			getOutRecord(targetOutItem1[i]).addValue("");
		}
	}

	/* (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.rule.BusinessRuleInterface#exit()
	 */
	public void exit() {
	}
}
