/*
 * Gives the parent class only list-side names (the wedge_smc_otran_list stylesheet, its SQL and
 * its block file) and builds the list through getInfo1In; its generated files are identified as
 * "smc".
 */
package jp.ne.melrodex.wedge.dyndoc;

public class CreateBoTranDefine extends AbstractGetData {
	private static final String xslOfList = "wedge_smc_otran_list.xsl";
	private static final String dmlOfList = "SMC_BSUB_OUTTRAN.SQL";
	private static final String blockOfList = "SMC_BSUB_OUTTRAN.BLC";
	
	public CreateBoTranDefine(){
		super.xslOfList = xslOfList;
		super.dmlOfList = dmlOfList;
		super.blockOfList = blockOfList;
	}

	public void getInfo(StringBuffer sbResult,CreateXmlData data ) throws Throwable {
		super.getInfo1In(sbResult,data);
	}

	public void getDetailInfo(StringBuffer sbResult,CreateXmlData data ) throws Throwable {
	}

	/**
	 * 　作成するファイルの識別子を返します。
	 *    @return              作成するファイルについての識別子⇒String
	 */
	public String getType(){
		return "smc";
	}

}
