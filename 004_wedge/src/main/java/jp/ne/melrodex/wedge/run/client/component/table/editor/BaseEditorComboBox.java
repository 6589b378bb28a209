/*
 * A combo box for editing table cells whose listeners, alignment and focus all go to the arrow
 * button of the BaseEditorComboBoxUI it installs. That button passes each key event to
 * processButtonKeyEvent. There, Tab, Enter and Escape presses made while the table is editing
 * become table navigation. setTable has to be called before keys arrive, because
 * processButtonKeyEvent reads table.
 */
package jp.ne.melrodex.wedge.run.client.component.table.editor;

import java.awt.event.ActionListener;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.SwingUtilities;

import jp.ne.melrodex.wedge.run.client.component.combobox.BaseComboBox;
import jp.ne.melrodex.wedge.run.client.component.table.DefaultTable;

public class BaseEditorComboBox extends BaseComboBox {
	
	protected BaseEditorComboBoxUI ui = null;
	protected ComboBoxEditor editor;
	
	//TABLE関係
	protected DefaultTable table;

	public BaseEditorComboBox(ComboBoxEditor editor) {
		super();
		this.editor = editor;
		table = table;
		// ui is still null when the constructor body runs, so the UI is always created and
		// installed here; every listener and focus method below depends on it.
		if (ui == null) {
			ui = new BaseEditorComboBoxUI(this);
			this.setUI(ui);
		}						
	}

	public void setTable(DefaultTable table){
		this.table = table;
	}

	public void addWedgeFocusListener(FocusListener listener) {
		ui.getButton().addFocusListener(listener);
	}

	public void addButtonKeyListener(KeyListener listener) {
		ui.getButton().addKeyListener(listener);
	}

	public void addButtonMouserListener(MouseListener listener) {
		ui.getButton().addMouseListener(listener);
	}

	public void addButtonMouseMotionListener(MouseMotionListener listener) {
		ui.getButton().addMouseMotionListener(listener);
	}

	public void addButtonActionListener(ActionListener listener) {
		ui.getButton().addActionListener(listener);
	}

	public void addClosePopupActionListener(ActionListener listener) {
		ui.addClosePopupActionListener(listener);
	}

	public void setHorizontalAlignment(int align) {
		ui.getButton().setHorizontalAlignment(align);
	}
		
	/**
	 * Focus is reported from the arrow button, which is the part that gets the key events.
	 */
	public boolean hasFocus(){
		return ui.getButton().hasFocus();
	}

	/** 
	 * BaseEditorComboBoxUIのComboButtonからKeyEventを受け取る処理
	 * @param e サブコンポネントのKeyEvent
	 * @return サブコンポネント側で通常のキー処理を続けるかどうか
	 */
	public boolean processButtonKeyEvent(KeyEvent e) {

		// Only key presses (id 401, KEY_PRESSED) made while the table is editing are intercepted;
		// every other event returns true so the button handles it as usual.
		if ((e.getKeyCode() == KeyEvent.VK_TAB)
			&& table.isEditing()
			&& (e.getID() == 401)){
			// A synthetic F2 press from the table goes through the button's own key handling; if
			// editing has ended after that, the Tab is replayed on the table later, and the event
			// is consumed either way.
			ui.buttonProcessKeyEvent(new KeyEvent(table,401,8,0,KeyEvent.VK_F2));
			if (!table.isEditing()){
				final KeyEvent tempevent = e;
				SwingUtilities.invokeLater(new Thread(){
					public void run() {
						table.processTabKeyEvent(tempevent);
					}
				});
			}
			e.consume();
			return false;
		} else {
			// Enter takes the same path as Tab, except that it is not consumed and the table gets
			// it through processEnterKeyEvent.
			if ((e.getKeyCode() == KeyEvent.VK_ENTER)
			&& table.isEditing()
			&& (e.getID() == 401)){
			ui.buttonProcessKeyEvent(new KeyEvent(table,401,8,0,KeyEvent.VK_F2));
				
				if (!table.isEditing()){
					final KeyEvent tempevent = e;
					SwingUtilities.invokeLater(new Thread(){
						public void run() {
							table.processEnterKeyEvent(tempevent);
						}
					});
				}
				return false;
			} else {
				if ((e.getKeyCode() == KeyEvent.VK_ESCAPE)
				&& table.isEditing()
				&& (e.getID() == 401)){
					// Escape is sent to the table as a new Escape press, and focus goes back to
					// the table.
					table.processKeyEvent(
						new KeyEvent(table,401,8,0,KeyEvent.VK_ESCAPE));
					table.requestFocus();
					return false;
				}
			}
		}
		return true;
	}	
}
