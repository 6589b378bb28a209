package jp.ne.melrodex.wedge.run.client.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.GridLayout;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import jp.ne.melrodex.wedge.data.check.DefaultDataCheck;
import jp.ne.melrodex.wedge.run.client.component.button.DefaultButton;
import jp.ne.melrodex.wedge.run.client.component.text.DefaultTextField;
import jp.ne.melrodex.wedge.run.client.control.Manager;
import jp.ne.melrodex.wedge.run.client.event.ComponentInterface;
import jp.ne.melrodex.wedge.run.interfaces.BusinessRuleInterface;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Client rules of both generations (004 on AbstractBusinessRule, 010 and compat10 on
 * AbstractClient) run through the runtime client's rule step, BusinessRule.executeMainRule, on
 * items bound to components of a shown screen, built the way the client's ItemCreater and
 * BusinessRuleCreater build them. Needs a display (Xvfb in CI).
 */
public class ClientRuleStepTest {

	private Manager manager;
	private JFrame screen;
	private DefaultTextField text;
	private DefaultButton button;
	private Item textItem;
	private Item buttonItem;

	@Before
	public void setUp() throws Exception {
		manager = new Manager();
		text = new DefaultTextField();
		button = new DefaultButton();
		textItem = item("TEXT1", text);
		buttonItem = item("BUTTON1", button);
		// Built and shown on the event thread, and setUp goes on only once the frame is showing.
		// The isShowing checks of the test rely on that.
		SwingUtilities.invokeAndWait(() -> {
			screen = new JFrame("client rules");
			screen.getContentPane().setLayout(new GridLayout(2, 1));
			screen.getContentPane().add(text);
			screen.getContentPane().add(button);
			// no focus events: those go to the focus handling of the whole client (Managers)
			screen.setFocusableWindowState(false);
			screen.setSize(200, 100);
			screen.setVisible(true);
		});
	}

	@After
	public void tearDown() throws Exception {
		if (screen != null) {
			SwingUtilities.invokeAndWait(() -> screen.dispose());
		}
	}

	/**
	 * Binds comp to a data and an item of the same name, all registered with the one manager, so a
	 * rule step given the item acts on the component.
	 */
	private Item item(String name, ComponentInterface comp) {
		comp.setManager(manager);
		comp.setId(name);
		comp.setPhysicalName(name);
		manager.addComponent(comp);
		Data data = new Data(manager);
		data.setId(name);
		data.setItemType(1);
		data.setCheckClass(new DefaultDataCheck());
		manager.addData(data);
		Item item = new Item(manager);
		item.setId(name);
		item.setPhysicalName(name);
		item.initialize(data, comp);
		manager.addItem(item);
		return item;
	}

	/** Runs rule class cls with the given parameter on the output items, on the event thread. */
	private int run(String cls, String param, Item... out) throws Exception {
		BusinessRule step = new BusinessRule();
		step.setRuleType(BusinessRule.TYPE_NORMAL);
		// Loaded by name, so the rule class needs a public no-argument constructor.
		BusinessRuleInterface r = (BusinessRuleInterface) Class.forName(cls).newInstance();
		r.setExecuteType(1);
		step.setRule(r);
		step.setManager(manager);
		step.setId("R1");
		step.setPhysicalName("R1");
		step.setLogicalName("R1");
		step.setParamater(param);
		for (Item i : out) {
			step.addOutputRecord(i.getPhysicalName(), i);
		}
		// The result comes back through an array, as the lambda cannot assign a local.
		// invokeAndWait runs the rule on the event thread and waits for it.
		int[] ret = new int[1];
		SwingUtilities.invokeAndWait(() -> ret[0] = step.executeMainRule());
		return ret[0];
	}

	/**
	 * The timeout ends the test if a rule never gives the event thread back.
	 */
	@Test(timeout = 30000)
	public void clientRulesChangeTheScreen() throws Exception {
		// 004: visibility and enabling of the output items' components
		assertEquals(1, run("jp.ne.melrodex.wedge.rule.client.component.SetUnVisible", "", textItem));
		assertFalse(text.isShowing());
		assertEquals(1, run("jp.ne.melrodex.wedge.rule.client.component.SetVisible", "", textItem));
		assertTrue(text.isShowing());
		assertEquals(1, run("jp.ne.melrodex.wedge.rule.client.component.SetDisableItems", "", buttonItem));
		assertFalse(button.isEnabled());
		// 010 on AbstractClient (loopOutItem): the rule parameter becomes the button's text; a text
		// field is refused by the rule and the step reports the error (2)
		assertEquals(1, run("jp.ne.melrodex.wedge.rule.client.component.SetComponentText", "OK", buttonItem));
		assertEquals("OK", button.getText());
		assertEquals(2, run("jp.ne.melrodex.wedge.rule.client.component.SetComponentText", "OK", textItem));
		// compat10 on AbstractClient: colour by name
		assertEquals(1, run("jp.ne.melrodex.wedge.rule.compat10.client.component.V10xSetBackColor", "red", textItem));
		assertEquals(Color.red, text.getBackground());
	}
}
