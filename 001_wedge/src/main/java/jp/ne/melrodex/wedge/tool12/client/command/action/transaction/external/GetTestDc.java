package jp.ne.melrodex.wedge.tool12.client.command.action.transaction.external;

import java.io.BufferedReader;

import jp.ne.melrodex.wedge.tool12.client.command.action.transaction.TransactionImpl;
import jp.ne.melrodex.wedge.tool12.common.element.ElementBuilder;
import jp.ne.melrodex.wedge.tool12.common.element.ListElement;
import jp.ne.melrodex.wedge.tool12.common.element.external.TestDlcp;
import jp.ne.melrodex.wedge.tool12.common.nlibrary.MapList;

/**
 * The DLCP a SAMC DLCP test run executes (TestDLCP): the record of the DLCP whose id is the filter
 * key, read into a TestDlcp. The server data of the server sub (setServerDatas) are what its input
 * and output rows refer to. The repository has no transaction for it yet (AMC_SERVER#SELECT_TEST_DC).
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

	public void parseResponse(BufferedReader response) throws Exception {
		dlcp = (TestDlcp) ElementBuilder.getInstance().createElement(TestDlcp.class);
		String line = null;
		while ((line = response.readLine()) != null) {
			if (line.startsWith("<record ")) {
				dlcp.import2(response, new MapList());
				break;
			}
		}
	}
}
