/*
 * Reads a module's common wedge configuration through a ConfigModule and stores the results in
 * fields that subclasses and callers read through getters. Callers set the config file name, the
 * module name and the two macro Properties, then call load. load builds a fresh ConfigModule,
 * loads it, fills the shared fields in setWedgeConfXmlPath and then hands over to the subclass's
 * setProperties. The config/ constants go to matchProperty, and the REL_ constants used here go to
 * moduleMatchProperty; the ATTRIB_ constants name the attributes read from matched elements. The
 * code base URL is also pushed into WedgeLibrary, so it is shared beyond this instance.
 */
package jp.ne.melrodex.wedge.common.library;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

import javax.servlet.ServletContext;

import jp.ne.melrodex.wedge.common.dom.Element;
import jp.ne.melrodex.wedge.common.dom.ElementList;
import jp.ne.melrodex.wedge.common.exception.WedgeConfigDefNotFoundException;
import jp.ne.melrodex.wedge.common.exception.WedgeConfigException;
import jp.ne.melrodex.wedge.common.exception.WedgeConfigModuleNotDefException;
import jp.ne.melrodex.wedge.run.common.extension.InterfaceConfig;
import jp.ne.melrodex.wedge.run.common.extension.accesslog.LogInterfaceConfig;
import jp.ne.melrodex.wedge.run.common.extension.commonprocess.CommonProcessInterfaceConfig;

/**
 *  wedge設定のモジュールの差異と共通部分を吸収する抽象クラス
 *       各WedgeConfは本クラスを継承して設定値を使用することが出来る。
 */
public abstract class AbstractWedgeConf {

    // -------------------------------------------------------
    // Constants: xpath
    // -------------------------------------------------------
    public static final String XPATH_MACRO = "config/macro";
    /**
     * config/ paths such as these are passed to matchProperty, while the REL_ paths below are
     * passed to moduleMatchProperty.
     */
    public static final String XPATH_LOG = "config/log";
    /**
     * Only the codebase attribute of this element is read, and it becomes codeBase.
     */
    public static final String XPATH_URL_HTML = "config/network/url/html";

    // 共通コンポーネント
    // -------------------------------------------------------
    public static final String REL_XPATH_EXECUTE = "execute";
    public static final String REL_XPATH_REPOSITORYCACHE = "repositorycache";
    public static final String REL_XPATH_CLASSLOADMODE = "classload";
    public static final String REL_XPATH_REPOSITORY = "repository";
    /**
     * The element at this path is picked by protocol="rmi"; its retry and interval attributes then
     * override the RMI defaults.
     */
    public static final String XPATH_COMMON_NETWORK_CONNECTION_TIMEOUT_CHECK = "config/network/connection/check/timeout";
    public static final String XPATH_COMMON_NETWORK_SERVER = "config/network/server";
    /**
     * The network/server entry named ControlServer holds only a refer attribute, which names the
     * real server element under config/network/server.
     */
    public static final String REL_XPATH_NETWORK_SERVER = "network/server";
    public static final String REL_XPATH_REGISTRY_SERVER = "network/regist";
    public static final String REL_XPATH_NETWORK_RMI = "network/rmi";
    public static final String REL_XPATH_DBSERVER = "network/dbserver";
    public static final String REL_XPATH_WEDGEDEF_XML = "wedgedef/xml";
    /**
     * Each definition XML path comes from this element with a matching name attribute, such as
     * name="cardxml", and is read from its value attribute.
     */
    public static final String REL_XPATH_WEDGEDEF_XML_PATH = REL_XPATH_WEDGEDEF_XML + "/path";
    public static final String REL_XPATH_XML_ZIP_SUBDIR = "xmlzip/subdir";
    public static final String REL_XPATH_JDBC = "db/jdbc";
    public static final String REL_XPATH_DB_CONNECTION = "db/connect";
    public static final String REL_XPATH_REPOSITORY_PATH = "repository/resource/subdir";
    public static final String REL_XPATH_ATTESTATION = "wedgedef/resource/attestation";
    public static final String REL_XPATH_IMAGE = "wedgedef/resource/image";
    public static final String REL_XPATH_ENTERLIKETAB = "enterliketab";
    public static final String REL_XPATH_RULE = "rule";
    public static final String REL_XPATH_BATCHCONTROL = "batchcontrol";
    public static final String REL_XPATH_LOG = "log";
    public static final String REL_XPATH_FONT = "setting/show/font";
    public static final String REL_XPATH_DESKTOP_STATE = "setting/show/desktopstate";
    public static final String REL_XPATH_TABLE_LINE_CONTROL = "setting/show/tablelinecontrol";
    public static final String REL_XPATH_ITEM_LIST = "setting/debug/itemlist";
    public static final String REL_XPATH_CONTROLRECORD_LIST = "setting/debug/controlrecordlist";
    public static final String REL_XPATH_ERROR_ISSELECTALL = "setting/check/error/select";
    public static final String REL_XPATH_BYTECHECK = "bytecheck";
    public static final String REL_XPATH_CHECKLIBRARY = "setting/check/checklibrary";
    public static final String REL_XPATH_IDATA = "wedgedef/resource/idata";
    public static final String REL_ACCESSLOG_INTERFACE = "interface/accesslog";
    public static final String REL_COMMON_PROC_INTERFACE = "interface/commonprocess";

