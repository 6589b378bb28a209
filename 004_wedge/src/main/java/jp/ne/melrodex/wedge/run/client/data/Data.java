/*
 * Stores the value of one item as a Vector of strings and reads it according to the item type. A
 * text item (TYPE_TEXT) keeps a single value at index 0 and ignores row arguments. Every other
 * type treats the vector as a column of rows that can be set, padded, inserted, removed and
 * searched. Most metadata, such as length, scale, limits, enums, default and omit flag, is only
 * stored and returned here. Formatting goes through the DataFormatInterface when one is set and
 * falls back to the raw value. setItemType decides which branch each method takes, and setting
 * TYPE_TEXT also seeds one empty row.
 */
package jp.ne.melrodex.wedge.run.client.data;

import java.util.Vector;

import jp.ne.melrodex.wedge.common.library.WedgeLibrary;
import jp.ne.melrodex.wedge.run.client.control.Manager;
import jp.ne.melrodex.wedge.run.client.event.ExecutionConstant;
import jp.ne.melrodex.wedge.run.interfaces.DataCheckInterface;
import jp.ne.melrodex.wedge.run.interfaces.DataFormatInterface;

public final class Data implements ExecutionConstant
{
	public static final int TYPE_COLUMN = 11;
	public static final int TYPE_TEXT = 1;
	public static final int TYPE_KEY_COLUMN = 16;
	public static final int TYPE_LIST_COLUMN = 17;

	/**
	 * String forms "1" and "0" of a boolean value.
	 */
	public static String TRUE = String.valueOf( 1 );
	public static String FALSE = String.valueOf( 0 );

	public static String OMIT_TRUE = "true";
	public static String OMIT_FALSE = "false";

	private String id = null;
	private String logicalName = null;
	private String physicalName = null;
	private Vector datas;
	private int itemType = 0;
	private int dataType = 0;
	private String defaultValue = "";
	private String[] enums = null;
	/**
	 * Defaults to 30 until setLength is called.
	 */
	private int length = 30;
	private int scale = 0;
	private String maximum = "";
	private String minimum = "";
	private boolean isOmit = true;
	private boolean isDefaultCheck = true;
	private boolean isFix = false;
	private DataFormatInterface format = null;
	private DataCheckInterface check = null;
	private Manager manager;
	private boolean valueChanged = false;

	public Data( Manager manager )
	{
		this.manager = manager;
		datas = new Vector();
	}

	public void initialize()
	{
	}

	public void terminate()
	{
		id = null;
		logicalName = null;
		physicalName = null;
		defaultValue = "";
		enums = null;
		maximum = "";
		minimum = "";
		format = null;
		check = null;

		if ( datas != null )
		{
			datas.clear();
			datas = null;
		}
	}

	public void setValue( String data )
	{
		setValue( data, 0 );
	}
	/**
	 * Replaces the storage with the caller's vector by reference, so later changes on either side
	 * are shared.
	 */
	public void setValue( Vector data )
	{
		datas = data;
	}
	public void setValue( String data, int row )
	{
		try
		{
			// For text the row argument is ignored and null is stored as "", so a text value is
			// never null.
			if ( itemType == TYPE_TEXT )
			{
				if ( data == null ) data = "";
				if ( datas.size() == 0 )
				{
					datas.add( data );
				}
				else
				{
					datas.setElementAt( data, 0 );
				}
			}
			else
			{
				// Null empties every row through clear(); the size check below then returns, so a
				// null value leaves the column with no rows.
				if ( data == null ) 
				{
					clear();
				}
				// Out-of-range rows are ignored; set never grows the column, addValue(data, line)
				// does.
				if ( row < 0 ) return;
				if ( row >= datas.size() ) return;
				datas.setElementAt( data, row );
			}
		}
		catch ( Throwable ex )
		{
			manager.setError( "DATA setValue Error name=" + physicalName + ",data=" + data + ",row=" + row, ex );
		}
	}
	
	/**
	 * A column is left with no rows, while a text item gets exactly one row holding defaultValue.
	 */
	public void setDefaultValue()
	{
		datas.clear();
		if ( itemType == TYPE_TEXT )
		{
			addValue( defaultValue );
		}
	}

	public String getValue()
	{
		return getValue( 0 );
	}
	
	public String getValue( int row )
	{
		if ( itemType == TYPE_TEXT )
		{
			// Reading an empty text item stores "" as a side effect, so it then holds one row.
			if ( datas.size() == 0 )
			{
				setValue( "" );
				return "";
			}
			else
			{
				return datas.get( 0 ).toString();
			}
		}
		else
		if ( datas.size() <= row )
		{
			return null;
		}
		else
		{
			Object o = datas.get( row );
			if ( o == null )
				return null;
			else
				return o.toString();
		}
	}

	public String getValueForServer()
	{
		// Joins rows with the character 0x1E; each row is followed by it, so rows "a" and "b" give
		// "a", separator, "b", separator.
		return getValueByDelimiter( String.valueOf( (char) 0x1E ) );
	}

	public String getValueByDelimiter( String delimiter )
	{
		try
		{
			if ( itemType == TYPE_TEXT )
			{
				if ( datas.size() == 0 ) datas.add( "" );
				return datas.get( 0 ).toString();
			}
			else
			{
				StringBuffer sb = new StringBuffer();
				int size = datas.size();
				// Every row, the last included, gets a trailing delimiter; an empty column gives
				// "".
				for ( int ii = 0; ii < size; ++ii )
				{
					sb.append( datas.get( ii ).toString() ).append( delimiter );
				}
				return sb.toString();
			}
		}
		catch ( Exception ex )
		{
			// Any failure while joining, such as a null row, yields the literal string "NULL".
			return "NULL";
		}
	}

