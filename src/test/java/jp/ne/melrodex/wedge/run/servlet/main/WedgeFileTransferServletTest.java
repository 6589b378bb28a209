package jp.ne.melrodex.wedge.run.servlet.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

import jp.ne.melrodex.wedge.run.servlet.WebAppHost;
import jp.ne.melrodex.wedge.run.servlet.WebAppHost.Reply;

/**
 * WedgeFileTransferServlet receives the file the FileTransfer rule sends (headers
 * x-wedge-transfer-*) into the SaveDirectory of its type, creating sub-folders, and answers
 * x-wedge-status 1 with a message for another transfer mode or a name leaving the folder.
 */
public class WedgeFileTransferServletTest {

	@BeforeClass
	public static void startHost() throws Exception {
		WebAppHost.start();
	}

	private static Reply send(String mode, String name, byte[] content) throws Exception {
		Map<String, String> h = new HashMap<>();
		h.put("x-wedge-transfer-mode", mode);
		h.put("x-wedge-transfer-file-type", "file");
		h.put("x-wedge-transfer-file-name", name);
		return WebAppHost.post("FileTransferServlet", h, content);
	}

	@Test
	public void receivesFileIntoSaveDirectory() throws Exception {
		byte[] content = "line 1\nline 2\n".getBytes(StandardCharsets.UTF_8);
		File saved = new File(WebAppHost.DATA, "transfer/sub/data.txt");
		saved.delete();
		Reply r = send("upload", "sub/data.txt", content);
		assertEquals("0", r.header("x-wedge-status"));
		assertArrayEquals(content, Files.readAllBytes(saved.toPath()));
	}

	@Test
	public void refusesOtherModeAndNameOutsideFolder() throws Exception {
		Reply r = send("download", "x.txt", new byte[] {1});
		assertEquals("1", r.header("x-wedge-status"));
		assertEquals("サーバー : 対象外の転送モード : download", r.text());
		r = send("upload", "../x.txt", new byte[] {1});
		assertEquals("1", r.header("x-wedge-status"));
		assertTrue(!new File(WebAppHost.DATA, "x.txt").exists());
	}
}
