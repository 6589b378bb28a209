package jp.ne.melrodex.wedge.dyndoc;

/**
 * HTMLソースを取得するクラス。
 *
 */
public class CreateHtmlSource extends AbstractGetData {

	/** 一覧表示で使用するXSLファイルの名前	*/
	private static final String xslOfList			 = "wedge_html_source.xsl";
	/**	詳細表示で使用するXSLファイルの名前	*/
	private static final String	xslOfDetail			 = "wedge_html_source.xsl";
	/**	一覧を取得するためのDMLファイルの名前	*/
	private static final String dmlOfList			 = "HG_HTML_SOURCE.SQL";
	/**	詳細を取得するためのDMLファイルの名前	*/
	private static final String	dmlOfDetail			 = "HG_HTML_SOURCE.SQL";

	/**
	 *	コンストラクタ。</br>
	 *	一覧を取得する場合と詳細を取得する場合の XSLファイルやDMLファイルを設定します。
	 */
	public CreateHtmlSource() {
		super();
		
		// List and detail share one XSL file and one SQL file.
		super.xslOfList				= xslOfList;
		super.xslOfDetail			= xslOfDetail;

		super.dmlOfList				= dmlOfList;
		super.dmlOfDetail			= dmlOfDetail;
	}
	/** 
	 *	ファイル情報を取得してBufferに出力します。
	 *
	 * @param	buffer 				結果を出力する為の出力バッファ
	 * @param	data 				XMLデータ作成の為のパラメータを含むオブジェクト
	 * 
	 * @throws  Throwable			すべての例外
	 * @see							AbstractGetData
	 * @see							CreateXmlData
	 */
	public void getInfo(StringBuffer buffer, CreateXmlData data) throws Throwable {

		// This overrides the list view to emit a detail element directly; the list query is run
		// with the selected id as its only parameter.
		String[]	param;
		String		key			= "record";

		param 		= new String[1];
		param[0] 	= data.getSelectId();

		/* TAG : DETAIL */
		buffer.append("<detail>");
		/* TAG : HAVE_DETAIL */

		buffer.append(getData(dmlOfList, param, key, data));

		buffer.append("</detail>");
	}
	/**
	 *	読み込まれたデータをデコードする必要があるかどうかを返す。
	 *
	 * @return	読み込んだ後にデコードする場合には、<code>true</code>
	 */
	public boolean isEncode() {
		
		// Always true, so every source read through this class is decoded after loading.
		return true;
	}
	/**
	 * この情報を使ってHTMLに変換する場合の種類を取得する。
	 *
	 * @return	htmlファイルのGUI変換形式
	 */
	public String getType() {

		return "html";
	}
}
