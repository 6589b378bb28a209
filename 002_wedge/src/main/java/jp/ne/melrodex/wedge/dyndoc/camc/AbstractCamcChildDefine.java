/*
 * Before the shared processing in getInfo1In, loads the frame record for the "id" parameter
 * through CS_FRAME.SQL. It stores the first three values as the frame_id, frame_lname and
 * frame_pname parameters. getInfo is final, so this lookup always precedes getInfo1In.
 */
package jp.ne.melrodex.wedge.dyndoc.camc;

import jp.ne.melrodex.wedge.dyndoc.AbstractGetData;
import jp.ne.melrodex.wedge.dyndoc.CreateXmlData;

public abstract class AbstractCamcChildDefine extends AbstractGetData {
	private static final String sqlOfDetail = "CS_FRAME.SQL";
	public String getType() {
		return "javaclient";
	}
	
	public final void getInfo(StringBuffer result, CreateXmlData obj) throws Throwable {
		setFrameInfo(obj, obj.getParameter("id"));
		super.getInfo1In(result, obj);
	}
	
	protected void setFrameInfo(CreateXmlData obj, String id) throws Throwable{
		// A null or empty id skips the lookup; a non-numeric id throws NumberFormatException.
		if (id != null && id.length() > 0) {
			int[] p = new int[1];
			p[0] = Integer.parseInt(id);
			
			getData(sqlOfDetail, p, null, obj);
			obj.putParameter("frame_id", values[0]);
			obj.putParameter("frame_lname", values[1]);
			obj.putParameter("frame_pname", values[2]);
		}
	}
}
