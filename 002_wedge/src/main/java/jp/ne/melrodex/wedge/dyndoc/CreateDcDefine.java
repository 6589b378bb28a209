/*
 * Produces list and detail XML for a Dc entry. The constructor supplies list and detail
 * stylesheet, SQL and block names, and the list comes from the inherited getInfo. getDetailInfo
 * appends the parent's detail output, then one link-dependent section inside the detail tags. The
 * "sql" link is put together from four separate queries on the same selected id.
 */
package jp.ne.melrodex.wedge.dyndoc;

/**
 * ＴＤｃ（１覧／詳細）のＸＭＬデータを作成するクラスです。
 *
 */
public class CreateDcDefine extends AbstractGetData {
	private static final String xslOfList = "wedge_dc_list.xsl";
	private static final String xslOfDetail = "wedge_dc.xsl";


	private static final String dmlOfList = "DAT_DC_LIST.SQL";
	private static final String dmlOfDetail = "DAT_DC_DETAIL.SQL";
	private static final String dmlOfInRec = "DAT_DC_INREC.SQL";
	private static final String dmlOfOutRec = "DAT_DC_OUTREC.SQL";
	private static final String dmlOfSSub = "DAT_DC_SSUB.SQL";
	private static final String dmlOfFrame = "DAT_DC_FRAME.SQL";

	private static final String dmlOfSelect = "DAT_DC_SQL_SELECT.SQL";
	private static final String dmlOfWhere = "DAT_DC_SQL_WHERE.SQL";
	private static final String dmlOfOrder = "DAT_DC_SQL_ORDER.SQL";
	private static final String dmlOfFree = "DAT_DC_SQL_FREE.SQL";

	private static final String blockOfDetail = "DAT_DC_DETAIL.BLC";
	private static final String blockOfList = "DAT_DC_LIST.BLC";

	public CreateDcDefine(){
		super.xslOfList = xslOfList;
		super.xslOfDetail = xslOfDetail;
		super.dmlOfList = dmlOfList;
		super.dmlOfDetail = dmlOfDetail;

		super.blockOfList = blockOfList;
		super.blockOfDetail = blockOfDetail;
	}

	public void getDetailInfo(StringBuffer sbResult,CreateXmlData data ) throws Throwable {
		super.getDetailInfo(sbResult,data);
		sbResult.append(getDetailOpenTag());

		// "record" gives in/out record sections. "ssub" and "client" each run a single SQL without
		// a block file, and "sql" builds the four-part SQL section. Any other link leaves the
		// section empty.
		if( data.getSelectHref().equals("record") ) {
			sbResult.append(getHrefInfoInOut(data,dmlOfInRec,dmlOfOutRec));
		}else if( data.getSelectHref().equals("ssub")) {
			sbResult.append(getHrefInfo(data,dmlOfSSub));
		}else if( data.getSelectHref().equals("sql")) {
			sbResult.append(getSql(data));
		}else if( data.getSelectHref().equals("client")) {
			sbResult.append(getHrefInfo(data,dmlOfFrame));
		}
		sbResult.append(getDetailCloseTag());

	}

	/**
	 * Runs the select, where, order and free queries in that order, each with the selected id, the
	 * header "record" and no block file. The result is
	 * "<select>…</select><where>…</where><order>…</order><free>…</free>" with no line breaks
	 * between the parts.
	 */
	private String getSql(CreateXmlData data) throws Throwable {
		String selectData;
		String header = "record";
		String[] ary = new String[1];
		ary[0] = data.getSelectId();
		StringBuffer sb = new StringBuffer();

		//select実行部分
		selectData = this.getData(dmlOfSelect,ary,header,data);
		sb.append("<select>").append(selectData).append("</select>");

		//select実行部分
		selectData = this.getData(dmlOfWhere,ary,header,data);
		sb.append("<where>").append(selectData).append("</where>");

		//select実行部分
		selectData = this.getData(dmlOfOrder,ary,header,data);
		sb.append("<order>").append(selectData).append("</order>");

		//select実行部分
		selectData = this.getData(dmlOfFree,ary,header,data);
		sb.append("<free>").append(selectData).append("</free>");
		return sb.toString();
	}
}
