/*
 * Adapts a servlet's HTTP response to the connection interface, passing content length, output
 * stream and header calls straight to the response.
 */
package jp.ne.melrodex.wedge.run.common.refer;

import java.io.OutputStream;

import javax.servlet.http.HttpServletResponse;

import jp.ne.melrodex.wedge.run.interfaces.ReferToConnectionInterface;

/**
 * サーブレットが返す HTTP 応答の包み
 */
public class ReferToHttpServletResponse implements ReferToConnectionInterface {

	private HttpServletResponse response;

	public ReferToHttpServletResponse(HttpServletResponse response) {
		this.response = response;
	}

	public void setContentLength(int length) {
		response.setContentLength(length);
	}

	public OutputStream getOutputStream() throws Exception {
		return response.getOutputStream();
	}

	public boolean isSetHeaderSupport() {
		// Returns true because an HTTP response can carry headers, so callers may use setHeader.
		return true;
	}

	public void setHeader(String name, String value) {
		response.setHeader(name, value);
	}
}
