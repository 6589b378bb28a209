/*
 * Holds the ToolServlet module settings: the execution mode, the referenced ToolApServer's
 * protocol and URL, and four log file names. The constructor sets the defaults
 * conf/ToolServlet.wdg and module name ToolServlet. setProperties reads every value from
 * configModule as required. ToolMainServlet overrides the file name, loads the settings and reads
 * the URL and log names through the getters, and releaseObject nulls them again.
 */
package jp.ne.melrodex.wedge.tool.servlet;

import jp.ne.melrodex.wedge.common.exception.WedgeConfigDefNotFoundException;
import jp.ne.melrodex.wedge.common.exception.WedgeConfigModuleNotDefException;
import jp.ne.melrodex.wedge.common.library.AbstractWedgeConf;

/**
 *  ToolServletの設定情報管理クラス
 */
public class ToolServletConf extends AbstractWedgeConf {

	//<!-- 参照先サーバ名定義 -->
	/**
	 * 参照先ToolApServerの定義
	 */
	protected static final String REF_TOOL_AP_SERVER_NAME = "ToolApServer";

	/**
	 * 実行モード
	 */
	protected java.lang.String execMode = null;

	/**
	 *  参照先サーバのプロトコル種別
	 */
	protected java.lang.String toolApServerProtocol = null;

	/**
	 * 参照先サーバのURL
	 */
	protected java.lang.String toolApServerUrl = null;

	/**
	 *  Errorログファイル名
	 */
	protected java.lang.String errorLogFileName = null;

	/**
	 * Warningログファイル名
	 */
	protected java.lang.String warningLogFileName = null;

	/**
	 * Informationログファイル名
	 */
	protected java.lang.String informationLogFileName = null;

	/**
	 * Debugログファイル名
	 */
	protected java.lang.String debugLogFileName = null;

	/**
	 *  コンストラクタ
	 */
	public ToolServletConf() throws java.lang.Exception {
		// ToolMainServlet.init may replace the default file name below through setConfigFileName
		// before calling load.
		super();

		//* 標準の設定ファイル格納パスを設定する。
		this.configFileName = "conf/ToolServlet.wdg";

		//* モジュールの定義セッションのモジュール名を設定する。
		this.moduleName = "ToolServlet";

	}

	/**
	 * コンフィグファイルから各プロパティ情報を抜き出し、内部変数にセットする。
	 *
	 * @exception WedgeConfigModuleNotDefException モジュール定義が存在しない場合
	 * @exception WedgeConfigDefNotFoundException 定義が見つからない場合
	 */
	protected void setProperties() throws WedgeConfigModuleNotDefException, WedgeConfigDefNotFoundException {

		// 実行モードの取り出し
		this.execMode =
			configModule.moduleMatchProperty("execute", "mode", true);

		// 参照先の ToolApServer 情報
		String refServerName =
			configModule
				.moduleMatchProperty(
					"network/server",
					"name",
					REF_TOOL_AP_SERVER_NAME,
					"refer",
					true);
		// ToolApServerのプロトコル
		this.toolApServerProtocol =
			configModule.matchProperty(
				"config/network/server[@name=\""
					+ refServerName
					+ "\"]",
				"protocol",
				true);
		// ToolApServerのアドレス
		this.toolApServerUrl =
			configModule.matchProperty(
				"config/network/server[@name=\""
					+ refServerName
					+ "\"]",
				"url",
				true);

		// Log defineの読み込み
		this.errorLogFileName =
			configModule.moduleMatchProperty(
				"log[@type=\"error\"]",
				"file",
				true);
		// Every value in this class is read with the flag true. The protocol and URL come from the
		// server element under config/network whose name is the refer value found above; refer
		// ToolSrv1, for example, selects config/network/server[@name="ToolSrv1"].
		this.warningLogFileName =
			configModule.moduleMatchProperty(
				"log[@type=\"warning\"]",
				"file",
				true);
		this.informationLogFileName =
			configModule.moduleMatchProperty(
				"log[@type=\"info\"]",
				"file",
				true);
		this.debugLogFileName =
			configModule.moduleMatchProperty(
				"log[@type=\"debug\"]",
				"file",
				true);
	}

	/**
	 *  実行モードを返す
	 * @return　実行モード
	 */
	public java.lang.String getExecuteMode() {
		return this.execMode;
	}

	/**
	 *  ToolApServerへの接続プロトコルを返す
	 * @return ToolApServerへの接続プロトコル
	 */
	public java.lang.String getToolApServerServerProtocol() {
		// ToolMainServlet does not call this getter; it uses only the URL.
		return this.toolApServerProtocol;
	}

	/**
	 * ToolApServerへの接続URLを返す
	 * @return　ToolApServerへの接続URL
	 */
	public java.lang.String getToolApServerUrl() {
		// ToolMainServlet passes this value directly to Naming.lookup, so it must be a URL that
		// Naming.lookup accepts.
		return this.toolApServerUrl;
	}

	/**
	 * Errorログファイル名を返す
	 * @return Errorログファイル名
	 */
	public java.lang.String getErrorLogFileName() {
		return this.errorLogFileName;
	}

	/**
	 * Warningログファイル名を返す
	 * @return Warningログファイル名
	 */
	public java.lang.String getWarningLogFileName() {
		return this.warningLogFileName;
	}

	/**
	 * Informationログファイル名を返す
	 * @return Informationログファイル名
	 */
	public java.lang.String getInformationLogFileName() {
		return this.informationLogFileName;
	}

	/**
	 * Debugログファイル名を返す
	 * @return Debugログファイル名
	 */
	public java.lang.String getDebugLogFileName() {
		// ToolMainServlet.init does not pass this name to WedgeLog2; it sets only the error,
		// warning and information logs.
		return this.debugLogFileName;
	}

	/**
	 * finalizeメソッド定義。
	 * terminate()メソッドを実行後、スーパークラスのfinalize()を呼ぶ。
	 */
	protected void finalize() throws Throwable {
		// terminate runs before the superclass finalize, so the values are cleared first.
		terminate();
		super.finalize();
	}

	/**
	 *  このオブジェクトを破棄した時のtermination処理を行う
	 */
	public void terminate() {
		releaseObject();
	}

	/**
	 * 保持している設定値を解放する
	 */
	public void releaseObject() {
		// After this, each getter returns null until setProperties runs again.
		this.execMode = null;
		this.toolApServerProtocol = null;
		this.toolApServerUrl = null;
		this.errorLogFileName = null;
		this.warningLogFileName = null;
		this.informationLogFileName = null;
		this.debugLogFileName = null;
	}
}
