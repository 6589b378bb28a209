/*
 * Reads the RepositoryExporter module of conf/RepositoryExporter.wdg into fields: the execution
 * mode, the protocol and URL of the server that the "Repository" server entry refers to, and four
 * log file names. setProperties fills the fields, the getters return them, and terminate or
 * finalize set them all back to null. RepositoryExporter reads these values only after calling
 * load().
 */
package jp.ne.melrodex.wedge.tool.util.server;

import jp.ne.melrodex.wedge.common.exception.WedgeConfigDefNotFoundException;
import jp.ne.melrodex.wedge.common.exception.WedgeConfigModuleNotDefException;
import jp.ne.melrodex.wedge.common.library.AbstractWedgeConf;

public class RepositoryExporterConf extends AbstractWedgeConf {

    // 参照するフレームワークの名称
    protected static final String REF_TOOL_AP_SERVER_NAME = "Repository";

    /** 実行モード */
    protected String execMode = null;

    /** TOOL_APサーバのプロトコル名 */
    protected String toolApServerProtocol = null;

    /** クライアントの接続先URL */
    protected String toolApServerUrl = null;

    /** エラーログファイル名 */
    protected String errorLogFileName = null;

    /** ワーニングログファイル名*/
    protected String warningLogFileName = null;

    /** インフォメーションログファイル名*/
    protected String informationLogFileName = null;

    /** デバッグログファイル名*/
    protected String debugLogFileName = null;


    /**
     * コンストラクタ。
     * Configファイル名を設定。
     * @throws Exception 
     */
    public RepositoryExporterConf() throws Exception {
    	super();
        this.configFileName = "conf/RepositoryExporter.wdg";
        this.moduleName = "RepositoryExporter";
    }

    /**
     * 各プロパティを設定する。
     * @throws WedgeConfigDefNotFoundException WEDGE共通エラー。
     * @throws WedgeConfigModuleNotDefException WEDGE共通エラー。
     */
    protected void setProperties()
            throws WedgeConfigModuleNotDefException, WedgeConfigDefNotFoundException {

		String referServerName = null;

    	try {
            this.execMode = this.configModule.moduleMatchProperty("execute", "mode", true);

            // Two-step lookup: the refer attribute of the server named "Repository" gives another
            // server name, e.g. refer="ToolAp" means protocol and url are then read from
            // config/network/server[@name="ToolAp"].
            referServerName = this.configModule.moduleMatchProperty("network/server",  "name", REF_TOOL_AP_SERVER_NAME, "refer", true );

            this.toolApServerProtocol = this.configModule.matchProperty("config/network/server[@name=\"" + referServerName + "\"]",  "protocol", true);
            this.toolApServerUrl      = this.configModule.matchProperty("config/network/server[@name=\"" + referServerName + "\"]",  "url",      true);

            // ログファイル設定を読み込み。
            this.errorLogFileName       = this.configModule.moduleMatchProperty("log[@type=\"error\"]",  "file", true);
            // Each log type has its own log element, picked by its type attribute; only its file
            // attribute is read.
            this.warningLogFileName     = this.configModule.moduleMatchProperty("log[@type=\"warning\"]",  "file", true);
            this.informationLogFileName = this.configModule.moduleMatchProperty("log[@type=\"info\"]",  "file", true);
            this.debugLogFileName       = this.configModule.moduleMatchProperty("log[@type=\"debug\"]",  "file", true);


        } catch (Throwable e) {
            // Rethrows unchanged; since the try body throws only the two declared checked
            // exceptions, Java 7 precise rethrow lets a caught Throwable pass this throws clause.
            throw e;
        }

    }
    
    /**
     * Null until setProperties has run, and again after releaseObject.
     */
    public String getExecuteMode() {
		return execMode;
	}

    /**
     * TOOL_APサーバのプロトコル名を返す。
     * @return TOOL_APサーバのプロトコル名。
     */
    public String getToolApServerServerProtocol() {
        return toolApServerProtocol;
    }


    /**
     * クライアントの接続先のURLを返す。
     * @return クライアント接続先のURL。
     */
    public String getToolApServerUrl() {
        return toolApServerUrl;
    }

    /**
     * Repositoryサーブレットのパスを返す。
     */
	public String getRepositoryServletPath() {
		// No separate servlet path is configured; this returns the same value as
		// getToolApServerUrl.
		return getToolApServerUrl();
	}


    /**
     * エラーログファイル名を返す。
     * @return エラーログファイル名。
     */
    public String getErrorLogFileName() {
        return errorLogFileName;
    }

    /**
     * ワーニングログファイル名を返す。
     * @return ワーニングログファイル名。
     */
    public String getWarningLogFileName() {
    	return warningLogFileName;
    }

	 /**
	  * インフォメーションログファイル名を返す。
	  * @return インフォメーションログファイル名。
	  */
	public String getInformationLogFileName() {
		return informationLogFileName;
	}

	/**
	 * デバッグログファイル名を返す。
	 * @return デバッグログファイル名。
	 */
	public String getDebugLogFileName() {
		return debugLogFileName;
	}

	/**
	 * ファイナライザ。
	 * @throws Throwable Javaのエラー。
	 */
	protected void finalize() throws Throwable {

		// Clears the fields before the superclass finalizer runs.
		this.terminate();

		super.finalize();
	}

	/**
	 * 処理終了時に呼び出すメソッド。<BR> 
	 * 不要になったインスタンスを破棄する。<BR> 
	 *
	 */
	public void terminate() {
		// releaseObject clears only the fields declared in this class.
		this.releaseObject();
	}

	/**
	 * インスタンス変数の値を破棄する。<BR> 
	 *
	 */
	public void releaseObject() {
		// After this every getter returns null until properties are set again.
		this.execMode = null;
		this.toolApServerProtocol = null;
		this.toolApServerUrl = null;
		this.errorLogFileName = null;
		this.warningLogFileName = null;
		this.informationLogFileName = null;
		this.debugLogFileName = null;

	}
}
