/*
 * Fails with message TCE0009 when the program manager reports unsaved changes, and passes
 * otherwise. It takes no input objects, and getObject returns null.
 */
package jp.ne.melrodex.wedge.tool.client.rule;

import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.tool.client.Action;

 public class IfModifiedError extends AbstractClientRule 
{

    public void execute() throws Exception 
    {
        action.setStatus(Action.STATUS_NOERROR);

        if (pm.isModified()) 
        {
            action.setStatus(Action.STATUS_ERROR);
            action.setMessage( WedgeMessage.getToolClientMessage("TCE0009") );
        }
    }

	public Object[] getObject() 
	{
		return null;
	}
	public void setObject(Object[] objArray) 
	{
	}
	
}
