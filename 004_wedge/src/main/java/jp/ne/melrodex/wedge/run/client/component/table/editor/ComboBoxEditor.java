/*
 * Edits a table cell with a combo box that shows labels from boxDatas but stores keys from
 * boxKeys, the two arrays matched by index. The constructor passes enums to both, so keys and
 * labels are the same until setBoxKeys or setBoxDatas replaces one of them. The delegate moves
 * values in and out through setDataValue and getCellEditorDataValue. setTable passes the table to
 * the combo component and then runs the initialize hook.
 */
package jp.ne.melrodex.wedge.run.client.component.table.editor;

import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.JComboBox;
import javax.swing.JComponent;

import jp.ne.melrodex.wedge.run.client.component.table.DefaultTable;
import jp.ne.melrodex.wedge.run.client.data.Item;
import jp.ne.melrodex.wedge.run.client.event.ComponentInterface;

/**
 * A cell edtior implementation for a <code>JComboBox</code> component. 
 * 
 */
public class ComboBoxEditor extends TextFieldEditor
{
	protected final JComboBox comboBox;

	protected Object[] boxKeys;
	protected Object[] boxDatas;

	protected ComboBoxEditorComp editorComp;

	/**
	 * コンストラクタ
	 * @param enums 値、コンボボックス内容が同じ場合
	 * @param item Item
	 */
	public ComboBoxEditor(String[] enums, Item item)
	{
		super();
		this.item = item;
		// Must exist before createComboBoxEditorComponent, which returns this instance, and before
		// setBoxDatas, which fills the combo box.
		this.editorComp = new ComboBoxEditorComp(this, this); 
		comboBox = createComboBoxEditorComponent();
		this.editorComponent = comboBox;

		setBoxDatas(enums);
		setBoxKeys(enums);

		comboBox.setFont(ComponentInterface.defaultFont);

		this.delegate = new EditorDelegate()
			{
				public void setValue(Object value)
				{
					setDataValue(value);
				}
				public Object getCellEditorValue()
				{
					return getCellEditorDataValue();
				}
				boolean shouldSelectCell(EventObject anEvent)
				{
					if (anEvent instanceof MouseEvent)
					{
						MouseEvent e = (MouseEvent)anEvent;
						return e.getID() != MouseEvent.MOUSE_DRAGGED;
					}
					return true;
				}
			};
		comboBox.addActionListener(delegate);
	}

	/**
	 * A null array is ignored and the previous keys are kept. Keys must line up with the labels,
	 * because the selected combo index is used directly as an index into boxKeys.
	 */
	public void setBoxKeys(Object[] keys)
	{
		if (keys != null) this.boxKeys = keys;
	}

	public void setBoxDatas(Object[] datas)
	{
		if (datas != null)
		{
			this.boxDatas = datas;
			comboBox.removeAllItems();
			for (int i = 0; i < boxDatas.length; i++)
				comboBox.addItem(boxDatas[i]);
		}
	}
	
	public JComboBox getComboBox()
	{
		return comboBox;
	}

	/**
	 * A value not found among the keys, including null, gives index -1, which clears the combo
	 * selection.
	 */
	public void setDataValue(Object value)
	{
		int nIndex = getKeyIndex(value);
		comboBox.setSelectedIndex(nIndex);
	}

	/**
	 * With keys {"1","2"} and labels {"A","B"}, choosing "B" returns "2". No selection returns an
	 * empty string.
	 */
	public Object getCellEditorDataValue()
	{
		int nIndex = comboBox.getSelectedIndex();
		if (nIndex >= 0)
			return boxKeys[nIndex];
		else
			return "";
	}
	
	/**
	 * Converts a stored key to its label using the same linear search as getKeyIndex. An unknown
	 * key yields an empty string.
	 */
	public Object getShowValue(Object value)
	{
		int nCount = boxKeys.length;
		int nIndex = -1;
		for (int i = 0; i < nCount; i++)
			if (boxKeys[i].equals(value))
			{
				nIndex = i;
				break;
			}
		if (nIndex >= 0)
			return boxDatas[nIndex];
		else
			return "";
	}

	private int getKeyIndex(Object value)
	{
		int nCount = boxKeys.length;
		for (int i = 0; i < nCount; i++)
			if (boxKeys[i].equals(value))
			{
				return i;
			}				
		return -1;			
	}

	public int getInputMethod()
	{
		return 2;
	}
	public void setTable(DefaultTable table)
	{
		super.setTable(table);
		editorComp.setTable(table);

		//.Table mounted editors initialization processing
		initialize(editorComponent);
	}

	/**
	 * 表に載せたエディタの初期化（拡張用）。
	 */
	public void initialize(JComponent component)
	{
	}

	public JComboBox createComboBoxEditorComponent()
	{
		return editorComp;
	}

	// -----------------------------------------------------------------------------
	
	static class ComboBoxEditorComp extends BaseEditorComboBox
	{
		final ComboBoxEditor outer;

		ComboBoxEditorComp(ComboBoxEditor outer, ComboBoxEditor editor)
		{
			super(editor);
			this.outer = outer;
		}

		public boolean isManagingFocus()
		{
			return true;
		}
	}
}
