/*
 * Checks that the first ID in HTMLAMC/CS_SERVERSUB is not below the first ID in HTMLAMC/CS_FRAME.
 * It sets status 0 when that holds, and status 1 with message TCE0064 otherwise.
 */
package jp.ne.melrodex.wedge.tool.client.rule.htmlamc;

import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.tool.client.rule.AbstractClientRule;

public class IsRefreshed extends AbstractClientRule
{

    public IsRefreshed()
    {
    }

    public void execute()
        throws Exception
    {
        long frame = Long.parseLong(pm.data.getObject("HTMLAMC", "CS_FRAME").firstObject().getObject("ID").getValue());
        long sub = Long.parseLong(pm.data.getObject("HTMLAMC", "CS_SERVERSUB").firstObject().getObject("ID").getValue());
        // Both IDs are compared as numbers: frame 12 with sub 10 fails, while equal values pass.
        if(sub < frame)
        {
            action.setStatus(1);
            action.setMessage(WedgeMessage.getToolClientMessage("TCE0064"));
        } else
        {
            action.setStatus(0);
        }
    }

    public void setObject(Object param[])
    {
    }

    public Object[] getObject()
    {
        return null;
    }
}
