package jp.ne.melrodex.wedge.tool.client.base;

import jp.ne.melrodex.wedge.common.dom.Element;

/**
 * BaseViewInterface<br>
 * Viewの互換インターフェース
 * 
 */
public interface BaseViewInterface {

  /**
   * アクティベート run
   */
  void activate();

  /**
   * 定義のセット
   * 
   * @param e 定義
   */
  void setDefinition(Element e);

  /**
   * 定義のゲット
   * 
   * @return 定義
   */
  Element getDefinition();

}
