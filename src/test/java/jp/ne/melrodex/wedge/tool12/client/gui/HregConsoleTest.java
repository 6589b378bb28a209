/*
 * Drives the HTML register console on a real display. Pages sit on tab 0 and user agents on tab 1;
 * rows are added in the tables, saved, and checked with SQL counts against the repository tables.
 * The other tests insert a page by SQL, then edit or add one of its sources through the console.
 * Every test snapshots the repository before changing it, and cleanUp closes the consoles and
 * restores the snapshot.
 */
package jp.ne.melrodex.wedge.tool12.client.gui;

import static jp.ne.melrodex.wedge.run.client.main.RunClientTest.onEdt;
import static org.junit.Assert.assertEquals;

import java.awt.GraphicsEnvironment;

import org.junit.After;
import org.junit.Assume;
import org.junit.Test;

import jp.ne.melrodex.wedge.tool12.Tool12Host;
import jp.ne.melrodex.wedge.tool12.client.command.action.hreg.HregHDeleteAction;
import jp.ne.melrodex.wedge.tool12.client.command.action.omc.OmcGetListAction;
import jp.ne.melrodex.wedge.tool12.client.command.action.omc.OmcSaveAction;
import jp.ne.melrodex.wedge.tool12.client.command.action.pmc.PmcHAddAction;
import jp.ne.melrodex.wedge.tool12.client.gui.card.RootCard;
import jp.ne.melrodex.wedge.tool12.client.gui.frame.AbstractOmcFrame;
import jp.ne.melrodex.wedge.tool12.common.element.IElement;
import jp.ne.melrodex.wedge.tool12.common.element.ListElement;

/**
 * The HTML register console (launcher > HtmlRegister): an HTML page and a user agent are added
 * and saved; the reopened console lists and deletes them. The repository tables are copied
 * before and put back after (the user agents are saved whole).
 */
public class HregConsoleTest {

	/**
	 * NAMES[i] and TABLES[i] go with tab i: the page name is stored in WEDGE_CS_HTML_H and the
	 * agent name in WEDGE_HTML_UA.
	 */
	private static final String[] NAMES = {"T25_PAGE", "T25_AGENT"};

	private static final String[] TABLES = {"WEDGE_CS_HTML_H", "WEDGE_HTML_UA"};

	/**
	 * Set only after a snapshot has been taken, so a test skipped for lack of a display restores
	 * nothing.
	 */
	private boolean copied = false;

	@After
	public void cleanUp() throws Exception {
		OmcConsoles.closeAll();
		if (copied) {
			Tool12Host.restore();
		}
	}

	/**
	 * Returns the first top-level element of the card with that physical name, or null when none
	 * matches.
	 */
	private static IElement header(RootCard card, String name) {
		for (IElement e : (ListElement) card.getRootElement()) {
			if (name.equals(e.getPhysicalName().getValue())) {
				return e;
			}
		}
		return null;
	}

	@Test(timeout = 180000)
	public void addsAPageAndAUserAgent() throws Exception {
		Assume.assumeFalse("needs a display (Xvfb)", GraphicsEnvironment.isHeadless());
		OmcConsoles.launcher();
		Tool12Host.snapshot();
		copied = true;

		AbstractOmcFrame hreg = OmcConsoles.open("HtmlRegister");
		OmcConsoles.run(hreg, OmcGetListAction.class);
		// For each tab, a row is added and the tab's list is selected so that the table shows the
		// list. The new row is the last one, at list.size() - 1, and its column 2 takes the
		// physical name.
		for (int i = 0; i < 2; i++) {
			RootCard card = OmcConsoles.tab(hreg, i, PmcHAddAction.class);
			ListElement list = (ListElement) card.getRootElement();
			OmcConsoles.run(hreg, PmcHAddAction.class);
			onEdt(() -> card.getPaneTree().setSelectListElementAt(list));
			OmcConsoles.set(card, list.size() - 1, 2, NAMES[i]);
		}
		// One save writes the additions on both tabs.
		OmcConsoles.run(hreg, OmcSaveAction.class);
		for (int i = 0; i < 2; i++) {
			assertEquals(1, OmcConsoles.count("SELECT COUNT(*) FROM " + TABLES[i] + " WHERE PHYSICAL_NAME = ?", NAMES[i]));
		}
		// Closed and opened again, so the rows deleted below come from a fresh listing out of the
		// repository rather than from the old console's memory.
		OmcConsoles.close(hreg);

		AbstractOmcFrame again = OmcConsoles.open("HtmlRegister");
		OmcConsoles.run(again, OmcGetListAction.class);
		for (int i = 0; i < 2; i++) {
			RootCard card = OmcConsoles.tab(again, i, HregHDeleteAction.class);
			IElement e = header(card, NAMES[i]);
			onEdt(() -> card.getPaneTree().setSelectListElementAt(e));
			OmcConsoles.runConfirmed(again, HregHDeleteAction.class);
			assertEquals(0, OmcConsoles.count("SELECT COUNT(*) FROM " + TABLES[i] + " WHERE PHYSICAL_NAME = ?", NAMES[i]));
		}
	}

