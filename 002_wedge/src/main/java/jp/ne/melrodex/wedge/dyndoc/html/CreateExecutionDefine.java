/*
 * Execution definition screen: the constructor sets the list and detail queries and stylesheets,
 * and the detail page adds the owning frame's parameters and, when the timing link is selected,
 * the timing data between the detail tags.
 */
package jp.ne.melrodex.wedge.dyndoc.html;

import jp.ne.melrodex.wedge.dyndoc.CreateXmlData;

public class CreateExecutionDefine extends AbstractHamcChildDefine {
	private static final String xslOfList = "wedge_hg_execution_list.xsl";
	private static final String xslOfDetail = "wedge_hg_execution.xsl";
	private static final String dmlOfList = "HG_EXECUTION_LIST.SQL";
	private static final String dmlOfDetail = "HG_EXECUTION_DETAIL.SQL";
	private static final String dmlOfTiming = "HG_EXECUTION_TIMING.SQL";
	private static final String blockOfTiming = "HG_EXECUTION_TIMING.BLC";

	/**
	 * CreateExecutionDefine コンストラクタ
	 */
	public CreateExecutionDefine() {
		setDmlOfList(dmlOfList);
		setDmlOfDetail(dmlOfDetail);
		setXslOfList(xslOfList);
		setXslOfDetail(xslOfDetail);
	}

	/**
	 * Detail情報を取得する
	 * @param pXml XMLドキュメント
	 * @param pData
	 */
	public void getDetailInfo(StringBuffer pXml, CreateXmlData pData) throws Throwable {
		super.getDetailInfo(pXml, pData);
		// values[0] is read from the detail result before setFrameInfo runs the frame query, which
		// reuses the same inherited values array.
		setFrameInfo(pData, values[0]);

		pXml.append(getDetailOpenTag());
		// The string "timing" matches the only link name getHrefInfo offers; getSelectHref must
		// not return null here, or equals throws NullPointerException.
		if (pData.getSelectHref().equals("timing"))
			pXml.append(getHrefInfo(pData, dmlOfTiming, blockOfTiming));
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
			// Every other role, including any unknown value, gets the single timing link.
			return new String[] { "timing" };
		}

	}
}
