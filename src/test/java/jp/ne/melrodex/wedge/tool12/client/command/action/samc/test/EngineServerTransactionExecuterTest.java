package jp.ne.melrodex.wedge.tool12.client.command.action.samc.test;

import static org.junit.Assert.assertEquals;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.logging.Level;

import org.junit.Test;

import jp.ne.melrodex.wedge.run.common.exchanger.defaults.DefaultIexchanger;
import jp.ne.melrodex.wedge.run.common.library.XM_Data;
import jp.ne.melrodex.wedge.run.common.library.XM_DataRecord;
import jp.ne.melrodex.wedge.run.data.ControlRecord;
import jp.ne.melrodex.wedge.run.db.main.RunDBServerTest;
import jp.ne.melrodex.wedge.run.servlet.WebAppHost;
import jp.ne.melrodex.wedge.tool12.Tool12Host;
import jp.ne.melrodex.wedge.tool12.client.cui.CuiToolLibrary;
import jp.ne.melrodex.wedge.tool12.client.cui.ImpExpLibrary;
import jp.ne.melrodex.wedge.tool12.common.element.ListElement;
import jp.ne.melrodex.wedge.tool12.common.element.ServerData;
import jp.ne.melrodex.wedge.tool12.common.element.ServerTransactionIn;
import jp.ne.melrodex.wedge.tool12.common.element.ServerTransactionOut;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.ServerDataRef;
import jp.ne.melrodex.wedge.tool12.common.nlibrary.Transaction11;

/**
 * What a server-transaction test run (TestServerTransaction) builds before it calls the
 * application server: SAMPLE read from the repository as the runtime reads it (GetRteSamc) gives
 * ORDER's input rows under the transaction with their server data (ITEM_CD, QTY), and the test
 * data made from them goes out through the tool's exchanger (conf/ToolClient12.wdg) with the sub's name,
 * transaction, revision and the two values. RunServlet12 passes it on to the application server: ORDER ends normally (status 1) with the item, the new stock, the amount and the list, and the
 * stock goes down; ORDER_BAD comes back with status 2.
 */
public class EngineServerTransactionExecuterTest {

