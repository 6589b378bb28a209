/*
 * Gives the servlet's request log record the HTTP request and servlet context, alongside the
 * control record, parameters, manager and received items.
 */
package jp.ne.melrodex.wedge.run.interfaces.accesslog.record;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import jp.ne.melrodex.wedge.run.interfaces.accesslog.record.base.AccessLogRecordOnRequest;

/**
 * RunServlet のリクエスト時のアクセスログレコード
 */
public interface RunServletRequestAccessLogRecord extends AccessLogRecordOnRequest {

	public HttpServletRequest getSevletRequest();

	public ServletContext getServletContext();
}
