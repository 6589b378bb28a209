/*
 * Replaces the HTML output with the first input record's value, or with the rule parameter when no
 * input record is bound; it keeps no state, so getIOParameter always returns 1 and exit does
 * nothing.
 */
package jp.ne.melrodex.wedge.rule.html.file;

import jp.ne.melrodex.wedge.rule.AbstractHtmlGatewayRule;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

/**
 * パラメータのHTMLデータを出力する。
 *
 * <br>入力レコード : 1項目 任意の変数
 * <br>出力レコード : なし
 * <br>パラメータ : 置き換えるHTMLデータ
 */
public class HtmlChange extends AbstractHtmlGatewayRule {

	/**
	 * {@inheritDoc}
	 */
	public int getIOParameter(){
		return 1;
	}

	/**
	 * {@inheritDoc}
	 *
	 * 入力レコードがあればその値を、なければパラメータを出力HTMLに設定する。
	 */
	public int execute() {
		DataInterface in = this.getInRecord(0);
		if(in == null){
			//出力に設定
			super.setOutputHtml(getRuleParameter());
		}else{
			super.setOutputHtml(in.getValue());
		}
		return 1;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public void exit() {
	}
}
