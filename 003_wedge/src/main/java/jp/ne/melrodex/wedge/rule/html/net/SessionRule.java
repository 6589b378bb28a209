/*
 * Stores input records in the HTTP session, creating the session if needed, and then reads session
 * values back into output records. execute sets the session field used by both sub-methods. It
 * runs loopOutRecord only when loopInRecord returns 1.
 */
package jp.ne.melrodex.wedge.rule.html.net;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import jp.ne.melrodex.wedge.rule.AbstractHtmlGatewayRule;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

/**
 * ネット向けのsessionルール
 *
 * <br>入力レコード : 任意レコード数
 * <br>出力レコード : 任意レコード数
 * <br>パラメータ : なし。
 */
public class SessionRule extends AbstractHtmlGatewayRule {

	HttpServletRequest req = null;
	HttpSession session = null;
	/**
	 * Shared with loopOutRecordSub, which sets it to 6 when a key is missing; execute returns this
	 * field after output, so the value loopOutRecord itself returns is ignored.
	 */
	int ret = 1;
	/**
	 * {@inheritDoc}
	 * デフォルト値は1
	 */
	public int getIOParameter(){
		return 1;
	}
	
	/**
	 * {@inheritDoc}
	 * 入力レコードをセッションに格納し、セッションの値を出力レコードに設定する。
	 * セッションに値が存在しない出力レコードがある場合は6を返す。
	 */
	public int execute() {
		this.req = super.getRequest();

		//セッションを取得する。
		session = req.getSession(true); 

		//入力する。
		ret = 1;
		ret = this.loopInRecord();

		//出力
		if(ret == 1){
			this.loopOutRecord();
		}
		return ret;
	}

	protected int loopInRecordSub(DataInterface di, int inCount) {
		//パラメータを取得し、単一か複数か確認する。
		String key = di.getPhysicalName();
		int type   = di.getItemType();
		
		//インレコードが単一の場合はそのまま入れる。
		if(type == 1){
			// Null values become empty strings, so the stored values are never null; type 11 is
			// stored as a String array with the same substitution, and any other type is not
			// stored.
			String value = di.getValue();
			if(value == null) value = "";
			session.putValue(key, value);
		}else if(type == 11){
			String[] value = new String[di.getSize()];
			for (int i = 0; i < value.length; i++) {
				value[i] = di.getValue(i);
				if(value[i] == null) value[i] = "";
			}
			session.putValue(key, value);
			return 1;
		}
		return 1;
	}

	protected int loopOutRecordSub(DataInterface di, int inCount) {
		String key = di.getPhysicalName();
		
		Object o = session.getValue(key);
		//オブジェクトがnullの場合は、配列をクリアし、値抽出フラグを変更する。
		if(o == null) {
			di.clear();
			ret = 6;
		//単一型
		}else if(o instanceof String){
			String value = (String)o;
			if(di.getItemType() == 1){
				di.setValue(value);
			//多変数型
			}else if(di.getItemType() == 11){
				di.clear();
				di.addValue(value);
			}
		//多変数型
		}else if(o instanceof String[]){
			String[] values = (String[])o;
			if(di.getItemType() == 1){
				// A single-value record takes only the first array element; an empty array leaves
				// its current value unchanged.
				if(values.length >= 1){
					di.setValue(values[0]);
				}
			//多変数型
			}else if(di.getItemType() == 11){
				di.clear();
				for (int i = 0; i < values.length; i++) {
					di.addValue(values[i]);
				}
				return 1;
			}
		}
		return 1;
	}



	public void exit() {
		req = null;
		session = null;
	}

}
