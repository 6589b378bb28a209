/*
 * Attaches one member component to a button group made earlier, once per CS_GROUP_D record.
 * setProperty fills id, hid, componentId and value. createComponent then looks up the component
 * and the group stored under hid, records the component and its value on the group's Item, and
 * links component, item and group to each other. The group must already be in manager.groups, and
 * the component must implement GroupInterface.
 */
package jp.ne.melrodex.wedge.run.client.engine;

import javax.swing.AbstractButton;
import javax.swing.JComponent;

import jp.ne.melrodex.wedge.common.dom.Element;
import jp.ne.melrodex.wedge.common.dom.ElementList;
import jp.ne.melrodex.wedge.run.client.component.button.DefaultButtonGroup;
import jp.ne.melrodex.wedge.run.client.data.Item;
import jp.ne.melrodex.wedge.run.client.event.GroupInterface;

public final class GroupDCreater extends AbstractCreater {

	String id = null;

	String hid = null;

	String componentId = null;

	String value = null;

	public ElementList getElementList(Element root) {
		return root.match("./record[@name=\"CS_GROUP_D\"]");
	}

	public void createComponent() throws Throwable {

		JComponent tmpCom = (JComponent) manager.components.get(componentId);
		GroupInterface tmp = (GroupInterface) tmpCom;
		DefaultButtonGroup grp =
			(DefaultButtonGroup) manager.groups.get(hid);
        Item item = grp.getItem();
        item.addGroupComponent(tmpCom);
        item.addGroupComponentValue(value);
		grp.addComponent(tmpCom);

		tmp.setValue(value);
		tmp.setGroupItem(item);
		tmp.setGroupObject(grp);
		// Runs after the item is linked, so the group default that GroupHCreater put on the item
		// decides the initial selection.
		setDefaultValue(item.getGroupDefaultValue(), value, tmpCom);
	}

	public void setProperty(int type, String data) {
		switch (type) {
			case 0 :
				this.id = data;
				break;
			case 1 :
				this.hid = data;
				break;
			case 2 :
				this.componentId = data;
				break;
			case 3 :
				this.value = data;
				break;
			default :
				break;
		}
	}

	public int getComponentType() {
		return 6;
	}

	/**
	 * Selects an AbstractButton only when value is non-null and equals defValue, and clears it
	 * otherwise; e.g. with defValue "A", the "A" member is selected and the "B" member is
	 * deselected. Other component types are left untouched.
	 */
	public static final void setDefaultValue(
		final String defValue,
		final String value,
		final JComponent component) {
		if (component instanceof AbstractButton) {
			if (value != null && value.equals(defValue)) {
				((AbstractButton) component).setSelected(true);
			} else {
				((AbstractButton) component).setSelected(false);
			}
		}
	}

	public void terminate() {
		this.id = null;
		this.hid = null;
		this.componentId = null;
		this.value = null;
		super.terminate();
	}

}
