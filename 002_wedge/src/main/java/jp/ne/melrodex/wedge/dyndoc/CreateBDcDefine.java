/*
 * Points the base class at one set of list and detail files and runs the list filtered by the
 * selected id. After the header rows, the detail view adds a detail element that stays empty
 * unless the selected link is record. In that case it holds the in and out record queries, run
 * without block files.
 */
package jp.ne.melrodex.wedge.dyndoc;

public class CreateBDcDefine extends AbstractGetData {
	private static final String xslOfList = "wedge_smc_dc_list.xsl";
	private static final String xslOfDetail = "wedge_smc_dc.xsl";
	private static final String dmlOfList = "SMC_DC_LIST.SQL";
	private static final String dmlOfDetail = "SMC_DC_DETAIL.SQL";
	/**
	 * These two query names are protected, so subclasses can reuse them.
	 */
	protected static final String dmlOfInRec = "SMC_DC_INREC.SQL";
	protected static final String dmlOfOutRec = "SMC_DC_OUTREC.SQL";
	private static final String blockOfDetail = "SMC_DC_DETAIL.BLC";
	
	public CreateBDcDefine() {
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
