/*
 * Runs SQL for a data-controller request over a held connection wrapper, moving values between
 * record objects and JDBC statements. The query methods read each result column into the output
 * record's data objects, walking them with firstXM_Object/nextXM_Object; executeUpdate and
 * executeCall bind each input row's values to placeholders or procedure parameters in column
 * order. Every value passes through a converter chosen by name from control data 30 and cached in
 * a static table shared by all instances, with Default used when no class is found. Each public
 * execute method writes its counts to control data 23 and 24 and closes its statement on both
 * success and failure. On failure it also rethrows after logging. A per-request trace buffer is
 * kept when control data 14 is "ON", and profile lines are written when the server config enables
 * them.
 */
package jp.ne.melrodex.wedge.run.db.control;

import java.io.IOException;
import java.sql.CallableStatement;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.ParseException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import jp.ne.melrodex.wedge.data.db.defaults.Default;
import jp.ne.melrodex.wedge.run.common.library.XI_DataObject;
import jp.ne.melrodex.wedge.run.common.library.XM_ControlRecord;
import jp.ne.melrodex.wedge.run.common.library.XM_Data;
import jp.ne.melrodex.wedge.run.common.library.XM_DataRecord;
import jp.ne.melrodex.wedge.run.db.main.XM_DBServerMain;
import jp.ne.melrodex.wedge.run.interfaces.DBDataConvertInterface;

/**
 * 処理概要：DBへのSQL実行を制御する
 */
public class XM_Statement {

	/**
	 * DBとのコネクション
	 */
	private XM_Connection m_Connection = null;

	private static final int MAX_COLUMN_LENGTH = 16;

	/**
	 * データ変換クラスのパッケージ名の配列。<br>
	 */
	private static String[] dataConvertPackages = null;

	/**
	 * Static cache from converter class name (null is stored under the empty string) to converter
	 * instance, shared by every XM_Statement and filled lazily by getConvertClass, so each name is
	 * resolved and instantiated once and that instance is reused afterwards.
	 */
	private static Hashtable dataConvertClassTable = null;

	/** テストログモード
	 */
	private boolean testLogMode = false;

	/**
	 * コンストラクター
	 * @param conn : DBコネクションオブジェクト
	 */
	public XM_Statement(XM_Connection conn){

		// DBとのコネクション
		m_Connection = conn;

		// データ変換クラスのパッケージリストを取得
		if(dataConvertPackages == null){
			// Loaded only by the first construction and kept in a static field, so later instances
			// reuse this package list and do not read it from the server config again.
			dataConvertPackages = XM_DBServerMain.dbServerConf.getDBDataConvertPackages();
		}

		// テーブルを生成する
		if(dataConvertClassTable == null){
			// Created once and never cleared in this class, so cached converters stay for the life
			// of the class.
			dataConvertClassTable = new Hashtable();
		}

		testLogMode = XM_DBServerMain.dbServerConf.getTestLogMode();
	}
	/**
	 * メソッド概要：SQLに対しデータの結果セットを戻す
	 * <DL>
	 *  <DT>戻り値：String 処理結果(1:成功)</DT>
	 *  <DT>引数1：SQL 実行SQL文</DT>
	 *  <DT>引数2：XM_DataRecord DBデータの格納及び読み込み</DT>
	 * </DL>
	 * @param sql 実行するSQL
	 * @param dataRecord DBデータの格納及び読み込み
	 * @return exeRet String 処理実行結果(1:成功)
	 */
	public String executeQuery(String sql, XM_DataRecord dataRecord, String logName, String logId) throws SQLException, IOException {
		Statement statement = null;
		ResultSet resultSet = null;

		// Callers only ever receive "1", because a normal return passes through the success
		// assignment and every failure is rethrown from the catch block.
		String exeRet = "2";

		// Counts result rows read completely; it is written to control data 23 on both the success
		// and the failure path.
		int outputRow = 0;

		// 制御データ14：トレース出力指定
		final boolean traceLogMode = "ON".equals(dataRecord.getXM_ControlRecord().getXM_ControlData(14));
		// Allocated only when tracing is on, and every append below is guarded by traceLogMode, so
		// it stays null otherwise.
		StringBuffer traceBuf = null;

		// Unlike the trace flag, which comes from the request's control record, profile logging is
		// a server-wide setting.
		final boolean profileLogMode = XM_DBServerMain.dbServerConf.getProfileLogMode();
		if (profileLogMode) XM_DBServerMain.wedgeLog.profileLog(logName+"@"+logId+" - Statement.executeQuery start");

		// 制御データ30：データ変換クラス名リスト
		final Vector dataConvertClassList = dataRecord.getXM_ControlRecord().getXM_ControlDataList(30);

		try{
			// Clearing happens inside the try so the output record holds only this query's rows,
			// and a failure while clearing still reaches the cleanup below.
			dataRecord.clearXM_AllValue();
			dataRecord.getXM_ControlRecord().XM_setDetailMsg(
				this , "SQL = " + sql);

			// The trace header lists the converter names from control data 30 in column order,
			// which is how column i is paired with converter i-1.
			if(traceLogMode) {
				traceBuf = new StringBuffer(512);
				traceBuf.append("[SQL]\n").append(sql).append("\n[Output Record]\n");
				traceBuf.append("DB Data Class : ");
				for (Enumeration enum1 = dataConvertClassList.elements(); enum1.hasMoreElements(); ) {
					String colName = (String) enum1.nextElement();
					traceBuf.append("["); traceBuf.append(colName); traceBuf.append("]");
				}
				traceBuf.append("\n");
			}

			// A plain Statement is used, so the SQL text runs as given with no placeholders bound.
			statement = m_Connection.getXM_Statement();
			if (profileLogMode) XM_DBServerMain.wedgeLog.profileLog(logName+"@"+logId+" - Statement.execueQuery exec sql start");
			resultSet = statement.executeQuery(sql);
			if (profileLogMode) XM_DBServerMain.wedgeLog.profileLog(logName+"@"+logId+" - Statement.execueQuery exec sql end");

			ResultSetMetaData	rsmd = resultSet.getMetaData();

			// The column count from metadata drives the inner loop. Column i is read with
			// converter i-1 and stored in the i-th data object of the record.
			int colCount = rsmd.getColumnCount();

			if (profileLogMode) XM_DBServerMain.wedgeLog.profileLog(logName+"@"+logId+" - Statement.execueQuery resultset start");
			// Each result row restarts at the record's first data object, so the objects stand for
			// columns and each addXM_Value call appends this row's value to its column.
			while(resultSet.next()){
				// OutputRecordの行のマネージャーを取り出す。
				XI_DataObject dataObj = (XI_DataObject) dataRecord.firstXM_Object();

				// カラム数ループ
				String logStr;
				if(traceLogMode) {
					traceBuf.append((outputRow+1)+" : ");
					traceBuf.append("ColumnSize="+colCount+"\n");
				}

				for(int i = 1 ; i <= colCount ; i++){
					// データ変換クラスで取得
					String logData;

					// The value is fetched before wasNull is tested because JDBC wasNull reports
					// on the most recently read column.
					logData = getCvData(dataConvertClassList, resultSet, i);

					// NULLである場合、登録しない
					if(resultSet.wasNull()){
						// A SQL NULL is not stored at all, so that column gets no entry for this
						// row. For example, a row (A="1", B=NULL) adds "1" to A and nothing to B.
						logStr = "[null]";
					}else{
						logStr = "["+logData+"]";

						// カラム数が異なる場合
						if(dataObj == null){
							// Only reached for a non-null value, so when the record has fewer
							// objects than result columns, a NULL in a surplus column does not
							// raise this.
							throw new NullPointerException("There are few items of OutputRecord of a data controller than the number of items of SQL ResultSet.");
						}
						dataObj.addXM_Value(logData);
					}
					// The cursor advances even for NULL so the next column still lands in its own
					// data object.
					dataObj = (XI_DataObject) dataRecord.nextXM_Object();
					if(traceLogMode) {
						traceBuf.append(logStr);
					}
				}
				// 行数をまわす
				outputRow++;
				if(traceLogMode) {
					traceBuf.append("\n");
				}
			}
			if (profileLogMode) XM_DBServerMain.wedgeLog.profileLog(logName+"@"+logId+" - Statement.execueQuery resultset end("+outputRow+")");
			// Set only after every result row has been consumed.
			exeRet = "1";

		} catch(Throwable e){
			// On failure 23 holds the rows completed before the error (a partly read row is not
			// counted) and 24 is always "0" because a query changes nothing.
			dataRecord.getXM_ControlRecord().setXM_ControlData(23, Integer.toString(outputRow));
			dataRecord.getXM_ControlRecord().setXM_ControlData(24, "0");

			// A failure while closing is written into control data 19-21 and logged but not
			// thrown, so the exception caught above is the one that propagates.
			if (statement != null) {
				try {
					statement.close();
				} catch(Exception se) {
					this.setSQLExceptionControlRecord(dataRecord.getXM_ControlRecord(), se);
					XM_DBServerMain.wedgeLog.errorLog(dataRecord.getXM_ControlRecord().getVector(), se);
				}
				statement = null;
			}

			if (profileLogMode) XM_DBServerMain.wedgeLog.profileLog(logName+"@"+logId+" - Statement.execueQuery end");

			// The trace is flushed even on failure and then holds every row appended up to the
			// error.
			if (traceLogMode) XM_DBServerMain.wedgeLog.serverSubTraceLog(dataRecord.getXM_ControlRecord().getVector(), new String(traceBuf));
			throw e;
		}
		// 制御データ23：実行件数、24：更新件数
		dataRecord.getXM_ControlRecord().setXM_ControlData(23, Integer.toString(outputRow));
		dataRecord.getXM_ControlRecord().setXM_ControlData(24, "0");

		// Closing the Statement also closes its open ResultSet under JDBC rules, which is why
		// resultSet is never closed separately.
		if (statement != null) {
			try {
				statement.close();
			} catch(Exception se) {
				this.setSQLExceptionControlRecord(dataRecord.getXM_ControlRecord(), se);
				XM_DBServerMain.wedgeLog.errorLog(dataRecord.getXM_ControlRecord().getVector(), se);
			}
			statement = null;
		}
		if (profileLogMode) XM_DBServerMain.wedgeLog.profileLog(logName+"@"+logId+" - Statement.execueQuery end");

		if (traceLogMode) XM_DBServerMain.wedgeLog.serverSubTraceLog(dataRecord.getXM_ControlRecord().getVector(), new String(traceBuf));

		return exeRet;

	}

