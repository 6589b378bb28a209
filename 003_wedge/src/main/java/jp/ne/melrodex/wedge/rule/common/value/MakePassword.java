/*
 * Fills each output item with a random string of digits and lowercase letters drawn with
 * SecureRandom. The length is picked per output between count1 and count2 inclusive.
 */
package jp.ne.melrodex.wedge.rule.common.value;

import java.security.SecureRandom;

import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

public class MakePassword extends AbstractBusinessRule {

	private int count1 = 0, count2 = 0;

	private static final String pass = "0123456789abcdefghijklmnopqrstuvwxyz";

	private static final SecureRandom random = new SecureRandom();

	public int execute() {
		return loopOutRecord(); // outレコードの要素ごとにループ処理を行う。
	}

	/**
	 * loopOutRecordのサブメソッド
	 * 
	 * @return 1
	 */
	protected int loopOutRecordSub(DataInterface out, int exesequence) {
		StringBuffer buff = new StringBuffer();
		int passwordLength = 0;

		// Example: count1=8 and count2=10 give floor(r*3) in 0..2, so the length is 8 to 10.
		passwordLength = count1
				+ (int) Math.floor(random.nextDouble() * (count2 - count1 + 1));
		for (int i = 0; i < passwordLength; i++) {
			// b falls in 0..35, and substring(b, b+1) takes one character from the alphabet.
			int b = (int) Math.floor(random.nextDouble() * pass.length());
			buff.append(pass.substring(b, b + 1));
		}

		out.setValue(buff.toString());
		return 1;
	}

	public int getIOParameter() {
		return 1;
	}

	public void exit() {
	}
}
