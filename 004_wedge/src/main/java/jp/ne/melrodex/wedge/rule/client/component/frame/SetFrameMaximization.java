/*
 * Fills the screen with the current frame by setting its size and position explicitly, not through
 * a maximized window state.
 */
package jp.ne.melrodex.wedge.rule.client.component.frame;

import java.awt.Dimension;
import java.awt.Toolkit;

import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;

/**
 * 画面を最大化する
 *
 */
public class SetFrameMaximization extends AbstractBusinessRule {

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
    Toolkit kit = Toolkit.getDefaultToolkit();
    Dimension screen = kit.getScreenSize();
    Double intHeight = new Double(kit.getScreenSize().getHeight());
    // The stored height leaves out the frame's bottom inset. For example, a 1080-pixel screen with
    // an 8-pixel inset stores 1072, while setSize below uses the full screen size.
    getFrame().setFrameHeight(intHeight.intValue() - getFrame().getInsets().bottom);
    Double intWidth = new Double(kit.getScreenSize().getWidth());
    getFrame().setFrameWidth(intWidth.intValue());

    getFrame().setBounds(0,0,0,0);
    getFrame().setSize(screen);

    return 1;
  }

  public void exit() {
  }

}
