/*
 * Produces the XML data for frames on the HTML gateway side. It uses its own HG list and detail
 * SQL and XSL, but reuses the CS_FRAME table-access and dialog-control SQL and template names that
 * CreateFrameDefine also uses. A detail request stores the frame's ID and names from the parent's
 * detail result and then adds a table-access or dialog-control section, depending on the link
 * type.
 */
package jp.ne.melrodex.wedge.dyndoc;

/**
 *  HTMLゲートウェイのフレームで定義された情報を取得するクラス。<br>
 *
 */

public class CreateHtmlGwDefine extends AbstractGetData {

        /**     一覧表示で使用するXSLファイルの名前      */
        private static final String     xslOfList                        = "wedge_hg_frame_list.xsl";
        /**     詳細表示で使用するXSLファイルの名前  */
        private static final String     xslOfDetail                      = "wedge_hg_frame.xsl";

	/**	一覧を取得するためのDMLファイルの名前	*/
	private static final String    	dmlOfList			 = "HG_FRAME_LIST.SQL";
	/**	詳細を取得するためのDMLファイルの名前	*/
	private static final String	dmlOfDetail			 = "HG_FRAME_DETAIL.SQL";
	/**     テーブルアクセス情報(SELECT)を取得するためのDMLファイル	*/
	private static final String    	dmlOfTableSelect		 = "CS_FRAME_TABLE_SELECT.SQL";
	/**	テーブルアクセス情報(UPDATE)を取得するためのDMLファイル	*/
	private static final String	dmlOfTableUpdate		 = "CS_FRAME_TABLE_UPDATE.SQL";
	/**	テーブルアクセス情報(INSERT)を取得するためのDMLファイル	*/
	private static final String	dmlOfTableInsert	 	 = "CS_FRAME_TABLE_INSERT.SQL";
	/**	テーブルアクセス情報(DELETE)を取得するためのDMLファイル	*/
	private static final String	dmlOfTableDelete		 = "CS_FRAME_TABLE_DELETE.SQL";
	/**	ダイアログコントロール情報を取得するためのDMLファイル	*/
	private static final String	dmlOfDc				 = "CS_FRAME_DC.SQL";
	/**	ダイアログコントロール情報を生成するためのテンプレートファイル	*/
	private static final String 	blockOfDc		 	 = "CS_FRAME_DC.BLC";
	/**     フレームID      */
        private String                  frameId;
	/**	フレームの物理名	*/
	private String			framePname;
	/**	フレームの論理名	*/
	private String			frameLname;
	/**
	 *	コンストラクタ。<br>
	 *	一覧を取得する場合と詳細を取得する場合の XSLファイルやDMLファイルを設定します。
	 *
	 */
	public CreateHtmlGwDefine() {
		super();
		
		// No detail template is assigned here, so only the XSL and DML names reach the parent.
		super.xslOfList				= xslOfList;
		super.xslOfDetail			= xslOfDetail;

		super.dmlOfList				= dmlOfList;
		super.dmlOfDetail			= dmlOfDetail;
	}
	/**
	 *	詳細データを取得し、XMLデータを作成して、詳細データ部に出力します。
	 * 
	 * @param	buffer 		結果を出力する為の出力バッファ
	 * @param	data 		XMLデータ作成の為のパラメータを含むオブジェクト
	 * 
	 * @throws  Throwable	すべての例外
	 * @see					AbstractGetData
	 * @see					CreateXmlData
	 */
	public void getDetailInfo(StringBuffer buffer, CreateXmlData data) throws Throwable {

		/* TAG : DETAIL */
		super.getDetailInfo(buffer, data);

		// 親クラスで取得された値からフレーム情報をセットする。
		frameId = values[0];
		// Index 1 is the logical name and 2 the physical name; these must be read after
		// super.getDetailInfo has run, and the getters return null before the first detail call.
		frameLname = values[1];
		framePname = values[2];
		
		buffer.append(getDetailOpenTag());
		/* TAG : HAVE_DETAIL */

		/*
			リンクの種類に応じて、異なる情報を出力する。
		*/
		
	     /*      テーブルアクセス情報を取得して出力    */
		if(data.getSelectHref().equals("table")) {//テーブルアクセス

		    // The argument order is select, insert, update, delete, the same as in
		    // CreateFrameDefine.
		    buffer.append(getHrefTableInfo(data, 
                    	dmlOfTableSelect, dmlOfTableInsert, 
			dmlOfTableUpdate, dmlOfTableDelete));
		}
		/*	ダイアログ情報を取得して出力	*/
		else if(data.getSelectHref().equals("dc")) {			// ダイアログ
			// Any other href, including the record, timing or menu links handled by
			// CreateFrameDefine, produces only the open and close tags.
			buffer.append(getHrefInfo(data, dmlOfDc, blockOfDc));
		}

		buffer.append(getDetailCloseTag());
	}
	/**
	 * フレームIDを戻す。
	 *
	 * @return	フレームID
	 */
	public String getFrameId() {
		return frameId;
	}
	/**
	 * フレームの物理名を戻す。
	 *
	 * @return フレームの（部品の）物理名
	 */
	public String getFramePname() {
		return framePname;
	}
	/**
	 * フレームの論理名を戻す。
	 *
	 * @return 部品の論理名
	 */
	public String getFrameLname() {
		return frameLname;
	}
	/**
	 * この情報を使ってHTMLに変換する場合の種類を戻す。
	 *
	 * @return フレームのGUI定義のhtml変換形式
	 */
	public String getType() {
		// "hamc" is also the value CreateItemDefine tests on data.type to switch to its
		// HTML-gateway XSL files.
		return "hamc";
	}
}
