/*
 * For mouse events that the shared trap check accepts, the scroll pane ends any input-method
 * composition and passes the event to the wrapped table later on the event thread instead of
 * handling it itself; other events get normal handling.
 */
package jp.ne.melrodex.wedge.run.client.component.table;

import java.awt.event.MouseEvent;

import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import jp.ne.melrodex.wedge.run.client.component.ComponentConstant;

public class TableScrollPane extends JScrollPane{
	DefaultTable table;
	
	public TableScrollPane(DefaultTable table){
		this.table = table;
	}
	
	public void processMouseEvent(MouseEvent e) {

		if (ComponentConstant.isProcessMouseEventTrap(table,e,table.getManager())){
			java.awt.im.InputContext tc = this.getInputContext();
			tc.endComposition();
			// setEvent stores the event in the anonymous Runnable so run can replay it once the
			// current event has been dispatched.
			SwingUtilities.invokeLater(new Runnable(){
				MouseEvent me;
				public void run() {
					table.processMouseEvent(me);
				}
				public Runnable setEvent(MouseEvent me){
					this.me = me;
					return this;
				}
			}	.setEvent(e));
			return;
		}
		super.processMouseEvent(e);
	}
}
