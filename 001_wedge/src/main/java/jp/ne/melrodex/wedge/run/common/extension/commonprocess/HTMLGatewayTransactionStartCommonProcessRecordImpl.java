/*
 * Carries the start-of-transaction data of an HTML gateway request to hooks. The server package
 * name, transaction name and input record list are fixed at construction. Servlet objects,
 * configuration, names and optional data are looked up on the HTMLGatewayManager at each call. It
 * mirrors the transaction end record but holds an input list and no result code. Only references
 * are kept, so the list and Properties are shared with the caller.
 */
package jp.ne.melrodex.wedge.run.common.extension.commonprocess;

import java.util.List;
import java.util.Properties;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jp.ne.melrodex.wedge.run.common.optionaldata.OptionalDataMap;
import jp.ne.melrodex.wedge.run.interfaces.ControlRecordInterface;
import jp.ne.melrodex.wedge.run.interfaces.EngineManagerInterface;
import jp.ne.melrodex.wedge.run.interfaces.commonprocess.record.HTMLGatewayTransactionStartCommonProcessRecord;
import jp.ne.melrodex.wedge.run.servlet.htmlgateway.HTMLGatewayConf;
import jp.ne.melrodex.wedge.run.servlet.htmlgateway.HTMLGatewayManager;

public class HTMLGatewayTransactionStartCommonProcessRecordImpl
	implements HTMLGatewayTransactionStartCommonProcessRecord{

	/**
	 * Must be non-null when any delegating getter runs.
	 */
	protected HTMLGatewayManager manager = null;
	protected Properties param = null;
	/**
	 * Raw List held by reference; the caller decides its contents and may pass null.
	 */
	protected List inRecord = null;
	/**
	 * Both names are kept exactly as passed, with no checks.
	 */
	protected String serverPackageName = null;
	protected String transactionName = null;


	/**
	 * Arguments go manager, param, serverPackageName, transactionName, inRecord. Both names are
	 * Strings, so swapping them compiles and exchanges the values.
	 */
	public HTMLGatewayTransactionStartCommonProcessRecordImpl(HTMLGatewayManager manager,
				Properties param, String serverPackageName, String transactionName, List inRecord){
		super();							 
		this.manager = manager;
		this.param  = param;
		this.inRecord = inRecord;
		this.serverPackageName = serverPackageName;
		this.transactionName = transactionName;
	}
	
	/* (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.run.interfaces.commonprocess.record.HTMLGatewayTransactionStartCommonProcessRecord#getSevletRequest()
	 */
	public HttpServletRequest getSevletRequest() {
		return manager.getRequest();
	}

	/* (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.run.interfaces.commonprocess.record.HTMLGatewayTransactionStartCommonProcessRecord#getSevletResponse()
	 */
	public HttpServletResponse getSevletResponse() {
		return manager.getResponse();
	}

	/* (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.run.interfaces.commonprocess.record.HTMLGatewayTransactionStartCommonProcessRecord#getControlRecord()
	 */
	public ControlRecordInterface getControlRecord() {
		return manager.getControlRecordIf();
	}

	/* (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.run.interfaces.commonprocess.record.HTMLGatewayTransactionStartCommonProcessRecord#getParameter()
	 */
	public Properties getParameter() {
		return param;
	}

	/* (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.run.interfaces.commonprocess.record.HTMLGatewayTransactionStartCommonProcessRecord#getManager()
	 */
	public EngineManagerInterface getManager() {
		return manager;
	}

	/* (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.run.interfaces.commonprocess.record.HTMLGatewayTransactionStartCommonProcessRecord#getServletContext()
	 */
	public ServletContext getServletContext(){
		// Derived through the manager's ServletConfig, which must be non-null at call time.
		return manager.getServletConfig().getServletContext();
	}

	/* (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.run.interfaces.commonprocess.record.HTMLGatewayTransactionStartCommonProcessRecord#getHTMLGatewayConfig()
	 */
	public HTMLGatewayConf getHTMLGatewayConfig() {
		return manager.getConf();
	}

	/* (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.run.interfaces.commonprocess.record.HTMLGatewayTransactionStartCommonProcessRecord#getOptionalData()
	 */
	public OptionalDataMap getOptionalData() {
		return manager.getOptionalDataMap();
	}

	/* (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.run.interfaces.commonprocess.record.HTMLGatewayTransactionStartCommonProcessRecord#getFrameName()
	 */ 
	public String getFrameName() {
		return manager.getFrameName();
	}

	/* (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.run.interfaces.commonprocess.record.HTMLGatewayTransactionStartCommonProcessRecord#getExecutionName()
	 */
	public String getExecutionName() {
		return manager.getExeName();
	}

	/* (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.run.interfaces.commonprocess.record.HTMLGatewayTransactionStartCommonProcessRecord#getServletConfig()
	 */
	public ServletConfig getServletConfig() {
		return manager.getServletConfig();
	}

	/* (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.run.interfaces.commonprocess.record.HTMLGatewayTransactionStartCommonProcessRecord#getInRecord()
	 */
	public List getInRecord() {
		// The constructor's list itself; entries a hook adds or removes are seen by the caller.
		return inRecord;
	}

	/* (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.run.interfaces.commonprocess.record.HTMLGatewayTransactionStartCommonProcessRecord#getServerPackageName()
	 */
	public String getServerPackageName() {
		return serverPackageName;
	}

	/* (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.run.interfaces.commonprocess.record.HTMLGatewayTransactionStartCommonProcessRecord#getTransactionName()
	 */
	public String getTransactionName() {
		return transactionName;
	}
	
}
