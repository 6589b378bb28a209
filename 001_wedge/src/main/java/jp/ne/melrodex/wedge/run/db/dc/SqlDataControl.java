/*
 * Runs one SQL request for a data control record. execute builds a per-call request object holding
 * the control record, input columns, SQL, converter instances and a database handle, then hands it
 * to the subclass's executeSql. That request object lets subclasses create statements, bind
 * parameters through the converters, commit or roll back, and write counts and errors back into
 * the control record. Converter classes are resolved by name against the configured packages and
 * cached in a shared table. Database access is marked before executeSql and released in a finally
 * block, which also streams a trace of the SQL, converters and data to an asynchronous log when
 * tracing is on.
 */
package jp.ne.melrodex.wedge.run.db.dc;

import java.io.IOException;
import java.io.PipedReader;
import java.io.PipedWriter;
import java.lang.reflect.InvocationTargetException;
import java.sql.CallableStatement;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import jp.ne.melrodex.wedge.common.library.WedgeLibrary;
import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.data.db.defaults.Default;
import jp.ne.melrodex.wedge.run.data.ControlRecord;
import jp.ne.melrodex.wedge.run.data.Idata;
import jp.ne.melrodex.wedge.run.db.control.XM_Database;
import jp.ne.melrodex.wedge.run.db.control.XM_DatabaseMain;
import jp.ne.melrodex.wedge.run.db.control.dbc.DBDataConvert;
import jp.ne.melrodex.wedge.run.db.control.dc.DataControl;
import jp.ne.melrodex.wedge.run.db.control.dc.DcException;
import jp.ne.melrodex.wedge.run.db.main.RunDBServerConf;
import jp.ne.melrodex.wedge.run.interfaces.DBDataConvertInterface;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;
import jp.ne.melrodex.wedge.run.interfaces.DcRequest;
import jp.ne.melrodex.wedge.run.library.WedgeLog2;

/**
 * Sql Data Control<br>
 */
public abstract class SqlDataControl extends DataControl {

	/**
	 * @see jp.ne.melrodex.wedge.run.db.control.dc.DataControl
	 */
	@Override
	public final void init(XM_DatabaseMain xmDbMain, WedgeLog2 wLog, RunDBServerConf conf)
			throws SecurityException,
			NoSuchMethodException,
			ClassNotFoundException,
			InstantiationException,
			IllegalAccessException {
		// Declared final so every SQL data control shares the base initialisation; subclasses
		// cannot replace it.
		super.init(xmDbMain, wLog, conf);
	}
	
