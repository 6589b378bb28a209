package jp.ne.melrodex.wedge.tool12.client.gui.card;

import jp.ne.melrodex.wedge.tool12.client.gui.pane.IPane;
import jp.ne.melrodex.wedge.tool12.common.element.IElement;

/**
 * コンソールの表示単位 (ツリーとテーブルのペイン) 。
 */
public class CardImpl {

	private CardImpl parentCard = null;
	private IPane paneTable = null;
	private IElement element = null;

	public CardImpl() {
	}

	/** テーブルのペイン */
	public IPane getPaneTable() {
		return paneTable;
	}

	/** カードが表示している要素 */
	public IElement getRootElement() {
		return element;
	}

	/** カードに表示する要素を設定します。 */
	public void setElement(IElement e) {
		this.element = e;
	}

	/** 一番上のカード */
	public RootCard getRootCard() {
		CardImpl c = this;
		while (c.parentCard != null) {
			c = c.parentCard;
		}
		return c instanceof RootCard ? (RootCard) c : null;
	}
}
