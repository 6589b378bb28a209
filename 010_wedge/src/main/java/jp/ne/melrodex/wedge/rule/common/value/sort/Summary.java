/*
 * Summarizes consecutive rows by control break. Each row is optionally copied to the outputs, and
 * when the small, middle or large key columns change from the previous row, one line per break
 * template is appended for that level, carrying sums, averages, counts, and first or last values.
 * A -total template writes a grand total after the last row. execute parses the parameter,
 * prepares a saved-key row and a totals array per level, then walks the rows using checkKey,
 * readKey, addTotal and writeBreakLine. Those helpers share the inRecords row cache, which exit
 * releases.
 */
package jp.ne.melrodex.wedge.rule.common.value.sort;

import java.math.BigDecimal;
import java.util.Vector;

import jp.ne.melrodex.wedge.rule.RuleLibrary;
import jp.ne.melrodex.wedge.rule.base.AbstractCommon;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

/**
 * 同一キー項目をまとめるとともに指定された数値項目に対して集計を計算します。
 * 入力、出力カラムの設定ですが、このプログラムはプログラムの仕様上入力と出力の
 * カラムを一致させる必要があります。
 * （例）品番に対して合計を求めようとしたときは 品目 合計 という出力カラム設定となるが
 * この場合では出力カラムの「数量」には意味はなく合計値が出力されます。end時に
 * 終端レコードが出力されるなどの特徴をもっています。
 * <p>
 * 使用可能なタグ<br>
 * [共通] key (s)集計値 (f)最初の値 (e)最後の値<br>
 * (a)平均値(小数点1位まで) (v)平均値（出力の結果の桁数にそろえる）(n)空値<br>
 * (c)件数<br>
 * [集計値用] (number)明示的な値の指示
 * </p>
 * <p>
 * 利用可能な項目(複数指定可能)<br>
 * -lkey 大項目(上のキー以降)のキーとなる項目<br>
 * -mkey 中項目(大の次の大きさ)のキーとなる項目<br>
 * -skey 小項目(同じ値の入った行をまとめる)のキーとなる項目<br>
 * -lbreak 大項目の値のブレイク時に出力させる値の指示<br>
 * -mbreak 中項目の値のブレイク時に出力させる値の指示<br>
 * -sbreak 小項目の値のブレイク時に出力させる値の指示<br>
 * </p>
 *
 */

public class Summary extends AbstractCommon {

	/**
	 * A break template token is classified by its first character against these tags. Anything
	 * unmatched is treated as a literal.
	 */
	private final String ADD_KEY = "k";			// キーのまま足しこみ
	private final String ADD_SUM = "s";			// 単純足しこみ
	private final String ADD_AVG = "a";			// 平均(小数点1位)
	private final String ADD_AVG2 = "v";		// 平均(出力のフィールドサイズにそろえる)
	private final String ADD_NULL = "n";		// 未入力
	private final String ADD_FIRST = "f";		// 最初の値
	private final String ADD_END = "e";			// 最後の値
	private final String ADD_COUNT = "c";
	
	/**
	 * Holds the column-major cache inRecords[input][row], filled in execute before any helper
	 * reads it.
	 */
	String[][] inRecords = null;

	private static final BigDecimal DECIMAL_ZERO = new BigDecimal("0");
	
	public int getIOParameter() {
		return 1;
	}

