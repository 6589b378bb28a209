package jp.ne.melrodex.wedge.tool.dbserver.controler;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;

import jp.ne.melrodex.wedge.tool.apserver.controler.WedgeServerData;
import jp.ne.melrodex.wedge.tool.apserver.controler.WedgeServerDataRecord;
import jp.ne.melrodex.wedge.tool.apserver.controler.WedgeServerRecord;
import jp.ne.melrodex.wedge.tool.dbserver.main.WedgeDBServerMain;

/**
 * Shared JDBC logic for the tool's DB server. It copies rows into and out of Wedge server records,
 * and subclasses supply only the long-text read and write.
 */
public abstract class WedgeAbstractDBStatement implements WedgeDBStatement {
	private String DB_COLUMN_TYPE_TEXT = "text";

	/**
	 * Bindings test a data type with indexOf against this whole string, so any type that occurs
	 * inside it counts as numeric. For example, "fkey" is found at index 5, and "line" is found as
	 * well.
	 */
	private String DB_COLUMN_TYPE_INT =  "pkey|fkey|id|line|int|num";

	private String DB_COLUMN_TYPE_STRING = "char";

	private WedgeDBConnection m_Connection = null;

	/**
	 * Set to zero at the start of the parameterised query and of executeDeleteForUpdate. This
	 * class never reads it.
	 */
	int resultCount = 0;


	public WedgeAbstractDBStatement(WedgeDBConnection connection) {
		
		m_Connection = connection;
	}


	//Executes the command SQL of SELECT using the data base and acquires the object record.
	public String executeQuery(String sqlString, WedgeServerDataRecord appInfoRecord, WedgeServerRecord outRecord) throws SQLException {
			String result = "1";

			Statement statement = null;
			ResultSet resultSet = null;
			WedgeServerDataRecord currentRecord = null;
			int lineMax = 0;
			boolean isFirst = true;
			String value = null;


			try {
				// Tracing happens in every execute mode except "run", compared without regard to
				// case.
				if (!"run".equalsIgnoreCase( WedgeDBServerMain.config.getExecuteMode() )) {
					WedgeDBServerMain.wedgeLog.traceLog( "SQL           : " + sqlString );
				}

				//Set an object file for trouble.
				appInfoRecord.getObject( "detailmessage" ).setValue( sqlString );
				//Acquire the object of DB connection.
				statement = m_Connection.getDBStatement();
				//Execute the SQL command of SELECT using the DB.
				resultSet = statement.executeQuery( sqlString );
				ResultSetMetaData resultSetMetaData = resultSet.getMetaData();
				int columnCount = resultSetMetaData.getColumnCount();


				while (resultSet.next()) {
					resultSetMetaData = null;
					// outRecord's first record acts as the template. Copying it for later rows
					// keeps the item names and types without any extra lookup.
					if (isFirst) {
						currentRecord = outRecord.firstObject();
						isFirst = false;
					}
					else {
						currentRecord = newDataRecord( currentRecord );
						outRecord.addObject(currentRecord);
					}
					WedgeServerData item = currentRecord.firstObject();
					for (int j = 1; j <= columnCount; j++) {

						String data_Type = item.getDataType();
						// The item's declared type, not the column's JDBC type, decides how the
						// value is read. Only an exact "text" goes through getLongText.
						if (DB_COLUMN_TYPE_TEXT.equals(data_Type)) {
							value = getLongText(resultSet,j);
						}
						else {
							value = resultSet.getString(j);
						}
						// A SQL NULL is stored as an empty string, so callers cannot tell it apart
						// from an empty value.
						if (value == null) value = "";
						item.setValue(value);
						item = currentRecord.nextObject();
					}
					lineMax++;
				}
				// No rows came back, so the template record is cleared and outRecord ends up empty
				// instead of holding a blank row.
				if (isFirst) {
					outRecord.clear();
				}

				return result;
			}
			finally {
				// This is written in finally, so the row count reached before any failure is still
				// recorded when an exception escapes.
				appInfoRecord.getObject( "dbaccesscount" ).setValue( Integer.toString( lineMax ) );
				if (resultSet != null) {
					try {
						resultSet.close();
					}
					catch (Exception ex) {
						WedgeDBServerMain.wedgeLog.errorLog(appInfoRecord, ex );
					}
					resultSet = null;
				}
				if (statement != null) {
					try {
						statement.close();
					}
					catch (Exception ex) {
						WedgeDBServerMain.wedgeLog.errorLog(appInfoRecord, ex );
					}
					statement = null;
				}
			}
	}




