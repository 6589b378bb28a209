/*
 * Swing tree renderer for the consoles. The superclass first prepares the label for the node. A
 * ListElement node then gets its label text, if it has one, and a list icon. Any other IElement
 * node gets the StaticPolicy view string and a per-class icon. Subclasses change only the icons,
 * by overriding getListIcon or getElementIcon.
 */
package jp.ne.melrodex.wedge.tool12.client.gui.base.tree;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

import jp.ne.melrodex.wedge.tool12.client.gui.policy.StaticImage;
import jp.ne.melrodex.wedge.tool12.client.gui.policy.StaticPolicy;
import jp.ne.melrodex.wedge.tool12.common.element.IElement;
import jp.ne.melrodex.wedge.tool12.common.element.ListElement;

/**
 * OMC/PMC/DMC/HTML登録コンソールのツリーの既定のレンダラ。要素は表示名とその種類のアイコンで、
 * リストはそのラベルと子要素の種類のアイコンで表示する。
 */
public class OmcTreeRenderer extends DefaultTreeCellRenderer {

	@Override
	public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded,
			boolean leaf, int row, boolean hasFocus) {
		// Called first so the selection colours, border and default icon are in place; the
		// branches below replace only the text and the icon.
		super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);

		// ListElement is tested before IElement so lists take this branch. A list without a label
		// keeps the text the superclass set from the value.
		if (value instanceof ListElement) {
			ListElement list = (ListElement) value;
			if (list.getLabel() != null) {
				setText(list.getLabel());
			}
			setElementIcon(getListIcon(list));
		} else if (value instanceof IElement) {
			setText(StaticPolicy.getViewString(value));
			setElementIcon(getElementIcon((IElement) value));
		}
		return this;
	}

	/** リストのアイコン (子要素の種類から) */
	protected ImageIcon getListIcon(ListElement list) {
		return StaticImage.getElementIcon(list);
	}

	/** 要素のアイコン (要素の種類から) */
	protected ImageIcon getElementIcon(IElement element) {
		return StaticImage.getElementIcon(element.getClass());
	}

	/** アイコンがない種類は既定のアイコンのままにする */
	private void setElementIcon(ImageIcon icon) {
		// A null icon leaves the default leaf or folder icon that the superclass already set.
		if (icon != null) {
			setIcon(icon);
		}
	}
}
