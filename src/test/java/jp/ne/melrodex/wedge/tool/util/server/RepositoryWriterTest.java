/*
 * Runs RepositoryWriter as a separate JVM in target/repository-writer. Before each run, the copied
 * conf/RepositoryExporter.wdg is rewritten so its :8080 value points at a Jetty server on a free
 * port hosting a ToolApServer4Engine servlet. Each test seeds repository rows through sql(), runs
 * the writer with an output path, a type and names, and reads the written XML for the seeded
 * values. The port sits in a static field set in setUp because the static run() reads it. PMC,
 * DMC, OMC and WOMC each write the one file given as the first argument; SAMC, SMC, HAMC and CAMC
 * write name.type files into the out folder.
 */
package jp.ne.melrodex.wedge.tool.util.server;

import static jp.ne.melrodex.wedge.tool.apserver.main.RepositoryServersInProcess.*;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import jp.ne.melrodex.wedge.tool.servlet.ToolApServer4Engine;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * RepositoryWriter, started as a program from a folder whose conf/RepositoryExporter.wdg points at
 * a ToolApServer4Engine servlet on a free port, writes one SAMC file for each named server sub.
 */
public class RepositoryWriterTest {

	/**
	 * Port Jetty bound in setUp; run() writes it into the settings, so it is only valid after
	 * setUp.
	 */
	private static int http;
	private Server jetty;

	@Before
	public void setUp() throws Exception {
		start();
		// Clears both subs and the tran of TR_W1, so the inserts below do not clash with rows left
		// by an earlier run.
		for (String sub : new String[] {"TR_W1", "TR_W2"}) {
			sql("DELETE FROM WEDGE_CS_STRAN WHERE SERVERSUB_PNAME = ?", sub);
			sql("DELETE FROM WEDGE_CS_SERVERSUB WHERE PHYSICAL_NAME = ?", sub);
		}
		sql("INSERT INTO WEDGE_CS_SERVERSUB (ID, PHYSICAL_NAME, LOGICAL_NAME) VALUES (?, ?, ?)", "9911", "TR_W1", "first");
		sql("INSERT INTO WEDGE_CS_SERVERSUB (ID, PHYSICAL_NAME, LOGICAL_NAME) VALUES (?, ?, ?)", "9912", "TR_W2", "second");
		sql("INSERT INTO WEDGE_CS_STRAN (ID, SERVERSUB_PNAME, PHYSICAL_NAME) VALUES (?, ?, ?)", "9915", "TR_W1", "TRAN_OF_W1");
		// Port 0 lets the system pick a free port, read back from the first connector after start.
		jetty = new Server(0);
		ServletContextHandler context = new ServletContextHandler();
		context.setContextPath("/wedge");
		ServletHolder holder = new ServletHolder(new ToolApServer4Engine());
		holder.setInitParameter("conf", conf("ToolApServer4Engine"));
		context.addServlet(holder, "/ToolApServer4Engine");
		jetty.setHandler(context);
		jetty.start();
		// Stored before any test calls run(), which copies this value into the writer's settings.
		http = ((ServerConnector) jetty.getConnectors()[0]).getLocalPort();
	}

	@After
	public void tearDown() throws Exception {
		// The null check covers a setUp that failed before Jetty was created.
		if (jetty != null) jetty.stop();
	}

	/** Runs RepositoryWriter out/ TYPE NAME from target/repository-writer and returns the written file. */
	private static File write(String type, String name) throws Exception {
		// The file is name.type in the out folder; for example, TR_W1 with SAMC gives
		// out/TR_W1.SAMC.
		return new File(run("out/", type, name), name + "." + type);
	}

