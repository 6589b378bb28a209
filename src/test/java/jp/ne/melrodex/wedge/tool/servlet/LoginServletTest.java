/*
 * Drives LoginServlet over HTTP through WebAppHost, which startHost starts once for the class. The
 * login helper sends the same header set with an empty body every time, so each test varies only
 * the user and password. The logout step reuses the LoginID header returned by a successful login.
 * The last test runs ElementMacro on an inline document without going through the servlet.
 */
package jp.ne.melrodex.wedge.tool.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

import jp.ne.melrodex.wedge.common.dom.Element;
import jp.ne.melrodex.wedge.common.dom.Parser;
import jp.ne.melrodex.wedge.common.library.ElementMacro;
import jp.ne.melrodex.wedge.common.library.WedgeLibrary;
import jp.ne.melrodex.wedge.run.servlet.WebAppHost;
import jp.ne.melrodex.wedge.run.servlet.WebAppHost.Reply;

/**
 * LoginServlet logs the user of conf/user.wdg in with the headers the tool Desktop sends, answers
 * with the desktop built from conf/menu.wdg, refuses a wrong password and logs out. The menu's
 * macros are expanded by ElementMacro.
 */
public class LoginServletTest {

	@BeforeClass
	public static void startHost() throws Exception {
		WebAppHost.start();
	}

	private static Reply login(String user, String password) throws Exception {
		Map<String, String> h = new HashMap<>();
		h.put("Command", "Login");
		h.put("UserID", URLEncoder.encode(user, "UTF-8"));
		// The password is sent as the value WedgeLibrary.getPassword derives from the plain text,
		// then URL-encoded like the user id.
		h.put("Password", URLEncoder.encode(WedgeLibrary.getPassword(password), "UTF-8"));
		h.put("ProjectID", "wedge");
		return WebAppHost.post("LoginServlet", h, new byte[0]);
	}

	@Test
	public void logsInWithDesktopMenuAndLogsOut() throws Exception {
		Reply r = login("wedge", "wedge");
		assertEquals("OK", r.header("Login"));
		// The declared Content-Length must match the bytes received, so the body is complete
		// before it is parsed as the desktop document.
		assertEquals(r.body.length, Integer.parseInt(r.header("Content-Length")));
		Element desktop = new Parser().parse(r.text());
		Element item = desktop.match("desktop/menu/menuitem[@name=\"ClientTool\"]").first();
		assertEquals("jp.ne.melrodex.wedge.tool.client.application.cs.ClientTool", item.getProperty("class"));
		assertEquals("CS Server", desktop.match("desktop/toolbar[@name=\"ServerTool\"]").first().getProperty("label"));

		Map<String, String> h = new HashMap<>();
		h.put("Command", "Logout");
		// Logout names the session only by the LoginID header taken from the login reply.
		h.put("LoginID", r.header("LoginID"));
		assertEquals("OK", WebAppHost.post("LoginServlet", h, new byte[0]).header("Logout"));
	}

	@Test
	public void refusesWrongPasswordAndUnknownUser() throws Exception {
		Reply r = login("wedge", "other");
		assertEquals("NOK", r.header("Login"));
		assertEquals(0, r.body.length);
		// An unknown user must be refused the same way as a wrong password.
		assertTrue(login("nobody", "wedge").header("Login").equals("NOK"));
	}

	@Test
	public void menuMacrosReferToEachOtherUnderTheGivenPropertyNames() throws Exception {
		Element menu = new Parser().parse("<tool><macro-area><macro key=\"pkg\" text=\"jp.example\"/>"
				+ "<macro key=\"app\" text=\"${pkg}.app\"/></macro-area><menuitem class=\"${app}.Main\"/></tool>");
		// Macro app refers to pkg, so resolving gives app the text jp.example.app, and ${app}.Main
		// then becomes jp.example.app.Main.
		new ElementMacro().resolveElementProperty(menu, "tool/macro-area/macro", "key", "text");
		assertEquals("jp.example.app.Main", menu.match("tool/menuitem").first().getProperty("class"));
	}
}
