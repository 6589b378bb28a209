package jp.ne.melrodex.wedge.rule.compat10.common.convert;

import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

/**
 * 英字を小文字に統一する。<br>
 * 英字を大文字/小文字関係なく統一したい場合に使用を想定している。<br>
 * @see jp.ne.melrodex.wedge.rule.AbstractBusinessRule
 * @see jp.ne.melrodex.wedge.run.interfaces.DataInterface
 */
public class V10xSmallLetterConvert extends AbstractBusinessRule{

	/**
	 * Rule線識別子を返す。<br>
	 * @see jp.ne.melrodex.wedge.rule.RuleInterface#getIOParameter()
	 */
	public int getIOParameter() {
		
		// Input and output must have the same number of records, since each input record is paired
		// with one output record.
		if (getInRecord().size() != getOutRecord().size()) {
			return 2;
		}
		return 1;
	}

	/**
	 * Ruleを終了する。<br>
	 * @see jp.ne.melrodex.wedge.rule.RuleInterface#exit()
	 */
	public void exit() {
	}

	/**
	 * Rule線を実行する。<br>
	 * @see jp.ne.melrodex.wedge.rule.RuleInterface#execute()
	 */
	public int execute() {

		return this.loopInOutRecord();
	}

	/**
	 * 入出力レコードの各要素に小文字に変換した結果を格納する。<br>
	 * @param in 入力レコード
	 * @param out 出力レコード
	 * @param intCount レコードの件数
	 * @return 1 =正常終了 / 2 =異常終了
	 * @see jp.ne.melrodex.wedge.rule.AbstractBusinessRule#loopInOutRecordSub(jp.ne.melrodex.wedge.run.interfaces.DataInterface, jp.ne.melrodex.wedge.run.interfaces.DataInterface, int)
	 */
	protected int loopInOutRecordSub(DataInterface in, DataInterface out, int intCount) {

		int status = 2;
		int size = in.getSize();					// 入力項目数
		String value[] = new String[size];			// 文字列格納用
		// Copies all inputs before out.clear(), in case in and out share the same area.
		for (int i = 0; i < size; i++) { 
			value[i] = in.getValue(i);				// 入力データの格納
		}
		out.clear();
		String convertedValue = null;				// 編集した結果を格納する項目

		for (int i = 0; i < size; i++) {			// 編集処理
			try {
				convertedValue = this.convert(value[i]);
				out.addValue(convertedValue);
			}
			catch (Exception e) {		// 管轄外の異常が発生。Rule線を異常終了する。
				this.writeLog("IO Exception:Value = " + value[i], e);
				return 2;
			}
		}
		return 1;
	}

	/**
	 * 小文字に変換する。<br>
	 * とりあえず、大文字→小文字
	 * @param value 対象文字列
	 * @return 変換した文字列
	 */
	private String convert(String value) {

		// toLowerCase uses the default locale.
		return value.toLowerCase().toString();
	}
}