	public int execute() {
		// Tokens starting with '-' set the current option, and later tokens are read under it. For
		// example, "-skey 1,2 -sbreak k,'計',s(3)" gives skey {0,1} and one small template
		// {"k","'計'","s(3)"}.
		String[] param2 = RuleLibrary.split(getRuleParameter(), " ");
		
		// キーとなる項目のカラム番号
		int[] skey = null;
		int[] mkey = null;
		int[] lkey = null;
		Vector sbreak = new  Vector();
		Vector mbreak = new  Vector();
		Vector lbreak = new  Vector();
		Vector total = new Vector();
		
		int remove = 0;
		
		String hasDataProcess = null;
		
		String opt = "";
		String tmp = null;
		String[] tmpa = null;
		for (int i = 0; i < param2.length; i++) {
			tmp = param2[i];
			if (tmp == null || tmp.length() == 0) {
				continue;
			}
			// '-'スタートならばオプション指定
			if (tmp.substring(0, 1).equals("-")) {
				opt = tmp;
				// -remove takes no value and stops detail rows from being copied, so only break
				// lines are output.
				if (opt.equals("-remove")) {
					remove = 1;
				}
				continue;
			}
			if (opt.equalsIgnoreCase("-lkey")) {
				tmpa = RuleLibrary.split(tmp, ",");
				lkey = new int[tmpa.length];
				for (int j = 0; j < tmpa.length; j++) {
					// Key columns are written 1-based and stored 0-based, so "-lkey 2" gives {1}.
					// A repeated -lkey replaces the earlier list.
					lkey[j] = Integer.parseInt(tmpa[j]) - 1;
				}
			} else if (opt.equalsIgnoreCase("-mkey")) {
				tmpa = RuleLibrary.split(tmp, ",");
				mkey = new int[tmpa.length];
				for (int j = 0; j < tmpa.length; j++) {
					mkey[j] = Integer.parseInt(tmpa[j]) - 1;
				}
			} else if (opt.equalsIgnoreCase("-skey")) {
				tmpa = RuleLibrary.split(tmp, ",");
				skey = new int[tmpa.length];
				for (int j = 0; j < tmpa.length; j++) {
					skey[j] = Integer.parseInt(tmpa[j]) - 1;
				}
			} else if (opt.equalsIgnoreCase("-lbreak")) {
				// Each break token adds another template, and each template writes one output row
				// per break.
				lbreak.add(RuleLibrary.split(tmp, ","));
			} else if (opt.equalsIgnoreCase("-mbreak")) {
				mbreak.add(RuleLibrary.split(tmp, ","));
			} else if (opt.equalsIgnoreCase("-sbreak")) {
				sbreak.add(RuleLibrary.split(tmp, ","));
			} else if (opt.equalsIgnoreCase("-total")) {
				total.add(RuleLibrary.split(tmp, ","));
			} else if (opt.equalsIgnoreCase("-nodata")) {
				hasDataProcess = tmp;
			}
		}
		
		boolean isSmall = false;
		boolean isMiddle = false;
		boolean isLarge = false;
		boolean isTotal = false;
		// A level is active only when it has both key columns and at least one template, while the
		// total needs only a template.
		if (skey == null || sbreak.size() == 0) {
			isSmall = false;
		}else{
			isSmall = true;
		}
		if (mkey == null || mbreak.size() == 0) {
			isMiddle = false;
		}else{
			isMiddle = true;
		}
		if (lkey == null || lbreak.size() == 0) {
			isLarge = false;
		}else{
			isLarge = true;
		}
		if (total.size() == 0) {
			isTotal = false;
		}else{
			isTotal = true;
		}
		
		// 比較のためキーに当たるキーデータを保存
		String[] small_key = null;
		String[] middle_key = null;
		String[] large_key = null;
		String[] total_key = null;
		// Key buffers hold a whole row, but checkKey compares only the level's key columns.
		if (isSmall) {
			small_key = new String[getInRecord().size()];
		}
		if (isMiddle) {
			middle_key = new String[getInRecord().size()];
		}
		if (isLarge) {
			large_key = new String[getInRecord().size()];
		}
		if (isTotal) {
			total_key = new String[getInRecord().size()];
		}
		
		// 件数カウント用
		int small_count = 0;
		// 合計を行う数値項目用
		BigDecimal[] small_total = null;
		
		String tmp2 = null;
		// 件数カウント用
		int middle_count = 0;
		// 合計を行う数値項目用
		BigDecimal[] middle_total = null;
		// 件数カウント用
		int large_count = 0;
		// 合計を行う数値項目用
		BigDecimal[] large_total = null;
		// 件数カウント用
		int total_count = 0;
		// 合計を行う数値項目用
		BigDecimal[] total_total = null;

		// Totals start at zero for every input column, including key columns, where addTotal
		// simply skips text that is not numeric.
		if (isSmall) {
			small_total = new BigDecimal[getInRecord().size()];
			for (int i = 0;i < small_total.length; i++) {
				small_total[i] = DECIMAL_ZERO;
			}
		}
		if (isMiddle) {
			middle_total = new BigDecimal[getInRecord().size()];
			for (int i = 0; i < middle_total.length; i++) {
				middle_total[i] = DECIMAL_ZERO;
			}
		}
		if (isLarge) {
			large_total = new BigDecimal[getInRecord().size()];
			for (int i = 0; i < large_total.length; i++) {
				large_total[i] = DECIMAL_ZERO;
			}
		}
		if (isTotal) {
			total_total = new BigDecimal[getInRecord().size()];
			for (int i = 0; i < total_total.length; i++) {
				total_total[i] = DECIMAL_ZERO;
			}
		}

		// 入力レコードの読み込み。
		int recordSize = getInRecord().size();
		// The row count comes from the first input record.
		int rc = getInRecord(0).getSize();
		// With no rows and a -nodata list, the list's status word and print actions decide the
		// result. With no rows and no -nodata, execute clears the outputs and returns 1 without
		// writing any break line.
		if (rc == 0 && hasDataProcess != null) {
			String[] stop = hasDataProcess.split(",");
			// データなし時の終了ステータス
			int cc = 0;
			boolean uc = false;
			boolean ps = false;
			boolean pm = false;
			boolean pl = false;
			boolean pt = false;
			// Status words map OK 1, USER_ERROR 6, ERROR 2, CANCEL 4, SKIP 3, and the status stays
			// 0 when none is given. "clear" empties the outputs.
			for (int i = 0; i < stop.length; i++) {
				tmp = stop[i];
				if (tmp.equalsIgnoreCase("OK")) {
					cc = 1;
				} else if (tmp.equalsIgnoreCase("USER_ERROR")) {
					cc = 6;
				} else if (tmp.equalsIgnoreCase("ERROR")) {
					cc = 2;
				} else if (tmp.equalsIgnoreCase("CANCEL")) {
					cc = 4;
				} else if (tmp.equalsIgnoreCase("SKIP")) {
					cc = 3;
				} else if (tmp.equalsIgnoreCase("clear")) {
					uc = true;
				} else if (tmp.equalsIgnoreCase("prints")) {
					ps = true;
				} else if (tmp.equalsIgnoreCase("printm")) {
					pm = true;
				} else if (tmp.equalsIgnoreCase("printl")) {
					pl = true;
				} else if (tmp.equalsIgnoreCase("printt")) {
					pt = true;
				}
			}
			if (uc) {
				this.dataClearOfOutRecord();
			}
			
			// The templates are rewritten first so the line never reads key buffers, row data or
			// averages. That matters here because end is -1 and no key has been read.
			if (ps) {
				// key の内容をＮして次の処理へ
				changeKeyByNoData(sbreak);
				writeBreakLine(sbreak, small_key, skey, 
						small_total, 0, rc - 1);
			}
			if (pm) {
				changeKeyByNoData(mbreak);
				writeBreakLine(mbreak, middle_key, mkey, 
						middle_total, 0, rc - 1);
			}
			if (pl) {
				changeKeyByNoData(lbreak);
				writeBreakLine(lbreak, large_key, lkey, 
						large_total, 0, rc - 1);
			}
			if (pt) {
				changeKeyByNoData(total);
				// The grand total uses the large key columns and its own total_key buffer, which
				// holds the first row's values and is not filled when there is no data.
				writeBreakLine(total, total_key, lkey, 
						total_total, 0, rc - 1);
			}

			return cc;
		}
		// The cache is built only once rows exist, because the helpers read it by [column][row].
		inRecords = new String[recordSize][];

		for (int i = 0; i < recordSize; i++) {
			inRecords[i] = RuleLibrary.getItemToStringArray(getInRecord(i));
		}
		
		// 出力レコードに対して
		for (int i = 0; i < getOutRecord().size(); i++) {
			// The outputs are cleared so detail rows and break lines are appended onto empty
			// records.
			getOutRecord(i).dataClear();
		}
		
		// データキー項目内容記憶項目
		for (int i = 0; i < rc; i++) {
			// Row 0 seeds every level's key buffer, count and totals without a break check, since
			// there is no previous row to compare.
			if (i == 0) { 			// プログラム的に最初の読込データは必ず記憶する。
				if (isSmall) {
					readKey(small_key, i);
					small_count++;
					addTotal(small_total, i);
				}
				if (isMiddle) {
					readKey(middle_key, i);
					middle_count++;
					addTotal(middle_total, i);
				}
				if (isLarge) {
					readKey(large_key, i);
					large_count++;
					addTotal(large_total, i);
				}
				if (isTotal) {
					readKey(total_key, i);
					total_count++;
					addTotal(total_total, i);
				}
			} else {
				if (isSmall) {
					// On a key change, the previous group's line is written with end i-1, its last
					// row, before the buffer is reloaded. Levels break independently, so a
					// large-key change alone does not trigger a small break.
					if (checkKey(small_key, skey, null, i)) {
						writeBreakLine(sbreak, small_key, skey, small_total, small_count, i - 1);
						small_count = 0;
						readKey(small_key, i);
					}
					small_count++;
					addTotal(small_total, i);
				}
				if (isMiddle) {
					if (checkKey(middle_key, mkey, null, i)) {
						writeBreakLine(mbreak, middle_key, mkey, middle_total, middle_count, i - 1);
						//ブレイク毎にカウントをクリアする
						middle_count = 0;
						readKey(middle_key, i);
					}
					middle_count++;
					addTotal(middle_total, i);
				}
				if (isLarge) {
					if (checkKey(large_key, lkey, null, i)) {
						writeBreakLine(lbreak, large_key, lkey, large_total, large_count, i - 1);
						large_count = 0;
						readKey(large_key, i);
					}
					large_count++;
					addTotal(large_total, i);
				}
				// The grand total never breaks, and total_key keeps the values of row 0.
				if (isTotal) {
					total_count++;
					addTotal(total_total, i);
				}
			}
			// This copy comes after the break lines, so a group's summary lands before the first
			// detail row of the next group. Output j takes input column j, so outputs must line up
			// with inputs.
			if (remove == 0) {
				for (int j = 0; j < getOutRecord().size(); j++) {
					getOutRecord(j).addString(inRecords[j][i]);
				}
			}
		}
		
		// 最後のブレイク行を出力
		if (isSmall && rc > 0) {
			// After the loop, the open group at each level is flushed with end rc-1, in the order
			// small, middle, large, total.
			writeBreakLine(sbreak, small_key, skey, small_total, small_count, rc - 1);
		}
		if (isMiddle && rc > 0) {
			writeBreakLine(mbreak, middle_key, mkey, middle_total, middle_count, rc - 1);
		}
		if (isLarge && rc > 0) {
			writeBreakLine(lbreak, large_key, lkey, large_total, large_count, rc - 1);
		}
		if (isTotal && rc > 0) {
			writeBreakLine(total, total_key, lkey, total_total, total_count, rc - 1);
		}
		
		return 1;
	}

