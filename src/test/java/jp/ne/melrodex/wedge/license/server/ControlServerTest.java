/*
 * Writes licence-server settings to a temporary file and then checks the server three ways. It
 * runs the server as a child process that must exit, calls respnseExecute on a request of numbered
 * commands, and handles one socket connection from a licence client. A shared helper asserts that
 * a client's startUp ends in evaluation mode. ControlServerMain.controlServerConf is a static
 * field that serverWithoutLicence sets and the socket test reads back to build its client.
 */
package jp.ne.melrodex.wedge.license.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import jp.ne.melrodex.wedge.common.library.WedgeLog2;
import jp.ne.melrodex.wedge.license.RequestLicense;
import jp.ne.melrodex.wedge.license.WebtribeLicenseInfo;
import jp.ne.melrodex.wedge.license.local.RequestLicenseForHtmlGateway;
import jp.ne.melrodex.wedge.license.local.RequestLicenseForLoginServlet;
import jp.ne.melrodex.wedge.license.local.RequestLicenseForToolApServer;
import jp.ne.melrodex.wedge.license.local.RequestLicenseForToolApServer4Engine;
import jp.ne.melrodex.wedge.license.net.enginerepository.RequestLicenseForEngineRepositoryExport;
import jp.ne.melrodex.wedge.license.net.runclient.RequestLicenseForRunClient;
import jp.ne.melrodex.wedge.license.net.toolclient.RequestLicenseForToolClient;

/**
 * The licence server refuses to run without a signed licence file; behind that check its
 * request/answer handling tells clients there is no licence, and every licence client, against
 * that server or none, ends in evaluation mode.
 */
public class ControlServerTest {

