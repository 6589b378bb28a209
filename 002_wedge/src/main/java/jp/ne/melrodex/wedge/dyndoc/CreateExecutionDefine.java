/*
 * Produces list and detail XML for an execution setting. The list goes through getInfo1In, and the
 * detail is the parent's detail output followed by a timing section, which is added only when the
 * selected link is "timing". Its files are identified as "hamc".
 */
package jp.ne.melrodex.wedge.dyndoc;

/**
 * ハイコミュニタリ実行単位設定情報（１覧／詳細）のＸＭＬデータを作成するクラスです。
 *
 */
public class CreateExecutionDefine extends AbstractGetData {
	private static final String xslOfList = "wedge_hg_execution_list.xsl";
	private static final String xslOfDetail = "wedge_hg_execution.xsl";

	private static final String dmlOfList = "HG_EXECUTION_LIST.SQL";
	private static final String dmlOfDetail = "HG_EXECUTION_DETAIL.SQL";
	private static final String dmlOfTiming = "HG_EXECUTION_TIMING.SQL";

	private static final String blockOfTiming = "HG_EXECUTION_TIMING.BLC";

	/**
	 * Only stylesheet and SQL names are passed up. The timing SQL and block names are used only
	 * inside getDetailInfo.
	 */
	public CreateExecutionDefine(){
		super.xslOfList = xslOfList;
		super.xslOfDetail = xslOfDetail;

		super.dmlOfList = dmlOfList;
		super.dmlOfDetail = dmlOfDetail;
	}
	public void getInfo(StringBuffer sbResult,CreateXmlData data ) throws Throwable {
		super.getInfo1In(sbResult,data);
	}
	public void getDetailInfo(StringBuffer sbResult,CreateXmlData data ) throws Throwable {
		super.getDetailInfo(sbResult,data);
		sbResult.append(getDetailOpenTag());
		if( data.getSelectHref().equals("timing") ){
			sbResult.append(getHrefInfo(data,dmlOfTiming,blockOfTiming));
		}
		sbResult.append(getDetailCloseTag());
	}

	/**
	 * 　作成するファイルの識別子を返します。
	 *    @return              作成するファイルについての識別子⇒String
	 */
	public String getType(){
		return "hamc";
	}
}
