/*
 * Builds the frame list and detail screens. After the base detail lookup it stores the first three
 * detail values as frame_id, frame_lname and frame_pname. Then, depending on the selected link, it
 * appends either the frame's table data, which gets select, insert, update and delete statements,
 * or its dc data with the matching block file, between the detail tags.
 */
package jp.ne.melrodex.wedge.dyndoc.html;

import jp.ne.melrodex.wedge.dyndoc.AbstractGetData;
import jp.ne.melrodex.wedge.dyndoc.CreateXmlData;

public class CreateHtmlGwDefine extends AbstractGetData {
	/** Detail XSLデータ */
	private static final String xslOfList = "wedge_hg_frame_list.xsl";
	private static final String xslOfDetail = "wedge_hg_frame.xsl";

	/** List及びDetail画面向けデータ取得SQL文 */
	private static final String dmlOfList = "HG_FRAME_LIST.SQL";
	private static final String dmlOfDetail = "HG_FRAME_DETAIL.SQL";
	private static final String dmlOfTableSelect = "CS_FRAME_TABLE_SELECT.SQL";
	private static final String dmlOfTableUpdate = "CS_FRAME_TABLE_UPDATE.SQL";
	private static final String dmlOfTableInsert = "CS_FRAME_TABLE_INSERT.SQL";
	private static final String dmlOfTableDelete = "CS_FRAME_TABLE_DELETE.SQL";
	private static final String dmlOfDc = "CS_FRAME_DC.SQL";
	private static final String blockOfDc = "CS_FRAME_DC.BLC";

	/**
	 * CreateHtmlGwDefine コンストラクタ
	 */
	public CreateHtmlGwDefine() {
		super.xslOfList = CreateHtmlGwDefine.xslOfList;
		super.xslOfDetail = CreateHtmlGwDefine.xslOfDetail;
		super.dmlOfList = CreateHtmlGwDefine.dmlOfList;
		super.dmlOfDetail = CreateHtmlGwDefine.dmlOfDetail;
	}

	/**
	 * Detail情報を取得する
	 * @param pXml XMLドキュメント
	 * @param pData
	 */
	public void getDetailInfo(StringBuffer pXml, CreateXmlData pData) throws Throwable {
		super.getDetailInfo(pXml, pData);

		// Must run after super.getDetailInfo, whose lookup is expected to fill values; the order
		// of the three values follows the detail query's columns.
		setParameter("frame_id", values[0], pData);
		setParameter("frame_lname", values[1], pData);
		setParameter("frame_pname", values[2], pData);

		pXml.append(getDetailOpenTag());

		// The branch names match those returned by getHrefInfo; any other selection yields an
		// empty detail element.
		if (pData.getSelectHref().equals("table"))
			pXml.append(getHrefTableInfo(pData, dmlOfTableSelect, dmlOfTableInsert, dmlOfTableUpdate, dmlOfTableDelete));
		else if (pData.getSelectHref().equals("dc"))
			pXml.append(getHrefInfo(pData, dmlOfDc, blockOfDc));

		pXml.append(getDetailCloseTag());
	}

	/* (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.dyndoc.AbstractGetData#getHrefInfo(java.lang.String, java.lang.String)
	 */
	public String[] getHrefInfo(String pRole, String pSql) {
		// roles "1" and "3" get no links
		if (pRole.equalsIgnoreCase("1")) {
			return null;
		} else if (pRole.equals("3")) {
			return null;
		} else {
			return new String[] { "table", "dc" };
		}

	}

	/* (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.dyndoc.AbstractGetData#getType()
	 */
	public String getType() {
		// Shares the type htmlclient with the frame child definitions rather than the html type of
		// the HTML definition.
		return "htmlclient";
	}
}
