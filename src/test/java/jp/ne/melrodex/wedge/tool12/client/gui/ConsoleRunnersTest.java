/*
 * Each test writes a copy of the host's configuration that names one runner class, then starts the
 * desktop with it on a daemon thread. Evaluation dialogs that show first are accepted one at a
 * time. The launcher that finally shows must be an instance of the requested runner and must have
 * items in its application menu. The cleanup puts the static runner class and the GUI mode back to
 * their defaults.
 */
package jp.ne.melrodex.wedge.tool12.client.gui;

import static jp.ne.melrodex.wedge.run.client.main.RunClientTest.acceptEvaluation;
import static jp.ne.melrodex.wedge.run.client.main.RunClientTest.onEdt;
import static jp.ne.melrodex.wedge.run.client.main.RunClientTest.waitFor;
import static org.junit.Assert.assertTrue;

import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.JFrame;

import org.junit.After;
import org.junit.Assume;
import org.junit.Test;

import jp.ne.melrodex.wedge.license.net.LicenseDialog;
import jp.ne.melrodex.wedge.tool12.Tool12Host;
import jp.ne.melrodex.wedge.tool12.client.gui.policy.StaticPolicy;
import jp.ne.melrodex.wedge.tool12.common.log.Log;

/**
 * The launcher opens with the runner that layout/console/runner@class names: the open-develop
 * and the parallel-frame launchers, each with the consoles of consoles/Webtribe in its
 * application menu. Needs a display (Xvfb).
 */
public class ConsoleRunnersTest {

	@After
	public void closeWindows() throws Exception {
		onEdt(() -> {
			for (Window w : Window.getWindows()) {
				if (w instanceof IConsoleRunner) {
					w.dispose();
				}
			}
			return null;
		});
		// the runner class and the mode are statics of StaticPolicy: later tests get the default
		StaticPolicy.setConsoleClass(ConsoleRunnerImpl.class);
		if (Log.getLogger() != null) {
			Log.removeErrorDialogHandler();
		}
		StaticPolicy.setGui(false);
	}

	@Test(timeout = 180000)
	public void opensTheOpenDevelopLauncher() throws Exception {
		opensWith(ConsoleRunnerForOpenDevelop.class);
	}

	@Test(timeout = 180000)
	public void opensTheParallelFrameLauncher() throws Exception {
		opensWith(ConsoleRunnerForParallelFrame.class);
	}

	private void opensWith(final Class runner) throws Exception {
		Assume.assumeFalse("needs a display (Xvfb)", GraphicsEnvironment.isHeadless());
		Tool12Host.start();
		// The layout element goes right after the ToolClient module's opening tag. If that tag is
		// missing, the text is unchanged, the default runner opens, and the class assertion
		// reports it.
		String text = new String(Files.readAllBytes(Tool12Host.conf().toPath()), StandardCharsets.UTF_8)
				.replace("<module name=\"ToolClient\">",
						"<module name=\"ToolClient\">\n\t\t<layout><console><runner class=\"" + runner.getName() + "\"/></console></layout>");
		// Each runner gets its own file, for example
		// conf/ToolClient12-ConsoleRunnerForParallelFrame.wdg under HOME.
		final File conf = new File(Tool12Host.HOME, "conf/ToolClient12-" + runner.getSimpleName() + ".wdg");
		Files.write(conf.toPath(), text.getBytes(StandardCharsets.UTF_8));

		Thread main = new Thread(() -> Desktop.main(new String[] {"-conf=" + conf.getPath(), "-user=wedge", "-password=wedge"}),
				"tool12-desktop-" + runner.getSimpleName());
		// As a daemon, the thread cannot keep the JVM alive if Desktop.main never returns.
		main.setDaemon(true);
		main.start();
		Window launcher;
		// Each pass waits for whichever window shows first. An evaluation dialog must close before
		// the next pass, so several dialogs in a row are all handled.
		while (true) {
			final Window w = waitFor(() -> {
				for (Window s : Window.getWindows()) {
					if ((s instanceof LicenseDialog || s instanceof IConsoleRunner) && s.isShowing()) {
						return s;
					}
				}
				return null;
			}, "evaluation dialog or launcher");
			if (w instanceof IConsoleRunner) {
				launcher = w;
				break;
			}
			acceptEvaluation();
			waitFor(() -> !w.isShowing(), "evaluation dialog closed");
		}
		final Window shown = launcher;
		assertTrue(shown.getClass().getName(), runner.isInstance(shown));
		// Menu 1 is the application menu that lists the consoles.
		int consoles = onEdt(() -> ((JFrame) shown).getJMenuBar().getMenu(1).getItemCount());
		assertTrue("application menu items: " + consoles, consoles > 0);
	}
}