    // -------------------------------------------------------
    // Constants: attribute
    // -------------------------------------------------------
    public static final String ATTRIB_REFER = "refer";
    public static final String ATTRIB_PATH = "path";
    public static final String ATTRIB_FILE = "file";
    public static final String ATTRIB_TYPE = "type";
    public static final String ATTRIB_PROTOCOL = "protocol";
    public static final String ATTRIB_URL = "url";
    public static final String ATTRIB_CODEBASE = "codebase";
    public static final String ATTRIB_MODE = "mode";
    public static final String ATTRIB_NAME = "name";
    public static final String ATTRIB_VALUE = "value";
    public static final String ATTRIB_JDBC_DRIVER = "driver";
    /**
     * Shares the value "url" with ATTRIB_URL, just as ATTRIB_FILE and ATTRIB_LOG_FILE share
     * "file"; they differ only in where they are used.
     */
    public static final String ATTRIB_JDBC_URL = "url";
    public static final String ATTRIB_JDBC_USER = "user";
    public static final String ATTRIB_JDBC_PASSWORD = "password";
    public static final String ATTRIB_LOG_FILE = "file";
    public static final String ATTRIB_DEBUG_INFO = "debug";
    public static final String ATTRIB_SIZE = "size";
    public static final String ATTRIB_MASK = "mask";
    public static final String ATTRIB_KEY = "key";
    public static final String ATTRIB_INTERVAL = "interval";
    public static final String ATTRIB_RETRY = "retry";
    public static final String ATTRIB_EXCHANGER = "exchanger";
    public static final String ATTRIB_TRAN_PERFORMER = "tranperformer";
    public static final String ATTRIB_LIST = "list";
    public static final String ATTRIB_CHARSET = "charset";
    /**
     * Read from the repository element; only the text "false", ignoring case, disables the version
     * check.
     */
    public static final String ATTRIB_VERSION_CHECK = "versioncheck";

    // -------------------------------------------------------
    // Variables
    // -------------------------------------------------------
    protected String configFileName;
    /**
     * Created anew by each load call and released by releaseObject, so it is null before the first
     * load and after terminate.
     */
    protected String moduleName;
    protected ConfigModule configModule;
    /**
     * After load this is never null or empty, because a missing mode becomes "net".
     */
    protected String repositoryMode;
    protected String cardXmlPath;
    protected String clientXmlPath;
    protected String dataXmlPath;
    protected String dialogXmlPath;
    protected String programXmlPath;
    protected String ruleXmlPath;
    protected String serverXmlPath;
    protected String sqlXmlPath;
    protected String tableXmlPath;
    protected String tranXmlPath;
    protected String treeXmlPath;
    protected URL codeBase;
    protected int rmiConnectionMaxRetry;
    protected int rmiConnectionRetryInterval;
    /**
     * Name matched against network/server entries to find the control server reference.
     */
    protected final static String REF_CONTROL_SERVER_NAME = "ControlServer";
    protected String controlServerProtocol;
    protected String controlServerUrl;
    protected String controlServerIp;
    /**
     * Set only when the control server protocol is neither http nor https; otherwise it keeps the
     * Java default of 0.
     */
    protected int controlServerPort;
    /**
     * Both interface settings are null when their interface element has no non-empty class
     * attribute.
     */
    protected LogInterfaceConfig logIfConfig;
    protected CommonProcessInterfaceConfig comProcIfConfig;

    // 優先して適用するマクロのプロパティ
    protected Properties macroPrior;
    // デフォルトのマクロのプロパティ
    protected Properties macroDefault;

