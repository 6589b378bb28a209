/*
 * Runs two exporter programs end to end from the test thread. Each program's main runs on a daemon
 * thread. The test finds the showing JFileChooser with a recursive component search and approves
 * or cancels it on the event thread. After an approve, the test waits for the option-pane
 * confirmation, disposes it and decodes the written file with XMLDecoder. After a cancel, a file
 * written beforehand must keep its content. Both tests use one file path, and the After method
 * removes that file and any open dialogs between tests.
 */
package jp.ne.melrodex.wedge.tool12.client.tools;

import static jp.ne.melrodex.wedge.run.client.main.RunClientTest.onEdt;
import static jp.ne.melrodex.wedge.run.client.main.RunClientTest.waitFor;
import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.beans.XMLDecoder;
import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import org.junit.After;
import org.junit.Assume;
import org.junit.Test;

import jp.ne.melrodex.wedge.tool12.client.gui.console.ConsoleImpl;
import jp.ne.melrodex.wedge.tool12.client.gui.console.SubPanel;
import jp.ne.melrodex.wedge.tool12.client.gui.pm.OmcProgramManager;
import jp.ne.melrodex.wedge.tool12.common.element.omc.WNames;

/**
 * ConsolesExpoter writes the console list (XMLEncoder, to the file chosen in its file chooser)
 * that the launcher decodes as Desktop does: the nine consoles with their sub panels. Needs a
 * display (Xvfb).
 */
public class ConsolesExpoterTest {

	/**
	 * JUnit creates a new instance for each test, so the path is resolved against the working
	 * directory once per test.
	 */
	private final File file = new File("target/t12d/Webtribe").getAbsoluteFile();

	@After
	public void closeWindows() throws Exception {
		// Only JDialog windows are disposed, on the event thread through onEdt; other top-level
		// windows are left as they are.
		onEdt(() -> {
			for (Window w : Window.getWindows()) {
				if (w instanceof JDialog) {
					w.dispose();
				}
			}
			return null;
		});
		// Removes whatever either test left at the shared path, including the "kept" file of the
		// cancel test.
		file.delete();
	}

	@Test(timeout = 120000)
	public void writesTheConsoleList() throws Exception {
		// Without a display the test is skipped, not failed.
		Assume.assumeFalse("needs a display (Xvfb)", GraphicsEnvironment.isHeadless());
		file.getParentFile().mkdirs();
		// An earlier file is deleted first, so whatever is decoded later can only come from this
		// run.
		file.delete();
		Thread main = new Thread(() -> ConsolesExpoter.main(new String[0]), "consoles-expoter");
		// As a daemon, a program thread that never returns cannot keep the JVM alive after the
		// test.
		main.setDaemon(true);
		main.start();

		final JFileChooser chooser = chooser();
		onEdt(() -> {
			chooser.setSelectedFile(file);
			chooser.approveSelection();
			return null;
		});
		// the confirmation after the file is written
		final Window saved = waitFor(() -> {
			for (Window w : Window.getWindows()) {
				// The confirmation is taken to be the first showing window that contains a
				// JOptionPane anywhere in its component tree.
				if (w.isShowing() && find(w, JOptionPane.class) != null) {
					return w;
				}
			}
			return null;
		}, "saved message");
		onEdt(() -> {
			saved.dispose();
			return null;
		});
		// The join is bounded at 20 seconds, and the test goes on even if main has not returned.
		main.join(20000);

		ArrayList<ConsoleImpl> consoles;
		try (FileInputStream in = new FileInputStream(file)) {
			// The cast is unchecked, and only the first object in the stream is read.
			consoles = (ArrayList<ConsoleImpl>) new XMLDecoder(in).readObject();
		}
		assertEquals(9, consoles.size());
		// The first decoded console must use OmcProgramManager, and its first sub panel must be
		// rooted at WNames with the view policy path "omc.WNames".
		ConsoleImpl womc = consoles.get(0);
		assertEquals(OmcProgramManager.class, womc.getProgramManagerClass());
		SubPanel names = (SubPanel) womc.getSubPanels().get(0);
		assertEquals(WNames.class, names.getRootElement());
		assertEquals("omc.WNames", names.getViewPolicyFilePath());
	}

	/** The file chooser of the program once it is showing. */
	private static JFileChooser chooser() throws Exception {
		// The lambda returns null until some showing window holds a chooser; the first chooser
		// found is returned.
		return waitFor(() -> {
			for (Window w : Window.getWindows()) {
				if (w.isShowing()) {
					JFileChooser c = find(w, JFileChooser.class);
					if (c != null) {
						return c;
					}
				}
			}
			return null;
		}, "file chooser");
	}

	@Test(timeout = 120000)
	public void cancelLeavesTheHighlightedFileAsItWas() throws Exception {
		Assume.assumeFalse("needs a display (Xvfb)", GraphicsEnvironment.isHeadless());
		file.getParentFile().mkdirs();
		// The file is filled with "kept" first, so any write by the program after the cancel would
		// change what is read back.
		Files.write(file.toPath(), "kept".getBytes(StandardCharsets.UTF_8));
		Thread main = new Thread(() -> VfConsolesExpoter.main(new String[0]), "vf-consoles-expoter");
		main.setDaemon(true);
		main.start();

		final JFileChooser chooser = chooser();
		// the existing file highlighted, then cancel
		onEdt(() -> {
			chooser.setSelectedFile(file);
			chooser.cancelSelection();
			return null;
		});
		main.join(20000);
		assertEquals("kept", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
	}

	/**
	 * Depth-first search that tests the component itself before its children, follows
	 * getComponents order and returns the first match, or null when no component in the tree has
	 * the type.
	 */
	private static <T> T find(Component c, Class<T> type) {
		if (type.isInstance(c)) {
			return type.cast(c);
		}
		if (c instanceof Container) {
			for (Component child : ((Container) c).getComponents()) {
				T t = find(child, type);
				if (t != null) {
					return t;
				}
			}
		}
		return null;
	}
}
