package jp.ne.melrodex.wedge.run.servlet.htmlgateway.data;

import java.util.Iterator;

import jp.ne.melrodex.wedge.common.library.HashVector;

/**
 * 入力ＨＴＭＬのデータのコレクションを保持するクラス。
 */
public class HdataRecord extends HashVector {
	
	/**
	 * 処理終了するメソッドです。
	 */
	public void terminate() {
		
		this.clear();
	}
	
	/**
	 * オブジェクトが破棄される時に呼び出されるメソッドです。
	 */
	public void finalize() throws Throwable {
		
		try {
			
			this.terminate();
		}
		finally {
			
			super.finalize();
		}
	}
	
	/**
	 * 実行時引数に変換するメソッドです。
	 */
	public String exportValue() {
		
		StringBuffer sb = new StringBuffer();
		for (Iterator it = this.listIterator(); it.hasNext();) {
			
			Hdata h = (Hdata) it.next();
			sb.append(h.exportValue());
			// The separator follows every item, including the last one, so an empty record exports
			// as an empty string.
			sb.append("\u001f");
		}
		return(sb.toString());
	}
	
	/**
	 * チェックルールで変換されているかチェックするメソッドです。
	 */
	public boolean check(Hdata check_in,Hdata check_out,boolean useClient) {
		
		Iterator it = this.listIterator();
		// Both collectors are cleared first, so results from an earlier check never carry over
		// into this one.
		check_in.dataClear();
		check_out.dataClear();
		while(it.hasNext()) {
			
			Hdata h = (Hdata) it.next();
			h.checkUseWedgeDataCheck(check_in,check_out,useClient);
		}
		return check_in.getSize() == 0;
	}
}
