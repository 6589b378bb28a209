/*
 * Produces the XML list and detail data for items defined with CREATE ITEM. It picks between two
 * pairs of XSL files on each call, one for ordinary output and one for HTML-gateway output when
 * data.type is "hamc", by overwriting the inherited XSL fields. It then hands off to the parent's
 * list or detail logic. A detail request then adds a section chosen by the link type: execution
 * timing before and after, conversion rules with templates, or timing conversion without
 * templates.
 */
package jp.ne.melrodex.wedge.dyndoc;

/** 
 *	CREATE ITEMで定義された情報を取得するクラス。<br>
 *
 */

public class CreateItemDefine extends AbstractGetData {

	/**	一覧表示で使用するXSLファイルの名前	*/
	private static final String 	xslOfList				 = "wedge_item_list.xsl";
	/**	詳細表示で使用するXSLファイルの名前	*/
	private static final String	xslOfDetail				 = "wedge_item.xsl";
	/**	HTML形式の一覧表示で使用するXSLファイルの名前	*/
	private static final String 	xslOfHgList				 = "wedge_hg_item_list.xsl";
	/**	HTML形式の詳細表示で使用するXSLファイルの名前	*/
	private static final String	xslOfHgDetail				 = "wedge_hg_item.xsl";
	/**	一覧を取得するためのDMLファイルの名前	*/
	private static final String    	dmlOfList				 = "CS_ITEM_LIST.SQL";
	/**	詳細を取得するためのDMLファイルの名前	*/
	private static final String	dmlOfDetail				 = "CS_ITEM_DETAIL.SQL";
	/**	実行タイミング情報(BEFORE)を取得するためのDMLファイル名	*/
	private static final String	dmlOfTimingBefore			 = "CS_ITEM_TIMING_BEFORE.SQL";
	/**	実行タイミング情報(AFTER)を取得するためのDMLファイル名	*/
	private static final String	dmlOfTimingAfter			 = "CS_ITEM_TIMING_AFTER.SQL";
	/**	入力ルール情報を取得するためのDMLファイル名	*/
	private static final String	dmlOfInCrule				 = "CS_ITEM_IN_CRULE.SQL";
	/**	出力ルール情報を取得するためのDMLファイル名	*/
	private static final String	dmlOfOutCrule				 = "CS_ITEM_OUT_CRULE.SQL";
        /** 入力タイミング変換情報を取得するためのDMLファイル名        */
	private static final String	dmlOfInCtran				 = "CS_ITEM_IN_CTRAN.SQL";
	/**	出力タイミング変換情報を取得するためのDMLファイル名	*/
	private static final String	dmlOfOutCtran				 = "CS_ITEM_OUT_CTRAN.SQL";
	/**	一覧表示部分を生成するためのテンプレートファイル名	*/
	private static final String 	blockOfList				 = "CS_ITEM_LIST.BLC";
	/**	詳細表示部分を生成するためのテンプレートファイル名	*/
	private static final String 	blockOfDetail 		    		 = "CS_ITEM_DETAIL.BLC";
	/**	入力ルール情報を生成するためのテンプレート名	*/
	private static final String 	blockOfInCrule 		    		 = "CS_ITEM_IN_CRULE.BLC";
	/**	出力ルール情報を生成するためのテンプレート名	*/
	private static final String 	blockOfOutCrule 			 = "CS_ITEM_OUT_CRULE.BLC";
	/**	実行タイミング(AFTER)情報を生成するためのテンプレート名	*/
	private static final String 	blockOfTimingAfter 	    		 = "CS_ITEM_TIMING_AFTER.BLC";
	/**	実行タイミング(BEFORE)情報を生成するためのテンプレート名	*/
	private static final String 	blockOfTimingBefore 	    		 = "CS_ITEM_TIMING_BEFORE.BLC";


