/*
 * Builds the XML detail and list data for a frame defined with CREATE FRAME, using per-purpose SQL
 * and template files that the constructor and helpers hand to the inherited query methods of
 * AbstractGetData. A detail request first runs the parent's detail query, keeps the frame's ID and
 * names from its result in instance fields, and then picks one section from the link type in
 * data.getSelectHref(). That section can be records, timings, value passing, table access, dialog
 * controls or menus. The menu section depends on the physical name stored by that earlier step, so
 * getDetailInfo must run before the name getters or the menu lookup mean anything.
 */
package jp.ne.melrodex.wedge.dyndoc;

/**
 *  CREATE FRAMEで定義された情報を取得するクラス。<br>
 *  一覧に表示する時の情報に加えて、
 * 詳細情報を表示するための情報も取得されます。
 *
 */

public class CreateFrameDefine extends AbstractGetData {

	/**	一覧表示で使用するXSLファイルの名前	*/
	private static final String 	xslOfList			 = "wedge_frame_list.xsl";
	/**	詳細表示で使用するXSLファイルの名前	*/
	private static final String	xslOfDetail			 = "wedge_frame.xsl";

	/**	一覧を取得するためのDMLファイルの名前	*/
	private static final String    	dmlOfList			 = "CS_FRAME_LIST.SQL";
	/**	詳細を取得するためのDMLファイルの名前	*/
	private static final String	dmlOfDetail			 = "CS_FRAME_DETAIL.SQL";
	/**	入力関連情報を取得するためのDMLファイル */
	private static final String    	dmlOfInRecord			 = "CS_FRAME_INREC.SQL";
	/**	出力関連情報を取得するためのDMLファイル */
	private static final String    	dmlOfOutRecord			 = "CS_FRAME_OUTREC.SQL";
	/**	タイミング情報(LOAD)を取得するためのDMLファイル	*/
	private static final String	dmlOfLoadTiming			 = "CS_FRAME_LOAD_TIMING.SQL";
	/**	タイミング情報(CLOSE)を取得するためのDMLファイル	*/
	private static final String	dmlOfCloseTiming		 = "CS_FRAME_CLOSE_TIMING.SQL";
	/**	タイミング情報(OPEN)を取得するためのDMLファイル	*/
	private static final String	dmlOfOpenTiming			 = "CS_FRAME_OPEN_TIMING.SQL";
	/**	タイミング情報(DISPOSE)を取得するためのDMLファイル	*/
	private static final String	dmlOfDisposeTiming		 = "CS_FRAME_DISPOSE_TIMING.SQL";
	/**	値引き渡し情報(FROM)を取得するためのDMLファイル	*/
	private static final String    	dmlOfFromFrame			 = "CS_FRAME_FROMFRAME.SQL";
	/**	値引き渡し情報(TO)を取得するためのDMLファイル	*/
	private static final String    	dmlOfToFrame			 = "CS_FRAME_TOFRAME.SQL";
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
	/** メニュー情報を取得するためのDMLファイル	*/
	private static final String	dmlOfMenu			 = "CS_FRAME_MENU.SQL";
	/**	ダイアログコントロール情報を生成するためのテンプレートファイル	*/
	private static final String 	blockOfDc		 	 = "CS_FRAME_DC.BLC";
	/**	詳細表示部分を生成するためのテンプレートファイル	*/
	private static final String 	blockOfDetail		 	 = "CS_FRAME_DETAIL.BLC";
	/**	値渡し(FROM)部分を生成するためのテンプレートファイル	*/
	private static final String 	blockOfFromFrame 	 	 = "CS_FRAME_FROMFRAME.BLC";
	/**	タイミング(LOAD)部分を生成するためのテンプレートファイル	*/
	private static final String 	blockOfLoadTiming 	 	 = "CS_FRAME_LOAD_TIMING.BLC";
	/**	値渡し(TO)部分を生成するためのテンプレートファイル	*/
	private static final String 	blockOfToFrame 		 	 = "CS_FRAME_TOFRAME.BLC";
	/**	タイミング(CLOSE)部分を生成するためのテンプレートファイル	*/
	private static final String 	blockOfCloseTiming 	 	 = "CS_FRAME_CLOSE_TIMING.BLC";
	/**	タイミング(OPEN)部分を生成するためのテンプレートファイル	*/
	private static final String 	blockOfOpenTiming 	 	 = "CS_FRAME_OPEN_TIMING.BLC";
	/**	タイミング(DISPOSE)部分を生成するためのテンプレートファイル	*/
	private static final String 	blockOfDisposeTiming 	 	 = "CS_FRAME_DISPOSE_TIMING.BLC";
	/**	フレームID	*/
	private String			frameId;
	/**	フレームの物理名	*/
	private String			framePname;
	/**	フレームの論理名	*/
	private String			frameLname;
	/**
	 *	コンストラクタ。<br>
	 *	一覧を取得する場合と詳細を取得する場合の XSLファイルやDMLファイルを設定します。
	 *
	 */
	public CreateFrameDefine() {
		super();
		
		// Only the list and detail XSL, the list and detail DML and the detail template go to the
		// parent; the remaining SQL and BLC constants are passed directly by the section helpers
		// below.
		super.xslOfList				= xslOfList;
		super.xslOfDetail			= xslOfDetail;

		super.dmlOfList				= dmlOfList;
		super.dmlOfDetail			= dmlOfDetail;

		super.blockOfDetail			= blockOfDetail;
	}
	/**
	 *	詳細データを取得し、XMLデータを作成して、詳細データ部に出力します。<br>
	 *	リンクの種類に応じて、レコード、タイミング、値渡し、テーブルアクセス、
	 *	ダイアログコントロール、メニューの各情報を出力します。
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
		// Index 0 is the ID, 1 the logical name and 2 the physical name; these reads must stay
		// after super.getDetailInfo, and until the first detail call the three getters return
		// null.
		frameLname = values[1];
		framePname = values[2];
		
		// The open and close tags wrap whichever section is chosen; if the href matches none of
		// the six names, only the two tags are written, and a null href would throw
		// NullPointerException at the first equals.
		buffer.append(getDetailOpenTag());
		/* TAG : HAVE_DETAIL */

