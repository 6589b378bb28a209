/*
 * IO wrapper for a ServerBusinessRule, built either through the no-argument constructor or with
 * its parent given directly; finalize runs terminate before the superclass finalizer.
 */
package jp.ne.melrodex.wedge.common.element;

public class ServerBusinessRuleIO extends AbstractIO
{
	public static final String	SRULE_ID				= "SERVERBUSINESSRULE_ID";
	public static final String	SRULE_PNAME				= "SERVERBUSINESSRULE_PNAME";
	public static final String	SRULE_LNAME				= "SERVERBUSINESSRULE_LNAME";
	public static final String	SERVERDATA_ID			= "SERVERDATA_ID";
	public static final String	SERVERDATA_PNAME		= "SERVERDATA_PNAME";
	public static final String	SERVERDATA_LNAME		= "SERVERDATA_LNAME";
	/**
	 * SERVERDATA_TYPE and SERVERDATA_TYPE_PNAME use the same key strings as Item.ITEM_TYPE and
	 * ITEM_TYPE_PNAME, while the three SRULE keys spell out SERVERBUSINESSRULE in full.
	 */
	public static final String	SERVERDATA_TYPE			= "ITEM_TYPE";
	public static final String	SERVERDATA_TYPE_PNAME	= "ITEM_TYPE_PNAME";
	public static final String	DATA_D_ID				= "DATA_D_ID";
	public static final String	DATA_D_PNAME			= "DATA_D_PNAME";
	public static final String	DATA_D_LNAME			= "DATA_D_LNAME";

	public ServerBusinessRuleIO()
	{
	}

	/**
	 * Sets the inherited parent field directly to the given rule.
	 */
	public ServerBusinessRuleIO(ServerBusinessRule element)
	{
		super.parent = element;
	}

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

}
