/*
 * Text area that can't be edited, drawn in the read-only colours from ColorManager. It is made
 * opaque so that its background colour is painted. The nested popupEditMenu keeps a reference to
 * its field together with its own table.
 */
package jp.ne.melrodex.wedge.tool.client.component;

import java.util.Hashtable;

import jp.ne.melrodex.wedge.tool.client.ColorManager;
import jp.ne.melrodex.wedge.tool.client.base.BasePopupMenu;
import jp.ne.melrodex.wedge.tool.client.base.BaseTextArea;

/**
 * 編集不可フィールド
 */
public class ReadOnlyTextField extends BaseTextArea {

	/**
	 * ReadOnlyTextField コンストラクター
	 */
	public ReadOnlyTextField() {
		super();
		setBackground(ColorManager.COLOR_READONLY_BACK);
		setForeground(ColorManager.COLOR_READONLY_FORE);
		setEditable(false);
		// Without opacity, the background colour set above would not be drawn.
		setOpaque(true);
	}
	
    private static class popupEditMenu extends BasePopupMenu{
        private Hashtable menus = new Hashtable();
        private final ReadOnlyTextField readOnlyTextField;

        public popupEditMenu(ReadOnlyTextField aReadOnlyTextField){
            super();
            readOnlyTextField = aReadOnlyTextField;
        }
    }
}