    /**
     * The constructor does not set this, so it is false until setWedgeConfXmlPath runs.
     */
    protected boolean versionCheck;
    /**
     * Formatter, resource and handler are read as plain attributes of the logger element and are
     * not checked here.
     */
    protected String logFormatter;
    protected String logResource;
    protected String logHandler;
    protected String errorLogFileName;
    protected String warningLogFileName;
    protected String informationLogFileName;
    protected String debugLogFileName;

    //  ログハンドラ要素リスト
    protected List handlerElements;

    // -------------------------------------------------------
    // Constructors
    // -------------------------------------------------------

    /**
     * Constructor
     */
    public AbstractWedgeConf() {
        // -------------------------------------------------------
        // Initialize variables
        // -------------------------------------------------------
        configFileName = null;
        moduleName = null;
        configModule = null;
        repositoryMode = null;
        cardXmlPath = null;
        clientXmlPath = null;
        dataXmlPath = null;
        dialogXmlPath = null;
        programXmlPath = null;
        ruleXmlPath = null;
        serverXmlPath = null;
        sqlXmlPath = null;
        tableXmlPath = null;
        tranXmlPath = null;
        treeXmlPath = null;
        codeBase = null;
        // Three retries and an interval of 1000 stay in force unless the rmi timeout check element
        // gives a non-empty value.
        rmiConnectionMaxRetry = 3;
        rmiConnectionRetryInterval = 1000;
        controlServerProtocol = null;
        controlServerUrl = null;
        controlServerIp = null;
        logIfConfig = null;
        comProcIfConfig = null;

        macroPrior = null;
        macroDefault = null;

        logFormatter = null;
        logResource = null;
        logHandler = null;

        errorLogFileName = null;
        warningLogFileName = null;
        informationLogFileName = null;
        debugLogFileName = null;
    }

    // -------------------------------------------------------
    //   public Methods
    // -------------------------------------------------------

    /**
     * コンフィグファイル名を設定します。
     * @param configFileName configFileName を設定します。
     */
    public void setConfigFileName(String configFileName) {
        this.configFileName = configFileName;
    }

    /**
     * コンフィグファイル名を取得します。
     * @return configFileName を戻します。
     */
    public String getConfigFileName() {
        return configFileName;
    }

    /**
     * moduleを設定します。
     * @param moduleName moduleNameを設定します。
     */
    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    /**
     * moduleNameを取得します。
     * @return moduleNameを戻します。
     */
    public String getModuleName() {
        return moduleName;
    }

    /**
     * 差し替え任意マクロを設定します。
     *
     * @param macroPrior 差し替え任意マクロを設定します。
     */
    public void setPriorOptionalMacro(Properties macroPrior) {
        // The Properties reference is stored as is and reaches the ConfigModule only on the next
        // load.
        this.macroPrior = macroPrior;
    }

    /**
     * デフォルト任意マクロを設定します。
     *
     * @param macroDefault デフォルト任意マクロを設定します。
     */
    public void setDefaultOptionalMacro(Properties macroDefault) {
        this.macroDefault = macroDefault;
    }

    /**
     * 本クラスのコンフィグメソッドを呼び出します。
     *
     * @exception Exception
     */
    public void load() throws Exception {
        // Loads without validation by delegating to load(false).
        load(false);
    }

