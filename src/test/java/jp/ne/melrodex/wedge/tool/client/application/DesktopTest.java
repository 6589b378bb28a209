/*
 * Drives the tool Desktop through its Swing windows against the test web host. The test writes a
 * rewritten copy of conf/ToolClient.wdg, runs Desktop.main on a daemon thread, and fills in the
 * login frame through logIn. A wrong password must raise an error dialog, which is closed before
 * the right one is tried. After that, a loop accepts evaluation dialogs until the Desktop shows.
 * Its menu, its buttons and the login-ID file are then checked across the logout.
 */
package jp.ne.melrodex.wedge.tool.client.application;

import static jp.ne.melrodex.wedge.run.client.main.RunClientTest.acceptEvaluation;
import static jp.ne.melrodex.wedge.run.client.main.RunClientTest.click;
import static jp.ne.melrodex.wedge.run.client.main.RunClientTest.find;
import static jp.ne.melrodex.wedge.run.client.main.RunClientTest.onEdt;
import static jp.ne.melrodex.wedge.run.client.main.RunClientTest.optionPane;
import static jp.ne.melrodex.wedge.run.client.main.RunClientTest.waitFor;
import static jp.ne.melrodex.wedge.run.client.main.RunClientTest.window;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;

import jp.ne.melrodex.wedge.license.net.LicenseDialog;
import jp.ne.melrodex.wedge.run.servlet.WebAppHost;

/**
 * The tool's Desktop started from its main against the LoginServlet of the test host (conf/menu.wdg,
 * conf/user.wdg): a wrong password is refused, then user wedge gets the desktop of menu.wdg after
 * the evaluation dialog (no licence server listens). Needs a display (Xvfb).
 */
public class DesktopTest {

	@BeforeClass
	public static void startHost() throws Exception {
		// Assume makes JUnit skip the class, not fail it, on a headless JVM, before any host is
		// started.
		Assume.assumeFalse("needs a display (Xvfb)", GraphicsEnvironment.isHeadless());
		WebAppHost.start();
	}

	private static void logIn(String user, String password) throws Exception {
		// window waits for the login frame; the fields are filled on the event thread and OK is
		// clicked afterwards.
		Desktop.LoginFrame login = window(Desktop.LoginFrame.class);
		onEdt(() -> {
			find(login, JTextField.class, null).setText(user);
			find(login, JPasswordField.class, null).setText(password);
			return null;
		});
		click(login, "OK");
	}

	@Test(timeout = 120000)
	public void refusesWrongPasswordThenShowsMenuAndToolbarOfMenuFile() throws Exception {
		// The login-ID file is deleted first, so its existence after login shows this run wrote it
		// and its absence after logout shows the logout removed it.
		File loginId = new File("target/tdesk/ToolClient.loginid").getAbsoluteFile();
		loginId.getParentFile().mkdirs();
		loginId.delete();
		// The replacements point the copy at the test host's HTTP port, swap the port attribute
		// and move the login-ID file under target/tdesk; a replace that matches nothing leaves the
		// text as it was.
		String text = new String(Files.readAllBytes(new File("conf/ToolClient.wdg").toPath()), StandardCharsets.UTF_8)
				.replace("value=\":8080\"", "value=\":" + WebAppHost.HTTP_PORT + "\"")
				.replace("port=\"54321\"", "port=\"44098\"")
				.replace("logs/ToolClient.loginid", loginId.getPath());
		File conf = new File(loginId.getParentFile(), "ToolClient.wdg");
		Files.write(conf.toPath(), text.getBytes(StandardCharsets.UTF_8));
		// Desktop.main runs on its own daemon thread so the test thread stays free to drive the
		// windows and the JVM can exit without waiting for it.
		Thread main = new Thread(() -> Desktop.main(new String[] {"-conf=" + conf.getPath()}), "tool-desktop");
		main.setDaemon(true);
		main.start();

		logIn("wedge", "wrong");
		JOptionPane refused = optionPane("");
		// Only the message type is checked, not the text of the refusal.
		assertEquals(JOptionPane.ERROR_MESSAGE, refused.getMessageType());
		onEdt(() -> {
			// The refusal dialog is disposed on the event thread so the login frame can take the
			// second attempt.
			SwingUtilities.getWindowAncestor(refused).dispose();
			return null;
		});
		logIn("wedge", "wedge");

		// without a licence the tool goes on in evaluation mode after the evaluation dialog(s)
		Desktop desktop = null;
		// How many evaluation dialogs come is not fixed. Each pass takes whichever showing
		// LicenseDialog or Desktop it finds, accepts and waits out a dialog, and stops at the
		// Desktop.
		while (desktop == null) {
			Window w = waitFor(() -> {
				for (Window s : Window.getWindows()) {
					if ((s instanceof LicenseDialog || s instanceof Desktop) && s.isShowing()) {
						return s;
					}
				}
				return null;
			}, "evaluation dialog or desktop");
			if (w instanceof LicenseDialog) {
				acceptEvaluation();
				// Waiting for the dialog to close keeps the next pass from finding the same dialog
				// again.
				waitFor(() -> !w.isShowing(), "evaluation dialog closed");
			} else {
				desktop = (Desktop) w;
			}
		}
		// desktop is reassigned in the loop, so the lambdas below need this effectively final
		// copy.
		Desktop shown = desktop;
		assertEquals("Repository Tool", shown.getTitle());
		for (String item : new String[] {"CS Client", "CS Server", "Data", "Exit"}) {
			// A missing menu item fails with its own text as the message.
			assertNotNull(item, onEdt(() -> find(shown.getJMenuBar(), JMenuItem.class, item)));
		}
		assertNotNull(onEdt(() -> find(shown.getContentPane(), Desktop.DesktopButton.class, "CS Server")));
		// The CS Client button's action command is the class name of the program it opens.
		assertEquals("jp.ne.melrodex.wedge.tool.client.application.cs.ClientTool",
				onEdt(() -> find(shown.getContentPane(), Desktop.DesktopButton.class, "CS Client").getActionCommand()));
		assertTrue(loginId.exists());

		// the LoginServlet takes the logout, which removes the login-ID file
		assertTrue(shown.logout());
		assertTrue(!loginId.exists());
		onEdt(() -> {
			shown.dispose();
			return null;
		});
	}
}
