package jp.ne.melrodex.wedge.run.client.component.table.editor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.im.InputContext;
import java.io.Serializable;
import java.util.EventObject;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.EventListenerList;
import javax.swing.table.TableCellEditor;

import jp.ne.melrodex.wedge.run.client.component.AbstractComponentControler;
import jp.ne.melrodex.wedge.run.client.component.ComponentConstant;
import jp.ne.melrodex.wedge.run.client.component.table.DefaultTable;
import jp.ne.melrodex.wedge.run.client.component.table.DefaultTableControler;
import jp.ne.melrodex.wedge.run.client.data.Item;

/**
 * A cell edtior implementation for a <code>JTextField</code> component. 
 * By changing the editor <code>JTextField</code> object's 
 * horizontal alignment, you can change the orientation of the text content.
 * 
 */
public class TextFieldEditor implements TableCellEditor, Serializable 
{
	/**
	 * Holds the CellEditorListener entries that are told when editing stops or is cancelled.
	 */
	protected EventListenerList listenerList = new EventListenerList();
	/**
	 * Holds the DefaultTableControler entries that are asked before and after editing.
	 */
	protected EventListenerList listenerList2 = new EventListenerList();
	protected transient ChangeEvent changeEvent = null;
	protected JComponent editorComponent;
	protected EditorDelegate delegate;
	protected int clickCountToStart = 1;

	protected boolean isDialog = false;

	/**
	 * Result of the last stop attempt; shouldSelectCell returns it.
	 */
	private boolean isRet = true;
	protected int columnIndex = -1;

	protected DefaultTable table = null;
	protected Item item = null;
	protected Object beforeValue = null;
	protected int editingRow = -1;

	/**
	 * Constructs a <code>TextFieldEditor</code> that uses a JTextField as its editor 
	 * component.
	 * @param enums コンボボックスタイプのセルの内容
	 * @param item Item
	 */
	public TextFieldEditor(String[] enums, Item item)
	{
		super();
		this.item = item;

		final JTextField textField = createEditorComponent();
		this.editorComponent = textField;
		this.clickCountToStart = 1;
		this.delegate = new EditorDelegate()
			{
				public void setValue(Object value)
				{
					textField.setText((value != null) ? value.toString() : "");
				}
				public void setEditorValue(Object value)
				{
					textField.setText((value != null) ? value.toString() : "");
				}
				public Object getCellEditorValue()
				{
					return textField.getText();
				}
			};
		textField.addActionListener(delegate);
		
		// Aligns the text field using the item's data type, only when the item has data.
		if (item.getData() != null)
			ComponentConstant.setHorizontalAlignment(textField, item.getData().getDataType());
	}

	/**
	 * Used by subclasses, which set the item, editor component and delegate themselves.
	 */
	public TextFieldEditor() 
	{
		super();
	}

	public void setValue(Object value)
	{
		delegate.setValue(value);
	}

	/**
	 * Sets the column index edited by this editor.
	 * @param index index
	 */
	public void setColumnIndex(int index)
	{
		this.columnIndex = index;
	}
	
	/**
	 * TableControlerからの要求でFontの変更依頼時に、TextFieldEditorに反映します。
	 * @param font フォント
	 */
	public void setFont(Font font)
	{
		editorComponent.setFont(font);
	}

	/**
	 * リアルタイムCheck可否 (as the 001 ComboBoxEditor: the table editors have no real-time check, so
	 * nothing reads it)
	 */
	public void setRealTimeCheck(boolean isRealTimeCheck)
	{
	}

	/**
	 * アイテムを戻します。
	 * @return Item
	 */
	public Item getItem()
	{
		return item;
	}
	
	public Component getComponent()
	{
		return editorComponent;
	}
	
	/**
	 * Specifies the number of clicks needed to start editing.
	 * @param count an int specifying the number of clicks needed to start editing 
	 * @see #getClickCountToStart
	 */
	public void setClickCountToStart(int count) 
	{
		clickCountToStart = count;
	}
	/**
	 * Returns the number of clicks needed to start editing.
	 * @return the number of clicks needed to start editing 
	 */
	public int getClickCountToStart() 
	{
		return clickCountToStart;
	}

	// ----- begin get/set for delegate values

	/**
	 * Returns the value contained in the editor.
	 * @return the value contained in the editor
	 */
	public Object getCellEditorValue() 
	{
		return delegate.getCellEditorValue();
	}

	public InputContext getInputContext()
	{
		if (editorComponent instanceof JTextField)
			return ((JTextField)editorComponent).getInputContext();
		else
			return null;
	}

	/**
	 * 真実に表示されるデータを取得します。
	 * @param value 値
	 * @return 真実に表示されるデータ
	 */
	public Object getShowValue(Object value)
	{
		return value;
	}

