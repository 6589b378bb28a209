/*
 * Loads the definition files for eight element families into the ElementDef singleton, then checks
 * lengthCheck at the PHYSICAL_NAME limit of a DataH element. A 256-character value passes and
 * records nothing. A 257-character value fails and adds exactly one SEVERE entry.
 */
package jp.ne.melrodex.wedge.tool12.common.nlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.logging.Level;

import org.junit.BeforeClass;
import org.junit.Test;

import jp.ne.melrodex.wedge.tool12.client.cui.CuiToolLibrary;
import jp.ne.melrodex.wedge.tool12.common.element.ElementBuilder;
import jp.ne.melrodex.wedge.tool12.common.element.IElement;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.AttributeBuilder;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.SimpleAttribute;
import jp.ne.melrodex.wedge.tool12.common.element.dmc.DataH;

/**
 * The field definitions (xml/Data/*.WDG) that Desktop.startUp loads for all eight consoles, and
 * the length check they drive.
 */
public class ElementDefDataDefTest {

	@BeforeClass
	public static void logInitialize() {
		CuiToolLibrary.logInitialize(Level.WARNING);
	}

	@Test
	public void loadsAllDefinitionsAndChecksLength() {
		ElementDef def = ElementDef.getInstance();
		// as Desktop.startUp: a missing or unreadable file throws ToolException TCE0013
		def.loadCamcDef();
		def.loadSamcDef();
		def.loadSmcDef();
		def.loadOmcDef();
		def.loadDmcDef();
		def.loadHamcDef();
		def.loadHtmlDef();
		def.loadPmcDef();

		// lengthCheck takes the limit for this element type and field name from the loaded
		// definitions.
		IElement data = ElementBuilder.getInstance().createElement(DataH.class);
		StringBuilder name = new StringBuilder();
		// Builds 256 'a' characters; tooLong adds one more to make 257, so the limit falls between
		// the two values.
		for (int i = 0; i < 256; i++) {
			name.append('a');
		}
		SimpleAttribute fits = AttributeBuilder.getInstance().createSimpleAttribute(name.toString());
		SimpleAttribute tooLong = AttributeBuilder.getInstance().createSimpleAttribute(name + "a");

		// One ErrorList serves both checks, so its count moving from 0 to 1 shows that only the
		// failing check records an error.
		ErrorList errors = new ErrorList();
		assertTrue(def.lengthCheck(fits, data, "PHYSICAL_NAME", errors));
		assertEquals(0, errors.getErrors().size());
		assertFalse(def.lengthCheck(tooLong, data, "PHYSICAL_NAME", errors));
		assertEquals(1, errors.getErrors().size());
		assertEquals(Level.SEVERE, errors.getErrors().get(0).getLevel());
	}
}