	/**
	 * Executes the SQL through executeSql.<br>
	 * <br>
	 * Process<br>
	 * Instantiates the input and output DB convert classes of the control 
	 * record, sets them to the DcRequest together with the input row and 
	 * column counts, gets the database of the control record and 
	 * calls executeSql.
	 * Finally, it releases the database access and, in trace mode, writes 
	 * the trace log. The Return value is the list of the result.<br>
	 * <br>
	 * @param controlRecord	Data control record
	 * @param inRec			Idata array
	 * @param sqlStr		Sql 
	 * @return the entity is Idata array
	 * @throws DcException
	 * @throws java.sql.SQLException
	 * @throws InstantiationException
	 * @throws IllegalAccessException
	 * @throws IllegalArgumentException
	 * @throws InvocationTargetException
	 * @throws ParseException
	 * @throws IOException
	 * @see jp.ne.melrodex.wedge.run.db.control.dc.DataControl.execute
	 */
	@Override
	public List execute(
			ControlRecord controlRecord,
			List inRec,
			String sqlStr)
			throws DcException,
			SQLException,
			IllegalArgumentException,
			InstantiationException,
			IllegalAccessException,
			InvocationTargetException,
			ParseException,
			IOException {

		// Stays null until getDatabase returns, so the finally block only releases access that was
		// actually taken.
		XM_Database db = null;
		StringBuffer traceSb = null;

		// input data row count
		int inputIdataRowCount = 0;
		int inputIdataColumnCount = 0;
		// callable statement
		Object sqlObj = null;
		
		// Left null if executeSql throws, in which case the trace below writes the output data
		// header with nothing under it.
		DataInterface[] outRecAry = null;
		
		// A new request object is built on each call and carries everything executeSql needs for
		// this one SQL run.
		DcRequestImpl dcRequest =
			new DcRequestImpl(controlRecord, inRec, sqlStr);
		// set sql control class to DcRequest
		dcRequest.setSqlDc(this);
		
		// Tracing is on only for the exact string ON; a null, lower-case or other value leaves it
		// off.
		dcRequest.setTraceMode("ON".equals(controlRecord.getTraceMode()));
		
		dcRequest.setServerSubName(controlRecord.getServerSubName());
		dcRequest.setTranName(controlRecord.getServerTran());

		try {

			// DB Convert Class(In)
			// Instantiate DB convert class (Input)
			String[] dbCvClsListIn = 
				getInputDBConvertClassList(controlRecord);
			int dbCvClsInCount = dbCvClsListIn.length;

			// Converters keep the order of the names in the control record, so converter i binds
			// input column i in setSqlParameter and setSqlParameterSpCall.
			DBDataConvertInterface[] dbDataCvCls = 
				new DBDataConvertInterface[dbCvClsInCount];
			for (int i = 0; i < dbCvClsInCount; i++) {
				dbDataCvCls[i] =
					getConvertClass(
							dbCvClsListIn[i]);
			}
			dcRequest.setInDbCvClasses(dbDataCvCls);

			// DB Convert Class(Out)
			// Instantiate DB convert class (Output)
			String[] dbCvClsListOut = 
				getOutputDBConvertClassList(controlRecord); 
			int dbCvClsOutCount = dbCvClsListOut.length;

			// Output converters are resolved the same way; executeSql reads them through
			// getOutDbCvClassArray.
			DBDataConvertInterface[] dbDataCvClsOut =
				new DBDataConvertInterface[dbCvClsOutCount];
			for (int i = 0; i < dbCvClsOutCount; i++) {
				dbDataCvClsOut[i] =
					getConvertClass(
							dbCvClsListOut[i]);
			}
			dcRequest.setOutDbCvClasses(dbDataCvClsOut);

			// With no input list the row and column counts stay 0, so setSqlParameter has no
			// columns to bind.
			if (inRec != null) {
				inputIdataRowCount = getIdataRowCount(inRec);
				// Each Idata entry is one column, so the column count is the list size; the row
				// count comes from getIdataRowCount, which a subclass may override.
				inputIdataColumnCount = inRec.size();

				dcRequest.setInputRows(
						inputIdataRowCount);
				dcRequest.setInputColumns(
						inputIdataColumnCount);
			}

			// logging
			controlRecord.setDetailMessage(
				WedgeMessage.getRunDBMessage("XS_SQL_VIEW",
					new String[] {
						sqlStr,
						Integer.toString(inputIdataRowCount),
						Integer.toString(inputIdataColumnCount)}));

			// Create DB Connect
			if (bProfileMode) {
				// Profile lines go through the request, which relies on setSqlDc having been
				// called above.
				dcRequest.profileLog("get db connection start");
			}
			
			db = getDatabase(controlRecord);
			// Marks the database as in use; the matching setUnDBAccess in the finally block runs
			// whether executeSql returns or throws.
			db.setDBAccess();
			
			// set XM_Database to DcRequest
			dcRequest.setDatabase(db);
			
			// execute SQL
			outRecAry = executeSql(dcRequest);

			// The array from executeSql is turned into the List form the caller expects.
			return idataArrayToList(outRecAry);

		} finally {
			// Release Connection to DB
			if (db != null) {
				db.setUnDBAccess();
			}

			// The trace is written in the finally block, so failed runs are traced too, with
			// whatever was set before the failure.
			if (dcRequest.isTrace()) {
				// The async logger reads from this pipe while this thread writes into it; closing
				// the writer at the end marks end of stream for the reader.
				PipedWriter pipeWriter = new PipedWriter();
				PipedReader pipeReader = new PipedReader(pipeWriter);
				wedgeLog.severSubTraceLogAsync(controlRecord, pipeReader);
				
				// Sections follow a fixed order: DC class, SQL, input converters, input data,
				// output converters, output data, each header ended by ls.
				pipeWriter.write(
						new StringBuffer().append("*DC Class")
						.append(ls).toString());
				
				pipeWriter.write(
						new StringBuffer().append(" [").append(
								this.getClass().getName()).append("]").append(ls)
								.toString());

				// write sql
				pipeWriter.write(
					new StringBuffer().append("*SQL")
					.append(ls).toString());
				pipeWriter.write(
					new StringBuffer().append(" [").append(
					dcRequest.getSql()).append("]").append(ls)
					.toString());

				// write input dbtransfer class
				pipeWriter.write(
					new StringBuffer().append("*Input DB convert class")
					.append(ls).toString());
				// Converter names come from the control record list, not from the instances, so a
				// name that fell back to Default still appears as configured.
				List dbConvClassList = 
					controlRecord.getDbTransferClassIn();
				int dbConvListSize = dbConvClassList.size();
				for (int i = 0; i < dbConvListSize; i++) {
					// One leading space precedes the first bracketed name, so two names print as "
					// [A][B]".
					if (i == 0) {
						pipeWriter.write(" "); 
					}
					String dbConvClassName = 
						(String) dbConvClassList.get(i);
					pipeWriter.write(
						new StringBuffer().append("["	).append(
								dbConvClassName).append("]").toString());
				}
				// The converter line is ended here together with the next header, so an empty
				// converter list still leaves a blank line.
				pipeWriter.write(
						new StringBuffer().append(ls).append("*Input data")
						.append(ls).toString());
	            
				// write input record
				DataInterface[] dataIfs = dcRequest.getInputRecordArray();
				// Each input record gives one trace line: a text record prints as " [value]", a
				// column record prints every value in order as " [v0][v1]", and any other kind
				// prints an empty line.
				for (DataInterface dataIf : dataIfs) {
					if (dataIf.isText()) {
						String str = dataIf.getString();
						pipeWriter.write(
							new StringBuffer().append(" [")
							.append(str).append("]").toString());
					}
					else if (dataIf.isColumn()) {
						int recordSize = dataIf.getSize();
						for (int i = 0; i < recordSize; i++) {
							if (i == 0) {
								pipeWriter.write(" ");
							}
							String str = dataIf.getString(i);
							pipeWriter.write(
								new StringBuffer().append("[")
								.append(str).append("]").toString());
						}
					}
					pipeWriter.write(ls);
				}
	            
				// write output dbtransfer class
				pipeWriter.write(
					new StringBuffer().append("*Output DB convert class")
					.append(ls).toString());
				List dbConvClassListOut = 
					controlRecord.getDbTransferClassOut();
				int dbConvListSizeOut = dbConvClassListOut.size();
				for (int i = 0; i < dbConvListSizeOut; i++) {
					if (i == 0) {
						pipeWriter.write(" "); 
					}
					String dbConvClassName = 
						(String) dbConvClassListOut.get(i);
					pipeWriter.write(
						new StringBuffer().append("["	).append(
								dbConvClassName).append("]").toString());
				}
				pipeWriter.write(
						new StringBuffer().append(ls).append("*Output data")
						.append(ls).toString());

				// write output record
				if (outRecAry != null) {
					for (DataInterface dataIf : outRecAry) {
						if (dataIf.isText()) {
							String str = dataIf.getString();
							pipeWriter.write(
								new StringBuffer().append(" [")
								.append(str).append("]").toString());
						}
						else if (dataIf.isColumn()) {
							int recordSize = dataIf.getSize();
							for (int i = 0; i < recordSize; i++) {
								if (i == 0) {
									pipeWriter.write(" ");
								}
								String str = dataIf.getString(i);
								pipeWriter.write(
									new StringBuffer().append("[")
									.append(str).append("]").toString());
							}
						}
						pipeWriter.write(ls);
					}
				}
				// Closing the writer lets the asynchronous reader reach end of stream and finish.
				pipeWriter.close();
			}
		}
	}
	
