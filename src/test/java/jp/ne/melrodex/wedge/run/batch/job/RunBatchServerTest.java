package jp.ne.melrodex.wedge.run.batch.job;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

import jp.ne.melrodex.wedge.run.db.main.RunDBServerTest;
import jp.ne.melrodex.wedge.run.server.main.RunApServerTest;
import jp.ne.melrodex.wedge.tool.apserver.main.RepositoryServersInProcess;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * JobStart runs conf/jcl/SAMPLE.jcl (batch sub SAMPLE_BATCH from the repository servers) against
 * RunDBServer and records the job; JobSpawn runs a queued job; WedgeJobSpawn starts JobSpawn in a loop.
 */
public class RunBatchServerTest {

	static String conf;

	@BeforeClass
	public static void setUp() throws Exception {
		RepositoryServersInProcess.start();
		RunDBServerTest.loadSample();
		RunDBServerTest.runSql("db/sample_repository.sql");
		RunDBServerTest.startServer();
		conf = "-conf=" + RunApServerTest.conf("RunBatchServer");
	}

	static String one(String sql) throws Exception {
		try (Connection c = DriverManager.getConnection("jdbc:postgresql://127.0.0.1:5432/test", "postgres", "");
				ResultSet rs = c.createStatement().executeQuery(sql)) {
			return rs.next() ? rs.getString(1) : null;
		}
	}

	static void queue(int id) throws Exception {
		try (Connection c = DriverManager.getConnection("jdbc:postgresql://127.0.0.1:5432/test", "postgres", "");
				Statement s = c.createStatement()) {
			s.execute("INSERT INTO WEDGE_BATSPAWN_H (BATSPAWN_HID, BATSPAWN_NAME, BATSPAWN_ENDSTATUS, BATSPAWN_APPACCOUNT, BATSPAWN_APPPASSWORD, BATSPAWN_APPPROJECT, BATSPAWN_MAILADDRESS, BATSPAWN_OUTPUT) VALUES ("
					+ id + ", 'SAMPLE.jcl', '0', 'sample', 'sample', 'sample', '', '')");
			s.execute("INSERT INTO WEDGE_BATSPAWN_M (BATSPAWN_HID, BATSPAWN_MID, BATSPAWN_PARAM) VALUES (" + id + ", 1, '')");
		}
	}

	static int jobs() throws Exception {
		return Integer.parseInt(one("SELECT COUNT(*) FROM WEDGE_BATCONTROL_H WHERE BATCONTROL_ENDSTATUS = 'NORMAL END'"));
	}

	@Test(timeout = 60000)
	public void jobStartRunsTheJclStepAndRecordsTheJob() throws Exception {
		String stock = one("SELECT STOCK FROM SAMPLE_ITEM WHERE ITEM_CD = 'B001'");
		int before = jobs();
		JobStart.main(new String[] {conf, "SAMPLE.jcl", "10"});
		assertEquals(String.valueOf(Integer.parseInt(stock) + 10), one("SELECT STOCK FROM SAMPLE_ITEM WHERE ITEM_CD = 'B001'"));
		assertEquals(before + 1, jobs());
		assertEquals("NORMAL END", one("SELECT BATCONTROL_ENDSTATUS FROM WEDGE_BATCONTROL_M WHERE BATCONTROL_NAME = 'SAMPLE_BATCH' ORDER BY BATCONTROL_HID DESC"));

		// a JCL step that names no batch sub of the repository ends the job abnormally
		File jcl = new File("conf/jcl/TB_MISSING.jcl");
		Files.write(jcl.toPath(), "BEGIN\nSTEP,NO_SUCH_BATCH\nEND\n//\n".getBytes(StandardCharsets.UTF_8));
		try {
			JobStart.main(new String[] {conf, "TB_MISSING.jcl"});
		} finally {
			jcl.delete();
		}
		assertEquals(before + 1, jobs());
	}

	@Test(timeout = 60000)
	public void jobStopsWhenABatchRuleClassCannotBeLoaded() throws Exception {
		String stock = one("SELECT STOCK FROM SAMPLE_ITEM WHERE ITEM_CD = 'B001'");
		int before = jobs();
		RepositoryServersInProcess.sql("INSERT INTO WEDGE_BAT_RULE (ID, BATCH_PNAME, LINE, PHYSICAL_NAME, LOGICAL_NAME, BASECLASS_PNAME, PARAM) VALUES ('9990', 'SAMPLE_BATCH', '1', 'TS_RULE', 'Missing rule', 'jp.ne.melrodex.wedge.NoSuchRule', '')");
		try {
			JobStart.main(new String[] {conf, "SAMPLE.jcl", "10"});
		} finally {
			RepositoryServersInProcess.sql("DELETE FROM WEDGE_BAT_RULE WHERE ID = '9990'");
		}
		assertEquals(stock, one("SELECT STOCK FROM SAMPLE_ITEM WHERE ITEM_CD = 'B001'"));
		assertEquals(before, jobs());
	}