	/**
	 * Turns a, v, c and s tokens into the literal '0', and k, f and e into n (empty). Tokens that
	 * are already literals are kept unchanged. The change is made in place on the template arrays.
	 */
	private void changeKeyByNoData(Vector lbreak) {
		for (int i = 0; i < lbreak.size(); i++) {
			String[] strs = (String[])lbreak.get(i);
			String tmp = null;
			for (int j = 0; j < strs.length; j++) {
				tmp = strs[j];
				if (tmp == null || tmp.length() == 0) {
					continue;
				}
				String flag = tmp.substring(0, 1);
				if (flag.equalsIgnoreCase(ADD_AVG) || 
					flag.equals(ADD_AVG2) || 
					flag.equals(ADD_COUNT) || 
					flag.equals(ADD_SUM)) {
					strs[j] = "'0'";
				} else if (flag.equalsIgnoreCase(ADD_KEY) || 
						flag.equalsIgnoreCase(ADD_FIRST) || 
						flag.equals(ADD_END)) {
					strs[j] = ADD_NULL;
				}
			}
		}
	}

	/**
	 * Appends one value to every output j per template, using token j. Key and first values come
	 * from the saved buffer, 'e' reads row end, and 'c' prints count.
	 */
	private void writeBreakLine(Vector lbreak, String[] large_key, int[] lkey, 
									BigDecimal[] large_total, int count, int end) {
		for (int i = 0; i < lbreak.size(); i++) {
			String[] strs = (String[])lbreak.get(i);
			String tmp = null;
			for (int j = 0; j < strs.length; j++) {
				if (strs[j] == null || strs[j].length() == 0) {
					strs[j] = ADD_NULL;
				}
				// An empty or null token is replaced with n in the template itself and then
				// outputs "".
				tmp = strs[j].substring(0, 1);
				int curColumn = j;
				if (!tmp.equals("'")) {
					// A non-quoted token of four or more characters must hold an integer from
					// index 2 up to, but not including, the last character. That integer is the
					// column, used as written without a -1, so "s(3)" reads column index 3;
					// shorter tokens use column j. A non-numeric token of that length makes
					// parseInt throw.
					if (strs[j].length() >= 4) {
						curColumn = Integer.parseInt(strs[j].substring(2, strs[j].length() -1));
					}
				}
				DataInterface out = getOutRecord(j);
				if (tmp.equalsIgnoreCase(ADD_KEY)) {
					out.addString(large_key[curColumn]);
				} else if (tmp.equalsIgnoreCase(ADD_SUM)) {
					out.addString(String.valueOf(large_total[curColumn]));
				} else if (tmp.equalsIgnoreCase(ADD_AVG)) {		// 平均値を計算する
					// ROUND_DOWN (mode 1) truncates, so a total of 10 over a count of 3 gives
					// "3.3".
					BigDecimal bd = new BigDecimal((double)count);
					out.addString(RuleLibrary.toPlainString(large_total[curColumn].divide(bd, 1, 1)));
				} else if (tmp.equalsIgnoreCase(ADD_AVG2)) {
					BigDecimal bd = new BigDecimal((double)count);
					// Truncates to the output record's scale instead of one place.
					out.addString(RuleLibrary.toPlainString(large_total[curColumn].divide(bd, out.getScale(), 1)));
				} else if (tmp.equalsIgnoreCase(ADD_NULL)) {
					out.addString("");
				} else if (tmp.equalsIgnoreCase(ADD_FIRST)) {
					out.addString(large_key[curColumn]);
				} else if (tmp.equalsIgnoreCase(ADD_END)) {
					out.addString(inRecords[curColumn][end]);
				} else if (tmp.equalsIgnoreCase(ADD_COUNT)) {
					out.addString(String.valueOf(count));
				} else {
					// A literal drops its first and last characters, so "'合計'" gives 合計 and
					// "(100)" gives 100.
					out.addString(strs[j].substring(1, strs[j].length() -1));
				}
			}
		}
		
		// 集計クリア
		for (int i = 0;i < large_total.length; i++) {
			// Totals are reset here for the next group, while counts are reset by the caller.
			large_total[i] = DECIMAL_ZERO;
		}
	}

