package jp.ne.melrodex.wedge.tool.client.base;

import jp.ne.melrodex.wedge.tool.client.ProgramManager;

/**
 * ツールクライアントの部品インターフェース
 * 
 */
public interface BaseInterface {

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

}
