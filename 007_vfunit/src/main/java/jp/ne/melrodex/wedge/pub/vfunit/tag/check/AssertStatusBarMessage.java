/*
 * Compares the text of a window's status bar message panel with the "expected" attribute. The
 * panel comes from an IVfComponentFinder. A missing panel, or a finder of another type, is
 * reported as a failure rather than compared.
 */
package jp.ne.melrodex.wedge.pub.vfunit.tag.check;

import java.awt.Window;

import jp.ne.melrodex.wedge.pub.vfunit.finder.IVfComponentFinder;
import jp.ne.melrodex.wedge.pub.vfunit.tag.AbstractProcess;
import jp.ne.melrodex.wedge.pub.vfunit.tag.IVfUnitAssert;
import jp.ne.melrodex.wedge.run.client.frame.WedgeMessagePanel;

/**
 *  ＜ステータスバーのメッセージ＞
 */
public class AssertStatusBarMessage extends AbstractProcess implements IVfUnitAssert {
	
	public void processElement(Window win) throws Exception {
		// ウィンドウ取得
		Window rwin = getProcessWindow(win);

		// ステータスバー
		if (getVfFinder() instanceof IVfComponentFinder){
			IVfComponentFinder cfinder = (IVfComponentFinder)getVfFinder();
			WedgeMessagePanel panel = cfinder.getStatusMessagePanel(rwin);
			if (panel == null){
				fail("ステータスバーは表示されていませんでした。");	
			} else {
				// The text is read from the panel's label at the moment this step runs.
				assertEquals("ステータスバーの値が違います。", getAttributeNN("expected"), panel.getLabel().getText());	
			}
		} else {
			fail("ComponentFinerはIVfComponentFinerを実装している必要があります。");	
		}

	}

	public String getProcessString() {
		StringBuffer sb = new StringBuffer();	
		String win = getAttribute("window", null);
		if (win != null) {
			sb.append(win + "画面の ");
		}
		// No component name appears in this description, because the panel is found from the
		// window alone.
		sb.append(" ステータスバーの文字列が ");
		sb.append("\"" ).append(getAttributeNN("expected") ).append("\"");
		sb.append(" かどうかチェックする。");
		
		return sb.toString();
	}	
}
