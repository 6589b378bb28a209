/*
 * Tree renderer that keeps the default console rendering but asks StaticImage for an icon chosen
 * from the SqlDlcp itself when the node is an SQL DLCP.
 */
package jp.ne.melrodex.wedge.tool12.client.gui.base.tree;

import javax.swing.ImageIcon;

import jp.ne.melrodex.wedge.tool12.client.gui.policy.StaticImage;
import jp.ne.melrodex.wedge.tool12.common.element.IElement;
import jp.ne.melrodex.wedge.tool12.common.element.dmc.SqlDlcp;

/**
 * DMC の SQL マッパーのツリーのレンダラ。SQL DLCP は入っているリスト (INSERT/UPDATE/DELETE/QUERY)
 * のアイコンで表示する。
 */
public class DcSqlTreeRenderer extends OmcTreeRenderer {

	@Override
	protected ImageIcon getElementIcon(IElement element) {
		if (element instanceof SqlDlcp) {
			return StaticImage.getSqlDlcpIcon((SqlDlcp) element);
		}
		// Every other element falls back to the per-class icon.
		return super.getElementIcon(element);
	}
}
