/*
 * Stacks child cards in a CardLayout keyed by card name and shows one at a time. childCards maps
 * names to cards for lookup, and activeCard records the one last shown.
 */
package jp.ne.melrodex.wedge.tool.client.component.card;

import java.awt.CardLayout;
import java.util.Hashtable;

import jp.ne.melrodex.wedge.tool.client.base.BaseCard;

/**
 * コンテナカード<br>
 * container 属性でこのカードを指す子カードを重ねて持ち、選択された子カードを表示する。
 * テーブルは持たない。定義なしで作られた場合は空のカード(card_nothing)になる。
 */
public class ContainerCard extends BaseCard {

	// 子カード（カード名 → カード）
	protected Hashtable childCards = new Hashtable();

	// 表示中の子カード
	protected BaseCard activeCard = null;

	public ContainerCard() {
		super();
		setLayout(new CardLayout());
	}

	/**
	 * テーブルは作らない
	 */
	public void guiInitialize() {
		// Only sets the flag, so callers that check guiInitialized skip building tables.
		guiInitialized = true;
	}

	/**
	 * 子カードを追加
	 */
	public void addCard(String cardName, BaseCard child) {
		childCards.put(cardName, child);
		// The card name doubles as the CardLayout constraint, which setActiveChild later passes to
		// show.
		add(child, cardName);
	}

	/**
	 * 子カードを取得
	 */
	public BaseCard getCard(String cardName) {
		return (BaseCard) childCards.get(cardName);
	}

	/**
	 * 子カードを表示
	 */
	public void setActiveChild(String cardName) {
		// For an unknown name activeCard becomes null, while CardLayout.show finds no match and
		// keeps the current card on screen.
		activeCard = (BaseCard) childCards.get(cardName);
		((CardLayout) getLayout()).show(this, cardName);
	}

	/**
	 * 表示中の子カードを取得
	 */
	public BaseCard getActiveCard() {
		return activeCard;
	}

	public void terminate() {
		if (childCards != null) {
			childCards.clear();
		}
		childCards = null;
		activeCard = null;
		super.terminate();
	}
}
