/*
 * Wraps a plain output stream as a connection that offers only the stream, with no length or
 * headers.
 */
package jp.ne.melrodex.wedge.run.common.refer;

import java.io.OutputStream;

import jp.ne.melrodex.wedge.run.interfaces.ReferToConnectionInterface;

/**
 * 出力ストリームの包み
 */
public class ReferToOutputStream implements ReferToConnectionInterface {

	private OutputStream out;

	public ReferToOutputStream(OutputStream out) {
		this.out = out;
	}

	public OutputStream getOutputStream() {
		return out;
	}
}
