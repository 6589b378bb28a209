/*
 * Stand-in for IBM WebSphere's web-services runtime (com.ibm.ws.webservices.engine, no registry
 * serves it): only the members the code calls. Outside WebSphere there is no current context.
 */
package com.ibm.ws.webservices.engine;

public class MessageContext {

	/** The context of the web-services request on this thread; none here. */
	public static MessageContext getCurrentThreadsContext() {
		return null;
	}

	public Object getProperty(String name) {
		return null;
	}
}
