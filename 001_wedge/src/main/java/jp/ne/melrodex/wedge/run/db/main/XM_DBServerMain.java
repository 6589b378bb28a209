/*
 * Starts the database server process: reads the configuration file named by the conf argument,
 * sets up logging, connects the database, exports an XM_DBServer and binds it in the RMI registry.
 * Its public static dbServerConf and wedgeLog are read by XM_DBServer, so they are filled before
 * the server object is created. Any failure is logged, printed and ends the process with an exit
 * code chosen by its type.
 */
package jp.ne.melrodex.wedge.run.db.main;

import java.net.MalformedURLException;
import java.rmi.Naming;
import java.rmi.RemoteException;

import jp.ne.melrodex.wedge.common.library.ArgList;
import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.license.WebtribeLicenseInfo;
import jp.ne.melrodex.wedge.run.db.control.XM_DatabaseMain;
import jp.ne.melrodex.wedge.run.library.ServerHandlerCreater;
import jp.ne.melrodex.wedge.run.library.WedgeLog2;
import jp.ne.melrodex.wedge.run.library.logger.record.ConfigLogRecord;

/**
 * RunDBServerのメインクラスを起動するクラスです。
 * 
 */
public class XM_DBServerMain {
		
	/**
	 * Log file name set first in main, before any configuration has been read.
	 */
	private final static String TEMP_LOG_FILE_NAME = "logs/RunDBServer.log"; 
	private final static String CONFIG_OPTION = "conf";
	
	/**
	 * Filled in main and copied by XM_DBServer's static initializer, so it must be loaded before
	 * that class is first used.
	 */
	public static RunDBServerConf dbServerConf = null;
	
	public static WedgeLog2 wedgeLog = new WedgeLog2();
	private static XM_DBServer dbServerObject = null; 
	
	public RunDBServerConf getConf() {
		return dbServerConf;
	}

	public static void main(String[] args)  {

		System.out.println("*** RunDBServer Start ***");
		
		ArgList argList = null;
		String rmiServerName = null;
		ServerHandlerCreater serverHandlerCreater = null;
		ConfigLogRecord configLog = null;
		int param = -1;
		
		try {

			// ライセンス情報を表示する。
			WebtribeLicenseInfo.showInformation();
			
			// 仮のログファイル名を設定する
			wedgeLog.setLogFileName(TEMP_LOG_FILE_NAME);			
			// 設定ファイルの取得
			dbServerConf = new RunDBServerConf();
			argList = new ArgList();
			// パラメタリスト配列からプロパティを作成
			argList.getArgs(args);
			// 設定ファイル名パラメータが格納されているか否か
			if (argList.getProperty(CONFIG_OPTION) != null && argList.getProperty(CONFIG_OPTION).length() > 0) {
				// The configuration file name is changed only when the conf option is present and
				// non-empty; otherwise it is left as RunDBServerConf has it.
				System.out.println("using configuration file : " + argList.getProperty(CONFIG_OPTION));
				dbServerConf.setConfigFileName(argList.getProperty(CONFIG_OPTION));
			}
			
			// コンフィギュレーションファイルを読み込む
			dbServerConf.load();
			// ログクラスの設定をする
			serverHandlerCreater = new ServerHandlerCreater();
			serverHandlerCreater.setup(wedgeLog, dbServerConf);			

			// RunDBServer用プロファイルログ用設定値を設定する
			wedgeLog.setProfileLogFileName(dbServerConf.getProfileLogFileName());				
			// The log path is concatenated directly with the subfolder name, so the configured
			// path needs its own trailing separator.
			wedgeLog.setServerSubTraceLogHome(dbServerConf.getLogPath() + "RunDBServer/");				
			wedgeLog.setTraceLogPattern(dbServerConf.getTraceLogPattern());
			
			// 開始ログ出力
			configLog = new ConfigLogRecord();
			
			// データベースへの接続
			XM_DatabaseMain databaseMain = new XM_DatabaseMain();
			// The database is started before the server object is created, and the server keeps
			// this instance for its DC calls.
			databaseMain.start(); 

			// RMIサービスの開始
			param = dbServerConf.getRmiPort();
			
			// A port of -1 means no fixed port, so the object is exported on an anonymous port;
			// any other value is used as the listen port.
			if (param == -1){							
				dbServerObject = new XM_DBServer(databaseMain);
			}else{
				System.out.println(WedgeMessage.getRunDBMessage("XDM_RMI_LISTEN_PORT", Integer.toString(param)));
				dbServerObject = new XM_DBServer(databaseMain, param);
			}
			
			configLog.message("Bind to " + dbServerConf.getRegistryServerUrl());
			// rebind replaces any object already bound under this URL.
			Naming.rebind(dbServerConf.getRegistryServerUrl(), dbServerObject);
			
			// シャットダウンフックの登録
			Runtime.getRuntime().addShutdownHook(new Thread () {
				// The hook only logs the shutdown message.
				public void run()
				{
					wedgeLog.informationLog(WedgeMessage.getRunDBMessage("XDS_SHUTDOWN"));
				}
			});

			wedgeLog.writerHandlerInformations(configLog);
			wedgeLog.writeLog(configLog);
			System.out.println(WedgeMessage.getRunServerMessage("RDI0001")); 
			
		} catch (RemoteException rex) {
			// Exit codes tell failures apart: 1 for RMI errors, 2 for a malformed registry URL, 3
			// for other exceptions and 9 for errors.
			wedgeLog.errorLog("RMI Server Name=" + rmiServerName, rex);
			System.out.println("\tRunDBServer Registry Not Found");
			System.out.println(rex.toString());
			System.out.println("*** RunDBServer Abnormal End ***");
			System.exit(1);
		} catch (MalformedURLException mue) {
			wedgeLog.errorLog("RMI Server Name=" + rmiServerName, mue);
			System.out.println("\tRunDBServer URL Miss");
			System.out.println(mue.toString());
			System.out.println("*** RunDBServer Abnormal End ***");
			System.exit(2);
		} catch (Exception e) {
			wedgeLog.errorLog("RMI Server Name=" + rmiServerName, e);
			System.out.println("\tRunDBServer Exception");
			System.out.println(e.toString());
			System.out.println("*** RunDBServer Abnormal End ***");
			System.exit(3);
		} catch (Throwable t) {
			wedgeLog.errorLog("RMI Server Name=" + rmiServerName, t);
			System.out.println("\tRunDBServer Throwable");
			System.out.println(t.toString());
			System.out.println("*** RunDBServer Abnormal End ***");
			System.exit(9);
		}
	}
}
