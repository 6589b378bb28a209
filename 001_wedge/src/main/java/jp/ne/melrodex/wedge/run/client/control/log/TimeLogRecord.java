/*
 * Log record for an elapsed time in milliseconds, with optional target and event names; getMessage
 * appends the time, while getTitle gives the bare message.
 */
package jp.ne.melrodex.wedge.run.client.control.log;

import java.util.logging.Level;

import jp.ne.melrodex.wedge.run.common.log.WedgeLogRecord;

public class TimeLogRecord
    extends WedgeLogRecord {

  private long time = 0;

  private String targetName = null;

  private String eventName = null;

  public TimeLogRecord(Level level, String msg, long t) {
    super(level, msg);
    time = t;
  }

  public String getMessage() {
    // For example, message "Load" with time 120 gives "Load 120 ms".
    return super.getMessage() + " " + time + " ms";
  }

  public String getTitle() {
    return super.getMessage();
  }

  public void setTargetName(String name) {
    targetName = name;
  }

  public void setEventName(String name) {
    eventName = name;
  }

  public long getTime() {
    return time;
  }

  public String getTargetName() {
    return targetName;
  }

  public String getEventName() {
    return eventName;
  }

  public void finalize() throws Throwable {
    targetName = null;
    eventName = null;
    super.finalize();
  }

}