	// ----- end

	/**
	 * Asks the editor if it can start editing using <code>anEvent</code>.
	 * For a mouse event, editing starts when the click count reaches
	 * <code>clickCountToStart</code>; any other event returns true.
	 *
	 * @param anEvent the event the editor should use to consider whether to begin editing or not
	 * @return true if editing can be started 
	 * @see #shouldSelectCell
	 */
	public boolean isCellEditable(EventObject anEvent) 
	{
		if (anEvent instanceof MouseEvent) 
		{ 
			// Mouse events start editing only once the click count reaches clickCountToStart; any
			// other event starts editing at once.
			return ((MouseEvent)anEvent).getClickCount() >= clickCountToStart; 
		}
		return true;
	}

	/**
	 * Returns whether the last attempt to stop editing succeeded.
	 * @param anEvent the event the editor should use to start editing
	 * @return true if the cell is to be selected
	 * @see #isCellEditable
	 */
	public boolean shouldSelectCell(EventObject anEvent) 
	{ 
		return isRet;
	}

	/**
	 * Called when editing is completed.
	 * @return true if editing was stopped;  false otherwise
	 */
	public boolean stopCellEditing() 
	{
		// If the controler refuses to let focus move on, editing stays active and focus returns to
		// the editor in a later event-queue pass.
		isRet = fireEditingAfter(true);
		if (isRet)
		{
			fireEditingStopped();
			table.requestFocus();
		}
		else
		{
			SwingUtilities.invokeLater(new Thread()
				{
					public void run()
					{
						getComponent().requestFocus();
					}
				}); 
		}
		return isRet;
	}

	/**
	 * Same as stopCellEditing, but focus is not moved in either case.
	 */
	public boolean stopCellEditing_noFocus() 
	{
		isRet = fireEditingAfter(false);
		
		if (isRet)
		{
			fireEditingStopped();
		}
		return isRet;
	}


	/**
	 * Called when editing is canceled.
	 */
	public void cancelCellEditing() 
	{
		// Casts beforeValue to String, so editors whose value at edit start was not a String throw
		// a ClassCastException here.
		item.setValue((String)beforeValue, editingRow);
		// Clears the manager's error flag before listeners are told that editing was cancelled.
		table.getManager().managers.isCheckError = false;
		fireEditingCanceled();
	}

	// ----- begin: listener notification

	/**
	 * Notify all listeners that have registered interest for
	 * notification on this event type.
	 * @see EventListenerList
	 */
	public void fireEditingStopped() 
	{
		// Guaranteed to return a non-null array
		Object[] listeners = listenerList.getListenerList();
		// Process the listeners last to first, notifying
		// those that are interested in this event
		for (int i = listeners.length-2; i>=0; i-=2) 
		{
			// The class object is looked up on first use and cached in the static field.
			if (listeners[i]==(cellEditorListenerClass==null ? 
							   (cellEditorListenerClass = 
									classForName("javax.swing.event.CellEditorListener")) : cellEditorListenerClass)) 
			{
				// Lazily create the event:
				if (changeEvent == null)
					changeEvent = new ChangeEvent(this);
				((CellEditorListener)listeners[i+1]).editingStopped(changeEvent);
			}
		}
	}
	/**
	 * Returns false as soon as any controler returns 2. Controlers are asked from last added to
	 * first.
	 */
	protected boolean fireEditingBefore(JTable tabel, Object value, boolean isSelected, int row, int column)
	{
		// Guaranteed to return a non-null array
		Object[] listeners = listenerList2.getListenerList();
		// Process the listeners last to first, notifying
		// those that are interested in this event
		for (int i = listeners.length-2; i>=0; i-=2) 
		{
			if (listeners[i]==(defaultTableControlerClass==null ? 
							   (defaultTableControlerClass = 
								   classForName("jp.ne.melrodex.wedge.run.client.component.table.DefaultTableControler")) : defaultTableControlerClass)) 
			{
				// Lazily create the event:
				if (changeEvent == null)
					changeEvent = new ChangeEvent(this);
				DefaultTableControler tb = (DefaultTableControler)listeners[i+1];
				// 2: the controler rejects editing
				if (tb.editingBefore(changeEvent, tabel, value, isSelected, row, column) == 2)
				{			  
					return false;
				}
			}
		}
		return true;

	}

