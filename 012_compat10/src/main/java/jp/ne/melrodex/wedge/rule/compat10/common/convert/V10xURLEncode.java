/*
 * URL-encodes each value of the input record into the output record, using Shift_JIS bytes.
 * getIOParameter requires the input and output record counts to match. execute runs the inherited
 * loop, whose loopInOutRecordSub override clears the output and appends convert's result for each
 * input value. convert builds the set of pass-through characters lazily on first use, and exit
 * drops it so the next run rebuilds it.
 */
package jp.ne.melrodex.wedge.rule.compat10.common.convert;

import java.io.UnsupportedEncodingException;

import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
import jp.ne.melrodex.wedge.rule.compat10.V10xRuleLibrary;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

/**
 * URLエンコード処理を行う.<br>
 * @see jp.ne.melrodex.wedge.rule.AbstractBusinessRule
 */
public class V10xURLEncode extends AbstractBusinessRule{

	private String except = null;

	/**
	 * @see jp.ne.melrodex.wedge.rule.RuleInterface#getIOParameter()
	 */
	public int getIOParameter() {
		
		if (getInRecord().size() != getOutRecord().size()) {
			return 2;
		}		
		return 1;
	}

	/**
	 * @see jp.ne.melrodex.wedge.rule.RuleInterface#exit()
	 */
	public void exit() {
		
		this.except = null;
	}

	/**
	 * @see jp.ne.melrodex.wedge.rule.RuleInterface#execute()
	 */
	public int execute() {

		return loopInOutRecord();
	}

	/**
	 * @see jp.ne.melrodex.wedge.rule.AbstractBusinessRule#loopInOutRecordSub(jp.ne.melrodex.wedge.run.interfaces.DataInterface, jp.ne.melrodex.wedge.run.interfaces.DataInterface, int)
	 */
	protected int loopInOutRecordSub(DataInterface in, DataInterface out, int intCount) {

		int status = 2;

		// 入力項目全部をString[]に代入する
		String[] targetValue = V10xRuleLibrary.getItemToStringArray(in); 
		// The output is cleared only after the input values have been read into targetValue, so
		// the values are still available if out is also the input.
		out.clear();

		// URLエンコード処理を行う
		for (int i = 0; i < targetValue.length; i++) {		
			out.addValue(convert(targetValue[i]));
		}

		return 1;
	}
	
	/**
	 * エンコード対象外の文字列を生成する。<br>
	 *
	 */
	private void createExcept() {

		//	abcdefghijklmnopqrstuvwxyz
		//		ABCDEFGHIJKLMNOPQRSTUVWXYZ
		//		0123456789
		//		*-.@_
		//	上の文字以外はエンコード対象とする
		StringBuffer sb = new StringBuffer();
		sb.append("abcdefghijklmnopqrstuvwxyz");
		sb.append("ABCDEFGHIJKLMNOPQRSTUVWXYZ");
		sb.append("0123456789");
		sb.append("*-.@_");
		this.except = sb.toString();
	}

	/**
	 * URLエンコード処理する。<br>
	 * 半角スペースは'+'に、対象外文字以外はSJISのバイト列を%XX形式に変換する。<br>
	 * <br>
	 * @param str エンコード前文字列
	 * @return エンコード後文字列
	 *
	 */
	private String convert(String str) {

		//	例外文字を除いて文字コードのマッピングを行う
		if (except == null) {
			createExcept();
		}

		// A null value becomes an empty string rather than an error, and an empty string also
		// yields "".
		if (str == null) {
			return "";
		}

		StringBuffer encode = new StringBuffer();

		String _prefix = "%";

		for (int i = 0; i < str.length(); i++) {

			char c = str.charAt(i);
			
			// ASCII letters, digits and *-.@_ pass through unchanged. A space is checked after
			// this set, which does not contain it, so it still reaches the '+' branch.
			if (this.except.indexOf(c) >= 0) {
				//	変換の必要なし
				encode.append(c);
			} else if (c == ' ') {
				//	半角スペースはプラスとする
				encode.append('+');
			} else {
				//	文字をSJISのバイト列にし、各バイトを%演算子の２桁系に置き換える
				char[] chars = new char[] {c};

				String charString = new String(chars);

				byte[] barr = null;
				try {
					// Each character is encoded on its own, so a two-byte SJIS character produces
					// two %XX groups. If SJIS is unavailable, the platform default charset is used
					// instead.
					barr = charString.getBytes("SJIS");
				} catch (UnsupportedEncodingException e) {
					barr = charString.getBytes();
				}

				for (int j = 0; j < barr.length; j++) {
					encode.append(_prefix);

					// The & 0xf removes the sign extension of negative bytes: byte 0x82 is -126,
					// >> 4 gives 0xFFFFFFF8, and the mask leaves 8. forDigit returns lowercase
					// a-f, and subtracting 32 makes them uppercase, so '/' (0x2F) becomes "%2F"
					// and byte 0xAB becomes "%AB".
					char highDigit = Character.forDigit((barr[j] >> 4) & 0xf, 16);
					highDigit = (('a' <= highDigit && highDigit <= 'z') ? (char)(highDigit - 32) : highDigit);

					encode.append(highDigit);
					
					char lowDigit = Character.forDigit((0xf & barr[j]), 16);
					lowDigit = (('a' <= lowDigit && lowDigit <= 'z') ? (char)(lowDigit - 32) : lowDigit);

					encode.append(lowDigit);
				}
			}
		}
		return encode.toString();
	}
}