	/** Runs RepositoryWriter with these arguments from target/repository-writer and returns its empty-at-start out folder. */
	private static File run(String... args) throws Exception {
		// the program reads conf/RepositoryExporter.wdg from its working folder
		File home = new File("target/repository-writer");
		new File(home, "conf").mkdirs();
		new File(home, "logs").mkdirs();
		// Reads the project's settings fresh on every run and replaces only the :8080 value with
		// the current port, so no port from an earlier run stays in the copy.
		String settings = new String(Files.readAllBytes(new File("conf/RepositoryExporter.wdg").toPath()), StandardCharsets.UTF_8);
		Files.write(new File(home, "conf/RepositoryExporter.wdg").toPath(),
				settings.replace("value=\":8080\"", "value=\":" + http + "\"").getBytes(StandardCharsets.UTF_8));
		File dir = new File(home, "out");
		dir.mkdirs();
		// Empties out/ so each check sees only files written by this run.
		for (File old : dir.listFiles()) {
			old.delete();
		}
		// Starts the same java binary with the test JVM's class path, so the writer runs the
		// classes under test.
		List<String> command = new ArrayList<>(Arrays.asList(new File(System.getProperty("java.home"), "bin/java").getPath(),
				"-cp", System.getProperty("java.class.path"), RepositoryWriter.class.getName()));
		command.addAll(Arrays.asList(args));
		// Runs in home so the relative conf/, logs/ and out/ paths resolve there; stderr joins
		// stdout in writer.log for reading after a failure.
		Process p = new ProcessBuilder(command).directory(home).redirectErrorStream(true)
				.redirectOutput(new File(home, "writer.log")).start();
		// Only checks that the process ended within 50 seconds, inside the 60-second test timeout;
		// the exit code is not read.
		assertTrue("finished", p.waitFor(50, TimeUnit.SECONDS));
		return dir;
	}

	/** PMC, DMC, OMC and WOMC write every row of their tables into the one file named first. */
	@Test(timeout = 60000)
	public void writesProjectDataAndSystemDefinitionsIntoOneFile() throws Exception {
		sql("DELETE FROM WEDGE_PMC_USER WHERE ID = ?", "TR_U1");
		sql("DELETE FROM WEDGE_DAT_DATA_H WHERE ID = ?", "TR_D1");
		sql("DELETE FROM WEDGE_SYS_NAME_H WHERE ID = ?", "TR_N1");
		sql("INSERT INTO WEDGE_PMC_USER (ID, PHYSICAL_NAME) VALUES (?, ?)", "TR_U1", "TR_USER");
		sql("INSERT INTO WEDGE_DAT_DATA_H (ID, PHYSICAL_NAME) VALUES (?, ?)", "TR_D1", "TR_DATA");
		sql("INSERT INTO WEDGE_SYS_NAME_H (ID, PHYSICAL_NAME) VALUES (?, ?)", "TR_N1", "TR_NAME");
		// Each case gives the type, the expected opening tag and the seeded physical name; WOMC is
		// expected to start with the same OMC_EXPORT tag as OMC.
		String[][] cases = {{"PMC", "<PMC_EXPORT>", "TR_USER"}, {"DMC", "<DMC_EXPORT>", "TR_DATA"},
				{"OMC", "<OMC_EXPORT>", "TR_NAME"}, {"WOMC", "<OMC_EXPORT>", "TR_NAME"}};
		for (String[] c : cases) {
			// The first argument here is the file path itself, such as out/PMC.xml for PMC, not a
			// folder.
			File file = new File(run("out/" + c[0] + ".xml", c[0]), c[0] + ".xml");
			String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
			assertTrue(text, text.startsWith(c[1]) && text.contains("<field name=\"PHYSICAL_NAME\" value=\"" + c[2] + "\"/>"));
		}
		sql("DELETE FROM WEDGE_PMC_USER WHERE ID = ?", "TR_U1");
		sql("DELETE FROM WEDGE_DAT_DATA_H WHERE ID = ?", "TR_D1");
		sql("DELETE FROM WEDGE_SYS_NAME_H WHERE ID = ?", "TR_N1");
	}

