/*
 * Writes each input value in upper case to its paired output record, in the same order. Unequal
 * numbers of input and output records make getIOParameter return 2.
 */
package jp.ne.melrodex.wedge.rule.common.convert;

import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

/**
 * 英小文字を大文字へ変換する。
 *
 */
public class CapitalLetterConvert extends AbstractBusinessRule {

	public CapitalLetterConvert() {
		super();
	}

	// 入力パラメータ数とDataInterfaceの個数が一致するかどうか
	public int getIOParameter() {
		if (super.getInRecord().size() != super.getOutRecord().size()) {
			return 2;
		} else {
			return 1;
		}
	}

	// デストラクタ
	public void exit() {
	}
	// 実行処理
	public int execute() {
		return loopInOutRecord();
	} // execute

	protected int loopInOutRecordSub(DataInterface indata, DataInterface outdata, int recordCount) {
		String[] value;
		int size = indata.getSize();
		value = new String[ size ];

		for (int i = 0; i < size; i++) {
			value[i] = indata.getValue(i);
		}
		outdata.clear();

		// A failure on one value is logged and returns 2 at once, leaving earlier results in
		// outdata. A null value fails this way, because calling toUpperCase on it throws.
		for (int i = 0; i < size; i++ ) {
			try {
				outdata.addValue(convert(value[i]));
			} catch (Exception ex) {
				super.writeLog("IO Exception:Value = "
				           + value[i], ex);
				return 2;
			}
		}

		return 1;
	} // loopInOutRecord

	private String convert(String value) {
		// toUpperCase without a Locale follows the default locale, so some letters can convert
		// differently between machines.
		return value.toUpperCase().toString();

	}

} // CapitalLetterConvert
