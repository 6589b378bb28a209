/*
 * Produces the XML list and detail data for the data section defined in a WEDGE file, using the
 * SQL, XSL and detail template names it gives the AbstractGetData parent. Lists come from the
 * parent's getInfo1In. A detail request adds either input/output check rules, with templates, or
 * input/output timing conversions, without templates, depending on the link type.
 */
package jp.ne.melrodex.wedge.dyndoc;

/**
 *	WEDGEファイルで定義されたデータ部の定義情報を取得するクラス。<br>
 *
 */
public class CreateSDataDefine extends AbstractGetData {

	/**	一覧表示で使用するXSLファイルの名前	*/
	private static final String 	xslOfList				 = "wedge_sdata_list.xsl";
	/**	詳細表示で使用するXSLファイルの名前	*/
	private static final String	xslOfDetail				 = "wedge_sdata.xsl";
	/**	一覧を取得するためのDMLファイルの名前	*/
	private static final String    	dmlOfList				 = "CS_SDATA_LIST.SQL";
	/**	詳細を取得するためのDMLファイルの名前	*/
	private static final String	dmlOfDetail				 = "CS_SDATA_DETAIL.SQL";
	/**	データ情報の入力検査情報を取得するためのDMLファイルの名前	*/
	private static final String	dmlOfInRule				 = "CS_SDATA_IN_RULE.SQL";
	/**	データ情報の出力検査情報を取得するためのDMLファイルの名前	*/
	private static final String	dmlOfOutRule				 = "CS_SDATA_OUT_RULE.SQL";
	/**	データ情報の入力タイミング変換情報を取得するためのDMLファイルの名前	*/
	private static final String	dmlOfInTran				 = "CS_SDATA_IN_TRAN.SQL";
	/**	データ情報の出力タイミング変換情報を取得するためのDMLファイルの名前	*/
	private static final String	dmlOfOutTran				 = "CS_SDATA_OUT_TRAN.SQL";
	/**	データ部の情報を表示するためのテンプレートファイルの名前	*/
	private static final String 	blockOfDetail 		    		 = "CS_SDATA_DETAIL.BLC";
	/**	入力検査情報を表示するためのテンプレートファイルの名前	*/
	private static final String 	blockOfInRule 				 = "CS_SDATA_IN_RULE.BLC";
	/**	出力検査情報を表示するためのテンプレートファイルの名前	*/
	private static final String 	blockOfOutRule 				 = "CS_SDATA_OUT_RULE.BLC";


	/**
	 * コンストラクタ。<br>
	 * DMLやXSLの設定をします。
	 *
	 */
	public CreateSDataDefine() {
		super();
	
		super.xslOfList				= xslOfList;
		super.xslOfDetail			= xslOfDetail;

		super.dmlOfList				= dmlOfList;
		super.dmlOfDetail			= dmlOfDetail;

		// The rule templates are not stored in the parent; they are passed directly in the srule
		// branch of getDetailInfo.
		super.blockOfDetail			= blockOfDetail;
	}	
	/**
	 * 
	 * @param		buffer 			結果を出力する為の出力バッファ
	 * @param		data 			XMLデータ作成の為のパラメータを含むオブジェクト
	 * 
	 * @throws 		Throwable		データ取得に失敗した場合に発生
	 * @see							AbstractGetData
	 * @see							CreateXmlData
	 */
	public void getInfo(StringBuffer buffer, CreateXmlData data) throws Throwable {

  		// The list is produced entirely by the parent, from the list DML and XSL set in the
  		// constructor.
  		super.getInfo1In(buffer, data);
	}
	/**
	 * 
	 * @param		buffer 			結果を出力する為の出力バッファ
	 * @param		data 			XMLデータ作成の為のパラメータを含むオブジェクト
	 * 
	 * @throws 		Throwable		データ取得に失敗した場合に発生
	 * @see							AbstractGetData
	 * @see							CreateXmlData
	 */
	public void getDetailInfo(StringBuffer buffer, CreateXmlData data) throws Throwable {

		/* TAG : DETAIL */
		super.getDetailInfo(buffer, data);
		
		// "srule" uses the four-argument form of getHrefInfoInOut, with in and out templates, and
		// "stran" uses the two-DML form; any other href writes only the open and close tags.
		buffer.append(getDetailOpenTag());
		/* TAG : HAVE_DETAIL */

		if(data.getSelectHref().equals("srule"))			// 入力ルール
			buffer.append(getHrefInfoInOut(data, 
				dmlOfInRule, blockOfInRule, 
				dmlOfOutRule, blockOfOutRule));
		else if(data.getSelectHref().equals("stran"))		// タイミング変換情報
			buffer.append(getHrefInfoInOut(data, 
				dmlOfInTran, dmlOfOutTran));


		// Appended on every path so the detail element is always closed.
		buffer.append(getDetailCloseTag());
	}		
	/**
	 * この情報を使って、HTMLに変換する場合の種類を取得する。
	 *
	 * @return	WEDGEファイル中のデータ部定義のGUI変換形式
	 */
	public String getType() {
		// Returns "samc", the same value CreateSDcDefine returns.
		return "samc";
	}
}
