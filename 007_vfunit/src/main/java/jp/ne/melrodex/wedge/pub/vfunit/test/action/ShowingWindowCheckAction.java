/*
 * Checks that no dialogs are left open on the parent test's frame. It closes any it finds and
 * records an error naming them.
 */
package jp.ne.melrodex.wedge.pub.vfunit.test.action;

import java.awt.Window;
import java.util.List;

import jp.ne.melrodex.wedge.run.client.event.FrameInterface;

public class ShowingWindowCheckAction extends AbstractJFCTestAction {

	public void processElement() throws Throwable {
		Window frame = getComponentFinder().getWindow(getParentTest().getFrameName());

		int cnt = 0;
		StringBuffer buff = new StringBuffer();
		// A missing or hidden frame counts as no open dialogs, so no error is recorded.
		if (frame == null || !frame.isVisible()) {
			// ダイアログは表示されていない。
		} else {
			List<Window> dialogList = getComponentFinder().getShowingDialogs(frame, null);
			final int max = dialogList.size();
			for (int i = 0; i < max; i++) {
				Window sub = dialogList.get(i);
				// Windows that are themselves application frames are left alone; only other
				// dialogs are counted and disposed.
				if (!(sub instanceof FrameInterface)) {
					cnt++;
					buff.append(sub.toString()).append("\n");
					sub.dispose();
				}
			}
		}

		// An earlier recorded error is kept; this one is set only when none exists yet.
		if (cnt > 0 && !hasError()) {
			setError(new RuntimeException("ダイアログが " + cnt + "画面表示されたまま テストが終了しています。" + "\n エラーダイアログなどが出ていないか確認してください。" + "\n <表示されていたダイアログ情報>\n"
			        + buff.toString()));

		}
	}
}
