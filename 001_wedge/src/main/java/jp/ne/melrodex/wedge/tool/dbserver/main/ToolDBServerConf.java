/*
 * Reads the DB server settings from the ToolDBServer module of conf/ToolDBServer.wdg and hands
 * them out through getters. setProperties pulls each value from the inherited configModule into a
 * field: run mode, test log, registry address, JDBC driver and URL, RMI port, paired user and
 * password lists, isolation level, the default statement class and four log file names. It also
 * keeps a copy of the db/depend element. getStatementClassName later searches that copy to pick a
 * statement class for a database product and driver, falling back to the default. Until
 * setProperties runs, the fields keep their initial values, and releaseObject nulls many of them
 * again.
 */
package jp.ne.melrodex.wedge.tool.dbserver.main;

import java.lang.reflect.Field;
import java.sql.Connection;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Vector;

import jp.ne.melrodex.wedge.common.dom.Element;
import jp.ne.melrodex.wedge.common.dom.ElementList;
import jp.ne.melrodex.wedge.common.exception.WedgeConfigException;
import jp.ne.melrodex.wedge.common.exception.WedgeConfigModuleNotDefException;
import jp.ne.melrodex.wedge.common.library.AbstractWedgeConf;
import jp.ne.melrodex.wedge.common.library.WedgeMessage;

public class ToolDBServerConf extends AbstractWedgeConf {

    // ----------------------------------------------------------------------
    // 定数定義部
    // ----------------------------------------------------------------------

    // Wedgeタグ
    private static final String REL_XPATH_JDBC = "db/jdbc";
    /**
     * Path of the per-product section; setProperties copies it and getStatementClassName walks its
     * children.
     */
    private static final String REL_XPATH_DEPEND = "db/depend";

    private static final String NODE_DB = "db";
    private static final String REL_XPATH_DB = REL_XPATH_DEPEND + "/" + NODE_DB;
    private static final String NODE_CLASS = "class";
    /**
     * Paths read from each candidate entry in getStatementClassName: the product version, and the
     * driver name, version, major and minor.
     */
    private static final String NODE_PRODUCT = NODE_CLASS + "/product";
    private static final String NODE_DRIVER = NODE_CLASS + "/driver";

    // Wedgeタグ属性
    private static final String ATTRIB_VERSION = "version";
    private static final String ATTRIB_MAJOR_VERSION = "major";
    private static final String ATTRIB_MINOR_VERSION = "minor";
    /**
     * Attribute naming the statement class, read from a matching entry and from the entry named
     * default.
     */
    private static final String ATTRIB_STATEMENT = "statement";


    // ----------------------------------------------------------------------
    // インスタンスデータ部
    // ----------------------------------------------------------------------

    //  実行モード
    private String execMode = null;

    // URL文字列(RegistryServer)
    private String registryServerProtocol = null;
    private String registryServerUrl = null;

    // jdbc接続用ドライバ
    private String jdbcDriver = null;
    // jdbc接続用URL
    private String jdbcUrl = null;
    // jdbc接続用ユーザ
    private Vector dbUserSet = null;
    // jdbc接続用パスワード
    private Vector dbPassSet = null;

    // jdbc接続用トランザクション分離レベル
    private int isolationLevel = -1;

    // Errorログファイル
    private String errorLogFileName = null;
    // Warningログファイル
    private String warningLogFileName = null;
    // Informationログファイル
    private String informationLogFileName = null;
    // Debugログファイル
    private String debugLogFileName = null;

    /**
     * Set only when a non-empty test log file is configured and its mode text parses as true.
     */
    private boolean testLogMode = false;
    private String testLogFileName = null;

    /**
     * Private copy of the db/depend element; getStatementClassName reads its children as named
     * product sections, each holding candidate entries that are tried in order.
     */
    private Element elDbDpendClass = null;
    /**
     * Class name from the class entry of the db section named default, used whenever no
     * product-specific entry matches.
     */
    private String defaultStatementClassName = null;

    /**
     * Stays -1 unless network/rmi/port holds a number.
     */
    protected int rmiPort = -1;

    // ----------------------------------------------------------------------
    // コンストラクタ／ファイナライザ
    // ----------------------------------------------------------------------
    /**
     *
     * コンストラクタ
     *
     * @throws Exception
     *
     */
    public ToolDBServerConf() throws Exception {
        super();
        this.configFileName = "conf/ToolDBServer.wdg";
        this.moduleName="ToolDBServer";

    }

