/*
 * Hosts a tree inside a scroll pane and turns tree selection changes into a two-step notification
 * that registered TreePanelListener objects can refuse. setDefinition must run before initialize,
 * because initialize passes the definition to the tree and reads the label, name and controller
 * from it. initialize also builds the GUI through the subclass hook getTreeInstance. A Swing
 * selection listener sends each new lead selection to fireTreeSelectionChanged. That method first
 * asks listeners to release the old node, then asks them to accept the new one, and puts the old
 * selection path back if release is refused. lastSelectedNode holds the accepted node and stops
 * repeat notifications for the same node.
 */
package jp.ne.melrodex.wedge.tool.client.base;

import java.awt.BorderLayout;
import java.util.Vector;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

import jp.ne.melrodex.wedge.common.dom.Element;
import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.tool.client.ProgramManager;
import jp.ne.melrodex.wedge.tool.client.listener.TreePanelListener;

/**
 * BaseTreePanel はツリーをふくむ JPanelです。 ツリーと、ScrollPaneを含みます。
 */
public abstract class BaseTreePanel extends BasePanel implements BaseInterface {

  /** ScrollPane */
  protected BaseScrollPane scroll = null;

  /** Tree */
  protected BaseTree tree = null;

  /** Tree name */
  protected String name = null;

  /** Tree label */
  protected String label = null;

  /** Definitionへの参照 */
  protected Element definition = null;

  /** ProgramManager */
  protected ProgramManager pm = null;

  /** リスナーリスト */
  protected Vector listeners = null;

  /** このパネルがアクティブになっているかフラグ */
  protected boolean active = false;

  /** デフォルトのコントローラークラス名 */
  private final static String DEFAULT_CONTROLLER = "jp.ne.melrodex.wedge.tool.client.controler.DefaultTreePanelControler";

  /** コントローラーのクラス名 */
  public String controlerClassName = null;

  /** ツリークラス名 */
  public String treeClassName = null;

  /** 最後に選択されていたノード */
  protected BaseNode lastSelectedNode = null;

  public BaseNode getLastSelectedNode() {
    return lastSelectedNode;
  }

  /** 最後に選択されていたノードのDBID */
  protected String lastSelectedNodeId = null;

  public String getLastSelectedNodeId() {
    return lastSelectedNodeId;
  }

  /**
   * 最後に選択されていたノードをセットし、そのIDを保持する。
   * 
   * @param lastSelectedNode ノード
   */
  public void setLastSelectedNode(BaseNode lastSelectedNode) {
    this.lastSelectedNode = lastSelectedNode;
    // A null node clears the ID. A non-null node whose record or "ID" object is missing leaves the
    // previous ID in place.
    if (lastSelectedNode == null) {
      lastSelectedNodeId = null;
    } else if (lastSelectedNode.getDataRecord() != null && lastSelectedNode.getDataRecord().getObject("ID") != null) {
      lastSelectedNodeId = lastSelectedNode.getDataRecord().getObject("ID").getValue();
      // 選択ノード
      System.out.println(lastSelectedNodeId);
    }
  }

  /** アクティベートイベントをもったときにルートを選択するか。 */
  private boolean selectRootOnActivated = true;

  public boolean isSelectRootOnActivated() {
    return selectRootOnActivated;
  }

  /**
   * コンストラクター
   */
  public BaseTreePanel() {
    listeners = new Vector();
  }

  /**
   * 定義をセットする。
   * 
   * @param definition 定義
   */
  public final void setDefinition(Element definition) {
    this.definition = definition;
    Element e = null;
    // Only an explicit "false" here, in any letter case, turns root selection off. A missing
    // element or any other text keeps the current value, and no later call sets it back to true.
    e = definition.matchElement("/tree/actions/@select-root-activate");
    if (e != null && e.getText().equalsIgnoreCase("false")) {
      selectRootOnActivated = false;
    }
    e = null;
  }

  /**
   * 定義を返す。
   * 
   * @return 定義
   */
  public final Element getDefinition() {
    return definition;
  }

  /**
   * ProgramManagerを受け取って初期化をおこなう。 インターフェースの規約。
   * 
   * @param pm 使用するProgramManager
   */
  public void initialize(ProgramManager pm) {
    this.pm = pm;
    // The GUI must be built first, because it creates the tree that the next lines configure.
    guiInitialize();
    tree.setDefinition(definition);
    tree.initialize(pm);
    tree.addTreeSelectionListener(new MyTreeSelectionListener());
    label = WedgeMessage.getNaming(definition.getProperty("label"));
    name = definition.getProperty("name");

    // コントローラー名
    if (definition.getElement("controler") != null) {
      controlerClassName = definition.getElement("controler").getProperty("name");
    } else {
      controlerClassName = DEFAULT_CONTROLLER;
    }
  }

