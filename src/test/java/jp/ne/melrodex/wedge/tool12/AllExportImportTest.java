package jp.ne.melrodex.wedge.tool12;

import static jp.ne.melrodex.wedge.tool.apserver.main.RepositoryServersInProcess.jdbc;
import static jp.ne.melrodex.wedge.tool.apserver.main.RepositoryServersInProcess.sql;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.jar.JarFile;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import jp.ne.melrodex.wedge.tool12.client.command.action.impexp.AllExportAction;
import jp.ne.melrodex.wedge.tool12.client.command.action.impexp.AllImportAction;

/**
 * The full export writes allexp_&lt;time&gt;.jar with every console's entries; the full import
 * empties the repository's AMC tables and restores them from that jar. The repository tables are
 * copied before and put back after, since the import renumbers what the other tests share.
 */
public class AllExportImportTest {

	/**
	 * The full export writes this frame as CAMC/T12C_ALL.xml, one of the entries checked in the
	 * jar.
	 */
	private static final String FRAME = "T12C_ALL";

	@Before
	public void setUp() throws Exception {
		Tool12Host.start();
		// The snapshot is taken before the deletes below, so tearDown's restore also brings back
		// the rows removed here.
		Tool12Host.snapshot();
		// the repository numbers the rows of a saved document by their numeric IDs (the numbering
		// rules parse them): rows seeds and other tests wrote with other IDs cannot come back
		try (Connection c = jdbc(); ResultSet r = c.getMetaData().getColumns(null, "public", "wedge\\_%", "id")) {
			while (r.next()) {
				String table = r.getString("TABLE_NAME");
				if (table.startsWith("wedge_cs_") || table.startsWith("wedge_bat_")) {
					// Keeps only all-digit IDs: "912101" stays, "-99101" goes because of its minus
					// sign.
					sql("DELETE FROM " + table + " WHERE CAST(ID AS VARCHAR) !~ '^[0-9]+$'");
				}
			}
		}
		// An all-digit ID, so the frame survives the cleanup above and the import's numbering.
		sql("INSERT INTO WEDGE_CS_FRAME (ID, PHYSICAL_NAME, LOGICAL_NAME, FRAME_PNAME, REVISION, FRAME_TYPE) VALUES (?, ?, ?, ?, ?, ?)",
				"912101", FRAME, "t12c all", FRAME, "1", "1");
	}

	@After
	public void tearDown() throws Exception {
		Tool12Host.restore();
	}

	private static int frames(String name) throws Exception {
		try (Connection c = jdbc(); PreparedStatement p = c.prepareStatement("SELECT COUNT(*) FROM WEDGE_CS_FRAME WHERE PHYSICAL_NAME = ?")) {
			p.setString(1, name);
			try (ResultSet r = p.executeQuery()) {
				r.next();
				return r.getInt(1);
			}
		}
	}

	@Test(timeout = 600000)
	public void importRestoresTheRepositoryTheExportWrote() throws Exception {
		// Jars from earlier runs are removed so the listing after the export finds exactly one.
		for (File old : Tool12Host.HOME.listFiles((d, n) -> n.startsWith("allexp_"))) {
			old.delete();
		}
		Tool12Host.Run export = Tool12Host.run(AllExportAction.class, "-user=wedge", "-password=wedge");
		assertEquals(export.output, 0, export.exit);
		File[] jars = Tool12Host.HOME.listFiles((d, n) -> n.startsWith("allexp_") && n.endsWith(".jar"));
		assertEquals(1, jars.length);
		try (JarFile j = new JarFile(jars[0])) {
			for (String entry : new String[] {"WOMC/WOMC.xml", "OMC/OMC.xml", "PMC/PMC.xml", "DMC/DMC.xml", "CAMC/" + FRAME + ".xml"}) {
				assertNotNull(entry, j.getEntry(entry));
			}
		}

		// The frame is deleted and one the jar never held is added: the import must bring back the
		// first and drop the second.
		sql("DELETE FROM WEDGE_CS_FRAME WHERE PHYSICAL_NAME = ?", FRAME);
		sql("INSERT INTO WEDGE_CS_FRAME (ID, PHYSICAL_NAME, FRAME_PNAME, FRAME_TYPE) VALUES (?, ?, ?, ?)", "912102", "T12C_AFTER", "T12C_AFTER", "1");
		Tool12Host.Run imp = Tool12Host.run(AllImportAction.class, "-user=wedge", "-password=wedge", "-file=" + jars[0].getPath());
		assertEquals(imp.output, 0, imp.exit);
		assertEquals("the exported frame is back", 1, frames(FRAME));
		assertEquals("what was not in the jar is gone", 0, frames("T12C_AFTER"));
		jars[0].delete();
	}
}
