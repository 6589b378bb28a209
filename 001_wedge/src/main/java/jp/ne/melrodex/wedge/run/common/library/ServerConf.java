/*
 * Reads the server configuration module into plain fields once, in setProperties; the getters then
 * only return what was stored. Some values are fixed outright: run mode is set, and repository
 * cache and revision check are off. The method reads log, registry, repository, rule and RMI
 * settings, then builds three maps keyed by dbserver name holding each server's URL, exchanger
 * name and pre-check flag. It also applies defaults for the idata list class, trace settings
 * (through editTraceLevel) and profile and trace logging, and collects the control record IDs used
 * to judge subtransaction results. An unparsable RMI port or a duplicate dbserver name aborts
 * loading with WedgeConfigException.
 */
package jp.ne.melrodex.wedge.run.common.library;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Vector;
import java.util.logging.Level;

import jp.ne.melrodex.wedge.common.dom.Element;
import jp.ne.melrodex.wedge.common.dom.ElementList;
import jp.ne.melrodex.wedge.common.exception.WedgeConfigDefNotFoundException;
import jp.ne.melrodex.wedge.common.exception.WedgeConfigException;
import jp.ne.melrodex.wedge.common.exception.WedgeConfigModuleNotDefException;
import jp.ne.melrodex.wedge.common.library.AbstractWedgeConf;
import jp.ne.melrodex.wedge.common.library.WedgeLevel;
import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.run.common.extension.accesslog.LogInterfaceConfig;
import jp.ne.melrodex.wedge.run.interfaces.DbServerObjectConfInterface;

/**
 * サーバーのコンフィグファイルクラス
 * 
 */
