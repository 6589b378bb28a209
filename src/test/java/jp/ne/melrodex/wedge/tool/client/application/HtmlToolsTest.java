package jp.ne.melrodex.wedge.tool.client.application;

import static jp.ne.melrodex.wedge.run.client.main.RunClientTest.onEdt;
import static jp.ne.melrodex.wedge.run.client.main.RunClientTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.lang.reflect.Field;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;
import jp.ne.melrodex.wedge.run.db.main.RunDBServerTest;
import jp.ne.melrodex.wedge.run.servlet.WebAppHost;
import jp.ne.melrodex.wedge.tool.apserver.main.RepositoryServersInProcess;
import jp.ne.melrodex.wedge.tool.client.base.BaseCard;
import jp.ne.melrodex.wedge.tool.client.base.BaseNode;
import jp.ne.melrodex.wedge.tool.client.base.BaseTablePanel;
import jp.ne.melrodex.wedge.tool.client.base.BaseTree;
import jp.ne.melrodex.wedge.tool.client.panel.MainPanel;
import jp.ne.melrodex.wedge.tool.client.rule.htmlamc.ImportHTML;

/**
 * The HTML editor (htmlamc.Application) and the HTML register (htmlamc.Html) opened from the tool's
 * Desktop (user wedge): a change saved in either shows on the HTML gateway's page of the sample HTML
 * application (db/html_sample.sql, put back after each test). Needs a display (Xvfb).
 */
public class HtmlToolsTest {

	private static final String PAGE = "HTMLGateway?WTFrame=HTML_SAMPLE&WTExecution=SHOW_ITEMS";
	private static Desktop desktop;

	@BeforeClass
	public static void startDesktop() throws Exception {
		ServerToolTest.startServers();
		desktop = ServerToolTest.startDesktop();
	}

	/**
	 * The sample server sub compiled (a CS Server save of another test leaves it uncompiled, and the
	 * application server then refuses the page's transaction) and the sample HTML application as shipped.
	 */
	@org.junit.Before
	public void loadSamples() throws Exception {
		RunDBServerTest.runSql("db/sample_repository.sql");
		RunDBServerTest.runSql("db/html_sample.sql");
	}

	/** Closes the programs and the desktop of this test, and puts the sample HTML application back. */
	@After
	public void closeWindows() throws Exception {
		onEdt(() -> {
			for (Window w : Window.getWindows()) {
				if (w instanceof MainPanel || w instanceof JDialog) {
					w.dispose();
				}
			}
			return null;
		});
		RunDBServerTest.runSql("db/html_sample.sql");
		RepositoryServersInProcess.sql("DELETE FROM WEDGE_HTML_UA WHERE PHYSICAL_NAME = ?", "TT_UA");
	}

	@org.junit.AfterClass
	public static void closeDesktop() throws Exception {
		onEdt(() -> {
			desktop.dispose();
			return null;
		});
	}

	private static void doubleClick(BaseTablePanel list, String name) throws Exception {
		waitFor(() -> {
			for (int i = 0; i < list.getTable().getRowCount(); i++) {
				if (name.equals(list.getTable().getRecord(i).getObject("PHYSICAL_NAME").getValue())) {
					list.getTable().setRowSelectionInterval(i, i);
					java.awt.Rectangle cell = list.getTable().getCellRect(i, 0, true);
					SwingUtilities.invokeLater(() -> list.getTable().dispatchEvent(new MouseEvent(list.getTable(),
							MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, cell.x + 2, cell.y + 2, 2, false, MouseEvent.BUTTON1)));
					return true;
				}
			}
			return false;
		}, name + " listed");
	}

	/** Selects the tree node of the physical name under the node of the path given (labels). */
	private static void select(BaseTree tree, String... labels) throws Exception {
		onEdt(() -> {
			Object node = tree.getModel().getRoot();
			TreePath path = new TreePath(node);
			for (String label : labels) {
				for (int i = 0; i < tree.getModel().getChildCount(node); i++) {
					BaseNode n = (BaseNode) tree.getModel().getChild(node, i);
					if (label.equals(n.getPhysicalName()) || n.getLabel().contains(label)) {
						node = n;
						path = path.pathByAddingChild(n);
						break;
					}
				}
			}
			tree.setSelectionPath(path);
			return null;
		});
	}

