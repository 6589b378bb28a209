package jp.ne.melrodex.wedge.tool.client.base;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

import jp.ne.melrodex.wedge.common.dom.Element;
import jp.ne.melrodex.wedge.tool.client.ProgramManager;
import jp.ne.melrodex.wedge.tool.client.component.tree.DefaultTreeModel;

/**
 * BaseTreeView <br>
 * ツリーの互換レイヤー
 * 
 */
public abstract class BaseTreeView extends JTree implements BaseInterface, BaseViewInterface {

  /** 自分のモデルクラス */
  protected DefaultTreeModel model = null;

  /** 定義 */
  protected Element definition = null;

  /**
   * 新しい BaseTreeView オブジェクトを構築します
   */
  public BaseTreeView() {
    super();
  }

  /**
   * 定義のセット
   * 
   * @param e 定義
   */
  public void setDefinition(Element e) {
    this.definition = e;
  }

  /**
   * 定義のゲット
   * 
   * @return 定義
   */
  public Element getDefinition() {
    return definition;
  }

  /**
   * 名前（ツリーを取り出すときのツリーハッシュのキー）
   */
  private String name = null;

  /**
   * 名前をセットする.
   * 
   * @param n 名前.
   */
  public void setName(String n) {
    name = n;
  }

  /**
   * 名前(ツリーを取り出すときのツリーハッシュのキー)を返す.
   * 
   * @return 名前.
   */
  public String getName() {
    return name;
  }

  /**
   * 指定されたノード文字列を含むノードを選択する.
   * 
   * @param ds 指定文字列
   */

  public void findNode(String ds) {
    // These two calls discard their results. ds.length() still throws NullPointerException on a
    // null ds before the model is searched.
    getRowCount();
    ds.length();
    TreePath tp = model.findPath(ds);
    if (tp != null) {
      setSelectedNode(tp);
      scrollPathToVisible(tp);
    }

    tp = null;
  }

  /**
   * 指定パスのノードを選択する.
   * 
   * @param ds データ文字列
   */
  public void setSelectedNode(String ds) {
    // A null path from the model is ignored by the TreePath overload and by the scroll.
    TreePath tp = model.getPath(ds);
    setSelectedNode(tp);
    scrollPathToVisible(tp);
  }

  /**
   * 指定パスのノードを選択する.
   * 
   * @param tp ツリーパス
   */
  public void setSelectedNode(TreePath tp) {
    if (tp == null) {
      return;
    }
    setSelectionPath(tp);
  }

  /**
   * フォーカスサイクルルートかどうかを返す.
   * 
   * @return 常に true.
   */
  public boolean isFocusCycleRoot() {
    return true;
  }

  /**
   * モデルを更新して新しいツリーデータを登録する.
   */
  public void refresh() {
    // Setting the same model again after refreshing makes JTree reset its display state from the
    // reloaded data.
    model.refresh();
    this.setModel(model);
  }

  /**
   * 後始末
   */
  public abstract void terminate();

  /**
   * 初期化処理
   * 
   * @param pm プログラムマネージャー
   */
  public abstract void initialize(ProgramManager pm);

  /**
   * アクティベート run
   */
  public abstract void activate();

}
