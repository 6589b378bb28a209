/*
 * Edits a table cell as a check box, converting between the cell value and the checked state
 * through an editor delegate. With at least two entries in enums, entry 0 is the checked value and
 * entry 1 the unchecked value. Otherwise a Boolean or the string "1"/"0" is used. The inner check
 * box component handles Tab, Enter and Escape itself, so leaving or cancelling the edit goes
 * through the owning table.
 */
package jp.ne.melrodex.wedge.run.client.component.table.editor;

import java.awt.event.KeyEvent;

import javax.swing.JCheckBox;
import javax.swing.SwingUtilities;

import jp.ne.melrodex.wedge.run.client.data.Item;
import jp.ne.melrodex.wedge.run.client.event.ComponentInterface;

/**
 * A cell edtior implementation for a <code>JCheckBox</code> component. 
 * 
 */
public class CheckBoxEditor extends TextFieldEditor
{
	protected final JCheckBox checkBox;

	/**
	 * CheckBoxEditorを生成します。
	 * @param enums 選択項目
	 * @param item Item
	 */
	public CheckBoxEditor(String[] enums, Item item) 
	{
		super();
		this.item = item;
		checkBox = createCheckBoxEditorComponent();
		checkBox.setFont(ComponentInterface.defaultFont);
		this.editorComponent = checkBox;
		this.delegate = new EditorDelegate() 
		{
			public void setValue(Object value) 
			{
				// With enums {"Y","N"}, a value of "Y" checks the box, and "N", null or any other
				// value leaves it unchecked. Without such enums, Boolean.TRUE or the string "1"
				// checks it, and anything else, including Integer 1, does not.
				boolean selected = false;
				//選択項目が指定されていない場合、0/1
				if (enums == null || enums.length < 2)
				{
					if (value instanceof Boolean) 
					{
						selected = ((Boolean)value).booleanValue();
					}
					else if (value instanceof String)
					{
						selected = value.equals("1");
					}
				}
				//選択項目が指定されている場合、enums[0]/enums[1](false)
				if (enums != null && enums.length >= 2)
				{
					// A null cell value is not selected.
					selected = value != null && value.toString().equals(enums[0]);
				}
				checkBox.setSelected(selected);
			}
			public Object getCellEditorValue() 
			{
				// Mirrors setValue: with enums {"Y","N"} it returns "Y" or "N". When enums is
				// null, the length test throws and the catch returns "1" or "0", the same result
				// as an enums array shorter than two.
				try
				{
					if (checkBox.isSelected()) 
					{
						if (enums.length < 2)
						{
							return "1";
						} 
						else 
						{
							return enums[0];
						}
					} 
					else 
					{
						if (enums.length < 2)
						{
							return "0";
						} 
						else 
						{
							return enums[1];
						}
					}
				} 
				catch (Exception e)
				{
					if (checkBox.isSelected()) 
					{
						return "1";
					} 
					else 
					{
						return "0";
					}
				}
			}
		};
		checkBox.addActionListener(delegate);
	}

	public void setLabelText(String labelText)
	{
		checkBox.setText(labelText);
	}

	public void setHorizontalAlignment(int alignment)
	{
		if (this.checkBox != null) this.checkBox.setHorizontalAlignment(alignment);
	}

	public void setVerticalTextPosition(int verticalTextPosition)
	{
		if (this.checkBox !=null) this.checkBox.setVerticalTextPosition(verticalTextPosition);
	}

	public int getInputMethod()
	{
		return 2;
	}

	public JCheckBox createCheckBoxEditorComponent()
	{
		return new CheckBoxEditorComp(this, this);
	}

	// -------------------------------------------------------------------------

	static class CheckBoxEditorComp extends JCheckBox
	{
		final CheckBoxEditor outer;
		private CheckBoxEditor editor;

		CheckBoxEditorComp(CheckBoxEditor outer, CheckBoxEditor editor)
		{
			super();
			this.outer = outer;
			this.editor = editor;
		}

		public boolean isManagingFocus()
		{
			return true;
		}

		/**
		 * Tab or Enter pressed while the table is editing is first passed to the check box's own
		 * key handling as a synthetic F2 press. If editing has ended by then, the original key is
		 * replayed on the table through invokeLater, so it runs after the current event finishes.
		 * Only the Tab branch consumes the event.
		 */
		protected void processKeyEvent(final KeyEvent event)
		{
			if ((event.getKeyCode() == KeyEvent.VK_TAB) 
			&&  (outer.table.isEditing()) && event.getID() == KeyEvent.KEY_PRESSED)
			{
				super.processKeyEvent(new KeyEvent(outer.table, KeyEvent.KEY_PRESSED, 8L, 0, KeyEvent.VK_F2));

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
			else if ((event.getKeyCode() == KeyEvent.VK_ENTER) && (outer.table.isEditing()) && event.getID() == KeyEvent.KEY_PRESSED)
			{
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
				// Cancelling writes the value captured when editing began back into the item, and
				// then focus returns to the table.
				outer.cancelCellEditing();
				outer.table.requestFocus();
			}			
			else
			{
				super.processKeyEvent(event);
			}
		}
	}	
}
