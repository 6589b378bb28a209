/*
 * Ties each console's save to the runtime that reads the repository. Each test opens a sample
 * document through the launcher with open, changes it on the event thread, saves it with save and
 * waits for the stored revision. It then runs the batch with JobStart, sends a transaction to the
 * application server through order, or fetches the gateway page. Every test starts from the
 * scripts loaded in samples, cleanUp reloads the repository scripts, and rows a test writes beyond
 * those are deleted in its own finally block.
 */
package jp.ne.melrodex.wedge.tool12.client.gui;

import static jp.ne.melrodex.wedge.run.client.main.RunClientTest.find;
import static jp.ne.melrodex.wedge.run.client.main.RunClientTest.onEdt;
import static jp.ne.melrodex.wedge.run.client.main.RunClientTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.awt.Container;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import javax.swing.Action;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;

import jp.ne.melrodex.wedge.run.batch.job.JobStart;
import jp.ne.melrodex.wedge.run.common.library.XM_ControlRecord;
import jp.ne.melrodex.wedge.run.common.library.XM_Data;
import jp.ne.melrodex.wedge.run.common.library.XM_DataRecord;
import jp.ne.melrodex.wedge.run.db.main.RunDBServerTest;
import jp.ne.melrodex.wedge.run.server.main.RunApServerConf;
import jp.ne.melrodex.wedge.run.servlet.WebAppHost;
import jp.ne.melrodex.wedge.run.server.main.XM_ServerMain;
import jp.ne.melrodex.wedge.run.server.main.RunApServerTest;
import jp.ne.melrodex.wedge.tool.apserver.main.RepositoryServersInProcess;
import jp.ne.melrodex.wedge.tool12.Tool12Host;
import jp.ne.melrodex.wedge.tool12.client.command.action.AbstractFrameAction;
import jp.ne.melrodex.wedge.tool12.client.command.action.hamc.HamcSaveAction;
import jp.ne.melrodex.wedge.tool12.client.command.action.samc.SamcSaveAction;
import jp.ne.melrodex.wedge.tool12.client.command.action.smc.IoAddFromText;
import jp.ne.melrodex.wedge.tool12.client.command.action.smc.SmcSaveAction;
import jp.ne.melrodex.wedge.tool12.client.command.action.samc.table.TableAddFromExternalTransaction;
import jp.ne.melrodex.wedge.tool12.client.gui.base.table.AttributeTable;
import jp.ne.melrodex.wedge.tool12.client.gui.base.table.DetailTable;
import jp.ne.melrodex.wedge.tool12.client.gui.card.RootCard;
import jp.ne.melrodex.wedge.tool12.client.gui.pane.DetailTablePanel;
import jp.ne.melrodex.wedge.tool12.client.gui.pane.ToolBarPanel;
import jp.ne.melrodex.wedge.tool12.client.gui.policy.ViewPolicyCollecter;
import jp.ne.melrodex.wedge.tool12.client.gui.policy.ViewPolicyListElement;
import jp.ne.melrodex.wedge.tool12.client.gui.frame.AbstractAmcFrame;
import jp.ne.melrodex.wedge.tool12.client.gui.frame.HamcFrame;
import jp.ne.melrodex.wedge.tool12.client.gui.frame.SamcFrame;
import jp.ne.melrodex.wedge.tool12.client.gui.frame.SmcFrame;
import jp.ne.melrodex.wedge.tool12.client.gui.policy.StaticPolicy;
import jp.ne.melrodex.wedge.tool12.client.cui.ImpExpLibrary;
import jp.ne.melrodex.wedge.tool12.common.element.ElementBuilder;
import jp.ne.melrodex.wedge.tool12.common.element.IElement;
import jp.ne.melrodex.wedge.tool12.common.element.ServerData;
import jp.ne.melrodex.wedge.tool12.common.element.SmcIOElement;
import jp.ne.melrodex.wedge.tool12.common.element.SmcRule;
import jp.ne.melrodex.wedge.tool12.common.element.ListElement;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.AttributeBuilder;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.ServerDataRef;
import jp.ne.melrodex.wedge.tool12.common.log.Log;

/**
 * What a console of Desktop saves is what the runtime reads: a changed batch (SMC) runs in
 * JobStart, a changed server sub (SAMC) in the application server, a changed HTML application
 * (HAMC) shows on the gateway's page. The samples are loaded again after each test.
 */
public class Tool12RuntimeTest {

	/**
	 * Runs before each test: skips on a headless JVM, starts the host and loads the sample data
	 * and both repository scripts, so each saved document goes from revision 1 to 2.
	 */
	@Before
	public void samples() throws Exception {
		Assume.assumeFalse("needs a display (Xvfb)", GraphicsEnvironment.isHeadless());
		Tool12Host.start();
		RunDBServerTest.loadSample();
		RunDBServerTest.runSql("db/sample_repository.sql");
		RunDBServerTest.runSql("db/html_sample.sql");
	}

