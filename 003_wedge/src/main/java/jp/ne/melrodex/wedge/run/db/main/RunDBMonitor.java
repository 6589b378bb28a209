/*
 * Command-line client that asks a running database server for status reports over RMI and prints
 * them. The constructor reads the rmi and command options, fills in defaults, and then calls
 * monitor. monitor splits the command into tokens and calls require for each recognised one.
 * require does a fresh registry lookup on every call and passes the report type to the remote
 * object.
 */
package jp.ne.melrodex.wedge.run.db.main;

import java.net.MalformedURLException;
import java.rmi.Naming;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.util.StringTokenizer;

import jp.ne.melrodex.wedge.common.library.ArgList;
import jp.ne.melrodex.wedge.run.common.library.XI_DBServerMain;

public class RunDBMonitor {
	String rmiUrl	= null;
	String command	= null;


	public static void main(String[] args) {
		new RunDBMonitor(args);
	}

	/**
	 * コンストラクタ
	 * 	処理順
	 * 		1. 引数からオプション取得
	 *		2. ArgListにプロパティを保存
	 */
	public RunDBMonitor(String[] args)
	{
		ArgList argList	= null;

		if (argList == null)
			argList	= new ArgList();

		argList.getArgs(args);

		if (argList.getProperty("help") != null) {
			System.out.println("java -classpath WedgeServer.jar jp.ne.melrodex.wedge.run.db.test.RunDBMonitor [-rmi=rmi://host:port/RMIName]");
			return;
		}

		rmiUrl = argList.getProperty("rmi");
		command = argList.getProperty("command");

		if (rmiUrl == null)
			rmiUrl = "rmi://localhost/RunDBServer";

		if (command == null)
			command = "ConnectionStatus";

		monitor();
	}

	public void monitor()
	{
		// Tokens split on both '|' and ',' and are lower-cased, so -command=CS,th prints the
		// connection status and then the thread list. Unknown tokens print nothing.
		StringTokenizer st = new StringTokenizer(command, "|,");
		while (st.hasMoreTokens()) {
			String token = st.nextToken().toLowerCase();

			if ("connectionstatus".equals(token) || "cs".equals(token)) {
				System.out.println("[Connection Status] --------------------\n" + require("connectionstatus"));
				continue;
			}
			else if ("threadlist".equals(token) || "th".equals(token)) {
				System.out.println("[Thread List] --------------------------\n" + require("threadlist"));
				continue;
			}
		}
	}

	public String require(String type)
	{
		String response = null;

		// A lookup or remote-call failure only prints a stack trace and returns null, so monitor
		// prints the heading followed by the text "null".
		try {
			XI_DBServerMain db = (XI_DBServerMain)Naming.lookup(rmiUrl);
			response = db.require(type);
		}
		catch (RemoteException re) {
			re.printStackTrace();
		}
		catch (NotBoundException nbe) {
			nbe.printStackTrace();
		}
		catch (MalformedURLException e) {
			e.printStackTrace();
		}

		return response;
	}
}
