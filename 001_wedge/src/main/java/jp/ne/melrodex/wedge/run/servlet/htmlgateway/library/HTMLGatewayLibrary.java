/*
 * Static helpers for the HTML gateway. They build a client code from an address and the current
 * time, dump a control record's values for tracing, and look up the session, creating it only when
 * the shared gateway conf allows. They also escape the five HTML-special characters.
 */
package jp.ne.melrodex.wedge.run.servlet.htmlgateway.library;

import java.util.Date;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import jp.ne.melrodex.wedge.run.data.ControlRecord;
import jp.ne.melrodex.wedge.run.servlet.htmlgateway.HTMLGateway;

/**
 * HTML-GateWayのライブラリークラス。
 */
public class HTMLGatewayLibrary {
	
	/**
	 * クライアントを特定する一意の文字列を生成する際に利用するメソッドです。
	 */
	public static String createClientCode(String ipAddress) {
		
		// The code is the address followed by the epoch milliseconds in brackets: address "host"
		// at time 1000 gives "host[1000]". Two calls from one address within the same millisecond
		// give the same code.
		Date now = new Date();
		
		StringBuffer s = new StringBuffer();
		s.append(ipAddress);
		s.append("[");
		s.append(now.getTime());
		s.append("]");
		return s.toString();
	}
	
	/**
	 * コントロールレコードの情報をトレース文字列にして出力するメソッドです。
	 */
	public static String exportControlValueForTrace(ControlRecord record) {
		
		StringBuffer sb = new StringBuffer();
		// Dumps control values 0 to 45 inclusive, one "    trandata[i] = value" line each; a null
		// value prints as "null".
		for (int i = 0; i < 46; i++) {
			
			String s = record.getControlValue(i);
			sb.append("    trandata[").append(i).append("] = ");
			sb.append(s).append("\n");
		}
		return sb.toString();
	}
	
	/**
	 * 設定に応じてセッションを自動作成するかどうかを切り替えてセッションを取得します。
	 */
	public static HttpSession getSession(HttpServletRequest request) {
		
		if (HTMLGateway.conf.isSessionAutoCreate()) {
			
			return request.getSession(true);
		}
		else {
			
			return request.getSession(false);
		}
	}
	
	/**
	 * セッションIDを取得します。セッションが無い場合はnullを返します。
	 */
	public static String getSessionId(HttpServletRequest request) {
		
		HttpSession session = HTMLGatewayLibrary.getSession(request);
		// When auto-create is off and the request has no session, this returns null rather than
		// creating one.
		if (session == null) return null;
		else return session.getId();
	}
	
	/**
	 * HTMLの入力項目の値を振り替えるメソッドです。
	 */
	public static String sanitizing(String s) {
		
		if (s == null) return null;
		// If no special character is found, the original string is returned unchanged without
		// building a new buffer.
		for (int i = 0; i < s.length(); i++) {
			
			char c = s.charAt(i);
			switch (c) {
				case '&':
					StringBuffer sb = new StringBuffer(s.substring(0,i));
					sb.append("&amp;");
					return sanitizing(sb,s,i+1);
				case '<':
					sb = new StringBuffer(s.substring(0,i));
					sb.append("&lt;");
					return sanitizing(sb,s,i+1);
				case '>':
					sb = new StringBuffer(s.substring(0,i));
					sb.append("&gt;");
					return sanitizing(sb,s,i+1);
				case '"':
					sb = new StringBuffer(s.substring(0,i));
					sb.append("&quot;");
					return sanitizing(sb,s,i+1);
				case '\'':
					sb = new StringBuffer(s.substring(0,i));
					sb.append("&#39;");
					return sanitizing(sb,s,i+1);
			}
		}
		return s;
	}
	
	/**
	 * HTMLの入力項目の値を振り替えるメソッドです。
	 */
	private static String sanitizing(StringBuffer sb, String s, int i) {
		
		// Continues from index i, escaping each later special character and copying all others.
		// For "a<b&c", the caller arrives with "a&lt;" and i=2, and the result is "a&lt;b&amp;c".
		for (int j = i; j < s.length(); j++) {
			
			char c = s.charAt(j);
			switch (c) {
				case '&':
					sb.append("&amp;");
					break;
				case '<':
					sb.append("&lt;");
					break;
				case '>':
					sb.append("&gt;");
					break;
				case '"':
					sb.append("&quot;");
					break;
				case '\'':
					sb.append("&#39;");
					break;
				default:
					sb.append(c);
					break;
			}
		}
		return sb.toString();
	}
}
