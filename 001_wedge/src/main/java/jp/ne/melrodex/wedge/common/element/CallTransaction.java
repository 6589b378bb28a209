/*
 * Executable element that names a server transaction or server sub-transaction to call. Each name
 * is stored as a generic property under the keys below. Its input and output items are
 * CallTransactionIO objects; that class is looked up by name on first demand and cached in a
 * static field.
 */
package jp.ne.melrodex.wedge.common.element;

public class CallTransaction extends AbstractExecutable {
	/**
	 * The constant's key text is "CALL_SERVERSUB_PNAME", not its own name, so it must be used
	 * through the constant.
	 */
	public static final String CALL_SERVERSUB_NAME = "CALL_SERVERSUB_PNAME";
	public static final String CALL_STRAN_NAME = "CALL_STRAN_PNAME";

	/**
	 * Constructor
	 */
	public CallTransaction() {
		super();
	}

	public void finalize() throws Throwable {
		try {
			terminate();
		} finally {
			super.finalize();
		}
	}

	/**
	 * 呼び出すサーバートランザクションの物理名を設定する。
	 * @param strPname 物理名
	 */
	public void setCallStranPname(String strPname) {
		addProperty(CALL_STRAN_NAME, strPname);
	}

	/**
	 * 呼び出すサーバーサブトランザクションの物理名を設定する。
	 * @param strPname 物理名
	 */
	public void setCallServerSubPName(String strPname) {
		addProperty(CALL_SERVERSUB_NAME, strPname);
	}

	private static Class callTransactionIOClass;

	/**
	 * The static field starts null, so the first call loads CallTransactionIO by name and stores
	 * it; later calls return the cached class.
	 */
	protected Class getIoClass() {
		if (callTransactionIOClass == null)
			return callTransactionIOClass =
				loadClass("jp.ne.melrodex.wedge.common.element.CallTransactionIO");
		return callTransactionIOClass;
	}

	/**
	 * Load class
	 */
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException exception) {
			// A missing class is rethrown as NoClassDefFoundError, which is an Error, so
			// getIoClass declares no checked exception.
			throw new java.lang.NoClassDefFoundError(exception.getMessage());
		}
	}
}
