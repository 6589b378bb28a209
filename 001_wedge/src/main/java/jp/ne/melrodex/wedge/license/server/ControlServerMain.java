/*
 * Entry point of the license control server. It checks the product, reads the startup arguments
 * and config, sets up logging and the backlog, and builds a ControlServer. It then reads the
 * licenses to choose the listening port and starts the logout timer. Connections are served one at
 * a time on the main thread until a local stop request arrives, and then the process exits with 0.
 * Every failure prints a stack trace and a message and exits with 9. The public static fields are
 * read by ControlServer, so they must be set before it is constructed.
 */
package jp.ne.melrodex.wedge.license.server;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

import jp.ne.melrodex.wedge.common.library.ArgList;
import jp.ne.melrodex.wedge.common.library.WedgeLibrary;
import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.common.library.WedgeVersion;
import jp.ne.melrodex.wedge.license.DevelopLicenseInfo;
import jp.ne.melrodex.wedge.license.RuntimeLicenseInfo;
import jp.ne.melrodex.wedge.license.WebtribeLicenseInfo;
import jp.ne.melrodex.wedge.run.library.WedgeLog2;

/**
 * Wedge Login Data Server Main Class 
 * このクラスは、Wedgeのライセンス情報をサーバー側が保持する構成で機能させるためのサーバー部分になります
 * クライアント側が呼び出すことで各クライアントとのログインのやり取りを行う
 */
public class ControlServerMain {
	
	private static final String DEFAULT_RMI_SERVER_NAME = "ControlServer";
	private static final String TEMP_LOG_FILE_NAME = "logs/ControlServer.log";
	
	private static final String CONFIG_OPTION = "conf";
	private static final String LOAD_OPTION = "load";

