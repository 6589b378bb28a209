/*
 * Starts the engine-side repository server as a standalone program. main loads the configuration,
 * optionally named by the "conf" argument, checks the license and routes logging to the configured
 * files. It registers the RMI object when the configuration asks for it, checks the zip repository
 * path in local mode and installs a shutdown hook that logs. Any failure during configuration or
 * registration logs the error and exits with status 1. The static log and configuration are shared
 * with the objects created here.
 */
package jp.ne.melrodex.wedge.tool.apserver.main;

import jp.ne.melrodex.wedge.common.datacontrol.ZippedRepository;
import jp.ne.melrodex.wedge.common.library.ArgList;
import jp.ne.melrodex.wedge.common.library.WedgeLog2;
import jp.ne.melrodex.wedge.license.WebtribeLicenseInfo;
import jp.ne.melrodex.wedge.license.local.RequestLicenseForToolApServer4Engine;
import jp.ne.melrodex.wedge.tool.servlet.ToolApServer4EngineConf;

public class ToolApRmi4Main {
	
static public WedgeLog2 WedgeLog = new WedgeLog2();

static public ToolApServer4EngineConf conf = null;

static public String logHome;


private static String errLogFile = null;

	
	private static final String CONFIG_OPTION = "conf";
	private static final String			defaultConfigFileName 
									= "conf/ToolApServer4Engine.wdg";
	private static final String			defaultLogFileName 
									= "logs/ToolApServer4Engine.log";
	private static final String     fileExtend ="." + "WDG";

/**
 * Starts the ToolApServer RMI service for the engine.
 *
 * @param args Command-line arguments
 */
public static void main(String args[]) {

	
	String configFileName = null;
	RegToolApServer4Engine register = null;

	try{
		String loginfo = "";
		// The default log file is set first so that errors while loading the configuration are
		// still recorded.
		WedgeLog.setLogFileName(defaultLogFileName);
		conf = new ToolApServer4EngineConf();
		
		ArgList list = new ArgList();
		list.getArgs(args);
		String configName = list.getProperty(CONFIG_OPTION);
		
		if( configName != null && configName.length() > 0 ){
			conf.setConfigFileName(configName);
		}
		
		conf.load();
	    
		RequestLicenseForToolApServer4Engine license = new RequestLicenseForToolApServer4Engine(conf,WedgeLog);
		license.startUp();
		
		// Without the license for zipped repositories the mode is forced to "net". The notice is
		// logged and printed unless isVisualFrame returns true.
		if (!license.isZippedXML()) {
			conf.setRepositoryMode("net");
			
			loginfo = " ToolApServer Repository Mode = [net] by force ";
			loginfo = loginfo +  "(No license of runtime) ";
			
			if(!WebtribeLicenseInfo.isVisualFrame()){
				WedgeLog.informationLog(loginfo);
				System.out.println(loginfo);
			}
		}
		
		loginfo = " ToolApServer Repository Mode = " + conf.getRepositoryMode();
		
		WedgeLog.informationLog(loginfo);
		System.out.println(loginfo);

	    // Log output moves to the configured files only after the load and license checks succeed;
	    // until then entries go to the default file.
	    WedgeLog.setErrorLogFileName(conf.getErrorLogFileName());
	    WedgeLog.setWarningLogFileName(conf.getWarningLogFileName());
	    WedgeLog.setInformationLogFileName(conf.getInformationLogFileName());

	} catch(Throwable ex) {
		WedgeLog.errorLog("[Error] Configuration file load error",ex);
		ex.printStackTrace();
		configFileName = "ToolApRmiForEngine could not be started.";
	    WedgeLog.errorLog(configFileName, ex);
	    System.out.println(configFileName);
		System.exit(1);
	}
	
	
	// Registration happens only for registry mode "application" with protocol "rmi". Any other
	// combination just logs that no RMI object was requested and carries on.
	if (("application".equals(conf.getRegistryServerMode())) &&
			(conf.getRegistryServerProtocol().equals("rmi"))){
		register = new RegToolApServer4Engine(WedgeLog, conf);
		try{
			register.regist();
			System.out.println("ToolApRmiForEngine was started successfully.");
			
		} catch(Throwable ex2) {
			configFileName = "ToolApRmiForEngine could not be started.";
		    WedgeLog.errorLog(configFileName, ex2);
		    System.out.println(configFileName);
		    ex2.printStackTrace();
			System.exit(1);
		}
	}	else {
		configFileName = " ToolApServer regist RMI Object No Requested. ";
	    WedgeLog.informationLog(configFileName);
	    System.out.println(configFileName);
	}
	
	try {
		if (conf.getRepositoryMode().equals("local")) {
			ZippedRepository repositpry = new ZippedRepository(WedgeLog, conf);
			try {
				// A failed zip path check is logged but does not stop startup. Only errors from
				// creating the repository reach the outer handler and exit.
				repositpry.checkZipFilePath();
			} catch (Throwable e) {
				WedgeLog.errorLog("Zip Path Check Error", e);
			} finally {
				
			}
		}
	} catch(Throwable ex2) {
		configFileName = "ToolApRmiForEngine could not be started.";
	    WedgeLog.errorLog(configFileName, ex2);
	    System.out.println(configFileName);
	    ex2.printStackTrace();
		System.exit(1);
	}
			
	
	// The hook only writes a log line when the JVM shuts down.
	Runtime.getRuntime().addShutdownHook(new Thread() {
	
		public void run(){

			WedgeLog.informationLog("Shutdown process started.");           
		}
	});				
									
}
}
