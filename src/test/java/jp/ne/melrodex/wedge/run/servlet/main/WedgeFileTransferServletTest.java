/*
 * Tests the file-transfer servlet, both on the shared host and on extra servlets started with
 * their own settings, through a send helper that posts the mode, type file and name headers.
 * Checks cover the x-wedge-status header and the file under WebAppHost.DATA for a received upload,
 * a refused mode, a refused ../ name and an upload over MaxLength. They also cover the
 * FileTransfer rules' results against the real servlet (null) and against a servlet that answers
 * 500 with no body (HTTP 500).
 */
package jp.ne.melrodex.wedge.run.servlet.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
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
import jp.ne.melrodex.wedge.rule.common.file.FileTransfer;
import jp.ne.melrodex.wedge.rule.compat10.common.file.V10xFileTransfer;

/**
 * WedgeFileTransferServlet receives the file the FileTransfer rule sends (headers
 * x-wedge-transfer-*) into the SaveDirectory of its type, creating sub-folders, and answers
 * x-wedge-status 1 with a message for another transfer mode or a name leaving the folder. The
 * rule's transfer counts an error status without a body as a failure.
 */
public class WedgeFileTransferServletTest {

	@BeforeClass
	public static void startHost() throws Exception {
		WebAppHost.start();
	}

	private static Reply send(String mode, String name, byte[] content) throws Exception {
		// The overload without a port targets the shared host's HTTP port.
		return send(WebAppHost.HTTP_PORT, mode, name, content);
	}

	private static Reply send(int port, String mode, String name, byte[] content) throws Exception {
		Map<String, String> h = new HashMap<>();
		h.put("x-wedge-transfer-mode", mode);
		h.put("x-wedge-transfer-file-type", "file");
		h.put("x-wedge-transfer-file-name", name);
		return WebAppHost.post(port, "FileTransferServlet", h, content);
	}

	@Test
	public void receivesFileIntoSaveDirectory() throws Exception {
		byte[] content = "line 1\nline 2\n".getBytes(StandardCharsets.UTF_8);
		File saved = new File(WebAppHost.DATA, "transfer/sub/data.txt");
		// Removing a file left by an earlier run means the read-back proves this upload wrote it,
		// inside the sub folder the name asks for.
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
		// The name ../x.txt would land directly under the data folder, one level above transfer,
		// so that is where the absence is checked.
		assertTrue(!new File(WebAppHost.DATA, "x.txt").exists());
	}

	@Test
	public void refusesFileOverMaxLength() throws Exception {
		// A separate servlet whose settings cap the length at 10 with a 4-byte buffer; the 16-byte
		// body is over the cap.
		int port = WebAppHost.startServlet(WedgeFileTransferServlet.class, "FileTransferServlet", "FileTransferServlet.wdg",
				"<FileTransfer transfer=\"receive\" MaxLength=\"10\" BufSize=\"4\"/>");
		Reply r = send(port, "upload", "sub/big.txt", "0123456789abcdef".getBytes(StandardCharsets.UTF_8));
		assertEquals("1", r.header("x-wedge-status"));
	}

	/** Answers every upload with status 500 and no body. */
	public static class EmptyErrorServlet extends javax.servlet.http.HttpServlet {
		@Override
		protected void doPost(javax.servlet.http.HttpServletRequest request, javax.servlet.http.HttpServletResponse response) {
			// Only the status is set, so the response goes out with no body.
			response.setStatus(500);
		}
	}

	@Test
	public void transferReportsAnErrorStatusWithoutBody() throws Exception {
		File file = new File(WebAppHost.DATA, "upload.txt");
		Files.write(file.toPath(), "line 1\n".getBytes(StandardCharsets.UTF_8));
		// A transfer that the shared servlet accepts returns null.
		assertNull(new FileTransfer().transfer(file.getPath(), "sub/upload.txt", "file",
				"http://localhost:" + WebAppHost.HTTP_PORT + "/wedge/FileTransferServlet"));
		int port = WebAppHost.startServlet(EmptyErrorServlet.class, "Empty", "FileTransferServlet.wdg", "");
		String url = "http://localhost:" + port + "/wedge/Empty";
		// Both the current rule and the 1.0-compatible rule turn the bodiless 500 into the text
		// HTTP 500.
		assertEquals("HTTP 500", new FileTransfer().transfer(file.getPath(), "upload.txt", "file", url));
		assertEquals("HTTP 500", new V10xFileTransfer().transfer(file.getPath(), "upload.txt", "file", url));
	}
}
