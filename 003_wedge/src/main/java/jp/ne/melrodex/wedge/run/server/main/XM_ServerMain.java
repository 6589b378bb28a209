/*
 * Starts the application server process: parses command-line arguments, loads the configuration,
 * redirects logging by it, optionally creates a shared ClassLoadManager, builds an XM_Server and
 * binds it into the RMI registry at the configured URL. The static fields apServerConf, wedgeLog
 * and ClassLoadManager are shared state that main fills in that order, so readers see their
 * initial values until the matching step has run. It then prints the active modes, registers a
 * shutdown hook that logs a message, and turns any failure into a printed message, an error-log
 * entry and a JVM exit code chosen by exception type.
 */
package jp.ne.melrodex.wedge.run.server.main;

import java.io.File;
import java.net.MalformedURLException;
import java.rmi.Naming;
import java.rmi.RemoteException;
import java.util.zip.ZipFile;

import jp.ne.melrodex.wedge.common.library.ArgList;
import jp.ne.melrodex.wedge.run.common.library.ClassLoadManager;
import jp.ne.melrodex.wedge.run.library.WedgeLog2;

/**
 * RunApServer（リモートオブジェクト）を起動するためのメインモジュールが
 * XM_ServerMainクラスです。
 */
public class XM_ServerMain {
	
	//----- クラス変数の宣言
	// デフォルトのサーバ名の定義
	private static final String	DEFAULT_RMI_SERVER_NAME	= "XM_APServer";
	// テンポラリログファイル名の定義
	private static final String	TEMP_LOG_FILE_NAME		= "logs/RunApServer.log";
	// 設定ファイル名の定義
	private static final String	CONFIG_OPTION				= "conf";
	//  RunApServer設定情報の保持
	public static RunApServerConf apServerConf			= null;

	// サーバおよびスタンドアロン起動時のログ設定
	public static WedgeLog2				wedgeLog					= new WedgeLog2();

	// 静的クラスロードクラスの宣言
	public static ClassLoadManager ClassLoadManager = null;
	// 排他モードの設定
	public static String REPOSITORY_MODE_EXCLUSIVE = "exclusive";
	
	/**
	 * RunApServer設定情報の参照用メソッド
	 *
	 * パラメータ：なし
	 * リターン値：RunApServerConfのインスタンス
	 */
	public RunApServerConf getConf(){
		// Instance accessor for the static configuration; it returns null until main has created
		// it, and the same object whichever instance it is called on.
		return apServerConf;
	}

