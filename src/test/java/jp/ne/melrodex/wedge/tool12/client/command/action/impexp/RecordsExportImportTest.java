/*
 * Exports each console's rows to an in-memory jar, deletes a marker row and imports the jar back,
 * then checks that the marker and the row count return. The import replaces a console's tables, so
 * each test works on a repository copied by setUp and put back by tearDown. The second test loads
 * two seed scripts and checks that every HTML page source survives the HREG round trip unchanged.
 */
package jp.ne.melrodex.wedge.tool12.client.command.action.impexp;

import static jp.ne.melrodex.wedge.tool.apserver.main.RepositoryServersInProcess.jdbc;
import static jp.ne.melrodex.wedge.tool.apserver.main.RepositoryServersInProcess.runSqlFile;
import static jp.ne.melrodex.wedge.tool.apserver.main.RepositoryServersInProcess.sql;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Map;
import java.util.TreeMap;
import java.util.jar.JarEntry;
import java.util.jar.JarInputStream;
import java.util.jar.JarOutputStream;
import java.util.logging.Level;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import jp.ne.melrodex.wedge.tool12.Tool12Host;
import jp.ne.melrodex.wedge.tool12.client.cui.CuiToolLibrary;
import jp.ne.melrodex.wedge.tool12.client.cui.ImpExpLibrary;
import jp.ne.melrodex.wedge.tool12.common.nlibrary.Transaction11;

/**
 * The per-console export and import (OMC, PMC, DMC, HREG through ToolServlet and
 * *_EXPORT#SELECT_ALL / #INSERT_ALL): a row written to the jar comes back after it was deleted.
 * The import replaces the console's tables, so the repository tables are copied before and put
 * back after.
 */
public class RecordsExportImportTest {

	private static final String MARK = "T12D_RT";

	@Before
	public void setUp() throws Exception {
		Tool12Host.start();
		// The snapshot is taken before anything is written, so the restore also removes the marker
		// rows and the seed pages.
		Tool12Host.snapshot();
		CuiToolLibrary.logInitialize(Level.WARNING);
		ImpExpLibrary.Camc.initialize(Tool12Host.conf().getPath());
		Transaction11.setLoginId("dummy");
	}

	@After
	public void tearDown() throws Exception {
		Tool12Host.restore();
	}

	@Test(timeout = 300000)
	public void eachConsoleRoundTripsItsRows() throws Exception {
		// The four consoles run in sequence inside one snapshot; each touches its own table.
		roundTrip(new OmcExportAction(), new OmcImportAction(), "OMC", "WEDGE_SYS_NAME_H");
		roundTrip(new PmcExportAction(), new PmcImportAction(), "PMC", "WEDGE_PMC_USER");
		roundTrip(new DmcExportAction(), new DmcImportAction(), "DMC", "WEDGE_DAT_DATA_H");
		roundTrip(new HregExportAction(), new HregImportAction(), "HREG", "WEDGE_CS_HTML_H");
	}

	/**
	 * The HREG round trip with the seeds' pages (db/html_sample.sql's HS_PAGE, db/dyndoc_sample.sql's
	 * DOC_PAGE) keeps every page source as it was stored.
	 */
	@Test(timeout = 300000)
	public void hregKeepsTheSeedsPageSources() throws Exception {
		runSqlFile("db/html_sample.sql");
		runSqlFile("db/dyndoc_sample.sql");
		// The sources are read before the round trip so the two maps can be compared whole;
		// TreeMap orders them by ID.
		Map<String, String> sources = sources();
		roundTrip(new HregExportAction(), new HregImportAction(), "HREG", "WEDGE_CS_HTML_H");
		assertEquals(sources, sources());
	}

	/** SOURCE of each WEDGE_CS_HTML_D row, by ID */
	private static Map<String, String> sources() throws Exception {
		Map<String, String> sources = new TreeMap<>();
		try (Connection c = jdbc();
				PreparedStatement p = c.prepareStatement("SELECT ID, SOURCE FROM WEDGE_CS_HTML_D");
				ResultSet r = p.executeQuery()) {
			while (r.next()) {
				sources.put(r.getString(1), r.getString(2));
			}
		}
		return sources;
	}

	private void roundTrip(AbstractRecordsExportAction export, AbstractRecordsImportAction imp, String kind, String table)
			throws Exception {
		// The marker is inserted before counting, so rows includes it and the final count must
		// match it exactly.
		sql("INSERT INTO " + table + " (ID, PHYSICAL_NAME, LOGICAL_NAME) VALUES (?, ?, ?)", "-99201", MARK, "t12d");
		int rows = count(table, null);

		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		JarOutputStream jar = new JarOutputStream(bytes);
		export.export(jar);
		// The jar must be closed before its bytes are read, or its last entry is incomplete.
		jar.close();

		// Deleting the marker means that only the import can bring it back.
		sql("DELETE FROM " + table + " WHERE PHYSICAL_NAME = ?", MARK);
		assertEquals(0, count(table, MARK));

		JarInputStream in = new JarInputStream(new ByteArrayInputStream(bytes.toByteArray()));
		JarEntry entry = in.getNextJarEntry();
		// The jar's first entry is named after the console, for example "OMC/OMC.xml" for OMC.
		assertEquals(kind + "/" + kind + ".xml", entry.getName());
		imp.importEntry(entry.getName(), in);
		in.close();

		assertEquals(kind, 1, count(table, MARK));
		// The marker is back exactly once and the total equals the export-time count, so the
		// import neither duplicated nor dropped rows.
		assertEquals(kind, rows, count(table, null));
	}

	private static int count(String table, String name) throws Exception {
		try (Connection c = jdbc();
				PreparedStatement p = c.prepareStatement("SELECT COUNT(*) FROM " + table
						+ (name == null ? "" : " WHERE PHYSICAL_NAME = ?"))) {
			if (name != null) {
				p.setString(1, name);
			}
			try (ResultSet r = p.executeQuery()) {
				// COUNT(*) returns exactly one row, so next() needs no check.
				r.next();
				return r.getInt(1);
			}
		}
	}
}
