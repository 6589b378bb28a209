/*
 * Shows one HTML source record: the list and detail share the same query and stylesheet, and
 * getInfo wraps the single query result in a detail element. No role gets links, and isEncode
 * reports true.
 */
package jp.ne.melrodex.wedge.dyndoc.html;

import jp.ne.melrodex.wedge.dyndoc.AbstractGetData;
import jp.ne.melrodex.wedge.dyndoc.CreateXmlData;

public class CreateHtmlSource extends AbstractGetData {

	/** Detail XSLデータ */
	private static final String xslOfList = "wedge_html_source.xsl";
	private static final String xslOfDetail = "wedge_html_source.xsl";	

	/** List及びDetail画面向けデータ取得SQL文 */
	private static final String dmlOfList = "HG_HTML_SOURCE.SQL";
	private static final String dmlOfDetail = "HG_HTML_SOURCE.SQL";	

	/**
	 * CreateHtmlSource コンストラクタ
	 */
	public CreateHtmlSource() {
	   super.xslOfList = CreateHtmlSource.xslOfList;
	   super.xslOfDetail= CreateHtmlSource.xslOfDetail;
	   super.dmlOfList= CreateHtmlSource.dmlOfList; 
	   super.dmlOfDetail = CreateHtmlSource.dmlOfDetail;
	}

	/**
	 * Detail情報を取得する
	 * @param pXml XMLドキュメント
	 * @param pData
	 */
	public void getInfo(StringBuffer pXml, CreateXmlData pData) throws Throwable{
		// getSelectId must be a decimal integer, otherwise parseInt throws NumberFormatException.
		int[] lArg = {Integer.parseInt(pData.getSelectId())};
		String lBase = "record";
	   // The detail element is appended directly here instead of through getDetailOpenTag as the
	   // other definitions do.
	   pXml.append("<detail>");
		pXml.append(getData(dmlOfDetail, lArg, lBase, pData));
	   pXml.append("</detail>");
	}
	
	/* (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.dyndoc.AbstractCreateDefine#isSelectTypeExists(int)
	 */
	public boolean isSelectTypeExists(int pSelectType) {
		// Only select type 1 is supported; every other value returns false.
		if( pSelectType == 1)
			return true;
		return false;
	}
	
	/* (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.dyndoc.AbstractGetData#getHrefInfo(java.lang.String, java.lang.String)
	 */
	public String[] getHrefInfo(String pRole, String pSql) {
		// Null for every role, so the source page offers no links.
		return null;
	}
	
	/* (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.dyndoc.AbstractGetData#getType()
	 */
	public String getType() {
		return "html";
	}
	
	/* (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.dyndoc.AbstractCreateDefine#isEncode()
	 */
	public boolean isEncode() {
		return true;
	}
}
