package jp.ne.melrodex.wedge.tool12.client.gui.base;

import jp.ne.melrodex.wedge.tool12.common.element.IElement;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.IAttribute;

/**
 * 要素を選択して表示する画面部品(ツリーやテーブルのペイン)。
 */
public interface IGui {

	/** 選択されている要素 */
	public IElement getSelectedElement();

	/** 選択されているセルの属性 */
	public IAttribute getSelectedAttribute();

	/** 選択されているセルの属性を置き換える */
	public void setValueAtSelectedAttribute(IAttribute attribute);
}
