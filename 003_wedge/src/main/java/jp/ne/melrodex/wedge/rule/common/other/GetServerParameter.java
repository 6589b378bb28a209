/*
 * Copies the base rule's server parameter into output record 0, which getIOParameter binds. A
 * missing output record returns 2.
 */
package jp.ne.melrodex.wedge.rule.common.other;

import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

public class GetServerParameter
  extends AbstractBusinessRule {

  DataInterface outItem = null;

  public int getIOParameter() {
    //I/Oアイテムの存在をチェック
    outItem = this.getOutRecord(0);

    if(outItem == null ){
      return 2;
    }
    return 1;
  }

  public int execute() {

    outItem.setValue(this.getServerParameter());
    return 1;
  }

  public void exit() {
  }

}
