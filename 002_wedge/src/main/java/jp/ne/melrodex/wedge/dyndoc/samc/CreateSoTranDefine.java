/*
 * Builds the list and detail XML for a server call transaction. The constructor registers every
 * list and detail resource with the base class. getDetailInfo lets the base append the header,
 * derives server sub parameters from its first value, and adds the input/output record section
 * only when the "io" href is selected.
 */
package jp.ne.melrodex.wedge.dyndoc.samc;

import jp.ne.melrodex.wedge.dyndoc.CreateXmlData;

/**
 * サーバトランザクション<br>
 *
 */
public class CreateSoTranDefine extends AbstractSamcChildDefine {
	private final static String xslOfList = "wedge_sotran_list.xsl";
	private final static String xslOfDetail = "wedge_sotran.xsl";
	// DMLファイル
	private final static String dmlOfList = "CS_SCALLTRAN_LIST.SQL";
	private final static String dmlOfDetail = "CS_SCALLTRAN_DETAIL.SQL";
	private final static String dmlOfInRec = "CS_SCALLTRAN_INREC.SQL";
	private final static String dmlOfOutRec = "CS_SCALLTRAN_OUTREC.SQL";
	// ブロックファイル
	private final static String blockOfList = "CS_SCALLTRAN_LIST.BLC";
	private final static String blockOfDetail = "CS_SCALLTRAN_DETAIL.BLC";
	/**
	 * コンスタクター
	 */
	public CreateSoTranDefine() {
		super();
		super.setDmlOfList(dmlOfList);
		super.setDmlOfDetail(dmlOfDetail);
		super.setBlockOfList(blockOfList);
		super.setBlockOfDetail(blockOfDetail);
		super.setXslOfList(xslOfList);
		super.setXslOfDetail(xslOfDetail);
	}
	/**
	 * 
	 * @see jp.ne.melrodex.wedge.dyndoc.AbstractGetData#getDetailInfo(java.lang.StringBuffer, jp.ne.melrodex.wedge.dyndoc.CreateXmlData)
	 */
	public void getDetailInfo(StringBuffer xml, CreateXmlData xmlUtil) throws Throwable {
		// The base call fills values, so it must run before values[0] is read as the server sub
		// ID.
		super.getDetailInfo(xml, xmlUtil);
		// サーバサブ情報を取得する
		setServerSubInfo(xmlUtil, values[0]);
		xml.append("<detail>\n");
		if (xmlUtil.getSelectHref().equals("io"))
			xml.append(this.getHrefInfoInOut(xmlUtil, dmlOfInRec, dmlOfOutRec));
		xml.append("</detail>");
	}
	/**
	 * ここで表示するHREF情報を生成する<br>
	 * 
	 * @param id
	 * @param type 
	 * @return HREF情報
	 */
	public String[] getHrefInfo(String id, String type) {
		// Ids "1" and "3" get no links; every other id gets only "io".
		if (id.equalsIgnoreCase("1"))
			return null;
		else if (id.equals("3"))
			return null;
		return new String[] {"io"};
	}
}
