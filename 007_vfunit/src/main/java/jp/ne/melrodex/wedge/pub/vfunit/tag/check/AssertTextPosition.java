/*
 * Checks the horizontal text alignment of a named Swing component against an expected name such as
 * LEFT, CENTER or RIGHT. checkTextHolizontalPosition reads the component's alignment constant,
 * depending on its type, and turns it into a name. It uses getAlignmentString for SwingConstants
 * values and getTitleBorderAlignmentString for a TitledBorder title. A JTable cell is checked by
 * rendering it and calling the same method on the renderer component. The assertion compares the
 * name strings, so both sides must use the same spelling.
 */
package jp.ne.melrodex.wedge.pub.vfunit.tag.check;

import java.awt.Component;
import java.awt.Window;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

import jp.ne.melrodex.wedge.pub.vfunit.tag.AbstractProcess;
import jp.ne.melrodex.wedge.pub.vfunit.tag.IVfUnitAssert;

/**
 * UIコンポーネントのText表示位置のチェックを行う。
 * <br>
 * チェックの対象とするUIコンポーネントの制限は以下の通り。
 * <p><ul><li>javax.swing.JTextField (左・中央・右)
 * <li>javax.swing.JPasswordField (左・中央・右)
 * <li>javax.swing.JLabel (左・中央・右・Leading(左=左、右=右)・Trailing(左=右、右=左))
 * <li>javax.swing.AbstractButton (左・中央・右・Leading(左=左、右=右)・Trailing(左=右、右=左))
 * <li>javax.swing.JComboBox (エディタにJTextFieldをセットしているときのみ左・中央・右)
 * <li>javax.swing.JTable (セルレンダラーがJtextFieldの場合・JLabelなどテキスト位置をサポートしているもののみ対象)
 * <li>javax.swing.JPanel (TitledBorderの時のTitle位置のみ 左・中央・右・Leading(左=左、右=右)・Trailing(左=右、右=左))<br><br>※JTableのセルを対象とする場合は、column・rowプロパティの指定
 * </ul></p><br>
 * @see #getAttributeNN(String attrName)
 * @see IVfUnitAssert
 */
public class AssertTextPosition extends AbstractProcess implements IVfUnitAssert {
  public void processElement(Window topWin) throws Exception {
    Window win = getProcessWindow(topWin);
    String compName = getAttributeNN("comp");

    Component targetComp = getVfFinder().findNamedComponent(compName, win);
    assertNotNull("指定されたComponentが発見できませんでした。-" + compName, targetComp);
    // "expected" defaults to LEFT and is upper-cased, so "center" matches the CENTER name.
    checkTextHolizontalPosition(targetComp, getAttribute("expected", "LEFT").toUpperCase(), compName);
  }

  //Text位置チェック
  private void checkTextHolizontalPosition(Component targetComp, String expectedHori, String compName) {
    String actualHori = null;
    if (targetComp instanceof JTextField) {
      actualHori = getAlignmentString(((JTextField) targetComp).getHorizontalAlignment());
    } else if (targetComp instanceof JPasswordField) {
      actualHori = getAlignmentString(((JPasswordField) targetComp).getHorizontalAlignment());
    } else if (targetComp instanceof JLabel) {
      actualHori = getAlignmentString(((JLabel) targetComp).getHorizontalAlignment());
    } else if (targetComp instanceof AbstractButton) {
      actualHori = getAlignmentString(((AbstractButton) targetComp).getHorizontalAlignment());
    } else if (targetComp instanceof JPanel) {
      // A panel has no text of its own, so only its TitledBorder's title justification can be
      // checked.
      Border border = ((JPanel)targetComp).getBorder();
      if(border instanceof TitledBorder){
        actualHori = getTitleBorderAlignmentString(((TitledBorder)border).getTitleJustification());
      }else{
        fail("指定Componentは テキスト位置チェックできません。JPanelはTitledBorderのときのみチェック可能です。(" + compName + ")");
      }
    } else if(targetComp instanceof JComboBox){
      JComboBox combo= (JComboBox)targetComp;
      // Only an editor whose component is a JTextField exposes an alignment.
      if((combo.getEditor() != null)
        && (combo.getEditor().getEditorComponent() instanceof JTextField)){
        actualHori = getAlignmentString(((JTextField)combo.getEditor().getEditorComponent()).getHorizontalAlignment());
      }else{
        fail("指定Componentは テキスト位置チェックできません。JComboBoxはエディタがTextFieldのときのみチェック可能です。(" + compName + ")");
      }
    } else if (targetComp instanceof JTable) {
      int row = getAttributeInt("row", 0);
      int column = getAttributeInt("column", 0);
      JTable table = (JTable) targetComp;
      Object val = table.getValueAt(row, column);
      // The recursive call asserts on the renderer component itself, so this branch returns and
      // skips the assertion below.
      checkTextHolizontalPosition(table.getCellRenderer(row, column).getTableCellRendererComponent(table, val, false, false, row, column), expectedHori, compName);
      return;
    }

    // actualHori stays null for any type not handled above, and that ends in the fail call.
    if(actualHori != null){
      assertEquals("Text表示位置が間違っています。", expectedHori, actualHori);
    }else{
      fail("指定Componentは テキスト位置チェックできません。(" + compName + ")");
    }
  }

  /**
   * SwingConstantsの位置定数を文字列に変換する。
   */
  private String getAlignmentString(int horizontalAlignment) {
    if (horizontalAlignment == SwingConstants.LEFT) {
      return "LEFT";
    } else if (horizontalAlignment == SwingConstants.CENTER) {
      return "CENTER";
    } else if (horizontalAlignment == SwingConstants.RIGHT) {
      return "RIGHT";
    } else if (horizontalAlignment == SwingConstants.LEADING) {
      return "LEADING";
    } else if (horizontalAlignment == SwingConstants.TRAILING) {
      return "TRAILING";
    } else if (horizontalAlignment == SwingConstants.EAST) {
      return "EAST";
    } else if (horizontalAlignment == SwingConstants.WEST) {
      return "WEST";
    } else {
      // An unmapped constant gives a text holding its number, e.g. "noString[99]". That never
      // equals an expected name, and the number appears in the failure message.
      return "no" + "String[" + horizontalAlignment +"]";
    }
  }

  /**
   * TitledBorderのタイトル位置定数を文字列に変換する。
   */
  private String getTitleBorderAlignmentString(int horizontalAlignment) {
    // TitledBorder uses its own constants, not SwingConstants, so it needs a separate mapping. A
    // title left at DEFAULT_JUSTIFICATION (0) gives "noString[0]".
    if (horizontalAlignment == TitledBorder.LEFT) {
      return "LEFT";
    } else if (horizontalAlignment == TitledBorder.CENTER) {
      return "CENTER";
    } else if (horizontalAlignment == TitledBorder.RIGHT) {
      return "RIGHT";
    } else if (horizontalAlignment == TitledBorder.LEADING) {
      return "LEADING";
    } else if (horizontalAlignment == TitledBorder.TRAILING) {
      return "TRAILING";
    } else {
      return "no" + "String[" + horizontalAlignment +"]";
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

    // The description shows the "expected" attribute as written, before upper-casing.
    sb.append(" の表示位置が ")
      .append("\"")
      .append(getAttribute("expected", "LEFT"))
      .append("\"")
      .append(" かどうかをチェックする。")
      ;
    return sb.toString();
  }
}
