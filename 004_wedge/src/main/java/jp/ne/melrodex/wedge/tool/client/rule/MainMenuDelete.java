/*
 * Runs the delete command on the first table of the card tied to the last selected tree node. The
 * table's selected record goes to deleteBefore and then to delete, and deleteAfter runs only if
 * both return true.
 */
package jp.ne.melrodex.wedge.tool.client.rule;

import jp.ne.melrodex.wedge.tool.client.base.BaseCard;
import jp.ne.melrodex.wedge.tool.client.base.BaseTablePanel;
import jp.ne.melrodex.wedge.tool.client.listener.TablePanelListener;

public class MainMenuDelete extends AbstractClientRule {

	public void execute() throws Exception {
		this.action.setStatus(0);
		// 削除 begin -----------------------------------------------------------------
		BaseCard card = null;
		BaseTablePanel table = null;
		TablePanelListener pl = null;
		Object c = null;
		String p = null;
		// 現在アクティブな card 参照
		try {
			// 選択されているツリーノードを取得し、
			// 関連づけられている card 名を取得
			p = pm.mainPanel.getMainLeftPanel().getActiveTreePanel().getLastSelectedNode().getDefinition().getProperty("card");
			// card が指し示すカードコンポーネントの取得
			c = pm.component.get("card_" +p);
			// table を取得
			card = (BaseCard)c;
			// table and pl both come from getFirstTable, so the hooks always act on the first
			// table's own selection.
			table = card.getFirstTable();
			pl = card.getFirstTable().pl;
		} finally {
			c = null;
			p = null;
		}
		// レコードの削除
		// begin --------------------
		if (!pl.deleteBefore(table.getTable().getSelectedRecord())) return;
		if (!pl.delete(table.getTable().getSelectedRecord())) return;
		pl.deleteAfter();
		// end ----------------------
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