	private static String one(String sql) throws Exception {
		try (java.sql.Connection c = RepositoryServersInProcess.jdbc(); java.sql.ResultSet r = c.createStatement().executeQuery(sql)) {
			return r.next() ? r.getString(1) : null;
		}
	}

	private static WedgeDataRecord row(WedgeRecord record, String field, String value) {
		for (int i = 0; i < record.getSize(); i++) {
			if (value.equals(record.getObject(i).getObject(field).getValue())) {
				return record.getObject(i);
			}
		}
		return null;
	}

	/** HTML (Desktop menu): HTML_SAMPLE opened from the root's list, its executions loaded. */
	private static MainPanel openExecutions() throws Exception {
		MainPanel html = DataToolTest.open(desktop, "HTML");
		onEdt(() -> {
			html.left.getActiveTreePanel().getTree().setSelectionRow(0);
			return null;
		});
		doubleClick(waitFor(() -> ((BaseCard) html.pm.component.get("card_FRAME_LIST")).getFirstTable(), "frame list"), "HTML_SAMPLE");
		waitFor(() -> html.pm.data.getObject("HTMLAMC", "CS_EXECUTION_D").getSize() == 1, "HTML_SAMPLE's executions loaded");
		return html;
	}

	@Test(timeout = 180000)
	public void htmlEditorSavesAnItemTheGatewayPageShows() throws Exception {
		assertTrue(WebAppHost.get(PAGE).contains("<td>Pencil</td>"));
		MainPanel main = DataToolTest.open(desktop, "HTML");
		BaseTree tree = onEdt(() -> main.left.getActiveTreePanel().getTree());
		onEdt(() -> {
			tree.setSelectionRow(0);
			return null;
		});
		doubleClick(waitFor(() -> ((BaseCard) main.pm.component.get("card_FRAME_LIST")).getFirstTable(), "frame list"), "HTML_SAMPLE");
		waitFor(() -> main.pm.data.getObject("HTMLAMC", "CS_ITEM").getSize() == 2, "HTML_SAMPLE's items loaded");
		select(tree, "HTML_SAMPLE");
		BaseCard card = waitFor(() -> (BaseCard) main.pm.component.get("card_FRAME_MANAGER"), "frame card");
		waitFor(() -> card.getTable(1).getTable().getRowCount() == 2, "the items shown");
		// the item the page shows as LIST_NAME is renamed, File/Save writes the frame back
		onEdt(() -> {
			row(main.pm.data.getObject("HTMLAMC", "CS_ITEM"), "PHYSICAL_NAME", "LIST_NAME").getObject("PHYSICAL_NAME").setValue("ITEM_NAME");
			return null;
		});
		DataToolTest.save(main);
		waitFor(() -> "1".equals(one("SELECT REVISION FROM WEDGE_CS_FRAME WHERE PHYSICAL_NAME = 'HTML_SAMPLE'")), "the frame saved");
		assertEquals("ITEM_NAME", one("SELECT PHYSICAL_NAME FROM WEDGE_CS_ITEM WHERE ID = '90015'"));
		String page = WebAppHost.get(PAGE);
		assertTrue(page, page.contains("<td>A001</td><td>Error!(\u7269\u7406\u540d=LIST_NAME"));

		// an item added to this frame without rules or transaction records gets a number, and the
		// numbering table moves past it (the next new row does not get the same ID)
		onEdt(() -> {
			main.pm.data.getObject("HTMLAMC", "CS_ITEM").append().getObject("ID").setValue(main.pm.data.getDummyId());
			row(main.pm.data.getObject("HTMLAMC", "CS_ITEM"), "PHYSICAL_NAME", "").getObject("PHYSICAL_NAME").setValue("TT_ITEM");
			return null;
		});
		DataToolTest.save(main);
		waitFor(() -> "2".equals(one("SELECT REVISION FROM WEDGE_CS_FRAME WHERE PHYSICAL_NAME = 'HTML_SAMPLE'")), "the frame saved again");
		assertEquals(one("SELECT ID FROM WEDGE_CS_NUMBER_TABLE"), one("SELECT ID FROM WEDGE_CS_ITEM WHERE PHYSICAL_NAME = 'TT_ITEM'"));
	}