	protected boolean fireEditingAfter(boolean focus)
	{
		// Guaranteed to return a non-null array
		Object[] listeners = listenerList2.getListenerList();
		// Process the listeners last to first, notifying
		// those that are interested in this event
		for (int i = listeners.length-2; i>=0; i-=2) 
		{
			// Only the first controler found, the last one added, is used, and the result comes
			// from isNextFocus, not from the controler object itself.
			if (listeners[i]==(defaultTableControlerClass==null ? 
							   (defaultTableControlerClass = 
								   classForName("jp.ne.melrodex.wedge.run.client.component.table.DefaultTableControler")) : defaultTableControlerClass)) 
			{
				// Lazily create the event:
				if (changeEvent == null)
					changeEvent = new ChangeEvent(this);
				DefaultTableControler tb = (DefaultTableControler)listeners[i+1];
				return AbstractComponentControler.isNextFocus(table.getManager(), table);

			}
		}
		// With no controler registered, stopping always succeeds.
		return true;

	}

	/**
	 * Notify all listeners that have registered interest for
	 * notification on this event type.
	 * @see EventListenerList
	 */
	protected void fireEditingCanceled() 
	{
		// Guaranteed to return a non-null array
		Object[] listeners = listenerList.getListenerList();
		// Process the listeners last to first, notifying
		// those that are interested in this event
		for (int i = listeners.length-2; i>=0; i-=2) 
		{
			if (listeners[i]==(cellEditorListenerClass==null ? 
							   (cellEditorListenerClass = 
									classForName("javax.swing.event.CellEditorListener")) : cellEditorListenerClass)) 
			{
				// Lazily create the event:
				if (changeEvent == null)
					changeEvent = new ChangeEvent(this);
				((CellEditorListener)listeners[i+1]).editingCanceled(changeEvent);
			}
		}
	}

	// ----- end