	/**
	 * RunApServerの起動メインメソッドです。
	 *
	 * パラメータ：String[]型 コマンドラインの入力パラメータ
	 * リターン値：なし
	 */
	public static void main(String args[]) {
		// 起動開始のログメッセージを表示
		System.out.println("*** XM_ServerMain Start ***");
		// RMI参照用オブジェクトの宣言
		XM_Server	xm_Server	= null;
		// コンフィグ設定オプション
		ArgList		argList		= null;
		ZipFile		zipFile		= null;
		String		repositoryMode			= null;
		String  stopErrMsg	= null;
		// 終了要因コードの定義（１：レジストリ未起動、２：URL異常
		// その他：想定外のエラー
		int			exitCode		= -1;

		try{
			// テンポラリログファイルを設定(ログの初期化)
			wedgeLog.setLogFileName(TEMP_LOG_FILE_NAME);
			// RunApServer設定情報の保持オブジェクトを生成、コマンド引数を取得
			// ただし、RunApServer設定情報のロードは、別途行う。
			apServerConf = new RunApServerConf();
			argList = new ArgList();
			argList.getArgs(args);
			// コンフィグファイルからの設定ロードを行う。
			if( argList.getProperty(CONFIG_OPTION) != null &&
					argList.getProperty(CONFIG_OPTION).length()  > 0 )
				apServerConf.setConfigFileName(argList.getProperty(CONFIG_OPTION));
			// Loads from the file given by the conf option when that option was present and
			// non-empty, otherwise from whatever name the configuration object already holds; if
			// this fails, the temporary log set above is still the log in use.
			apServerConf.load();
			System.out.println("Config Load Normal");

			//以降、設定ロードの結果に基づき、ログなどを再設定していく。
			// エラーログ／警告ログ／情報ログファイルを設定
			wedgeLog.setErrorLogFileName(apServerConf.getErrorLogFileName());
			wedgeLog.setWarningLogFileName(apServerConf.getWarningLogFileName());
			wedgeLog.setInformationLogFileName(apServerConf.getInformationLogFileName());
			wedgeLog.setLogerFormat(apServerConf.getLogFormatter());

		    // A shared class loader is built only for class load mode dynamic with a non-empty
		    // rule path; in every other case the static ClassLoadManager stays null.
		    if(apServerConf.getClassLoadMode().equals("dynamic") && !apServerConf.getRulePath().equals("")){
		        ClassLoadManager = new ClassLoadManager(apServerConf.getRulePath());
		    }

			// 起動モードに応じて、RMIの参照オブジェクトの生成を行う。
			int portNumber = apServerConf.getRmiPort();
			// A port of -1 uses the no-argument constructor; any other value goes to the port
			// constructor, e.g. 1099 becomes XM_Server(1099).
			if(portNumber == -1) {
				xm_Server = new XM_Server();
			} else {
				System.out.println("Assign rmi listening port:" + portNumber);
				xm_Server = new XM_Server(portNumber);
			}
			
			System.out.println("Bind to " + apServerConf.getRegistryServerUrl());
			// rebind replaces any object already bound under this URL instead of failing; a
			// registry that cannot be reached raises RemoteException and a badly formed URL raises
			// MalformedURLException, both handled below.
			Naming.rebind(apServerConf.getRegistryServerUrl(),xm_Server);

			// XMLファイルの参照モード（パッケージの参照方法）をチェック
			repositoryMode = apServerConf.getRepositoryMode();
			// exclusive ＝ ZIP化したXMLファイルをロード
			if( repositoryMode != null && !repositoryMode.equals("")){
				System.out.println("REPOSITORY MODE = " + repositoryMode);
				zipFile = null;
				try{
					// In exclusive mode only the ZIP file's existence is checked and reported; a
					// missing file is printed but does not stop startup.
					if( repositoryMode.equals(REPOSITORY_MODE_EXCLUSIVE)){
						// 指定されたZIPファイルの存在を確認する
						if(!(new File(apServerConf.getXmlZipServerPath())).exists()){
							System.out.println("ZippedFile NotFound = " + apServerConf.getXmlZipServerPath());
						}else{
							System.out.println("ZippedFile Path = " + apServerConf.getXmlZipServerPath());
						}
					}
				}catch (Throwable e) {
					// The rethrown error leaves this block and is handled by the outer catches
					// according to its type, like any other startup failure.
					System.out.println("ZippedFile NotFound = " + apServerConf.getXmlZipServerPath() + "\n" + e.toString());
					throw e;
				}finally{
					zipFile = null;
				}
			}else
				System.out.println("REPOSITORY MODE = NULL");
			// RunApServerの実行モードをメッセージで表示
			if( apServerConf.getRepositoryMode().equals("") == true)
				System.out.println("EXECUTE MODE = "
						+ apServerConf.getExecuteMode() );
			System.out.println("EXECUTE MODE = "
					+ apServerConf.getExecuteMode() );
			// RunApServerのリポジトリーキャッシュの有無をメッセージで表示
			if( apServerConf.getRepositoryCacheMode().equals("true"))
				System.out.println("REPOSITORY CACHE MODE = TRUE");
			else
				System.out.println("REPOSITORY CACHE MODE = FALSE");
			// RunApServerのクラスロードモードをメッセージで表示
				System.out.println("CLASS LOAD MODE = "
						+ apServerConf.getClassLoadMode());

			// Any protocol other than rmi, null included, is reported as the servlet engine.
			if( apServerConf.getRepositoryServerProtocol() != null &&
		    apServerConf.getRepositoryServerProtocol().equals("rmi") ){
				System.out.println("REPOSITORY SERVER ENGINE = RMI");
			}else{
				System.out.println("REPOSITORY SERVER ENGINE = SERVLET");
			}

			// ＪＶＭの終了を監視するスレッドの生成
			Runtime.getRuntime().addShutdownHook(new Thread(){
				// Runs when the JVM begins an orderly shutdown and only writes an information log
				// entry.
				public void run(){
					wedgeLog.informationLog("Shutdown process started.");				}
			});
			// ログ出力＆メッセージ表示（正常起動）
			System.out.println("RunApServer was started successfully.");

		} catch(java.rmi.RemoteException e){
			// RMIオブジェクトの登録に失敗 ＝ レジストリ未起動による登録失敗
			stopErrMsg	= "XM_ServerMain Registry Not Found";
			// ログ出力＆メッセージ表示
			System.out.println("\t" + stopErrMsg);
			System.out.println(e.toString());
			System.out.println("RunApServer can't start.");
			wedgeLog.errorLog(stopErrMsg,e);
			// Exit codes are 1 for RemoteException, 2 for MalformedURLException, 3 for any other
			// Exception and 9 for any other Throwable; the specific handlers must stay ahead of
			// the Exception one.
			exitCode = 1;
			System.exit(exitCode);
		} catch(java.net.MalformedURLException e){
			// RMIオブジェクトの登録に失敗 ＝ URL形式の不正による登録失敗
			stopErrMsg	= "XM_ServerMain URL Miss";
			// ログ出力＆メッセージ表示
			System.out.println("\t" + stopErrMsg);
			System.out.println(e.toString());
			System.out.println("RunApServer can't start.");
			wedgeLog.errorLog(stopErrMsg,e);
			exitCode = 2;
			System.exit(exitCode);
		} catch(Exception e){
			// 想定外のExcetionが発生
 			System.out.println(e);
			System.out.println("RunApServer can't start (Exception) ***");
			wedgeLog.errorLog("Exception",e);
			exitCode = 3;
			System.exit(exitCode);
		}catch(Throwable e){
			System.out.println(e.toString() );
			System.out.println("*** XM_ServerMain Abnormal End ***");
			wedgeLog.errorLog("Throwable",e);
			exitCode = 9;
			System.exit(exitCode);
		}
	}

}
