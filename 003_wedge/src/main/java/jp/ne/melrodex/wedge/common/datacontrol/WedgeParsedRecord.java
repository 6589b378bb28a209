/*
 * Named record that keeps an ordered list of WedgeParsedData items in its own WedgeObjectIterator,
 * plus four string attributes. Most methods forward to that iterator and cast results to
 * WedgeParsedData. The row- and name-based insert and delete first move the iterator's cursor with
 * a lookup and then edit at it, so the cursor links each pair of calls.
 */
package jp.ne.melrodex.wedge.common.datacontrol;

public class WedgeParsedRecord implements WedgeIObject {

	protected String m_Name;

	protected WedgeObjectIterator m_DataIterator;

	protected String m_RecordType;

	protected String m_FromRecord;

	protected String m_ToRecord;

	protected String m_Transfer;

	public WedgeParsedRecord() {
		this.Initialize("WedgeParsedRecord");
	}

	public WedgeParsedRecord(String name) {
		this.Initialize(name);
	}

	public void Initialize(String name) {

		m_Name = name;

		m_RecordType = "";
		m_FromRecord = "";
		m_ToRecord = "";
		m_Transfer = "";

		// Each Initialize starts a new empty list; items of the old list are not terminated.
		m_DataIterator = new WedgeObjectList().getIterator();

	}

	public void Terminate() {

		m_Name = null;
		m_RecordType = null;

		if (m_DataIterator != null) {

			WedgeParsedData data = (WedgeParsedData) m_DataIterator
					.firstObject();

			// nextObject returns the last item again once there, so the loop stops on atEnd and
			// the last item is terminated below; for [a, b], a is terminated in the loop and b
			// after it.
			while (!m_DataIterator.atEnd()) {
				if (data != null) {
					data.Terminate();
				}
				data = (WedgeParsedData) m_DataIterator.nextObject();
			}
			if (data != null) {
				data.Terminate();
			}

			m_DataIterator.clear();
			m_DataIterator = null;
		}
	}

	public void addObject(WedgeParsedData data) {

		// Inserts after the cursor, not at the end: after getObject(0) on [a, b, c], addObject(x)
		// gives [a, x, b, c].
		m_DataIterator.insertAfter(data);
	}

	public WedgeParsedData getObject(String name) {

		Object tmp = m_DataIterator.getObject(name);
		if (tmp == null) {
			return null;
		} else {
			return (WedgeParsedData) tmp;
		}
	}

	public WedgeParsedData getObject(int row) {

		Object tmp = m_DataIterator.getObject(row);
		if (tmp == null) {
			return null;
		} else {
			return (WedgeParsedData) tmp;
		}
	}

	public WedgeParsedData firstObject() {

		Object tmp = m_DataIterator.firstObject();
		if (tmp == null) {
			return null;
		} else {
			return (WedgeParsedData) tmp;
		}
	}

	public WedgeParsedData nextObject() {

		Object tmp = m_DataIterator.nextObject();
		if (tmp == null) {
			return null;
		} else {
			return (WedgeParsedData) tmp;
		}
	}

	public WedgeParsedData previousObject() {

		Object tmp = m_DataIterator.previousObject();
		if (tmp == null) {
			return null;
		} else {
			return (WedgeParsedData) tmp;
		}
	}

	public WedgeParsedData lastObject() {

		Object tmp = m_DataIterator.lastObject();
		if (tmp == null) {
			return null;
		} else {
			return (WedgeParsedData) tmp;
		}
	}

	public boolean atEnd() {

		return m_DataIterator.atEnd();
	}

	public int getSize() {

		return m_DataIterator.size();
	}

	public WedgeParsedData create() {

		return new WedgeParsedData();
	}

	public WedgeParsedData append() {

		WedgeParsedData ret;

		ret = this.create();
		// Moving to the last link first makes insertAfter append; on an empty list it inserts the
		// first item.
		m_DataIterator.resetEnd();
		m_DataIterator.insertAfter(ret);

		return ret;
	}

	public WedgeParsedData insert(int row) {

		WedgeParsedData ret;

		ret = this.create();

		// The result is discarded; the call only places the cursor, and a row past the end places
		// it on the last item, so insert(5) on three items makes the new item third.
		m_DataIterator.getObject(row);
		m_DataIterator.insertBefore(ret);

		return ret;
	}

	public WedgeParsedData insert(WedgeParsedRecord source) {

		WedgeParsedData ret;
		String key;

		ret = this.create();
		key = source.getName();

		// With no item of that name, find leaves the cursor on the last item, so the new item
		// lands before it.
		m_DataIterator.find(key);
		m_DataIterator.insertBefore(ret);

		return ret;
	}

	public void delete(int row) {
		m_DataIterator.getObject(row);
		m_DataIterator.delete();
	}

	/**
	 * Deletes by name, not identity; when no name matches, nothing is deleted.
	 */
	public void delete(WedgeParsedData tree) {
		String key;

		key = tree.getName();

		if (m_DataIterator.find(key) == null) {
			return;
		}
		m_DataIterator.delete();
	}

	public void clear() {
	}

	public void Import(String filePath) {
	}

	public String Export() {

		return "";
	}

	public String toString() {

		return "";
	}

	public String getWedgeClassName() {

		return "WedgeParsedRecord";
	}

	public void setName(String data) {

		m_Name = data;
	}

	public String getName() {

		return m_Name;
	}

	public void setRecordType(String data) {

		m_RecordType = data;
	}

	public String getRecordType() {

		return m_RecordType;
	}

	public void setFromRecord(String data) {

		m_FromRecord = data;
	}

	public String getFromRecord() {

		return m_FromRecord;
	}

	public void setToRecord(String data) {

		m_ToRecord = data;
	}

	public String getToRecord() {

		return m_ToRecord;
	}

	public void setTransfer(String data) {

		m_Transfer = data;
	}

	public String getTransfer() {

		return m_Transfer;
	}

	public void setDataIterator(WedgeObjectIterator data) {

		m_DataIterator = data;
	}

	public WedgeObjectIterator getDataIterator() {

		return m_DataIterator;
	}
}
