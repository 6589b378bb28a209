/*
 * Validates every element of each input record with that record's own check class. loopInRecordSub
 * returns 6 when a value is rejected or the check throws an Exception. It returns 2 when the check
 * throws any other Throwable, which it stores so execute can rethrow it when loopInRecord returns
 * 2. Any result other than 1 also shows the rule parameter as an error dialog when it is
 * non-empty.
 */
package jp.ne.melrodex.wedge.rule.common.check;

import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.rule.base.AbstractCommon;
import jp.ne.melrodex.wedge.run.interfaces.DataCheckInterface;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

public class CheckDataType extends AbstractCommon {
  /**
   * Carries a non-Exception Throwable from loopInRecordSub to execute; cleared in exit.
   */
  private Throwable checkThrowable = null;

  public void exit() {
    checkThrowable = null;
  }

  public int getIOParameter() {
    // 入力データ数0の場合は、エラーで終了する。
    if (this.getInRecordCount() == 0) {
      // -2 ends the rule when there are no input records.
      return -2;
    }
    return 1;
  }

  public int execute() throws Throwable {
    int returnCode = loopInRecord();
    // ラングエキセプションを投げる
    if (returnCode == 2 && checkThrowable != null) {
      throw checkThrowable;
    }
    // 正常でないとき
    if (returnCode != 1) {
      if (getRuleParameter().length() != 0) {
        showErrorDialog(getRuleParameter());
      }
    }
    return returnCode;
  }

  protected int loopInRecordSub(DataInterface data, int idx) {
    int status = 1;
    DataCheckInterface checkClass = data.getCheckClass();
    for (int i = 0; i < data.getSize(); i++) {
      String element = data.getString(i);
      try {
        // A record without a check class passes every element.
        if (checkClass != null) {
          if (!checkClass.checkData(element)) {
            status = 6;
            break;
          }
        }
      } catch (Exception e) {
        // 実行エラー
        status = 6;
        this.writeLog(WedgeMessage.getRuleMessage("CK_ERROR", element), e);
        break;
      } catch (Throwable e) {
        // ラングエキセプション
        status = 2;
        checkThrowable = e;
        break;
      }
    }
    return status;
  }
}