	@Test(timeout = 60000)
	public void jobStopsWhenADataCheckClassOrADlcpParameterRuleIsMissing() throws Exception {
		String stock = one("SELECT STOCK FROM SAMPLE_ITEM WHERE ITEM_CD = 'B001'");
		int before = jobs();
		RepositoryServersInProcess.sql("INSERT INTO WEDGE_BAT_DATA (ID, BATCH_PNAME, PHYSICAL_NAME, LOGICAL_NAME, ITEM_TYPE, DATA_TYPE, LENGTH, SCALE, DEFAULT_VALUE, OMIT, ENUM, MAXIMUM, MINIMUM, DATA_FIX, CHECK_CLASS, CHECK_CLASS_NAME, DB_TRANSFER_CLASS_NAME) VALUES ('9991', 'SAMPLE_BATCH', 'TS_DATA', 'Checked data', '1', '1', '5', '', '', 'true', '', '', '', '', '', 'jp.ne.melrodex.wedge.NoSuchCheck', '')");
		try {
			JobStart.main(new String[] {conf, "SAMPLE.jcl", "10"});
		} finally {
			RepositoryServersInProcess.sql("DELETE FROM WEDGE_BAT_DATA WHERE ID = '9991'");
		}
		assertEquals(stock, one("SELECT STOCK FROM SAMPLE_ITEM WHERE ITEM_CD = 'B001'"));
		assertEquals(before, jobs());

		// the restock DLCP names a parameter rule that the batch does not have
		RepositoryServersInProcess.sql("UPDATE WEDGE_BAT_DLCP SET SRULE_ID = '9992' WHERE ID = '9063'");
		try {
			JobStart.main(new String[] {conf, "SAMPLE.jcl", "10"});
		} finally {
			RepositoryServersInProcess.sql("UPDATE WEDGE_BAT_DLCP SET SRULE_ID = '' WHERE ID = '9063'");
		}
		assertEquals(stock, one("SELECT STOCK FROM SAMPLE_ITEM WHERE ITEM_CD = 'B001'"));
		assertEquals(before, jobs());
	}