  /**
   * GUI初期化
   */
  private void guiInitialize() {
    scroll = new BaseScrollPane();
    scroll.setBorder(null);
    // The subclass supplies the tree, which is placed in the scroll pane's viewport; the scroll
    // pane then fills the panel's centre.
    tree = getTreeInstance();
    scroll.getViewport().add(tree);
    this.setLayout(new BorderLayout());
    this.add(scroll, BorderLayout.CENTER);
  }

  protected abstract BaseTree getTreeInstance();

  /**
   * 後始末 インターフェースの規約。
   */
  public void terminate() {
    // Only the listener list is emptied before being dropped; lastSelectedNode, lastSelectedNodeId
    // and active keep their values.
    scroll = null;
    tree = null;
    name = null;
    label = null;
    definition = null;
    pm = null;
    if (listeners != null) {
      listeners.clear();
      listeners = null;
    }

    controlerClassName = null;
    treeClassName = null;
  }

  /**
   * このビューが選択されたときのイベントリスナーをのぞいたイベント
   */
  public void activate() {
    fireActivated();
  }

  /**
   * このビューが選択解除されるときのイベントリスナーをのぞいたイベント
   * 
   * @return 解除可能なら true, 抑止するなら false
   */
  public boolean deactivate() {
    // Table editing on the active card is ended before listeners are asked, so no cell edit is
    // still open when the view is left.
    if (pm.getActiveCard() != null) {
      // テーブル編集停止
      pm.getActiveCard().allTableEditingStopped();
    }
    return fireDeactivate();
  }

  /**
   * 自分がアクティブかどうかを返す
   * 
   * @return アクティブなら true そうでなければ false
   */
  public boolean isActive() {
    return active;
  }

  /**
   * リスナーに対してイベント(activate)を発生する。
   */
  public void fireActivated() {
    for (int i = 0; i < listeners.size(); i++) {
      ((TreePanelListener) listeners.get(i)).activated();
    }
    // active is set only after every listener has been told, and no method of this class sets it
    // back to false.
    active = true;
  }

  /**
   * リスナーに対してイベント(deactivate)を発生する。
   * 
   * @return 最後のリスナーの結果。リスナーが無ければ false
   */
  public boolean fireDeactivate() {
    // Every listener is called, but each result overwrites the previous one. For example,
    // listeners answering false then true give true.
    boolean result = false;
    for (int i = 0; i < listeners.size(); i++) {
      result = ((TreePanelListener) listeners.get(i)).deactivated();
    }
    return result;
  }

  /**
   * ツリーオブジェクトを返す
   * 
   * @return ツリー
   */
  public BaseTree getTree() {
    return tree;
  }

  /**
   * タイトルを返す
   * 
   * @return タイトル
   */
  public String getTitle() {
    return label;
  }

  /**
   * 指定されたノード文字列を含むノードを選択する.
   * 
   * @param ds ノード文字列
   */

  public void setSelectedNode(String ds) {
    tree.setSelectedNode(ds);
    tree.requestFocus();
  }

  /**
   * 指定されたノードを選択する.
   * 
   * @param path ノードパス
   */
  public void setSelectedNode(TreePath path) {
    tree.setSelectedNode(path);
    tree.requestFocus();
  }

  /**
   * 指定されたノード文字列を含むノードを選択する.
   * 
   * @param ds ノード文字列
   */
  public void findNode(String ds) {
    tree.findNode(ds);
    tree.requestFocus();
  }

  /***
   * フルパスを返す
   * 
   * @return フルパス無ければ空文字
   */
  public String getFullPath() {
    // Labels from root to the selected node are joined with "/" and no trailing slash. For
    // example, Root > A > B gives "Root/A/B", and a selected root alone gives "Root".
    String fullPath = "";
    TreePath path = tree.getSelectionPath();
    if (path == null) {
      return "";
    }
    Object[] nodes = path.getPath();
    for (int i = 0; i < nodes.length - 1; i++) {
      fullPath += ((BaseNode) nodes[i]).getLabel() + "/";
    }
    fullPath += ((BaseNode) nodes[nodes.length - 1]).getLabel();
    return fullPath;
  }

  /**
   * フルパスの表示を更新する
   */
  public void refreshFullPath() {
    pm.mainPanel.right.setFullPath(getFullPath());
  }

  /**
   * ツリーをリフレッシュする
   */
  public void refresh() {
    tree.refresh();
  }

