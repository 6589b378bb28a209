package jp.ne.melrodex.wedge.tool12.client.gui;

import static jp.ne.melrodex.wedge.run.client.main.RunClientTest.acceptEvaluation;
import static jp.ne.melrodex.wedge.run.client.main.RunClientTest.onEdt;
import static jp.ne.melrodex.wedge.run.client.main.RunClientTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.BufferedReader;
import java.io.StringReader;

import javax.swing.JMenu;

import org.junit.After;
import org.junit.Assume;
import org.junit.Test;

import jp.ne.melrodex.wedge.license.net.LicenseDialog;
import jp.ne.melrodex.wedge.tool12.Tool12Host;
import jp.ne.melrodex.wedge.tool12.client.cui.ImpExpLibrary;
import jp.ne.melrodex.wedge.tool12.client.gui.card.RootCard;
import jp.ne.melrodex.wedge.tool12.client.gui.frame.CamcFrame;
import jp.ne.melrodex.wedge.tool12.common.element.Frame;
import jp.ne.melrodex.wedge.tool12.common.element.IElement;
import jp.ne.melrodex.wedge.tool12.common.element.ListElement;

/**
 * From the launcher Desktop opens: the CAMC console lists the repository's frames (menu
 * リポジトリ, first item) and opens one, its items in the frame's tree.
 */
public class CamcConsoleTest {

	private static final String NAME = "T12A_CAMC_GUI";

	private static final String FRAME = "<record name=\"CS_FRAME\">\n"
			+ "<field name=\"ID\" value=\"-1\"/>\n"
			+ "<field name=\"PHYSICAL_NAME\" value=\"" + NAME + "\"/>\n"
			+ "<field name=\"LOGICAL_NAME\" value=\"gui test\"/>\n"
			+ "<field name=\"FRAME_TYPE\" value=\"1\"/>\n"
			+ "<field name=\"REVISION\" value=\"1\"/>\n"
			+ "</record>\n"
			+ "<record name=\"CS_ITEM\">\n"
			+ "<field name=\"ID\" value=\"-2\"/>\n"
			+ "<field name=\"PHYSICAL_NAME\" value=\"item1\"/>\n"
			+ "<field name=\"ITEM_TYPE\" value=\"1\"/>\n"
			+ "</record>\n";

	private Frame saved = null;

	@After
	public void cleanUp() throws Exception {
		onEdt(() -> {
			for (Window w : Window.getWindows()) {
				if (w instanceof CamcFrame || w instanceof ConsoleRunnerImpl) {
					w.dispose();
				}
			}
			return null;
		});
		if (saved != null) {
			ImpExpLibrary.Camc.removeCamc(saved);
		}
	}

	@Test(timeout = 180000)
	public void listsAndOpensAFrame() throws Exception {
		Assume.assumeFalse("needs a display (Xvfb)", GraphicsEnvironment.isHeadless());
		Tool12Host.start();
		Thread main = new Thread(() -> Desktop.main(new String[] {"-conf=" + Tool12Host.conf().getPath(), "-user=wedge", "-password=wedge"}),
				"tool12-desktop");
		main.setDaemon(true);
		main.start();
		ConsoleRunnerImpl launcher;
		while (true) {
			Window w = waitFor(() -> {
				for (Window s : Window.getWindows()) {
					if ((s instanceof LicenseDialog || s instanceof ConsoleRunnerImpl) && s.isShowing()) {
						return s;
					}
				}
				return null;
			}, "evaluation dialog or launcher");
			if (w instanceof ConsoleRunnerImpl) {
				launcher = (ConsoleRunnerImpl) w;
				break;
			}
			acceptEvaluation();
			waitFor(() -> !w.isShowing(), "evaluation dialog closed");
		}
		// a frame of our own in the repository
		saved = ImpExpLibrary.Camc.load(new BufferedReader(new StringReader(FRAME)));
		ImpExpLibrary.Camc.save(saved);

		// the console from the launcher's application menu
		onEdt(() -> {
			launcher.getJMenuBar().getMenu(1).getItem(0).doClick();
			return null;
		});
		CamcFrame camc = waitFor(() -> {
			for (Window s : Window.getWindows()) {
				if (s instanceof CamcFrame && s.isShowing()) {
					return (CamcFrame) s;
				}
			}
			return null;
		}, "CAMC console");
		// リポジトリ > frame list
		onEdt(() -> {
			JMenu repository = camc.getJMenuBar().getMenu(0);
			repository.getItem(0).doClick();
			return null;
		});
		Frame listed = waitFor(() -> {
			ListElement frames = (ListElement) camc.getProgramManager().getModelRoot();
			if (frames == null) {
				return null;
			}
			for (IElement e : frames) {
				if (NAME.equals(e.getPhysicalName().getValue())) {
					return (Frame) e;
				}
			}
			return null;
		}, "frame list with " + NAME);
		assertEquals(NAME, onEdt(() -> camc.getConsoleCard().getPaneTable().getElement() == listed.getParent()
				? NAME : null));

		// open it: the whole frame is read and shown on its own card
		onEdt(() -> {
			camc.getDetailInfo(listed);
			return null;
		});
		waitFor(() -> listed.getStatus() == 2, "frame read");
		RootCard card = (RootCard) onEdt(() -> camc.getConsoleCard().getChildCard(listed));
		assertNotNull(card);
		Integer items = waitFor(() -> {
			int n = ((ListElement) listed.getChildAt("ITEMS")).size();
			return n > 0 ? n : null;
		}, "items of the frame");
		assertEquals(Integer.valueOf(1), items);
		assertEquals(listed, onEdt(() -> card.getPaneTree().getElement()));
	}
}
