/*
 * Formats log records by level: INFO and above start on a new line, FINE on a new indented line,
 * FINER prints a single progress dot, and anything else prints nothing.
 */
package jp.ne.melrodex.wedge.dyndoc;

import java.util.logging.Formatter;
import java.util.logging.Level;
import java.util.logging.LogRecord;

public class DefaultLogFormatter extends Formatter {
    public String format( LogRecord record ) {
        if( record.getLevel() .intValue() >= Level.INFO.intValue() )
            return "\n" + record.getMessage();
        else if( record.getLevel() == Level.FINE )
        	return "\n " + record.getMessage();
        else if(record.getLevel() == Level.FINER) {
        	return ".";
        }
        else
            return "";
    }
}
