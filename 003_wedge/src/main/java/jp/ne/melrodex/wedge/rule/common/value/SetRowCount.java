package jp.ne.melrodex.wedge.rule.common.value;

import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

public class SetRowCount extends AbstractBusinessRule {
	/**
	 * 処理実行用 loopInOut処理
	 * 
	 * @return 1
	 */
	public int execute() {
		loopInOutRecord(); // inレコード、outレコードの各要素ごとにループ処理を行う。
		return 1;
	}

	/**
	 * LoopInOutRecordのサブメソッド outレコードに行数を設定
	 * 
	 * @param in : Input情報 1 項目
	 * @param out : 出力情報 1 項目
	 * @return 1
	 */
	protected int loopInOutRecordSub(DataInterface in, DataInterface out, int inex) {
		// The output gets the paired input's row count as a decimal string, "0" when it has no
		// rows.
		out.setValue(Integer.toString(in.getSize()));
		return 1;
	}

	/** BusinessRuleを使用する際の入出力をチェック */
	public int getIOParameter() {
		return 1;
	}

	/** 終了処理 */
	public void exit() {

	}
}
