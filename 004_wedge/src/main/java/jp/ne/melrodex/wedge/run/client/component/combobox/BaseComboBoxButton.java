/*
 * Arrow button that lets a DefaultComboBox's controller decide whether the button may take focus.
 * A mouse press on an unfocused button is not handled at once when its combo is not the manager's
 * current component. Instead, focus is requested on the event queue, and the press is replayed one
 * queue turn later only if the combo has become current by then.
 */
package jp.ne.melrodex.wedge.run.client.component.combobox;

import java.awt.event.MouseEvent;

import javax.swing.CellRendererPane;
import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.SwingUtilities;
import javax.swing.plaf.metal.MetalComboBoxButton;

public class BaseComboBoxButton extends MetalComboBoxButton {
	JComboBox combo = null;

	public BaseComboBoxButton(
		JComboBox cb,
		Icon i,
		boolean onlyIcon,
		CellRendererPane rp,
		JList l) {
		super(cb, i, onlyIcon, rp, l);
		this.combo = cb;
	}

	/**
	 * Registers the combo as the manager's expected next component. If the controller then refuses
	 * focus, the armed and pressed state is cleared so the button is not left drawn pushed, and
	 * the method returns without focusing.
	 */
	public void requestFocus() {
		if (combo instanceof DefaultComboBox) {
			((DefaultComboBox)combo).getManager().setExpectNextComponent(combo);
		}

		if (combo instanceof DefaultComboBox) {
			if (!((DefaultComboBox) combo).getControler().isRequestFocus()) {
				getModel().setArmed(false);
				getModel().setPressed(false);
				return;
			}
		}

		super.requestFocus();
	}

	public void processMouseEvent(final MouseEvent event) {
		if (event.getID() != MouseEvent.MOUSE_PRESSED) {
			super.processMouseEvent(event);
			return;
		}
		if (this.hasFocus()) {
			super.processMouseEvent(event);
		}
		else {
			if(combo instanceof DefaultComboBox){
				DefaultComboBox combo = (DefaultComboBox) this.combo;

				if(combo.getControler().getCurrentComponent() != combo){
					// Ends any pending input-method composition before focus is moved.
					getInputContext().endComposition();
					// Take the focus first, then replay the press once this combo is current
					SwingUtilities.invokeLater(new Thread() {
						public void run() {
							requestFocus();
							SwingUtilities.invokeLater(new Thread() {
								public void run() {
									if(combo.getControler().getCurrentComponent() == combo){
										processMouseEvent(event);
									}
								}
							});
						}
					});
				}else{
					super.processMouseEvent(event);
				}
			}else{
				super.processMouseEvent(event);
			}
		}
	}
}
