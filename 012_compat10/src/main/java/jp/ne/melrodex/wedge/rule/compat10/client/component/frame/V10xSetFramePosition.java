/*
 * Moves the frame to a position given as "x,y" in the rule parameter while keeping its stored
 * width and height.
 */
package jp.ne.melrodex.wedge.rule.compat10.client.component.frame;

import jp.ne.melrodex.wedge.rule.base.AbstractClient;
import jp.ne.melrodex.wedge.rule.compat10.V10xRuleLibrary;

/**
 * フレームの位置を変更する。<br>
 * パラメータ[横位置],[縦位置]<br>
 * 
 * 例、フレームの位置を変更する<br>
 * ルール番号[1] ルールパラメータ[100,200] <br>
 */
public class V10xSetFramePosition extends AbstractClient {

  int x = 0;
  int y = 0;
  
  /* (非 Javadoc)
   * @see jp.ne.melrodex.wedge.rule.base.AbstractClient#getIOParameter()
   */
  public int getIOParameter() {

    String param = getRuleParameter();

    try {

      String[] values = V10xRuleLibrary.split(param, ',');

      // Only exactly two parts are used, so "100,200" gives x 100 and y 200. Any other count keeps
      // the current values, which start at 0.
      if (values.length == 2) {

        // If the second number fails to parse, x has already been updated while y keeps its old
        // value.
        x = Integer.parseInt(values[0]);
        y = Integer.parseInt(values[1]);
      }
    } catch (NumberFormatException ignore) {
      // 数値でない場合は位置を変更しない
    }

    return 1;
  }
  
  /* (非 Javadoc)
   * @see jp.ne.melrodex.wedge.rule.base.AbstractClient#execute()
   */
  public int execute() {
    
    getFrame().setBounds(
        x,
        y,
        getFrame().getFrameWidth(),
        getFrame().getFrameHeight());

    getFrame().isResizeForApplet(false);

    return 1;
  }
  
  public void exit() {
  }
  
}
