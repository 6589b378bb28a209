/*
 * Reads shared configuration through a ConfigModule and exposes it through getters. load discards
 * any earlier module and values, then builds a fresh ConfigModule from the file name, module name
 * and two macro Properties set beforehand. It then runs setWedgeConfXmlPath for the settings
 * common to every subclass, and finally the subclass's setProperties. setWedgeConfXmlPath fills
 * the code base, repository mode, RMI retry settings, control server address and eleven definition
 * XML paths. releaseObject and releaseElement drop the module, and only releaseObject also clears
 * the paths; terminate and finalize both lead to releaseObject.
 */
package jp.ne.melrodex.wedge.common.library;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Properties;

import jp.ne.melrodex.wedge.common.exception.WedgeConfigDefNotFoundException;
import jp.ne.melrodex.wedge.common.exception.WedgeConfigException;
import jp.ne.melrodex.wedge.common.exception.WedgeConfigModuleNotDefException;

public abstract class AbstractWedgeConf
{

  /**
   * Created anew by each load and terminated by releaseObject or releaseElement.
   * setWedgeConfXmlPath and setProperties read through it, so they work only while a loaded module
   * is present.
   */
  protected ConfigModule configModule = null;
  
  protected String repositoryMode = null;

  /**
   * load overwrites this field with the repository element's mode attribute, or with "net" when
   * that is empty, so a value set before load does not survive it.
   */
  public void setRepositoryMode(String repositoryMode) {
    this.repositoryMode = repositoryMode;
  }

  /**
   * This and the ten path fields below are filled during load from wedgedef/xml/path entries
   * selected by name, and are nulled by releaseObject.
   */
  protected String cardXmlPath = null;

  protected String clientXmlPath = null;

  protected String dataXmlPath = null;

  protected String dialogXmlPath = null;

  protected String programXmlPath = null;

  protected String ruleXmlPath = null;

  protected String serverXmlPath = null;

  protected String sqlXmlPath = null;

  protected String tableXmlPath = null;

  protected String tranXmlPath = null;

  protected String treeXmlPath = null;


  /**
   * Parsed from the codebase attribute of config/network/url/html; the same URL is also handed to
   * WedgeLibrary.setCodeBase.
   */
  protected URL codeBase = null;

  /**
   * The defaults of 3 retries and an interval of 1000 apply when the rmi timeout-check entry
   * leaves these attributes empty. releaseObject does not reset either field, so a later load
   * keeps the earlier values for any attribute it does not find.
   */
  protected int rmiConnectionMaxRetry = 3;

  protected int rmiConnectionRetryInterval = 1000;

  /**
   * The name attribute of the module's network/server entry whose refer attribute names the common
   * server definition used for the control server.
   */
  final protected static String REF_CONTROL_SERVER_NAME = "ControlServer";

  /**
   * Only one form of address is filled: http and https use controlServerUrl, and any other
   * protocol uses controlServerIp and controlServerPort.
   */
  protected String controlServerProtocol = null;

  protected String controlServerUrl      = null;

  protected String controlServerIp = null;
  /**
   * Stays 0 when no control server refer is found or the protocol is http or https.
   */
  protected int controlServerPort;

  /**
   * Both macro sets are passed unchanged to each new ConfigModule in load, so they must be set
   * before load to take effect.
   */
  protected Properties macroPrior = null;
  protected Properties macroDefault = null;

  /**
   * Like moduleName, this is copied into the ConfigModule at load time; changing it later has no
   * effect until the next load.
   */
  protected String configFileName = null;

  protected String moduleName = null;

  public void setConfigFileName( String configFileName ) {
    this.configFileName = configFileName;
  }

  public String getConfigFileName() {
    return this.configFileName;
  }

  public void setModuleName( String moduleName ) {
    this.moduleName = moduleName;
  }

  public String getModuleName() {
    return this.moduleName;
  }

  public void setPriorOptionalMacro(Properties prior) {
    this.macroPrior = prior;
  }

  public void setDefaultOptionalMacro(Properties defaults) {
    this.macroDefault = defaults;
  }

