/*
 * A combo box UI whose arrow button is a ComboButton. It offers each key event to the owning
 * BaseEditorComboBox first and runs the normal button handling only when that call returns true.
 */
package jp.ne.melrodex.wedge.run.client.component.table.editor;

import java.awt.Insets;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.plaf.metal.MetalComboBoxButton;
import javax.swing.plaf.metal.MetalComboBoxIcon;

import jp.ne.melrodex.wedge.run.client.component.combobox.BaseComboBoxUI;

public class BaseEditorComboBoxUI extends BaseComboBoxUI {
	
	public BaseEditorComboBoxUI(BaseEditorComboBox component) {
		super(component);
	}

	protected JButton createArrowButton() {
		button = new ComboButton(
			this,
			(BaseEditorComboBox) combo,
			this);
		return button;
	}
	
	/**
	 * Goes straight to MetalComboBoxButton's key handling and skips the check in
	 * ComboButton.processKeyEvent, so the combo box can push its synthetic keys through.
	 */
	public void buttonProcessKeyEvent(KeyEvent e){
		((ComboButton)button).parentProcessKeyEvent(e);
	}

	static class ComboButton extends MetalComboBoxButton {
		private final BaseEditorComboBoxUI owner;

		public ComboButton(
			BaseEditorComboBoxUI baseProperty,
			BaseEditorComboBox component,
			BaseEditorComboBoxUI ui) {
			super(
				component,
				new MetalComboBoxIcon(),
				component.isEditable(),
				ui.currentValuePane,
				ui.getList());
			owner = baseProperty;
			setMargin(new Insets(0, 1, 1, 3));
		}
		
		public void parentProcessKeyEvent(KeyEvent e){
			super.processKeyEvent(e);
		}
		
		public void processKeyEvent(KeyEvent e){
			if (((BaseEditorComboBox)comboBox).processButtonKeyEvent(e)) super.processKeyEvent(e);
		}
	}

}
