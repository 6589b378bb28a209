package jp.ne.melrodex.wedge.tool.client.listener;

import jp.ne.melrodex.wedge.tool.client.base.BaseMenuItem;
import jp.ne.melrodex.wedge.tool.client.base.BaseTreePanel;
import jp.ne.melrodex.wedge.tool.client.panel.MainPanel;

/**
 * MainPanelリスナーインターフェース
 */
public interface MainPanelListener {

	// 引数登録
	public void setView(MainPanel view);

	// メニュー選択
	public void menuClicked(BaseMenuItem baseMenuItem, int primaryMenuGroupIndex);

	//Menu==>ReturnUp()ボタンがクリックされた
	public void upFolderButtonClicked();

	//Tree==>*Tabが変更になった
	public void TreeTabChanged(BaseTreePanel before, BaseTreePanel after);

}
