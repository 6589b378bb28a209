package jp.ne.melrodex.wedge.run.server.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.rmi.Naming;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;

import jp.ne.melrodex.wedge.run.common.library.XI_ServerMain;
import jp.ne.melrodex.wedge.run.common.library.XM_ControlRecord;
import jp.ne.melrodex.wedge.run.common.library.XM_Data;
import jp.ne.melrodex.wedge.run.common.library.XM_DataRecord;
import jp.ne.melrodex.wedge.run.db.main.RunDBServerTest;
import jp.ne.melrodex.wedge.tool.apserver.main.RepositoryServersInProcess;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * RunApServer started by its main loads server sub SAMPLE (db/sample_repository.sql) from the
 * repository servers and runs its transactions requested over RMI against RunDBServer.
 */
public class RunApServerTest {

	static XI_ServerMain ap;

	/** Starts the repository servers (port 42099), RunDBServer and RunApServer (port 43099) once. */
	public static synchronized XI_ServerMain startServer() throws Exception {
		if (ap != null) return ap;
		RepositoryServersInProcess.start();
		RunDBServerTest.runSql("db/sample_repository.sql");
		RunDBServerTest.startServer();
		XM_ServerMain.main(new String[] {"-conf=" + conf("RunApServer")});
		ap = (XI_ServerMain) Naming.lookup("rmi://localhost:" + RunDBServerTest.PORT + "/XM_APServer");
		return ap;
	}

	/** Copy of conf/NAME.wdg naming the in-process repository servers and this test registry. */
	public static String conf(String name) throws Exception {
		String text = new String(Files.readAllBytes(new File("conf/" + name + ".wdg").toPath()), StandardCharsets.UTF_8);
		text = text.replace("${RmiPort}/ToolApRmi4Engine", ":" + RepositoryServersInProcess.PORT + "/ToolApRmi4Engine")
				.replace("\":1099\"", "\":" + RunDBServerTest.PORT + "\"");
		File conf = new File("target/server-conf/" + name + ".wdg");
		conf.getParentFile().mkdirs();
		Files.write(conf.toPath(), text.getBytes(StandardCharsets.UTF_8));
		return conf.getPath();
	}

	@BeforeClass
	public static void setUp() throws Exception {
		RunDBServerTest.loadSample();
		startServer();
	}

	/** Sends one transaction of SAMPLE the way a client does; the reply fills control and out. */
	static void call(XM_ControlRecord control, String tran, XM_DataRecord out, String... inputs) throws Exception {
		control.setXM_ControlData(9, "SAMPLE");
		control.setXM_ControlData(11, tran);
		XM_DataRecord in = new XM_DataRecord(control);
		for (int i = 0; i + 1 < inputs.length; i += 2) {
			new XM_Data(in, inputs[i], inputs[i]).setXM_Value(inputs[i + 1]);
		}
		String reply = ap.executeXM_ServerMain(in.XM_ExportTransaction(), new String[] {"127.0.0.1", "localhost"});
		out.XM_ImportTransaction(reply);
	}

	static XM_Data item(XM_DataRecord rec, String name, int itemType) {
		XM_Data d = new XM_Data(rec, name, name);
		d.setXM_ItemType(itemType);
		return d;
	}

	static int stock() throws Exception {
		return stock("A001");
	}

	static int stock(String code) throws Exception {
		try (Connection c = DriverManager.getConnection("jdbc:postgresql://127.0.0.1:5432/test", "postgres", "");
				ResultSet rs = c.createStatement().executeQuery("SELECT STOCK FROM SAMPLE_ITEM WHERE ITEM_CD = '" + code + "'")) {
			rs.next();
			return rs.getInt(1);
		}
	}

	@Test(timeout = 120000)
	public void orderRunsUpdateQueryRuleAndSubTransaction() throws Exception {
		int before = stock();
		XM_ControlRecord control = new XM_ControlRecord(XM_ServerMain.wedgeLog);
		XM_DataRecord out = new XM_DataRecord(control);
		XM_Data name = item(out, "ITEM_NAME", 1);
		XM_Data price = item(out, "PRICE", 1);
		XM_Data stock = item(out, "STOCK", 1);
		XM_Data amount = item(out, "AMOUNT", 1);
		XM_Data codes = item(out, "LIST_CD", 11);
		XM_Data names = item(out, "LIST_NAME", 11);
		call(control, "ORDER", out, "ITEM_CD", "A001", "QTY", "2");

		assertEquals(control.getXM_ControlData(16), "1", control.getXM_ControlData(15));
		assertEquals("Pencil", name.getValue());
		assertEquals("100", price.getValue());
		assertEquals(String.valueOf(before - 2), stock.getValue());
		assertEquals("200", amount.getValue());
		assertEquals(3, codes.getXM_RowSize());
		assertEquals("B001", codes.getValue(2));
		assertEquals("Eraser", names.getValue(1));
		assertEquals(before - 2, stock());
	}

