/*
 * Copies fields of a table's selected row into rows of other records whose foreign key equals that
 * row's ID. initialize builds one SynchroTarget per <input> child of the definition. Each target
 * holds the target xml and record names, the foreign key field, and parallel src/dst field lists
 * taken from its <field> children. execute must follow initialize, and it hands the selected row
 * to each target in turn.
 */
package jp.ne.melrodex.wedge.tool.client.rule;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;
import jp.ne.melrodex.wedge.common.dom.Element;
import jp.ne.melrodex.wedge.tool.client.ProgramManager;

/**
 * 自身のテーブルの選択レコードに同期して、他のテーブルのレコードに選択レコードの変更を反映させる。
 */
public class SynchroRule extends AbstractSynchroRule
{

	class SynchroTarget
	{
	    public String xmlName = null;
	    public String recordName = null;
	    public String fkeyName = null;
	    public String[] srcFieldNames = null;
	    public String[] dstFieldNames = null;
	    
	    /**
	     * src and dst names are paired by index from the same <field> element, so both arrays have
	     * one slot per field child.
	     */
	    public SynchroTarget(Element element_)
	    {
	        xmlName = element_.getProperty("xml");
	        recordName = element_.getProperty("record");
	        fkeyName = element_.getProperty("fkey");
	        Element[] fields = element_.getChilds("field");
	        srcFieldNames = new String[fields.length];
	        dstFieldNames = new String[fields.length];
	        
	        for(int i=0; i<fields.length; i++){
	            srcFieldNames[i] = fields[i].getProperty("src");
	            dstFieldNames[i] = fields[i].getProperty("dst");
				fields[i] = null;
	        }
			fields = null;
			element_ = null;
	    }
	    
	    public void synchro(WedgeDataRecord row_)
	    {
	        // The target record is looked up anew on every call rather than cached.
	        WedgeRecord wedgeRecord = pm.data.getObject(xmlName, recordName);
	        String id = row_.getObject("ID").getValue();
	        
	        // 対象となるレコードが存在しない場合
	        if(wedgeRecord.getSize() < 1){
				wedgeRecord = null;
				return;
			}
	        
	        int size = wedgeRecord.getSize();
	        WedgeDataRecord dataRecord = null;
	        // Rows are walked by cursor, using firstObject on the first pass and nextObject after
	        // it, for the size counted beforehand.
	        for(int i=0;i<size;i++){
	            if(i==0)
	               dataRecord = wedgeRecord.firstObject();
	            else
	               dataRecord = wedgeRecord.nextObject();
	            
	            String datafkey = dataRecord.getObject(fkeyName).getValue();
	            // Keys are compared as exact strings. With ID "12", a row whose key is "12" gets
	            // every dst field overwritten, while a row with "012" or "120" does not.
	            if(datafkey.equals(id)){
	                for(int j=0; j<srcFieldNames.length; j++){
	                    dataRecord.getObject(dstFieldNames[j]).setValue(row_.getObject(srcFieldNames[j]).getValue());
	                }
	            }
	        }
			dataRecord = null;
			wedgeRecord = null;
	    }
	}
    
    SynchroTarget[] synchroTargets = null;

    public void initialize(ProgramManager pm_)
    {
        super.initialize(pm_);
        try{
            Element[] inputs = definition.getChilds("input");
            // One target is created per <input> child, in document order.
            synchroTargets = new SynchroTarget[inputs.length];
            
            for(int i=0; i<inputs.length; i++){
                synchroTargets[i] = new SynchroTarget(inputs[i]);
            }
        }catch(Exception e){
            exceptionLog(e, "設定情報読み込みに失敗");
        }
    }

    /**
     * 自身のテーブルの選択レコードに同期して、他のテーブルのレコードを更新する。実際にはinput要素に従って、
     * 外部キーが選択レコードのIDと一致するレコードをすべて更新する。
     */
    public void execute() throws Exception 
	{
        for(int i=0; i<synchroTargets.length; i++){
			// The same selected row is fetched for every target.
			WedgeDataRecord dataRecord = table.getTable().getSelectedRecord();
            synchroTargets[i].synchro(dataRecord);
			dataRecord = null;
        }
    }

    public void terminate()
    {
	}


}
