/*
 * Builds the list and detail XML for SMC data definitions. getDetailInfo appends the base header
 * and sets server sub parameters from its first value. When the "srule" href is selected, it also
 * adds input and output rule sections rendered through their block files.
 */
package jp.ne.melrodex.wedge.dyndoc.smc;

import jp.ne.melrodex.wedge.dyndoc.CreateXmlData;

public class CreateBDataDefine extends AbstractSmcChildDefine {
	// DMLファイル
	private static final String dmlOfInRule = "SMC_DATA_IN_RULE.SQL";
	private static final String dmlOfOutRule = "SMC_DATA_OUT_RULE.SQL";
	// ブロックファイル
	private static final String blockOfInRule = "SMC_DATA_IN_RULE.BLC";
	private static final String blockOfOutRule = "SMC_DATA_OUT_RULE.BLC";
	/**
	 * コンスタクター
	 */
	public CreateBDataDefine() {
		super();
		this.setXslOfList("wedge_smc_data_list.xsl");
		this.setXslOfDetail("wedge_smc_data.xsl");
		this.setDmlOfList("SMC_DATA_LIST.SQL");
		this.setDmlOfDetail("SMC_DATA_DETAIL.SQL");
		this.setBlockOfDetail("SMC_DATA_DETAIL.BLC");
	}
	public void getDetailInfo(StringBuffer xml, CreateXmlData xmlUtil) throws Throwable {
		// Must precede the setServerSubInfo call, whose ID comes from the values this fills.
		super.getDetailInfo(xml, xmlUtil);
		setServerSubInfo(xmlUtil, values[0]);
		xml.append(this.getDetailOpenTag());
		if (xmlUtil.getSelectHref().equals("srule"))
			xml.append(this.getHrefInfoInOut(xmlUtil, dmlOfInRule, blockOfInRule, dmlOfOutRule, blockOfOutRule)) ;
		xml.append(this.getDetailCloseTag()) ;
	}
	/**
	 * ここで表示するHREF情報を生成する<br>
	 */
	public String[] getHrefInfo(String id, String type) {
		// Only id "1" gets no links; any other id offers "srule".
		if (id.equalsIgnoreCase("1"))
			return null;
		return new String[] {"srule"};
	}
}
