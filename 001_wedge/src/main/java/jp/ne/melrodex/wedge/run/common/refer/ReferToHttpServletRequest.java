/*
 * Adapts a servlet's HTTP request to the connection interface, passing content length, input
 * stream and header lookups straight to the request.
 */
package jp.ne.melrodex.wedge.run.common.refer;

import java.io.InputStream;

import javax.servlet.http.HttpServletRequest;

import jp.ne.melrodex.wedge.run.interfaces.ReferToConnectionInterface;

/**
 * サーブレットが受けた HTTP 要求の包み
 */
public class ReferToHttpServletRequest implements ReferToConnectionInterface {

	private HttpServletRequest request;

	public ReferToHttpServletRequest(HttpServletRequest request) {
		this.request = request;
	}

	public int getContentLength() {
		// The servlet API returns -1 when the length is unknown.
		return request.getContentLength();
	}

	public InputStream getInputStream() throws Exception {
		return request.getInputStream();
	}

	public String getHeader(String name) {
		return request.getHeader(name);
	}
}
