/*
 * Stand-in for the Java Web Start host's javax.jnlp.UnavailableServiceException
 * (no registry serves it).
 */
package javax.jnlp;

public class UnavailableServiceException extends Exception {

	public UnavailableServiceException(String message) {
		super(message);
	}
}