	/**
	 * Runs a prepared query once per input row, binding that row's values to placeholders 1..n in
	 * column order, and appends the result rows of every execution to the output record. With zero
	 * input rows the loop body never runs, so the SQL is not executed at all and the output record
	 * stays cleared. SQL NULL results are skipped as in the single-argument executeQuery.
	 */
	public String executeQuery(String s, XM_DataRecord dataRecordI, XM_DataRecord dataRecordO, String logName, String logId) throws SQLException, ParseException, IOException {
		PreparedStatement ps = null;
		ResultSet resultSet = null;

		String exeRet = "2";

		// Accumulates across all input rows. For example, two input rows returning 3 and 2 rows
		// leave 5 in control data 23.
		int outputRow = 0;

		final boolean profileLogMode = XM_DBServerMain.dbServerConf.getProfileLogMode();
		if (profileLogMode) XM_DBServerMain.wedgeLog.profileLog(logName+"@"+logId+" - Statement.executeQuery start ");

		// The trace flag and the input converter list come from the input record's control data,
		// the output converter list from the output record's; the counts and the trace are written
		// to the output record's control record.
		final boolean traceLogMode = "ON".equals(dataRecordI.getXM_ControlRecord().getXM_ControlData(14));
		StringBuffer traceBuf = null;
		final Vector dataConvertClassList = dataRecordI.getXM_ControlRecord().getXM_ControlDataList(30);
		final Vector dataConvertClassListO = dataRecordO.getXM_ControlRecord().getXM_ControlDataList(30);

		try{
			// Only the output record is cleared; the input record is read but never modified here.
			dataRecordO.clearXM_AllValue();

			// Row count and column (data object) count of the input record; the column count is
			// also the number of placeholders bound per row.
			int inputRowSize = dataRecordI.getXM_RowSize();
			int inputColSize = dataRecordI.getXM_ManagerSize();

			// メッセージ格納
			dataRecordO.getXM_ControlRecord().XM_setDetailMsg(
				this , "SQL = " + s + " XM_Statement executeQuery RowCount = " + inputRowSize + " ColCount = " + inputColSize);

			if(traceLogMode) {
				traceBuf = new StringBuffer(512);
				traceBuf.append("[SQL]\n").append(s).append("\n[Input Record]\n");
				traceBuf.append("DB Data Class : ");
				for (Enumeration enum1 = dataConvertClassList.elements(); enum1.hasMoreElements(); ) {
					String colName = (String) enum1.nextElement();
					traceBuf.append("["); traceBuf.append(colName); traceBuf.append("]");
				}
				traceBuf.append("\n");
				// Only set up when tracing, so the per-row appends below rely on this buffer
				// existing.
				traceBuf.append("InputRow="+inputRowSize+"\n");
			}

			// ステートメント生成
			ps = m_Connection.getXM_prepareStatement(s);

			// 入力行数分ループ
			for(int l = 0 ; l < inputRowSize ; l++){

				// Every input row restarts at the first column object and reads that object's
				// value at row index l.
				XI_DataObject dataObj = (XI_DataObject) dataRecordI.firstXM_Object();

				if(traceLogMode) {
					traceBuf.append(("InputSize="+inputColSize+"\n"));
				}

				if(profileLogMode) XM_DBServerMain.wedgeLog.profileLog(logName+"@"+logId+" - Statement.execueQuery set place holder start");
				// Placeholder i takes column i. For example, with two columns and l=1, placeholder
				// 1 gets the first object's getValue(1) and placeholder 2 gets the second's.
				for(int i = 1 ; i <= inputColSize ; i++){
					if (dataObj.getValue(l) == null) {
						// A null input value is bound as a VARCHAR null directly, without going
						// through a converter.
						ps.setNull(i, java.sql.Types.VARCHAR);
					} else {
						// The input converter list is indexed by placeholder: placeholder i uses
						// entry i-1.
						setCvData(dataConvertClassList, ps, i, dataObj.getValue(l));
					}
					if(traceLogMode) {
						traceBuf.append(("["+dataObj.getValue(l)+"]"));
					}
					dataObj = (XI_DataObject) dataRecordI.nextXM_Object();
				}
				if(profileLogMode) XM_DBServerMain.wedgeLog.profileLog(logName+"@"+logId+" - Statement.execueQuery set place holder end");

				if(traceLogMode) {
					traceBuf.append("\n[Output Record]\n");
					traceBuf.append("DB Data Class : ");
					for (Enumeration enum1 = dataConvertClassListO.elements(); enum1.hasMoreElements(); ) {
						String colName = (String) enum1.nextElement();
						traceBuf.append("["); traceBuf.append(colName); traceBuf.append("]");
					}
					traceBuf.append("\n");
				}

				if(profileLogMode) XM_DBServerMain.wedgeLog.profileLog(logName+"@"+logId+" - Statement.execueQuery exec sql start");
				// The same PreparedStatement is re-executed for each input row. Every placeholder
				// is set again first, so no value leaks from the previous row.
				resultSet = ps.executeQuery();
				if(profileLogMode) XM_DBServerMain.wedgeLog.profileLog(logName+"@"+logId+" - Statement.execueQuery exec sql end");
				// Re-executing the statement on the next input row closes this ResultSet under
				// JDBC rules, and closing ps at the end closes the last one.
				ResultSetMetaData	rsmd = resultSet.getMetaData();
				int colCount = rsmd.getColumnCount();

				String logStr;
				if(profileLogMode) XM_DBServerMain.wedgeLog.profileLog(logName+"@"+logId+" - Statement.execueQuery resultset start");
				while(resultSet.next()){
					// OutputRecordの行のマネージャーを取り出す。
					XI_DataObject dataObjO = (XI_DataObject) dataRecordO.firstXM_Object();

					// カラム数ループ
					if(traceLogMode) {
						traceBuf.append((outputRow+1)+" : ");
						traceBuf.append("ColumnSize="+colCount+"\n");
					}

					for(int i = 1 ; i <= colCount ; i++){
						// データ変換クラスで取得
						String logData = getCvData(dataConvertClassListO, resultSet, i);

						// NULLである場合、登録しない
						if(resultSet.wasNull()){
							logStr = "[null]";
						}else{
							logStr = "["+logData+"]";
							// カラム数が異なる場合
							if(dataObjO == null){
								// As in the other executeQuery, a NULL in a surplus result column
								// does not trigger this; only a non-null one does.
								throw new NullPointerException("There are few items of OutputRecord of a data controller than the number of items of SQL ResultSet.");
							}
							dataObjO.addXM_Value(logData);
						}
						dataObjO = (XI_DataObject) dataRecordO.nextXM_Object();
						if(traceLogMode) {
							traceBuf.append(logStr);
						}
					}
					// 行数をまわす
					outputRow++;
					if(traceLogMode) {
						traceBuf.append("\n");
					}
				}
				// The count logged here is cumulative over all input rows so far, not just this
				// execution.
				if(profileLogMode) XM_DBServerMain.wedgeLog.profileLog(logName+"@"+logId+" - Statement.execueQuery resultset end("+outputRow+")");
			}
			// Reached only after every input row has been executed and its result read.
			exeRet = "1";
		} catch(Throwable e){
			// Records the rows read across all completed input rows, plus any finished rows of the
			// failing one.
			dataRecordO.getXM_ControlRecord().setXM_ControlData(23, Integer.toString(outputRow));
			dataRecordO.getXM_ControlRecord().setXM_ControlData(24, "0");

			if (ps != null) {
				try {
					ps.close();
				} catch(Exception se) {
					this.setSQLExceptionControlRecord(dataRecordO.getXM_ControlRecord(), se);
					XM_DBServerMain.wedgeLog.errorLog(dataRecordO.getXM_ControlRecord().getVector(), se);
				}
				ps = null;
			}
			if (profileLogMode) XM_DBServerMain.wedgeLog.profileLog(logName+"@"+logId+" - Statement.execueQuery end");
			if (traceLogMode) XM_DBServerMain.wedgeLog.serverSubTraceLog(dataRecordO.getXM_ControlRecord().getVector(), new String(traceBuf));
			throw e;
		}

		dataRecordO.getXM_ControlRecord().setXM_ControlData(23, Integer.toString(outputRow));
		dataRecordO.getXM_ControlRecord().setXM_ControlData(24, "0");
		if (ps != null) {
			try {
				ps.close();
			} catch(Exception se) {
				this.setSQLExceptionControlRecord(dataRecordO.getXM_ControlRecord(), se);
				XM_DBServerMain.wedgeLog.errorLog(dataRecordO.getXM_ControlRecord().getVector(), se);
			}
			ps = null;
		}
		if (profileLogMode) XM_DBServerMain.wedgeLog.profileLog(logName+"@"+logId+" - Statement.execueQuery end");
		if (traceLogMode) XM_DBServerMain.wedgeLog.serverSubTraceLog(dataRecordO.getXM_ControlRecord().getVector(), new String(traceBuf));
		return exeRet;
	}

