package jp.ne.melrodex.wedge.common.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

/**
 * WedgeServer -v prints the version block: each version class of the build (from the jar
 * manifest, here without one) and, as no manifest gives a version, the tool/engine/repository
 * versions; other arguments print nothing.
 */
public class WedgeServerTest {

	private static String run(String... args) {
		// main prints to System.out, so the stream is swapped for a buffer and restored in finally
		// even when main throws.
		PrintStream saved = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out, true));
		try {
			WedgeServer.main(args);
		} finally {
			System.setOut(saved);
		}
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}

	@Test
	public void printsTheVersionWithV() {
		String out = run("-v");
		assertTrue(out, out.contains("Engine Version " + WedgeVersion.getEngineVersion()));
		assertTrue(out, out.contains("Tool Version " + WedgeVersion.getToolVersion()));
		assertTrue(out, out.contains("Product BusinessRule Jar"));
		assertTrue(out, out.contains("Sub Jar(Jar Type 1)"));
		// Any argument other than -v prints nothing at all.
		assertEquals("", run("-x"));
	}
}
