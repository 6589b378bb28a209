/*
 * Combo box bound to the application's Item data and Manager. It keeps three items apart by data
 * type: a list item whose data fill the model, a key item whose data run parallel to the list, and
 * a main item whose value holds the selected key. Selecting an entry writes its key into the main
 * item through the controller. A data change on the main item works the other way, looking the
 * value up among the keys and selecting it. setManager must run before focus, action or execution
 * handling is used.
 */
package jp.ne.melrodex.wedge.run.client.component.combobox;

import java.util.EventObject;
import java.util.Vector;

import javax.swing.JComponent;

import jp.ne.melrodex.wedge.run.client.component.AbstractComponentControler;
import jp.ne.melrodex.wedge.run.client.control.Manager;
import jp.ne.melrodex.wedge.run.client.data.Data;
import jp.ne.melrodex.wedge.run.client.data.Item;
import jp.ne.melrodex.wedge.run.client.event.ExecutableInterface;
import jp.ne.melrodex.wedge.run.client.event.ExecutionConstant;
import jp.ne.melrodex.wedge.run.client.event.ListInterface;

public class DefaultComboBox
	extends BaseComboBox
	implements
		ExecutableInterface,
		ListInterface,
		ExecutionConstant {
	protected Manager manager;
	private String physicalName;
	private String logicalName;
	private String label;
	private String id;
	private boolean disableWhenHasFocus = false;

	protected WedgeComboBoxModel model;
	protected DefaultComboControler controler;
	private Item m_Item;
	private Item m_KeyItem;
	private Item m_ListItem;
	protected JComponent nextComponent;
	protected JComponent previousComponent;
	protected int defaultSelectedIndex = -1;

	public void initialize() {
		this.setSelectedIndex(defaultSelectedIndex);
	}

	/**
	 * Focus is offered first to the arrow button, whose request the controller may refuse, and
	 * then to the combo itself.
	 */
	public void requestFocus() {
		if (ui != null) {
			ui.button.requestFocus();
		}
		super.requestFocus();
	}

	public void setManager(Manager manager) {
		this.manager = manager;
		// The controller listens for selection actions on the combo, but for focus only on the
		// arrow button.
		this.controler = new DefaultComboControler(manager, this);
		this.addActionListener(controler);
		this.addWedgeFocusListener(controler);
	}

	public Manager getManager() {
		return manager;
	}

	public boolean isFocusTraversable() {
		return this.isEnabled();
	}

	/**
	 * Drops references only. Afterwards, calls that reach ui, model or controler throw, except
	 * hasFocus, which then reports false.
	 */
	public void terminate() {
		this.ui = null;
		this.physicalName = null;
		this.logicalName = null;
		this.label = null;
		this.id = null;
		this.model = null;
		this.controler = null;
		this.m_Item = null;
		this.m_KeyItem = null;
		this.m_ListItem = null;
		this.nextComponent = null;
		this.previousComponent = null;
	}

	public void setItem(Item item) {
		Data data = item.getData();
		// Type 16 is kept as the key item. Type 17 becomes the list item and also replaces the
		// model. Any other type becomes the main item.
		if (data.getItemType() == 16) {
			this.setKeyItem(item);
		}
		else if (data.getItemType() == 17) {
			this.setListItem(item);
		}
		else {
			m_Item = item;
		}
	}

	private void setKeyItem(Item item) {
		m_KeyItem = item;

	}

	private void setListItem(Item item) {
		model =
			new WedgeComboBoxModel(item.getData().getDatas(), item);

		this.setModel(model);
		m_ListItem = item;
	}

	public final JComponent getComponent() {
		return this;
	}

	public final Item getItem() {
		return m_Item;
	}

	public Item getKeyItem() {
		return this.m_KeyItem;
	}

	public Item getListItem() {
		return this.m_ListItem;
	}

	public Vector getKeyData() {
		try {
			return m_KeyItem.getData().getDatas();
		}
		catch (Exception e) {
		}
		return null;
	}

	public Vector getListData() {
		try {
			return m_ListItem.getData().getDatas();
		}
		catch (Exception e) {
		}
		return null;
	}
	/**
	* @param physicalName 設定する physicalName。
	*/
	public final void setPhysicalName(String physicalName) {
		this.physicalName = physicalName;
	}

	/**
	* @param logicalName 設定する logicalName。
	*/
	public final void setLogicalName(String logicalName) {
		this.logicalName = logicalName;
	}

	/**
	* @param id 設定する id。
	*/
	public final void setId(String id) {
		this.id = id;
	}

	/**
	* @param label 設定する label。
	*/
	public final void setLabel(String label) {
		this.label = label;
	}

	public final String getId() {
		return this.id;
	}

	public final String getLogicalName() {
		return this.logicalName;
	}

	public final String getPhysicalName() {
		return this.physicalName;
	}

	public final String getLabel() {
		return this.label;
	}

	public final String getText() {
		return m_Item.getData().getValue();
	}

	/**
	 * Key and list data are parallel by position. With key data ["A", "B"] and the second entry
	 * selected, index 1 gives "B". No selection, no key item or any error gives an empty string.
	 */
	public String getSelectedKey() {
		if (getSelectedIndex() < 0) {
			return "";
		}
		try {
			if (getKeyData() == null)
				return "";
			return (String) getKeyData().get(getSelectedIndex());
		}
		catch (Throwable e) {
			return "";
		}
	}

	public void setValue(String v) {
		getItem().getData().setValue(v);
		getItem().fireDataChanged();
	}
	/**
	 * Selects the first key equal to the main item's value and stores that index in the
	 * controller, so the later change check sees no change. With no match, the model is refreshed
	 * and the selection is cleared to -1. Any exception ends the method silently.
	 */
	public void fireDataChanged(EventObject e) {
		try {
			if (getItem() == null) {
				return;
			}
			Item item = (Item) e.getSource();
			String value = getItem().getData().getValue();
			int count = this.getKeyData().size();
			for (int i = 0; i < count; i++) {
				if (value.equals((String) getKeyData().get(i))) {
					this.setSelectedIndex(i);
					controler.setSelectedIndex(i);
					return;
				}
			}
			model.fireDataChanged();
			this.setSelectedIndex(-1);
			controler.setSelectedIndex(-1);
		}
		catch (Exception exception) {
		}
	}
	public void fireExecuteDone(int mode) {
	}

	public void setNextFocus(JComponent next) {
		this.nextComponent = next;
	}

	public void setPreviousFocus(JComponent previous) {
		this.previousComponent = previous;
	}

	public void setCurrentComponent() {
		manager.setCurrentComponent(this);
	}

	public JComponent getNextFocus() {
		return this.nextComponent;
	}

	public JComponent getPreviousFocus() {
		return this.previousComponent;
	}

	public int getInputMethod() {
		return 2;
	}

	public AbstractComponentControler getControler() {
		return controler;
	}

	public int executeBefore() {
		return 1;
	}
	/**
	 * Acts only in the after-execute-on-focus-gained mode, and only when the selection differs
	 * from the controller's recorded index. The new index is recorded first, so a repeat call with
	 * the same selection returns 1 without executing the item again.
	 */
	public int executeAfter() {
		int executionCode = 1;

		if (manager.getManagers().isAfterExecuteWhenFocusGainedBefore()) {
			int index = getSelectedIndex();
			if (controler.getSelectedIndex() != index) {
				controler.setSelectedIndex(index);
				if(getItem() != null){
					executionCode = getItem().executeAfter();
				}
			}
		}
		return executionCode;
	}

}
