/*
 * Appends the rule parameter to item values. execute calls loopOutRecord when input item 0 is
 * absent and loopInOutRecord otherwise. In loopOutRecordSub, one item serves as both source and
 * target.
 */
package jp.ne.melrodex.wedge.rule.common.value;

import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

/**
 * 指定された文字列を尻尾に追加する
 */
public class AddTail extends AbstractBusinessRule {

	/* (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.rule.AbstractBusinessRule#exit()
	 */
	public void exit() {
	}

	/**
	 * 常に正常のみ
	 */
	public int getIOParameter() {
		return 1;
	}


	/**
	 * 入力項目[0]がない場合は出力項目自身を、ある場合は入力項目を元に出力項目を設定する
	 * @return 1正常時
	 */
	public int execute(){
		if(getInRecord(0) == null){
			return loopOutRecord();
		} else {
			return loopInOutRecord();
		}
	}

	protected int loopInOutRecordSub(DataInterface pItemIn, DataInterface pItemOut, int nLoopCount ){
		int size = pItemIn.getSize();
		if(pItemIn.getItemType() != 1){
			// The values are saved before clear because input and output may be the same item.
			// With suffix "Z", values "1" and "2" become "1Z" and "2Z".
			String[] beforeValue = new String[size];
			for ( int i=0; i<size; i++ ){
				beforeValue[i] = pItemIn.getValue(i);
			}
			pItemOut.clear();
			for ( int i=0; i<size; i++ ){
				pItemOut.addValue(beforeValue[i] + getRuleParameter());
			}
		} else {
			String before = pItemIn.getValue();
			// A null single value yields the suffix alone.
			if ( before == null ) before = "";
			pItemOut.setValue(before + getRuleParameter());
		}
		return 1;
	}

	protected int loopOutRecordSub(DataInterface pItem, int nLoopCount ){
		return loopInOutRecordSub(pItem, pItem, nLoopCount);
	}

}
