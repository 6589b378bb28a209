/*
 * Shows a warning dialog for validation-failure log records. publish ignores every record that is
 * not a CheckErrorRecord. It formats the rest with this handler's own formatter and passes the
 * text to the shared standard dialog, with the record's container as the dialog's parent. The
 * formatter and level live in this class's fields rather than the base Handler's, so setFormatter
 * has to be called before the first publish, because getFormatter returns null until then.
 */
package jp.ne.melrodex.wedge.run.client.control.log;

import java.util.logging.Formatter;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;

import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.pub.client.dialog.DefaultStandardDialog;
import jp.ne.melrodex.wedge.run.interfaces.StandardDialog;

public class CheckErrorDialogHandler
    extends Handler {

  protected java.util.logging.Formatter formatter = null;

  protected Level logLevel = Level.ALL;

  public void publish(LogRecord logRecord) {
    // No level test is made, so a CheckErrorRecord of any level reaches the dialog.
    if (logRecord instanceof CheckErrorRecord) {
      CheckErrorRecord checkRecord = (CheckErrorRecord) logRecord;
      StandardDialog stdDialog = DefaultStandardDialog.getDialog();
      String msg = getFormatter().format(logRecord);
      String title = WedgeMessage.getRunClientMessage("DIALOG_CHECK_ERROR");
      stdDialog.showWarningDialog(checkRecord.getContainer(), msg, title);
    }
  }

  public void flush() {
  }

  public void close() {
  }

  public void setFormatter(java.util.logging.Formatter newFormatter) throws
      SecurityException {
    // Calling getClass() on a null argument throws NullPointerException before the field is
    // replaced.
    newFormatter.getClass();

    formatter = newFormatter;
  }

  public Formatter getFormatter() {
    return formatter;
  }

  public synchronized void setLevel(Level ll) throws SecurityException {
    if (ll == null) {
      throw new NullPointerException();
    }
    logLevel = ll;
  }

  public synchronized Level getLevel() {
    return logLevel;
  }

}
