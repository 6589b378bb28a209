/*
 * Turns a parsed request into one SQL statement string with "?" placeholders. createSQL picks
 * INSERT, UPDATE or DELETE by the request type and falls back to SELECT for any other type. Each
 * builder walks a record with the firstObject/nextObject/atEnd cursor, then handles the item that
 * is current when atEnd() turns true after its loop. For SELECT, setFromTableNameIterator first
 * gathers the table list from the WHERE and output records, and setColumnName and setFromTableName
 * then read that same iterator. Items whose data type is "constante" are written inline as quoted
 * defaults rather than as placeholders.
 */
package jp.ne.melrodex.wedge.tool.apserver.controler;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataIterator;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataList;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeIObject;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeParsedData;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeParsedRecord;
import jp.ne.melrodex.wedge.tool.apserver.main.WedgeApServerLogFile;

public class WedgeSQLGenerater implements WedgeIObject
{
	protected String m_Name;

	public WedgeSQLGenerater(WedgeApServerLogFile log)
	{
		Initialize("WedgeSQLGenerater");
	}

	public void Initialize(String name)
	{
		m_Name = name;
	}

	public void Terminate()
	{
		m_Name = null;
	}

	public String getWedgeClassName()
	{
		return "WedgeSQLGenerater";
	}

	public void setName( String name)
	{
		m_Name = name;
	}

	public String getName()
	{
		return m_Name;
	}

	/**
	 * Matching is exact and case-sensitive, so "INSERT", an empty string or any unknown type
	 * produces a SELECT.
	 */
	public String createSQL( WedgeParsedDlcp dlcp )
	{
		String type = dlcp.getDlcpType();
		String s = "";
		if (type.equals("insert")) {
			s = createInsert( dlcp );
		} else if (type.equals("update")) {
			s = createUpdate( dlcp );
		} else if (type.equals("delete")) {
			s = createDelete( dlcp );
		} else {
			s = createSelect( dlcp );
		}
		return s;
	}

	/**
	 * The column list and the VALUES list are built side by side in two buffers, one "?" per
	 * column, and joined at the end. Example: table T, history on and input fields A and B give
	 * "INSERT INTO T (CREATE_USER, CREATE_DATE, UPDATE_USER, UPDATE_DATE, A, B) VALUES (?, ?, ?,
	 * ?, ?, ?)".
	 */
	public String createInsert( WedgeParsedDlcp dlcp )
	{
		StringBuffer beforeBuf = new StringBuffer(64);
		StringBuffer afterBuf = new StringBuffer();
		beforeBuf.append( "INSERT INTO " +dlcp.getTableName() +" (") ;
		afterBuf.append( ") VALUES ("  );

		WedgeParsedRecord record = dlcp.getInputRecord();
		WedgeParsedData obj = record.firstObject();

		boolean first = true;

		// The four history columns come before the input fields, so the code that binds parameters
		// must supply them as the first four values.
		if (! dlcp.isNoHistory( ) ) {
			beforeBuf.append("CREATE_USER, CREATE_DATE, UPDATE_USER, UPDATE_DATE, ");
			afterBuf.append("?, ?, ?, ?, ");
		}


		while (record.atEnd() == false) {
			if (first == true) {
				first = false;
				beforeBuf.append(obj.getName());
				afterBuf.append("?");

			} else {
				beforeBuf.append(", " + obj.getName());
				afterBuf.append(", ?");
			}
			obj = record.nextObject();
		}

		// The item that was current when atEnd() turned true was not written in the loop, so it is
		// added here, with a comma unless it is the only item.
		if (first == true) {
			beforeBuf.append(obj.getName());
			afterBuf.append("?");
		} else {
			beforeBuf.append(", " + obj.getName());
			afterBuf.append(", ?");
		}
		afterBuf.append(")");

		return beforeBuf.toString() +afterBuf.toString();
	}

