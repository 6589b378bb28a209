/*
 * Holds the settings for the repository export tool, kept in the RepositoryExport module of
 * conf/RepositoryExport.wdg. The constructor only names the file and module, setProperties fills
 * the fields from configModule, and each getter returns the stored string, which is null until
 * setProperties has run. The ToolApServer connection settings are found in two steps: a server
 * name is read first, then used to select the protocol and url entries. releaseObject nulls every
 * field and then lets the superclass release its own objects; it runs when called directly,
 * through terminate, or from finalize.
 */
package jp.ne.melrodex.wedge.tool.servlet;

import jp.ne.melrodex.wedge.common.exception.WedgeConfigDefNotFoundException;
import jp.ne.melrodex.wedge.common.exception.WedgeConfigModuleNotDefException;
import jp.ne.melrodex.wedge.common.library.AbstractWedgeConf;

/**
 * Export Tool の設定
 *
 */
public class RepositoryExportConf extends AbstractWedgeConf {
    
    /**
     * ツールサーバSSの参照モジュール名
     */
    protected static final String REF_TOOL_AP_SERVER_NAME = "ToolApServer";
    
    /** 実行 MODE */
    protected String execMode = null;
    /** ToolApServer 接続プロトコル */
    protected String toolApServerProtocol = null;
    /** ToolApServer BIND url */
    protected String toolApServerUrl = null;
    
    /** SERVERモードZIPファイル名 */
    protected  String xmlZipServerName = null;
    /** CLIENTモードZIPファイル名 */
    protected String xmlZipClientName = null;
    /** BATCHモードZIPファイル名 */
    protected String xmlZipBatchName = null;

    /** SERVERモードZIPファイルパス */
    protected  String xmlZipServerPath = null;
    /** CLIENTモードZIPファイルパス */
    protected String xmlZipClientPath = null;
    /** BATCHモードZIPファイルパス */
    protected String xmlZipBatchPath = null;
    
    /** エラーログファイル名 */
    protected String errorLogFileName = null;
    /** 警告ログファイル名 */
    protected String warningLogFileName = null;
    /** 情報ログファイル名 */
    protected String informationLogFileName = null;
    /** デバグログファイル名 */
    protected String debugLogFileName = null;

    /**
     * コンストラクタ
     *
     * @throws Exception
     */
    public RepositoryExportConf() throws Exception {
        // The superclass constructor runs first, and the two assignments after it set inherited
        // fields naming the configuration file and module, so anything the superclass constructor
        // does still sees their earlier values.
        super();

        // コンフィグレーションファイルの名前
        configFileName = "conf/RepositoryExport.wdg";
        moduleName = "RepositoryExport";
        return;
    }

    /**
     * プロパティ一覧を取得する
     *
     * @throws WedgeConfigModuleNotDefException
     * @throws WedgeConfigDefNotFoundException
     */
    protected void setProperties()
            throws WedgeConfigModuleNotDefException, WedgeConfigDefNotFoundException {

        // Holds the name returned by the refer lookup; it must be read before the protocol and url
        // lookups because both build their selector from it, e.g. a value X gives
        // config/network/server[@name="X"].
        String svrName = null;

        // The lookups run in order, so the first one that throws leaves every later field at its
        // previous value, which is null on a fresh object.
        try {
            // 実行モード
            execMode = this.configModule.moduleMatchProperty("execute", "mode", true);

            // マッチングReference
            svrName = configModule.moduleMatchProperty("network/server", "name", REF_TOOL_AP_SERVER_NAME, "refer", true);
            // RMI Server の プロトコル
            toolApServerProtocol = this.configModule.matchProperty(
                    "config/network/server[@name=\"" + svrName + "\"]",
                    "protocol", true);
            // ツールサーバSSリモートサーバー パス
            toolApServerUrl = this.configModule.matchProperty(
                    "config/network/server[@name=\"" + svrName + "\"]",
                    "url", true);

            // SERVERモードZIPファイル名
            xmlZipServerName = this.configModule.moduleMatchProperty("xmlzip/subdir", "type", "server", "name", true);
            // CLIENTモードZIPファイル名
            xmlZipClientName = this.configModule.moduleMatchProperty("xmlzip/subdir", "type", "client", "name", true);
            // BATCHモードZIPファイル名
            xmlZipBatchName = this.configModule.moduleMatchProperty("xmlzip/subdir", "type", "batch", "name", true);

            // SERVERモードZIPファイルパス
            xmlZipServerPath = this.configModule.moduleMatchProperty("xmlzip/subdir", "type", "server", "path", true);
            // CLIENTモードZIPファイルパス
            xmlZipClientPath = this.configModule.moduleMatchProperty("xmlzip/subdir", "type", "client", "path", true);
            // BATCHモードZIPファイルパス
            xmlZipBatchPath = this.configModule.moduleMatchProperty("xmlzip/subdir", "type", "batch", "path", true);

            // エラーログファイル名
            errorLogFileName = this.configModule.moduleMatchProperty("log[@type=\"error\"]", "file", true);
            // 警告ログファイル名
            warningLogFileName = this.configModule.moduleMatchProperty("log[@type=\"warning\"]", "file", true);
            // 情報ログファイル名
            informationLogFileName = this.configModule.moduleMatchProperty("log[@type=\"info\"]", "file", true);
            // デバグファイル名
            debugLogFileName = this.configModule.moduleMatchProperty("log[@type=\"debug\"]", "file", true);

        } catch( WedgeConfigModuleNotDefException e ) {
            // Both declared exception types are rethrown unchanged, and unchecked exceptions pass
            // through as well, so callers see the original failure.
            throw e;
        } catch( WedgeConfigDefNotFoundException e ) {
            throw e;
        }
        return;
    }

