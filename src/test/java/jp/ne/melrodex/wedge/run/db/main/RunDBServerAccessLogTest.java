package jp.ne.melrodex.wedge.run.db.main;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.rmi.Naming;
import java.util.ArrayList;
import java.util.List;

import jp.ne.melrodex.wedge.run.common.library.XI_DBServerMain;
import jp.ne.melrodex.wedge.run.common.library.XM_ControlRecord;
import jp.ne.melrodex.wedge.run.common.library.XM_Data;
import jp.ne.melrodex.wedge.run.common.library.XM_DataRecord;
import jp.ne.melrodex.wedge.run.interfaces.accesslog.logger.RunDBServerAccessLogN;
import jp.ne.melrodex.wedge.run.interfaces.accesslog.record.RunDBServerInitAccessLogRecord;
import jp.ne.melrodex.wedge.run.interfaces.accesslog.record.RunDBServerRequestAccessLogRecord;
import jp.ne.melrodex.wedge.run.interfaces.accesslog.record.RunDBServerResponseAccessLogRecord;

import org.junit.Test;

/**
 * RunDBServer started with an access-log class in its settings (interface/accesslog) calls it on
 * start and on each request it serves: the SQL, the control record and the items, and the status
 * of the reply.
 */
public class RunDBServerAccessLogTest {

	static final List<String> calls = new ArrayList<String>();

	/** The user's class. */
	public static class Log implements RunDBServerAccessLogN {
		public void execOnInit(RunDBServerInitAccessLogRecord rec) {
			calls.add("init " + rec.getParameter().getProperty("to"));
		}

		public void execOnRequest(RunDBServerRequestAccessLogRecord rec) throws Exception {
			List in = rec.getInRecord();
			calls.add("request " + (in.isEmpty() ? "" : ((XM_Data) in.get(1)).getValue()));
		}

		public void execOnResponse(RunDBServerResponseAccessLogRecord rec) throws Exception {
			calls.add("response " + rec.getSqlMapperClassName() + " " + rec.getSql() + " " + rec.getControlRecord().getServerStatus());
		}
	}

	@Test(timeout = 60000)
	public void accessLogIsCalledOnStartAndEachRequest() throws Exception {
		RunDBServerTest.startServer();
		File conf = new File("target/i5conf/RunDBServerAccessLog.wdg");
		conf.getParentFile().mkdirs();
		String text = new String(Files.readAllBytes(new File("conf/RunDBServer.wdg").toPath()), StandardCharsets.UTF_8)
				.replace("\":1099\"", "\":" + RunDBServerTest.PORT + "\"")
				.replace("<module name=\"RunDBServer\">", "<module name=\"RunDBServer\"><interface><accesslog class=\"" + Log.class.getName()
						+ "\"><param name=\"to\" value=\"test\"/></accesslog></interface>");
		Files.write(conf.toPath(), text.getBytes(StandardCharsets.UTF_8));
		String original = XM_DBServerMain.dbServerConf.getConfigFileName();
		calls.clear();
		XM_DBServerMain.main(new String[] {"-conf=" + conf.getPath()});
		try {
			XI_DBServerMain db = (XI_DBServerMain) Naming.lookup(RunDBServerTest.URL);
			XM_ControlRecord c = RunDBServerTest.control(null);
			new XM_DataRecord(c).XM_ImportTransaction(db.executeStartDBServer(c.XM_ExportTransaction()));
			String con = c.getXM_ControlData(6);
			c = RunDBServerTest.control(con);
			XM_DataRecord in = new XM_DataRecord(c);
			RunDBServerTest.item(in, "P0", 1, "0");
			RunDBServerTest.item(in, "P1", 1, "B001");
			db.executeUpdateDBServer("UPDATE SAMPLE_ITEM SET STOCK = STOCK + ? WHERE ITEM_CD = ?", in.XM_ExportToDBTransaction());
			db.executeEndDBServer(RunDBServerTest.control(con).XM_ExportTransaction());
		} finally {
			XM_DBServerMain.main(new String[] {"-conf=" + original});
		}
		assertEquals("[init test, request , response executeStartDBServer null 1, request B001, "
				+ "response executeUpdateDBServer UPDATE SAMPLE_ITEM SET STOCK = STOCK + ? WHERE ITEM_CD = ? 1, "
				+ "request , response executeEndDBServer null 1]", calls.toString());
	}
}