	@Test(timeout = 60000)
	public void writesBatchAndHtmlSubsFromTheirDefinitions() throws Exception {
		sql("DELETE FROM WEDGE_BAT_DLCP WHERE BATCH_PNAME = ?", "TR_B1");
		sql("DELETE FROM WEDGE_BAT_SUB WHERE PHYSICAL_NAME = ?", "TR_B1");
		sql("DELETE FROM WEDGE_CS_EXECUTION_H WHERE FRAME_PNAME = ?", "TR_H1");
		sql("DELETE FROM WEDGE_CS_FRAME WHERE PHYSICAL_NAME = ?", "TR_H1");
		sql("INSERT INTO WEDGE_BAT_SUB (ID, PHYSICAL_NAME, LOGICAL_NAME) VALUES (?, ?, ?)", "9913", "TR_B1", "batch");
		// The DLCP row names its batch through BATCH_PNAME, so its PHYSICAL_NAME must appear in
		// the TR_B1 SMC file.
		sql("INSERT INTO WEDGE_BAT_DLCP (ID, LINE, PHYSICAL_NAME, BATCH_PNAME) VALUES (?, ?, ?, ?)", "TR_B1D", "1", "DLCP_OF_B1", "TR_B1");
		sql("INSERT INTO WEDGE_CS_FRAME (ID, PHYSICAL_NAME, LOGICAL_NAME, HTML_PNAME) VALUES (?, ?, ?, ?)", "9914", "TR_H1", "html", "TR_PAGE");
		// The execution row names the frame through FRAME_PNAME, so it must appear in the TR_H1
		// HAMC file next to the frame's HTML_PNAME.
		sql("INSERT INTO WEDGE_CS_EXECUTION_H (ID, PHYSICAL_NAME, FRAME_PNAME) VALUES (?, ?, ?)", "TR_H1E", "EXEC_OF_H1", "TR_H1");
		String batch = new String(Files.readAllBytes(write("SMC", "TR_B1").toPath()), StandardCharsets.UTF_8);
		assertTrue(batch, batch.startsWith("<BAT>") && batch.contains("<field name=\"LOGICAL_NAME\" value=\"batch\"/>")
				&& batch.contains("<field name=\"PHYSICAL_NAME\" value=\"DLCP_OF_B1\"/>"));
		String html = new String(Files.readAllBytes(write("HAMC", "TR_H1").toPath()), StandardCharsets.UTF_8);
		assertTrue(html, html.startsWith("<HTMLAMC>") && html.contains("<field name=\"HTML_PNAME\" value=\"TR_PAGE\"/>")
				&& html.contains("<field name=\"PHYSICAL_NAME\" value=\"EXEC_OF_H1\"/>"));
	}

	@Test(timeout = 60000)
	public void writesTheNamedServerSubs() throws Exception {
		File file = write("SAMC", "TR_W1");
		assertTrue(file.exists());
		String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
		assertTrue(text, text.startsWith("<CS>"));
		assertTrue(text, text.contains("<field name=\"LOGICAL_NAME\" value=\"first\"/>"));
		assertTrue(text, text.contains("<field name=\"PHYSICAL_NAME\" value=\"TRAN_OF_W1\"/>"));
		// TR_W2 is in the repository but was not named, so no file may be written for it.
		assertFalse("only the named server sub is written", new File(file.getParentFile(), "TR_W2.SAMC").exists());
		// a name that is part of the names given is not written
		assertFalse("TR_W1 was not named", new File(run("out/", "SAMC", "TR_W12", "TR_W1_B"), "TR_W1.SAMC").exists());
	}

	@Test(timeout = 60000)
	public void writesTheNamedFrame() throws Exception {
		sql("DELETE FROM WEDGE_CS_COMPONENT WHERE FRAME_PNAME = ?", "TR_F1");
		sql("DELETE FROM WEDGE_CS_FRAME WHERE FRAME_PNAME = ?", "TR_F1");
		// a CS frame has a FRAME_TYPE (rows without one are HTML applications)
		sql("INSERT INTO WEDGE_CS_FRAME (ID, PHYSICAL_NAME, LOGICAL_NAME, FRAME_TYPE, FRAME_PNAME) VALUES (?, ?, ?, ?, ?)", "9901", "TR_F1", "frame", "1", "TR_F1");
		sql("INSERT INTO WEDGE_CS_COMPONENT (ID, PHYSICAL_NAME, FRAME_PNAME) VALUES (?, ?, ?)", "9902", "TR_F1_TXT", "TR_F1");
		// The component names the frame through FRAME_PNAME, so it must appear in the frame's CAMC
		// file.
		File file = write("CAMC", "TR_F1");
		assertTrue(file.exists());
		String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
		assertTrue(text, text.contains("<field name=\"PHYSICAL_NAME\" value=\"TR_F1_TXT\"/>"));
	}
}