	public void addValue( String data )
	{
		if ( itemType == TYPE_TEXT )
		{
			if ( data == null ) data = "";
			setValue( data );
		}
		else
		{
			// Appends one row at the end; null is stored as it is.
			datas.add( data );
		}
	}

	public void addValue( String data, int line )
	{
		if ( itemType != TYPE_TEXT )
		{
			while( datas.size() < line + 1 ) datas.add( "" );
			setValue( data, line );
		}
		else
		{
			if ( data == null ) data = "";
			setValue( data );
		}
	}

	public void insertRow( String row, int line )
	{
		if ( itemType != TYPE_TEXT )
		{
			if ( row == null ) row = "";
			while( datas.size() < line ) addValue( "" );
			datas.add( line, row );
		}
		else
		{
			if ( row == null ) row = "";
			setValue( row );
		}
	}

	public void removeValue( int row )
	{
		// A text item is blanked, not removed, so it keeps its single row.
		if ( itemType == TYPE_TEXT )
		{
			setValue( "" );
		}
		else
		{
			if ( row < 0 ) return;
			if ( getSize() <= row ) return; 
			datas.remove( row );
		}
	}

	public void clear()
	{
		if ( itemType == TYPE_TEXT )
		{
			setValue( "" );
		}
		else
		{
			datas.clear();
		}
	}

	public String getFormat( int row )
	{
		return getFormat( getValue( row ) );
	}

	public String getFormat( String value )
	{
		// Any exception from the formatter is swallowed and the unformatted value is returned.
		if ( format != null )
		{
			try
			{
				return format.format( value );
			}
			catch ( Throwable ex )
			{
				return value;
			}
		}
		else
		{
			return value;
		}
	}

	public String getUnFormat( int row )
	{
		return getUnFormat( getValue( row ) );
	}

	public String getUnFormat( String value )
	{
		if ( format != null )
		{
			try
			{
				// Same fallback as getFormat: a failing or missing formatter returns the input
				// unchanged.
				return format.unFormat( value );
			}
			catch ( Throwable ex )
			{
				return value;
			}
		}
		else
		{
			return value;
		}
	}

	public void setId( String id )
	{
		this.id = id;
	}

	public void setPhysicalName( String physicalName )
	{
		this.physicalName = physicalName;
	}

	public void setLogicalName( String logicalName )
	{
		this.logicalName = logicalName;
	}

	public void setDataType( int dataType )
	{
		this.dataType = dataType;
	}

	public void setDefault( String defaultValue )
	{
		this.defaultValue = defaultValue;
	}

	public void setLength( int length )
	{
		this.length = length;
	}

	public void setScale( int scale )
	{
		this.scale = scale;
	}

	public void setMaximum( String maximum )
	{
		this.maximum = maximum;
	}

	public void setMinimum( String minimum )
	{
		this.minimum = minimum;
	}

	public void setOmit( boolean isOmit )
	{
		this.isOmit = isOmit;
	}

	public void setFormat( DataFormatInterface format )
	{
		this.format = format;
	}

	public void setCheckClass( DataCheckInterface check )
	{
		this.check = check;
	}
	public void setFix( boolean isFix )
	{
		this.isFix = isFix; 
	}

	public void setEnum( String strEnum )
	{
		// An empty string leaves any earlier enums in place; otherwise the list is split on commas
		// by WedgeLibrary.strToken.
		if ( strEnum.length() != 0 )
		{
			enums = WedgeLibrary.strToken( strEnum, "," );
		}
		if ( enums != null )
		{
			for ( int ii = 0; ii < enums.length; ++ii )
			{
				// Null entries become "" so callers can compare entries without null checks.
				if ( enums[ii] == null ) enums[ii] = "";
			}
		}
	}

	public void setItemType( int itemType )
	{
		this.itemType = itemType;
		// Adds one empty row each time TYPE_TEXT is set.
		if ( itemType == TYPE_TEXT )
		{
			datas.add( "" );
		}
	}

	public String getId()
	{
		return id;
	}

	public String getLogicalName()
	{
		return logicalName;
	}

	public String getPhysicalName()
	{
		return physicalName;
	}

	public int getItemType()
	{
		return itemType;
	}

	public int getDataType()
	{
		return dataType;
	}

	public String getDefault()
	{
		return defaultValue;
	}

	public String[] getEnum()
	{
		return enums;
	}

	public int getLength()
	{
		return length;
	}

	public int getScale()
	{
		return scale;
	}

	public String getMaximum()
	{
		return maximum;
	}

	public String getMinimum()
	{
		return minimum;
	}

	public boolean isOmit()
	{
		return isOmit;
	}

	public DataFormatInterface getFormat()
	{
		return format;
	}

	public DataCheckInterface getCheckClass()
	{
		return check;
	}

	public int getSize()
	{
		return datas.size();
	}

	/**
	 * Returns the live vector, so changes made by the caller alter this item.
	 */
	public Vector getDatas()
	{
		return datas;
	}

	public boolean isFix()
	{
		return isFix;
	}

	public void setDefaultCheck( boolean isDefaultCheck )
	{
		this.isDefaultCheck = isDefaultCheck;
	}

	public boolean isDefaultCheck()
	{
		return isDefaultCheck;
	}
	
	public int getRowIndex( String keyValue )
	{
		// Returns -1 when there are no rows. Returns the first row equal to
		// keyValue, or -1 if none match.
		if ( datas.size() == 0 ) return -1;
		String str = datas.firstElement().toString();
		int size = getSize();
		for ( int ii = 0; ii < size; ++ii )
		{
			if ( keyValue.equals( str ) )
			{
				return ii;
			}
			else
			if ( ii + 1 < size )
			{
				str = datas.get( ii + 1 ).toString();
			}
		}
		return -1;
	}
}
