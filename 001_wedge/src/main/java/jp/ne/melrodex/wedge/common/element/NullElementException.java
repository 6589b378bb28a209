/*
 * Unchecked exception carrying the element that was given a null argument, as Frame.addInRecord
 * throws it; no message is set.
 */
package jp.ne.melrodex.wedge.common.element;

public class NullElementException extends RuntimeException
{
	private ElementInterface target = null;

	public NullElementException(ElementInterface e)
	{
		target = e;
	}

	public void finalize() throws Throwable
	{
		try
		{
			target = null;
		}
		finally
		{
			super.finalize();
		}
	}

}