	/** A stored page chosen in the tree is read with its sources; a source's text changed is saved. */
	@Test(timeout = 120000)
	public void editsAStoredPagesSource() throws Exception {
		Assume.assumeFalse("needs a display (Xvfb)", GraphicsEnvironment.isHeadless());
		OmcConsoles.launcher();
		Tool12Host.snapshot();
		copied = true;
		// The header and its source row are linked through HID '990261', which matches the
		// header's ID.
		OmcConsoles.execute("INSERT INTO WEDGE_CS_HTML_H (ID, PHYSICAL_NAME) VALUES ('990261', ?)", NAMES[0]);
		OmcConsoles.execute("INSERT INTO WEDGE_CS_HTML_D (ID, HID, LINE, MIME_TYPE, SOURCE) VALUES ('990262', '990261', '1', 'text/html', ?)", "<p>old</p>");
		AbstractOmcFrame hreg = OmcConsoles.open("HtmlRegister");
		OmcConsoles.run(hreg, OmcGetListAction.class);
		RootCard pages = OmcConsoles.tab(hreg, 0, PmcHAddAction.class);
		IElement page = header(pages, NAMES[0]);
		onEdt(() -> pages.getPaneTree().setSelectListElementAt(page));
		// The page's CHILD list holds its sources, here the single row inserted above.
		assertEquals(1, ((ListElement) page.getChildAt("CHILD")).size());
		OmcConsoles.set(pages, 0, 7, "<p>new</p>");
		OmcConsoles.run(hreg, OmcSaveAction.class);
		// The join casts the header ID to text, because HID is compared as text, as in the inserts
		// above.
		assertEquals(1, OmcConsoles.count("SELECT COUNT(*) FROM WEDGE_CS_HTML_D d JOIN WEDGE_CS_HTML_H h ON d.HID = CAST(h.ID AS VARCHAR) WHERE h.PHYSICAL_NAME = 'T25_PAGE' AND d.MIME_TYPE = 'text/html' AND d.SOURCE = ?", "<p>new</p>"));
	}

	/** A source added to a stored page with the table's add action is saved under the page, its text URL-encoded as the repository keeps it. */
	@Test(timeout = 120000)
	public void addsASourceToAPage() throws Exception {
		Assume.assumeFalse("needs a display (Xvfb)", GraphicsEnvironment.isHeadless());
		OmcConsoles.launcher();
		Tool12Host.snapshot();
		copied = true;
		OmcConsoles.execute("INSERT INTO WEDGE_CS_HTML_H (ID, PHYSICAL_NAME) VALUES ('990263', ?)", NAMES[0]);
		AbstractOmcFrame hreg = OmcConsoles.open("HtmlRegister");
		OmcConsoles.run(hreg, OmcGetListAction.class);
		RootCard pages = OmcConsoles.tab(hreg, 0, PmcHAddAction.class);
		IElement page = header(pages, NAMES[0]);
		onEdt(() -> pages.getPaneTree().setSelectListElementAt(page));
		// The page starts with no sources, so the row added here is row 0, and columns 3, 4 and 7
		// take its MIME type, encoding and text.
		OmcConsoles.addRow(pages);
		OmcConsoles.set(pages, 0, 3, "text/html");
		OmcConsoles.set(pages, 0, 4, "UTF-8");
		OmcConsoles.set(pages, 0, 7, "<p>new</p>");
		OmcConsoles.run(hreg, OmcSaveAction.class);
		// URL-encoded, "<p>new</p>" becomes %3Cp%3Enew%3C%2Fp%3E: < is %3C, > is %3E and / is %2F.
		assertEquals(1, OmcConsoles.count("SELECT COUNT(*) FROM WEDGE_CS_HTML_D WHERE HID = '990263' AND MIME_TYPE = 'text/html' AND SOURCE = ?", "%3Cp%3Enew%3C%2Fp%3E"));
	}
}