	/**
	 * The limit of 180 s covers the application server's start and the repository script, both run
	 * inside the test.
	 */
	@Test(timeout = 180000)
	public void orderInputRowsAndRequest() throws Exception {
		WebAppHost.startApplicationServer();
		// SAMPLE is loaded into the repository after the server is up and before the tool reads it
		// through executeXM_Repository.
		RunDBServerTest.runSql("db/sample_repository.sql");
		Tool12Host.start();
		CuiToolLibrary.logInitialize(Level.WARNING);
		ImpExpLibrary.Samc.initialize(Tool12Host.conf().getPath());
		Transaction11.setLoginId("dummy");
		EngineServerTransactionExecuter executer = new EngineServerTransactionExecuter(new DefaultIexchanger());
		executer.executeXM_Repository("SAMPLE", "ORDER");

		ListElement rows = (ListElement) executer.getSelectedTransaction().getChildAt("CHILD_IN");
		// ORDER has exactly two input rows; the loop pairs them with positions 0 and 1 of `in`,
		// which the name checks below rely on.
		assertEquals(2, rows.size());
		XM_DataRecord in = new XM_DataRecord();
		for (int i = 0; i < rows.size(); i++) {
			ServerData data = (ServerData) ((ServerDataRef) rows.get(i).getAttribute(ServerTransactionIn.SERVERDATA)).getValue();
			// Each row gives one XM_Data in row order, so ITEM_CD comes before QTY and the values
			// set next land on the right items.
			in.add(new TestServerTransaction().testDataCreate(data, 1));
		}
		assertEquals("ITEM_CD", ((XM_Data) in.get(0)).getPhysicalName());
		assertEquals("QTY", ((XM_Data) in.get(1)).getPhysicalName());
		((XM_Data) in.get(0)).setString("A001");
		((XM_Data) in.get(1)).setString("2");

		DefaultIexchanger exchanger = new DefaultIexchanger();
		// The request is only built and parsed back here: the header and the first value are
		// checked before anything is sent.
		Object request = executer.CreateInputData(new DefaultTestDataConverter().createExecuteDataRecord(in, 1), false);
		ControlRecord sent = new ControlRecord();
		exchanger.parseControlRecord(request, sent);
		// The sub's name, transaction and revision are joined with slashes, so one assert covers
		// all three.
		assertEquals("SAMPLE/ORDER/1", sent.getServerSubName() + "/" + sent.getServerTran() + "/" + sent.getServerSubRevision());
		assertEquals("A001", ((XM_Data) exchanger.parseIdataRecord(request, false).get(0)).getString());

		// the run itself (TestServerTransaction.executeTest): through RunServlet to the application server
		int before = stock(null);
		try {
			// The output items are made from CHILD_OUT in row order; parseIdataRecord fills them
			// by position (0 item name, 2 new stock, 3 amount, 4 list).
			XM_DataRecord out = new XM_DataRecord();
			ListElement outRows = (ListElement) executer.getSelectedTransaction().getChildAt("CHILD_OUT");
			for (int i = 0; i < outRows.size(); i++) {
				out.add(new TestServerTransaction().testDataCreate(
						(ServerData) ((ServerDataRef) outRows.get(i).getAttribute(ServerTransactionOut.SERVERDATA)).getValue(), 1));
			}
			Object reply = executer.executeTransaction(new DefaultTestDataConverter().createExecuteDataRecord(in, 1), null, false);
			ControlRecord control = new ControlRecord();
			exchanger.parseControlRecord(reply, control);
			exchanger.parseIdataRecord(reply, out, true);
			// On a status other than 1, the server's message becomes the failure text.
			assertEquals(control.getServerMessage(), "1", control.getServerStatus());
			assertEquals("Pencil", ((XM_Data) out.get(0)).getString());
			assertEquals(String.valueOf(before - 2), ((XM_Data) out.get(2)).getString());
			assertEquals("200", ((XM_Data) out.get(3)).getString());
			// getString(2) reads the list item's value at index 2.
			assertEquals("B001", ((XM_Data) out.get(4)).getString(2));
			assertEquals(before - 2, stock(null));

			// ORDER_BAD: the server's abort comes back as status 2 with its message, the stock stays
			executer.executeXM_Repository("SAMPLE", "ORDER_BAD");
			reply = executer.executeTransaction(new DefaultTestDataConverter().createExecuteDataRecord(in, 1), null, false);
			control = new ControlRecord();
			exchanger.parseControlRecord(reply, control);
			assertEquals("2", control.getServerStatus());
			assertEquals("DCでエラーが発生しました Status = 2", control.getServerMessage());
			// The stock is still before - 2, so the aborted call changed nothing.
			assertEquals(before - 2, stock(null));
		} finally {
			// The stock is restored even when an assert fails; TestServerTransactionMenuTest reads
			// and changes the same A001 row.
			stock(before);
		}
	}

	/** A001's stock; with a value, sets it back to that value first. */
	static int stock(Integer restore) throws Exception {
		// Each call opens its own connection; JDBC connections auto-commit by default, so the
		// restore is visible to the server at once.
		try (Connection c = DriverManager.getConnection("jdbc:postgresql://127.0.0.1:5432/test", "postgres", "")) {
			// The update runs before the select, so the value returned is the restored one.
			if (restore != null) {
				try (PreparedStatement st = c.prepareStatement("UPDATE SAMPLE_ITEM SET STOCK = ? WHERE ITEM_CD = ?")) {
					st.setInt(1, restore);
					st.setString(2, "A001");
					st.executeUpdate();
				}
			}
			try (PreparedStatement st = c.prepareStatement("SELECT STOCK FROM SAMPLE_ITEM WHERE ITEM_CD = ?")) {
				st.setString(1, "A001");
				try (ResultSet rs = st.executeQuery()) {
					// A001 must exist: with no row, getInt throws SQLException.
					rs.next();
					return rs.getInt(1);
				}
			}
		}
	}
}
