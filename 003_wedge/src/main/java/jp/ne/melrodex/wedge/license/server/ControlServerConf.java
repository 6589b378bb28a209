/*
 * Reads the ControlServer module settings from a configuration file, by default
 * conf/ControlServer.wdg. setProperties fills the fields through configModule lookups; the getters
 * expose them to ControlServerMain and ControlServer, and releaseObject clears them. The socket,
 * license file and log entries are looked up as required. The "unaccess" check interval is
 * optional, and its timeout is read only when an interval is present. Either timer value stays 0
 * when not set.
 */
package jp.ne.melrodex.wedge.license.server;

import jp.ne.melrodex.wedge.common.exception.WedgeConfigDefNotFoundException;
import jp.ne.melrodex.wedge.common.exception.WedgeConfigException;
import jp.ne.melrodex.wedge.common.exception.WedgeConfigModuleNotDefException;
import jp.ne.melrodex.wedge.common.library.AbstractWedgeConf;

public class ControlServerConf extends AbstractWedgeConf
{
	/**
	 * Relative XPaths resolved under this module's section of the configuration.
	 */
	private final String REL_XPATH_NET_SOCKET = "network/socket";
	private final String REL_XPATH_WEDGEDEF_LICENSE = "wedgedef/license/file";
	private final String REL_XPATH_CHECK = "check";
	
	private final String ATTRIB_PORT = "port";
	private final String ATTRIB_BACKLOG = "backlog";
	private final String ATTRIB_SIGN = "sign";
	private final String ATTRIB_LOG_STATUS = "status";
	private final String ATTRIB_CHECK_INTERVAL = "interval";
	private final String ATTRIB_CHECK_TIMEOUT = "timeout";

	protected String execMode = null;

	protected String logPath = null;

	/**
	 * Starting values only; setProperties replaces both with the configured port and backlog.
	 */
	protected int socketPort = 54321;
	protected int backLog = 50; 

	protected String errorLogFileName = null;
	protected String warningLogFileName = null;
	protected String informationLogFileName = null;
	protected String debugLogFileName = null;

	protected String loginStatusFileName = null;
	
    protected String developLicenseFileName = null;
    protected String developLicenseSignName = null;    
	
    protected String runtimeLicenseFileName = null;
    protected String runtimeLicenseSignName = null;

	protected long timeout = 0;
	protected long interval = 0;
    
	/**
	 * The default path can be replaced by setConfigFileName before loading, as ControlServerMain
	 * does for its conf option.
	 */
	public ControlServerConf() throws Exception
	{
		super();
		
		configFileName = "conf/ControlServer.wdg";
		
		moduleName="ControlServer";
	}



