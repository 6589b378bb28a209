/*
 * Checks each tool servlet end to end: requests are zipped UTF-8 text posted through WebAppHost,
 * and replies are unzipped and read with RepositoryServersInProcess.field. startServers runs once
 * for the class. It brings up the repository server before the web host, points the host's
 * ToolApServer binding at that server's port, and then seeds a server sub named TS_SUB that the
 * engine and export tests request by name. The login-id tests show that ToolServlet relays a
 * request only when a LoginID header is present, whether the test sends it directly or
 * WedgeTransactionServletOrRmiManager sends it.
 */
package jp.ne.melrodex.wedge.tool.servlet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataManager;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeRuleManager;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeTransactionServletOrRmiManager;
import jp.ne.melrodex.wedge.common.library.ZipLibrary;
import jp.ne.melrodex.wedge.run.common.library.ServerConf;
import jp.ne.melrodex.wedge.run.servlet.WebAppHost;
import jp.ne.melrodex.wedge.run.servlet.WebAppHost.Reply;
import jp.ne.melrodex.wedge.tool.apserver.main.RepositoryServersInProcess;

/**
 * The tool servlets relay zipped requests to the repository AP server (ToolApServerMain, started
 * in process on PostgreSQL by RepositoryServersInProcess): ToolMainServlet runs a tool
 * transaction, ToolApServer4Engine serves a repository definition to the runtime and
 * RepositoryExport returns the zipped export and keeps it in its xmlzip folder.
 */
public class ToolServletsRelayTest {

	@BeforeClass
	public static void startServers() throws Exception {
		RepositoryServersInProcess.start();
		WebAppHost.start();
		WebAppHost.bind("ToolApServer", RepositoryServersInProcess.PORT);
		// Deleting TS_SUB before inserting it keeps a rerun from meeting the row an earlier run
		// left.
		RepositoryServersInProcess.sql("DELETE FROM WEDGE_CS_SERVERSUB WHERE PHYSICAL_NAME = ?", "TS_SUB");
		RepositoryServersInProcess.sql("INSERT INTO WEDGE_CS_SERVERSUB (ID, PHYSICAL_NAME, LOGICAL_NAME) VALUES (?, ?, ?)",
				"9931", "TS_SUB", "servlet sample");
	}

	/**
	 * Only the request is zipped here; each test unzips the reply body itself where it reads it.
	 */
	private static Reply post(String servlet, Map<String, String> headers, String request) throws Exception {
		return WebAppHost.post(servlet, headers, ZipLibrary.zip(request.getBytes(StandardCharsets.UTF_8)));
	}

	/**
	 * Builds a START request to WEDGE_XM_SERVER whose single record names the program; both the
	 * engine servlet and the export servlet take it.
	 */
	private static String startRequest(String programName) {
		return RepositoryServersInProcess.request("WEDGE_XM_SERVER", "START",
				RepositoryServersInProcess.record("PROGRAM_NAME", "PROGRAM_NAME", programName));
	}

	@Test
	public void toolMainServletRelaysToolTransaction() throws Exception {
		Map<String, String> h = new HashMap<>();
		// Any LoginID value is enough for the request to be relayed; without the header the next
		// test gets status 200 and an empty body.
		h.put("LoginID", "dummy");
		Reply r = post("ToolServlet", h, RepositoryServersInProcess.request("REPOSITORY", "SELECT_VERSION", ""));
		String reply = ZipLibrary.unzip(r.body);
		assertEquals("1", RepositoryServersInProcess.field(reply, "status"));
		assertEquals("1.00", RepositoryServersInProcess.field(reply, "VERSION"));
	}

	@Test
	public void toolMainServletDoesNotRelayWithoutLoginId() throws Exception {
		Reply r = post("ToolServlet", new HashMap<String, String>(), RepositoryServersInProcess.request("REPOSITORY", "SELECT_VERSION", ""));
		assertEquals(200, r.status);
		assertEquals(0, r.body.length);
	}

