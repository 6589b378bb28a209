/*
 * Starts the tool's database server process and keeps its shared settings in static fields. The
 * constructor does all the work in order: it sets a default log file, reads an optional "conf"
 * argument, loads the config, and routes the log files to names from that config. It then starts
 * the WedgeDBMain thread, wraps it in an RMI server object, and binds that object in the registry.
 * Any failure prints a message and ends the process with a distinct exit code.
 */
package jp.ne.melrodex.wedge.tool.dbserver.main;

import java.net.MalformedURLException;
import java.rmi.Naming;
import java.rmi.RemoteException;

import jp.ne.melrodex.wedge.common.library.ArgList;
import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.license.WebtribeLicenseInfo;
import jp.ne.melrodex.wedge.tool.common.server.WedgeLog2;
import jp.ne.melrodex.wedge.tool.dbserver.controler.WedgeDBMain;

public class WedgeDBServerMain
{

    
    private static final String CONFIG_OPTION = "conf";
    private static final String defaultLogFileName = "logs/ToolDBServer.log";

    
    /**
     * Other classes read this static field, for example the statement class compares
     * getExecuteMode() with "run" to decide on tracing, so it must be loaded before any statement
     * runs.
     */
    public static ToolDBServerConf config = null;
    
    /**
     * This logger is shared by the whole process; its error, warning, information and trace file
     * names come from the config once it has loaded.
     */
    public static WedgeLog2 wedgeLog = new WedgeLog2();
    
    private static WedgeDBServer dbServerObject = null;

    /** This method is the main method.
     */
    public static void main(String args[]) {
        // The instance is not kept; only the static fields and the started thread outlive this
        // call.
        new WedgeDBServerMain( args );
    }


    public  WedgeDBServerMain(String args[]) {
        System.out.println( WedgeMessage.getToolDBMessage("DBSM_START"));
        
        try {
            WebtribeLicenseInfo.showInformation();
            wedgeLog.setLogFileName(defaultLogFileName);
            
            
            // コマンドライン処理
            config = new ToolDBServerConf();
            ArgList aList = new ArgList();
            aList.getArgs(args);
            // The config file name is only overridden when "conf" is present and not empty;
            // otherwise the name ToolDBServerConf already holds is used.
            if (aList.getProperty(CONFIG_OPTION)!=null && aList.getProperty(CONFIG_OPTION).length()>0) {
                config.setConfigFileName(aList.getProperty(CONFIG_OPTION));
            }
            config.load();
            System.out.println( WedgeMessage.getToolDBMessage("DBSM_RUNNING_MODE", config.getExecuteMode()));
            wedgeLog.setErrorLogFileName(config.getErrorLogFileName());
            wedgeLog.setWarningLogFileName(config.getWarningLogFileName());
            wedgeLog.setInformationLogFileName(config.getInformationLogFileName());
            wedgeLog.setTraceFileName(config.getDebugLogFileName());
            
            
            // スレッドの起動
            WedgeDBMain dbMain = new WedgeDBMain();
            // The thread is started before the RMI object is built, because that object is given
            // dbMain.
            dbMain.start();
            

            // RMIサーバの起動
            int rmiport = config.getRmiPort();
            // A value of -1 means no fixed port, so the constructor without a port is used; any
            // other value becomes the listening port.
            if(rmiport == -1){
                dbServerObject = new WedgeDBServer( dbMain );
            } else {
                System.out.println("Assign rmi listening port:" + rmiport);
                dbServerObject = new WedgeDBServer( dbMain, rmiport );
            }
            
            System.out.println( WedgeMessage.getToolDBMessage( "DBSM_BIND_TO", config.getRegistryServerUrl() ) ); 
            // rebind replaces any object already bound under this URL instead of failing.
            Naming.rebind( config.getRegistryServerUrl(), dbServerObject );
            
            Runtime.getRuntime().addShutdownHook(new Thread(){
                public void run(){
                    wedgeLog.informationLog( "Shutdown process started." );
                }
            });
            
            
            System.out.println(WedgeMessage.getToolServerMessage("TDI0001"));
        }
        catch(RemoteException remoteEx) {
            wedgeLog.errorLog( WedgeMessage.getToolDBMessage("DBSM_RMI_NAME", config.getRegistryServerUrl()), remoteEx);
            System.out.println( WedgeMessage.getToolDBMessage("DBSM_REGISTRY_NOT_FOUND")); 
            System.out.println( remoteEx.toString() );
            System.out.println( WedgeMessage.getToolDBMessage("DBSM_ABNORMAL_END") ); 
            // Exit codes tell the failures apart: 1 for RMI errors, 2 for a malformed registry
            // URL, 3 for anything else.
            System.exit(1);
        }
        catch(MalformedURLException urlEx) {
            wedgeLog.errorLog( WedgeMessage.getToolDBMessage("DBSM_RMI_NAME", config.getRegistryServerUrl()), urlEx);
            System.out.println( WedgeMessage.getToolDBMessage("DBSM_URL_MISS")); 
            System.out.println( urlEx.toString() );
            System.out.println( WedgeMessage.getToolDBMessage("DBSM_ABNORMAL_END") ); 
            System.exit(2);
        }
        catch(Exception ex) {
            wedgeLog.errorLog( WedgeMessage.getToolDBMessage("DBSM_RMI_NAME", config.getRegistryServerUrl()), ex);
            System.out.println( WedgeMessage.getToolDBMessage("DBSM_EXCEPTION")); 
            System.out.println( ex.toString() );
            System.out.println( WedgeMessage.getToolDBMessage("DBSM_ABNORMAL_END") ); 
            System.exit(3);
        }
    }
}