	/**
	 * コンストラクタ。<br>
	 * 一覧を取得する場合と詳細を取得する場合の XSLファイルやDMLファイルを設定します。
	 *
	 */
	public CreateItemDefine() {

		super();
		
		super.xslOfList				= xslOfList;
		super.xslOfDetail			= xslOfDetail;

		super.dmlOfList				= dmlOfList;
		super.dmlOfDetail			= dmlOfDetail;

		// Only this class sets a list template as well as a detail template.
		super.blockOfDetail			= blockOfDetail;
		super.blockOfList			= blockOfList;
	}
	/**
	 *	一覧情報を取得し、XMLデータを生成して、表示するデータとして出力します。
	 * 
	 * @param		buffer 			結果を出力する為の出力バッファ
	 * @param		data 			XMLデータ作成の為のパラメータを含むオブジェクト
	 * 
	 * @throws 		Throwable		すべての例外
	 * @see							AbstractGetData
	 * @see							CreateXmlData
	 */
	public void getInfo(StringBuffer buffer, CreateXmlData data) throws Throwable {

		// H,CのXSLを使い分ける。
		if(data.type.equals("hamc"))
			super.xslOfList				= xslOfHgList;
		else
			super.xslOfList				= xslOfList;

  		// Both branches above reassign the inherited list XSL field, so a "hamc" call does not
  		// leave the gateway XSL in place for a later ordinary call on the same instance.
  		super.getInfo1In(buffer, data);
	}
	/**
	 * 詳細情報を取得し、XMLデータを生成して、表示するデータとして出力します。
	 * 
	 * @param		buffer 			結果を出力する為の出力バッファ
	 * @param		data 			XMLデータ作成の為のパラメータを含むオブジェクト
	 * 
	 * @throws 		Throwable		すべての例外
	 * @see							AbstractGetData
	 * @see							CreateXmlData
	 */
	public void getDetailInfo(StringBuffer buffer, CreateXmlData data) throws Throwable {

		// 詳細処理の部分のXSLを変更する。
		if(data.type.equals("hamc"))
			super.xslOfDetail				= xslOfHgDetail;
		else
			super.xslOfDetail				= xslOfDetail;

		/* TAG : DETAIL */
		super.getDetailInfo(buffer, data);
		
		// The detail XSL was chosen before super.getDetailInfo, so the parent's detail step
		// already sees the matching file; as with the list, both branches assign the field so no
		// earlier choice carries over.
		buffer.append(getDetailOpenTag());
		/* TAG : HAVE_DETAIL */

		if(data.getSelectHref().equals("timing"))				// 実行タイミング
			buffer.append(getExecution(data));
		else if(data.getSelectHref().equals("crule"))				// 変換ルール
			buffer.append(getHrefInfoInOut(data, 
				dmlOfInCrule, blockOfInCrule, 
				dmlOfOutCrule, blockOfOutCrule));
		else if(data.getSelectHref().equals("ctran"))				// タイミング変換情報
			buffer.append(getHrefInfoInOut(data, 
				dmlOfInCtran, dmlOfOutCtran));

		// An href other than "timing", "crule" or "ctran" leaves only the open and close detail
		// tags.
		buffer.append(getDetailCloseTag());
	}
	/**
	 * 実行情報を取得します。
	 * 
	 * @param	data 			XMLデータ作成の為のパラメータを含むオブジェクト
	 * 
	 * @return					取得された実行情報
	 * @throws 	Throwable		すべての例外
	 * @see						AbstractGetData
	 * @see						CreateXmlData
	 */
	private String getExecution(CreateXmlData data) throws Throwable {

		// Two queries share one parameter, the selected id, and their results are wrapped as
		// before, then after; an empty result still yields "<before>\n</before>\n".
		String		result			= "";
		String		temp				= "";
		String		keyName			= "record";
		String[]	sqlParam			= new String[1];

		sqlParam[0] = data.getSelectId();

		temp = getData(dmlOfTimingBefore, sqlParam, keyName, data, blockOfTimingBefore);
		result += "<before>\n"+temp+"</before>\n";

		temp = getData(dmlOfTimingAfter, sqlParam, keyName, data, blockOfTimingAfter);
		result += "<after>\n"+temp+"</after>\n";

		return result;
	}
	/**
	 * この情報を使って、HTMLに変換する場合の種類を取得する。
	 *
	 * @return	itemのGUIのhtml変換形式
	 */
	public String getType() {
		// Returns an empty string rather than a type name.
		return "";
	}
}
