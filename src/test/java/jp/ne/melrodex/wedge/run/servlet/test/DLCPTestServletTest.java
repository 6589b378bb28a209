package jp.ne.melrodex.wedge.run.servlet.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

import jp.ne.melrodex.wedge.run.common.exchanger.defaults.DefaultIexchanger;
import jp.ne.melrodex.wedge.run.common.refer.ReferToURLConnection;
import jp.ne.melrodex.wedge.run.data.ControlRecord;
import jp.ne.melrodex.wedge.run.data.Idata;
import jp.ne.melrodex.wedge.run.db.main.RunDBServerTest;
import jp.ne.melrodex.wedge.run.servlet.WebAppHost;

/**
 * DLCPTest runs one DLCP (start, the DLCP, then normal or abort end) against the application DB
 * server (RunDBServer in process on the sample table of db/sample.sql) and answers tab-separated:
 * error, return code, message, warning and error counts, then one column per output item. Under
 * DLCPTest12 (an exchanger in its settings) it reads the request of the second tool's TestDLCP: the
 * DLCP's class, name, connection, SQL and transfer classes in the control record, the input items,
 * and answers the same way.
 */
public class DLCPTestServletTest {

	@BeforeClass
	public static void startServers() throws Exception {
		// The sample table is loaded and the DB server started before the host. RunDBServer is
		// bound only once the host is up.
		RunDBServerTest.loadSample();
		RunDBServerTest.startServer();
		WebAppHost.start();
		WebAppHost.bind("RunDBServer", 43099);
	}

	/**
	 * This builds one tab-separated request with outCount newlines between the two marked tabs.
	 * For example, outCount 2 and input A002 end in "\t1\t2\t\n\t\n\n\trun\tA002\n".
	 */
	private static String[] run(String sql, int outCount, String input) throws Exception {
		StringBuilder req = new StringBuilder("Q1\tjp.ne.melrodex.wedge.run.server.dlcp.XM_ServerQueryDlcp\tQ1\tapp\t");
		req.append(sql).append("\t1\t").append(outCount).append("\t\n\t");
		for (int i = 0; i < outCount; i++) {
			req.append('\n');
		}
		req.append("\trun\t").append(input).append('\n');
		byte[] reply = WebAppHost.post("DLCPTest", new HashMap<String, String>(), req.toString().getBytes(StandardCharsets.UTF_8)).body;
		// The limit -1 keeps trailing empty fields, so res[5] exists even when the DLCP gives no
		// output.
		return new String(reply, StandardCharsets.UTF_8).split("\t", -1);
	}

	@Test
	public void runsQueryDlcpWithBind() throws Exception {
		String[] res = run("SELECT ITEM_NAME, PRICE FROM SAMPLE_ITEM WHERE ITEM_CD = ?", 2, "A002");
		// The columns are error, return code, message, warning count and error count, so the
		// output items start at res[5]. A normal end has an empty error and code 1, and each
		// output value ends in a newline.
		assertEquals("", res[0]);
		assertEquals("1", res[1]);
		assertEquals("Eraser\n", res[5]);
		assertEquals("80\n", res[6]);
	}

	@Test
	public void failingDlcpEndsInAbortWithDbMessage() throws Exception {
		String[] res = run("SELECT NO_SUCH FROM SAMPLE_ITEM WHERE ITEM_CD = ?", 1, "A002");
		// An abort has code 2. The message is the DB's, with the unknown column in lower case, and
		// the output column stays empty.
		assertEquals("2", res[1]);
		assertTrue(res[2].contains("no_such"));
		assertEquals("", res[5]);
	}

	/** Runs one DLCP through DLCPTest12 with the second tool's exchanger; the answer's control record. */
	private static ControlRecord runThroughTheExchanger(String dlcpClass, String sql) throws Exception {
		ControlRecord control = new ControlRecord();
		control.setServerTran("Q1");
		control.setDcClass(dlcpClass);
		control.setConnectionValues(new Vector<String>(Arrays.asList("app")));
		control.setServerParameter(sql);
		// There is one blank transfer class for each direction, the same as in the tab request's
		// fields.
		control.setDbTransferClassIn(new Vector<String>(Arrays.asList("")));
		control.setDbTransferClassOut(new Vector<String>(Arrays.asList("")));
		Idata code = new Idata();
		code.addString("A002");
		DefaultIexchanger exchanger = new DefaultIexchanger();
		URLConnection c = new URL("http://localhost:" + WebAppHost.HTTP_PORT + "/wedge/DLCPTest12").openConnection();
		c.setDoOutput(true);
		// The request is written and the reply read on the same connection.
		exchanger.writeOutputStream(exchanger.createObject(Arrays.asList(code), control), new ReferToURLConnection(c));
		Object reply = exchanger.readInputStream(new ReferToURLConnection(c));
		ControlRecord answer = new ControlRecord();
		exchanger.parseControlRecord(reply, answer);
		// Even when the DLCP fails, the answer carries an item list whose first item is empty.
		assertEquals(0, ((Idata) exchanger.parseIdataRecord(reply, false).get(0)).getSize());
		return answer;
	}

	@Test
	public void failingDlcpThroughTheExchangerAnswersStatus2WithItsMessage() throws Exception {
		ControlRecord answer = runThroughTheExchanger("jp.ne.melrodex.wedge.run.server.dlcp.XM_ServerQueryDlcp",
				"SELECT NO_SUCH FROM SAMPLE_ITEM WHERE ITEM_CD = ?");
		assertEquals("2", answer.getServerStatus());
		assertTrue(answer.getDbErrorMessage(), answer.getDbErrorMessage().contains("no_such"));
		// a DLCP class that is not there: the servlet's stack trace (it holds tabs) is the message
		answer = runThroughTheExchanger("jp.ne.melrodex.wedge.run.server.dlcp.NoSuchDlcp", "SELECT 1");
		assertEquals("2", answer.getServerStatus());
		assertTrue(answer.getServerMessage(), answer.getServerMessage().startsWith("java.lang.ClassNotFoundException")
				&& answer.getServerMessage().contains("\tat "));
	}
}
