package jp.ne.melrodex.wedge.tool.client.application;

import static jp.ne.melrodex.wedge.run.client.main.RunClientTest.onEdt;
import static jp.ne.melrodex.wedge.run.client.main.RunClientTest.waitFor;
import static org.junit.Assert.assertEquals;

import java.sql.Connection;

import org.junit.BeforeClass;
import org.junit.Test;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.tool.apserver.main.RepositoryServersInProcess;
import jp.ne.melrodex.wedge.tool.client.base.BaseTablePanel;
import jp.ne.melrodex.wedge.tool.client.panel.MainPanel;

/**
 * The System program opened from the tool's Desktop (user wedge): a name and a business rule are
 * added and saved, and get repository IDs; Project OMC (CAMC only) lists that name and saves it with its value.
 * Needs a display (Xvfb).
 */
public class SystemToolTest {

	@BeforeClass
	public static void startServers() throws Exception {
		// Starts the repository servers through ServerToolTest, so this class can also be run on
		// its own.
		ServerToolTest.startServers();
	}

	@Test(timeout = 120000)
	public void savesANameAndABusinessRule() throws Exception {
		try (Connection c = RepositoryServersInProcess.jdbc()) {
			// Rows left by an earlier run are removed first; otherwise the ID lookups and the
			// count of 1 below could match old rows.
			c.createStatement().execute("DELETE FROM WEDGE_SYS_NAME_H WHERE PHYSICAL_NAME = 'USER_AGENT'");
			c.createStatement().execute("DELETE FROM WEDGE_SYS_NAME_D WHERE VALUE = 'TS_UA'");
			c.createStatement().execute("DELETE FROM WEDGE_SYS_BUSINESSRULE_H WHERE PHYSICAL_NAME = 'TS_RULE'");
		}
		Desktop desktop = ServerToolTest.startDesktop();
		MainPanel main = DataToolTest.open(desktop, "System");
		// a new name with a value (table "Values" below the names) and a business rule, in one save; the HTML
		// register, which loads the name master USER_AGENT at its start, then lists that value for its pages'
		// user agent column
		BaseTablePanel names = DataToolTest.show(main, "Names", "NAME_LIST").getTable(0);
		// the names table opens above the values at the card's divider location (200 px), not squeezed to its header
		waitFor(() -> names.getHeight() >= 150, "names table shown");
		DataToolTest.add(names, "PHYSICAL_NAME", "USER_AGENT", "LOGICAL_NAME", "User agents");
		DataToolTest.add(DataToolTest.show(main, "Names", "NAME_LIST").getTable(1), "PHYSICAL_NAME", "TS_UA", "VALUE", "TS_UA");
		DataToolTest.add(DataToolTest.show(main, "Business rules", "BUSINESSRULE_LIST").getTable(0), "PHYSICAL_NAME", "TS_RULE");
		DataToolTest.save(main);
		// The save runs off this thread. The business rule's ID appearing marks it as done, and
		// only then is the name's ID read.
		waitFor(() -> DataToolTest.id("WEDGE_SYS_BUSINESSRULE_H", "TS_RULE"), "business rule saved");
		String name = DataToolTest.id("WEDGE_SYS_NAME_H", "USER_AGENT");
		// The name must have a positive numeric repository ID. parseLong fails the test on
		// anything else.
		org.junit.Assert.assertTrue(name, Long.parseLong(name) > 0);
		// The value row hangs on the name's new ID through HID, which shows the reference moved
		// with the numbering.
		assertEquals(1, DataToolTest.count("SELECT COUNT(*) FROM WEDGE_SYS_NAME_D WHERE VALUE = 'TS_UA' AND HID = '" + name + "'"));
		MainPanel register = DataToolTest.open(desktop, "HTML Register");
		// The register's data is read on the EDT, where the program owns it.
		assertEquals("TS_UA", onEdt(() -> register.pm.data.getObject("NAME", "USER_AGENT").firstObject().getObject("VALUE").getValue()));
		// Project OMC (CAMC only) lists the names, not their values, and its save (SAVE_SYS) keeps the values
		MainPanel omc = DataToolTest.open(desktop, "Project OMC (CAMC only)");
		WedgeDataRecord listed = DataToolTest.select(DataToolTest.show(omc, "Names", "NAME_LIST").getTable(0), "USER_AGENT");
		onEdt(() -> {
			listed.getObject("LOGICAL_NAME").setValue("User agents (OMC)");
			return null;
		});
		DataToolTest.save(omc);
		waitFor(() -> "User agents (OMC)".equals(DataToolTest.one("SELECT LOGICAL_NAME FROM WEDGE_SYS_NAME_H WHERE ID = '" + name + "'")), "saved from OMC");
		// Still exactly one value row, so saving the name from OMC neither dropped nor duplicated
		// its value.
		assertEquals(1, DataToolTest.count("SELECT COUNT(*) FROM WEDGE_SYS_NAME_D WHERE VALUE = 'TS_UA' AND HID = '" + name + "'"));
		desktop.logout();
		onEdt(() -> {
			omc.dispose();
			register.dispose();
			main.dispose();
			desktop.dispose();
			return null;
		});
		// The values go first, then the name they point at by HID.
		RepositoryServersInProcess.sql("DELETE FROM WEDGE_SYS_NAME_D WHERE HID = '" + name + "'");
		RepositoryServersInProcess.sql("DELETE FROM WEDGE_SYS_NAME_H WHERE ID = '" + name + "'");
	}
}
