/*
 * Every method has a default, so an implementation overrides only what its connection supports.
 * Callers should check isSetHeaderSupport before relying on setHeader. They should also expect
 * null streams, null headers and a length of -1 from connections that override nothing.
 */
package jp.ne.melrodex.wedge.run.interfaces;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * 交換クラス（ExchangerInterface）が読み書きする接続（HTTP 要求・応答、URL 接続、ストリーム）の包みです。
 * 接続が持たない操作は、既定の動き（長さ不明、ヘッダなし、ストリームなし）になります。
 */
public interface ReferToConnectionInterface {

	/** 受信データの長さ（不明なら -1） */
	public default int getContentLength() {
		return -1;
	}

	/** 送信データの長さを知らせる（知らせる先がなければ何もしない） */
	public default void setContentLength(int length) {
	}

	public default InputStream getInputStream() throws Exception {
		return null;
	}

	public default OutputStream getOutputStream() throws Exception {
		return null;
	}

	/** ヘッダを書けるか */
	public default boolean isSetHeaderSupport() {
		return false;
	}

	public default String getHeader(String name) {
		return null;
	}

	public default void setHeader(String name, String value) {
	}
}
