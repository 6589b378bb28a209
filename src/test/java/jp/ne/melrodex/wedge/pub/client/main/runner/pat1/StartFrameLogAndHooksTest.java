/*
 * Runs the client in a child JVM with settings edited to name StartFrame as frame runner, along
 * with the two subclasses below and the log, hook and trace-log settings. Driver then clicks
 * through one screen, and each subclass prints a line when the client calls it. The test reads the
 * child's merged output and checks those lines, the formatted hook record and whether the
 * trace-log dialog is showing. Driver uses fixed sleeps between steps and polls only while waiting
 * for StartFrame to show.
 */
package jp.ne.melrodex.wedge.pub.client.main.runner.pat1;

import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import jp.ne.melrodex.wedge.option.log.formatter.RunClientFormatter;
import jp.ne.melrodex.wedge.pub.client.dialog.TreeTraceLogDialog;
import jp.ne.melrodex.wedge.pub.client.execute.DefaultExecuteParameterMacro;
import jp.ne.melrodex.wedge.pub.client.frame.DefaultWindowFactory;
import jp.ne.melrodex.wedge.pub.client.hook.debug.DefaultDebugger;
import jp.ne.melrodex.wedge.pub.vfunit.VfUnitTestRunnerTest;
import jp.ne.melrodex.wedge.pub.vfunit.finder.VfComponentFinder4Ver113Test;
import jp.ne.melrodex.wedge.run.client.control.Manager;
import jp.ne.melrodex.wedge.run.client.control.Managers;
import jp.ne.melrodex.wedge.run.client.control.log.MemoryStringHandlerLimit10000;
import jp.ne.melrodex.wedge.run.client.event.FrameInterface;
import jp.ne.melrodex.wedge.run.servlet.WebAppHost;
import jp.ne.melrodex.wedge.tool.apserver.main.RepositoryServersInProcess;

/**
 * WedgeMain (a child JVM) with settings that name the client formatter and a console handler
 * (logger@), the memory handler with the tree trace-log dialog (setting/debug/log/handlers), a hook,
 * an execution macro and a window factory: the driver opens SAMPLE_MAIN from StartFrame, presses its
 * client-rule button, opens the trace-log dialog with its key (setting/debug/tracelog, execute@debug) and
 * closes the screen. Needs a display (Xvfb).
 */
public class StartFrameLogAndHooksTest {

	/** A window factory that says when it makes a window. */
	public static class NamedWindowFactory extends DefaultWindowFactory {
		/**
		 * The printed name lets the test check that this factory made SAMPLE_MAIN's window.
		 */
		public FrameInterface createWindow(String name, String className, int type, Window parent, Manager manager, String status) {
			System.out.println("window factory: " + name);
			return super.createWindow(name, className, type, parent, manager, status);
		}
	}

	/** An execution macro that says which parameter it parses. */
	public static class NamedMacro extends DefaultExecuteParameterMacro {
		/**
		 * The test checks only the "macro: [" prefix, so any parameter text passes.
		 */
		public void parseMacroString(String macroText) {
			System.out.println("macro: [" + macroText + "]");
			super.parseMacroString(macroText);
		}
	}

	public static class Driver {
		public static void main(String[] args) throws Exception {
			VfComponentFinder4Ver113Test.EvaluationAccepted.main(args);
			// An array, so the lambda below can read the frame. The loop has no limit of its own;
			// java() kills the child after 90 seconds.
			StartFrame[] start = new StartFrame[1];
			while (start[0] == null || !start[0].isShowing()) {
				Thread.sleep(200);
				// The cast holds because the settings name StartFrame as the frame runner.
				start[0] = (StartFrame) Managers.getInstance().getFrameRunner();
			}
			SwingUtilities.invokeAndWait(() -> {
				// Picks SAMPLE_MAIN in the first combo box found and clicks the FRAME_SHOW button,
				// both on the event thread.
				find(start[0].getContentPane(), JComboBox.class, null).setSelectedItem("SAMPLE_MAIN");
				find(start[0].getContentPane(), AbstractButton.class, "FRAME_SHOW").doClick();
			});
			Thread.sleep(1500);
			// Read once, after the fixed wait above.
			Manager main = Managers.getInstance().getManager("SAMPLE_MAIN");
			SwingUtilities.invokeAndWait(() -> find(main.getFrame().getContentPane(), AbstractButton.class, "Copy code").doClick());
			Thread.sleep(1000);
			// Ctrl+F8 (setting/debug/tracelog) released on the screen opens the trace-log dialog
			Window screen = (Window) main.getFrame();
			// The key event is dispatched straight to the window, so it needs neither focus nor
			// Robot. CTRL_MASK has the value 2, matching mask="2" in the tracelog setting, and
			// VK_F8 is the key the settings name.
			SwingUtilities.invokeAndWait(() -> screen.dispatchEvent(new KeyEvent(screen, KeyEvent.KEY_RELEASED, System.currentTimeMillis(),
					InputEvent.CTRL_MASK, KeyEvent.VK_F8, KeyEvent.CHAR_UNDEFINED)));
			Thread.sleep(500);
			// WINDOW_CLOSING asks the screen to close, as its close button would.
			SwingUtilities.invokeAndWait(() -> ((Window) main.getFrame()).dispatchEvent(new WindowEvent((Window) main.getFrame(), WindowEvent.WINDOW_CLOSING)));
			Thread.sleep(1000);
			// The test expects a TreeTraceLogDialog that is still showing after the screen has
			// closed.
			Object dialog = Managers.getInstance().getTraceLogDialog();
			System.out.println("trace dialog: " + dialog.getClass().getName() + " showing=" + ((Window) dialog).isShowing());
			System.out.flush();
			Runtime.getRuntime().halt(0);
		}
	}

