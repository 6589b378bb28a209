/*
 * Tests the image upload servlet on the shared web-app host. Each test posts bytes through one
 * helper that sets the flag, code and PNG content-type headers. It then checks the x-wedge-status
 * reply header and the file under WebAppHost.DATA: status 0 and the same bytes in images/E100.png
 * for a plain code, and status 1, the message and no file one folder up for a code holding ../.
 */
package jp.ne.melrodex.wedge.run.servlet.image;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

import jp.ne.melrodex.wedge.run.servlet.WebAppHost;
import jp.ne.melrodex.wedge.run.servlet.WebAppHost.Reply;

/**
 * WedgeImageServlet stores an uploaded image in the folder of its x-wedge-image-flg under the
 * x-wedge-est-code name with the extension of its content type, and refuses a name that leaves
 * the folder.
 */
public class WedgeImageServletTest {

	@BeforeClass
	public static void startHost() throws Exception {
		WebAppHost.start();
		// Creates the images folder under the host's data folder before any upload; mkdirs leaves
		// an existing folder as it is.
		new File(WebAppHost.DATA, "images").mkdirs();
	}

	private static Reply upload(String estCode, byte[] image) throws Exception {
		Map<String, String> h = new HashMap<>();
		h.put("x-wedge-image-flg", "1");
		h.put("x-wedge-est-code", estCode);
		h.put("Content-Type", "image/png");
		return WebAppHost.post("WedgeImageServlet", h, image);
	}

	@Test
	public void storesUploadedImage() throws Exception {
		byte[] image = {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 0, 1, 2};
		File stored = new File(WebAppHost.DATA, "images/E100.png");
		// Removing a file left by an earlier run means the read-back can only pass if this upload
		// wrote it.
		stored.delete();
		Reply r = upload("E100", image);
		assertEquals("0", r.header("x-wedge-status"));
		assertArrayEquals(image, Files.readAllBytes(stored.toPath()));
	}

	@Test
	public void refusesNameOutsideFolder() throws Exception {
		Reply r = upload("../E101", new byte[] {1});
		assertEquals("1", r.header("x-wedge-status"));
		assertTrue(r.text().contains("invalid est code"));
		assertTrue(!new File(WebAppHost.DATA, "E101.png").exists());
	}
}
