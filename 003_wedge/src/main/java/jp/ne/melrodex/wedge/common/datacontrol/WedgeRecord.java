/*
 * Keeps an ordered list of WedgeDataRecord rows for one record definition, whose field layout
 * comes from a WedgeParsedRecord and whose imports and cross-record lookups go through a
 * WedgeParserOfClientData. create builds a row from the parsed field defaults and applies each
 * registered relation controller definition to it. append or insert then places the row. One
 * WedgeObjectIterator both stores the rows and acts as the shared cursor, so a walk with
 * firstObject and nextObject is disturbed by filtered searches, finds, inserts and swaps that move
 * it. setAllInfo, or the matching setters, must run before create, getHrefRecord or Import.
 */
package jp.ne.melrodex.wedge.common.datacontrol;

import java.util.ListIterator;
import java.util.Vector;

import jp.ne.melrodex.wedge.common.library.WedgeAppConstant;

public	class	WedgeRecord	implements	WedgeIObject
{
	protected	String	m_Name;
	protected	String	m_RecordType;
	protected	String	m_XMLName;
	protected	String	m_Number;
	protected	String	m_Properties;
	protected	WedgeParsedRecord	m_ParsedRecord;
	protected	WedgeParserOfClientData	m_ParserOfClientData;
	/**
	 * Stores the rows and is also the single cursor that firstObject, nextObject, atEnd and the
	 * search methods move; it is null after Terminate.
	 */
	protected	WedgeObjectIterator	m_RecordIterator;

	protected  boolean modify = false;

	public void setModified() {
		modify = true;
	}

	public void resetModified() {
		modify = false;
	}

	/**
	 * RelationControllerDef entries, created empty by Initialize; create applies each one to every
	 * new row, so a def added later only affects rows created after it.
	 */
	public  Vector  relationControllerDefs = null;

	public  void  addRelationControllerDef( RelationControllerDef relationCtrlDef) {
		relationControllerDefs.add( relationCtrlDef );
	}

	protected  boolean  locked = false;

	public  final  boolean  isLocked() {
		return  locked;
	}

	public  final  void  lock() {
		locked = true;
	}
	
	public  final  void  unlock() {
		locked = false;
	}

	/**
	 * WedgeRecordListener objects, notified in registration order by fireAdded,
	 * insert(WedgeDataRecord) and delete(WedgeDataRecord).
	 */
	protected Vector	listeners = new Vector();

	public	void	addListener(WedgeRecordListener listener){
		listeners.add( listener );
	}

	public	void	removeListener(WedgeRecordListener listener){
		listeners.remove( listener );
	}

	public	WedgeRecord()
	{
		Initialize("WedgeRecord");
	}

	public	WedgeRecord( String name )
	{
		Initialize(name);
	}

	/**
	 * Called by both constructors; sets the name, an empty record type, a fresh empty row list and
	 * an empty relation def list, and leaves the other fields as they were.
	 */
	public	void	Initialize( String name )
	{
		m_Name = name;
		m_RecordType = "";
		WedgeObjectList	list = new WedgeObjectList();
		m_RecordIterator = list.getIterator();
		relationControllerDefs = new Vector();
	}

	/**
	 * Terminates every row, then drops the list and all references; the relation def list becomes
	 * null, so the object cannot be used again until Initialize runs.
	 */
	public	void	Terminate()
	{
		if( m_RecordIterator != null )
		{
			WedgeDataRecord r = (WedgeDataRecord)m_RecordIterator.firstObject();
			// The walk stops as soon as atEnd turns true, so the row reached at that point is
			// terminated after the loop; the same pattern recurs in the methods below.
			while( ! m_RecordIterator.atEnd() )
			{
				r.Terminate();
				r = (WedgeDataRecord)m_RecordIterator.nextObject();
			}
			if( r != null ) { r.Terminate(); r = null; }
			m_RecordIterator.clear();
			m_RecordIterator = null;
		}
		m_ParsedRecord = null;
		m_ParserOfClientData = null;
		m_Name = null;
		m_RecordType = null;
		m_XMLName = null;
		m_Number = null;
		m_Properties = null;

		relationControllerDefs.clear();
		relationControllerDefs = null;
	}

	public	void	addObject( WedgeDataRecord object )
	{
		m_RecordIterator.insertAfter( (Object)object );
	}

