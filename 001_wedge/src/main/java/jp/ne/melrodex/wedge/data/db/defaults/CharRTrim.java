/*
 * Reads character values and strips trailing characters at or below the space code point, so
 * fixed-width padding such as "AB   " comes back as "AB". Every read path fetches the value, keeps
 * null as null and passes only strings through the private trim.
 */
package jp.ne.melrodex.wedge.data.db.defaults;

import java.sql.CallableStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * D/B入出力時に末尾スペースをトリムするCharデータ型のクラス
 * 
 */
public class CharRTrim extends Varchar {
	public CharRTrim() {
		super();
	}

	public String getData(ResultSet rs, int index) throws SQLException {
		String data = rs.getString(index);
		if (data != null) {
			data = trim(data);
		}
		return data;
	}

	public Object getObject(ResultSet rs, int index) throws SQLException {
		Object data = rs.getObject(index);
		if (data != null) {
			// getObject may return a non-string type; such a value is returned untouched.
			if (data instanceof String) {
				data = trim((String) data);
			}
		}
		return data;
	}

	public String getData(CallableStatement cstmt, int index) throws SQLException {
		String data = cstmt.getString(index);
		if (data != null) {
			data = trim(data);
		}
		return data;
	}

	public Object getObject(CallableStatement cstmt, int index) throws SQLException {
		Object data = cstmt.getObject(index);
		if (data != null) {
			if (data instanceof String) {
				data = trim((String) data);
			}
		}
		return data;
	}

	/**
	 * 文字列をトリムする<br>
	 * 文字列の末尾にある空白以下の文字(SP,CR,LF,NULL等)をトリムする。
	 * 
	 * @param org
	 *            対象文字列
	 * @return トリムした文字列
	 */
	private String trim(String org) {
		int len;

		if (org == null) {
			return null;
		}
		if ((len = org.length()) == 0) {
			return org;
		}
		// Scans from the end and shortens len for each space or control character, stopping at the
		// first printable one. For example, "AB \n" (length 4) ends with len 2 and returns "AB",
		// and all-blank input returns "". Leading blanks are kept.
		for (int i = len - 1; i >=0; i--) {
			char c = org.charAt(i);
			if(c <= ' ') {
				len--;
			} else {
				break;
			}
		}
		if(len == org.length()) {
			return org;
		} else if(len == 0) {
			return "";
		} else {
			return org.substring(0,len);
		}
	}
}
