/*
 * Creates the RMI object for the tool application server and binds it in the RMI registry under
 * the URL from ToolApServer4EngineConf, logging the outcome. The constructor only stores its
 * arguments; regist does the work.
 */
package jp.ne.melrodex.wedge.tool.apserver.main;

import java.net.MalformedURLException;
import java.rmi.Naming;
import java.rmi.RemoteException;

import jp.ne.melrodex.wedge.run.library.WedgeLog2;
import jp.ne.melrodex.wedge.tool.servlet.ToolApServer4EngineConf;

public class RegToolApServer4Engine {

	private WedgeLog2 WedgeLog = null;
	private ToolApServer4EngineConf Conf = null;

	/**
	 * Static, so the most recently registered object stays referenced after regist returns and is
	 * shared by all instances.
	 */
	private static  ToolApRmi4Engine ToolApRmi4Engine  = null;

	/** Constructor*/
	public RegToolApServer4Engine(
			WedgeLog2 WedgeLog,
			ToolApServer4EngineConf Conf)
	{
		this.Conf = Conf;
		this.WedgeLog = WedgeLog;
		this.WedgeLog.informationLog(" : constructed");
	}

	public void regist()
	throws Throwable{

		try{
			int rmiPort = Conf.getRmiPort();
			// -1 means no port is configured, so the constructor without a port is used.
			if(rmiPort == -1){
				ToolApRmi4Engine = new ToolApRmi4Engine( WedgeLog, Conf );
			} else {
				System.out.println("Assign rmi listening port:" + rmiPort);
				ToolApRmi4Engine = new ToolApRmi4Engine( WedgeLog, Conf, rmiPort );
			}
			// rebind replaces any object already bound under this URL instead of failing.
			Naming.rebind( Conf.getRegistryServerUrl(), ToolApRmi4Engine);

			String LogMsg = 
				" ToolApServer RMI registered [" 
				+ Conf.getRegistryServerUrl() + "].";
			WedgeLog.informationLog( LogMsg );
			System.out.println(LogMsg);

		}
		catch(RemoteException e)
		{
			// Each failure is logged, printed and rethrown to the caller.
			WedgeLog.errorLog(
					"Registry Not Found. ["
					+ Conf.getRegistryServerUrl() + "]" , e);
			e.printStackTrace();
			throw e;
		}
		catch(MalformedURLException e)
		{
			WedgeLog.errorLog(
					" URL Miss. ["
					+ Conf.getRegistryServerUrl() + "]" , e);
			e.printStackTrace();
			throw e;
		}
		catch(Throwable e)
		{
			WedgeLog.errorLog(
					"Registry Found AbNormal ["
					+ Conf.getRegistryServerUrl() + "]" , e);
			e.printStackTrace();
			throw e;
		}
	}
}
