/*
 * Routes a mouse click on a table to the table's row actions. execute drops clicks on a hidden or
 * disabled table, clicks with the wrong button, and clicks that are neither selected nor
 * clickable. A click in the row-header column opens the method dialog; any other click goes to
 * executeClickEvent, which maps the click count to a row click or a row double click according to
 * singleClickMode. The JTable passed in must also implement TableInterface, since it is cast to
 * it.
 */
package jp.ne.melrodex.wedge.pub.client.table;

import java.awt.event.MouseEvent;

import javax.swing.JTable;

import jp.ne.melrodex.wedge.run.client.component.table.TableActionConstant;
import jp.ne.melrodex.wedge.run.client.control.Managers;
import jp.ne.melrodex.wedge.run.client.event.TableClickExecuterInterface;
import jp.ne.melrodex.wedge.run.client.event.TableInterface;

public class
DefaultTableClickExecuter
  implements TableClickExecuterInterface, TableActionConstant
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
  // A useButton of -1 accepts any mouse button; otherwise it must equal the event's button number.
  if(useButton != -1 && useButton != evt.getButton())
  {
    return;
  }
  // Clicks go ahead when selected or when not marked unclickable; otherwise they are only logged,
  // and only in detail-debug mode.
  if(isSelected || unclickable == false)
  {
    TableInterface exTable = (TableInterface)comp;
    int col = comp.getSelectedColumn();
    // Column 0 counts as the row header only while the header is visible; the dialog also needs an
    // editable table with more than one enabled button.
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
      this.executeClickEvent(evt, comp, singleClickMode, reservedMode,
                             unclickableMode);
    }
  }
  else
  {
    if(Managers.IS_DETAIL_DEBUG)
    {
      System.out.println("   [Click\u53d6\u6d88]id=" + evt.getID() + ",comp=" +
                         comp.getName());
    }
  }
}


/**
 * Each branch cancels any cell edit in progress, which discards the editor's value, before firing
 * a row action. Mode values other than 1 to 4 fire nothing.
 */
protected void
executeClickEvent(MouseEvent evt, JTable comp, int singleClickMode,
    int reservedMode, int unclickableMode)
{
  TableInterface exTable = (TableInterface)comp;
  // Mode 1 reacts only to click counts 1 and 2; a third click fires nothing.
  if(singleClickMode == 1)
  {
    if(evt.getClickCount() == 1)
    {
      /* シングルクリック */
      comp.editingCanceled(null);
      exTable.executeRowClick();
    }
    else if(evt.getClickCount() == 2)
    {
      /* ダブルクリック */
      comp.editingCanceled(null);
      exTable.executeRowWClick();
    }
  }
  else if(singleClickMode == 2)
  {
    // Mode 2 alternates by parity: counts 1, 2 and 3 fire a click, a double click and a click.
    if(evt.getClickCount() % 2 == 0)
    {
      /* Clickに偶数回クリックフラグ */
      comp.editingCanceled(null);
      exTable.executeRowWClick();
    }
    else
    {
      /* Clickに奇数回クリックフラグ */
      comp.editingCanceled(null);
      exTable.executeRowClick();
    }
  }
  else if(singleClickMode == 3)
  {
    /* 自分以外の選択時処理結果を保持 */
    if(unclickableMode == 0)
    {
      comp.editingCanceled(null);
      exTable.executeRowClick();
    }
    else if(evt.getClickCount() % 2 == 0)
    {
      /* Clickに偶数回クリックフラグ */
      comp.editingCanceled(null);
      exTable.executeRowWClick();
    }
    else
    {
      /* Clickに奇数回クリックフラグ */
      comp.editingCanceled(null);
      exTable.executeRowClick();
    }
  }
  else if(singleClickMode == 4)
  {
    /* 必ずシングルクリックとダブルクリック両方イベント起動 */
    comp.editingCanceled(null);
    exTable.executeRowClick();
    if(evt.getClickCount() % 2 == 0)
    {
      /* Clickに偶数回クリックフラグ */
      comp.editingCanceled(null);
      exTable.executeRowWClick();
    }
  }
}

}
