/*
 * Exposes the state of an HTML gateway request to hooks that run before the request stage. The
 * servlet request and response, control record, configuration, names and optional data are all
 * fetched from the HTMLGatewayManager at call time. Only the parameter Properties is held by the
 * record itself. It carries no input list, result or execution output; the later-stage records add
 * those.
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
import jp.ne.melrodex.wedge.run.interfaces.commonprocess.record.HTMLGatewayPreRequestCommonProcessRecord;
import jp.ne.melrodex.wedge.run.servlet.htmlgateway.HTMLGatewayConf;
import jp.ne.melrodex.wedge.run.servlet.htmlgateway.HTMLGatewayManager;

public class HTMLGatewayPreRequestCommonProcessRecordImpl
	implements HTMLGatewayPreRequestCommonProcessRecord {

	/**
	 * Every getter but getParameter and getManager dereferences this, so it must be non-null when
	 * they are called.
	 */
	protected HTMLGatewayManager manager = null;
	protected Properties param = null;

	/**
	 * Arguments are stored as given, with no null checks or copies.
	 */
	public HTMLGatewayPreRequestCommonProcessRecordImpl(HTMLGatewayManager manager,
				Properties param){
		super();							 
		this.manager = manager;
		this.param  = param;
	}
	
	/* (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.run.interfaces.commonprocess.record.HTMLGatewayPreRequestCommonProcessRecord#getSevletRequest()
	 */
	public HttpServletRequest getSevletRequest() {
		return manager.getRequest();
	}

	/* (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.run.interfaces.commonprocess.record.HTMLGatewayPreRequestCommonProcessRecord#getControlRecord()
	 */
	public ControlRecordInterface getControlRecord() {
		// Uses getControlRecordIf, the same accessor as the execution and transaction records.
		return manager.getControlRecordIf();
	}

	/* (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.run.interfaces.commonprocess.record.HTMLGatewayPreRequestCommonProcessRecord#getParameter()
	 */
	public Properties getParameter() {
		return param;
	}

	/* (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.run.interfaces.commonprocess.record.HTMLGatewayPreRequestCommonProcessRecord#getManager()
	 */
	public EngineManagerInterface getManager() {
		return manager;
	}

	/* (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.run.interfaces.commonprocess.record.HTMLGatewayPreRequestCommonProcessRecord#getServletContext()
	 */
	public ServletContext getServletContext(){
		// Goes through manager.getServletConfig(), which must be non-null at call time.
		return manager.getServletConfig().getServletContext();
	}

	/* (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.run.interfaces.commonprocess.record.HTMLGatewayPreRequestCommonProcessRecord#getHTMLGatewayConfig()
	 */
	public HTMLGatewayConf getHTMLGatewayConfig() {
		return manager.getConf();
	}

	/* (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.run.interfaces.commonprocess.record.HTMLGatewayPreRequestCommonProcessRecord#getOptionalData()
	 */
	public OptionalDataMap getOptionalData() {
		return manager.getOptionalDataMap();
	}

	/* (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.run.interfaces.commonprocess.record.HTMLGatewayPreRequestCommonProcessRecord#getFrameName()
	 */ 
	public String getFrameName() {
		return manager.getFrameName();
	}

	/* (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.run.interfaces.commonprocess.record.HTMLGatewayPreRequestCommonProcessRecord#getExecutionName()
	 */
	public String getExecutionName() {
		return manager.getExeName();
	}

	/* (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.run.interfaces.commonprocess.record.HTMLGatewayPreRequestCommonProcessRecord#getServletConfig()
	 */
	public ServletConfig getServletConfig() {
		return manager.getServletConfig();
	}

	/* (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.run.interfaces.commonprocess.record.HTMLGatewayPreRequestCommonProcessRecord#getSevletResponse()
	 */
	public HttpServletResponse getSevletResponse() {
		// Looked up on each call like the request, so it follows the manager if the response it
		// holds is replaced.
		return manager.getResponse();
	}
	
}
