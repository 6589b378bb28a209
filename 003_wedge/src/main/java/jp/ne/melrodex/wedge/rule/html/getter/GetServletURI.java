/*
 * Writes the request URI of the current HTTP request into the first output record. getIOParameter
 * binds that record and returns 2 when it is absent; execute needs that binding, stores
 * getRequestURI's result and returns 1.
 */
package jp.ne.melrodex.wedge.rule.html.getter;

import javax.servlet.http.HttpServletRequest;

import jp.ne.melrodex.wedge.rule.AbstractHtmlGatewayRule;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

/**
 * リクエストURIを取得する。
 *
 * <br>入力レコード : なし
 * <br>出力レコード : 1)リクエストURIを設定する変数
 * <br>パラメータ : なし。
 */
public class GetServletURI extends AbstractHtmlGatewayRule {

	DataInterface out = null;
	
	/**
	 * {@inheritDoc}
	 */
	public int getIOParameter(){
		out = this.getOutRecord(0);
		
		if(out == null){
			return 2;
		}
		return 1;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public int execute() {
		HttpServletRequest request = super.getRequest();
		String uri = request.getRequestURI();
		
		out.setValue(uri);
		
		return 1;
	}

	/**
	 * {@inheritDoc}
	 */
	public void exit() {
		out = null;
	}

}
