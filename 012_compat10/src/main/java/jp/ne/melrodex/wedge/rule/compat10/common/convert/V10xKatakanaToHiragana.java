/*
 * Converts katakana to hiragana in every value of each input/output record pair. execute builds
 * two index-aligned lookup strings on the first call and reuses them afterwards. It then runs the
 * inherited loopInOutRecord, whose loopInOutRecordSub override reads all input values, clears the
 * output and writes each converted value. convert replaces each character found in the katakana
 * table with the hiragana at the same position.
 */
package jp.ne.melrodex.wedge.rule.compat10.common.convert;

import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

/**
 * カタカナをひらがなに変換
 * @see jp.ne.melrodex.wedge.rule.AbstractBusinessRule
 * @see jp.ne.melrodex.wedge.run.interfaces.DataInterface
 */
public class V10xKatakanaToHiragana extends AbstractBusinessRule{

	/**
	 * Filled together with hiragana by createKatakanaHiragana. Both strings must keep equal length
	 * and matching order, because convert uses a position found in one as an index into the other.
	 */
	private String katakana = null;
	private String hiragana = null;

	/**
	 * Rule線識別子を返す。<br>
	 * @see jp.ne.melrodex.wedge.rule.RuleInterface#getIOParameter()
	 */
	public int getIOParameter() {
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

		// A null field means the tables have not been built yet, so the strings are created only
		// once per instance.
		if (this.katakana == null || this.hiragana == null) {
			this.createKatakanaHiragana();		
		}
		return this.loopInOutRecord();
	}

	/**
	 * 入出力レコードの各要素にカタカナをひらがなに変換して格納する。<br>
	 * @param in 入力レコード
	 * @param out 出力レコード
	 * @param itemType 入力項目の種類
	 * @return 1 =正常終了 / 2 =エラー
	 * @see jp.ne.melrodex.wedge.rule.AbstractBusinessRule#loopInOutRecordSub(jp.ne.melrodex.wedge.run.interfaces.DataInterface, jp.ne.melrodex.wedge.run.interfaces.DataInterface, int)
	 */
	protected int loopInOutRecordSub(DataInterface in, DataInterface out, int  itemType) {
		
		int size = in.getSize();
		int outTableType = out.getItemType();

		// Every input value is read before out.clear(). If in and out share storage, clearing
		// first would discard values that had not been read yet.
		String value[] = new String[size];
		for (int i = 0; i < size; i++) { 
			value[i] = in.getValue(i);			// 入出力領域の重複を考慮！
		}

		out.clear();
		for (int i = 0; i < size; i++) {		
			// An output of item type 1 is written with setValue; any other type is appended with
			// addValue.
			if (outTableType == 1) {
				out.setValue(this.convert(value[i]));
			}
			else {
				out.addValue(this.convert(value[i]));
			}
		}
		return 1;

	}

	/**
	 * カタカナをひらがなに変換する。<br>
	 * @param value 変換したいカタカナ
	 * @return 変換した文字列
	 */
	private String convert(String value) {

		char[] carray   = value.toCharArray();
		int    arraysize = carray.length;
		for (int i = 0; i < arraysize; i++) {
			// Characters not in the table, such as hiragana, kanji or ASCII, give -1 and stay
			// unchanged, so "カタカナ1" becomes "かたかな1". value must not be null, since toCharArray is
			// called on it.
			int position = this.katakana.indexOf(carray[i]);
			if (position < 0) {
				continue;
			}
			carray[i] = this.hiragana.charAt(position);
		}
		return new String(carray);
	}

	/**
	 * カタカナ、ひらがなの文字列を生成する。<br>
	 *
	 */
	private void createKatakanaHiragana() {

		StringBuffer buffer = new StringBuffer();
		buffer.append("アイウエオカキクケコサシスセソタチツテトナニヌネノ");
		buffer.append("ハヒフヘホマミムメモヤユヨラリルレロワヲン");
		buffer.append("ガギグゲゴザジズゼゾダヂヅデドバビブベボパピプペポ");
		buffer.append("ァィゥェォッャュョヴ");
		StringBuffer buffer2 = new StringBuffer();
		buffer2.append("あいうえおかきくけこさしすせそたちつてとなにぬねの");
		buffer2.append("はひふへほまみむめもやゆよらりるれろわをん");
		buffer2.append("がぎぐげござじずぜぞだぢづでどばびぶべぼぱぴぷぺぽ");
		buffer2.append("ぁぃぅぇぉっゃゅょぶ");

		this.katakana = buffer.toString();
		this.hiragana = buffer2.toString();
	}
}
