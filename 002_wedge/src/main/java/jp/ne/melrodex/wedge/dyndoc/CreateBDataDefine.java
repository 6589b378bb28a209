/*
 * Points the base class at one set of list and detail SQL files, stylesheets and a detail block
 * file, and always filters the list by the selected id. The detail view writes the header rows,
 * then a detail element that holds the in and out rule records only when the selected link is
 * srule, each query shaped by its own block file.
 */
package jp.ne.melrodex.wedge.dyndoc;

public class CreateBDataDefine extends AbstractGetData {
	private static final String xslOfList = "wedge_smc_data_list.xsl";
	private static final String xslOfDetail = "wedge_smc_data.xsl";
	private static final String dmlOfList = "SMC_DATA_LIST.SQL";
	private static final String dmlOfDetail = "SMC_DATA_DETAIL.SQL";
	private static final String dmlOfInRule = "SMC_DATA_IN_RULE.SQL";
	private static final String dmlOfOutRule = "SMC_DATA_OUT_RULE.SQL";
	private static final String blockOfDetail = "SMC_DATA_DETAIL.BLC";
	private static final String blockOfInRule = "SMC_DATA_IN_RULE.BLC";
	private static final String blockOfOutRule = "SMC_DATA_OUT_RULE.BLC";
	
	/**
	 * Copies the constants into the inherited fields, which these private static names hide inside
	 * this class.
	 */
	public CreateBDataDefine() {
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
		sb.append(getDetailOpenTag());
		if (csd.getSelectHref().equals("srule"))
			sb.append(getHrefInfoInOut(csd, dmlOfInRule, blockOfInRule, dmlOfOutRule, blockOfOutRule));
		
		sb.append(getDetailCloseTag());
	}
	
	public String getType() {
		return "smc";
	}
}
