/*
 * Transaction call for the run servlet that takes its connection URL, list class name, send mode
 * and, when none is given, its exchanger from a RunServletConf. Every constructor passes 3 to the
 * superclass and then calls setConfig. The configuration lives in a static field shared by all
 * instances. getRunServletConf resolves it once, trying the cached field, then the main servlet's
 * static configuration, then a configuration file, and later calls return the cached value.
 * Constructors that receive a conf overwrite the shared field.
 */
package jp.ne.melrodex.wedge.run.lib.servlet;

import javax.servlet.ServletContext;

import jp.ne.melrodex.wedge.run.interfaces.ExchangerInterface;
import jp.ne.melrodex.wedge.run.lib.server.AbstractTransactionCall;
import jp.ne.melrodex.wedge.run.servlet.main.RunServletConf;
import jp.ne.melrodex.wedge.run.servlet.main.XM_MainServlet;

public class TransactionCallForRunServlet extends AbstractTransactionCall {
  
  public TransactionCallForRunServlet(ExchangerInterface exchanger, 
                                      RunServletConf conf) 
                                  throws ClassNotFoundException, 
                                         InstantiationException, 
                                         IllegalAccessException {

    super(3, exchanger);
    runServletConf = conf;
    setConfig(conf);
  }


  public TransactionCallForRunServlet(ExchangerInterface exchanger, 
                                      ServletContext stx) 
                                  throws  Exception {

    super(3, exchanger);
    // getRunServletConf returns the cached static conf when one exists, so the context is used
    // only on the first load.
    runServletConf = getRunServletConf(stx, null);
    setConfig(runServletConf);
  }


  public TransactionCallForRunServlet(RunServletConf conf) 
                                  throws ClassNotFoundException, 
                                         InstantiationException, 
                                         IllegalAccessException {
    super(3);
    runServletConf = conf;
    setConfig(conf);
  }

  
  public TransactionCallForRunServlet(ServletContext stx) throws Exception {
    super(3);
    runServletConf = getRunServletConf(stx, null);
    setConfig(runServletConf);
  }


  /**
   * コンストラクタ
   * <br> 設定ファイルへのパスを指定して生成します。
   * 
   * @param initfilepath 設定ファイルのパス（nullの場合は/WEB-INF/conf/RunServlet.wdg）
   */
  public TransactionCallForRunServlet(String initfilepath) 
                              throws  Exception {
    super(3);
    runServletConf = getRunServletConf(null, initfilepath);
    setConfig(runServletConf);
  }






  /**
   * Static, so the value is shared by all instances, and a constructor given a conf replaces it
   * for every one of them.
   */
  protected static RunServletConf runServletConf = null;

  
    public ExchangerInterface getExchangerInstance(RunServletConf conf) 
        throws ClassNotFoundException, 
               InstantiationException, 
               IllegalAccessException {

        // Created by reflection through the configured class's no-argument constructor; no engine
        // manager is set here.
        ExchangerInterface exchanger = (ExchangerInterface) Class.forName(conf.getRunApServerExchanger()).newInstance();
        exchanger.setExecInfo(3, 1, 101, 201);
        return exchanger;
    }
  








  public RunServletConf getRunServletConf() {
    return runServletConf;
  }

  
  
  
  public RunServletConf getRunServletConf(ServletContext stx, String initfilepath) throws Exception {
    
    String confFileName = "/conf/RunServlet.wdg";

    // Once cached, this conf is returned whatever stx or initfilepath is passed.
    if(runServletConf != null) return runServletConf;

    try{
      // Any exception while reading the main servlet's static conf is swallowed, and loading falls
      // through to the file.
      runServletConf = XM_MainServlet.runServletConf;
      if(runServletConf != null) return runServletConf;
    }catch(Exception e){ }

    String item_filepath = initfilepath;
    // With a null path this becomes "/WEB-INF/conf/RunServlet.wdg".
    if(item_filepath == null) item_filepath = "/WEB-INF" + confFileName;

    // With a servlet context, the path goes through RunServletConf.getServletFilePath; without
    // one, it is used as given.
    if( stx != null ) item_filepath = RunServletConf.getServletFilePath(stx, item_filepath);

    runServletConf = XM_MainServlet.getRunServletConf(stx, item_filepath, null);
    
    return runServletConf;
  }
  






  
  public void setConfig(RunServletConf conf) 
                throws ClassNotFoundException, InstantiationException, IllegalAccessException {

    this.connectUrl = conf.getRunApServerUrl();
    this.idataClassName = conf.getIdataListClassName();
    this.sendMode = conf.getSendMode();
    
    // An exchanger passed to the constructor is kept. Otherwise one is built from the static
    // runServletConf, which every constructor has just set to the conf it uses.
    if(this.exchanger == null){
        this.exchanger = getExchangerInstance(runServletConf);
    }
  
  }


}
