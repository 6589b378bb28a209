/*
 * Opens another frame whose name is the value of the first input record, which is saved in
 * getIOParameter and cleared in exit.
 */
package jp.ne.melrodex.wedge.rule.client.component.frame;

import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
import jp.ne.melrodex.wedge.rule.RuleLibrary;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

/**
 *  フレームを表示する
 *
 */
public class ShowFrame extends AbstractBusinessRule {

  DataInterface framePname = null;

  /**
   * BusinessRuleの入出力パラメータの設定を行う
   * @return int System.DefineBusinessRuleIO定数
   */
  public int getIOParameter() {

    framePname = getInRecord(0);

    return 1;
  }

  /**
   *
   * @return int System.DefineBusinessRuleReturnCode定数
   */
  public int execute() {

    String frame = framePname.getValue();

    // A null or empty name shows an error dialog over the content pane and returns code 6 without
    // opening anything.
    if (frame == null || frame.length() == 0) {
      RuleLibrary.showErrorDialog(getContentPane(), "フレーム名が定義されていません");
      return 6;
    }

    //-----------------------------------------------------
    // 指定された名前のフレームを表示する
    //-----------------------------------------------------
    showFrame(frame);

    return 1;
  }

  public void exit() {
    framePname = null;
  }
}
