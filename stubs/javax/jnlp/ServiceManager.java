/*
 * Stand-in for the Java Web Start host's javax.jnlp.ServiceManager (no registry serves it).
 * There is no Web Start host here: getServiceNames() answers null, which the callers read as
 * "not started by Web Start", and lookup() finds no service.
 */
package javax.jnlp;

public final class ServiceManager {

	private ServiceManager() {
	}

	public static String[] getServiceNames() {
		return null;
	}

	public static Object lookup(String name) throws UnavailableServiceException {
		throw new UnavailableServiceException("no Web Start host: " + name);
	}
}
