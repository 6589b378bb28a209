package jp.ne.melrodex.wedge.debug.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.ResultSet;

import org.junit.Test;

import jp.ne.melrodex.wedge.pub.vfunit.VfUnitTestRunnerTest;
import jp.ne.melrodex.wedge.run.db.main.RunDBServerTest;
import jp.ne.melrodex.wedge.run.server.main.RunApServerTest;
import jp.ne.melrodex.wedge.run.servlet.WebAppHost;
import jp.ne.melrodex.wedge.tool.apserver.main.RepositoryServersInProcess;

/**
 * The server debug window, started by ServerDebugMain in its own JVM from a folder with the
 * settings copies (conf/ToolClient.wdg naming the test's ToolServlet, conf/RunApServer.wdg the
 * test's repository servers and RunDBServer), finds the transactions of server sub SAMPLE through
 * the ToolServlet and runs ORDER in its own application server; the called ITEM_LIST goes to the
 * RunApServer of RunApServerTest. It also finds a server rule of SAMPLE by its class name through
 * the ToolServlet and runs it in its own JVM.
 */
public class ServerDebugMainTest {

	static int stock() throws Exception {
		// Reads the stock of A001 straight from the database, so the test can check that ORDER
		// lowers it by the quantity 2.
		try (Connection c = RepositoryServersInProcess.jdbc();
				ResultSet rs = c.createStatement().executeQuery("SELECT STOCK FROM SAMPLE_ITEM WHERE ITEM_CD = 'A001'")) {
			rs.next();
			return rs.getInt(1);
		}
	}

	static String read(File f) throws Exception {
		return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
	}

	/** the settings folder of the window, naming the servers of the tests */
	static File settings() throws Exception {
		// The sample data and the servers named by the settings must be up before the window
		// starts.
		RunDBServerTest.loadSample();
		RunApServerTest.startServer();
		WebAppHost.start();
		WebAppHost.bind("ToolApServer", RepositoryServersInProcess.PORT);

		File dir = new File("target/server-debug");
		new File(dir, "conf").mkdirs();
		new File(dir, "logs").mkdirs();
		String resources = "file:" + new File("resources").getAbsolutePath() + "/";
		// The window runs from target/server-debug, so relative "file:resources/" URLs are made
		// absolute.
		Files.write(new File(dir, "conf/RunApServer.wdg").toPath(), read(new File(RunApServerTest.conf("RunApServer")))
				.replace("file:resources/", resources).getBytes(StandardCharsets.UTF_8));
		// The ":8080" macro value is replaced with the test host's HTTP port, so the window
		// reaches the test's ToolServlet.
		Files.write(new File(dir, "conf/ToolClient.wdg").toPath(), read(new File("conf/ToolClient.wdg"))
				.replace("value=\":8080\"", "value=\":" + WebAppHost.HTTP_PORT + "\"")
				.replace("file:resources/", resources).getBytes(StandardCharsets.UTF_8));
		return dir;
	}

	@Test(timeout = 240000)
	public void orderRunsFromTheWindow() throws Exception {
		VfUnitTestRunnerTest.assumeDisplay();
		File dir = settings();
		int before = stock();
		int rc = VfUnitTestRunnerTest.java(dir, ServerDebugDriver.class.getName());
		String out = read(new File(dir, "out.txt"));
		assertEquals(out, 0, rc);
		// the result text shows control field 15 (status 1 = normal end) after its message key
		assertTrue(out, out.contains("\nDEI00081\n"));
		assertTrue(out, out.contains("\nITEM_NAME=Pencil\n"));
		assertTrue(out, out.contains("\nAMOUNT=200\n"));
		assertTrue(out, out.contains("\nSTOCK=" + (before - 2) + "\n"));
		assertTrue(out, out.contains("\nLIST_CD=A001\n"));
		assertEquals(before - 2, stock());
	}

	@Test(timeout = 240000)
	public void serverRuleFoundByPackageRunsFromTheWindow() throws Exception {
		VfUnitTestRunnerTest.assumeDisplay();
		File dir = settings();
		int rc = VfUnitTestRunnerTest.java(dir, ServerDebugDriver.class.getName(), "rule");
		String out = read(new File(dir, "out.txt"));
		assertEquals(out, 0, rc);
		assertTrue(out, out.contains("\nrule=jp.ne.melrodex.wedge.rule.common.calculate.DecimalCalcMultiPly\n"));
		// status 1 after its message key, and the product of the two inputs
		assertTrue(out, out.contains("\nDEI00021\n"));
		// The output item ITEM-1 holds the product 100 × 2 = 200.
		assertTrue(out, out.contains("\nITEM-1=200\n"));
	}
}
