/*
 * Holds an ordered list of WedgeServerDataRecord entries under one record name and walks it
 * through a single shared WedgeObjectIterator. create builds a data record from a parsed record by
 * copying each parsed field's name, type, table name and default into a WedgeServerData, and
 * append adds that record to the list. The navigation methods, Terminate and both export methods
 * all move the same iterator, so each changes the position the others see. Terminate calls
 * Terminate on the held records and leaves m_RecordIterator null until Initialize runs again.
 */
package jp.ne.melrodex.wedge.tool.apserver.controler;

import java.util.List;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeIObject;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeObjectIterator;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeObjectList;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeParsedData;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeParsedRecord;
import jp.ne.melrodex.wedge.common.library.WedgeAppConstant;

public class WedgeServerRecord implements WedgeIObject
{
	protected String                m_Name;
	protected String                m_RecordType;
	protected String                m_Number;
	protected String                m_Properties;
	/**
	 * Cursor over the held records; firstObject, nextObject, Terminate and the export methods all
	 * move its position.
	 */
	protected WedgeObjectIterator        m_RecordIterator;
	
	public WedgeServerRecord()
	{
		this ( "WedgeServerRecord" );	
	}

	public WedgeServerRecord( String Name )
	{
		Initialize( Name );	
	}

	public void Initialize( String Name )
	{
		this.m_Name = Name;
		m_RecordType = "";

		// A new empty list is made on every call, so calling Initialize again drops any records
		// held before; m_Number and m_Properties keep their old values.
		m_RecordIterator = 
			new WedgeObjectList().getIterator();
	}
	
	public void Terminate()
	{
		m_Name = null;
		m_RecordType = null;
		m_Number = null;
		m_Properties = null;
		// firstObject moves the cursor to the start; a null result means the list is empty, so
		// only the iterator is dropped.
		Object record = m_RecordIterator.firstObject();
		if( record == null )
		{
			m_RecordIterator = null;
			return;
		}

		WedgeServerDataRecord k_Record = ( WedgeServerDataRecord ) record;

		// The record that is current when atEnd turns true is not handled inside the loop, which
		// is why it is terminated once more after it.
		while( !m_RecordIterator.atEnd() )
		{
			k_Record.Terminate();
	
			k_Record = ( WedgeServerDataRecord ) m_RecordIterator.nextObject();
		}

		k_Record.Terminate();
	
		m_RecordIterator.clear();
		m_RecordIterator = null;
	}

	public void addObject( WedgeServerDataRecord obj )
	{
		// Inserts after the cursor's current position, whereas append calls resetEnd before
		// inserting.
		m_RecordIterator.insertAfter( obj );
	}

	public WedgeObjectIterator getObject()
	{
		return m_RecordIterator;
	}

	public WedgeServerDataRecord getObject( int index )
	{
		Object obj = m_RecordIterator.getObject( index );
		if( obj == null )
		{
			return null;	
		}

		return ( WedgeServerDataRecord ) obj;
	}

	/**
	 * Returns a new iterator over the records whose named columns all match Filter, in list order;
	 * with no column names it returns the live iterator itself, so moving that moves this object's
	 * cursor.
	 */
	public WedgeObjectIterator getObject( String[] ColName, String[] Filter )
	{
		WedgeObjectList NewObject = new WedgeObjectList();
		WedgeObjectIterator NewIterator = NewObject.getIterator();

		// Without column names every record is returned
		if( ColName == null || ColName.length == 0 )
		{
			return getObject();
		}

		for ( int i = 0; i < m_RecordIterator.size(); i ++ )
		{
			WedgeServerDataRecord DataRecord = 
				( WedgeServerDataRecord ) m_RecordIterator.getObject( i );

			if ( filter( DataRecord, ColName, Filter ) ) 
			{
				NewIterator.insertAfter( DataRecord );
			}
		}

		return NewIterator;
	}

	/*
	 * True when the value of every named column equals the matching filter value.
	 */
	private boolean filter(
		WedgeServerDataRecord DataRecord, 
		String[] ColName, 
		String[] Filter )
	{
		// Filter must have at least as many entries as ColName, since Filter[i] is read for each
		// column, and the first mismatch ends the check. Example: ColName {"id"} with Filter {"7"}
		// keeps only records whose id value equals "7".
		for ( int i = 0; i < ColName.length; i ++ )
		{
			if( !DataRecord.getObject( ColName[ i ] ).
				getValue().equals( Filter[ i ] ) )
			{
				return false;
			}
		}

		return true;	
	}

	public WedgeServerDataRecord firstObject()
	{
		Object obj = m_RecordIterator.firstObject();
		if( obj == null )
		{
			return null;
		}
		return ( WedgeServerDataRecord ) obj;
	}

	public WedgeServerDataRecord nextObject()
	{
		Object obj = m_RecordIterator.nextObject();
		if( obj == null )
		{
			return null;
		}
		return ( WedgeServerDataRecord ) obj;
	}

