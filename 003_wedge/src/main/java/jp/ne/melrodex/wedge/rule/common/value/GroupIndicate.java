/*
 * Blanks repeated values within each output item, keeping the first of each run of equal adjacent
 * values. execute runs loopOutRecord, with loopOutRecordSub overridden as the per-item step.
 */
package jp.ne.melrodex.wedge.rule.common.value;

import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

/**
 * 対象項目をグループ化します<br>
 * 連続で同じ値があるなら最初以外を空にする<br>
 */
public class GroupIndicate extends AbstractBusinessRule {

	/**
	 * @see jp.ne.melrodex.wedge.rule.AbstractBusinessRule#exit()
	 */
	public void exit() {
	}

	/**
	 * @see jp.ne.melrodex.wedge.rule.AbstractBusinessRule#getIOParameter()
	 */
	public int getIOParameter() {
		return 1;
	}

	/**
	 * 直前と同じ値を空文字にする
	 */
	protected int loopOutRecordSub(DataInterface pItem, int nLoopCount) {
		// データサイズ分処理を繰り返す
		int iDataSize = pItem.getSize();
		String beforeData = "";
		for(int i=0; i < iDataSize; i++){
			// beforeData changes only when the value changes, so A,A,B,B,A becomes A,"",B,"",A.
			if(beforeData.equals(pItem.getValue(i))){
				pItem.setValue("", i);
			} else {
				beforeData = pItem.getValue(i);
			}
		}
		beforeData = null;
		return 1;
	}

	public int execute() {
		return loopOutRecord();
	}
}
