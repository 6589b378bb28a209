/*
 * Stand-in for the Java Web Start host's javax.jnlp.BasicService (no registry serves it):
 * only the members the code calls.
 */
package javax.jnlp;

import java.net.URL;

public interface BasicService {

	URL getCodeBase();

	boolean showDocument(URL url);
}
