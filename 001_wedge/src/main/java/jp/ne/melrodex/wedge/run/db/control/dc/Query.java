package jp.ne.melrodex.wedge.run.db.control.dc;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.text.ParseException;

import jp.ne.melrodex.wedge.run.db.control.dbc.DBDataConvert;
import jp.ne.melrodex.wedge.run.db.dc.SqlDataControl;
import jp.ne.melrodex.wedge.run.interfaces.DBDataConvertInterface;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;
import jp.ne.melrodex.wedge.run.interfaces.DcRequest;

/**
 * ＫＩ＝ＳＥＬＥＣＴ処理クラス <br>
 * <br>
 * 【説明】<br>
 * ＤＢに対して、指定されたＳＱＬ（ＳＥＬＥＣＴ文）の条件に従った処理を実行し
 * その結果として複数のレコードを受け取るための機能を提供する。<br>
 * <br>
 * 関連クラス<br>
 * &nbsp;&nbsp;jp.ne.melrodex.wedge.run.db.control.dbc.DBDataConvert<br>
 * &nbsp;&nbsp;jp.ne.melrodex.wedge.run.db.dc.SqlDataControl<br>
 * <br>
 * 【処理概要】<br>
 * ＳＱＬ文の実行結果として得られたデータを取得し、<br>
 * 出力レコード配列に割り当てる。<br>
 * <br>
 */
public class Query extends SqlDataControl {

	/**
	 * ＳＱＬ実行<br>
	 * 【説明】<br>
	 * ＳＱＬを実行し、結果をデータ配列として返す。<br>
	 *
	 * 【戻り値】<br>
	 * 検索結果のデータ配列<br>
	 *
	 * 【例外 / エラー】<br>
	 * SQLException : ＳＱＬに関する例外<br>
	 *<br>
	 * @param request 制御クラスとのコネクションとして使用するデータ要求クラス
	 * @return 検索結果のデータ配列
	 * @exception DcException ＤＡＯクラス内で発生する例外クラス
	 * @exception SQLException ＳＱＬに関する例外
	 */
	protected DataInterface[] executeSql(DcRequest request) throws DcException, IllegalArgumentException, InstantiationException, IllegalAccessException, InvocationTargetException, SQLException, ParseException, IOException {
		// ===================
		// 変数定義
		// ===================
		PreparedStatement ps = null;
		ResultSet rs = null;
		int dataCount = 0;
		DataInterface idata[] = null;
		DBDataConvertInterface[] cvClass = request.getOutDbCvClassArray();

		try {
			// =============
			// 初期設定
			// =============
			request.setUpdateTargetCount(0);				// 更新対象件数
			request.setDbUpdatedCount(0);					// DBの更新件数の初期化
			request.setUpdateErrorLine(0);					// ＤＢ更新異常終了レコード番号初期化

			//ＳＱＬ文の作成
			ps = request.prepareStatement(request.getSql());
			setQueryTimeout(ps);

			int inLen = request.getColumns(); // 入力データ数の決定
			int loopCnt = request.getRows();

			// Skips execution only when the statement takes inputs but no rows were supplied; with
			// no inputs it runs once.
			if (!(inLen > 0 && loopCnt == 0)) {
				for (int i = 0; i < loopCnt || i == 0; i++) {
					//-----------------------------------------------
					// 入力パラメータのセット
					//-----------------------------------------------
					if (inLen > 0) {
						request.setSqlParameter(ps, i);
					}

					/** プロファイル */
					if (bProfileMode) { request.profileLog("exec sql start"); }

					//--------------------------------------------------------
					// ＳＱＬの実行
					//--------------------------------------------------------
					rs = ps.executeQuery();
					try {
						/** プロファイル */
						if (bProfileMode) { request.profileLog("exec sql end"); }

						//-----------------------------------------------
						// データ配列の初期化
						//-----------------------------------------------
						ResultSetMetaData rsmd = rs.getMetaData();
						int columns = rsmd.getColumnCount();

						if (idata == null) {
							// The output array is sized from the first result set's column count
							// and reused for later rows.
							idata = createOutputDataArray(columns);
						}

						//-----------------------------------------------
						// 出力パラメータ配列にデータを加える
						//-----------------------------------------------
						dataCount = setOutputRecord(
										rs,
										cvClass,
										idata,
										columns,
										request,
										dataCount);

						// Stops further executions once the limit is reached.
						if (isReadLimit(request, dataCount)) { break; }
					} finally {
						// Each result set is closed before the next execute reuses the statement.
						request.closeDbObject(rs);
					}
				}
			} else {
				return createOutputDataArray(cvClass.length);
			}
		} finally {
			request.setDbAccessCount(dataCount);

			// -- ＤＢリソースのクローズ
			request.closeDbObject(rs);
			request.closeDbObject(ps);
		}

		return idata;
	}

