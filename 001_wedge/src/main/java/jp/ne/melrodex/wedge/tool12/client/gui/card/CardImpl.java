package jp.ne.melrodex.wedge.tool12.client.gui.card;

import jp.ne.melrodex.wedge.tool12.client.gui.pane.IPane;

/**
 * コンソールの表示単位 (ツリーとテーブルのペイン) 。
 */
public class CardImpl {

	private CardImpl parentCard = null;
	private IPane paneTable = null;

	public CardImpl() {
	}

	/** テーブルのペイン */
	public IPane getPaneTable() {
		return paneTable;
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
