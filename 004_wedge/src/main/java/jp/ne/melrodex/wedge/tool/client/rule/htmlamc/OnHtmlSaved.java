/*
 * After a save, replaces the ID of the saved HTML entry with the ID found in HTML/TRAN_ID. The
 * change is made in three places: the matching HTML_TREE/CS_HTML_H row, the first
 * HTML_TREE/SELECT_ID row and the first HTML/CS_HTML_H row. For example, a detail ID of "-1" with
 * TRAN_ID "37" turns tree row "-1" into "37" and sets both other IDs to "37".
 */
package jp.ne.melrodex.wedge.tool.client.rule.htmlamc;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;
import jp.ne.melrodex.wedge.tool.client.rule.AbstractClientRule;

public class OnHtmlSaved extends AbstractClientRule
{

    public OnHtmlSaved(){

    }

   public void execute()
      throws Exception
   {
      WedgeRecord dataRecordH = null;
      WedgeRecord treeRecordH = null;
      WedgeRecord treeRecordTran = null;
      WedgeRecord saved = null;
      String id = "" ;
      String matigaeId = "" ;

      try
      {
         treeRecordH = pm.data.getObject("HTML_TREE","CS_HTML_H");
         dataRecordH = pm.data.getObject("HTML","CS_HTML_H");
         treeRecordTran = pm.data.getObject("HTML","TRAN_ID");
         saved = pm.data.getObject("HTML_TREE","SELECT_ID");
         id = treeRecordTran.firstObject().getObject("ID").getValue();
         matigaeId = dataRecordH.firstObject().getObject("ID").getValue();
         WedgeDataRecord treeDataRecord = treeRecordH.firstObject();
         // The first row is checked directly; otherwise the cursor advances until atEnd, and only
         // the first match is updated.
         if(treeDataRecord.getObject("ID").getValue().equals(matigaeId)){
             treeDataRecord.getObject("ID").setValue(id);
         }else{
            for (;!treeRecordH.atEnd();){
               treeDataRecord = treeRecordH.nextObject();
               if(treeDataRecord.getObject("ID").getValue().equals(matigaeId)){
                     treeDataRecord.getObject("ID").setValue(id);
                     break;
               }
            }
         }
         saved.firstObject().getObject("ID").setValue(id);
         dataRecordH.firstObject().getObject("ID").setValue(id);
         }
         catch (Exception e)
         {
         // Exceptions are printed and not rethrown; the action status is left as it was.
         e.printStackTrace();
         }
         finally
         {
         treeRecordH = null;
         dataRecordH = null;
         treeRecordTran = null;
         saved = null;
      }
   }

   public void setObject(Object param[])
   {
   }

   public Object[] getObject()
   {
      return null;
   }

}