	/**
	 * データの取得<br>
	 * 【説明】<br>
	 * SQLの実行から取得されたデータを取得し格納する<br>
	 *
	 * 【戻り値】<br>
	 * これまでに読み込んだ件数<br>
	 *
	 * 【例外 / エラー】<br>
	 * SQLException : ＳＱＬに関する例外<br>
	 *<br>
	 * @param rs 実行後のＳＱＬのレスポンス情報
	 * @param cvClass 出力時の形式情報が格納されたクラス
	 * @param idata 出力データが確定した後の出力先のバッファ
	 * @param request KICV出力クラスとのコネクション
	 * @return 複数のカラムの情報が格納されたデータをidata内に格納し、件数を返す
	 */
	protected int setOutputRecord(
				ResultSet rs,
				DBDataConvertInterface[] cvClass,
				DataInterface[] idata,
				int columns,
				DcRequest request,
				int skipCount
		) throws SQLException, IOException {

		int i;
		for (i = 0; rs.next(); i++) {
			//-----------------------------------------------
			// 読み込み上限の判定
			//-----------------------------------------------
			if (isReadLimit(request, skipCount, i)) { break; }

			for (int j=1; j <= columns; j++) {
				Object obj = null;
				// Result-set columns are 1-based while converter and output arrays are 0-based.
				if (cvClass[j-1] instanceof DBDataConvert) {
					obj = ((DBDataConvert)cvClass[j-1]).getObject(rs, j);
				} else {
					obj = cvClass[j-1].getData(rs, j);
				}
				setResultDataToOutputRecord(idata, j-1, obj, request);
			}
		}

		return i + skipCount;
	}

	/**
	 * ResultSetの抽出データを出力レコードに設定する<br>
	 * 【説明】<br>
	 * 取得されたデータが<code>null</code>の場合、{@link #setResultNullDataToOutputIdata}を呼び出す。<br>
	 * <code>null</code>以外の場合はそのまま設定する<br>
	 *
	 *<br>
	 * @param idata  			レコード格納用データ配列
	 * @param  index  			レコード格納用データ配列の位置情報
	 * @param  value  			取得（変換された）データ
	 */
	protected void setResultDataToOutputRecord(DataInterface[] idata, int index, Object value, DcRequest request) {

		if (value == null) { // ｎｕｌｌの場合
			// A null value is passed to a hook that adds nothing here, so that column gets no
			// entry for the row.
			setResultNullDataToOutputIdata(idata, index);
		} else {

			//--------------------------------------------------------
			// 出力パラメータにデータを加える
			//--------------------------------------------------------
			idata[index].addObject(value);
		}
	}

	/**
	 * SQL文の抽出データがnullの場合に呼び出す<br>
	 * 【説明】<br>
	 * Nullのデータを出力レコードに設定するロジックを実装する。<br>
	 * このクラスでは何もしない<br>
	 *
	 *<br>
	 * @param  idata  			レコード格納用データ配列
	 * @param  index  			レコード格納用データ配列の位置情報
	 */
	protected void setResultNullDataToOutputIdata(DataInterface[] idata, int index) {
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
		if (request.getMaxQueryCount() <= -1) {
			return false;
		}
		if (request.getMaxQueryCount() <= skipCount + dataCount) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 現在の読み込み件数とＫＩオプションで指定された件数を判定する。<br>
	 * 【説明】<br>
	 * 現在の読み込み件数がＫＩ指定の件数を超えているか、否かを判定する。<br>
	 * <br>
	 *
	 * 【戻り値】<br>
	 * 読み込みが終了していれば、<code>true</code><br>
	 * まだ、読み込むべき件数が存在すれば、<code>false</code><br>
	 *
	 * @param request KICV出力クラスとのコネクション
	 * @param skipCount これまでの読み込み件数
	 * @return 読み込みが終了していれば、<code>true</code>
	 * まだ読み込むべき件数が存在すれば、<code>false</code>
	 */
	protected boolean isReadLimit(DcRequest request, int skipCount) {
		if (request.getMaxQueryCount() <= -1) {
			return false;
		}
		// Strict comparison: this overload reports the limit only after the count exceeds it,
		// unlike the three-argument form.
		if (request.getMaxQueryCount() < skipCount) {
			return true;
		} else {
			return false;
		}
	}
}
