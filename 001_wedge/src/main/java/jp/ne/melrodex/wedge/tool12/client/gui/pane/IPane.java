package jp.ne.melrodex.wedge.tool12.client.gui.pane;

import jp.ne.melrodex.wedge.tool12.client.gui.base.IGui;
import jp.ne.melrodex.wedge.tool12.common.element.IElement;

/**
 * カードの中のペイン (ツリーかテーブル)。
 */
public interface IPane extends IGui {

	/** ペインが表示している要素 */
	public IElement getElement();

	/** ペインに表示する要素 */
	public void setElement(IElement element);

	/** 表示しているリストの中で要素を選択する。要素が無ければ false */
	public boolean setSelectListElementAt(IElement element);
}