	//Executes the command SQL of SELECT using the data base and acquires the object record.
	public String executeQuery(String sqlString, WedgeServerDataRecord appInfoRecord, WedgeServerRecord inRecord, WedgeServerRecord outRecord) throws SQLException {

		// Tabs and line breaks become spaces before the SQL is stored, traced or prepared.
		sqlString = sqlString.replace('\t', ' ').replace('\n', ' ').replace('\r', ' ');

			String result = "1";

			PreparedStatement statement = null;
			ResultSet resultSet = null;
			WedgeServerDataRecord currentRecord = null;
			int lineMax = 0;
			boolean isFirst = true;
			boolean isTrace = false;
			int inSize = 0;
			int stateSize = 0;

			try {
				if (!"run".equalsIgnoreCase( WedgeDBServerMain.config.getExecuteMode() )) {
					isTrace = true;
				}

				//Set an object file for trouble.
				appInfoRecord.getObject( "detailmessage" ).setValue( sqlString );

				//Set No.of records to put in the input.
				inSize = inRecord.getSize();
				//Set the No. of the object record to put in the input.
				stateSize = inRecord.firstObject().getSize();

				if (isTrace) {
					//SQL text      : SQL text
					//inputRow:     : Input line No.
					//inputSize     : Input size of line.length
					WedgeDBServerMain.wedgeLog.traceLog("SQL           : " + sqlString +
							"\n" + "inputRow  : " + inSize +
							"\n" + "inputSize : " + stateSize);
				}

				resultCount = 0;

				//Acquire the prepared statement from DB connection.
				statement = m_Connection.getDBPrepareStatement( sqlString );
				//Acquire the data of the object record of a given output from the object record of input data.
				for (int i = 0; i < inSize; i++) {
					WedgeServerDataRecord _currentRecord = inRecord.getObject( i );
					WedgeServerData _currentData = _currentRecord.firstObject();
					for (int j = 1; j <= stateSize; j++) {
						String value = _currentData.getValue();
						String data_Type = _currentData.getDataType();
						if (isTrace) {
							WedgeDBServerMain.wedgeLog.traceLog("(" + j + ")" + _currentData.getValue());
						}
						// An empty value binds as SQL NULL. Its SQL type is INTEGER for numeric
						// data types and VARCHAR for all others.
						if ((_currentData.getValue() == null) || (_currentData.getValue().length() == 0)) {
							if (DB_COLUMN_TYPE_INT.indexOf(data_Type) >= 0) {
								statement.setNull( j, java.sql.Types.INTEGER );
							} else {
								//Key information defines a String type to  use setNull with statement.
								statement.setNull( j, java.sql.Types.VARCHAR );
							}
						} else {
							if (DB_COLUMN_TYPE_INT.indexOf(data_Type) >= 0) {
								// A value typed numeric that does not parse as an int, such as
								// "12a" or one beyond the int range, is bound as a string instead.
								try {
									statement.setInt( j, Integer.parseInt(value) );
								} catch (Exception ex) {
									statement.setString( j, _currentData.getValue() );
								}
							} else {
								statement.setString( j, _currentData.getValue() );
							}
						}
						_currentData = _currentRecord.nextObject();
					}

					//Execute an SQL command of SELECT.
					resultSet = statement.executeQuery();
					ResultSetMetaData resultSetMetaData = resultSet.getMetaData();
					int columnCount = resultSetMetaData.getColumnCount();


					while (resultSet.next()) {
						resultSetMetaData = null;
						if (isFirst) {
							currentRecord = outRecord.firstObject();
							isFirst = false;
						}
						else {
							currentRecord = newDataRecord(currentRecord);
							outRecord.addObject(currentRecord);
						}
						WedgeServerData item = currentRecord.firstObject();
						String value = null;
						for (int j = 1; j <= columnCount; j++) {
							String data_Type = item.getDataType();
							if (DB_COLUMN_TYPE_TEXT.equals( data_Type )) {
								//ロングtext
								value = getLongText( resultSet, j );
							}

							else {
								value = resultSet.getString( j );
							}

							if (value == null) value = "";
							item.setValue(value);
							item = currentRecord.nextObject();
						}


						lineMax++;
					}
				}
				if (isFirst) {
					outRecord.clear();
				}

				return result;
			}
			finally {
				appInfoRecord.getObject( "dbaccesscount" ).setValue( Integer.toString( lineMax ) );
				if (resultSet != null) {
					try {
						resultSet.close();
					}
					catch (Exception ex) {
						WedgeDBServerMain.wedgeLog.errorLog(appInfoRecord, ex );
					}
					resultSet = null;
				}
				if (statement != null) {
					try {
						statement.close();
					}
					catch (Exception ex) {
						WedgeDBServerMain.wedgeLog.errorLog(appInfoRecord, ex );
					}
					statement = null;
				}
			}
	}






