/*
 * List model whose entries are displayed through the list item's format. getElementAt returns
 * item.getFormat of each non-null entry's text and leaves the stored Vector untouched.
 */
package jp.ne.melrodex.wedge.run.client.component.combobox;

import java.util.Vector;

import javax.swing.DefaultComboBoxModel;

import jp.ne.melrodex.wedge.run.client.data.Item;

public class WedgeComboBoxModel extends DefaultComboBoxModel {
	Item item;
	public WedgeComboBoxModel(Vector v, Item item) {
		super(v);
		this.item = item;
	}

	public void fireDataChanged() {
		super.fireContentsChanged(this, 0, getSize());
	}
	public Object getElementAt(int index) {
		Object value = super.getElementAt(index);
		if (value != null) if (item != null) {
			value = item.getFormat(value.toString());
		}
		return value;
	}
}
