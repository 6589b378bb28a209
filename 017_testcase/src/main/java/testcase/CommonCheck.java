/*
 * Checks a running screen looked up by the name FRAME_PNAME through the finder: that it is a
 * JFrame with the expected title, and that its login-user and date labels show fixed expected
 * text.
 */
package testcase;

import java.awt.Window;

import javax.swing.JFrame;
import javax.swing.JLabel;

import jp.ne.melrodex.wedge.pub.vfunit.testcase.VfUnitTestCase;

public class CommonCheck extends VfUnitTestCase {

  /*
   * フレームのパッケージ名
   */
  public static final String FRAME_PNAME = "VF_UNIT_SAMPLE";

  public CommonCheck(String name) {
    super(name);
  }

  public void test001WindowCheck() throws Exception {
    Window win = getVfFinder().getWindow(FRAME_PNAME);
    // The instanceof check comes before the cast in the next assertion, so a window that is not a
    // JFrame ends in a failure message rather than a ClassCastException.
    if (win instanceof JFrame == false) {
      fail(FRAME_PNAME + " の画面が JFrame として作成されていません。");
    }
    assertEquals("画面のタイトルが違います", "VFUnitサンプル_仕入情報", ((JFrame) win).getTitle());

  }

  public void test002LoginPanel() throws Exception {
    Window win = getVfFinder().getWindow(FRAME_PNAME);
    /*
     * 画面上にログインユーザ名が表示されていることをチェックする
     */
    JLabel lblLogin = (JLabel) getVfFinder().findNamedComponent("LBL_TXT_TTL_LOGIN_USER_SYAIN_KJNM", win);
    assertEquals("画面上にログイン名が正しく表示されていません", "社員漢字名称", lblLogin.getText());

    JLabel lblDate = (JLabel) getVfFinder().findNamedComponent("LBL_TXT_TTL_TOJITSU_YYYYMMDD", win);
    assertEquals("年月日が正しく表示されていません", "2007年01月01日", lblDate.getText());

  }

}
