/*
 * A table cell editor whose editing component is a JButton. The cell value passes through
 * unchanged: the delegate stores it in myValue when editing starts and hands the same value back
 * as the editor value. initialize, called from setTable, registers this editor as the button's
 * ActionListener. A click (or a released space key, through keyReleased) reaches actionPerformed,
 * which forwards to the delegate. The delegate then runs callAfterEvent, so the controller's
 * editingAfter runs and editing stops.
 */
package jp.ne.melrodex.wedge.run.client.component.table.editor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.EventObject;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComponent;

import jp.ne.melrodex.wedge.run.client.component.ComponentConstant;
import jp.ne.melrodex.wedge.run.client.control.Managers;
import jp.ne.melrodex.wedge.run.client.data.Item;

/**
 * Jtable用ボタンEdtior
 */
public class ButtonEditor extends TextFieldEditor implements ActionListener {

	/**
	 * Written by the delegate's setValue and returned by its getCellEditorValue; the empty string
	 * is only the value before any edit has started.
	 */
	protected Object myValue = "";

	/**
	 * constructor
	 */
	public ButtonEditor(String[] enums,Item item) {
		super(enums,item);
	}

	/**
	 * Extension method implementations
	 */
	public EditorDelegate createEditorDelegate(JComponent editorComponent){
		// The cast holds for the component from createEditorComponent, which the base constructor
		// passes in here.
		AbstractButton button = (AbstractButton) editorComponent;
		return new ButtonEditorDelegate(button);
	}

	public class ButtonEditorDelegate implements EditorDelegate, ActionListener {

		final AbstractButton button;

		public ButtonEditorDelegate(AbstractButton button) {
			super();
			this.button = button;
		}

		public void setValue(Object value){
			// Stores into the enclosing editor's field, so a replaced delegate would still see the
			// value.
			myValue = value;
		}

		public Object getCellEditorValue() {
			return ButtonEditor.this.myValue;
		}

		public boolean isAfterWhenEditDone(){
			return false;
		}

		/**
		 * Editing Start There check 
		 */
		public boolean isBeforeWhenEditStart(){
			// Returning true makes fireEditingBefore ask each controller's editingBefore, which
			// may refuse the edit.
			return true;
		}

		public void actionPerformed(ActionEvent ae) {
			try {
				// Any Throwable from the controller's after-edit step or from stopCellEditing is
				// logged with this editor's item instead of reaching the event thread.
				callAfterEvent(ae);
			} catch (Throwable e) {
				Managers.getLog().writeThrowableError(e,null,getItem());
			}

		}
	}

	public JComponent createEditorComponent() {
		return new JButton();
	}

	public void initialize(JComponent component){
		((AbstractButton)component).addActionListener(this);
	}

	public void actionPerformed(ActionEvent action){
		// The delegate built here implements ActionListener; one swapped in through resetDelegate
		// that does not is silently skipped.
		if(delegate instanceof ActionListener){
			((ActionListener)delegate).actionPerformed(action);
		}
	}

	public void keyReleased(KeyEvent ke){
		if(ke.getKeyCode() == KeyEvent.VK_SPACE){
			((AbstractButton)editorComponent).doClick();
		}
	}

	/**
	 * 入力モード
	 */
	public int getInputMethod(){
		return 1;
	}

	/**
	 * @see AbstractEditor#isCellEditable(EventObject)
	 */
	public boolean isCellEditable(EventObject anEvent) {
		return super.isCellEditable(anEvent);
	}


	/**
	* @see AbstractEditor#shouldSelectCell(EventObject)
	*/
	public boolean shouldSelectCell(EventObject anEvent) {
		return super.shouldSelectCell(anEvent);
	}

	/**
	 * IME制御メソッド
	 * ボタンの場合はDeauto
	 */
	public void setAutoIME(){
		// Replaces the item-based IME setting from the base class with fixed null character
		// subsets for the table's input context.
		if(this.table != null){
			ComponentConstant.setCharacterSubsets(table.getInputContext(),null);// 半角
		}
	}
}
