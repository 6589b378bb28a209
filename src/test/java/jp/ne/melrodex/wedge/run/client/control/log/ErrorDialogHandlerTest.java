/*
 * Checks that an error raised while the client makes a screen's window reaches the configured
 * ErrorDialogHandler as a dialog. The test inserts a screen row whose window cannot be made and
 * writes a configuration with the frame runner, the window factory and the log handler. It then
 * runs Driver in a child JVM. Driver starts the client, selects the screen in StartFrame, presses
 * the show button and prints the title of any dialog that appears. The test asserts on that
 * printed title, and the screen row is deleted before insertion and again after the test.
 */
package jp.ne.melrodex.wedge.run.client.control.log;

import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import jp.ne.melrodex.wedge.option.log.formatter.RunClientFormatter;
import jp.ne.melrodex.wedge.pub.client.frame.DefaultWindowFactory;
import jp.ne.melrodex.wedge.pub.client.main.runner.pat1.StartFrame;
import jp.ne.melrodex.wedge.pub.vfunit.VfUnitTestRunnerTest;
import jp.ne.melrodex.wedge.pub.vfunit.finder.VfComponentFinder4Ver113Test;
import jp.ne.melrodex.wedge.run.client.control.Managers;
import jp.ne.melrodex.wedge.run.servlet.WebAppHost;
import jp.ne.melrodex.wedge.tool.apserver.main.RepositoryServersInProcess;

/**
 * A screen whose window class cannot be made (frame type 4, class named by the screen) opened under
 * the window factory DefaultWindowFactory: its error record (CLE0001, WARNING) reaches the
 * ErrorDialogHandler named in setting/debug/log/handlers, which shows the error dialog. WedgeMain
 * runs in a child JVM; needs a display.
 */
public class ErrorDialogHandlerTest {

	/**
	 * Used both as the screen's physical name and as its FRAME_PNAME, and the cleanup deletes by
	 * FRAME_PNAME.
	 */
	static final String SCREEN = "fr2test.NoSuchScreen";

	/**
	 * Main class of the child JVM. It drives the client's own windows because the dialog it waits
	 * for lives in that JVM.
	 */
	public static class Driver {
		public static void main(String[] args) throws Exception {
			// Starts the licence-answering thread and the client. The polling below begins only
			// after this call returns.
			VfComponentFinder4Ver113Test.EvaluationAccepted.main(args);
			// A one-element array lets the lambdas below read a reference that is reassigned in
			// the loop.
			StartFrame[] start = new StartFrame[1];
			// Waits without a limit of its own until the manager's frame runner is a showing
			// StartFrame; the test timeout bounds it.
			while (start[0] == null || !start[0].isShowing()) {
				Thread.sleep(200);
				start[0] = (StartFrame) Managers.getInstance().getFrameRunner();
			}
			// Finds the combo box by component name and selects the screen's name, so the next
			// click tries to open that screen.
			SwingUtilities.invokeAndWait(() -> find(start[0].getContentPane(), JComboBox.class, "cmbFrameName").setSelectedItem(SCREEN));
			// the error dialog is modal: the show button is pressed without waiting for it
			SwingUtilities.invokeLater(() -> find(start[0].getContentPane(), AbstractButton.class, "btnShow").doClick());
			// Polls up to 100 times, 200 ms apart (about 20 s). Each poll takes the title of a
			// showing JDialog; when several are showing, the last one listed wins.
			for (int i = 0; i < 100; i++) {
				Thread.sleep(200);
				String[] title = new String[1];
				SwingUtilities.invokeAndWait(() -> {
					for (Window w : Window.getWindows()) {
						if (w instanceof JDialog && w.isShowing()) {
							title[0] = ((JDialog) w).getTitle();
						}
					}
				});
				if (title[0] != null) {
					// The parent test reads this line from out.txt; the title is expected to start
					// with the error code.
					System.out.println("dialog: " + title[0]);
					break;
				}
			}
			System.out.flush();
			// halt ends the child at once, even though the modal dialog and the client's windows
			// are still open. Because halt runs no shutdown work, output is flushed first.
			Runtime.getRuntime().halt(0);
		}

