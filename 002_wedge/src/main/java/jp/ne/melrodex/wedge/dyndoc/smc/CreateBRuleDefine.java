/*
 * Builds the list and detail XML for SMC rule definitions in the same order as the DC definition:
 * base header, server sub parameters from its first value, then the "io" or "btran" section chosen
 * by the selected href.
 */
package jp.ne.melrodex.wedge.dyndoc.smc;

import jp.ne.melrodex.wedge.dyndoc.CreateXmlData;

public class CreateBRuleDefine extends AbstractSmcChildDefine {
	// DMLファイル
	private static final String dmlOfInRec = "SMC_RULE_INREC.SQL";
	private static final String dmlOfOutRec = "SMC_RULE_OUTREC.SQL";
	/**
	 * Not final, so code in the package or a subclass may reassign it, changing the btran query
	 * for every instance.
	 */
	protected static String dmlOfBtran = "SMC_RULE_BTRAN.SQL";
	/**
	 * コンスタクター
	 */
	public CreateBRuleDefine() {
		super();
		this.setXslOfList("wedge_smc_rule_list.xsl");
		this.setXslOfDetail("wedge_smc_rule.xsl");
		this.setDmlOfList("SMC_RULE_LIST.SQL");
		this.setDmlOfDetail("SMC_RULE_DETAIL.SQL");
		this.setBlockOfDetail("SMC_RULE_DETAIL.BLC");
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
	public String[] getHrefInfo(String id, String type) {
		// Id "1" gets no links; others get "io" and "btran".
		if (id.equalsIgnoreCase("1"))
			return null;
		return new String[] {"io", "btran"};
	}
}
