/*
 * Runs the save command on the card tied to the last selected tree node. The card is found under
 * "card_" plus the node's card property, and its first table's listener runs saveBefore, save and
 * saveAfter.
 */
package jp.ne.melrodex.wedge.tool.client.rule;

import jp.ne.melrodex.wedge.tool.client.base.BaseCard;
import jp.ne.melrodex.wedge.tool.client.listener.TablePanelListener;

public class MainMenuSave extends AbstractClientRule {

	public void execute() throws Exception {
		this.action.setStatus(0);
		// 保存処理 begin -------------------------------------------------------------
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
		// レコードの保存
		// begin --------------------
		if (!pl.saveBefore()) return;
		if (!pl.save()) return;
		pl.saveAfter();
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