		/**
		 * Matches by component name rather than by text. The name argument is dereferenced, so it
		 * must not be null.
		 */
		static <C extends Component> C find(Container c, Class<C> type, String name) {
			for (Component child : c.getComponents()) {
				if (type.isInstance(child) && name.equals(child.getName())) {
					return type.cast(child);
				}
				C found = child instanceof Container ? find((Container) child, type, name) : null;
				if (found != null) {
					return found;
				}
			}
			return null;
		}
	}

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@After
	public void removeScreen() throws Exception {
		// Removes the inserted screen after each test so the repository does not keep a screen
		// that cannot be opened.
		RepositoryServersInProcess.sql("DELETE FROM WEDGE_CS_FRAME WHERE FRAME_PNAME = ?", SCREEN);
	}

	@Test(timeout = 150000)
	public void screenWindowThatCannotBeMadeShowsTheErrorDialog() throws Exception {
		VfUnitTestRunnerTest.assumeDisplay();
		RepositoryServersInProcess.start();
		WebAppHost.start();
		WebAppHost.bind("ToolApServer", RepositoryServersInProcess.PORT);
		// Deletes any leftover row first so the insert below always starts from a clean state.
		RepositoryServersInProcess.sql("DELETE FROM WEDGE_CS_FRAME WHERE FRAME_PNAME = ?", SCREEN);
		// The screen's name is bound twice, as PHYSICAL_NAME and FRAME_PNAME; frame type 4 makes
		// the client look for the window class the screen names.
		RepositoryServersInProcess.sql("INSERT INTO WEDGE_CS_FRAME (ID, LOGICAL_NAME, PHYSICAL_NAME, FRAME_TYPE, MENU_H_ID, TOOLBAR_H_ID, TITLE, WIDTH,"
				+ " HEIGHT, COMPILED, OMIT_BACK_COLOR, OMIT_BACK_COLOR_TIMING, STATUSBAR_POSITION, STATUSBAR_FORECOLOR, STATUSBAR_BACKCOLOR,"
				+ " IMAGE_PATH, SAVE_CONTENTS, FRAME_PNAME) VALUES ('990', 'No such screen', ?, '4', '0', '0', 'No such screen', '300', '200',"
				+ " '1', '', '', '', '', '', '', '', ?)", SCREEN, SCREEN);
		// The frame runner and window factory go right after the show tag. A common log handler,
		// ErrorDialogHandler with RunClientFormatter, goes right after the debug tag.
		String conf = new String(Files.readAllBytes(new File("conf/RunClientAttestation.wdg").toPath()), StandardCharsets.UTF_8)
				.replace("value=\":8080\"", "value=\":" + WebAppHost.HTTP_PORT + "\"").replace("port=\"54321\"", "port=\"49198\"")
				.replace("<show>", "<show><framerunner class=\"" + StartFrame.class.getName() + "\"/><windowfactory class=\""
						+ DefaultWindowFactory.class.getName() + "\"/>")
				.replace("<debug>", "<debug><log><handlers><common><handler class=\"" + ErrorDialogHandler.class.getName()
						+ "\" formatter=\"" + RunClientFormatter.class.getName() + "\"/></common></handlers></log>");
		File dir = tmp.getRoot();
		Files.write(new File(dir, "RunClient.wdg").toPath(), conf.getBytes(StandardCharsets.UTF_8));
		// The child's exit code is not checked; only the line Driver prints to out.txt decides the
		// result.
		VfUnitTestRunnerTest.java(dir, Driver.class.getName(), "-conf=" + new File(dir, "RunClient.wdg").getAbsolutePath());
		String out = new String(Files.readAllBytes(new File(dir, "out.txt").toPath()), StandardCharsets.UTF_8);
		assertTrue(out, out.contains("dialog: [CLE0001]"));
	}
}
