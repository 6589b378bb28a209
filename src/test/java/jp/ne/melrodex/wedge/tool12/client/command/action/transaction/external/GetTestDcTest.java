/*
 * Loads the sample repository, reads SAMPLE's ORDER server sub, and gives its server data list to
 * GetTestDc. It then checks the TestDlcp that the action returns: its class, connection and SQL.
 * It also checks its two input rows and their order, each row's server data and its empty transfer
 * class, and that it has no output rows.
 */
package jp.ne.melrodex.wedge.tool12.client.command.action.transaction.external;

import static org.junit.Assert.assertEquals;

import java.util.logging.Level;

import org.junit.Test;

import jp.ne.melrodex.wedge.run.db.main.RunDBServerTest;
import jp.ne.melrodex.wedge.run.servlet.WebAppHost;
import jp.ne.melrodex.wedge.tool12.Tool12Host;
import jp.ne.melrodex.wedge.tool12.client.command.action.samc.test.EngineServerTransactionExecuter;
import jp.ne.melrodex.wedge.tool12.client.cui.CuiToolLibrary;
import jp.ne.melrodex.wedge.tool12.client.cui.ImpExpLibrary;
import jp.ne.melrodex.wedge.tool12.common.element.ListElement;
import jp.ne.melrodex.wedge.tool12.common.element.ServerData;
import jp.ne.melrodex.wedge.tool12.common.element.ServerDataControllerIn;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.ServerDataRef;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.SimpleAttribute;
import jp.ne.melrodex.wedge.tool12.common.element.external.TestDlcp;
import jp.ne.melrodex.wedge.tool12.common.nlibrary.Transaction11;

/**
 * What a DLCP test run (TestDLCP) reads before it opens its form: AMC_SERVER#SELECT_TEST_DC through
 * ToolServlet gives SAMPLE's UPDATE_STOCK with its class, SQL and connection, and its input rows
 * QTY, ITEM_CD (in line order) referring to the server sub's server data, with their transfer class.
 */
public class GetTestDcTest {

	@Test(timeout = 180000)
	public void updateStockWithItsInputRows() throws Exception {
		// The application server, the sample repository data and the tool host are set up before
		// the library is initialized from Tool12Host.conf().
		WebAppHost.startApplicationServer();
		RunDBServerTest.runSql("db/sample_repository.sql");
		Tool12Host.start();
		CuiToolLibrary.logInitialize(Level.WARNING);
		ImpExpLibrary.Samc.initialize(Tool12Host.conf().getPath());
		Transaction11.setLoginId("dummy");
		EngineServerTransactionExecuter samc = new EngineServerTransactionExecuter(null);
		// The ORDER sub's SERVERDATAS list is what the input rows below refer to by object.
		samc.executeXM_Repository("SAMPLE", "ORDER");

		GetTestDc action = new GetTestDc();
		action.setServerDatas((ListElement) samc.getServer().getChildAt("SERVERDATAS"));
		// The filter key picks the DLCP that the action reads; the assertions show it is
		// UPDATE_STOCK.
		action.setFilterKey("9024");
		action.action(null);
		TestDlcp dlcp = action.getElement();

		assertEquals("UPDATE_STOCK", dlcp.getPhysicalName().getValue());
		assertEquals("jp.ne.melrodex.wedge.run.server.dlcp.XM_ServerUpdateDlcp", ((SimpleAttribute) dlcp.getAttribute("COMM_ID_PNAME")).getValue());
		assertEquals("app", ((SimpleAttribute) dlcp.getAttribute("CONNECTION_DB")).getValue());
		assertEquals("UPDATE SAMPLE_ITEM SET STOCK = STOCK - ? WHERE ITEM_CD = ?", ((SimpleAttribute) dlcp.getAttribute("DLCP_SQL")).getValue());
		ListElement in = (ListElement) dlcp.getChildAt("CHILD_IN");
		assertEquals(2, in.size());
		// The update has input rows only.
		assertEquals(0, ((ListElement) dlcp.getChildAt("CHILD_OUT")).size());
		String[] names = {"QTY", "ITEM_CD"};
		// The rows come in line order: QTY first and ITEM_CD second, which is the order of the two
		// ? placeholders in the SQL (STOCK - ? then ITEM_CD = ?).
		for (int i = 0; i < 2; i++) {
			ServerDataControllerIn row = (ServerDataControllerIn) in.get(i);
			assertEquals(names[i], ((ServerData) ((ServerDataRef) row.getAttribute(ServerDataControllerIn.SERVERDATA)).getValue()).getPhysicalName().getValue());
			// A row without a transfer class gives an empty string, not null.
			assertEquals("", ((SimpleAttribute) row.getAttribute("DB_TRANSFER_CLASS_NAME")).getValue());
		}
	}
}
