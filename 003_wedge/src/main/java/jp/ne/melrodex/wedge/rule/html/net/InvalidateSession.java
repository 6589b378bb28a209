/*
 * Ends the caller's HTTP session if one exists. getSession(false) never creates a session, so a
 * request without one returns 1 and changes nothing. An IllegalStateException from invalidating an
 * already invalid session is printed, and execute still returns 1.
 */
package jp.ne.melrodex.wedge.rule.html.net;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import jp.ne.melrodex.wedge.rule.AbstractHtmlGatewayRule;

/**
 * セッションを無効化する。
 *
 * <br>入力レコード : なし
 * <br>出力レコード : なし
 * <br>パラメータ : なし。
 */
public class InvalidateSession extends AbstractHtmlGatewayRule {

	HttpServletRequest req = null;
	HttpSession session = null;
	
	/**
	 * {@inheritDoc}
	 * デフォルト値は1
	 */
	public int getIOParameter(){
		return 1;
	}
	
	/**
	 * {@inheritDoc}
	 * セッションが存在する場合は無効化する。
	 */
	public int execute() {
		int ret = 1;
		req = super.getRequest();

		//セッションを取得する。
		session = req.getSession(false); 

		//セッションがすでに削除ずみの場合は、問題なし。
		if(session == null) return 1;
		
		try {
			session.invalidate();
		} catch (IllegalStateException e) {
			// そもそもが存在しない場合はOKとします
			e.printStackTrace();
		}
		return ret;
	}

	public void exit() {
		req = null;
		session = null;
	}

}
