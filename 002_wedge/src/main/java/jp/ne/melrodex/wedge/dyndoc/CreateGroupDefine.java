package jp.ne.melrodex.wedge.dyndoc;

/**
 *	CREATE GROUPで定義された情報を取得するクラス。<br>
 *
 */

public class CreateGroupDefine extends AbstractGetData {

	/** 一覧表示で使用するXSLファイルの名前 */
	private static final String 	xslOfList			 = "wedge_group_list.xsl";
	/** 詳細表示で使用するXSLファイルの名前 */
	private static final String	xslOfDetail			 = "wedge_group.xsl";

	/** 一覧を取得するためのDMLファイルの名前 */
	private static final String	dmlOfList			 = "CS_GROUP_LIST.SQL";
	/** 詳細を取得するためのDMLファイルの名前  */
	private static final String	dmlOfDetail			 = "CS_GROUP_DETAIL.SQL";
	/** 部品情報を取得するためのDMLファイル名  */
	private static final String	dmlOfComponent		 = "CS_GROUP_COMPONENT.SQL";
	/** 部品情報を生成するためのテンプレートファイル名  */
	private static final String 	blockOfComponent	 = "CS_GROUP_COMPONENT.BLC";
	/** 詳細表示部分を生成するためのテンプレートファイル名  */
	private static final String 	blockOfDetail		 = "CS_GROUP_DETAIL.BLC";

	/**
	 *	コンストラクタ。<br>
	 *	一覧を取得する場合と詳細を取得する場合の XSLファイルやDMLファイルを設定します。
	 *
	 */
	public CreateGroupDefine() {
		// The assignments below go through super. because the private constants of the same names
		// shadow the parent's fields.
		super();

		super.xslOfList				= xslOfList;
		super.xslOfDetail			= xslOfDetail;
		
		super.dmlOfList				= dmlOfList;
		super.dmlOfDetail			= dmlOfDetail;

		super.blockOfDetail			= blockOfDetail;
	}
	/**
	 *	一覧データを取得し、XMLデータに出力します。
	 * 
	 * @param		buffer 		結果を出力する為の出力バッファ
	 * @param		data 		XMLデータ作成の為のパラメータを含むオブジェクト
	 * 
	 * @throws  	Throwable	すべての例外
	 * @see							AbstractGetData
	 * @see							CreateXmlData
	 */
	public void getInfo(StringBuffer buffer, CreateXmlData data) throws Throwable {

  		// The list view delegates to the parent's single-input list retrieval instead of using the
  		// default getInfo.
  		super.getInfo1In(buffer, data);
	}
	/** 
	 *	詳細データと部品情報を取得し、XMLデータに出力します。
	 * 
	 * @param		buffer 			結果を出力する為の出力バッファ
	 * @param		data 			XMLデータ作成の為のパラメータを含むオブジェクト
	 * 
	 * @throws  	Throwable		すべての例外
	 * @see							AbstractGetData
	 * @see							CreateXmlData
	 */
	public void getDetailInfo(StringBuffer buffer, CreateXmlData data) throws Throwable {

		/* TAG : DETAIL */
		super.getDetailInfo(buffer, data);

		// The component list is always emitted, whatever the selected href is, between the open
		// and close detail tags.
		buffer.append(getDetailOpenTag());
		/* TAG : HAVE_DETAIL */

		buffer.append(getHrefInfo(data, dmlOfComponent, blockOfComponent));

		buffer.append(getDetailCloseTag());
	}
	/**
	 * この情報を使って、HTMLに変換する場合の種類を取得する。
	 *
	 * @return	グループ定義のGUI変換形式
	 */
	public String getType() {
		// Uses the same conversion type as frames and layouts.
		return "camc";
	}
}