	@Test(timeout = 180000)
	public void htmlRegisterSavesThePageAndAUserAgent() throws Exception {
		MainPanel main = DataToolTest.open(desktop, "HTML Register");
		BaseTree tree = onEdt(() -> main.left.getActiveTreePanel().getTree());
		doubleClick(DataToolTest.show(main, "Pages", "PAGE_LIST").getFirstTable(), "HS_PAGE");
		waitFor(() -> main.pm.data.getObject("HTML", "CS_HTML_D").getSize() == 1, "HS_PAGE loaded");
		select(tree, "Pages", "HS_PAGE");
		BaseCard card = waitFor(() -> (BaseCard) main.pm.component.get("card_PAGE_MANAGER"), "page card");
		waitFor(() -> card.getTable(1).getTable().getRowCount() == 1, "the page's rows shown");
		String source = onEdt(() -> main.pm.data.getObject("HTML", "CS_HTML_D").firstObject().getObject("SOURCE").getValue());
		assertTrue(source, source.startsWith("<html><head><title>Sample items</title>"));
		onEdt(() -> {
			main.pm.data.getObject("HTML", "CS_HTML_D").firstObject().getObject("SOURCE").setValue(source.replace("<h1>Items</h1>", "<h1>Items by name</h1>"));
			return null;
		});
		DataToolTest.save(main);
		waitFor(() -> WebAppHost.get(PAGE).contains("<h1>Items by name</h1>"), "the gateway shows the saved page");
		// a user agent added in the register's list and saved gets a number
		BaseTablePanel uas = DataToolTest.show(main, "User agents", "UA_LIST").getFirstTable();
		DataToolTest.add(uas, "PHYSICAL_NAME", "TT_UA", "LOGICAL_NAME", "Test browser", "SEARCH_STRING", "TestBrowser");
		DataToolTest.save(main);
		waitFor(() -> one("SELECT ID FROM WEDGE_HTML_UA WHERE PHYSICAL_NAME = 'TT_UA'") != null, "the user agent saved");
		assertTrue(Long.parseLong(one("SELECT ID FROM WEDGE_HTML_UA WHERE PHYSICAL_NAME = 'TT_UA'")) > 0);
	}

