/*
 * Removes each output item's panel from its parent JTabbedPane. Items whose direct parent is not a
 * tabbed pane are ignored. Change listeners are detached during each removal and re-added in a
 * finally block. The rule fails with -3 when there are no output items.
 */
package jp.ne.melrodex.wedge.rule.client.component.tab;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeListener;

import jp.ne.melrodex.wedge.rule.base.AbstractClient;
import jp.ne.melrodex.wedge.run.client.data.Item;
import jp.ne.melrodex.wedge.run.client.event.ComponentInterface;

/**
 * タブからパネルを削除します。
 * 
 */
public class RemoveTabPanel extends AbstractClient {

	public int getIOParameter() {
		if (getOutRecordCount() == 0) return -3;
		return 1;
	}

	public int execute() throws Throwable {
		return loopOutItem();
	}

	public void exit() {
		// 何もしない
	}

	protected int loopOutItemSub(Item item, int itemIndex) {
		// The output component must implement ComponentInterface. The wrapped component is the one
		// added to the tab.
		JComponent component = ((ComponentInterface)item.getComponent()).getComponent();
		Container parent = component.getParent();
		if (parent instanceof JTabbedPane) {
			JTabbedPane tab = (JTabbedPane)parent;
			List tempTabChangeListener = new ArrayList();
			try {
				ChangeListener[] listeners = tab.getChangeListeners();
				if (listeners != null) {
					for (int i = 0; i < listeners.length; i++) {
						tab.removeChangeListener(listeners[i]);
						tempTabChangeListener.add(listeners[i]);
					}
				}
				// The selection is read before removal, because removing a tab can move the pane's
				// selection.
				Component oldSelectedPanel = tab.getSelectedComponent();
				tab.remove(component);
				// When the removed panel was itself the selected one, the pane keeps whatever
				// selection JTabbedPane chose after the removal.
				if (oldSelectedPanel != null
						&& oldSelectedPanel != component) {
					tab.setSelectedComponent(oldSelectedPanel);
				}
			} finally {
				// EventListenerをもとに戻す
				for (int i = 0; i < tempTabChangeListener.size(); i++) {
					tab.addChangeListener((ChangeListener)tempTabChangeListener.get(i));
				}
			}
		}
		return 1;
	}
}
