/*
 * Per-request manager for the servlet engine. It keeps the servlet context given at construction
 * and its own option data map, and every call returns that same map, so data placed in it lasts as
 * long as the manager.
 */
package jp.ne.melrodex.wedge.run.servlet.main;

import javax.servlet.ServletContext;

import jp.ne.melrodex.wedge.run.common.optionaldata.OptionalDataMap;
import jp.ne.melrodex.wedge.run.interfaces.EngineManagerInterface;

/**
 * RunServlet の１要求の管理クラス（サーブレットコンテキストとオプションデータ）
 */
public class RunServletManager implements EngineManagerInterface {

	private ServletContext servletContext;

	private OptionalDataMap optionalDataMap = new OptionalDataMap();

	public RunServletManager(ServletContext servletContext) {
		this.servletContext = servletContext;
	}

	public ServletContext getServletContext() {
		return servletContext;
	}

	public OptionalDataMap getOptionalDataMap() {
		return optionalDataMap;
	}
}
