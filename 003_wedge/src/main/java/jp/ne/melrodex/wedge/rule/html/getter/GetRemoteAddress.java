/*
 * Copies the client's address and host name from the servlet request into the first and second
 * output records. getIOParameter binds both and returns 2 if either is missing; execute then
 * writes both values and returns 1, and exit clears the bindings.
 */
package jp.ne.melrodex.wedge.rule.html.getter;

import javax.servlet.ServletRequest;

import jp.ne.melrodex.wedge.rule.AbstractHtmlGatewayRule;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

/**
 * リクエスト元のアドレスとホスト名を取得する。
 * 
 * <br>入力レコード : なし
 * <br>出力レコード : 1)リモートアドレスを設定する変数, 2)リモートホストを設定する変数
 * <br>パラメータ : なし
 */
public class GetRemoteAddress extends AbstractHtmlGatewayRule {

	DataInterface out = null;
	DataInterface out2 = null;
	
	/**
	 * {@inheritDoc}
	 */
	public void exit() {
		out = null;
		out2 = null;
	}

	/**
	 * {@inheritDoc}
	 */
	public int getIOParameter(){
		//出力読み込み
		out = this.getOutRecord(0);
		out2 = this.getOutRecord(1);
		
		if(out == null || out2 == null) return 2;
		return 1;
	}

	/**
	 * {@inheritDoc}
	 */
	public int execute() {
		ServletRequest req = super.getRequest();

		
		//リクエストから持ってくる
		out.setValue(req.getRemoteAddr());
		out2.setValue(req.getRemoteHost());
		
		req = null;
		return 1;
	}

}
