/*
 * Reads the FileTransferClient module of a config file and exposes the URL of the file transfer
 * servlet. setProperties finds it with two lookups: first the "refer" value of the network/server
 * entry named FileTransferServlet, then the "url" property of the server entry with that name. Any
 * failure is printed and leaves the URL null, which FileTransferRule reports as a missing servlet
 * setting.
 */
package jp.ne.melrodex.wedge.rule.client.webtribe;

import jp.ne.melrodex.wedge.common.exception.WedgeConfigDefNotFoundException;
import jp.ne.melrodex.wedge.common.exception.WedgeConfigException;
import jp.ne.melrodex.wedge.common.exception.WedgeConfigModuleNotDefException;
import jp.ne.melrodex.wedge.common.library.AbstractWedgeConf;

public class FileTransferRuleConf extends AbstractWedgeConf {
  private String fileTransferUrl = null;

  /**
   * FileTransferRuleConfコンストラクタ
   * @throws Exception
   */
  public FileTransferRuleConf() throws Exception {
    super();

    // 親クラスにconfigファイル名をセット
    configFileName = "conf/FileTransferClient.wdg";
    moduleName = "FileTransferClient";
  }

  /**
   * ファイル転送サーブレットのURLをコンフィグ情報からセットする
   */
  protected void setProperties() throws
    WedgeConfigModuleNotDefException,
    WedgeConfigDefNotFoundException,
    WedgeConfigException {
    try {
      String serverName = configModule.moduleMatchProperty("network/server", "name", "FileTransferServlet", "refer", true);
      // For example a refer value "web1" selects config/network/server[@name="web1"] and reads its
      // url.
      fileTransferUrl = configModule.matchElement("config/network/server[@name=\"" + serverName + "\"]", true).getProperty("url");
    } catch(Exception e) {
      // The error is only printed; fileTransferUrl stays null.
      e.printStackTrace();
    }
  }

  /**
   * 指定した属性値を持つノードのコンフィグ情報を取得する
   * @param son   rootから見て最終ノード（モジュール）までの位置
   * @param atr   属性名
   * @param avl   属性値
   * @param prp   取得するレコード
   * @return                コンフィグの値
   */
  public String getModuleProperty(String moduleName, String attName, String attValue, String propName) throws
    WedgeConfigModuleNotDefException,
    WedgeConfigDefNotFoundException {
    // Builds an attribute match, e.g. "network/server", "name", "X" gives
    // network/server[@name="X"], then reads propName from the matched node.
    return configModule.moduleMatchProperty(moduleName + "[@" + attName + "=\"" + attValue + "\"]", propName, true);
  }

  public String getFileTransferUrl() {
    return fileTransferUrl;
  }

  /**
   * ファイナライザー
   * @throws Throwable
   */
  protected void finalize() throws Throwable
  {
    this.terminate();
    super.finalize();
  }

  /**
   * 終了処理
   */
  public void terminate() {
    this.releaseObject();
  }
  
  /**
   * 全てのオブジェクトを開放する
   */
  public void releaseObject() {
    super.releaseObject();
  }
}
