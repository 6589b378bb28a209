/*
 * Makes each out item's text component editable, or read-only when the rule parameter is "false"
 * in any letter case. Any other parameter value means editable.
 */
package jp.ne.melrodex.wedge.rule.client.component;

import javax.swing.JComponent;
import javax.swing.text.JTextComponent;

import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
import jp.ne.melrodex.wedge.run.client.data.Item;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

/**
 * 指定したコンポーネントを編集可能な状態にするルール
 * RuleParameterに"FALSE"を指定した場合は、編集不可にする。
 * */
public class SetEditable extends AbstractBusinessRule {

	public int getIOParameter() {
		
		setRuleType(1);
		
		return 1;
	}

	public int execute() {
		
		loopOutRecord();
		
		return 1;
	}
	
	public int loopOutRecordSub(DataInterface component, int index) {
		
		boolean param = true;
		if(getRuleParameter().equalsIgnoreCase("False")){
			param = false;
		}
		
		JComponent jcomp = ((Item)component).getComponent();
		// Components that are not a JTextComponent are left unchanged and still count as success.
		if(jcomp instanceof JTextComponent){
			((JTextComponent)jcomp).setEditable(param);
		}
		
		return 1;
	}

	public void exit() {

	}
}