	/**
	 * SET holds the history columns and every input field not named in the WHERE record. Example:
	 * table T, history on, input A, B and C, and a non-constant WHERE item B give "UPDATE T SET
	 * UPDATE_USER = ?, UPDATE_DATE = ?, A = ?, C = ? WHERE B = ?".
	 */
	public String createUpdate( WedgeParsedDlcp dlcp )
	{
		int size;

		StringBuffer beforeBuf = new StringBuffer(64);
		beforeBuf.append( "UPDATE " +dlcp.getTableName() +" SET " );

		WedgeParsedRecord whereRecord = dlcp.getWhereRecord();
		WedgeParsedRecord iRecord = dlcp.getInputRecord();
		WedgeParsedData obj = iRecord.firstObject();

		boolean	first = true;

		if (! dlcp.isNoHistory( ) ) {
			beforeBuf.append( "UPDATE_USER = ?, UPDATE_DATE = ?, " );
		}


		while (iRecord.atEnd() == false) {
			String name = obj.getName();
			// A field that is also a WHERE key is left out of SET, so the key column is matched
			// rather than assigned.
			if( (whereRecord.getSize() > 0) && (whereRecord.getObject(name) != null) ){
				obj = iRecord.nextObject();
				continue;
			}
			if (first == true) {
				first = false;
				beforeBuf.append( name +" = ?" );
			} else {
				beforeBuf.append( ", " +name +" = ?" );
			}
			obj = iRecord.nextObject();
		}

		String name = obj.getName();
		// The last input field is added unless the WHERE record names it, as for the fields in
		// the loop.
		if( (whereRecord.getSize() == 0) || (whereRecord.getObject(name) == null) ){
			if (first == true) {
				beforeBuf.append( name +" = ?" );
			} else {
				beforeBuf.append( ", " +name +" = ?" );
			}
		}

		// " WHERE " is written only when the WHERE record has items.
		size = whereRecord.getSize();
		if(0 < size){
			beforeBuf.append( " WHERE " );
			obj = whereRecord.firstObject();
			first = true;
			while( (whereRecord.atEnd()) == false ){
				if ( first == true ) {
					first = false;
					// A "constante" item puts its default in single quotes straight into the SQL
					// and takes no parameter slot; only the other items add a "?".
					if ( obj.getDataType().equals("constante") ) {
						beforeBuf.append( obj.getName() +" = '" +obj.getDefault() +"'" );
					} else {
						beforeBuf.append( obj.getName() +" = ?" );
					}
				} else {
					if ( obj.getDataType().equals("constante") ) {
						beforeBuf.append( " " +obj.getConnection() +" " +obj.getName() +" = '" +obj.getDefault() +"'"  );
					} else {
						// Every WHERE item after the first is prefixed by its own connection word,
						// for example "AND", taken from the item itself.
						beforeBuf.append( " " +obj.getConnection() +" " +obj.getName() +" = ?"  );
					}
				}
				obj = whereRecord.nextObject();
			}
			// The last WHERE item is written after the loop, without a connection word when it is
			// the only one.
			if( first == true ){
				if ( obj.getDataType().equals("constante") ) {
					beforeBuf.append( obj.getName() +" = '" +obj.getDefault() +"'" );
				} else {
					beforeBuf.append( obj.getName() +" = ?" );
				}
			} else {
				if ( obj.getDataType().equals("constante") ) {
					beforeBuf.append( " " +obj.getConnection() +" " +obj.getName() +" = '" +obj.getDefault() +"'" );
				} else {
					beforeBuf.append( " " +obj.getConnection() +" " +obj.getName() +" = ?" );
				}
			}
		}
		return beforeBuf.toString();
	}

	/**
	 * With an empty WHERE record the statement is only "DELETE FROM" and the table. Otherwise
	 * WHERE is built as in createUpdate; for example, a constant STATUS with default X followed by
	 * ID with connection AND gives "DELETE FROM T WHERE STATUS = 'X' AND ID = ?".
	 */
	public String createDelete( WedgeParsedDlcp dlcp )
	{
		int size;

		StringBuffer outBuf = new StringBuffer();
		outBuf.append( "DELETE FROM " +dlcp.getTableName() );

		WedgeParsedRecord record = dlcp.getWhereRecord();
		size = record.getSize();
		if(0 < size){
			WedgeParsedData obj;
			outBuf.append( " WHERE " );
			obj = record.firstObject();
			boolean	first = true;
			while( (record.atEnd()) == false ){
				if ( first == true ) {
					first = false;
					if ( obj.getDataType().equals("constante") ) {
						outBuf.append( obj.getName() +" = '" +obj.getDefault() +"'" );
					} else {
						outBuf.append( obj.getName() +" = ?" );
					}
				} else {
					if ( obj.getDataType().equals("constante") ) {
						outBuf.append( " " +obj.getConnection() +" " +obj.getName() +" = '" +obj.getDefault() +"'" );
					} else {
						outBuf.append( " " +obj.getConnection() +" " +obj.getName() +" = ?" );
					}
				}
				obj = record.nextObject();
			}
			if( first == true ){
				if ( obj.getDataType().equals("constante") ) {
					outBuf.append( obj.getName() +" = '" +obj.getDefault() +"'" );
				} else {
					outBuf.append( obj.getName() +" = ?" );
				}
			} else {
				if ( obj.getDataType().equals("constante") ) {
					outBuf.append( " " +obj.getConnection() +" " +obj.getName() +" = '" +obj.getDefault() +"'" );
				} else {
					outBuf.append( " " +obj.getConnection() +" " +obj.getName() +" = ?" );
				}
			}
		}
		return outBuf.toString();
	}

