/*
 * Exercises two singleton element caches: Amc holds frames by physical name and Dmc holds data
 * elements by id. Each test builds elements through ElementBuilder and AttributeBuilder and adds
 * them. It then asserts that the add returns the instance already cached and that this instance
 * took the new attribute values. Each test removes its entry again, so the shared singleton state
 * does not carry over into other tests.
 */
package jp.ne.melrodex.wedge.tool12.common.external;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.logging.Level;

import org.junit.BeforeClass;
import org.junit.Test;

import jp.ne.melrodex.wedge.tool12.client.cui.CuiToolLibrary;
import jp.ne.melrodex.wedge.tool12.common.element.ElementBuilder;
import jp.ne.melrodex.wedge.tool12.common.element.IExternalElement;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.AttributeBuilder;
import jp.ne.melrodex.wedge.tool12.common.element.external.DataD;
import jp.ne.melrodex.wedge.tool12.common.element.external.ExternalFrame;

/**
 * The external element caches keep the first element of a key and refresh it from later reads.
 */
public class ExternalDataAreaTest {

	@BeforeClass
	public static void logInitialize() {
		CuiToolLibrary.logInitialize(Level.WARNING);
	}

	@Test
	public void addFrameRefreshesTheCachedFrame() {
		String name = "T12D_EXTERNAL_FRAME";
		Amc amc = Amc.getInstance();
		try {
			// The frame fetched before any read is the instance that addFrame is expected to
			// return and update.
			ExternalFrame cached = amc.getExternalFrame(name);

			ExternalFrame read = (ExternalFrame) ElementBuilder.getInstance().createElement(ExternalFrame.class);
			read.addAttributeAndTerminateOld("ID", AttributeBuilder.getInstance().createId("4711"));
			read.addAttributeAndTerminateOld("PHYSICAL_NAME", AttributeBuilder.getInstance().createPhysicalName(name));
			read.addAttributeAndTerminateOld("REVISION", AttributeBuilder.getInstance().createSimpleAttribute("3"));

			// addFrame returns the cached instance rather than read, which now carries id "4711"
			// and revision "3".
			assertSame(cached, amc.addFrame(read));
			assertEquals("4711", cached.getId().getValue());
			assertEquals("3", cached.getAttribute("REVISION").getValue());
		} finally {
			// Runs in finally, so the test entry leaves the singleton's frame map even when an
			// assertion fails.
			amc.getFrames().remove(name);
		}
	}

	@Test
	public void dmcKeepsOneElementPerIdAndCleanDropsUnreferenced() {
		// Both elements share this id, so the second add meets an existing key.
		String id = "-4712";
		IExternalElement first = createDataD(id, "first");
		IExternalElement second = createDataD(id, "second");

		assertSame(first, Dmc.getInstance().add(first));
		// The second add returns first, and first takes the physical name "second" from the later
		// element.
		assertSame(first, Dmc.getInstance().add(second));
		assertEquals("second", first.getPhysicalName().getValue());

		// After clean the entry is expected to be gone, since get for the id then returns null.
		Dmc.getInstance().clean();
		assertNull(Dmc.getInstance().get(id));
	}

	private static IExternalElement createDataD(String id, String physicalName) {
		// Every element gets ID and PHYSICAL_NAME set through addAttributeAndTerminateOld.
		IExternalElement e = (IExternalElement) ElementBuilder.getInstance().createElement(DataD.class);
		e.addAttributeAndTerminateOld("ID", AttributeBuilder.getInstance().createId(id));
		e.addAttributeAndTerminateOld("PHYSICAL_NAME", AttributeBuilder.getInstance().createPhysicalName(physicalName));
		return e;
	}
}
