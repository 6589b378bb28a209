/*
 * Holds an ordered list of WedgeServerDataRecord children under one name, kept in a single
 * iterator that serves both as the storage and as a cursor shared with callers. Children are added
 * directly through addObject, or through create and append, which build a data record from a
 * WedgeParsedRecord by copying each parsed item's name, data type, table name and default. Lookups
 * by position or by field values, cursor navigation and the two export methods all read that same
 * iterator. The exports concatenate each child's own export output. Terminate tears down every
 * child and drops the iterator, so nothing that touches the list works afterwards unless
 * Initialize runs again.
 */
package jp.ne.melrodex.wedge.tool.apserver.controler;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeIObject;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeObjectIterator;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeObjectList;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeParsedData;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeParsedRecord;
import jp.ne.melrodex.wedge.common.library.WedgeAppConstant;


public class WedgeServerRecord implements WedgeIObject  {

    protected String                    m_Name;
    protected String                    m_RecordType;
    /**
     * Child list and cursor in one object; firstObject, nextObject, Export, ExportForDBServer and
     * Terminate all call first/next on it, so an export run in the middle of a caller's walk
     * changes where that walk continues.
     */
    protected WedgeObjectIterator   m_RecordIterator;
    protected String                    m_Number;
    protected String                    m_Properties;

    /**
     * Defaults the name to the class name; m_Number and m_Properties stay null until their setters
     * run.
     */
    public  WedgeServerRecord()     {
        Initialize("WedgeServerRecord");
    }

    public  WedgeServerRecord(String name)      {
        Initialize(name);
    }

    /**
     * Replaces any previous child list with a new empty one and sets an empty record type; number
     * and properties are left as they were.
     */
    public void Initialize(String name)     {
        this.m_Name = name;
        m_RecordType = "";
        m_RecordIterator = new WedgeObjectList().getIterator();
    }

    /**
     * After this m_RecordIterator is null, so any method that uses it throws NullPointerException
     * until Initialize is called again.
     */
    public void Terminate()     {
        m_Name = null;
        m_RecordType = null;
        m_Number = null;
        m_Properties = null;

        WedgeServerDataRecord   record;
        Object obj;

        obj = m_RecordIterator.firstObject();
        // An empty list just drops the iterator without calling clear.
        if (null == obj)    {
            m_RecordIterator = null;
            return;
        }
        
        record = (WedgeServerDataRecord) obj;
        // Each child is terminated before advancing; the child reached by the final advance, where
        // atEnd turns true, is handled by the call after the loop.
        while(m_RecordIterator.atEnd() != true)     {
            record.Terminate();
            obj = m_RecordIterator.nextObject();
            record = (WedgeServerDataRecord) obj;
        }
        obj = null;
        
        record.Terminate();
        
        m_RecordIterator.clear();
        m_RecordIterator = null;
    }

    /**
     * Inserts with insertAfter wherever the cursor stands, without the resetEnd step that append
     * performs first.
     */
    public void addObject(WedgeServerDataRecord record)     {
        m_RecordIterator.insertAfter(record);
    }


    public WedgeObjectIterator getObject()      {
        return m_RecordIterator;
    }


    public WedgeServerDataRecord getObject(int pos)     {
        Object obj = m_RecordIterator.getObject(pos);
        if (obj == null)    {
            return null;
        }
        return (WedgeServerDataRecord) obj;
    }

    /**
     * With null or empty fields this returns the live iterator itself, not a copy, so changes made
     * through it change this record; otherwise it builds a new list of the same child objects that
     * match, in index order.
     */
    public WedgeObjectIterator getObject(String[] fields, String[] fieldValues) {
    	WedgeObjectIterator list = new WedgeObjectList().getIterator();
    	if (null == fields || 0 == fields.length) {
    		list = this.getObject();
    		return list;
    	}
    	
    	for (int i=0; i < m_RecordIterator.size(); i++) {
    		WedgeServerDataRecord record = 
    			(WedgeServerDataRecord) m_RecordIterator.getObject(i);
    		if (this.filter(record, fields, fieldValues)) {
        		list.insertAfter(record);  		
    		}
    	}
    	return list;
    }

    /**
     * A record passes only if every named field's value equals the value at the same index by
     * case-sensitive String.equals; fieldValues must be at least as long as fields, and a null
     * field value throws NullPointerException.
     */
    private boolean filter(WedgeServerDataRecord record, String[] fields, String[] fieldValues) {
    	for (int i=0; i < fields.length; i++) {
	    	String value = record.getObject(fields[i]).getValue();
	    	String fval  = fieldValues[i];
	    	if (!value.equals(fval)) {
	    		return false;
	    	}
    	}
    	return true;
    }


    public WedgeServerDataRecord firstObject()      {
        Object obj = m_RecordIterator.firstObject();
        if (obj == null)    {
            return null;
        }
        return (WedgeServerDataRecord) obj;
    }


    public WedgeServerDataRecord nextObject()       {
        Object obj = m_RecordIterator.nextObject();
        if (obj == null)    {
            return null;
        }
        return (WedgeServerDataRecord) obj;
    }