		/*
			リンクの種類に応じて、異なる情報を出力する。
		*/
		
		if(data.getSelectHref().equals("record")) {				// データ(渡り)
			// The record section uses the two-DML form of getHrefInfoInOut, with no template, for
			// input and output records.
			buffer.append(getHrefInfoInOut(data, 
				dmlOfInRecord, dmlOfOutRecord));
		}
		/*	タイミング情報を取得して出力	*/
		else if(data.getSelectHref().equals("timing")) {	// タイミング
			// The id passed here is the same value that getExecutionInfo reads again from data to
			// build its query parameter.
			buffer.append(getExecutionInfo(data.getSelectId(), data));
		}
		/*	値渡し情報を取得して出力	*/
		else if(data.getSelectHref().equals("frame")) {
			buffer.append(getFrameInfo(data.getSelectId(), data));
		}
                /*     テーブルアクセス情報を取得して出力    */
		else if(data.getSelectHref().equals("table")) {//テーブルアクセス

		// The four table-access DMLs go in the order select, insert, update, delete, which differs
		// from the order of the field declarations.
		buffer.append(getHrefTableInfo(data, 
                    	dmlOfTableSelect, dmlOfTableInsert, 
			dmlOfTableUpdate, dmlOfTableDelete));
		}
		/*	ダイアログ情報を取得して出力	*/
		else if(data.getSelectHref().equals("dc")) {			// ダイアログ
			buffer.append(getHrefInfo(data, dmlOfDc, blockOfDc));
		}
		/*	メニュー情報を取得して出力	*/
		else if(data.getSelectHref().equals("menu")) {			// メニュー
			// The menu query is keyed by framePname, which is only correct because it was assigned
			// from values above in this same call.
			buffer.append(getMenuInfo(data));
		}

