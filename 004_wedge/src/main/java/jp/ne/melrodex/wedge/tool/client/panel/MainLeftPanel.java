/*
 * Holds the left-side tree panels as tabs along the bottom of a tabbed pane. Alongside the tabs it
 * keeps a name-to-panel table, so panels can be fetched or brought forward by name. addTreepanel
 * fills both the tab and the table. Name lookups go through the table, while getActiveTreePanel
 * asks the tab for its selected component. upPath moves the active tree's selection one level up.
 * terminate releases both the tab and the table, after which the other methods no longer work.
 */
package jp.ne.melrodex.wedge.tool.client.panel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.tree.TreePath;

import jp.ne.melrodex.wedge.tool.client.base.BaseInterface;
import jp.ne.melrodex.wedge.tool.client.base.BasePanel;
import jp.ne.melrodex.wedge.tool.client.base.BaseTabbedPane;
import jp.ne.melrodex.wedge.tool.client.base.BaseTree;
import jp.ne.melrodex.wedge.tool.client.base.BaseTreePanel;

/**
 * タイトル: MainLeftPanel<br>
 * 説明: ツリーパネルエリアです。<br>
 * 選択中のxmlツリーの種類に応じて、 選択可能なタブの切替を行います<br>
 */
public class MainLeftPanel extends BasePanel implements BaseInterface{
	private BaseTabbedPane tab = new BaseTabbedPane();
	private Hashtable treePanels = new Hashtable();

	//自分で生成したインスタンスを開放する
	public void terminate() {
		// The null checks let terminate run twice, as happens when finalize calls it after an
		// explicit terminate.
		if(tab != null)tab.terminate();
		tab = null;
		if(treePanels != null)treePanels.clear();
		treePanels = null;
		super.terminate();
	}
	//デストラクタ
	public void finalize() throws java.lang.Throwable {
		try {
			terminate();
		} finally {
			super.finalize();
		}
	}
	//指定された子供を最上位に移動します
	public void setActiveChild(String name){
		try{
			// A NullPointerException here, such as one after terminate has cleared tab, is
			// ignored, and the call then does nothing.
			tab.setSelectedComponent((Component)treePanels.get(name));
		}catch(NullPointerException e){
			
		}
	}
	/**
	 * コンストラクタです。
	 * <br>
	 * 新しいMainLeftPanelを構築します。
	 */
	public MainLeftPanel() {
		super();
		setLayout(new BorderLayout());

		//タブの位置を調整
		tab.setTabPlacement(tab.BOTTOM);

		//パネルに貼り付け
		add(tab, BorderLayout.CENTER);
	}

	/**
	 * 指定されたツリーパネルをロードします。
	 * <br>
	 * @param name ツリーパネルの名前
	 * @param panel 貼り付けるツリーパネル
	 */
	public void addTreepanel(String name, TreePanel panel) {
		panel.setName(name);
		panel.setForeground(Color.pink);
		panel.setOpaque(true);
		//新たなツリーパネルを保存
		treePanels.put(name, panel);
		//Tabbedpaneにツリーを追加
		tab.add(name, panel);
		//タイトルを貼り付け・・・・・・・・・・・・・・・・「ファイル」「クエリー」等
		tab.setTitleAt(tab.getComponentCount()-1, panel.getTitle());
	}

	//Strignで指定されたtreepanelを取り出します
	public BaseTreePanel getTreePanel(String name) {
		return (BaseTreePanel) treePanels.get(name);
	}

	public BaseTabbedPane getTab(){
		return tab;
	}

	class MyTabbedPaneSelectionListener implements ChangeListener {
		public void stateChanged(ChangeEvent e) {
			TreePanel tp = (TreePanel) tab.getSelectedComponent();
			tp.activate();
		}
	}
	/**
	 * Returns the first stored panel whose isActive is true, scanning in the table's key order, or
	 * null when none is active. The result can differ from the selected tab that
	 * getActiveTreePanel returns.
	 */
	public BaseTreePanel getIsActiveTreePanel(){
		Enumeration e  = treePanels.keys();
		String key = null;
		while(e.hasMoreElements()){
			key = (String)e.nextElement();
			if(((BaseTreePanel)treePanels.get(key)).isActive()){
				return (BaseTreePanel)treePanels.get(key);
			}
			key = null;
		}
		key = null;
		return null;
	}
	
	public BaseTreePanel getActiveTreePanel() {
		return (BaseTreePanel) tab.getSelectedComponent();
	}
	//ツリーの１つ上位のVIewに移動する
	public void upPath(){
		BaseTree tree = getActiveTreePanel().getTree();
		
		TreePath tp = tree.getSelectionPath();
		
		TreePath parentPath = null;
		// A path of length one is the root, which has no parent. Both that case and an empty
		// selection fall back to the tree's first row.
		if (tp != null && tp.getPathCount() != 1) {
			parentPath = tp.getParentPath();
		} else {
			parentPath = tree.getPathForRow(0);
		}
		
		tree.setSelectionPath(parentPath);
		tree.requestFocus();

		parentPath = null;
		tree = null;
		tp = null;
	}
	
	public void setEnabled(boolean flag){
		for(int i = tab.getComponentCount() -1; i >= 0 ; i--){
			tab.setEnabledAt(i, true);
		}
	}
	
	public void setEnabled(String tabName, boolean flag){
		// Tabs are matched by the panel name given in addTreepanel, and the loop stops at the
		// first match.
		for(int i = tab.getComponentCount() -1; i >= 0 ; i--){
			if(((TreePanel)tab.getComponent(i)).getName().equals(tabName)){
				tab.setEnabledAt(i, false);
				break;
			}
		}
	}
}
