/*
 * Reads the tool application server settings from conf/ToolApServer.wdg through the inherited
 * configModule and exposes them through getters. setProperties fills the fields, so until it has
 * run the getters return null, or -1 for rmiPort. The DB server's protocol and url are found in
 * two steps: the server entry named ToolDBServer refers to another server entry, and that entry's
 * attributes are read.
 */
package jp.ne.melrodex.wedge.tool.apserver.main;

import java.util.Iterator;

import jp.ne.melrodex.wedge.common.dom.Element;
import jp.ne.melrodex.wedge.common.dom.ElementList;
import jp.ne.melrodex.wedge.common.exception.WedgeConfigException;
import jp.ne.melrodex.wedge.common.library.AbstractWedgeConf;

public class ToolApServerConf extends AbstractWedgeConf{
	/**
	 * Name of the server entry whose refer attribute names the server entry that holds the DB
	 * server's protocol and url.
	 */
	protected static final String REF_DB_SERVER_NAME = "ToolDBServer";

	protected String execMode = null;
	
	protected String logPath = null;
	
	protected String registryServerProtocol = null;
	protected String registryServerUrl = null;
	protected String toolDbServerProtocol = null;
	protected String toolDbServerUrl = null;
	
	protected ElementList serverXmlFiles = null;
	protected ElementList hookers;
	
	/**
	 * Stays -1 when network/rmi/port is absent or empty, which marks that no port is configured.
	 */
	protected int rmiPort = -1;
	
	private String logRotationLimit;
	/**
	 * Both rotation settings are kept as raw text; no number check is done here.
	 */
	private String logRotationCount;

	public ToolApServerConf() throws Exception {
		configFileName = "conf/ToolApServer.wdg";
		moduleName = "ToolApServer";
	}
	
	protected ElementList getHookers(){
		return hookers;
	}
	
	protected void setProperties() throws WedgeConfigException {

		Element element = null;

		String xPath;
		String str;
		
		try
		{
			execMode = 
				configModule.moduleMatchProperty("execute", "mode", true);
			
			logPath = configModule.matchProperty("config/log", "path", true);

			registryServerProtocol = 
				configModule.moduleMatchProperty("network/regist", "protocol", false);
			registryServerUrl = 
				configModule.moduleMatchProperty("network/regist", "url", true);
			
		    // Look up the server element the DB server reference points to
			str = configModule.moduleMatchProperty(
					"network/server",
					"name",
					REF_DB_SERVER_NAME,
					"refer",
					true);
			// Example: refer="db1" gives config/network/server[@name="db1"], and that element
			// supplies protocol and url.
			xPath = "config/network/server[@name=\"" + str + "\"]";
			element = configModule.matchElement(xPath, true);
			toolDbServerProtocol = element.getProperty("protocol");

			toolDbServerUrl = element.getProperty("url");
			
			// Optional RMI listening port
			String portText = configModule.moduleMatchProperty("network/rmi", "port", false);
			if(portText != null && portText.length() > 0){
				try{
					// A value that is not a decimal int, such as "80a", is rethrown as a
					// WedgeConfigException naming the bad text.
					rmiPort = Integer.parseInt(portText);
				}catch(NumberFormatException e){
					throw new WedgeConfigException(e, "Illegal number format in network/rmi/port:"+ portText);
				}
			}

			serverXmlFiles = configModule.moduleMatch("wedgedef/xml/servertran", true);
			hookers = configModule.moduleMatch("hookers/hooker", false);

			logRotationLimit = configModule.moduleMatchProperty("logrotation", "limit", false);
			logRotationCount = configModule.moduleMatchProperty("logrotation", "count", false);
		}
		finally
		{
			// The finally block only clears locals; an exception from any lookup still propagates
			// and leaves the fields read after it as they were.
			element = null;
			xPath = null;
		}
	}

	public String getExecuteMode() {
		return execMode;
	}

	public String getLogPath() {
		return logPath;
	}

	public String getRegistryServerProtocol() {
		return registryServerProtocol;
	}

	public String getRegistryServerUrl() {
		return registryServerUrl;
	}

	public String getToolDbServerProtocol() {
		return toolDbServerProtocol;
	}

	public String getToolDbServerUrl() {
		return toolDbServerUrl;
	}
	
	public int getRmiPort(){
		return rmiPort;
	}

	public Iterator getWedgeXmlServerTranIterator()
	{
		// Needs setProperties to have run first, since serverXmlFiles starts as null.
		return serverXmlFiles.iterator();
	}
	
	public String getLogRotationCount(){
		return logRotationCount;
	}
	public String getLogRotationLimit(){
		return logRotationLimit;
	}
	
}
