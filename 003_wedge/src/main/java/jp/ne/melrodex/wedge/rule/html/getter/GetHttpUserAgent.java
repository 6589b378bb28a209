/*
 * Copies the request's User-Agent header into the first output record. getIOParameter binds that
 * record and returns 2 when it is absent; execute relies on that binding and writes whatever
 * getHeader returns, which is null when the header is missing.
 */
package jp.ne.melrodex.wedge.rule.html.getter;

import javax.servlet.http.HttpServletRequest;

import jp.ne.melrodex.wedge.rule.AbstractHtmlGatewayRule;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

/**
 * リクエストヘッダからUser-Agentを取得する。
 * 
 * <br>入力レコード : なし
 * <br>出力レコード : 1)User-Agentを設定する変数
 * <br>パラメータ : なし
 */
public class GetHttpUserAgent extends AbstractHtmlGatewayRule {

	DataInterface out = null;
	
	/**
	 * {@inheritDoc}
	 */
	public void exit() {
		out = null;
	}

	/**
	 * {@inheritDoc}
	 */
	public int getIOParameter(){
		//出力読み込み
		out = this.getOutRecord(0);

		if(out == null) return 2;
		
		return 1;
	}

	/**
	 * {@inheritDoc}
	 */
	public int execute() throws Exception {
		HttpServletRequest req = super.getRequest();

		//リクエストヘッダから持ってくる
		out.setValue(req.getHeader("user-agent"));
		
		req = null;
		return 1;
	}

}
