package jp.ne.melrodex.wedge.tool.client.application.tool;

import static jp.ne.melrodex.wedge.run.client.main.RunClientTest.acceptEvaluation;
import static jp.ne.melrodex.wedge.run.client.main.RunClientTest.click;
import static jp.ne.melrodex.wedge.run.client.main.RunClientTest.find;
import static jp.ne.melrodex.wedge.run.client.main.RunClientTest.onEdt;
import static jp.ne.melrodex.wedge.run.client.main.RunClientTest.waitFor;
import static jp.ne.melrodex.wedge.run.client.main.RunClientTest.window;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;

import jp.ne.melrodex.wedge.license.WebtribeLicenseInfo;
import jp.ne.melrodex.wedge.license.net.LicenseDialog;
import jp.ne.melrodex.wedge.run.servlet.WebAppHost;
import jp.ne.melrodex.wedge.tool.apserver.main.RepositoryServersInProcess;
import jp.ne.melrodex.wedge.tool.client.application.Desktop;
import jp.ne.melrodex.wedge.tool.client.base.BaseButton;

/**
 * The repository tools opened from the tool's Desktop menu (conf/menu.wdg, user wedge) against the
 * repository servers in process and the ToolServlet of the test host. Needs a display (Xvfb).
 */
public class ToolProgramsTest {

	private static Desktop desktop;

	@BeforeClass
	public static void startDesktop() throws Exception {
		Assume.assumeFalse("needs a display (Xvfb)", GraphicsEnvironment.isHeadless());
		WebAppHost.startApplicationServer();
		WebAppHost.bind("ToolApServer", RepositoryServersInProcess.PORT);
		File dir = new File("target/tprog").getAbsoluteFile();
		dir.mkdirs();
		String text = new String(Files.readAllBytes(new File("conf/ToolClient.wdg").toPath()), StandardCharsets.UTF_8)
				.replace("value=\":8080\"", "value=\":" + WebAppHost.HTTP_PORT + "\"")
				.replace("port=\"54321\"", "port=\"44098\"")
				.replace("logs/ToolClient.loginid", new File(dir, "ToolClient.loginid").getPath());
		File conf = new File(dir, "ToolClient.wdg");
		Files.write(conf.toPath(), text.getBytes(StandardCharsets.UTF_8));
		new File(dir, "ToolClient.loginid").delete();
		Thread main = new Thread(() -> Desktop.main(new String[] {"-conf=" + conf.getPath()}), "tool-desktop");
		main.setDaemon(true);
		main.start();
		logIn("wedge", "wedge");
		while (desktop == null) {
			Window w = waitFor(() -> {
				for (Window s : Window.getWindows()) {
					if ((s instanceof LicenseDialog || s.getClass() == Desktop.class) && s.isShowing()) {
						return s;
					}
				}
				return null;
			}, "evaluation dialog or desktop");
			if (w instanceof Desktop) {
				desktop = (Desktop) w;
			} else {
				acceptEvaluation();
				waitFor(() -> !w.isShowing(), "evaluation dialog closed");
			}
		}
	}

	/** Fills the showing login window (the tool's LoginFrame) and presses OK. */
	public static void logIn(String user, String password) throws Exception {
		Window login = waitFor(() -> {
			for (Window w : Window.getWindows()) {
				if (w.isShowing() && find(w, JPasswordField.class, null) != null) {
					return w;
				}
			}
			return null;
		}, "login window");
		onEdt(() -> {
			find(login, JTextField.class, null).setText(user);
			find(login, JPasswordField.class, null).setText(password);
			return null;
		});
		click(login, "OK");
	}

	/** Approves the file in the showing file chooser dialog. */
	public static void choose(File file) throws Exception {
		JDialog dialog = waitFor(() -> {
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog && w.isShowing() && find((JDialog) w, JFileChooser.class, null) != null) {
					return (JDialog) w;
				}
			}
			return null;
		}, "file chooser");
		onEdt(() -> {
			JFileChooser chooser = find(dialog, JFileChooser.class, null);
			chooser.setSelectedFile(file);
			chooser.approveSelection();
			return null;
		});
	}

	private static void open(String menuItem) throws Exception {
		JMenuItem item = onEdt(() -> find(desktop.getJMenuBar(), JMenuItem.class, menuItem));
		SwingUtilities.invokeLater(() -> item.doClick());
	}

	@Test(timeout = 120000)
	public void forceLogoutSendsTheLoginIdToTheLicenceService() throws Exception {
		WebtribeLicenseInfo.crearProRequest();
		open("Force Logout");
		ForceLogout.ForceLogoutFrame frame = window(ForceLogout.ForceLogoutFrame.class);
		onEdt(() -> {
			find(frame, JTextField.class, null).setText("STALE_LOGIN_ID");
			find(frame, BaseButton.class, "Ok").doClick();
			return null;
		});
		assertTrue(onEdt(() -> !frame.isShowing()));
		assertEquals("Successful", WebtribeLicenseInfo.getProAnswer().getProperty("FourceLogout.Result"));
	}
}
