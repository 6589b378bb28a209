/*
 * Metal-based combo UI that supplies the custom arrow button and a popup that reports its own
 * opening and closing. The popup's show and hide call back into this UI. The UI then fires the
 * action listeners kept in two separate lists, one for show and one for close, and passes each a
 * null event. The base UI creates the arrow button and list during installation, so getButton and
 * getList return null until setUI has run.
 */
package jp.ne.melrodex.wedge.run.client.component.combobox;

import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.event.EventListenerList;
import javax.swing.plaf.basic.BasicComboPopup;
import javax.swing.plaf.basic.ComboPopup;
import javax.swing.plaf.metal.MetalComboBoxIcon;
import javax.swing.plaf.metal.MetalComboBoxUI;

public class BaseComboBoxUI extends MetalComboBoxUI {
	protected JButton button;
	protected BaseComboBox combo;

	protected EventListenerList closeListenerList = new EventListenerList();
	protected EventListenerList showListenerList = new EventListenerList();

	public BaseComboBoxUI(BaseComboBox combobox) {
		combo = combobox;
	}

	public boolean isEnabled() {
		return combo.isEnabled();
	}

	/**
	* オーバーライド
	* @see javax.swing.plaf.basic.BasicComboBoxUI#createArrowButton()
	*/
	protected JButton createArrowButton() {
		// The combo's editable state at creation is passed as the button's icon-only flag. The
		// margin is fixed at 0 top, 1 left, 1 bottom and 3 right.
		button =
			new BaseComboBoxButton(
				comboBox,
				new MetalComboBoxIcon(),
				comboBox.isEditable(),
				currentValuePane,
				listBox);
		button.setMargin(new Insets(0, 1, 1, 3));
		return button;
	}

	public JButton getButton() {
		return this.button;
	}

	public JList getList() {
		return this.listBox;
	}

	/**
	* オーバーライド
	* @see javax.swing.plaf.basic.BasicComboBoxUI#createPopup()
	*/
	protected ComboPopup createPopup() {
		// Uses the popup class below, so show and hide also fire this UI's listener lists.
		return new MyMetalComboPopup(this, (JComboBox) combo);
	}

	Component metalGetEditor() {
		return editor;
	}
	JComboBox metalGetComboBox() {
		return comboBox;
	}

	/**
	 * Both lists key their listeners by the ActionListener class, which is loaded once into the
	 * shared static field on first use.
	 */
	public void addClosePopupActionListener(ActionListener l) {
		closeListenerList.add(
			(actionListenerClass == null)
				? (actionListenerClass =
					BaseComboBoxUI.loadClass("java.awt.event.ActionListener"))
				: actionListenerClass,
			l);
	}

	public void addShowPopupActionListener(ActionListener l) {
		showListenerList.add(
			(actionListenerClass == null)
				? (actionListenerClass =
					BaseComboBoxUI.loadClass("java.awt.event.ActionListener"))
				: actionListenerClass,
			l);
	}

	protected void firePopupClosed() {
		Object[] listeners = closeListenerList.getListenerList();
		// EventListenerList stores (class, listener) pairs, so the loop steps by two from the end
		// and calls the last-added listener first. With two listeners the array has four slots,
		// and i visits 2 and then 0. Each listener receives a null event.
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i]
				== ((actionListenerClass == null)
					? (actionListenerClass =
						BaseComboBoxUI.loadClass("java.awt.event.ActionListener"))
					: actionListenerClass)) {
				((ActionListener) listeners[i + 1]).actionPerformed(null);
			}
		}
	}

	protected void firePopupShow() {
		Object[] listeners = showListenerList.getListenerList();
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i]
				== ((actionListenerClass == null)
					? (actionListenerClass =
						BaseComboBoxUI.loadClass("java.awt.event.ActionListener"))
					: actionListenerClass)) {
				((ActionListener) listeners[i + 1]).actionPerformed(null);
			}
		}
	}

	// Lazily loaded ActionListener class used as the listener list key

	static Class actionListenerClass;
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		}
		catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	public static class MyMetalComboPopup extends BasicComboPopup {
		private final BaseComboBoxUI owner;
		public MyMetalComboPopup(BaseComboBoxUI owner, JComboBox cBox) {
			super(cBox);
			this.owner = owner;
		}
		public void delegateFocus(MouseEvent e) {
			if (owner.metalGetComboBox().isEditable()) {
				// Shift focus to the textfield if the combo is editable
				owner.metalGetEditor().requestFocus();
			}
		}

		/** Gets the list in use by the Popup. Used by the UI delegate.  */
		public JList getList() {
			return list;
		}

		public void hide() {
			// Checked before super.hide so that listeners fire only when a visible popup actually
			// closes, not when an already hidden popup is hidden again.
			if (owner.combo.isPopupVisible()) {
				super.hide();
				owner.firePopupClosed();
			}
			else {
				super.hide();
			}
		}

		public void show() {
			if (!owner.combo.isPopupVisible()) {
				super.show();
				owner.firePopupShow();
			}
			else {
				super.show();
			}
		}
	}

}
