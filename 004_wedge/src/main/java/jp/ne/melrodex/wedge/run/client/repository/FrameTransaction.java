/*
 * Builds the repository request that fetches a frame, using the path that RunClientConf returns
 * from getCamcRepositoryPath. setFrameName must be called before getInputRecord, which writes the
 * name as the PROGRAM_NAME field of a PROGRAM_NAME record. The server XML and transaction names
 * are fixed, and getName returns the same frame name.
 */
package jp.ne.melrodex.wedge.run.client.repository;

import jp.ne.melrodex.wedge.run.client.main.RunClientConf;

/**
 * トランザクションクラスです。
 */
public class FrameTransaction extends AbstractTransaction {

	// 処理程序クラス名
	private String frameName = "";


	// コンストラクタ
	public FrameTransaction(RunClientConf aClientConf, boolean debugFlag) {

		this(aClientConf.getCamcRepositoryPath(), aClientConf.getRepositoryServletPath(), aClientConf.getRepositoryMode(), debugFlag);
	}

	// コンストラクタ
	public FrameTransaction(String aRepositoryPath, String aServletPath, String aMode, boolean debugFlag) {

		super(aRepositoryPath, aServletPath, aMode, debugFlag);
	}

	// 処理程序クラス名
	public void setFrameName(String aValue) {

		frameName = aValue;
	}

	// インターフェースメソッド
	public void getInputRecord(StringBuffer aXml) {

		aXml.append("<record name=\"PROGRAM_NAME\" type=\"text\">\n");
		aXml.append("<field name=\"PROGRAM_NAME\" value=\"");
		// The frame name is written inside a double-quoted attribute, so it is escaped first; for
		// example, x<y becomes x&lt;y.
		aXml.append(escapeXml(frameName));
		aXml.append("\"/>\n");
		aXml.append("</record>\n");
	}

	// XML属性値で特別な意味を持つ文字を実体参照に置き換える
	private static String escapeXml(String aValue) {

		// A null input gives null; otherwise only &, <, >, double quote and apostrophe are
		// replaced by entity references.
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

		return "WEDGE_XM_CLIENT";
	}

	// インターフェースメソッド
	public String getServerTransaction() {

		return "SELECT_XM_CLIENT";
	}

	// インターフェースメソッド
	public String getName() {

		return frameName;
	}
}
