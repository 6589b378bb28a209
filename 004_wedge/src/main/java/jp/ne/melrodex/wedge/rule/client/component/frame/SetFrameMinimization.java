/*
 * Iconifies the current frame through setState with JFrame.ICONIFIED and always returns 1.
 */
package jp.ne.melrodex.wedge.rule.client.component.frame;

import javax.swing.JFrame;

import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;

/**
 * 画面を最小化する
 *
 */
public class SetFrameMinimization extends AbstractBusinessRule {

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

    // Only the window state changes; size and position stay as they are for when the frame is
    // restored.
    getFrame().setState(JFrame.ICONIFIED);

    return 1;
  }

  public void exit() {
  }

}