	/**
	 * Loads the cell value of the edited row into the editor and returns
	 * the component that should be added to the client's 
	 * <code>Component</code> hierarchy, or <code>null</code> if a
	 * listener rejects editing.
	 *
	 * @param table the <code>DefaultTable</code> that is asking the
	 * 				editor to edit
	 * @param value the value of the cell to be edited
	 * @param isSelected true if the cell is to be rendered with
	 * 					highlighting
	 * @param rowIndex the row of the cell being edited
	 * @param columnIndex the column of the cell being edited
	 * @return the component for editing
	 */
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int rowIndex, int columnIndex) 
	{
		// Uses the column index stored in the editor instead of the columnIndex argument.
		if (fireEditingBefore(table, value, isSelected, rowIndex, this.columnIndex))
		{
			// Loads the value from the table's item rather than the passed value, so the editor
			// shows the stored data.
			delegate.setValue(((DefaultTable)table).getItem(this.columnIndex).getValue(rowIndex));

			// Saves the value as the editor reads it back, so cancelCellEditing can restore it
			// later.
			beforeValue = delegate.getCellEditorValue();

			editingRow = rowIndex;

			return editorComponent;
		}
		// Returning null means a controler rejected editing this cell.
		return null;
	}

	/**
	 * Sets the background color for this component.
	 * @param color the desired background <code>Color</code> 
	 * @see #setForeground
 	 */
	public void setBackground(Color color)
	{
		editorComponent.setBackground(color);
	}
	/**
	 * Sets the foreground color for this component.
	 * @param color the desired foreground <code>Color</code> 
	 */
	public void setForeground(Color color)
	{
		editorComponent.setForeground(color);
	}

	/**
	 * Sets the label text of the editor; does nothing for a text field.
	 * @param text the label text
	 */
	public void setLabelText(String text)
	{
	}
	public void setHorizontalAlignment(int horizontalAlignment)
	{
		if (editorComponent instanceof JTextField)
			((JTextField)editorComponent).setHorizontalAlignment(horizontalAlignment);
	}
	// -----------------------------------------------------------------------------
	public int getInputMethod()
	{
		// Text editors return 3; the check box and combo editors return 2.
		return 3;
	}
	// -----------------------------------------------------------------------------

	protected class EditorDelegate implements ActionListener, ItemListener, Serializable
	{
		protected Object value;

		/**
		 * Returns the value of the editor.
		 * @return the value of the editor
		 */
		public Object getCellEditorValue() 
		{
			return null;
		}
		/**
		 * Sets the value of the editor to <code>value</code>.
		 * @param value new value of the editor
		 */
		public void setValue(Object value){}

		public void setEditorValue(Object value){}

		/**
		 * Returns true.
		 * @param anEvent		the event being handled
		 * @return				true
		 */
		public boolean isCellEditable(EventObject anEvent) 
		{
			return true;
		}
		/**
		 * Returns true to indicate that the editing cell may be selected.
		 * @param anEvent		the event being handled
		 * @return				true to indicate that the editing cell may be selected
		 * @see #isCellEditable
		 */
		boolean shouldSelectCell(EventObject anEvent) 
		{
			return true;
		}
		/**
		 * Returns true to indicate that editing has begun.
		 * @param anEvent		the event being handled
		 */
		public boolean startCellEditing(EventObject anEvent)
		{
			return true;
		}
		/**
		 * Returns true to indicate that editing has stopped.
		 * @return				true
		 */
		public boolean stopCellEditing() 
		{
			return true;
		}
		/**
		 * Does nothing.
		 */
		public void cancelCellEditing() 
		{
		}
		/**
		 * Does nothing.
		 * @param e the action event
		 */
		public void actionPerformed(ActionEvent e) 
		{
		}

		/**
		 * When an item's state changes, listeners are notified that editing stopped.
		 * @param e the item event
		 */
		public void itemStateChanged(ItemEvent e) 
		{
			// Any item state change ends editing at once, without calling fireEditingAfter.
			fireEditingStopped();
		}
	}
	// -----------------------------------------------------------------------------

	public JTextField createEditorComponent()
	{
		return new TextFieldEditorComp(this);
	}
	public void setTable(DefaultTable table)
	{
		this.table = table;
	}

	// -----------------------------------------------------------------------------

	public void addCellEditorListener(CellEditorListener l) 
	{
		listenerList.add(cellEditorListenerClass==null ? 
						 (cellEditorListenerClass = 
							  classForName("javax.swing.event.CellEditorListener")) : cellEditorListenerClass, l);
	}
	public void addCellEditorListener(DefaultTableControler l) 
	{
		listenerList2.add(defaultTableControlerClass==null ? 
						  (defaultTableControlerClass = 
							   classForName("jp.ne.melrodex.wedge.run.client.component.table.DefaultTableControler")) : defaultTableControlerClass, l);
	}
	public void removeCellEditorListener(CellEditorListener l) 
	{
		listenerList.remove(cellEditorListenerClass==null ? 
							(cellEditorListenerClass = 
								 classForName("javax.swing.event.CellEditorListener")) : cellEditorListenerClass, l);
	}
	public void removeCellEditorListener(DefaultTableControler l) 
	{
		listenerList2.remove(defaultTableControlerClass==null ? 
							 (defaultTableControlerClass = 
								  classForName("jp.ne.melrodex.wedge.run.client.component.table.DefaultTableControler")) : defaultTableControlerClass, l);
	}

	// -----------------------------------------------------------------------------

	static class TextFieldEditorComp extends JTextField 
	{
		final TextFieldEditor outer;
		TextFieldEditorComp(TextFieldEditor outer) 
		{
			super("");
			this.outer = outer;
			
		}

		public boolean isManagingFocus() 
		{
			return true;
		}
		protected void processKeyEvent(final KeyEvent event)
		{
			if ((event.getKeyCode() == KeyEvent.VK_TAB) 
			&&  (outer.table.isEditing()) && event.getID() == KeyEvent.KEY_PRESSED)
			{
				// Sends a synthetic F2 key press from the table to the field before the Tab is
				// handled.
				super.processKeyEvent(new KeyEvent(outer.table, KeyEvent.KEY_PRESSED, 8L, 0, KeyEvent.VK_F2));

				// If editing has already ended, Tab moves on in a later event-queue pass, once the
				// current key event has finished.
				if (!outer.table.isEditing())
					SwingUtilities.invokeLater(new java.lang.Thread()
						{
							public void run()
							{
								outer.table.processTabKeyEvent(event);
							}
						});
				event.consume();
			}
			else if ((event.getKeyCode() == KeyEvent.VK_ENTER) && 
					 (outer.table.isEditing()) && 
				     event.getID() == KeyEvent.KEY_PRESSED)
			{
				// Enter is not consumed here, unlike Tab.
				super.processKeyEvent(new KeyEvent(outer.table, KeyEvent.KEY_PRESSED, 8L, 0, KeyEvent.VK_F2));

				if (!outer.table.isEditing())
					SwingUtilities.invokeLater(new java.lang.Thread()
						{
							public void run()
							{
								outer.table.processEnterKeyEvent(event);
							}
						});
			}
			else if (event.getKeyCode() == KeyEvent.VK_ESCAPE)
			{
				// Escape restores the value held at edit start and hands focus back to the table.
				outer.cancelCellEditing();
				outer.table.requestFocus();
			}			
			else
			{
				super.processKeyEvent(event);
			}
		}
	}
	static Class cellEditorListenerClass;
	static Class defaultTableControlerClass;

	/**
	 * A missing class throws an error instead of a checked exception.
	 */
	static Class classForName(String className)
	{
		try
			{
				return Class.forName(className);	
			}
		catch (ClassNotFoundException e)
			{
				throw new NoClassDefFoundError(e.getMessage());
			}
	}
}