	/**
	 * Returns a new iterator over a new list holding the same row objects in the same order; edits
	 * to a row show through both, but adding or removing entries in the result leaves this list
	 * alone.
	 */
	public	WedgeObjectIterator	getObject()
	{
		WedgeObjectList	list = new WedgeObjectList();
		WedgeObjectIterator l = list.getIterator();
		WedgeDataRecord r = null;
		if( m_RecordIterator == null || m_RecordIterator.size() <= 0 )
			return l;
		r = (WedgeDataRecord)m_RecordIterator.firstObject();
		l.insertAfter( r );
		while( ! m_RecordIterator.atEnd() )
		{
			r = (WedgeDataRecord)m_RecordIterator.nextObject();
			l.insertAfter( r );
		}
		return l;
	}

	public	WedgeDataRecord	getObject( String name )
	{
		Object o;
		
		o = m_RecordIterator.getObject( name );
		if( o == null ) return null;
		return (WedgeDataRecord)o;
	}

	public	WedgeDataRecord	getObject( int index )
	{
		Object o;
		o = m_RecordIterator.getObject( index );
		if( o == null ) return null;
		return (WedgeDataRecord)o;
	}


	/**
	 * Returns the rows whose fields all equal the given values, paired by array position; null or
	 * empty fieldIDs returns every row. Example: fieldIDs {"CODE"} with values {"A1"} keeps only
	 * rows whose CODE field is exactly A1.
	 */
	public	WedgeObjectIterator	getObject( String[] fieldIDs, String[] values )
	{
		WedgeObjectList list = new WedgeObjectList();
		WedgeObjectIterator l = list.getIterator();
		if( fieldIDs == null || fieldIDs.length == 0 ) return getObject();
		WedgeDataRecord dataRecord = null;

		Object  o = null;

		o = m_RecordIterator.firstObject();
		if( o == null ) 
			return l;
		dataRecord = (WedgeDataRecord)o;
		
		if(  filter( dataRecord, fieldIDs, values ) ) 
			l.insertAfter( dataRecord );
		while( ! m_RecordIterator.atEnd() )
		{
			o = m_RecordIterator.nextObject();
			dataRecord = (WedgeDataRecord)o;
			if(  filter( dataRecord, fieldIDs, values ) )
				l.insertAfter( dataRecord );
		}
		return l;
	}

	/**
	 * Checks fields from last to first and stops at the first mismatch; a field name missing from
	 * the row throws RuntimeException, and a null field value never matches. values must be at
	 * least as long as fieldIDs.
	 */
	private	boolean	filter( WedgeDataRecord r, String[] fieldIDs, String values[] )
	{
		int	i;
		String	value = "";
		WedgeIObject  wo = null;

		for( i=fieldIDs.length-1; i>=0; i-- )
		{
			 wo = (WedgeIObject)r.getObject(fieldIDs[i]);
			 if ( wo == null ) 
			 {
			 	throw new RuntimeException("field "+fieldIDs[i]+" is nout found in "+this.m_Name);
			 }
			 value = ((WedgeData)wo).getValue();
			if( value == null ) return false;
			if( ! value.equals( values[i]) ) return false;
		}
		return true;
	}

	/**
	 * Like the exact-match getObject, but each value may carry an asterisk wildcard at the start,
	 * the end or both; rows are read by index instead of by nextObject.
	 */
	public	WedgeObjectIterator	getObject_mask( String[] fieldIDs, String values[] )
	{
		WedgeObjectList list = new WedgeObjectList();;
		WedgeObjectIterator  l = list.getIterator();
		int i =0; 
		if( fieldIDs == null || fieldIDs.length == 0 )  return getObject();
		
		WedgeDataRecord record = null;
		Object obj = null;

		for( i=0; i< this.m_RecordIterator.size(); i++)
		{
			obj = m_RecordIterator.getObject( i );
			record = (WedgeDataRecord) obj;
			if(  maskFilter( record, fieldIDs, values ) )
				l.insertAfter( record );
		}
		return l;
	}
	
