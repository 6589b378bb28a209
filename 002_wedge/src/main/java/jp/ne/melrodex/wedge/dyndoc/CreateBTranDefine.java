/*
 * Sets up the base class for one definition kind. For the timing link it builds a three-level tree
 * by hand: each decision table row carries its types, and each type carries its dc rows.
 * getDecitionTableInfo runs one query and, after each row's last column, calls getDesitionType
 * with that row's first column. That method in turn calls getDesitionDlcp per type row, which goes
 * through the shared getData with a block file. The table link instead adds the four table
 * queries.
 */
package jp.ne.melrodex.wedge.dyndoc;

import java.sql.ResultSet;

public class CreateBTranDefine extends AbstractGetData {
	private static final String xslOfList = "wedge_smc_tran_list.xsl";
	private static final String xslOfDetail = "wedge_smc_tran.xsl";
	private static final String dmlOfList = "SMC_TRAN_LIST.SQL";
	private static final String dmlOfDetail = "SMC_TRAN_DETAIL.SQL";
	private static final String dmlOfDtTable = "SMC_TRAN_DT_TABLE.SQL";
	private static final String dmlOfDtType = "SMC_TRAN_DT_TYPE.SQL";
	private static final String dmlOfDtDc = "SMC_TRAN_DT_DC.SQL";
	private static final String dmlOfTableSelect = "SMC_TRAN_TABLE_SELECT.SQL";
	private static final String dmlOfTableUpdate = "SMC_TRAN_TABLE_UPDATE.SQL";	
	private static final String dmlOfTableInsert = "SMC_TRAN_TABLE_INSERT.SQL";
	private static final String dmlOfTableDelete = "SMC_TRAN_TABLE_DELETE.SQL";
	private static final String blockOfDtDc = "SMC_TRAN_DT_DC.BLC";
	
	public CreateBTranDefine() {
		super.xslOfList = xslOfList;
		super.xslOfDetail = xslOfDetail;
		super.dmlOfList = dmlOfList;
		super.dmlOfDetail = dmlOfDetail;
	}
	
	public void getInfo(StringBuffer sb, CreateXmlData csd) throws Throwable{
		super.getInfo1In(sb, csd);
	}
	
	public void getDetailInfo(StringBuffer sb, CreateXmlData csd) throws Throwable{
		super.getDetailInfo(sb, csd);
		
		sb.append("<detail>\n");
		if (csd.getSelectHref().equals("timing")) {
			sb.append(getDecitionTableInfo(csd.getSelectId(), csd));
		} else if (csd.getSelectHref().equals("table"))
			sb.append(getHrefTableInfo(csd, dmlOfTableSelect, dmlOfTableInsert, dmlOfTableUpdate, dmlOfTableDelete));
				
		sb.append("</detail>");
	}
	
	/**
	 * Builds decition_table with one dt per row. Children are named by lower-cased column name
	 * rather than label, and an empty result gives just the open and close tags. Example: the row
	 * (7, X) is followed, after its X column, by the types that getDesitionType finds for "7".
	 */
	public String getDecitionTableInfo(String selectId, CreateXmlData csd) throws Throwable {
		String inSql = Xslt.readFile(csd.getSqlPath() + dmlOfDtTable);
		String [] selectIds = new String [1];
		selectIds[0] = selectId;
		ResultSet rs = executeQuery( inSql, selectIds);
		StringBuffer sb = new StringBuffer();
		int columnCount = rs.getMetaData().getColumnCount();
		String columnNames [] = new String [columnCount];
		String key = "";
		String dtId = "";
		int counter = 0;
		
		sb.append("<decition_table>\n");
		while (rs.next()) {
			sb.append("\t<dt>\n");			
			for (int i = 0;i < columnCount;i++) {
				if (counter == 0) {
					columnNames[i] = rs.getMetaData().getColumnName(i + 1).toLowerCase();
				}
				// The first column is kept as the row's id for the nested type query.
				if (i == 0)
					dtId = rs.getString(i + 1);
				sb.append("\t\t<" + columnNames[i] + ">");

				// replaceXml turns a null value into an empty element.
				String lineData = rs.getString(i + 1);
				// Values are escaped here, as in executeSql.
				sb.append(replaceXml(lineData));
				sb.append("</" +columnNames[i] + ">\n");			
				
				// The nested types go after the last column, inside the same dt element.
				if(i == columnCount - 1)
					sb.append(getDesitionType(dtId, csd));
				
			}
			sb.append("\t</dt>\n");
			counter++;
		}	
		sb.append("</decition_table>\n");
		return sb.toString();
	}
	
	/**
	 * Same pattern one level down: type rows selected by dtId, each followed by the dc rows for
	 * that type row's first column.
	 */
	public String getDesitionType(String dtId, CreateXmlData csd) throws Throwable{
		StringBuffer sb = new StringBuffer();
		
		String inSql = Xslt.readFile(csd.getSqlPath() + dmlOfDtType);
		String [] selectIds = new String [1];
		selectIds[0] = dtId;
		ResultSet rs = executeQuery( inSql, selectIds);
		int columnCount = rs.getMetaData().getColumnCount();
		String columnNames [] = new String [columnCount];
		String key = "";
		String dtTypeId = "";
		int counter = 0;
		
		sb.append("\t<decition_type>\n");
		while (rs.next()) {
			sb.append("\t\t<type>\n");
			for (int i = 0;i < columnCount;i++) {
				if (counter == 0) {
					columnNames[i] = rs.getMetaData().getColumnName(i + 1).toLowerCase();
				}
				if (i == 0)
					dtTypeId = rs.getString(i + 1);
				
				sb.append("\t\t\t<" + columnNames[i] + ">");

				String lineData = rs.getString(i + 1);
				sb.append(replaceXml(lineData));
				sb.append("</" +columnNames[i] + ">\n");			
				
				if (i == columnCount - 1)
					sb.append(getDesitionDlcp(dtTypeId, csd));
			}
			sb.append("\t\t</type>\n");
			counter++;
		}
		sb.append("\t</decition_type>\n");
		return sb.toString();
	}
		
	/**
	 * Runs the dc query for one type id through getData, so rows become decition_dc elements
	 * grouped by the block file, and the block maps are cleared again after each call.
	 */
	private String getDesitionDlcp(String dtId, CreateXmlData csd) throws Throwable{
		String prefix = "decition_dc";
		String [] selectIds = new String [1];
		selectIds[0] = dtId;
		return getData(dmlOfDtDc, selectIds, prefix, csd, blockOfDtDc);		
	}

	public String getType() {
		return "smc";
	}
}