	/**
	 * Like the parameterised executeQuery, but with zero input rows the SQL is still executed once
	 * with nothing bound. Each execution goes through query9exec, which stores "" for NULL or
	 * unconverted values so every column receives one value per result row. The returned row
	 * counts are summed into control data 23.
	 */
	public String executeQuery9(String s, XM_DataRecord dataRecordI, XM_DataRecord dataRecordO, String logName, String logId) throws SQLException, ParseException, IOException {
		PreparedStatement ps = null;
		String exeRet = "2";
		// Sum of the row counts returned by each query9exec call.
		int outputRow = 0;

		final boolean profileLogMode = XM_DBServerMain.dbServerConf.getProfileLogMode();
		if (profileLogMode) XM_DBServerMain.wedgeLog.profileLog(logName+"@"+logId+" - Statement.executeQuery9 start ");
		final boolean traceLogMode = "ON".equals(dataRecordI.getXM_ControlRecord().getXM_ControlData(14));
		StringBuffer traceBuf = null;
		final Vector dataConvertClassList = dataRecordI.getXM_ControlRecord().getXM_ControlDataList(30);
		final Vector dataConvertClassListO = dataRecordO.getXM_ControlRecord().getXM_ControlDataList(30);

		try{
			dataRecordO.clearXM_AllValue();

			int inputRowSize = dataRecordI.getXM_RowSize();
			int inputColSize = dataRecordI.getXM_ManagerSize();

			// メッセージ格納
			dataRecordO.getXM_ControlRecord().XM_setDetailMsg(
				this , "SQL = " + s + " XM_Statement executeQuery RowCount = " + inputRowSize + " ColCount = " + inputColSize);

			// ステートメント生成
			ps = m_Connection.getXM_prepareStatement(s);
			// The buffer is created only after the statement is prepared, so a failure in prepare
			// reaches the catch with traceBuf still null, which is why the catch block checks
			// traceBuf too.
			if(traceLogMode) {
				traceBuf = new StringBuffer(512);
				traceBuf.append("[SQL]\n").append(s).append("\n[Input Record]\n");
				traceBuf.append("DB Data Class : ");
				for (Enumeration enum1 = dataConvertClassList.elements(); enum1.hasMoreElements(); ) {
					String colName = (String) enum1.nextElement();
					traceBuf.append("["); traceBuf.append(colName); traceBuf.append("]");
				}
				traceBuf.append("\n");
			}

			// 入力行が無い場合は一度だけ実行する
			if (inputRowSize == 0) {
				// With no input rows any placeholders stay unbound, so this path is for SQL that
				// takes no parameters.
				outputRow += query9exec(ps, dataRecordO, dataConvertClassListO, traceLogMode, traceBuf, logName, logId);
			} else {
			// 入力行数分ループ
				for (int l = 0 ; l < inputRowSize ; l++) {
					if(profileLogMode) XM_DBServerMain.wedgeLog.profileLog(logName+"@"+logId+" - Statement.executeQuery9 set place holder start");
					// Binding below is the same per-column scheme as executeQuery: placeholder i
					// gets the i-th object's value for row l.
					XI_DataObject dataObj = (XI_DataObject) dataRecordI.firstXM_Object();

					if(traceLogMode) {
						traceBuf.append(("InputSize="+inputColSize+"\n"));
					}

					for(int i = 1 ; i <= inputColSize ; i++) {
						if (dataObj.getValue(l) == null) {
							ps.setNull(i, java.sql.Types.VARCHAR);
						} else {
							setCvData(dataConvertClassList, ps, i, dataObj.getValue(l));
						}
						if(traceLogMode) {
							traceBuf.append(("["+dataObj.getValue(l)+"]"));
						}
						dataObj = (XI_DataObject) dataRecordI.nextXM_Object();
					}
					if(profileLogMode) XM_DBServerMain.wedgeLog.profileLog(logName+"@"+logId+" - Statement.executeQuery9 set place holder end");
					// Ends the trace line of input values before query9exec appends the output
					// section.
					if(traceLogMode) traceBuf.append("\n");

					// The statement keeps its bound parameters between calls, and every
					// placeholder is rebound for each input row before this execution.
					outputRow += query9exec(ps, dataRecordO, dataConvertClassListO, traceLogMode, traceBuf, logName, logId);
				}
			}
			exeRet = "1";
		} catch(Throwable e){
			dataRecordO.getXM_ControlRecord().setXM_ControlData(23, Integer.toString(outputRow));
			dataRecordO.getXM_ControlRecord().setXM_ControlData(24, "0");

			if (ps != null) {
				try {
					ps.close();
				} catch(Exception se) {
					this.setSQLExceptionControlRecord(dataRecordO.getXM_ControlRecord(), se);
					XM_DBServerMain.wedgeLog.errorLog(dataRecordO.getXM_ControlRecord().getVector(), se);
				}
				ps = null;
			}
			if (profileLogMode) XM_DBServerMain.wedgeLog.profileLog(logName+"@"+logId+" - Statement.executeQuery9 end");
			// traceBuf can be null here when preparing the statement failed before the buffer was
			// created.
			if (traceLogMode && traceBuf != null) XM_DBServerMain.wedgeLog.serverSubTraceLog(dataRecordO.getXM_ControlRecord().getVector(), new String(traceBuf));
			throw e;
		}

		dataRecordO.getXM_ControlRecord().setXM_ControlData(23, Integer.toString(outputRow));
		dataRecordO.getXM_ControlRecord().setXM_ControlData(24, "0");
		if (ps != null) {
			try {
				ps.close();
			} catch(Exception se) {
				this.setSQLExceptionControlRecord(dataRecordO.getXM_ControlRecord(), se);
				XM_DBServerMain.wedgeLog.errorLog(dataRecordO.getXM_ControlRecord().getVector(), se);
			}
			ps = null;
		}
		if (profileLogMode) XM_DBServerMain.wedgeLog.profileLog(logName+"@"+logId+" - Statement.executeQuery9 end");
		if (traceLogMode) XM_DBServerMain.wedgeLog.serverSubTraceLog(dataRecordO.getXM_ControlRecord().getVector(), new String(traceBuf));
		return exeRet;
	}
	/**
	 * Executes ps once with the parameters already bound and appends every result row to the
	 * output record, storing "" for SQL NULL and for a null converter result. It returns the
	 * number of rows read, which is 0 for an empty result, in which case nothing is appended. It
	 * does not close the ResultSet; the caller closes ps.
	 */
	protected int query9exec(PreparedStatement ps, XM_DataRecord dataRecordO, Vector dataConvertClassListO, boolean traceLogMode, StringBuffer traceBuf, String logName, String logId) throws SQLException, IOException {
		ResultSet resultSet = null;
		String logStr;

		// Local to this execution; callers add it to their running total.
		int outputRow = 0;
		XI_DataObject dataObjO;
		boolean profileLogMode = XM_DBServerMain.dbServerConf.getProfileLogMode();

		if(traceLogMode) {
			traceBuf.append("\n[Output Record]\n");
			traceBuf.append("DB Data Class : ");
			for (Enumeration enum1 = dataConvertClassListO.elements(); enum1.hasMoreElements(); ) {
				String colName = (String) enum1.nextElement();
				traceBuf.append("["); traceBuf.append(colName); traceBuf.append("]");
			}
			traceBuf.append("\n");
		}

		if(profileLogMode) XM_DBServerMain.wedgeLog.profileLog(logName+"@"+logId+" - Statement.executeQuery9 exec sql start");
		resultSet = ps.executeQuery();
		if(profileLogMode) XM_DBServerMain.wedgeLog.profileLog(logName+"@"+logId+" - Statement.executeQuery9 exec sql end");
		ResultSetMetaData	rsmd = resultSet.getMetaData();
		int colCount = rsmd.getColumnCount();

		// 最初の行へ進める。
		boolean found = resultSet.next();
		// The first next() is done before the loop so that the profile start and end lines are
		// written only when the result has at least one row.
		if (found) {
			if(profileLogMode) XM_DBServerMain.wedgeLog.profileLog(logName+"@"+logId+" - Statement.executeQuery9 resultset start");
			while(found){
				// The cast to XM_Data means the record's first object must be an XM_Data here,
				// while later objects only need to be XI_DataObject.
				dataObjO = (XM_Data) dataRecordO.firstXM_Object();
				if(traceLogMode) {
					traceBuf.append((outputRow+1)+"(ColumnSize="+colCount+ ") : ");
				}

				for(int i = 1 ; i <= colCount ; i++){
					// カラムの型でデータを取り出す。
					String logData = getCvData(dataConvertClassListO, resultSet, i);

					// NULLの場合は空文字を入れる
					if(resultSet.wasNull()) {
						// A SQL NULL gives "" with no extra trace marker. A converter returning
						// null also gives "" but is traced as "[null][]", so the two cases can be
						// told apart in the trace.
						logStr = "";
					// 変換結果がnullの場合も空文字を入れる
					} else if(logData == null) {
						logStr = "";
						if(traceLogMode) {
							traceBuf.append(("[null]"));
						}
					}else{
							logStr = logData;
					}
					// The check comes after NULL handling, so unlike executeQuery a surplus column
					// throws even when its value is NULL, because every column now stores a value.
					if(dataObjO == null){
						throw new NullPointerException("There are few items of OutputRecord of a data controller than the number of items of SQL ResultSet.");
					}
					// Each column receives exactly one value per row, keeping all column objects
					// the same length.
					dataObjO.addXM_Value(logStr);

					dataObjO = (XI_DataObject) dataRecordO.nextXM_Object();
					if(traceLogMode) {
						traceBuf.append(("[" + logStr + "]"));
					}
				}
				// 行数をまわす
				outputRow++;
				// The cursor advances before the row's trace line is closed, and the loop ends
				// when next() returns false.
				found = resultSet.next();
				if(traceLogMode) {
					traceBuf.append("\n");
				}
			}
			if(profileLogMode) XM_DBServerMain.wedgeLog.profileLog(logName+"@"+logId+" - Statement.executeQuery9 resultset end("+outputRow+")");
		}
		return outputRow;
	}
	/**
	 * Same flow as executeQuery9 (including one execution when there are no input rows), but each
	 * execution goes through query11exec, which adds a row of empty strings when the query returns
	 * nothing.
	 */
	public String executeQuery11(String s, XM_DataRecord dataRecordI, XM_DataRecord dataRecordO, String logName, String logId) throws SQLException, ParseException, IOException {
		PreparedStatement ps = null;
		String exeRet = "2";
		int outputRow = 0;
		final boolean profileLogMode = XM_DBServerMain.dbServerConf.getProfileLogMode();

		if (profileLogMode) XM_DBServerMain.wedgeLog.profileLog(logName+"@"+logId+" - Statemente.executeQuery11 start ");
		final boolean traceLogMode = "ON".equals(dataRecordI.getXM_ControlRecord().getXM_ControlData(14));
		StringBuffer traceBuf = null;
		final Vector dataConvertClassList = dataRecordI.getXM_ControlRecord().getXM_ControlDataList(30);
		final Vector dataConvertClassListO = dataRecordO.getXM_ControlRecord().getXM_ControlDataList(30);

		try {
			dataRecordO.clearXM_AllValue();

			int inputRowSize = dataRecordI.getXM_RowSize();
			int inputColSize = dataRecordI.getXM_ManagerSize();

			// メッセージ格納
			dataRecordO.getXM_ControlRecord().XM_setDetailMsg(this , "SQL = " + s + " XM_Statement executeQuery RowCount = " + inputRowSize + " ColCount = " + inputColSize);

			// ステートメント生成
			ps = m_Connection.getXM_prepareStatement(s);

			if(traceLogMode) {
				traceBuf = new StringBuffer(512);
				traceBuf.append("[SQL]\n").append(s).append("\n[Input Record]\n");
				traceBuf.append("DB Data Class : ");
				for (Enumeration enum1 = dataConvertClassList.elements(); enum1.hasMoreElements(); ) {
					String colName = (String) enum1.nextElement();
					traceBuf.append("["); traceBuf.append(colName); traceBuf.append("]");
				}
				traceBuf.append("\n");
			}

			// 入力行が無い場合は一度だけ実行する
			if (inputRowSize == 0) {
				// One execution with nothing bound; an empty result still leaves a single row of
				// "" in the output record.
				outputRow += query11exec(ps, dataRecordO, dataConvertClassListO, traceLogMode, traceBuf, logName, logId);
			} else {
				// 入力行数分ループ
				int l, i;

				for (l = 0 ; l < inputRowSize ; l++) {
					XI_DataObject dataObj = (XI_DataObject) dataRecordI.firstXM_Object();

					if(traceLogMode) {
						traceBuf.append(("InputSize="+inputColSize+"\n"));
					}

					if(profileLogMode) XM_DBServerMain.wedgeLog.profileLog(logName+"@"+logId+" - Statement.executeQuery11 set place holder start");
					for(i = 1 ; i <= inputColSize ; i++){
						if (dataObj.getValue(l) == null) {
							ps.setNull(i, java.sql.Types.VARCHAR);
						} else {
							setCvData(dataConvertClassList, ps, i, dataObj.getValue(l));
						}
						if(traceLogMode) {
							traceBuf.append(("["+dataObj.getValue(l)+"]"));
						}
						dataObj = (XI_DataObject) dataRecordI.nextXM_Object();
					}
					if(profileLogMode) XM_DBServerMain.wedgeLog.profileLog(logName+"@"+logId+" - Statement.executeQuery11 set place holder end");
					if(traceLogMode) traceBuf.append("\n");

					// Each input row whose query returns nothing adds its own row of "" values, so
					// the output record has at least as many rows as input rows, while control
					// data 23 counts only real result rows.
					outputRow += query11exec(ps, dataRecordO, dataConvertClassListO, traceLogMode, traceBuf, logName, logId);
				} // end for
			}

			exeRet = "1";
		} catch(Throwable e){
			dataRecordO.getXM_ControlRecord().setXM_ControlData(23, Integer.toString(outputRow));
			dataRecordO.getXM_ControlRecord().setXM_ControlData(24, "0");
			if (ps != null) {
				try {
					ps.close();
				} catch(Exception se) {
					this.setSQLExceptionControlRecord(dataRecordO.getXM_ControlRecord(), se);
					XM_DBServerMain.wedgeLog.errorLog(dataRecordO.getXM_ControlRecord().getVector(), se);
				}
				ps = null;
			}
			if (profileLogMode) XM_DBServerMain.wedgeLog.profileLog(logName+"@"+logId+" - Statement.executeQuery11 end");
			// traceBuf can be null here when preparing the statement failed before the buffer was
			// created.
			if (traceLogMode && traceBuf != null) XM_DBServerMain.wedgeLog.serverSubTraceLog(dataRecordO.getXM_ControlRecord().getVector(), new String(traceBuf));
			throw e;
		}
		dataRecordO.getXM_ControlRecord().setXM_ControlData(23, Integer.toString(outputRow));
		dataRecordO.getXM_ControlRecord().setXM_ControlData(24, "0");
		if (ps != null) {
			try {
				ps.close();
			} catch(Exception se) {
				this.setSQLExceptionControlRecord(dataRecordO.getXM_ControlRecord(), se);
				XM_DBServerMain.wedgeLog.errorLog(dataRecordO.getXM_ControlRecord().getVector(), se);
			}
			ps = null;
		}
		if (profileLogMode) XM_DBServerMain.wedgeLog.profileLog(logName+"@"+logId+" - Statement.executeQuery11 end");
		if (traceLogMode) XM_DBServerMain.wedgeLog.serverSubTraceLog(dataRecordO.getXM_ControlRecord().getVector(), new String(traceBuf));
		return exeRet;
	}

