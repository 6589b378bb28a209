/*
 * Builds the repository request that looks up a desktop. The configuration constructor takes the
 * desktop repository path, servlet path and mode from RunClientConf and hands them to
 * AbstractTransaction. A caller sets the desktop name first. getInputRecord then writes that name
 * as the DESKTOP_PNAME field of a CS_DESKTOP_PNAME record, while the server XML and transaction
 * names are fixed constants.
 */
package jp.ne.melrodex.wedge.run.client.repository;

import jp.ne.melrodex.wedge.run.client.main.RunClientConf;

/**
 * トランザクションクラスです。
 */
public class DesktopTransaction extends AbstractTransaction {

	// デスクトップ名
	private String desktopName = "";


	// コンストラクタ
	public DesktopTransaction(RunClientConf aClientConf, boolean debugFlag) {

		this(aClientConf.getDesktopRepositoryPath(), aClientConf.getRepositoryServletPath(), aClientConf.getRepositoryMode(), debugFlag);
	}

	// コンストラクタ
	public DesktopTransaction(String aRepositoryPath, String aServletPath, String aMode, boolean debugFlag) {

		super(aRepositoryPath, aServletPath, aMode, debugFlag);
	}

	// デスクトップ名
	public void setDesktopName(String aValue) {

		desktopName = aValue;
	}

	// インターフェースメソッド
	public void getInputRecord(StringBuffer aXml) {

		// デスクトップレコードを作る
		aXml.append("<record name=\"CS_DESKTOP_PNAME\" type=\"text\">\n");
		aXml.append("<field name=\"DESKTOP_PNAME\" value=\"");
		// The name is escaped because it is written inside a double-quoted attribute, so a name
		// such as A&B is written as A&amp;B.
		aXml.append(escapeXml(desktopName));
		aXml.append("\"/>\n");
		aXml.append("</record>\n");
	}

	// XML属性値で特別な意味を持つ文字を実体参照に置き換える
	private static String escapeXml(String aValue) {

		// A null input gives null; otherwise every character is copied except the five that have
		// XML meaning.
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

		return "WEDGE_XM_DESKTOP";
	}

	// インターフェースメソッド
	public String getServerTransaction() {

		return "SELECT_XM_DESKTOP";
	}

	// インターフェースメソッド
	public String getName() {

		return desktopName;
	}
}
