/*
 * A table cell editor whose component is a button. The cell value sits in myValue through a custom
 * delegate. A click, or releasing Space, calls the table controller's editingAfter. The inner
 * ButtonEditorComp turns Tab and Enter presses made during editing into a synthetic F2 followed by
 * the table's tab or enter handling, and Escape cancels editing.
 */
package jp.ne.melrodex.wedge.run.client.component.table.editor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.EventObject;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

import jp.ne.melrodex.wedge.run.client.component.table.DefaultTableControler;
import jp.ne.melrodex.wedge.run.client.data.Item;
import jp.ne.melrodex.wedge.run.client.event.ComponentInterface;

public class ButtonEditor
	extends TextFieldEditor
	implements ActionListener, KeyListener {
		
	protected Item	item;
	
	protected final JButton button;
	protected Object myValue = "";

	public ButtonEditor(String[] values, Item item) {
		this.item = item;
		this.button = createButtonEditorComponent();
		this.button.setFont(ComponentInterface.defaultFont);

		button.addActionListener(this);
		button.addKeyListener(this);
		editorComponent = button;

		// The delegate keeps the value in myValue instead of on the button, so getCellEditorValue
		// returns whatever was last set, starting from the empty string; the button's text is set
		// separately through setLabelText.
		delegate = new EditorDelegate() {
			public void setValue(Object value) {
				myValue = value;
			}
			public Object getCellEditorValue(){
				return myValue;
			}
			
			// Returning true lets the cell be selected when editing starts.
			boolean shouldSelectCell(EventObject anEvent){
				return true;
			}
		};
		// The delegate also receives each click, besides this class's own actionPerformed.
		button.addActionListener(delegate);
	}

	public void actionPerformed(ActionEvent e) {
		((DefaultTableControler)table.getControler()).editingAfter(null,"",0,false);
	}

	public void keyTyped(KeyEvent e) {

	}

	public void keyPressed(KeyEvent e) {
		;
	}

	public void keyReleased(KeyEvent e) {
		// Space is handled on release by doClick, which fires the action listeners just as a mouse
		// click would.
		if (e.getKeyCode() == KeyEvent.VK_SPACE) {
			button.doClick();
		}

	}

	public JButton createButtonEditorComponent() {
		return new ButtonEditorComp(this,this);
	}

	static class ButtonEditorComp extends JButton {
		
		private ButtonEditor editor;
		
		final ButtonEditor owner;

		ButtonEditorComp(ButtonEditor baseProperty,ButtonEditor editor) {
			super("");
			owner = baseProperty;
			this.editor = editor;
		}

		/**
		 * Reporting that it manages focus keeps Tab from being used for focus traversal, so Tab
		 * reaches processKeyEvent below.
		 */
		public boolean isManagingFocus() {
			return true;
		}
		protected void processKeyEvent(KeyEvent e) {
			// Unlike the combo box editor, Tab always schedules the table's tab handling after the
			// synthetic F2, whether or not editing has ended.
			if ((e.getKeyCode() == KeyEvent.VK_TAB)
				&& owner.table.isEditing()
				&& (e.getID() == 401)){
				super.processKeyEvent((new KeyEvent(owner.table,401,8,0,KeyEvent.VK_F2)));
				
				final KeyEvent tempevent = e;
				SwingUtilities.invokeLater(new Thread(){
					public void run() {
						owner.table.processTabKeyEvent(tempevent);
					}
				});
				e.consume();
			} else {
				// Enter is handled like Tab but is not consumed.
				if ((e.getKeyCode() == KeyEvent.VK_ENTER)
				&& owner.table.isEditing()
				&& (e.getID() == 401)){
					super.processKeyEvent((new KeyEvent(owner.table,401,8,0,KeyEvent.VK_F2)));
					final KeyEvent tempevent = e;
					SwingUtilities.invokeLater(new Thread(){
						public void run() {
							owner.table.processEnterKeyEvent(tempevent);
						}
					});
				} else {
					// Escape cancels editing for any event type and does not check whether the
					// table is editing.
					if ((e.getKeyCode() == KeyEvent.VK_ESCAPE)){
						owner.cancelCellEditing();
						owner.table.requestFocus();
					} else {
						super.processKeyEvent(e);
					}
				}
			}
		}
	}

	public JButton getButton() {
		return this.button;
	}

	public void setHorizontalAlignment(int align) {
		if (button != null)
			button.setHorizontalAlignment(align);
	}
	
	public void setVerticalTextPosition(int align) {
		if (button != null)
			button.setVerticalTextPosition(align);
	}

	public void setLabelText(String ll) {
		button.setText(ll);
	}

	public int getInputMethod() {
		return 1;
	}

}
