/*
 * Runs the main panel's file menu commands as client rules, and handles the folder-up button and
 * tree tab switches. menuClicked maps each known menu code to a rule class name, queues it as the
 * only action with no arguments and executes the queue; unknown codes return before the action
 * list is touched. initialize must run before menuClicked, and setView before any method that
 * reads view.
 */
package jp.ne.melrodex.wedge.tool.client.controler;

import jp.ne.melrodex.wedge.tool.client.Action;
import jp.ne.melrodex.wedge.tool.client.MenuConstants;
import jp.ne.melrodex.wedge.tool.client.ProgramManager;
import jp.ne.melrodex.wedge.tool.client.base.BaseMenuItem;
import jp.ne.melrodex.wedge.tool.client.base.BaseTreePanel;
import jp.ne.melrodex.wedge.tool.client.listener.MainPanelListener;
import jp.ne.melrodex.wedge.tool.client.panel.MainPanel;

/**
 * メインパネル用 デフォルトコントローラー<br>
 * ファイルメニューの選択を MainMenu* ルールで実行する。終了は CloseConsole の後にプログラムを終了する。
 */
public class DefaultMainPanelControler implements MainPanelListener {

	// ProgramManager プログラムマネージャー
	protected ProgramManager pm = null;

	// 対象のメインパネル
	protected MainPanel view = null;

	public void initialize(ProgramManager pm) {
		this.pm = pm;
	}

	public void terminate() {
		pm = null;
		view = null;
	}

	public void setView(MainPanel view) {
		this.view = view;
	}

	/**
	 * メニュー選択
	 */
	public void menuClicked(BaseMenuItem baseMenuItem, int menuCode) {
		String ruleName = null;
		switch (menuCode) {
		case MenuConstants.MENU_FILE_NEW:
			ruleName = "MainMenuCreateNew";
			break;
		case MenuConstants.MENU_FILE_SAVE:
		// Both save codes run the same rule.
		case MenuConstants.MENU_FILE_SAVE2:
			ruleName = "MainMenuSave";
			break;
		case MenuConstants.MENU_FILE_SAVE_AS:
			ruleName = "MainMenuSaveAs";
			break;
		case MenuConstants.MENU_FILE_DELETE:
			ruleName = "MainMenuDelete";
			break;
		case MenuConstants.MENU_FILE_EXIT:
			ruleName = "CloseConsole";
			break;
		default:
			// Unmapped codes leave the pending action list as it was.
			return;
		}
		// Clearing first means only this rule runs; for example, MENU_FILE_SAVE_AS executes
		// exactly jp.ne.melrodex.wedge.tool.client.rule.MainMenuSaveAs.
		pm.clearActionList();
		pm.addActionList(Action.TYPE_RULE, "jp.ne.melrodex.wedge.tool.client.rule." + ruleName, new Object[0]);
		pm.executeActions();
		// Exit fires terminate after the CloseConsole rule has run, without checking the rule's
		// status.
		if (menuCode == MenuConstants.MENU_FILE_EXIT) {
			view.fireTerminate();
		}
	}

	/**
	 * 上のフォルダへ（選択中ノードの親ノードを選択）
	 */
	public void upFolderButtonClicked() {
		BaseTreePanel tree = view.getMainLeftPanel().getActiveTreePanel();
		// Each link is checked, so the root node, an empty selection or no active tree does
		// nothing.
		if (tree != null && tree.getLastSelectedNode() != null && tree.getLastSelectedNode().getParent() != null) {
			tree.fireTreeSelectionChanged(tree.getLastSelectedNode().getParent());
		}
	}

	/**
	 * ツリーのタブ変更
	 */
	public void TreeTabChanged(BaseTreePanel after, BaseTreePanel before) {
		// The after panel is recorded even when it is null; only a non-null panel is told it was
		// activated.
		view.setLastSelectedTreePanel(after);
		if (after != null) {
			after.fireActivated();
		}
	}
}
