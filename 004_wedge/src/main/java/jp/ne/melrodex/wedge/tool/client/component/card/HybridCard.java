/*
 * Lays out the card's first table above either one child card or, when there is none, its second
 * table, and names HybridCardControler as its controller class. guiInitialize builds the tables
 * through BaseCard and, when a child exists, rebuilds the panel as a vertical split; getChilds
 * hands back the two panes.
 */
package jp.ne.melrodex.wedge.tool.client.component.card;

import java.awt.BorderLayout;

import javax.swing.JSplitPane;

import jp.ne.melrodex.wedge.tool.client.base.BaseCard;
import jp.ne.melrodex.wedge.tool.client.base.BasePanel;
import jp.ne.melrodex.wedge.tool.client.base.BaseSplitPane;

/**
 * ハイブリッドカード<br>
 * 自分の先頭テーブルと、子カード（子カードが無い場合は２番目のテーブル）を上下に並べる。
 * 先頭テーブルで選ばれた行を子に表示する(HybridCardControler)。
 */
public class HybridCard extends BaseCard {

	// 子カード
	protected BaseCard childCard = null;

	public HybridCard() {
		super();
		controlerClassName = "jp.ne.melrodex.wedge.tool.client.controler.HybridCardControler";
	}

	/**
	 * 子カードを設定
	 */
	public void addCard(String cardName, BaseCard child) {
		// Only one child is kept: a later call replaces the earlier one, and cardName is ignored.
		childCard = child;
	}

	public BaseCard getCard(String cardName) {
		return (childCard != null && childCard.getName().equals(cardName)) ? childCard : null;
	}

	/**
	 * テーブルを作り、子カードがあれば先頭テーブルの下に並べる
	 */
	public void guiInitialize() {
		// Stops a second call from rebuilding the tables and the split.
		if (guiInitialized) {
			return;
		}
		super.guiInitialize();
		// テーブルのツールバーとポップアップメニューを使えるようにする
		for (int i = 0; tables != null && i < tables.length; i++) {
			if (tables[i] != null) {
				tables[i].setMenuVisible(true);
			}
		}
		if (childCard != null) {
			// Clears what super.guiInitialize added, so the first table can move into the split.
			removeAll();
			splits = new BaseSplitPane[1];
			splits[0] = new BaseSplitPane();
			splits[0].setOrientation(JSplitPane.VERTICAL_SPLIT);
			splits[0].setTopComponent(tables[0]);
			splits[0].setBottomComponent(childCard);
			add(splits[0], BorderLayout.CENTER);
			// 0.5 gives the first table and the child equal halves of the height.
			splits[0].setDividerLocation(0.5);
			splitInit();
		}
	}

	/**
	 * 子（先頭テーブルと、子カードまたは２番目のテーブル）を返す
	 */
	public BasePanel[] getChilds() {
		if (!guiInitialized) {
			guiInitialize();
		}
		BasePanel second = childCard;
		// With no child and a single table, second stays null and so does the second slot of the
		// result.
		if (second == null && tables.length > 1) {
			second = tables[1];
		}
		return new BasePanel[] { tables[0], second };
	}

	public void terminate() {
		childCard = null;
		super.terminate();
	}
}
