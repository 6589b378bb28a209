/*
 * Check-box controller whose setValue stores the check mark into an item's data as the box's
 * selected or unselected string.
 */
package jp.ne.melrodex.wedge.run.client.component.checkbox;

import jp.ne.melrodex.wedge.run.client.component.button.DefaultButtonControler;
import jp.ne.melrodex.wedge.run.client.control.Manager;
import jp.ne.melrodex.wedge.run.client.data.Item;

public class DefaultCheckBoxControler extends DefaultButtonControler
{

    public DefaultCheckBoxControler(Manager manager, DefaultCheckBox component)
    {
        super(manager, component);
    }

    /**
     * Assumes the bound component is a DefaultCheckBox and that item and its data are non-null.
     * With the default pair, a checked box writes "1" and an unchecked one writes "0".
     */
    public void setValue(Item item)
    {
        DefaultCheckBox checkBox = (DefaultCheckBox) component;
        if (checkBox.isSelected())
        {
            item.getData().setValue(checkBox.selectedValue);
        }
        else
        {
            item.getData().setValue(checkBox.unSelectedValue);
        }
    }
}
