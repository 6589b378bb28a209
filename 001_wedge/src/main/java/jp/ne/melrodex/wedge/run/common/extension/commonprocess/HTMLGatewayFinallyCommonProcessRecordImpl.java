/*
 * Minimal record for the HTML gateway's finally stage. It exposes only configuration, servlet
 * context and the parameter Properties. Configuration and context are read from the manager when
 * asked, and the Properties object is the one passed to the constructor.
 */
package jp.ne.melrodex.wedge.run.common.extension.commonprocess;

import java.util.Properties;

import javax.servlet.ServletContext;

import jp.ne.melrodex.wedge.run.interfaces.commonprocess.record.HTMLGatewayFinallyCommonProcessRecord;
import jp.ne.melrodex.wedge.run.servlet.htmlgateway.HTMLGatewayConf;
import jp.ne.melrodex.wedge.run.servlet.htmlgateway.HTMLGatewayManager;

public class HTMLGatewayFinallyCommonProcessRecordImpl
	implements HTMLGatewayFinallyCommonProcessRecord{

	protected HTMLGatewayManager manager = null;
	protected Properties parameter = null;
	
	public HTMLGatewayFinallyCommonProcessRecordImpl(HTMLGatewayManager manager,
				Properties parameter){
		super();
		this.manager = manager;
		this.parameter = parameter;
	}
	
	public HTMLGatewayConf getHTMLGatewayConfig() {
		return manager.getConf();
	}

	public ServletContext getServletContext() {
		// Throws a NullPointerException if the manager or its ServletConfig is null at call time.
		return manager.getServletConfig().getServletContext();
	}

	public Properties getParameter() {
		return parameter;
	}
}
