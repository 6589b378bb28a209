package jp.ne.melrodex.wedge.run.servlet.htmlgateway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import jp.ne.melrodex.wedge.run.library.WedgeLog2;

import org.junit.Before;
import org.junit.Test;

/**
 * HTML-gateway rules (003 rule.html on AbstractHtmlGatewayRule, 010 on AbstractHtmlGateway) run
 * through the gateway's rule step, Rule.execute, set up the way HTMLGateway sets up a request
 * (manager, item manager, trace vector, exclusive execution with definition rules).
 */
public class GatewayRuleStepTest {

	private HTMLGatewayManager manager;
	private ItemManager items;
	private Execution execution;
	private final Map<String, Object> session = new HashMap<String, Object>();
	private final Map<String, String> headers = new HashMap<String, String>();

	@Before
	public void setUp() {
		// Set first: the trace log below is built from it.
		HTMLGateway.wedgeLog = new WedgeLog2();
		// Only the methods the rules call are answered, and every other method returns null. A
		// proxied method returning a primitive would then throw NullPointerException.
		HttpSession httpSession = (HttpSession) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] {HttpSession.class}, (p, m, a) -> {
					switch (m.getName()) {
					// The old putValue/getValue names and the newer attribute names share one map.
					case "putValue": case "setAttribute": return session.put((String) a[0], a[1]);
					case "getValue": case "getAttribute": return session.get(a[0]);
					case "removeValue": case "removeAttribute": return session.remove(a[0]);
					default: return null;
					}
				});
		HttpServletRequest request = (HttpServletRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] {HttpServletRequest.class}, (p, m, a) -> {
					switch (m.getName()) {
					case "getRemoteAddr": return "127.0.0.1";
					case "getRemoteHost": return "localhost";
					case "getSession": return httpSession;
					default: return null;
					}
				});
		HttpServletResponse response = (HttpServletResponse) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] {HttpServletResponse.class}, (p, m, a) -> {
					if (m.getName().equals("addHeader")) {
						headers.put((String) a[0], (String) a[1]);
					}
					return null;
				});
		manager = new HTMLGatewayManager();
		HTMLGatewayTraceLog traceLog = new HTMLGatewayTraceLog(HTMLGateway.wedgeLog);
		manager.initialize(request, response, null, traceLog);
		items = new ItemManager(manager);
		manager.setItemManager(items);
		String[] workTexts = new String[39];
		workTexts[9] = "FRAME1EXE1";
		workTexts[2] = "127.0.0.1";
		traceLog.setVector(workTexts);
		// Execution and manager refer to each other, so both links are set.
		execution = new Execution();
		execution.initialize(items);
		manager.setExecution(execution);
		execution.setManager(manager);
	}

	/**
	 * Each call builds a fresh definition R1. Runs share only the item manager, session map and
	 * header map.
	 */
	private int run(String cls, String param, Item[] in, Item[] out) throws Exception {
		DefinitionRule def = new DefinitionRule();
		def.id = "R1";
		def.physicalName = "R1";
		def.logicalName = "R1";
		def.baseClass = cls;
		def.param = param;
		for (Item i : in) {
			def.addInItem(i);
		}
		for (Item i : out) {
			def.addOutItem(i);
		}
		Rule rule = new Rule();
		rule.initialize(manager, def);
		return rule.execute();
	}

	@Test(timeout = 20000)
	public void gatewayRulesSeeTheHttpExchange() throws Exception {
		// request getters into output items
		Item addr = items.addItem("ADDR", "ADDR");
		Item host = items.addItem("HOST", "HOST");
		// No input items and two output items: the address goes to the first, the host to the
		// second.
		assertEquals(1, run("jp.ne.melrodex.wedge.rule.html.getter.GetRemoteAddress", "", new Item[0], new Item[] {addr, host}));
		assertEquals("127.0.0.1", addr.getValue());
		assertEquals("localhost", host.getValue());
		// session: an input item is stored under its name and read back into an output item of
		// that name; a name the session lacks gives the user error 6
		Item user = items.addItem("USER", "USER", "u1");
		// A second item under the same name USER receives the value that SessionRule reads back
		// from the session.
		Item userOut = items.addItem("USER", "USER");
		user.setItemType(1);
		userOut.setItemType(1);
		assertEquals(1, run("jp.ne.melrodex.wedge.rule.html.net.SessionRule", "", new Item[] {user}, new Item[] {userOut}));
		assertEquals("u1", session.get("USER"));
		assertEquals("u1", userOut.getValue());
		assertEquals(6, run("jp.ne.melrodex.wedge.rule.html.net.SessionRule", "", new Item[0], new Item[] {items.addItem("NONE", "NONE")}));
		// userOut is named USER, so its name is the session key removed.
		assertEquals(1, run("jp.ne.melrodex.wedge.rule.html.net.RemoveSessionData", "", new Item[0], new Item[] {userOut}));
		assertNull(session.get("USER"));
		// the HTML a rule chooses goes back to the execution; the newer base writes the response
		assertEquals(1, run("jp.ne.melrodex.wedge.rule.html.file.HtmlChange", "next.html", new Item[0], new Item[0]));
		assertEquals("next.html", execution.getHtml());
		assertEquals(1, run("jp.ne.melrodex.wedge.rule.html.net.SetResponseHeader", "X-Test,v1", new Item[0], new Item[0]));
		assertEquals("v1", headers.get("X-Test"));
		// a rule with a wrong I/O shape is an error (2) in control slot 15
		assertEquals(2, run("jp.ne.melrodex.wedge.rule.html.getter.GetRemoteAddress", "", new Item[0], new Item[0]));
		assertEquals("2", items.getControlValue(ItemManager.CTL_SERVER_STATUS));
	}
}
