/*
 * Holds the login servlet's settings: the run mode, four log file names and the menu and user file
 * names. The constructor sets the default settings file and module name. setProperties fills every
 * field from the inherited configModule, and the getters return null until that has run or after
 * releaseObject.
 */
package jp.ne.melrodex.wedge.tool.servlet;

import jp.ne.melrodex.wedge.common.exception.WedgeConfigDefNotFoundException;
import jp.ne.melrodex.wedge.common.exception.WedgeConfigModuleNotDefException;
import jp.ne.melrodex.wedge.common.library.AbstractWedgeConf;

/**
 * 設定ファイルクラス<BR>
 */
public class LoginServletConf extends AbstractWedgeConf {

	/******** インスタンス定数定義 ********/
	protected final static String REF_CONTROL_SERVER_NAME = "ControlServer";

	/******** インスタンス変数定義 ********/
	// 実行情報
	protected String execMode;

	// ログ情報
	protected String errorLogFileName;
	protected String warningLogFileName;
	protected String informationLogFileName;
	protected String debugLogFileName;

	// ファイル情報
	protected String menuFileName;
	protected String userFileName;

	/**
	 * コンストラクタ<br>
	 */
	public LoginServletConf() throws Exception {
		// インスタンス変数の初期化
		execMode = null;
		errorLogFileName = null;
		warningLogFileName = null;
		informationLogFileName = null;
		debugLogFileName = null;
		menuFileName = null;
		userFileName = null;

		// Default settings file; LoginServlet replaces it when its conf init parameter is set.
		configFileName = "conf/LoginServlet.wdg";
		moduleName = "LoginServlet";
	}

	/**
	 * 各メンバ変数を取得します。<BR>
	 */
	protected void setProperties() throws WedgeConfigModuleNotDefException, WedgeConfigDefNotFoundException {
		// Each value is an attribute of an entry in the module. Example: the error log name is the
		// file attribute of the log entry whose type is error, and the menu file name is the value
		// attribute of the files/file entry named menu.
		try {
			// 実行情報
			execMode = configModule.moduleMatchProperty("execute", "mode", true);

			// ログ情報
			errorLogFileName = configModule.moduleMatchProperty("log[@type=\"error\"]", "file", true);
			warningLogFileName = configModule.moduleMatchProperty("log[@type=\"warning\"]", "file", true);
			informationLogFileName = configModule.moduleMatchProperty("log[@type=\"info\"]", "file", true);
			debugLogFileName = configModule.moduleMatchProperty("log[@type=\"debug\"]", "file", true);

			// ファイル情報
			menuFileName = configModule.moduleMatchProperty("files/file[@name=\"menu\"]", "value", true);
			userFileName = configModule.moduleMatchProperty("files/file[@name=\"user\"]", "value", true);

		} catch (Throwable ee) {
			// Failures reach the caller unchanged, leaving fields read earlier in this method set.
			throw ee;
		}
	}

	/** 実行モードの取得 */
	public String getExecuteMode() {
		return execMode;
	}

	/** エラーログファイル名取得 */
	public String getErrorLogFileName() {
		return errorLogFileName;
	}

	/** ワーニングログファイル名取得 */
	public String getWarningLogFileName() {
		return warningLogFileName;
	}

	/** インフォメーションログファイル名取得 */
	public String getInformationLogFileName() {
		return informationLogFileName;
	}

	/** デバッグログファイル名取得 */
	public String getDebugLogFileName() {
		return debugLogFileName;
	}

	/** メニューファイル名の取得 */
	public String getMenuFileName() {
		return menuFileName;
	}

	/** ユーザファイル名の取得 */
	public String getUserFileName() {
		return userFileName;
	}

	/** 終了状態(publicメソッドを実装) */
	protected void finalize() throws Throwable {
		// super.finalize sits in finally, so it runs even if terminate throws.
		try {
			//終了メソッドを呼び出す
			terminate();

		} finally {
			//親クラスのfinalizeメソッドを呼ぶ
			super.finalize();
		}
	}

	public void terminate() {
		//使用中のオブジェクトを解放する
		releaseObject();
	}


	/** 使用中のオブジェクトを解放します。 */
	public void releaseObject() {
		// インスタンス変数の解放
		execMode = null;
		// After this every getter returns null until the settings are read again.
		errorLogFileName = null;
		warningLogFileName = null;
		informationLogFileName = null;
		debugLogFileName = null;
		menuFileName = null;
		userFileName = null;
	}
}
