/*
 * Reads the ToolApServer settings from the loaded configuration module into fields and exposes
 * them through getters. The constructor sets the default file path and module name. setProperties
 * fills every field from configModule, so until it has run the getters return null, and getRmiPort
 * returns -1. The DB server entry is resolved in two steps: a name is read first, then used to
 * pick the matching config/network/server element. releaseObject drops the stored values and
 * clears the servertran list; terminate and finalize both route to it.
 */
package jp.ne.melrodex.wedge.tool.apserver.main;

import java.util.Iterator;

import jp.ne.melrodex.wedge.common.dom.Element;
import jp.ne.melrodex.wedge.common.dom.ElementList;
import jp.ne.melrodex.wedge.common.exception.WedgeConfigException;
import jp.ne.melrodex.wedge.common.library.AbstractWedgeConf;

/**
 * ToolApServerの環境設定クラス。
 */
public class ToolApServerConf extends AbstractWedgeConf {

  /** 参照対象のDBサーバ */
  protected static final String REF_DB_SERVER_NAME = "ToolDBServer";

  /** 実行モード */
  protected String execMode = null;

  /** ログパス */
  protected String logPath = null;

  /** RMI登録サーバの設定 */
  protected String registryServerProtocol = null;
  /**
   * URL under which ToolApServerMain binds itself with Naming.rebind, and which it later unbinds
   * if startup fails.
   */
  protected String registryServerUrl = null;
  
  /** DBサーバーのプロトコル */
  protected String toolDbServerProtocol = null;

  /** DBサーバーのURL */
  protected String toolDbServerUrl = null;
  
  /** wedgedef/xml/servertranのリスト */
  protected ElementList serverXmlFiles = null;  

  /**
   * File names for each log level, each read from a log element whose type attribute is error,
   * warning, info or debug.
   */
  protected String errorLogFileName = null;
  protected String warningLogFileName = null;
  protected String informationLogFileName = null;
  protected String debugLogFileName = null;
  /**
   * -1 means no port was configured; ToolApServerMain.main uses this value to choose the
   * constructor that exports on a fixed port.
   */
  protected int rmiPort = -1;
  
  /**
   * 初期化
   * @exception Exception 予期しない例外が発生した場合
   * 
   */
  
  public ToolApServerConf() throws Exception{
    super();
    
    // Default path, which main replaces through setConfigFileName when a conf argument is given,
    // before load is called.
    configFileName = "conf/ToolApServer.wdg";
    moduleName = "ToolApServer";
    
  }
  
  
  /**
   * ToolApServerの環境設定を行う。
   * @throws WedgeConfigException 予期しない例外が発生した場合
   */
  protected void setProperties() throws WedgeConfigException {

    Element elem = null;
    String refName = null;
    
    try{
      /** 実行モード設定 */
      execMode = configModule.moduleMatchProperty("execute", "mode", true );
      
      /** ログパス設定 */
      logPath = configModule.matchProperty("config/log", "path", true);
      
      /**RMIサーバブート用 */
      registryServerProtocol = configModule.moduleMatchProperty("network/regist", "protocol", false);
      // The protocol lookup passes false and the URL lookup passes true, matching the getter note
      // that the protocol may be empty.
      registryServerUrl = configModule.moduleMatchProperty("network/regist", "url", true);
      
      
      /** toolDBServer設定 */
      refName = configModule.moduleMatchProperty("network/server", 
              "name", REF_DB_SERVER_NAME, "refer", true );
      // The name is quoted into the element predicate, for example
      // config/network/server[@name="DbA"] for a name of DbA.
      elem = configModule.matchElement("config/network/server[@name=\"" +
                      refName + "\"]", true);
      toolDbServerProtocol = elem.getProperty("protocol");
      toolDbServerUrl = elem.getProperty("url");
      
      //RMIにリッスンするポート番号が設定されているか
      String strRmiPort = configModule.moduleMatchProperty("network/rmi", "port", false);
      // An absent or empty port leaves rmiPort at -1. For example, "1099" becomes 1099, while
      // "10x9" raises WedgeConfigException, which includes the bad text.
      if( strRmiPort!=null && strRmiPort.length()>0){
        try{
          rmiPort = Integer.parseInt(strRmiPort);
        }
        catch(NumberFormatException ex){
          throw new WedgeConfigException(ex, "Illegal number format in network/rmi/port:" 
              + strRmiPort);          
        }
      }
      
      /** wedgedef/xml/servertranのリスト取得 */
      serverXmlFiles = configModule.moduleMatch("wedgedef/xml/servertran", true);
      
      /** errログファイル名取得 */
      errorLogFileName = configModule.moduleMatchProperty("log[@type=\"error\"]","file",true);
      
      /** warningログファイル名取得 */
      warningLogFileName = configModule.moduleMatchProperty("log[@type=\"warning\"]","file",true);
      
      /** infoログファイル名取得 */
      informationLogFileName = configModule.moduleMatchProperty("log[@type=\"info\"]","file",true);
      
      /** debugログファイル名取得 */
      debugLogFileName = configModule.moduleMatchProperty("log[@type=\"debug\"]","file",true);
    } finally {
      refName = null;
      elem = null;
    }
  }
  
  
  /**
   * 実行モードを返す。run / debugモード
   * @return 設定されている実行モード。
   */
  public String getExecuteMode() {
    return(execMode);
  }
  