	/**
	 * Remains null until main assigns it. ControlServer's field initializer copies it, so it must
	 * be assigned first.
	 */
	public static ControlServerConf	controlServerConf = null;
	public static WedgeLog2 wedgeLog = new WedgeLog2();
	/**
	 * Queue length for pending connections. The default of 50 is replaced by the config value
	 * before any ServerSocket is created.
	 */
	public static int backLog = 50; 
	
/**
 * Main
 */
public static void main(String[] args) {
	
    System.out.println("*** ControlServerMain Start ***");

	ServerSocket sock = null;
	Socket socket = null;
	boolean isLoadOption = false;
	ControlServer controlServer = null;
	ArgList arg = null;

	try {
		// 動作プロダクト・バージョン制限チェック
		if (WedgeVersion.isProduct() != true) {
			System.out.println(WedgeMessage.getLicenseMessage("CSE0042"));	// 処理中にエラーが発生しました。
			System.exit(9);
		}
		// A temporary log file is used until the config supplies the real log file names.
		wedgeLog.setLogFileName(ControlServerMain.TEMP_LOG_FILE_NAME);		// 環境定義ファイルがあるとこれは無効になります

	    // 各ライセンスに関する情報を表示
    	WebtribeLicenseInfo.showInformation();

		// Read Config
		controlServerConf = new ControlServerConf();
		
		// 起動引数の取り込み
		arg = new ArgList();
		arg.getArgs(args);

		// 起動引数から変更があれば環境定義ファイルを上書き
		if (arg.getProperty(CONFIG_OPTION)!= null && 
			arg.getProperty(CONFIG_OPTION).length()> 0){
			// The conf argument overrides the config file path only when it is non-empty.
			controlServerConf.setConfigFileName(arg.getProperty(CONFIG_OPTION));
		}
		// Only the presence of the load argument matters. Any value, even an empty one, turns the
		// option on.
		if (arg.getProperty(LOAD_OPTION)!=null){
			isLoadOption = true;
			System.out.println("load option = true");
		}else{
			System.out.println("load option = false");
		}

		// 環境定義ファイルを読み出す
		controlServerConf.load();
		
		System.out.println("Config Load Normal");
		
		// デバグレベル要求があれば設定いたします
		if (controlServerConf.getLogFormatter()!= null && 
			controlServerConf.getLogFormatter().length()> 0){
			wedgeLog.setLogerFormat(controlServerConf.getLogFormatter());
		}
		if (controlServerConf.getLogResource()!= null && 
			controlServerConf.getLogResource().length()> 0){
			wedgeLog.setLoggerResourceBundle(controlServerConf.getLogResource());
		}
		
		wedgeLog.setErrorLogFileName(controlServerConf.getErrorLogFileName());
		wedgeLog.setWarningLogFileName(controlServerConf.getWarningLogFileName());
		wedgeLog.setInformationLogFileName(controlServerConf.getInformationLogFileName());

		// 待ち行列数の設定
		backLog = controlServerConf.getBackLog();

		// サーバー作成
		controlServer = new ControlServer(isLoadOption);

		// 起動時には、あらかじめライセンスサーバーパスから各ライセンスファイルが読者可能かどうか
		// 事前チェックを行う
		try{
			controlServer.getLicense();
			
			// Chooses the port. For example, runtime 7000 with develop 7001 fails with CSE0018,
			// while runtime 7000 with develop 7000 uses 7000. If only one license is enabled, its
			// port is used, and if neither is enabled the server stops with CSW0001.
			if(RuntimeLicenseInfo.isEnable() && DevelopLicenseInfo.isEnable()){
				// 実行環境ライセンスと開発環境ライセンスの両方が有効であればサーバーポートが
				// 同一かどうか確認します
				if(RuntimeLicenseInfo.getServerPort() != DevelopLicenseInfo.getServerPort())
					throw new Throwable(WedgeMessage.getLicenseMessage("CSE0018"));	// License Fileエラー：デーモンのサーバーポートが一致しません。
				// 両方が有効な場合、実行環境側のモジュール実行可能ライセンス情報のポート番号を
				// 実行時のポートとするように設定します
				WebtribeLicenseInfo.setServerPort(RuntimeLicenseInfo.getServerPort());
			}else if(RuntimeLicenseInfo.isEnable()){
		    	// 実行環境ライセンスのみ作成されている場合は、実行環境モジュール実行可能ライセンス情報の
		    	// ポート番号を実行時のポートとするように設定します
				WebtribeLicenseInfo.setServerPort(RuntimeLicenseInfo.getServerPort());			
			}else if(DevelopLicenseInfo.isEnable()){
		    	// 開発環境ライセンスのみ作成されている場合は、開発環境モジュール作成可能ライセンス情報の
		    	// ポート番号を実行時のポートとするように設定します
				WebtribeLicenseInfo.setServerPort(DevelopLicenseInfo.getServerPort());			
			}else{
		    	// 開発環境も実行環境も該当するライセンスがない場合エラーとします
				throw new Throwable(WedgeMessage.getLicenseMessage("CSW0001"));	// License Fileがありません。
			}
			// タイマーログアウトスレッド起動
			controlServer.startTimerLogout(controlServerConf.getTimerInterval());
			
		}catch(Throwable e) {
			System.out.println(WedgeLibrary.stackTraceToString(e));	// 処理中にエラーが発生しました。
			System.out.println(WedgeMessage.getLicenseMessage("CSI0002"));	// ライセンスサーバーを終了します。
			wedgeLog.errorLog("Throwable", e);
			System.exit(9);
		}
		// This initial value is always overwritten by the first actionControlServer result.
		boolean isStop = true;

		try {
			// リクエスト受け付けソケットの生成
			sock = new ServerSocket(WebtribeLicenseInfo.getServerPort(), backLog);
			System.out.println(WedgeMessage.getLicenseMessage("CSI0001"));	// ライセンスサーバーが起動しました。
			// 通信ループ
			try {
				// Requests are handled one after another. While a request is being handled, other
				// clients wait in the backlog queue.
				do {
					socket = sock.accept();
					isStop = controlServer.actionControlServer(socket);
					// The loop ends only when actionControlServer returns true for a local stop
					// request.
					socket.close();
				} while (isStop!=true);
			} catch (IOException e) {
				System.out.println(WedgeLibrary.stackTraceToString(e));	// 処理中にエラーが発生しました。
				System.out.println(WedgeMessage.getLicenseMessage("CSI0002"));	// ライセンスサーバーを終了します。
				System.exit(9);
			} finally {
				// The listener is closed before System.exit runs in either the normal path or the
				// error path.
				sock.close();
			}
			System.exit(0);
		} catch (IOException e) {
			System.out.println(WedgeLibrary.stackTraceToString(e));	// 処理中にエラーが発生しました。
			String logMsg = WedgeMessage.getLicenseMessage("CSE0019");	// サーバーポートの再接続に失敗しました。
			System.out.println(logMsg);
			System.out.println(WedgeMessage.getLicenseMessage("CSI0002"));	// ライセンスサーバーを終了します。
			wedgeLog.errorLog(logMsg, e);
			System.exit(9);
		}catch (Throwable e) {
			System.out.println(WedgeLibrary.stackTraceToString(e));	// 処理中にエラーが発生しました。
			System.out.println(WedgeMessage.getLicenseMessage("CSI0002"));	// ライセンスサーバーを終了します。
			wedgeLog.errorLog("Throwable", e);
			System.exit(9);
		}

	} catch (IOException e) {
		System.out.println(WedgeLibrary.stackTraceToString(e));	// 処理中にエラーが発生しました。
		String logMsg = WedgeMessage.getLicenseMessage("CSE0020");	// クライアントとのネットワークエラーが発生しました。
		System.out.println(logMsg);
		System.out.println(WedgeMessage.getLicenseMessage("CSI0002"));	// ライセンスサーバーを終了します。
		wedgeLog.errorLog(logMsg, e);
		System.exit(9);
	}catch (Throwable e) {
		System.out.println(WedgeLibrary.stackTraceToString(e));	// 処理中にエラーが発生しました。
		System.out.println(WedgeMessage.getLicenseMessage("CSI0002"));	// ライセンスサーバーを終了します。
		wedgeLog.errorLog("Throwable", e);
		System.exit(9);
	}
    
}
}
