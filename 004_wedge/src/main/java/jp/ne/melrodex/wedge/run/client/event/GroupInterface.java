/*
 * Contract for components tied to a button group: a value setter, plus accessors for the group's
 * Item and its DefaultButtonGroup.
 */
package jp.ne.melrodex.wedge.run.client.event;

import jp.ne.melrodex.wedge.run.client.component.button.DefaultButtonGroup;
import jp.ne.melrodex.wedge.run.client.data.Item;

public interface GroupInterface {

	public void setValue(String value);

	public void setGroupItem(Item item);

	public Item getGroupItem();

	public void setGroupObject(DefaultButtonGroup obj);

	public DefaultButtonGroup getGroupObject();

}