	//Executes the three kinds of update commands of INSERT/DELETE/UPDAET.
	public String executeUpdate(String sqlString, WedgeServerDataRecord appInfoRecord, WedgeServerRecord inRecord, int kind) throws Exception  {
			String result = "1";
 
			String value = null;
 
			PreparedStatement statement = null;
			int lineSize = 0;
			boolean isTrace = false;

			//Set to acquire the number of the rows used as repository information.
			int inSize = 0;
			//Set to acquire the number of items of object record.
			int stateSize = 0;
			//Set the error row at the time of the error acquiring the update object row No.
			int errRow = 0;
 
			try {
				if (!"run".equalsIgnoreCase( WedgeDBServerMain.config.getExecuteMode() )) {
					isTrace = true;
				}
				//Set the command SQL or the name of the table.
				appInfoRecord.setObjectValue( "detailmessage", sqlString );
				//Set the No.  of records to data from the object input record.
				inSize = inRecord.getSize();
				stateSize = inRecord.firstObject().getSize();
				if (isTrace) {
					//SQL text information.  SQL text "%s"
					//inputRow : Input row.
					//inputSize : Input size of line.length
					WedgeDBServerMain.wedgeLog.traceLog("SQL           : " + sqlString +
							"\n" + "inputRow  : " + inSize +
							"\n" + "inputSize : " + stateSize);
				}
				//Set the number of the lines as the acquired information of the result.
				lineSize = 0;
 
				//Set the update rows.
				appInfoRecord.setObjectValue("updatetargetcount", Integer.toString( inSize ) );
				//Prepare a statement of the SQL command.
				statement = m_Connection.getDBPrepareStatement(sqlString);



				//Acquire the data of the object record for updating data and set to the prepared statement.
				String wedgeUID = appInfoRecord.getObjectValue("appuser");
				String wedgeUXD = appInfoRecord.getObjectValue("repositoryupdatetime");
				for (int i = 0; i < inSize; i++) {
					// The number is 1-based, so on failure updateerrorrow names the input record
					// being bound or executed.
					errRow = i + 1;
					// sizeNum is the next JDBC parameter index. It continues after any leading
					// user and update-time parameters, so the record's items follow them.
					int sizeNum = 1;
					switch (kind) {
						case 2:{
							statement.setString(sizeNum++, wedgeUID);
							statement.setString(sizeNum++, wedgeUXD);
						}
						case 3:{
							statement.setString(sizeNum++, wedgeUID);
							statement.setString(sizeNum++, wedgeUXD);
							break;
						}
						default:
							break;
					}
					WedgeServerDataRecord currentRecord = inRecord.getObject( i );
					WedgeServerData inData = currentRecord.firstObject();
					for (int j = 1; j <= stateSize; j++) {
						value = inData.getValue();
						String data_Type = inData.getDataType();
						if (isTrace) {
							WedgeDBServerMain.wedgeLog.traceLog("(" + j + ")" + value);
						}
						if ((value == null) || (value.length() == 0)) {
							if (DB_COLUMN_TYPE_INT.indexOf(data_Type) >= 0) {
								statement.setNull(sizeNum++, java.sql.Types.INTEGER);
							} else {
								//Key information defines a String type to
								//use setNull with statement.
								statement.setNull(sizeNum++, java.sql.Types.VARCHAR);
							}
						} else {
							// The "text" check runs before the numeric check. A failure in
							// setLongText is logged and then thrown, so the row is not executed.
							if (DB_COLUMN_TYPE_TEXT.equals(data_Type)) {
								try {
									setLongText( statement, sizeNum++, value );
								} catch (Exception ex) {
									WedgeDBServerMain.wedgeLog.errorLog(value, ex);
									throw ex;
								}

							} else if (DB_COLUMN_TYPE_INT.indexOf(data_Type) >= 0) {
								try {

									statement.setInt(sizeNum, Integer.parseInt(value));
								} catch (Exception ex) {
									statement.setString(sizeNum, inData.getValue());
								}
								// The index advances once here, after the try, so both the int
								// path and the string fallback use the same position.
								sizeNum++;
							} else {
								statement.setString(sizeNum++, value);
							}
						}
						inData = currentRecord.nextObject();
					}
					int updateRow = statement.executeUpdate();
					//Count the updated rows.
					if (updateRow > 0) lineSize++;
				}
			}
			catch (Exception ex) {
				// The row number is recorded before rethrowing, so the caller sees which input row
				// failed.
				appInfoRecord.setObjectValue("updateerrorrow", Integer.toString( errRow ) );
				throw ex;
			}
			finally {
 
				appInfoRecord.setObjectValue( "dbaccesscount", Integer.toString( lineSize ) );
				if (statement != null) {
					try {
						statement.close();
					}
					catch (Exception ex) {
						WedgeDBServerMain.wedgeLog.errorLog(appInfoRecord, ex );
					}
					statement = null;
				}
			}
			return result;

	};