	/**
	 * Every field must match, and a null or empty pattern rejects the row. type is 1 for a leading
	 * asterisk, 2 for a trailing one and 3 for both: "*01" matches values ending in 01, "01*"
	 * values starting with 01, "*01*" values containing 01, and a pattern without asterisks must
	 * equal the value. A lone "*" leaves t empty with type 1, which matches any value.
	 */
	private	boolean	maskFilter( WedgeDataRecord r, String[] fieldIDs, String values[] )
	{
		int	i;
		String	value = "";
		int type = 0;

		for( i=0; i<fieldIDs.length; i++ )
		{
			type = 0;
			String t = values[i];
			if( values[i] == null || values[i].equals("") )
				return false;

			if( values[i].substring(0,1).equals( "*" ) )
			{
				type++;
				t = t.substring(1);
			}
			// The t.length() > 0 check keeps a lone "*" from also counting as a trailing asterisk
			// once the leading one is stripped.
			if( t.length() > 0 && values[i].substring( values[i].length()-1, values[i].length() ).equals( "*" ) )
			{
				type += 2;
				t = t.substring( 0 , t.length()-1 );
			}
			
			if( type == 1 )
			{
				// Type 1 checks the last occurrence, so the value must end with the pattern.
				int a = r.getObject(fieldIDs[i]).getValue().lastIndexOf(t);
				if( a < 0 || r.getObject(fieldIDs[i]).getValue().length() != (a+t.length()))	
					return false;
			}
			else if( type == 2 )			
			{
				if( r.getObject(fieldIDs[i]).getValue().indexOf(t,0) != 0 )
					return false;
			}
			else if( type == 3 )
			{
				if( r.getObject(fieldIDs[i]).getValue().indexOf(t,0) < 0)
					return false;
			}
			else if( !(r.getObject(fieldIDs[i]).getValue().equals( values[i])) )
				return false;
		}
		return true;
	}

	/**
	 * firstObject, nextObject, previousObject and lastObject move the shared cursor and return the
	 * row there, or null when the iterator gives null.
	 */
	public	WedgeDataRecord	firstObject()
	{
		Object o = m_RecordIterator.firstObject();
		if( o == null ) return null;
		return (WedgeDataRecord)o;
	}

	public	WedgeDataRecord	nextObject()
	{
		Object o = m_RecordIterator.nextObject();
		if( o == null ) return null;
		return (WedgeDataRecord)o;
	}

	public	WedgeDataRecord	previousObject()
	{
		Object o = m_RecordIterator.previousObject();
		if( o == null ) return null;
		return (WedgeDataRecord)o;
	}

	public	WedgeDataRecord	lastObject()
	{
		Object o = m_RecordIterator.lastObject();
		if( o == null ) return null;
		return (WedgeDataRecord)o;
	}

	public	boolean	atEnd()
	{
		return	m_RecordIterator.atEnd();
	}

	public	int	getSize()
	{
		return m_RecordIterator.size();
	}

	/**
	 * Builds a row without adding it to the list. Its name and number both come from
	 * WedgeAppConstant.getWedge_RecordNumber, it gets one WedgeData per parsed field holding that
	 * field's default, and each relation def adds a reference controller to it. m_ParsedRecord
	 * must hold at least one field, and m_ParserOfClientData must be set whenever relation defs
	 * exist.
	 */
	public	WedgeDataRecord	create()
	{
		WedgeDataRecord record = new WedgeDataRecord();
		WedgeData data;
		WedgeParsedData parsedData = null;
		String	num = "";
		num =  WedgeAppConstant.getWedge_RecordNumber();
		record.setName( num );
		record.setNumber( num );
		record.setParent( this );
		
		parsedData = m_ParsedRecord.firstObject();
		while( ! m_ParsedRecord.atEnd() )
		{
			data = new WedgeData();
			data.setName( parsedData.getName() );
			data.setValue( parsedData.getDefault() );
			record.addObject( data );
			parsedData = m_ParsedRecord.nextObject();
		}
		if( parsedData == null )
		{
			new Exception("parsedData == null xmlName="+this.m_XMLName+" name="+this.m_Name);
		}

		// Adds the field the parsed-record cursor stopped on, because the loop ends before
		// handling it.
		data = new WedgeData();
		data.setName( parsedData.getName() );
		data.setValue( parsedData.getDefault() );
		
		record.addObject( data );

				   
		// Each def supplies its xml name, record name, type, field names and delete-cascade flag,
		// and the data manager comes from the parser.
		for (ListIterator e = relationControllerDefs.listIterator(); e.hasNext(); ) {
			final RelationControllerDef relationCtrlDef = (RelationControllerDef)e.next();

			record.createRefRecordController(
				m_ParserOfClientData.getDataManager(),
				relationCtrlDef.xmlName,
				relationCtrlDef.recordName,
				relationCtrlDef.type,
				relationCtrlDef.fieldName,
				relationCtrlDef.fkeyFieldName,
				relationCtrlDef.refFieldName,
				relationCtrlDef.deleteCascade
				);
		}

		data = null;
		parsedData = null;
		return record;
	}

