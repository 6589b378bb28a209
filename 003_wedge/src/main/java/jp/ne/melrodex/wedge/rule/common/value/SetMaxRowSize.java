package jp.ne.melrodex.wedge.rule.common.value;

import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

/**
 * 設計書 【入力】 ・項目1 ・項目2 : 項目n 【パラメータ】 ・値 【出力】 ・項目１ ・項目２ : 項目n
 * <p>
 * 
 * 【説明】 1) 入力項目の中で一番大きい行数を求める。 2) 出力項目の行数が足りない分だけ、パラメータの値を追加する。
 * パラメータが NULL の場合は null を設定する
 * 
 */
public class SetMaxRowSize extends AbstractBusinessRule {

	private int maxCount = 0;

	/**
	 * 処理実行用 行数合わせ込み処理
	 * 
	 * @return 1
	 */
	public int execute() {
		// Reset so a previous run's maximum is not carried over; the input loop must run before
		// the output loop.
		maxCount = 0;
		loopInRecord(); // inレコードの要素ごとにループ処理を行う。
		loopOutRecord(); // outレコードの要素ごとにループ処理を行う。
		return 1;
	}

	/**
	 * loopInRecordのサブメソッド 最大レコード数を保持する。
	 * 
	 * @param in
	 * @param ini
	 * @return 1
	 */
	public int loopInRecordSub(DataInterface in, int ini) {
		if (in == null)
			return 1;
		int size = in.getSize();

		if (size > this.maxCount)
			this.maxCount = size;
		return 1;
	}

	/**
	 * loopOutRecordのサブメソッド
	 * 
	 * @param out outレコードのini番目の要素。
	 * @param ini 何番目の要素かを示す引数。
	 * @return 1
	 * 
	 */
	public int loopOutRecordSub(DataInterface out, int ini) {
		if (out == null)
			return 1;
		int c = out.getSize();
		// Only pads; longer outputs stay as they are, e.g. a maximum of 5 and 2 output rows
		// appends the parameter 3 times.
		for (int i = c; i < this.maxCount; i++) {
			out.addValue(getRuleParameter());
		}
		return 1;
	}

	public int getIOParameter() {

		return 1;
	}

	public void exit() {
	}
}