	public String createSelect(WedgeParsedDlcp dlcp)
	{
		boolean first = true;
		boolean size ;
		WedgeDataIterator fromTableIterator = null;
		WedgeParsedData obj = null;
		StringBuffer outBuf;

		String tableName = dlcp.getTableName();

		WedgeParsedRecord whereRecord = dlcp.getWhereRecord();

		dlcp.getInputRecord();

		WedgeParsedRecord oRecord = dlcp.getOutputRecord();

		// The table iterator is built before any column is written, because setColumnName checks
		// referenced tables against it.
		fromTableIterator = setFromTableNameIterator(tableName,whereRecord,oRecord);

		outBuf = new StringBuffer(64);
		outBuf.append( "SELECT ");

		size = oRecord.getSize() > 0;
		if( size ){
			obj = oRecord.firstObject();
			while( (oRecord.atEnd()) == false ){
				if( first == true ){
					first = false;
					outBuf.append( setColumnName(fromTableIterator,tableName,obj) );
				} else {
					outBuf.append( ", " +setColumnName(fromTableIterator,tableName,obj) );
				}
				obj = oRecord.nextObject();
			}
			if( first == true ){
				outBuf.append( setColumnName(fromTableIterator,tableName,obj)  );
			} else {
				outBuf.append( ", " +setColumnName(fromTableIterator,tableName,obj)  );
			}
		}

		outBuf.append( " FROM " +setFromTableName(fromTableIterator)  );

		size = whereRecord.getSize() > 0;
		if( size ){
			outBuf.append( " WHERE ");
			first = true;
			obj = whereRecord.firstObject();
			while( (whereRecord.atEnd()) == false ){
				if( first == true ){
					first = false;
					outBuf.append(  setWhereColumnName(tableName,obj,oRecord) );
				} else {
					outBuf.append( " " +obj.getConnection()+" " +setWhereColumnName(tableName,obj,oRecord)  );
				}
				obj = whereRecord.nextObject();
			}
			if( first == true ){
				outBuf.append( setWhereColumnName(tableName,obj,oRecord) );
			} else {
				outBuf.append( " " +obj.getConnection()+" " +setWhereColumnName(tableName,obj,oRecord)  );
			}
		}

		// ORDER BY is added only when the sort record has items, and each entry may carry its own
		// direction.
		WedgeParsedRecord sRecord = dlcp.getSortRecord();
		size = sRecord.getSize() > 0;
		if( size ){
			obj = sRecord.firstObject();
			outBuf.append(" ORDER BY ");
			first = true;
			while( (sRecord.atEnd()) == false ){
				if (first == true ) {
					first = false;
					outBuf.append( setSortColumnName(tableName,obj) );
				} else {
					outBuf.append( ", " +setSortColumnName(tableName,obj) );
				}
				obj = sRecord.nextObject();
			}
			if( first == true ){
				outBuf.append( setSortColumnName(tableName,obj) );
			} else {
				outBuf.append( ", " +setSortColumnName(tableName,obj) );
			}
		}

		return outBuf.toString();
	}

	/**
	 * An item whose href is null, empty or "false" becomes the main table plus its own name. Any
	 * other href takes the item's table and column, which default to the main table and the item
	 * name. Example: main ORDERS, item CUST, href "true", table CUSTOMER, column NAME gives
	 * "CUSTOMER.NAME".
	 */
	public String setColumnName(WedgeDataIterator iterator,String tableName, WedgeParsedData obj)
	{
		String href = obj.getHref();
		if( href == null ){
			href = "false";
		}
		if( href.equals("") ){
			href = "false";
		}
		String hrefTableName;
		String hrefColumnName;
		String result;

		result = "";
		if( href.equals("false") ){
			result = tableName +"." +obj.getName();
			return result;
		}
		hrefTableName = obj.getTableName();
		if( hrefTableName == null ){
			hrefTableName = tableName;
		}
		if( hrefTableName.equals("") ){
			hrefTableName = tableName;
		}

		hrefColumnName = obj.getColumnName();
		if( hrefColumnName == null ){
			hrefColumnName = obj.getName();
		}
		if( hrefColumnName.equals("") ){
			hrefColumnName = obj.getName();
		}

		// A table that the FROM iterator does not hold is replaced by the main table, but the
		// column is kept, so the example above gives "ORDERS.NAME" when CUSTOMER was not gathered.
		if( iterator.find(hrefTableName) == null ){
			hrefTableName = tableName;
		}

		result = hrefTableName +"." +hrefColumnName;
		return result;
	}

