package jp.ne.melrodex.wedge.dyndoc;

/**
 *	DefFileOptionで定義されたデータ一覧情報を取得するクラス。<br>
 *
 */

public class CreateSDcDefine extends AbstractGetData {

	/**	一覧表示で使用するXSLファイルの名前	*/
	protected static String		xslOfList				= "wedge_sdc_list.xsl";
	/**	詳細表示で使用するXSLファイルの名前	*/
	protected static String		xslOfDetail				= "wedge_sdc.xsl";
	/**	一覧を取得するためのDMLファイルの名前	*/
	protected static String		dmlOfList				= "CS_SDC_LIST.SQL";
	/**	詳細を取得するためのDMLファイルの名前	*/
	protected static String		dmlOfDetail					= "CS_SDC_DETAIL.SQL";
	/**	入力レコード情報を取得するためのDMLファイルの名前	*/
	protected static String		dmlOfInRec				= "CS_SDC_INREC.SQL";
	/**	出力レコード情報を取得するためのDMLファイルの名前	*/
	protected static String		dmlOfOutRec				= "CS_SDC_OUTREC.SQL";
	/**	詳細表示部を作成するためのテンプレートファイルの名前	*/
	protected static String		blockOfDetail		 		= "CS_SDC_DETAIL.BLC";

	/**
	 * Unlike the other classes, the file names here are protected static and not final, so they
	 * can be reassigned; changes affect only instances constructed afterwards, because the
	 * constructor copies them into the parent's fields.
	 */
	public CreateSDcDefine() {
		super();

		super.xslOfList				= xslOfList;
		super.xslOfDetail			= xslOfDetail;

		super.dmlOfList				= dmlOfList;
		super.dmlOfDetail			= dmlOfDetail;

		super.blockOfDetail			= blockOfDetail;
	}
	/**
	 * サイドコントロールファイルの一覧情報を取得し、出力バッファに出力します。
	 * 
	 * @param		buffer 			結果を出力する為の出力バッファ
	 * @param		data 			XMLデータ作成の為のパラメータを含むオブジェクト
	 *
	 * @throws 		Throwable		データ取得に失敗した場合に発生
	 * @see							AbstractGetData
	 * @see							CreateXmlData
	 */
	public void getInfo(StringBuffer buffer, CreateXmlData data) throws Throwable {

  		super.getInfo1In(buffer, data);
	}
	/**
	 *	
	 * @param	buffer 				結果を出力する為の出力バッファ
	 * @param	data 				XMLデータ作成の為のパラメータを含むオブジェクト
	 *
	 * @throws  Throwable			すべての例外
	 * @see							AbstractGetData
	 * @see							CreateXmlData
	 */
	public void getDetailInfo(StringBuffer buffer, CreateXmlData data) throws Throwable {

		// Like CreateRecordDefine, this writes literal detail tags rather than getDetailOpenTag
		// and getDetailCloseTag.
		super.getDetailInfo(buffer, data);

		buffer.append("<detail>\n");

		if(data.getSelectHref().equals("record")) {
			// The qualified names reach the static fields, which the parent's fields of the same
			// name would otherwise shadow.
			buffer.append(getHrefInfoInOut(data, CreateSDcDefine.dmlOfInRec, CreateSDcDefine.dmlOfOutRec));
		}

		buffer.append("</detail>");
	}		
	/**
	 * この情報を使って、HTML変換する場合の形式を取得する。
	 *
	 * @return	サイドコントロールファイルのGUI変換形式
	 */
	public String getType() {
		// Uses the same conversion type as CreateSDataDefine.
		return "samc";
	}
}