  /**
   * ログパスを返す。
   * @return 設定されているログパス。
   */
  public String getLogPath(){
    return(logPath);
  }
  
  /**
   * プロトコル(RMI)を返す
   * @return プロトコル(空の可能性あり)
   */
  public String getRegistryServerProtocol(){
    return(registryServerProtocol);
  }
  
  /**
   * 登録サーバURLを返す
   * @return 設定されている接続先URL
   */
  public String getRegistryServerUrl(){
    return(registryServerUrl);
  }

  /**
   * プロトコル(RMI)を返す
   * @return プロトコル(空の可能性あり)
   */
  public String getToolDbServerProtocol(){
    return(toolDbServerProtocol);
  }
  
  /**
   * DBサーバURLを返す
   * @return 設定されている接続先URL
   */
  public String getToolDbServerUrl(){
    return(toolDbServerUrl);
  }
  
  
  /**
   * リッスンするRMIのポート番号を返す
   * @return RMIのポート番号
   */
  public int getRmiPort(){
    return(rmiPort);
  }

  /**
   * wedgedef/xml/servertranのイテレータを返す
   */
  public Iterator getWedgeXmlServerTranIterator(){
    // Valid only between setProperties and releaseObject, since outside that span the list
    // reference is null.
    return (serverXmlFiles.iterator());    
  }
  
  /**
   * エラーログファイル名を返す
   * 
   */
  public String getErrorLogFileName(){
    return(errorLogFileName);
  }
  
  /**
   * 警告ログファイル名を返す
   * 
   */
  public String getWarningLogFileName(){
    return(warningLogFileName);
  }
  
  /**
   * 情報ログファイル名を返す
   *
   */
  public String getInformationLogFileName(){
    return(informationLogFileName);
  }
  
  /**
   * デバッグログファイル名を返す
   * 
   */
  public String getDebugLogFileName(){
    return(debugLogFileName);
  }
  
  /**
   * ファイナライズ時に保持している情報を解放する。
   * 
   */
  
  protected void finalize() throws Throwable{
    // Releases the held values through terminate before the base class's own finalization.
    terminate();
    super.finalize();
  }
  
  /**
   * 保持している情報を解放
   */
  public void terminate(){
    releaseObject();
  }
  
  /**
   * 保持しているオブジェクトをクリア
   */
  public void releaseObject(){
    //基本型以外のみ解放する
    execMode = null;
    // Only reference fields are cleared, so rmiPort keeps its value after release.
    registryServerProtocol = null;
    registryServerUrl = null;
    toolDbServerProtocol = null;
    toolDbServerUrl = null;
    
    // The null check lets this run twice, or before setProperties, without failing; the list is
    // emptied before the reference is dropped.
    if( serverXmlFiles!=null ){
      serverXmlFiles.clear();
      serverXmlFiles = null;
    }
    
    //string
    errorLogFileName = null;
    warningLogFileName = null;
    informationLogFileName = null;
    debugLogFileName = null;
    
    // Ends by running the base class's release after this class's own fields are cleared.
    super.releaseObject();
  }
  
}
