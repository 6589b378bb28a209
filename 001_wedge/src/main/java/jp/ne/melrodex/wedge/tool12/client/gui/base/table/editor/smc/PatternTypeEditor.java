/*
 * Table cell editor that rebuilds an element's CHILD_TRANS list whenever its BATCH_TRAN_TYPE value
 * is updated, so the list matches the chosen transaction class. updateBefore maps the class name
 * to a filter key and fetches the matching ExternalNameD entries. It then queues on the passed
 * commands a delete of every existing child, followed by one insert per entry. These calls depend
 * on setTable having registered the editor with the table model.
 */
package jp.ne.melrodex.wedge.tool12.client.gui.base.table.editor.smc;

import java.util.ListIterator;

import jp.ne.melrodex.wedge.tool12.client.command.ICommands;
import jp.ne.melrodex.wedge.tool12.client.command.action.transaction.external.GetNameDFilterBySearchString;
import jp.ne.melrodex.wedge.tool12.client.command.impl.DeleteCommand;
import jp.ne.melrodex.wedge.tool12.client.command.impl.InsertUpdateCommand;
import jp.ne.melrodex.wedge.tool12.client.gui.base.table.BaseTable;
import jp.ne.melrodex.wedge.tool12.client.gui.base.table.ICellUpdateListener;
import jp.ne.melrodex.wedge.tool12.client.gui.base.table.editor.NameAttributeEditor;
import jp.ne.melrodex.wedge.tool12.common.element.IElement;
import jp.ne.melrodex.wedge.tool12.common.element.ListElement;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.AttributeBuilder;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.ExternalNameDRef;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.IAttribute;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.SimpleAttribute;
import jp.ne.melrodex.wedge.tool12.common.element.external.ExternalNameD;
import jp.ne.melrodex.wedge.tool12.common.external.Omc;

public class PatternTypeEditor extends  NameAttributeEditor implements ICellUpdateListener
{

    /**
     * テーブルを設定し、更新リスナーとして登録します。
     * @param table BaseTable
     */
    public void setTable(BaseTable table)
    {
        super.setTable(table);
        // Registers this editor as an update listener on the model, which is the source of its
        // updateBefore and updateAfter calls.
        table.getTableModel().addUpdateListener(this);
    }

    public void updateBefore(ICommands commands, IElement attribute,
                             String key, IAttribute unuse0, int row, int column)
    {
        // Any other key is ignored and no commands are added.
        if (!key.equals("BATCH_TRAN_TYPE"))
        {
            return;
        }
          IAttribute name = null;
          // The incoming attribute is read as a SimpleAttribute. The five XM_BatchTran classes map
          // to CONTROL_BREAK keys, the merge class maps to MERGE, and any other value falls back
          // to DBSELECT.
          String value = ((SimpleAttribute)unuse0).getValue();
          String serchString=null;
          if ( value.equals("jp.ne.melrodex.wedge.run.batch.transaction.XM_BatchTran0")){
              serchString="CONTROL_BREAK_0";
          }else if ( value.equals("jp.ne.melrodex.wedge.run.batch.transaction.XM_BatchTran1")){
              serchString="CONTROL_BREAK_1";
          }else if ( value.equals("jp.ne.melrodex.wedge.run.batch.transaction.XM_BatchTran2")){
              serchString="CONTROL_BREAK_2";
          }else if ( value.equals("jp.ne.melrodex.wedge.run.batch.transaction.XM_BatchTran3")){
              serchString="CONTROL_BREAK_3";
          }else if ( value.equals("jp.ne.melrodex.wedge.run.batch.transaction.XM_BatchTran4")){
              serchString="CONTROL_BREAK_4";
          }else if ( value.equals("jp.ne.melrodex.wedge.run.batch.transaction.XM_BatchTranMerge")){
              serchString="MERGE";
          }else{
              serchString="DBSELECT";
          }
          GetNameDFilterBySearchString serch = new GetNameDFilterBySearchString();
         serch.setFilterKey(serchString);
         // Runs the lookup at once with no event, then reads its result list.
         serch.action(null);
          ListElement elem  = serch.getElement();

         ListElement child = (ListElement)attribute.getChildAt("CHILD_TRANS");

         // The delete is queued before the inserts, so they fill an emptied list. With 3 children
         // it covers indices 0 to 2, and an empty list adds no delete.
         if ( child.size() > 0 ) {
           commands.addCommand(new DeleteCommand(0, child.size() - 1, child));
         }
         // Inserts use consecutive indices from 0, keeping the order of the lookup result.
         int seq = 0;
         ListIterator  i = elem.listIterator();
         String[] att = new String[]{"LOGICAL_NAME","PHYSICAL_NAME","BATCH_TRAN_PROC" };

         while ( i.hasNext() ){
            ExternalNameD d = (ExternalNameD)i.next();

            IAttribute val2 = AttributeBuilder.getInstance().createLogicalName(d.getLogicalName().getValue());
            IAttribute val3 = AttributeBuilder.getInstance().createPhysicalName(d.getPhysicalName().getValue());
            // The third value refers to the Omc entry whose VALUE matches this entry's VALUE.
            IAttribute val4 = AttributeBuilder.getInstance().createAttribute(ExternalNameDRef.class, Omc.getInstance().getBy("VALUE",((SimpleAttribute)d.getAttribute("VALUE")).getValue()));

            commands.addCommand(new InsertUpdateCommand( seq, child, att, new IAttribute[]{val2,val3,val4}));

            seq++;
         }

    }

    /**
     * Nothing is done after the update.
     */
    public void updateAfter(ICommands commands, IElement attribute,
                            String key, int row, int column)
    {

    }


}