	/**
	 * get input data row count
	 * @param records
	 * @return input data row count
	 */
	protected int getIdataRowCount(List records){
		// Delegates to the shared library row counter; protected so a subclass can count rows
		// another way.
		return WedgeLibrary.getIdatasRows(records);
	}
	
	/**
	 * execute SQL
	 * @param dcRequest
	 * @return output DataInterface[] array
	 * @throws DcException
	 */
	protected abstract DataInterface[] executeSql(DcRequest dcRequest)
		throws DcException, SQLException,
		IllegalArgumentException, 
		InstantiationException, IllegalAccessException,
		InvocationTargetException, 
		ParseException, IOException;
	
	/**
	 * Instantiate dbConvertClass
	 * @param dbConvClassName - name of convert class 
	 * @return Convert class if success instantiation
	 * @return Default convert class if fail instantiation
	 * @see Default
	 */
	protected DBDataConvertInterface getConvertClass(String dbConvClassName) {

		// Looks the name up in the inherited dataConvertClassTable first; on a miss it tries each
		// configured package in order and caches whatever it ends with, the Default fallback
		// included, so a name is resolved only once.
		DBDataConvertInterface clazz = null;
		String className = null;

		// A null name is mapped to the empty string so it can serve as a cache key; it then
		// resolves only to Default, and no warning is logged.
		if (dbConvClassName == null) {
			dbConvClassName = "";
		}
		
		//find cached convert class
		clazz =
			(DBDataConvertInterface)dataConvertClassTable.get(dbConvClassName);
		if (clazz == null) {
			// not in cache
			// new convert class
			for (int i = 0; i < dataConvertPackages.length; i++) {
				try { 
					// Builds package plus simple name: packages [p1, p2] and name Num try p1.Num,
					// then p2.Num, stopping at the first that loads. A missing class moves on
					// silently; instantiation or access failures are logged and also move on.
					className = 
						new StringBuffer().append(dataConvertPackages[i]).append(".").
							append(dbConvClassName).
							toString();
					
					// The cast is outside the caught exceptions, so a loaded class that does not
					// implement DBDataConvertInterface throws ClassCastException to the caller.
					clazz = 
						(DBDataConvertInterface)
							Class.forName(
									className).
									newInstance();
					break;
				} catch (ClassNotFoundException e) {

				} catch (InstantiationException e) {
					// Error
					wedgeLog.warningLog(
						new StringBuffer().append(
							"Could not instantiate data convert class [").
								append(className).append("]").toString());

				} catch (IllegalAccessException e) {
					wedgeLog.warningLog(
							e.getMessage());
				}
			}
			// When no package yielded an instance, Default is used; the warning names className,
			// which is the last candidate tried.
			if (clazz == null) {
				clazz = new Default();
				if (dbConvClassName.length() > 0) {
				wedgeLog.warningLog(
						"Using data convert class "
						+ "jp.ne.melrodex.wedge.data.db.defaults.Default instead of ["
						+ className + ']');
				}
			}
			
			// The fallback is cached under the same key, so later calls for an unknown name
			// neither search nor warn again.
			dataConvertClassTable.put(dbConvClassName, clazz);
		}
		return clazz;
	}
		
