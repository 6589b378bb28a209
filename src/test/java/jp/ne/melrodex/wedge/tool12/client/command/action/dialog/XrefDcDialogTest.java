/*
 * Checks that the DC cross-reference dialog lists the DLCPs that use one DC. The class setup
 * inserts a server sub with two DLCPs and a batch sub with one DLCP, two of them pointing at DC
 * -99100. The test then filters the dialog by that key and checks which rows come back, and in
 * what order. The class teardown deletes those rows again, and the setup also calls it first.
 */
package jp.ne.melrodex.wedge.tool12.client.command.action.dialog;

import static org.junit.Assert.assertEquals;

import java.util.logging.Level;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import jp.ne.melrodex.wedge.tool.apserver.main.RepositoryServersInProcess;
import jp.ne.melrodex.wedge.tool12.Tool12Host;
import jp.ne.melrodex.wedge.tool12.client.cui.CuiToolLibrary;
import jp.ne.melrodex.wedge.tool12.client.cui.ImpExpLibrary;
import jp.ne.melrodex.wedge.tool12.common.element.IElement;
import jp.ne.melrodex.wedge.tool12.common.element.ListElement;
import jp.ne.melrodex.wedge.tool12.common.element.omcrefered.ReferedByAmc;
import jp.ne.melrodex.wedge.tool12.common.nlibrary.Transaction11;

/**
 * The DC cross-reference (XrefDcAction's dialog): the SAMC and SMC DLCPs that use a DMC DC, read
 * through ToolServlet and ToolApServerMain (DAT_DLCP#SELECT_XREF_DC).
 */
public class XrefDcDialogTest {

	@BeforeClass
	public static void startServers() throws Exception {
		Tool12Host.start();
		CuiToolLibrary.logInitialize(Level.WARNING);
		ImpExpLibrary.Camc.initialize(Tool12Host.conf().getPath());
		Transaction11.setLoginId("dummy");
		// Clears rows a run that ended before its teardown may have left, so the inserts below do
		// not meet existing keys.
		removeRows();
		RepositoryServersInProcess.sql("INSERT INTO WEDGE_CS_SERVERSUB (ID, PHYSICAL_NAME, LOGICAL_NAME) VALUES (?, ?, ?)", "-99101", "T12D_SUB", "t12d sub");
		// This server DLCP points at DC -99100, so it must appear in the cross-reference.
		RepositoryServersInProcess.sql("INSERT INTO WEDGE_CS_DLCP (ID, PHYSICAL_NAME, SERVERSUB_PNAME, DLCP_ID) VALUES (?, ?, ?, ?)", "-99102", "T12D_DLCP", "T12D_SUB", "-99100");
		// This DLCP points at another DC (-99199), so it must be filtered out; the test's count of
		// two depends on that.
		RepositoryServersInProcess.sql("INSERT INTO WEDGE_CS_DLCP (ID, PHYSICAL_NAME, SERVERSUB_PNAME, DLCP_ID) VALUES (?, ?, ?, ?)", "-99103", "T12D_OTHER", "T12D_SUB", "-99199");
		RepositoryServersInProcess.sql("INSERT INTO WEDGE_BAT_SUB (ID, PHYSICAL_NAME, LOGICAL_NAME) VALUES (?, ?, ?)", "-99104", "T12D_BAT", "t12d batch");
		// The batch DLCP uses the same DC, so a second row comes back, typed SMC.
		RepositoryServersInProcess.sql("INSERT INTO WEDGE_BAT_DLCP (ID, PHYSICAL_NAME, BATCH_PNAME, DLCP_ID) VALUES (?, ?, ?, ?)", "-99105", "T12D_BDLCP", "T12D_BAT", "-99100");
	}

	@AfterClass
	public static void removeRows() throws Exception {
		RepositoryServersInProcess.sql("DELETE FROM WEDGE_CS_DLCP WHERE SERVERSUB_PNAME = ?", "T12D_SUB");
		RepositoryServersInProcess.sql("DELETE FROM WEDGE_CS_SERVERSUB WHERE PHYSICAL_NAME = ?", "T12D_SUB");
		RepositoryServersInProcess.sql("DELETE FROM WEDGE_BAT_DLCP WHERE BATCH_PNAME = ?", "T12D_BAT");
		RepositoryServersInProcess.sql("DELETE FROM WEDGE_BAT_SUB WHERE PHYSICAL_NAME = ?", "T12D_BAT");
	}

	@Test(timeout = 120000)
	public void listsTheDlcpsUsingTheDc() {
		XrefDcDialog dialog = new XrefDcDialog();
		// The key is the DLCP_ID value shared by T12D_DLCP and T12D_BDLCP.
		dialog.setFilterKey("-99100");
		ListElement[] lists = dialog.getListDatas();

		// All hits arrive in one list: the SAMC row first, then the SMC row, as the two checks
		// below expect.
		assertEquals(1, lists.length);
		ListElement list = lists[0];
		assertEquals(2, list.size());
		assertRow(list.get(0), "SAMC", "T12D_SUB", "T12D_DLCP");
		assertRow(list.get(1), "SMC", "T12D_BAT", "T12D_BDLCP");
		list.terminate();
	}

	private static void assertRow(IElement e, String type, String amc, String dlcp) {
		// Each row is a ReferedByAmc; its physical name is the DLCP, and its AMC_PNAME is the sub
		// or batch that owns it.
		assertEquals(ReferedByAmc.class, e.getClass());
		assertEquals(type, e.getAttribute("AMC_TYPE").getValue());
		assertEquals(amc, e.getAttribute("AMC_PNAME").getValue());
		assertEquals(dlcp, e.getPhysicalName().getValue());
	}
}
