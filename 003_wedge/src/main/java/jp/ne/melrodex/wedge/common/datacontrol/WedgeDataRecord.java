/*
 * Holds one data record as an ordered list of named WedgeData fields under a parent WedgeRecord,
 * reached by key, by row or by walking a cursor. Each added field gets the inner controller as its
 * listener. The controller forwards change notifications to the registered record listeners and
 * then to any relation controller stored under that field name. For an fkey relation it retargets
 * that controller and every controller whose foreign-key field is the changed field. Modification
 * marks go up to the parent, import and href lookups go through it, and Export writes the fields
 * inside a record element carrying the parent's name and type. Terminate ends the fields and
 * relation controllers and drops the references.
 */
package jp.ne.melrodex.wedge.common.datacontrol;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import jp.ne.melrodex.wedge.common.library.WedgeLogFile;

//* * * * * * * * * * * * * * * * * * * * * * *
/**
 * レコードデータ・コンテナ
 * このクラスがitroのhash操作機能を提供するのであった
 * クラス分類：Wedge共通パターン
 */

public class WedgeDataRecord implements WedgeIObject {

    /**
     * Cursor over the field list; insertion, lookup and walking all share its one position.
     */
    protected WedgeObjectIterator m_DataIterator;
    /**
     * Set through setParent; setModified, Import, Export, getXmlName, getRecordName and
     * getHrefRecord all dereference it.
     */
    protected WedgeRecord m_ParentRecord;
    protected String m_Name;
    protected String m_Number; 
    protected String m_Properties;
    protected boolean modify = false;

    public void setModified() {
        modify = true;
        // Marks the parent too, so setParent must have been called first.
        m_ParentRecord.setModified();
    }

    public void resetModified() {
        // Clears only this record's flag, not the parent's.
        modify = false;
    }
    /**
     * constructer
     */
    public WedgeDataRecord() {
        Initialize ("WedgeDataRecord");
    }

    public WedgeDataRecord(String name) {
        this.Initialize (name);
    }
    public void Initialize(String name)  {
        m_Name = name;
        // Each record gets its own new list and iterator.
        m_DataIterator = (new WedgeObjectList()).getIterator();
    }
    
    public void Terminate() {
    	if (m_DataIterator != null) {
    		// The walk stops on the last field, which is terminated after the loop.
    		WedgeData dat = (WedgeData) m_DataIterator.firstObject();
	    	while(true) {
	    		if (m_DataIterator.atEnd()) break;
	    		dat.removeListener(dataControler);
	    		dat.Terminate();
	    		dat = (WedgeData) m_DataIterator.nextObject();
	    	}
	    	dat.Terminate();
    		m_DataIterator.clear();
    		m_DataIterator = null;
    	}
    	dataControler = null;
    	m_Name = null;
    	m_ParentRecord = null;
    	m_Number = null; 
    	m_Properties = null;
    	// Each relation controller is terminated before the table is cleared.
    	if (refDataRecordControllers != null) {
    		Enumeration e = refDataRecordControllers.elements();
    		while(e.hasMoreElements()) {
    			((RelationController) e.nextElement()).terminate();
    		}
    		refDataRecordControllers.clear();
    		refDataRecordControllers = null;
    	}
    }

    public void addObject(WedgeData thatData) {
    	// Registers the inner controller as the field's listener before the field is stored.
    	thatData.addListener( dataControler );
        m_DataIterator.insertAfter( thatData );
    }

    public WedgeData getObject(String key) {
        Object temp = m_DataIterator.getObject( key );
        if ( temp != null) {
            return (WedgeData) temp;
        } 
        else return null;
    }

    public WedgeData getObject(int row) {
        Object temp = m_DataIterator.getObject( row );
        if ( temp != null) {
            return (WedgeData) temp;
        } 
        else return null;
    }

    public WedgeData firstObject() {
        Object temp = m_DataIterator.firstObject();
        if ( temp != null) {
            return (WedgeData) temp;
        } 
        else return null;
    }

    public WedgeData nextObject() {
        Object temp = m_DataIterator.nextObject();
        if ( temp != null) {
            return (WedgeData) temp;
        } 
        else return null;
    }

    public WedgeData previousObject() {
        Object temp = m_DataIterator.previousObject();
        if ( temp != null) {
            return (WedgeData) temp;
        } 
        else return null;
    }

    public WedgeData lastObject() {
        Object temp = m_DataIterator.lastObject();
        if ( temp != null) {
            return (WedgeData) temp;
        } 
        else return null;
    }

    public boolean atEnd(){
        return m_DataIterator.atEnd();
    }

    public int getSize() {
        return m_DataIterator.size();
    }

    public void clear() {
        WedgeData data = (WedgeData) m_DataIterator.firstObject();
        while(true) {
            // Calls clear on each field, the last one after the loop, then resets the cursor; the
            // fields themselves stay in the list.
            if ( m_DataIterator.atEnd()) break;
            data.clear();
            data = (WedgeData) m_DataIterator.nextObject();
        }
            data.clear();
        m_DataIterator.reset();
    }

    /**
     * XMLパースして登録・更新
     * @param String xmlText
     */
    public void Import(String text) throws Exception {
        // Parsing is done by the parent's client-data parser, which is handed this record.
        m_ParentRecord.getParserOfClientData().Import(this, text);
    }