	/**
	 * Creates a row and inserts it after the position resetEnd leaves. For record type "text", all
	 * rows are dropped first, so the list then holds only the new row. Listeners are not told;
	 * fireAdded does that.
	 */
	public 	WedgeDataRecord	append()
	{
		WedgeDataRecord record;
		
		if( m_RecordType.equals("text") )
		{
			m_RecordIterator.clear();
		}
		record = create();
		m_RecordIterator.resetEnd();
		m_RecordIterator.insertAfter( record );
		return record;
	}
	
	/**
	 * Sends added(source) to each listener in order; append and insert do not call this.
	 */
	public	void fireAdded( WedgeDataRecord source ){
		if( ! listeners.isEmpty() ){
			for (ListIterator e = listeners.listIterator(); e.hasNext(); ) {
				((WedgeRecordListener)e.next()).added( source );
			}
		}
	}

	/**
	 * insertBefore takes no position, so where the new row lands follows the cursor left by
	 * getObject(index); listeners are not notified.
	 */
	public	WedgeDataRecord	insert( int index )
	{
		WedgeDataRecord record;

		record = create();
		Object o = m_RecordIterator.getObject( index );
		m_RecordIterator.insertBefore( record );
		return record;
	}

	/**
	 * Finds beforeRecord by name, inserts the new row ahead of it, then calls
	 * inserted(beforeRecord, newRow) on each listener. Rows are matched by name, so with two
	 * same-named rows the target is whichever one find picks.
	 */
	public	WedgeDataRecord	insert( WedgeDataRecord beforeRecord )
	{
		WedgeDataRecord record;
		String name;
		record = create();
		name = ((WedgeIObject)beforeRecord).getName();
		m_RecordIterator.find( name );
		m_RecordIterator.insertBefore( record );
		if(! listeners.isEmpty() ){
			for(int i=0; i< listeners.size(); i++ ){
				((WedgeRecordListener)listeners.get(i)).inserted( beforeRecord, record);
			}
		}
		return record;
	}

	/**
	 * delete() takes no argument, so the row removed is the one the cursor sits on after
	 * getObject(index); a null lookup removes nothing, and listeners are not told.
	 */
	public	void	delete( int index )
	{
		Object o;
		o = m_RecordIterator.getObject( index );
		if( o == null ) return;
		m_RecordIterator.delete();
	}

	/**
	 * Listeners get deleted(object) and the row runs fireDelete while it is still in the list;
	 * only then is it found by name and removed.
	 */
	public	void	delete( WedgeDataRecord object )
	{
		if(! listeners.isEmpty() ){
			for(int i=0; i< listeners.size(); i++ ){
				((WedgeRecordListener)listeners.get(i)).deleted( object );
			}
		}
		object.fireDelete();
		String	name = ((jp.ne.melrodex.wedge.common.datacontrol.WedgeIObject)object).getName();
		m_RecordIterator.find( name );
		m_RecordIterator.delete();
	}

	public	void swap( WedgeDataRecord	record1, WedgeDataRecord record2 )
	{
		// The steps below expect record2 to come before record1 in the list.
		Object o = m_RecordIterator.firstObject();
		while( o != record1 && o != record2 && ! m_RecordIterator.atEnd() )
			o = m_RecordIterator.nextObject();
		// If record1 was met first, the references are exchanged so that record2 names the earlier
		// row.
		if( o == record1 )
		{
			WedgeDataRecord tmp = record1;
			record1 = record2;
			record2 = tmp;
		}
		// Each row is inserted beside the other's slot before the old copies are removed, so both
		// are briefly listed twice; the two removals rely on find taking the earlier copy and
		// findAtEnd the later one. Example: swapping A and C in A,B,C gives A,B,C,A, then
		// A,C,B,C,A, then C,B,C,A, then C,B,A.
		m_RecordIterator.find( record1.getName() );
		m_RecordIterator.insertAfter( (Object)record2 );
		m_RecordIterator.find( record2.getName() );
		m_RecordIterator.insertAfter( (Object)record1 );
		m_RecordIterator.find( record2.getName() );
		m_RecordIterator.delete();
		m_RecordIterator.findAtEnd( record1.getName() );
		m_RecordIterator.delete();
	}

