/*
 * Data holder for one parsed dlcp definition. Values go in through the setters and through the
 * objects the getters return. The four records and three lists are created up front, so each
 * getter hands back a live object the caller fills in place. Only the log mode starts as null.
 */
package jp.ne.melrodex.wedge.tool.apserver.controler;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataIterator;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataList;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeIObject;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeObjectIterator;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeObjectList;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeParsedRecord;

/**
 * dlcp(データアクセス)定義。<br>
 * テーブル名、型(select/insert/update/delete/deleteforupdate)、入力/where/出力/ソートの各レコード、
 * sqlタグのSQL、前後のビジネスルールを持つ。sqlタグがなければSQLは自動生成する。
 */
public class WedgeParsedDlcp implements WedgeIObject {

	protected String m_Name;
	protected String m_TableName = "";
	protected String m_DlcpType = "";
	protected String m_LogMode;
	/**
	 * Once set by setNoHistory it cannot be cleared, as no method sets it back to false.
	 */
	protected boolean m_NoHistory = false;
	/**
	 * Defaults to true; only setCreateSQL(false) turns generation off.
	 */
	protected boolean m_CreateSQL = true;
	protected WedgeParsedRecord m_InputRecord = new WedgeParsedRecord();
	protected WedgeParsedRecord m_WhereRecord = new WedgeParsedRecord();
	protected WedgeParsedRecord m_OutputRecord = new WedgeParsedRecord();
	protected WedgeParsedRecord m_SortRecord = new WedgeParsedRecord();
	/**
	 * Starts as an empty list's iterator; setSQL replaces it outright rather than appending.
	 */
	protected WedgeDataIterator m_SQL = new WedgeDataList().getIterator();
	protected WedgeObjectIterator m_BeforeRule = new WedgeObjectList().getIterator();
	protected WedgeObjectIterator m_AfterRule = new WedgeObjectList().getIterator();

	public WedgeParsedDlcp() {
		// The default name equals the class name until setName is called.
		m_Name = "WedgeParsedDlcp";
	}

	public String getWedgeClassName() {
		return "WedgeParsedDlcp";
	}

	public void setName(String name) {
		m_Name = name;
	}

	public String getName() {
		return m_Name;
	}

	public void setTableName(String data) {
		m_TableName = data;
	}

	public String getTableName() {
		return m_TableName;
	}

	public void setDlcpType(String data) {
		m_DlcpType = data;
	}

	public String getDlcpType() {
		return m_DlcpType;
	}

	public void setLogMode(String data) {
		m_LogMode = data;
	}

	public String getLogMode() {
		return m_LogMode;
	}

	/** 更新履歴項目(CREATE_/UPDATE_USER,DATE)を使わない */
	public void setNoHistory() {
		m_NoHistory = true;
	}

	public boolean isNoHistory() {
		return m_NoHistory;
	}

	public void setCreateSQL(boolean data) {
		m_CreateSQL = data;
	}

	public boolean isCreateSQL() {
		return m_CreateSQL;
	}

	public WedgeParsedRecord getInputRecord() {
		return m_InputRecord;
	}

	public WedgeParsedRecord getWhereRecord() {
		return m_WhereRecord;
	}

	public WedgeParsedRecord getOutputRecord() {
		return m_OutputRecord;
	}

	public WedgeParsedRecord getSortRecord() {
		return m_SortRecord;
	}

	public void setSQL(WedgeDataIterator data) {
		m_SQL = data;
	}

	/**
	 * Returns the live iterator, so moving its position here also moves it for later readers.
	 */
	public WedgeDataIterator getSQL() {
		return m_SQL;
	}

	public WedgeObjectIterator getBeforeRule() {
		return m_BeforeRule;
	}

	public WedgeObjectIterator getAfterRule() {
		return m_AfterRule;
	}
}
