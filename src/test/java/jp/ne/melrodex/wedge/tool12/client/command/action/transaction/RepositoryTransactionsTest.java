/*
 * Runs the repository servers and web host in process and points a copy of the tool client's
 * settings at that host. It then takes one frame through save, lookup by physical name, fetch by
 * ID, export and removal. The same cleanup runs before and after the class, so rows left by an
 * earlier run of T12B_FRAME are gone before the save.
 */
package jp.ne.melrodex.wedge.tool12.client.command.action.transaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.logging.Level;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import jp.ne.melrodex.wedge.tool.apserver.main.RepositoryServersInProcess;
import jp.ne.melrodex.wedge.run.servlet.WebAppHost;
import jp.ne.melrodex.wedge.tool12.client.cui.CuiToolLibrary;
import jp.ne.melrodex.wedge.tool12.client.cui.ImpExpLibrary;
import jp.ne.melrodex.wedge.tool12.common.element.Frame;
import jp.ne.melrodex.wedge.tool12.common.element.ListElement;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.SimpleAttribute;
import jp.ne.melrodex.wedge.tool12.common.nlibrary.Transaction11;

/**
 * The CAMC transactions through ToolServlet and ToolApServerMain (AMC_CLIENT SAVE_FRAME,
 * SELECT_CAMC_TREE_BY_PNAME, SELECT_FRAME, DELETE_FRAME): a frame saved as new (ID -1, as the
 * update import does) gets new IDs with its references following them, comes back whole by its
 * ID, and is gone after its removal.
 */
public class RepositoryTransactionsTest {

	/**
	 * The records have no <CS> wrapper. Frame ID -1 marks the frame as new. The item's
	 * COMPONENT_ID 11 matches the component's ID 11, so the test can check that the reference
	 * follows the component's new ID after the save.
	 */
	private static final String FRAME =
		"<record name=\"CS_FRAME\">\n"
		+ "<field name=\"ID\" value=\"-1\"/>\n"
		+ "<field name=\"PHYSICAL_NAME\" value=\"T12B_FRAME\"/>\n"
		+ "<field name=\"FRAME_TYPE\" value=\"1\"/>\n"
		+ "<field name=\"REVISION\" value=\"2\"/>\n"
		+ "</record>\n"
		+ "<record name=\"CS_ITEM\">\n"
		+ "<field name=\"ID\" value=\"12\"/>\n"
		+ "<field name=\"PHYSICAL_NAME\" value=\"item1\"/>\n"
		+ "<field name=\"COMPONENT_ID\" value=\"11\"/>\n"
		+ "</record>\n"
		+ "<record name=\"CS_COMPONENT\">\n"
		+ "<field name=\"ID\" value=\"11\"/>\n"
		+ "<field name=\"PHYSICAL_NAME\" value=\"text1\"/>\n"
		+ "</record>\n";

	@BeforeClass
	public static void startServers() throws Exception {
		RepositoryServersInProcess.start();
		WebAppHost.start();
		WebAppHost.bind("ToolApServer", RepositoryServersInProcess.PORT);
		// Called here, once the servers are up, to clear T12B_FRAME rows left by an earlier failed
		// run.
		removeRows();
		// the tool's settings with its Repository server on the test host
		String conf = new String(Files.readAllBytes(new File("conf/ToolClient12.wdg").toPath()), StandardCharsets.UTF_8);
		File copy = new File("target/t12b/ToolClient12.wdg");
		copy.getParentFile().mkdirs();
		// Only the ":8080" attribute value is swapped for the host's HTTP port; if the settings
		// hold no such value, the copy is written unchanged.
		Files.write(copy.toPath(), conf.replace("value=\":8080\"", "value=\":" + WebAppHost.HTTP_PORT + "\"")
				.getBytes(StandardCharsets.UTF_8));
		CuiToolLibrary.logInitialize(Level.WARNING);
		// The library reads the copied settings, not conf/ToolClient12.wdg.
		ImpExpLibrary.Camc.initialize(copy.getPath());
		Transaction11.setLoginId("dummy");
	}

	@AfterClass
	public static void removeRows() throws Exception {
		for (String table : new String[] {"CS_ITEM", "CS_COMPONENT"}) {
			// Item and component rows carry their frame's name in FRAME_PNAME, while the frame row
			// is matched by PHYSICAL_NAME below.
			RepositoryServersInProcess.sql("DELETE FROM WEDGE_" + table + " WHERE FRAME_PNAME = ?", "T12B_FRAME");
		}
		RepositoryServersInProcess.sql("DELETE FROM WEDGE_CS_FRAME WHERE PHYSICAL_NAME = ?", "T12B_FRAME");
	}

	@Test(timeout = 120000)
	public void saveGetAndRemoveFrame() throws Exception {
		Frame f = ImpExpLibrary.Camc.load(new BufferedReader(new StringReader(FRAME)));
		ImpExpLibrary.Camc.save(f);
		String id = ImpExpLibrary.Camc.getCamcId("T12B_FRAME");
		assertNotNull(id);
		// The save puts the ID it was given into f, so the ID found by name equals f's.
		assertEquals(id, f.getId().getValue());

		Frame g = ImpExpLibrary.Camc.getCamc(id);
		assertEquals("2", ((SimpleAttribute) g.getAttribute("REVISION")).getValue());
		ListElement items = (ListElement) g.getChildAt("ITEMS");
		ListElement components = (ListElement) g.getChildAt("COMPONENTS");
		assertEquals(1, items.size());
		assertEquals(1, components.size());
		String componentId = components.get(0).getId().getValue();
		// The component's ID 11 was replaced with a new one, and the item's COMPONENT_ID now holds
		// that same new value.
		assertTrue(!componentId.equals("11"));
		assertEquals(componentId, ((SimpleAttribute) items.get(0).getAttribute("COMPONENT_ID")).getValue());

		// the export streams the same records
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		OutputStreamWriter out = new OutputStreamWriter(bytes, "UTF-8");
		ImpExpLibrary.Camc.exportCamc(id, out);
		// OutputStreamWriter buffers its output; without the flush, the bytes could still be empty
		// when they are read.
		out.flush();
		String text = bytes.toString("UTF-8");
		assertTrue(text, text.startsWith("<CS>\n<record name=\"CS_FRAME\">\n"));
		assertTrue(text, text.contains("<field name=\"COMPONENT_ID\" value=\"" + componentId + "\"/>"));

		ImpExpLibrary.Camc.removeCamc(g);
		// Once removed, the lookup by physical name gives null.
		assertNull(ImpExpLibrary.Camc.getCamcId("T12B_FRAME"));
		f.terminate();
		g.terminate();
	}
}