    /**
     *
     * メンバーを取得します。
     *
     * @throws WedgeConfigException
     */
    protected void setProperties() throws WedgeConfigException {
        // ローカル変数定義
        // Element
        ElementList moduleeSet = null;
        Element element = null;

        // int
        String intValue = null;

        // boolean
        String booleanValue = null;

        try {

            // dbDependモジュールの取得
            elDbDpendClass = configModule.moduleMatchElement(REL_XPATH_DEPEND, true).duplicate();

            // 実行モード
            execMode = this.configModule.moduleMatchProperty("execute", "mode", true);

            // テストログファイル
            testLogFileName = this.configModule.moduleMatchProperty("testlog", "file", false);
            // Test logging is considered only when a file name is given and non-empty.
            if (testLogFileName != null) {
                if (testLogFileName.length() > 0) {
                    // The mode is optional; a missing mode gives a null here and leaves
                    // testLogMode false.
                    booleanValue = this.configModule.moduleMatchProperty("testlog", "mode", false);
                    if (booleanValue != null && booleanValue.length() > 0) {
                        // new Boolean is true only for the text true in any letter case; yes or 1
                        // give false.
                        testLogMode = (new Boolean(booleanValue)).booleanValue();
                    }
                }
            }


            // URL文字列(RegistryServer)
            registryServerProtocol = this.configModule.moduleMatchProperty("network/regist", "protocol", false);
            registryServerUrl = this.configModule.moduleMatchProperty("network/regist", "url", true);

            // jdbc接続用ドライバ
            jdbcDriver = this.configModule.moduleMatchProperty(REL_XPATH_JDBC, "driver", true);
            // jdbc接続用URL
            jdbcUrl = this.configModule.moduleMatchProperty(REL_XPATH_JDBC, "url", true);

            // DB I/FのポートNo
            intValue = this.configModule.moduleMatchProperty("network/rmi", "port", false);
            if (intValue != null) {
                if (intValue.length() > 0) {
                    try {
                        // A missing or empty port leaves -1; text such as 80a ends loading with a
                        // WedgeConfigException that names the bad value.
                        this.rmiPort = Integer.parseInt(intValue);
                    } catch(NumberFormatException nfe) {
                        throw new WedgeConfigException(nfe, "Illegal number format in network/rmi/port:"+intValue);
                    }
                }
            }

            // jdbc接続用接続ユーザ＆パスワード
            if (dbUserSet != null) {
                // Reused vectors are emptied rather than appended to, so calling setProperties
                // again does not pile up old entries.
                dbUserSet.clear();
            } else {
                dbUserSet = new Vector();
            }
            if (dbPassSet != null) {
                dbPassSet.clear();
            } else {
                dbPassSet = new Vector();
            }

            moduleeSet = this.configModule.moduleMatch("db/connect", true);
            // One user and one password are added for each db/connect element, in document order,
            // so index i of getJdbcUser pairs with index i of getJdbcPass.
            for (Iterator ii = moduleeSet.iterator(); ii.hasNext(); ) {
                element = (Element) ii.next();
                dbUserSet.add(element.getProperty("user"));
                dbPassSet.add(element.getProperty("password"));
            }
            element = null;

            // トランザクション分離レベルフラグ
            try {
                // Reads the text of the first isolation attribute on db/jdbc; when there is none,
                // the NoSuchElementException caught below selects READ_COMMITTED.
                intValue = ((Element)(configModule.moduleMatch("db/jdbc/@isolation", false).firstElement())).getText();
                // An empty attribute stores -1, the value the field starts with.
                if (intValue.length()==0) {
                    isolationLevel = -1;
                } else {
                    try {
                        // The text must be the exact name of a public Connection field, for
                        // example TRANSACTION_SERIALIZABLE, which yields 8; a name such as
                        // SERIALIZABLE raises NoSuchFieldException and the DBCF_UNDEF_ISOLATION
                        // error.
                        Field field = classForName("java.sql.Connection").getField(intValue);
                        try {
                            // The constants are static, so the object passed to getInt is not
                            // used.
                            isolationLevel = field.getInt(classForName("java.sql.Connection"));
                        } catch (IllegalAccessException iae) {
                            throw new WedgeConfigModuleNotDefException(
                                  WedgeMessage.getToolDBMessage(
                                      "DBCF_ERR_CONN_ACCESS"
                                      , iae.toString()
                                  )
                            );
                        }
                    } catch (NoSuchFieldException nsfe) {
                        throw new WedgeConfigModuleNotDefException(
                              WedgeMessage.getToolDBMessage(
                                  "DBCF_UNDEF_ISOLATION"
                                  , new String[]{intValue, nsfe.toString()}
                              )
                        );
                    }
                }
            } catch (NoSuchElementException e) {
                isolationLevel = Connection.TRANSACTION_READ_COMMITTED;
            }

            // The predicate picks the db section whose name is default; the statement attribute of
            // its class entry becomes the fallback class.
            defaultStatementClassName = configModule.moduleMatchProperty("db/depend/db[@name=\"default\"]/class", ATTRIB_STATEMENT, true);

            // Errorログファイル
            errorLogFileName = this.configModule.moduleMatchProperty("log[@type=\"error\"]", "file", true);
            // Warningログファイル
            warningLogFileName = this.configModule.moduleMatchProperty("log[@type=\"warning\"]", "file", true);
            // Informationログファイル
            informationLogFileName = this.configModule.moduleMatchProperty("log[@type=\"info\"]", "file", true);
            // Debugログファイル
            debugLogFileName = this.configModule.moduleMatchProperty("log[@type=\"debug\"]", "file", true);
        } finally {
            // The finally block empties the matched list whether loading succeeds or throws.
            if (moduleeSet != null) {
                moduleeSet.clear();
                moduleeSet = null;
            }
        }
    }

