/*
 * Contract for exchanging a request property set for a response property set, plus an initialize
 * call that returns a boolean.
 */
package jp.ne.melrodex.wedge.license;

import java.io.IOException;
import java.util.Properties;

public interface IOControlServerInterface {

	public Properties ioExecute(Properties req) throws IOException, Throwable;

	public boolean initialize();
}