	/**
	 * Returns data convert class list(Input)<br>
	 * Return String array
	 * <br>
	 * @param controlRecord	Data control record
	 * @return	data convert class list(Input)
	 */
	private String[] getInputDBConvertClassList(
			ControlRecord controlRecord) {
		// Data Class (Input)
		List dbConvClassList = 
			controlRecord.getDbTransferClassIn();
		// String Array
		String[] dbConvArray = 
			(String[])dbConvClassList.toArray(
					new String[dbConvClassList.size()]);
		// Returns the names in list order; a non-String entry makes toArray fail with
		// ArrayStoreException.
		return dbConvArray;
	}
	
	/**
	 * Returns data convert class list(Output)<br>
	 * Return String array<br>
	 * <br>
	 * @param controlRecord	Data control record
	 * @return	data convert class list(Output)
	 */
	private String[] getOutputDBConvertClassList(
			ControlRecord controlRecord) {
		
		// Data Class (Output)
		List dbConvClassList =
			controlRecord.getDbTransferClassOut();
		
		// String Array
		String[] dbConvArray = 
			(String[])dbConvClassList.toArray(
					new String[dbConvClassList.size()]);
		// Same conversion as the input list, for the output converter names.
		return dbConvArray;		
	}
	
	/**
	 * set query timeout property<br>
	 * @param statement
	 * @throws SQLException
	 */
	protected void setQueryTimeout(Statement statement) 
		throws SQLException {
		// A configured value of -1 leaves the statement's timeout untouched. Any other value is
		// passed on in seconds, as JDBC defines it, where 0 means no limit.
		int timeout = conf.getQueryTimeout();
		if (timeout == -1) {
			return;
		} else {
			statement.setQueryTimeout(timeout);
		}
	}
	
	/**
	 * Per-call DcRequest handed to executeSql. As an inner class it reaches the outer control's
	 * wedgeLog and setSQLExceptionControlRecord. Most methods either delegate to the XM_Database
	 * given by setDatabase or turn values into strings written to the control record, so database
	 * methods need setDatabase to have run first, as execute ensures before calling executeSql.
	 */
	private class DcRequestImpl implements DcRequest {
		
		private SqlDataControl sdc = null;
		
		private List inRec = null;
		private ControlRecord ctlRec = null;
		private String sql = null;
		private XM_Database db = null;
		private int inputRows = 0;
		private int inputColumns = 0;
		private DBDataConvertInterface[] inDbClasses = null;
		private DBDataConvertInterface[] outDbClasses = null;
		private Idata[] inRecAry = null;
		private boolean traceMode = false;
		private StringBuffer traceSb = null;
		private String serverSubName = null;
		private String tranName = null;
		
		/**
		 * Stays -1 until setMaxQueryCount is called; this class only stores and returns it.
		 */
		private int maxQueryCount = -1;
		
		/**
		 * ctor
		 * @param ctlRec
		 * @param inRec
		 * @param sql
		 */
		public DcRequestImpl(
				ControlRecord ctlRec, List inRec, String sql) {
			
			this.ctlRec = ctlRec;
			this.inRec = inRec;
			this.sql = sql;
			
			// Copies the list into an Idata array once so binding and tracing can index it
			// directly. A null list gives an empty array, and an element that is not Idata fails
			// here with ClassCastException.
			int inRecAryLen = (inRec == null) ? 0 : inRec.size();
			inRecAry = new Idata[inRecAryLen];
			for (int i = 0; i < inRecAryLen; i++) {
				Idata ida = (Idata)inRec.get(i);
				inRecAry[i] = ida;
			}
		}
		