	/**
	 * Input items become "?". Constants are quoted inline. Any other item becomes a join to the
	 * output field of the same name; with no such output field it becomes "?", as in UPDATE and
	 * DELETE.
	 */
	public String setWhereColumnName(String tableName, WedgeParsedData obj,WedgeParsedRecord oRecord)
	{
		String input = obj.getInput();
		if( input.equals("") ){
			input = "false";
		}
		String	result = "";

		String type = obj.getDataType();
		String objName = obj.getName();
		String myTableName;

		myTableName = obj.getTableName();
		if( myTableName == null ){
			myTableName = tableName;
		}
		if( myTableName.equals("") ){
			myTableName = tableName;
		}

		// The checks run in order, so an item flagged as input becomes "?" even when its type is
		// "constante".
		if( input.equals("true") ){
			result = myTableName +"." +objName +" = ?";
			return result;
		}
		if( type.equals("constante") ){
			result = myTableName +"." +objName +" = '" +obj.getDefault() +"'";
			return result;
		}
		// Example: main ORDERS, a WHERE item CODE with no table that is neither input nor
		// constant, and an output item CODE with table MST and column CD give "ORDERS.CODE =
		// MST.CD".
		WedgeParsedData temp = oRecord.getObject( objName );
		if( temp == null ){
			result = myTableName +"." +objName +" = ?";
			return result;
		}
		String tName = temp.getTableName();
		String cName = temp.getColumnName();
		result = myTableName +"." +objName +" = " +tName +"." +cName;
		return result;
	}

	/**
	 * Uses the item's own table when it is non-empty, else the main table. A non-empty order text
	 * follows after a space, as in "ORDERS.NAME DESC".
	 */
	public String setSortColumnName( String tableName, WedgeParsedData obj )
	{
		String	result = "";

		String connectName = tableName ;
		String temp = obj.getTableName();
		if( temp == null ) temp = "";
		if( !temp.equals("") ) {
			connectName = temp ;
		}

		if( obj.getOrder().equals("") ){
			result = connectName +"." +obj.getName() ;
		} else {
			result = connectName +"." +obj.getName() +" " +obj.getOrder();
		}

		return result;
	}

	public String setFromTableName(WedgeDataIterator iterator)
	{
		boolean first = true;
		String result = "";
		StringBuffer outBuf = new StringBuffer();
		String str;

		// Rewinds the cursor so the list starts at the first entry, wherever earlier calls left
		// it.
		iterator.reset();
		while( (iterator.atEnd()) == false ){
			str = iterator.getCurrentValue();
			if( first == true ){
				first = false;
				outBuf.append(str);
			} else {
				outBuf.append(", " +str);
			}
			iterator.nextLink();
		}
		str = iterator.getCurrentValue();
		if( first == true ){
			outBuf.append(str);
		} else {
			outBuf.append(", " +str);
		}
		result = outBuf.toString();
		return result;
	}

	/**
	 * Starts with the main table. For each WHERE item it adds the item's own table or, when that
	 * is empty, the table of the output item with the same name; items with neither are skipped.
	 */
	public WedgeDataIterator setFromTableNameIterator(String tableName, WedgeParsedRecord whereRecord, WedgeParsedRecord oRecord)
	{
		boolean	size = false;
		WedgeDataIterator iterator;

		iterator = (new WedgeDataList()).getIterator();
		iterator.insertAfter(tableName);

		size = (whereRecord.getSize() > 0);

		if( size == false ){
			return iterator;
		}
		WedgeParsedData obj = null;


		String ownerName = "";
		String tName;
		int    index;
		WedgeParsedData obj2;

		obj = whereRecord.firstObject();
		while( (whereRecord.atEnd()) == false ){
			tName = obj.getTableName();
			if( tName == null ){
				tName = "";
			}
			if( tName.equals("") ){
				obj2 = oRecord.getObject( obj.getName() );
				if( obj2 == null ){
					obj = whereRecord.nextObject();
					continue;
				}
				tName = obj2.getTableName();
			}

			if( tName == null ){
				obj = whereRecord.nextObject();
				continue;
			}
			if( tName.equals("") ){
				obj = whereRecord.nextObject();
				continue;
			}

			// A table is inserted only when getfindRow gives -1, so no table is added twice.
			// Example: main ORDERS, WHERE items CODE (output CODE in MST) and ID (no table
			// anywhere) leave ORDERS and MST.
			index = iterator.getfindRow(tName);
			if( index == -1) {
				iterator.insertFirst(tName);
			}
			obj = whereRecord.nextObject();
		}
		// The final item gets the same treatment, but each skip here returns the iterator instead
		// of continuing.
		tName = obj.getTableName();
		if( tName == null ){
			tName = "";
		}
		if( tName.equals("") ){
			obj2 = oRecord.getObject( obj.getName() );
			if( obj2 == null ) {
				return iterator;
			}
			tName = obj2.getTableName();
		}

		if( tName == null ){
			return iterator;
		}
		if( tName.equals("") ){
			return iterator;
		}
		index = iterator.getfindRow(tName);
		if( index == -1) {
			iterator.insertFirst(tName);
		}
		return iterator;
	}

}