    /**
     *
     * 実行モードを返します。
     *
     * @return String
     */
    public String getExecuteMode(){
        return this.execMode;
    }

    public boolean getTestLogMode(){
        return this.testLogMode;
    }

    public String getTestLogFileName(){
        return this.testLogFileName;
    }

    /**
     *
     * RegistryServerのプロトコルを返します。
     *
     * @return String
     */

    public String getRegistryServerProtocol(){
        return this.registryServerProtocol;
    }
    public String getRegistryServerUrl(){
        return this.registryServerUrl;
    }

    public int getRmiPort(){
        return this.rmiPort;
    }

    /**
     *
     * jdbc接続用ドライバを返します。
     *
     * @return String
     */
    public String getJdbcDriver(){
        return this.jdbcDriver;
    }

    /**
     *
     * jdbc接続用URLを返します。
     *
     * @return String
     */
    public String getJdbcUrl(){
        return this.jdbcUrl;
    }

    /**
     *
     * jdbc接続用ユーザを返します。
     *
     * @return String[]
     */
    public String[] getJdbcUser(){
        // Builds a new array from the vector on each call; its order matches getJdbcPass.
        return (String[])dbUserSet.toArray(new String[0]);
    }

    /**
     *
     * jdbc接続用パスワードを返します。
     *
     * @return String[]
     */
    public String[] getJdbcPass(){
        return (String[])dbPassSet.toArray(new String[0]);
    }

