/*
 * Builds the login request for the repository server. The configuration constructor passes an
 * empty repository path and takes only the servlet path and mode from RunClientConf. setLoginInfo
 * stores the user ID and password. getInputRecord later writes them as the LOGIN_USER and
 * LOGIN_PASSWORD fields of one CS_LOGIN_USER record, and getName reports only the user ID.
 */
package jp.ne.melrodex.wedge.run.client.repository;

import jp.ne.melrodex.wedge.common.library.WedgeLibrary;
import jp.ne.melrodex.wedge.run.client.main.RunClientConf;

/**
 * トランザクションクラスです。
 */
public class LoginTransaction extends AbstractTransaction {

	// ユーザID
	private String loginid = "";

	// パスワード
	private String password = "";


	// コンストラクタ
	public LoginTransaction(RunClientConf aClientConf, boolean debugFlag) {

		this("", aClientConf.getRepositoryServletPath(), aClientConf.getRepositoryMode(), debugFlag);
	}

	// コンストラクタ
	public LoginTransaction(String aRepositoryPath, String aServletPath, String aMode, boolean debugFlag) {

		super(aRepositoryPath, aServletPath, aMode, debugFlag);
	}
	
	// ログインユーザ情報
	public void setLoginInfo(String aUserID, String aPassword) {

		loginid = aUserID;
		password = aPassword;
	}
	

	// インターフェースメソッド
	public void getInputRecord(StringBuffer aXml) {

		// If any step throws, the stack trace is printed and the method returns normally, so aXml
		// keeps whatever had been appended before the failure.
		try {

			aXml.append("<record name=\"CS_LOGIN_USER\" type=\"text\">\n");
			aXml.append("<field name=\"LOGIN_USER\" value=\"");
			aXml.append(escapeXml(loginid));
			aXml.append("\"/>\n");
			aXml.append("<field name=\"LOGIN_PASSWORD\" value=\"");
			// The password field holds what WedgeLibrary.getPassword returns for the stored
			// password, not the stored text itself.
			aXml.append(WedgeLibrary.getPassword(password));
			aXml.append("\"/>\n");
			aXml.append("</record>\n");

		} catch (Exception e) {
			// 異常終了
			e.printStackTrace();
		}
	}

	// XML属性値で特別な意味を持つ文字を実体参照に置き換える
	private static String escapeXml(String aValue) {

		if (aValue == null) return null;

		StringBuffer result = new StringBuffer();
		for (int i = 0; i < aValue.length(); i++) {
			char c = aValue.charAt(i);
			switch (c) {
				case '&':  result.append("&amp;");  break;
				case '<':  result.append("&lt;");   break;
				case '>':  result.append("&gt;");   break;
				case '"':  result.append("&quot;"); break;
				case '\'': result.append("&apos;"); break;
				default:   result.append(c);
			}
		}
		return result.toString();
	}

	// インターフェースメソッド
	public String getServerXml() {

		return "WEDGE_XM_LOGIN";
	}

	// インターフェースメソッド
	public String getServerTransaction() {

		return "SELECT_XM_LOGIN";
	}

	// インターフェースメソッド
	public String getName() {

		// ログインユーザのみを返す
		return loginid;
	}
}
