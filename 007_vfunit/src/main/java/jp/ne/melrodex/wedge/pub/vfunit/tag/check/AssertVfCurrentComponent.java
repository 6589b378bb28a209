/*
 * Checks that the component the finder reports as current in a window is the component named by
 * "expected". It only works when the finder implements IVfComponentFinder, because only that
 * interface gives getVfCurrentComponent. The expected component is looked up by name and compared
 * with the finder's current one.
 */
package jp.ne.melrodex.wedge.pub.vfunit.tag.check;

import java.awt.Component;
import java.awt.Window;

import jp.ne.melrodex.wedge.pub.vfunit.finder.IVfComponentFinder;
import jp.ne.melrodex.wedge.pub.vfunit.tag.AbstractProcess;
import jp.ne.melrodex.wedge.pub.vfunit.tag.IVfUnitAssert;

/**
 * VFエンジンのCurrentComponent判定を行う。
 * <br>
 * @see IVfComponentFinder
 * @see #getAttributeNN(String attrName)
 * @see IVfUnitAssert
 */
public class AssertVfCurrentComponent extends AbstractProcess implements IVfUnitAssert {
  public void processElement(Window topWin) throws Exception {
    // The finder type is tested before any lookup, so another finder fails here without resolving
    // the window.
    if (getVfFinder() instanceof IVfComponentFinder) {
      Window win = getProcessWindow(topWin);
      String expectedCompName = getAttributeNN("expected");

      Component expectedComp = getVfFinder().findNamedComponent(expectedCompName, win);
      assertNotNull("指定されたComponentが発見できませんでした。-" + expectedCompName, expectedComp);

      // The comparison uses equals on the two components, so the named component must be the same
      // instance the finder reports.
      assertEquals("VFエンジンのCurrentComponentが異なります。", ((IVfComponentFinder) getVfFinder()).getVfCurrentComponent(win), expectedComp);
    } else {
      fail("ComponentFinerはIVfComponentFinerを実装している必要があります。");
    }
  }

  @Override
  public String getProcessString() {
    StringBuffer sb = new StringBuffer();
    String win = getAttribute("window", null);
    if (win != null) {
      sb.append(win + "画面の ");
    }
    sb.append(" VFエンジンのCurrentComponentが ")
      .append("\"")
      .append(getAttributeNN("expected"))
      .append("\"")
      .append(" かどうかチェックする。")
      ;
    return sb.toString();
  }
}
