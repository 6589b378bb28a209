/*
 * Fetches the in and out data of one DMC DC from DAT_DLCP's SELECT_DC_IO. The caller sets the DC
 * and the two target lists first. createRequest sends the DC's ID as FILTER_KEY. parseResponse
 * sorts each returned ExternalIO into inList or outList by its record name.
 */
package jp.ne.melrodex.wedge.tool12.client.command.action.transaction.external;

import java.io.BufferedReader;

import jp.ne.melrodex.wedge.tool12.client.command.action.transaction.TransactionImpl;
import jp.ne.melrodex.wedge.tool12.common.element.ElementBuilder;
import jp.ne.melrodex.wedge.tool12.common.element.IElement;
import jp.ne.melrodex.wedge.tool12.common.element.IExternalElement;
import jp.ne.melrodex.wedge.tool12.common.element.ListElement;
import jp.ne.melrodex.wedge.tool12.common.element.external.ExternalIO;
import jp.ne.melrodex.wedge.tool12.common.nlibrary.MapList;

/**
 * The input and output data of a DMC DC (DAT_DLCP_DATA_D of TYPE 1 and 2 with the names of their
 * data definitions), one ExternalIO each (SERVERDATA_PNAME, SERVERDATA_LNAME, ITEM_TYPE,
 * DATA_D_ID).
 */
public class GetDmcDcIO extends TransactionImpl<IExternalElement> {

	/**
	 * DC whose ID keys the request; getElement returns it as is, because the results go into the
	 * lists.
	 */
	private IExternalElement dc = null;
	/**
	 * Caller-owned lists that parseResponse appends to without clearing.
	 */
	private ListElement inList = null;
	private ListElement outList = null;

	public String getServerName() {
		return "DAT_DLCP";
	}

	public String getTransactionName() {
		return "SELECT_DC_IO";
	}

	public void setDc(IExternalElement dc) {
		this.dc = dc;
	}

	public void setInList(ListElement inList) {
		this.inList = inList;
	}

	public void setOutList(ListElement outList) {
		this.outList = outList;
	}

	public IExternalElement getElement() {
		return dc;
	}

	public void createRequest(StringBuffer request) throws Exception {
		request.append("<record name=\"FILTER_KEY\" type=\"text\">\n");
		// The ID comes from the DC itself, not from an inherited filter key, so setDc must be
		// called before the request is built.
		request.append("<field name=\"FILTER_KEY\" value=\"").append(dc.getId().getValue()).append("\"/>\n");
		request.append("</record>\n");
	}

	public void parseResponse(BufferedReader response) throws Exception {
		// A single MapList serves every record of this response.
		MapList ml = new MapList();
		String line = null;
		while ((line = response.readLine()) != null) {
			if (line.startsWith("<record ")) {
				IElement io = ElementBuilder.getInstance().createElement(ExternalIO.class);
				io.import2(response, ml);
				// DC_IN_IO records go to inList; every other record name, whatever it is, goes to
				// outList.
				if (line.startsWith("<record name=\"DC_IN_IO\"")) {
					inList.add(io);
				} else {
					outList.add(io);
				}
			}
		}
	}
}
