/*
 * IO wrapper that ties one DataInterface record to its Frame; Frame creates it through the
 * no-argument constructor, then sets parent and data. finalize runs terminate before the
 * superclass finalizer.
 */
package jp.ne.melrodex.wedge.common.element;

public class FrameIO extends AbstractIO
{
	public static final String	FRAME_ID				= "FRAME_ID";
	public static final String	ITEM_ID					= "ITEM_ID";
	public static final String	ITEM_PNAME				= "ITEM_PNAME";
	public static final String	ITEM_LNAME				= "ITEM_LNAME";
	public static final String	ITEM_TYPE				= "ITEM_TYPE";
	public static final String	ITEM_TYPE_PNAME			= "ITEM_TYPE_PNAME";
	public static final String	DATA_D_ID				= "DATA_D_ID";
	public static final String	DATA_D_PNAME			= "DATA_D_PNAME";
	public static final String	DATA_D_LNAME			= "DATA_D_LNAME";

	public FrameIO()
	{
	}

	/**
	 * Sets the inherited parent field directly, with no data attached yet.
	 */
	public FrameIO(Frame element)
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
