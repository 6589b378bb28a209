/*
 * Calls a stored procedure and collects its output parameters. getSpName pulls the catalog and
 * procedure name out of the SQL text after CALL, and getSpIOColumnsInfo asks the JDBC metadata for
 * the procedure's parameters, sorting their 1-based positions into input and output lists.
 * executeSql checks the input list against the request's column count, registers the output types,
 * then runs the statement once per input row, or once when there is no input. After each run,
 * setOutputRecord appends one value per output parameter to the result arrays. The result arrays
 * are created on the first run, and the maximum query count limits how many runs add values.
 */
package jp.ne.melrodex.wedge.run.db.control.dc;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.sql.CallableStatement;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.StringTokenizer;

import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.run.db.control.dbc.DBDataConvert;
import jp.ne.melrodex.wedge.run.db.dc.SqlDataControl;
import jp.ne.melrodex.wedge.run.interfaces.DBDataConvertInterface;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;
import jp.ne.melrodex.wedge.run.interfaces.DcRequest;

/**
 * ＫＩ＝ＣＡＬＬ処理クラス<br>
 * 【説明】<br>
 * ＤＢに対して、指定されたプロシージャを実行し、その出力パラメータを
 * 受け取るための機能を提供する<br>
 *
 * 【処理概要】<br>
 * ０：ＳＱＬ文から、カタログ名、ＳＰ名を取得する。<br>
 * １：ＳＰの入出力パラメータのカラム位置情報を取得する<br>
 * ２：入力パラメータ数をチェックする<br>
 * ３：出力パラメータの型を登録する<br>
 * ４：入力データをセットしてＳＰを実行する<br>
 * ５：出力パラメータのデータを取得する<br>
 * <br>
 */
public class Call extends SqlDataControl {

	// =====================================================
	// 変数定義領域
	// =====================================================
	/** カタログ名 */
	protected static final String CATALOG_NAME = "SP.CATALOG";

	/** スキーマ名 */
	protected static final String SCHEMA_NAME = "SP.SCHEMA";

	/** ＳＰ名 */
	protected static final String SP_NAME = "SP.NAME";

