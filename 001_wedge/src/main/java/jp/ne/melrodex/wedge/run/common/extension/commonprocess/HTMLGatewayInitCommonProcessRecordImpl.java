/*
 * Record for the HTML gateway's init stage, built directly from a ServletConfig and an
 * HTMLGatewayConf because no manager is involved. All three values are stored by reference and
 * returned unchanged.
 */
package jp.ne.melrodex.wedge.run.common.extension.commonprocess;

import java.util.Properties;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;

import jp.ne.melrodex.wedge.run.interfaces.commonprocess.record.HTMLGatewayInitCommonProcessRecord;
import jp.ne.melrodex.wedge.run.servlet.htmlgateway.HTMLGatewayConf;

public class HTMLGatewayInitCommonProcessRecordImpl
	implements HTMLGatewayInitCommonProcessRecord{

	protected ServletConfig servletConfig = null;
	protected HTMLGatewayConf HTMLGatewayConf = null;
	protected Properties parameter = null;
	
	public HTMLGatewayInitCommonProcessRecordImpl(ServletConfig servletConfig,
	HTMLGatewayConf conf, Properties parameter){
		super();
		this.servletConfig = servletConfig;
		this.HTMLGatewayConf = conf;
		this.parameter = parameter;
	}
	
	public ServletConfig getServletConfig(){
		return servletConfig;
	}
	
	public HTMLGatewayConf getHTMLGatewayConfig(){
		return HTMLGatewayConf;
	}

	public ServletContext getServletContext(){
		// Derived from the stored config on each call, so a null servletConfig makes this throw
		// while the other getters still return.
		return servletConfig.getServletContext();
	}

	public Properties getParameter(){
		return parameter;
	}
}