  /**
   * Call the setters first. The common settings are read before setProperties, so a subclass
   * override can rely on the code base, control server and paths already being set. Any failure
   * propagates, and because the previous module was already released, the object is then left
   * partly reset.
   */
  public void load() throws Exception {
  
    try {

      // Releasing first terminates the module from any previous load and clears its paths, so a
      // reload does not mix old and new values.
      releaseObject();

      this.configModule = new ConfigModule();
      this.configModule.setPriorOptionalMacro(this.macroPrior);
      this.configModule.setDefaultOptionalMacro(this.macroDefault);
      this.configModule.setConfigFileName(this.configFileName);
      this.configModule.setModuleName(this.moduleName);
      
      this.configModule.load();

      setWedgeConfXmlPath();
      setProperties();

    }

    catch (Throwable t) {
      throw t;
    }

  }

  /**
   * Called by load after setWedgeConfXmlPath, while configModule is loaded, to read settings
   * specific to the subclass.
   */
  protected abstract void setProperties()
    throws WedgeConfigModuleNotDefException, WedgeConfigDefNotFoundException, WedgeConfigException;

  /**
   * In this class, XPATH_ constants are passed to matchProperty and REL_XPATH_ constants to
   * moduleMatchProperty; the ATTRIB_ values name the attribute to read or to match against.
   */
  public static final String XPATH_MACRO                              = "config/macro";
  public static final String XPATH_LOG                                = "config/log";
  public static final String XPATH_URL_HTML                           = "config/network/url/html";


  public static final String REL_XPATH_EXECUTE                        = "execute";
  public static final String REL_XPATH_REPOSITORYCACHE                = "repositorycache";
  public static final String REL_XPATH_CLASSLOADMODE                  = "classload";

  public static final String REL_XPATH_REPOSITORY                     = "repository";
  public static final String XPATH_COMMON_NETWORK_CONNECTION_TIMEOUT_CHECK = "config/network/connection/check/timeout";
  public static final String XPATH_COMMON_NETWORK_SERVER                = "config/network/server";
  public static final String REL_XPATH_NETWORK_SERVER                 = "network/server";
  public static final String REL_XPATH_REGISTRY_SERVER                = "network/regist";
  public static final String REL_XPATH_NETWORK_RMI                    = "network/rmi";
  public static final String REL_XPATH_DBSERVER                       = "network/dbserver";
  public static final String REL_XPATH_WEDGEDEF_XML                   = "wedgedef/xml";
  public static final String REL_XPATH_WEDGEDEF_XML_PATH              = "wedgedef/xml/path";
  public static final String REL_XPATH_XML_ZIP_SUBDIR                 = "xmlzip/subdir";
  public static final String REL_XPATH_JDBC                           = "db/jdbc";
  public static final String REL_XPATH_DB_CONNECTION                  = "db/connect";

  public static final String REL_XPATH_REPOSITORY_PATH                = "repository/resource/subdir";
  public static final String REL_XPATH_ATTESTATION                    = "wedgedef/resource/attestation";
  public static final String REL_XPATH_IMAGE                          = "wedgedef/resource/image";

  public static final String REL_XPATH_ENTERLIKETAB                   = "enterliketab";
  public static final String REL_XPATH_RULE                           = "rule";
  public static final String REL_XPATH_BATCHCONTROL                   = "batchcontrol";
  public static final String REL_XPATH_LOG                            = "log";

  public static final String REL_XPATH_FONT                           = "setting/show/font";
  public static final String REL_XPATH_DESKTOP_STATE                  = "setting/show/desktopstate";
  public static final String REL_XPATH_TABLE_LINE_CONTROL             = "setting/show/tablelinecontrol";
  public static final String REL_XPATH_ITEM_LIST                      = "setting/debug/itemlist";
  public static final String REL_XPATH_CONTROLRECORD_LIST             = "setting/debug/controlrecordlist";
  public static final String REL_XPATH_ERROR_ISSELECTALL              = "setting/check/error/select";

  public static final String REL_XPATH_BYTECHECK                      = "bytecheck";

