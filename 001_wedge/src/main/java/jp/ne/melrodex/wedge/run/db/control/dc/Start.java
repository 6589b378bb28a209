/*
 * Gets a pooled database connection for one control record. execute builds an XM_Database around
 * the shared XM_DatabaseMain, asks it for a connection, and, when no watcher interval is set,
 * checks the connection and reconnects if needed. The resulting transaction ID is written to the
 * control record as its connection ID. init must run first, since it stores the check interval
 * that execute reads.
 */
package jp.ne.melrodex.wedge.run.db.control.dc;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.sql.SQLException;
import java.text.ParseException;
import java.util.List;

import jp.ne.melrodex.wedge.run.data.ControlRecord;
import jp.ne.melrodex.wedge.run.db.control.XM_Database;
import jp.ne.melrodex.wedge.run.db.control.XM_DatabaseMain;
import jp.ne.melrodex.wedge.run.db.main.RunDBServerConf;
import jp.ne.melrodex.wedge.run.library.WedgeLog2;

/**
 * ＤＢ制御：開始コントロールクラス<br>
 * <br>
 * 【説明】<br>
 * データべースに対してＳＱＬを実行するための、コネクションの取得処理を行う。<br>
 * <br>
 * <hr>
 * 　　　　・コネクションに関しては、メインのスレッドで管理とする<br>
 */
public class Start extends DataControl {
	// =====================================================
	// 変数定義領域
	// =====================================================

	// ---------------------------------------
	// ＤＢ切断時の接続チェック間隔[単位：msec]
	// ---------------------------------------
	private static int jdbcConnectionCheckInterval = 0;

	// =====================================================
	// メソッド定義領域
	// =====================================================
	/**
	 * 初期化<br>
	 * 【説明】<br>
	 * 親クラスの初期化を行い、接続チェック間隔を取得する<br>
	 * <br>
	 *
	 * @param  databaseMain 親スレッド内に生成された{@link XM_DatabaseMain}オブジェクト
	 * @param  wedgeLog ログオブジェクト
	 * @param  dbServerConf DBサーバの設定
	 */
	public void init(XM_DatabaseMain databaseMain, WedgeLog2 wedgeLog, RunDBServerConf dbServerConf) throws SecurityException, NoSuchMethodException, ClassNotFoundException, InstantiationException, IllegalAccessException {
		// The interval is static, so the value from the last init call applies to every instance.
		super.init(databaseMain, wedgeLog, dbServerConf);

		// ---------------------------------------
		// ＤＢ切断時の接続チェック間隔[単位：msec]
		// ---------------------------------------
		jdbcConnectionCheckInterval = dbServerConf.getConnectionCheckInterval();
	}

	/**
	 * 実行<br>
	 * 【説明】<br>
	 * コネクションを取得し、接続IDをコントロールレコードに設定する<br>
	 * 接続チェック間隔が0の場合は、接続できなければ再接続する<br>
	 *
	 * @param  controlRecord コントロールレコード
	 * @return  null
	 * @exception  DcException コネクションの取得に失敗した場合
	 */
	public List execute(ControlRecord controlRecord, List dataInterfaceList, String ervInfo) throws DcException, SQLException, IllegalArgumentException, InstantiationException, IllegalAccessException, InvocationTargetException, ParseException, IOException {
		XM_Database db = null;

		if (bProfileMode) {
			// With profiling on, the pool's active and free counts are logged before the request.
			profileLog(controlRecord, databaseMain.getConnectionsCountStatus());

			profileLog(controlRecord, "get db connection start");
		}

		// メインスレッドにコネクションを依頼をし、待つこと
		db = new XM_Database(databaseMain);
		// The XM_Database was built around databaseMain, so the connection it obtains comes from
		// that shared pool.
		db.requireConnection();

		try {
			// connectDatabase starts watcher threads only for a positive interval, so with 0 the
			// connection is checked here instead.
			if (jdbcConnectionCheckInterval == 0) {

				if (db.isConnectable() == false) {

					if (bProfileMode) {
						profileLog(controlRecord, "db reconnect start");
					}

					controlRecord.setDetailMessage("Retry to connect db, Connection name=" + db.getTransactionID());
					// The detail message set just above records the retry on the control record
					// before reconnecting.
					db.reConnect(controlRecord);

					if (bProfileMode) {
						profileLog(controlRecord, "db reconnect end");
					}
				}
			}
		} catch (Throwable e) {
			// On any Throwable the connection is released, and unlock runs even if release throws;
			// the error is then rethrown as a DcException with the original as cause.
			try {
				db.releaseConnection();
			} finally {
				db.unlock();
			}

			throw new DcException(e.toString(), e);
		}

		if (bProfileMode) {
			profileLog(controlRecord, "get db connection end");
		}

		String controlLog = "DB Connection Name : " + db.getTransactionID();
		controlRecord.setDetailMessage(controlLog);
		// The transaction ID becomes the record's connection ID, the value used afterwards to
		// identify this connection.
		controlRecord.setConnectionId( db.getTransactionID() );

		// Always null; the result is the connection ID set on the control record.
		return null;
	}
}