	// =====================================================
	// メソッド定義領域
	// =====================================================
	/**
	 * ＳＱＬ実行<br>
	 * 【説明】<br>
	 * ＳＰを実行し、結果をデータ配列として返す。<br>
	 *
	 * 【戻り値】<br>
	 * ＳＰより抽出されたデータ配列<br>
	 *
	 * @param request 制御クラスとのコネクションとして使用するデータ要求クラス
	 * @return ＳＰより抽出されたデータ配列
	 * @throws DcException 制御クラスでの例外
	 * @throws SQLException ＤＢアクセス例外
	 */
	protected DataInterface[] executeSql(DcRequest request) throws DcException, SQLException, IllegalArgumentException, InstantiationException, IllegalAccessException, InvocationTargetException, ParseException, IOException {
		// ===================
		// 変数定義
		// ===================
		CallableStatement cs = null;
		// Created only after the first execution, sized by the number of output parameters.
		DataInterface[] idata = null;
		ArrayList in = new ArrayList();
		ArrayList out = new ArrayList();
		int inLen = request.getColumns();
		int loopCnt = request.getRows();
		int skipCount = 0;
		DBDataConvertInterface[] cvClass = request.getOutDbCvClassArray();

		try {
			// =============
			// 初期設定
			// =============
			request.setUpdateTargetCount(0);				// 更新対象件数
			// Reset before any work; this path never sets update counts, so they stay at zero.
			request.setDbUpdatedCount(0);					// DBの更新件数の初期化
			request.setUpdateErrorLine(0);					// ＤＢ更新異常終了レコード番号初期化

			// -- 入力パラメータがあり、入力データが０件なら、処理を行わない。
			if (!(inLen > 0 && loopCnt == 0)) {
				// -----------------------------------------------
				// ＳＰの入出力パラメータの種類、カラム位置情報を取得する。
				// -----------------------------------------------
				Properties map = getSpName(request.getSql());
				// getSpName never stores SCHEMA_NAME, so the schema is always "" here, and
				// getProcedureColumns turns that into null.
				getSpIOColumnsInfo(
						map.getProperty(CATALOG_NAME),
						map.getProperty(SCHEMA_NAME, ""),
						map.getProperty(SP_NAME),
						in,
						out,
						request);

				// -----------------------------------------------
				// 入力パラメータ数を、SQL側の入力パラメータ数を比較。
				// -----------------------------------------------
				if (in.size() != inLen) {
					// The message carries the request's column count first, then the procedure's
					// input count.
					String[] strMessageParam = new String[2];
					strMessageParam[0] = Integer.toString(inLen);
					strMessageParam[1] = Integer.toString(in.size());

					throw new DcException(WedgeMessage.getRunDBMessage("XS_SP_MISMATCH_IN_COLUMN_COUNT", strMessageParam));
				}
				// -----------------------------------------------
				// ＣＡＬＬ用のステートメントを作成する。
				// -----------------------------------------------
				cs = request.prepareCall();
				// Applied once to the statement that every loop pass reuses.
				setQueryTimeout(cs);

				// ===================================
				// カラムの出力型を登録する。
				// ===================================
				regOutputParameter(cs, cvClass, out);

				// =================================
				// 以下、データを取得し、結果を抽出する。
				// =================================
				for (int i = 0; i < loopCnt || i == 0; i++) {
					// -- 入力データのセット
					if (inLen > 0) {
						// The input position list tells the request which parameter indexes
						// receive row i.
						request.setSqlParameterSpCall(cs, in, i);
					}

					/** プロファイル */
					if (bProfileMode) { request.profileLog("exec sql start"); }

					// The loop test runs the body at least once: loopCnt 3 gives i = 0, 1, 2;
					// loopCnt 0 gives one run, which is reachable only with no input columns.
					cs.execute();

					/** プロファイル */
					if (bProfileMode) { request.profileLog("exec sql end"); }

					int outLen = out.size();
					if (idata == null) {
						// Arrays are created once and reused, so each later pass appends to the
						// same columns.
						idata = createOutputDataArray(outLen);
					}

					// －－出力データを取得します。
					skipCount = setOutputRecord(cs, cvClass, idata, out, request, skipCount);
				}

				return idata;

			} else {
				// Input columns declared but no rows: empty arrays sized by the converter count
				// are returned without calling the database, and cs stays null for the close in
				// finally.
				return createOutputDataArray(cvClass.length);
			}

		} finally {
			// Runs on failure too, so the access count reflects the rows captured before the
			// error.
			request.setDbAccessCount(skipCount);

			// -- ＤＢリソースのクローズ
			request.closeDbObject(cs);
		}
	}


