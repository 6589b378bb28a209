package jp.ne.melrodex.wedge.run.servlet.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import jp.ne.melrodex.wedge.run.common.library.XM_ControlRecord;
import jp.ne.melrodex.wedge.run.library.ServletTransaction;
import jp.ne.melrodex.wedge.run.library.WedgeLog2;
import jp.ne.melrodex.wedge.run.servlet.WebAppHost;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.junit.Test;

/**
 * The client's sender with the exchanger TranListGzipExchanger (gzip-compressed binary request)
 * and RunServlet whose settings name the same exchanger (network/regist@exchanger) in a web app
 * whose WEB-INF/conf/GzipTranList.txt lists the transaction: the servlet reads the request
 * through it, compresses the reply, and the client gets the same reply as in the 1.0.0 text.
 */
public class GzipExchangerTest {

	static final String GZIP = "jp.ne.melrodex.wedge.run.common.exchanger.defaults.TranListGzipExchanger";

	@Test(timeout = 120000)
	public void transactionThroughGzipExchangerGetsTheSameReply() throws Exception {
		WebAppHost.startApplicationServer();
		XM_ControlRecord request = new XM_ControlRecord(new WedgeLog2());
		request.setXM_ControlData(9, "SAMPLE");
		request.setXM_ControlData(11, "ITEM_LIST");
		// RunServlet's settings are a static field. The plain ones are saved before any servlet
		// starts and are restored in finally.
		RunServletConf plainConf = XM_MainServlet.runServletConf;
		// The reply without an exchanger is the one the gzip reply must equal, text for text.
		int plainPort = WebAppHost.startServlet(XM_MainServlet.class, "RunServlet", "RunServlet.wdg", "");
		String plain = ServletTransaction.execute("http://localhost:" + plainPort + "/wedge/RunServlet", request.XM_ExportTransaction());

		File web = new File("target/gzipweb").getAbsoluteFile();
		new File(web, "WEB-INF/conf").mkdirs();
		// The list names SAMPLE@ITEM_LIST, the pair the request carries.
		Files.write(new File(web, "WEB-INF/conf/GzipTranList.txt").toPath(), "SAMPLE@ITEM_LIST\n".getBytes(StandardCharsets.UTF_8));
		File conf = new File(web, "RunServlet.wdg");
		// The regist element is inserted just before the server element of a copy of the test
		// settings. If that text is missing from the copy, replace changes nothing.
		Files.write(conf.toPath(), new String(Files.readAllBytes(new File("target/test-conf/RunServlet.wdg").toPath()), StandardCharsets.UTF_8)
				.replace("<server name=\"RunApServer\" refer=", "<regist exchanger=\"" + GZIP + "\"/><server name=\"RunApServer\" refer=")
				.getBytes(StandardCharsets.UTF_8));
		// Jetty gets its own server on port 0, so a free port is used. The context's resource base
		// must be the web folder that holds WEB-INF/conf/GzipTranList.txt.
		Server jetty = new Server(0);
		ServletContextHandler context = new ServletContextHandler();
		context.setContextPath("/wedge");
		context.setResourceBase(web.getPath());
		context.addServlet(XM_MainServlet.class, "/RunServlet").setInitParameter("conf", conf.getPath());
		jetty.setHandler(context);
		jetty.start();
		try {
			// The real port is known only after start.
			int port = ((ServerConnector) jetty.getConnectors()[0]).getLocalPort();
			String reply = ServletTransaction.execute("http://localhost:" + port + "/wedge/RunServlet", request.XM_ExportTransaction(), GZIP);
			// The item codes A001, A002 and B001 must come through decompression in their order.
			assertTrue(reply, reply.contains("\u001fA001\u001eA002\u001eB001\u001e"));
			assertEquals(plain, reply);
		} finally {
			jetty.stop();
			// RunServlet's settings are static: the other tests' RunServlet keeps its plain ones
			XM_MainServlet.runServletConf = plainConf;
		}
	}
}
