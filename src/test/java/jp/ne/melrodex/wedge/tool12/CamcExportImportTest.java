/*
 * Runs tool12's CamcExport and CamcUpdateImport as programs through Tool12Host against one seeded
 * frame and its component. setUp starts the host and calls clean() before inserting, and clean()
 * runs again after each test, so rows left by a failed run are gone. The tests check the written
 * jar's entries, the frame's REVISION and id count, and the number of backup files in the host's
 * logs folder. An exit code of 255 marks a missing argument or a level out of range. The level 4
 * check also reads the imported frame through the runtime client's SELECT_XM_CLIENT call.
 */
package jp.ne.melrodex.wedge.tool12;

import static jp.ne.melrodex.wedge.tool.apserver.main.RepositoryServersInProcess.call;
import static jp.ne.melrodex.wedge.tool.apserver.main.RepositoryServersInProcess.jdbc;
import static jp.ne.melrodex.wedge.tool.apserver.main.RepositoryServersInProcess.record;
import static jp.ne.melrodex.wedge.tool.apserver.main.RepositoryServersInProcess.sql;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import jp.ne.melrodex.wedge.tool12.client.cui.CamcExport;
import jp.ne.melrodex.wedge.tool12.client.cui.CamcUpdateImport;

/**
 * tool12's command-line CAMC export and update import against the repository servers: the export
 * writes one CAMC/&lt;name&gt;.xml per frame the filter matches; the import brings it back by the
 * revision rule of its level and keeps a backup of the frame it replaces; the runtime reads the
 * imported frame.
 */
public class CamcExportImportTest {

	private static final String FRAME = "T12C_F1";

	@Before
	public void setUp() throws Exception {
		Tool12Host.start();
		clean();
		// The frame starts at revision 1, which the export writes into its file.
		sql("INSERT INTO WEDGE_CS_FRAME (ID, PHYSICAL_NAME, LOGICAL_NAME, FRAME_PNAME, REVISION, FRAME_TYPE) VALUES (?, ?, ?, ?, ?, ?)",
				"912001", FRAME, "t12c frame", FRAME, "1", "1");
		// FRAME_ID ties the component to the frame by id, which clean() uses to find components of
		// every frame row of that name.
		sql("INSERT INTO WEDGE_CS_COMPONENT (ID, PHYSICAL_NAME, FRAME_PNAME, FRAME_ID) VALUES (?, ?, ?, ?)",
				"912002", "T12C_F1_TXT", FRAME, "912001");
	}

	@After
	public void clean() throws Exception {
		// Components go first because ids() reads the frame rows, which must still exist; then any
		// left by name, then the frames themselves.
		for (String id : ids()) {
			sql("DELETE FROM WEDGE_CS_COMPONENT WHERE FRAME_ID = ?", id);
		}
		sql("DELETE FROM WEDGE_CS_COMPONENT WHERE FRAME_PNAME = ?", FRAME);
		sql("DELETE FROM WEDGE_CS_FRAME WHERE PHYSICAL_NAME = ?", FRAME);
	}

	/**
	 * Returns one id per frame row of that name, so more than one means an import added a row
	 * beside the old one.
	 */
	private static java.util.List<String> ids() throws Exception {
		java.util.List<String> ids = new java.util.ArrayList<>();
		try (Connection c = jdbc(); PreparedStatement p = c.prepareStatement("SELECT ID FROM WEDGE_CS_FRAME WHERE PHYSICAL_NAME = ?")) {
			p.setString(1, FRAME);
			try (ResultSet r = p.executeQuery()) {
				while (r.next()) {
					ids.add(r.getString(1));
				}
			}
		}
		return ids;
	}

	private static String revision() throws Exception {
		try (Connection c = jdbc(); PreparedStatement p = c.prepareStatement("SELECT REVISION FROM WEDGE_CS_FRAME WHERE PHYSICAL_NAME = ?")) {
			p.setString(1, FRAME);
			try (ResultSet r = p.executeQuery()) {
				// Fails instead of returning nothing when the frame is missing; with several rows
				// only the first revision is read.
				assertTrue("frame " + FRAME + " is in the repository", r.next());
				return r.getString(1);
			}
		}
	}

	private static String entry(File jar, String name) throws Exception {
		try (JarFile j = new JarFile(jar)) {
			ZipEntry e = j.getEntry(name);
			assertNotNull(name + " in " + jar, e);
			try (InputStream in = j.getInputStream(e)) {
				return new String(in.readAllBytes(), StandardCharsets.UTF_8);
			}
		}
	}

