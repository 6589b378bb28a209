/*
 * Shows an information dialog whose text is the rule parameter with the "/? accesscount ?/" marker
 * replaced by the rule's database access count, then returns 6. No input or output records are
 * read.
 */
package jp.ne.melrodex.wedge.rule.compat10.client.component.dialog;

import jp.ne.melrodex.wedge.common.library.WedgeLibrary;
import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
import jp.ne.melrodex.wedge.rule.RuleLibrary;

/**
 * メッセージダイアログ表示
 * 
 */
public class V10xShowDBAccessCountDialog extends AbstractBusinessRule {

	
	/**
	 * ワークIO設定
	 * @return リターンコード
	 */
	public int getIOParameter() {

		return 1;
	}
	
	/**
	 * 実行
	 * @return リターンコード
	 */
	public int execute() {

		// アクセス回数をメッセージ内に設定
		String mes = WedgeLibrary.replace(getRuleParameter(),
				"/? accesscount ?/", this.getDbAccessCount());
		
		// メッセージを表示
		RuleLibrary.showInfomationDialog(getContentPane(), mes);

		return 6;
	}

	/**
	 * 終了処理
	 */
	public void exit() {
		
	}
}
