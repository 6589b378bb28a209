/*
 * Reorders the tabs of the tabbed pane given as the first output item, following the order of the
 * remaining output items. Change listeners are detached while tabs move and re-attached in a
 * finally block, and the selected panel is reselected afterwards. The tab and selection fields are
 * shared between execute and loopOutItemSub and are cleared in exit.
 */
package jp.ne.melrodex.wedge.rule.client.component.tab;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeListener;

import jp.ne.melrodex.wedge.rule.base.AbstractClient;
import jp.ne.melrodex.wedge.run.client.data.Item;
import jp.ne.melrodex.wedge.run.client.event.ComponentInterface;

/**
 * タブの並び順を変更します。
 */
public class RearrangeTab extends AbstractClient {

	/** 対象のTab */
	private JTabbedPane tab = null;

	/** 選択されていたPanel */
	private Component selectedPanel = null;

	/** 次の挿入インデックス */
	private int nextInsertIndex = 0;

	public int getIOParameter() {
		// At least two output items are needed: the tabbed pane and one tab to place.
		if (getOutRecordCount() <= 1) return -3;
		JComponent firstItemComp = getOutItem(0).getComponent();
		if (firstItemComp instanceof JTabbedPane) {
			tab = (JTabbedPane)firstItemComp;
		} else {
			setErrorMessageMustInComp(1, "Tab");
			return -2;
		}
		return 1;
	}

	public int execute() throws Throwable {
		// 調整
		nextInsertIndex = 0;
		selectedPanel = tab.getSelectedComponent();

		List tempTabChangeListener = new ArrayList();

		// EventListenerをはずす。
		try {
			ChangeListener[] listeners = tab.getChangeListeners();
			if (listeners != null) {
				for (int i = 0; i < listeners.length; i++) {
					tab.removeChangeListener(listeners[i]);
					tempTabChangeListener.add(listeners[i]);
				}
			}
			int result = loopOutItem();
			// A failing item returns here without restoring the selection, but the finally block
			// still re-adds the listeners.
			if (result != 1) return result;
			if (selectedPanel != null) {
				tab.setSelectedComponent(selectedPanel);
			}
		} finally {
			// EventListenerをもとに戻す
			for (int i = 0; i < tempTabChangeListener.size(); i++) {
				tab.addChangeListener((ChangeListener)tempTabChangeListener.get(i));
			}
		}
		return 1;
	}

	protected int loopOutItemSub(Item item, int itemIndex) {
		// Item 0 is the tabbed pane itself, not a tab.
		if (itemIndex == 0) return 1;
		JComponent component = ((ComponentInterface) item.getComponent()).getComponent();
		int oldIndex = tab.indexOfComponent(component);
		if (oldIndex != -1) {
			// 表示されない場合もあるので、indexOfComponentのチェックを加える。
			if (oldIndex != nextInsertIndex) {
				tab.insertTab(tab.getTitleAt(oldIndex), tab.getIconAt(oldIndex), component,
						tab.getToolTipTextAt(oldIndex), nextInsertIndex);
			}
			nextInsertIndex++;
		}
		return 1;
	}

	public void exit() {
		tab = null;
		selectedPanel = null;
	}

}
