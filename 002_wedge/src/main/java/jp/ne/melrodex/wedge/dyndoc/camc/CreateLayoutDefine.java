/*
 * Builds the layout-definition XML: the constructor passes the layout list and detail SQL and XSL
 * names through the parent's setters, and getHrefInfo gives a single "detail" link for every
 * operation page except "2" and "3".
 */
package jp.ne.melrodex.wedge.dyndoc.camc;

/**
 * レイアウト定義XMLを生成するクラス
 */
public class CreateLayoutDefine extends AbstractCamcChildDefine {

	private static final String dmlOfList = "CS_LAYOUT_LIST.SQL";
	private static final String dmlOfDetail = "CS_LAYOUT_DETAIL.SQL";

	private static final String xslOfList = "wedge_layout_list.xsl";
	private static final String xslOfDetail = "wedge_layout.xsl";

	/**
	 * コンストラクタ
	 */
	public CreateLayoutDefine() {
		setDmlOfList(dmlOfList);
		setDmlOfDetail(dmlOfDetail);
		setXslOfList(xslOfList);
		setXslOfDetail(xslOfDetail);

	}

	
		/**
	 * リンク情報を取得する<br>
	 *
	 * @param strOperationPageId 操作画面ＩＤ(詳細画面が単一の場合はnullでも可）
	 * @param strDetailPageId 詳細画面ＩＤ(操作画面が単一の場合はnullでも可）
	 * @return リンク情報
	 */
	public String[] getHrefInfo(String strOperationPageId,String strDetailPageId) {
		// Both IDs may be null; only operation page "2" or "3" returns null.
		if ("3".equals(strOperationPageId) || "2".equals(strOperationPageId)) {
			return null;
		} else {
			String [] strLink = {"detail"};
			return strLink;
		}
	}

}
