/*
 * Looks up a frame by numeric id with the frame detail query and copies the first three values of
 * the result into the request parameters frame_id, frame_lname and frame_pname, for subclasses to
 * reuse.
 */
package jp.ne.melrodex.wedge.dyndoc.html;

import jp.ne.melrodex.wedge.dyndoc.AbstractGetData;
import jp.ne.melrodex.wedge.dyndoc.CreateXmlData;

public abstract class AbstractHamcChildDefine extends AbstractGetData {
	private static final String sqlOfDetail = "HG_FRAME_DETAIL.SQL";

	public final void getInfo(StringBuffer pXml, CreateXmlData pData) throws Throwable {
		// Runs first so the frame parameters are already set while getInfo1In builds the document.
		setFrameInfo(pData, pData.getParameter("id"));
		super.getInfo1In(pXml, pData);
	}

	protected void setFrameInfo(CreateXmlData pData, String pId) throws Throwable {

		// A null or empty id skips the lookup and sets no parameters; a non-numeric id makes
		// parseInt throw NumberFormatException.
		if (pId != null && pId.length() > 0) {
			int[] lArg = { Integer.parseInt(pId) };
			getData(sqlOfDetail, lArg, null, pData);

			pData.putParameter("frame_id", values[0]);
			pData.putParameter("frame_lname", values[1]);
			pData.putParameter("frame_pname", values[2]);
		}
	}

	/* (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.dyndoc.AbstractGetData#getType()
	 */
	public final String getType() {
		return "htmlclient";
	}
}
