/*
 * Holds one named data item of a parsed record as plain string attributes with getters and
 * setters; nothing here parses or checks the values. Initialize sets the name and empties most
 * attributes to "", and Terminate nulls them along with the parent link.
 */
package jp.ne.melrodex.wedge.common.datacontrol;

public class WedgeParsedData implements WedgeIObject {

	/**
	 * Null until setParentRecord is called; Initialize does not touch it.
	 */
	protected WedgeParsedRecord m_ParentRecord;

	protected String m_Name;

	protected String m_DataType;

	protected String m_Length;

	protected String m_Scale;

	protected String m_Default;

	protected String m_Omit;

	protected String m_Enum;

	protected String m_Maximum;

	protected String m_Minimum;

	protected String m_Href;

	protected String m_IdName;

	protected String m_TableName;

	protected String m_ColumnName;

	protected String m_LookupString;

	protected String m_Connection;

	protected String m_Order;

	protected String m_Input;

	protected String m_Condition;

	public WedgeParsedData() {

		// Items made by WedgeParsedRecord.create all get this same name until renamed, so name
		// lookups among them return find's first match or getObject's last.
		this.Initialize("WedgeParsedData");
	}

	public WedgeParsedData(String name) {

		this.Initialize(name);
	}

	public void Initialize(String name) {

		// m_Enum, m_Maximum and m_Minimum are not set here, so their getters return null rather
		// than "" until set, and a second Initialize keeps their old values.
		m_Name = name;

		m_DataType = "";
		m_Length = "";
		m_Scale = "";
		m_Default = "";
		m_Omit = "";
		m_Href = "";
		m_IdName = "";
		m_TableName = "";
		m_ColumnName = "";
		m_LookupString = "";
		m_Connection = "";
		m_Order = "";
		m_Input = "";
		m_Condition = "";

	}

	public void Terminate() {

		// With the name null, the item is skipped by find and by the iterator's name table.
		m_Name = null;
		m_DataType = null;
		m_Length = null;
		m_Scale = null;
		m_Default = null;
		m_Omit = null;
		m_Href = null;
		m_IdName = null;
		m_TableName = null;
		m_ColumnName = null;
		m_LookupString = null;
		m_Connection = null;
		m_Order = null;
		m_Input = null;
		m_Condition = null;
		m_ParentRecord = null;

	}

	public String getWedgeClassName() {

		// Returns a fixed class label whatever the item's name.
		return "WedgeParsedData";
	}

	public void setParentRecord(WedgeParsedRecord data) {

		m_ParentRecord = data;
	}

	public WedgeParsedRecord getParentRecord() {

		return m_ParentRecord;
	}

	public void setName(String data) {

		// Renaming an item already in a record does not rebuild that iterator's cached name table,
		// which is dropped only by insert, delete and clear.
		m_Name = data;
	}

	public String getName() {

		return m_Name;
	}

	public void setDataType(String data) {

		m_DataType = data;
	}

	public String getDataType() {

		return m_DataType;
	}

	public void setLength(String data) {

		m_Length = data;
	}

	public String getLength() {

		return m_Length;
	}

	public void setScale(String data) {

		m_Scale = data;
	}

	public String getScale() {

		return m_Scale;
	}

	public void setDefault(String data) {

		m_Default = data;
	}

	public String getDefault() {

		return m_Default;
	}

	public void setOmit(String data) {

		m_Omit = data;
	}

	public String getOmit() {

		return m_Omit;
	}

	public void setEnum(String data) {

		m_Enum = data;
	}

	public String getEnum() {

		return m_Enum;
	}

	public void setMaximum(String data) {

		m_Maximum = data;
	}

	public String getMaximum() {

		return m_Maximum;
	}

	public void setMinimum(String data) {

		m_Minimum = data;
	}

	public String getMinimum() {

		return m_Minimum;
	}

	public void setHref(String data) {

		m_Href = data;
	}

	public String getHref() {

		return m_Href;
	}

	public void setIdName(String data) {

		m_IdName = data;
	}

	public String getIdName() {

		return m_IdName;
	}

	public void setTableName(String data) {

		m_TableName = data;
	}

	public String getTableName() {

		return m_TableName;
	}

	public void setColumnName(String data) {

		m_ColumnName = data;
	}

	public String getColumnName() {

		return m_ColumnName;
	}

	public void setLookupString(String data) {

		m_LookupString = data;
	}

	public String getLookupString() {

		return m_LookupString;
	}

	public void setConnection(String data) {

		m_Connection = data;
	}

	public String getConnection() {

		return m_Connection;
	}

	public void setOrder(String data) {

		m_Order = data;
	}

	public String getOrder() {

		return m_Order;
	}

	public void setInput(String data) {

		m_Input = data;
	}

	public String getInput() {

		return m_Input;
	}

	public void setCondition(String data) {

		m_Condition = data;
	}

	public String getCondition() {

		return m_Condition;
	}
}
