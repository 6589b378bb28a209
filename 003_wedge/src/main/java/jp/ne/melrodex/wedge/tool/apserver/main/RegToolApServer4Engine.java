/*
 * Publishes the engine's remote repository service under the registry URL from the configuration.
 * The constructor only stores the shared log and configuration. regist builds a ToolApRmi4Engine
 * and binds it with Naming.rebind, which replaces any object already bound to that name. Each
 * failure is logged with the URL, printed and rethrown to the caller.
 */
package jp.ne.melrodex.wedge.tool.apserver.main;

import java.net.MalformedURLException;
import java.rmi.Naming;
import java.rmi.RemoteException;

import jp.ne.melrodex.wedge.common.library.WedgeLog2;
import jp.ne.melrodex.wedge.tool.servlet.ToolApServer4EngineConf;

public class RegToolApServer4Engine {
	
	private WedgeLog2 WedgeLog = null;
	private ToolApServer4EngineConf Conf = null;

public RegToolApServer4Engine(WedgeLog2 pWedgeLog,ToolApServer4EngineConf pConf) {
	
	super();
	Conf = pConf;
	WedgeLog = pWedgeLog;

	WedgeLog.informationLog(" : constructed");

}

public void regist() throws Throwable {
	
	ToolApRmi4Engine toolApRmi = null;
	
	int sRegPort = -1;
	
	try {
		sRegPort = Conf.getRmiPort();
		
		// A port of -1 exports the object on a port chosen by the RMI runtime; any other value
		// pins it to that port.
		if (sRegPort == -1)
			toolApRmi = new ToolApRmi4Engine(WedgeLog, Conf);
		else {
			System.out.println("Assign rmi listening port:" + sRegPort);
			toolApRmi = new ToolApRmi4Engine(WedgeLog, Conf, sRegPort);
		}
		
	    Naming.rebind(Conf.getRegistryServerUrl(), toolApRmi);

		String msg = " ToolApServer RMI registered [" + 
										 Conf.getRegistryServerUrl() + "].";
		WedgeLog.informationLog(msg);
		System.out.println(msg);
		
	} catch(RemoteException ex){
		WedgeLog.errorLog("Registry Not Found. [" + Conf.getRegistryServerUrl() + "]",
							ex);
		ex.printStackTrace();
		throw ex;
	} catch(MalformedURLException ex){
		WedgeLog.errorLog(" URL Miss. [" + Conf.getRegistryServerUrl() + "]", 
							ex);
		ex.printStackTrace();
		throw ex;
	}catch(Throwable ex){
		WedgeLog.errorLog("Registry Found AbNormal [" + Conf.getRegistryServerUrl() + "]", 
							ex);
		ex.printStackTrace();
		throw ex;
	}
}

}