	/**
	 * Disposes every console, launcher and dialog window, then reruns the two repository scripts
	 * so saved changes do not reach the next test.
	 */
	@After
	public void cleanUp() throws Exception {
		onEdt(() -> {
			for (Window w : Window.getWindows()) {
				if (w instanceof AbstractAmcFrame || w instanceof ConsoleRunnerImpl || w instanceof JDialog) {
					w.dispose();
				}
			}
			return null;
		});
		if (Log.getLogger() != null) {
			Log.removeErrorDialogHandler();
		}
		StaticPolicy.setGui(false);
		RunDBServerTest.runSql("db/sample_repository.sql");
		RunDBServerTest.runSql("db/html_sample.sql");
	}

	/** Desktop's start, the console ENTRY of the application menu, its list, document NAME opened. */
	public static <F extends AbstractAmcFrame> IElement open(String entry, Class<F> type, String name) throws Exception {
		// Each application item whose text contains ENTRY is clicked; the frame is then found
		// among the showing windows by its class.
		ConsoleRunnerImpl launcher = Tool12Host.startDesktop();
		onEdt(() -> {
			JMenu apps = launcher.getJMenuBar().getMenu(1);
			for (int i = 0; i < apps.getItemCount(); i++) {
				JMenuItem item = apps.getItem(i);
				if (item != null && String.valueOf(item.getText()).contains(entry)) {
					item.doClick();
				}
			}
			return null;
		});
		F frame = waitFor(() -> find0(type), entry + " console");
		onEdt(() -> {
			// The first item of the first menu lists the documents in the program manager's model
			// root, scanned until one has the physical name NAME.
			frame.getJMenuBar().getMenu(0).getItem(0).doClick();
			return null;
		});
		IElement listed = waitFor(() -> {
			ListElement all = (ListElement) frame.getProgramManager().getModelRoot();
			for (int i = 0; all != null && i < all.size(); i++) {
				if (name.equals(all.get(i).getPhysicalName().getValue())) {
					return all.get(i);
				}
			}
			return null;
		}, name + " listed");
		onEdt(() -> {
			frame.getDetailInfo(listed);
			return null;
		});
		// Returns only once the opened document's status is 2, so callers can read its child
		// lists.
		waitFor(() -> listed.getStatus() == 2, name + " read");
		return listed;
	}

