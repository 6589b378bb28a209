/*
 * Removes session attributes whose keys are the output records' physical names. execute looks up
 * the existing session without creating one and returns 1 when there is none. Otherwise it keeps
 * the session in a field and returns whatever loopOutRecord returns.
 */
package jp.ne.melrodex.wedge.rule.html.net;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import jp.ne.melrodex.wedge.rule.AbstractHtmlGatewayRule;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

/**
 * 出力レコード名のデータをセッションから削除する。
 *
 * <br>入力レコード : なし
 * <br>出力レコード : 任意レコード数(削除するセッションデータ)
 * <br>パラメータ : なし。
 */
public class RemoveSessionData extends AbstractHtmlGatewayRule {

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
	 * セッションが存在する場合、出力レコードごとにデータを削除する。
	 */
	public int execute() {
		int ret = 1;
		req = super.getRequest();

		//セッションを取得する。
		session = req.getSession(false); 

		//セッションがすでに削除ずみの場合は、問題なし。
		if(session == null) return 1;

		ret = this.loopOutRecord();

		return ret;
	}


	/**
	 * Reads the session field that execute sets before calling loopOutRecord. An
	 * IllegalStateException from an invalidated session is printed, and the record still counts as
	 * done: the method returns 1.
	 */
	protected int loopOutRecordSub(DataInterface di, int inCount) {
		//パラメータの取得
		String key = di.getPhysicalName();
		
		//キーにある値を削除する。
		try {
			session.removeValue(key);
		} catch (IllegalStateException e) {
			// そもそもが存在しない場合はOKとします
			e.printStackTrace();
		}
		
		return 1;
	}
	
	public void exit() {
		req = null;
		session = null;
	}

}
