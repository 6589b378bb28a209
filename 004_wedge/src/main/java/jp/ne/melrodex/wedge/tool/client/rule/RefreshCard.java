/*
 * Reloads the tables of the cards named by the target children of the definition. executeBefore
 * resolves each card as "card_" plus the card property and stores its table-index, and execute
 * refreshes each stored card in order.
 */
package jp.ne.melrodex.wedge.tool.client.rule;

import jp.ne.melrodex.wedge.common.dom.Element;
import jp.ne.melrodex.wedge.tool.client.base.BaseCard;

/**
 * リフレッシュすべきカードをaction/targetで指定して実行する。
 *
 */
public class RefreshCard extends AbstractClientRule {


	/**
	 * 再表示の対象となる BaseCard のインスタンスを入れるバッファ
	 */
	private BaseCard[] cards = null;
	/**
	 * target で指定されたカードの数
	 */
	private int cardCount = 0;
	/**
	 * そのカードの再表示の対象となる table の indexを入れるバッファ
	 */
	private int[] tableIndecies = null;

	/**
	 * Clears the card and index buffers without resetting cardCount, so execute must not run again
	 * after terminate.
	 */
	public void terminate() {
		if (this.cards != null) {
			int size = this.cards.length;
			for (int i=0; i<size; i++) {
				this.cards[i] = null;
			}
			this.cards = null;
		}
		this.tableIndecies = null;
	}

	/**
	 * 終了
	 * @throws Throwable
	 */
	public void finalize() throws Throwable {
		try {
			this.terminate();
		} finally {
			super.finalize();
		}
	}

	/**
	 * 実行前処理
	 */
	public void executeBefore() {
		Element[] targets = null;
		String childIndex = null;
		try {
			targets = this.definition.getChilds("target");
			if (targets != null) {
				this.cardCount = targets.length;
				this.cards = new BaseCard[this.cardCount];
				this.tableIndecies = new int[this.cardCount];
				for (int i=0; i<this.cardCount; i++) {
					// Cards are resolved once here, so a card component registered after
					// executeBefore is not seen by execute.
					this.cards[i] = (BaseCard)this.pm.component.get("card_" +targets[i].getProperty("card"));
					childIndex = targets[i].getProperty("table-index");
					// A null or empty table-index means 0, and "1" gives 1, selecting the second
					// table.
					this.tableIndecies[i] = (childIndex == null || childIndex.length()== 0) ? 0 : Integer.parseInt(childIndex); 
					childIndex = null;
					targets[i] = null;
				}
				targets = null;
			}
		} finally {
			targets = null;
			childIndex = null;
		}
	}
	/**
	 * 実行
	 * @throws Exception
	 */
	public void execute() throws Exception {
		this.action.setStatus(0);
		for (int i=0; i<this.cardCount; i++) {
			// Table 0 is reloaded from the card's parent record.
			if (this.tableIndecies[i] == 0) {
				this.cards[i].
				getFirstTable().
				refreshData(this.cards[i].getParentRecord());
			} else {
				// Any other table is reloaded from the record selected in the first table, so it
				// follows that selection.
				this.cards[i].
				getTable(this.tableIndecies[i]).
				refreshData(
					this.cards[i].getFirstTable().getTable().
					getSelectedRecord());
			}
		}
	}

	public void setObject(Object[] data) {}

	public Object[] getObject() {
		Object[] ret = new Object[1];
		if (this.action.getStatus() == 0)
			ret[0] = Boolean.TRUE;
		else
			ret[0] = Boolean.FALSE;
		return ret;
	}
}
