/*
 * Runs the client in a child JVM with settings that add the ItemImpExp hook and NamedFocusPolicy.
 * Driver operates the client from outside the event thread and prints what it sees; the test reads
 * that output back from out.txt. In Driver, until polls a check on the event thread, find and
 * dialogContent locate components, and impExp replays the shortcut and answers the hook's dialogs.
 * Each impExp call finishes, closing message included, before the next step reads or rewrites the
 * file.
 */
package jp.ne.melrodex.wedge.pub.client.hook.debug;

import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import jp.ne.melrodex.wedge.pub.vfunit.VfUnitTestRunnerTest;
import jp.ne.melrodex.wedge.pub.vfunit.finder.VfComponentFinder4Ver113Test;
import jp.ne.melrodex.wedge.run.client.control.Manager;
import jp.ne.melrodex.wedge.run.client.control.Managers;
import jp.ne.melrodex.wedge.run.client.control.WedgeFocusPolicy;
import jp.ne.melrodex.wedge.run.client.data.Item;
import jp.ne.melrodex.wedge.run.servlet.WebAppHost;
import jp.ne.melrodex.wedge.tool.apserver.main.RepositoryServersInProcess;

/**
 * WedgeMain (a child JVM) with settings that name the ItemImpExp hook (setting/event/hook/execute)
 * and a focus traversal policy (setting/event/focustraversalpolicy): the driver opens NEWRT_SAMPLE
 * from the desktop menu, whose OPEN-timing (7) execution sets OPENED and gives the hook its list;
 * Ctrl+Shift+F10 (java.awt.Robot) then exports the items to a file, and after the file is changed
 * imports it back. Needs a display (Xvfb).
 */
public class ItemImpExpTest {

	/** A focus policy that says when Swing asks it for a window's first component. */
	public static class NamedFocusPolicy extends WedgeFocusPolicy {
		/**
		 * The printed line is what the test looks for to show this policy was loaded and asked.
		 */
		public Component getFirstComponent(Container c) {
			System.out.println("focus policy: first of " + c.getClass().getSimpleName());
			return super.getFirstComponent(c);
		}
	}

	public static class Driver {
		public static void main(String[] args) throws Exception {
			// Start-up is handed to EvaluationAccepted.main with the driver's own args. The driver
			// then waits for a showing JFrame whose menu bar has a "New rules" item.
			VfComponentFinder4Ver113Test.EvaluationAccepted.main(args);
			JMenuItem item = until(() -> {
				for (Window w : Window.getWindows()) {
					JMenuItem found = w instanceof JFrame && w.isShowing() && ((JFrame) w).getJMenuBar() != null
							? find(((JFrame) w).getJMenuBar(), JMenuItem.class, "New rules") : null;
					if (found != null) {
						return found;
					}
				}
				return null;
			});
			SwingUtilities.invokeAndWait(item::doClick);
			Manager m = until(() -> Managers.getInstance().getManager("NEWRT_SAMPLE"));
						System.out.println("opened: " + opened(m));
			// The path is relative to the child's working directory, which java() sets to the
			// test's temporary folder.
			File file = new File("items.xml").getAbsoluteFile();
			impExp((Window) m.getFrame(), false, file);
			String xml = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
			System.out.println("exported: " + xml);
			// Rewriting "open." to "imported." gives the import a changed value, which shows the
			// file was read.
			Files.write(file.toPath(), xml.replace("open.", "imported.").getBytes(StandardCharsets.UTF_8));
			impExp((Window) m.getFrame(), true, file);
			System.out.println("after import: " + opened(m));
			System.out.flush();
			// halt ends the JVM at once without waiting for open windows or running shutdown
			// hooks, so the output is flushed first.
			Runtime.getRuntime().halt(0);
		}

		/** Ctrl+Shift+F10, then the hook's dialogs: import or export, the file, its closing message. */
		static void impExp(Window screen, boolean importItems, File file) throws Exception {
			Robot robot = new Robot();
			// a click in the screen (no window manager under Xvfb gives it the focus back)
			java.awt.Point p = until(() -> screen.getLocationOnScreen());
			robot.mouseMove(p.x + screen.getWidth() - 20, p.y + screen.getHeight() - 20);
			robot.mousePress(java.awt.event.InputEvent.BUTTON1_DOWN_MASK);
			robot.mouseRelease(java.awt.event.InputEvent.BUTTON1_DOWN_MASK);
			// Keys are sent only once the window holds focus, since Robot key events go to the
			// focused window.
			until(() -> screen.isFocused() ? "" : null);
			int[] keys = {KeyEvent.VK_CONTROL, KeyEvent.VK_SHIFT, KeyEvent.VK_F10};
			for (int k : keys) {
				robot.keyPress(k);
			}
			// Keys are released in reverse order, so Ctrl and Shift are still down when F10 is
			// released.
			for (int i = keys.length - 1; i >= 0; i--) {
				robot.keyRelease(keys[i]);
			}
			// The first dialog asks for import or export. The radio button is picked by its text,
			// and OK is set as the pane's value.
			JOptionPane choice = until(() -> dialogContent(JOptionPane.class));
			SwingUtilities.invokeAndWait(() -> {
				find(choice, JRadioButton.class, importItems ? "import items." : "export items.").setSelected(true);
				choice.setValue(JOptionPane.OK_OPTION);
			});
			JFileChooser chooser = until(() -> dialogContent(JFileChooser.class));
			SwingUtilities.invokeAndWait(() -> {
				chooser.setSelectedFile(file);
				chooser.approveSelection();
			});
			Thread.sleep(500);
			JOptionPane done = until(() -> dialogContent(JOptionPane.class));
			SwingUtilities.invokeAndWait(() -> done.setValue(JOptionPane.OK_OPTION));
			// Waits until no dialog shows an option pane, so the hook's message is gone before the
			// caller continues.
			until(() -> dialogContent(JOptionPane.class) == null ? "" : null);
		}

