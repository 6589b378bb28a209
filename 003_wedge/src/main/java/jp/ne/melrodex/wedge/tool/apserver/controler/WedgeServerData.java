/*
 * Holds one named field of a server record: its value plus data type, table name, default and
 * properties text, and renders it as a single XML field element.
 */
package jp.ne.melrodex.wedge.tool.apserver.controler;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeIObject;

public class WedgeServerData implements WedgeIObject 
{
	protected String m_Name;
	
	protected String m_DataType;

	protected String m_TableName;

	protected String m_Value;

	protected String m_Default;

	protected String m_Properties;


	public WedgeServerData()
	{
		Initialize( "WedgeServerData");
	}
	public WedgeServerData( String name )
	{
		Initialize(name);
	}

	/**
	 * Every string starts as "" except m_Properties, which stays null until set.
	 */
	public void Initialize(String name)
	{
		m_Name = name;
		m_DataType = "";
		m_TableName = "";
		m_Value = "";
		m_Default = "";
	}

	public void Terminate()
	{
		m_Name = null;
		m_DataType = null;
		m_Value = null;
		m_Default = null;
		m_Properties = null;
	}

	public String getWedgeClassName()
	{
		return "WedgeServerData";
	}

	public void setName(String name)
	{
		m_Name = name;
	}

	public String getName()
	{
		return m_Name;
	}


	public void setDataType(String dataType)
	{
		m_DataType = dataType;
	}
	public String getDataType()
	{
		return m_DataType;
	}


	public void setTableName(String tableName)
	{
		m_TableName = tableName;
	}
	public String getTableName()
	{
		return m_TableName;
	}


	public void setValue(String value)
	{
		m_Value = value;
	}

	public String getValue()
	{
		return m_Value;
	}


	public void setDefault(String value)
	{
		m_Default = value;
	}

	public String getDefault()
	{
		return m_Default;
	}

	public void setProperties(String value)
	{
		m_Properties = value;
	}

	public String getProperties()
	{
		return m_Properties;
	}

	/**
	 * Only the value is reset; name, type, table name and default stay, so the field can be
	 * refilled.
	 */
	public void clear()
	{
		m_Value = "";
	}

	public void Import(String input)
	{
	}


	public String Export()
	{
		return "<field name=\"" +m_Name +"\" value=\"" +m_Value +"\"/>" +"\n";
	}

	/**
	 * Same as Export plus a type attribute, for example <field name="A" type="int" value="1"/>.
	 */
	public String ExportForDBServer()
	{
		return "<field name=\"" +m_Name +"\" type=\"" +m_DataType +"\" value=\"" +m_Value +"\"/>" +"\n";
	}
}
