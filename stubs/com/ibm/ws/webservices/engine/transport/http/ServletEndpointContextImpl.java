/*
 * Stand-in for IBM WebSphere's web-services runtime (no registry serves it): the JAX-RPC
 * ServletEndpointContext of the current request. Outside WebSphere there is no request, so every
 * member answers null.
 */
package com.ibm.ws.webservices.engine.transport.http;

import java.security.Principal;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpSession;
import javax.xml.rpc.handler.MessageContext;
import javax.xml.rpc.server.ServletEndpointContext;

public class ServletEndpointContextImpl implements ServletEndpointContext {

	public MessageContext getMessageContext() {
		return null;
	}

	public Principal getUserPrincipal() {
		return null;
	}

	public HttpSession getHttpSession() {
		return null;
	}

	public ServletContext getServletContext() {
		return null;
	}

	public boolean isUserInRole(String role) {
		return false;
	}
}
