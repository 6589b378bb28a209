package jp.ne.melrodex.wedge.tool.util.server;

import static jp.ne.melrodex.wedge.tool.apserver.main.RepositoryServersInProcess.*;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import jp.ne.melrodex.wedge.tool.servlet.ToolApServer4Engine;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * RepositoryWriter, started as a program from a folder whose conf/RepositoryExporter.wdg points at
 * a ToolApServer4Engine servlet on port 42080, writes one SAMC file for each named server sub.
 */
public class RepositoryWriterTest {

	private static final int HTTP = 42080;
	private Server jetty;

	@Before
	public void setUp() throws Exception {
		start();
		for (String sub : new String[] {"I4_W1", "I4_W2"}) {
			sql("DELETE FROM WEDGE_CS_STRAN WHERE SERVERSUB_PNAME = ?", sub);
			sql("DELETE FROM WEDGE_CS_SERVERSUB WHERE PHYSICAL_NAME = ?", sub);
		}
		sql("INSERT INTO WEDGE_CS_SERVERSUB (ID, PHYSICAL_NAME, LOGICAL_NAME) VALUES (?, ?, ?)", "I4_W1", "I4_W1", "first");
		sql("INSERT INTO WEDGE_CS_SERVERSUB (ID, PHYSICAL_NAME, LOGICAL_NAME) VALUES (?, ?, ?)", "I4_W2", "I4_W2", "second");
		sql("INSERT INTO WEDGE_CS_STRAN (ID, SERVERSUB_PNAME, PHYSICAL_NAME) VALUES (?, ?, ?)", "I4_W1T", "I4_W1", "TRAN_OF_W1");
		jetty = new Server(HTTP);
		ServletContextHandler context = new ServletContextHandler();
		context.setContextPath("/wedge");
		ServletHolder holder = new ServletHolder(new ToolApServer4Engine());
		holder.setInitParameter("conf", conf("ToolApServer4Engine"));
		context.addServlet(holder, "/ToolApServer4Engine");
		jetty.setHandler(context);
		jetty.start();
	}

	@After
	public void tearDown() throws Exception {
		if (jetty != null) jetty.stop();
	}

	/** Runs RepositoryWriter out/ TYPE NAME from target/i4writer and returns the written file. */
	private static File write(String type, String name) throws Exception {
		// the program reads conf/RepositoryExporter.wdg from its working folder
		File home = new File("target/i4writer");
		new File(home, "conf").mkdirs();
		new File(home, "logs").mkdirs();
		String settings = new String(Files.readAllBytes(new File("conf/RepositoryExporter.wdg").toPath()), StandardCharsets.UTF_8);
		Files.write(new File(home, "conf/RepositoryExporter.wdg").toPath(),
				settings.replace("value=\":8080\"", "value=\":" + HTTP + "\"").getBytes(StandardCharsets.UTF_8));
		File dir = new File(home, "out");
		dir.mkdirs();
		for (File old : dir.listFiles()) {
			old.delete();
		}
		Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
				System.getProperty("java.class.path"), RepositoryWriter.class.getName(), "out/", type, name)
				.directory(home).redirectErrorStream(true).redirectOutput(new File(home, "writer.log")).start();
		assertTrue("finished", p.waitFor(50, TimeUnit.SECONDS));
		return new File(dir, name + "." + type);
	}

	@Test(timeout = 60000)
	public void writesTheNamedServerSubs() throws Exception {
		File file = write("SAMC", "I4_W1");
		assertTrue(file.exists());
		String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
		assertTrue(text, text.startsWith("<CS>"));
		assertTrue(text, text.contains("<field name=\"LOGICAL_NAME\" value=\"first\"/>"));
		assertTrue(text, text.contains("<field name=\"PHYSICAL_NAME\" value=\"TRAN_OF_W1\"/>"));
		assertFalse("only the named server sub is written", new File(file.getParentFile(), "I4_W2.SAMC").exists());
	}

	@Test(timeout = 60000)
	public void writesTheNamedFrame() throws Exception {
		sql("DELETE FROM WEDGE_CS_COMPONENT WHERE FRAME_PNAME = ?", "I4_F1");
		sql("DELETE FROM WEDGE_CS_FRAME WHERE FRAME_PNAME = ?", "I4_F1");
		sql("INSERT INTO WEDGE_CS_FRAME (ID, PHYSICAL_NAME, LOGICAL_NAME, FRAME_PNAME) VALUES (?, ?, ?, ?)", "9901", "I4_F1", "frame", "I4_F1");
		sql("INSERT INTO WEDGE_CS_COMPONENT (ID, PHYSICAL_NAME, FRAME_PNAME) VALUES (?, ?, ?)", "9902", "I4_F1_TXT", "I4_F1");
		File file = write("CAMC", "I4_F1");
		assertTrue(file.exists());
		String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
		assertTrue(text, text.contains("<field name=\"PHYSICAL_NAME\" value=\"I4_F1_TXT\"/>"));
	}
}
