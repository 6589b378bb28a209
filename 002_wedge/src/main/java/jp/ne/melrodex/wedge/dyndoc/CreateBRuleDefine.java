/*
 * Sets the list and detail stylesheets, SQL files and detail block file on the base class, and
 * filters the list by the selected id. The detail view appends a detail element after the header
 * rows. The element holds the in and out record queries when the selected link is record, and is
 * empty otherwise.
 */
package jp.ne.melrodex.wedge.dyndoc;

public class CreateBRuleDefine extends AbstractGetData {
	private static final String xslOfList = "wedge_smc_rule_list.xsl";
	private static final String xslOfDetail = "wedge_smc_rule.xsl";
	private static final String dmlOfList = "SMC_RULE_LIST.SQL";
	private static final String dmlOfDetail = "SMC_RULE_DETAIL.SQL";
	private static final String dmlOfInRec = "SMC_RULE_INREC.SQL";
	private static final String dmlOfOutRec = "SMC_RULE_OUTREC.SQL";
	private static final String blockOfDetail = "SMC_RULE_DETAIL.BLC";

	
	public CreateBRuleDefine() {
		super.xslOfList = xslOfList;
		super.xslOfDetail = xslOfDetail;
		super.dmlOfList = dmlOfList;
		super.dmlOfDetail = dmlOfDetail;
		super.blockOfDetail = blockOfDetail;
	}
	
	public void getInfo(StringBuffer sb, CreateXmlData csd) throws Throwable{
		super.getInfo1In(sb, csd);
	}
	
	public void getDetailInfo(StringBuffer sb, CreateXmlData csd) throws Throwable{
		super.getDetailInfo(sb, csd);
		sb.append("<detail>\n");
		if (csd.getSelectHref().equals("record"))
			sb.append(getHrefInfoInOut(csd, dmlOfInRec, dmlOfOutRec));
		
		sb.append("</detail>");
	}	
	
	public String getType() {
		return "smc";
	}
}
