/*
 * Sets up the base class for one definition kind whose list runs unfiltered, since the base
 * getInfo passes no select ids. After the detail query it keeps the first three columns of the
 * last header row as id, lname and pname, in that column order. When the selected link is table,
 * it appends the select, update, insert and delete table queries.
 */
package jp.ne.melrodex.wedge.dyndoc;

public class CreateBSubDefine extends AbstractGetData {
	private static final String xslOfList = "wedge_smc_bsub_list.xsl";
	private static final String xslOfDetail = "wedge_smc_bsub.xsl";
	private static final String dmlOfList = "SMC_BSUB_LIST.SQL";
	private static final String dmlOfDetail = "SMC_BSUB_DETAIL.SQL";
	private static final String dmlOfTableSelect = "SMC_BSUB_TABLE_SELECT.SQL";
	private static final String dmlOfTableInsert = "SMC_BSUB_TABLE_INSERT.SQL";
	private static final String dmlOfTableUpdate = "SMC_BSUB_TABLE_UPDATE.SQL";	
	private static final String dmlOfTableDelete = "SMC_BSUB_TABLE_DELETE.SQL";
	
	private String id;
	private String pname;
	private String lname;
	
	public CreateBSubDefine() {
		super.xslOfList = xslOfList;
		super.xslOfDetail = xslOfDetail;
		super.dmlOfList = dmlOfList;
		super.dmlOfDetail = dmlOfDetail;
	}
	
	public void getDetailInfo(StringBuffer sb, CreateXmlData csd) throws Throwable{
		super.getDetailInfo(sb, csd);
		// values holds the last row any query on this instance fetched. With no detail rows, these
		// fields keep earlier values or null.
		id = values[0];
		lname = values[1];
		pname = values[2];
		
		sb.append("<detail>\n");
		if (csd.getSelectHref().equals("table")) {
			sb.append(getTableInfo(csd));
		}
		sb.append("</detail>\n");
	}
	
	private String getTableInfo(CreateXmlData csd) throws Throwable{
		return getHrefTableInfo(csd, dmlOfTableSelect, dmlOfTableInsert, dmlOfTableUpdate, dmlOfTableDelete);
	}
	
	public String getId() {
		return id;
	}
	
	public String getPname() {
		return pname;
	}
	
	public String getLname() {
		return lname;
	}
	
	public String getType() {
		return "smc";
	}
}
