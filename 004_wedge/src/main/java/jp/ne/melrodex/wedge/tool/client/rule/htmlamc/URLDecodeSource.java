/*
 * URL-decodes the SOURCE field of every row in the HTML CS_HTML_D record in place, using the
 * one-argument URLDecoder.decode. An exception stops the loop and is rethrown to the caller. Rows
 * decoded before the failure keep their decoded value.
 */
package jp.ne.melrodex.wedge.tool.client.rule.htmlamc;

import java.net.URLDecoder;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeData;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;
import jp.ne.melrodex.wedge.tool.client.rule.AbstractClientRule;

/** 
 * ＨＴＭＬを読み込んだ時のルール<br>
 * 	URLDeCodeする
 */
public class URLDecodeSource extends AbstractClientRule {

	public void execute() throws Exception {

		WedgeRecord recordL = pm.data.getObject("HTML","CS_HTML_D");
		WedgeRecord rl = null;
		
		try {
			rl = recordL;
			int size = rl.getSize();
			for (int i = 0; i < size; i++) {
				WedgeData source = (rl.getObject(i).getObject("SOURCE"));
				// Decoding turns plus signs into spaces and %xx sequences into characters. A
				// malformed % sequence throws IllegalArgumentException.
				source.setValue(URLDecoder.decode(source.getValue()));
			}		
			
		} catch (Exception e) {
			throw e;
		} finally {
			recordL = null;
			rl = null;
		}
	}

	public void setObject(Object[] objects) {
	}

	public Object[] getObject() {
		Object[] result = new Object[1];
		if (action.getStatus() == 0)
			result[0] = Boolean.TRUE;
		else
			result[0] = Boolean.FALSE;
		return result;
	}

}
