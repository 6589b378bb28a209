/*
 * Explicit per-component focus links, which WedgeFocusManager follows before falling back to tab
 * order.
 */
package jp.ne.melrodex.wedge.run.client.event;

import javax.swing.JComponent;

public interface FocusEventInterface extends ComponentInterface {

	public void setNextFocus(JComponent comp);
	public void setPreviousFocus(JComponent comp);
	public JComponent getNextFocus();
	public JComponent getPreviousFocus();
	
}
