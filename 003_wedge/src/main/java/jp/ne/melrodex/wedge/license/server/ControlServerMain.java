/*
 * Entry point that starts the license control server. It logs to a temporary file, builds and
 * loads the configuration (honoring the conf and load options), then switches the logs to the
 * configured files and creates the ControlServer. Next it loads licenses and requires the runtime
 * or develop license to be enabled before starting the logout timer. It then accepts connections
 * on the license server port and handles them one after another, forever. Every failure path
 * prints CSI0002, logs where it can, and exits with status 9.
 */
package jp.ne.melrodex.wedge.license.server;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

import jp.ne.melrodex.wedge.common.library.ArgList;
import jp.ne.melrodex.wedge.common.library.WedgeLibrary;
import jp.ne.melrodex.wedge.common.library.WedgeLog2;
import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.license.DevelopLicenseInfo;
import jp.ne.melrodex.wedge.license.RuntimeLicenseInfo;
import jp.ne.melrodex.wedge.license.WebtribeLicenseInfo;

public class ControlServerMain 
{
	private static final String DEFAULT_RMI_SERVER_NAME="ControlServer";
	
	private static final String TEMP_LOG_FILE_NAME = "logs/ControlServer.log";
	
	private static final String CONFIG_OPTION = "conf";

	private static final String LOAD_OPTION = "load";

	/**
	 * ControlServer reads these statics during construction, so both must be ready before it is
	 * created.
	 */
	public static ControlServerConf controlServerConf = null;

	public static WedgeLog2 wedgeLog = new WedgeLog2();
   
	/**
	 * Overwritten from the configuration and also used by ControlServer.checkIPAddress.
	 */
	public static int backLog = 50; 

	public static void main(String[] args)
	{   
		System.out.println("*** ControlServerMain Start ***");
		
		ArgList       argList    = null;
		ServerSocket  s          = null;
		Socket        client     = null;
	    ControlServer cs         = null;
	    
		boolean load = false;

				
		try
		{
			// Gives errors raised before the configuration loads somewhere to be logged.
			wedgeLog.setLogFileName(TEMP_LOG_FILE_NAME);
			
			WebtribeLicenseInfo.showInformation();
			
			controlServerConf = new ControlServerConf();
			
			argList = new ArgList();

			argList.getArgs(args);
	
			// The conf option replaces the default path only when it has a non-empty value.
			if(argList.getProperty(CONFIG_OPTION) != null && 
			   argList.getProperty(CONFIG_OPTION).length() > 0)
			{			
				controlServerConf.setConfigFileName(argList.getProperty(CONFIG_OPTION));
			}
			
			// Only the presence of the load option matters; its value is ignored.
			if(argList.getProperty(LOAD_OPTION) != null)
			{			
				load = true;
				
				System.out.println("load option = true");
			}
			else
			{
				System.out.println("load option = false");
			}

			controlServerConf.load();
			
			System.out.println("Config Load Normal");
			
			backLog = controlServerConf.getBackLog();
		
			wedgeLog.setErrorLogFileName(controlServerConf.getErrorLogFileName());
			wedgeLog.setWarningLogFileName(controlServerConf.getWarningLogFileName());
			wedgeLog.setInformationLogFileName(controlServerConf.getInformationLogFileName());

			cs = new ControlServer(load);
			
  	      	try
			{
				cs.getLicense();

				// Execution continues only if at least one of the two licenses is enabled. With
				// neither enabled, CSW0001 is thrown and the catch below exits with status 9.
				if(RuntimeLicenseInfo.isEnable() && DevelopLicenseInfo.isEnable())
				{
					if(WebtribeLicenseInfo.getServerPort() != WebtribeLicenseInfo.getServerPort())
					{
						throw new Throwable(WedgeMessage.getLicenseMessage("CSE0018"));
					}
					else
					{
						WebtribeLicenseInfo.setServerPort(WebtribeLicenseInfo.getServerPort());
					}
				}
				else if(RuntimeLicenseInfo.isEnable())
				{
					WebtribeLicenseInfo.setServerPort(WebtribeLicenseInfo.getServerPort());
				}
				else if(DevelopLicenseInfo.isEnable())
				{
					WebtribeLicenseInfo.setServerPort(WebtribeLicenseInfo.getServerPort());
				}
				else
				{
					throw new Throwable(WedgeMessage.getLicenseMessage("CSW0001"));
				}
				
				// The logout timer starts only after the license check has passed.
				cs.startTimerLogout(controlServerConf.getTimerInterval());
			}
			catch(Throwable thexs)
			{
				System.out.println(WedgeLibrary.stackTraceToString(thexs));
				System.out.println(WedgeMessage.getLicenseMessage("CSI0002"));
				
				wedgeLog.errorLog("Throwable", thexs);
            
				System.exit(9);	    	
			}
			
	    	try
	    	{
				// Binds on all local addresses with the configured backlog as the
				// pending-connection queue.
				s = new ServerSocket(WebtribeLicenseInfo.getServerPort(), backLog);

	    		System.out.println(WedgeMessage.getLicenseMessage("CSI0001"));

	    		try
	    		{
		    		// Connections are served one at a time. The next accept runs only after
		    		// actionControlServer returns and the client is closed.
		    		while (true)
		    		{
		    			client = s.accept();

		    			cs.actionControlServer(client);
		    			
		    			client.close();
		    		}
	    		}
	    		catch(IOException ioex)
	    		{
					// An IOException from accept or close ends the loop, and the process exits.
					s.close();
					s = null;
					
					System.out.println(WedgeLibrary.stackTraceToString(ioex));
					System.out.println(WedgeMessage.getLicenseMessage("CSI0002"));
					
					System.exit(9);
	    		}
			}
			catch(IOException ioex)
			{
				System.out.println(WedgeLibrary.stackTraceToString(ioex));

				String message = WedgeMessage.getLicenseMessage("CSE0019");
				
				System.out.println(message);			
				System.out.println(WedgeMessage.getLicenseMessage("CSI0002"));			
				
				wedgeLog.errorLog(message, ioex);
				
				System.exit(9);
			}
			catch(Throwable thex)
			{
				System.out.println(WedgeLibrary.stackTraceToString(thex));
				System.out.println(WedgeMessage.getLicenseMessage("CSI0002"));
				
				wedgeLog.errorLog("Throwable", thex);
				
				System.exit(9);
			}
		}
		catch(IOException ioex)
		{
			System.out.println(WedgeLibrary.stackTraceToString(ioex));
			
			String message = WedgeMessage.getLicenseMessage("CSE0020");
						
			System.out.println(message);			
			System.out.println(WedgeMessage.getLicenseMessage("CSI0002"));			
			
			wedgeLog.errorLog(message, ioex);
			
			System.exit(9);
		}
		catch(Throwable th)
		{
			System.out.println(WedgeLibrary.stackTraceToString(th));
			
			System.out.println(WedgeMessage.getLicenseMessage("CSI0002"));
		
			wedgeLog.errorLog("Throwable", th);
	
			System.exit(9);
		}
	}
}
