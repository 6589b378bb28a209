package jp.ne.melrodex.wedge.tool12.client.command.action.samc.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.logging.Level;

import org.junit.Test;

import jp.ne.melrodex.wedge.run.common.exchanger.defaults.Ver100Iexchanger;
import jp.ne.melrodex.wedge.run.common.library.XM_Data;
import jp.ne.melrodex.wedge.run.common.library.XM_DataRecord;
import jp.ne.melrodex.wedge.run.servlet.WebAppHost;
import jp.ne.melrodex.wedge.tool12.Tool12Host;
import jp.ne.melrodex.wedge.tool12.client.cui.CuiToolLibrary;
import jp.ne.melrodex.wedge.tool12.client.cui.ImpExpLibrary;
import jp.ne.melrodex.wedge.tool12.common.element.ListElement;
import jp.ne.melrodex.wedge.tool12.common.element.ServerData;
import jp.ne.melrodex.wedge.tool12.common.element.ServerTransactionIn;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.ServerDataRef;
import jp.ne.melrodex.wedge.tool12.common.nlibrary.Transaction11;

/**
 * What a server-transaction test run (TestServerTransaction) builds before it calls the
 * application server: SAMPLE read from the repository as the runtime reads it (GetRteSamc) gives
 * ORDER's input rows under the transaction with their server data (ITEM_CD, QTY), and the test
 * data made from them goes out through the exchanger with the sub's name, transaction, revision and
 * the two values.
 */
public class EngineServerTransactionExecuterTest {

	@Test(timeout = 180000)
	public void orderInputRowsAndRequest() throws Exception {
		WebAppHost.startApplicationServer();
		Tool12Host.start();
		CuiToolLibrary.logInitialize(Level.WARNING);
		ImpExpLibrary.Samc.initialize(Tool12Host.conf().getPath());
		Transaction11.setLoginId("dummy");
		EngineServerTransactionExecuter executer = new EngineServerTransactionExecuter(new Ver100Iexchanger());
		executer.executeXM_Repository("SAMPLE", "ORDER");

		ListElement rows = (ListElement) executer.getSelectedTransaction().getChildAt("CHILD_IN");
		assertEquals(2, rows.size());
		XM_DataRecord in = new XM_DataRecord();
		for (int i = 0; i < rows.size(); i++) {
			ServerData data = (ServerData) ((ServerDataRef) rows.get(i).getAttribute(ServerTransactionIn.SERVERDATA)).getValue();
			in.add(new TestServerTransaction().testDataCreate(data, 1));
		}
		assertEquals("ITEM_CD", ((XM_Data) in.get(0)).getPhysicalName());
		assertEquals("QTY", ((XM_Data) in.get(1)).getPhysicalName());
		((XM_Data) in.get(0)).setString("A001");
		((XM_Data) in.get(1)).setString("2");

		String request = (String) executer.CreateInputData(new DefaultTestDataConverter().createExecuteDataRecord(in, 1), false);
		assertTrue(request, request.startsWith("TOOLCLIENT\u001e\u001f"));
		assertTrue(request, request.contains("\u001fSAMPLE\u001e\u001f1\u001e\u001fORDER\u001e\u001f"));
		assertTrue(request, request.endsWith("\u001fA001\u001e\u001f2\u001e\u001f"));
	}
}