		/**
		 * set sql DC to DcRequest
		 * @param sdc
		 */
		public void setSqlDc(SqlDataControl sdc) {
			this.sdc = sdc;
		}
		
		/* (non-Javadoc)
		 * @see jp.ne.melrodex.wedge.run.interfaces.DcRequest#getInDbCvClassArray()
		 */
		@Override
		public DBDataConvertInterface[] getInDbCvClassArray() {
			return inDbClasses;
		}
		
		/* (non-Javadoc)
		 * @see jp.ne.melrodex.wedge.run.interfaces.DcRequest#getColumns()
		 */
		@Override
		public int getColumns() {
			return inputColumns;
		}
		
		/* (non-Javadoc)
		 * @see jp.ne.melrodex.wedge.run.interfaces.DcRequest#getRows()
		 */
		@Override
		public int getRows() {
			return inputRows;
		}
		
		/* (non-Javadoc)
		 * @see jp.ne.melrodex.wedge.run.interfaces.DcRequest#getOutDbCvClassArray()
		 */
		@Override
		public DBDataConvertInterface[] getOutDbCvClassArray() {
			return outDbClasses;
		}
		
		/* (non-Javadoc)
		 * @see jp.ne.melrodex.wedge.run.interfaces.DcRequest#getServerSubName()
		 */
		@Override
		public String getServerSubName() {
			return serverSubName;
		}
		
		/* (non-Javadoc)
		 * @see jp.ne.melrodex.wedge.run.interfaces.DcRequest#getServerTran()
		 */
		@Override
		public String getServerTran() {
			return tranName;
		}
		
		/* (non-Javadoc)
		 * @see jp.ne.melrodex.wedge.run.interfaces.DcRequest#setInDbCvClasses(jp.ne.melrodex.wedge.run.interfaces.DBDataConvertInterface[])
		 */
		@Override
		public void setInDbCvClasses(DBDataConvertInterface[] inDbClasses) {
			this.inDbClasses = inDbClasses;
		}
		
		/* (non-Javadoc)
		 * @see jp.ne.melrodex.wedge.run.interfaces.DcRequest#setInputColumns(int)
		 */
		@Override
		public void setInputColumns(int inputColumns) {
			this.inputColumns = inputColumns;
		}
		
		/* (non-Javadoc)
		 * @see jp.ne.melrodex.wedge.run.interfaces.DcRequest#setInputRows(int)
		 */
		@Override
		public void setInputRows(int inputRows) {
			this.inputRows = inputRows;
		}
		
		/* (non-Javadoc)
		 * @see jp.ne.melrodex.wedge.run.interfaces.DcRequest#setOutDbCvClasses(jp.ne.melrodex.wedge.run.interfaces.DBDataConvertInterface[])
		 */
		@Override
		public void setOutDbCvClasses(DBDataConvertInterface[] outDbClasses) {
			this.outDbClasses = outDbClasses;
		}
		
		/* (non-Javadoc)
		 * @see jp.ne.melrodex.wedge.run.interfaces.DcRequest#setServerSubName(java.lang.String)
		 */
		@Override
		public void setServerSubName(String serverSubName) {
			this.serverSubName = serverSubName;
		}
		
		/* (non-Javadoc)
		 * @see jp.ne.melrodex.wedge.run.interfaces.DcRequest#setTraceMode(boolean)
		 */
		@Override
		public void setTraceMode(boolean traceMode) {
			this.traceMode = traceMode;
			if (this.traceMode == true) {
				// The buffer is allocated only when tracing is switched on.
				traceSb = new StringBuffer(512);
			}
		}
		
		/* (non-Javadoc)
		 * @see jp.ne.melrodex.wedge.run.interfaces.DcRequest#setTranName(java.lang.String)
		 */
		@Override
		public void setTranName(String tranName) {
			this.tranName = tranName;
		}
		
		/* (non-Javadoc)
		 * @see jp.ne.melrodex.wedge.run.interfaces.DcRequest#isTrace()
		 */
		@Override
		public boolean isTrace() {
			return traceMode;
		}
		
		/* (non-Javadoc)
		 * @see jp.ne.melrodex.wedge.run.interfaces.DcRequest#setDatabase(jp.ne.melrodex.wedge.run.db.control.XM_Database)
		 */
		@Override
		public void setDatabase(XM_Database db) {
			this.db = db;
		}
		
		/* (non-Javadoc)
		 * @see jp.ne.melrodex.wedge.run.interfaces.DcRequest#createStatement()
		 */
		@Override
		public Statement createStatement() throws SQLException {
			return db.createStatement();
		}
		