  public static final String REL_XPATH_IDATA                          = "wedgedef/resource/idata";


  public static final String ATTRIB_REFER                             = "refer";
  public static final String ATTRIB_PATH                              = "path";
  public static final String ATTRIB_FILE                              = "file";
  public static final String ATTRIB_TYPE                              = "type";
  public static final String ATTRIB_PROTOCOL                          = "protocol";
  public static final String ATTRIB_URL                               = "url";
  public static final String ATTRIB_CODEBASE                          = "codebase";
  public static final String ATTRIB_MODE                              = "mode";
  public static final String ATTRIB_NAME                              = "name";
  public static final String ATTRIB_VALUE                             = "value";
  public static final String ATTRIB_JDBC_DRIVER                       = "driver";
  public static final String ATTRIB_JDBC_URL                          = "url";
  public static final String ATTRIB_JDBC_USER                         = "user";
  public static final String ATTRIB_JDBC_PASSWORD                     = "password";
  public static final String ATTRIB_LOG_FILE                          = "file";

  public static final String ATTRIB_DEBUG_INFO                        = "debug";

  public static final String ATTRIB_SIZE                              = "size";
  public static final String ATTRIB_MASK                              = "mask";
  public static final String ATTRIB_KEY                               = "key";

  public static final String ATTRIB_INTERVAL                          = "interval";
  public static final String ATTRIB_RETRY                             = "retry";

  public static final String ATTRIB_EXCHANGER                         = "exchanger";
  public static final String ATTRIB_TRAN_PERFORMER                    = "tranperformer";

  public static final String ATTRIB_LIST                              = "list";
  public static final String ATTRIB_CHARSET                           = "charset";


