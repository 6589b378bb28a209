/*
 * Configuration reader shared by the RMI tools: it points the inherited configuration at
 * conf/common.wdg and answers two queries against it, a server's URL looked up by name and the
 * registry port.
 */
package jp.ne.melrodex.wedge.common.net.rmi;

import jp.ne.melrodex.wedge.common.exception.WedgeConfigDefNotFoundException;
import jp.ne.melrodex.wedge.common.exception.WedgeConfigException;
import jp.ne.melrodex.wedge.common.exception.WedgeConfigModuleNotDefException;
import jp.ne.melrodex.wedge.common.library.AbstractWedgeConf;

public class RmiProcessUtil extends AbstractWedgeConf
{
    protected static final String DEFAULT_CONFIG_FILE
        = "conf/common.wdg";

    public RmiProcessUtil()
    {
        super();

        configFileName = DEFAULT_CONFIG_FILE;
        this.moduleName = null;
    }

    protected String getRmiUrl(String name)
        throws WedgeConfigDefNotFoundException
    {
        String url = configModule.matchProperty("config/network/server"
            + "[@name=\"" + name + "\"]", "url", true);

        return url;
    }

    protected int getRmiPort()
        throws WedgeConfigDefNotFoundException
    {
        String port = configModule.matchProperty("config/macro"
            + "[@name=\"RmiPort\"]", "value", true);

        // 1099 is the standard RMI registry port, used when the RmiPort macro is null or empty.
        int portNo = 1099;

        if (port != null && port.length() > 0)
        {
            // The first character of the value is skipped before parsing, so a one-character value
            // leaves an empty string and throws NumberFormatException.
            portNo = Integer.parseInt(port.substring(1));
        }

        return portNo;
    }

    protected void setProperties()
        throws WedgeConfigModuleNotDefException,
               WedgeConfigDefNotFoundException, WedgeConfigException
    {
    }
}