  /**
   * リスナーを追加する
   */
  public void addListener(TreePanelListener listener) {
    // The listener gets this panel as its view before it is stored. Vector allows duplicates, so a
    // listener added twice is notified twice, and removeListener drops only one copy.
    listener.setView(this);
    listeners.add(listener);
  }

  /**
   * リスナーを削除する
   */
  public void removeListener(TreePanelListener listener) {
    listeners.remove(listener);
  }

  /**
   * ツリーの選択が変更されたことを購読者に通知する
   */
  public void fireTreeSelectionChanged() {
    BaseNode node = null;
    // This reads the tree's current selection. When nothing is selected, no notification is sent.
    TreePath path = tree.getSelectionPath();
    if (path != null) {
      node = (BaseNode) path.getLastPathComponent();
    }
    if (node != null) {
      fireTreeSelectionChanged(node);
    }
    node = null;
    path = null;
  }

  /**
   * ツリーの選択が変更されたことを購読者に通知する
   */
  public void fireTreeSelectionChanged(BaseNode node) {
    // This identity check ends re-entry. Calling setSelectionPath below fires valueChanged again
    // with the node that was just recorded, and that call returns here.
    if (lastSelectedNode == node) {
      return;
    }
    if (pm.getActiveCard() != null) {
      // テーブル編集停止
      pm.getActiveCard().allTableEditingStopped();
    }
    BaseNode tmpNode = lastSelectedNode;
    try {
      // If release is refused, the selection goes back to the previous node's path. The resulting
      // event carries lastSelectedNode and so stops at the identity check.
      if (!fireNodeDeactivated(tmpNode, node)) {
        // 選択できなかったので選択前にもどす
        TreePath path = new TreePath(((BaseTreeModel) tree.getModel()).getPathToRoot(tmpNode));
        tree.setSelectionPath(path);
        path = null;
      } else {
        // lastSelectedNode is set before setSelectionPath so the event that call triggers is
        // ignored. If activation is refused, the tree shows the new selection while
        // lastSelectedNode still points to the old node.
        if (fireNodeActivated(node, tmpNode)) {
          // 選択状態にする
          lastSelectedNode = node;
          TreePath path = new TreePath(((BaseTreeModel) tree.getModel()).getPathToRoot(node));
          tree.setSelectionPath(path);
          path = null;
        }
      }
    } catch (Exception e) {
      // Exceptions from listeners or the model are printed and swallowed, so the selection stays
      // as it was at the point of failure.
      e.printStackTrace();
    } finally {
      tmpNode = null;
    }
  }

  /**
   * ツリーの選択が変更される前に購読者に通知する
   * 
   * @return 変更可能の場合は true, 変更不可能の場合は false
   */
  public boolean fireNodeDeactivated(BaseNode node, BaseNode toNode) {

    // With no listeners the result is false. fireTreeSelectionChanged treats that as a refusal and
    // restores the previous selection.
    boolean result = false;
    if (!listeners.isEmpty()) {
      for (int i = 0; i < listeners.size(); i++) {
        result = ((TreePanelListener) listeners.get(i)).nodeDeactivated(node, toNode);
      }
      return result;
    } else {
      return result;
    }
  }

  /**
   * ノードが選択されることを購読者に通知する
   * 
   * @return 変更可能の場合は true, 変更不可能の場合は false
   */
  public boolean fireNodeActivated(BaseNode node, BaseNode fromNode) {
    // As with deactivation, only the last listener's answer counts, and with no listeners
    // activation is refused.
    boolean result = false;
    if (!listeners.isEmpty()) {
      for (int i = 0; i < listeners.size(); i++) {
        result = ((TreePanelListener) listeners.get(i)).nodeActivated(node, fromNode);
      }
      return result;
    } else {
      return result;
    }
  }

  /**
   * Reacts to the new lead selection path. When that path is null, it falls back to the tree's
   * current selection, if any.
   */
  class MyTreeSelectionListener implements TreeSelectionListener {
    public void valueChanged(TreeSelectionEvent ev) {
      // 選択されたノード
      BaseNode lsNode = null;
      BaseNode olNode = null;
      TreePath lstp = ev.getOldLeadSelectionPath();
      TreePath lntp = ev.getNewLeadSelectionPath();
      if (lstp != null) {
        olNode = (BaseNode) lstp.getLastPathComponent();
      }
      if (lntp != null) {
        lsNode = (BaseNode) lntp.getLastPathComponent();
        fireTreeSelectionChanged(lsNode);
      } else {
        fireTreeSelectionChanged();
      }
      lstp = null;
      lntp = null;
      lsNode = null;
      olNode = null;
    }
  }

}
