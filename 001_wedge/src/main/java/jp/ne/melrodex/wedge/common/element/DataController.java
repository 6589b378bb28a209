/*
 * Executable element for a data controller, identified by the DLCP keys. Its input and output
 * items are DataControllerIO objects, and that class is resolved by name on first demand and
 * cached statically.
 */
package jp.ne.melrodex.wedge.common.element;

public class DataController extends AbstractExecutable {

	public static final String DLCP_ID = "DLCP_ID";
	public static final String DLCP_PNAME = "DLCP_PNAME";
	public static final String DLCP_LNAME = "DLCP_LNAME";

public DataController() {
	super();
}

/**
 * @see java.lang.Object#finalize()
 */
public void finalize() throws Throwable {
	try {
		terminate();
	}
	finally {
		super.finalize();
	}
}

private static Class dataControllerIOClass;

protected Class getIoClass() {
	// The first call does the Class.forName lookup and stores the result in the shared field;
	// later calls reuse it.
	if (dataControllerIOClass == null)
		return dataControllerIOClass = loadClass("jp.ne.melrodex.wedge.common.element.DataControllerIO");
	return dataControllerIOClass;
}
/**
 * Load class
 */
static Class loadClass(String className) {
	try {
		return Class.forName(className);
	} catch (ClassNotFoundException exception) {
		// ClassNotFoundException becomes NoClassDefFoundError, keeping getIoClass free of checked
		// exceptions.
		throw new java.lang.NoClassDefFoundError(exception.getMessage());
	}
}

}
