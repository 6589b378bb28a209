package jp.ne.melrodex.wedge.tool12.client.command.action.samc.test;

import static org.junit.Assert.assertEquals;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.logging.Level;

import org.junit.Assume;
import org.junit.Test;

import jp.ne.melrodex.wedge.run.common.library.XM_Data;
import jp.ne.melrodex.wedge.run.data.Idata;
import jp.ne.melrodex.wedge.tool12.Tool12Host;
import jp.ne.melrodex.wedge.tool12.client.cui.CuiToolLibrary;
import jp.ne.melrodex.wedge.tool12.client.cui.ImpExpLibrary;

/**
 * The test frame of a server-transaction test run reads test data from a file (File > Open, a
 * .stran file): the [input] lines fill the input items in order, a tab separating the values of a
 * column item, and the input table shows them.
 */
public class TestFrameLoadTest {

	@Test(timeout = 60000)
	public void inputLinesFillTheItems() throws Exception {
		// Without a display the test is skipped, not failed, since TestFrame is a window.
		Assume.assumeFalse("needs a display (Xvfb)", GraphicsEnvironment.isHeadless());
		Tool12Host.start();
		CuiToolLibrary.logInitialize(Level.WARNING);
		ImpExpLibrary.Samc.initialize(Tool12Host.conf().getPath());
		TestServerTransaction test = new TestServerTransaction();
		XM_Data code = new Idata("ITEM_CD", "Item code");
		XM_Data codes = new Idata("LIST_CD", "Item codes");
		// With this item type, the tab-separated line fills LIST_CD with two values, A001 and
		// B001.
		codes.setItemType(11);
		test.getInTestData().add(code);
		test.getInTestData().add(codes);
		File file = new File(Tool12Host.HOME, "ORDER.stran");
		// The [input] lines go to the items in order: the first to ITEM_CD, the second to LIST_CD.
		Files.write(file.toPath(), "[physical name]\nORDER\n[input]\nA001\nA001\tB001\n[output]\n".getBytes(StandardCharsets.UTF_8));

		TestFrame frame = new TestFrame(test, null);
		try {
			frame.load(file);
			assertEquals("A001", code.getString(0));
			assertEquals(2, codes.getSize());
			assertEquals("B001", frame.getInputModel().getValueAt(1, 4));
		} finally {
			// The frame is disposed even when an assert fails, so no window is left for later
			// tests.
			frame.dispose();
		}
	}
}