	/**
	 * ＳＰ名の取得<br>
	 * 【説明】<br>
	 * javaに変換されたＳＱＬ部分から、CALLの後ろの名前を取得する。<br>
	 * 名前が２語以上の場合は先頭をカタログ名、２語目をＳＰ名とし、
	 * １語のみの場合はそれをＳＰ名とする。<br>
	 *
	 * 【戻り値】<br>
	 * カタログ名<br>
	 * ＳＰ名<br>
	 *
	 * 【例外 / エラー】<br>
	 * DcException : 切り出し対象となる文字列が無い場合に発生する例外<br>
	 *
	 * @param sql 実行するＳＱＬ文(javaに変換されたＳＱＬ文)
	 * @return <code>Properties</code>
	 * @throws DcException 切り出し対象となる文字列が無い場合
	 */
	protected Properties getSpName(String sql) throws DcException {
		String spName = null;
		String catalogName = null;
		int cutLength = 0;

		// Upper-casing makes the search case-insensitive, so the names returned are upper case.
		// The search finds the first "CALL" anywhere in the text.
		String temp = sql.toUpperCase();
		int index = temp.indexOf("CALL");
		if (index >= 0) {
			// Skips "CALL" and one following character. For "{call MYCAT.MYPROC(?)}", CALL is at
			// 1, so reading starts at 6 and stops at '(', giving "MYCAT.MYPROC".
			index += 5;
			cutLength = temp.indexOf('(', index);
			// With no '(' the name ends at '}': "{call PROC}" gives "PROC".
			if (cutLength == -1) {	// ＪＤＢＣ形式のＳＱＬ文
				cutLength = temp.indexOf('}', index);
			}
		}

		// Skipped when CALL is missing (index -1) or neither bracket follows it (cutLength -1).
		if (index != -1 && cutLength != -1) {

			ArrayList spBuff = new ArrayList(5);
			String buff = temp.substring(index, cutLength);

			// Splits on space, tab and dot: "MYCAT.MYPROC" gives catalog MYCAT and procedure
			// MYPROC; for "A.B.C" the third part is ignored; a single word becomes the procedure
			// with catalog "".
			StringTokenizer stk = new StringTokenizer(buff, " \t.");
			while (stk.hasMoreTokens()) {
				String para = stk.nextToken();
				spBuff.add(para);
			}

			if (spBuff.size() >= 2) {
				catalogName = (String) spBuff.get(0);
				spName = (String) spBuff.get(1);
			} else if (spBuff.size() == 1) {
				catalogName = "";
				spName = (String) spBuff.get(0);
			}
			spBuff.clear();
		}

		// spName stays null when CALL is missing, no bracket follows, or nothing sits between
		// them.
		if (spName == null) {
			// 変換後のＳＱＬ文内にＣＡＬＬが文が無いと、以下の例外が発生する。
			String[] strMessageParam = new String[1];
			strMessageParam[0] = sql;

			throw new DcException(WedgeMessage.getRunDBMessage("XS_NO_PROCEDURE_NAME", strMessageParam));
		}

		Properties properties = new Properties();
		properties.put(CATALOG_NAME,catalogName);
		properties.put(SP_NAME,spName);

		return properties;
	}

	/**
	 * ＳＰのパラメータ情報を取得する。<br>
	 * 【説明】<br>
	 * ＳＰのパラメータの種類ごとに、カラム位置を入力・出力のリストに格納する。<br>
	 * <br>
	 *
	 * @param catalog
	 * @param schema
	 * @param spName
	 * @param in
	 * @param out
	 * @param request
	 * @throws SQLException
	 */
	protected void getSpIOColumnsInfo(
			String catalog,
			String schema,
			String spName,
			ArrayList in,
			ArrayList out,
			DcRequest request) throws SQLException {
		// Rows are read in metadata order, and cnt counts every row, including types not handled
		// below. For IN, OUT, INOUT the lists become in [1, 3] and out [2, 3].
		ResultSet rs = getProcedureColumns(request.getDbMetaData(), catalog, schema, spName, null);
		short type;
		int cnt = 0;
		while (rs.next()) {
			type = rs.getShort("COLUMN_TYPE");
			cnt++;
			switch (type) {
				case DatabaseMetaData.procedureColumnIn :
					// 入力
					in.add(new Integer(cnt));
					break;

				case DatabaseMetaData.procedureColumnOut :
				case DatabaseMetaData.procedureColumnReturn :
					// 出力
					out.add(new Integer(cnt));
					break;

				case DatabaseMetaData.procedureColumnInOut :
					in.add(new Integer(cnt));
					out.add(new Integer(cnt));
					break;
			}
		}
		rs.close();
	}

	/**
	 * ＳＰパラメータ情報取得 ＷＲＡＰ<br>
	 * ＳＰのパラメータ情報取得のオーバーライド用メソッドです。<br>
	 *
	 */
	private ResultSet getProcedureColumns(
			DatabaseMetaData dmd,
			String catalog,
			String schemPattern,
			String procedurePattern,
			String columnNamePattern) throws SQLException {
		// An empty catalog or schema matches no procedure on PostgreSQL; null leaves it out of the lookup.
		return dmd.getProcedureColumns("".equals(catalog) ? null : catalog, "".equals(schemPattern) ? null : schemPattern,
				procedurePattern, columnNamePattern);
	}

