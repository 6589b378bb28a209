/*
 * Trace-log handler that, after the normal publish, trims the dialog to 10000 lines, on top of any
 * configured limit.
 */
package jp.ne.melrodex.wedge.run.client.control.log;

import java.util.logging.LogRecord;

import jp.ne.melrodex.wedge.run.client.control.Managers;
import jp.ne.melrodex.wedge.run.client.event.TraceLogDialogInterface;

public class MemoryStringHandlerLimit10000
    extends MemoryStringHandler {

  public MemoryStringHandlerLimit10000() {
    super();
  }

  public void publish(LogRecord record) {
    super.publish(record);
    // The trim runs even when super.publish dropped the record as not loggable.
    TraceLogDialogInterface td = Managers.getInstance().getTraceLogDialog();
    if (td != null) {
      td.cutLog(10000);
    }
  }

}
