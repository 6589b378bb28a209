/*
 * Shows the SQL execution count in an information dialog, after replacing the placeholder "/?
 * accesscount ?/" in the rule parameter with getDbAccessCount().
 */
package jp.ne.melrodex.wedge.rule.client.component.dialog;

import jp.ne.melrodex.wedge.common.library.WedgeLibrary;
import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
import jp.ne.melrodex.wedge.rule.RuleLibrary;

/**
 *
 * DBのSQLの実行回数を表示します（開発用）。<br>
 *
 */
public class ShowDBAccessCountDialog extends AbstractBusinessRule
{
	public ShowDBAccessCountDialog(){}

	public int getIOParameter()
	{
		// シンプルな入出力処理
		return ALL;
	}

	/**
	 * <p>実行メソッド</p>
	 */
	public int execute()
	{
		String msg = WedgeLibrary.replace(getRuleParameter(), "/? accesscount ?/", getDbAccessCount());
		RuleLibrary.showInfomationDialog(getContentPane(), msg);
		// NG_END is returned even after the dialog has been shown.
		return NG_END;
	}

	public void exit()
	{
	}
}