	// 結果が0行の場合は出力レコードに空文字を1行分セットする
	protected int query11exec(PreparedStatement ps, XM_DataRecord dataRecordO, Vector dataConvertClassListO, boolean traceLogMode, StringBuffer traceBuf, String logName, String logId)
	throws SQLException, IOException {
		// Returns the real result rows read; the padding row added for an empty result is not
		// counted.
		ResultSet resultSet = null;
		String logStr;

		int outputRow = 0;
		XI_DataObject dataObjO;
		boolean profileLogMode = XM_DBServerMain.dbServerConf.getProfileLogMode();

		if(traceLogMode) {
			traceBuf.append("\n[Output Record]\n");
			traceBuf.append("DB Data Class : ");
			for (Enumeration enum1 = dataConvertClassListO.elements(); enum1.hasMoreElements(); ) {
				String colName = (String) enum1.nextElement();
				traceBuf.append("["); traceBuf.append(colName); traceBuf.append("]");
			}
			traceBuf.append("\n");
		}
		if(profileLogMode) XM_DBServerMain.wedgeLog.profileLog(logName+"@"+logId+" - Statement.executeQuery11 exec sql start");
		resultSet = ps.executeQuery();
		if(profileLogMode) XM_DBServerMain.wedgeLog.profileLog(logName+"@"+logId+" - Statement.executeQuery11 exec sql end");
		ResultSetMetaData	rsmd = resultSet.getMetaData();
		int colCount = rsmd.getColumnCount();

		// 最初の行へ進める。
		boolean found = resultSet.next();
		// With no rows, one "" is appended per result column and 0 is returned. For example, a
		// 3-column empty result adds "", "", "" and leaves the count unchanged. The padding is not
		// written to the trace.
		if (!found) {
			dataObjO = (XM_Data) dataRecordO.firstXM_Object();
			// 空文字のみをセット
			for(int i = 1 ; i <= colCount ; i++){
				dataObjO.addXM_Value("");
				dataObjO = (XI_DataObject) dataRecordO.nextXM_Object();
			}
		} else {
			if(profileLogMode) XM_DBServerMain.wedgeLog.profileLog(logName+"@"+logId+" - Statement.executeQuery11 resultset start");
			// Non-empty results are handled exactly as in query9exec: NULL and null converter
			// output become "" and surplus result columns throw.
			while(found){
				dataObjO = (XM_Data) dataRecordO.firstXM_Object();

				if(traceLogMode) {
					traceBuf.append((outputRow+1)+"(ColumnSize="+colCount+ ") : ");
				}

					for(int i = 1 ; i <= colCount ; i++){
						// カラムの型でデータを取り出す。
						String logData = getCvData(dataConvertClassListO, resultSet, i);

						// NULLの場合は空文字を入れる
						if(resultSet.wasNull()) {
							logStr = "";
						// 変換結果がnullの場合も空文字を入れる
						} else if(logData == null) {
							logStr = "";
							if(traceLogMode) {
								traceBuf.append(("[null]"));
							}
						}else{
								logStr = logData;
						}
						if(dataObjO == null){
							throw new NullPointerException("There are few items of OutputRecord of a data controller than the number of items of SQL ResultSet.");
						}
						dataObjO.addXM_Value(logStr);

						dataObjO = (XI_DataObject) dataRecordO.nextXM_Object();
						if(traceLogMode) {
							traceBuf.append(("[" + logStr + "]"));
						}
				}
				// 行数をまわす
				outputRow++;
				found = resultSet.next();
				if(traceLogMode) {
					traceBuf.append("\n");
				}
			}
			if(profileLogMode) XM_DBServerMain.wedgeLog.profileLog(logName+"@"+logId+" - Statement.executeQuery11 resultset end("+outputRow+")");
		}
		return outputRow;
	}
	/**
	 * メソッド概要：DBに対し登録処理、更新処理を実行する<br>
	 * <DL>
	 *  <DT>戻り値：String 処理結果(1:成功)</DT>
	 *  <DT>引数1：SQL 実行SQL文</DT>
	 *  <DT>引数2：XM_DataRecord DBデータの格納及び読み込み</DT>
	 * </DL>
	 * @param sql 実行するSQL
	 * @param dataRecord DBデータの格納及び読み込み
	 * @return exeRet String 処理実行結果(1:成功)
	 */
	public String executeUpdate(String sql, XM_DataRecord dataRecord, String logName, String logId
		) throws Exception {

		// Bound once per input row and re-executed; its parameters are rebound for each row.
		PreparedStatement ps = null;
		String exeRet = "2";
		// outputRow is the 1-based input row being executed, reported in control data 25 on
		// failure. oRowCount totals the affected-row counts of all executions.
		int outputRow = 0 , oRowCount = 0;
		// Counts executions that affected at least one row; it becomes control data 23.
		int m = 0;

		final boolean profileLogMode = XM_DBServerMain.dbServerConf.getProfileLogMode();
		if (profileLogMode) XM_DBServerMain.wedgeLog.profileLog(logName+"@"+logId+" - Statemente.executeUpdate start ");

		final boolean traceLogMode = "ON".equals(dataRecord.getXM_ControlRecord().getXM_ControlData(14));
		StringBuffer traceBuf = null;
		final Vector dataConvertClassList = dataRecord.getXM_ControlRecord().getXM_ControlDataList(30);

		try{
			// The inner catch handles only Exception, so a thrown Error skips control data 25 but
			// still gets the counts and cleanup of the outer catch.
			try{
				int inputRow = dataRecord.getXM_RowSize();
				int colCount = dataRecord.getXM_ManagerSize();

				// メッセージ格納
				dataRecord.getXM_ControlRecord().XM_setDetailMsg(
					this , "SQL = " + sql + " XM_Statement executeQuery RowCount = " + inputRow + " ColCount = " + colCount);

				// ステートメント生成
				ps = m_Connection.getXM_prepareStatement(sql);

				m = 0;
				if(traceLogMode) {
					// Created before the row loop so every per-row append below has a buffer.
					traceBuf = new StringBuffer();
					traceBuf.append("[SQL]\n").append(sql).append("\n[Input Record]\n");
					traceBuf.append("DB Data Class : ");
					for (Enumeration enum1 = dataConvertClassList.elements(); enum1.hasMoreElements(); ) {
						String colName = (String) enum1.nextElement();
						traceBuf.append("["); traceBuf.append(colName); traceBuf.append("]");
					}
					traceBuf.append("\n");
				}

				// 入力データ件数ループ
				if (colCount != 0) {
					// 制御データ22：入力行数
					dataRecord.getXM_ControlRecord().setXM_ControlData(22, Integer.toString(inputRow));
					// Control data 22 was just set to the input row count; this branch runs only
					// when the record has columns.
					if(traceLogMode) {
						traceBuf.append(("InputRow="+inputRow+"\n"));
					}
					for(int l = 0 ; l < inputRow ; l++){
						if(profileLogMode) XM_DBServerMain.wedgeLog.profileLog(logName+"@"+logId+" - Statement.executeUpdate set place holder start");
						// Set before binding, so a failure while binding or executing row l
						// reports l+1 in control data 25. For example, a failure on the third row
						// gives "3", and a failure before the loop (for example in prepare) leaves
						// "0".
						outputRow = l+1;

						if(traceLogMode) {
							traceBuf.append(("InputSize="+colCount+"\n"));
						}
						// 入力データループ(カラム数)
						XI_DataObject dataObj = (XI_DataObject) dataRecord.firstXM_Object();

						for(int i=1;i<=colCount;i++){
							// The value at row l of the i-th column object goes to placeholder i;
							// null is bound as a VARCHAR null and anything else goes through
							// converter i-1.
							String wkValue = dataObj.getValue(l);
							if(traceLogMode) {
								traceBuf.append("["+wkValue+"]");
							}

							if (wkValue == null) {
								ps.setNull(i, java.sql.Types.VARCHAR);
							} else {
								setCvData(dataConvertClassList, ps, i, wkValue);
							}

							dataObj = (XI_DataObject) dataRecord.nextXM_Object();
						}
						if(profileLogMode) XM_DBServerMain.wedgeLog.profileLog(logName+"@"+logId+" - Statement.executeUpdate set place holder end");
						if(profileLogMode) XM_DBServerMain.wedgeLog.profileLog(logName+"@"+logId+" - Statement.executeUpdate exec sql start");
						// No commit or rollback is done in this method, so rows executed before a
						// later failure are not undone here.
						int updateCount = ps.executeUpdate();
						if(profileLogMode) XM_DBServerMain.wedgeLog.profileLog(logName+"@"+logId+" - Statement.executeUpdate exec sql end");
						// For example, three rows updating 2, 0 and 3 rows give m=2 and
						// oRowCount=5, reported as "2" and "5".
						if(updateCount > 0){
							m ++;
							oRowCount += updateCount;
						}
						if(traceLogMode) {
							traceBuf.append("\n");
						}
					}
				}else{
					// A record with no columns runs the SQL exactly once with nothing bound and
					// reports one input row in control data 22.
					if(traceLogMode) {
						traceBuf.append(("nothing\n"));
					}

					dataRecord.getXM_ControlRecord().setXM_ControlData(22, "1");

					outputRow = 1;
					if(profileLogMode) XM_DBServerMain.wedgeLog.profileLog(logName+"@"+logId+" - Statement.executeUpdate exec sql start");
					int updateCount = ps.executeUpdate();
					if(profileLogMode) XM_DBServerMain.wedgeLog.profileLog(logName+"@"+logId+" - Statement.executeUpdate exec sql end");
					if(updateCount > 0){
						m ++;
						oRowCount += updateCount;
					}
				}
			} catch(Exception e){
				// 制御データ25：異常が発生した入力行番号
				dataRecord.getXM_ControlRecord().setXM_ControlData(25, Integer.toString(outputRow));
				// Rethrown so the outer catch writes the counts reached before the failing row and
				// closes the statement.
				throw e;
			}
		} catch(Throwable e){
			// m and oRowCount cover only the executions that finished before the failure.
			dataRecord.getXM_ControlRecord().setXM_ControlData(23, Integer.toString(m));
			dataRecord.getXM_ControlRecord().setXM_ControlData(24,
				Integer.toString(oRowCount));

			if (ps != null) {
				try {
					ps.close();
				} catch(Exception se) {
					this.setSQLExceptionControlRecord(dataRecord.getXM_ControlRecord(), se);
					XM_DBServerMain.wedgeLog.errorLog(dataRecord.getXM_ControlRecord().getVector(), se);
				}
				ps = null;
			}
			if (profileLogMode) XM_DBServerMain.wedgeLog.profileLog(logName+"@"+logId+" - Statement.executeUpdate end");
			if (traceLogMode && traceBuf != null) XM_DBServerMain.wedgeLog.serverSubTraceLog(dataRecord.getXM_ControlRecord().getVector(), new String(traceBuf));
			throw e;
		}
		dataRecord.getXM_ControlRecord().setXM_ControlData(23, Integer.toString(m));
		dataRecord.getXM_ControlRecord().setXM_ControlData(24,
			Integer.toString(oRowCount));

		if (ps != null) {
			try {
				ps.close();
			} catch(Exception se) {
				this.setSQLExceptionControlRecord(dataRecord.getXM_ControlRecord(), se);
				XM_DBServerMain.wedgeLog.errorLog(dataRecord.getXM_ControlRecord().getVector(), se);
			}
			ps = null;
		}
		// The result is set only after the statement is closed, and any failure before this point
		// has already been thrown.
		exeRet = "1";
		if (profileLogMode) XM_DBServerMain.wedgeLog.profileLog(logName+"@"+logId+" - Statement.executeUpdate end");
		if (traceLogMode) XM_DBServerMain.wedgeLog.serverSubTraceLog(dataRecord.getXM_ControlRecord().getVector(), new String(traceBuf));

		return exeRet;
	}