		/* (non-Javadoc)
		 * @see jp.ne.melrodex.wedge.run.interfaces.DcRequest#prepareCall(java.lang.String)
		 */
		@Override
		public CallableStatement prepareCall(String sql) throws SQLException {
			return db.prepareCall(sql);
		}
		
		/* (non-Javadoc)
		 * @see jp.ne.melrodex.wedge.run.interfaces.DcRequest#prepareStatement(java.lang.String)
		 */
		@Override
		public PreparedStatement prepareStatement(String sql)
				throws SQLException {
			return db.prepareStatement(sql);
		}
		
		/* (non-Javadoc)
		 * @see jp.ne.melrodex.wedge.run.interfaces.DcRequest#getDbMetaData()
		 */
		@Override
		public DatabaseMetaData getDbMetaData() throws SQLException {
			return db.getDbMetaData();
		}
		
		/* (non-Javadoc)
		 * @see jp.ne.melrodex.wedge.run.interfaces.DcRequest#getInputRecord(int)
		 */
		@Override
		public DataInterface getInputRecord(int index) {
			// Reads from the original list; the index follows column order, so 0 is the first
			// input column.
			return (Idata)inRec.get(index);
		}
		
		/* (non-Javadoc)
		 * @see jp.ne.melrodex.wedge.run.interfaces.DcRequest#getInputRecordArray()
		 */
		@Override
		public DataInterface[] getInputRecordArray() {
			return inRecAry;
		}
		
		/* (non-Javadoc)
		 * @see jp.ne.melrodex.wedge.run.interfaces.DcRequest#setDbAccessCount(int)
		 */
		@Override
		public void setDbAccessCount(int num) {
			// Stores the count in the control record as its decimal string, so 12 becomes "12";
			// the other count and error setters below do the same.
			ctlRec.setDbAccessCount(Integer.toString(num));
		}
		
		/* (non-Javadoc)
		 * @see jp.ne.melrodex.wedge.run.interfaces.DcRequest#setUpdateTargetCount(int)
		 */
		@Override
		public void setUpdateTargetCount(int num) {
			ctlRec.setUpdateTargetCount(Integer.toString(num));
		}
		
		/* (non-Javadoc)
		 * @see jp.ne.melrodex.wedge.run.interfaces.DcRequest#setDbUpdatedCount(int)
		 */
		@Override
		public void setDbUpdatedCount(int num) {
			ctlRec.setDbUpdatedCount(Integer.toString(num));
		}
		
		/* (non-Javadoc)
		 * @see jp.ne.melrodex.wedge.run.interfaces.DcRequest#setDetailMessage(java.lang.String)
		 */
		@Override
		public void setDetailMessage(String str) {
			ctlRec.setDetailMessage(str);
		}
		
		/* (non-Javadoc)
		 * @see jp.ne.melrodex.wedge.run.interfaces.DcRequest#setUpdateErrorLine(int)
		 */
		@Override
		public void setUpdateErrorLine(int num) {
			ctlRec.setUpdateErrorLine(Integer.toString(num));
		}
		
		/* (non-Javadoc)
		 * @see jp.ne.melrodex.wedge.run.interfaces.DcRequest#getSql()
		 */
		@Override
		public String getSql() {
			return sql;
		}
		
		/* (non-Javadoc)
		 * @see jp.ne.melrodex.wedge.run.interfaces.DcRequest#setDbErrorCode(int)
		 */
		@Override
		public void setDbErrorCode(int errorCode) {
			ctlRec.setDbErrorCode(Integer.toString(errorCode));
		}
		
		/* (non-Javadoc)
		 * @see jp.ne.melrodex.wedge.run.interfaces.DcRequest#setDbStatus(java.lang.String)
		 */
		@Override
		public void setDbStatus(String str) {
			ctlRec.setDbStatus(str);
		}
		
		/* (non-Javadoc)
		 * @see jp.ne.melrodex.wedge.run.interfaces.DcRequest#setDbErrorMessage(java.lang.String)
		 */
		@Override
		public void setDbErrorMessage(String str) {
			ctlRec.setDbErrorMessage(str);
		}
		
		/* (non-Javadoc)
		 * @see jp.ne.melrodex.wedge.run.interfaces.DcRequest#setSQLExceptionToControlRecord(java.lang.Throwable)
		 */
		@Override
		public void setSQLExceptionToControlRecord(Throwable e) {
			// Uses the outer instance's handler so the error details land in this request's
			// control record.
			SqlDataControl.this.setSQLExceptionControlRecord(ctlRec, e);
		}
		
		/* (non-Javadoc)
		 * @see jp.ne.melrodex.wedge.run.interfaces.DcRequest#errorLog(java.lang.Throwable)
		 */
		@Override
		public void errorLog(Throwable e) {
			wedgeLog.errorLog(ctlRec, e);
		}
		
