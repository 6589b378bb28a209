/*
 * Loads a v11 CAMC export entry into a Frame, checks its attributes and its item and component
 * lists, then writes it back with export11. The output must match the input text exactly, apart
 * from the frame ID, which is set to -1 as for an update import.
 */
package jp.ne.melrodex.wedge.tool12.client.cui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.io.BufferedReader;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.logging.Level;

import org.junit.BeforeClass;
import org.junit.Test;

import jp.ne.melrodex.wedge.tool12.common.element.Frame;
import jp.ne.melrodex.wedge.tool12.common.element.Item;
import jp.ne.melrodex.wedge.tool12.common.element.ListElement;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.SimpleAttribute;

/**
 * A CAMC export entry (v11 records) read by ImpExpLibrary.Camc.load and written again by
 * Frame.export11, as CamcUpdateImport and CamcExport do.
 */
public class ImpExpLibraryTest {

	/**
	 * The text is compared with the output character by character, so its field order and its
	 * record order (frame, items, components) must be the order export11 writes.
	 */
	private static final String FRAME =
		"<CS>\n"
		+ "<record name=\"CS_FRAME\">\n"
		+ "<field name=\"ID\" value=\"10\"/>\n"
		+ "<field name=\"PHYSICAL_NAME\" value=\"T12A_FRAME\"/>\n"
		+ "<field name=\"LOGICAL_NAME\" value=\"test frame\"/>\n"
		+ "<field name=\"REVISION\" value=\"3\"/>\n"
		+ "</record>\n"
		+ "<record name=\"CS_ITEM\">\n"
		+ "<field name=\"ID\" value=\"12\"/>\n"
		+ "<field name=\"PHYSICAL_NAME\" value=\"item1\"/>\n"
		+ "<field name=\"COMPONENT_ID\" value=\"11\"/>\n"
		+ "<field name=\"ITEM_TYPE\" value=\"1\"/>\n"
		+ "</record>\n"
		+ "<record name=\"CS_COMPONENT\">\n"
		+ "<field name=\"ID\" value=\"11\"/>\n"
		+ "<field name=\"PHYSICAL_NAME\" value=\"text1\"/>\n"
		+ "<field name=\"CLASS_NAME\" value=\"W_TextField\"/>\n"
		+ "</record>\n"
		+ "</CS>\n";

	@BeforeClass
	public static void logInitialize() {
		// as the command-line mains start
		CuiToolLibrary.logInitialize(Level.WARNING);
	}

	@Test
	public void loadAndExport11() throws Exception {
		Frame f = ImpExpLibrary.Camc.load(new BufferedReader(new StringReader(FRAME)));

		assertEquals("T12A_FRAME", f.getPhysicalName().getValue());
		assertEquals("3", ((SimpleAttribute) f.getAttribute("REVISION")).getValue());
		ListElement items = (ListElement) f.getChildAt("ITEMS");
		assertEquals(1, items.size());
		// The loaded item is attached under the frame, not left as a separate element.
		assertSame(f, items.get(0).getRootElement());
		assertEquals("1", ((SimpleAttribute) items.get(0).getAttribute(Item.ITEMTYPE)).getValue());
		assertEquals(1, ((ListElement) f.getChildAt("COMPONENTS")).size());

		// an update import saves the frame as new (-1); the records are written back as read, in
		// the frame's list order (items before components)
		f.getId().setValue("-1");
		StringWriter out = new StringWriter();
		// export11 writes only the records, so the <CS> wrapper is added here to match FRAME.
		out.write("<CS>\n");
		f.export11(out);
		out.write("</CS>\n");
		// Only the frame's ID field holds exactly "10" (the others are 12, 11, 1, 3 and names), so
		// the replace changes that field alone.
		assertEquals(FRAME.replace("value=\"10\"", "value=\"-1\""), out.toString());
		f.terminate();
	}
}
