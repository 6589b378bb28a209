/*
 * Base for the DB server's data controls. init must run first to hand over the connection manager,
 * the log and the configuration. Subclasses then implement execute, using the helpers here for
 * connection lookup, empty output columns, profile lines and SQL error reporting. The conversion
 * class table is static, so every data control shares it.
 */
package jp.ne.melrodex.wedge.run.db.control.dc;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.sql.SQLException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import jp.ne.melrodex.wedge.run.data.ControlRecord;
import jp.ne.melrodex.wedge.run.data.Idata;
import jp.ne.melrodex.wedge.run.db.control.XM_Database;
import jp.ne.melrodex.wedge.run.db.control.XM_DatabaseMain;
import jp.ne.melrodex.wedge.run.db.main.RunDBServerConf;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;
import jp.ne.melrodex.wedge.run.library.WedgeLog2;

/**
 * ＤＣ（データコントロール）の基底クラス。DB サーバの接続管理（{@link XM_DatabaseMain}）、ログ、設定を受け取り、
 * 制御レコード・入力データ・SQL で {@link #execute} される。
 */
public abstract class DataControl {

	/** 行の区切り */
	protected static final String ls = System.getProperty("line.separator", "\n");

	/** 変換クラス名から作った変換クラス（全 DC で共有） */
	protected static final Map dataConvertClassTable = new Hashtable();

	protected XM_DatabaseMain databaseMain;
	protected WedgeLog2 wedgeLog;
	protected RunDBServerConf conf;
	protected boolean bProfileMode;
	/** 変換クラスを探すパッケージ（設定の db/dataconvert） */
	protected String[] dataConvertPackages = new String[0];

	public void init(XM_DatabaseMain databaseMain, WedgeLog2 wedgeLog, RunDBServerConf conf) throws SecurityException,
			NoSuchMethodException, ClassNotFoundException, InstantiationException, IllegalAccessException {
		this.databaseMain = databaseMain;
		this.wedgeLog = wedgeLog;
		this.conf = conf;
		this.bProfileMode = conf.getProfileLogMode();
		// A null package list from the configuration keeps the empty default array rather than
		// storing null.
		if (conf.getDBDataConvertPackages() != null) dataConvertPackages = conf.getDBDataConvertPackages();
	}

	public abstract List execute(ControlRecord controlRecord, List inRec, String sqlStr) throws DcException, SQLException,
			IllegalArgumentException, InstantiationException, IllegalAccessException, InvocationTargetException,
			ParseException, IOException;

	/** 制御レコードの接続ＩＤ（Start が設定したもの）の接続 */
	protected XM_Database getDatabase(ControlRecord controlRecord) throws DcException {
		// An unknown connection ID becomes a DcException that names the ID, never a null return.
		XM_Database db = databaseMain.getAccessUser(controlRecord.getConnectionId());
		if (db == null) {
			throw new DcException("データベースオブジェクト取得エラー(接続ID=" + controlRecord.getConnectionId() + ")");
		}
		return db;
	}

	/** 出力の列ごとの空の項目データ（行を重ねる一覧の項目） */
	protected DataInterface[] createOutputDataArray(int columns) {
		// Each slot gets its own unnamed column item, so columns 3 gives three distinct items and
		// 0 gives an empty array.
		DataInterface[] idata = new DataInterface[columns];
		for (int i = 0; i < columns; i++) {
			Idata column = new Idata();
			column.setItemType(DataInterface.TYPE_COLUMN);
			idata[i] = column;
		}
		return idata;
	}

	protected List idataArrayToList(DataInterface[] idata) {
		// Null stays null; otherwise the array is wrapped in a new ArrayList, so the result can
		// grow beyond the array's fixed length.
		return idata == null ? null : new ArrayList(Arrays.asList(idata));
	}

	protected void profileLog(ControlRecord controlRecord, String message) {
		// For sub name S1, transaction T1 and message done, the logged line is S1@T1 - done.
		wedgeLog.profileLog(controlRecord.getServerSubName() + "@" + controlRecord.getServerTran() + " - " + message);
	}

	/** 例外の原因にある SQLException の内容を制御レコードに入れる */
	protected void setSQLExceptionControlRecord(ControlRecord controlRecord, Throwable e) {
		// Walks the cause chain outward from e and copies only the first SQLException found; when
		// there is none, the control record is left unchanged.
		for (Throwable t = e; t != null; t = t.getCause()) {
			if (t instanceof SQLException) {
				SQLException sqlexc = (SQLException) t;
				controlRecord.setDbErrorCode(Integer.toString(sqlexc.getErrorCode()));
				controlRecord.setDbStatus(sqlexc.getSQLState());
				controlRecord.setDbErrorMessage(sqlexc.getMessage());
				return;
			}
		}
	}
}
