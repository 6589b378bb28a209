package jp.ne.melrodex.wedge.tool12.client.command.action.transaction.external;

import java.io.BufferedReader;
import java.util.ArrayList;
import java.util.List;

import jp.ne.melrodex.wedge.tool12.client.command.action.transaction.TransactionImpl;
import jp.ne.melrodex.wedge.tool12.common.element.ElementBuilder;
import jp.ne.melrodex.wedge.tool12.common.element.IElement;
import jp.ne.melrodex.wedge.tool12.common.element.ListElement;
import jp.ne.melrodex.wedge.tool12.common.element.ServerDataControllerIn;
import jp.ne.melrodex.wedge.tool12.common.element.ServerDataControllerOut;
import jp.ne.melrodex.wedge.tool12.common.element.external.TestDlcp;
import jp.ne.melrodex.wedge.tool12.common.nlibrary.MapList;

/**
 * The DLCP a SAMC DLCP test run executes (TestDLCP): the record of the DLCP whose id is the filter
 * key, read into a TestDlcp, and its input and output rows (CS_DLCP_IN/OUT_RECORD with the
 * DB_TRANSFER_CLASS_NAME of their server data) in its CHILD_IN/CHILD_OUT, each referring to the
 * server data of the server sub (setServerDatas) of its SERVERDATA_PNAME.
 */
public class GetTestDc extends TransactionImpl<TestDlcp> {

	private TestDlcp dlcp = null;
	private ListElement serverDatas = null;

	public String getServerName() {
		return "AMC_SERVER";
	}

	public String getTransactionName() {
		return "SELECT_TEST_DC";
	}

	public void setServerDatas(ListElement serverDatas) {
		this.serverDatas = serverDatas;
	}

	public TestDlcp getElement() {
		return dlcp;
	}

	public void createRequest(StringBuffer request) throws Exception {
		request.append("<record name=\"FILTER_KEY\" type=\"text\">\n");
		request.append("<field name=\"FILTER_KEY\" value=\"").append(getFilterKey()).append("\"/>\n");
		request.append("</record>\n");
	}

	/**
	 * A new TestDlcp is made on every parse, replacing any earlier result.
	 */
	public void parseResponse(BufferedReader response) throws Exception {
		dlcp = (TestDlcp) ElementBuilder.getInstance().createElement(TestDlcp.class);
		// The MapList is seeded with the server datas so rows can resolve references to them. A
		// null serverDatas leaves it empty.
		MapList roots = new MapList();
		for (int i = 0; serverDatas != null && i < serverDatas.size(); i++)
			roots.add(serverDatas.get(i));
		List<IElement> rows = new ArrayList<IElement>();
		String line = null;
		while ((line = response.readLine()) != null) {
			// The CS_DLCP record fills the DLCP itself. Every other record is an input or output
			// row.
			if (line.startsWith("<record name=\"CS_DLCP\"")) {
				dlcp.import2(response, roots);
			} else if (line.startsWith("<record ")) {
				// Only CS_DLCP_IN_RECORD becomes an input row. Any other record name becomes an
				// output row.
				IElement row = ElementBuilder.getInstance().createElement(
						line.startsWith("<record name=\"CS_DLCP_IN_RECORD\"") ? ServerDataControllerIn.class : ServerDataControllerOut.class);
				row.import2(response, roots);
				rows.add(row);
			}
		}
		// References are resolved only after every record is read, so a row may refer to data
		// imported after it.
		for (IElement row : rows)
			row.importRef2(null, roots);
	}
}