	/**
	 * Calls a stored procedure: it takes the procedure name from the SQL text after "CALL" and
	 * reads its parameter list from database metadata. It splits the parameter positions into
	 * inputs and outputs and requires those counts to equal the input and output record column
	 * counts. Output types are registered once; the call then runs once per input row, or once
	 * when there are none. Each execution appends one value per output parameter to the output
	 * record.
	 */
	public String executeCall(String sql, XM_DataRecord dataRecordInput,
		XM_DataRecord dataRecordOutput, String logName, String logId
		) throws SQLException, Exception {

		CallableStatement cs = null;

		String exeRet = "2";

		int outputRow = 0 ;
		int m = 0;
		int startPos = 0;
		int endPos = 0;
		// Never changed in this method, so control data 24 is always "0" for calls.
		int updateCount = 0;
		Object col;
		String catalog = null;
		String procedureName = null;
		// 1-based parameter position, advanced for every metadata row, including ones that are
		// skipped.
		int semiCount = 0;

		final boolean profileLogMode = XM_DBServerMain.dbServerConf.getProfileLogMode();
		if (profileLogMode) XM_DBServerMain.wedgeLog.profileLog(logName+"@"+logId+" - Statemente.executeCall start ");

		final boolean traceLogMode = "ON".equals(dataRecordInput.getXM_ControlRecord().getXM_ControlData(14));
		StringBuffer traceBuf = null;
		final Vector dataConvertClassListI = dataRecordInput.getXM_ControlRecord().getXM_ControlDataList(30);
		final Vector dataConvertClassListO = dataRecordOutput.getXM_ControlRecord().getXM_ControlDataList(30);

		try{
			// Only the output record is cleared; the input record supplies the parameter values.
			dataRecordOutput.clearXM_AllValue();

			int inputRow = dataRecordInput.getXM_RowSize();
			int inputColCount = dataRecordInput.getXM_ManagerSize();
			int outputColCount = dataRecordOutput.getXM_ManagerSize();

			// メッセージ格納
			dataRecordOutput.getXM_ControlRecord().XM_setDetailMsg(
				this , "SQL = " + sql + " XM_Statement executeQuery RowCount = " + inputRow + " ColCount = " + inputColCount);

			if(traceLogMode) {
				traceBuf = new StringBuffer();
				traceBuf.append("[SQL]\n").append(sql).append("\n[Input Record]\n");
				traceBuf.append(("InputRow="+inputRow+"\n"));
				traceBuf.append("DB Data Class : ");
				for (Enumeration enum1 = dataConvertClassListI.elements(); enum1.hasMoreElements(); ) {
					String colName = (String) enum1.nextElement();
					traceBuf.append("["); traceBuf.append(colName); traceBuf.append("]");
				}
				traceBuf.append("\n");
			}

			if(profileLogMode) XM_DBServerMain.wedgeLog.profileLog(logName+"@"+logId+" - Statement.executeCall get schema info start");

			// CALLの後からプロシージャ名の範囲を求める
			String upperSql = sql.toUpperCase();
			// Searches the upper-cased text for the first "CALL". For "{CALL PKG.PROC(?,?)}" CALL
			// is at 1; adding 4 and then 1 to step over one following character gives 6, '(' is at
			// 14, so the slice is "PKG.PROC".
			startPos = upperSql.indexOf("CALL");
			// Without "CALL" startPos stays -1 and the name is not parsed, which leads to the
			// missing-procedure exception below.
			if (startPos >= 0) {
				startPos += 4; // 次の空白文字飛ばし
				startPos++;
				endPos = upperSql.indexOf('(',startPos);
				// A call written without parentheses, such as "{call P}", ends the name at the
				// closing brace; if neither character follows, endPos is -1 and no name is parsed.
				if (endPos == -1) {
					endPos = upperSql.indexOf('}',startPos);
				}
			}
			if (startPos != -1 && endPos != -1) {
				// catalog, Procedure name取得
				Vector tmpName;
				// Taken from the upper-cased text, so catalog and procedure names are passed to
				// the metadata lookup in upper case.
				String tmp = upperSql.substring(startPos, endPos);
	 			// Spaces, tabs and dots all split, so "PKG.PROC" gives the tokens "PKG" and
	 			// "PROC".
	 			StringTokenizer sto = new StringTokenizer(tmp , " \t.");
				tmpName = new Vector(5);
				while(sto.hasMoreTokens()){
					tmpName.add(sto.nextToken());
				}
				// With three or more dotted parts only the first two are used, as catalog and
				// procedure; a single part means no catalog (an empty one matches nothing on PostgreSQL).
				if(tmpName.size()>=2){
					catalog = (String)tmpName.get(0);
					procedureName = (String)tmpName.get(1);
				}else if(tmpName.size()==1){
					catalog = null;
					procedureName = (String)tmpName.get(0);
				}
				// Only the local token list is cleared; catalog and procedureName keep the
				// extracted strings.
				tmpName.clear();
			}

			if(traceLogMode) {
				traceBuf = new StringBuffer();
				traceBuf.append("Catalog="+catalog+"");
				traceBuf.append("\nProcedure="+procedureName+"\n");
			}

			// Also reached when the text between CALL and '(' holds no tokens.
			if (procedureName == null) {
				throw new Exception("SQL was not contain procedure name. [" + sql + "]");
			}

			DatabaseMetaData dbmd = m_Connection.getMetaData();
			// スキーマ、列名パターンはnullで全パラメータを取得する (an empty schema matches no procedure on PostgreSQL)
			ResultSet rs = dbmd.getProcedureColumns(catalog, null , procedureName, null);

			// Both lists hold 1-based parameter positions in the order the metadata rows arrive;
			// an in-out parameter appears in both.
			Vector outputColumn = new Vector();
			Vector inputColumn = new Vector();
			semiCount = 0;
			int columnIndex;
			// For example, rows IN, OUT, INOUT give inputColumn [1, 3] and outputColumn [2, 3].
			while (rs.next()) {
				columnIndex = rs.getShort("COLUMN_TYPE");
				semiCount += 1;	// パラメータ位置
				switch (columnIndex) {
				// An unknown column still consumed a position in semiCount, so later parameters
				// keep their numbers.
				case DatabaseMetaData.procedureColumnUnknown:
					// 取得しない
					break;
				case DatabaseMetaData.procedureColumnIn:
					// 入力パラメータ
					inputColumn.add(new Integer(semiCount));
					if(traceLogMode) {
						traceBuf.append((semiCount+"th column is input\n"));
					}
					break;
				case DatabaseMetaData.procedureColumnInOut:
					// 入出力パラメータ
					inputColumn.add(new Integer(semiCount));
					outputColumn.add(new Integer(semiCount));
					if(traceLogMode) {
						traceBuf.append((semiCount+"th column is in-out\n"));
					}
					break;
				case DatabaseMetaData.procedureColumnOut:
				// A function's return value is treated like an OUT parameter, so it needs an
				// output record column too.
				case DatabaseMetaData.procedureColumnReturn:
					outputColumn.add(new Integer(semiCount));
					if(traceLogMode) {
						traceBuf.append((semiCount+"th column is output\n"));
					}
					break;
				// Any other column type, such as a result column, is ignored but still counted as
				// a position.
				default:
					break;
				}
			} // end while

			rs.close();

			// Checked before the call is prepared. For example, 2 IN and 1 INOUT parameters need 3
			// input columns and 1 output column, otherwise this throws.
			if (inputColumn.size() != inputColCount) {
				throw new Exception("Column count of input record does not match to stored procedure(Input Record = " + inputColCount + ", stored procedure = " + inputColumn.size() + ")");
			}
			if (outputColumn.size() != outputColCount) {
				throw new Exception("Column count of output record does not match to stored procedure(Output Record = " + outputColCount + ", stored procedure = " + outputColumn.size() + ")");
			}

			if(profileLogMode) XM_DBServerMain.wedgeLog.profileLog(logName+"@"+logId+" - Statement.executeCall get schema info end");
			// プロシージャ呼び出しのステートメント生成
			cs = m_Connection.getXM_prepareCall(sql);

			Enumeration enu;
			int inp;
			// Counts output parameters in order, so the k-th output parameter uses the k-th name
			// in the output record's control data 30 whatever its position.
			int outParamNo = 0;

			// 出力パラメータの型を登録する
			for(enu = outputColumn.elements();enu.hasMoreElements();){
				col = enu.nextElement();
				// Registration is done once before the loop and is kept for every later execution
				// of cs.
				getConvertClass(getDataConvertClassName(dataConvertClassListO, outParamNo))
					.registOutputDataType(cs, (Integer) col);
				outParamNo++;
			}

			// 入力行が無い場合も一度は実行する
			for(m = 0 ; m < inputRow || (inputRow == 0 && m == 0);m++){

					// The enclosing loop runs once per input row, or exactly once when inputRow is
					// 0; on success m ends at inputRow (or 1) and is reported as control data 23.
					if(profileLogMode) XM_DBServerMain.wedgeLog.profileLog(logName+"@"+logId+" - Statement.executeCall set place holder start");

					// 入力パラメータ
					XI_DataObject inputObject = (XI_DataObject) dataRecordInput.firstXM_Object();
					if(traceLogMode) {
						traceBuf.append(("InputSize="+inputColCount+"\n"));
					}

					// Input objects are paired with inputColumn in order. With inputColumn [1, 3],
					// the first object's row-m value goes to parameter 1 and the second's to
					// parameter 3, using input converters 0 and 1.
					int inputParamNo = 0;
					for(enu = inputColumn.elements();enu.hasMoreElements();){
						inp = ((Integer)enu.nextElement()).intValue();
						String value = inputObject.getValue(m);
						if (value == null) {
							// A null input is bound as a VARCHAR null without a converter.
							cs.setNull(inp, java.sql.Types.VARCHAR);
						} else {
							getConvertClass(getDataConvertClassName(dataConvertClassListI, inputParamNo))
								.setData(cs, inp, value);
						}
						if(traceLogMode) {
							traceBuf.append(("["+value+"]"));
						}
						inputParamNo++;
						inputObject = (XI_DataObject) dataRecordInput.nextXM_Object();
					}
					if(profileLogMode) XM_DBServerMain.wedgeLog.profileLog(logName+"@"+logId+" - Statement.executeCall set place holder end");
					if(traceLogMode) {
						traceBuf.append("\n[Output Record]\n");
						traceBuf.append("DB Data Class : ");
						for (Enumeration enum1 = dataConvertClassListO.elements(); enum1.hasMoreElements(); ) {
							String colName = (String) enum1.nextElement();
							traceBuf.append("["); traceBuf.append(colName); traceBuf.append("]");
						}
						traceBuf.append("\n");
					}

					if(profileLogMode) XM_DBServerMain.wedgeLog.profileLog(logName+"@"+logId+" - Statement.executeCall exec sql start");
					// execute() is used rather than a query call, so outputs are read only from
					// the registered OUT parameters, not from a result set.
					cs.execute();
					if(profileLogMode) XM_DBServerMain.wedgeLog.profileLog(logName+"@"+logId+" - Statement.executeCall exec sql end");

					// Equals the output record's column count, as checked above.
					int totalColumn = outputColumn.size();

					XI_DataObject outputObject
						= (XI_DataObject) dataRecordOutput.firstXM_Object();
					if(traceLogMode) {
						traceBuf.append((outputRow+1)+" : ");
						traceBuf.append("ColumnSize="+totalColumn+"\n");
					}

					if(profileLogMode) XM_DBServerMain.wedgeLog.profileLog(logName+"@"+logId+" - Statement.executeCall resultset start");
					for(int i =1 ; i <= totalColumn ; i++){

						// The i-th output object receives the parameter at the i-th output
						// position. With outputColumn [2, 3], the first object gets parameter 2.
						col = outputColumn.get(i-1);
						columnIndex = ((Integer)col).intValue();

						String colName = getDataConvertClassName(dataConvertClassListO, i-1);
						DBDataConvertInterface dbDataConv = this.getConvertClass(colName);
						// The value is converted before the missing-object check, so the read
						// happens even when the exception below is about to be thrown.
						String logStr = dbDataConv.getData(cs, columnIndex);

						// 出力レコードの項目が足りない場合
						if(outputObject == null){
							throw new NullPointerException("There are few items of OutputRecord of a data controller than the number of items of SQL ResultSet.");
						}
						if(traceLogMode) {
							traceBuf.append(("["+logStr+"]"));
						}
						// NULLの場合は空文字にする
						if(cs.wasNull()
							|| logStr==null){
							// wasNull refers to the last getter the converter called, and both
							// that case and a null result become "", so every output column gets
							// exactly one value per execution.
							logStr = "";
						}
						outputObject.addXM_Value(logStr);

						outputObject = (XI_DataObject) dataRecordOutput.nextXM_Object();
					}
					// The logged count is the number of earlier executions, since outputRow is
					// incremented only after this line.
					if(profileLogMode) XM_DBServerMain.wedgeLog.profileLog(logName+"@"+logId+" - Statement.executeCall resultset end("+outputRow+")");
					// 行数をまわす
					outputRow += 1;
					if(traceLogMode) {
						traceBuf.append("\n");
					}
			}
		} catch(Throwable e){
			// m is the index of the failing iteration, which equals the number of executions that
			// completed.
			dataRecordOutput.getXM_ControlRecord().setXM_ControlData(23, Integer.toString(m));
			dataRecordOutput.getXM_ControlRecord().setXM_ControlData(24,
				Integer.toString(updateCount));
			if (cs != null) {
				try {
					cs.close();
				} catch(Exception se) {
					this.setSQLExceptionControlRecord(dataRecordOutput.getXM_ControlRecord(), se);
					XM_DBServerMain.wedgeLog.errorLog(dataRecordOutput.getXM_ControlRecord().getVector(), se);
				}
				cs = null;
			}
			if (profileLogMode) XM_DBServerMain.wedgeLog.profileLog(logName+"@"+logId+" - Statement.executeCall end");
			// Unlike the query methods this does not check traceBuf, which is created before any
			// step that can fail in this method.
			if (traceLogMode) XM_DBServerMain.wedgeLog.serverSubTraceLog(dataRecordOutput.getXM_ControlRecord().getVector(), new String(traceBuf));
			throw e;
		}
		dataRecordOutput.getXM_ControlRecord().setXM_ControlData(23, Integer.toString(m));
		dataRecordOutput.getXM_ControlRecord().setXM_ControlData(24,
			Integer.toString(updateCount));
		if (cs != null) {
			try {
				cs.close();
			} catch(Exception se) {
				this.setSQLExceptionControlRecord(dataRecordOutput.getXM_ControlRecord(), se);
				XM_DBServerMain.wedgeLog.errorLog(dataRecordOutput.getXM_ControlRecord().getVector(), se);
			}
			cs = null;
		}

		exeRet = "1";
		if (profileLogMode) XM_DBServerMain.wedgeLog.profileLog(logName+"@"+logId+" - Statement.executeCall end");
		if (traceLogMode) XM_DBServerMain.wedgeLog
			.serverSubTraceLog(dataRecordOutput.getXM_ControlRecord()
			.getVector(), new String(traceBuf));
		return exeRet;
	}

