/*
 * Checks that a named component's tooltip text equals the "expected" attribute. The component is
 * found by name within the resolved window, then compared. getProcessString describes the step in
 * Japanese.
 */
package jp.ne.melrodex.wedge.pub.vfunit.tag.check;

import java.awt.Component;
import java.awt.Window;

import javax.swing.JComponent;

import jp.ne.melrodex.wedge.pub.vfunit.tag.AbstractProcess;
import jp.ne.melrodex.wedge.pub.vfunit.tag.IVfUnitAssert;

/**
 * UIコンポーネントのToolTipText表示内容のチェックを行う。
 * <br>
 * チェックの対象とするUIコンポーネントの制限は以下の通り。
 * <p><ul><li>すべてのJComponentのToolTipTextプロパティ
 * </ul></p><br>
 * @see #getAttributeNN(String attrName)
 * @see IVfUnitAssert
 */
public class AssertToolTipText extends AbstractProcess implements IVfUnitAssert {
  public void processElement(Window topWin) throws Exception {
    Window win = getProcessWindow(topWin);
    String compName = getAttributeNN("comp");

    Component targetComp = getVfFinder().findNamedComponent(compName, win);
    assertNotNull("指定されたComponentが発見できませんでした。-" + compName, targetComp);
    // The cast requires the found component to be a JComponent, because getToolTipText is defined
    // there. The expected value is compared as an exact string.
    assertEquals("ツールチップテキストが違います。", getAttributeNN("expected"), ((JComponent) targetComp).getToolTipText());
  }

  @Override
  public String getProcessString() {
    StringBuffer sb = new StringBuffer();
    String win = getAttribute("window", null);
    if (win != null) {
      sb.append(win + "画面の ");
    }
    sb.append(getComponentProcessString("comp"));

    sb.append(" のツールチップが ")
      .append("\"")
      .append(getAttributeNN("expected"))
      .append("\"")
      .append(" かどうかチェックする。")
      ;
    return sb.toString();
  }
}
