/*
 * Holds one record: a name, record type, from and to record and transfer strings, plus an ordered
 * list of WedgeParsedData children kept in a WedgeObjectIterator over its own WedgeObjectList.
 * Most list methods forward to that iterator and cast the result to WedgeParsedData, so inserts
 * and deletes act wherever the iterator's cursor was last left. Both constructors run Initialize,
 * which creates the list, and Terminate releases the children and drops the iterator.
 */
package jp.ne.melrodex.wedge.common.datacontrol;

import java.util.List;

// 1レコード分のObjectを持つ
public class WedgeParsedRecord implements WedgeIObject {
    protected String m_Name;
    protected WedgeObjectIterator m_DataIterator;
    protected String m_RecordType;
    protected String m_FromRecord;
    protected String m_ToRecord;
    protected String m_Transfer;

    public WedgeParsedRecord() {
        Initialize("WedgeParsedRecord");
    }

    public WedgeParsedRecord(final String name) {
        Initialize(name);
    }

    /**
     * Resets the strings to empty and gives the record a fresh empty list; calling it again
     * discards old children without terminating them.
     */
    public void Initialize(final String name) {
        m_Name = name;
        m_RecordType = "";
        m_FromRecord = "";
        m_ToRecord = "";
        m_Transfer = "";
        m_DataIterator = new WedgeObjectList().getIterator();
    }

    public void Terminate() {
        m_Name = null;
        m_RecordType = null;
        if (m_DataIterator != null) {
            // firstObject gives null on an empty list, where atEnd is already true, so nothing is
            // terminated; otherwise the loop terminates all but the last child and the line after
            // it the last one.
            WedgeParsedData aObject = (WedgeParsedData) m_DataIterator.firstObject();
            while (!m_DataIterator.atEnd()) {
                if (aObject != null) aObject.Terminate();
                aObject = (WedgeParsedData) m_DataIterator.nextObject();
            }
            if (aObject != null) aObject.Terminate();
            m_DataIterator.clear();
            // After this, methods that use the iterator throw NullPointerException until
            // Initialize or setDataIterator supplies a new one.
            m_DataIterator = null;
        }
    }

    public void addObject(final WedgeParsedData object) {
        // Inserts after the iterator's current cursor, not necessarily at the end; append always
        // adds at the end.
        m_DataIterator.insertAfter(object);
    }

    /**
     * Lookup goes through the iterator's cached table, so with duplicate names the later child is
     * returned.
     */
    public WedgeParsedData getObject(final String name) {
        final Object object = m_DataIterator.getObject(name);
        if (object == null) return null;
        return ((WedgeParsedData) object);
    }

    /**
     * An index past the end yields the last child, and a negative one the first.
     */
    public WedgeParsedData getObject(final int tableIndex) {
        final Object object = m_DataIterator.getObject(tableIndex);
        if (object == null) return null;
        return ((WedgeParsedData) object);
    }

    /**
     * Adding to or removing from the returned list leaves the record's own list unchanged.
     */
    public List getParsedDataList() {
        return m_DataIterator.createArraylist();
    }

    public WedgeParsedData firstObject() {
        final Object object = m_DataIterator.firstObject();
        if (object == null) return null;
        return (WedgeParsedData) object;
    }

    public WedgeParsedData nextObject() {
        final Object object = m_DataIterator.nextObject();
        if (object == null) return null;
        return (WedgeParsedData) object;
    }

    public WedgeParsedData previousObject() {
        final Object object = m_DataIterator.previousObject();
        if (object == null) return null;
        return (WedgeParsedData) object;
    }

    public WedgeParsedData lastObject() {
        final Object object = m_DataIterator.lastObject();
        if (object == null) return null;
        return (WedgeParsedData) object;
    }

    public boolean atEnd() {
        return m_DataIterator.atEnd();
    }

    public boolean isEmpty() {
        return m_DataIterator.isEmpty();
    }

    public int getSize() {
        return m_DataIterator.size();
    }

    /**
     * Makes a detached child; only append and the insert methods put it into the list.
     */
    public WedgeParsedData create() {
        final WedgeParsedData object = new WedgeParsedData();
        return object;
    }

    public WedgeParsedData append() {
        final WedgeParsedData object = create();

        m_DataIterator.resetEnd();
        m_DataIterator.insertAfter(object);
        return object;
    }

    /**
     * getObject positions the cursor and insertBefore puts the new child at that index. Example:
     * with three children insert(1) makes it index 1, while insert(5) clamps to index 2, so it
     * lands before the last child, not after it.
     */
    public WedgeParsedData insert(final int tableIndex) {
        final WedgeParsedData object = create();
        m_DataIterator.getObject(tableIndex);
        m_DataIterator.insertBefore(object);
        return object;
    }

    /**
     * Searches the children for the record's name; with no match the cursor rests on the last
     * child, so the new child goes just before it.
     */
    public WedgeParsedData insert(final WedgeParsedRecord record) {
        final WedgeParsedData object = create();
        final String name = record.getName();
        m_DataIterator.find(name);
        m_DataIterator.insertBefore(object);
        return object;
    }

    /**
     * Same clamping as getObject: an out-of-range index deletes the last or the first child, and
     * an empty list is left unchanged.
     */
    public void delete(final int tableIndex) {
        m_DataIterator.getObject(tableIndex);
        m_DataIterator.delete();
    }

    public void delete(final WedgeParsedData records) {
        final String name = records.getName();
        // When no name matches, find would leave the cursor on the last element, so nothing is
        // removed in that case.
        if (m_DataIterator.find(name) == null) return;
        m_DataIterator.delete();
    }

    public void clear() {
    } //in WedgeIObject

    public void Import(final String line) {
    } //in WedgeIObject

    public String Export() {
        return "";
    } //in WedgeIObject

    public String toString() {
        return "";
    } //in WedgeIObject

    public String getWedgeClassName() {
        return "WedgeParsedRecord";
    } //in WedgeIObject

    public void setName(final String name) {
        m_Name = name;
    }

    public String getName() {
        return m_Name;
    }

    public void setRecordType(final String recordType) {
        m_RecordType = recordType;
    }

    public String getRecordType() {
        return m_RecordType;
    }

    public void setFromRecord(final String fromRecord) {
        m_FromRecord = fromRecord;
    }

    public String getFromRecord() {
        return m_FromRecord;
    }

    public void setToRecord(final String toRecord) {
        m_ToRecord = toRecord;
    }

    public String getToRecord() {
        return m_ToRecord;
    }

    public void setTransfer(final String transfer) {
        m_Transfer = transfer;
    }

    public String getTransfer() {
        return m_Transfer;
    }

    public void setDataIterator(final WedgeObjectIterator dataIterator) {
        m_DataIterator = dataIterator;
    }

    public WedgeObjectIterator getDataIterator() {
        return m_DataIterator;
    }

}
