/*
 * Deletes from HTML_UA_TREE/HTML_UA the row whose ID equals the ID in the first
 * HTML_UA_TREE/SELECT_ID row, then selects row 0 of the active tree.
 */
package jp.ne.melrodex.wedge.tool.client.rule.htmlamc;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;
import jp.ne.melrodex.wedge.tool.client.rule.AbstractClientRule;

public class OnUaDeleted extends AbstractClientRule
{
   public void execute()
      throws Exception
   {
      WedgeDataRecord dataRecordTree = null;
      WedgeRecord treeRecord = null;
      WedgeDataRecord selectIdRecord = null;
      String selectId = "";

      // Status starts at 1 and is paired with a not-found message below, so only an actual
      // deletion turns it into 0.
      action.setStatus(1);
      try
      {
         selectIdRecord = pm.data.getObject("HTML_UA_TREE", "SELECT_ID").firstObject();
         selectId = selectIdRecord.getObject("ID").getValue();
         action.setMessage("ID="+selectId+"のレコードをツリーから見つけ出せませんでした。");
         treeRecord = pm.data.getObject("HTML_UA_TREE", "HTML_UA");
         int iCount = treeRecord.getSize();
         // Walks the record with its cursor, firstObject then nextObject, comparing IDs as
         // strings. The first match is deleted and the loop stops at once.
         for(int i=0; i<iCount; i++)
         {
            if(i>0)
            {
               dataRecordTree = treeRecord.nextObject();
            }
            else
            {
               dataRecordTree = treeRecord.firstObject();
            }
            if (dataRecordTree.getObject("ID").getValue().equals(selectId))
            {
               treeRecord.delete(dataRecordTree);
               action.setStatus(0);
               break;
            }
         }
         // The tree selection moves to the first row whether or not anything was deleted.
         pm.mainPanel.left.getActiveTreePanel().getTree().setSelectionRow(0);
      }
      catch (Exception e)
      {
         // On an exception the message becomes the exception text, replacing the not-found
         // message.
         action.setStatus(1);
         action.setMessage(e.toString());
      }
      finally
      {
         selectId = "";
         selectIdRecord = null;
         treeRecord = null;
         dataRecordTree = null;
      }
   }

   /*******************************************************
    * 呼び出し元からルールに対して値を設定する時に呼び出されます。
    ********************************************************/
   public void setObject(Object param[])
   {
   }

   /*******************************************************
    * ルールから呼び出し元へ返すオブジェクトを設定します。
    ********************************************************/
   public Object[] getObject()
   {
      return null;
   }

}