	/**
	 * Runs one literal SQL statement as a single unit of work. The target count is always "1", and
	 * dbaccesscount is "1" if any row changed and "0" otherwise.
	 */
	public String executeDeleteForUpdate(String sqlString, WedgeServerDataRecord appInfoRecord) throws Exception  {
			String result = "1";

			Statement statement = null;
			int lineSize = 0;

			try {
				resultCount = 0;
				appInfoRecord.setObjectValue( "updatetargetcount", "1" );
				statement = m_Connection.getDBStatement();
				//Set the number of rows to which update was successful.
				lineSize = statement.executeUpdate( sqlString );
			}
			catch (Exception ex) {
				appInfoRecord.setObjectValue( "updateerrorrow", "1" );
				throw ex;
			}
			finally {
				// This is in finally, so a failed statement leaves lineSize at 0 and records
				// dbaccesscount as "0".
				if (lineSize > 0) {
					appInfoRecord.setObjectValue( "dbaccesscount", "1" );
				} else {
					appInfoRecord.setObjectValue( "dbaccesscount", "0" );
				}
				if (statement != null) {
					try {
						statement.close();
					}
					catch (Exception ex) {
						WedgeDBServerMain.wedgeLog.errorLog(appInfoRecord, ex );
					}
					statement = null;
				}
			}
			return result;

	};




	/**
	 * This method creates a new record with the same items (name, data type, table name) as the given record, without values.
	 * @param _destRecord - [WedgeServerDataRecord] - the input record.
	 * @return WedgeServerDataRecord - the object record of the output.
	 */
	public WedgeServerDataRecord newDataRecord(WedgeServerDataRecord _destRecord) {
		// Copies only name, data type and table name, so every item in the new record starts
		// without a value.
		WedgeServerDataRecord _outRecord = new WedgeServerDataRecord();
		String _recordName = _destRecord.getName();
		_outRecord.setName(_recordName);
		WedgeServerData _srcData = _destRecord.firstObject();
		// The loop stops when atEnd is true, before it copies the item it is on. The copy after
		// the loop adds that final item. The source record must contain at least one item.
		while (!_destRecord.atEnd()) {
			WedgeServerData _outData = new WedgeServerData();
			_outData.setName(_srcData.getName());
			_outData.setDataType(_srcData.getDataType());
			_outData.setTableName(_srcData.getTableName());
			_outRecord.addObject(_outData);
			_srcData = _destRecord.nextObject();
		}
		//Copy the last item as well.
		WedgeServerData _outData = new WedgeServerData();
		_outData.setName(_srcData.getName());
		_outData.setDataType(_srcData.getDataType());
		_outData.setTableName(_srcData.getTableName());
		_outRecord.addObject(_outData);
		return _outRecord;
	}



	/**
	 * This method gets the object for DB connection.
	 * @return WedgeDBConnection- the object of the DB connection.
	 */
	public WedgeDBConnection getDBConnection() {
		return m_Connection;
	}

	/**
	 * A string type larger than VARCHAR is acquired.
	 * data-source be executed from ResultSet and data column specified with columnIndex be acquired.
	 * @param _resultSet - [ResultSet] - the resultSet that dispose the SQL data
	 * @param _columnIndex - [int] - the column number
	 * @return [String] - the Long data
	 * @throws SQLException
	 */
	protected abstract String getLongText(ResultSet _resultSet, int _columnIndex) throws SQLException;



	/**
	 * A string type larger than VARCHAR is set to the prepared statement.
	 * @param _dbPrepareStatement - [PreparedStatement] - the statement to set the value to
	 * @param _columnIndex - [int] - the parameter number
	 * @param value - [String] - the value to set
	 * @throws SQLException
	 */
	protected abstract void setLongText(PreparedStatement _dbPrepareStatement, int _columnIndex, String value) throws SQLException;
}
