/*
 * Asks a yes/no question, using the rule parameter as its text, and turns the answer into the
 * rule's result.
 */
package jp.ne.melrodex.wedge.rule.client.component.dialog;

import javax.swing.JOptionPane;

import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
import jp.ne.melrodex.wedge.rule.RuleLibrary;

/**
* yseかnoか聞かれダイアログをだす。<br>
* true(yes)のばあいはNORMALで返す。false(no)の場合はNG_END<br>
*
 */

public class ShowYesNoDialog extends AbstractBusinessRule
{
	/**
	 *
	 * 業務ロジックインターフェースの実装
	 *
	 */

	public ShowYesNoDialog(){}

	public int getIOParameter()
	{
		// シンプルな入出力処理
		return ALL;
	}

	/**
	 * Method execute
	 * @return int
	 */
	public int execute()
	{
		int ret = NORMAL_END;

		int i = RuleLibrary.showConfirmDialog(getContentPane(), getRuleParameter());

		// Only YES_OPTION gives NORMAL_END; any other value returned by showConfirmDialog gives
		// NG_END.
		if (i == JOptionPane.YES_OPTION)
		{
			//Yesを選択の場合は、NORMALで返す。
			ret = NORMAL_END;
		}else{
			ret= NG_END;
		}
		return ret;
	}

	public void exit()
	{
	}
}
