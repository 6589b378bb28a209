package jp.ne.melrodex.wedge.rule.compat10.client.component.frame;

import jp.ne.melrodex.wedge.rule.base.AbstractClient;

/**
 * フレームを最小化する。<br>
 * 
 * 例、フレームを最小化する<br>
 * ルール番号[1] ルールパラメータ[なし]<br>
 * 
 *
 */
public class V10xSetFrameMinimization extends AbstractClient {

  /* (非 Javadoc)
   * @see jp.ne.melrodex.wedge.rule.base.AbstractClient#getIOParameter()
   */
  public int getIOParameter() {
    return 1;
  }
  
  /* (非 Javadoc)
   * @see jp.ne.melrodex.wedge.rule.base.AbstractClient#execute()
   */
  public int execute() {
    
    // Iconifies the frame; there is no parameter and the rule always returns 1.
    getFrame().setState(java.awt.Frame.ICONIFIED);

    return 1;

  }
  
  public void exit() {
  }
  
}
