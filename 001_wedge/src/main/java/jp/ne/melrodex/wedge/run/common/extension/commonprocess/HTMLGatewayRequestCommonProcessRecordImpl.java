/*
 * Record handed to hooks at the request stage of an HTML gateway call. It adds the input record
 * list to the same manager-backed view the pre-request record gives. Everything except the
 * parameter Properties and the list is read from the HTMLGatewayManager on each call. The list is
 * held by reference, so a hook that adds or removes entries works on the caller's list itself.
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
import jp.ne.melrodex.wedge.run.interfaces.commonprocess.record.HTMLGatewayRequestCommonProcessRecord;
import jp.ne.melrodex.wedge.run.servlet.htmlgateway.HTMLGatewayConf;
import jp.ne.melrodex.wedge.run.servlet.htmlgateway.HTMLGatewayManager;

public class HTMLGatewayRequestCommonProcessRecordImpl
	implements HTMLGatewayRequestCommonProcessRecord{

	/**
	 * Must be non-null whenever a delegating getter runs, or that getter throws a
	 * NullPointerException.
	 */
	protected HTMLGatewayManager manager = null;
	protected Properties param = null;
	/**
	 * Raw List whose element type is not fixed here. The caller decides what it holds, and null is
	 * accepted.
	 */
	protected List inRecord = null;


	/**
	 * Stores all three arguments without checking or copying them.
	 */
	public HTMLGatewayRequestCommonProcessRecordImpl(HTMLGatewayManager manager,
				Properties param, List inRecord){
		super();							 
		this.manager = manager;
		this.param  = param;
		this.inRecord = inRecord;
	}
	
	/* (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.run.interfaces.commonprocess.record.HTMLGatewayRequestCommonProcessRecord#getSevletRequest()
	 */
	public HttpServletRequest getSevletRequest() {
		return manager.getRequest();
	}

	/* (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.run.interfaces.commonprocess.record.HTMLGatewayRequestCommonProcessRecord#getControlRecord()
	 */
	public ControlRecordInterface getControlRecord() {
		return manager.getControlRecordIf();
	}

	/* (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.run.interfaces.commonprocess.record.HTMLGatewayRequestCommonProcessRecord#getParameter()
	 */
	public Properties getParameter() {
		return param;
	}

	/* (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.run.interfaces.commonprocess.record.HTMLGatewayRequestCommonProcessRecord#getManager()
	 */
	public EngineManagerInterface getManager() {
		return manager;
	}

	/* (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.run.interfaces.commonprocess.record.HTMLGatewayRequestCommonProcessRecord#getServletContext()
	 */
	public ServletContext getServletContext(){
		// Requires the manager's ServletConfig to be non-null at call time.
		return manager.getServletConfig().getServletContext();
	}

	/* (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.run.interfaces.commonprocess.record.HTMLGatewayRequestCommonProcessRecord#getHTMLGatewayConfig()
	 */
	public HTMLGatewayConf getHTMLGatewayConfig() {
		return manager.getConf();
	}

	/* (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.run.interfaces.commonprocess.record.HTMLGatewayRequestCommonProcessRecord#getOptionalData()
	 */
	public OptionalDataMap getOptionalData() {
		return manager.getOptionalDataMap();
	}

	/* (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.run.interfaces.commonprocess.record.HTMLGatewayRequestCommonProcessRecord#getFrameName()
	 */ 
	public String getFrameName() {
		return manager.getFrameName();
	}

	/* (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.run.interfaces.commonprocess.record.HTMLGatewayRequestCommonProcessRecord#getExecutionName()
	 */
	public String getExecutionName() {
		return manager.getExeName();
	}

	/* (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.run.interfaces.commonprocess.record.HTMLGatewayRequestCommonProcessRecord#getServletConfig()
	 */
	public ServletConfig getServletConfig() {
		return manager.getServletConfig();
	}

	/* (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.run.interfaces.commonprocess.record.HTMLGatewayRequestCommonProcessRecord#getSevletResponse()
	 */
	public HttpServletResponse getSevletResponse() {
		return manager.getResponse();
	}

	/* (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.run.interfaces.commonprocess.record.HTMLGatewayRequestCommonProcessRecord#getInRecord()
	 */
	public List getInRecord() {
		// Returns the stored list itself, so it is null if the caller passed null.
		return inRecord;
	}



}
