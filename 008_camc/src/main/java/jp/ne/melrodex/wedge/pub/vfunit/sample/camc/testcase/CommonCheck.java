/*
 * Checks a running Swing screen, looked up by the frame name that the test base class supplies.
 * The first test requires a JFrame with a fixed title. The second reads two named labels, the
 * login name and a fixed date.
 */
package jp.ne.melrodex.wedge.pub.vfunit.sample.camc.testcase;

import java.awt.Window;

import javax.swing.JFrame;
import javax.swing.JLabel;

import jp.ne.melrodex.wedge.pub.vfunit.test.testcase.VfUnitTestCase;

public class CommonCheck extends VfUnitTestCase {
	public CommonCheck(String name) {
		super(name);
	}

	/**
	 * メインフレームに関するテストケース
	 */
	public void test001WindowCheck() throws Exception {
		Window w = getVfFinder().getWindow(getFrameName());
		// A null window also fails here, because instanceof is false for null.
		if (!(w instanceof JFrame)) {
			fail(getFrameName() + " の画面が JFrame として作成されていません。");
		}

		// タイトルの確認
		assertEquals("画面のタイトルが違います", "VFUnitサンプル_仕入情報", ((JFrame) w).getTitle());
	}

	/**
	 * ログインユーザーパネルのテストケース
	 */
	public void test002LoginPanel() throws Exception {
		// Each lookup below is cast to JLabel, so a component of any other type throws
		// ClassCastException rather than failing the assertion.
		Window w = getVfFinder().getWindow(getFrameName());

		// ログインユーザーの確認
		assertEquals("画面上にログイン名が正しく表示されていません", "社員漢字名称",
				((JLabel) getVfFinder().findNamedComponent(
						"LBL_TXT_TTL_LOGIN_USER_SYAIN_KJNM", w)).getText());

		// 年月日の確認
		assertEquals("年月日が正しく表示されていません", "2007年01月01日",
				((JLabel) getVfFinder().findNamedComponent(
						"LBL_TXT_TTL_TOJITSU_YYYYMMDD", w)).getText());
	}
}