	/**
	 * Works like the find in ItemImpExpTest, but with no JMenu branch, and it never matches the
	 * container itself.
	 */
	static <C extends Component> C find(Container c, Class<C> type, String text) {
		for (Component child : c.getComponents()) {
			if (type.isInstance(child) && (text == null || text.equals(((AbstractButton) child).getText()))) {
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
	public void namedFormatterHandlersHookMacroAndWindowFactoryAct() throws Exception {
		// Without a display the test is skipped.
		VfUnitTestRunnerTest.assumeDisplay();
		RepositoryServersInProcess.start();
		WebAppHost.start();
		WebAppHost.bind("ToolApServer", RepositoryServersInProcess.PORT);
		RepositoryServersInProcess.runSqlFile("db/runclient_seed.sql");
		// Each replace inserts settings at a marker in the shared conf. Debug mode and the logger
		// go on execute, and the frame runner and window factory go under show. The hook, the
		// macro, the memory handler with its dialog, and the trace-log key go before debug.
		String conf = new String(Files.readAllBytes(new File("conf/RunClientAttestation.wdg").toPath()), StandardCharsets.UTF_8)
				.replace("value=\":8080\"", "value=\":" + WebAppHost.HTTP_PORT + "\"").replace("port=\"54321\"", "port=\"49198\"")
				.replace("<execute mode=\"run\"/>", "<execute mode=\"run\" debug=\"true\"/><logger formatter=\"" + RunClientFormatter.class.getName()
						+ "\" handler=\"java.util.logging.ConsoleHandler\"/>")
				.replace("<show>", "<show><framerunner class=\"" + StartFrame.class.getName() + "\"/><windowfactory class=\""
						+ NamedWindowFactory.class.getName() + "\"/>")
				.replace("<debug>", "<event><hook><execute class=\"" + DefaultDebugger.class.getName() + "\"/></hook><execution><macro class=\""
						+ NamedMacro.class.getName() + "\"/></execution></event><debug><log><handlers><common><handler class=\""
						+ MemoryStringHandlerLimit10000.class.getName() + "\"><dialog class=\"" + TreeTraceLogDialog.class.getName()
						+ "\"/></handler></common></handlers></log><tracelog mask=\"2\" key=\"" + KeyEvent.VK_F8 + "\"/>");
		File dir = tmp.getRoot();
		Files.write(new File(dir, "RunClient.wdg").toPath(), conf.getBytes(StandardCharsets.UTF_8));
		// ConsoleHandler writes to stderr, which java() merges into out.txt together with stdout.
		VfUnitTestRunnerTest.java(dir, Driver.class.getName(), "-conf=" + new File(dir, "RunClient.wdg").getAbsolutePath());
		String out = new String(Files.readAllBytes(new File(dir, "out.txt").toPath()), StandardCharsets.UTF_8);
		assertTrue(out, out.contains("window factory: SAMPLE_MAIN"));
		assertTrue(out, out.contains("macro: ["));
		// the hook's records, written by the console handler through the client formatter
		assertTrue(out, out.matches("(?s).*\\d{4}/\\d\\d/\\d\\d \\d\\d:\\d\\d:\\d\\d INFO \\[Debug\\]SAMPLE_MAIN AFTER start.*"));
		assertTrue(out, out.contains("trace dialog: " + TreeTraceLogDialog.class.getName() + " showing=true"));
	}
}
