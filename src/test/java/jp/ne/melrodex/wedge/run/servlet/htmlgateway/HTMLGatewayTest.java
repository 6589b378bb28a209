package jp.ne.melrodex.wedge.run.servlet.htmlgateway;

import static org.junit.Assert.assertTrue;

import java.net.URLEncoder;

import org.junit.BeforeClass;
import org.junit.Test;

import jp.ne.melrodex.wedge.run.servlet.WebAppHost;
import jp.ne.melrodex.wedge.tool.apserver.main.RepositoryServersInProcess;

/**
 * HTMLGateway renders a page of the HTML application of db/html_sample.sql: it checks the
 * repository version, reads frame HTML_SAMPLE from the repository servers, runs execution
 * SHOW_ITEMS (transaction SAMPLE / ITEM_LIST on the application server) and fills the stored page
 * with the items; with no licence the page carries the evaluation banner its code adds.
 */
public class HTMLGatewayTest {

	/**
	 * One application server is started for every test of the class. The tests read the same
	 * stored application.
	 */
	@BeforeClass
	public static void startServers() throws Exception {
		WebAppHost.startApplicationServer();
	}

	@Test
	public void rendersPageWithTransactionResult() throws Exception {
		String page = WebAppHost.get("HTMLGateway?WTFrame=HTML_SAMPLE&WTExecution=SHOW_ITEMS");
		assertTrue(page, page.contains("<tr><td>A001</td><td>Pencil</td></tr>"));
		assertTrue(page.contains("<tr><td>B001</td><td>Notebook</td></tr>"));
		// With no licence, the page carries this banner right after <body>.
		assertTrue(page.contains("<body><font size=\"7\" color=\"red\">\u8a55\u4fa1\u7248</font><br>"));
	}

	@Test
	public void showsAnItemOfALowerCaseNameAsWedgeVariable() throws Exception {
		// HS_PAGE with an item set under a lower-case name and shown as @title
		String add = URLEncoder.encode("#SET title = \"Stock\"#<h2>#=@title#</h2>", "UTF-8");
		// The stored source is URL-encoded, so the search text and the added text are encoded the
		// same way. The undo removes exactly the added text from page 90002.
		String page = pageWith("UPDATE WEDGE_CS_HTML_D SET SOURCE = REPLACE(SOURCE, '%3Ctable%3E', '" + add + "%3Ctable%3E') WHERE ID = '90002'",
				"UPDATE WEDGE_CS_HTML_D SET SOURCE = REPLACE(SOURCE, '" + add + "', '') WHERE ID = '90002'");
		assertTrue(page, page.contains("<h2>Stock</h2>"));
	}

	@Test
	public void rendersPageOfATransactionWithoutServerTransaction() throws Exception {
		// A blank server transaction name on 90016 must still render the page. The undo puts
		// ITEM_LIST back.
		String page = pageWith("UPDATE WEDGE_CS_CTRAN SET STRAN_PNAME = '' WHERE ID = '90016'",
				"UPDATE WEDGE_CS_CTRAN SET STRAN_PNAME = 'ITEM_LIST' WHERE ID = '90016'");
		assertTrue(page, page.contains("<h1>Items</h1>"));
	}

	/** The SHOW_ITEMS page with the repository changed by change; undo runs after the request. */
	private static String pageWith(String change, String undo) throws Exception {
		// The change runs outside the try, so a failed change is not undone. Once it succeeds, the
		// undo runs even if the request throws, so the other tests see the stored page unchanged.
		RepositoryServersInProcess.sql(change);
		try {
			return WebAppHost.get("HTMLGateway?WTFrame=HTML_SAMPLE&WTExecution=SHOW_ITEMS");
		} finally {
			RepositoryServersInProcess.sql(undo);
		}
	}

	@Test
	public void reportsUnknownFrame() throws Exception {
		String page = WebAppHost.get("HTMLGateway?WTFrame=NO_SUCH_FRAME&WTExecution=SHOW_ITEMS");
		// The reply names the requested frame. A missing frame shows as this message in the page,
		// not as an HTTP failure.
		assertTrue(page, page.contains("Repository data is not found.(WTFrame=NO_SUCH_FRAME)"));
	}
}
