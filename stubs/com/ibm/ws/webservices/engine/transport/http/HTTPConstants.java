/*
 * Stand-in for IBM WebSphere's web-services runtime (no registry serves it): only the members the
 * code calls.
 */
package com.ibm.ws.webservices.engine.transport.http;

public class HTTPConstants {

	/** Message-context property holding the HttpServletRequest. */
	public static final String MC_HTTP_SERVLETREQUEST = "transport.http.servletRequest";
}