	/**
	 * ＣＡＬＬ出力パラメータ登録<br>
	 * 【説明】<br>
	 * ＣＡＬＬしたＳＰの出力パラメータ情報を引数のバッファの型として登録する。<br>
	 * <br>
	 *
	 * @param cs 現在処理中のＰＲＥＰＡＲＥ ＳＴＡＴＥＭＥＮＴ
	 * @param cvClass データ変換クラス
	 * @param out 出力パラメータのカラム位置情報
	 * @throws SQLException 処理途中のＳＱＬ例外
	 * @see #getSpIOColumnsInfo
	 */
	protected void regOutputParameter(CallableStatement cs, DBDataConvertInterface[] cvClass, ArrayList out) throws SQLException {
		// Converters are matched to output positions by order, so cvClass needs at least
		// out.size() entries.
		int i = 0;
		for (Iterator ite = out.iterator(); ite.hasNext();) {
			Integer in = (Integer) ite.next();
			cvClass[i].registOutputDataType(cs, in.intValue());
			i++;
		}
	}

	/**
	 * ＣＡＬＬ処理データの出力<br>
	 * 【説明】<br>
	 * 出力パラメータのデータをデータ配列に出力する。<br>
	 * 読み込み上限に達している場合は出力しない。<br>
	 *
	 * 【戻り値】<br>
	 * データ件数<br>
	 *
	 * 【例外 / エラー】<br>
	 * SQLException : 処理途中のＳＱＬ例外<br>
	 *
	 * @param cs 現在処理中のＰＲＥＰＡＲＥ ＳＴＡＴＥＭＥＮＴ
	 * @param cv データ変換クラスの配列
	 * @param idata データ保管エリアの配列
	 * @param out 出力パラメータのカラム位置情報
	 * @return これまでに処理したデータ件数
	 * @throws SQLException
	 * @see #regOutputParameter
	 */
	protected int setOutputRecord(
			CallableStatement cs,
			DBDataConvertInterface[] cv,
			DataInterface[] idata,
			List out,
			DcRequest request,
			int skipCount) throws SQLException, IOException {
		// One execution yields one set of output values, so dataCount ends at 0 or 1.
		int columns = out.size();
		int dataCount = 0;

		// With a maximum of 2, calls with skipCount 0 and 1 each append and return 1 and 2; a
		// third call appends nothing and returns 2.
		if (!isReadLimit(request, skipCount, dataCount)) {
			for (int i = 0; i < columns; i++) {

				Integer in = (Integer)out.get(i);

				Object obj = null;
				// DBDataConvert converters read through getObject with the parameter position; any
				// other converter uses getData.
				if (cv[i] instanceof DBDataConvert) {
					// カラム位置情報を渡してデータを取得する。
					obj = ((DBDataConvert)cv[i]).getObject(cs, in.intValue());
				}else {
					obj = cv[i].getData(cs, in.intValue());
				}

				idata[i].addObject(obj);
			}
			dataCount++;
		}

		return dataCount + skipCount;
	}

	/**
	 * 現在の読み込み件数とＫＩオプションで指定された件数を判定する。<br>
	 * 【説明】<br>
	 * 現在の読み込み件数がＫＩ指定の件数に達しているか、否かを判定する。<br>
	 * <br>
	 *
	 * 【戻り値】<br>
	 * 読み込みが終了していれば、<code>true</code><br>
	 * まだ、読み込むべき件数が存在すれば、<code>false</code><br>
	 *
	 * @param request KICV出力クラスとのコネクション
	 * @param skipCount これまでの読み込み件数
	 * @param dataCount 今回の読み込み件数
	 * @return 読み込みが終了していれば、<code>true</code>
	 * まだ読み込むべき件数が存在すれば、<code>false</code>
	 */
	protected boolean isReadLimit(DcRequest request, int skipCount, int dataCount) {
		// A negative maximum means no limit; a maximum of 0 stops every read.
		if (request.getMaxQueryCount() <= -1) {
			return false;
		}
		if (request.getMaxQueryCount() <= skipCount + dataCount)
			return true;
		else
			return false;
	}
}
