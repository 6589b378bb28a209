/*
 * Checks that every element of every input record is a postal number of seven ASCII digits, or of
 * three digits, a hyphen and four digits. loopInRecordSub returns 6 at the first bad element and 1
 * when all pass. execute shows the rule parameter as an error dialog when the result is not 1 and
 * the parameter is non-empty. getIOParameter returns -2 when there are no input records.
 */
package jp.ne.melrodex.wedge.rule.common.check;

import jp.ne.melrodex.wedge.rule.base.AbstractCommon;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

public class CheckPostNo extends AbstractCommon {
  /**
   * Only ASCII digits are accepted; full-width digits fail the indexOf test.
   */
  private final static String CONST_NUMBER = "0123456789";

  public CheckPostNo() {
  }

  public int execute() {
    int returnCode = loopInRecord();
    if (returnCode != 1) {
      if (getRuleParameter().length() != 0) {
        showErrorDialog(getRuleParameter());
      }
    }
    return returnCode;
  }

  protected int loopInRecordSub(DataInterface data, int idx) {
    int status = 1;
  
    int i = data.getSize();
  
    for (int j = 0; j < i; j++) {
      String postNo = data.getString(j);
      // A null or empty element fails the whole record.
      if (postNo == null || postNo.equals("")) {
        // パラメターが入っていなければ、NGで戻す。
        return 6;
      }
      // 7もしくは8桁以外はNG
      if (postNo.length() != 7 && postNo.length() != 8) {
        return 6;
      }
      // ７桁数字のみの場合の処理
      if (postNo.length() == 7) {
        for (int k = 0; k < postNo.length(); k++) {
          if (CONST_NUMBER.indexOf(postNo.charAt(k)) < 0) {
            return 6;
          }
        }
      }
      // 8桁の場合の処理
      if (postNo.length() == 8) {
        // ０を含める。
        String numAll = CONST_NUMBER;
        // 先頭3桁が数字のみかを判断
        String postNo1 = data.getString(j).substring(0, 3);
        for (int k = 0; k < postNo1.length(); k++) {
          if (numAll.indexOf(postNo1.charAt(k)) < 0) {
            return 6;
          }
        }
        // －が入っているかを判断
        if (!data.getString(j).substring(3, 4).equals("-")) {
          return 6;
        }
        // 後半4桁が数字のみかを判断
        String postNo2 = data.getString(j).substring(4, 8);
        for (int k = 0; k < postNo2.length(); k++) {
          if (numAll.indexOf(postNo2.charAt(k)) < 0) {
            return 6;
          }
        }
      }
    }
    return status;
  }

  public int getIOParameter() {
    // 入力データ数0の場合は、エラーで終了する。
    if (this.getInRecordCount() == 0) {
      return -2;
    }
    return 1;
  }

  public void exit() {
  }
}