	@Test(timeout = 180000)
	public void htmlRegisterAddsAPageTheGatewayShows() throws Exception {
		try {
			MainPanel main = DataToolTest.open(desktop, "HTML Register");
			BaseTree tree = onEdt(() -> main.left.getActiveTreePanel().getTree());
			DataToolTest.show(main, "Pages", "PAGE_LIST");
			// File > New on the page list: a new page (rule OnHtmlCreated), named, with one row, saved
			SwingUtilities.invokeLater(() -> main.menu.executeMenu("fileNew"));
			waitFor(() -> main.pm.data.getObject("HTML", "CS_HTML_H").getSize() == 1
					&& main.pm.data.getObject("HTML", "CS_HTML_H").firstObject().getObject("ID").getValue().startsWith("-") ? true : null, "the new page");
			select(tree, "Pages", "TCV0009");
			BaseCard card = waitFor(() -> (BaseCard) main.pm.component.get("card_PAGE_MANAGER"), "page card");
			onEdt(() -> {
				main.pm.data.getObject("HTML", "CS_HTML_H").firstObject().getObject("PHYSICAL_NAME").setValue("TT_PAGE");
				return null;
			});
			DataToolTest.add(card.getTable(1), "MIME_TYPE", "text/html", "CHARSET", "UTF-8", "SOURCE", "<html><body><h1>Sample page</h1></body></html>");
			DataToolTest.save(main);
			waitFor(() -> one("SELECT D.HTML_PNAME FROM WEDGE_CS_HTML_D D, WEDGE_CS_HTML_H H WHERE H.PHYSICAL_NAME = 'TT_PAGE' AND D.HID = CAST(H.ID AS VARCHAR)"), "the page saved");
			assertTrue(one("SELECT ID FROM WEDGE_CS_HTML_H WHERE PHYSICAL_NAME = 'TT_PAGE'").matches("[0-9]+"));
			// HTML, node Executions of HTML_SAMPLE: the step of SHOW_ITEMS pointed at the new page and saved, the gateway shows it
			MainPanel html = openExecutions();
			BaseCard executions = DataToolTest.show(html, "Executions", "EXECUTION_H");
			waitFor(() -> executions.getFirstTable().getTable().getRowCount() == 1, "SHOW_ITEMS listed");
			onEdt(() -> {
				executions.getFirstTable().getTable().setRowSelectionInterval(0, 0);
				return null;
			});
			waitFor(() -> executions.getTable(1).getTable().getRowCount() == 1, "its step shown");
			onEdt(() -> {
				executions.getTable(1).getTable().getRecord(0).getObject("HTML_NAME").setValue("TT_PAGE");
				return null;
			});
			DataToolTest.save(html);
			waitFor(() -> "TT_PAGE".equals(one("SELECT HTML_NAME FROM WEDGE_CS_EXECUTION_D WHERE FRAME_PNAME = 'HTML_SAMPLE'")), "the execution saved");
			String page = WebAppHost.get(PAGE);
			assertTrue(page, page.contains("<h1>Sample page</h1>"));
		} finally {
			RepositoryServersInProcess.sql("DELETE FROM WEDGE_CS_HTML_D WHERE HTML_PNAME = ?", "TT_PAGE");
			RepositoryServersInProcess.sql("DELETE FROM WEDGE_CS_HTML_H WHERE PHYSICAL_NAME = ?", "TT_PAGE");
		}
	}

	@Test(timeout = 180000)
	public void htmlEditorRefusesAStepNamingATransactionAndARule() throws Exception {
		MainPanel main = openExecutions();
		DataToolTest.show(main, "Executions", "EXECUTION_H");
		// SHOW_ITEMS's step names a transaction; a rule too is refused (check CheckExecutionD) and nothing is saved
		onEdt(() -> {
			main.pm.data.getObject("HTMLAMC", "CS_EXECUTION_D").firstObject().getObject("CRULE_ID").setValue("90016");
			return null;
		});
		DataToolTest.save(main);
		jp.ne.melrodex.wedge.run.client.main.RunClientTest.optionPane("TCE0060");
		assertEquals("", one("SELECT CRULE_ID FROM WEDGE_CS_EXECUTION_D WHERE FRAME_PNAME = 'HTML_SAMPLE'"));
		assertEquals(null, one("SELECT REVISION FROM WEDGE_CS_FRAME WHERE PHYSICAL_NAME = 'HTML_SAMPLE'"));
	}

	/**
	 * The input dialog of ImportHTML (over the register's user agents) closed with the window's close
	 * control, no name given, ends as a cancel, as its Cancel button does.
	 */
	@Test(timeout = 180000)
	public void importHtmlDialogClosedByTheWindowIsACancel() throws Exception {
		MainPanel main = DataToolTest.open(desktop, "HTML Register");
		ImportHTML rule = new ImportHTML();
		rule.initialize(main.pm);
		ImportHTML.InputDialog dialog = onEdt(() -> new ImportHTML.InputDialog(rule));
		SwingUtilities.invokeLater(() -> dialog.show());
		waitFor(() -> dialog.isShowing(), "the input dialog");
		onEdt(() -> {
			dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING));
			return null;
		});
		waitFor(() -> !dialog.isShowing(), "the input dialog closed");
		Field isCancel = ImportHTML.InputDialog.class.getDeclaredField("isCancel");
		isCancel.setAccessible(true);
		assertTrue(isCancel.getBoolean(dialog));
	}
}
