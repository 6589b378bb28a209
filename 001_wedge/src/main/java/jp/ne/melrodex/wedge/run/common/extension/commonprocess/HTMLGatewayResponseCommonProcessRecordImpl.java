/*
 * Supplies hooks at the response stage of an HTML gateway call with output data fixed when the
 * record is built. That data is the output record list, the result code and an Execution. Servlet
 * objects, configuration, control record, names and optional data are still looked up on the
 * HTMLGatewayManager at each call. Output values therefore reflect the objects handed to the
 * constructor, while request-level values follow the manager.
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
import jp.ne.melrodex.wedge.run.interfaces.commonprocess.record.HTMLGatewayResponseCommonProcessRecord;
import jp.ne.melrodex.wedge.run.servlet.htmlgateway.HTMLGatewayConf;
import jp.ne.melrodex.wedge.run.servlet.htmlgateway.HTMLGatewayManager;
import jp.ne.melrodex.wedge.run.servlet.htmlgateway.Execution;

/**
 * Record for the response stage. Unlike the execution end record, execution data comes from the
 * Execution passed in rather than from the manager.
 */
public class HTMLGatewayResponseCommonProcessRecordImpl
	implements HTMLGatewayResponseCommonProcessRecord{

	/**
	 * Needed non-null by the manager-backed getters. getParameter, getManager, getResult,
	 * getOutRecord and the execution getters do not touch it.
	 */
	protected HTMLGatewayManager manager = null;
	protected Properties param = null;
	/**
	 * Raw List held by reference; null is accepted and returned as is.
	 */
	protected List outRecord = null;
	/**
	 * Every execution getter dereferences this, so a null execution makes them throw a
	 * NullPointerException. The manager's own execution is never read by this class.
	 */
	protected Execution execution = null;
	/**
	 * Caller's outcome code, stored without interpretation; the initializer is always overwritten.
	 */
	protected int result = 0;

	/**
	 * Arguments are stored as given. Callers must pass them in the order manager, param,
	 * outRecord, execution, result.
	 */
	public HTMLGatewayResponseCommonProcessRecordImpl(HTMLGatewayManager manager,
				Properties param, List outRecord, Execution execution ,int result){
		super();							 
		this.manager = manager;
		this.param  = param;
		this.outRecord = outRecord;
		this.execution = execution;
		this.result = result; 
	}
	
	
	/* (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.run.interfaces.commonprocess.record.HTMLGatewayResponseCommonProcessRecord#getControlRecord()
	 */
	public ControlRecordInterface getControlRecord() {
		// Reads manager.getControlRecord(), whereas the other manager-backed records here call
		// getControlRecordIf.
		return manager.getControlRecord();
	}

	/* (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.run.interfaces.commonprocess.record.HTMLGatewayResponseCommonProcessRecord#getParameter()
	 */
	public Properties getParameter() {
		return param;
	}

	/* (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.run.interfaces.commonprocess.record.HTMLGatewayResponseCommonProcessRecord#getManager()
	 */
	public EngineManagerInterface getManager() {
		return manager;
	}

	/* (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.run.interfaces.commonprocess.record.HTMLGatewayResponseCommonProcessRecord#getSevletRequest()
	 */
	public HttpServletRequest getSevletRequest() {
		return manager.getRequest();
	}

	/* (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.run.interfaces.commonprocess.record.HTMLGatewayResponseCommonProcessRecord#getServletResponse()
	 */
	public HttpServletResponse getServletResponse() {
		// Same object as getSevletResponse further down; both delegate to manager.getResponse().
		return manager.getResponse();
	}

	/* (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.run.interfaces.commonprocess.record.HTMLGatewayResponseCommonProcessRecord#getServletContext()
	 */
	public ServletContext getServletContext(){
		// Needs the manager's ServletConfig to be non-null at call time.
		return manager.getServletConfig().getServletContext();
	}

	/* (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.run.interfaces.commonprocess.record.HTMLGatewayResponseCommonProcessRecord#getHTMLGatewayConfig()
	 */
	public HTMLGatewayConf getHTMLGatewayConfig() {
		return manager.getConf();
	}

	/* (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.run.interfaces.commonprocess.record.HTMLGatewayResponseCommonProcessRecord#getOptionalData()
	 */
	public OptionalDataMap getOptionalData() {
		return manager.getOptionalDataMap();
	}

	/* (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.run.interfaces.commonprocess.record.HTMLGatewayResponseCommonProcessRecord#getResponseByte()
	 */
	public byte[] getResponseByte() {
		// Reports what the stored execution returns when called, so the bytes reflect that
		// object's state now, not at construction.
		return execution.getResponse();
	}

	/* (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.run.interfaces.commonprocess.record.HTMLGatewayResponseCommonProcessRecord#getContentType()
	 */
	public String getContentType() {
		return execution.getContentType();
	}

	/* (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.run.interfaces.commonprocess.record.HTMLGatewayResponseCommonProcessRecord#getHtmlName()
	 */
	public String getHtmlName() {
		return execution.getHtml();
	}

	/* (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.run.interfaces.commonprocess.record.HTMLGatewayResponseCommonProcessRecord#getErrorHtmlName()
	 */
	public String getErrorHtmlName() {
		return execution.getErrorHtml();
	}

	/* (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.run.interfaces.commonprocess.record.HTMLGatewayResponseCommonProcessRecord#getMimeType()
	 */
	public String getMimeType() {
		return execution.getMimeType();
	}

	/* (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.run.interfaces.commonprocess.record.HTMLGatewayResponseCommonProcessRecord#getCharset()
	 */
	public String getCharset() {
		return execution.getCharset();
	}

	/* (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.run.interfaces.commonprocess.record.HTMLGatewayResponseCommonProcessRecord#getErrorMessage()
	 */
	public String getErrorMessage() {
		return  execution.getErrorMessage();
	}

	/* (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.run.interfaces.commonprocess.record.HTMLGatewayResponseCommonProcessRecord#getExceptionMessage()
	 */
	public String getExceptionMessage(){
		return execution.getExceptionMessage();
	}

	/* (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.run.interfaces.commonprocess.record.HTMLGatewayResponseCommonProcessRecord#getResult()
	 */
	public int getResult() {
		return result;
	}
	
	/* (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.run.interfaces.commonprocess.record.HTMLGatewayResponseCommonProcessRecord#getOutRecord()
	 */
	public List getOutRecord() {
		// The list passed to the constructor, not a copy, so a hook's changes reach the caller.
		return outRecord;
	}

	/* (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.run.interfaces.commonprocess.record.HTMLGatewayResponseCommonProcessRecord#getFrameName()
	 */
	public String getFrameName() {
		return manager.getFrameName();
	}

	/* (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.run.interfaces.commonprocess.record.HTMLGatewayResponseCommonProcessRecord#getExecutionName()
	 */
	public String getExecutionName() {
		return manager.getExeName();
	}

	/* (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.run.interfaces.commonprocess.record.HTMLGatewayResponseCommonProcessRecord#getServletConfig()
	 */
	public ServletConfig getServletConfig() {
		return manager.getServletConfig();
	}

	/* (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.run.interfaces.commonprocess.record.HTMLGatewayResponseCommonProcessRecord#getSevletResponse()
	 */
	public HttpServletResponse getSevletResponse() {
		return manager.getResponse();
	}






}