    public WedgeServerDataRecord previousObject()       {
        Object obj = m_RecordIterator.previousObject();
        if (obj == null)    {
            return null;
        }
        return (WedgeServerDataRecord) obj;
    }


    public WedgeServerDataRecord lastObject()       {
        Object obj = m_RecordIterator.lastObject();
        if (obj == null)    {
            return null;
        }
        return (WedgeServerDataRecord) obj;
    }


    public boolean atEnd()  {
        return m_RecordIterator.atEnd();
    }


    public int getSize()    {
        return m_RecordIterator.size();
    }


    /**
     * Builds a detached data record named after this record and numbered by
     * WedgeAppConstant.getWedge_RecordNumber(); it is not added to this record's list, which is
     * left to append.
     */
    public WedgeServerDataRecord create(WedgeParsedRecord pParsedRecord)      {

        WedgeServerDataRecord   pServerData;
        
        String sNo = WedgeAppConstant.getWedge_RecordNumber();
        
        pServerData = new WedgeServerDataRecord();
        pServerData.setName(m_Name);
        pServerData.setNumber(sNo);

        WedgeParsedData         pParsedData;
        WedgeServerData      pServerInData;
        try {
			pParsedData = pParsedRecord.firstObject();
			
			// Same pattern as Terminate: each item is copied before advancing, and the item left
			// when atEnd turns true is copied after the loop.
			while (pParsedRecord.atEnd() != true)     {
			    pServerInData = new WedgeServerData();
			    pServerInData.setName(pParsedData.getName());
			    pServerInData.setDataType(pParsedData.getDataType());
			    pServerInData.setTableName(pParsedData.getTableName());
			    pServerInData.setDefault(pParsedData.getDefault());
	            pServerData.addObject(pServerInData);
			        
			    pParsedData = pParsedRecord.nextObject();
			}
			pServerInData = new WedgeServerData();
			pServerInData.setName(pParsedData.getName());
			pServerInData.setDataType(pParsedData.getDataType());
			pServerInData.setTableName(pParsedData.getTableName());
			pServerInData.setDefault(pParsedData.getDefault());
			pServerData.addObject(pServerInData);
        }
        catch (NullPointerException pEx)    {
            throw new RuntimeException(m_Name + pEx.toString());
        }

        return pServerData;

    }

    public WedgeServerDataRecord append(WedgeParsedRecord pParsedRecord)      {

        WedgeServerDataRecord   pServerData;

        pServerData = create(pParsedRecord);
        // The iterator is reset with resetEnd before the insert; addObject skips this step.
        m_RecordIterator.resetEnd();
        m_RecordIterator.insertAfter(pServerData);
        return pServerData;
    }


    public void clear()     {
        m_RecordIterator.clear();
    }


    public void Import(String sDataString)      {

    }

    /**
     * An empty list gives an empty string; otherwise each child's Export output is concatenated in
     * iterator order, with no enclosing element or separator.
     */
    public String Export()      {
        WedgeServerDataRecord   pRecord;
        Object obj;

    	obj = m_RecordIterator.firstObject();
    	if (null == obj)    {
    		return "";
    	}
    	StringBuffer sXml = new StringBuffer();
        pRecord = (WedgeServerDataRecord) obj;
        while (m_RecordIterator.atEnd() != true)   {
            sXml.append(pRecord.Export());
        	obj = m_RecordIterator.nextObject();
        	pRecord = (WedgeServerDataRecord) obj;
        }
        sXml.append(pRecord.Export());

        return sXml.toString();
    }

    /**
     * Same walk as Export, but each child's ExportForDBServer output is concatenated; an empty
     * list also gives an empty string.
     */
    public String ExportForDBServer()      {

        WedgeServerDataRecord   pRecord;
        Object obj;

        obj = m_RecordIterator.firstObject();
        if (obj == null)    {
            return "";
        }

        StringBuffer sXml = new StringBuffer();
        pRecord = (WedgeServerDataRecord) obj;
        

        while (m_RecordIterator.atEnd() != true)    {
            sXml.append(pRecord.ExportForDBServer());
            
            obj = m_RecordIterator.nextObject();
            pRecord = (WedgeServerDataRecord) obj;
        }
        sXml.append(pRecord.ExportForDBServer());

        return sXml.toString();
    }


    /**
     * Returns a fixed label, whatever name was set through the constructor or setName.
     */
    public String getWedgeClassName()   {


        return "WedgeServerRecord";
    }


    public void setName(String name)  {
        m_Name = name;
    }
    
    public String getName()     {

        return m_Name;
    }
    
    public void setRecordType(String recordtype)  {
        m_RecordType = recordtype;
    }

    public String getRecordType()   {

        return m_RecordType;
    }

    public void setNumber(String number)  {
        m_Number = number;
    }

    public String getNumber()   {

        return m_Number;
    }

    public void setProperties(String properties)  {
        m_Properties = properties;
    }

    public String getProperties()   {

        return m_Properties;
    }

}