    /**
     * 実行モードを取得する
     *
     * @return 実行モード
     */
    public String getExecuteMode() {
        // Null before setProperties has run or after releaseObject, like every getter here.
        return this.execMode;
    }

    /**
     * ツールサーバＳＳ接続プロトコルを取得する
     *
     * @return toolApServerProtocol
     */
    public String getToolApServerProtocol() {
        // Read from the same server entry as getToolApServerUrl, the one selected by the
        // referenced server name.
        return this.toolApServerProtocol;
    }
    
    /**
     * ツールサーバＳＳ接続URLを取得する
     *
     * @return toolApServerUrl
     */
    public String getToolApServerUrl() {
        return this.toolApServerUrl;
    }

    /**
     * SERVERモードZIPファイル名を取得する
     *
     * @return SERVERモードZIPファイル名
     */
    public String getXmlZipServerName() {
        // Each of the three ZIP names and three ZIP paths comes from the xmlzip/subdir entry whose
        // type attribute is server, client or batch.
        return xmlZipServerName;
    }

    /**
     * CLIENTモードZIPファイル名を取得する
     *
     * @return CLIENTモードZIPファイル名
     */
    public String getXmlZipClientName() {
        return xmlZipClientName;
    }

    /**
     * BATCHモードZIPファイル名を取得する
     *
     * @return BATCHモードZIPファイル名
     */
    public String getXmlZipBatchName() {
        return xmlZipBatchName;
    }
    
    /**
     * SERVERモードZIPファイルパスを取得する
     *
     * @return SERVERモードZIPファイルパス
     */
    public String getXmlZipServerPath() {
        return xmlZipServerPath;
    }

    /**
     * CLIENTモードZIPファイルパスを取得する
     *
     * @return CLIENTモードZIPファイルパス
     */
    public String getXmlZipClientPath() {
        return xmlZipClientPath;
    }

    /**
     * BATCHモードZIPファイルパスを取得する
     *
     * @return BATCHモードZIPファイルパス
     */
    public String getXmlZipBatchPath() {
        return xmlZipBatchPath;
    }

    /**
     * エラーログファイル名を取得する
     *
     * @return エラーログファイル名
     */
    public String getErrorLogFileName() {
        // The four log file names come from log entries told apart by type error, warning, info
        // and debug.
        return errorLogFileName;
    }

    /**
     * 警告ログファイル名を取得する
     *
     * @return 警告ログファイル名
     */
    public String getWarningLogFileName() {
        return warningLogFileName;
    }
    
    /**
     * 情報ログファイル名を取得する
     *
     * @return 情報ログファイル名
     */
    public String getInformationLogFileName() {
        return informationLogFileName;
    }

    /**
     * デバグファイル名を取得する
     *
     * @return デバグファイル名
     */
    public String getDebugLogFileName() {
        return debugLogFileName;
    }

    /**
     * デストラクタ <br>
     * オブジェクトを解放する
     */
    protected void finalize() throws Throwable {

        // オブジェクトを解放する
        terminate();

        // スーパークラスのfinalizeを呼び出す
        super.finalize();
    }

    /**
     * オブジェクトを解放する
     */
    public void terminate() {
        // Delegates entirely to releaseObject, and finalize calls this, so the same clearing also
        // runs when the object is collected.
        releaseObject();
    }

    /**
     * 使用するオブジェクトを解放する
     */
    public void releaseObject() {
        // Only assigns null, so calling it more than once leaves these fields in the same state.
        execMode = null;

        toolApServerProtocol = null;
        toolApServerUrl = null;
        
        xmlZipServerName = null;
        xmlZipClientName = null;
        xmlZipBatchName = null;
        xmlZipServerPath = null;
        xmlZipClientPath = null;
        xmlZipBatchPath = null;

        errorLogFileName = null;
        warningLogFileName = null;
        informationLogFileName = null;
        debugLogFileName = null;

        // Superclass state is released here as well, so a single call to terminate or
        // releaseObject clears both levels.
        super.releaseObject();
        return;
    }
}
