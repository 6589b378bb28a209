/*
 * Builds the XML for the transaction definition list and detail screens on top of
 * AbstractSmcChildDefine. The constructor registers this screen's list and detail SQL and XSL file
 * names with the inherited machinery. getDetailInfo appends the inherited detail output, then adds
 * either a nested decision table or table access info, depending on the selected href. The
 * decision table is three levels deep. Each table row runs a type query keyed on its first column,
 * and each type row runs a block-driven query keyed on its own first column.
 */
package jp.ne.melrodex.wedge.dyndoc.smc;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;

import jp.ne.melrodex.wedge.dyndoc.CreateXmlData;
import jp.ne.melrodex.wedge.dyndoc.SqlFilesGetter;

/**
 * トランザクション定義の一覧・詳細表示
 *
 */
public class CreateBTranDefine extends AbstractSmcChildDefine {
	// オーバーライドすべきxsl
	private static final String xslOfList   = "wedge_smc_tran_list.xsl";
	private static final String xslOfDetail = "wedge_smc_tran.xsl";

	// オーバーライドすべきdml
	private static final String dmlOfList   = "SMC_TRAN_LIST.SQL";
	/**
	 * SQL file names are resolved against data.getSqlPath() each time they are read.
	 */
	private static final String dmlOfDetail = "SMC_TRAN_DETAIL.SQL";
	private static final String dmlOfDtTable   = "SMC_TRAN_DT_TABLE.SQL";
	private static final String dmlOfDtType   = "SMC_TRAN_DT_TYPE.SQL";
	private static final String dmlOfDtDc   = "SMC_TRAN_DT_DC.SQL";
	private static final String dmlOfTableSelect   = "SMC_TRAN_TABLE_SELECT.SQL";
	private static final String dmlOfTableUpdate   = "SMC_TRAN_TABLE_UPDATE.SQL";
	private static final String dmlOfTableInsert   = "SMC_TRAN_TABLE_INSERT.SQL";
	private static final String dmlOfTableDelete   = "SMC_TRAN_TABLE_DELETE.SQL";

	// オーバーライドすべきBLC
	private static final String blockOfDtDc = "SMC_TRAN_DT_DC.BLC"; // 決定条件



	/**
	 * コンストラクタ.
	 *
	 */
	public CreateBTranDefine () {
		// Passing the names to the base class lets the inherited list and detail code run this
		// screen's SQL and stylesheets.
		setDmlOfList(dmlOfList);
		setDmlOfDetail(dmlOfDetail);
		setXslOfList(xslOfList);
		setXslOfDetail(xslOfDetail);
	}


	/**
	 * データ抽出
	 *
	 * @param xmlBuffer 出力先バッファ
	 * @param data
	 * @throws Throwable
	 */
	public void getDetailInfo(StringBuffer xmlBuffer, CreateXmlData data) throws Throwable {
		// スクリプト基本情報取得
		super.getDetailInfo(xmlBuffer, data);

		// サブシステム情報取得
		setServerSubInfo(data, values[0]);

		// 開始タグ
		xmlBuffer.append(getDetailOpenTag());

		// 下位情報取得
		if ((data.getSelectHref()).equals("detail")) {
			// selectId must parse as an int, otherwise NumberFormatException propagates. An href
			// other than "detail" or "table" yields only the open and close tags.
			xmlBuffer.append(this.getDecitionTableInfo(Integer.parseInt(data.getSelectId()), data));
		} else if ((data.getSelectHref()).equals("table")) {
			// The four table SQL names are handed over in select, insert, update, delete order.
			xmlBuffer.append(this.getHrefTableInfo(data, dmlOfTableSelect, dmlOfTableInsert, dmlOfTableUpdate, dmlOfTableDelete));
		}

		// 閉じタグ
		xmlBuffer.append(this.getDetailCloseTag());
	}



	/**
	 * オーバーライドしてDetailダイアログ用HREF設定を返す.
	 *
	 * @param  stype     サーバ種別（="1"ならnullを返す）
	 * @param  scriptId  ＪＣＬ番号
	 * @return           HREF配列（indexは0スタート）
	 */
	public String[] getHrefInfo(String stype, String scriptId) {
		String[] hrefInfo = null;
		// stype must be non-null. "1" in any case gives null (no hrefs), and every other value
		// gives the two hrefs that getDetailInfo branches on.
		if (!stype.equalsIgnoreCase("1")){
			hrefInfo = new String[]{"detail", "table"};
		}
		return hrefInfo;
	}



