/*
 * Checks that required fields are filled in. executeBefore reads the record elements of the rule
 * definition, and execute scans each configured data record for the first row whose listed field
 * fails Checker.omitCheck. On that failure it sets an error status and message, and finds the
 * owning row in the parent pool record through the ref-field value. It then activates the parent's
 * card and selects and scrolls to that row. getObject gives TRUE only while the status is still
 * no-error.
 */
package jp.ne.melrodex.wedge.tool.client.rule;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeData;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;
import jp.ne.melrodex.wedge.common.dom.Element;
import jp.ne.melrodex.wedge.common.library.Checker;
import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.tool.client.Action;
import jp.ne.melrodex.wedge.tool.client.base.BaseCard;

    /**
     *  【概要】
     *   データの入力の漏れをクライアント側でチェックします。
     *   漏れが見つかった場合は親レコードのカードをアクティブにし、
     *   該当する親レコードを選択します。
     */
public class CheckOmitRuleD extends AbstractClientRule
{
    /**
     * Record elements of the definition, loaded by executeBefore and released by terminate. When
     * null or empty, execute returns with no error.
     */
    private Element[] records               = null;

    public void terminate()
    {
        if (records == null || records.length == 0) 
        {
            return;
        }

        for (int i = 0; i < records.length; i++) 
        {
            records[i] = null;
        }
        records = null;
    }

    public void executeBefore()
    {
        try
        {
            records = definition.getChilds("record");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public void execute() throws Exception
    {
        // The status is reset to no-error first, so a rule with no records or no omissions passes.
        action.setStatus( Action.STATUS_NOERROR );

        if (records == null || records.length < 1) 
        {
            return;
        }

        String xml_name = null;
        String table_name = null;
        BaseCard card = null;
        
        try 
        {
                int size = records.length;
                for (int i = 0; i < size; i++) 
                {

    			xml_name = records[i].getProperty("xml");
    			table_name = records[i].getProperty("name");
    			String err_  = records[i].getProperty("err");
    			// Each record element has a parent element giving the pool record (xml, record),
    			// the checked row's field holding the parent's ID (ref-field) and the parent
    			// card's suffix (card).
    			Element parentelement = records[i].getElement("parent");
    			WedgeRecord poolParentDataObject = pm.data.getObject(parentelement.getProperty("xml"),parentelement.getProperty("record"));
    			String key = parentelement.getProperty("ref-field");
    			String parentTable = parentelement.getProperty("card");
    			
    			WedgeRecord dataObject = pm.data.getObject( xml_name , table_name );
    
    			Element[] fields = records[i].getChilds("field");
    
    			// Record elements without field children are skipped. For the rest, field names
    			// and their error message ids are gathered into parallel arrays with the same
    			// index.
    			if (fields != null && fields.length > 0) 
        		{
        				int len = fields.length;
        				String[] fieldId = new String[len];
        				String[] err = new String[len];
        				for (int j = 0; j < len; j++) 
        				{
        					fieldId[j] = fields[j].getProperty("name");
        					err[j] = fields[j].getProperty("err");
        				}
        				WedgeDataRecord que = checkOmit(dataObject, err_, fieldId, err);
        				if (que != null) 
        				{
        				    action.setStatus(Action.STATUS_ERROR);
            				WedgeDataRecord parentDataObject = getParent(poolParentDataObject,que.getObject(key).getValue());
                        	// The card key is "card_" plus the parent element's card property, so
                        	// card "order" gives "card_order".
                        	card = (BaseCard) pm.component.get( "card_" + parentTable );
                    		//親タブをアクティベート
            				card.activate();
                        	card.getFirstTable().setSelectedRow(parentDataObject);
            				card.getFirstTable().setAutoScroll();
        					// Stops at the first failing record, so later record elements are not
        					// checked once an omission is reported.
        					return;
        				}
        		}
                }
        }
        catch (Exception e) 
        {
            // Any failure marks the rule as errored. The xml and table names of the record being
            // processed are printed when known.
            if ( xml_name != null && table_name != null ) 
            {
			System.out.println( this.getClass().getName() + ":" + xml_name + "." + table_name );            
            }
            e.printStackTrace();
            action.setStatus(Action.STATUS_ERROR);
        } 
        finally 
        {
            card = null;
        }

    }

	/**
	 * Walks the pool record from its first object and compares each row's ID field with id,
	 * returning the first match. A null or empty id returns null without scanning.
	 */
	private WedgeDataRecord getParent(WedgeRecord poolDataObject,
									  String id) 
	{
		WedgeDataRecord parentDataObject = null;
		try
		{
			if (id == null || "".equals(id)) 
			{
				return parentDataObject;
			}
	
			// プールレコードを検索
			int poolSize = poolDataObject.getSize();
			for (int i = 0; i < poolSize; i++) 
			{
				if (i == 0)
					parentDataObject = poolDataObject.firstObject();
				else
					parentDataObject = poolDataObject.nextObject();
	
				if (id.equals(parentDataObject.getObject("ID").getValue())) 
				{
					return parentDataObject;
				}
			}
	
			return parentDataObject;
		}
		finally
		{
		    parentDataObject = null;
		}
	}

    private WedgeDataRecord checkOmit(
        WedgeRecord dataObjdct,
        String errMsg,
        String[] field,
        String[] error) throws Exception 
    {

        if (dataObjdct == null) 
        {
            new Exception("WedgeRecord を取得できません。");
        }
        
        if (field == null || field.length < 1) 
        {
            new Exception("チェック項目が指定されていません。");
        }
        
        if (error == null || error.length < 1) 
        {
            new Exception("エラーメッセージが指定されていません。");
        }
        
        WedgeDataRecord err_RecordObj = null;
        
        WedgeData dataObject = null;

        int col = field.length;
        boolean isModified = false;
        WedgeDataRecord ers = null;

        int len = dataObjdct.getSize();
        for (int i = 0; i < len; i++) 
        {
            
            // Once a missing value is found the outer loop ends, so only the first offending row
            // is returned and its message is the one kept.
            if (isModified)
            {
                break;
            }
            
            if (i == 0) 
            {
                ers = dataObjdct.firstObject();
            }
            else
            {
                ers = dataObjdct.nextObject();
            }

            for (int j = 0; j < col; j++) 
            {
                dataObject = ers.getObject(field[j]);
                if (dataObject == null) 
                {
                    new Exception("項目 " + field[j] + "が存在しません。");
                }
                else if (!Checker.omitCheck(dataObject.getValue())) 
                {
                    isModified = true;
                    err_RecordObj = ers;
                    // Joins the record-level error text and the failing field's text on two lines,
                    // both resolved as tool client message ids.
                    action.setMessage(WedgeMessage.getToolClientMessage(errMsg) + "\n" + WedgeMessage.getToolClientMessage(error[j]));
                    break;
                }
            }
        }
        dataObject = null;
        ers = null;
        return err_RecordObj;
    }
    
    public void setObject(Object[] objArray) 
    {
    }
    
    public Object[] getObject() 
    {
        Object[] obj = new Object[1];
        if (action.getStatus() == Action.STATUS_NOERROR) 
        {
            obj[0] = Boolean.TRUE;
        }
        else 
        {
            obj[0] = Boolean.FALSE;
        }
        return obj;
    }
    
}
