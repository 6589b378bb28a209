/*
 * Sets the frame's title from the first in record's value when any in record exists, otherwise
 * from the rule parameter. The value is read in getIOParameter and applied in execute.
 */
package jp.ne.melrodex.wedge.rule.compat10.client.component.frame;

import jp.ne.melrodex.wedge.rule.base.AbstractClient;

/**
 * ウィンドウタイトルを設定する。<br>
 * パラメータかInRecordにタイトルを記述する。InRecordが指定された場合
 * InRecord[0]をタイトルとする。<br>
 * 
 * 例、ウィンドウタイトルを設定する<br>
 * ルール番号[1] ルールパラメータ[ウィンドウタイトル]<br>
 *
 */
public class V10xSetWindowTitle extends AbstractClient {

  String title = null;
  
  public int getIOParameter() {

    if( getInRecord().size() == 0 ){
      title = getRuleParameter();
    } else {
      title = getInRecord( 0 ).getValue();
    }
    
    return 1;
  }
  
  public int execute() {
    
    getFrame().setTitle( title );

    return 1;
  }
  
  public void exit() {
    title = null;
  }
  
}