	/**
	 * トランザクション毎の決定条件表を作成
	 *
	 * @param  scriptId  ＪＣＬ番号
	 * @param  data      生成情報
	 * @return           決定条件表
	 * @throws Throwable 例外
	 */
	private String getDecitionTableInfo(int scriptId, CreateXmlData data) throws Throwable {
		// DBカーソル
		String sql = SqlFilesGetter.getSql(data.getSqlPath() + dmlOfDtTable);
		// The query takes one int parameter, the script id.
		int[] pars = new int[1];
		pars[0] = scriptId;
		ResultSet rs = executeQuery(sql, pars);

		StringBuffer sbuf = new StringBuffer();
		ResultSetMetaData rsmd = rs.getMetaData();
		int colmax = rsmd.getColumnCount();
		// Tag names are filled only while ix is 0 (the first row) and reused for later rows,
		// because the column set does not change between rows.
		String[] colName = new String[colmax];
		String typeId = "";
		int ix = 0;
		sbuf.append("<decition_table>" + "\n");
		while (rs.next()) {
			sbuf.append("	<dt>" + "\n");
			for (int i = 0; i < colmax; i++) {
				if (ix == 0) {
					// カラム名
					colName[i] = replaceXml(rsmd.getColumnName(i + 1).toLowerCase());
				}

				// 区分値TYPE_CLASS_ID
				if (i == 0) {
					// The first column's value becomes the key for the nested type query and must
					// parse as an integer there.
					typeId = rs.getString(i + 1);
				}

				// 決定表
				sbuf.append("		<");
				sbuf.append(colName[i]);
				sbuf.append(">");
				// Values are escaped with replaceXml. Column names are lowercased and escaped
				// before use as tag names.
				sbuf.append(replaceXml(rs.getString(i + 1)));
				sbuf.append("</");
				sbuf.append(colName[i]);
				sbuf.append(">\n");

				// The nested types are appended after the last column, so they sit inside <dt>
				// after all column elements; with 3 columns, three elements come first, then
				// <decition_type>.
				if (i == colmax - 1) {
					// 決定条件取得
					sbuf.append(this.getDesitionType(typeId, data));
				}
			}
			sbuf.append("	</dt>" + "\n");
			ix++;
		}
		// An empty result set yields just the empty <decition_table> wrapper.
		sbuf.append("</decition_table>" + "\n");

		return sbuf.toString();
	}



	/**
	 * トランザクション毎の決定条件区分値を作成
	 *
	 * @param  typeId    区分値ID
	 * @param  data      生成情報
	 * @return           決定条件区分値
	 * @throws Throwable 例外
	 */
	private String getDesitionType(String typeId, CreateXmlData data) throws Throwable {
		StringBuffer sbuf = new StringBuffer();

		// 区分値を取得
		String sql = SqlFilesGetter.getSql(data.getSqlPath() + dmlOfDtType);

		// クエリ実行
		int[] pars = new int[1];
		// A NULL first column from the outer row makes parseInt throw here.
		pars[0] = Integer.parseInt(typeId);
		ResultSet rs = executeQuery(sql, pars);

		// メタデータ
		ResultSetMetaData rsmd = rs.getMetaData();
		int colmax = rsmd.getColumnCount();
		String[] colName = new String[colmax];

		// 区分値取得
		String recId = "";
		int ix = 0;
		sbuf.append("	<decition_type>" + "\n");
		// Same pattern as the table level: column tags are taken from the first row, and the last
		// column triggers the next nested query.
		while (rs.next()) {
			sbuf.append("		<type>" + "\n");

			for (int i = 0; i < colmax; i++) {
				if (ix == 0) {
					// カラム名
					colName[i] = replaceXml(rsmd.getColumnName(i + 1).toLowerCase());
				}
				// RECORD_ID
				if (i == 0) {
					// The first column is the record id passed down to getDesitionDlcp.
					recId = rs.getString(i + 1);
				}

				// 区分値
				sbuf.append("			<");
				sbuf.append(colName[i]);
				sbuf.append(">");
				sbuf.append(replaceXml(rs.getString(i + 1)));
				sbuf.append("</");
				sbuf.append(colName[i]);
				sbuf.append(">\n");

				if (i == colmax - 1) {
					// 決定条件取得
					sbuf.append(this.getDesitionDlcp(recId, data));
				}
			}
			sbuf.append("		</type>" + "\n");
			ix++;
		}
		sbuf.append("	</decition_type>" + "\n");

		return sbuf.toString();
	}



	/**
	 * 決定条件を取得する
	 *
	 * @param  recId     レコードID
	 * @param  data      生成情報
	 * @return           決定条件
	 * @throws Throwable 例外
	 */
	private String getDesitionDlcp(String recId, CreateXmlData data) throws Throwable {
		// タグ名
		String tagName = "decition_dc";

		// DLCP実行
		int[] pars = new int[1];
		// recId must be an integer string. getData runs the DC SQL with the DC block file and
		// wraps the result in decition_dc.
		pars[0] = Integer.parseInt(recId);
		return getData(dmlOfDtDc, pars, tagName, data, blockOfDtDc);
	}
}
