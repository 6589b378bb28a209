/*
 * Console handler that keeps its formatter and level in its own fields. Its overridden accessors
 * do not call the base accessors, which in java.util.logging check logging control permission
 * before making a change.
 */
package jp.ne.melrodex.wedge.run.client.control.log;

import java.util.logging.ConsoleHandler;
import java.util.logging.Formatter;
import java.util.logging.Level;

public class ConsoleHandlerNoSecurityCheck
    extends ConsoleHandler {

  private Formatter formatter = null;

  private Level logLevel = Level.ALL;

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
