/*
 * Writes the rule parameter into each output item: into every existing row of a group item (type
 * 11 or higher), or into the single value otherwise.
 */
package jp.ne.melrodex.wedge.rule.common.value;

import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

public class SetValue extends AbstractBusinessRule {


	public int execute() {
		// The return code of loopOutRecord is ignored.
		loopOutRecord();
		return 1;
	}

	public int loopOutRecordSub(DataInterface out, int i){
		// 項目タイプ11以上はグループ項目（複数行）
		if (out.getItemType()  >= 11) {
			int c = out.getSize();
			// No rows are added, so an empty group output stays empty.
			for(int j =0; j < c; j++) {
				out.setValue(getRuleParameter(), j);
			}
		} else {
			out.setValue(getRuleParameter());
		}
		
		return 1;
	}

	public int getIOParameter(){
		return 1;
	}

	public void exit(){
		
	}
}
