package jp.ne.melrodex.wedge.tool.client.base;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.dom.Element;
import jp.ne.melrodex.wedge.tool.client.ProgramManager;

/**
 * カードインターフェース
 * 
 */
public interface CardInterface {

  /**
   * 初期化処理
   * 
   * @param pm プログラムマネージャー
   */
  void initialize(ProgramManager pm);

  /**
   * 終了処理
   */
  void terminate();

  /**
   * 定義のセット
   * 
   * @param e 定義書
   */
  void setDefinition(Element e);

  /**
   * 定義のゲット
   * 
   * @return 定義書
   */
  Element getDefinistion();

  /**
   * カード名のゲット
   * 
   * @return カード名
   */
  String getName();

  /**
   * カードタイトルのゲット
   * 
   * @return カードタイトル
   */
  String getLabel();

  /**
   * スプリッターのポジションのセット
   * 
   * @param x ポジション
   * @param y ポジション
   */
  void setDividerLocation(int x, int y);

  /**
   * スプリッターのポジションのセット
   * 
   * @param x ポジション
   * @param y ポジション
   */
  void setDividerLocation(int x, double y);

  /**
   * オリエンテーションのセット
   * 
   * @param x オリエンテーション
   * @param y オリエンテーション
   */
  void setOrientation(int x, int y);

  /**
   * テーブルのゲット
   * 
   * @param index インデックス
   * @return テーブル
   */
  BaseTablePanel getTable(int index);

  /**
   * テーブルのゲット
   * 
   * @param name name
   * @return テーブル
   */
  BaseTablePanel getTable(String name);

  /**
   * GUI作成
   * */
  void guiInitialize();

  /**
   * split_init
   * */
  void splitInit();

  /**
   * カードのセット
   * 
   * @param n 名前
   * @param card カードのインスタンス
   */
  void addCard(String n, CardInterface card);

  /**
   * カードのゲット
   * 
   * @param n 名前
   * @return カードのインスタンス
   */
  CardInterface getCard(String n);

  /**
   * カードコンテナのゲット
   * 
   * @param n 名前
   * @return カード格納インスタンス
   */
  CardInterface getContainer(String n);

  /**
   * アクティベート
   */
  public void activate();

  /**
   * カードのリフレッシュ
   * 
   * @param dr データレコード
   */
  public void refreshData(WedgeDataRecord dr);

  /**
   * アクティベート
   * 
   * @param node ノード
   */
  public void activate(BaseNode node);

  /**
   * 親のデータレコードのセット
   * 
   * @param dr データレコード
   */
  public void setParentRecord(WedgeDataRecord dr);

  /**
   * 親のデータレコードのゲット
   * 
   * @return 親のデータレコード
   */
  public WedgeDataRecord getParentRecord();

  /**
   * 非アクティブ化を通知する
   */
  public void fireDeactivate();

  /**
   * アクティブ化を通知する
   * 
   * @param lnode データレコード
   */
  public void fireActivate(WedgeDataRecord lnode);

}
