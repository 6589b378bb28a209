/*
 * Does nothing and returns 1 from every step.
 */
package jp.ne.melrodex.wedge.rule.common.other;

import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;

/**
 *  何も処理せず、常に正常終了するアイテムです。
 */
public class Dummy
  extends AbstractBusinessRule {
  public void exit() {
  }

  public int getIOParameter() {
    return 1;
  }

  public int execute() {
    return 1;
  }


}
