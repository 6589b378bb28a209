/*
 * Log record for a validation failure that holds the check object, an error index and the AWT
 * container a warning dialog attaches to; getMessage adds the check's own error text to the base
 * message.
 */
package jp.ne.melrodex.wedge.run.client.control.log;

import java.awt.Container;
import java.util.logging.Level;
import java.util.logging.LogRecord;

import jp.ne.melrodex.wedge.run.interfaces.DataCheckInterface;

public class CheckErrorRecord
    extends LogRecord {

  private DataCheckInterface checkClass;

  private int errorIndex;

  private Container container;

  public CheckErrorRecord(Level msg, DataCheckInterface check, int idx,
                          Container cont) {
    super(msg, "");
    container = cont;
    errorIndex = idx;
    checkClass = check;
  }

  public String getMessage() {
    if (checkClass != null) {
      // For example, base message "X" and check error text "Y" give "X Y".
      return super.getMessage() + " " + checkClass.getErrorMessage();
    }
    else {
      return super.getMessage();
    }
  }

  public DataCheckInterface getCheckClass() {
    return checkClass;
  }

  public int getErrorIndex() {
    return errorIndex;
  }

  public Container getContainer() {
    return container;
  }

}
