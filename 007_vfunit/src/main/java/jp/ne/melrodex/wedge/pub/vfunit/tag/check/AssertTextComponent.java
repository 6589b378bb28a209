/*
 * Checks that a named Swing component shows an expected string. processElement finds the component
 * by its "comp" name inside the window from getProcessWindow, then passes it to check with the
 * "expected" attribute. check reads the text in a different way for each component type. A JTable
 * cell is rendered, and the renderer component goes back through check, so cells follow the same
 * type rules. getProcessString builds the step's Japanese description from the same attributes.
 */
package jp.ne.melrodex.wedge.pub.vfunit.tag.check;

import java.awt.Component;
import java.awt.Window;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.text.JTextComponent;

import jp.ne.melrodex.wedge.pub.vfunit.tag.AbstractProcess;
import jp.ne.melrodex.wedge.pub.vfunit.tag.IVfUnitAssert;

/**
 * UIコンポーネントのText表示内容のチェックを行う。
 * <br>
 * チェックの対象とするUIコンポーネントの制限は以下の通り。
 * <p><ul><li>javax.swing.text.JTextComponent
 * <li>javax.swing.JLabel
 * <li>javax.swing.AbstractButton
 * <li>javax.swing.JComboBox
 * <li>javax.swing.JList
 * <li>javax.swing.JTable（セル単位でのチェック。JTableの属性のみのチェックは非サポート）
 * </ul></p><br>
 * @see #getAttributeNN(String attrName)
 * @see IVfUnitAssert
 */
public class AssertTextComponent extends AbstractProcess implements IVfUnitAssert {
  public void processElement(Window topWin) throws Exception {
    Window win = getProcessWindow(topWin);
    String compName = getAttributeNN("comp");

    Component targetComp = getVfFinder().findNamedComponent(compName, win);
    assertNotNull("指定されたComponentが発見できませんでした。-" + compName, targetComp);

    String expectedText = getAttributeNN("expected");
    check(targetComp, compName, expectedText);
  }


  /**
   * コンポーネントの種類ごとに表示文字列を比較する。JTableはセルレンダラーのコンポーネントで再帰的にチェックする。
   */
  private void check(Component compo, String compName, String expectedText) throws Exception {
    if (compo instanceof JTextComponent) {
      assertEquals("表示されている値が違います。(" + compName + ")", expectedText, ((JTextComponent) compo).getText());
    } else if (compo instanceof JComboBox) {
      JComboBox combo = (JComboBox) compo;
      // An "index" below zero, including the -1 default, selects the current value instead of a
      // list entry.
      int index = getAttributeInt("index", -1);
      if (index < 0) {
        // An editable combo compares what is typed in its editor. Otherwise the selected item
        // object itself is compared, not its rendered text.
        if (combo.isEditable() && combo.getEditor().getEditorComponent() instanceof JTextComponent) {
          assertEquals("表示されている値が違います。(" + compName + ")", expectedText, ((JTextComponent) combo.getEditor().getEditorComponent()).getText());
        } else {
          assertEquals("表示されている値が違います。(" + compName + ")", expectedText, combo.getSelectedItem());
        }
      } else {
        assertEquals("表示されている値が違います。(" + compName + ") index=" + index, expectedText, combo.getItemAt(index));
      }
    } else if (compo instanceof JList) {
      JList list = (JList) compo;
      int index = getAttributeInt("index", -1);
      if (index < 0) {
        // Without an index, the selected element is compared. The model element object is used as
        // is, so it must equal the expected String.
        assertEquals("表示されている値が違います。(" + compName + ")", expectedText, list.getModel().getElementAt(list.getSelectedIndex()));
      } else {
        assertEquals("表示されている値が違います。(" + compName + ") index=" + index, expectedText, list.getModel().getElementAt(index));
      }
    } else if (compo instanceof JLabel) {
      assertEquals("表示されている値が違います。(" + compName + ")", expectedText, ((JLabel) compo).getText());
    } else if (compo instanceof AbstractButton) {
      assertEquals("表示されている値が違います。(" + compName + ")", expectedText, ((AbstractButton) compo).getText());
    } else if (compo instanceof JTable) {
      JTable table = (JTable) compo;
      // Row and column default to 0, so a table check without them reads the top-left cell.
      int row = getAttributeInt("row", 0);
      int column = getAttributeInt("column", 0);
      Object value = table.getValueAt(row, column);
      // The renderer is asked for its component as an unselected, unfocused cell, and that
      // component is checked recursively. The cell is added to the name for messages, e.g. "tbl :
      // row=2,column=1".
      check(table.getCellRenderer(row, column).getTableCellRendererComponent(table, value, false, false, row, column), compName + " : row=" + row + ",column=" + column, expectedText);
    } else {
      fail("指定Componentは テキストチェックできません。(" + compName + ")");
    }
  }

  @Override
  public String getProcessString() {
    StringBuffer sb = new StringBuffer();
    String win = getAttribute("window", null);
    if (win != null) {
      sb.append(win + "画面の ");
    }
    sb.append(getComponentProcessString("comp"));

    // Row and column are described only when given, because -1 here means absent, while
    // processElement uses 0 for an absent value.
    int row = getAttributeInt("row", -1);
    if (row >= 0) {
      sb.append(" " + row + "行");
    }
    int column = getAttributeInt("column", -1);
    if (column >= 0) {
      sb.append(" " + column + "列");
    }
    sb.append(" の表示文字列が ")
      .append("\"")
      .append(getAttributeNN("expected"))
      .append("\"")
      .append(" かどうかをチェックする。")
      ;
    return sb.toString();
  }
}
