/*
 * Reacts to a tree node selection by running the rule children of the node's definition and then
 * showing the card named in its card attribute. nodeActivated does the work: rules are queued in
 * definition order with the node as their only argument and executed as one batch, and an error
 * status returns false before any card is shown. Tab activation and nodeActivateNoDataChange both
 * reuse nodeActivated with a null parent, while leaving a node deactivates the active card.
 * initialize and setView supply the program manager and the tree panel that these methods read.
 */
package jp.ne.melrodex.wedge.tool.client.controler;

import jp.ne.melrodex.wedge.common.dom.Element;
import jp.ne.melrodex.wedge.tool.client.Action;
import jp.ne.melrodex.wedge.tool.client.ProgramManager;
import jp.ne.melrodex.wedge.tool.client.base.BaseCard;
import jp.ne.melrodex.wedge.tool.client.base.BaseNode;
import jp.ne.melrodex.wedge.tool.client.base.BaseTreePanel;
import jp.ne.melrodex.wedge.tool.client.listener.TreePanelListener;
import jp.ne.melrodex.wedge.tool.client.panel.MainRightPanel;

/**
 * ツリーパネル用 デフォルトコントローラー<br>
 * ノードの選択時に、ノード定義の &lt;rule name&gt; を実行し、
 * ノード定義の card 属性が示すカードを右パネルに表示する。
 */
public class DefaultTreePanelControler implements TreePanelListener {

	// ProgramManager プログラムマネージャー
	protected ProgramManager pm = null;

	// 対象のツリーパネル
	protected BaseTreePanel view = null;

	public DefaultTreePanelControler() {
	}

	public void initialize(ProgramManager pm) {
		this.pm = pm;
	}

	public void terminate() {
		pm = null;
		view = null;
	}

	public void setView(BaseTreePanel view) {
		this.view = view;
	}

	/**
	 * ツリーのタブが選択された時（選択中ノードのカードを表示）
	 */
	public void activated() {
		if (view != null && view.getLastSelectedNode() != null) {
			// Reruns the rules and the card display for the node that is already selected, as if
			// it had just been chosen.
			nodeActivated(view.getLastSelectedNode(), null);
		}
	}

	public boolean deactivated() {
		return true;
	}

	public void treeSelectionChanged(BaseNode targetNode) {
	}

	/**
	 * 選択中のノードから離れる時（カードの編集を止める）
	 */
	public boolean nodeDeactivated(BaseNode beforeNode, BaseNode currentNode) {
		// Stops the active card, if there is one, and always returns true, so leaving a node is
		// never refused here.
		if (pm.getActiveCard() != null) {
			pm.getActiveCard().deactivate();
		}
		return true;
	}

	/**
	 * ノードの選択時
	 */
	public boolean nodeActivated(BaseNode currentNode, BaseNode parentNode) {
		// A null node, or a node without a definition, counts as success and shows nothing.
		if (currentNode == null) {
			return true;
		}
		Element def = currentNode.getDefinition();
		if (def == null) {
			return true;
		}
		// ノード定義のルールを順に実行（エラーで中止）
		Element[] rules = def.getChilds("rule");
		if (rules.length > 0) {
			pm.clearActionList();
			for (int i = 0; i < rules.length; i++) {
				// Every rule receives the same single argument, the selected node.
				pm.addActionList(Action.TYPE_RULE, rules[i].getProperty("name"), new Object[] { currentNode });
			}
			pm.executeActions();
			// Only the status of the last action is checked, after the whole batch has run.
			if (pm.getLastActionStatus() == Action.STATUS_ERROR) {
				return false;
			}
		}
		// 関連づけられたカードを表示
		String card = def.getProperty("card");
		// An empty card name, or a name with no component registered under "card_" plus the name
		// (for card "list", the key "card_list"), shows nothing.
		if (card.length() > 0 && pm.component.get("card_" + card) != null) {
			MainRightPanel right = (MainRightPanel) pm.component.get("right");
			BaseCard baseCard = (BaseCard) pm.component.get("card_" + card);
			// A card with an empty container name is shown through the right panel; any other card
			// activates itself with the node.
			if (baseCard.containerName.equals("")) {
				right.active(card, currentNode);
			} else {
				baseCard.activate(currentNode);
			}
			// The right panel's path display is updated in both cases.
			right.setFullPath(view.getFullPath());
		}
		return true;
	}

	public void nodeActivateNoDataChange(BaseNode currentNode) {
		// The result of nodeActivated is discarded here.
		nodeActivated(currentNode, null);
	}
}
