/*
 * Gives a newly created user-agent tree entry its default logical name, adds a matching detail
 * row, then refreshes the UA card. It finds the first HTML_UA_TREE/HTML_UA row with a negative ID
 * and sets its LOGICAL_NAME to TCV0010. It then appends to HTML_UA/HTML_UA a row with that ID,
 * logical name TCV0010 and physical name TCV0011.
 */
package jp.ne.melrodex.wedge.tool.client.rule.htmlamc;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;
import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.tool.client.base.BaseCard;
import jp.ne.melrodex.wedge.tool.client.rule.AbstractClientRule;

public class OnUaCreated extends AbstractClientRule
{
   public OnUaCreated(){}
   public void setObject(Object param[]){}
   public Object[] getObject(){return null;}

   public void execute()
   throws Exception
   {
      WedgeRecord frameTreeRecord = null;
      WedgeDataRecord frameTreeDataRecord = null;
      String id = "";
      String dummyId = "";

      WedgeRecord frameRecord = null;
      WedgeDataRecord targetRecord = null;

      frameTreeRecord = pm.data.getObject("HTML_UA_TREE","HTML_UA");
      frameRecord = pm.data.getObject("HTML_UA","HTML_UA");

      try
      {
         //ツリー上に新規作成されたレコードの"LOGICAL_NAME"を設定する

         for (int i = 0; i<frameTreeRecord.getSize(); i++){
            frameTreeDataRecord = frameTreeRecord.getObject(i);
            id = frameTreeDataRecord.getObject("ID").getValue();
            // Only the first negative ID is renamed. When none is negative, id keeps the last ID
            // read and the detail row is appended with it; with an empty tree id stays "".
            if (Long.parseLong(id) < 0){
               dummyId = pm.data.getDummyId();
               frameTreeDataRecord.getObject("LOGICAL_NAME").setValue(WedgeMessage.getToolClientMessage("TCV0010"));
               break;
            }
         }

         //保存済でないフレームの詳細レコードの追加

         targetRecord =frameRecord.append();
         targetRecord.getObject("ID").setValue(id);
         targetRecord.getObject("LOGICAL_NAME").setValue(WedgeMessage.getToolClientMessage("TCV0010"));
         targetRecord.getObject("PHYSICAL_NAME").setValue(WedgeMessage.getToolClientMessage("TCV0011"));

         try
         {
            ((BaseCard)pm.component.get("card_UA")).refreshData(null);
            ((BaseCard)pm.component.get("card_UA")).activate();
         }
         catch ( Exception e )
         {
            log("card_UA の refreshData/activate に失敗");
         }
         log("AddAfterRuleCSTreeFrame Rule normal end.");
      }
      catch(Exception e)
      {
         String message = "";
         if(frameTreeRecord == null) message = "frameTreeRecord == null";
         else if(frameRecord == null) message = "frameRecord == null";
         else if(frameTreeDataRecord == null) message = "frameTreeDataRecord == null";
         else message = "???";

         // Errors are printed and not rethrown, and the action status is not changed here.
         e.printStackTrace();
      }
      finally
      {
         frameTreeRecord = null;
         frameRecord = null;

         frameTreeDataRecord = null;

         id = null;
         dummyId = null;
      }

   }
}
