package jp.ne.melrodex.wedge.tool.client.component.card;

import jp.ne.melrodex.wedge.tool.client.base.BaseCard;

/**
 * 標準カード<br>
 * カード定義の type が空の場合、または type のカードクラスが無い場合に作られる。
 * 定義の table を BaseCard の通りに並べる。
 */
public class Card extends BaseCard {

	/**
	 * Adds no behaviour; everything comes from BaseCard.
	 */
	public Card() {
		super();
	}
}
