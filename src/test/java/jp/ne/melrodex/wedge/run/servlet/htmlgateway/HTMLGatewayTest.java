package jp.ne.melrodex.wedge.run.servlet.htmlgateway;

import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import jp.ne.melrodex.wedge.run.servlet.WebAppHost;

/**
 * HTMLGateway renders a page of the HTML application of db/html_sample.sql: it checks the
 * repository version, reads frame HTML_SAMPLE from the repository servers, runs execution
 * SHOW_ITEMS (transaction SAMPLE / ITEM_LIST on the application server) and fills the stored page
 * with the items; with no licence the page carries the evaluation banner its code adds.
 */
public class HTMLGatewayTest {

	@BeforeClass
	public static void startServers() throws Exception {
		WebAppHost.startApplicationServer();
	}

	@Test
	public void rendersPageWithTransactionResult() throws Exception {
		String page = WebAppHost.get("HTMLGateway?WTFrame=HTML_SAMPLE&WTExecution=SHOW_ITEMS");
		assertTrue(page, page.contains("<tr><td>A001</td><td>Pencil</td></tr>"));
		assertTrue(page.contains("<tr><td>B001</td><td>Notebook</td></tr>"));
		assertTrue(page.contains("<body><font size=\"7\" color=\"red\">\u8a55\u4fa1\u7248</font><br>"));
	}

	@Test
	public void reportsUnknownFrame() throws Exception {
		String page = WebAppHost.get("HTMLGateway?WTFrame=NO_SUCH_FRAME&WTExecution=SHOW_ITEMS");
		assertTrue(page, page.contains("Repository data is not found.(WTFrame=NO_SUCH_FRAME)"));
	}
}
