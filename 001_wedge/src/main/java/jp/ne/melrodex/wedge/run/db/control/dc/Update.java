/*
 * Runs update SQL through a prepared statement once per input row, or once when there are no input
 * columns. Each run's update count feeds two totals: the rows that changed data and the sum of
 * affected rows. On failure the 1-based number of the failing row is recorded before the exception
 * is rethrown. The finally block always writes the target, success and update counts and closes
 * the statement.
 */
package jp.ne.melrodex.wedge.run.db.control.dc;

import java.io.IOException;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.text.ParseException;

import jp.ne.melrodex.wedge.run.db.dc.SqlDataControl;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;
import jp.ne.melrodex.wedge.run.interfaces.DcRequest;

/**
 * 更新系処理実行クラス<br>
 *<br>
 * 【説明】<br>
 * 基本クラス{@link SqlDataControl}を介して更新系のＳＱＬを実行し、<br>
 * 更新対象件数、処理件数、更新件数をリクエストに設定する<br>
 * <br>
 */

public class Update extends SqlDataControl {

	// =====================================================
	// メソッド定義領域
	// =====================================================

	/**
	 *<br>
	 * 【説明】<br>
	 * 更新系のＳＱＬを入力データの件数分実行する。<br>
	 * 例外発生時は、異常となったレコード番号をリクエストに設定する。<br>
	 *<br>
	 * 【戻り値】<br>
	 * 常に<code>null</code><br>
	 *<br>
	 * @param  request制御クラスとのコネクション
	 * @return  null
	 * @exception  DcException一般的な例外
	 * @exception  SQLExceptionＳＱＬに関する例外
	 */
	protected DataInterface[] executeSql(DcRequest request) throws DcException, SQLException, ParseException, IOException {
		// ===================
		// 変数定義
		// ===================
		PreparedStatement ps = null;
		// Total rows changed across all runs.
		int updateCount = 0;  // 更新件数
		// 1-based number of the row being run, reported if an exception escapes.
		int errLine = 0;
		// Count of runs whose update count was above zero.
		int successCount = 0;
		int inLen = request.getColumns(); // 入力データ数の決定
		int loopCnt = request.getRows();


		//ＳＱＬ文の作成
		try {
			ps = request.prepareStatement(request.getSql());
			setQueryTimeout(ps);

			// Input columns declared but no rows: nothing runs, and the counts below are all 0.
			if (!(inLen > 0 && loopCnt == 0)) {
				for (int i = 0; i < loopCnt || i == 0; i++) {
					// For the third row, i is 2 and errLine is 3.
					errLine = i + 1;

					// -- 入力データのセット
					if (request.getColumns() > 0) {
						request.setSqlParameter(ps, i);
					}

					/** プロファイル */
					if (bProfileMode) { request.profileLog("exec sql start"); }

					//--------------------------------------------------------
					// ＳＱＬの実行
					//--------------------------------------------------------
					int cnt = ps.executeUpdate();

					/** プロファイル */
					if (bProfileMode) { request.profileLog("exec sql end"); }

					// Runs that change no rows count toward neither total: counts 2, 0, 5 give
					// successCount 2 and updateCount 7.
					if (cnt > 0) {
						successCount++;
						updateCount += cnt;
					}

				}
			}
			// Reached only without an exception, including when nothing ran.
			request.setUpdateErrorLine(0);
		} catch (SQLException e) {
			request.setUpdateErrorLine(errLine);
			throw e;
		} catch (ParseException e) {
			request.setUpdateErrorLine(errLine);
			throw e;
		} catch (IOException e) {
			request.setUpdateErrorLine(errLine);
			throw e;
		} catch (IllegalArgumentException e) {
			request.setUpdateErrorLine(errLine);
			throw e;
		} finally {
			// The target count is loopCnt as given, so a single run with no input reports 0
			// targets.
			request.setUpdateTargetCount(loopCnt);									// 更新対象件数
			request.setDbAccessCount(successCount);									// DB処理件数（成功件数）
			request.setDbUpdatedCount(updateCount);									// DBの更新件数


			// -- ＤＢリソースのクローズ
			request.closeDbObject(ps);
		}



		// Always null; results reach the caller only through the counts set on the request.
		return null;
	}
}
