/*
 * Hands a hook a read-only view of an HTML gateway request after its execution has ended. The
 * request, response, configuration, names and optional data are fetched from the
 * HTMLGatewayManager on every call. The execution outputs (response bytes, content type, page
 * names, MIME type, charset, messages) come from whatever manager.getExecution() returns at that
 * moment. Only the parameter Properties and the integer result are fixed at construction. Because
 * nothing is cached, a hook sees later changes the manager makes, and the manager and its
 * execution must still be set when the getters run.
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
import jp.ne.melrodex.wedge.run.interfaces.commonprocess.record.HTMLGatewayExecutionEndCommonProcessRecord;
import jp.ne.melrodex.wedge.run.servlet.htmlgateway.HTMLGatewayConf;
import jp.ne.melrodex.wedge.run.servlet.htmlgateway.HTMLGatewayManager;

public class HTMLGatewayExecutionEndCommonProcessRecordImpl
	implements HTMLGatewayExecutionEndCommonProcessRecord{

	/**
	 * Source of every value except param and result. If it is null, every delegating getter throws
	 * a NullPointerException, while getParameter, getManager and getResult still work.
	 */
	protected HTMLGatewayManager manager = null;
	/**
	 * Held by reference as given, so changes the caller makes to this Properties object after
	 * construction show through getParameter.
	 */
	protected Properties param = null;
	/**
	 * The initializer is always overwritten by the constructor argument, and this class gives the
	 * number no meaning of its own.
	 */
	protected int result = 0;

	/**
	 * Stores the three arguments without checks or copies. A null manager is accepted here and
	 * only fails later, when a delegating getter runs.
	 */
	public HTMLGatewayExecutionEndCommonProcessRecordImpl(HTMLGatewayManager manager,
				Properties param, int result){
		super();							 
		this.manager = manager;
		this.param  = param;
		this.result = result; 
	}
	
	/* (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.run.interfaces.commonprocess.record.HTMLGatewayExecutionEndCommonProcessRecord#getSevletRequest()
	 */
	public HttpServletRequest getSevletRequest() {
		// Looked up on each call, so a hook sees whichever request the manager holds at that
		// moment.
		return manager.getRequest();
	}

	/* (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.run.interfaces.commonprocess.record.HTMLGatewayExecutionEndCommonProcessRecord#getSevletResponse()
	 */
	public HttpServletResponse getSevletResponse() {
		return manager.getResponse();
	}

	/* (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.run.interfaces.commonprocess.record.HTMLGatewayExecutionEndCommonProcessRecord#getControlRecord()
	 */
	public ControlRecordInterface getControlRecord() {
		return manager.getControlRecordIf();
	}

	/* (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.run.interfaces.commonprocess.record.HTMLGatewayExecutionEndCommonProcessRecord#getParameter()
	 */
	public Properties getParameter() {
		return param;
	}

	/* (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.run.interfaces.commonprocess.record.HTMLGatewayExecutionEndCommonProcessRecord#getManager()
	 */
	public EngineManagerInterface getManager() {
		// Returns the same manager object typed as EngineManagerInterface, giving hooks the wider
		// engine view instead of the gateway-specific type.
		return manager;
	}

	/* (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.run.interfaces.commonprocess.record.HTMLGatewayExecutionEndCommonProcessRecord#getServletContext()
	 */
	public ServletContext getServletContext(){
		// Reached through the manager's ServletConfig, so that config must be non-null at call
		// time.
		return manager.getServletConfig().getServletContext();
	}

	/* (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.run.interfaces.commonprocess.record.HTMLGatewayExecutionEndCommonProcessRecord#getHTMLGatewayConfig()
	 */
	public HTMLGatewayConf getHTMLGatewayConfig() {
		return manager.getConf();
	}

	/* (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.run.interfaces.commonprocess.record.HTMLGatewayExecutionEndCommonProcessRecord#getOptionalData()
	 */
	public OptionalDataMap getOptionalData() {
		return manager.getOptionalDataMap();
	}

	/* (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.run.interfaces.commonprocess.record.HTMLGatewayExecutionEndCommonProcessRecord#getFrameName()
	 */ 
	public String getFrameName() {
		return manager.getFrameName();
	}

	/* (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.run.interfaces.commonprocess.record.HTMLGatewayExecutionEndCommonProcessRecord#getExecutionName()
	 */
	public String getExecutionName() {
		return manager.getExeName();
	}

	/* (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.run.interfaces.commonprocess.record.HTMLGatewayExecutionEndCommonProcessRecord#getServletConfig()
	 */
	public ServletConfig getServletConfig() {
		return manager.getServletConfig();
	}

	/* (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.run.interfaces.commonprocess.record.HTMLGatewayExecutionEndCommonProcessRecord#getResponseByte()
	 */
	public byte[] getResponseByte() {
		// Each execution getter calls manager.getExecution() afresh. Two calls can therefore see
		// different executions if the manager replaces it in between, and a null execution makes
		// them throw.
		return manager.getExecution().getResponse();
	}

	/* (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.run.interfaces.commonprocess.record.HTMLGatewayExecutionEndCommonProcessRecord#getContentType()
	 */
	public String getContentType() {
		return manager.getExecution().getContentType();
	}

	/* (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.run.interfaces.commonprocess.record.HTMLGatewayExecutionEndCommonProcessRecord#getHtmlName()
	 */
	public String getHtmlName() {
		return manager.getExecution().getHtml();
	}

	/* (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.run.interfaces.commonprocess.record.HTMLGatewayExecutionEndCommonProcessRecord#getErrorHtmlName()
	 */
	public String getErrorHtmlName() {
		return manager.getExecution().getErrorHtml();
	}

	/* (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.run.interfaces.commonprocess.record.HTMLGatewayExecutionEndCommonProcessRecord#getMimeType()
	 */
	public String getMimeType() {
		return manager.getExecution().getMimeType();
	}

	/* (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.run.interfaces.commonprocess.record.HTMLGatewayExecutionEndCommonProcessRecord#getCharset()
	 */
	public String getCharset() {
		return manager.getExecution().getCharset();
	}

	/* (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.run.interfaces.commonprocess.record.HTMLGatewayExecutionEndCommonProcessRecord#getErrorMessage()
	 */
	public String getErrorMessage() {
		return  manager.getExecution().getErrorMessage();
	}

	/* (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.run.interfaces.commonprocess.record.HTMLGatewayExecutionEndCommonProcessRecord#getExceptionMessage()
	 */
	public String getExceptionMessage(){
		return manager.getExecution().getExceptionMessage();
	}

	/* (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.run.interfaces.commonprocess.record.HTMLGatewayExecutionEndCommonProcessRecord#getResult()
	 */
	public int getResult() {
		// Returns the value stored at construction; nothing here derives it from the execution or
		// its messages.
		return result;
	}

}
