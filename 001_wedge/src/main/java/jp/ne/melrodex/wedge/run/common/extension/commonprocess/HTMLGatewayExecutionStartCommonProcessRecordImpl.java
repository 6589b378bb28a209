/*
 * Gives a hook at the start of an HTML gateway execution access to the request's servlet objects,
 * configuration, control record, names and optional data. Every getter except getParameter and
 * getManager asks the HTMLGatewayManager when called, so the record reflects the manager's current
 * state rather than a snapshot. Unlike the end-of-execution record, it carries no result and
 * exposes no execution output.
 */
package jp.ne.melrodex.wedge.run.common.extension.commonprocess;

import java.util.Properties;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jp.ne.melrodex.wedge.run.common.optionaldata.OptionalDataMap;
import jp.ne.melrodex.wedge.run.interfaces.ControlRecordInterface;
import jp.ne.melrodex.wedge.run.interfaces.EngineManagerInterface;
import jp.ne.melrodex.wedge.run.interfaces.commonprocess.record.HTMLGatewayExecutionStartCommonProcessRecord;
import jp.ne.melrodex.wedge.run.servlet.htmlgateway.HTMLGatewayConf;
import jp.ne.melrodex.wedge.run.servlet.htmlgateway.HTMLGatewayManager;

public class HTMLGatewayExecutionStartCommonProcessRecordImpl
	implements HTMLGatewayExecutionStartCommonProcessRecord{

	/**
	 * If null, every delegating getter throws a NullPointerException; only getParameter and
	 * getManager still return.
	 */
	protected HTMLGatewayManager manager = null;
	/**
	 * Kept by reference, so the hook and the caller share the same Properties object.
	 */
	protected Properties param = null;

	/**
	 * No argument is checked or copied; both are stored exactly as passed.
	 */
	public HTMLGatewayExecutionStartCommonProcessRecordImpl(HTMLGatewayManager manager,
				Properties param){
		super();							 
		this.manager = manager;
		this.param  = param;
	}
	
	/* (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.run.interfaces.commonprocess.record.HTMLGatewayExecutionStartCommonProcessRecord#getSevletRequest()
	 */
	public HttpServletRequest getSevletRequest() {
		return manager.getRequest();
	}

	/* (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.run.interfaces.commonprocess.record.HTMLGatewayExecutionStartCommonProcessRecord#getSevletResponse()
	 */
	public HttpServletResponse getSevletResponse() {
		return manager.getResponse();
	}

	/* (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.run.interfaces.commonprocess.record.HTMLGatewayExecutionStartCommonProcessRecord#getControlRecord()
	 */
	public ControlRecordInterface getControlRecord() {
		return manager.getControlRecordIf();
	}

	/* (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.run.interfaces.commonprocess.record.HTMLGatewayExecutionStartCommonProcessRecord#getParameter()
	 */
	public Properties getParameter() {
		return param;
	}

	/* (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.run.interfaces.commonprocess.record.HTMLGatewayExecutionStartCommonProcessRecord#getManager()
	 */
	public EngineManagerInterface getManager() {
		return manager;
	}

	/* (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.run.interfaces.commonprocess.record.HTMLGatewayExecutionStartCommonProcessRecord#getServletContext()
	 */
	public ServletContext getServletContext(){
		// The context is derived on each call from manager.getServletConfig(), which must be
		// non-null then.
		return manager.getServletConfig().getServletContext();
	}

	/* (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.run.interfaces.commonprocess.record.HTMLGatewayExecutionStartCommonProcessRecord#getHTMLGatewayConfig()
	 */
	public HTMLGatewayConf getHTMLGatewayConfig() {
		return manager.getConf();
	}

	/* (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.run.interfaces.commonprocess.record.HTMLGatewayExecutionStartCommonProcessRecord#getOptionalData()
	 */
	public OptionalDataMap getOptionalData() {
		return manager.getOptionalDataMap();
	}

	/* (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.run.interfaces.commonprocess.record.HTMLGatewayExecutionStartCommonProcessRecord#getFrameName()
	 */ 
	public String getFrameName() {
		return manager.getFrameName();
	}

	/* (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.run.interfaces.commonprocess.record.HTMLGatewayExecutionStartCommonProcessRecord#getExecutionName()
	 */
	public String getExecutionName() {
		// The name comes from the manager's getExeName, read at call time.
		return manager.getExeName();
	}

	/* (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.run.interfaces.commonprocess.record.HTMLGatewayExecutionStartCommonProcessRecord#getServletConfig()
	 */
	public ServletConfig getServletConfig() {
		return manager.getServletConfig();
	}

}
