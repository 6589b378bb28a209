/*
 * Adds rows to a table panel from records picked in a dialog. executeBefore reads the dialog name
 * and field pairs from the add element of the definition. execute opens that dialog through the
 * desktop control dialog, appends one row per selected record, copies the paired fields into it
 * and has the panel's pl format it against the parent record.
 */
package jp.ne.melrodex.wedge.tool.client.rule.cs;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeData;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeObjectIterator;
import jp.ne.melrodex.wedge.common.dom.Element;
import jp.ne.melrodex.wedge.tool.client.Debug;
import jp.ne.melrodex.wedge.tool.client.rule.AbstractTablePanelRule;

public class ExecuteAddDialog extends AbstractTablePanelRule{
    
    private String dialogName=null;
    private String[] fields=null;
    private String[] hrefFields=null;
    
    public ExecuteAddDialog()
    {
        super();
    }
    
    public void executeBefore()
    {
        if(definition == null){
            System.out.println("definition == null です。");
        }
        try{
            // Each href child maps field_name, the row field to fill, to field_value, the dialog
            // record field it is read from; with no href children the two arrays are not assigned.
            dialogName=(definition.getElement("add")).getProperty("dialog_name");
            System.out.println(dialogName);
            Element[] hrefs = definition.getElement("add").getChilds("href");
            if(hrefs != null && hrefs.length > 0){
                fields = new String[hrefs.length];
                hrefFields = new String[hrefs.length];
                for(int i = 0; i< hrefs.length; i++){
                    fields[i] = hrefs[i].getProperty("field_name");
                    hrefFields[i] = hrefs[i].getProperty("field_value");
                    hrefs[i] =null;
                    System.out.println(fields[i]+"←"+hrefFields[i]);
                }
                hrefs=null;
            }
        } catch(Exception e){
            // Exceptions are only printed, so a definition without an add element stops the
            // parsing at that point.
            e.printStackTrace();
        }
    }
    
    public void execute() throws Exception
    {
        // ダイアログで選択されたレコードを行として追加する
        pm.desktop.getControlDialog().setDataManager(pm.data);
        Element element = null;
        WedgeObjectIterator wrecs =null;
        wrecs = pm.desktop.getControlDialog().ExecuteDialog(dialogName);
        // A null result from the dialog adds no rows.
        if (wrecs != null)
        {
        	for(int i = 0; i < wrecs.size(); i++)
        	{
        		WedgeDataRecord dataRec = tablePanel.addRow();
				dataRec = copyWedgeDataRecord(dataRec, (WedgeDataRecord)wrecs.getObject(i), fields, hrefFields);
        		tablePanel.pl.stdAddDataFormat(dataRec, tablePanel.parentRecord);
        		dataRec = null;
				// addAfter runs only between rows: three selected records give three rows and two
				// addAfter calls.
				if (i != wrecs.size()-1)
				{
					tablePanel.pl.addAfter();		
				}
        	}
		}
      
        wrecs = null;
        element =null;
    }


    /**
     * WedgeDataRecord のフィールド値を別の WedgeDataRecord にコピーします。
     * toFields および fromFields は一対一に対応します。
     *
     * @param toRecord コピー先のレコード
     * @param fromRecord コピー元のレコード
     * @param toFields コピー先のフィールド名の配列
     * @param fromFields コピー元のフィールド名の配列
     * @return コピー後のレコード
     */
	private WedgeDataRecord copyWedgeDataRecord(WedgeDataRecord toRecord, WedgeDataRecord fromRecord, String[] toFields, String[] fromFields)
	{
		// Returns null, copying nothing, when either record or either name array is null; a source
		// field that fromRecord lacks is skipped.
		if(toRecord == null || fromRecord == null)
		{
			Debug.printInfo(this.getClass().getName(), "copyWedgeDataRecord", "toRecordがNullです fromRecord is=" + fromRecord, 2);
			return null;
		}
		
		if(toFields == null || fromFields == null) return null;
		
		WedgeData from = null;
		String toValue = "";
		
		if(toFields != null)
		{
			for(int i=0; i<toFields.length; i++)
			{
				from = fromRecord.getObject(fromFields[i]);
				if (from != null)
				{
					toValue = from.getValue();
					toRecord.getObject(toFields[i]).setValue(toValue);
				}
			}	
		}
		
		return toRecord;
	}


   
}
