/*
 * Record for the run servlet's init stage, holding the ServletConfig, RunServletConf,
 * ServletContext and parameter Properties passed to the constructor and returning each one
 * unchanged.
 */
package jp.ne.melrodex.wedge.run.common.extension.commonprocess;

import java.util.Properties;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;

import jp.ne.melrodex.wedge.run.interfaces.commonprocess.record.RunServletInitCommonProcessRecord;
import jp.ne.melrodex.wedge.run.servlet.main.RunServletConf;

public class RunServletInitCommonProcessRecordImpl
	implements RunServletInitCommonProcessRecord{

	protected ServletConfig servletConfig = null;
	protected RunServletConf runServletConf = null;
	/**
	 * Kept separately from servletConfig, so getServletContext returns this object even if it
	 * differs from servletConfig.getServletContext().
	 */
	protected ServletContext servletContext = null;
	protected Properties parameter = null;
	
	public RunServletInitCommonProcessRecordImpl(ServletConfig servletConfig, 
			RunServletConf runServletConf,
			ServletContext servletContext,
			Properties parameter){
		super();
		this.servletConfig = servletConfig;
		this.runServletConf = runServletConf;
		this.servletContext = servletContext;
		this.parameter = parameter;
	}
	
	public ServletConfig getSevletConfig(){
		return servletConfig;
	}
	
	public RunServletConf getRunServletConfig(){
		return runServletConf;
	}

	public ServletContext getServletContext(){
		return servletContext;
	}

	public Properties getParameter(){
		return parameter;
	}
}
