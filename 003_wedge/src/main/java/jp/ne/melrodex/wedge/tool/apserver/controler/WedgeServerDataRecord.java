/*
 * Keeps an ordered, named set of WedgeServerData fields behind one list iterator, with lookup by
 * name or row, value access, cursor walking and XML export. Setting a value by name creates a
 * missing field, while setting it by row only updates an existing one. Export, ExportForDBServer,
 * clear and Terminate move the same cursor that firstObject and nextObject use, so do not
 * interleave them with a caller's walk. After Terminate the iterator is null, and the record
 * cannot be used again.
 */
package jp.ne.melrodex.wedge.tool.apserver.controler;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeIObject;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeObjectIterator;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeObjectList;

public class WedgeServerDataRecord implements WedgeIObject 
{
	protected String m_Name;
	
	protected WedgeObjectIterator m_DataIterator;

	protected String m_Number;

	protected String m_Properties;


	public WedgeServerDataRecord()
	{
		Initialize( "WedgeServerDataRecord");
	}
	public WedgeServerDataRecord( String name )
	{
		Initialize(name);
	}

	public void Initialize(String name)
	{
		m_Name = name;
		m_DataIterator = (new WedgeObjectList()).getIterator();
	}

	public void Terminate()
	{

		m_Name = null;
		m_Number = null;
		m_Properties = null;
		
		WedgeServerData obj;
		
		// Each field is terminated before the list is cleared; an empty list goes straight to
		// dropping the iterator.
		Object temp = m_DataIterator.firstObject();
		if( temp == null ){
			m_DataIterator = null;
			return ;
		}
		
		obj = (WedgeServerData)temp;
		while( (m_DataIterator.atEnd()) == false ){
			obj.Terminate();
			obj = (WedgeServerData)m_DataIterator.nextObject();
		}
		obj.Terminate();

		m_DataIterator.clear();
		m_DataIterator = null;

	}


	public void addObject( WedgeServerData obj )
	{
		m_DataIterator.insertAfter( obj );
	}

	public WedgeServerData getObject( String name )
	{
		Object obj = m_DataIterator.getObject( name );
		if( obj == null ) {
			return null;
		} else {
			return (WedgeServerData)obj;
		}
	}

	public WedgeServerData getObject( int row )
	{
		Object obj = m_DataIterator.getObject( row );
		if( obj == null ) {
			return null;
		} else {
			return (WedgeServerData)obj;
		}
	}

	public String getObjectValue( String name )
	{
		WedgeServerData obj = getObject(name);
		if( obj == null ) {
			return null;
		} else {
			return obj.getValue();
		}
	}

	public String getObjectValue( int row )
	{
		WedgeServerData obj = getObject(row);
		if( obj == null ) {
			return null;
		} else {
			return obj.getValue();
		}
	}

	/**
	 * An unknown name is not an error: a new field holding the value is created and added, so
	 * later lookups by that name find it.
	 */
	public void setObjectValue( String name, String value )
	{
		WedgeServerData obj = null;

		try {
			obj = getObject(name);
			if( obj == null ){
				obj = new WedgeServerData( name );
				obj.setValue( value );
				addObject( obj );
			} else {
				obj.setValue( value );
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A row with no field leaves obj null; the NullPointerException from setValue is caught and
	 * printed, so nothing is stored and the caller is not told.
	 */
	public void setObjectValue( int row, String value )
	{
		WedgeServerData obj = null;

		try {
			obj = getObject(row);
			obj.setValue( value );
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public WedgeServerData firstObject()
	{
		Object obj = m_DataIterator.firstObject() ;
		if( obj == null ) {
			return null;
		} else {
			return (WedgeServerData)obj;
		}
	}
	
	public WedgeServerData nextObject()
	{
		Object obj = m_DataIterator.nextObject() ;
		if( obj == null ) {
			return null;
		} else {
			return (WedgeServerData)obj;
		}
	}
	
	public WedgeServerData previousObject()
	{
		Object obj = m_DataIterator.previousObject() ;
		if( obj == null ) {
			return null;
		} else {
			return (WedgeServerData)obj;
		}
	}
	
	public WedgeServerData lastObject()
	{
		Object obj = m_DataIterator.lastObject() ;
		if( obj == null ) {
			return null;
		} else {
			return (WedgeServerData)obj;
		}
	}
	
	public boolean atEnd()
	{
		return m_DataIterator.atEnd() ;
	}

	public int getSize()
	{
		return m_DataIterator.size() ;
	}

	/**
	 * Values are emptied but every field stays in the record; reset() is then called on the cursor
	 * that the walk moved.
	 */
	public void clear()
	{
		
		WedgeServerData obj;
		
		Object temp = m_DataIterator.firstObject();
		if( temp == null ){
			return;
		}
		
		obj = (WedgeServerData)temp;
		while( (m_DataIterator.atEnd()) == false ){
			obj.clear();
			obj = (WedgeServerData)m_DataIterator.nextObject();
		}
		obj.clear();

		m_DataIterator.reset() ;
	}
	
	public void Import(String input)
	{
	}
	

	public String Export()
	{
		WedgeServerData obj ;
		
		// An empty record exports as "", with no record element at all.
		Object temp = m_DataIterator.firstObject();
		if( temp == null ){
			return "";
		}
		
		StringBuffer outBuf = new StringBuffer(
								"<record name=\"" 
								+m_Name
								+"\">" 
								+"\n" );
		obj = (WedgeServerData)temp;
		// The item that is current when atEnd() turns true is exported after the loop, so fields A
		// and B give a record element around two field lines.
		while( (m_DataIterator.atEnd()) == false ){
			outBuf.append( obj.Export() );
			obj = (WedgeServerData)m_DataIterator.nextObject();
		}
		outBuf.append( obj.Export() );
		outBuf.append( "</record>" +"\n" );

		return outBuf.toString();
	}

	/**
	 * Same layout as Export, but each field also writes its type attribute.
	 */
	public String ExportForDBServer()
	{
		WedgeServerData obj ;
		
		Object temp = m_DataIterator.firstObject();
		if( temp == null ){
			return "";
		}
		
		StringBuffer outBuf = new StringBuffer(
								"<record name=\"" 
								+m_Name
								+"\">" 
								+"\n" );
		obj = (WedgeServerData)temp;
		while( (m_DataIterator.atEnd()) == false ){
			outBuf.append( obj.ExportForDBServer() );
			obj = (WedgeServerData)m_DataIterator.nextObject();
		}
		outBuf.append( obj.ExportForDBServer() );
		outBuf.append( "</record>" +"\n" );

		return outBuf.toString();
	}


	public String getWedgeClassName()
	{
		return "WedgeServerDataRecord";
	}

	public void setName(String name)
	{
		m_Name = name;
	}

	public String getName()
	{
		return m_Name;
	}

	public void setNumber(String Number)
	{
		m_Number = Number;
	}

	public String getNumber()
	{
		return m_Number;
	}

	public void setProperties(String Properties)
	{
		m_Properties = Properties;
	}

	public String getProperties()
	{
		return m_Properties;
	}
}
