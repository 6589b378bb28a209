/*
 * Starts the database server process. It logs to a temporary file until the configuration loads,
 * then points the shared logger at the configured files. Next it starts XM_DatabaseMain, wraps it
 * in XM_DBServer, and binds that object in the RMI registry at the configured URL. dbServerConf
 * and wedgeLog are static state set up here; getConf returns the shared configuration. Failures
 * end the process with exit code 1 for RemoteException, 2 for MalformedURLException and 3 for any
 * other Exception.
 */
package jp.ne.melrodex.wedge.run.db.main;

import java.net.MalformedURLException;
import java.rmi.Naming;
import java.rmi.RemoteException;

import jp.ne.melrodex.wedge.common.library.ArgList;
import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.license.WebtribeLicenseInfo;
import jp.ne.melrodex.wedge.run.db.control.XM_DatabaseMain;
import jp.ne.melrodex.wedge.run.library.WedgeLog2;

public class XM_DBServerMain {

	private static final String TEMP_LOG_FILE_NAME = "logs/RunDBServer.log";
	private static final String CONFIG_OPTION = "conf";

	public static RunDBServerConf dbServerConf = null;
	public static WedgeLog2 wedgeLog = new WedgeLog2();

	public RunDBServerConf getConf() {
		return dbServerConf;
	}

	public static void main(String[] args) {
		System.out.println("*** RunDBServer Start ***");

		String	serverID = null;

		XM_DBServer		dbServer	= null;
		XM_DatabaseMain dbControl	= null;

		try {
			WebtribeLicenseInfo.showInformation();

			// 暫定ログファイルを設定
			wedgeLog.setLogFileName(TEMP_LOG_FILE_NAME);

			dbServerConf = new RunDBServerConf();

			// 引数から設定ファイルオプション取得
			ArgList argList = new ArgList();
			argList.getArgs(args);

			// The conf option must be applied before load, which reads from the chosen file;
			// without it, the default conf/RunDBServer.wdg is used.
			if (argList.getProperty(CONFIG_OPTION) != null && argList.getProperty(CONFIG_OPTION).length() > 0) {
				wedgeLog.informationLog("using configuration file : " + argList.getProperty(CONFIG_OPTION));
				dbServerConf.setConfigFileName(argList.getProperty(CONFIG_OPTION));
			}
			dbServerConf.load();	// 設定ファイル読み込み（ログパス他取得）

			wedgeLog.setErrorLogFileName(dbServerConf.getErrorLogFileName());
			wedgeLog.setWarningLogFileName(dbServerConf.getWarningLogFileName());
			wedgeLog.setInformationLogFileName(dbServerConf.getInformationLogFileName());
			wedgeLog.setLogerFormat(dbServerConf.getLogFormatter());
			wedgeLog.setProfileLogFileName(dbServerConf.getProfileLogFileName());
			// getLogPath is concatenated directly, so a configured path of logs/ gives
			// logs/RunDBServer/.
			wedgeLog.setServerSubTraceLogHome(dbServerConf.getLogPath() + "RunDBServer/");

			// データベース管理クラスを起動
			dbControl = new XM_DatabaseMain();
			// The controller is started before the remote object is built around it, so calls that
			// arrive after the bind find it running.
			dbControl.start();

			// RMI受付 開始
			int rmiPort = dbServerConf.getRmiPort();
			// -1 comes from RunDBServerConf when network/rmi has no port.
			if (rmiPort == -1) {
				dbServer = new XM_DBServer(dbControl);
			} else {
				System.out.println("Assign rmi listening port:" + rmiPort);
				dbServer = new XM_DBServer(dbControl, rmiPort);	// ポート指定あり
			}

			// レジストリ登録
			System.out.println("Bind to " + dbServerConf.getRegistryServerUrl());
			// rebind replaces any object already bound under the same URL instead of failing.
			Naming.rebind(dbServerConf.getRegistryServerUrl(), dbServer);
			// The hook only writes a log line when the JVM shuts down.
			Runtime.getRuntime().addShutdownHook(new Thread() {
				public void run() {
					wedgeLog.informationLog("Shutdown process started.");
				}
			});

			System.out.println(WedgeMessage.getRunServerMessage("RDI0001"));
		}
		catch (RemoteException re) {
			wedgeLog.errorLog("RMI Server Name=" + serverID, re);
			System.out.println("\tRunDBServer Registry Not Found");
			System.out.println(re.toString());
			System.out.println("*** RunDBServer Abnormal End ***");
			System.exit(1);
		}
		catch (MalformedURLException mue) {
			wedgeLog.errorLog("RMI Server Name=" + serverID, mue);
			System.out.println("\tRunDBServer URL Miss");
			System.out.println(mue.toString());
			System.out.println("*** RunDBServer Abnormal End ***");
			System.exit(2);
		}
		catch (Exception e) {
			wedgeLog.errorLog("RMI Server Name=" + serverID, e);
			System.out.println("\tRunDBServer Exception");
			System.out.println(e.toString());
			System.out.println("*** RunDBServer Abnormal End ***");
			System.exit(3);
		}
	}
}
