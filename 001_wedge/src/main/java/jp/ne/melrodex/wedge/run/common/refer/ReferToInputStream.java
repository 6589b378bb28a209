/*
 * Wraps a plain input stream as a connection that offers only the stream, with no length or
 * headers.
 */
package jp.ne.melrodex.wedge.run.common.refer;

import java.io.InputStream;

import jp.ne.melrodex.wedge.run.interfaces.ReferToConnectionInterface;

/**
 * 入力ストリームの包み（長さは不明）
 */
public class ReferToInputStream implements ReferToConnectionInterface {

	private InputStream in;

	public ReferToInputStream(InputStream in) {
		this.in = in;
	}

	public InputStream getInputStream() {
		return in;
	}
}
