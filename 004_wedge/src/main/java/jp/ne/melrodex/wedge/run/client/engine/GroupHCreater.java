/*
 * Builds a DefaultButtonGroup for each CS_GROUP_H record, around an item registered earlier under
 * itemId. createComponent copies defaultValue into the item's group default, its Data default and
 * its current value. It then links item and group both ways and registers the group with the
 * manager, where GroupDCreater looks it up to add members.
 */
package jp.ne.melrodex.wedge.run.client.engine;

import jp.ne.melrodex.wedge.common.dom.Element;
import jp.ne.melrodex.wedge.common.dom.ElementList;
import jp.ne.melrodex.wedge.run.client.component.button.DefaultButtonGroup;
import jp.ne.melrodex.wedge.run.client.data.Item;

 public final class GroupHCreater extends AbstractCreater {

	String id = null;

	String itemId = null;

	String defaultValue = null;

	String text = null;

	public ElementList getElementList(Element root) {
		return root.match("./record[@name=\"CS_GROUP_H\"]");
	}

	public void createComponent() throws Throwable {

        // The item must already be registered, because every following step goes through it.
        Item item = (Item) manager.items.get(itemId);
        item.setGroupDefaultValue(defaultValue);
		item.getData().setDefault(defaultValue);
		item.setValue(defaultValue);
		DefaultButtonGroup grp = new DefaultButtonGroup();
		grp.setManager(manager);
        item.setComponent(grp);
        grp.setItem(item);
		grp.setId(id);
		grp.setLabel(text);
		manager.addGroup(grp);
	}

	public void setProperty(int type, String data) {
		switch (type) {
			case 0 :
				this.id = data;
				break;
			case 1 :
				this.itemId = data;
				break;
			case 2 :
				this.defaultValue = data;
				break;
			case 3 :
				this.text = data;
				break;
			default :
				break;
		}
	}

	public int getComponentType() {
		return 6;
	}

	public void terminate() {
		this.id = null;
		this.itemId = null;
		this.defaultValue = null;
		this.text = null;
		super.terminate();
	}

    
}