		/* (non-Javadoc)
		 * @see jp.ne.melrodex.wedge.run.interfaces.DcRequest#closeDbObject(java.lang.Object)
		 */
		@Override
		public void closeDbObject(Object dbObject) {
			// Null is ignored. A ResultSet is tested first, then any Statement, which includes
			// prepared and callable ones, and other objects are left untouched. Close failures are
			// written to the control record and logged but not rethrown, so cleanup code can call
			// this without losing an earlier exception.
			if (dbObject != null) {
				try {
					if (dbObject instanceof ResultSet) {
						((ResultSet)dbObject).close();
					}
					else if (dbObject instanceof Statement) {
						((Statement)dbObject).close();
					}
				}
				catch (Exception e) {
					setSQLExceptionToControlRecord(e);
					errorLog(e);
				}
			}
		}
		
		/* (non-Javadoc)
		 * @see jp.ne.melrodex.wedge.run.interfaces.DcRequest#setSqlParameter(java.sql.PreparedStatement, int)
		 */
		@Override
		public void setSqlParameter(PreparedStatement pstmt, int rowNum) 
			throws SQLException,
			ParseException,
			IOException {

			//Set Data(Input)
			for (int columnNum = 1; columnNum <= inputColumns; columnNum++) {
				
				// JDBC parameters are 1-based while the arrays are 0-based. With 3 columns and
				// rowNum 4, parameter 1 gets inRecAry[0].getObject(4) through inDbClasses[0], up
				// to parameter 3 from index 2, so both arrays need at least inputColumns entries.
				Object obj = 
					inRecAry[columnNum-1].getObject(rowNum);
				
				// set
				DBDataConvertInterface inDbCvClass = 
					inDbClasses[columnNum-1];
				
				// DBDataConvert converters receive the raw object; any other converter gets it
				// cast to String, so such a column must hold String values or null.
				if (inDbCvClass instanceof DBDataConvert) {
					((DBDataConvert)inDbCvClass).setObject(pstmt, columnNum, obj);
				}
				else {
					inDbCvClass.setData(
							pstmt,
							columnNum,
							(String)obj);
				}
			}
		}
		
	    /* (non-Javadoc)
	     * 
		 * @see jp.ne.melrodex.wedge.run.interfaces.DcRequest#prepareStatement()
		 */
		@Override
		public PreparedStatement prepareStatement()
			throws SQLException {
			// Uses the SQL this request was built with.
			return prepareStatement(sql);
		}
		
		/* (non-Javadoc)
		 * @see jp.ne.melrodex.wedge.run.interfaces.DcRequest#prepareCall()
		 */
		@Override
		public CallableStatement prepareCall() throws SQLException {
			return prepareCall(sql);
		}
		
		/* (non-Javadoc)
		 * @see jp.ne.melrodex.wedge.run.interfaces.DcRequest#setSqlParameterSpCall(java.sql.CallableStatement, java.util.ArrayList, int)
		 */
		@Override
		public void setSqlParameterSpCall(
				CallableStatement ps, ArrayList paramList, int row)
			throws SQLException,
			ParseException,
			IOException {
	        
	        // Unlike setSqlParameter, the placeholder index comes from paramList: with paramList
	        // [2, 3], input column 0 binds to parameter 2 and column 1 to parameter 3. paramList
	        // needs an Integer for every input column, and a null input list binds nothing.
	        if (inRec != null) {
				int inSize = inRec.size();
				
				DBDataConvertInterface[] inDbCvClassArray = getInDbCvClassArray();
				
	            for (int i = 0; i < inSize; i++) {
					Integer paramIndex = (Integer)paramList.get(i);
					
					Idata idata = (Idata)inRec.get(i);
					Object obj = idata.getObject(row);
					
					// Same conversion rule as setSqlParameter: the raw object for DBDataConvert, a
					// String cast otherwise.
					if (inDbCvClassArray[i] instanceof DBDataConvert) {
						((DBDataConvert)inDbCvClassArray[i]).setObject(ps, paramIndex, obj);
					}
					else {
						inDbCvClassArray[i].setData(
								ps,
								paramIndex,
								(String)obj);
					}
	            }
	        }	        
		}
		
		/* (non-Javadoc)
		 * @see jp.ne.melrodex.wedge.run.interfaces.DcRequest#commit()
		 */
		@Override
		public void commit() throws SQLException {
			// Commit and rollback act on the database handle given by setDatabase.
			db.XM_Commit();
		}
		
		/* (non-Javadoc)
		 * @see jp.ne.melrodex.wedge.run.interfaces.DcRequest#rollback()
		 */
		@Override
		public void rollback() throws SQLException {
			db.XM_Rollback();
		}
		
