/*
 * Listener that ties a DefaultComboBox to its Manager. It copies the selected key into the main
 * item on each selection action, and it runs the item's before and after execution when the popup
 * opens and closes. The stored selectedIndex is the last selection already executed. It is
 * compared with the combo's current index so that executeAfter runs only on a change.
 */
package jp.ne.melrodex.wedge.run.client.component.combobox;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;

import javax.swing.SwingUtilities;

import jp.ne.melrodex.wedge.run.client.component.AbstractComponentControler;
import jp.ne.melrodex.wedge.run.client.component.ComponentConstant;
import jp.ne.melrodex.wedge.run.client.control.Manager;

public class DefaultComboControler
	extends AbstractComponentControler
	implements ActionListener {
	protected int selectedIndex;
	protected DefaultComboBox box;
	public DefaultComboControler(Manager manager, DefaultComboBox component) {
		super(manager, component);
		this.box = component;
		this.box.addClosePopupActionListener(new PopupCloseAction());
		this.box.addShowPopupActionListener(new PopupShowAction());
	}

	public void focusGained(FocusEvent e) {
		super.focusGained(e);
		if(box.isEditable() == false){
			ComponentConstant.setIME(3,manager);
		}
	}

	public void focusLost(FocusEvent e) {
		// Clears the button's armed and pressed state so the button is not left drawn pushed after
		// focus leaves.
		box.getButton().getModel().setArmed(false);
		box.getButton().getModel().setPressed(false);
	}

	public void actionPerformed(ActionEvent e) {
		if (component.getItem() == null) {
			return;
		}
		component.getItem().getData().setValue(box.getSelectedKey());
	}

	class PopupCloseAction implements ActionListener {
		public void actionPerformed(ActionEvent e) {

			// In the after-execute-on-focus-gained mode, isNextFocus is first called when a
			// component is pending, and the box becomes the pending component if it holds focus.
			// Otherwise, executeAfter is queued to run after the current events.
			if (manager.getManagers().isAfterExecuteWhenFocusGainedBefore()) {
				if (manager.getNextAfterComponent() != null) {
					isNextFocus(manager, box);
				}
				if (box.hasFocus()) {
					manager.setNextAfterComponent(box);
				}
			}
			else {
				SwingUtilities.invokeLater(new Thread() {
					public void run() {executeAfter(manager,box);}
				});
			}
		}

		final void executeAfter(Manager manager,DefaultComboBox box) {
			// Skipped unless the box is still the manager's current component when the queued call
			// runs.
			if (manager.getCurrentComponent() != component)
				return;

			int index = box.getSelectedIndex();
			if (selectedIndex != index) {
				selectedIndex = index;
				if (component.getItem() != null) {
					setNextComponent(manager,box,component.getItem().executeAfter());
				}
			}
		}
	}

	class PopupShowAction implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			if (manager
				.getManagers()
				.isAfterExecuteWhenFocusGainedBefore()) {
				executeBefore(manager,box);
			}
			else {
				SwingUtilities.invokeLater(new Thread() {
					public void run() {executeBefore(manager,box);}
				});
			}
		}

		final void executeBefore(Manager manager,DefaultComboBox box) {
			// Runs only if the popup is still open at this point, and makes the box current before
			// the item's executeBefore.
			if (box.isPopupVisible()) {
				int executeCode = 1;
				if (component.getItem() != null) {
					manager.setCurrentComponent(box);
					executeCode =component.getItem().executeBefore();
				}
			}
		}
	}

	public void setSelectedIndex(int i) {
		this.selectedIndex = i;
	}

	public int getSelectedIndex() {
		return this.selectedIndex;
	}

}