	/** Settings naming a licence server at 127.0.0.1:port and licence files that do not exist. */
	private static ControlServerConf conf(int port) throws Exception {
		// deleteOnExit removes the file when the test JVM ends. The same port is written both as
		// the address clients connect to and as the server's own socket port.
		File f = File.createTempFile("ControlServer", ".wdg");
		f.deleteOnExit();
		Files.write(f.toPath(), ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><config><log path=\"logs/\"/>"
				+ "<network><server name=\"ControlServer\" protocol=\"socket\" ip=\"127.0.0.1\" port=\"" + port + "\"/>"
				+ "</network><module name=\"ControlServer\"><execute mode=\"run\"/><network>"
				+ "<socket port=\"" + port + "\" backlog=\"5\"/><server name=\"ControlServer\" refer=\"ControlServer\"/>"
				+ "</network><wedgedef><xml><path name=\"clientxml\" value=\"resource:wedgedef/client/\"/></xml>"
				+ "<license><file type=\"develop\" name=\"nolicence/d.lic\" sign=\"nolicence/d.sig\"/>"
				+ "<file type=\"runtime\" name=\"nolicence/r.lic\" sign=\"nolicence/r.sig\"/></license></wedgedef>"
				+ "<log type=\"error\" file=\"e\"/><log type=\"warning\" file=\"w\"/><log type=\"info\" file=\"i\"/>"
				+ "<log type=\"debug\" file=\"d\"/><log type=\"status\" file=\"s\"/></module></config>")
				.getBytes(StandardCharsets.UTF_8));
		// load parses the file named by setConfigFileName, so that call must come first.
		ControlServerConf conf = new ControlServerConf();
		conf.setConfigFileName(f.getPath());
		conf.load();
		return conf;
	}

	private static ControlServer serverWithoutLicence(int port) throws Throwable {
		// Set before the server is built, because the socket test builds its client from this same
		// static field.
		ControlServerMain.controlServerConf = conf(port);
		ControlServer server = new ControlServer(false);
		try {
			// getLicense is expected to throw when there is no licence file; the server is
			// returned anyway for its request handling.
			server.getLicense();
			fail("licence accepted without a licence file");
		} catch (Throwable refused) {
		}
		return server;
	}

	private static void assertEvaluation(RequestLicense client) throws Throwable {
		// The class name labels each assertion, so a failure shows which client it was.
		String name = client.getClass().getSimpleName();
		assertTrue(name, client.startUp());
		assertFalse(name, client.isZippedXML());
		// This is a static flag read right after this client's startUp.
		assertTrue(name, WebtribeLicenseInfo.isEvaluationEditionInfo());
		assertNotNull(name, client.getEvaluationMessage());
	}

	@Test(timeout = 60000)
	public void serverRefusesWithoutLicenceFile() throws Exception {
		// Starts the real main in a separate JVM with the repository's conf, with stderr merged
		// into stdout.
		Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
				System.getProperty("java.class.path"), ControlServerMain.class.getName(),
				"-conf=conf/ControlServer.wdg").redirectErrorStream(true).start();
		// Reading to the end of the stream before waitFor keeps the child from blocking on a full
		// output pipe. readAllBytes returns once the child closes its output.
		String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		assertTrue(p.waitFor(30, TimeUnit.SECONDS));
		// Exit code 9 marks the refused start. The output is used as the assertion message, so a
		// failure shows the child's log.
		assertEquals(out, 9, p.exitValue());
		assertTrue(out, out.contains("Config Load Normal"));
		assertTrue(out, out.contains("ライセンスサーバーを終了します。"));
	}

	@Test
	public void answersCommandsInOrderUntilAnUnknownOne() throws Throwable {
		// Port 0 opens no socket here; only respnseExecute is called.
		ControlServer server = serverWithoutLicence(0);
		Properties request = new Properties();
		// Commands are numbered from 0. The unknown Command.2 is expected to stop handling, so
		// Stop gets no answer.
		request.setProperty("Command.0", "RuntimeLicenseInfo");
		request.setProperty("Command.1", "Alive");
		request.setProperty("Command.2", "NoSuchCommand");
		request.setProperty("Command.3", "Stop");
		Properties answer = server.respnseExecute(request);
		assertEquals("false", answer.getProperty("RuntimeLicenseInfo.Status"));
		assertEquals("true", answer.getProperty("Alive"));
		assertNull(answer.getProperty("Stop"));
		try {
			// A request without Command.0 is expected to throw.
			server.respnseExecute(new Properties());
			fail("answered a request without Command.0");
		} catch (Throwable expected) {
		}
	}

	@Test(timeout = 30000)
	public void clientOfARefusingServerEndsInEvaluation() throws Throwable {
		// Port 0 lets the system pick a free port, and the settings name that port so the client
		// connects to this socket.
		final ServerSocket listen = new ServerSocket(0);
		final ControlServer server = serverWithoutLicence(listen.getLocalPort());
		// Serves exactly one connection; try-with-resources closes the socket after
		// actionControlServer returns.
		Thread serve = new Thread() {
			public void run() {
				try (Socket s = listen.accept()) {
					server.actionControlServer(s);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		serve.start();
		try {
			assertEvaluation(new RequestLicenseForToolApServer4Engine(ControlServerMain.controlServerConf, new WedgeLog2()));
			// The thread ends only after accept and actionControlServer return, so if it is still
			// alive the server never finished the request.
			serve.join(10000);
			assertFalse("the server did not answer", serve.isAlive());
		} finally {
			// Closing the listener also makes a pending accept throw, so the thread cannot outlive
			// the test waiting for a client.
			listen.close();
		}
	}

	@Test(timeout = 60000)
	public void everyClientWithoutServerEndsInEvaluation() throws Throwable {
		// The port is free when probed and is closed again before use, so nothing listens there
		// when the clients connect.
		int port;
		try (ServerSocket free = new ServerSocket(0)) {
			port = free.getLocalPort();
		}
		ControlServerConf c = conf(port);
		WedgeLog2 log = new WedgeLog2();
		// Seven client kinds, and each must reach evaluation without any server answering.
		assertEvaluation(new RequestLicenseForRunClient(c, log));
		assertEvaluation(new RequestLicenseForToolClient(c, log));
		assertEvaluation(new RequestLicenseForHtmlGateway(c, log));
		assertEvaluation(new RequestLicenseForLoginServlet(c, log));
		assertEvaluation(new RequestLicenseForToolApServer(c, log));
		assertEvaluation(new RequestLicenseForToolApServer4Engine(c, log));
		assertEvaluation(new RequestLicenseForEngineRepositoryExport(c, log));
	}
}
