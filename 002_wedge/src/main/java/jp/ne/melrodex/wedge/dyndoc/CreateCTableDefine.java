/*
 * Produces list and detail XML for a mapping entry. The constructor hands the parent its
 * stylesheet, SQL and detail block names, and getInfo delegates to getInfo1In. getDetailInfo
 * appends the parent's detail output, then a link-dependent section inside the detail tags. For
 * the "timing" link it runs two queries, one for click and one for wclick timing, and wraps each
 * result in its own element.
 */
package jp.ne.melrodex.wedge.dyndoc;

/**
 * マッピング情報（１覧／詳細）のＸＭＬデータを作成するクラスです。
 *
 */
public class CreateCTableDefine extends AbstractGetData {
	private static final String xslOfList = "wedge_ctable_list.xsl";
	private static final String xslOfDetail = "wedge_ctable.xsl";

	private static final String dmlOfList = "CS_TABLE_LIST.SQL";
	private static final String dmlOfDetail = "CS_TABLE_DETAIL.SQL";
	private static final String dmlOfRecord = "CS_TABLE_RECORD.SQL";
	private static final String dmlOfTimingClick = "CS_TABLE_TIMING_CLICK.SQL";
	private static final String dmlOfTimingWClick = "CS_TABLE_TIMING_WCLICK.SQL";

	private static final String blockOfDetail = "CS_TABLE_DETAIL.BLC";
	private static final String blockOfRecord = "CS_TABLE_RECORD.BLC";
	private static final String blockOfTimingClick = "CS_TABLE_TIMING_CLICK.BLC";
	private static final String blockOfTimingWClick = "CS_TABLE_TIMING_WCLICK.BLC";

	public CreateCTableDefine(){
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
		// "record" runs the record SQL with its block file and "timing" builds the click/wclick
		// pair. Any other link leaves the detail section empty.
		if( data.getSelectHref().equals("record") ) {
			sbResult.append(getHrefInfo(data,dmlOfRecord,blockOfRecord));
		}else if( data.getSelectHref().equals("timing") ){
			sbResult.append(getExecutions(data.getSelectId(),data));
		}
		sbResult.append(getDetailCloseTag());
	}
	/**
	 * Both queries get a one-element argument array holding data.getSelectId() and the header name
	 * "record". Click always comes before wclick, giving
	 * "<click>\n…</click>\n<wclick>\n…</wclick>\n".
	 */
	private String getExecutions(String selectId,CreateXmlData data) throws Throwable {
		String selectData;
		String header = "record";
		String[] ary = new String[1];
		ary[0] = data.getSelectId();

		//select実行部分
		selectData = this.getData(dmlOfTimingClick,ary,header,data,blockOfTimingClick);
		StringBuffer sbStart = new StringBuffer();
		sbStart.append("<click>\n");
		sbStart.append(selectData);
		sbStart.append("</click>\n");

		selectData = this.getData(dmlOfTimingWClick,ary,header,data,blockOfTimingWClick);
		StringBuffer sbEnd = new StringBuffer();
		sbEnd.append("<wclick>\n");
		sbEnd.append(selectData);
		sbEnd.append("</wclick>\n");

		return (sbStart.toString()+sbEnd.toString());
	}

	/**
	 * 　作成するファイルの識別子を返します。
	 *    @return              作成するファイルについての識別子⇒String
	 */
	public String getType(){
		return "camc";
	}
}
