/*
 * Click executer that still drops clicks on a hidden or disabled table and clicks with the wrong
 * button, but ignores the isSelected and unclickable flags. Every other click therefore reaches
 * the row-header dialog or executeClickEvent.
 */
package jp.ne.melrodex.wedge.pub.client.table;

import java.awt.event.MouseEvent;

import javax.swing.JTable;

import jp.ne.melrodex.wedge.run.client.event.TableInterface;

public class
TableExecutingClickEnableExecutor
  extends DefaultTableClickExecuter
{


public void
execute(MouseEvent evt,
        JTable comp,
        int singleClickMode,
        int useButton,
        boolean isSelected,
        boolean unclickable,
        int reservedMode,
        int unclickableMode)
{
  if(comp.isVisible() == false || comp.isEnabled() == false)
  {
    return;
  }
  if(useButton != -1 && useButton != evt.getButton())
  {
    return;
  }
  // Unlike the parent, this method has no selected or unclickable check and no debug logging for
  // skipped clicks.
  TableInterface exTable = (TableInterface)comp;
  int col = comp.getSelectedColumn();
  if(col == 0 && exTable.isRowHeaderVisibled())
  {
    if(exTable.isReadOnly() == false &&
      exTable.getEnableButtons().size() > 1 &&
      comp.isVisible() &&
      comp.isEnabled())
    {
      comp.editingCanceled(null);
      ((TableInterface)comp).showMethodDialog();
    }
  }
  else
  {
    /* 実行 */
    this.executeClickEvent(evt, comp, singleClickMode,
                           reservedMode, unclickableMode);
  }
}

}
