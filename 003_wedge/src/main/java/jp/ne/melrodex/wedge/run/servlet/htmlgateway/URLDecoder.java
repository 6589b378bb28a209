package jp.ne.melrodex.wedge.run.servlet.htmlgateway;

import java.io.UnsupportedEncodingException;

/**
 * HTML登録情報のURLデコード
 * 文字コードは HTMLGatewayConf が htmlregister/decode@character から設定する。
 */
public class URLDecoder {

	/** デコード文字コード（HTMLGatewayConf の既定値と同じ） */
	public static String enc = "SJIS";

	/**
	 * URLエンコードされた文字列を enc の文字コードでデコードする。
	 * @param s URLエンコードされた文字列
	 * @return デコードした文字列
	 */
	public static String decode(String s) throws UnsupportedEncodingException {
		// '+' becomes a space. An unknown enc throws UnsupportedEncodingException, and a bad %
		// escape throws IllegalArgumentException. enc is shared by every caller.
		return java.net.URLDecoder.decode(s, enc);
	}
}
