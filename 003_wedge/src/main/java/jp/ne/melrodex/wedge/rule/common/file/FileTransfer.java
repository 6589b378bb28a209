/*
 * Uploads a local file to a URL and turns the server's reply into a result string, in which null
 * means success. transfer streams the file as the request body with x-wedge headers and then reads
 * any reply text. When no text explains a failure, it falls back to the HTTP status, and any
 * exception becomes the returned message.
 */
package jp.ne.melrodex.wedge.rule.common.file;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class FileTransfer {
	protected final int READ_BUF_SIZE = 32768;
	protected final int RETURN_MSG_BUF_SIZE = 512;
	protected final int RETURN_MSG_MAX_LENGTH = 1024*1024;

public String transfer(String inFileName, String oldFileName, String transferFileType, String url) {
		String ret = null;
		URL urlObj = null;
		URLConnection con = null;
		BufferedInputStream in = null;
		BufferedOutputStream out = null;
		BufferedReader br = null;
		try {
			//送信データ読み込み
			File f = new File(inFileName);
			in = new BufferedInputStream(new FileInputStream(f));
			//urlヘコネクション
			urlObj = new URL(url);
			con = urlObj.openConnection();
			con.setDoOutput(true);
			// The length header is taken from the file size, so the file must not change between
			// this call and the copy below.
			con.setRequestProperty("Content-length", Long.toString(f.length()));
			con.setRequestProperty("Content-type", "application/octed-stream");
			con.setRequestProperty("x-wedge-transfer-file-type", transferFileType);
			con.setRequestProperty("x-wedge-transfer-file-name", oldFileName);
			con.setRequestProperty("x-wedge-transfer-mode", "upload");
			//サーバーへ転送
			out = new BufferedOutputStream(con.getOutputStream());
			byte[] cbuf = new byte[READ_BUF_SIZE];
			int bytes;
			while ((bytes = in.read(cbuf, 0, cbuf.length)) != -1) {
				out.write(cbuf, 0, bytes);
			}
			out.close();
			in.close();
			in = null;
			// Reading a header after the body has been written makes the connection send the
			// request and receive the response.
			String code = con.getHeaderField("x-wedge-status");
			// A body is read only when the response declares a positive length. An empty body or
			// the text "OK" counts as success and leaves ret null.
			if (con.getContentLength() > 0) {
				StringBuffer sb = new StringBuffer();
				char[] tmp = new char[RETURN_MSG_BUF_SIZE];
				int length = 0;
				int total = 0;
				br = new BufferedReader(
						new InputStreamReader(con.getInputStream(),"UTF8"));
				while ((length = br.read(tmp, 0, tmp.length)) != -1) {
					sb.append(tmp, 0, length);
					total = total + length;
				}
				ret = new String(sb);
				if (ret == null || ret.length() == 0 || ret.equals("OK")) {
					ret = null;
				}
			}
			if (ret == null && con instanceof HttpURLConnection) {
				int status = ((HttpURLConnection) con).getResponseCode();
				// When there is no body message, a status of 400 or above returns the
				// x-wedge-status header or, without one, a string such as "HTTP 500".
				if (status >= 400) {
					ret = (code != null) ? code : "HTTP " + status;
				}
			}
		} catch (Exception e) {
			e.printStackTrace(System.out);
			ret = (e.getMessage() != null) ? e.getMessage() : e.toString();
		} finally {
			try {
				if (in != null) in.close();
				if (out != null) out.close();
				if (br != null) br.close();
			} catch (Exception ee) {
				ee.printStackTrace(System.out);
			}
		}
		return ret;
	}
}
