/*
 * Produces list and detail XML for a component entry. The constructor gives the parent list and
 * detail stylesheet, SQL and block names, and getInfo delegates to getInfo1In. getDetailInfo
 * appends the parent's detail output, then, inside the detail tags, either an items section or an
 * executions section depending on the selected link. The executions section comes from four
 * separate queries on the same selected id, one each for before, after, click and wclick timing.
 */
package jp.ne.melrodex.wedge.dyndoc;

/**
 * コンポーネント情報（１覧／詳細）のＸＭＬデータを作成するクラスです。
 *
 */
public class CreateComponentDefine extends AbstractGetData {
	private static final String xslOfList = "wedge_component_list.xsl";
	private static final String xslOfDetail = "wedge_component.xsl";

	private static final String dmlOfList = "CS_COMPONENT_LIST.SQL";
	private static final String dmlOfDetail = "CS_COMPONENT_DETAIL.SQL";

	/**
	 * The item and timing SQL and block names are used only in this class's own detail branches
	 * and are never handed to the parent.
	 */
	private static final String dmlOfItem = "CS_COMPONENT_ITEM.SQL";
	private static final String dmlOfBeforeTiming = "CS_COMPONENT_BEFORE_TIMING.SQL";
	private static final String dmlOfAfterTiming = "CS_COMPONENT_AFTER_TIMING.SQL";
	private static final String dmlOfClickTiming = "CS_COMPONENT_CLICK_TIMING.SQL";
	private static final String dmlOfWClickTiming = "CS_COMPONENT_WCLICK_TIMING.SQL";

	private static final String blockOfAfterTiming = "CS_COMPONENT_AFTER_TIMING.BLC";
	private static final String blockOfBeforeTiming = "CS_COMPONENT_BEFORE_TIMING.BLC";
	private static final String blockOfClickTiming = "CS_COMPONENT_CLICK_TIMING.BLC";
	private static final String blockOfItem = "CS_COMPONENT_ITEM.BLC";
	private static final String blockOfWClickTiming = "CS_COMPONENT_WCLICK_TIMING.BLC";
	private static final String blockOfList = "CS_COMPONENT_LIST.BLC";
	private static final String blockOfDetail = "CS_COMPONENT_DETAIL.BLC";

	public CreateComponentDefine(){
		super.xslOfList = xslOfList;
		super.xslOfDetail = xslOfDetail;

		super.dmlOfList = dmlOfList;
		super.dmlOfDetail = dmlOfDetail;

		super.blockOfList = blockOfList;
		super.blockOfDetail = blockOfDetail;
	}
	public void getInfo(StringBuffer sbResult,CreateXmlData data ) throws Throwable {
		super.getInfo1In(sbResult,data);
	}
	public void getDetailInfo(StringBuffer sbResult,CreateXmlData data ) throws Throwable {
		super.getDetailInfo(sbResult,data);

		sbResult.append(getDetailOpenTag());

		// "item" wraps the item query in items tags and "timing" wraps the four timing groups in
		// executions tags. Any other link gives an empty detail section.
		if( data.getSelectHref().equals("item") ) {
			sbResult.append(getOpenTag("items"));
			sbResult.append(getHrefInfo(data,dmlOfItem,blockOfItem));
			sbResult.append(getCloseTag("items"));
		}else if( data.getSelectHref().equals("timing") ){
			sbResult.append(getOpenTag("executions"));
			sbResult.append(getHrefTiming(data.getSelectId(),data));
			sbResult.append(getCloseTag("executions"));
		}
		sbResult.append(getDetailCloseTag());
	}
	/**
	 * Runs the before, after, click and wclick queries in that fixed order. Each one gets a
	 * one-element array holding data.getSelectId(), the header "record" and its own block file.
	 * The four wrapped results are joined in the same order, each element followed by a newline.
	 */
	private String getHrefTiming(String selectId,CreateXmlData data ) throws Throwable {
		String selectData;
		String header = "record";
		String[] ary = new String[1];
		ary[0] = data.getSelectId();

		//select実行部分
		selectData = this.getData(dmlOfBeforeTiming,ary,header,data,blockOfBeforeTiming);
		StringBuffer sbStart = new StringBuffer();
		sbStart.append("<before>\n");
		sbStart.append(selectData);
		sbStart.append("</before>\n");

		selectData = this.getData(dmlOfAfterTiming,ary,header,data,blockOfAfterTiming);
		StringBuffer sbEnd = new StringBuffer();
		sbEnd.append("<after>\n");
		sbEnd.append(selectData);
		sbEnd.append("</after>\n");

		selectData = this.getData(dmlOfClickTiming,ary,header,data,blockOfClickTiming);
		StringBuffer sbClock = new StringBuffer();
		sbClock.append("<click>\n");
		sbClock.append(selectData);
		sbClock.append("</click>\n");

		selectData = this.getData(dmlOfWClickTiming,ary,header,data,blockOfWClickTiming);
		StringBuffer sbWClick = new StringBuffer();
		sbWClick.append("<wclick>\n");
		sbWClick.append(selectData);
		sbWClick.append("</wclick>\n");
		return (sbStart.toString()+sbEnd.toString()+sbClock.toString()+sbWClick.toString());
	}

	/**
	 * 　作成するファイルの識別子を返します。
	 *    @return              作成するファイルについての識別子⇒String
	 */
	public String getType(){
		return "camc";
	}
}