    /**
     * 本クラスのコンフィグメソッドを呼び出します。
     *
     * @param validate ConfigModuleの生成時に渡す値
     *
     * @exception Exception
     */
    public void load(boolean validate) throws Exception {

        try {
            // A new ConfigModule is built on every call, so a second load rereads everything from
            // a fresh module.
            configModule = new ConfigModule(validate);
            // Macros, file name and module name are all handed over before configModule.load() is
            // called.
            configModule.setPriorOptionalMacro(macroPrior);
            configModule.setDefaultOptionalMacro(macroDefault);

            configModule.setConfigFileName(configFileName);
            configModule.setModuleName(moduleName);
            configModule.load();

            // The common fields are filled before setProperties, so a subclass can already read
            // values such as codeBase or repositoryMode there.
            setWedgeConfXmlPath();

            setProperties();

        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * サブクラスで設定値をセットする為抽象メソッド
     * @throws WedgeConfigModuleNotDefException
     * @throws WedgeConfigDefNotFoundException
     * @throws WedgeConfigException
     */
     abstract protected void setProperties()
        throws WedgeConfigModuleNotDefException
              ,WedgeConfigDefNotFoundException
              ,WedgeConfigException ;


    /**
     * 共通設定情報を設定します。<br>
     * 共通設定ファイル管理クラス（ConfigModule）インスタンスを用いて、
     * 共通設定ファイル定義の設定を実行します。<br>
     *
     * @exception WedgeConfigModuleNotDefException
     * @exception WedgeConfigDefNotFoundException
     * @exception WedgeConfigException
     */
    protected void setWedgeConfXmlPath()
        throws WedgeConfigModuleNotDefException
              ,WedgeConfigDefNotFoundException
              ,WedgeConfigException
    {

        ElementList elements = null;
        Element element = null;
        String string = null;

        // http で連携するときのマスターとなるhtmlのURLを取得する
        string = configModule.matchProperty(XPATH_URL_HTML, ATTRIB_CODEBASE, false);
        // An empty codebase attribute counts as missing, so no URL is built and codeBase keeps its
        // previous value, which is null after construction.
        if (string != null && string.length() == 0) {
            string = null;
        }
        if (string != null) {
            try {
                // A malformed value such as "abc" makes new URL throw. The error is rethrown as
                // WedgeConfigModuleNotDefException carrying the exception class, its message and
                // the raw value.
                codeBase = new URL(string);
                // WedgeLibrary receives the same URL, so code reading it there sees this
                // configuration's code base.
                WedgeLibrary.setCodeBase(codeBase);
            } catch (MalformedURLException e) {
                throw new WedgeConfigModuleNotDefException(e,
                    e.getClass().getName() + ":" + e.getMessage() + "(CodeBase=" + string + ")");
            }
        }

        //  repository/mode
        //
        repositoryMode = configModule.moduleMatchProperty(REL_XPATH_REPOSITORY, ATTRIB_MODE, false);
        // A missing or empty mode falls back to "net".
        if (repositoryMode == null || repositoryMode.length() == 0) repositoryMode = "net";

        // リトライ回数値を取得する。
        string =
            configModule.matchProperty(XPATH_COMMON_NETWORK_CONNECTION_TIMEOUT_CHECK,
                                    ATTRIB_PROTOCOL,
                                    "rmi",
                                    ATTRIB_RETRY,
                                    false);
        // Only a non-empty retry attribute on the rmi element replaces the default of 3. For
        // example, retry="5" gives 5, while retry="five" raises a NumberFormatException whose
        // message names the XPath and the bad text.
        if (string != null && string.length() > 0) {
            try {
                rmiConnectionMaxRetry = Integer.parseInt(string);
            } catch (NumberFormatException e) {
                // The new exception carries the path and the offending value in its message
                // instead of wrapping the parse error.
                throw new NumberFormatException(
                    XPATH_COMMON_NETWORK_CONNECTION_TIMEOUT_CHECK
                        + " attrib="
                        + ATTRIB_PROTOCOL
                        + " value=rmi, value of retry is ["
                        + string
                        + "]");
            };
        }
        // インターバル値を取得する。
        string =
            configModule.matchProperty(XPATH_COMMON_NETWORK_CONNECTION_TIMEOUT_CHECK,
                                    ATTRIB_PROTOCOL,
                                    "rmi",
                                    ATTRIB_INTERVAL,
                                    false);
        // The interval follows the same rule as the retry count; the default of 1000 stays when
        // the attribute is missing or empty.
        if (string != null && string.length() > 0) {
            try {
                rmiConnectionRetryInterval = Integer.parseInt(string);
            } catch (NumberFormatException e) {
                throw new NumberFormatException(
                    XPATH_COMMON_NETWORK_CONNECTION_TIMEOUT_CHECK
                        + " attrib="
                        + ATTRIB_PROTOCOL
                        + " value=rmi, value of interval is ["
                        + string
                        + "]");
            }
        }
        // ControlServerの場合
        string =
            configModule.moduleMatchProperty(REL_XPATH_NETWORK_SERVER,
                                          ATTRIB_NAME,
                                          REF_CONTROL_SERVER_NAME,
                                          ATTRIB_REFER,
                                          false);
        // The ControlServer entry only names another server. For example, refer="ctl" builds the
        // XPath config/network/server[@name="ctl"], which all the following lookups use.
        if (string != null && string.length() > 0) {
            // These lookups pass true as the last argument, unlike the other lookups in this
            // method, which pass false.
            controlServerProtocol =
                configModule.matchProperty(
                    XPATH_COMMON_NETWORK_SERVER + "[@name=\"" + string + "\"]",
                    ATTRIB_PROTOCOL,
                    true);
            // The protocol decides which address fields are filled: http and https set
            // controlServerUrl, and any other protocol sets controlServerIp and controlServerPort.
            // The fields of the other branch keep their previous values.
            if (controlServerProtocol.equals("http")
                        || controlServerProtocol.equals("https")) {
                controlServerUrl =
                    configModule.matchProperty(
                        XPATH_COMMON_NETWORK_SERVER + "[@name=\"" + string + "\"]",
                        ATTRIB_URL,
                        true);
            } else {
                controlServerIp =
                    configModule.matchProperty(
                        XPATH_COMMON_NETWORK_SERVER + "[@name=\"" + string + "\"]",
                        "ip",
                        true);
                String controlServerPort_s =
                    configModule.matchProperty(
                        XPATH_COMMON_NETWORK_SERVER + "[@name=\"" + string + "\"]",
                        "port",
                        true);
                try {
                    // The port must parse as an int. For example, port="1099" gives 1099, while a
                    // non-numeric value raises a NumberFormatException naming the server path and
                    // the bad text.
                    controlServerPort = Integer.parseInt(controlServerPort_s);
                } catch (NumberFormatException e) {
                    throw new NumberFormatException(
                        XPATH_COMMON_NETWORK_SERVER
                            + " attrib="
                            + ATTRIB_PROTOCOL
                            + " value of port is ["
                            + controlServerPort_s
                            + "]");
                }
            }
        }

        // --- XMLファイルパスを設定します ---
        cardXmlPath =
            configModule.moduleMatchProperty(REL_XPATH_WEDGEDEF_XML_PATH,
                                          ATTRIB_NAME,
                                          "cardxml",
                                          ATTRIB_VALUE,
                                          false);
        // Like cardXmlPath above, each path field takes the value attribute of the
        // wedgedef/xml/path element whose name matches its own key.
        clientXmlPath =
            configModule.moduleMatchProperty(REL_XPATH_WEDGEDEF_XML_PATH,
                                          ATTRIB_NAME,
                                          "clientxml",
                                          ATTRIB_VALUE,
                                          false);
        dataXmlPath =
            configModule.moduleMatchProperty(REL_XPATH_WEDGEDEF_XML_PATH,
                                          ATTRIB_NAME,
                                          "dataxml",
                                          ATTRIB_VALUE,
                                          false);
        dialogXmlPath =
            configModule.moduleMatchProperty(REL_XPATH_WEDGEDEF_XML_PATH,
                                          ATTRIB_NAME,
                                          "dialogxml",
                                          ATTRIB_VALUE,
                                          false);
        programXmlPath =
            configModule.moduleMatchProperty(REL_XPATH_WEDGEDEF_XML_PATH,
                                          ATTRIB_NAME,
                                          "programxml",
                                          ATTRIB_VALUE,
                                          false);
        ruleXmlPath =
            configModule.moduleMatchProperty(REL_XPATH_WEDGEDEF_XML_PATH,
                                          ATTRIB_NAME,
                                          "rulexml",
                                          ATTRIB_VALUE,
                                          false);
        serverXmlPath =
            configModule.moduleMatchProperty(REL_XPATH_WEDGEDEF_XML_PATH,
                                          ATTRIB_NAME,
                                          "serverxml",
                                          ATTRIB_VALUE,
                                          false);
        sqlXmlPath =
            configModule.moduleMatchProperty(REL_XPATH_WEDGEDEF_XML_PATH,
                                          ATTRIB_NAME,
                                          "sqlxml",
                                          ATTRIB_VALUE,
                                          false);
        tableXmlPath =
            configModule.moduleMatchProperty(REL_XPATH_WEDGEDEF_XML_PATH,
                                          ATTRIB_NAME,
                                          "tablexml",
                                          ATTRIB_VALUE,
                                          false);
        tranXmlPath =
            configModule.moduleMatchProperty(REL_XPATH_WEDGEDEF_XML_PATH,
                                          ATTRIB_NAME,
                                          "tranxml",
                                          ATTRIB_VALUE,
                                          false);
        treeXmlPath =
            configModule.moduleMatchProperty(REL_XPATH_WEDGEDEF_XML_PATH,
                                          ATTRIB_NAME,
                                          "treexml",
                                          ATTRIB_VALUE,
                                          false);

        // ログファイル名を取得する。
        errorLogFileName =
            configModule.moduleMatchProperty("log[@type=\"error\"]",
                                          ATTRIB_FILE,
                                          false);

        // Log file names are picked by the type attribute of log elements; the information log
        // uses type "info", not "information".
        warningLogFileName =
            configModule.moduleMatchProperty("log[@type=\"warning\"]",
                                          ATTRIB_FILE,
                                          false);

        informationLogFileName =
            configModule.moduleMatchProperty("log[@type=\"info\"]",
                                          ATTRIB_FILE,
                                          false);

        debugLogFileName =
            configModule.moduleMatchProperty("log[@type=\"debug\"]",
                                          ATTRIB_FILE,
                                          false);

        // ロガーのフォーマータ名を取得する。
        //
        logFormatter = configModule.moduleMatchProperty("logger", "formatter", false);

        // ロガーのリソースバンドル名を取得する。
        //
        logResource = configModule.moduleMatchProperty("logger", "resource", false);

        // ロガーのハンドラ名を取得する。
        //
        logHandler = configModule.moduleMatchProperty("logger", "handler", false);

        // ログハンドラ定義要素リストを取得する
        String mode = configModule.moduleMatchProperty(REL_XPATH_EXECUTE, "mode", false);
        // The handler list is chosen by the execute mode, compared after toLowerCase. "Run"
        // selects handlers/run and "TEST" selects handlers/test; any other value, or no mode at
        // all, selects neither.
        elements = null;
        if (mode != null) {
            if (mode.toLowerCase().equals("run")) {
                elements = configModule.match("/config/module/setting/debug/log/handlers/run", false);
            } else if (mode.toLowerCase().equals("test")) {
                elements = configModule.match("/config/module/setting/debug/log/handlers/test", false);
            }
        }
        // もし設定されていなかったら commonを取得する
        if (elements == null || elements.size() == 0) {
            // An empty or missing run/test list falls back to handlers/common. So with mode "test"
            // and no test handlers, the common handlers apply.
            elements = configModule.match("/config/module/setting/debug/log/handlers/common", false);
        }

        if (elements != null) {
            // A fresh Vector is built on each load, collecting the non-null handler children of
            // every matched element in the order getChilds returns them. When no list matched at
            // all, handlerElements is left untouched.
            handlerElements = new Vector();
            Iterator iterator = elements.iterator();
            while (iterator.hasNext()) {
                element = (Element) iterator.next();

                Element[] childElements = element.getChilds("handler");
                for (int i = 0; i < childElements.length; i++) {
                    if (childElements[i] != null) handlerElements.add(childElements[i]);
                }
            }
        }

        // Both interface settings go through getInterfaceSetting, which returns null when no class
        // is configured.
        logIfConfig =
            (LogInterfaceConfig) getInterfaceSetting(
                REL_ACCESSLOG_INTERFACE,
                LogInterfaceConfig.class);

        comProcIfConfig =
            (CommonProcessInterfaceConfig) getInterfaceSetting(
                REL_COMMON_PROC_INTERFACE,
                CommonProcessInterfaceConfig.class);

        // バージョンチェック情報を取得する
        versionCheck = false;
        // The version check is on by default. Only a value equal to "false", ignoring case, turns
        // it off, so a missing attribute, "no" or "0" all leave it true.
        string = configModule.moduleMatchProperty(REL_XPATH_REPOSITORY, ATTRIB_VERSION_CHECK, false);
        if (string != null && string.equalsIgnoreCase("false") ) {
            versionCheck = false;
        } else {
            versionCheck = true;
        }
    }

    /**
     * Builds an InterfaceConfig of type iclass for the module element at xpath. It returns null
     * when the element's class attribute is absent or empty. Otherwise it instantiates iclass,
     * records the configured class name and adds each param child that has both a name and a
     * value.
     */
    protected InterfaceConfig getInterfaceSetting(final String xpath, final Class iclass)
        throws WedgeConfigException {

        InterfaceConfig ic = null;
        ElementList elements;
        Element element;

        String classname =
            configModule.moduleMatchProperty(xpath, "class", false);

        if (classname != null && classname.length() > 0) {
            try {
                // iclass needs an accessible no-argument constructor and must be an
                // InterfaceConfig. Either reflective failure becomes a WedgeConfigException with
                // code CNFE0001 and the class name as its argument.
                ic = (InterfaceConfig)iclass.newInstance();
            } catch (InstantiationException  e) {
                throw new WedgeConfigException(e, "CNFE0001",new String[]{iclass.getName()});
            } catch (IllegalAccessException e) {
                throw new WedgeConfigException(e, "CNFE0001",new String[]{iclass.getName()});
            };
            // The configured class name is only stored on the config object here; this method does
            // not load that class.
            ic.setClassName(classname);

            elements = configModule.moduleMatch(xpath + "/param", false);
            if (elements != null) {
                Iterator iterator = elements.iterator();
                while (iterator.hasNext()) {
                    element = (Element)iterator.next();
                    String name = element.getProperty( "name");
                    String value = element.getProperty( "value");
                    // A param lacking either a name or a value is skipped silently rather than
                    // reported.
                    if (name != null && value != null) {
                        ic.addParam(name, value);
                    }
                }
            }
        }
        return ic;
    }

    // --- RemoteRepository (RMI) ---------------------------------------------------------
    public URL getCodeBase() {
        // null until a load reads a non-empty codebase attribute.
        return codeBase;
    }
    public int getRmiConnectionMaxRetry() {
        return rmiConnectionMaxRetry;
    }
    public int getRmiConnectionRetryInterval() {
        return rmiConnectionRetryInterval;
    }
    // RepositoryModeをsetします。
    public void setRepositoryMode(String repositoryMode) {
        // Overrides the loaded mode; a later load replaces it again with the configured value or
        // "net".
        this.repositoryMode = repositoryMode;
    }
    /**
     * repository/modeに設定された内容を取得します。
     *
     * @return 設定された内容を戻します。
     */
    public String getRepositoryMode() {
        return repositoryMode;
    }

    // --- XMLファイルパスを取得します ---
    public String getWedgeConfXmlCardPath() {
        // Each path getter returns what the last load read; releaseObject sets all of these paths
        // to null.
        return cardXmlPath;
    }
    public String getWedgeConfXmlClientPath() {
        return clientXmlPath;
    }
    public String getWedgeConfXmlDataPath() {
        return dataXmlPath;
    }
    public String getWedgeConfXmlDialogPath() {
        return dialogXmlPath;
    }
    public String getWedgeConfXmlProgramPath() {
        return programXmlPath;
    }
    public String getWedgeConfXmlRulePath() {
        return ruleXmlPath;
    }
    public String getWedgeConfXmlServerPath() {
        return serverXmlPath;
    }
    public String getWedgeConfXmlSqlPath() {
        return sqlXmlPath;
    }
    public String getWedgeConfXmlTablePath() {
        return tableXmlPath;
    }
    public String getWedgeConfXmlTranPath() {
        return tranXmlPath;
    }
    public String getWedgeConfXmlTreePath() {
        return treeXmlPath;
    }


    // --- Repository Server ---
    public String getRepositoryServletPath() {
        // Throws in this base class; a subclass that has these repository server values must
        // override the method.
        throw new UnsupportedOperationException();
    }
    public String getRepositoryServerProtocol() {
        throw new UnsupportedOperationException();
    }

    public String getControlServerProtocol() {
        return controlServerProtocol;
    }
    public String getControlServerUrl() {
        return controlServerUrl;
    }
    public String getControlServerIp() {
        return controlServerIp;
    }
    public int getControlServerPort() {
        // Meaningful only when the control server protocol is neither http nor https; otherwise it
        // is 0 unless an earlier load set it.
        return controlServerPort;
    }
    // --- zip Path ---
    public String getXmlZipCommonPath() {
        // Each zip path getter throws here, so a subclass must override those it supports.
        throw new UnsupportedOperationException();
    }
    public String getXmlZipServerPath() {
        throw new UnsupportedOperationException();
    }
    public String getXmlZipClientPath() {
        throw new UnsupportedOperationException();
    }
    public String getXmlZipBatchPath() {
        throw new UnsupportedOperationException();
    }
    public String getXmlZipHtmlPath() {
        throw new UnsupportedOperationException();
    }
    public String getXmlZipHregPath() {
        throw new UnsupportedOperationException();
    }
    public String getXmlZipPmcUserPath() {
        throw new UnsupportedOperationException();
    }
    public String getXmlZipPmcDesktopPath() {
        throw new UnsupportedOperationException();
    }
    public String getXmlZipFomaPath() {
        throw new UnsupportedOperationException();
    }

    /**
     * エラーログファイル名を取得します。
     *
     * @return エラーログファイル名を戻します。
     */
    public String getErrorLogFileName() {
        return errorLogFileName;
    }

    /**
     * 警告ログファイル名を取得します。
     *
     * @return 警告ログファイル名を戻します。
     */
    public String getWarningLogFileName() {
        return warningLogFileName;
    }

    /**
     * 情報ログファイル名を取得します。
     *
     * @return 情報ログファイル名を戻します。
     */
    public String getInformationLogFileName() {
        return informationLogFileName;
    }

    /**
     * デバッグログファイル名を取得します。
     *
     * @return デバッグログファイル名を戻します。
     */
    public String getDebugLogFileName() {
        return debugLogFileName;
    }

    /**
     * アクセスログIF（interface/accesslog）の設定を取得します。クラスの指定がなければ null。
     */
    public LogInterfaceConfig getLogIfConfig() {
        // The config is built by getInterfaceSetting during load; this getter creates nothing.
        return logIfConfig;
    }

    /**
     * 共通処理IF（interface/commonprocess）の設定を取得します。クラスの指定がなければ null。
     */
    public CommonProcessInterfaceConfig getCommonProcessIfConfig() {
        return comProcIfConfig;
    }

    /**
     * ロガーのフォーマータ名を取得します。
     *
     * @return ロガーのフォーマータ名を戻します。
     */
    public String getLogFormatter() {
        return logFormatter;
    }

    /**
     * ロガーのリソースバンドル名を取得します。
     *
     * @return ロガーのリソースバンドル名を戻します。
     */
    public String getLogResource() {
        return logResource;
    }

    /**
     * ロガーのハンドラ名を取得します。
     *
     * @return ロガーのハンドラ名を戻します。
     */
    public String getLogHandlerName() {
        return logHandler;
    }

    /**
     * ロガーのハンドラ要素リストを取得します。
     *
     * @return ロガーのハンドラ要素リストを戻します。
     */
    public List getHandlerElements() {
        // Returns the Vector held by this object itself, not a copy, so changes made by callers
        // are visible here.
        return handlerElements;
    }

    /**
     * サーブレットパスを取得し、ファイルがあるかチェックします。<br>
     *
     * @param servlet サーブレットコンテキストを設定します。
     * @param rootPath 判定ファイル名(パスを含む)を指定します。
     * @return 該当するファイルが存在すれば、パスを戻します。ファイルがなければ、nullを戻します。
     */
    static public String getServletFilePath(ServletContext servlet, String rootPath) {

        // rootPath is first tried as a file system path, resolved against the working directory
        // when it is relative. Only if nothing exists there is it mapped through the servlet
        // context.
        File file = new File(rootPath);
        if (file.exists()) return file.getAbsolutePath();

        // getRealPath can return null, for example when the web application is not expanded on
        // disk. That case, like a mapped path that does not exist, yields null.
        String newRootPath = servlet.getRealPath(rootPath);
        if (newRootPath == null) return null;
        file = new File(newRootPath);
        if (file.exists()) return file.getAbsolutePath();
        return null;
    }

    /**
     * versioncheckに設定された内容を取得します。
     *
     * @return 設定された内容を戻します。
     */
    public boolean isVersionCheck() {
        return versionCheck;
    }

    /**
     * 終端処理
     */
    protected void finalize() throws Throwable {
        // Calls terminate before the superclass finalizer, so the ConfigModule is released before
        // the object goes away.
        terminate();
        super.finalize();
    }

    /**
     * 終端処理
     */
    public void terminate() {
        // Delegates all cleanup to releaseObject.
        releaseObject();
    }

    /**
     * member変数のクリア
     */
    public void releaseObject() {
        // The ConfigModule is terminated only once; later calls skip it because the field is then
        // null.
        if( this.configModule != null ) {
            this.configModule.terminate();
            this.configModule = null;
        }
        // Only controlServerIp and the XML paths are cleared. codeBase, the log settings, the
        // other control server fields and the macros keep their values.
        this.controlServerIp = null;
        this.cardXmlPath = null;
        this.clientXmlPath = null;
        this.dataXmlPath = null;
        this.dialogXmlPath = null;
        this.programXmlPath = null;
        this.ruleXmlPath = null;
        this.serverXmlPath = null;
        this.sqlXmlPath = null;
        this.tableXmlPath = null;
        this.tranXmlPath = null;
        this.treeXmlPath = null;
    }
}
