/*
 * Record for the run servlet's finally stage, holding its configuration, servlet context and
 * parameter Properties exactly as passed to the constructor. No value is derived or looked up
 * later, so each getter returns the stored reference, which may be null.
 */
package jp.ne.melrodex.wedge.run.common.extension.commonprocess;

import java.util.Properties;

import javax.servlet.ServletContext;

import jp.ne.melrodex.wedge.run.interfaces.commonprocess.record.RunServletFinallyCommonProcessRecord;
import jp.ne.melrodex.wedge.run.servlet.main.RunServletConf;

public class RunServletFinallyCommonProcessRecordImpl
	implements RunServletFinallyCommonProcessRecord {

	protected RunServletConf runServletConf = null;
	/**
	 * Stored directly rather than derived from a ServletConfig, since this record holds none.
	 */
	protected ServletContext servletContext = null;
	protected Properties parameter = null;
	
	public RunServletFinallyCommonProcessRecordImpl(RunServletConf runServletConf,
		ServletContext servletContext, Properties parameter){
		super();
		this.runServletConf = runServletConf;
		this.servletContext = servletContext;
		this.parameter = parameter;
	}
	
	public RunServletConf getRunServletConfig() {
		return runServletConf;
	}

	public ServletContext getServletContext() {
		return servletContext;
	}

	public Properties getParameter() {
		return parameter;
	}
}