    /**
     * 内容をＸＭＬ文字列にして返す
     */
    public String Export() {
    	WedgeData temp;
        // The opening tag carries the parent's name and type, followed by each field's own Export
        // text and a closing record line.
        StringBuffer xmlRecord = new StringBuffer(
        		"<record name=" 
        		+ "\"" + m_ParentRecord.getName() + "\""
        		+ " type=" 
        		+ "\"" + m_ParentRecord.getRecordType() + "\""
        		+ ">"
        		+ "\n"
        );

        temp = (WedgeData) m_DataIterator.firstObject();
        while(true) {
            if ( m_DataIterator.atEnd()) break;
            xmlRecord.append(temp.Export());
            temp = (WedgeData) m_DataIterator.nextObject();
        }
            xmlRecord.append(temp.Export());
        xmlRecord.append("</record>\n");
    	// The full XML text is also written to the log file on each export.
    	WedgeLogFile.writeWedgeLogFile(
        	"\tWedgeDataRecord Export record = " + xmlRecord.toString()
        );
        return xmlRecord.toString();
    }

    /**
     * 内容をＳＴＲＩＮＧににして返す
     */
    public String toString() {
        WedgeData temp;
        String xmlRecord = "";

        temp = (WedgeData) m_DataIterator.firstObject();
        while(true) {
            if ( m_DataIterator.atEnd()) break;
            // Values are joined with no separator, so values 1 and 23 give 123.
            xmlRecord =  xmlRecord + (temp.getValue());
            temp = (WedgeData) m_DataIterator.nextObject();
        }
            xmlRecord =  xmlRecord + (temp.getValue());
        return xmlRecord;
    }


    public String getWedgeClassName() {
        return "WedgeDataRecord";
    }

    public void setName(String name) {
        m_Name = name;
    }
    
    /**
     * このデータレコードの名前を返す
     */
    public String getName() {
        return m_Name;
    }
    
	/**
	 * レコードタイプのXML名を知る
	 * @return
	 */
	public String getXmlName() {
		return m_ParentRecord.getXMLName();
	}
 
    /**
     * 親クラスが持っている名前を返す
     * レコードタイプ
     */
    public String getRecordName() {
        return m_ParentRecord.getName();
    }


    public void setNumber(String num) {
    	m_Number = num;
    }

    public String getNumber() {
    	return m_Number;
    }

    public void setProperties(String properties) {
    	m_Properties = properties;
    }

    public String getProperties() {
    	return m_Properties;
    }

    public void setParent(WedgeRecord record) {
    	m_ParentRecord = record;
    }

    public WedgeRecord getParent() {
    	return m_ParentRecord;
    }
    
    public WedgeDataRecord getHrefRecord(String xmlName, String number) {
    	return m_ParentRecord.getHrefRecord(xmlName, number);
    }
    
    /**
     * Record listeners, called in order by the controller on each field change and by fireDelete.
     */
    Vector listeners = new Vector();
    
	public void addListener(WedgeDataRecordListener l) {
		listeners.add((Object) l);
	}
	
	public void removeListener(WedgeDataRecordListener l) {
		listeners.remove((Object) l);
	}
	
	/**
	 * One listener object shared by all fields of this record; Terminate sets it to null.
	 */
	public WedgeDataControler dataControler = new WedgeDataControler();
	
	class WedgeDataControler implements WedgeDataListener {
	
		public void valueChanged(String fieldName, String old, String cur) {
			for (int i = 0; i < listeners.size(); i++)
				((WedgeDataRecordListener) listeners.get(i)).wedgeDataIsChanged(
					fieldName, old, cur
				);
			// Keyed by field name; a field with no relation controller stops after the listeners
			// are called.
			RelationController refRecCnt = (RelationController) refDataRecordControllers.get(fieldName);
			if (refRecCnt != null) {
				if (refRecCnt.getType().equalsIgnoreCase("fkey")) {
                    RelationController refRecCntTarget;
                    // changeTarget() re-resolves this controller's target; every controller whose
                    // foreign-key field name equals the changed field is then pointed at that same
                    // target.
                    refRecCnt.changeTarget();
					Enumeration en = refDataRecordControllers.elements();
					while (en.hasMoreElements()) {
						refRecCntTarget = (RelationController) en.nextElement();
						if (refRecCntTarget.getFkeyFieldName().equals(fieldName)) {
							refRecCntTarget.changeTarget(refRecCnt.getTarget());
						}
					}
				}
				return;
			}
		}
	
	}

	/**
	 * Relation controllers keyed by the fieldname given to createRefRecordController; a second
	 * call with the same name replaces the first.
	 */
	Hashtable refDataRecordControllers = new Hashtable();
	
	public RelationController createRefRecordController(
			WedgeDataManager dataManager, 
			String dbColName,
			String targetRecordName, 
			String type, 
			String fieldname, 
			String fkeyFieldName, 
			String targetFieldName, 
			String deleteCascade
		) {
		RelationController refDRC = new RelationController(dataManager, dbColName, targetRecordName, this);
		refDRC.setType(type);
		refDRC.setFieldName(fieldname);
		refDRC.setFkeyFieldName(fkeyFieldName);
		refDRC.setRefFieldName(targetFieldName);
		refDRC.setDeleteCascade(deleteCascade);
        // The initial target is resolved before the controller is registered under fieldname.
        refDRC.changeTarget();
		refDataRecordControllers.put(fieldname, refDRC);
		return refDRC;
	}
    
    public void fireDelete() {
        // Listeners are copied into an array first, so one that removes itself from the vector
        // during queryDelete does not shift the indexes being walked.
        WedgeDataRecordListener[] rlarray = new WedgeDataRecordListener[listeners.size()];
        for (int i = 0; i < listeners.size(); i++) {
            rlarray[i] = (WedgeDataRecordListener) listeners.get(i);
        }
        for (int i = 0; i < rlarray.length; i++) {
            rlarray[i].queryDelete();
            rlarray[i] = null;
        }
        rlarray = null;
    }
}