	public WedgeServerDataRecord previousObject()
	{
		Object obj = m_RecordIterator.previousObject();
		if( obj == null )
		{
			return null;
		}
		return ( WedgeServerDataRecord ) obj;
	}

	public WedgeServerDataRecord lastObject()
	{
		Object obj = m_RecordIterator.lastObject();	
		if( obj == null )
		{
			return null;
		}
		return ( WedgeServerDataRecord ) obj;
	}

	public boolean atEnd()
	{
		return m_RecordIterator.atEnd();	
	}

	public int getSize()
	{
		return m_RecordIterator.size();
	}

	public WedgeServerDataRecord create( WedgeParsedRecord ParsedRecord )
	{
		WedgeServerDataRecord DataRecord = new WedgeServerDataRecord();
		// Each new record takes its number from WedgeAppConstant and its name from this object's
		// m_Name.
		String Number = WedgeAppConstant.getWedge_RecordNumber();

		DataRecord.setName( m_Name );
		DataRecord.setNumber( Number );
	
		try
		{
			// One WedgeServerData is added per parsed data entry, in the parsed list's order.
			List l_list = ParsedRecord.getParsedDataList();
			int size = l_list.size();
			for( int i_iterator = 0; i_iterator < size; i_iterator++ )
			{
				if( m_Name.equals( "control_record" ) )
				{
				}
				WedgeParsedData ParsedData = 
					( WedgeParsedData ) l_list.get( i_iterator );
			
				WedgeServerData DataData = 
					new WedgeServerData();

				DataData.setName( ParsedData.getName() );
				DataData.setDataType( ParsedData.getDataType() );

				DataData.setTableName( ParsedData.getTableName() );

				DataData.setDefault( 
					ParsedData.getDefault() );

				DataRecord.addObject( DataData );
			}
		}
		catch (NullPointerException e)
		{
			// A NullPointerException, for example from a null ParsedRecord or parsed list, is
			// rethrown as a RuntimeException whose message starts with m_Name to show which record
			// failed.
			throw new RuntimeException(m_Name + e.toString());
		}
	
		return DataRecord;
	}

	public WedgeServerDataRecord append( WedgeParsedRecord ParsedRecord )
	{
		WedgeServerDataRecord DataRecord = create( ParsedRecord );

		// The cursor is reset with resetEnd before inserting, while addObject inserts at wherever
		// the cursor already stands.
		m_RecordIterator.resetEnd();
		m_RecordIterator.insertAfter( DataRecord );

		return DataRecord;
	}

	public void clear()
	{
		// Empties the list but keeps the iterator, and unlike Terminate does not call Terminate on
		// the removed records.
		m_RecordIterator.clear();
	}

	public void Import( String Data )
	{

	}

	public String Export()
	{
		// Concatenates each record's Export text in list order with no separator; an empty list
		// yields an empty string.
		Object Record = m_RecordIterator.firstObject();
		if( Record == null )
		{
			return "";	
		}

		StringBuffer Buffer = new StringBuffer();

		WedgeServerDataRecord k_Record = ( WedgeServerDataRecord ) Record;

		// Same walk as Terminate: the record current when atEnd turns true is appended after the
		// loop.
		while( !m_RecordIterator.atEnd() )
		{
			Buffer.append( k_Record.Export() );

			k_Record = ( WedgeServerDataRecord ) m_RecordIterator.nextObject();	
		}

		Buffer.append( k_Record.Export() );

		return Buffer.toString();
	}

	public String ExportForDBServer()
	{
		// Same walk as Export, but each record contributes its ExportForDBServer text.
		Object Record = m_RecordIterator.firstObject();
		if( Record == null )
		{
			return "";	
		}

		StringBuffer Buffer = new StringBuffer();

		WedgeServerDataRecord k_Record = ( WedgeServerDataRecord ) Record;

		while( !m_RecordIterator.atEnd() )
		{
			Buffer.append( k_Record.ExportForDBServer() );

			k_Record = ( WedgeServerDataRecord ) m_RecordIterator.nextObject();	
		}

		Buffer.append( k_Record.ExportForDBServer() );

		return Buffer.toString();
	}

	public String getWedgeClassName()
	{
		return "WedgeServerRecord";	
	}

	public void setName( String Name )
	{
		this.m_Name = Name;
	}

	public String getName()
	{
		return m_Name;
	}

	public void setRecordType( String RecordType )
	{
		this.m_RecordType = RecordType;
	}

	public String getRecordType()
	{
		return m_RecordType;
	}

	public void setNumber( String Number )
	{
		this.m_Number = Number;
	}

	public String getNumber()
	{
		return m_Number;
	}

	public void setProperties( String Properties )
	{
		this.m_Properties = Properties;
	}

	public String getProperties()
	{
		return m_Properties;
	}
}
