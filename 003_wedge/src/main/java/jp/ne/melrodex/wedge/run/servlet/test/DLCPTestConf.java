/*
 * Reads the DLCPTest module of a configuration file and exposes its values to the servlet. The
 * constructor sets the default file and module name. setProperties fills the execute mode, log
 * path, log file names, exchanger class name, and a table mapping each DB connection name to a
 * server URL. releaseObject clears most of these values.
 */
package jp.ne.melrodex.wedge.run.servlet.test;

import java.util.Enumeration;
import java.util.Properties;

import jp.ne.melrodex.wedge.common.dom.Element;
import jp.ne.melrodex.wedge.common.dom.ElementList;
import jp.ne.melrodex.wedge.common.exception.WedgeConfigDefNotFoundException;
import jp.ne.melrodex.wedge.common.exception.WedgeConfigModuleNotDefException;
import jp.ne.melrodex.wedge.common.library.AbstractWedgeConf;

public class DLCPTestConf extends AbstractWedgeConf {
	
	// REF signatures
	protected final static String REF_REPOSITORY_SERVER_NAME			= "Repository";
	
	// execute
	protected String	execMode									= null;
	// log
	protected String	logPath										= null;
	// network
	protected String	runDbServerProtocol							= null;
	protected String	runDbServerUrl								= null;
	protected ElementList dbServerList							= null;
	protected Properties  dbServerProp							= null;

	protected String	errorLogFileName							= null;
	protected String	warningLogFileName							= null;
	protected String	informationLogFileName						= null;
	protected String	debugLogFileName							= null;
	/** 登録メソッド用Exchanger（network/regist@exchanger）。指定がなければ null */
	protected String	registryExchanger							= null;
	

	/**
	 * コンストラクタ
	 */
	public DLCPTestConf() throws Exception {
		super();
	  
		// DLCPTest.init replaces this when the servlet's conf init parameter is set.
		this.configFileName	= "conf/DataControllerTest.wdg";
		this.moduleName		= "DLCPTest";
	}
	

	/**
	 * プロパティセット 要求事項：環境設定ファイルの内容をロードする
	 */
	protected void setProperties() throws WedgeConfigModuleNotDefException,
	                                      WedgeConfigDefNotFoundException {
		ElementList el = null;
		String refName = null;
		String refNameTmp = null;
		
		try {

			// <module name="execute">
			this.execMode = this.configModule.moduleMatchProperty("execute", "mode", true);
			// <config><log path/>
			this.logPath = this.configModule.matchProperty("config/log", "path", true);

			// <config><network>
			this.dbServerProp = new Properties();
			this.dbServerList = this.configModule.moduleMatch("network/dbserver", true);
			// Each network/dbserver element is resolved through its refer attribute to the url of
			// the network server with that name. For example, name trans with refer TransDB stores
			// trans mapped to TransDB's url. A repeated name keeps the last url, and because
			// Properties rejects nulls, a null name or url would throw NullPointerException.
			for(Enumeration e = dbServerList.elements();e.hasMoreElements();){
				Element element = (Element)e.nextElement();
				String tmpConnectName = element.getProperty("name"); // trans
				refNameTmp = element.getProperty("refer");			// TransDB
				refName = this.configModule.matchProperty("config/network/server[@name=\"" + refNameTmp + "\"]", "url", true);
				this.dbServerProp.put(tmpConnectName, refName);
			}
			
			// <config><log>
			this.errorLogFileName = this.configModule.moduleMatchProperty("log[@type=\"error\"]", "file", true);
			this.warningLogFileName = this.configModule.moduleMatchProperty("log[@type=\"warning\"]", "file", true);
			this.informationLogFileName = this.configModule.moduleMatchProperty("log[@type=\"info\"]", "file", true);
			this.debugLogFileName = this.configModule.moduleMatchProperty("log[@type=\"debug\"]", "file", true);
			// 登録メソッド用Exchangerの取得
			this.registryExchanger = this.configModule.moduleMatchProperty("network/regist", "exchanger", false);
			
			el = null;
			refName = null;
		}
		finally {
			el = null;
			refName = null;
		}
	}

	// property getting....
	public String getExecuteMode() {
		return this.execMode;
	}
	
	public String getLogPath() {
		return this.logPath;
	}
	
	public Properties runDBServerProperties() {
		// Returns null after releaseObject.
		return this.dbServerProp;
	}
	
	public String getErrorLogFileName() {
		return this.errorLogFileName;
	}
	
	public String getWarningLogFileName() {
		return this.warningLogFileName;
	}
	
	public String getInformationLogFileName() {
		return this.informationLogFileName;
	}
	
	public String getDebugLogFileName() {
		return this.debugLogFileName;
	}

	/** 登録メソッド用Exchangerのクラス名を取得する */
	public String getRegistryExchanger() {
		return this.registryExchanger;
	}
	

	/**
	 * このオブジェクトが削除される場合
	 */
	// terminate
	protected void finalize() throws Throwable {
		// Runs releaseObject through terminate, then the superclass cleanup.
		this.terminate();
		super.finalize();
	}

	// terminate
	public void terminate() {
		this.releaseObject();
	}

	// releaseObject
	public void releaseObject() {

		this.execMode = null;
		// Cleared before being dropped, so a caller still holding the table from
		// runDBServerProperties sees it empty.
		if(this.dbServerProp != null) {
			this.dbServerProp.clear();
			this.dbServerProp = null;
		}
		
		this.errorLogFileName = null;
		this.warningLogFileName = null;
		this.informationLogFileName = null;
		this.debugLogFileName = null;
		
		super.releaseObject();
	}
}