		/* (non-Javadoc)
		 * @see jp.ne.melrodex.wedge.run.interfaces.DcRequest#getCatalog()
		 */
		@Override
		public String getCatalog() throws SQLException {
			return db.getCatalog();
		}
		
		/* (non-Javadoc)
		 * @see jp.ne.melrodex.wedge.run.interfaces.DcRequest#getWarnings()
		 */
		@Override
		public SQLWarning getWarnings() throws SQLException {
			return db.getWarnings();
		}
		
		/* (non-Javadoc)
		 * @see jp.ne.melrodex.wedge.run.interfaces.DcRequest#isClosed()
		 */
		@Override
		public boolean isClosed() throws SQLException {
			return db.isClosed();
		}
		
		/* (non-Javadoc)
		 * @see jp.ne.melrodex.wedge.run.interfaces.DcRequest#isReadOnly()
		 */
		@Override
		public boolean isReadOnly() throws SQLException {
			return db.isReadOnly();
		}
		
		/* (non-Javadoc)
		 * @see jp.ne.melrodex.wedge.run.interfaces.DcRequest#getClientId()
		 */
		@Override
		public String getClientId() {
			return ctlRec.getClientId();
		}
		
		/* (non-Javadoc)
		 * @see jp.ne.melrodex.wedge.run.interfaces.DcRequest#getIpAddress_G()
		 */
		@Override
		public String getIpAddress_G() {
			return ctlRec.getIpAddress_G();
		}
		
		/* (non-Javadoc)
		 * @see jp.ne.melrodex.wedge.run.interfaces.DcRequest#getIpAddress_P()
		 */
		@Override
		public String getIpAddress_P() {
			return ctlRec.getIpAddress_P();
		}
		
		/* (non-Javadoc)
		 * @see jp.ne.melrodex.wedge.run.interfaces.DcRequest#getWebServerIpAddress()
		 */
		@Override
		public String getWebServerIpAddress() {
			return ctlRec.getWebServerIpAddress();
		}
		
		/* (non-Javadoc)
		 * @see jp.ne.melrodex.wedge.run.interfaces.DcRequest#createStatement(int, int)
		 */
		@Override
		public Statement createStatement(int resultSetType, int resultSetConcurrency)
		throws SQLException {
			return db.createStatement(resultSetType, resultSetConcurrency);
		}
		
		/* (non-Javadoc)
		 * @see jp.ne.melrodex.wedge.run.interfaces.DcRequest#prepareStatement(java.lang.String, int, int)
		 */
		@Override
		public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency)
		throws SQLException {
			// Here the sql parameter shadows the field, so the caller's SQL is used; the two-int
			// overload below uses the request's own SQL instead.
			return db.prepareStatement(
					sql, resultSetType, resultSetConcurrency);
			
		}
		
		/* (non-Javadoc)
		 * @see jp.ne.melrodex.wedge.run.interfaces.DcRequest#prepareStatement(int, int)
		 */
		@Override
		public PreparedStatement prepareStatement(int resultSetType, int resultSetConcurrency)
		throws SQLException {
			return db.prepareStatement(
					sql, resultSetType, resultSetConcurrency);
		}
		
		/* (non-Javadoc)
		 * @see jp.ne.melrodex.wedge.run.interfaces.DcRequest#prepareCall(int, int)
		 */
		@Override
		public CallableStatement prepareCall(int resultSetType, int resultSetConcurrency)
		throws SQLException {
			// Prepares a call for the request's own SQL with the given result set type and
			// concurrency.
			return db.prepareCall(
					sql, resultSetType, resultSetConcurrency);
		}
		
		/* (non-Javadoc)
		 * @see jp.ne.melrodex.wedge.run.interfaces.DcRequest#prepareCall(java.lang.String, int, int)
		 */
		@Override
		public CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency)
		throws SQLException {
			return db.prepareCall(
					sql, resultSetType, resultSetConcurrency);			
		}
		
		/* (non-Javadoc)
		 * @see jp.ne.melrodex.wedge.run.interfaces.DcRequest#profileLog(java.lang.String)
		 */
		@Override
		public void profileLog(String message) {
			// Relies on setSqlDc having been called; execute does so right after building the
			// request.
			sdc.profileLog(ctlRec, message);
		}

		
		/* (non-Javadoc)
		 * @see jp.ne.melrodex.wedge.run.interfaces.DcRequest#setMaxQueryCount(int)
		 */
		@Override
		public void setMaxQueryCount(int count) {
			this.maxQueryCount = count;
		}

		/* (non-Javadoc)
		 * @see jp.ne.melrodex.wedge.run.interfaces.DcRequest#getMaxQueryCount()
		 */
		@Override
		public int getMaxQueryCount() {
			return this.maxQueryCount;
		}
	}
}
