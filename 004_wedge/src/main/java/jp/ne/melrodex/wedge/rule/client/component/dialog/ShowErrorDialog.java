/*
 * Shows an error dialog with the first input record's value, or with the rule parameter when there
 * is no input record, then gives focus to the first output record if one exists.
 */
package jp.ne.melrodex.wedge.rule.client.component.dialog;

import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
import jp.ne.melrodex.wedge.rule.RuleLibrary;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

/**
 *エラーメッセージのダイアログを表示します。
 *
 *
 */

public class ShowErrorDialog extends AbstractBusinessRule
{
	/**
	 *
	 * 業務ロジックインターフェースの実装
	 *
	 */

	DataInterface inItem   = null;
	DataInterface outItem   = null;

	public ShowErrorDialog(){}

	/**
	 * Both records are optional, so this step never fails; execute branches on whether each one is
	 * null.
	 */
	public int getIOParameter()
	{
		// シンプル処理
		inItem = getInRecord(0);
		outItem = getOutRecord(0);
		return NORMAL_END ;
	}

	/**
	 * エラーダイアログの表示
	 */
	public int execute()
	{
		if(inItem == null){
			RuleLibrary.showErrorDialog(getContentPane(), getRuleParameter());
		}else{
			RuleLibrary.showErrorDialog(getContentPane(), inItem.getValue());
		}
		if(outItem != null)
			setFocus(outItem,true);
		// Returns NG_END in every case.
		return NG_END;
	}

	public void exit(){}
}