	@Test(timeout = 120000)
	public void failingStepAbortsAndRollsBack() throws Exception {
		// with every repository seed of db/ loaded, the README's first and then the others
		for (String seed : new String[] {"repository_seed", "sample_repository", "runclient_seed", "newrt_seed", "html_sample",
				"cs_base_component", "batch_names", "dyndoc_sample", "vfunit_client_seed"}) {
			RunDBServerTest.runSql("db/" + seed + ".sql");
		}
		int before = stock();
		XM_ControlRecord control = new XM_ControlRecord(XM_ServerMain.wedgeLog);
		call(control, "ORDER_BAD", new XM_DataRecord(control), "ITEM_CD", "A001", "QTY", "2");
		assertEquals("2", control.getXM_ControlData(15));
		// the DLCP on the missing table aborts it, not the repository's definition
		assertTrue(control.getXM_ControlData(16), control.getXM_ControlData(16).startsWith("DCでエラーが発生しました"));
		assertEquals(before, stock());

		// a server sub the repository does not hold
		control = new XM_ControlRecord(XM_ServerMain.wedgeLog);
		XM_DataRecord out = new XM_DataRecord(control);
		control.setXM_ControlData(9, "NO_SUCH_SUB");
		control.setXM_ControlData(11, "ORDER");
		out.XM_ImportTransaction(ap.executeXM_ServerMain(out.XM_ExportTransaction(), new String[] {"127.0.0.1", "localhost"}));
		assertEquals("2", control.getXM_ControlData(15));
	}

	/** ITEM_LIST stops when its definition names a check class, a server data item or a DC rule that does not exist. */
	@Test(timeout = 120000)
	public void transactionStopsWhenItsDefinitionNamesSomethingMissing() throws Exception {
		String[][] faults = {
				{"UPDATE WEDGE_CS_SERVERDATA SET CHECK_CLASS_NAME = 'jp.ne.melrodex.wedge.NoSuchCheck' WHERE ID = '9010'",
						"UPDATE WEDGE_CS_SERVERDATA SET CHECK_CLASS_NAME = '' WHERE ID = '9010'"},
				{"INSERT INTO WEDGE_CS_STRAN_IN_RECORD (ID, SERVERSUB_PNAME, SERVERTRANSACTION_ID, LINE, SERVERDATA_PNAME) VALUES ('9990', 'SAMPLE', '9002', '1', 'NO_SUCH_DATA')",
						"DELETE FROM WEDGE_CS_STRAN_IN_RECORD WHERE ID = '9990'"},
				{"UPDATE WEDGE_CS_DLCP SET SRULE_ID = '9992' WHERE ID = '9026'", "UPDATE WEDGE_CS_DLCP SET SRULE_ID = '' WHERE ID = '9026'"}};
		for (String[] fault : faults) {
			RepositoryServersInProcess.sql(fault[0]);
			XM_ControlRecord control = new XM_ControlRecord(XM_ServerMain.wedgeLog);
			try {
				call(control, "ITEM_LIST", new XM_DataRecord(control));
			} finally {
				RepositoryServersInProcess.sql(fault[1]);
			}
			assertEquals(fault[0], "2", control.getXM_ControlData(15));
		}
	}

	/** A DC rule of the newer line (AbstractServerDC): its DLCP's SQL adds the rule parameter instead of 1. */
	public static class AddParam extends jp.ne.melrodex.wedge.rule.base.AbstractServerDC {
		public int getIOParameter() {
			return 1;
		}
		public int execute() {
			setRuleSQL(getRuleSQL().replace("+ 1", "+ " + getRuleParameter()));
			return 1;
		}
		public void exit() {
		}
	}

	/** SAMPLE_EACH/FOREACH_STOCK: ForeachDecisionTable runs ADD_ONE_TABLE per code; its DLCP has the DC rule above. */
	@Test(timeout = 120000)
	public void foreachDecisionTableRunsPerRowAndDcRuleSetsSql() throws Exception {
		// only this test calls SAMPLE_EACH, so the server has not cached it without the DC rule
		RepositoryServersInProcess.sql("INSERT INTO WEDGE_CS_SRULE (ID, SERVERSUB_PNAME, SERVER_TRAN_ID, LINE, PHYSICAL_NAME, LOGICAL_NAME,"
				+ " BASECLASS_PNAME, PARAM) VALUES ('9316', 'SAMPLE_EACH', '9301', '2', 'ADD_PARAM', 'Add the parameter', ?, '3')", AddParam.class.getName());
		RepositoryServersInProcess.sql("UPDATE WEDGE_CS_DLCP SET SRULE_ID = '9316' WHERE ID = '9305'");
		try {
			int a1 = stock("A001"), a2 = stock("A002"), b1 = stock("B001");
			XM_ControlRecord control = new XM_ControlRecord(XM_ServerMain.wedgeLog);
			control.setXM_ControlData(9, "SAMPLE_EACH");
			control.setXM_ControlData(11, "FOREACH_STOCK");
			XM_DataRecord in = new XM_DataRecord(control);
			XM_Data codes = item(in, "LIST_CD", 11);
			codes.addXM_Value("A002");
			codes.addXM_Value("B001");
			new XM_DataRecord(control).XM_ImportTransaction(ap.executeXM_ServerMain(in.XM_ExportTransaction(), new String[] {"127.0.0.1", "localhost"}));
			assertEquals(control.getXM_ControlData(16), "1", control.getXM_ControlData(15));
			assertEquals(a1, stock("A001"));
			assertEquals(a2 + 3, stock("A002"));
			assertEquals(b1 + 3, stock("B001"));
		} finally {
			RepositoryServersInProcess.sql("UPDATE WEDGE_CS_DLCP SET SRULE_ID = '' WHERE ID = '9305'");
			RepositoryServersInProcess.sql("DELETE FROM WEDGE_CS_SRULE WHERE ID = '9316'");
		}
	}
}
