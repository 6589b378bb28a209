/*
 * Builds the list and detail XML for SMC DC definitions. After the base header and server sub
 * parameters, getDetailInfo adds either the input/output record section or, for the "btran" href,
 * the section from SMC_DC_BTRAN.SQL.
 */
package jp.ne.melrodex.wedge.dyndoc.smc;

import jp.ne.melrodex.wedge.dyndoc.CreateXmlData;

public class CreateBDcDefine extends AbstractSmcChildDefine {
	// DMLファイル
	protected final static String dmlOfInRec = "SMC_DC_INREC.SQL";
	protected final static String dmlOfOutRec = "SMC_DC_OUTREC.SQL";
	/**
	 * Not final, so code in the package or a subclass may reassign it, changing the btran query
	 * for every instance.
	 */
	protected static String dmlOfBtran = "SMC_DC_BTRAN.SQL";
	/**
	 * コンスタクター
	 */
	public CreateBDcDefine() {
		super();
		this.setXslOfList( "wedge_smc_dc_list.xsl");
		this.setXslOfDetail("wedge_smc_dc.xsl");
		this.setDmlOfList("SMC_DC_LIST.SQL");
		this.setDmlOfDetail("SMC_DC_DETAIL.SQL");
		this.setBlockOfDetail("SMC_DC_DETAIL.BLC");
	}
	public void getDetailInfo(StringBuffer xml, CreateXmlData xmlUtil) throws Throwable {
		super.getDetailInfo(xml, xmlUtil);
		setServerSubInfo(xmlUtil, values[0]);
		xml.append(this.getDetailOpenTag());
		if (xmlUtil.getSelectHref().equals("io"))
			xml.append(this.getHrefInfoInOut(xmlUtil, dmlOfInRec, dmlOfOutRec));
		else if (xmlUtil.getSelectHref().equals("btran"))
			xml.append(this.getHrefInfo(xmlUtil, dmlOfBtran));
		xml.append(getDetailCloseTag());
	}
	/**
	 * ここで表示するHREF情報を生成する<br>
	 * 
	 */
	public String[] getHrefInfo(String id, String type) {
		// Id "1" gets no links; others get "io" and "btran".
		if (id.equalsIgnoreCase("1"))
			return null;
		return new String[] {"io", "btran"};
	}
}
