/*
 * Wraps a URLConnection for the exchangers. Lengths and headers go into the request properties and
 * are read from the response header fields, and the streams are the connection's own. Make every
 * request-side setting before calling getInputStream, because reading is what sends the request.
 */
package jp.ne.melrodex.wedge.run.common.refer;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;

import jp.ne.melrodex.wedge.run.interfaces.ReferToConnectionInterface;

/**
 * クライアントからサーバへの URL 接続の包み。書いてから読む（読むと要求が送られる）。
 */
public class ReferToURLConnection implements ReferToConnectionInterface {

	private URLConnection connection;

	public ReferToURLConnection(URLConnection connection) {
		this.connection = connection;
	}

	/** 応答の長さ */
	public int getContentLength() {
		return connection.getContentLength();
	}

	/** 要求の長さをヘッダで送る */
	public void setContentLength(int length) {
		connection.setRequestProperty("Content-length", String.valueOf(length));
	}

	public InputStream getInputStream() throws Exception {
		return connection.getInputStream();
	}

	public OutputStream getOutputStream() throws Exception {
		return connection.getOutputStream();
	}

	/**
	 * Unlike the interface default, header writing is supported here, through the connection's
	 * request properties.
	 */
	public boolean isSetHeaderSupport() {
		return true;
	}

	/** 応答のヘッダ */
	public String getHeader(String name) {
		return connection.getHeaderField(name);
	}

	/** 要求のヘッダ */
	public void setHeader(String name, String value) {
		connection.setRequestProperty(name, value);
	}
}
