/*
 * Forwards the request to the path given as the rule parameter, after copying every input record
 * into a request attribute named by the record's physical name. A path that yields no dispatcher
 * throws a RuntimeException before any attribute is set. After forwarding it sets the no-response
 * flag so the caller writes no output of its own.
 */
package jp.ne.melrodex.wedge.rule.html.net;

import java.util.Vector;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletResponse;

import jp.ne.melrodex.wedge.rule.AbstractHtmlGatewayRule;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

/**
 * 
 * パラメータで指定したパスへフォワードします。
 *
 * <br>入力レコード : 任意
 * <br>出力レコード : なし。
 * <br>パラメータ : 参照先のフル指定
 */
public class DispatcherFoward extends AbstractHtmlGatewayRule {

	
	/**
	 * {@inheritDoc}
	 */
	public int getIOParameter(){
		return 1;
	}

	
	/**
	 * {@inheritDoc}
	 */
	public int execute() throws Exception {
		//レスポンス処理
		RequestDispatcher rd = super.getServletConfig().getServletContext().getRequestDispatcher(getRuleParameter());
		
		ServletRequest  res = super.getRequest();
		HttpServletResponse  out = super.getResponse();

		if(rd == null){
			throw new RuntimeException("RequestDispatcherが正常に取得できませんでした。 path = "+this.getRuleParameter());
		}
		
		//すべての入力項目をセットする。
		int count = getInRecordCount();
		for (int i = 0; i < count; i++) {
			DataInterface dataI = getInRecord(i);
			// Item type 1 is stored as its single string value; any other type is gathered into a
			// Vector of its values in index order, from 0 to getSize() - 1.
			if(dataI.getItemType() == 1){
				res.setAttribute(dataI.getPhysicalName(), dataI.getValue());
			}else{
				Vector vector = new Vector();
				for (int j = 0; j < dataI.getSize(); j++) {
					vector.add(dataI.getValue(j));
				}
				res.setAttribute(dataI.getPhysicalName(), vector);
			}
		}
		
		rd.forward(res,out);
		
		//呼び出し側で出力を行わないようにフラグを変更します。
		super.setNoResponseFlag(true);
		
		return 1;
	}

	
	public void exit() {
	}

}
