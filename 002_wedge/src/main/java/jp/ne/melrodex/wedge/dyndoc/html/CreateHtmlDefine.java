/*
 * Builds the XML for the HTML definition list and detail screens. The constructor writes the list
 * and detail stylesheet and query names straight into inherited fields. getDetailInfo adds agent
 * data or client data inside the detail tags, depending on which link is selected, and getHrefInfo
 * supplies those link names for each role.
 */
package jp.ne.melrodex.wedge.dyndoc.html;

import jp.ne.melrodex.wedge.dyndoc.AbstractGetData;
import jp.ne.melrodex.wedge.dyndoc.CreateXmlData;

/**
 * HTML定義情報を取得し
 * XMLドキュメントを作成する
 *
 */
public class CreateHtmlDefine extends AbstractGetData {

	/** Detail XSLデータ */
	private static final String xslOfList = "wedge_html_list.xsl";
	private static final String xslOfDetail = "wedge_html.xsl";

	/** List及びDetail画面向けデータ取得SQL文 */
	private static final String dmlOfList = "HG_HTML_LIST.SQL";
	private static final String dmlOfDetail = "HG_HTML_DETAIL.SQL";
	private static final String dmlOfAgent = "HG_HTML_AGENT.SQL";
	private static final String dmlOfClient = "HG_HTML_CLIENT.SQL";

	/**
	 * CreateHtmlDefine コンストラクタ
	 */
	public CreateHtmlDefine() {
		super.xslOfList = CreateHtmlDefine.xslOfList;
		super.xslOfDetail = CreateHtmlDefine.xslOfDetail;
		super.dmlOfList = CreateHtmlDefine.dmlOfList;
		super.dmlOfDetail = CreateHtmlDefine.dmlOfDetail;
	}

	/**
	 * Detail情報を取得する
	 * @param pXml XMLドキュメント
	 * @param pData
	 */
	public void getDetailInfo(StringBuffer pXml, CreateXmlData pData) throws Throwable {
		super.getDetailInfo(pXml, pData);

		pXml.append(getDetailOpenTag());

		// Only the agent and hamc names from getHrefInfo are handled; any other selection leaves
		// the detail element empty.
		if (pData.getSelectHref().equals("agent"))
			pXml.append(getHrefInfo(pData, dmlOfAgent));
		else if (pData.getSelectHref().equals("hamc"))
			pXml.append(getClientInfo(pData.getSelectId(), pData));

		pXml.append(getDetailCloseTag());
	}

	/* (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.dyndoc.AbstractGetData#getHrefInfo(java.lang.String, java.lang.String)
	 */
	public String[] getHrefInfo(String pRole, String pSql) {
		// roles "1" and "3" get no links
		if (pRole.equalsIgnoreCase("1")) {
			return null;
		} else if (pRole.equals("3")) {
			return null;
		} else {
			return new String[] { "agent", "hamc" };
		}

	}

	/**
	 * Parses the selected id as an int, so a non-numeric id throws NumberFormatException, and
	 * passes it twice as the two int arguments of the client query, with "record" as the base
	 * element name.
	 */
	private String getClientInfo(String pId, CreateXmlData pData) throws Throwable {
		String lBase = "record";
		int[] lArg = { Integer.parseInt(pId), Integer.parseInt(pId)};
		return getData(dmlOfClient, lArg, lBase, pData);
	}

	/* (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.dyndoc.AbstractGetData#getType()
	 */
	public String getType() {
		return "html";
	}

}
