/*
 * Strips spaces from every value of each input item and writes the results to the paired output
 * item. execute starts the inherited loopInOutRecord, and the trimming itself happens in
 * loopInOutRecordSub. The rule parameter picks the side: "left" removes leading spaces only,
 * "right" removes trailing spaces only, and any other value trims both ends. getIOParameter
 * returns 2 when the input and output record counts differ.
 */
package jp.ne.melrodex.wedge.rule.common.value;

import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

/**
 *
 * 文字列前後に発生するスペースを除去します。
 * パラメータ left は前方のスペースを　right は後部のスペースを除去します。
 * 何も指定しないと文字列の両端のスペースを除去します。
 *
 * 入力項目　△△abc△△
 * 左寄せ 　abc△△
 * 右寄せ　　△△abc
 * TRIM 　　 abc
 */
public class Trim extends AbstractBusinessRule {

	public int execute() {
		loopInOutRecord();
		return 1;
	}

	public int loopInOutRecordSub(DataInterface inItem, DataInterface outItem, int i) {
		DataInterface tmpo = null, tmpi=null;
		String data;
		int count = inItem.getSize();
		// When the output is a separate item, it is cleared and rebuilt with addValue. When it is
		// the same object as the input, values are replaced in place with setValue, so the size
		// does not change.
		if (inItem != outItem) {
			outItem.clear();
		}
		for (int s=0; s<count; s++) {
			tmpi = inItem;
			tmpo = outItem;
			data = tmpi.getValue(s);
			// Null and empty values are written as "" and never reach convert.
			if (data == null || data.equals("")) {
				data="";
			} else {
				data = convert(data);
			}
			if (inItem != outItem) {
				outItem.addValue(data);
			} else {
				outItem.setValue(data, s);
			}
		}

		tmpo = tmpi = null;
		return 1;
	}
	private String convert(String string) {
		if (string == null || string.length() == 0) {
			return string;
		} else if (this.getRuleParameter().equalsIgnoreCase("left")) {
			int count = 0;
			// Only the ' ' character is counted, so tabs stay. For example, "  abc  " becomes "abc
			// ".
			while(count<string.length() && string.charAt(count)==' '){
				count++;
			}
			return string.substring(count,string.length());
		} else if (this.getRuleParameter().equalsIgnoreCase("right")) {
			int count = string.length();
			// The scan walks back from the end, so "  abc  " becomes "  abc".
			while(count>0 && string.charAt(count-1)==' '){
				count--;
			}
			return string.substring(0,count);
		} else {
			// String.trim also removes tabs and other control characters up to U+0020, unlike the
			// left and right branches.
			return string.trim();
		}
	}

	public int getIOParameter() {
		//入力レコードと出力レコードの総数はIO1対1の関係でないといけません。
		if (this.getInRecord().size() != this.getOutRecord().size()) {
			return 2;
		} else {
			return 1;
		}
	}

	public void exit() {
	}
}
