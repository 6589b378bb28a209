/*
 * Forces finalization and garbage collection under a busy cursor. It then shows a modal dialog
 * reporting free memory before and after, as two numbers filled into message TCI0001.
 */
package jp.ne.melrodex.wedge.tool.client.rule;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;

import jp.ne.melrodex.wedge.common.library.WedgeMessage;

public class GC extends AbstractClientRule {
	public void execute() throws Exception {
		this.pm.setTimerCursor();
		try {
			long s = Runtime.getRuntime().freeMemory();
			System.runFinalization();
			Runtime.getRuntime().runFinalization();
			System.gc();
			Runtime.getRuntime().gc();
			System.runFinalization();
			Runtime.getRuntime().runFinalization();
			long e = Runtime.getRuntime().freeMemory();

			//メモリーダイヤログ表示
			JDialog dialog = new JDialog((JFrame)this.pm.mainPanel.getOwner(), WedgeMessage.getToolClientMessage("TCT0007"), true);
			String message = WedgeMessage.getToolClientMessage("TCI0001", new Object[] { String.valueOf(s),
					String.valueOf(e) });
			JLabel jLabel = null;
			jLabel = new JLabel(message);
			dialog.getContentPane().add(jLabel);
			dialog.setSize(200, 50);
			// The dialog is modal, so show blocks until it is closed, and the cursor is reset only
			// afterwards in the finally block.
			dialog.show();
			dialog = null;
			jLabel = null;
		} finally {
			this.pm.resetTimerCursor();
  		}
	}

	public void setObject(Object[] objs) {
	}

	public Object[] getObject() {
		Object[] result = new Object[1];
		// This rule does not set the status itself, so the answer reflects whatever status the
		// action already holds.
		if (this.action.getStatus() == 0) {
			result[0] = Boolean.TRUE;
		} else
			result[0] = Boolean.FALSE;
		return result;
	}
}
