/*
 * Starts the tool DB server: it prints license information, reads the configuration and points the
 * shared logger at the configured log files. It then starts a WedgeDBMain, wraps it in a
 * WedgeDBServer and binds that object under the configured registry URL. The public static config
 * and wedgeLog fields are filled in here before the server is bound. A failure during startup ends
 * the process with status 1, 2 or 3, depending on the kind of exception.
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

/**
 * サーバ起動メインクラス
 *
 * <ol>
 *   <li> ライセンス情報表示
 *   <li> サーバ情報を設定ファイルより読み込む
 *   <li> RMI サーバを RMI レジストリに登録
 * </ol>
 */
public class WedgeDBServerMain {

	/**
	 * 設定ファイル指定オプション名
	 */
	private static final String CONFIG_OPTION = "conf";
	
	/**
	 * デフォルトログファイル名
	 */
	private static final String defaultLogFileName = "logs/ToolDBServer.log";

	/**
	 * コンフィグレーション
	 */
	public static ToolDBServerConf config = null;

	/**
     * ロガー
     */
	public static WedgeLog2 wedgeLog = new WedgeLog2();

	/**
	 * メインメソッド
	 *
	 * @param   args   起動引数
	 *
	 */
	public static void main(String args[]) {
		// All startup work runs in the constructor, and the created instance itself is not kept.
		new WedgeDBServerMain(args);
	}

	/**
	 * WedgeDBServerMain のコンストラクタ．
	 *
	 * WedgeDBServer を指定されたコンフィグレーションで起動する．
	 *
	 * @param args 起動引数
	 */
	public WedgeDBServerMain(String args[]){
		ArgList argList;			// コマンドライン引数
		WedgeDBServer wedgeDBServer;	// WedgeDBServer
		WedgeDBMain wedgeDBMain;		// WedgeDBMain
		int rmiPort;
		// Stays -1 on success, so the check after the try does not exit the process; each catch
		// sets it to a positive code.
		int exitStatus = -1;

		System.out.println("*** ToolDBServerMain Start ***");
		try{
			// ライセンス情報の出力
			WebtribeLicenseInfo.showInformation();

			// デフォルトログファイル設定
			wedgeLog.setLogFileName(defaultLogFileName);

			// 設定ファイル読み込み
			config = new ToolDBServerConf();
			// The conf option overrides the config file name only when it is present and
			// non-empty. Otherwise load() uses the file name the config object already holds.
			argList = new ArgList();
			argList.getArgs(args);
			if (argList.getProperty(CONFIG_OPTION) != null
					&& argList.getProperty(CONFIG_OPTION).length() > 0 ) {
				config.setConfigFileName(argList.getProperty(CONFIG_OPTION));
			} // if
			config.load();

			System.out.println("Running mode=" + config.getExecuteMode());

			// These names come from the loaded config, so they must be set after load().
			wedgeLog.setErrorLogFileName(config.getErrorLogFileName());
			wedgeLog.setWarningLogFileName(config.getWarningLogFileName());
			wedgeLog.setInformationLogFileName(config.getInformationLogFileName());
			wedgeLog.setTraceFileName(config.getDebugLogFileName());


			// WedgeDBMain の作成
			wedgeDBMain = new WedgeDBMain();
			// Started before the server object is created and bound, so it is in place before the
			// registry makes the server reachable to clients.
			wedgeDBMain.start();

			rmiPort = config.getRmiPort();
			// -1 from the config means no port was set; any other value is passed to the server
			// constructor as the listening port.
			if(rmiPort == -1){
				// 通信ポート指定なし
				wedgeDBServer = new WedgeDBServer(wedgeDBMain);
			} else {
				// RMIポート指定あり
				System.out.println("Assign rmi listening port:" + rmiPort);
				wedgeDBServer = new WedgeDBServer(wedgeDBMain, rmiPort);
			}

			// WedgeDBServer を RMI レジストリに登録する
			System.out.println("Bind to " + config.getRegistryServerUrl());
			// rebind replaces any object already bound under the same name. If the server is not a
			// WedgeIDBServerMain, the cast fails and the generic catch sets status 3.
			Naming.rebind(config.getRegistryServerUrl(),
					(WedgeIDBServerMain)wedgeDBServer);

			// シャットダウンフックの作成
			Runtime.getRuntime().addShutdownHook(new Thread() {
				// The hook only writes an information log line when the JVM shuts down.
				public void run() {
					wedgeLog.informationLog("Shutdown process started.");
				}
			});

			// 正常起動のメッセージを出力
			System.out.println(WedgeMessage.getToolServerMessage("TDI0001"));
		} catch(RemoteException e){
			// Reported as registry not found; the process exits with status 1.
			wedgeLog.errorLog("RMI Server Name=" + config.getRegistryServerUrl()
									, e);
			// 例外のメッセージを出力
			System.out.println("\t" + "ToolDBServerMain Registry Not Found");
			System.out.println(e.toString());
			exitStatus = 1;
		} catch(MalformedURLException e){
			// A badly formed registry URL gives exit status 2.
			wedgeLog.errorLog("RMI Server Name=" + config.getRegistryServerUrl()
									, e);
			// 例外のメッセージを出力
			System.out.println("\t" + "ToolDBServerMain URL Miss");
			System.out.println(e.toString());
			exitStatus = 2;
		} catch(Exception e){
			// Any other startup failure, including a failed cast or a config load error, gives
			// exit status 3.
			wedgeLog.errorLog("RMI Server Name=" + config.getRegistryServerUrl()
									, e);
			// 例外のメッセージを出力
			System.out.println("\t" + "ToolDBServerMain Exception");
			System.out.println(e.toString());
			exitStatus = 3;
		}
		// 異常終了
		if(0 < exitStatus){
			System.out.println("*** ToolDBServerMain Abnormal End ***");
			System.exit(exitStatus);
		}
	}
}
