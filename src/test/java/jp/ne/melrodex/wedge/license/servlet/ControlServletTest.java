package jp.ne.melrodex.wedge.license.servlet;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Properties;

import org.junit.BeforeClass;
import org.junit.Test;

import jp.ne.melrodex.wedge.run.servlet.WebAppHost;
import jp.ne.melrodex.wedge.run.servlet.WebAppHost.Reply;

/**
 * ControlServlet relays a licence request (properties) to the licence server of its settings and
 * writes the answer back as properties; with no licence the answer is a refusal (.Status=false).
 */
public class ControlServletTest {

	@BeforeClass
	public static void startHost() throws Exception {
		WebAppHost.start();
	}

	@Test
	public void relaysLicenceRequestAndGetsRefusal() throws Exception {
		// ISO 8859-1 because Properties.load on a stream reads that encoding.
		byte[] request = "Command.0=RuntimeLicenseInfo\nRuntimeLicenseInfo.Version=RuntimeLicenseInfo\n"
				.getBytes(StandardCharsets.ISO_8859_1);
		Reply r = WebAppHost.post("ControlServlet", new HashMap<String, String>(), request);
		// A refusal still comes back as HTTP 200; the refusal is only in the body.
		assertEquals(200, r.status);
		Properties answer = new Properties();
		answer.load(new ByteArrayInputStream(r.body));
		assertEquals("false", answer.getProperty(".Status"));
	}
}
