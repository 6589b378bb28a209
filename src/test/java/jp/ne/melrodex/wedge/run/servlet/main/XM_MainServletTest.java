package jp.ne.melrodex.wedge.run.servlet.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.rmi.Naming;
import java.rmi.Remote;
import java.util.HashMap;

import org.junit.BeforeClass;
import org.junit.Test;

import jp.ne.melrodex.wedge.run.common.library.XM_ControlRecord;
import jp.ne.melrodex.wedge.run.library.WedgeLog2;
import jp.ne.melrodex.wedge.run.servlet.WebAppHost;

/**
 * XM_MainServlet relays a client transaction (control record text) to the application server
 * XM_ServerMain, started in process on conf/RunApServer.wdg with the repository and DB servers
 * that RepositoryServersInProcess and RunDBServerTest start, and returns its reply; without the AP
 * server it answers the control record with the place of the failure.
 */
public class XM_MainServletTest {

	@BeforeClass
	public static void startServers() throws Exception {
		WebAppHost.startApplicationServer();
	}

	@Test
	public void relaysTransactionToApServer() throws Exception {
		String reply = WebAppHost.post("RunServlet", new HashMap<String, String>(), request("SAMPLE", "ITEM_LIST")).text();
		assertTrue(reply, reply.contains("\u001fA001\u001eA002\u001eB001\u001e"));
		assertTrue(reply.contains("\u001fPencil\u001eEraser\u001eNotebook\u001e"));
	}

	@Test
	public void answersControlRecordWhenApServerIsMissing() throws Exception {
		// The AP server is looked up before it is unbound, so the same remote object can be
		// rebound in finally. The later tests depend on reaching it.
		String url = "rmi://localhost:" + WebAppHost.RMI_PORT + "/XM_APServer";
		Remote ap = Naming.lookup(url);
		Naming.unbind(url);
		try {
			String reply = WebAppHost.post("RunServlet", new HashMap<String, String>(), request("SAMPLE", "ITEM_LIST")).text();
			// The reply names the server and the URL where the connection failed, and it still
			// echoes the request's SAMPLE.
			assertTrue(reply, reply.contains("Connect RunApServer:" + url));
			assertTrue(reply.contains("\u001fSAMPLE\u001e"));
		} finally {
			Naming.rebind(url, ap);
		}
	}

	private static byte[] request(String serverSub, String tran) {
		XM_ControlRecord request = new XM_ControlRecord(new WedgeLog2());
		request.setXM_ControlData(9, serverSub);
		request.setXM_ControlData(11, tran);
		// The control record text is sent as UTF-8 bytes, the way the tests post it.
		return request.XM_ExportTransaction().getBytes(StandardCharsets.UTF_8);
	}
}
