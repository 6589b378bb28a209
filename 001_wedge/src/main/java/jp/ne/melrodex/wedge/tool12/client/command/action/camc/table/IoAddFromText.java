/*
 * Specializes the text-based IO import in AbstractIOAddFromText for client components: imported
 * rows go into the list named ITEMS, and each row's ITEM attribute is set. getUpdateAttributeNames
 * and getUpdateAttributes return arrays of equal length, so each name lines up with the attribute
 * at the same position: here ITEM with an ItemRef to the referenced element.
 */
package jp.ne.melrodex.wedge.tool12.client.command.action.camc.table;

import javax.swing.Action;

import jp.ne.melrodex.wedge.tool12.client.command.action.samc.table.AbstractIOAddFromText;
import jp.ne.melrodex.wedge.tool12.common.element.IElement;
import jp.ne.melrodex.wedge.tool12.common.element.IOElement;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.AttributeBuilder;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.IAttribute;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.ItemRef;

/**
 * クライアントコンポーネントのIO定義をデータ項目に追加する
 */
public class IoAddFromText extends AbstractIOAddFromText {

	/** コンストラクタ*/
	public IoAddFromText() {
		super();
		putValue(Action.NAME, getResourceMessage("camc.table.IoAddFromText.001")); // クライアントコンポーネントのIO定義を追加(&A)...
		putValue(Action.SHORT_DESCRIPTION, getResourceMessage("camc.table.IoAddFromText.002")); // クライアントコンポーネントのIO定義をデータ項目に追加する。
		putValue("BUTTON_TEXT", getResourceMessage("camc.table.IoAddFromText.003")); // クライアントコンポーネントIO定義を追加
	}

	/**
	 * データリストの名称を返す
	 * @return データリストの名称
	 */
	protected String getDataListName() {
		return "ITEMS";
	}

	protected String[] getUpdateAttributeNames() {
		return new String[] { IOElement.ITEM };
	}
	/**
	 * Index 0 here must stay aligned with index 0 of getUpdateAttributeNames.
	 */
	protected IAttribute[] getUpdateAttributes(IElement element) {
		return new IAttribute[] {
			//参照先の要素(element)をItemに変換する
			AttributeBuilder.getInstance().createAttribute(ItemRef.class,(element))
		};
	}
}
