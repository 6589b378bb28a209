/*
 * Runs the save menu action through the listener of the active card's first table in three gated
 * steps: userMenuBefore, then userMenuClicked, then userMenuAfter. A false return from either of
 * the first two stops the sequence. userMenuAfter therefore runs only when both earlier steps
 * return true.
 */
package jp.ne.melrodex.wedge.tool.client.rule.html;

import jp.ne.melrodex.wedge.tool.client.MenuConstants;
import jp.ne.melrodex.wedge.tool.client.listener.TablePanelListener;
import jp.ne.melrodex.wedge.tool.client.rule.AbstractClientRule;

public class MainMenuSave extends AbstractClientRule{

	public void execute() throws Exception{

		String menuType = null;

		pm.mainPanel.left.getActiveTreePanel().getName();

		TablePanelListener pl = pm.getActiveCard().getFirstTable().pl;

		try{
			//保存メニューの種別文字列を取得
			menuType = MenuConstants.getMenuTypeString(123);
			//userMenuBeforeが実行可能な場合のみ次ステップに
			boolean executable = pl.userMenuBefore(menuType);
			if(!executable){
				return;
			}
			//userMenuClickedが可能な場合のみ次へ進む
			boolean response = pl.userMenuClicked(menuType);
			if(!response){
				return;
			}
			pl.userMenuAfter(menuType);

		}finally{
			pl = null;
		}

	}

	public void setObject(Object[] objs) {
	}

	public Object[]getObject() {
		return null;
	}
}
