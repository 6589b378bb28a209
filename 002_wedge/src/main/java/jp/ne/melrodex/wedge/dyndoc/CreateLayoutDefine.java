package jp.ne.melrodex.wedge.dyndoc;

/**
 *	レイアウトの定義情報を取得するクラス。<br>
 *
 */

public class CreateLayoutDefine extends AbstractGetData {

	/**	一覧を取得するためのDMLファイルの名前	*/
	private static final String    	dmlOfList			 = "CS_LAYOUT_LIST.SQL";
	/**	詳細を取得するためのDMLファイルの名前	*/
	private static final String	dmlOfDetail			 = "CS_LAYOUT_DETAIL.SQL";

	/**	一覧表示で使用するXSLファイルの名前	*/
	private static final String 	xslOfList			 = "wedge_layout_list.xsl";
	/**	詳細表示で使用するXSLファイルの名前	*/
	private static final String	xslOfDetail			 = "wedge_layout.xsl";

	/**
	 * コンストラクタ。<br>
	 * DMLやXSLの設定をします。
	 *
	 */
	public CreateLayoutDefine() {
		// No detail block and no getDetailInfo override exist here, so the parent's detail
		// handling is used as is.
		super();
		
		// 一覧
		super.dmlOfList				= dmlOfList;
		super.xslOfList				= xslOfList;

		// 詳細
		super.dmlOfDetail			= dmlOfDetail;
		super.xslOfDetail			= xslOfDetail;
	}
	/**
	 * 一覧情報をXmlDataに出力します。
	 * 
	 * @param		buffer 			結果を出力する為の出力バッファ
	 * @param		data 			XMLデータ作成の為のパラメータを含むオブジェクト
	 * 
	 * @throws 		Throwable		すべての例外
	 * @see							AbstractGetData
	 * @see							CreateXmlData
	 */
	public void getInfo(StringBuffer buffer, CreateXmlData data) throws Throwable {

  		// The list view delegates to the parent's single-input list retrieval.
  		super.getInfo1In(buffer, data);
	}
	/**
	 * この情報を使って、HTMLに変換する場合の種類を取得する。
	 *
	 * @return	WEDGE定義のGUIのhtml変換形式
	 */
	public String getType() {
		// Layouts share the "camc" conversion type with frames and groups.
		return "camc";
	}
}