	// キーがブレイクしているか返す
	private boolean checkKey(String[] large_key, int[] lkey, String[] data, int count) {
		
		// キーデータの読込用
		String[] now_key = new String[getInRecord().size()];
		// now_key copies row count across all inputs.
		for (int i = 0; i < now_key.length; i++) {
			now_key[i] = inRecords[i][count];
		}
		
		// キープロセスの終了フラグ
		boolean changeKey = false;
		// Returns true at the first key column whose saved value differs by equals.
		for (int i = 0; i < lkey.length; i++) {  			// 現在のキーと保存するキーを比較する
			if (!large_key[lkey[i]].equals(now_key[lkey[i]])) {
				// キーが以前と違う場合
				changeKey = true;
				break;
			}
		}
		
		return changeKey;
	}

	// キー全てを入力することを目的とする
	private void readKey(String[] large_key, int count) {
		// The entire row is saved, so 'k' and 'f' tokens can name any column.
		for (int i = 0; i < large_key.length; i++) {
			large_key[i] = inRecords[i][count];
		}
	}
	
	private void addTotal(BigDecimal[] large_total, int count) {
		for (int i = 0; i < large_total.length; i++) {
			// Each column adds its parsed value, and empty or non-numeric cells add nothing. For
			// example, "5", "abc" and "2.5" add 5, 0 and 2.5.
			String data = inRecords[i][count];
			try {
				if (data != null && data.length() != 0) {
					BigDecimal bd = new BigDecimal(data);
					large_total[i] = large_total[i].add(bd);
				}
			} catch (NumberFormatException e) {
			}
		}
	}

	/**
	 * Releases the row cache filled by execute.
	 */
	public void exit() {
		inRecords = null;
	}

}
