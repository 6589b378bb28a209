/*
 * License control server that answers one socket request at a time. Each request arrives as a
 * Properties stream. The inherited respnseExecute builds ansPro from it, and the ans* handlers add
 * the replies that ToolLoginInfo produces through addtAnserProperties. ansPro is then written back
 * on the same socket. Login state lives in toolLoginInfo, which an optional TimerLogout thread
 * shares. Construction reads static fields of ControlServerMain, so its config and log must be set
 * before the object is created.
 */
package jp.ne.melrodex.wedge.license.server;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Properties;

import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.license.LicenseFile;
import jp.ne.melrodex.wedge.license.ResponseLisence;
import jp.ne.melrodex.wedge.license.WebtribeLicenseInfo;

public class ControlServer extends ResponseLisence 
{
	private ToolLoginInfo toolLoginInfo = null;
	
	/**
	 * The initializer runs during construction, so it sees whatever
	 * ControlServerMain.controlServerConf holds at that moment.
	 */
	private ControlServerConf conf = ControlServerMain.controlServerConf;
	
	public ControlServer(boolean load) throws Throwable
	{
		super(ControlServerMain.wedgeLog);

		try
		{
			// The load flag from the command line is passed straight to the login state store.
			toolLoginInfo = new ToolLoginInfo(ControlServerMain.controlServerConf, ControlServerMain.wedgeLog, load);
		
			licenseFile = new LicenseFile(wedgeLog);	
            
			WebtribeLicenseInfo.initialize(ControlServerMain.wedgeLog);
		}
		catch(Throwable closeException)
		{
			throw closeException;
		}
	}

	public void Terminate()
	{
		super.Terminate();
	
		toolLoginInfo = null;	
	}
	
	/**
	 * An interval of 0 means no timer thread is started. Otherwise the timer works on the same
	 * toolLoginInfo that the request handlers use. The printed timeout is only read from conf
	 * here.
	 */
	public void startTimerLogout(long aInterval)
	{
		if(aInterval == 0)
		{
			System.out.println("User Login Monitoring Timer not Started ");
			
			return;
		}
		
		TimerLogout timerLogout = new TimerLogout(toolLoginInfo);
		
		timerLogout.setInterval(aInterval);
		
		timerLogout.start();
		
		System.out.println("User Login Monitoring Timer Started interval = [" +
		                    Long.toString(aInterval) + "]  timeout = [" +
		                    Long.toString(conf.getTimerTimeout()) + "]");
	}

	public boolean actionControlServer(Socket socket)	
	{
	   	boolean ret = false;
	  	InputStream  in = null;
	  	PrintStream  out = null;
	   	int index = 0;
	   	
	   	try {
	   		
	   		Properties reqPro = new Properties();

		   	in  = socket.getInputStream();
		   	
		   	// Properties.load reads until end of stream, so the client must end its output before
		   	// a reply can be written.
		   	reqPro.load(in);
		   	
		   	respnseExecute(reqPro);
		   	
		   	out = new PrintStream(socket.getOutputStream());

		   	// Properties.store with an empty comment still writes a "#" line and a date comment
		   	// before the entries.
		   	ansPro.store(out, "");

		   	out.flush();

		   	// Closing the socket's output stream also closes the socket, so this ends the
		   	// connection.
		   	out.close();

		   	out = null;			
		} 
		catch (Throwable e) 
		{
			wedgeLog.errorLog(WedgeMessage.getLicenseMessage("CSE0014") + "　：　actionControlServer", e);

			ret = false;
		} 
		finally 	
		{
		   	in  = null;

		   	// any failure, including one while logging, ends here with the result
		   	return ret;
		}
	}
	
	protected void ansToolLogin(String reqCommand, Properties props) throws Throwable
	{
		Properties out = null;
		
		addtAnserProperties(toolLoginInfo.acceptLogin(props));		
	}

	protected void ansToolLogout(String reqCommand, Properties props) throws Throwable
	{
		Properties out = null;
		
		addtAnserProperties(toolLoginInfo.acceptLogout("Logout", props));
	}

	protected void ansToolForceLogout(String reqCommand, Properties props) throws Throwable
	{
		// The log text is built before acceptLogout runs, so it describes the login entry as it
		// stood before the forced logout.
		String strLog = WedgeMessage.getLicenseMessage("CSI0005") + "source[" + props.getProperty("FourceLogout.Source") + "] " + 
		                toolLoginInfo.getLoginInfoStr(props.getProperty("FourceLogout.LoginID"));
		
		Properties out = null;
		
		addtAnserProperties(toolLoginInfo.acceptLogout("FourceLogout", props));

		wedgeLog.informationLog(strLog);
	}

	protected void ansToolLoginStatus(String reqCommand, Properties props) throws Throwable 
	{
		Properties out = null;
		
		addtAnserProperties(toolLoginInfo.acceptLoginStatus(props));		
	}

	protected void ansToolUserLoginStatus(String reqCommand, Properties props) throws Throwable 
	{
		Properties out = null;
		
		addtAnserProperties(toolLoginInfo.acceptUserLoginStatus(props));		
	}



	/**
	 * Tests whether the server port can be bound on the given address by opening and immediately
	 * closing a ServerSocket there. A BindException, such as a port already in use, is reported as
	 * CSE0019. Other failures are reported as CSE0015. Each failure is printed, logged and
	 * rethrown.
	 */
	protected boolean checkIPAddress(String ipAddress)  throws IOException, Throwable
	{
		ServerSocket server = null;
		
		try
		{
			// Uses the static backLog of ControlServerMain as the queue length.
			server = new ServerSocket(WebtribeLicenseInfo.getServerPort(), ControlServerMain.backLog, InetAddress.getByName(ipAddress));
			
			server.close();
			
			server = null;
			
			String[] infos = new String[2];
			
			infos[0] = ipAddress;
			infos[1] = Integer.toString(WebtribeLicenseInfo.getServerPort());
			
			System.out.println(WedgeMessage.getLicenseMessage("CSI0006", infos));

		}
		catch(BindException bex)
		{
			System.out.println(WedgeMessage.getLicenseMessage("CSE0019"));
			
			wedgeLog.errorLog(WedgeMessage.getLicenseMessage("CSE0019"), bex);
			
			throw bex;
		}
		catch(IOException ex)
		{
			System.out.println(("checkIPAddress　：　") + WedgeMessage.getLicenseMessage("CSE0015"));
			
			wedgeLog.errorLog("checkIPAddress　：　" + WedgeMessage.getLicenseMessage("CSE0015"), ex);
			
			throw ex;
		}
		catch(Throwable ex)
		{
			System.out.println(("checkIPAddress　：　") + WedgeMessage.getLicenseMessage("CSE0015"));
			
			wedgeLog.errorLog("checkIPAddress　：　" + WedgeMessage.getLicenseMessage("CSE0015"), ex);
			
			throw ex;
		}
		
		return true;
	}
	
	/**
	 * Unlike the client's fixed resource paths, the license and signature names come from the
	 * server configuration.
	 */
	protected String getRuntimeLicenseFileName()
	{
		return conf.getRuntimeLicenseFileName();
	}

	protected String getRuntimeLicenseSignName()
	{
		return conf.getRuntimeLicenseSignName();
	}
	
	protected String getDevelopLicenseFileName()
	{
		return conf.getDevelopLicenseFileName();
	}
	
	protected String getDevelopLicenseSignName()
	{
		return conf.getDevelopLicenseSignName();
	}
}
