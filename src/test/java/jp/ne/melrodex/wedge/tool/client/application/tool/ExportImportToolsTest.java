package jp.ne.melrodex.wedge.tool.client.application.tool;

import static jp.ne.melrodex.wedge.run.client.main.RunClientTest.find;
import static jp.ne.melrodex.wedge.run.client.main.RunClientTest.onEdt;
import static jp.ne.melrodex.wedge.run.client.main.RunClientTest.optionPane;
import static jp.ne.melrodex.wedge.run.client.main.RunClientTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import jp.ne.melrodex.wedge.tool.apserver.main.RepositoryServersInProcess;
import jp.ne.melrodex.wedge.tool.client.application.Desktop;
import jp.ne.melrodex.wedge.tool.client.application.ServerToolTest;

/**
 * The OMC, POMC, PMC and HREG export and import programs of the tool's Desktop menu (user wedge):
 * each export writes its file, and its import brings a row changed afterwards back. Needs a display.
 */
public class ExportImportToolsTest {

	/** Tables of the OMC file the import refuses to read without rows; one test row in each. */
	private static final String[] OMC_TABLES = {"WEDGE_SYS_NAME_H", "WEDGE_SYS_NAME_D", "WEDGE_SYS_BASE_H", "WEDGE_SYS_BASE_D",
			"WEDGE_SYS_DLCP_H", "WEDGE_SYS_DLCP_D", "WEDGE_SYS_BUSINESSRULE_H", "WEDGE_SYS_BUSINESSRULE_D"};
	private static Desktop desktop;

	@BeforeClass
	public static void startDesktop() throws Exception {
		ServerToolTest.startServers();
		desktop = ServerToolTest.startDesktop();
		new File("target/tprog").mkdirs();
	}

	@AfterClass
	public static void closeWindows() throws Exception {
		onEdt(() -> {
			for (Window w : Window.getWindows()) {
				w.dispose();
			}
			return null;
		});
	}

	private static void open(String menuItem) throws Exception {
		JMenuItem item = onEdt(() -> find(desktop.getJMenuBar(), JMenuItem.class, menuItem));
		SwingUtilities.invokeLater(() -> item.doClick());
	}

	/** Waits for an option pane, closes it with OK and checks its message. */
	private static void expect(String text) throws Exception {
		JOptionPane pane = optionPane("");
		String message = String.valueOf(pane.getMessage());
		onEdt(() -> {
			pane.setValue(JOptionPane.OK_OPTION);
			return null;
		});
		assertTrue(message, message.contains(text));
	}

	private static String logicalName(String table, String id) throws Exception {
		try (Connection c = RepositoryServersInProcess.jdbc();
				PreparedStatement p = c.prepareStatement("SELECT LOGICAL_NAME FROM " + table + " WHERE ID = ?")) {
			p.setString(1, id);
			try (ResultSet r = p.executeQuery()) {
				return r.next() ? r.getString(1) : null;
			}
		}
	}

	private static void roundTrip(String kind, String table, String id) throws Exception {
		File file = new File("target/tprog/" + kind + ".xml").getAbsoluteFile();
		file.delete();
		open(kind + " Export");
		ToolProgramsTest.choose(file);
		expect("TCI0015");
		assertTrue(kind, new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).contains("value=\"" + id + "\""));
		RepositoryServersInProcess.sql("UPDATE " + table + " SET LOGICAL_NAME = ? WHERE ID = ?", "after", id);
		open(kind + " Import");
		ToolProgramsTest.choose(file);
		expect("TCI0014");
		assertEquals(kind, "before", logicalName(table, id));
	}

	@Test(timeout = 240000)
	public void exportAllWritesEveryKindIntoTheJar() throws Exception {
		File file = new File("target/tprog/ALL.jar").getAbsoluteFile();
		file.delete();
		open("Export All");
		ToolProgramsTest.choose(file);
		expect("TCI0015");
		// the jar is closed after the message is answered
		java.util.Set<String> names = waitFor(() -> {
			try (java.util.jar.JarFile jar = new java.util.jar.JarFile(file)) {
				java.util.Set<String> all = new java.util.HashSet<>();
				jar.stream().forEach(e -> all.add(e.getName()));
				return all;
			} catch (java.io.IOException notClosedYet) {
				return null;
			}
		}, "the jar written");
		for (String name : new String[] {"WOMC/WOMC.xml", "OMC/OMC.xml", "PMC/PMC.xml", "DMC/DMC.xml", "HREG/HREG.xml",
				"SAMC/SAMPLE.xml", "CAMC/SAMPLE_MAIN.xml", "HAMC/HTML_SAMPLE.xml", "SMC/SAMPLE_BATCH.xml"}) {
			assertTrue(name + " in " + names, names.contains(name));
		}
	}

	@Test(timeout = 240000)
	public void eachExportThenImportBringsAChangedRowBack() throws Exception {
		try {
			for (int i = 0; i < OMC_TABLES.length; i++) {
				RepositoryServersInProcess.sql("DELETE FROM " + OMC_TABLES[i] + " WHERE ID = ?", "91700" + i);
				RepositoryServersInProcess.sql("INSERT INTO " + OMC_TABLES[i] + " (ID, LOGICAL_NAME) VALUES (?, ?)", "91700" + i, "before");
			}
			RepositoryServersInProcess.sql("DELETE FROM WEDGE_PMC_USER WHERE ID = ?", "917010");
			RepositoryServersInProcess.sql("INSERT INTO WEDGE_PMC_USER (ID, PHYSICAL_NAME, LOGICAL_NAME) VALUES (?, ?, ?)", "917010", "I17_USER", "before");
			RepositoryServersInProcess.sql("DELETE FROM WEDGE_HTML_UA WHERE ID = ?", "917011");
			RepositoryServersInProcess.sql("INSERT INTO WEDGE_HTML_UA (ID, PHYSICAL_NAME, LOGICAL_NAME) VALUES (?, ?, ?)", "917011", "I17_UA", "before");
			roundTrip("OMC", "WEDGE_SYS_NAME_H", "917000");
			roundTrip("POMC", "WEDGE_SYS_BUSINESSRULE_H", "917006");
			roundTrip("PMC", "WEDGE_PMC_USER", "917010");
			roundTrip("HREG", "WEDGE_HTML_UA", "917011");
		} finally {
			for (int i = 0; i < OMC_TABLES.length; i++) {
				RepositoryServersInProcess.sql("DELETE FROM " + OMC_TABLES[i] + " WHERE ID = ?", "91700" + i);
			}
			RepositoryServersInProcess.sql("DELETE FROM WEDGE_PMC_USER WHERE ID = ?", "917010");
			RepositoryServersInProcess.sql("DELETE FROM WEDGE_HTML_UA WHERE ID = ?", "917011");
		}
	}
}
