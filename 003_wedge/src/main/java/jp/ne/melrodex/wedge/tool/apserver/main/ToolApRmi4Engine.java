/*
 * Remote object that serves repository text to engine clients over RMI. Either constructor exports
 * the object through UnicastRemoteObject, on a runtime-chosen port or on the given one. It then
 * stores the shared log and configuration used by each call.
 */
package jp.ne.melrodex.wedge.tool.apserver.main;

import jp.ne.melrodex.wedge.common.library.WedgeLog2;
import jp.ne.melrodex.wedge.tool.servlet.ToolApServer4EngineConf;

public class ToolApRmi4Engine extends java.rmi.server.UnicastRemoteObject implements ToolApRmi4EngineIf {
	
	private WedgeLog2 WedgeLog = null;
	private ToolApServer4EngineConf Conf = null;

public ToolApRmi4Engine(WedgeLog2 pWedgeLog,ToolApServer4EngineConf pConf)  
						throws java.rmi.RemoteException, java.lang.Throwable {
	super();

	init(pWedgeLog, pConf);
}

public ToolApRmi4Engine(WedgeLog2 pWedgeLog,ToolApServer4EngineConf pConf, int pPort)  
						throws java.rmi.RemoteException, java.lang.Throwable {
	super(pPort);

	init(pWedgeLog, pConf);
}

/**
 * Method init
 * @param pWedgeLog WedgeLog2
 * @param pConf ToolApServer4EngineConf
 */
protected void init(WedgeLog2 pWedgeLog,ToolApServer4EngineConf pConf)  {
	Conf = pConf;
	
	WedgeLog = pWedgeLog;
}

public void finalize(){
}

/**
 * Method getRepository
 * @param func String
 * @param userinfo String
 * @param filepath String
 * @return String
 * @exception java.rmi.RemoteException
 */
public String getRepository(String func,String userinfo,String filepath)   throws java.rmi.RemoteException {
	
	String control = "";
	String sparam = "";

	try {
		// A new EngineRepository is built and initialized for every call. On any failure the error
		// is logged and the empty string is returned, instead of an exception reaching the client.
		EngineRepository repository = new EngineRepository(WedgeLog, Conf);
		repository.initialize(userinfo,filepath);
		control = repository.getRepository_String(func);
	} catch(Throwable e){
		WedgeLog.errorLog(this.getClass().getName() + " : get Repository Error "
							+ "\n" + sparam, e);
	} finally{
		
		sparam = null;
	}
	sparam = null;
	return control;
}

}
