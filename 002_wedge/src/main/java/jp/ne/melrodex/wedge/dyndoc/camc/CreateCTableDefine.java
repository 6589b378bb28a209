/*
 * Builds the detail XML for one table definition, with the content picked by the selected tab. The
 * "item" tab renders the table's record rows through the inherited getHrefInfo, using the record
 * SQL and block files. The "timing" tab runs two queries, one for click timings and one for wclick
 * timings, and wraps each result in its own element. getHrefInfo supplies these two tab names
 * unless the detail selector is "2" or "3", in which case no tabs are given.
 */
package jp.ne.melrodex.wedge.dyndoc.camc;

import jp.ne.melrodex.wedge.dyndoc.CreateXmlData;

/**
 *  CAMC用テーブル定義一覧作成ユーティリティクラスです。
 * 
 */
public class CreateCTableDefine extends AbstractCamcChildDefine {

	/**
	 * 一覧表示 XSLファイル名.
	 */
	private static final String xslOfList    = "wedge_ctable_list.xsl";
	/**
	 * 詳細表示 XSLファイル名.
	 */
	private static final String xslOfDetail = "wedge_ctable.xsl";
	/**
	 * 一覧 SQLファイル名.
	 */
	private static final String dmlOfList = "CS_TABLE_LIST.SQL";
	/**
	 * テーブル概要 SQLファイル名.
	 */
	private static final String dmlOfDetail  = "CS_TABLE_DETAIL.SQL";
	/**
	 * Record SQLファイル名.
	 */
	private static final String dmlOfRecord    = "CS_TABLE_RECORD.SQL";
	/**
	 * 利用タイミング(ＣＬＩｃｋ，ｃＬＩｃｋ) SQLファイル名.
	 */
	private static final String dmlOfTimingClick = "CS_TABLE_TIMING_CLICK.SQL";
	
	/**
	 * 実行タイミング(ｗＣＬＩｃｋ，ｗｃＬＩｃｋ) SQLファイル名.
	 */
	private static final String dmlOfTimingWClick = "CS_TABLE_TIMING_WCLICK.SQL";
	
	/**
	 * テーブル概要 表示ブロックファイル名.
	 */
	private static final String blockOfDetail = "CS_TABLE_DETAIL.BLC";
	/**
	 * Record 表示ブロックファイル名.
	 */
	private static final String blockOfRecord = "CS_TABLE_RECORD.BLC";
	/**
	 * 利用タイミング(ＣＬＩｃｋ，ｃＬＩｃｋ) 表示ブロックファイル名.
	 */
	private static final String blockOfTimingClick = "CS_TABLE_TIMING_CLICK.BLC";
	/**
	 * 実行タイミング(ｗＣＬＩｃｋ，ｗｃＬＩｃｋ) 表示ブロックファイル名.
	 */
	private static final String blockOfTimingWClick = "CS_TABLE_TIMING_WCLICK.BLC";
	

	/**
	 *  CAMC用テーブル定義一覧作成ユーティリティクラスコンストラクタです。<br />
	 *  各プロパティへの値を設定します。
	 */
	public CreateCTableDefine() {
		// The static constants share names with the inherited fields, so super is needed to assign
		// this class's file names to the parent's fields.
		super.xslOfList = xslOfList;
		super.xslOfDetail = xslOfDetail;
		super.dmlOfList = dmlOfList;
		super.dmlOfDetail = dmlOfDetail;
		super.blockOfDetail = blockOfDetail;
	}

	/**
	 *  指定されたSQL DBから選択された詳細情報を取得しBufferに出力します。<br />
	 */
	public void getDetailInfo(StringBuffer buf, CreateXmlData data) throws Throwable {
		super.getDetailInfo(buf, data);

		setFrameInfo(data, values[0]);

		buf.append(getDetailOpenTag());

		// Only "item" and "timing" add content; any other tab leaves an empty detail between the
		// open and close tags.
		if (data.getSelectHref().equals("item")) {
			// 指定されたSQLファイルにより項目情報一覧を作成
			buf.append(getHrefInfo(data, dmlOfRecord, blockOfRecord));
		} else if (data.getSelectHref().equals("timing")) {
			// 指定されたSQLファイルにより利用／実行タイミングを作成
			
			buf.append(getExecutions(data.getSelectId(), data));
		}
		
		buf.append(getDetailCloseTag());
	}

	/**
	 * 画面に表示するaタグ情報(href名の指定)を配列形式にして返却します。
	 *
	 * @return String[] 配列形式のaタグ情報
	 * @param String tSelectDetail WHERE情報
	 * @param String dmlName SQLファイル名
	 */
	public String[] getHrefInfo(String tSelectDetail, String dmlName) {

			// 特定の条件の時にaタグを変更します。
			if (tSelectDetail.equals("3") || tSelectDetail.equals("2")) {
				return null;
			}
			return new String[] {"item", "timing"};
	}

	/**
	 * 実行／利用タイミングを取得します。
	 * @param selectId 選択ID
	 * @param data CreateXmlData
	 * @return 実行／利用タイミングXML形式データ
	 */
	private String getExecutions(String selectId, CreateXmlData data) throws Throwable {
		String recordName = "record";
		int[] id = new int[1];
		// The ID comes from the selected ID on data and must be numeric, or Integer.parseInt
		// throws. The same one-element array serves as the parameter for both queries.
		id[0] = Integer.parseInt(data.getSelectId());
		
		String clickStr = getData(dmlOfTimingClick, id, recordName, data, blockOfTimingClick);
		
		String wclickStr = getData(dmlOfTimingWClick, id, recordName, data, blockOfTimingWClick);
		
		// Both result sets use "record" as their row element name. An empty query still yields its
		// wrapper, for example "<click>\n</click>\n".
		return "<click>\n" + clickStr + "</click>\n" + "<wclick>\n" + wclickStr + "</wclick>\n";
	}
	
}