	/**
	 * Empties the list without calling Terminate on the rows.
	 */
	public	void clear()
	{
		m_RecordIterator.clear();
	}

	/**
	 * Passes this object to the parser so it can fill the rows from the named XML file;
	 * m_ParserOfClientData must be set.
	 */
	public	void	Import( String xml_file_name ) throws Exception
	{
		m_ParserOfClientData.Import( this, xml_file_name );
	}
	
	/**
	 * Joins each row's Export output in list order with no separator; an empty list gives an empty
	 * string.
	 */
	public	String	Export()
	{
		String	buffer = "";

		if( m_RecordIterator.size() == 0 ) return buffer;
		StringBuffer buf = new StringBuffer();
		WedgeDataRecord record = (WedgeDataRecord)m_RecordIterator.firstObject();
		
		while( ! m_RecordIterator.atEnd() )
		{
			buf.append( record.Export() );
			record = (WedgeDataRecord)m_RecordIterator.nextObject();
		}
		buf.append( record.Export() );
		buffer = buf.toString();
		return buffer;
	}

	/**
	 * Always returns an empty string.
	 */
	public	String	toString()
	{
		String	s = "";
		return s;
	}

	/**
	 * Sets in one call the fields that create, Import, getHrefRecord and the field-info getters
	 * rely on; m_Properties is left unchanged.
	 */
	public	void setAllInfo(String name, String recordType, String xmlName, String number, WedgeParsedRecord parsedRecord, WedgeParserOfClientData	parserOfClientData)
	{
		m_Name = name;
		m_RecordType = recordType;
		m_XMLName = xmlName;
		m_Number = number;
		m_ParsedRecord = parsedRecord;
		m_ParserOfClientData = parserOfClientData;
	}

	
	public	String	getWedgeClassName()
	{
		return "WedgeRecord";
	}

	public	void	setName( String name )
	{
		m_Name = name;
	}
	
	public	String	getName()
	{
		return m_Name;
	}

	public	void	setRecordType( String recordType )
	{
		m_RecordType = recordType;
	}
	
	public	String	getRecordType()
	{
		return m_RecordType;
	}

	public	void	setXMLName( String xmlName )
	{
		m_XMLName = xmlName;
	}
	
	public	String	getXMLName()
	{
		return m_XMLName;
	}

	public	void	setNumber( String number )
	{
		m_Number = number;
	}
	
	public	String	getNumber()
	{
		return m_Number;
	}

	public	void	setProperties( String properties )
	{
		m_Properties = properties;
	}
	
	public	String	getProperties()
	{
		return m_Properties;
	}

	public	void	setParsedRecord(WedgeParsedRecord parsedRecord)
	{
		m_ParsedRecord = parsedRecord;
	}
	
	public	WedgeParsedRecord	getParsedRecord()
	{
		return m_ParsedRecord;
	}

	public	void	setParserOfClientData(WedgeParserOfClientData parserOfClientData)
	{
		m_ParserOfClientData = parserOfClientData;
	}
	
	public	WedgeParserOfClientData	getParserOfClientData()
	{
		return m_ParserOfClientData;
	}

	/**
	 * This getter and the ones below look up the named field in the parsed record definition and
	 * return one of its attributes.
	 */
	public	String	getDataType( String fieldName )
	{
		String	s = m_ParsedRecord.getObject( fieldName ).getDataType();
		return s;
	}
	public	String	getLength( String fieldName )
	{
		return m_ParsedRecord.getObject( fieldName ).getLength();
	}
	public	String	getScale( String fieldName )
	{
		return m_ParsedRecord.getObject( fieldName ).getScale();
	}
	public	String	getDefault( String fieldName )
	{
		return m_ParsedRecord.getObject( fieldName ).getDefault();
	}
	public	String	getOmit( String fieldName )
	{
		return m_ParsedRecord.getObject( fieldName ).getOmit();
	}
	public	String	getEnum( String fieldName )
	{
		return m_ParsedRecord.getObject( fieldName ).getEnum();
	}
	public	String	getMaximum( String fieldName )
	{
		return m_ParsedRecord.getObject( fieldName ).getMaximum();
	}
	public	String	getMinimum( String fieldName )
	{
		return m_ParsedRecord.getObject( fieldName ).getMinimum();
	}
	public	String	getHref( String fieldName )
	{
		return m_ParsedRecord.getObject( fieldName ).getHref();
	}

