/*
 * Produces data-definition XML at three levels. The list comes through the parent's three-argument
 * getInfo. getDetailInfo adds the parent's detail output plus a record section. getDetailDInfo
 * runs its own header query and then one of four link sections. The constructor also passes up a
 * separate stylesheet name as xslOfDetailD for that third view.
 */
package jp.ne.melrodex.wedge.dyndoc;

/**
 * データ情報（１覧／詳細）のＸＭＬデータを作成するクラスです。
 *
 */
public class CreateDataDefine extends AbstractGetData {
	private static final String xslOfList = "wedge_data_list.xsl";
	private static final String xslOfDetail = "wedge_data.xsl";
	private static final String xslOfDetail_D = "wedge_data_d.xsl";

	private static final String dmlOfList = "DAT_DATA_LIST.SQL";
	private static final String dmlOfDetail = "DAT_DATA_DETAIL.SQL";

	private static final String dmlOfDList = "DAT_DATA_D_LIST.SQL";
	private static final String dmlOfDDetail = "DAT_DATA_D_DETAIL.SQL";

	private static final String dmlOfDTable = "DAT_DATA_D_TABLE.SQL";
	private static final String dmlOfDDc = "DAT_DATA_D_DC.SQL";
	private static final String dmlOfSsub = "DAT_DATA_D_SSUB.SQL";
	private static final String dmlOfClient = "DAT_DATA_D_FRAME.SQL";

	private static final String blockOfDDc = "DAT_DATA_D_DC.BLC";
	private static final String blockOfDDetail = "DAT_DATA_D_DETAIL.BLC";
	private static final String blockOfDetail = "DAT_DATA_DETAIL.BLC";

	public CreateDataDefine(){
		super.xslOfList = xslOfList;
		super.xslOfDetail = xslOfDetail;//詳細取得用
		super.xslOfDetailD = xslOfDetail_D;//接続情報の詳細取得用

		super.dmlOfList = dmlOfList;
		super.dmlOfDetail = dmlOfDetail;

		super.blockOfDetail = blockOfDetail;
	}
	public void getInfo(StringBuffer sbResult,CreateXmlData data ) throws Throwable {
		super.getInfo(sbResult,null,data);
	}
	public void getDetailInfo(StringBuffer sbResult,CreateXmlData data ) throws Throwable {
		super.getDetailInfo(sbResult,data);
		sbResult.append(getDetailOpenTag());
		// Only "record" adds content, using the D list SQL without a block file. Any other link
		// leaves the detail tags empty.
		if(data.getSelectHref().equals("record")) {
			sbResult.append(getHrefInfo(data,dmlOfDList));
		}
		sbResult.append(getDetailCloseTag());
	}
	/*
	 *  (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.dyndoc.AbstractGetData#getDetailDInfo(java.lang.StringBuffer, jp.ne.melrodex.wedge.dyndoc.CreateXmlData)
	 */
	public void getDetailDInfo(StringBuffer sbResult, CreateXmlData data) throws Throwable {
		// The header query uses the header name "header" and a one-element array holding the
		// selected id. Its result comes first, followed by a plain detail element rather than
		// getDetailOpenTag output. The "dc" link is the only one of the four here that passes a
		// block file.
		String selectData;
		String header = "header";
		String[] ary = new String[1];
		ary[0] = data.getSelectId();
		selectData = this.getData(dmlOfDDetail,ary,header,data,blockOfDDetail);
		sbResult.append(selectData);
		sbResult.append("<detail>");

		if( data.getSelectHref().equals("table") ){
			sbResult.append(getHrefInfo(data,dmlOfDTable));
		}else if( data.getSelectHref().equals("dc")){
			sbResult.append(getHrefInfo(data,dmlOfDDc,blockOfDDc));
		}else if( data.getSelectHref().equals("ssub")){
			sbResult.append(getHrefInfo(data,dmlOfSsub));
		}else if( data.getSelectHref().equals("client")){
			sbResult.append(getHrefInfo(data,dmlOfClient));
		}
		sbResult.append("</detail>");
	}

}