    /**
     * Picks the statement class for a database. All text is compared in upper case. A null or
     * empty product name gives the default at once. Otherwise product sections are tried in
     * document order, and a section applies when its name occurs inside the product name. Within
     * that section, entries are tried in order, and the first whose configured product version,
     * driver name, driver version, major and minor all match wins. A blank setting on either side
     * counts as a match. When no section holds a match, the default class is returned.
     */
    public String getStatementClassName(
        String ai_productName
      , String ai_productVersion
      , String ai_driverName
      , String ai_driverVersion
      , int    ai_driverVersionMajor
      , int    ai_driverVersionMinor
    ) {
        // Upper-casing both the arguments and the configured values makes every comparison
        // case-insensitive.
        if (ai_productName != null) ai_productName=ai_productName.toUpperCase();
        if (ai_productVersion != null) ai_productVersion=ai_productVersion.toUpperCase();
        if (ai_driverName != null) ai_driverName=ai_driverName.toUpperCase();
        if (ai_driverVersion != null) ai_driverVersion=ai_driverVersion.toUpperCase();
        String statementClassName = null;
        Element[] p_dbDependChlds = elDbDpendClass.getChilds();
        if (ai_productName == null
        || ai_productName.length() ==0) {
            // デフォルトの設定を使用
            statementClassName = defaultStatementClassName;
        } else {
            productNameLoop :
            for (int productNameIdx = 0; productNameIdx < p_dbDependChlds.length; productNameIdx++) {
                String dbName = p_dbDependChlds[productNameIdx].getProperty("name");
                if (dbName != null) dbName = dbName.toUpperCase();
                // This is a substring test: product POSTGRESQL 9.6 matches a section named
                // postgresql, which upper-cases to POSTGRESQL.
                if (ai_productName.indexOf(dbName) >= 0) {
                    Element[] p_dbClassChlds = p_dbDependChlds[productNameIdx].getChilds();
                    for (int productNameVersionIdx = 0; productNameVersionIdx < p_dbClassChlds.length; productNameVersionIdx++) {
                        String p_dbProductVersion    = p_dbClassChlds[productNameVersionIdx].matchProperty(NODE_PRODUCT, "version");
                        String p_dbDriverName        = p_dbClassChlds[productNameVersionIdx].matchProperty(NODE_DRIVER, "name");
                        String p_dbDriverVersion     = p_dbClassChlds[productNameVersionIdx].matchProperty(NODE_DRIVER, "version");
                        String p_dbDriverMajor = p_dbClassChlds[productNameVersionIdx].matchProperty(NODE_DRIVER, "major");
                        String p_dbDriverMinor = p_dbClassChlds[productNameVersionIdx].matchProperty(NODE_DRIVER, "minor");

                        if (p_dbProductVersion != null) p_dbProductVersion=p_dbProductVersion.toUpperCase();
                        if (p_dbDriverName != null) p_dbDriverName=p_dbDriverName.toUpperCase();
                        if (p_dbDriverVersion != null) p_dbDriverVersion=p_dbDriverVersion.toUpperCase();
                        if (p_dbDriverMajor != null) p_dbDriverMajor=p_dbDriverMajor.toUpperCase();
                        if (p_dbDriverMinor != null)  p_dbDriverMinor= p_dbDriverMinor.toUpperCase();

                        // Version texts match by containment, so a configured 11 matches ORACLE
                        // DATABASE 11G ENTERPRISE EDITION; a missing value on either side skips
                        // the test.
                        if ((ai_productVersion == null || ai_productVersion.length() <= 0)
                        || (p_dbProductVersion == null || p_dbProductVersion.length() <= 0)
                        || ai_productVersion.indexOf(p_dbProductVersion) != -1) {
                            // Driver name and driver version follow the same containment rule.
                            if ((ai_driverName == null || ai_driverName.length() <= 0)
                            || (p_dbDriverName == null || p_dbDriverName.length() <= 0)
                            || ai_driverName.indexOf(p_dbDriverName) != -1) {
                                if ((ai_driverVersion == null || ai_driverVersion.length() == 0)
                                || (p_dbDriverVersion == null || p_dbDriverVersion.length() ==0)
                                || ai_driverVersion.indexOf(p_dbDriverVersion) != -1) {
                                    // As the operators group it, the test is: no major configured,
                                    // or else the major is equal and the minor is blank or equal.
                                    // So with major 10 and minor 2, driver 10.2 matches and 10.1
                                    // does not; with no major set, the minor setting is never
                                    // checked.
                                    if ((p_dbDriverMajor == null ||p_dbDriverMajor.length() == 0)
                                    || (p_dbDriverMajor.equals(Integer.toString(ai_driverVersionMajor)))
                                    && ((p_dbDriverMinor == null || p_dbDriverMinor.length() == 0)
                                    || (p_dbDriverMinor.equals(Integer.toString(ai_driverVersionMinor))))) {
                                        // The statement attribute of the first matching entry is
                                        // taken; if that entry lacks it, the result stays null and
                                        // the search goes on.
                                        statementClassName = p_dbClassChlds[productNameVersionIdx].getProperty(ATTRIB_STATEMENT);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    // Once a class is found, later sections are not tried; otherwise the next
                    // section whose name also occurs in the product name gets its turn.
                    if (statementClassName != null) break productNameLoop;
                } else {
                    continue productNameLoop;
                }
            }
            // No section or entry matched, so the default class is used.
            if (statementClassName == null) statementClassName = defaultStatementClassName;
        }
        return statementClassName;
    }

    /**
     *
     * jdbc接続用トランザクション分離レベルフラグを返します。
     *
     * @return int
     */
    public int getDBIsolationLevel(){
        return this.isolationLevel;
    }

    /**
     *
     * Errorログのファイル名を返します。
     *
     * @return String
     */
    public String getErrorLogFileName(){
        return this.errorLogFileName;
    }

    /**
     *
     * Warningログのファイル名を返します。
     *
     * @return String
     */
    public String getWarningLogFileName(){
        return this.warningLogFileName;
    }

    public String getInformationLogFileName(){
        return this.informationLogFileName;
    }
    public String getDebugLogFileName(){
        return this.debugLogFileName;
    }

    protected void finalize() throws Throwable{
        // Releases the settings through terminate before the base finalizer runs.
        this.terminate();
        super.finalize();
    }

    public void terminate(){
        // 自信のリリースを行う
        this.releaseObject();
    }
    /**
     * Empties both vectors before dropping them, nulls the listed settings and then hands over to
     * the base releaseObject.
     */
    public void releaseObject(){
        this.execMode = null;
        this.registryServerProtocol = null;
        this.registryServerUrl = null;
        this.jdbcDriver = null;
        if (dbUserSet != null) {
            dbUserSet.clear();
            dbUserSet = null;
        }
        if (dbPassSet != null) {
            dbPassSet.clear();
            dbPassSet = null;
        }
        this.errorLogFileName          = null;
        this.warningLogFileName        = null;
        this.informationLogFileName    = null;
        this.debugLogFileName          = null;
        super.releaseObject();
    }

    /**
     * Turns the checked ClassNotFoundException into NoClassDefFoundError, an unchecked error, so
     * callers such as setProperties need no catch for it.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
