/*
 * Deletes child records that point at the current row through a foreign key. initialize reads each
 * input element of the definition into three parallel arrays. execute takes the ID value of
 * dataRecord and, for each index, has delete remove every record in that record set of pm.data
 * whose key field equals the ID.
 */
package jp.ne.melrodex.wedge.tool.client.rule.cs;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeObjectIterator;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;
import jp.ne.melrodex.wedge.common.dom.Element;
import jp.ne.melrodex.wedge.tool.client.ProgramManager;
import jp.ne.melrodex.wedge.tool.client.rule.AbstractTablePanelBeforeRule;

public class DeleteCascade extends AbstractTablePanelBeforeRule{
    public void execute()
    {
        try
        {
            // Status starts at 0, so the early returns below end the rule as a success without
            // deleting anything.
            action.setStatus(0);
            
            if(dataRecord == null)
            {
               return;
            }
            
            String fkey = dataRecord.getObject("ID").getValue();
            String[] deleteRecordNames = getDeleteRecordNames();
            String[] fkeyFieldNames = getFkeyFieldNames();
            String[] xmlNames = getXmlNames();
            
            // All three lists must be non-empty and of equal length, because index i of each
            // describes one child record set; a definition with no input elements gives length 0
            // and nothing is deleted.
            if(deleteRecordNames == null || deleteRecordNames.length < 1 ||
                fkeyFieldNames == null || fkeyFieldNames.length < 1 ||
                xmlNames == null || xmlNames.length < 1 ||
                deleteRecordNames.length != fkeyFieldNames.length ||
                deleteRecordNames.length != xmlNames.length)
            {
                return;
            }
            
            //---------------------------
            // 関連レコードの削除
            //---------------------------
            for(int i=0; i<deleteRecordNames.length; i++)
            {
                // For example, with an input of record ITEM, fkey PARENT_ID and xml CS and a
                // current ID of 15, every ITEM record in CS whose PARENT_ID is 15 is deleted.
                delete(
                    pm.data.getObject(xmlNames[i], deleteRecordNames[i]), //data
                    fkey,                                                 //fkey
                    fkeyFieldNames[i]
                );
             }
        }
        catch(Exception e)
        {
            // Any failure sets status 1 and leaves the loop, so record sets after the failing
            // index are not processed.
            action.setStatus(1);
            e.printStackTrace();
        }
        finally
        {
            // result becomes true on every path, including early returns and failures; the outcome
            // is carried by the action status instead.
            result = true;
        }
    }
    
    /**
     * Gets the records whose fkeyFieldName field equals fkey as an iterator and deletes each from
     * targetRecord; a null or empty set, or no match, leaves targetRecord unchanged.
     */
    private void delete(WedgeRecord targetRecord, String fkey, String fkeyFieldName)
    {
        if(targetRecord == null) return;
        if (targetRecord.getSize()==0) return;
        WedgeObjectIterator wrec;
        //-------------------------------------------------
        // 外部キーが一致するレコードを削除する
        //-------------------------------------------------
        
        wrec =  targetRecord.getObject(new String[]{fkeyFieldName}, new String[]{fkey});
        
        if(wrec == null || wrec.size() <= 0)
        {
            if(wrec != null)
            {
                wrec.clear();
            }
        	wrec = null;
            return;
        }
        
        // The first match comes from firstObject and the rest from nextObject until atEnd reports
        // true.
        targetRecord.delete((WedgeDataRecord)wrec.firstObject());
		while(wrec.atEnd() == false)
        {
          targetRecord.delete((WedgeDataRecord)wrec.nextObject());
        }
        wrec.clear();
        wrec = null;
        
      
    }
    
    
    

    private String[]    deleteRecordNames             = null;
    private String[]    deleteRecordFkeyNames         = null;
    private String[]    deleteRecordXmlNames          = null;

    /**
     * The record, fkey and xml properties of each input child go to the same index of the three
     * arrays that the getters return.
     */
    public void initialize(ProgramManager pm)
    {
        super.initialize(pm);
        Element[] effects = definition.getChilds("input");
        deleteRecordNames = new String[effects.length];
        deleteRecordFkeyNames = new String[effects.length];
        deleteRecordXmlNames = new String[effects.length];
        
        for(int i=0; i<effects.length; i++)
        {
            deleteRecordNames[i]     = effects[i].getProperty("record");
            deleteRecordFkeyNames[i] = effects[i].getProperty("fkey");
            deleteRecordXmlNames[i]  = effects[i].getProperty("xml");
            effects[i] = null;
        }
        effects = null;
    }

    protected String[] getDeleteRecordNames()
    {
        return deleteRecordNames;
    }
    
    protected String[] getFkeyFieldNames()
    {
        return deleteRecordFkeyNames;
    }
    
    protected String[] getXmlNames()
    {
        return deleteRecordXmlNames;
    }
}
