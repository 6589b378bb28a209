package jp.ne.melrodex.wedge.tool12.client.command.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.logging.Level;

import org.junit.BeforeClass;
import org.junit.Test;

import jp.ne.melrodex.wedge.tool12.client.cui.CuiToolLibrary;
import jp.ne.melrodex.wedge.tool12.common.element.ElementBuilder;
import jp.ne.melrodex.wedge.tool12.common.element.Frame;
import jp.ne.melrodex.wedge.tool12.common.element.Item;
import jp.ne.melrodex.wedge.tool12.common.element.ListElement;
import jp.ne.melrodex.wedge.tool12.common.element.ServerData;
import jp.ne.melrodex.wedge.tool12.common.element.ServerDataController;
import jp.ne.melrodex.wedge.tool12.common.element.ServerDataControllerIn;
import jp.ne.melrodex.wedge.tool12.common.element.ServerSub;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.AttributeBuilder;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.ServerDataRef;

/**
 * A new row in a document's list (table add/insert) is an element of that list's class, and
 * undoing the insert takes it out again. Undoing a paste of one row onto another gives the row
 * back as it was.
 */
public class InsertCommandTest {

	@BeforeClass
	public static void logInitialize() {
		CuiToolLibrary.logInitialize(Level.WARNING);
	}

	@Test
	public void insertsAnElementOfTheListsClass() {
		Frame f = (Frame) ElementBuilder.getInstance().createElement(Frame.class);
		ListElement items = (ListElement) f.getChildAt("ITEMS");
		InsertCommand insert = new InsertCommand(0, items);
		insert.execute();
		assertTrue(items.get(0) instanceof Item);
		assertSame(f, items.get(0).getRootElement());
		insert.undo();
		assertEquals(0, items.size());

		ServerSub s = (ServerSub) ElementBuilder.getInstance().createElement(ServerSub.class);
		new InsertCommand(0, (ListElement) s.getChildAt("CHILD_DC")).execute();
		assertTrue(((ListElement) s.getChildAt("CHILD_DC")).get(0) instanceof ServerDataController);
		f.terminate();
		s.terminate();
	}

	@Test
	public void undoingACopyTakesOffTheAttributesItAdded() {
		// a read DLCP input row (referring to its server data) pasted onto a new row, which has no such reference
		ServerData data = (ServerData) ElementBuilder.getInstance().createElement(ServerData.class);
		ServerDataControllerIn read = (ServerDataControllerIn) ElementBuilder.getInstance().createElement(ServerDataControllerIn.class);
		read.addAttributeAndTerminateOld(ServerDataControllerIn.SERVERDATA, AttributeBuilder.getInstance().createAttribute(ServerDataRef.class, data));
		ServerDataControllerIn row = (ServerDataControllerIn) ElementBuilder.getInstance().createElement(ServerDataControllerIn.class);
		ElementCopyCommand copy = new ElementCopyCommand(read, row);
		copy.execute();
		assertSame(data, ((ServerDataRef) row.getAttribute(ServerDataControllerIn.SERVERDATA)).getValue());
		copy.undo();
		assertNull(row.getAttribute(ServerDataControllerIn.SERVERDATA));
		assertEquals(1, data.getReferences().size());
	}
}
