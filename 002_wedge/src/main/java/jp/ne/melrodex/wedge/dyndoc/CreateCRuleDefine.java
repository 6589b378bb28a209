/*
 * Builds list and detail XML for one rule entry. The constructor gives the parent class its list
 * and detail stylesheet, SQL and detail block names. The list goes through getInfo1In. The detail
 * output starts with the parent's detail output, followed by one link section inside the detail
 * open and close tags.
 */
package jp.ne.melrodex.wedge.dyndoc;

/**
 * 名前空間情報（１覧／詳細）のＸＭＬデータを作成するクラスです。
 *
 */
public class CreateCRuleDefine extends AbstractGetData {
	private static final String xslOfList = "wedge_crule_list.xsl";
	private static final String xslOfDetail = "wedge_crule.xsl";

	private static final String dmlOfList = "CS_CRULE_LIST.SQL";
	private static final String dmlOfDetail = "CS_CRULE_DETAIL.SQL";
	private static final String dmlOfInRec = "CS_CRULE_INREC.SQL";
	private static final String dmlOfOutRec = "CS_CRULE_OUTREC.SQL";
	private static final String dmlOfTiming = "CS_CRULE_TIMING.SQL";
	private static final String dmlOfExecutionTiming = "CS_CRULE_TIMING_EXECUTION.SQL";

	private static final String blockOfDetail = "CS_CRULE_DETAIL.BLC";
	private static final String blockOfTiming = "CS_CRULE_TIMING.BLC";

	/**
	 * Only the list and detail names reach the parent. The in/out record and timing SQL and block
	 * names stay in this class and are passed on each call.
	 */
	public CreateCRuleDefine(){
		super.xslOfList = xslOfList;
		super.xslOfDetail = xslOfDetail;

		super.dmlOfList = dmlOfList;
		super.dmlOfDetail = dmlOfDetail;

		super.blockOfDetail = blockOfDetail;
	}
	public void getInfo(StringBuffer sbResult,CreateXmlData data ) throws Throwable {
		super.getInfo1In(sbResult,data);
	}
	public void getDetailInfo(StringBuffer sbResult,CreateXmlData data ) throws Throwable {
		super.getDetailInfo(sbResult,data);
		sbResult.append(getDetailOpenTag());
		// Only the four link values listed here add content. Any other selected link, for example
		// an empty one, gives just the detail open and close tags with nothing between them.
		if( data.getSelectHref().equals("record") ) {
			sbResult.append(getHrefInfoInOut(data,dmlOfInRec,dmlOfOutRec));
		}else if( data.getSelectHref().equals("timing") ){
			sbResult.append(getHrefInfo(data,dmlOfTiming,blockOfTiming));
		}else if( data.getSelectHref().equals("execution_timing") ){
			sbResult.append(getHrefInfo(data,dmlOfExecutionTiming));
		}else if( data.getSelectHref().equals("source") ){
			sbResult.append(getHrefInfo(data,dmlOfTiming));
		}
		sbResult.append(getDetailCloseTag());

	}

	/**
	 * 　作成するファイルの識別子を返します。
	 *    @return              作成するファイルについての識別子⇒String
	 */
	public String getType(){
		return "";
	}

}
