/*
 * Checks that a named component's visibility matches the boolean "expected" attribute, which
 * defaults to true. The component is found by name within the resolved window, and its isVisible
 * result is compared. getProcessString picks the wording from the same attribute.
 */
package jp.ne.melrodex.wedge.pub.vfunit.tag.check;

import java.awt.Component;
import java.awt.Window;

import jp.ne.melrodex.wedge.pub.vfunit.tag.AbstractProcess;
import jp.ne.melrodex.wedge.pub.vfunit.tag.IVfUnitAssert;

/**
 * UIコンポーネントの表示・非表示チェックを行う。
 * <br>
 * チェックの対象とするUIコンポーネントの制限は以下の通り。
 * <p><ul><li>すべてのコンポーネント
 * </ul></p><br>
 * @see #getAttributeNN(String attrName)
 * @see IVfUnitAssert
 */
public class AssertVisibled extends AbstractProcess implements IVfUnitAssert {
  public void processElement(Window topWin) throws Exception {
    Window win = getProcessWindow(topWin);
    String compName = getAttributeNN("comp");

    Component targetComp = getVfFinder().findNamedComponent(compName, win);
    assertNotNull("指定されたComponentが発見できませんでした。-" + compName, targetComp);
    // isVisible reflects only the component's own visible flag, not whether its parents are
    // showing.
    assertEquals("Componentの表示/非表示の属性が違います。", getAttributeBoolean("expected", true), targetComp.isVisible());
  }

  @Override
  public String getProcessString() {
    StringBuffer sb = new StringBuffer();
    String win = getAttribute("window", null);
    if (win != null) {
      sb.append(win + "画面の ");
    } sb.append(getComponentProcessString("comp"));

    sb.append(" が")
    ;
    // This uses the same default of true as processElement, so the description matches the check.
    if(getAttributeBoolean("expected", true)){
      sb.append("表示(isVisibled())しているかどうか")
      ;
    }else{
      sb.append("非表示(!isVisibled())かどうか")
      ;
    }
      sb.append(" をチェックする。")
        ;
    return sb.toString();
  }
}
