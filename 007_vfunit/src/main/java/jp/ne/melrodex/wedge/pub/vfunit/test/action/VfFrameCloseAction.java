/*
 * Closes every visible application frame and dialog that the window monitor knows of, but leaves
 * the frame runner open. Each window is first closed through the test helper, and then disposed if
 * it is still visible.
 */
package jp.ne.melrodex.wedge.pub.vfunit.test.action;

import java.awt.Window;

import javax.swing.JDialog;

import jp.ne.melrodex.wedge.pub.vfunit.helper.TestHelperFactory;
import jp.ne.melrodex.wedge.run.client.event.FrameInterface;
import jp.ne.melrodex.wedge.run.client.event.FrameRunnerInterface;

import junit.extensions.jfcunit.WindowMonitor;

public class VfFrameCloseAction extends AbstractJFCTestAction {

	public void processElement() throws Throwable {

		// Flushing first lets pending events finish before the window list is taken.
		this.flushAWT();

		Window[] list = WindowMonitor.getWindows();
		for (int i = 0; i < list.length; i++) {
			Window window = list[i];
			// The frame runner check comes first, so a runner that is also a frame or dialog is
			// still skipped.
			if (window instanceof FrameRunnerInterface) {
				// スタートフレームはクローズしない。
				continue;
			} else if (window instanceof FrameInterface || window instanceof JDialog) {
				if (window.isVisible()) {
					TestHelperFactory.getInstance().closeWindow(getIntance(), window);
				}
				// A window that the helper's close left visible is disposed so it does not stay on
				// screen.
				if(window != null && window.isVisible()) {
					window.dispose();
				}
			}
		}
	}

	private VfFrameCloseAction getIntance() {
		return this;
	}
}
