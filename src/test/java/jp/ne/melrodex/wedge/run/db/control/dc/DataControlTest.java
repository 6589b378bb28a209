package jp.ne.melrodex.wedge.run.db.control.dc;

import static org.junit.Assert.assertEquals;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import jp.ne.melrodex.wedge.run.common.library.XM_ControlRecord;
import jp.ne.melrodex.wedge.run.data.ControlRecord;
import jp.ne.melrodex.wedge.run.data.Idata;
import jp.ne.melrodex.wedge.run.db.main.RunDBServerTest;
import jp.ne.melrodex.wedge.run.db.main.XM_DBServer;
import jp.ne.melrodex.wedge.run.db.main.XM_DBServerMain;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

import org.junit.Test;

/**
 * The newer line's DC classes run on the started RunDBServer's connections, as its 001 copy runs
 * them (init with the server's connection manager, log and settings, then execute with the
 * control record, the input items and the SQL): Start takes a connection, Update and Query bind
 * the items, Call runs the stored function; the built server's end commits and frees it.
 */
public class DataControlTest {

	/**
	 * Uses the statics of the DB server started in this JVM, so startServer must have run first.
	 * Each value becomes one Idata, and each gets transfer class "Default".
	 */
	static List run(DataControl dc, ControlRecord cr, String sql, String... values) throws Exception {
		dc.init(XM_DBServer.m_DatabaseMain, XM_DBServerMain.wedgeLog, XM_DBServerMain.dbServerConf);
		List in = new ArrayList();
		for (String v : values) {
			Idata d = new Idata();
			d.addString(v);
			in.add(d);
		}
		cr.setDbTransferClassIn(new ArrayList(Collections.nCopies(values.length, "Default")));
		return dc.execute(cr, in, sql);
	}

	@Test(timeout = 60000)
	public void startUpdateQueryAndCallRunOnTheServersConnection() throws Exception {
		RunDBServerTest.loadSample();
		RunDBServerTest.startServer();
		ControlRecord cr = new ControlRecord();
		cr.setServerSubName("SAMPLE");
		cr.setServerTran("DC");
		// Start runs without SQL and returns null. It leaves the connection id in cr for the calls
		// that follow.
		assertEquals(null, run(new Start(), cr, null));

		run(new Update(), cr, "UPDATE SAMPLE_ITEM SET STOCK = STOCK - ? WHERE ITEM_CD = ?", "5", "A001");
		assertEquals("1", cr.getDBUpdatedCount());

		// One transfer class for each selected column.
		cr.setDbTransferClassOut(Arrays.asList("Default", "Default"));
		List out = run(new Query(), cr, "SELECT ITEM_NAME, STOCK FROM SAMPLE_ITEM WHERE PRICE >= ? ORDER BY ITEM_CD", "100");
		// The list holds one DataInterface per column, and each row is an index within it.
		assertEquals("Pencil", ((DataInterface) out.get(0)).getString(0));
		// Stock after the -5 update on A001, still uncommitted on this connection.
		assertEquals("45", ((DataInterface) out.get(1)).getString(0));
		assertEquals("Notebook", ((DataInterface) out.get(0)).getString(1));

		cr.setDbTransferClassOut(Arrays.asList("Default"));
		out = run(new Call(), cr, "{? = call SAMPLE_TAX(?)}", "250");
		// SAMPLE_TAX(250) gives 25.
		assertEquals("25", ((DataInterface) out.get(0)).getString(0));

		XM_ControlRecord end = new XM_ControlRecord(XM_DBServerMain.wedgeLog);
		// Slot 6 carries the connection id. Ending commits, so a separate connection then reads
		// 45.
		end.setXM_ControlData(6, cr.getConnectionId());
		RunDBServerTest.startServer().executeEndDBServer(end.XM_ExportTransaction());
		try (Connection c = DriverManager.getConnection("jdbc:postgresql://127.0.0.1:5432/test", "postgres", "");
				ResultSet rs = c.createStatement().executeQuery("SELECT STOCK FROM SAMPLE_ITEM WHERE ITEM_CD = 'A001'")) {
			rs.next();
			assertEquals(45, rs.getInt(1));
		}
	}
}
