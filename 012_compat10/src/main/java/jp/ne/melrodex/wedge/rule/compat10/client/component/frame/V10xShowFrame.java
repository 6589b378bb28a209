/*
 * Shows the frame whose name comes from the first in item, or from the rule parameter when there
 * are no in records.
 */
package jp.ne.melrodex.wedge.rule.compat10.client.component.frame;

import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.rule.base.AbstractClient;

/**
 * フレーム連携可能な状態にし、表示する。<br>
 * パラメータかInRecordにフレーム名を記述する。InRecordが指定された場合
 * InRecord[0]をフレーム名とする。<br>
 * 
 * 例、ウィンドウを表示する<br>
 * ルール番号[1] ルールパラメータ[フレーム名]<br>
 * 
 */
public class V10xShowFrame extends AbstractClient {

  String frameName = null;
  
  public int getIOParameter() {

    if( getInRecord().size() == 0 ){
      frameName = getRuleParameter();
    } else {
      frameName = getInItem( 0 ).getValue();
    }
    
    // A null or empty name is rejected with -2 and the FR_NODEFINE_FRAME_NAME rule message.
    if( null == frameName ||
        frameName.length() == 0 ){
      
      errorMessage = WedgeMessage.getRuleMessage( "FR_NODEFINE_FRAME_NAME" );
      return -2;
    }
    
    return 1;
  }
  
  public int execute() {
    
    showFrame( frameName );
    
    return 1;
  }
  
  public void exit() {
    frameName = null;
  }
  
}
