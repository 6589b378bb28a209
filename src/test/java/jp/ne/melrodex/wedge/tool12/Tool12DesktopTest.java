package jp.ne.melrodex.wedge.tool12;

import static jp.ne.melrodex.wedge.run.client.main.RunClientTest.onEdt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JMenuBar;

import org.junit.After;
import org.junit.Assume;
import org.junit.Test;

import jp.ne.melrodex.wedge.tool12.client.command.action.impexp.AllExportAction;
import jp.ne.melrodex.wedge.tool12.client.gui.ConsoleRunnerImpl;
import jp.ne.melrodex.wedge.tool12.client.gui.Desktop;
import jp.ne.melrodex.wedge.tool12.client.gui.policy.StaticPolicy;
import jp.ne.melrodex.wedge.tool12.common.log.Log;

/**
 * tool12's Desktop logs in through LoginServlet, loads the definitions and opens its launcher
 * with the File, Application, Tools, Repository and Help menus; a wrong password is refused.
 * Needs a display (Xvfb).
 */
public class Tool12DesktopTest {

	@After
	public void closeWindows() throws Exception {
		// Only the launchers are disposed, on the event thread, so the next test starts without
		// them.
		onEdt(() -> {
			for (Window w : Window.getWindows()) {
				if (w instanceof ConsoleRunnerImpl) {
					w.dispose();
				}
			}
			return null;
		});
		// the tool12 classes keep their mode in statics: later tests in this JVM get no dialogs
		if (Log.getLogger() != null) {
			Log.removeErrorDialogHandler();
		}
		StaticPolicy.setGui(false);
	}

	@Test(timeout = 180000)
	public void opensTheLauncherWithItsMenus() throws Exception {
		// With no display the test is skipped rather than failed.
		Assume.assumeFalse("needs a display (Xvfb)", GraphicsEnvironment.isHeadless());
		ConsoleRunnerImpl launcher = Tool12Host.startDesktop();
		List<String> actions = onEdt(() -> {
			List<String> names = new ArrayList<>();
			JMenuBar bar = launcher.getJMenuBar();
			// The menus are File, Application, Tools, Repository and Help in that order, so index
			// 3 is Repository.
			assertEquals(5, bar.getMenuCount());
			JMenu repository = bar.getMenu(3);
			for (int i = 0; i < repository.getItemCount(); i++) {
				// JMenu.getItem returns null for separators, and items without an action have no
				// class to compare.
				if (repository.getItem(i) != null && repository.getItem(i).getAction() != null) {
					names.add(repository.getItem(i).getAction().getClass().getSimpleName());
				}
			}
			return names;
		});
		assertTrue(actions.toString(), actions.contains(AllExportAction.class.getSimpleName()));
		// Compared by simple class name only, since that class is not imported here.
		assertTrue(actions.toString(), actions.contains("RteCompilerMain"));
	}

	@Test(timeout = 180000)
	public void refusesAWrongPassword() throws Exception {
		Tool12Host.start();
		// Runs in its own process, so 255 is the program's exit code after the refused login.
		Tool12Host.Run run = Tool12Host.run(AllExportAction.class, "-user=wedge", "-password=not-his");
		assertEquals(run.output, 255, run.exit);
	}
}
