package jp.ne.melrodex.wedge.tool.client.base;

import jp.ne.melrodex.wedge.tool.client.listener.MenuListener;

/**
 * テーブルメニュー共通
 */
public interface BaseTableMenu {
  /**
   * リスナの追加
   * @param l MenuListener
   */
  void addListener(MenuListener l);
  /**
   * リスナの削除
   * @param l MenuListener
   */  
  void removeListener(MenuListener l);
  /**
   * メニュー種別の設定
   * @param commands メニュー種別を配列でセットできます
   */  
  void setMenuType(int[] commands);
  /**
   * メニュー種別の設定
   * @param command メニュー種別
   */  
  void setMenuType(int command);
}
