/*
 * Produces the XML for a server transaction's list and detail pages from SQL files. The
 * constructor hands the base class the XSL and SQL names. getDetailInfo then resolves the
 * transaction ID, appends the header row, stores server sub parameters and adds the one section
 * named by the selected href. The decision-table section nests three queries: each table row gets
 * its type rows, and each type row gets its DC block, so getDecitionTableInfo, getDesitionType and
 * getDesitionDlcp run in that order. getHrefInfo lists the href keys the page may offer.
 */
package jp.ne.melrodex.wedge.dyndoc.samc;

import java.sql.ResultSet;
import java.util.ArrayList;

import jp.ne.melrodex.wedge.dyndoc.CreateXmlData;
import jp.ne.melrodex.wedge.dyndoc.SqlFilesGetter;

public class CreateSTranDefine extends AbstractSamcChildDefine{
	// DMLファイル
	private static final String dmlOfDetail = "CS_STRAN_DETAIL.SQL";
	private static final String dmlOfInRec = "CS_STRAN_INREC.SQL";
	private static final String dmlOfOutRec = "CS_STRAN_OUTREC.SQL";
	private static final String dmlOfId = "CS_STRAN_STRANID.SQL";
	private static final String dmlOfDtTable = "CS_STRAN_DT_TABLE.SQL";
	private static final String dmlOfDtType = "CS_STRAN_DT_TYPE.SQL";
	private static final String dmlOfDtDc = "CS_STRAN_DT_DC.SQL";
	private static final String dmlOfFrame = "CS_STRAN_FRAME.SQL";
	private static final String dmlOfServer = "CS_STRAN_SERVER.SQL";
	private static final String dmlOfBsub = "CS_STRAN_BSUB.SQL";
	/**
	 * The four table statements are passed together to getHrefTableInfo for the "table" section,
	 * in the order select, insert, update, delete.
	 */
	private static final String dmlOfTableSelect = "CS_STRAN_TABLE_SELECT.SQL";
	private static final String dmlOfTableUpdate = "CS_STRAN_TABLE_UPDATE.SQL";
	private static final String dmlOfTableInsert = "CS_STRAN_TABLE_INSERT.SQL";
	private static final String dmlOfTableDelete = "CS_STRAN_TABLE_DELETE.SQL";
	// ブロックファイル
	private static final String blockOfDtDc = "CS_STRAN_DT_DC.BLC";
	private static final String blockOfFrame = "CS_STRAN_FRAME.BLC";
	private static final String blockOfServer = "CS_STRAN_SERVER.BLC";
	private static final String blockOfBsub = "CS_STRAN_BSUB.BLC";
	/**
	 * コンストラクター 
	 */
	public CreateSTranDefine() {
		super();
		this.setXslOfList( "wedge_stran_list.xsl");
		this.setXslOfDetail("wedge_stran.xsl");
		this.setDmlOfList("CS_STRAN_LIST.SQL");
		this.setDmlOfDetail(dmlOfDetail);
	}
	/**
	 * レコードの詳細情報を追加する<br>
	 * 入出力レコード情報と意思表DCを追加する<br>
	 * 
	 * @param xml
	 * @param xmlUtil
	 * @throws Throwable
	 */
	public void getDetailInfo(StringBuffer xml, CreateXmlData xmlUtil) throws Throwable {
		final String header = "header";
		// An empty selectId means the page was reached by name, so the ID is looked up from the
		// ssub_pname and stran_pname parameters. The next line parses it with Integer.parseInt,
		// which throws if the lookup leaves it null or non-numeric.
		if (xmlUtil.getSelectId().equals(("")))
			xmlUtil.setSelectId(getStranId(xmlUtil.getParameter("ssub_pname"), xmlUtil.getParameter("stran_pname"), xmlUtil));
		xml.append(getData(dmlOfDetail, new int[] { Integer.parseInt(xmlUtil.getSelectId()) }, header, xmlUtil));
		// The first column of the header row is taken as the server sub ID, so this must follow
		// the getData call above that fills values.
		this.setServerSubInfo(xmlUtil, values[0]);
		xml.append(this.getDetailOpenTag());
		// Only one section is added per request; an href matching none of these keys leaves the
		// detail element empty.
		if (xmlUtil.getSelectHref().equals("io"))
			xml.append(this.getHrefInfoInOut(xmlUtil, dmlOfInRec, dmlOfOutRec));
		else if (xmlUtil.getSelectHref().equals("detail")) 
			xml.append(this.getDecitionTableInfo(xmlUtil.getSelectId(), xmlUtil));
		else if (xmlUtil.getSelectHref().equals("client"))
			xml.append(this.getHrefInfo(xmlUtil, dmlOfFrame, blockOfFrame));
		else if (xmlUtil.getSelectHref().equals("samc"))
			xml.append(this.getHrefInfo(xmlUtil, dmlOfServer, blockOfServer));
		else if (xmlUtil.getSelectHref().equals("table"))
			xml.append(this.getHrefTableInfo(xmlUtil, dmlOfTableSelect, dmlOfTableInsert, dmlOfTableUpdate, dmlOfTableDelete));
		else if (xmlUtil.getSelectHref().equals("smc"))
			xml.append(this.getHrefInfo(xmlUtil, dmlOfBsub, blockOfBsub));
		xml.append(this.getDetailCloseTag());
	}
	/**
	 * 表示するhrefを追加する<br>
	 * @param id
	 * @param type
	 * @return
	 */
	public String[] getHrefInfo(String id, String type) {
		// Ids "1" and "3" offer no links; any other id gets the six keys that getDetailInfo
		// dispatches on. The type argument is not consulted.
		if (id.equalsIgnoreCase("1"))
			return null;
		else if (id.equals("3"))
			return null;
		return new String[] { "io", "detail", "samc", "client", "smc", "table" };
	}
	/**
	 * サーバ、トランザクションの名前からサーバトランザクションIDを取得する<br>
	 * 
	 * @param server_name
	 * @param tran_name
	 * @param xmlUtil
	 * @return サーバトランザクションID
	 * @throws Throwable
	 */
	public String getStranId(String server_name, String tran_name, CreateXmlData xmlUtil) throws Throwable {
		// The transaction name comes before the server name, so this order must match the
		// placeholders in the SQL file; the ID returned is the first value of the result.
		getData(new String[] { tran_name, server_name }, "record", xmlUtil.getSqlPath() + dmlOfId, null);
		return this.values[0];
	}
	/**
	 * 意思決定表情報を追加する
	 * 
	 * @param sTranId サーバトランザクションID（記事ID）
	 * @param xmlUtil XMLユーティリティ
	 * @return 意思決定表のXML
	 * @throws Throwable
	 */
	public String getDecitionTableInfo(String sTranId, CreateXmlData xmlUtil) throws Throwable {
		// A null ID yields an empty string rather than an empty decition_table element.
		if (sTranId != null) {
			final String sql = SqlFilesGetter.getSql(xmlUtil.getSqlPath() + dmlOfDtTable);
			final ResultSet srs = executeQuery(sql, new int[] {Integer.parseInt(sTranId)});
			final StringBuffer sbXml = new StringBuffer();
			// All rows are buffered before any output, so the statement and result set can be
			// closed before getDesitionType runs its own query for each row.
			final int cntCols = srs.getMetaData().getColumnCount();
			final String target = "";
			int cntDt = 0;
			sbXml.append("<decition_table>\n");
			// 取得した結果をすべて文字列配列に格納する
 			final ArrayList labelNames = new ArrayList();
 			final ArrayList rowList = new ArrayList();
 			final ArrayList typeIds = new ArrayList();
			while (srs.next()) {
				final ArrayList cols = new ArrayList();
				for (int i = 0; i < cntCols; i++) {
					// 項目名を取得する(初回のみ)
					if (cntDt == 0)
						labelNames.add(replaceXml(srs.getMetaData().getColumnLabel(i + 1).toLowerCase()));
					// 条件種別ID（一番目のカラムのId）を取得する
					if (i == 0)
						typeIds.add(srs.getString(i + 1));
					// 値を取得する
					cols.add(replaceXml(srs.getString(i + 1)));
				}
				rowList.add(cols);
				cntDt++;
			}
			this.closePrepareStatement();
			srs.close();
			// 取得した結果をXMLに従ってStringBufferに詰め込む
			// <dt>から</dt>の複数列をループして表示する
			final int cntRows = rowList.size();
			final int cntLabels = labelNames.size();
			// For example, two rows of three columns produce two dt elements, each with three
			// named children followed by that row's decition_type block.
			for (int i = 0; i < cntRows; i++) {
				sbXml.append("\t<dt>\n");
				for (int j = 0; j < cntLabels; j++) {
					sbXml.append("\t\t<");
				    sbXml.append(labelNames.get(j));
				    sbXml.append(">");
				    sbXml.append(((ArrayList)rowList.get(i)).get(j));
				    sbXml.append("</");
				    sbXml.append(labelNames.get(j));
				    sbXml.append(">\n");
				}
				// 意思決定タイプ情報を追加する
				sbXml.append(getDesitionType(typeIds.get(i).toString(), xmlUtil));
				// </dt>
				sbXml.append("\t\t</dt>\n");
			}
			sbXml.append("</decition_table>\n");
			return sbXml.toString();
		}
		return "";
	}
	/**
	 * 意思決定表のタイプ情報を取得する
	 * 
	 * @param typeId
	 * @param xmlUtil
	 * @return 意思決定表タイプのXML
	 * @throws Throwable
	 */
	public String getDesitionType(String typeId, CreateXmlData xmlUtil) throws Throwable {
		final StringBuffer sbXml = new StringBuffer();
		final String sql = SqlFilesGetter.getSql(xmlUtil.getSqlPath() + dmlOfDtType);
		// Same buffering pattern as getDecitionTableInfo, but the type ID is bound as a string
		// through executeQueryInt; the statement is closed before getDesitionDlcp queries for each
		// type row.
		final ResultSet srs = executeQueryInt(sql, new String[] {typeId});
		final int cntCols = srs.getMetaData().getColumnCount();
		final String target = "";
		int cntDt = 0;
		sbXml.append("\t<decition_type>\n");
		// 取得した結果をすべて文字列配列に格納する
		final ArrayList labelNames = new ArrayList();
		final ArrayList rowList = new ArrayList();
		final ArrayList typeIds = new ArrayList();
		while (srs.next()) {
			final ArrayList cols = new ArrayList();
			for (int i = 0; i < cntCols; i++) {
				// 項目ラベル名を取得する(初回のみ)
				if (cntDt == 0)
					labelNames.add(replaceXml(srs.getMetaData().getColumnLabel(i + 1).toLowerCase()));
				// 条件種別ID（一番目のカラムのId）を取得する
				if (i == 0)
					typeIds.add(srs.getString(i + 1));
				// 値を取得する
				cols.add(replaceXml(srs.getString(i + 1)));
			}
			rowList.add(cols);
			cntDt++;
		}
		this.closePrepareStatement();
		srs.close();
		// 取得した結果をXMLに従ってStringBufferに詰め込む
		// <type>から</type>の複数列をループして表示する
		final int cntRows = rowList.size();
		final int cntLabels = labelNames.size();
		for (int i = 0; i < cntRows; i++) {
			sbXml.append("\t\t<type>\n");
			for (int j = 0; j < cntLabels; j++) {
				sbXml.append("\t\t\t<");
				sbXml.append(labelNames.get(j));
				sbXml.append(">");
				sbXml.append(((ArrayList)rowList.get(i)).get(j));
				sbXml.append("</");
				sbXml.append(labelNames.get(j));
				sbXml.append(">\n");
			}
			// 意思決定DCを追加する
			sbXml.append(getDesitionDlcp(typeIds.get(i).toString(), xmlUtil));
			// </type>
			sbXml.append("\t\t</type>\n");
		}
		sbXml.append("\t</decition_type>\n");
		return sbXml.toString();
	}
	/**
	 * 意思決定表DCを取得する
	 * 
	 * @param dtdcId
	 * @param xmlUtil
	 * @return
	 * @throws Throwable
	 */
	private String getDesitionDlcp(String dtdcId, CreateXmlData xmlUtil) throws Throwable {
		final String gName = "decition_dc";
		// Uses the getData variant that takes a block file, with decition_dc as the group name for
		// the DC rows.
		return this.getData(dmlOfDtDc, new int[] {Integer.parseInt(dtdcId)}, gName, xmlUtil, blockOfDtDc);
	}
}
