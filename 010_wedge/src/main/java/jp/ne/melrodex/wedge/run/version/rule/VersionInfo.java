/*
 * Command-line entry point that prints this jar's version, with its title line, through the base
 * class.
 */
package jp.ne.melrodex.wedge.run.version.rule;

import jp.ne.melrodex.wedge.run.version.common.AbstractVersionInfo;

//-------------------------------------------------------------------------------------
/**
 * Client事業領域Jar(作成中含む)でのバージョン出力クラス
*/

public class VersionInfo extends AbstractVersionInfo{

  public VersionInfo(){
    super();
  }
  
  public static void main(String args[]){
    
    // 自クラスのバージョン情報のみ表示 
    (new VersionInfo()).showVersion(true);
  }

  /**
   * Used only in messages when package or manifest version data is unavailable.
   */
  public String getDefaultJarName(){
    return "Product BusinessRule Jar";
  }
  
}
