package jp.ne.melrodex.wedge.tool.client.application;

import static jp.ne.melrodex.wedge.run.client.main.RunClientTest.onEdt;
import static jp.ne.melrodex.wedge.run.client.main.RunClientTest.waitFor;

import java.sql.Connection;

import org.junit.BeforeClass;
import org.junit.Test;

import jp.ne.melrodex.wedge.tool.apserver.main.RepositoryServersInProcess;
import jp.ne.melrodex.wedge.tool.client.panel.MainPanel;

/**
 * The System program opened from the tool's Desktop (user wedge): a name and a business rule are
 * added and saved, and get repository IDs. Needs a display (Xvfb).
 */
public class SystemToolTest {

	@BeforeClass
	public static void startServers() throws Exception {
		ServerToolTest.startServers();
	}

	@Test(timeout = 120000)
	public void savesANameAndABusinessRule() throws Exception {
		try (Connection c = RepositoryServersInProcess.jdbc()) {
			c.createStatement().execute("DELETE FROM WEDGE_SYS_NAME_H WHERE PHYSICAL_NAME = 'TS_NAME'");
			c.createStatement().execute("DELETE FROM WEDGE_SYS_BUSINESSRULE_H WHERE PHYSICAL_NAME = 'TS_RULE'");
		}
		Desktop desktop = ServerToolTest.startDesktop();
		MainPanel main = DataToolTest.open(desktop, "System");
		DataToolTest.add(DataToolTest.show(main, "Names", "NAME_LIST").getTable(0), "PHYSICAL_NAME", "TS_NAME", "LOGICAL_NAME", "Name");
		DataToolTest.add(DataToolTest.show(main, "Business rules", "BUSINESSRULE_LIST").getTable(0), "PHYSICAL_NAME", "TS_RULE");
		DataToolTest.save(main);
		waitFor(() -> DataToolTest.id("WEDGE_SYS_BUSINESSRULE_H", "TS_RULE"), "business rule saved");
		String name = DataToolTest.id("WEDGE_SYS_NAME_H", "TS_NAME");
		org.junit.Assert.assertTrue(name, Long.parseLong(name) > 0);
		desktop.logout();
		onEdt(() -> {
			main.dispose();
			desktop.dispose();
			return null;
		});
	}
}