	/** The console's save of the document's card, its confirmation answered yes. */
	static void save(AbstractFrameAction save, IElement doc) throws Exception {
		// The first showing console frame found is the one whose card is saved.
		AbstractAmcFrame frame = find0(AbstractAmcFrame.class);
		save.setProgramManager(frame.getProgramManager());
		save.setCard((RootCard) onEdt(() -> frame.getConsoleCard().getChildCard(doc)));
		// save returns right after the yes, before the save is known to be done, so callers wait
		// on the stored revision.
		SwingUtilities.invokeLater(() -> save.actionPerformed(null));
		JOptionPane yes = waitFor(() -> {
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog && w.isShowing()) {
					JOptionPane p = find((Container) w, JOptionPane.class, null);
					if (p != null) {
						return p;
					}
				}
			}
			return null;
		}, "save confirmation");
		onEdt(() -> {
			yes.setValue(Integer.valueOf(JOptionPane.YES_OPTION));
			return null;
		});
	}

	/**
	 * The first column of the first row as a string, null when the query returns no rows.
	 */
	static String one(String sql) throws Exception {
		try (Connection c = RepositoryServersInProcess.jdbc(); Statement s = c.createStatement(); ResultSet r = s.executeQuery(sql)) {
			return r.next() ? r.getString(1) : null;
		}
	}

	/**
	 * First element of DOC's list LIST with physical name NAME; an AssertionError naming both when
	 * there is none.
	 */
	static IElement row(IElement doc, String list, String name) {
		ListElement l = (ListElement) doc.getChildAt(list);
		for (int i = 0; i < l.size(); i++) {
			if (name.equals(l.get(i).getPhysicalName().getValue())) {
				return l.get(i);
			}
		}
		throw new AssertionError(name + " not in " + list);
	}

	@Test(timeout = 240000)
	public void smcChangedBatchRunsInJobStart() throws Exception {
		IElement batch = open("SequenceMC", SmcFrame.class, "SAMPLE_BATCH");
		IElement restock = row(batch, "CHILD_DC", "RESTOCK");
		onEdt(() -> {
			// The stored statement doubles the bound quantity, so the job run with 10 is expected
			// to raise B001's stock by 20 instead of 10.
			restock.setAttribute("DLCP_SQL", AttributeBuilder.getInstance().createSimpleAttribute("UPDATE SAMPLE_ITEM SET STOCK = STOCK + ? * 2"));
			return null;
		});
		save(new SmcSaveAction(), batch);
		// Revision 2 marks the save of the sample's revision 1 as stored.
		waitFor(() -> "2".equals(one("SELECT REVISION FROM WEDGE_BAT_SUB WHERE PHYSICAL_NAME = 'SAMPLE_BATCH'")), "saved");

		RunDBServerTest.startServer();
		// The stock is read just before the run, so the check compares with the value the job
		// starts from.
		int stock = Integer.parseInt(one("SELECT STOCK FROM SAMPLE_ITEM WHERE ITEM_CD = 'B001'"));
		JobStart.main(new String[] {"-conf=" + RunApServerTest.conf("RunBatchServer"), "SAMPLE.jcl", "10"});
		assertEquals(String.valueOf(stock + 20), one("SELECT STOCK FROM SAMPLE_ITEM WHERE ITEM_CD = 'B001'"));
	}

	@Test(timeout = 240000)
	public void smcDlcpInRowsLoadUnderTheirDlcpAndAnAddedOneRunsInJobStart() throws Exception {
		IElement batch = open("SequenceMC", SmcFrame.class, "SAMPLE_BATCH");
		SmcFrame smc = find0(SmcFrame.class);
		IElement restock = row(batch, "CHILD_DC", "RESTOCK");
		ListElement in = (ListElement) restock.getChildAt("CHILD_IN");
		assertEquals(1, in.size());
		assertEquals(row(batch, "SERVERDATAS", "ADD_QTY"), in.get(0).getAttribute(SmcIOElement.BATCHDATA).getValue());
		// a second input row from the text "Quantity to add" (the given SMC IoAddFromText), bound to a second parameter
		DetailTable table = onEdt(() -> {
			// A DetailTable over the DLCP's input list with the smc.List view policy, built on the
			// event thread, gives the action a table holding the list it adds to.
			DetailTable t = new DetailTable();
			t.setProgramManager(smc.getProgramManager());
			t.setViewPolicy((ViewPolicyListElement) ViewPolicyCollecter.getViewPolicy("smc.List"));
			t.setElement(in);
			return t;
		});
		IoAddFromText add = new IoAddFromText();
		add.setProgramManager(smc.getProgramManager());
		add.setCard((RootCard) onEdt(() -> smc.getConsoleCard().getChildCard(batch)));
		add.setTable(table);
		// The text the action takes is put on the system clipboard before the action runs.
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection("Quantity to add"), null);
		SwingUtilities.invokeLater(() -> add.actionPerformed(new ActionEvent(table, ActionEvent.ACTION_PERFORMED, "")));
		yes();
		// Polls until the input list holds the added row.
		waitFor(() -> in.size() == 2 ? true : null, "input row added");
		onEdt(() -> {
			// Two placeholders, both bound from ADD_QTY as the stored rows show, so the run with
			// 10 adds 10 + 10 = 20.
			restock.setAttribute("DLCP_SQL", AttributeBuilder.getInstance().createSimpleAttribute("UPDATE SAMPLE_ITEM SET STOCK = STOCK + ? + ?"));
			return null;
		});
		save(new SmcSaveAction(), batch);
		waitFor(() -> "2".equals(one("SELECT REVISION FROM WEDGE_BAT_SUB WHERE PHYSICAL_NAME = 'SAMPLE_BATCH'")), "saved");
		// Both values are equal, so STRING_AGG without ORDER BY still gives a fixed string;
		// DLCP_ID is compared with the ID cast to text.
		assertEquals("ADD_QTY,ADD_QTY", one("SELECT STRING_AGG(I.BATCH_DATA_PNAME, ',') FROM WEDGE_BAT_DLCP_IN_RECORD I, WEDGE_BAT_DLCP D"
				+ " WHERE D.BATCH_PNAME = 'SAMPLE_BATCH' AND D.PHYSICAL_NAME = 'RESTOCK' AND I.DLCP_ID = CAST(D.ID AS VARCHAR)"));

		RunDBServerTest.startServer();
		int stock = Integer.parseInt(one("SELECT STOCK FROM SAMPLE_ITEM WHERE ITEM_CD = 'B001'"));
		JobStart.main(new String[] {"-conf=" + RunApServerTest.conf("RunBatchServer"), "SAMPLE.jcl", "10"});
		assertEquals(String.valueOf(stock + 20), one("SELECT STOCK FROM SAMPLE_ITEM WHERE ITEM_CD = 'B001'"));
	}

	@Test(timeout = 240000)
	public void smcPatternTypeChosenInTheConsoleRunsInJobStart() throws Exception {
		// Loads name rows that the finally block deletes afterwards.
		RunDBServerTest.runSql("db/batch_names.sql");
		try (Connection c = RepositoryServersInProcess.jdbc(); Statement s = c.createStatement()) {
			// The batch starts from another pattern type, so the choice made in the console is a
			// change.
			s.executeUpdate("UPDATE WEDGE_BAT_SUB SET BATCH_TRAN_TYPE = 'jp.ne.melrodex.wedge.run.batch.transaction.XM_BatchTran0' WHERE PHYSICAL_NAME = 'SAMPLE_BATCH'");
		}
		try {
			IElement batch = open("SequenceMC", SmcFrame.class, "SAMPLE_BATCH");
			SmcFrame smc = find0(SmcFrame.class);
			// the batch's pattern type row of its attribute table: PatternTypeEditor's choice
			onEdt(() -> {
				AttributeTable table = find(smc.getConsoleCard().getChildCard(batch), AttributeTable.class, null);
				// Row 3, column 1 of the attribute table is edited; its editor is a JComboBox, and
				// stopCellEditing commits the chosen class.
				table.editCellAt(3, 1);
				((JComboBox) table.getEditorComponent()).setSelectedItem("jp.ne.melrodex.wedge.run.batch.transaction.XM_BatchTranDBSel");
				table.getCellEditor().stopCellEditing();
				return null;
			});
			// the transactions are the pattern's procedures (names of DBSELECT)
			StringBuilder procs = new StringBuilder();
			for (IElement t : (ListElement) batch.getChildAt("CHILD_TRANS")) {
				procs.append(t.getPhysicalName().getValue()).append(' ');
			}
			// Choosing the pattern replaced the transactions with these four, in this order, and
			// the save stores exactly 4.
			assertEquals("INITIALIZE DETAIL OUTPUT_WRITE TERMINATE ", procs.toString());
			save(new SmcSaveAction(), batch);
			waitFor(() -> "2".equals(one("SELECT REVISION FROM WEDGE_BAT_SUB WHERE PHYSICAL_NAME = 'SAMPLE_BATCH'")), "saved");
			assertEquals("jp.ne.melrodex.wedge.run.batch.transaction.XM_BatchTranDBSel", one("SELECT BATCH_TRAN_TYPE FROM WEDGE_BAT_SUB WHERE PHYSICAL_NAME = 'SAMPLE_BATCH'"));
			assertEquals("4", one("SELECT COUNT(*) FROM WEDGE_BAT_TRAN WHERE BATCH_PNAME = 'SAMPLE_BATCH'"));

			RunDBServerTest.startServer();
			int stock = Integer.parseInt(one("SELECT STOCK FROM SAMPLE_ITEM WHERE ITEM_CD = 'B001'"));
			JobStart.main(new String[] {"-conf=" + RunApServerTest.conf("RunBatchServer"), "SAMPLE.jcl", "10"});
			// With the sample statement unchanged, the run with 10 adds 10.
			assertEquals(String.valueOf(stock + 10), one("SELECT STOCK FROM SAMPLE_ITEM WHERE ITEM_CD = 'B001'"));
		} finally {
			// Runs whether the test passed or not, removing the name rows with ids 9080 to 9082
			// and the batch's transactions.
			try (Connection c = RepositoryServersInProcess.jdbc(); Statement s = c.createStatement()) {
				s.executeUpdate("DELETE FROM WEDGE_SYS_NAME_D WHERE HID IN ('9080', '9081', '9082')");
				s.executeUpdate("DELETE FROM WEDGE_SYS_NAME_H WHERE ID IN ('9080', '9081', '9082')");
				s.executeUpdate("DELETE FROM WEDGE_BAT_TRAN WHERE BATCH_PNAME = 'SAMPLE_BATCH'");
			}
		}
	}

	@Test(timeout = 240000)
	public void smcRenamedBatchRunsInJobStartUnderItsNewName() throws Exception {
		IElement batch = open("SequenceMC", SmcFrame.class, "SAMPLE_BATCH");
		SmcFrame smc = find0(SmcFrame.class);
		try {
			// its name in the batch's attribute table; the save carries its data, IO and decision rows along
			onEdt(() -> {
				AttributeTable table = find(smc.getConsoleCard().getChildCard(batch), AttributeTable.class, null);
				// Row 1, column 1 of the attribute table takes the new physical name.
				table.setValueAt(AttributeBuilder.getInstance().createPhysicalName("SAMPLE_RESTOCK"), 1, 1);
				return null;
			});
			save(new SmcSaveAction(), batch);
			// Waits until a batch under the new name is stored; one returns null until then.
			waitFor(() -> one("SELECT REVISION FROM WEDGE_BAT_SUB WHERE PHYSICAL_NAME = 'SAMPLE_RESTOCK'"), "saved");

			File jcl = new File("target/jcl/RESTOCK.jcl");
			jcl.getParentFile().mkdirs();
			// A job file with one step naming the renamed batch.
			Files.write(jcl.toPath(), "BEGIN\nSTEP,SAMPLE_RESTOCK\nEND\n//\n".getBytes(StandardCharsets.UTF_8));
			File conf = new File(RunApServerTest.conf("RunBatchServer"));
			File renamed = new File(conf.getParentFile(), "RunBatchServerRestock.wdg");
			// A copy of the batch server's configuration with conf/jcl/ replaced by target/jcl/,
			// so JobStart reads RESTOCK.jcl from the directory written above.
			Files.write(renamed.toPath(), new String(Files.readAllBytes(conf.toPath()), StandardCharsets.UTF_8)
					.replace("conf/jcl/", "target/jcl/").getBytes(StandardCharsets.UTF_8));
			RunDBServerTest.startServer();
			int stock = Integer.parseInt(one("SELECT STOCK FROM SAMPLE_ITEM WHERE ITEM_CD = 'B001'"));
			JobStart.main(new String[] {"-conf=" + renamed.getPath(), "RESTOCK.jcl", "10"});
			assertEquals(String.valueOf(stock + 10), one("SELECT STOCK FROM SAMPLE_ITEM WHERE ITEM_CD = 'B001'"));
		} finally {
			try (Connection c = RepositoryServersInProcess.jdbc(); Statement s = c.createStatement()) {
				// Removes everything stored under the new name: its rows in eleven batch tables
				// keyed by BATCH_PNAME, then the batch itself.
				for (String t : new String[] {"DATA", "TRAN", "DLCP", "DLCP_IN_RECORD", "DLCP_OUT_RECORD", "CALL_STRAN", "CALL_STRAN_IN_RECORD", "CALL_STRAN_OUT_RECORD", "DECISION_TABLE", "DECISION_TYPE", "DECISION_DLCP"}) {
					s.executeUpdate("DELETE FROM WEDGE_BAT_" + t + " WHERE BATCH_PNAME = 'SAMPLE_RESTOCK'");
				}
				s.executeUpdate("DELETE FROM WEDGE_BAT_SUB WHERE PHYSICAL_NAME = 'SAMPLE_RESTOCK'");
			}
		}
	}

	@Test(timeout = 240000)
	public void smcNewRuleAndDataAreStoredAsTheBatchReadsThem() throws Exception {
		IElement batch = open("SequenceMC", SmcFrame.class, "SAMPLE_BATCH");
		try {
			onEdt(() -> {
				// A new rule and data, built with ElementBuilder and added to the open batch on
				// the event thread before the save.
				IElement rule = ElementBuilder.getInstance().createElement(SmcRule.class);
				rule.setAttribute("PHYSICAL_NAME", AttributeBuilder.getInstance().createPhysicalName("CHECK_QTY"));
				rule.setAttribute("BASECLASS", AttributeBuilder.getInstance().createSimpleAttribute("sample.CheckQty"));
				((ListElement) batch.getChildAt("CHILD_RULES")).add(rule);
				IElement data = ElementBuilder.getInstance().createElement(ServerData.class);
				data.setAttribute("PHYSICAL_NAME", AttributeBuilder.getInstance().createPhysicalName("CHECKED_QTY"));
				((ListElement) batch.getChildAt("SERVERDATAS")).add(data);
				return null;
			});
			save(new SmcSaveAction(), batch);
			waitFor(() -> "2".equals(one("SELECT REVISION FROM WEDGE_BAT_SUB WHERE PHYSICAL_NAME = 'SAMPLE_BATCH'")), "saved");
			// The rule's BASECLASS attribute is stored in the BASECLASS_PNAME column and read back
			// under that name.
			assertEquals("sample.CheckQty", one("SELECT BASECLASS_PNAME FROM WEDGE_BAT_RULE WHERE BATCH_PNAME = 'SAMPLE_BATCH' AND PHYSICAL_NAME = 'CHECK_QTY'"));
			// read again, it is one of the batch's rules
			IElement read = ImpExpLibrary.SmcLib.getSmc(one("SELECT ID FROM WEDGE_BAT_SUB WHERE PHYSICAL_NAME = 'SAMPLE_BATCH'"));
			assertEquals("sample.CheckQty", row(read, "CHILD_RULES", "CHECK_QTY").getAttribute("BASECLASS_PNAME").getValue());
			// and a new data beside the batch's own
			assertEquals("ADD_QTY,AMOUNT,CHECKED_QTY,ITEM_CD,ITEM_NAME,LIST_CD,LIST_NAME,PRICE,QTY,STOCK", one("SELECT STRING_AGG(PHYSICAL_NAME, ',' ORDER BY PHYSICAL_NAME) FROM WEDGE_BAT_DATA WHERE BATCH_PNAME = 'SAMPLE_BATCH'"));
			// row throws when ADD_QTY is missing, so the read batch must still hold its sample
			// data.
			row(read, "SERVERDATAS", "ADD_QTY");
		} finally {
			try (Connection c = RepositoryServersInProcess.jdbc(); Statement s = c.createStatement()) {
				// Deletes every rule of the batch whatever the outcome.
				s.executeUpdate("DELETE FROM WEDGE_BAT_RULE WHERE BATCH_PNAME = 'SAMPLE_BATCH'");
			}
		}
	}

	@Test(timeout = 240000)
	public void samcChangedTransactionRunsInTheApplicationServer() throws Exception {
		// Started before the change, so the server has loaded the samples as they were.
		RunApServerTest.startServer(); // it loads the samples: before the change
		IElement sub = open("ServerAMC", SamcFrame.class, "SAMPLE");
		IElement query = row(sub, "CHILD_DC", "SELECT_ITEM");
		onEdt(() -> {
			query.setAttribute("DLCP_SQL", AttributeBuilder.getInstance().createSimpleAttribute(
					"SELECT UPPER(ITEM_NAME) || '!', PRICE, STOCK FROM SAMPLE_ITEM WHERE ITEM_CD = ?"));
			return null;
		});
		save(new SamcSaveAction(), sub);
		waitFor(() -> "2".equals(one("SELECT REVISION FROM WEDGE_CS_SERVERSUB WHERE PHYSICAL_NAME = 'SAMPLE'")), "saved");

		// a console save is a tentative one (COMPILED 0): the server runs it with its revision check off
		File conf = new File(RunApServerTest.conf("RunApServer"));
		File dev = new File(conf.getParentFile(), "RunApServerDev.wdg");
		// A copy of the server configuration with revisioncheck off added after the execute
		// element.
		Files.write(dev.toPath(), new String(Files.readAllBytes(conf.toPath()), StandardCharsets.UTF_8)
				.replace("<execute mode=\"run\"/>", "<execute mode=\"run\"/><revisioncheck mode=\"false\"/>").getBytes(StandardCharsets.UTF_8));
		// The server's static configuration is swapped for the copy and restored in finally, so
		// the second order runs with the original one.
		RunApServerConf run = XM_ServerMain.apServerConf;
		XM_ServerMain.apServerConf = new RunApServerConf();
		XM_ServerMain.apServerConf.setConfigFileName(dev.getPath());
		XM_ServerMain.apServerConf.load();
		try {
			assertEquals("PENCIL!", order());
		} finally {
			XM_ServerMain.apServerConf = run;
		}
		String refused = order(); // with the check on, refused
		// With the original configuration the reply carries an error code, expected to contain
		// -10.
		assertEquals(refused, true, refused.contains("-10"));
	}

	/** ORDER of SAMPLE for item A001 as a client sends it: its ITEM_NAME, or the error code. */
	static String order() throws Exception {
		// Control field 9 is set to SAMPLE and 11 to ORDER; ITEM_CD A001 and QTY 1 go in the input
		// record.
		XM_ControlRecord control = new XM_ControlRecord(XM_ServerMain.wedgeLog);
		control.setXM_ControlData(9, "SAMPLE");
		control.setXM_ControlData(11, "ORDER");
		XM_DataRecord in = new XM_DataRecord(control);
		new XM_Data(in, "ITEM_CD", "ITEM_CD").setXM_Value("A001");
		new XM_Data(in, "QTY", "QTY").setXM_Value("1");
		XM_DataRecord out = new XM_DataRecord(control);
		// The output record holds ITEM_NAME, the value order returns when the transaction
		// succeeds.
		XM_Data name = new XM_Data(out, "ITEM_NAME", "ITEM_NAME");
		name.setXM_ItemType(1);
		// The exported request goes through the running server's executeXM_ServerMain, and the
		// reply is imported into the output record.
		out.XM_ImportTransaction(RunApServerTest.startServer().executeXM_ServerMain(in.XM_ExportTransaction(), new String[] {"127.0.0.1", "localhost"}));
		// A "1" in control field 15 gives the item name; anything else returns control field 16.
		return "1".equals(control.getXM_ControlData(15)) ? name.getValue() : control.getXM_ControlData(16);
	}

	@Test(timeout = 240000)
	public void hamcChangedItemShowsOnTheGatewayPage() throws Exception {
		WebAppHost.startApplicationServer();
		String page = "HTMLGateway?WTFrame=HTML_SAMPLE&WTExecution=SHOW_ITEMS";
		// The page is checked before the change, so the later difference comes from the save.
		assertEquals(true, WebAppHost.get(page).contains("<td>A001</td><td>Pencil</td>"));
		IElement html = open("HtmlAMC", HamcFrame.class, "HTML_SAMPLE");
		IElement item = row(html, "ITEMS", "LIST_NAME");
		onEdt(() -> {
			// Renames the frame's item LIST_NAME to ITEM_NAME.
			item.setAttribute("PHYSICAL_NAME", AttributeBuilder.getInstance().createPhysicalName("ITEM_NAME"));
			return null;
		});
		save(new HamcSaveAction(), html);
		// The stored item is found by its logical name, since its physical name is the one
		// changed.
		waitFor(() -> "ITEM_NAME".equals(one("SELECT PHYSICAL_NAME FROM WEDGE_CS_ITEM WHERE FRAME_PNAME = 'HTML_SAMPLE' AND LOGICAL_NAME = 'Item name'")), "saved");
		// the page's LIST_NAME is no item of the frame any more
		String shown = WebAppHost.get(page);
		// The A001 row now shows an error text naming LIST_NAME in place of the item's name.
		assertEquals(shown, true, shown.contains("<td>A001</td><td>Error!(\u7269\u7406\u540d=LIST_NAME"));
	}

	/**
	 * Depth-first walk that appends every descendant of ROOT of TYPE to OUT, nested containers
	 * included.
	 */
	private static <C extends java.awt.Component> void all(Container root, Class<C> type, java.util.List<C> out) {
		for (java.awt.Component c : root.getComponents()) {
			if (type.isInstance(c)) {
				out.add(type.cast(c));
			}
			if (c instanceof Container) {
				all((Container) c, type, out);
			}
		}
	}

	/** The showing dialog with tables other than NOT. */
	private static JDialog tables(JDialog not) throws Exception {
		// NOT is skipped, as the chooser can still be showing while the mapping dialog opens.
		return waitFor(() -> {
			for (Window w : Window.getWindows()) {
				java.util.List<DetailTable> t = new java.util.ArrayList<>();
				if (w instanceof JDialog && w.isShowing() && w != not) {
					all((Container) w, DetailTable.class, t);
					if (!t.isEmpty()) {
						return (JDialog) w;
					}
				}
			}
			return null;
		}, "dialog with tables");
	}

	/**
	 * Waits for any showing option pane and answers it yes.
	 */
	private static void yes() throws Exception {
		JOptionPane yes = waitFor(() -> {
			for (Window w : Window.getWindows()) {
				JOptionPane p = w instanceof JDialog && w.isShowing() ? find((Container) w, JOptionPane.class, null) : null;
				if (p != null) {
					return p;
				}
			}
			return null;
		}, "question");
		onEdt(() -> {
			yes.setValue(Integer.valueOf(JOptionPane.YES_OPTION));
			return null;
		});
	}

	@Test(timeout = 240000)
	public void samcCallTransactionWithIoFromAnExternalTransaction() throws Exception {
		IElement sub = open("ServerAMC", SamcFrame.class, "SAMPLE");
		// Adds a call of SAMPLE's ITEM_LIST; the sample sub's call list then holds two.
		addCall(find0(SamcFrame.class), sub, "ITEM_LIST", "", "");
		waitFor(() -> ((ListElement) sub.getChildAt("CHILD_CALLTRANS")).size() == 2 ? true : null, "call transaction added");
		save(new SamcSaveAction(), sub);
		waitFor(() -> "2".equals(one("SELECT REVISION FROM WEDGE_CS_SERVERSUB WHERE PHYSICAL_NAME = 'SAMPLE'")), "saved");
		// the call names the sub and transaction it calls, its output the sub's data
		String call = one("SELECT ID FROM WEDGE_CS_CALL_STRAN WHERE SERVERSUB_PNAME = 'SAMPLE' AND PHYSICAL_NAME = 'ITEM_LIST'"
				+ " AND CALL_SERVERSUB_PNAME = 'SAMPLE' AND CALL_STRAN_PNAME = 'ITEM_LIST' AND REVISION = '1' AND SERVERSUB_REVISION = '1'");
		// The output rows in LINE order name LIST_CD and LIST_NAME, the sub's data of those names.
		assertEquals("LIST_CD,LIST_NAME", one("SELECT STRING_AGG(SERVERDATA_PNAME, ',' ORDER BY LINE) FROM WEDGE_CS_CALL_STRAN_OUT_RECORD WHERE CALL_STRAN_ID = '" + call + "'"));
	}

	/**
	 * The add button (a TableAddFromExternalTransaction) of DOC's call transaction list, SAMPLE/TRAN chosen, yes, each called
	 * data mapped to DOC's data of its name, a new one if none (called data FROM renamed TO first).
	 */
	static void addCall(AbstractAmcFrame frame, IElement doc, String tran, String from, String to) throws Exception {
		RootCard card = (RootCard) onEdt(() -> frame.getConsoleCard().getChildCard(doc));
		// Shows the call list in the card's pane so its toolbar carries the add action.
		onEdt(() -> card.setSelectedPaneElementView(doc.getChildAt("CHILD_CALLTRANS")));
		DetailTablePanel pane = (DetailTablePanel) card.getPaneTable();
		Action add = onEdt(() -> {
			for (java.awt.Component c : pane.getToolBarPanel().getComponents()) {
				for (Action a : ((ToolBarPanel.ActionButton) c).getActions()) {
					if (a instanceof TableAddFromExternalTransaction) {
						return a;
					}
				}
			}
			return null;
		});
		assertNotNull("add on the call list's toolbar", add);
		// Queued on the event thread so this thread can drive the chooser the action opens.
		SwingUtilities.invokeLater(() -> add.actionPerformed(new ActionEvent(pane.getTable(), ActionEvent.ACTION_PERFORMED, "")));
		JDialog chooser = tables(null);
		onEdt(() -> {
			java.util.List<DetailTable> t = new java.util.ArrayList<>();
			all(chooser.getContentPane(), DetailTable.class, t);
			choose: for (DetailTable table : t) {
				ListElement l = (ListElement) table.getElement();
				for (int i = 0; l != null && i < l.size(); i++) {
					IElement e = l.get(i);
					// A row is matched on SERVERSUB_PNAME SAMPLE and STRAN_PNAME TRAN, and only
					// the first match is chosen.
					if ("SAMPLE".equals(e.getAttribute("SERVERSUB_PNAME").getValue()) && tran.equals(e.getAttribute("STRAN_PNAME").getValue())) {
						table.getSelectionModel().setSelectionInterval(i, i);
						table.getActionMap().get("SELECT").actionPerformed(null);
						break choose;
					}
				}
			}
			return null;
		});
		// Queued so this thread can answer the question that follows with yes.
		SwingUtilities.invokeLater(() -> chooser.getRootPane().getDefaultButton().doClick());
		yes();
		// The mapping dialog is the next dialog with tables, the chooser excluded.
		JDialog io = tables(chooser);
		onEdt(() -> {
			java.util.List<DetailTable> t = new java.util.ArrayList<>();
			all(io.getContentPane(), DetailTable.class, t);
			for (DetailTable table : t) {
				ListElement l = (ListElement) table.getElement();
				for (int i = 0; i < l.size(); i++) {
					// The rename comes before the lookup, so a row renamed to a name DOC lacks,
					// such as AMOUNT to ORDER_AMOUNT, gets a new data.
					if (from.equals(l.get(i).getAttribute("PHYSICAL_NAME").getValue())) {
						l.get(i).setAttribute("PHYSICAL_NAME", AttributeBuilder.getInstance().createPhysicalName(to));
					}
					IElement data = null;
					for (IElement d : (ListElement) doc.getChildAt("SERVERDATAS")) {
						// Every data of DOC is compared; when several share the name, the last one
						// wins.
						data = l.get(i).getAttribute("PHYSICAL_NAME").getValue().equals(d.getPhysicalName().getValue()) ? d : data;
					}
					// ONOFF 0 when DOC has data of that name, 1 otherwise; ITEMREF holds that
					// data, or null.
					l.get(i).setAttribute("IOMAPPING_TYPE", AttributeBuilder.getInstance().createNameMasterAttribute("ONOFF", data != null ? "0" : "1"));
					l.get(i).setAttribute("ITEMREF", AttributeBuilder.getInstance().createAttribute(ServerDataRef.class, data));
				}
			}
			return null;
		});
		// Returns without waiting for the mapping to apply; callers poll the list.
		SwingUtilities.invokeLater(() -> io.getRootPane().getDefaultButton().doClick());
	}

	@Test(timeout = 240000)
	public void smcCallTransactionsLoadUnderTheBatchAndAnAddedOneRunsInJobStart() throws Exception {
		RunApServerTest.startServer();
		IElement batch = open("SequenceMC", SmcFrame.class, "SAMPLE_BATCH");
		ListElement in = (ListElement) row(batch, "CHILD_CALLTRANS", "CALL_ORDER").getChildAt("CHILD_IN");
		// The sample call's second input row is bound to the batch data QTY.
		assertEquals(row(batch, "SERVERDATAS", "QTY"), in.get(1).getAttribute(SmcIOElement.BATCHDATA).getValue());
		// a second call of SAMPLE/ORDER, added with the call list's add button (the given SMC
		// TableAddFromExternalTransaction), its output AMOUNT to a new batch data ORDER_AMOUNT
		addCall(find0(SmcFrame.class), batch, "ORDER", "AMOUNT", "ORDER_AMOUNT");
		ListElement all = (ListElement) batch.getChildAt("CHILD_CALLTRANS");
		// The wait also needs the new call's six output rows, the renamed AMOUNT among them.
		waitFor(() -> all.size() == 2 && ((ListElement) all.get(1).getChildAt("CHILD_OUT")).size() == 6 ? true : null, "call transaction added");
		save(new SmcSaveAction(), batch);
		waitFor(() -> "2".equals(one("SELECT REVISION FROM WEDGE_BAT_SUB WHERE PHYSICAL_NAME = 'SAMPLE_BATCH'")), "saved");
		// The sample call with id 9464 keeps its two input rows after the save.
		assertEquals("2", one("SELECT COUNT(*) FROM WEDGE_BAT_CALL_STRAN_IN_RECORD WHERE CALL_STRAN_ID = '9464'"));
		String call = one("SELECT ID FROM WEDGE_BAT_CALL_STRAN WHERE BATCH_PNAME = 'SAMPLE_BATCH' AND PHYSICAL_NAME = 'ORDER'"
				+ " AND CALL_SERVERSUB_PNAME = 'SAMPLE' AND CALL_STRAN_PNAME = 'ORDER' AND REVISION = '1' AND SERVERSUB_REVISION = '1'");
		assertEquals("ITEM_CD,QTY", one("SELECT STRING_AGG(BATCH_DATA_PNAME, ',' ORDER BY LINE) FROM WEDGE_BAT_CALL_STRAN_IN_RECORD WHERE CALL_STRAN_ID = '" + call + "'"));
		assertEquals("1", one("SELECT COUNT(*) FROM WEDGE_BAT_CALL_STRAN_OUT_RECORD WHERE CALL_STRAN_ID = '" + call + "' AND BATCH_DATA_PNAME = 'ORDER_AMOUNT'"));
		// the new data takes the called data's ITEM_TYPE and DATA_TYPE (JobStart builds the batch's data from them)
		assertEquals("1/1", one("SELECT ITEM_TYPE || '/' || DATA_TYPE FROM WEDGE_BAT_DATA WHERE BATCH_PNAME = 'SAMPLE_BATCH' AND PHYSICAL_NAME = 'ORDER_AMOUNT'"));

		// a decision-DLCP row (written outside the consoles) runs it after RESTOCK: B001 + 10 - 3
		try (Connection c = RepositoryServersInProcess.jdbc(); java.sql.PreparedStatement s = c.prepareStatement("INSERT INTO WEDGE_BAT_DECISION_DLCP"
				+ " (ID, BATCH_PNAME, DECISION_TYPE_ID, LINE, ENABLE, DC_ID, SRULE_ID, CALL_STRAN_ID, USER_ERROR) VALUES ('9467', 'SAMPLE_BATCH', ?, '3', '1', '', '', ?, '')")) {
			s.setString(1, one("SELECT DECISION_TYPE_ID FROM WEDGE_BAT_DECISION_DLCP WHERE BATCH_PNAME = 'SAMPLE_BATCH' AND LINE = '1'"));
			s.setString(2, call);
			s.executeUpdate();
		}
		int stock = Integer.parseInt(one("SELECT STOCK FROM SAMPLE_ITEM WHERE ITEM_CD = 'B001'"));
		// After the job file come 10, B001 and 3, the values behind the net change of 7 checked
		// next.
		JobStart.main(new String[] {"-conf=" + RunApServerTest.conf("RunBatchServer"), "SAMPLE.jcl", "10", "B001", "3"});
		assertEquals(String.valueOf(stock + 7), one("SELECT STOCK FROM SAMPLE_ITEM WHERE ITEM_CD = 'B001'"));
	}

	/**
	 * First showing window of TYPE, null when there is none, so the waits using it keep polling.
	 */
	static <W extends Window> W find0(Class<W> type) {
		for (Window w : Window.getWindows()) {
			if (type.isInstance(w) && w.isShowing()) {
				return type.cast(w);
			}
		}
		return null;
	}
}
