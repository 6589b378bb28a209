/*
 * Passes unless the resolved window exists and is visible. getProcessString names the window, or
 * the parent test's frame when none is given.
 */
package jp.ne.melrodex.wedge.pub.vfunit.tag.check;

import java.awt.Window;

import jp.ne.melrodex.wedge.pub.vfunit.tag.AbstractProcess;
import jp.ne.melrodex.wedge.pub.vfunit.tag.IVfUnitAssert;

/**
 * 指定Windowが表示されていないかチェックする。
 * <br>
 * @see #getAttributeNN(String attrName)
 * @see IVfUnitAssert
 */
public class AssertWindowNotExist extends AbstractProcess implements IVfUnitAssert {
  public void processElement(Window topWin) throws Exception {
    Window win = getProcessWindow(topWin, false);
    // A null result and a hidden window both pass, so a window that is missing or hidden counts as
    // not shown.
    if (win != null && win.isVisible()) {
      fail("[AssertWindowNotExist]ウィンドウは表示されています。");
    }
  }

  @Override
  public String getProcessString() {
    StringBuffer sb = new StringBuffer();
    String winName = getAttribute("window", null);
    if (winName == null || winName.length() == 0) {
      winName = getParentTest().getFrameName();
    }
    sb.append(winName + "画面が表示されていないかどうか チェックする。");
    return sb.toString();
  }
}
