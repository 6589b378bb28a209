package jp.ne.melrodex.wedge.run.servlet.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import org.junit.BeforeClass;
import org.junit.Test;

import jp.ne.melrodex.wedge.run.db.main.RunDBServerTest;
import jp.ne.melrodex.wedge.run.servlet.WebAppHost;

/**
 * DLCPTest runs one DLCP (start, the DLCP, then normal or abort end) against the application DB
 * server (RunDBServer in process on the sample table of db/sample.sql) and answers tab-separated:
 * error, return code, message, warning and error counts, then one column per output item.
 */
public class DLCPTestServletTest {

	@BeforeClass
	public static void startServers() throws Exception {
		RunDBServerTest.loadSample();
		RunDBServerTest.startServer();
		WebAppHost.start();
		WebAppHost.bind("RunDBServer", 43099);
	}

	private static String[] run(String sql, int outCount, String input) throws Exception {
		StringBuilder req = new StringBuilder("Q1\tjp.ne.melrodex.wedge.run.server.dlcp.XM_ServerQueryDlcp\tQ1\tapp\t");
		req.append(sql).append("\t1\t").append(outCount).append("\t\n\t");
		for (int i = 0; i < outCount; i++) {
			req.append('\n');
		}
		req.append("\trun\t").append(input).append('\n');
		byte[] reply = WebAppHost.post("DLCPTest", new HashMap<String, String>(), req.toString().getBytes(StandardCharsets.UTF_8)).body;
		return new String(reply, StandardCharsets.UTF_8).split("\t", -1);
	}

	@Test
	public void runsQueryDlcpWithBind() throws Exception {
		String[] res = run("SELECT ITEM_NAME, PRICE FROM SAMPLE_ITEM WHERE ITEM_CD = ?", 2, "A002");
		assertEquals("", res[0]);
		assertEquals("1", res[1]);
		assertEquals("Eraser\n", res[5]);
		assertEquals("80\n", res[6]);
	}

	@Test
	public void failingDlcpEndsInAbortWithDbMessage() throws Exception {
		String[] res = run("SELECT NO_SUCH FROM SAMPLE_ITEM WHERE ITEM_CD = ?", 1, "A002");
		assertEquals("2", res[1]);
		assertTrue(res[2].contains("no_such"));
		assertEquals("", res[5]);
	}
}
