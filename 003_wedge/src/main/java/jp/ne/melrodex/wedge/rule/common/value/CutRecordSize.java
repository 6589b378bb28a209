/*
 * Trims values off the end of each output item, using the rule parameter as a count. If the
 * parameter is not an integer, execute returns 6 before touching any item.
 */
package jp.ne.melrodex.wedge.rule.common.value;

import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

/**
 * 出力項目の要素数をルールパラメータで指定した数まで後ろから削る
 */
public class CutRecordSize extends AbstractBusinessRule {

	/**
	 * Set by execute before loopOutRecord, so each per-item call sees the same count.
	 */
	int cutSize = 0;

	/**
	 * ルールパラメータを数値に変換できない場合は6を返す
	 */
	public int execute() {
		try {
			this.cutSize = Integer.parseInt(getRuleParameter());
		} catch (NumberFormatException e) {
			return 6;
		}
		loopOutRecord();
		return 1;
	}

	/**
	 * <li>末尾から要素を削除する
	 */
	public int loopOutRecordSub(DataInterface pOutItem, int nLoopCount) {
		int iTargetSize = pOutItem.getSize();
		int iEndSizeCount = iTargetSize - cutSize;
		// removeValue is called from the current size down to cutSize, highest index first, so
		// lower indices do not shift. For example, size 5 and cutSize 3 give calls with 5, 4 and
		// 3. A cutSize above the size removes nothing.
		for(int i=0; i<=iEndSizeCount; i++){
			pOutItem.removeValue(iTargetSize-i);
		}
		return 1;
	}

	/* (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.rule.AbstractBusinessRule#getIOParameter()
	 */
	public int getIOParameter() {
		return 1;
	}

	/* (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.rule.AbstractBusinessRule#exit()
	 */
	public void exit() {
	}

}
