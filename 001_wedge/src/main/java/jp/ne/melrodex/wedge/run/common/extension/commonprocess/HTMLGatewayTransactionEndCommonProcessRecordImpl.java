/*
 * Carries the end-of-transaction data of an HTML gateway request to hooks. The server package
 * name, transaction name, output record list and result code are fixed by the constructor. Servlet
 * objects, configuration, names and optional data are looked up on the HTMLGatewayManager at each
 * call. The record holds references only, so the list and Properties a hook sees are the caller's
 * own objects.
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
import jp.ne.melrodex.wedge.run.interfaces.commonprocess.record.HTMLGatewayTransactionEndCommonProcessRecord;
import jp.ne.melrodex.wedge.run.servlet.htmlgateway.HTMLGatewayConf;
import jp.ne.melrodex.wedge.run.servlet.htmlgateway.HTMLGatewayManager;

public class HTMLGatewayTransactionEndCommonProcessRecordImpl
	implements HTMLGatewayTransactionEndCommonProcessRecord {

	/**
	 * Dereferenced by every manager-backed getter; a null manager makes them throw.
	 */
	protected HTMLGatewayManager manager = null;
	protected Properties param = null;
	/**
	 * Raw List held by reference and returned unchanged; null is accepted.
	 */
	protected List outRecord = null;
	/**
	 * Always replaced by the constructor argument.
	 */
	protected int result = 0;
	/**
	 * Both names are stored as given; this class neither validates nor combines them.
	 */
	protected String serverPackageName = null;
	protected String transactionName = null;
	

	/**
	 * Parameter order is manager, param, serverPackageName, transactionName, outRecord, result,
	 * which differs from the field order. Swapping the two String arguments still compiles and
	 * silently exchanges the names.
	 */
	public HTMLGatewayTransactionEndCommonProcessRecordImpl(HTMLGatewayManager manager,
				Properties param, String serverPackageName, String transactionName, 
				List outRecord, int result){
		super();							 
		this.manager = manager;
		this.param  = param;
		this.outRecord = outRecord;
		this.result = result; 
		this.serverPackageName = serverPackageName;
		this.transactionName = transactionName;
	}
	
	/* (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.run.interfaces.commonprocess.record.HTMLGatewayTransactionEndCommonProcessRecord#getSevletRequest()
	 */
	public HttpServletRequest getSevletRequest() {
		return manager.getRequest();
	}

	/* (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.run.interfaces.commonprocess.record.HTMLGatewayTransactionEndCommonProcessRecord#getSevletResponse()
	 */
	public HttpServletResponse getSevletResponse() {
		return manager.getResponse();
	}

	/* (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.run.interfaces.commonprocess.record.HTMLGatewayTransactionEndCommonProcessRecord#getControlRecord()
	 */
	public ControlRecordInterface getControlRecord() {
		return manager.getControlRecordIf();
	}

	/* (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.run.interfaces.commonprocess.record.HTMLGatewayTransactionEndCommonProcessRecord#getParameter()
	 */
	public Properties getParameter() {
		return param;
	}

	/* (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.run.interfaces.commonprocess.record.HTMLGatewayTransactionEndCommonProcessRecord#getManager()
	 */
	public EngineManagerInterface getManager() {
		return manager;
	}

	/* (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.run.interfaces.commonprocess.record.HTMLGatewayTransactionEndCommonProcessRecord#getServletContext()
	 */
	public ServletContext getServletContext(){
		// Needs manager.getServletConfig() to be non-null at call time.
		return manager.getServletConfig().getServletContext();
	}

	/* (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.run.interfaces.commonprocess.record.HTMLGatewayTransactionEndCommonProcessRecord#getHTMLGatewayConfig()
	 */
	public HTMLGatewayConf getHTMLGatewayConfig() {
		return manager.getConf();
	}

	/* (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.run.interfaces.commonprocess.record.HTMLGatewayTransactionEndCommonProcessRecord#getOptionalData()
	 */
	public OptionalDataMap getOptionalData() {
		return manager.getOptionalDataMap();
	}

	/* (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.run.interfaces.commonprocess.record.HTMLGatewayTransactionEndCommonProcessRecord#getFrameName()
	 */ 
	public String getFrameName() {
		return manager.getFrameName();
	}

	/* (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.run.interfaces.commonprocess.record.HTMLGatewayTransactionEndCommonProcessRecord#getExecutionName()
	 */
	public String getExecutionName() {
		return manager.getExeName();
	}

	/* (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.run.interfaces.commonprocess.record.HTMLGatewayTransactionEndCommonProcessRecord#getServletConfig()
	 */
	public ServletConfig getServletConfig() {
		return manager.getServletConfig();
	}

	/* (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.run.interfaces.commonprocess.record.HTMLGatewayTransactionEndCommonProcessRecord#getOutRecord()
	 */
	public List getOutRecord() {
		// Same list object as was passed in, so changes made through it are shared with the
		// caller.
		return outRecord;
	}

	/* (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.run.interfaces.commonprocess.record.HTMLGatewayTransactionEndCommonProcessRecord#getServerPackageName()
	 */
	public String getServerPackageName() {
		return serverPackageName;
	}

	/* (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.run.interfaces.commonprocess.record.HTMLGatewayTransactionEndCommonProcessRecord#getTransactionName()
	 */
	public String getTransactionName() {
		return transactionName;
	}

	/* (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.run.interfaces.commonprocess.record.HTMLGatewayTransactionEndCommonProcessRecord#getResult()
	 */
	public int getResult() {
		// Returns only the stored value; it is not recomputed from the output list.
		return result;
	}

}
