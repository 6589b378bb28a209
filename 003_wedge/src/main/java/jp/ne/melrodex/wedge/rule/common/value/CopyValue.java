/*
 * Copies each input item into the output item at the same position. getIOParameter first returns 2
 * unless the two counts match.
 */
package jp.ne.melrodex.wedge.rule.common.value;

import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

/**
 * 入力項目を出力項目にコピーする<br>
 */
public class CopyValue extends AbstractBusinessRule {

	/**
	 * 行ループ
	 * @return 常に正常終了
	 */
	public int execute() {
		loopInOutRecord();
		return 1;
	}

	/**
	 * CopyValueRuleを配列対応
	 */
	public int loopInOutRecordSub(DataInterface inItem, DataInterface outItem, int nLoopCount){
		String beforeValue = "";
		// If either side's type is below 11, only the single value is copied. When both are 11 or
		// above, the output is cleared and refilled with every input value in order.
		if(inItem.getItemType() < 11 || outItem.getItemType() < 11){
			outItem.setValue(inItem.getValue());
		} else {
			outItem.clear();
			int size = inItem.getSize();
			for ( int i=0; i<size; i++ ){
				outItem.addValue(inItem.getValue(i));
			}
		}
		return 1;
	}

	/**
	 * 入出力情報をチェックします。入力項目数と出力項目数が異なる場合は2、それ以外は1
	 * @return 処理続行できれば1、それ以外は2
	 */
	public int getIOParameter() {
		if(getInRecord().size() != getOutRecord().size()){
			return 2;
		}
		return 1;
	}

	/**
	 * ルール終了処理
	 */
	public void exit() {
	}

}