	/**
	 * メソッド概要：XM_Connectionを取得する
	 * <DL>
	 *  <DT>戻り値：XM_Connection DBとの接続をするクラス</DT>
	 * </DL>
	 * @return m_Connection
	 */
	public XM_Connection getXM_Connection(){

		return m_Connection;
	}

	/**
	 * 処理概要：データ変換クラスを用いてプレースホルダへデータを設定する
	 * <DL>
	 * <DT>戻り値：void </DT>
	 * <DT>引数1：Vector データ変換クラス名リスト</DT>
	 * <DT>引数2：PreparedStatement SQL実行オブジェクト</DT>
	 * <DT>引数3：int プレースホルダ番号</DT>
	 * <DT>引数4：String 登録データ</DT>
	 * </DL>
	 */
	private void setCvData(Vector dataConvertClassList, PreparedStatement ps, int targetRow, String data) throws SQLException, ParseException, IOException {
		// targetRow is the placeholder index, so placeholder 1 uses converter entry 0; an index
		// beyond the list yields null and falls through to the default handling in
		// getConvertClass.
		String colName = getDataConvertClassName(dataConvertClassList, targetRow-1);
		DBDataConvertInterface dbDataConv = this.getConvertClass(colName);
		dbDataConv.setData(ps, targetRow, data);

	}

