/*
 * Runs the create-new command on the card tied to the tree node last selected in the active tree
 * panel. The card is looked up as "card_" plus that node's card property, and its first table's
 * listener runs createNewBefore, createNew and createNewAfter in that order.
 */
package jp.ne.melrodex.wedge.tool.client.rule;

import jp.ne.melrodex.wedge.tool.client.base.BaseCard;
import jp.ne.melrodex.wedge.tool.client.listener.TablePanelListener;

public class MainMenuCreateNew extends AbstractClientRule {

	public void execute() throws Exception {
		this.action.setStatus(0);
		// 新規データ作成 begin -------------------------------------------------------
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
			pl = ((BaseCard)c).getFirstTable().pl;
		} finally {
			c = null;
			p = null;
		}
		// 新規のデータ作成
		// begin --------------------
		if (!pl.createNewBefore()) return;
		if (!pl.createNew()) return;
		pl.createNewAfter();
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
