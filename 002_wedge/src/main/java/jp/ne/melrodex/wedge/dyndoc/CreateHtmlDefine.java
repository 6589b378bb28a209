/*
 * Produces the XML detail data for an HTML definition, using the list and detail SQL and XSL names
 * it gives the AbstractGetData parent. A detail request can add agent information or client
 * information, depending on the link type.
 */
package jp.ne.melrodex.wedge.dyndoc;

/**
 *	HTML_DEFINEで定義された情報を取得するクラス。<br>
 *
 */
public class CreateHtmlDefine extends AbstractGetData {
		
	/** 一覧表示で使用するXSLファイルの名前 */
	private static final String xslOfList			 = "wedge_html_list.xsl";
	/** 詳細表示で使用するXSLファイルの名前 */
	private static final String	xslOfDetail			 = "wedge_html.xsl";
	/** 一覧を取得するためのDMLファイルの名前 */
	private static final String dmlOfList			 = "HG_HTML_LIST.SQL";
	/** 詳細を取得するためのDMLファイルの名前  */
	private static final String	dmlOfDetail			 = "HG_HTML_DETAIL.SQL";
	/** エージェント情報を取得するためのDMLファイル名  */
	private static final String	dmlOfAgent			 = "HG_HTML_AGENT.SQL";
	/** クライアント情報を取得するためのDMLファイル名  */
	private static final String	dmlOfClient			 = "HG_HTML_CLIENT.SQL";
		
	/**
	 * コンストラクタ。</br>
	 * 一覧を取得する場合と詳細を取得する場合の XSLファイルやDMLファイルを設定します。
	 *
	 */
	public CreateHtmlDefine() {
		super();
		
		super.xslOfList				= xslOfList;
		super.xslOfDetail			= xslOfDetail;

		super.dmlOfList				= dmlOfList;
		super.dmlOfDetail			= dmlOfDetail;
	}
	/** 
	 *	詳細データを取得し、XMLデータに出力します。
	 * 
	 * @see						AbstractGetData
	 * @see						CreateXmlData
	 */
	public void getDetailInfo(StringBuffer buffer, CreateXmlData data) throws Throwable {

		/* TAG : DETAIL */
		super.getDetailInfo(buffer, data);
		
		// If the href is neither "agent" nor "client", only the open and close detail tags are
		// written.
		buffer.append(getDetailOpenTag());
		/* TAG : HAVE_DETAIL */

		if(data.getSelectHref().equals("agent")) {
			// The agent section calls getHrefInfo with a DML only and no template.
			buffer.append(getHrefInfo(data, dmlOfAgent));
		}
		else if(data.getSelectHref().equals("client")) {
			buffer.append(getClientInfo(data.getSelectId(), data));
		}
		
		buffer.append(getDetailCloseTag());
	}
	/**
	 *	クライアント情報を取得します。
	 * 
	 * @throws  Throwable				すべての例外
	 * @see						AbstractGetData
	 * @see						CreateXmlData
	 */
	private String getClientInfo(String selectId, CreateXmlData data) throws Throwable {

		String		keys		= "record";
		// The client query takes two parameters, and both slots receive the same selected id.
		String[]	param		= new String[2];

		param[0] = selectId;
		param[1] = selectId;

		return getData(dmlOfClient, param, keys, data);
	}		
	/**
	 * この情報を使ってHTMLに変換する場合の種類を取得する。
	 *
	 * @return	htmlファイルのGUI変換形式
	 */
	public String getType() {
		// Returns "html", the same value that CreateHtmlSource returns.
		return "html";
	}
}
