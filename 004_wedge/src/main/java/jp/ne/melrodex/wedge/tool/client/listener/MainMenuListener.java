package jp.ne.melrodex.wedge.tool.client.listener;

import jp.ne.melrodex.wedge.tool.client.base.BaseMenuItem;

/**
 * MenuBarリスナーインターフェース
 * ATM版では特にアクション後の結果は必要ない
 */
public interface MainMenuListener {

	/**
	 *メニュー押下
	 *  @param baseItem BaseMenuItem
	 *  @param actionInfo int
	 */
	public void menuClicked(BaseMenuItem baseItem, int actionInfo);
	
}