	public	String	getTableName( String fieldName )
	{
		return m_ParsedRecord.getObject( fieldName ).getTableName();
	}
	public	String	getColumnName( String fieldName )
	{
		return m_ParsedRecord.getObject( fieldName ).getColumnName();
	}
	public	String	getLookupString( String fieldName )
	{
		return m_ParsedRecord.getObject( fieldName ).getLookupString();
	}

	/**
	 * Works only for fields whose data type is PKEY and returns null otherwise. It finds the
	 * record list named by the field's table name under this record's XML name, then returns the
	 * first row there whose column field equals fieldValue. It returns null if no row matches or
	 * the list is empty, and it moves that list's cursor.
	 */
	public	WedgeDataRecord	getHrefRecord( String fieldName, String fieldValue )
	{
		WedgeParsedData parsedData = m_ParsedRecord.getObject( fieldName );
		if( ! parsedData.getDataType().equals("PKEY") ) return null;
		String	tableName = parsedData.getTableName();
		String	columnName = parsedData.getColumnName();
		WedgeRecord wedgeRecord;
		wedgeRecord = (WedgeRecord) m_ParserOfClientData.getObject( m_XMLName ).getObject( tableName );
		WedgeDataRecord dataRecord = wedgeRecord.firstObject();
		if( dataRecord == null ) return null;
		while( ! wedgeRecord.atEnd() )
		{
			if( fieldValue.equals( dataRecord.getObject( columnName ).getValue() ) )
			{
				return dataRecord;
			}
			dataRecord = wedgeRecord.nextObject();
		}
		if( fieldValue.equals( dataRecord.getObject( columnName ).getValue() ) )
		{
			return dataRecord;
		}
		return null;
	}

	/**
	 * Reads the ID field of record and copies record's field values into every row here whose
	 * keyID field holds the same value. A NullPointerException, for example from an empty list or
	 * a missing field, prints a message and ends the walk, so later rows are not updated.
	 */
	public 	void	synchro( String keyID , WedgeDataRecord record )
	{
		String 	value = ""; 
		WedgeDataRecord ref = null;
		Object r = null;

		try{
			value = record.getObject("ID").getValue();
			r = m_RecordIterator.firstObject();
			ref = (WedgeDataRecord)r;
			if( ref.getObject( keyID ).getValue().equals(value))
			{
				copyData( record, ref );
			}
			while( ! m_RecordIterator.atEnd() )
			{
				r = m_RecordIterator.nextObject();
				ref = (WedgeDataRecord)r;
				if(ref.getObject( keyID ).getValue().equals(value))
				{
					copyData(record, ref);
				}
			}
		}catch(NullPointerException e){
			System.out.println(" !!!Error!!! WedgeRecord::synchro - NullPointerException\u3002");
		}
	}


	/**
	 * Copies each field value of record1 into the same-named field of record2; fields record2
	 * lacks are skipped, and its extra fields keep their values. A NullPointerException, for
	 * example when record1 has no fields, prints a message and leaves the copy partial.
	 */
	public 	static void	copyData( WedgeDataRecord record1, WedgeDataRecord record2 )
	{
		WedgeData field1 = null;
		WedgeData field2 = null;

		try{
			field1 =  record1.firstObject();
			field2 =  record2.getObject( field1.getName() );
			if ( field2 != null )
			{
				field2.setValue( field1.getValue() );			
			}
			while( ! record1.atEnd() )
			{
				field1 = record1.nextObject();
				field2 = record2.getObject( field1.getName() ); 	
				if ( field2 != null )
				{
					field2.setValue( field1.getValue() );
				}
			}
			field1 = null;
			field2 = null;
		}catch(NullPointerException e){
			System.out.println(" !!!Error!!! WedgeRecord::copyData - NullPointerException\u3002");
		}
	}
}