	@Test(timeout = 300000)
	public void exportWritesEachFrameTheFilterMatches() throws Exception {
		File jar = new File(Tool12Host.HOME, "camc.jar");
		jar.delete();
		// Arguments are user, password, jar path and a name filter; T12C_% matches the seeded
		// frame.
		Tool12Host.Run run = Tool12Host.run(CamcExport.class, "wedge", "wedge", jar.getPath(), "T12C_%");
		assertEquals(run.output, 0, run.exit);
		String xml = entry(jar, "CAMC/" + FRAME + ".xml");
		assertTrue(xml, xml.startsWith("<CS>"));
		assertTrue(xml, xml.contains("<field name=\"PHYSICAL_NAME\" value=\"T12C_F1_TXT\"/>"));
		try (JarFile j = new JarFile(jar)) {
			// A single entry means no other frame and no other kind of entry went into the jar.
			assertEquals("only the frame the filter matches", 1, j.size());
		}
	}

	@Test(timeout = 120000)
	public void exportWithoutItsArgumentsEndsWithItsUsage() throws Exception {
		Tool12Host.Run run = Tool12Host.run(CamcExport.class, "wedge");
		// Given only a user, the program ends with exit code 255.
		assertEquals(run.output, 255, run.exit);
	}

	@Test(timeout = 300000)
	public void updateImportFollowsTheRevisionRuleOfItsLevel() throws Exception {
		File jar = new File(Tool12Host.HOME, "camc-rev.jar");
		jar.delete();
		assertEquals(0, Tool12Host.run(CamcExport.class, "wedge", "wedge", jar.getPath(), FRAME).exit);
		// Raising the repository's revision to 2 makes the exported file, still at 1, the older
		// one.
		sql("UPDATE WEDGE_CS_FRAME SET REVISION = ? WHERE PHYSICAL_NAME = ?", "2", FRAME);
		File logs = new File(Tool12Host.HOME, "logs");
		// Counts the backups already present, so the later checks compare against this number
		// rather than a fixed one.
		int backups = backups(logs);

		// level 2 (the default) and 3: the file's revision 1 is older than the repository's 2
		assertEquals(0, Tool12Host.run(CamcUpdateImport.class, "wedge", "wedge", jar.getPath()).exit);
		assertEquals(0, Tool12Host.run(CamcUpdateImport.class, "wedge", "wedge", jar.getPath(), "3").exit);
		assertEquals("2", revision());
		// Neither import replaced the frame, so the revision stays 2 and no backup was added.
		assertEquals(backups, backups(logs));

		// level 4: always; the repository's frame is backed up first
		Tool12Host.Run run = Tool12Host.run(CamcUpdateImport.class, "wedge", "wedge", jar.getPath(), "4");
		assertEquals(run.output, 0, run.exit);
		// Level 4 replaced the frame even though the file's revision 1 is older.
		assertEquals("1", revision());
		// Replacing leaves one frame row, not the old row beside the new one.
		assertEquals("one frame of that name", 1, ids().size());
		assertEquals(backups + 1, backups(logs));
		// what the runtime client reads to open the frame
		String runtime = call("WEDGE_XM_CLIENT", "SELECT_XM_CLIENT", record("PROGRAM_NAME", "PROGRAM_NAME", FRAME));
		assertTrue(runtime, runtime.contains("<field name=\"PHYSICAL_NAME\" value=\"T12C_F1_TXT\"/>"));
	}

	@Test(timeout = 120000)
	public void updateImportWithALevelOutOfRangeEndsWithAnError() throws Exception {
		File jar = new File(Tool12Host.HOME, "camc-level.jar");
		// This jar is never written; the test only requires exit code 255 for level 0.
		Tool12Host.Run run = Tool12Host.run(CamcUpdateImport.class, "wedge", "wedge", jar.getPath(), "0");
		assertEquals(run.output, 255, run.exit);
	}

	private static int backups(File logs) {
		// Backups are counted as FRAME.*.xml names in logs; list gives null for a missing folder,
		// which counts as 0.
		String[] names = logs.list((d, n) -> n.startsWith(FRAME + ".") && n.endsWith(".xml"));
		return names == null ? 0 : names.length;
	}
}