		// Appended on every path, so the detail element is always closed.
		buffer.append(getDetailCloseTag());
	}
	/**
	 *	タイミング情報を取得します。
	 *	指定されたパラメータを基に、4つのDML,BLCを実行して処理します。
	 * 
	 * @param	selectId 		大分類ID
	 * @param	data	 		XMLデータ作成の為のパラメータを含むオブジェクト
	 * 
	 * @return					LOAD, CLOSE, OPEN, DISPOSEの各処理を行って得られたXMLデータ
	 * @throws  Throwable		すべての例外
	 * @see						AbstractGetData
	 * @see						CreateXmlData
	 */
	private String getExecutionInfo(String selectId, CreateXmlData data) throws Throwable {
		// Each of the four timing queries gets its own wrapper element even when it returns
		// nothing; an empty LOAD result still adds "<load>\n</load>\n", so the output always holds
		// load, close, open and dispose in that order.
		String		result		= "";
		String		resultPart	= "";
		String		keys		= "record";
		String[]	param		= new String[1];

		// One parameter, taken from data rather than from the selectId argument, is shared by all
		// four queries.
		param[0] = data.getSelectId();

		resultPart = getData(dmlOfLoadTiming, param, keys, data, blockOfLoadTiming);
		result += "<load>\n"+resultPart+"</load>\n";

		resultPart = getData(dmlOfCloseTiming, param, keys, data, blockOfCloseTiming);
		result += "<close>\n"+resultPart+"</close>\n";

		resultPart = getData(dmlOfOpenTiming, param, keys, data, blockOfOpenTiming);
		result += "<open>\n"+resultPart+"</open>\n";

		resultPart = getData(dmlOfDisposeTiming, param, keys, data, blockOfDisposeTiming);
		result += "<dispose>\n"+resultPart+"</dispose>\n";

		return result;
	}
	/**
	 *	値渡し情報を取得します。<br>
	 *	指定されたパラメータを基に、2つの DML,BLCを実行して処理します。
	 *
	 * @param	selectId 	大分類ID
	 * @param	data 		XMLデータ作成の為のパラメータを含むオブジェクト
	 * 
	 * @return				FROM, TOの各処理を行って得られたXMLデータ
	 * @throws  Throwable	すべての例外
	 * @see					AbstractGetData
	 * @see					CreateXmlData
	 */
	private String getFrameInfo(String selectId, CreateXmlData data) throws Throwable {
		// Value-passing data comes from two queries with the same id, emitted as a from element
		// followed by a to element, each present even when empty.
		String		result		= "";
		String		resultPart	= "";
		String		keys		= "record";
		String[]	param		= new String[1];

		param[0]				= selectId;

		resultPart = getData(dmlOfFromFrame, param, keys, data, blockOfFromFrame);
		result += "<from>\n"+resultPart+"</from>\n";

		param[0]				= selectId;

		resultPart = getData(dmlOfToFrame, param, keys, data, blockOfToFrame);
		result += "<to>\n"+resultPart+"</to>\n";

		return result;
	}
	/**
	 *	メニュー情報を取得します。
	 *	フレームの物理名を基に DMLを実行して出力します。<br>
	 * 
	 * @param	data 		XMLデータ作成の為のパラメータを含むオブジェクト
	 * 
	 * @return				取得されたメニュー情報
	 * @throws  Throwable	すべての例外
	 * @see					AbstractGetData
	 * @see					CreateXmlData
	 */
	private String getMenuInfo(CreateXmlData data) throws Throwable {

		// Unlike the other helpers, no template is given, so getData is called in its
		// four-argument form.
		String		keys		= "record";
		String[]	param		= new String[1];

		param[0]				= framePname;

		return getData(dmlOfMenu, param, keys, data);
	}
	/**
	 * フレームIDを戻す。
	 *
	 * @return		フレームID
	 */
	public String getFrameId() {
		// These three getters return the values stored by the most recent getDetailInfo call on
		// this instance.
		return frameId;
	}
	/**
	 * フレームの物理名を戻す。</br>
	 *
	 * @return		フレームの（部品の）物理名
	 */
	public String getFramePname() {
		return framePname;
	}
	/**
	 * フレームの論理名を戻す。
	 *
	 * @return		部品の論理名
	 */
	public String getFrameLname() {
		return frameLname;
	}
	/**
	 * この情報を使ってHTML変換する場合の種類を戻す。
	 *
	 * @return		フレームのGUI変換形式
	 */
	public String getType() {
		// The same "camc" type is returned by the group and layout definitions.
		return "camc";
	}
}