  /**
   * Reads the settings shared by all subclasses in a fixed order: code base, repository mode, RMI
   * retry and interval, control server, then the eleven definition XML paths. A bad code base,
   * number or port stops the sequence, and later fields are not filled.
   */
  protected void setWedgeConfXmlPath()
    throws WedgeConfigModuleNotDefException, WedgeConfigDefNotFoundException {

    String element = null;
    String attribute = null;

    String xpath = null;
    String matchValue = null;
    String attributeValue = null;

    element   = XPATH_URL_HTML;
    attribute = ATTRIB_CODEBASE;
    String baseString = this.configModule.matchProperty( element, attribute, false );

    try {
      // A malformed code base is wrapped in WedgeConfigModuleNotDefException, with a message made
      // of the exception class name, its message and "(CodeBase=" plus the raw text.
      this.codeBase = new URL(baseString);
      WedgeLibrary.setCodeBase( codeBase );
    } catch (MalformedURLException urlEx) {
      throw new WedgeConfigModuleNotDefException(urlEx, urlEx.getClass().getName() + ":"+ urlEx.getMessage() + "(CodeBase="+ baseString + ")");
    }

    this.repositoryMode = this.configModule.moduleMatchProperty(REL_XPATH_REPOSITORY, ATTRIB_MODE, false);
    if (repositoryMode == null || this.repositoryMode.length() == 0) {
      this.repositoryMode = "net";
    }
    
    // Both RMI lookups select the timeout-check element whose protocol attribute is rmi and read a
    // different attribute from it. An empty or missing value keeps the current field value.
    xpath = XPATH_COMMON_NETWORK_CONNECTION_TIMEOUT_CHECK;
    matchValue  = "rmi";
    attribute   = ATTRIB_RETRY;
    attributeValue = this.configModule.matchProperty(xpath, ATTRIB_PROTOCOL, matchValue, attribute, false);
    try {
      if( attributeValue!=null && attributeValue.length() >0 ){
        this.rmiConnectionMaxRetry = Integer.parseInt(attributeValue);
      }
    } catch ( NumberFormatException nfe ){
        // The message names the XPath, the match value and the raw text; for example,
        // retry="three" reports "value of retry is [three]".
        throw new NumberFormatException(xpath + " attrib="+ ATTRIB_PROTOCOL
                       +" value="+ matchValue + ", value of "+ ATTRIB_RETRY +" is [" + attributeValue +"]");
    }

    matchValue  = "rmi";
    attribute   = ATTRIB_INTERVAL;
    attributeValue = this.configModule.matchProperty(xpath, ATTRIB_PROTOCOL, matchValue, attribute, false );
    try {
      if( attributeValue!=null && attributeValue.length() >0 ){
        this.rmiConnectionRetryInterval = Integer.parseInt(attributeValue);
      }
    } catch ( NumberFormatException nfe ){
        throw new NumberFormatException(xpath + " attrib="+ ATTRIB_PROTOCOL
                       +" value="+ matchValue + ", value of "+ ATTRIB_INTERVAL +" is [" + attributeValue +"]");
    }

    // The module's ControlServer entry supplies a refer name, which selects the common server
    // definition by name. For example, refer="ctl" builds config/network/server[@name="ctl"].
    // Without a refer value, the control server fields stay as they were.
    attributeValue = this.configModule.moduleMatchProperty(REL_XPATH_NETWORK_SERVER, ATTRIB_NAME, REF_CONTROL_SERVER_NAME, ATTRIB_REFER, false);
    if( attributeValue!=null && attributeValue.length() >0 ){
      xpath = XPATH_COMMON_NETWORK_SERVER + "[@name=\"" + attributeValue +  "\"]";
      this.controlServerProtocol= this.configModule.matchProperty(xpath, ATTRIB_PROTOCOL, true);
      // Only the exact lowercase strings http and https select the URL form; any other protocol
      // text is read as an IP and a port.
      if( this.controlServerProtocol.equals("http") || this.controlServerProtocol.equals("https") ){
        this.controlServerUrl = this.configModule.matchProperty(xpath, ATTRIB_URL, true);
      }else {
        this.controlServerIp = this.configModule.matchProperty(xpath, "ip", true);
        attributeValue = this.configModule.matchProperty(xpath, "port", true);
        try {
          // The port must be a decimal integer; otherwise the NumberFormatException reports the
          // raw value read.
          this.controlServerPort = Integer.parseInt(attributeValue);
        } catch ( NumberFormatException nfe ){
            throw new NumberFormatException(XPATH_COMMON_NETWORK_SERVER + " attrib="+ ATTRIB_PROTOCOL
                           +" value of port is [" + attributeValue +"]");
        }
      }
    }

    // Each definition XML path is the value attribute of the wedgedef/xml/path entry whose name
    // matches. All eleven lookups use the same element and attribute; only the name differs.
    matchValue = "cardxml";
    attribute = ATTRIB_VALUE;
    this.cardXmlPath = this.configModule.moduleMatchProperty(REL_XPATH_WEDGEDEF_XML_PATH, ATTRIB_NAME, matchValue, attribute, false );


    matchValue = "clientxml";
    this.clientXmlPath = this.configModule.moduleMatchProperty(REL_XPATH_WEDGEDEF_XML_PATH, ATTRIB_NAME, matchValue, attribute, false );

    matchValue = "dataxml";
    this.dataXmlPath = this.configModule.moduleMatchProperty(REL_XPATH_WEDGEDEF_XML_PATH, ATTRIB_NAME, matchValue, attribute, false );

    matchValue = "dialogxml";
    this.dialogXmlPath = this.configModule.moduleMatchProperty(REL_XPATH_WEDGEDEF_XML_PATH, ATTRIB_NAME, matchValue, attribute, false );

    matchValue = "programxml";
    this.programXmlPath = this.configModule.moduleMatchProperty(REL_XPATH_WEDGEDEF_XML_PATH, ATTRIB_NAME, matchValue, attribute, false );

    matchValue = "rulexml";
    this.ruleXmlPath = this.configModule.moduleMatchProperty(REL_XPATH_WEDGEDEF_XML_PATH, ATTRIB_NAME, matchValue, attribute, false );

    matchValue = "serverxml";
    this.serverXmlPath = this.configModule.moduleMatchProperty(REL_XPATH_WEDGEDEF_XML_PATH, ATTRIB_NAME, matchValue, attribute, false );

    matchValue = "sqlxml";
    this.sqlXmlPath = this.configModule.moduleMatchProperty(REL_XPATH_WEDGEDEF_XML_PATH, ATTRIB_NAME, matchValue, attribute, false );

    matchValue = "tablexml";
    this.tableXmlPath = this.configModule.moduleMatchProperty(REL_XPATH_WEDGEDEF_XML_PATH, ATTRIB_NAME, matchValue, attribute, false );

    matchValue = "tranxml";
    this.tranXmlPath = this.configModule.moduleMatchProperty(REL_XPATH_WEDGEDEF_XML_PATH, ATTRIB_NAME, matchValue, attribute, false );

    matchValue = "treexml";
    this.treeXmlPath = this.configModule.moduleMatchProperty(REL_XPATH_WEDGEDEF_XML_PATH, ATTRIB_NAME, matchValue, attribute, false );

  }