	/**
	 * SAMPLE_BATCH as a control-break batch that reads the JCL's INFILE (one restock a line) and writes
	 * OUTFILE; a missing input file stops the job before the output file is opened.
	 */
	@Test(timeout = 60000)
	public void jobReadsItsInputFileAndStopsWhenItIsMissing() throws Exception {
		File dir = new File("target/tb_input").getAbsoluteFile();
		dir.mkdirs();
		File in = new File(dir, "in.txt");
		File out = new File(dir, "out.txt");
		File jcl = new File("conf/jcl/TB_INPUT.jcl");
		Files.write(jcl.toPath(), ("BEGIN\nSTEP,SAMPLE_BATCH\nINFILE," + in + "\nOUTFILE," + out + "\nEND\n//\n").getBytes(StandardCharsets.UTF_8));
		RepositoryServersInProcess.sql("UPDATE WEDGE_BAT_SUB SET BATCH_TRAN_TYPE = 'jp.ne.melrodex.wedge.run.batch.transaction.XM_BatchTran0' WHERE PHYSICAL_NAME = 'SAMPLE_BATCH'");
		RepositoryServersInProcess.sql("INSERT INTO WEDGE_BAT_DLCP (ID, BATCH_PNAME, LINE, PHYSICAL_NAME, LOGICAL_NAME, DLCP_SQL, CONNECTION_DB, COMM_ID_PNAME, SRULE_ID, OUTPUT_DLCP_ID, PARAM, REVISION, DC_REVISION) VALUES"
				+ " ('9980', 'SAMPLE_BATCH', '3', 'TB_IN', 'Input', '', 'app', 'jp.ne.melrodex.wedge.run.common.library.XM_InputTextFile', '', '', 'INFILE', '1', '1'),"
				+ " ('9981', 'SAMPLE_BATCH', '4', 'TB_OUT', 'Output', '', 'app', 'jp.ne.melrodex.wedge.run.common.library.XM_OutputTextFile', '', '', 'OUTFILE', '1', '1')");
		RepositoryServersInProcess.sql("INSERT INTO WEDGE_BAT_DECISION_TABLE (ID, BATCH_PNAME, LINE, PHYSICAL_NAME, LOGICAL_NAME, BATCH_TRAN_PROC) VALUES"
				+ " ('9982', 'SAMPLE_BATCH', '2', 'TB_READ', 'Read', 'Def_InputReadProc'), ('9983', 'SAMPLE_BATCH', '3', 'TB_WRITE', 'Write', 'Def_OutputWriteProc')");
		RepositoryServersInProcess.sql("INSERT INTO WEDGE_BAT_DECISION_TYPE (ID, BATCH_PNAME, BATCH_DTABLE_ID, LINE, PHYSICAL_NAME, LOGICAL_NAME, DECISION_EXECUTE_TYPE) VALUES"
				+ " ('9984', 'SAMPLE_BATCH', '9982', '1', 'TB_READ_EXECUTE', 'Execute', '2'), ('9985', 'SAMPLE_BATCH', '9983', '1', 'TB_WRITE_EXECUTE', 'Execute', '2')");
		RepositoryServersInProcess.sql("INSERT INTO WEDGE_BAT_DECISION_DLCP (ID, BATCH_PNAME, DECISION_TYPE_ID, LINE, ENABLE, DC_ID, SRULE_ID, CALL_STRAN_ID, USER_ERROR) VALUES"
				+ " ('9986', 'SAMPLE_BATCH', '9984', '1', '1', '9980', '', '', ''), ('9987', 'SAMPLE_BATCH', '9985', '1', '1', '9981', '', '', '')");
		try {
			String stock = one("SELECT STOCK FROM SAMPLE_ITEM WHERE ITEM_CD = 'B001'");
			int before = jobs();
			Files.write(in.toPath(), "1\n2\n".getBytes(StandardCharsets.UTF_8));
			JobStart.main(new String[] {conf, "TB_INPUT.jcl", "10"});
			assertEquals(String.valueOf(Integer.parseInt(stock) + 20), one("SELECT STOCK FROM SAMPLE_ITEM WHERE ITEM_CD = 'B001'"));
			assertEquals(before + 1, jobs());

			stock = one("SELECT STOCK FROM SAMPLE_ITEM WHERE ITEM_CD = 'B001'");
			in.delete();
			Files.write(out.toPath(), "kept\n".getBytes(StandardCharsets.UTF_8));
			JobStart.main(new String[] {conf, "TB_INPUT.jcl", "10"});
			assertEquals(stock, one("SELECT STOCK FROM SAMPLE_ITEM WHERE ITEM_CD = 'B001'"));
			assertEquals(before + 1, jobs());
			assertEquals("kept\n", new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_8));
		} finally {
			jcl.delete();
			RepositoryServersInProcess.sql("UPDATE WEDGE_BAT_SUB SET BATCH_TRAN_TYPE = 'jp.ne.melrodex.wedge.run.batch.transaction.XM_BatchTranDBSel' WHERE PHYSICAL_NAME = 'SAMPLE_BATCH'");
			for (String t : new String[] {"DLCP", "DECISION_TABLE", "DECISION_TYPE", "DECISION_DLCP"}) {
				RepositoryServersInProcess.sql("DELETE FROM WEDGE_BAT_" + t + " WHERE ID BETWEEN '9980' AND '9987'");
			}
		}
	}

	@Test(timeout = 60000)
	public void jobSpawnRunsTheQueuedJob() throws Exception {
		int before = jobs();
		queue(901);
		JobSpawn.main(new String[] {conf});
		assertEquals(before + 1, jobs());
		assertEquals("0", one("SELECT COUNT(*) FROM WEDGE_BATSPAWN_H WHERE BATSPAWN_HID = 901"));
	}

	@Test(timeout = 90000)
	public void wedgeJobSpawnStartsJobSpawnInALoop() throws Exception {
		int before = jobs();
		queue(902);
		String cp = System.getProperty("java.class.path").replace(File.pathSeparatorChar == ':' ? "\u0000" : ":", "");
		String java = System.getProperty("java.home") + "/bin/java";
		Process p = new ProcessBuilder(java, "-cp", cp, WedgeJobSpawn.class.getName(), "500",
				java + " -cp " + cp + " " + JobSpawn.class.getName() + " " + conf).redirectErrorStream(true)
				.redirectOutput(new File("target/wedgejobspawn.out")).start();
		try {
			for (int i = 0; i < 120 && jobs() == before; i++) Thread.sleep(500);
		} finally {
			p.destroyForcibly();
		}
		assertEquals(before + 1, jobs());
		assertTrue(new String(Files.readAllBytes(new File("target/wedgejobspawn.out").toPath())).contains("WedgeJobSpawn Start"));
	}
}
