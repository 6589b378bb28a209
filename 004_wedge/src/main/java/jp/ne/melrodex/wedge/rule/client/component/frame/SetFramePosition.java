/*
 * Moves the current frame to the x,y given in the rule parameter and keeps the width and height
 * stored on the frame; every outcome returns 1.
 */
package jp.ne.melrodex.wedge.rule.client.component.frame;

import jp.ne.melrodex.wedge.common.library.WedgeLibrary;
import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;

/**
 * フレームの表示位置を指定する
 *
 */
public class SetFramePosition extends AbstractBusinessRule {

  /**
   * These are fields, not locals, so a parameter without exactly two tokens reuses the previous
   * run's values, starting from 0,0.
   */
  int x = 0;
  int y = 0;

  /**
   * BusinessRuleの入出力パラメータの設定を行う
   * @return int System.DefineBusinessRuleIO定数
   */
  public int getIOParameter() {
    setRuleType(1);

    return 1;
  }

  /**
   *
   * @return int System.DefineBusinessRuleReturnCode定数
   */
  public int execute() {


    //-----------------------------------------------------
    // パラメータ "x,y" で表示位置のみを変更し、サイズはフレームの設定値を使う。
    //-----------------------------------------------------
    String strBounds = getRuleParameter();
    try {
      String[] ret = WedgeLibrary.strToken(strBounds,',');

      if (ret.length == 2) {
        // A non-numeric token throws into the catch below and skips setBounds. With "abc,5"
        // nothing moves, and with "10,abc" x becomes 10 for later runs.
        x = Integer.parseInt(ret[0]);
        y = Integer.parseInt(ret[1]);
      }
      getFrame().setBounds(
          x,y,
          getFrame().getFrameWidth(),
          getFrame().getFrameHeight());
      getFrame().isResizeForApplet(false);
    } catch (Throwable wexp) {
      /* ignore */
    }

    return 1;
  }

  public void exit() {
  }

}
