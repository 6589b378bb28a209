package jp.ne.melrodex.wedge.tool.client.listener;

import jp.ne.melrodex.wedge.tool.client.ProgramManager;
import jp.ne.melrodex.wedge.tool.client.base.BaseNode;
import jp.ne.melrodex.wedge.tool.client.base.BaseTreePanel;

/**
 * ツリーエリアコンポーネント 起動インターフェース
 */
public interface TreePanelListener {

	// 引数登録
	public void setView(BaseTreePanel view);

	// アクティベート
	public void activated();

	// デアクティベート
	public boolean deactivated();

	// イベント受付
	public void treeSelectionChanged(BaseNode targetNode);

	// 前のノードのディアクティベート（ノードの変更時）
	public boolean nodeDeactivated(BaseNode beforeNode, BaseNode currentNode);

	// 今のノードの呼び出し（ノードの変更時）
	public boolean nodeActivated(BaseNode currentNode, BaseNode parentNode);

	// 今のノードの呼び出し（データ変更しないノードの変更時）
	public void nodeActivateNoDataChange(BaseNode currentNode);

	// 初期化
	public void initialize(ProgramManager pm);

	// 後始末
	public void terminate();

}
