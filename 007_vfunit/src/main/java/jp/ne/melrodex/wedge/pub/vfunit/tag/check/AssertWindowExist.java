/*
 * Checks that the resolved window is visible and, when a "title" attribute is given, that its
 * title matches. Frame and Dialog are handled separately because each declares its own getTitle.
 * Any other window with a title requested fails. getProcessString names the window, or falls back
 * to the parent test's frame name.
 */
package jp.ne.melrodex.wedge.pub.vfunit.tag.check;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

import jp.ne.melrodex.wedge.pub.vfunit.tag.AbstractProcess;
import jp.ne.melrodex.wedge.pub.vfunit.tag.IVfUnitAssert;

/**
 * 指定Windowが表示されているかチェックする。
 * <br>
 * @see #getAttributeNN(String attrName)
 * @see IVfUnitAssert
 */
public class AssertWindowExist extends AbstractProcess implements IVfUnitAssert {
  public void processElement(Window topWin) throws Exception {
    topWin = getProcessWindow(topWin);
    if (topWin != null && topWin.isVisible()) {
      String textStr = getAttribute("title", null);
      // Without "title", only visibility is checked.
      if (textStr != null) {
        if (topWin instanceof Frame) {
          assertEquals("画面タイトルが違います。", textStr, ((Frame)topWin).getTitle());
        } else if (topWin instanceof Dialog) {
          assertEquals("画面タイトルが違います。", textStr, ((Dialog)topWin).getTitle());
        } else {
          // A visible window that is neither a Frame nor a Dialog fails only when a title check is
          // asked for.
          fail("指定画面は、Frame、Dialog ではないためTitleチェックができません。");
        }
      }
    } else {
      fail("[AssertWindowExist]ウィンドウは表示されていません。");
    }
  }

  @Override
  public String getProcessString() {
    StringBuffer sb = new StringBuffer();
    String winName = getAttribute("window", null);
    // An absent or empty "window" attribute means the parent test's frame, so that frame name is
    // used.
    if (winName == null || winName.length() == 0) {
      winName = getParentTest().getFrameName();
    }
    String winTitle = getAttribute("title", null);
    if (winTitle == null) {
      sb.append(winName + "画面が表示されているかどうか チェックする。");
    } else {
      sb.append("WindowTitleが ")
      .append(winTitle)
      .append("で Window名が ")
      .append(winName)
      .append(" である画面が表示されているかどうか チェックする。")
      ;
    }
    return sb.toString();
  }
}
