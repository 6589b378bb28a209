/*
 * An executable whose IO class is ServerBusinessRuleIO, supplied by getIoClass; its constants are
 * property key names, and finalize runs terminate before the superclass finalizer.
 */
package jp.ne.melrodex.wedge.common.element;

public class ServerBusinessRule extends AbstractExecutable
{
	public static final String	BASECLASS_ID			= "BASECLASS_ID";
	public static final String	BASECLASS_PNAME			= "BASECLASS_PNAME";
	public static final String	PARAM					= "PARAM";
	public static final String	DEFAULT_CHECK			= "DEFAULT_CHECK";
	public static final String	DEFAULT_CHECK_PNAME		= "DEFAULT_CHECK_PNAME";

	public void finalize() throws Throwable
	{
		try
		{
			terminate();
		}
		finally
		{
			super.finalize();
		}
	}

	/**
	 * Loaded by name on first use and shared by all instances; a missing class raises
	 * NoClassDefFoundError from classForName.
	 */
	static Class serverBusinessRuleIoClass;
	protected Class getIoClass()
	{
		return serverBusinessRuleIoClass==null?
					(serverBusinessRuleIoClass = classForName("jp.ne.melrodex.wedge.common.element.ServerBusinessRuleIO")):
					serverBusinessRuleIoClass;
	}

	static Class classForName(String className)
	{
		try
		{
			return Class.forName(className);
		}
		catch (ClassNotFoundException e)
		{
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

}
