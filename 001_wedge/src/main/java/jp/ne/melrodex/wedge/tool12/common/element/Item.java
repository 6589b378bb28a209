/*
 * Screen item record. Its constructor runs after RecordElement's constructor has built the
 * attributes listed in ElementDef. It then adds typed attributes: a component reference, a
 * data-detail reference, two name-master lookups and two external references under MENU_D and
 * TOOLBAR_D.
 */
package jp.ne.melrodex.wedge.tool12.common.element;

import jp.ne.melrodex.wedge.tool12.common.element.attribute.ComponentRef;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.DataDRef;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.ExternalReferenceAttribute;
import jp.ne.melrodex.wedge.tool12.common.nlibrary.NameMaster;

/**
 * 画面のアイテム(CS_ITEM)。
 */
public class Item extends RecordElement {

	public static final String COMPONENT = "COMPONENT";
	public static final String DATA_D = "DATA_D";
	public static final String ITEMTYPE = "ITEM_TYPE";
	public static final String DEFAULT_CHECK = "DEFAULT_CHECK";
	public static final String MENU_D = "MENU_D";
	public static final String TOOLBAR_D = "TOOLBAR_D";

	public Item() {
		createAndAddAttribute(ComponentRef.class, COMPONENT);
		createAndAddAttribute(DataDRef.class, DATA_D);
		createAndAddNameMasterAttribute(ITEMTYPE, NameMaster.SearchString.ITEM_TYPE);
		// DEFAULT_CHECK passes its own key as the name-master search string, while ITEM_TYPE uses
		// a NameMaster constant.
		createAndAddNameMasterAttribute(DEFAULT_CHECK, DEFAULT_CHECK);
		createAndAddAttribute(ExternalReferenceAttribute.class, MENU_D);
		createAndAddAttribute(ExternalReferenceAttribute.class, TOOLBAR_D);
	}

}
