/*
 * A combo model over a Vector that registers itself as a listener on the Item and shows each
 * element through item.getFormat. When the item's data changes, it reports the whole range as
 * changed, so views read the elements again with the current formatting.
 */
package jp.ne.melrodex.wedge.run.client.component.combobox;

import java.util.Vector;

import javax.swing.DefaultComboBoxModel;

import jp.ne.melrodex.wedge.run.client.data.Item;
import jp.ne.melrodex.wedge.run.client.event.ItemEventListener;
import jp.ne.melrodex.wedge.run.client.event.ItemEventObject;

public class WedgeComboBoxModel extends DefaultComboBoxModel implements ItemEventListener {

	Item item;
	
	public WedgeComboBoxModel(Vector v, Item item) {
		super(v);
		this.item = item;
		item.addItemEventListener(this);
	}
	
	/* (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.run.client.event.ItemEventListener#dataChanged(jp.ne.melrodex.wedge.run.client.event.ItemEventObject)
	 */
	public void dataChanged(ItemEventObject ie) {
		// The range runs from index 0 to getSize, which covers every element.
		super.fireContentsChanged(this, 0, this.getSize());
	}
	
	public Object getElementAt(int index) {
		Object element = super.getElementAt(index);
		
		// Null elements are returned unformatted, and so is every element when no item is set.
		if (element != null && this.item != null) {
			element = this.item.getFormat(element);
		}
		return element;
	}
}
