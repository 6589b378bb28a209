package jp.ne.melrodex.wedge.dyndoc;

/**
 *	レコード一覧情報を取得するクラス。<br>
 *
 */

public class CreateRecordDefine extends AbstractGetData {

	/** 一覧を表示する為に使用するXSLファイルの名前	*/
	private static final String xslOfList				 = "wedge_record_list.xsl";
	/** 詳細を表示する為に使用するXSLファイルの名前	*/
	private static final String	xslOfDetail			 = "wedge_record.xsl";

	/** 一覧を取得するためのDMLファイルの名前	*/
	private static final String    	dmlOfList			 = "DAT_RECORD_LIST.SQL";
	/** 詳細を取得するためのDMLファイルの名前	*/
	private static final String	dmlOfDetail			 = "DAT_RECORD_DETAIL.SQL";
	/** データ情報を取得するためのDMLファイルの名前	*/
	private static final String	dmlOfData			 = "DAT_RECORD_DETAIL_DATA.SQL";
	
	/**
	 * コンストラクタ。<br>
	 * 一覧と詳細の取得で使用するファイルの設定を行う。
	 *
	 */
	public CreateRecordDefine() {
		super();
		
		super.xslOfList				= xslOfList;
		super.xslOfDetail			= xslOfDetail;

		super.dmlOfList				= dmlOfList;
		super.dmlOfDetail			= dmlOfDetail;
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

		// Unlike the others, this uses no getDetailOpenTag; it writes a literal detail tag and
		// closes it at the end of this method.
		super.getDetailInfo(buffer, data);
		buffer.append("<detail>\n");

		if(data.getSelectHref().equals("record")) {		// レコード情報
			// Record data is emitted without a template; other href values add nothing after the
			// opening tag.
			buffer.append(getHrefInfo(data, dmlOfData));
		}
		buffer.append("</detail>\n");
	}	
}
