/*
 * Shows child cards as tabs instead of through CardLayout. Selecting a tab makes that child the
 * active card and refreshes it with currentParentRecord.
 */
package jp.ne.melrodex.wedge.tool.client.component.card;

import java.awt.BorderLayout;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import jp.ne.melrodex.wedge.tool.client.base.BaseCard;
import jp.ne.melrodex.wedge.tool.client.base.BaseTabbedPane;

/**
 * タブカード<br>
 * 子カードをタブに並べ、選択されたタブの子カードを活性化する。
 */
public class TabCard extends ContainerCard {

	// タブ
	protected BaseTabbedPane tab = new BaseTabbedPane();

	public TabCard() {
		super();
		// Replaces the CardLayout that ContainerCard set, since the children live in the tab pane,
		// not in this panel.
		setLayout(new BorderLayout());
		add(tab, BorderLayout.CENTER);
		tab.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				if (tab.getSelectedComponent() instanceof BaseCard) {
					activeCard = (BaseCard) tab.getSelectedComponent();
					activeCard.refreshData(currentParentRecord);
				}
			}
		});
	}

	/**
	 * 子カードをタブとして追加
	 */
	public void addCard(String cardName, BaseCard child) {
		childCards.put(cardName, child);
		// Adding the first tab selects it, which fires the listener and refreshes that child at
		// once.
		tab.addTab(child.getLabel(), child.icon, child);
	}

	/**
	 * 子カードのタブを選択
	 */
	public void setActiveChild(String cardName) {
		BaseCard child = (BaseCard) childCards.get(cardName);
		// The listener sets activeCard and refreshes only when the selection actually changes; an
		// unknown name leaves the tab as is but sets activeCard to null.
		if (child != null && tab.getSelectedComponent() != child) {
			tab.setSelectedComponent(child);
		}
		activeCard = child;
	}

	public void terminate() {
		if (tab != null) {
			tab.terminate();
		}
		tab = null;
		super.terminate();
	}
}