  public URL getCodeBase() {
    return this.codeBase;
  }

  public int getRmiConnectionMaxRetry() {
    return this.rmiConnectionMaxRetry;
  }

  public int getRmiConnectionRetryInterval() {
    return this.rmiConnectionRetryInterval;
  }


  public String getRepositoryMode() {
    return this.repositoryMode;
  }


  public String getWedgeConfXmlCardPath() {
    return this.cardXmlPath;
  }

  public String getWedgeConfXmlClientPath() {
    return this.clientXmlPath;
  }

  public String getWedgeConfXmlDataPath() {
    return this.dataXmlPath;
  }

  public String getWedgeConfXmlDialogPath() {
    return this.dialogXmlPath;
  }

  public String getWedgeConfXmlProgramPath() {
    return this.programXmlPath;
  }

  public String getWedgeConfXmlRulePath() {
    return this.ruleXmlPath;
  }

  public String getWedgeConfXmlServerPath() {
    return this.serverXmlPath;
  }

  public String getWedgeConfXmlSqlPath() {
    return this.sqlXmlPath;
  }

  public String getWedgeConfXmlTablePath() {
    return this.tableXmlPath;
  }

  public String getWedgeConfXmlTranPath() {
    return this.tranXmlPath;
  }

  public String getWedgeConfXmlTreePath() {
    return this.treeXmlPath;
  }

  public String getRepositoryServletPath() {
    throw new UnsupportedOperationException();
  }

  public String getRepositoryServerProtocol() {
    throw new UnsupportedOperationException();
  }

  /**
   * Null unless a control server refer was found during load.
   */
  public String getControlServerProtocol() {
    return this.controlServerProtocol;
  }

  public String getControlServerUrl() {
    return this.controlServerUrl;
  }

  public String getControlServerIp() {
    return this.controlServerIp;
  }

  public int getControlServerPort() {
    return this.controlServerPort;
  }

  public String getXmlZipCommonPath() {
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
   * When this object is garbage collected, its ConfigModule is terminated through terminate and
   * releaseObject.
   */
  protected void finalize() throws Throwable
  {
    this.terminate();
    super.finalize();
  }
  public void terminate()
  {
    this.releaseObject();
  }

  /**
   * Clears the module, the control server IP and the eleven XML paths. The code base, repository
   * mode, RMI values, control protocol, URL and port keep their last loaded values.
   */
  public void releaseObject()
  {

    if (configModule!=null) {
      configModule.terminate();
      configModule = null;
    }
    controlServerIp = null;

    this.cardXmlPath      = null;
    this.clientXmlPath    = null;
    this.dataXmlPath      = null;
    this.dialogXmlPath    = null;
    this.programXmlPath   = null;
    this.ruleXmlPath      = null;
    this.serverXmlPath    = null;
    this.sqlXmlPath       = null;
    this.tableXmlPath     = null;
    this.tranXmlPath      = null;
    this.treeXmlPath      = null;

  }

  /**
   * Drops only the module and keeps every value already read, so the getters keep working, but no
   * further reads are possible until the next load.
   */
  public void releaseElement()
  {
    if (this.configModule!=null) {
      this.configModule.terminate();
      this.configModule = null;
    }

  }


}