public class ServerConf extends AbstractWedgeConf
        implements
            DbServerObjectConfInterface {

    public static String REPOSITORY_MODE_NET = "net";

    /**
     * isProtocolForMethod compares the registry protocol against this value.
     */
    public static String REGISTRY_SERVER_PROTOCOL_METHOD = "method";

    /**
     * The name attribute used to find the network/server entry whose refer attribute names the
     * actual repository server.
     */
    protected static final String REF_REPOSITORY_SERVER_NAME = "Repository"; // default

    protected static final String REL_XPATH_REVISIONCHECKMODE = "revisioncheck";

    // 実行系モード
    protected String execMode = null;

    /**
     * Always "false" after setProperties; no setting is read for it.
     */
    protected String repositoryCache = null;

    // リビジョンチェックモード"true":チェック有り,"false":チェック無し
    protected String revisionCheck = null;

    // ログ出力ディレクトリ
    protected String logPath = null;

    // レジストリアクセス時のプロトコル
    protected String registryServerProtocol = null;

    protected String registryServerUrl = null;

    protected String repositoryServerProtocol = null;

    protected String repositoryServerUrl = null;

    protected String runDbServerProtocol = null;

    protected String runDbServerUrl = null;

    /**
     * The raw network/dbserver elements; each of the three maps below gets one entry per element,
     * keyed by its name attribute.
     */
    protected ElementList dbServerList = null;

    protected HashMap dbServerProp = null;

    protected HashMap dbServerExchanger = null;

    /**
     * Maps each dbserver name to Boolean.TRUE or Boolean.FALSE; TRUE unless the referenced server
     * sets beforehand to "false".
     */
    protected HashMap dbServerBeforehand = null;

    // リポジトリサーバの参照名
    protected String repositoryServerRefStr = null;

    // クラスローダの生成モード
    protected String classLoadMode = null;

    protected String rulePath = null;

    /**
     * Path from the xmlzip/subdir entry whose type attribute is SAMC.
     */
    protected String xmlZipServerPath = null;

    protected String profileLogFileName = null;

    protected boolean profileLogMode = false;

    /**
     * Stays null unless profile logging is on and a non-empty level is configured.
     */
    protected Level profileLogLevel = null;

    /**
     * trueの場合、ユーザーエラー時でもテンポラリログに出力しない
     */
    protected boolean userErrorOmit = false;

    // 定数ファイル名
    protected String constantFileName = null;

    protected ElementList elSubResult = null;

    /**
     * IDs of the controlrecord entries under the subtransaction error result rules, in the order
     * the configuration module returns them.
     */
    protected Vector subResultList = null;

    protected String registryServerExchanger = null;

    protected String subtranServerExchanger = null;

    protected String idataListClassName = null;

    // トレースログ取得レベル
    protected String traceLevel = null;

    /**
     * -1 in every case except an "option" trace level with a parsable limit; traceRowMax follows
     * the same rule.
     */
    protected int traceCharMax = -1;

    protected int traceRowMax = -1;

    protected String traceLogPattern = null;

    protected boolean traceLogAppend = true;

    /**
     * Stays -1 unless network/rmi/port holds a number.
     */
    protected int rmiPort = -1;

    protected boolean firstConnectionGetMode = false;

    protected String byteLengthCheckCharset = null;

    protected String checkLibraryClassName = null;

    protected String checkMessageResource = null;

    /**
     * @throws Exception
     */
    public ServerConf() throws Exception {
        super();
    }


    /**
     * 内部フィールドにコンフィグクラスの内容の該当項目を設定する
     */
    protected void setProperties() throws WedgeConfigModuleNotDefException,
            WedgeConfigDefNotFoundException, WedgeConfigException {
        // ローカルオブジェクトの初期化
        ElementList extList = null;
        Element element = null;

        // execMode is forced to "run" rather than read, so getExecuteMode returns "run" once this
        // method has run.
        try {
            // 必ずrunがセットされるようにする
            execMode = "run";

            repositoryCache = "false";

            // クラスローダの生成モードを取得する
            classLoadMode = configModule.moduleMatchProperty("classload", "mode", false);

            revisionCheck = "false";

            // usererrorのomitオプション指定
            String omitUserErrorDb = configModule.moduleMatchProperty("usererror", "omit", false);
            // Only the exact, case-sensitive value "enable" turns omission on; "Enable" or any
            // other text leaves userErrorOmit as it was.
            if (omitUserErrorDb != null && omitUserErrorDb.length() > 0) {
                if (omitUserErrorDb.equals("enable")) {
                    userErrorOmit = true;
                }
            }

            /*
             * module config/log
             */
            logPath = configModule.matchProperty("config/log", "path", true);

            /*
             * module config/network/regist
             */
            registryServerProtocol = configModule.moduleMatchProperty("network/regist", "protocol",
                    false);
            registryServerUrl = configModule.moduleMatchProperty("network/regist", "url", true);
            registryServerExchanger = configModule.moduleMatchProperty("network/regist",
                    "exchanger", true);

            subtranServerExchanger = configModule.moduleMatchProperty("network/regist",
                    "subtranexchanger", false);

            /*
             * module config/network/server[@name=""]
             */
            repositoryServerRefStr = configModule.moduleMatchProperty("network/server", "name",
                    ServerConf.REF_REPOSITORY_SERVER_NAME, "refer", true);

            // ref属性のname値と一致するname属性を持つ
            element = configModule.matchElement("config/network/server[@name=\""
                    + repositoryServerRefStr + "\"]", true);
            // Two-step lookup: the refer value of the network/server entry named Repository (say
            // "repo1") selected config/network/server[@name="repo1"], and that entry supplies the
            // protocol and URL.
            repositoryServerProtocol = element.getProperty("protocol");
            repositoryServerUrl = element.getProperty("url");

            /*
             * module config/rule
             */
            rulePath = configModule.moduleMatchProperty("rule", "path", false);

            /*
             * module その他
             */
            xmlZipServerPath = configModule.moduleMatchProperty("xmlzip/subdir",
                    "type", "SAMC", "path", false);

            // ＤＢサーバ用オブジェクトの取得
            dbServerProp = new HashMap();
            dbServerExchanger = new HashMap();
            dbServerBeforehand = new HashMap();
            // Each dbserver entry points through refer at a network/server entry, whose url,
            // exchanger and beforehand attributes are read in the loop.
            dbServerList = configModule.moduleMatch("network/dbserver", true);
            Enumeration enu = dbServerList.elements();
            while (enu.hasMoreElements()) {
                element = (Element)enu.nextElement();
                // name becomes the key of all three maps, while refer is used only to locate the
                // server entry.
                String name = element.getProperty("name");
                String refer = element.getProperty("refer");
                String host = configModule.matchProperty("config/network/server[@name=\"" + refer
                        + "\"]", "url", true);
                String exchanger = configModule.matchProperty(
                        "config/network/server[@name=\"" + refer + "\"]", "exchanger", true);
                String beforehand = configModule.matchProperty(
                        "config/network/server[@name=\"" + refer + "\"]", "beforehand", false);

                // 重複チェック
                if (dbServerProp.get(name) != null) {
                    // A repeated name aborts the whole load before its values are stored, so the
                    // first entry's values are never silently replaced.
                    WedgeConfigException wce = new WedgeConfigException(WedgeMessage.getRunServerMessage("SC_DBSERVER_NAME_DUPLICATED"));
                    throw wce;
                }
                dbServerProp.put(name, host);
                dbServerExchanger.put(name, exchanger);
                // A missing beforehand gives TRUE, and "false" in any case (for example "False")
                // gives FALSE. Any other text, such as "no", still gives TRUE.
                if (beforehand == null) {
                    dbServerBeforehand.put(name, Boolean.TRUE);
                } else {
                    // デフォルトは事前チェックあり
                    if (beforehand.equalsIgnoreCase("false")) {
                        dbServerBeforehand.put(name, Boolean.FALSE);
                    } else {
                        dbServerBeforehand.put(name, Boolean.TRUE);
                    }
                }
            }

            /*
             * module config/network/rmi
             */
            String rmi_port = configModule.moduleMatchProperty("network/rmi", "port", false);
            // An absent or empty port keeps rmiPort at -1. "1099" becomes 1099, while "abc"
            // becomes a WedgeConfigException that quotes the bad text.
            if (null != rmi_port && 0 < rmi_port.length()) {
                try {
                    rmiPort = Integer.parseInt(rmi_port);
                } catch (NumberFormatException e) {
                    throw new WedgeConfigException(e, "Illegal number format in network/rmi/port:"
                            + rmi_port);
                }
            }

            /*
             * module constant file name
             */
            constantFileName = configModule.moduleMatchProperty(
                    "wedgedef/resource/files/file[@name=\"constant\"]", "value", false);
            idataListClassName = configModule
                    .moduleMatchProperty("wedgedef/resource/idata", "list", false);

            // Without a configured class, idata lists default to java.util.ArrayList.
            if (idataListClassName == null || idataListClassName.length() == 0) {
                idataListClassName = "java.util.ArrayList";
            }

            // トレースのレベルの取得処理（レベルだけを取得する)
            editTraceLevel();

            // プロファイルの取得処理
            String profileLogModeDb = configModule.moduleMatchProperty(
                    "log[@type=\"profile\"]", "mode", false);
            if (profileLogModeDb != null && profileLogModeDb.length() > 0) {
                // Matched ignoring case, so "on" also enables profiling. The file name and level
                // are read only in that case; otherwise both stay null.
                if (profileLogModeDb.equalsIgnoreCase("ON")) {
                    profileLogMode = true;
                    profileLogFileName = configModule.moduleMatchProperty(
                            "log[@type=\"profile\"]", "file", true);

                    String profileLogLevelDb = configModule.moduleMatchProperty(
                            "log[@type=\"profile\"]", "level", false);
                    if (profileLogLevelDb != null && profileLogLevelDb.length() != 0) {
                        // ログレベルを設定する。
                        profileLogLevel = WedgeLevel.getLevel(profileLogLevelDb);
                    }
                }
            }

            // トレースログの情報を格納
            traceLogPattern = configModule.moduleMatchProperty(
                    "log[@type=\"trace\"]", "pattern", false);
            String traceAppendMode = configModule.moduleMatchProperty(
                    "log[@type=\"trace\"]", "append", false);
            // Only "false", in any case, turns appending off; an absent or different value keeps
            // it on.
            if (traceAppendMode != null && traceAppendMode.equalsIgnoreCase("false")) {
                traceLogAppend = false;
            } else {
                traceLogAppend = true;
            }

            // バイト数チェック文字コード
            byteLengthCheckCharset = configModule.moduleMatchProperty("bytecheck", "charset",
                    false);
            // 論理チェックライブラリ情報の設定
            checkLibraryClassName = configModule.moduleMatchProperty(
                    "setting/check/checklibrary", "class", false);
            checkMessageResource = configModule.moduleMatchProperty(
                    "setting/check/checklibrary", "resource", false);

            // サブトランルトリ結果の判定方法の設定
            subResultList = new Vector();
            // Each matching controlrecord adds its id attribute. With no matches the list stays
            // empty, because it was created just above.
            elSubResult = configModule.moduleMatch(
                    "subtransaction[@timing=\"error\"]/resultparse/controlrecord", false);
            Enumeration enu2 = elSubResult.elements();
            while (enu2.hasMoreElements()) {
                element = (Element)enu2.nextElement();
                String subSucessResultID = element.getProperty("id");
                subResultList.add(subSucessResultID);
            }
        } finally {
            extList = null;
            element = null;
        }
    }


    /**
     * Sets traceLevel to "full", "option" or "none" together with the two trace limits.
     * Comparisons are case-sensitive, so "FULL" or an unknown value falls through to "full" with
     * both limits at -1. For "option", each limit is parsed on its own and falls back to -1 on any
     * failure. For example, rowmax "100" with no charmax gives traceRowMax 100 and traceCharMax
     * -1, since Integer.parseInt throws on null.
     */
    protected void editTraceLevel() throws WedgeConfigModuleNotDefException,
            WedgeConfigDefNotFoundException, WedgeConfigException {

        traceLevel = configModule.moduleMatchProperty("trace/mode", "level", false);
        if (traceLevel == null || traceLevel.length() < 1) {
            // no setting
            traceLevel = "full";
            traceRowMax = -1;
            traceCharMax = -1;
        } else if (traceLevel.equals("option")) {
            try {
                traceRowMax = Integer.parseInt(configModule.moduleMatchProperty("trace/mode",
                        "rowmax", false));
            } catch (Exception e) {
                traceRowMax = -1;
            }
            try {
                traceCharMax = Integer.parseInt(configModule.moduleMatchProperty("trace/mode",
                        "charmax", false));
            } catch (Exception e) {
                traceCharMax = -1;
            }
        } else if (traceLevel.equals("none")) {
            traceRowMax = -1;
            traceCharMax = -1;
        } else {
            traceLevel = "full";
            traceRowMax = -1;
            traceCharMax = -1;
        }
    }


    // ゲッターメソッドを作成

    /**
     * @return 実行系モード
     */
    public String getExecuteMode() {
        return execMode;
    }


    public String getRepositoryCacheMode() {
        return repositoryCache;
    }


    /**
     * @return リビジョンチェック実行方法
     */
    public String getRevisionCheckMode() {
        // setProperties always stores "false", so the "true" fallback appears only if this is
        // called before setProperties has run.
        if (this.revisionCheck == null) {
            return "true";
        }
        return revisionCheck;
    }


    /**
     * @return クラスローダの生成モード
     */
    public String getClassLoadMode() {
        return classLoadMode;
    }


    /**
     * usererrorを出力するか否かの判定メソッド
     * @return trueの場合、usererrorをテンポラリログに出さない
     */
    public boolean isUserErrorOmit() {
        return userErrorOmit;
    }


    /**
     * @return ログ出力ディレクトリ
     */
    public String getLogPath() {
        return logPath;
    }


    /**
     * @return レジストリアクセス時のプロトコル
     */
    public String getRegistryServerProtocol() {
        return registryServerProtocol;
    }


    /**
     * @return レジストリアクセス時のプロトコルがmethodの場合true
     */
    public boolean isProtocolForMethod() {
        // Putting the constant first makes a null protocol return false instead of throwing.
        if (REGISTRY_SERVER_PROTOCOL_METHOD.equals(registryServerProtocol)) {
            return true;
        }
        return false;
    }


    /**
     * @return リポジトリアクセス時のURL（パス名まで入っている）
     */
    public String getRepositoryServletPath() {
        // Returns the same field as getRepositoryServerUrl.
        return repositoryServerUrl;
    }


    /**
     * @return リポジトリアクセス時のプロトコル
     */
    public String getRepositoryServerProtocol() {
        return repositoryServerProtocol;
    }


    /**
     * @return リポジトリアクセス時のURL（パス名まで入っている）
     */
    public String getRepositoryServerUrl() {
        return repositoryServerUrl;
    }


    /**
     * @return レジストリアクセス時のURL
     */
    public String getRegistryServerUrl() {
        return registryServerUrl;
    }


    /**
     * @return ルールのパス
     */
    public String getRulePath() {
        return rulePath;
    }


    /**
     * @return 実行系用ＤＢサーバアクセス時のプロトコル
     */
    public String getRunDbServerProtocol() {
        return runDbServerProtocol;
    }


    /**
     * @return 実行系用ＤＢサーバアクセス時のURL（パス名まで入っている）
     */
    public String getRunDbServerUrl() {
        return runDbServerUrl;
    }


    /* (非 Javadoc)
     * @see jp.ne.melrodex.wedge.run.interfaces.DbServerObjectConfInterface#getRunDBServerUrl(java.lang.String)
     */
    public String getRunDBServerUrl(String name) {
        // Returns null for a name that has no dbserver entry.
        return (String)dbServerProp.get(name);
    }


    /* (非 Javadoc)
     * @see jp.ne.melrodex.wedge.run.interfaces.DbServerObjectConfInterface#getRunDBServerExchanger(java.lang.String)
     */
    public String getRunDBServerExchanger(String name) {
        return (String)dbServerExchanger.get(name);
    }


    /* (非 Javadoc)
     * @see jp.ne.melrodex.wedge.run.interfaces.DbServerObjectConfInterface#getRunDBServerBeforehand(java.lang.String)
     */
    public Boolean getRunDBServerBeforehand(String name) {
        // Null for an unknown name, rather than the TRUE default that setProperties applies to
        // configured names.
        return (Boolean)dbServerBeforehand.get(name);
    }


    /* (非 Javadoc)
     * @see jp.ne.melrodex.wedge.run.interfaces.DbServerObjectConfInterface#runDBServerProperties()
     */
    public HashMap runDBServerProperties() {
        // Hands out the map itself, so a change made by one caller is seen by every later lookup
        // on this object.
        return dbServerProp;
    }


    /* (非 Javadoc)
     * @see jp.ne.melrodex.wedge.run.interfaces.DbServerObjectConfInterface#getRunDBServerExchangerProperties()
     */
    public HashMap getRunDBServerExchangerProperties() {
        return dbServerExchanger;
    }


    /* (非 Javadoc)
     * @see jp.ne.melrodex.wedge.run.interfaces.DbServerObjectConfInterface#getRunDBServerBeforehands()
     */
    public HashMap getRunDBServerBeforehands() {
        return dbServerBeforehand;
    }


    public int getRmiPort() {
        return rmiPort;
    }


    /**
     * @return xmlzipのサーバパス
     */
    public String getXmlZipServerPath() {
        return xmlZipServerPath;
    }


    /**
     * プロファイルログ取得モードTrue:取得 False:取得しない
     * @return プロファイルログ取得モード
     */
    public boolean getProfileLogMode() {
        return profileLogMode;
    }


    /**
     * プロファイルログファイルのファイル名
     * @return プロファイルログファイルのファイル名
     */
    public String getProfileLogFileName() {
        return profileLogFileName;
    }


    /**
     * 
     * @return 登録用エクスチェンジャー
     */
    public String getRegistryServerExchanger() {
        return this.registryServerExchanger;
    }


    /**
     * 
     * @return サブトランエクスチェンジャー
     */
    public String getSubtranServerExchanger() {
        return this.subtranServerExchanger;
    }


    /**
     * @return 設定したidataのlistクラス名
     */
    public String getIdataListClassName() {
        return this.idataListClassName;
    }


    /**
     * @return 定数ファイル名
     */
    public String getConstantFileName() {
        return this.constantFileName;
    }


    /**
     * @return トレース取得の場合の最大文字数
     */
    public int getTraceCharMax() {
        // -1 unless the trace level is "option" and charmax parsed as a number.
        return this.traceCharMax;
    }


    /**
     * @return トレースのレベル
     */
    public String getTraceLevel() {
        return this.traceLevel;
    }


    /**
     * @return トレース取得の場合の最大行数
     */
    public int getTraceRowMax() {
        return this.traceRowMax;
    }


    /**
     * @return ログインターフェイス設定値
     */
    public LogInterfaceConfig getLogIfConfig() {
        return logIfConfig;
    }


    /**
     * @return プロファイルの出力レベル
     */
    public Level getProfileLogLevel() {
        return profileLogLevel;
    }


    /**
     * @return トレースログのフォーマット定義
     */
    public String getTraceLogPattern() {
        return traceLogPattern;
    }


    /**
     * @return 追記を行うか否か Trueだと追記を実行する。
     */
    public boolean isTraceLogAppend() {
        return traceLogAppend;
    }


    /**
     * @return バイト数チェック時の利用文字コード
     */
    public String getByteLengthCheckCharset() {
        return this.byteLengthCheckCharset;
    }


    /**
     * @return サブトランルトリ結果の判定リスト ID値のVector
     */
    public Vector getSubResultList() {
        // Returns the Vector built in setProperties itself, so callers share one list.
        return this.subResultList;
    }


    /**
     * @return Returns the checkLibraryClassName.
     */
    public String getCheckLibraryClassName() {
        return checkLibraryClassName;
    }


    /**
     * @return Returns the checkMessageResource.
     */
    public String getCheckMessageResource() {
        return checkMessageResource;
    }

}
