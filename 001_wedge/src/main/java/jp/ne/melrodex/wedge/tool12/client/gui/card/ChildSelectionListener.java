package jp.ne.melrodex.wedge.tool12.client.gui.card;

import jp.ne.melrodex.wedge.tool12.common.element.IElement;

/**
 * カードで子要素の選択が変わるときに呼ばれるリスナ。
 */
public interface ChildSelectionListener {

	/**
	 * 選択を変えてよいかを返す。
	 */
	public boolean selectChanged(IElement e, CardImpl card);

	/**
	 * 選択された子要素のビューを用意する。
	 */
	public boolean childViewSetup(IElement e, CardImpl card);

	/**
	 * 選択が外れる子要素のビューを片付ける。
	 */
	public void childViewTearDown(IElement e, CardImpl card);

	/**
	 * 子ビューが切り替わったことを知らせる。
	 */
	public void changeChildView();
}
