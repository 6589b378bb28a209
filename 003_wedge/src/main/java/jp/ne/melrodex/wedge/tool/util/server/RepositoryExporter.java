/*
 * Wraps the Wedge data, rule and transaction managers for one export run. The constructor loads
 * RepositoryExporterConf and builds managers that share one data manager; client WDGs are then
 * added to it, a transaction WDG is set, transactions run against that data, and XMLs or single
 * records are exported as strings. Calls must follow that order, since transactions and exports
 * only see what was loaded before them.
 */
package jp.ne.melrodex.wedge.tool.util.server;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataManager;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeRuleManager;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeTransactionManager;

public class RepositoryExporter {

    private RepositoryExporterConf config = null;
    private WedgeDataManager dataManager = null;
    private WedgeTransactionManager tranManager = null;
    private WedgeRuleManager ruleManager = null;

	public WedgeDataManager getDataManager() {
		return dataManager;
	}

    /**
     * Load or initialize failures are printed, not thrown; any manager not yet created stays null,
     * and later calls on it throw NullPointerException.
     */
    public RepositoryExporter(){
    	try {
    		config = new RepositoryExporterConf();
   			config.load();
			initialize();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

      /**
	   * 操作を開始する前に必ず行う初期化処理。
	   *////////////////////////////////////////////////
	  public void initialize() throws Exception{

		// データマネージャの作成。
			dataManager = new WedgeDataManager(config);
			ruleManager = new WedgeRuleManager(config);
			// The rule and transaction managers get the same data manager, so transactions read
			// and change the XML added by addClientWdg.
			ruleManager.setDataManager(dataManager);

			// トランザクションマネージャの作成。
			tranManager = new WedgeTransactionManager(config);
			tranManager.setDataManager(dataManager);
			tranManager.setRuleManager(ruleManager);

 	  }

      /*
      * wedgeの終了
      */
     public void terminate(){
     }

	/** XML群の保持 */
    public void addClientWdg(String wdgName) throws Exception{
    	dataManager.addXML(wdgName);
    }

	/** TRANのセット */
   public void addTransactionWdg(String wdgName) throws Exception{
   	 tranManager.setXML(wdgName);
   }

   	/** TRANの実行 */
    public String execute(String tranName) {
        return tranManager.executeTransaction(tranName);
	}

   	/** XMLのエクスポート */
    public String export(String xmlName) {
    	return dataManager.Export(xmlName);
	}

   	/** レコードのエクスポート */
    public String export(String xmlName, String recordName) {
    	// Exports only the named record of an XML that must already be loaded.
    	return dataManager.getObject(xmlName, recordName).Export();
	}
}
