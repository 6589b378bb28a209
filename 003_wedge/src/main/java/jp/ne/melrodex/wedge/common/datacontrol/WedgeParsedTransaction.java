/*
 * Describes a transaction by a name, four string attributes and, for its input and output sides, a
 * list of WedgeParsedRecord objects plus two WedgeDataIterator lists of strings. Each add method
 * inserts after its iterator's cursor, and the getters hand out those same iterators, so a caller
 * walking one moves the cursor that later adds use. Terminate clears all six lists and drops them.
 */
package jp.ne.melrodex.wedge.common.datacontrol;

public class WedgeParsedTransaction implements WedgeIObject {

	protected String m_Name;

	/**
	 * Like m_Trigger, m_Server and m_ServerTran, this stays null until set, since Initialize
	 * leaves it alone.
	 */
	protected String m_TranType;

	protected String m_Trigger;

	protected String m_Server;

	protected String m_ServerTran;

	protected WedgeObjectIterator m_InputRecord;

	protected WedgeDataIterator m_InputBefore;

	protected WedgeDataIterator m_InputAfter;

	protected WedgeObjectIterator m_OutputRecord;

	protected WedgeDataIterator m_OutputBefore;

	protected WedgeDataIterator m_OutputAfter;

	public WedgeParsedTransaction() {

		this.Initialize("WedgeParsedTransaction");
	}

	public WedgeParsedTransaction(String name) {

		this.Initialize(name);
	}

	public void Initialize(String name) {

		m_Name = name;

		// Each Initialize builds six new empty lists, dropping any earlier ones without clearing
		// them.
		m_InputRecord = new WedgeObjectList().getIterator();
		m_InputBefore = new WedgeDataList().getIterator();
		m_InputAfter = new WedgeDataList().getIterator();

		m_OutputRecord = new WedgeObjectList().getIterator();
		m_OutputBefore = new WedgeDataList().getIterator();
		m_OutputAfter = new WedgeDataList().getIterator();
	}

	public void Terminate() {

		m_Name = null;
		m_TranType = null;
		m_Trigger = null;
		m_Server = null;
		m_ServerTran = null;

		// Clearing empties the record list without calling Terminate on the records.
		if (m_InputRecord != null) {
			m_InputRecord.clear();
			m_InputRecord = null;
		}
		if (m_InputBefore != null) {
			m_InputBefore.clear();
			m_InputBefore = null;
		}
		if (m_InputAfter != null) {
			m_InputAfter.clear();
			m_InputAfter = null;
		}

		if (m_OutputRecord != null) {
			m_OutputRecord.clear();
			m_OutputRecord = null;
		}
		if (m_OutputBefore != null) {
			m_OutputBefore.clear();
			m_OutputBefore = null;
		}
		if (m_OutputAfter != null) {
			m_OutputAfter.clear();
			m_OutputAfter = null;
		}
	}

	public String getWedgeClassName() {

		return "WedgeParsedTransaction";
	}

	public void setName(String data) {

		m_Name = data;
	}

	public String getName() {

		return m_Name;
	}

	public void setTranType(String data) {

		m_TranType = data;
	}

	public String getTranType() {

		return m_TranType;
	}

	public void setTrigger(String data) {

		m_Trigger = data;
	}

	public String getTrigger() {

		return m_Trigger;
	}

	public void setServer(String data) {

		m_Server = data;
	}

	public String getServer() {

		return m_Server;
	}

	public void setServerTran(String data) {

		m_ServerTran = data;
	}

	public String getServerTran() {

		return m_ServerTran;
	}

	public void addInputRecord(WedgeParsedRecord record) {

		// Consecutive adds append in order because insertAfter leaves the cursor on the new
		// record; after getInputRecord().firstObject() on two records, a third lands between them.
		m_InputRecord.insertAfter(record);
	}

	public WedgeObjectIterator getInputRecord() {

		// After Terminate this and the other getters return null, and the add methods would throw
		// NullPointerException.
		return m_InputRecord;
	}

	public void addInputBefore(String data) {

		m_InputBefore.insertAfter(data);
	}

	public WedgeDataIterator getInputBefore() {

		return m_InputBefore;
	}

	public void addInputAfter(String data) {

		m_InputAfter.insertAfter(data);
	}

	public WedgeDataIterator getInputAfter() {

		return m_InputAfter;
	}

	public void addOutputRecord(WedgeParsedRecord record) {

		m_OutputRecord.insertAfter(record);
	}

	public WedgeObjectIterator getOutputRecord() {

		return m_OutputRecord;
	}

	public void addOutputBefore(String data) {

		m_OutputBefore.insertAfter(data);
	}

	public WedgeDataIterator getOutputBefore() {

		return m_OutputBefore;
	}

	public void addOutputAfter(String data) {

		m_OutputAfter.insertAfter(data);
	}

	public WedgeDataIterator getOutputAfter() {

		return m_OutputAfter;
	}
}