		/**
		 * Returns the value of the item whose physical name is OPENED. It retries while that item
		 * is missing or its value is null.
		 */
		static String opened(Manager m) throws Exception {
			return until(() -> {
				for (int i = 0; i < m.items.size(); i++) {
					Item it = (Item) m.items.get(i);
					if ("OPENED".equals(it.getPhysicalName())) {
						return it.getValue();
					}
				}
				return null;
			});
		}

		/**
		 * Returns the first showing JDialog whose content pane holds a component of the given
		 * type, or null, which until treats as not yet. Every caller runs it inside until, so it
		 * runs on the event thread.
		 */
		static <C extends Component> C dialogContent(Class<C> type) {
			for (Window w : Window.getWindows()) {
				C found = w instanceof JDialog && w.isShowing() ? find(((JDialog) w).getContentPane(), type, null) : null;
				if (found != null) {
					return found;
				}
			}
			return null;
		}

		/**
		 * Makes up to 150 checks 200 ms apart, about 30 seconds plus the checks themselves, and a
		 * null result means try again. The one-element array carries the value out of the lambda.
		 * An exception from the check is rethrown through invokeAndWait, which ends the wait.
		 */
		static <T> T until(Callable<T> check) throws Exception {
			for (int i = 0; i < 150; i++) {
				Object[] value = new Object[1];
				SwingUtilities.invokeAndWait(() -> {
					try {
						value[0] = check.call();
					} catch (Exception e) {
						throw new RuntimeException(e);
					}
				});
				if (value[0] != null) {
					@SuppressWarnings("unchecked")
					T t = (T) value[0];
					return t;
				}
				Thread.sleep(200);
			}
			throw new AssertionError("timed out");
		}
	}

	/**
	 * A depth-first search that returns the first match. With text null the container itself can
	 * match; with text, a child of the type is cast to AbstractButton and must have that exact
	 * text. A JMenu's children are read through getMenuComponents, because its items are not among
	 * its components.
	 */
	static <C extends Component> C find(Container c, Class<C> type, String text) {
		if (type.isInstance(c) && text == null) {
			return type.cast(c);
		}
		for (Component child : c instanceof javax.swing.JMenu ? ((javax.swing.JMenu) c).getMenuComponents() : c.getComponents()) {
			if (type.isInstance(child) && (text == null || text.equals(((javax.swing.AbstractButton) child).getText()))) {
				return type.cast(child);
			}
			C found = child instanceof Container ? find((Container) child, type, text) : null;
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test(timeout = 150000)
	public void namedHookExportsAndImportsItemsAndNamedFocusPolicyIsUsed() throws Exception {
		// Without a display the test is skipped, not failed.
		VfUnitTestRunnerTest.assumeDisplay();
		RepositoryServersInProcess.start();
		WebAppHost.start();
		WebAppHost.bind("ToolApServer", RepositoryServersInProcess.PORT);
		RepositoryServersInProcess.runSqlFile("db/runclient_seed.sql");
		RepositoryServersInProcess.runSqlFile("db/newrt_seed.sql");
		// The settings are edited as text. The web port and the socket port are replaced, and an
		// event element with the hook and the focus policy is placed before the debug element.
		String conf = new String(Files.readAllBytes(new File("conf/RunClientAttestation.wdg").toPath()), StandardCharsets.UTF_8)
				.replace("value=\":8080\"", "value=\":" + WebAppHost.HTTP_PORT + "\"").replace("port=\"54321\"", "port=\"49198\"")
				.replace("<debug>", "<event><hook><execute class=\"" + ItemImpExp.class.getName() + "\"/></hook><focustraversalpolicy value=\""
						+ NamedFocusPolicy.class.getName() + "\"/></event><debug>");
		File dir = tmp.getRoot();
		Files.write(new File(dir, "RunClient.wdg").toPath(), conf.getBytes(StandardCharsets.UTF_8));
		// The child's exit code is not checked; the assertions read its output.
		VfUnitTestRunnerTest.java(dir, Driver.class.getName(), "-conf=" + new File(dir, "RunClient.wdg").getAbsolutePath());
		String out = new String(Files.readAllBytes(new File(dir, "out.txt").toPath()), StandardCharsets.UTF_8);
		assertTrue(out, out.contains("focus policy: first of WedgeFrame"));
		assertTrue(out, out.contains("opened: open."));
		assertTrue(out, out.contains("<item name=\"OPENED\"><value>open.</value></item>"));
		assertTrue(out, out.contains("after import: imported."));
	}
}
