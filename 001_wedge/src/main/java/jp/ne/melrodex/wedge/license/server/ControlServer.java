/*
 * Serves one client connection per call to actionControlServer. It reads a Properties request from
 * the socket, lets the inherited respnseExecute fill ansPro, writes that answer back, and reports
 * whether the request asked the whole server to stop. The login, logout and status handlers pass
 * their work to a single ToolLoginInfo, which the TimerLogout thread also uses. Configuration and
 * log come from ControlServerMain's static fields, so the config there must be loaded before this
 * class is constructed.
 */
package jp.ne.melrodex.wedge.license.server;

import java.io.IOException;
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

/**
 * Webtribe Login Server
 */
public class ControlServer extends ResponseLisence {
	/**
	 * Login table shared by the request handlers and the TimerLogout thread. Terminate sets it to
	 * null.
	 */
	private ToolLoginInfo toolLoginInfo = null;
	// Config Data
	private ControlServerConf conf = ControlServerMain.controlServerConf;

/**
 * Webtribe Login Server 02 Default Constructor
 */
public ControlServer(boolean isLoadOption) throws Throwable
{
	// The log passed to the superclass is the same static WedgeLog2 that ControlServerMain
	// configures.
	super(ControlServerMain.wedgeLog);
    toolLoginInfo = new ToolLoginInfo(ControlServerMain.controlServerConf,ControlServerMain.wedgeLog,isLoadOption);
    // licenseFile is an inherited field and is set up here, before the license read that
    // ControlServerMain triggers through getLicense.
    licenseFile = new LicenseFile(wedgeLog);
    WebtribeLicenseInfo.initialize(ControlServerMain.wedgeLog);
}
public void Terminate(){
	super.Terminate();
	toolLoginInfo = null;
}
/**
 * タイマーログアウトスレッド開始
 */
public void startTimerLogout(long timerInterval){
	// An interval of 0 turns auto-logout off, and no thread is created.
	if (timerInterval==0){
		System.out.println("User Login Monitoring Timer not Started ");
		return;
	}
	// The timer thread gets the same ToolLoginInfo instance that the request handlers use.
	TimerLogout timerLogout = new TimerLogout(toolLoginInfo);
	timerLogout.setInterval(timerInterval);
	timerLogout.start();
	System.out.println("User Login Monitoring Timer Started "
		+ "interval = ["+Long.toString(timerInterval)+"] "
		+" timeout = ["+Long.toString(conf.getTimerTimeout())+"]");
}
/**
 * メインループ
 * 
 * @return 終了指示
 */
public boolean actionControlServer(Socket socket) {
	// Stays false unless a local stop request succeeds, so the accept loop keeps running.
	boolean result = false;
	PrintStream out = null;
	@SuppressWarnings("unused")
	int login_max = 0;
	try {
		// リクエスト
		Properties requestP= new Properties();
		// Properties.load reads to end of stream, so a client must shut down or close its output
		// before this returns.
		requestP.load(socket.getInputStream());

		// 応答作成
		respnseExecute(requestP);

		// 応答
		out = new PrintStream(socket.getOutputStream());
		ansPro.store(out, "");
		out.flush();
		
		// Closing a stream obtained from a Socket also closes the socket. The peer address below
		// is read from the connection that was already made.
		out.close();
		out = null;
		
		String stop = ansPro.getProperty("Stop");
		if ( stop!=null && stop.equals("true") ){
			String System_ip = socket.getInetAddress().getHostAddress();
			String local_ip = java.net.InetAddress.getLocalHost().getHostAddress();
			// Stop is honoured only from the loopback address or from this host's own address. For
			// example, Stop=true sent from another machine still gets its answer, but the server
			// keeps running.
			if (System_ip.equals("127.0.0.1")||System_ip.equals(local_ip) ){
				result = true;
			}
		}
	} catch (Throwable e) {
		wedgeLog.errorLog(WedgeMessage.getLicenseMessage("CSE0014")
			+ "\u3000\uff1a\u3000actionControlServer",e);
		result = false;
	}finally{
		if (out != null){
			out = null;
		}
	}	
	return result;		
}
protected void ansToolLogin(String msg, Properties pro) throws Throwable 
{
	// Each ans* handler merges the map that ToolLoginInfo returns into the answer through
	// addtAnserProperties.
	addtAnserProperties(toolLoginInfo.acceptLogin(pro));
}
protected void ansToolLogout(String msg, Properties pro) throws Throwable 
{
	addtAnserProperties(toolLoginInfo.acceptLogout("Logout",pro));
}
protected void ansToolForceLogout(String msg, Properties pro) throws Throwable 
{
	// The log text is built before acceptLogout runs, so it describes the login as it stood before
	// the forced logout.
	String logMsg = WedgeMessage.getLicenseMessage("CSI0005")+"source["+pro.getProperty("FourceLogout.Source")+"] "
		+toolLoginInfo.getLoginInfoStr(pro.getProperty("FourceLogout.LoginID"));
	// 情報ログ   ユーザ強制ログアウト
	addtAnserProperties(toolLoginInfo.acceptLogout("FourceLogout",pro));
	wedgeLog.informationLog(logMsg);
}
protected void ansToolLoginStatus(String msg, Properties pro)  throws Throwable 
{
	addtAnserProperties(toolLoginInfo.acceptLoginStatus(pro));
}
protected void ansToolUserLoginStatus(String msg, Properties pro)  throws Throwable 
{
	addtAnserProperties(toolLoginInfo.acceptUserLoginStatus(pro));
}
/**
 * Binds a throwaway ServerSocket on the license port at the given address and closes it at once.
 * It returns true on success and rethrows every failure after printing and logging it, so it never
 * returns false.
 */
protected boolean checkIPAddress(String InputIP)throws java.io.IOException,Throwable
{
	ServerSocket sockIADoop = null;
	try {
		String logStr = WedgeMessage.getLicenseMessage("CSI0006",new String[] {InputIP,Integer.toString(WebtribeLicenseInfo.getServerPort())});
		System.out.println(logStr);
		sockIADoop = new ServerSocket(WebtribeLicenseInfo.getServerPort(),ControlServerMain.backLog,InetAddress.getByName(InputIP));
		sockIADoop.close();
	} catch (BindException e) {
		System.out.println(WedgeMessage.getLicenseMessage("CSE0019"));
		wedgeLog.errorLog(WedgeMessage.getLicenseMessage("CSE0019"),e);
		throw e;
	} catch (IOException e) {
		System.out.println("checkIPAddress\u3000\uff1a\u3000"+WedgeMessage.getLicenseMessage("CSE0015"));
		wedgeLog.errorLog("checkIPAddress\u3000\uff1a\u3000"+WedgeMessage.getLicenseMessage("CSE0015"),e);
		throw e;
	}catch (Throwable e) {
		System.out.println("checkIPAddress\u3000\uff1a\u3000"+WedgeMessage.getLicenseMessage("CSE0015"));
		wedgeLog.errorLog("checkIPAddress\u3000\uff1a\u3000"+WedgeMessage.getLicenseMessage("CSE0015"),e);
		throw e;
	}finally{
		if (sockIADoop != null){
			sockIADoop = null;
		}
	}
	return true;
}
/**
 * The license file and signature names all come from the loaded ControlServerConf.
 */
protected String getRuntimeLicenseFileName() {
	return conf.getRuntimeLicenseFileName();
}
protected String getRuntimeLicenseSignName() {
	return conf.getRuntimeLicenseSignName();
}
protected String getDevelopLicenseFileName() {
	return conf.getDevelopLicenseFileName();
}
protected String getDevelopLicenseSignName() {
	return conf.getDevelopLicenseSignName();
}

}
