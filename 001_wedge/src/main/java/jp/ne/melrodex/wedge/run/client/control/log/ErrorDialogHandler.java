/*
 * Shows an error dialog for ClientErrorLogRecord entries at WARNING or above and ignores every
 * other record. The title is the looked-up dialog-error text, prefixed with the error code in
 * brackets when one is set. The body comes from this handler's own formatter, which must be set
 * before the first publish.
 */
package jp.ne.melrodex.wedge.run.client.control.log;

import java.util.logging.Formatter;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;

import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.pub.client.dialog.DefaultStandardDialog;
import jp.ne.melrodex.wedge.run.interfaces.StandardDialog;

public class ErrorDialogHandler
    extends Handler {

  protected java.util.logging.Formatter formatter = null;

  protected Level logLevel = Level.ALL;

  public void publish(LogRecord logRecord) {
    // The test uses the record's level, not this handler's logLevel. SEVERE (1000) and WARNING
    // (900) pass, while INFO (800) does not.
    if (logRecord instanceof ClientErrorLogRecord &&
        logRecord.getLevel().intValue() >= Level.WARNING.intValue()) {
      StandardDialog stdDialog = DefaultStandardDialog.getDialog();
      String title = WedgeMessage.getRunClientMessage("DIALOG_ERROR");
      if ( ( (ClientErrorLogRecord) logRecord).getErrorCode() != null) {
        // For example, error code "E001" makes the title "[E001] " followed by the looked-up text.
        title = "[" + ( (ClientErrorLogRecord) logRecord).getErrorCode() +
            "] " + title;
      }
      // Passes no parent container, unlike the check-error handler, which passes the record's
      // container.
      stdDialog.showErrorDialog(null, getFormatter().format(logRecord), title);
    }
  }

  public void flush() {
  }

  public void close() {
  }

  public void setFormatter(java.util.logging.Formatter newFormatter) throws
      SecurityException {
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
