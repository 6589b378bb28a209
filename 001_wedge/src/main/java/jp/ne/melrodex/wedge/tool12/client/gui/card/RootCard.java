package jp.ne.melrodex.wedge.tool12.client.gui.card;

/**
 * 一つの文書 (ルート要素) を表示するカード。
 */
public class RootCard extends CardImpl {

	private final String cardViewName;

	public RootCard(String cardViewName) {
		this.cardViewName = cardViewName;
	}
}