	protected void setProperties() throws WedgeConfigModuleNotDefException, WedgeConfigDefNotFoundException, WedgeConfigException 
	{
		String tempValue = null;
		String tempName = null;
				
		try
		{
	 		//実行モードを取得
			execMode = configModule.moduleMatchProperty("execute", "mode", true);
	
			logPath = configModule.matchProperty("config/log", "path", true);

			// A non-numeric port or backlog throws NumberFormatException. It is a JDK runtime
			// exception, so none of the catch blocks here intercept it.
			socketPort = Integer.parseInt(configModule.moduleMatchProperty(REL_XPATH_NET_SOCKET, ATTRIB_PORT, true));
			backLog = Integer.parseInt(configModule.moduleMatchProperty(REL_XPATH_NET_SOCKET, ATTRIB_BACKLOG, true));

			// The type predicate picks the develop or runtime file element. "name" gives the
			// license file and "sign" its signature.
			developLicenseFileName = configModule.moduleMatchProperty(REL_XPATH_WEDGEDEF_LICENSE + "[@type=\"develop\"]", "name", true);	
			developLicenseSignName = configModule.moduleMatchProperty(REL_XPATH_WEDGEDEF_LICENSE + "[@type=\"develop\"]", ATTRIB_SIGN, true);
			runtimeLicenseFileName = configModule.moduleMatchProperty(REL_XPATH_WEDGEDEF_LICENSE + "[@type=\"runtime\"]", "name", true);
			runtimeLicenseSignName = configModule.moduleMatchProperty(REL_XPATH_WEDGEDEF_LICENSE + "[@type=\"runtime\"]", ATTRIB_SIGN, true);

            errorLogFileName = configModule.moduleMatchProperty("log[@type=\"error\"]", "file", true);
			warningLogFileName = configModule.moduleMatchProperty("log[@type=\"warning\"]", "file", true);
			informationLogFileName = configModule.moduleMatchProperty("log[@type=\"info\"]", "file", true);						
			debugLogFileName = configModule.moduleMatchProperty("log[@type=\"debug\"]", "file", true);
			loginStatusFileName = configModule.moduleMatchProperty("log[@type=\"" + ATTRIB_LOG_STATUS + "\"]", "file", true);

			// Unlike the other lookups, this one passes false and is then tested for null or
			// empty. For example, interval="60" with timeout="" gives interval 60 and timeout 0,
			// while a missing interval gives interval 0.
			tempValue = configModule.moduleMatchProperty(REL_XPATH_CHECK + "[@type=\"unaccess\"]", ATTRIB_CHECK_INTERVAL, false);

			if(tempValue != null && tempValue.equals("") == false)
			{
				try
				{
					interval = Long.parseLong(tempValue); 
				}
				catch(NumberFormatException fex)
				{
					// The message names the element, the attribute and the bad text. For "abc" it
					// reads: check attrib=interval  is [abc]. The original exception is not
					// attached.
					throw new NumberFormatException(REL_XPATH_CHECK + " attrib=" + ATTRIB_CHECK_INTERVAL + "  is [" + tempValue + "]");
				}

				// the timeout is only read when an interval is configured
				tempValue = configModule.moduleMatchProperty(REL_XPATH_CHECK + "[@type=\"unaccess\"]", ATTRIB_CHECK_TIMEOUT, true);

				if(tempValue != null && tempValue.equals("") == false)
				{
					try
					{
						timeout = Long.parseLong(tempValue); 	
					}
					catch(NumberFormatException fex)
					{
						throw new NumberFormatException(REL_XPATH_CHECK + " attrib=" + ATTRIB_CHECK_TIMEOUT + "  is [" + tempValue + "]");
					}
				}
				else
				{
					timeout = 0;			
				}
			}
			else
			{
				// The timeout is not touched on this path, so it keeps its prior value, 0 unless
				// set earlier.
				tempValue = null;
				
				interval = 0;	
			}

		}
		catch(WedgeConfigModuleNotDefException defex)
		{
			throw defex;
		}
		catch(WedgeConfigDefNotFoundException defex)
		{
			throw defex;
		}
		catch(WedgeConfigException confex)
		{
			throw confex;
		}
		finally
		{
			tempName = null;
			tempValue = null;
		}
	}
	
	public String getExecuteMode()
	{
	    return execMode;
	}

	public int  getSocketPort()
	{
		return socketPort;
	}
	
	public int getBackLog()
	{
		return backLog;
	}
	
    public String getDevelopLicenseFileName()
    {
		return developLicenseFileName;
	}
    
	public String getDevelopLicenseSignName()
	{
		return developLicenseSignName;
	}
    
	public String getRuntimeLicenseFileName()
	{
		return runtimeLicenseFileName;
	}
        
	public String getRuntimeLicenseSignName()
	{
		return runtimeLicenseSignName;
	}

	public String getLoginStatusFileName()
	{
		return loginStatusFileName;
	}



	public String getLogPath()
	{
		return logPath;
	}

	public String getErrorLogFileName()
	{
		return errorLogFileName;
	}
	
	public String getWarningLogFileName()
	{
		return warningLogFileName;
	}
	
	public String getInformationLogFileName()
	{
		return informationLogFileName;
	}
	
	public String getDebugLogFileName()
	{
		return debugLogFileName;
	}

	/**
	 * Passed to ControlServer.startTimerLogout, where 0 means no timer thread.
	 */
	public long getTimerInterval()
	{
		return interval;
	}

	public long getTimerTimeout()
	{
		return timeout;
	}

	/**
	 * Collection-time cleanup routes through terminate, so the fields are released before the
	 * parent finalizes.
	 */
	protected void finalize() throws Throwable
	{
		terminate();	
	
		super.finalize();
	}

	public void terminate()
	{
		releaseObject();
	}
	
	/**
	 * Clears only the string fields. The numeric port, backlog, interval and timeout keep their
	 * values before the parent release runs.
	 */
	public void releaseObject()
	{
		execMode = null;
		logPath = null;
		errorLogFileName = null;
		warningLogFileName = null;
		informationLogFileName = null;
		debugLogFileName = null;
		loginStatusFileName = null;
		developLicenseFileName = null;
		developLicenseSignName = null;
		runtimeLicenseFileName = null;
		runtimeLicenseSignName = null;

		super.releaseObject();		
	}
}
