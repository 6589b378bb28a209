/*
 * Drives the Desktop's export and import menu items end to end against the in-process repository
 * database. Each step clicks a menu item with open, answers the file chooser with
 * ToolProgramsTest.choose, then closes the option pane that follows with expect, which checks that
 * its message holds the given code. The database is prepared, changed and read directly through
 * RepositoryServersInProcess or JDBC. All tests share the one Desktop started in startDesktop.
 * Import All runs inside a snapshot of every table it can replace, and that snapshot is restored
 * in a finally block.
 */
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
	/**
	 * Shared by every test and set once in startDesktop, so each menu item is found on the same
	 * menu bar.
	 */
	private static Desktop desktop;

	@BeforeClass
	public static void startDesktop() throws Exception {
		// The repository servers have to be up before the seed scripts run against them and before
		// the Desktop logs in.
		ServerToolTest.startServers();
		// the sample programs Export All must write, whatever ran before
		for (String seed : new String[] {"db/runclient_seed.sql", "db/sample_repository.sql", "db/html_sample.sql"}) {
			// Running all three scripts again resets the sample programs, whatever an earlier test
			// class changed or removed.
			jp.ne.melrodex.wedge.run.db.main.RunDBServerTest.runSql(seed);
		}
		desktop = ServerToolTest.startDesktop();
		// Every export and import file of this class is written below target/tprog, so the folder
		// has to exist before the first file chooser approves a path in it.
		new File("target/tprog").mkdirs();
	}

	@AfterClass
	public static void closeWindows() throws Exception {
		// Disposes each window, not only the Desktop, so program windows and panes left by a
		// failing test are closed too.
		onEdt(() -> {
			for (Window w : Window.getWindows()) {
				w.dispose();
			}
			return null;
		});
	}

	private static void open(String menuItem) throws Exception {
		// The menu bar is searched on the event thread because find walks Swing components.
		JMenuItem item = onEdt(() -> find(desktop.getJMenuBar(), JMenuItem.class, menuItem));
		// Clicked later on the event thread rather than waited for, so this thread returns at once
		// and can drive the file chooser and the option panes that the item then shows.
		SwingUtilities.invokeLater(() -> item.doClick());
	}

	/** Waits for an option pane, closes it with OK and checks its message. */
	private static void expect(String text) throws Exception {
		// The message is read before the pane is closed. The assertion comes last, so a wrong
		// message still leaves no pane open for the next step.
		JOptionPane pane = optionPane("");
		String message = String.valueOf(pane.getMessage());
		onEdt(() -> {
			// Setting the value is what closes the pane. It stands for pressing OK.
			pane.setValue(JOptionPane.OK_OPTION);
			return null;
		});
		assertTrue(message, message.contains(text));
	}

	/**
	 * Returns null when no row has that ID, so a deleted row fails the equality check instead of
	 * throwing.
	 */
	private static String logicalName(String table, String id) throws Exception {
		try (Connection c = RepositoryServersInProcess.jdbc();
				PreparedStatement p = c.prepareStatement("SELECT LOGICAL_NAME FROM " + table + " WHERE ID = ?")) {
			p.setString(1, id);
			try (ResultSet r = p.executeQuery()) {
				return r.next() ? r.getString(1) : null;
			}
		}
	}

	/**
	 * One round trip for a kind. The export must write the row's ID into the file as value="id".
	 * The row's LOGICAL_NAME is then set to "after", and importing the same file must set it back
	 * to "before", the value the caller inserted.
	 */
	private static void roundTrip(String kind, String table, String id) throws Exception {
		File file = new File("target/tprog/" + kind + ".xml").getAbsoluteFile();
		// Deleted first, so the content check cannot pass on a file left over from an earlier run.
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
		// The absolute path is handed to the chooser, so the file does not depend on the chooser's
		// current folder.
		File file = new File("target/tprog/ALL.jar").getAbsoluteFile();
		file.delete();
		open("Export All");
		ToolProgramsTest.choose(file);
		expect("TCI0015");
		// the jar is closed after the message is answered
		java.util.Set<String> names = waitFor(() -> {
			// The lambda yields null while the jar cannot be opened yet, and a set of entry names
			// once it can.
			try (java.util.jar.JarFile jar = new java.util.jar.JarFile(file)) {
				java.util.Set<String> all = new java.util.HashSet<>();
				jar.stream().forEach(e -> all.add(e.getName()));
				return all;
			} catch (java.io.IOException notClosedYet) {
				return null;
			}
		}, "the jar written");
		// Nine entries are required: one file for each repository kind, plus the sample programs
		// from the seed scripts, each under its kind's folder.
		for (String name : new String[] {"WOMC/WOMC.xml", "OMC/OMC.xml", "PMC/PMC.xml", "DMC/DMC.xml", "HREG/HREG.xml",
				"SAMC/SAMPLE.xml", "CAMC/SAMPLE_MAIN.xml", "HAMC/HTML_SAMPLE.xml", "SMC/SAMPLE_BATCH.xml"}) {
			assertTrue(name + " in " + names, names.contains(name));
		}
	}

	/** The tables Import All deletes or replaces; the test puts their rows back after it. */
	private static final String[] ALL_TABLES = ("WEDGE_CS_SERVERSUB WEDGE_CS_SERVERDATA WEDGE_CS_STRAN WEDGE_CS_STRAN_IN_RECORD WEDGE_CS_STRAN_OUT_RECORD"
			+ " WEDGE_CS_DLCP WEDGE_CS_DLCP_IN_RECORD WEDGE_CS_DLCP_OUT_RECORD WEDGE_CS_SRULE WEDGE_CS_SRULE_IN_RECORD WEDGE_CS_SRULE_OUT_RECORD"
			+ " WEDGE_CS_CALL_STRAN WEDGE_CS_CALL_STRAN_IN_RECORD WEDGE_CS_CALL_STRAN_OUT_RECORD WEDGE_CS_DECISION_TABLE WEDGE_CS_DECISION_TYPE"
			+ " WEDGE_CS_DECISION_DLCP WEDGE_CS_FRAME WEDGE_CS_COMPONENT WEDGE_CS_ITEM WEDGE_CS_LAYOUT WEDGE_CS_PROPERTY WEDGE_CS_TABLE_H"
			+ " WEDGE_CS_TABLE_D WEDGE_CS_CTRAN WEDGE_CS_CTRAN_IN_RECORD WEDGE_CS_CTRAN_OUT_RECORD WEDGE_CS_CRULE WEDGE_CS_CRULE_IN_RECORD"
			+ " WEDGE_CS_CRULE_OUT_RECORD WEDGE_CS_EXECUTE_TIMING WEDGE_CS_EXECUTION_H WEDGE_CS_EXECUTION_D WEDGE_BAT_SUB WEDGE_BAT_DATA"
			+ " WEDGE_BAT_RULE WEDGE_BAT_RULE_IN_RECORD WEDGE_BAT_RULE_OUT_RECORD WEDGE_BAT_DLCP WEDGE_BAT_DLCP_IN_RECORD WEDGE_BAT_DLCP_OUT_RECORD"
			+ " WEDGE_BAT_CALL_STRAN WEDGE_BAT_CALL_STRAN_IN_RECORD WEDGE_BAT_CALL_STRAN_OUT_RECORD WEDGE_BAT_DECISION_TABLE"
			+ " WEDGE_BAT_DECISION_TYPE WEDGE_BAT_DECISION_DLCP WEDGE_CS_NUMBER_TABLE WEDGE_BAT_NUMBER_TABLE WEDGE_DMC_NUMBER_TABLE"
			+ " WEDGE_DAT_DATA_H WEDGE_DAT_DATA_D WEDGE_DAT_RECORD_H WEDGE_DAT_RECORD_D WEDGE_DAT_TABLE_H WEDGE_DAT_TABLE_D WEDGE_DAT_TABLE_KEY_H"
			+ " WEDGE_DAT_TABLE_KEY_D WEDGE_OMC_NUMBER_TABLE WEDGE_SYS_NAME_H WEDGE_SYS_NAME_D WEDGE_SYS_BASE_H WEDGE_SYS_BASE_D WEDGE_SYS_DLCP_H"
			+ " WEDGE_SYS_DLCP_D WEDGE_SYS_BUSINESSRULE_H WEDGE_SYS_BUSINESSRULE_D WEDGE_OMC_DATA WEDGE_PMC_NUMBER_TABLE WEDGE_PMC_USER"
			+ " WEDGE_PMC_USER_CLASS WEDGE_PMC_USER_CLASS_USER WEDGE_PMC_DESKTOP_MENUBAR_H WEDGE_PMC_DESKTOP_MENUBAR_D WEDGE_PMC_DESKTOP_USER"
			+ " WEDGE_PMC_DESKTOP_USER_CLASS WEDGE_PMC_MENU_H WEDGE_PMC_MENU_D WEDGE_PMC_TOOLBAR_H WEDGE_PMC_TOOLBAR_D WEDGE_HREG_NUMBER_TABLE"
			+ " WEDGE_CS_HTML_H WEDGE_CS_HTML_D WEDGE_HTML_UA").split(" ");

	/**
	 * Reads the first column of the first row, so it suits COUNT(*) queries, which always return
	 * one row.
	 */
	private static int count(String sql) throws Exception {
		try (Connection c = RepositoryServersInProcess.jdbc(); ResultSet r = c.createStatement().executeQuery(sql)) {
			r.next();
			return r.getInt(1);
		}
	}

	@Test(timeout = 300000)
	public void importAllBringsTheExportedRepositoryBack() throws Exception {
		// Copies each table in ALL_TABLES into a TT_ twin, dropping a leftover twin first, so the
		// finally block can put every row back however the import ends.
		try (Connection c = RepositoryServersInProcess.jdbc(); java.sql.Statement s = c.createStatement()) {
			for (String table : ALL_TABLES) {
				s.execute("DROP TABLE IF EXISTS TT_" + table);
				s.execute("CREATE TABLE TT_" + table + " AS SELECT * FROM " + table);
			}
		}
		try {
			// the sample programs, a test row of the HTML register and one of each OMC table (OMC Import
			// refuses a file without them), exported into one jar
			for (int i = 0; i < OMC_TABLES.length; i++) {
				// IDs 917020 to 917027, one for each of the eight OMC_TABLES (i = 0 gives
				// "917020"). They stay clear of the 91700x rows of the other test.
				RepositoryServersInProcess.sql("INSERT INTO " + OMC_TABLES[i] + " (ID, LOGICAL_NAME) VALUES (?, ?)", "91702" + i, "before");
			}
			RepositoryServersInProcess.sql("INSERT INTO WEDGE_HTML_UA (ID, PHYSICAL_NAME, LOGICAL_NAME) VALUES (?, ?, ?)", "917012", "TT_UA", "before");
			File file = new File("target/tprog/IMPORT.jar").getAbsoluteFile();
			file.delete();
			open("Export All");
			ToolProgramsTest.choose(file);
			expect("TCI0015");
			waitFor(() -> {
				try (java.util.jar.JarFile jar = new java.util.jar.JarFile(file)) {
					return jar;
				} catch (java.io.IOException notClosedYet) {
					return null;
				}
			}, "the jar written");
			// Three changes made after the export, each of which the import must undo: a renamed
			// HTML register row, a renamed screen item and a deleted batch sub.
			RepositoryServersInProcess.sql("UPDATE WEDGE_HTML_UA SET LOGICAL_NAME = ? WHERE ID = ?", "after", "917012");
			RepositoryServersInProcess.sql("UPDATE WEDGE_CS_ITEM SET LOGICAL_NAME = ? WHERE ID = ?", "after", "90015");
			RepositoryServersInProcess.sql("DELETE FROM WEDGE_BAT_SUB WHERE PHYSICAL_NAME = ?", "SAMPLE_BATCH");
			open("Import All");
			// Import All asks a question before its file chooser, and it is answered YES here.
			JOptionPane question = optionPane("");
			onEdt(() -> {
				question.setValue(JOptionPane.YES_OPTION);
				return null;
			});
			ToolProgramsTest.choose(file);
			expect("TCI0014");
			// The HTML register row keeps its ID, so it is looked up by ID.
			assertEquals("before", logicalName("WEDGE_HTML_UA", "917012"));
			// the program saves number a new program's rows again (its references move with them)
			assertEquals(1, count("SELECT COUNT(*) FROM WEDGE_CS_ITEM WHERE FRAME_PNAME = 'HTML_SAMPLE' AND PHYSICAL_NAME = 'LIST_NAME' AND LOGICAL_NAME = 'Item name'"));
			for (String program : new String[] {"WEDGE_CS_SERVERSUB WHERE PHYSICAL_NAME = 'SAMPLE'", "WEDGE_CS_FRAME WHERE PHYSICAL_NAME = 'SAMPLE_MAIN'",
					"WEDGE_CS_FRAME WHERE PHYSICAL_NAME = 'HTML_SAMPLE'", "WEDGE_BAT_SUB WHERE PHYSICAL_NAME = 'SAMPLE_BATCH'"}) {
				assertEquals(program, 1, count("SELECT COUNT(*) FROM " + program));
			}
			// SAMPLE_BATCH's two DLCP rows come back along with the sub that was deleted.
			assertEquals(2, count("SELECT COUNT(*) FROM WEDGE_BAT_DLCP WHERE BATCH_PNAME = 'SAMPLE_BATCH'"));
		} finally {
			// Restores each table from its TT_ copy, then drops the copy, even when an assertion
			// above failed.
			try (Connection c = RepositoryServersInProcess.jdbc(); java.sql.Statement s = c.createStatement()) {
				for (String table : ALL_TABLES) {
					s.execute("DELETE FROM " + table);
					s.execute("INSERT INTO " + table + " SELECT * FROM TT_" + table);
					s.execute("DROP TABLE TT_" + table);
				}
			}
		}
	}

	@Test(timeout = 240000)
	public void eachExportThenImportBringsAChangedRowBack() throws Exception {
		try {
			for (int i = 0; i < OMC_TABLES.length; i++) {
				// Deleted before being inserted, so a row left by an aborted run cannot clash with
				// the insert. IDs 917000 to 917007, one for each OMC table.
				RepositoryServersInProcess.sql("DELETE FROM " + OMC_TABLES[i] + " WHERE ID = ?", "91700" + i);
				RepositoryServersInProcess.sql("INSERT INTO " + OMC_TABLES[i] + " (ID, LOGICAL_NAME) VALUES (?, ?)", "91700" + i, "before");
			}
			RepositoryServersInProcess.sql("DELETE FROM WEDGE_PMC_USER WHERE ID = ?", "917010");
			RepositoryServersInProcess.sql("INSERT INTO WEDGE_PMC_USER (ID, PHYSICAL_NAME, LOGICAL_NAME) VALUES (?, ?, ?)", "917010", "TT_USER", "before");
			RepositoryServersInProcess.sql("DELETE FROM WEDGE_HTML_UA WHERE ID = ?", "917011");
			RepositoryServersInProcess.sql("INSERT INTO WEDGE_HTML_UA (ID, PHYSICAL_NAME, LOGICAL_NAME) VALUES (?, ?, ?)", "917011", "TT_UA", "before");
			// Index 0 of OMC_TABLES, WEDGE_SYS_NAME_H, got "91700" + 0 = 917000. Likewise index 6,
			// WEDGE_SYS_BUSINESSRULE_H, got 917006 for POMC.
			roundTrip("OMC", "WEDGE_SYS_NAME_H", "917000");
			roundTrip("POMC", "WEDGE_SYS_BUSINESSRULE_H", "917006");
			roundTrip("PMC", "WEDGE_PMC_USER", "917010");
			roundTrip("HREG", "WEDGE_HTML_UA", "917011");
		} finally {
			// Removes the test rows even when a round trip failed, so reruns start from the same
			// IDs.
			for (int i = 0; i < OMC_TABLES.length; i++) {
				RepositoryServersInProcess.sql("DELETE FROM " + OMC_TABLES[i] + " WHERE ID = ?", "91700" + i);
			}
			RepositoryServersInProcess.sql("DELETE FROM WEDGE_PMC_USER WHERE ID = ?", "917010");
			RepositoryServersInProcess.sql("DELETE FROM WEDGE_HTML_UA WHERE ID = ?", "917011");
		}
	}
}
