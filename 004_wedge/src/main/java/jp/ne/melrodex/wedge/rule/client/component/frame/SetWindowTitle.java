/*
 * Sets the title of the current frame or dialog. The title comes from the first input record's
 * value when input records exist, and from the rule parameter otherwise.
 */
package jp.ne.melrodex.wedge.rule.client.component.frame;

import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JFrame;

import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

/**
 * フレームのタイトルにテキストを設定する
 *
 */
public class SetWindowTitle extends AbstractBusinessRule {

  /**
   * BusinessRuleの入出力パラメータの設定を行う
   * @return int System.DefineBusinessRuleIO定数
   */
  public int getIOParameter() {
    setExecuteType(1);

    return 1;
  }

  /**
   *
   * @return int System.DefineBusinessRuleReturnCode定数
   */
  public int execute() {
    DataInterface wtitle = null;
    String title = "";

    //-----------------------------------------------------
    // wtitle 設定時はそのデータのgetValueを利用する
    //-----------------------------------------------------
    if( ((Vector) getInRecord()).size() == 0 ) {
      //-----------------------------------------------------
      // Parameterに指定された値を利用します
      //-----------------------------------------------------
      title = getRuleParameter();
    } else {
      // Only the first record is read; any further input records are ignored.
      wtitle = getInRecord(0);
      title = wtitle.getValue();
    }

    // Only JFrame and JDialog get the title; any other frame type gets only a log line with its
    // class name, and the rule still returns 1.
    if (super.getFrame() instanceof JFrame) {
      ((JFrame)getFrame()).setTitle(title);
    } else if (super.getFrame() instanceof JDialog) {
      ((JDialog)getFrame()).setTitle(title);
    } else {
      writeLog("FrameUnknownError.ClassName = " +
               getFrame().getClass().getName());
    }

    return 1;
  }

  public void exit() {

  }

}
