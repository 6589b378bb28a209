/*
 * Shows the server parameter in an information dialog when it is not empty; getIOParameter sets
 * execute type 1 before execute runs.
 */
package jp.ne.melrodex.wedge.rule.client.component.dialog;

import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
import jp.ne.melrodex.wedge.rule.RuleLibrary;

/**
 * 開発時にサーバパラメータの値を表示する<br>
 *
 */
 public class ShowServerParameterDialog extends AbstractBusinessRule
{

	/**
	 *
	 * 業務ロジックインターフェースの実装
	 *
	 */

	public ShowServerParameterDialog(){}

	public int getIOParameter()
	{
		setExecuteType(1) ;
		return NORMAL_END ;
	}

	/**
	 * サーバパラメータがあればダイアログで表示する
	 * @return int
	 */
	public int execute()
	{
		// An empty server parameter shows nothing, and the result is NORMAL_END either way.
		if (getServerParameter().length() > 0)
                    RuleLibrary.showInfomationDialog(getContentPane(), getServerParameter());
		return NORMAL_END;
	}

	public void exit(){}
}
