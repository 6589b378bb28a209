/*
 * Unchecked exception recording the element and field name involved, with no message. Within this
 * package the simple name refers to this class, not java.lang.NoSuchFieldException.
 */
package jp.ne.melrodex.wedge.common.element;

public class NoSuchFieldException extends RuntimeException
{
	private ElementInterface	target	= null;
	private String				fieldName	= null;

	public NoSuchFieldException(ElementInterface e, String f)
	{
		target = e;
		fieldName = f;
	}

	public void finalize() throws Throwable
	{
		try
		{
			target = null;
			fieldName = null;
		}
		finally
		{
			super.finalize();
		}
	}

}