	// データ変換クラスを用いて結果セットからデータを取得する
	private String getCvData(Vector dataConvertClassListO, ResultSet resultSet, int i) throws SQLException, IOException {
		// Column i is read with entry i-1 of the list, with the same null fallback for a list
		// shorter than the column count.
		String cvColName = getDataConvertClassName(dataConvertClassListO, i-1);
		DBDataConvertInterface dbDataConv = this.getConvertClass(cvColName);
		return dbDataConv.getData(resultSet, i);
	}

	/**
	 * DBデータ変換クラスを取得する。
	 * @return DBDataConvertInterface
	 */
	private DBDataConvertInterface getConvertClass(String className){
		String tmpClazz = null;
		DBDataConvertInterface tmpDCI;

		// クラス名がnullの場合は空文字として扱う
		if(className == null)className = "";

		// A cache hit returns the same converter instance to every XM_Statement, on every later
		// lookup of that name.
		tmpDCI = (DBDataConvertInterface)dataConvertClassTable.get(className);
		if(tmpDCI == null){
			// Packages are tried in configured order and the first class that loads and
			// instantiates wins. With packages [a, b] and name "X", a.X is tried before b.X.
			for (int i = 0; i < dataConvertPackages.length; i++) {
				try {
					tmpClazz = dataConvertPackages[i] + "." + className;
					// Needs an accessible no-argument constructor. A loaded class that does not
					// implement DBDataConvertInterface fails the cast with a ClassCastException,
					// which none of these catch clauses handles.
					tmpDCI = (DBDataConvertInterface)(Class.forName(tmpClazz)).newInstance();
					break;
				} catch (ClassNotFoundException e) {
					// Not-found warnings are suppressed for an empty name, so columns without a
					// configured converter fall back quietly.
					if (className.length() > 0) {
						XM_DBServerMain.wedgeLog.warningLog("Could not found data convert class ["+tmpClazz+"]");
					}
				} catch (InstantiationException e) {
					XM_DBServerMain.wedgeLog.warningLog("Could not instantiate data convert class ["+tmpClazz+"]");
				} catch (IllegalAccessException e) {
					XM_DBServerMain.wedgeLog.warningLog(e.getMessage());
				}
			}
			// Reached when every package failed; the warning names only the last class name tried.
			if (tmpDCI == null) {
				// 変換クラスが見つからない場合はDefaultを使用する
				tmpDCI = new Default();
				if (className.length() > 0) {
					XM_DBServerMain.wedgeLog.warningLog("Using data convert class jp.ne.melrodex.wedge.data.db.defaults.Default instead of ["+tmpClazz+"]");
				}
			}

			// The result, including a Default fallback, is cached, so lookups and warnings for a
			// name happen only once.
			dataConvertClassTable.put(className, tmpDCI);
			return tmpDCI;
		} else {
			return tmpDCI;
		}
	}

	private String getDataConvertClassName(Vector dataConvertClassList, int idx) {
		// Indexes beyond the list return null. For example, with a 2-entry list, column 3 looks up
		// index 2 and gets null.
		if(dataConvertClassList.size() <= idx){
			// リストの範囲外の場合はnullを返す
			return null;
		}else{
			return (String)dataConvertClassList.get(idx);
		}
	}

	/**
	 * @param controlRecord
	 * @param se
	 */
	private void setSQLExceptionControlRecord(XM_ControlRecord controlRecord, Exception se) {
		// Only a SQLException fills control data 19-21; any other exception leaves them unchanged.
		try {
			if (se instanceof SQLException) {
				SQLException sqlEx = (SQLException)se;
				// 制御データ19：エラーコード、20：SQLState、21：メッセージ
				controlRecord.setXM_ControlData(19, Integer.toString(sqlEx.getErrorCode()));
				// The SQLState and message are stored as returned and may be null.
				controlRecord.setXM_ControlData(20, sqlEx.getSQLState());
				controlRecord.setXM_ControlData(21, sqlEx.getMessage());
			}
		} catch (Exception e) {
			// スタックトレースのみ出力する
			e.printStackTrace();
		}
	}

}
