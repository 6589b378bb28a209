package jp.ne.melrodex.wedge.run.client.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import jp.ne.melrodex.wedge.license.net.LicenseDialog;
import jp.ne.melrodex.wedge.run.client.attestation.frame.LoginFrame;
import jp.ne.melrodex.wedge.run.client.attestation.frame.SelectDesktopFrame;
import jp.ne.melrodex.wedge.run.client.component.split.DefaultSplitPane;
import jp.ne.melrodex.wedge.run.client.component.split.DefaultSplitPane_v;
import jp.ne.melrodex.wedge.run.client.component.table.DefaultTable;
import jp.ne.melrodex.wedge.run.client.control.Manager;
import jp.ne.melrodex.wedge.run.client.dialog.AbstractInfomationDialog;
import jp.ne.melrodex.wedge.run.client.event.ComponentInterface;
import jp.ne.melrodex.wedge.run.client.repository.FrameTransaction;
import jp.ne.melrodex.wedge.run.servlet.WebAppHost;
import jp.ne.melrodex.wedge.tool.apserver.main.RepositoryServersInProcess;

/**
 * The runtime client WedgeMain against the repository servers (in process on PostgreSQL) and the
 * ToolApServer4Engine servlet (in process Jetty), with the sample client of db/runclient_seed.sql;
 * server transactions go through XM_MainServlet to the application server of the sample.
 * Needs a display (Xvfb). No licence server listens, so the client runs in evaluation mode.
 * The tests share one client started with login and run in name order.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class RunClientTest {

	/**
	 * Port of the small HttpServer that d_ starts as the applet's code base; getCodeBase points at
	 * the same port.
	 */
	private static final int CODE_BASE_PORT = 47080;

	/**
	 * Set by a_ and read by most later tests; it stays null when a_ has not run.
	 */
	private static Desktop desktop;

	@BeforeClass
	public static void startServers() throws Exception {
		// Without a display every test of the class is skipped rather than failed.
		Assume.assumeFalse("needs a display (Xvfb)", GraphicsEnvironment.isHeadless());
		WebAppHost.startApplicationServer();
		WebAppHost.bind("ToolApServer", RepositoryServersInProcess.PORT);
		RepositoryServersInProcess.runSqlFile("db/runclient_seed.sql");
		RepositoryServersInProcess.runSqlFile("db/newrt_seed.sql");
	}

	/** conf/NAME.wdg with the servlets of the test host and a licence server port nobody serves. */
	public static File conf(String name) throws Exception {
		// Reads conf/NAME.wdg as UTF-8 and writes the patched copy under target/client-conf,
		// leaving the file in conf unchanged; the returned path is absolute.
		String text = new String(Files.readAllBytes(new File("conf/" + name + ".wdg").toPath()), StandardCharsets.UTF_8);
		File out = new File("target/client-conf/" + name + ".wdg").getAbsoluteFile();
		out.getParentFile().mkdirs();
		Files.write(out.toPath(), text.replace("value=\":8080\"", "value=\":" + WebAppHost.HTTP_PORT + "\"")
				.replace("port=\"54321\"", "port=\"47098\"").getBytes(StandardCharsets.UTF_8));
		return out;
	}

	public static <T> T waitFor(Callable<T> what, String failure) throws Exception {
		// Polls every 100 ms for up to 20 seconds. A value counts as reached when it is neither
		// null nor Boolean.FALSE, so a Callable can return either the object it looked for or a
		// boolean.
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end) {
			T t = onEdt(what);
			if (t != null && !Boolean.FALSE.equals(t)) {
				return t;
			}
			Thread.sleep(100);
		}
		// Before failing it saves a capture of the whole screen; replaceAll keeps only letters, so
		// "button OK" names the file runclient-timeout-buttonOK.png.
		javax.imageio.ImageIO.write(new java.awt.Robot().createScreenCapture(
				new java.awt.Rectangle(java.awt.Toolkit.getDefaultToolkit().getScreenSize())), "png", new File("target/runclient-timeout-" + failure.replaceAll("[^A-Za-z]", "") + ".png"));
		throw new AssertionError("timed out: " + failure);
	}

	public static <T> T onEdt(Callable<T> what) throws Exception {
		// The list carries the result out of the lambda; invokeAndWait returns only after the
		// Callable has run on the event thread.
		final List<Object> box = new ArrayList<Object>();
		SwingUtilities.invokeAndWait(() -> {
			try {
				box.add(what.call());
			} catch (Exception e) {
				// An exception becomes null, which waitFor treats as "not yet", so a lookup that
				// throws while a screen is still being built is simply tried again.
				box.add(null);
			}
		});
		@SuppressWarnings("unchecked")
		T t = (T) box.get(0);
		return t;
	}

	/**
	 * Returns the first showing window of the type in the order Window.getWindows gives.
	 */
	public static <W extends Window> W window(Class<W> type) throws Exception {
		return waitFor(() -> {
			for (Window w : Window.getWindows()) {
				if (type.isInstance(w) && w.isShowing()) {
					return type.cast(w);
				}
			}
			return null;
		}, type.getSimpleName() + " shown");
	}

	/** The showing option pane dialog (StandardDialog, RuleLibrary) whose message holds the text. */
	public static JOptionPane optionPane(String text) throws Exception {
		return waitFor(() -> {
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog && w.isShowing()) {
					JOptionPane p = find((Container) w, JOptionPane.class, null);
					// With "" as the text any showing option pane matches, since every string
					// contains the empty string; String.valueOf turns a null message into "null".
					if (p != null && String.valueOf(p.getMessage()).contains(text)) {
						return p;
					}
				}
			}
			return null;
		}, "dialog with " + text);
	}

	/**
	 * Depth-first over the components; a null text matches any component of the type.
	 */
	public static <C extends Component> C find(Container root, Class<C> type, String text) {
		for (Component c : root.getComponents()) {
			if (type.isInstance(c) && (text == null || text.equals(textOf(c)))) {
				return type.cast(c);
			}
			// A JMenu's items are reached through getMenuComponents, since they sit in its popup
			// menu and not among its child components.
			if (c instanceof JMenu) {
				for (Component m : ((JMenu) c).getMenuComponents()) {
					if (type.isInstance(m) && (text == null || text.equals(textOf(m)))) {
						return type.cast(m);
					}
				}
			}
			if (c instanceof Container) {
				C found = find((Container) c, type, text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * Only buttons have a text here, so any other component never matches a non-null text.
	 */
	public static String textOf(Component c) {
		return c instanceof AbstractButton ? ((AbstractButton) c).getText() : null;
	}

	public static void click(Container root, String text) throws Exception {
		// Waits up to 20 seconds for the button to appear before clicking it.
		AbstractButton b = waitFor(() -> find(root, AbstractButton.class, text), "button " + text);
		// later, as a modal dialog the button opens would hold the event thread
		SwingUtilities.invokeLater(() -> b.doClick());
	}

	/** The evaluation dialog shown without a licence: its confirmation checked, then OK. */
	public static void acceptEvaluation() throws Exception {
		LicenseDialog evaluation = window(LicenseDialog.class);
		onEdt(() -> {
			find(evaluation, javax.swing.JCheckBox.class, null).setSelected(true);
			return null;
		});
		click(evaluation, "OK");
	}

	/**
	 * Waits until the screen's Manager exists, has a frame and that frame is showing.
	 */
	static Manager manager(String frame) throws Exception {
		return waitFor(() -> {
			Manager m = desktop.getManagers().getManager(frame);
			return m != null && m.getFrame() != null && ((Window) m.getFrame()).isShowing() ? m : null;
		}, frame + " shown");
	}

	/**
	 * Logs in with a wrong password, then with the right one, chooses the desktop and accepts the
	 * evaluation dialog; every later test uses the desktop this test stores.
	 */
	@Test(timeout = 120000)
	public void a_startsAsApplicationLogsInAfterWrongPasswordInEvaluationMode() throws Exception {
		final String confPath = conf("RunClient").getPath();
		// The client runs on a daemon thread, so the test thread stays free to fill in the login
		// screens and the JVM can end while the client is still running.
		Thread main = new Thread(() -> new WedgeMain(new String[] {"-conf=" + confPath}), "runclient");
		main.setDaemon(true);
		main.start();

		LoginFrame login = window(LoginFrame.class);
		onEdt(() -> {
			find(login, JTextField.class, null).setText("sample");
			find(login, JPasswordField.class, null).setText("wrong");
			return null;
		});
		click(login, "OK");
		// Takes whichever dialog comes up after the wrong password and checks only that it is an
		// error message.
		JOptionPane refused = optionPane("");
		assertEquals(JOptionPane.ERROR_MESSAGE, refused.getMessageType());
		onEdt(() -> {
			// Disposing the refusal's dialog brings the login frame back.
			SwingUtilities.getWindowAncestor(refused).dispose();
			return null;
		});

		LoginFrame again = window(LoginFrame.class);
		Thread.sleep(1000); // the login screen clears its fields as it opens again
		onEdt(() -> {
			find(again, JTextField.class, null).setText("sample");
			find(again, JPasswordField.class, null).setText("sample");
			return null;
		});
		click(again, "OK");

		SelectDesktopFrame select = window(SelectDesktopFrame.class);
		// The desktop choice offers two entries for this account.
		assertEquals(2, (int) onEdt(() -> find(select, JComboBox.class, null).getItemCount()));
		click(select, "OK");

		// without a licence the client goes on in evaluation mode after the evaluation dialog
		acceptEvaluation();
		desktop = window(Desktop.class);
		// The control record holds the typed account and the chosen desktop's name at these two
		// positions.
		assertEquals("sample", desktop.getManagers().controlRecord.get(29));
		assertEquals("SAMPLE_DESKTOP", desktop.getManagers().controlRecord.get(31));
	}

	@Test(timeout = 60000)
	public void b_desktopMenuAndToolbarOpenScreens() throws Exception {
		assertEquals("Sample desktop", desktop.getTitle());
		JMenuItem item = waitFor(() -> find(desktop.getJMenuBar(), JMenuItem.class, "Main screen"), "menu item");
		onEdt(() -> {
			item.doClick();
			return null;
		});
		Manager main = manager("SAMPLE_MAIN");
		assertEquals("Sample main screen", ((java.awt.Frame) main.getFrame()).getTitle());

		JToolBar bar = waitFor(() -> find(desktop.getContentPane(), JToolBar.class, null), "toolbar");
		// The toolbar button is looked for from the toolbar's parent.
		AbstractButton sub = waitFor(() -> find(bar.getParent(), AbstractButton.class, "Sub screen"), "toolbar button");
		SwingUtilities.invokeLater(() -> sub.doClick());
		Manager subScreen = manager("SAMPLE_SUB");
		onEdt(() -> {
			// Closes the sub screen the way a window-closing event would.
			subScreen.getFrame().processWindowEvent_Closing(true);
			return null;
		});
		// A closed screen either has no frame left or a frame that no longer shows.
		waitFor(() -> subScreen.getFrame() == null || !((Window) subScreen.getFrame()).isShowing(), "sub screen closed");
	}

	/**
	 * Looks up a component by physical name and throws AssertionError rather than returning null,
	 * so a misspelt name fails at once.
	 */
	public static ComponentInterface component(Manager m, String physicalName) {
		for (Object c : m.components) {
			if (physicalName.equals(((ComponentInterface) c).getPhysicalName())) {
				return (ComponentInterface) c;
			}
		}
		throw new AssertionError("no component " + physicalName);
	}

	/** Focus to the component, as a user moves there: the one left runs its after-processing. */
	static void focus(Component c) throws Exception {
		// Brings the window to the front, asks for focus, and keeps a point 3 pixels inside the
		// component's top-left corner on the screen for the fallback click.
		java.awt.Point at = onEdt(() -> {
			SwingUtilities.getWindowAncestor(c).toFront();
			c.requestFocus();
			java.awt.Point p = c.getLocationOnScreen();
			return new java.awt.Point(p.x + 3, p.y + 3);
		});
		// Up to one second for the focus request to work on its own.
		if (!waitBriefly(() -> c.hasFocus())) {
			// without a window manager a window becomes the focused one by a click on it
			java.awt.Robot robot = new java.awt.Robot();
			robot.mouseMove(at.x, at.y);
			robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
			robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
			onEdt(() -> {
				c.requestFocus();
				return null;
			});
		}
		waitFor(() -> c.hasFocus(), "focus");
		// Leaves time for the focus listeners, such as the after-processing of the component left,
		// to run before the next step.
		Thread.sleep(300);
	}

	/**
	 * Ten polls 100 ms apart; returns false instead of failing, so the caller can try another way.
	 */
	static boolean waitBriefly(Callable<Boolean> what) throws Exception {
		for (int i = 0; i < 10; i++) {
			if (Boolean.TRUE.equals(onEdt(what))) {
				return true;
			}
			Thread.sleep(100);
		}
		return false;
	}

	static JTextField text(Manager m, String physicalName) {
		return (JTextField) component(m, physicalName).getComponent();
	}

	static void type(JTextField field, String value) throws Exception {
		// Focusing first makes the field left before it run its after-processing. setText then
		// sets the value directly, without key events.
		focus(field);
		onEdt(() -> {
			field.setText(value);
			return null;
		});
	}

	/** Keys pressed together and released, as typed: they go to the focused component. */
	private static void keys(int... codes) throws Exception {
		java.awt.Robot robot = new java.awt.Robot();
		for (int code : codes) {
			robot.keyPress(code);
		}
		// held as long as a hand holds them, so what the press does comes before the release
		robot.delay(150);
		for (int i = codes.length - 1; i >= 0; i--) {
			robot.keyRelease(codes[i]);
		}
	}

	@Test(timeout = 60000)
	public void c_debugViewsOpen() throws Exception {
		Manager main = manager("SAMPLE_MAIN");
		// typed in a field of the screen, as the screen itself never has the focus
		focus(text(main, "TXT_NAME"));
		keys(KeyEvent.VK_CONTROL, KeyEvent.VK_F10);
		AbstractInfomationDialog items = window(AbstractInfomationDialog.class);
		onEdt(() -> {
			items.dispose();
			return null;
		});
		// the next key goes to the screen only once the first dialog is gone
		waitFor(() -> !items.isShowing(), "item list closed");
		focus(text(main, "TXT_NAME"));
		keys(KeyEvent.VK_CONTROL, KeyEvent.VK_F11);
		AbstractInfomationDialog control = window(AbstractInfomationDialog.class);
		onEdt(() -> {
			control.dispose();
			return null;
		});
	}

	/**
	 * Starts a second client as an applet, with no login, and checks that its desktop opens the
	 * auto-start screen and only loads the preloaded one.
	 */
	@Test(timeout = 120000)
	public void d_appletStartsWithoutLoginAndOpensAutoStartAndPreloadScreens() throws Exception {
		File conf = conf("RunClientAttestation");
		WedgeMain applet = new WedgeMain();
		applet.setStub(new AppletStub() {
			public boolean isActive() {
				return true;
			}

			public URL getDocumentBase() {
				return getCodeBase();
			}

			public URL getCodeBase() {
				try {
					return new URL("http://localhost:" + CODE_BASE_PORT + "/");
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
			}

			// Only "conf" has a value: the file name, which the applet reads from the code base
			// this stub gives.
			public String getParameter(String name) {
				return "conf".equals(name) ? conf.getName() : null;
			}

			public AppletContext getAppletContext() {
				return null;
			}

			public void appletResize(int width, int height) {
			}
		});
		// the applet's code base: a plain web server of the settings folder
		com.sun.net.httpserver.HttpServer web = com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress(CODE_BASE_PORT), 0);
		web.createContext("/", exchange -> {
			// Maps the request path onto a file in the settings folder, so
			// "/RunClientAttestation.wdg" reads target/client-conf/RunClientAttestation.wdg.
			byte[] body = Files.readAllBytes(new File(conf.getParentFile(), exchange.getRequestURI().getPath()).toPath());
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		web.start();
		// there is no Web Start host here, so the Web Start path is not taken
		assertFalse(WedgeMain.checkJWS());
		// init runs on its own daemon thread because the evaluation dialog it shows has to be
		// answered from this thread.
		Thread start = new Thread(() -> applet.init(), "runclient-applet");
		start.setDaemon(true);
		start.start();
		acceptEvaluation();
		// The second desktop is any showing Desktop other than the one that a_ stored.
		Desktop second = waitFor(() -> {
			for (Window w : Window.getWindows()) {
				if (w instanceof Desktop && w != desktop && w.isShowing()) {
					return (Desktop) w;
				}
			}
			return null;
		}, "second desktop");
		assertTrue(applet.isApplet());
		assertEquals("Sample desktop (auto start)", second.getTitle());
		waitFor(() -> {
			Manager m = second.getManagers().getManager("SAMPLE_MAIN");
			return m != null && m.getFrame() != null && ((Window) m.getFrame()).isShowing();
		}, "auto start screen");
		// The preloaded screen has a Manager, but its frame is either absent or not showing.
		Manager preloaded = second.getManagers().getManager("SAMPLE_SUB");
		assertNotNull(preloaded);
		assertTrue(preloaded.getFrame() == null || !((Window) preloaded.getFrame()).isShowing());
	}

	@Test(timeout = 60000)
	public void e_frameLoadCarriesAMessageWithQuotesInItsControlRecord() throws Exception {
		// a screen's transaction is used again for its next load, with the message its last reply left
		FrameTransaction load = new FrameTransaction(desktop.getManagers().config, desktop.getManagers().wedgemain.isZippedXML());
		load.getControlRecord().setMessage("relation \"sample_x\" does not exist");
		load.setFrameName("SAMPLE_SUB");
		// With the quoted message in its control record, the load still returns "1" and gives a
		// reader.
		assertEquals("1", load.executeTransaction());
		assertNotNull(load.getReader());
	}

	/**
	 * Because of the name order this runs after r_, on SAMPLE_MAIN: "12a" in the code field, then
	 * Tab to leave it.
	 */
	@Test(timeout = 60000)
	public void y_inputCheckRejectsBadCodeWithMessage() throws Exception {
		Manager main = manager("SAMPLE_MAIN");
		type(text(main, "TXT_CODE"), "12a");
		keys(KeyEvent.VK_TAB);
		JDialog error = waitFor(() -> {
			for (Window w : Window.getWindows()) {
				// The check error dialog is the showing JDialog whose title is DIALOG_CHECK_ERROR.
				if (w instanceof JDialog && w.isShowing() && "DIALOG_CHECK_ERROR".equals(((JDialog) w).getTitle())) {
					return (JDialog) w;
				}
			}
			return null;
		}, "check error dialog");
		assertTrue(desktop.getManagers().isCheckError);
		// The dialog shows the message that Managers kept for the check error.
		assertEquals(desktop.getManagers().checkErrorMessage, find(error, JOptionPane.class, null).getMessage());
		onEdt(() -> {
			error.dispose();
			return null;
		});
	}

	@Test(timeout = 60000)
	public void f_buttonRunsClientRule() throws Exception {
		Manager main = manager("SAMPLE_MAIN");
		// The name is emptied first, so a name equal to "456" can only come from the rule.
		type(text(main, "TXT_NAME"), "");
		type(text(main, "TXT_CODE"), "456");
		AbstractButton rule = (AbstractButton) component(main, "BTN_RULE").getComponent();
		// Focusing the button first makes the code field run its after-processing. The click goes
		// through invokeLater, as in click, in case the rule opens a modal dialog.
		focus(rule);
		SwingUtilities.invokeLater(() -> rule.doClick());
		waitFor(() -> "456".equals(text(main, "TXT_NAME").getText()), "code copied into the name");
	}

	@Test(timeout = 60000)
	public void g_subScreenTakesInRecordAndGivesOutRecord() throws Exception {
		Manager main = manager("SAMPLE_MAIN");
		type(text(main, "TXT_CODE"), "789");
		AbstractButton open = (AbstractButton) component(main, "BTN_SUB").getComponent();
		focus(open);
		SwingUtilities.invokeLater(() -> open.doClick());
		Manager sub = manager("SAMPLE_SUB");
		// The sub screen receives the main screen's code through its in record.
		waitFor(() -> "789".equals(text(sub, "TXT_SUB_CODE").getText()), "code in the sub screen");
		type(text(sub, "TXT_SUB_NAME"), "from sub");
		// Moving to another field makes TXT_SUB_NAME run its after-processing, so its value is in
		// place before the screen closes.
		focus(text(sub, "TXT_SUB_CODE"));
		onEdt(() -> {
			sub.getFrame().processWindowEvent_Closing(true);
			return null;
		});
		// Closing the sub screen brings its name back to the main screen through the out record.
		waitFor(() -> "from sub".equals(text(main, "TXT_NAME").getText()), "name back from the sub screen");
	}

	@Test(timeout = 60000)
	public void h_buttonRunsServerTransactionThatFillsTheTable() throws Exception {
		Manager main = manager("SAMPLE_MAIN");
		AbstractButton server = (AbstractButton) component(main, "BTN_TRAN").getComponent();
		focus(server);
		SwingUtilities.invokeLater(() -> server.doClick());
		// For the table the component itself is the JTable, not something reached through
		// getComponent.
		JTable table = (JTable) component(main, "TBL_LIST");
		waitFor(() -> table.getRowCount() == 3, "the items of the sample in the table");
		// the table was told: it is laid out with the three rows
		waitFor(() -> table.getHeight() == 3 * table.getRowHeight(), "the rows shown");
		assertEquals("A001", String.valueOf(onEdt(() -> table.getValueAt(0, 1))));
		assertEquals("Notebook", String.valueOf(onEdt(() -> table.getValueAt(2, 2))));
	}

	@Test(timeout = 60000)
	public void i_tableRowsAddedInsertedCopiedDeleted() throws Exception {
		Manager main = manager("SAMPLE_MAIN");
		JTable table = (JTable) component(main, "TBL_LIST");
		// h_ leaves three rows here. The counts go to rows + 1 after F5, rows + 2 after F6 and
		// rows + 3 after the copy, then back to rows + 2 after the deletion.
		focus(table);
		int rows = onEdt(() -> table.getRowCount());
		// F5 adds a row at the end
		keys(KeyEvent.VK_F5);
		waitFor(() -> table.getRowCount() == rows + 1, "row added");
		// F6 inserts a row before the selected first one
		onEdt(() -> {
			table.setRowSelectionInterval(0, 0);
			table.setValueAt("first", 0, 1);
			return null;
		});
		keys(KeyEvent.VK_F6);
		waitFor(() -> table.getRowCount() == rows + 2, "row inserted");
		// The inserted row took index 0, so the edited row moved down to index 1.
		assertEquals("first", String.valueOf(onEdt(() -> table.getValueAt(1, 1))));
		// F7 copies the selected row: the copy dialog's third answer puts it last
		onEdt(() -> {
			table.setRowSelectionInterval(1, 1);
			return null;
		});
		keys(KeyEvent.VK_F7);
		JOptionPane copy = optionPane("");
		onEdt(() -> {
			// Answering the copy dialog with its third option puts the copy after the last row, at
			// index rows + 2.
			copy.setValue(copy.getOptions()[2]);
			return null;
		});
		waitFor(() -> table.getRowCount() == rows + 3, "row copied");
		assertEquals("first", String.valueOf(onEdt(() -> table.getValueAt(rows + 2, 1))));
		// F4 deletes the selected row after its confirmation (F8 is JTable's key to its header);
		// the window has lost the focus with the copy dialog
		focus(text(main, "TXT_NAME"));
		focus(table);
		onEdt(() -> {
			table.setRowSelectionInterval(0, 0);
			return null;
		});
		keys(KeyEvent.VK_F4);
		JOptionPane delete = optionPane("");
		onEdt(() -> {
			// The first option confirms the deletion, which removes the inserted empty row, so
			// "first" is back at index 0.
			delete.setValue(delete.getOptions()[0]);
			return null;
		});
		waitFor(() -> table.getRowCount() == rows + 2, "row deleted");
		assertEquals("first", String.valueOf(onEdt(() -> table.getValueAt(0, 1))));
	}

	@Test(timeout = 60000)
	public void ia_tableRowsMovedDownTogether() throws Exception {
		Manager main = manager("SAMPLE_MAIN");
		JTable table = (JTable) component(main, "TBL_LIST");
		onEdt(() -> {
			// Needs at least four rows; h_ and i_ leave five, three from the server plus two net
			// from i_.
			for (int row = 0; row < 4; row++) {
				table.setValueAt("r" + row, row, 1);
			}
			// rows 0 and 1 go down together, before row 3
			((DefaultTable) table).getTableModel().moveRow(0, 1, 3);
			return null;
		});
		assertEquals("r2 r0 r1 r3", onEdt(() -> table.getValueAt(0, 1) + " " + table.getValueAt(1, 1) + " "
				+ table.getValueAt(2, 1) + " " + table.getValueAt(3, 1)));
	}

	@Test(timeout = 60000)
	public void ib_splitPanesTakeTheWidthRatioAcrossAndTheHeightRatioDown() throws Exception {
		// a first part of 200 x 150 in an inner panel of 800 x 600: a quarter either way
		Manager m = new Manager();
		m.interPanelWidth = 800;
		m.interPanelHeight = 600;
		DefaultSplitPane across = new DefaultSplitPane();
		DefaultSplitPane down = new DefaultSplitPane_v();
		onEdt(() -> {
			for (DefaultSplitPane pane : new DefaultSplitPane[] {across, down}) {
				javax.swing.JPanel first = new javax.swing.JPanel();
				first.setPreferredSize(new java.awt.Dimension(200, 150));
				pane.setLeftComponent(first);
				pane.setRightComponent(new javax.swing.JPanel());
				pane.setSize(800, 600);
				pane.doLayout();
				// Each pane is registered under a key chosen by its orientation.
				m.splitPanes.add(pane.getOrientation() == javax.swing.JSplitPane.HORIZONTAL_SPLIT ? "across" : "down", pane);
			}
			return null;
		});
		m.setSplitPaneLocation();
		// after the dividers are set on the event thread
		assertEquals((800 - across.getDividerSize()) / 4, (int) onEdt(() -> across.getDividerLocation()));
		assertEquals((600 - down.getDividerSize()) / 4, (int) onEdt(() -> down.getDividerLocation()));
	}

	/** The screen NEWRT_SAMPLE of db/newrt_seed.sql, opened from its desktop menu item. */
	static Manager newRules() throws Exception {
		// The menu item is used only when the screen has no Manager yet, so later tests reuse the
		// screen already open.
		if (onEdt(() -> desktop.getManagers().getManager("NEWRT_SAMPLE")) == null) {
			JMenuItem item = waitFor(() -> find(desktop.getJMenuBar(), JMenuItem.class, "New rules"), "menu item");
			onEdt(() -> {
				item.doClick();
				return null;
			});
		}
		return manager("NEWRT_SAMPLE");
	}

	/** Presses a button of NEWRT_SAMPLE and waits for TXT_RESULT to read the expected branches. */
	static void press(Manager m, String button, String expected) throws Exception {
		AbstractButton b = (AbstractButton) component(m, button).getComponent();
		// Focusing the button makes the field typed into last run its after-processing before the
		// click.
		focus(b);
		SwingUtilities.invokeLater(() -> b.doClick());
		waitFor(() -> expected.equals(text(m, "TXT_RESULT").getText()), button + " gives " + expected);
	}

	@Test(timeout = 120000)
	public void j_newerFlowRulesRunTheBranchTheInputSelects() throws Exception {
		Manager m = newRules();
		// "B" takes the branch that writes "B." and "Q" the else branch; "1" selects case "c1." of
		// the switch.
		type(text(m, "TXT_SEL"), "B");
		press(m, "BTN_IF", "B.");
		type(text(m, "TXT_SEL"), "Q");
		press(m, "BTN_IF", "else.");
		type(text(m, "TXT_SEL"), "1");
		press(m, "BTN_SWITCH", "c1.");
		press(m, "BTN_UNTIL", "u1.u2.");
		press(m, "BTN_TRY", "t1.catch.");
		press(m, "BTN_EVENT", "ev.");
		// The list item gets three values. The foreach rule writes one star for each of them,
		// giving "***", and leaves the last value "r" in the other item.
		jp.ne.melrodex.wedge.run.client.data.Item a = (jp.ne.melrodex.wedge.run.client.data.Item) m.getItems().get("1914");
		onEdt(() -> {
			a.addValue("p");
			a.addValue("q");
			a.addValue("r");
			return null;
		});
		press(m, "BTN_FOREACH", "***");
		assertEquals("r", ((jp.ne.melrodex.wedge.run.client.data.Item) m.getItems().get("1930")).getValue());
		// GetOptionalData reads the client's optional data named like its output item
		m.getOptionalDataMap().put(new jp.ne.melrodex.wedge.run.common.optionaldata.OptionalData("RESULT", "from option", 0));
		press(m, "BTN_OPT", "from option");
	}

	static javax.swing.table.TableColumn column(JTable table, Object item) {
		for (int i = 0; i < table.getColumnCount(); i++) {
			// Columns are matched by identity, the identifier being the item object itself.
			if (table.getColumnModel().getColumn(i).getIdentifier() == item) {
				return table.getColumnModel().getColumn(i);
			}
		}
		throw new AssertionError("no column");
	}

	@Test(timeout = 60000)
	public void k_newerTableEditorRendererAndEditorRule() throws Exception {
		Manager m = newRules();
		JTable table = (JTable) component(m, "TBL_NR");
		jp.ne.melrodex.wedge.run.client.component.table.editor.ComboBoxEditor_Clear editor =
				(jp.ne.melrodex.wedge.run.client.component.table.editor.ComboBoxEditor_Clear) column(table, m.getItems().get("1914")).getCellEditor();
		JComboBox<?> combo = editor.getComboBox();
		// Delete clears the choice of the combo editor
		onEdt(() -> {
			combo.setSelectedIndex(1);
			// The key release goes straight to the combo's key listeners, with no focus needed.
			KeyEvent delete = new KeyEvent(combo, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_DELETE, KeyEvent.CHAR_UNDEFINED);
			for (java.awt.event.KeyListener l : combo.getKeyListeners()) {
				l.keyReleased(delete);
			}
			return null;
		});
		assertEquals(-1, (int) onEdt(() -> combo.getSelectedIndex()));
		// the radio renderer shows the cell's value: the first choice "1" is selected
		javax.swing.table.TableCellRenderer radio = column(table, m.getItems().get("1915")).getCellRenderer();
		// The radio renderer is selected for the value "1" and not for "0" (row 0, column 2).
		assertTrue(onEdt(() -> ((javax.swing.JRadioButton) radio.getTableCellRendererComponent(table, "1", false, false, 0, 2)).isSelected()));
		assertFalse(onEdt(() -> ((javax.swing.JRadioButton) radio.getTableCellRendererComponent(table, "0", false, false, 0, 2)).isSelected()));
		// the table-editor rule colours the column's editor
		AbstractButton b = (AbstractButton) component(m, "BTN_EDITOR").getComponent();
		focus(b);
		SwingUtilities.invokeLater(() -> b.doClick());
		waitFor(() -> java.awt.Color.yellow.equals(combo.getBackground()), "editor coloured");
	}

	@Test(timeout = 60000)
	public void l_sampleRuleAddsTableRowsThroughItsController() throws Exception {
		Manager m = newRules();
		JTable table = (JTable) component(m, "TBL_NR");
		int rows = onEdt(() -> table.getRowCount());
		AbstractButton b = (AbstractButton) component(m, "BTN_ADD").getComponent();
		focus(b);
		SwingUtilities.invokeLater(() -> b.doClick());
		waitFor(() -> table.getRowCount() == rows + 2, "two rows added");
	}

	@Test(timeout = 60000)
	public void m_compat10LayoutRuleLaysThePanelOut() throws Exception {
		Manager m = newRules();
		AbstractButton b = (AbstractButton) component(m, "BTN_LAYOUT").getComponent();
		focus(b);
		SwingUtilities.invokeLater(() -> b.doClick());
		javax.swing.JPanel center = m.getFrame().getCenterPanel();
		// The layout rule sets a GridLayout on the centre panel, which stays in the content pane
		// and holds one child for each component of the screen.
		waitFor(() -> center.getLayout() instanceof java.awt.GridLayout, "grid layout");
		assertEquals(m.getFrame().getContentPane(), onEdt(() -> center.getParent()));
		assertEquals(m.components.size(), (int) onEdt(() -> center.getComponentCount()));
		// the panel is what shows there: the If button is the component at its place in the window
		AbstractButton ifButton = (AbstractButton) component(m, "BTN_IF").getComponent();
		waitFor(() -> {
			// The If button's centre, taken into the content pane's coordinates, must hit the
			// button itself, so it is shown and nothing covers it.
			java.awt.Point p = SwingUtilities.convertPoint(ifButton, ifButton.getWidth() / 2, ifButton.getHeight() / 2, m.getFrame().getContentPane());
			return SwingUtilities.getDeepestComponentAt(m.getFrame().getContentPane(), p.x, p.y) == ifButton;
		}, "If button shown in the grid");
	}

	@Test(timeout = 60000)
	public void n_clearButtonEmptiesTheFieldsAndLeavesTheFocus() throws Exception {
		Manager m = newRules();
		type(text(m, "TXT_SEL"), "B");
		press(m, "BTN_IF", "B.");
		javax.swing.text.JTextComponent sel = text(m, "TXT_SEL");
		focus(sel);
		Component clear = component(m, "BTN_CLEAR").getComponent();
		// The clear button works through ClearButtonComponentController.
		assertTrue(onEdt(() -> ((jp.ne.melrodex.wedge.run.client.component.button.DefaultButton) clear).getController()) instanceof
				jp.ne.melrodex.wedge.run.client.component.button.ClearButtonComponentController);
		// A press alone is enough to clear both fields, and the focus stays in TXT_SEL.
		mousePress(clear);
		waitFor(() -> "".equals(text(m, "TXT_RESULT").getText()) && "".equals(sel.getText()), "fields cleared");
		assertTrue(onEdt(() -> sel.hasFocus()));
	}

	/** A mouse press alone (no release, no click) of the left button. */
	static void mousePress(Component c) {
		// A left-button MOUSE_PRESSED at (5, 5) with click count 1 and no modifiers, dispatched
		// later on the event thread, with no release or click after it.
		SwingUtilities.invokeLater(() -> c.dispatchEvent(new java.awt.event.MouseEvent(c,
				java.awt.event.MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0, 5, 5, 1, false, java.awt.event.MouseEvent.BUTTON1)));
	}

	@Test(timeout = 60000)
	public void o_actionAtPressedComponentsActOnThePress() throws Exception {
		Manager m = newRules();
		// A button, a check box, a toggle button and a radio button each write their mark on the
		// press alone.
		for (String[] c : new String[][] {{"BTN_PRESS", "b."}, {"CHK_PRESS", "c."}, {"TGL_PRESS", "t."}, {"RAD_PRESS", "r."}}) {
			mousePress(component(m, c[0]).getComponent());
			waitFor(() -> c[1].equals(text(m, "TXT_RESULT").getText()), c[0] + " acts on the press");
		}
	}

	@Test(timeout = 60000)
	public void p_formattedFieldFormatsItsValueWhenLeft() throws Exception {
		Manager m = newRules();
		JTextField amount = text(m, "TXT_AMOUNT");
		assertTrue(amount instanceof javax.swing.JFormattedTextField);
		type(amount, "1234567");
		focus(text(m, "TXT_SEL"));
		// Leaving the field shows "1234567" as "1,234,567", while the item keeps the plain digits;
		// entering the field again shows them unformatted.
		waitFor(() -> "1,234,567".equals(amount.getText()), "formatted");
		assertEquals("1234567", ((jp.ne.melrodex.wedge.run.client.data.Item) m.getItems().get("1942")).getValue());
		focus(amount);
		waitFor(() -> "1234567".equals(amount.getText()), "unformatted when entered");
	}

	@Test(timeout = 60000)
	public void q_realTimeCheckRuleSetsTheColumnEditorAndTheListGoesOn() throws Exception {
		press(newRules(), "BTN_RT", "rt.");
	}

	@Test(timeout = 60000)
	public void r_frameKeyRuleRunsItsItemAndMovesTheFocus() throws Exception {
		Manager m = newRules();
		JTextField result = text(m, "TXT_RESULT");
		focus(text(m, "TXT_SEL"));
		// Earlier tests leave text in TXT_RESULT, so the expected value is that text followed by
		// "k.".
		String before = onEdt(() -> result.getText());
		keys(KeyEvent.VK_CONTROL, KeyEvent.VK_K);
		// Ctrl+K from TXT_SEL appends "k." and moves the focus to TXT_RESULT.
		waitFor(() -> (before + "k.").equals(result.getText()) && result.hasFocus(), "Ctrl+K adds k. and moves to RESULT");
	}

	@Test(timeout = 60000)
	public void z_exitButtonEndsTheClient() throws Exception {
		Manager main = manager("SAMPLE_MAIN");
		Component exit = component(main, "BTN_EXIT").getComponent();
		final List<Integer> status = new ArrayList<Integer>();
		// Kept so that the finally block can put it back.
		SecurityManager before = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			// An empty checkPermission allows everything else the client does.
			public void checkPermission(java.security.Permission perm) {
			}

			// Records the exit status and throws, so the JVM keeps running and the test can check
			// the status.
			public void checkExit(int code) {
				status.add(code);
				throw new SecurityException("exit " + code);
			}
		});
		try {
			SwingUtilities.invokeLater(() -> exit.dispatchEvent(new java.awt.event.MouseEvent(exit,
					java.awt.event.MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0, 5, 5, 1, false, java.awt.event.MouseEvent.BUTTON1)));
			// The exit button asks a question; answering No ends the client with status 0.
			JOptionPane ask = optionPane("No ends the client");
			onEdt(() -> {
				ask.setValue(JOptionPane.NO_OPTION);
				return null;
			});
			// waitFor treats null as "not yet", so the lambda returns true only once a status has
			// been recorded.
			waitFor(() -> status.isEmpty() ? null : true, "System.exit");
			assertEquals(Integer.valueOf(0), status.get(0));
		} finally {
			System.setSecurityManager(before);
		}
	}
}