	/** A transaction run through WedgeTransactionServletOrRmiManager carries the manager's login id to ToolServlet. */
	@Test
	public void servletOrRmiManagerSendsLoginId() throws Exception {
		// conf/RunApServer.wdg with its repository server reached over HTTP through ToolServlet
		String text = new String(Files.readAllBytes(new File("conf/RunApServer.wdg").toPath()), StandardCharsets.UTF_8);
		File f = new File("target/test-conf/ServletOrRmi.wdg");
		// Swaps the RMI repository URL for HTTP through ToolServlet. If the configuration text
		// differs from this exact attribute string, replace changes nothing and the transaction
		// would not reach ToolServlet.
		Files.write(f.toPath(), text.replace("protocol=\"rmi\" url=\"rmi://${Host}${RmiPort}/ToolApRmi4Engine\"",
				"protocol=\"http\" url=\"http://localhost:" + WebAppHost.HTTP_PORT + "/wedge/ToolServlet\"").getBytes(StandardCharsets.UTF_8));
		ServerConf conf = new ServerConf();
		conf.setConfigFileName(f.getPath());
		conf.setModuleName("RunApServer");
		// The module's settings are loaded before any manager is built from conf.
		conf.load();
		WedgeDataManager data = new WedgeDataManager(conf);
		data.Initialize("WedgeDataManager");
		WedgeRuleManager step = new WedgeRuleManager(conf);
		step.Initialize("WedgeRuleManager");
		// The rule manager needs the data manager, and the transaction manager needs both before
		// it can execute.
		step.setDataManager(data);
		WedgeTransactionServletOrRmiManager exec = new WedgeTransactionServletOrRmiManager(conf);
		exec.setDataManager(data);
		exec.setRuleManager(step);
		exec.setLoginId("dummy");
		data.addXML("CONTROL_RECORD.WDG");
		data.addXML("VERSION.WDG");
		// An appuser row is filled into the control record before the transaction runs.
		data.getObject("CONTROL_RECORD", "control_record").append().getObject("appuser").setValue("testuser");
		exec.setXML("VERSION.WDG");
		// Status "1" is the same success value the direct ToolServlet test reads.
		assertEquals("1", exec.executeTransaction("SELECT_VERSION"));
		assertEquals("1.00", data.getObject("VERSION", "VERSION_RECORD").firstObject().getObject("VERSION").getValue());
	}

	@Test
	public void engineServletServesServerSubDefinition() throws Exception {
		Reply r = post("ToolApServer4Engine", new HashMap<String, String>(), startRequest("TS_SUB"));
		// The engine servlet labels its reply format in the repository-format header.
		assertEquals("xml", r.header("repository-format"));
		String reply = ZipLibrary.unzip(r.body);
		assertEquals("1", RepositoryServersInProcess.field(reply, "status"));
		assertTrue(reply.contains("<record name=\"CS_SERVERSUB\">"));
		assertEquals("servlet sample", RepositoryServersInProcess.field(reply, "LOGICAL_NAME"));
	}

	@Test
	public void repositoryExportReturnsAndKeepsZippedExport() throws Exception {
		File dir = new File(WebAppHost.DATA, "repository/samc");
		dir.mkdirs();
		File kept = new File(dir, "TS_SUB.WDG");
		// The kept file is removed first, so the byte comparison below can only pass if this
		// request wrote it.
		kept.delete();
		Reply r = post("RepositoryExport", new HashMap<String, String>(), startRequest("TS_SUB"));
		assertEquals("TS_SUB", RepositoryServersInProcess.field(ZipLibrary.unzip(r.body), "PHYSICAL_NAME"));
		// The kept file holds the zipped reply exactly as sent, not its unzipped text.
		assertArrayEquals(r.body, Files.readAllBytes(kept.toPath()));

		// a program name leaving the export folder is not written
		r = post("RepositoryExport", new HashMap<String, String>(), startRequest("../TS_OUT"));
		// With program name ../TS_OUT the file would land in repository instead of
		// repository/samc, so both the error status and the absent file are checked.
		assertEquals(500, r.status);
		assertFalse(new File(dir.getParentFile(), "TS_OUT.WDG").exists());

		// a request without a program name fails with an error status
		r = post("RepositoryExport", new HashMap<String, String>(), RepositoryServersInProcess.request("WEDGE_XM_SERVER", "START", ""));
		assertEquals(500, r.status);
	}
}
