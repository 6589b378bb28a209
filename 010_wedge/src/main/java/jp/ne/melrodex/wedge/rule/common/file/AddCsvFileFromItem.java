/*
 * Appends to the CSV file instead of replacing it: isAppend turns on append mode, and fileCheck
 * refuses only a directory at the path.
 */
package jp.ne.melrodex.wedge.rule.common.file;

import java.io.File;

import jp.ne.melrodex.wedge.common.library.WedgeMessage;

public class AddCsvFileFromItem extends WriteCsvFileFromItem {

  public boolean  fileCheck(File writeFile , boolean isLog) {
    if (writeFile.isDirectory()) {
      showErrorDialog(WedgeMessage.getRuleMessage("FL_SAME_NAME_DIRECTORY"));
      return false;
    }
    return true;
  }

  public boolean isAppend() {
    return true;
  }

}
