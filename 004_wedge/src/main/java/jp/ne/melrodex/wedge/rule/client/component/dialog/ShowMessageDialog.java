/*
 * Shows an information dialog with the first input record's value, or with the rule parameter when
 * getIOParameter found no input record, and always returns NG_END.
 */
package jp.ne.melrodex.wedge.rule.client.component.dialog;

import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
import jp.ne.melrodex.wedge.rule.RuleLibrary;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

/**
 *メッセージを表示します。
 *
 *
 */

public class ShowMessageDialog extends AbstractBusinessRule
{
	/**
	 *
	 * 業務ロジックインターフェースの実装
	 *
	 */

	DataInterface inItem   = null;

	public ShowMessageDialog(){}

	/**
	 * The input record is optional; if it is null, execute falls back to the rule parameter.
	 */
	public int getIOParameter()
	{
		// シンプル処理
		inItem = getInRecord(0);

		return NORMAL_END ;
	}

	/**
	 * メッセージダイアログの表示
	 */
	public int execute()
	{
		if(inItem == null){
			RuleLibrary.showInfomationDialog(getContentPane(), getRuleParameter());
		}else{
			RuleLibrary.showInfomationDialog(getContentPane(), inItem.getValue());
		}
		return NG_END;
	}

	public void exit(){}
}
