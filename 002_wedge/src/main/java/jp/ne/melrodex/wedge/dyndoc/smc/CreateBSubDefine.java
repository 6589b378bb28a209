/*
 * Builds the list and detail XML for SMC server subs. Unlike its sibling classes, it extends
 * AbstractGetData directly and sets the base fields itself, so no server sub lookup runs first.
 * The detail header row is the server sub, and its first three values are stored as the ssub
 * parameters. The only extra section is the table access list for the "table" href.
 */
package jp.ne.melrodex.wedge.dyndoc.smc;

import jp.ne.melrodex.wedge.dyndoc.AbstractGetData;
import jp.ne.melrodex.wedge.dyndoc.CreateXmlData;

/**
 * <p>dynamic doc  for SMC</p>
 * <p>Description: ＳＭＣ用の動的ドキュメントの処理</p>
 *
 */
public class CreateBSubDefine extends AbstractGetData {
	private final static String xslOfList = "wedge_smc_bsub_list.xsl";
	private final static String xslOfDetail = "wedge_smc_bsub.xsl";
	// DMLファイル
	private final static String dmlOfList = "SMC_BSUB_LIST.SQL";
	private final static String dmlOfDetail = "SMC_BSUB_DETAIL.SQL";
	private final static String dmlOfTableSelect = "SMC_BSUB_TABLE_SELECT.SQL";
	private final static String dmlOfTableInsert = "SMC_BSUB_TABLE_INSERT.SQL";
	private final static String dmlOfTableUpdate = "SMC_BSUB_TABLE_UPDATE.SQL";
	private final static String dmlOfTableDelete = "SMC_BSUB_TABLE_DELETE.SQL";
	/**
	 * コンスタクター
	 */
	public CreateBSubDefine() {
		super();
		// The fields are assigned directly, and no block files are set for list or detail.
		super.xslOfList = xslOfList;
		super.xslOfDetail = xslOfDetail;
		super.dmlOfList = dmlOfList;
		super.dmlOfDetail = dmlOfDetail;
	}
	public void getDetailInfo(StringBuffer xml, CreateXmlData xmlUtil) throws Throwable {
		super.getDetailInfo(xml, xmlUtil);
		// values 0 to 2 map to ssub_id, ssub_lname and ssub_pname, so the detail SQL must return
		// those columns first and in that order.
		setParameter("ssub_id", values[0], xmlUtil);
		setParameter("ssub_lname", values[1], xmlUtil);
		setParameter("ssub_pname", values[2], xmlUtil);
		xml.append(this.getDetailOpenTag());
		if (xmlUtil.getSelectHref().equals("table"))
			xml.append(this.getTableInfo(xmlUtil));
		xml.append(this.getDetailCloseTag()) ;
		
	}
	/**
	 * テーブルの情報を取得する（SELECT、INSERT、UPDATE、DELETE）<br>
	 * 
	 * @param xmlUtil
	 * @return
	 * @throws Throwable
	 */
	private String getTableInfo(CreateXmlData xmlUtil) throws Throwable {
		return this.getHrefTableInfo(xmlUtil, dmlOfTableSelect, dmlOfTableInsert, dmlOfTableUpdate, dmlOfTableDelete);
	}
	public String[] getHrefInfo(String id, String type) {
		if (id.equalsIgnoreCase("1"))
			return null;
		return new String[] {"table"};
	}
	/**
	 * Returns the same bsub type as AbstractSmcChildDefine.
	 */
	public String getType() {
		return "bsub";
	}
	
}
