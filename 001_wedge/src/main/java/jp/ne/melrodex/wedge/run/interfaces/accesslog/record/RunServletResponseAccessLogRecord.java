/*
 * Servlet response log record. On top of the received and sent items, it exposes the HTTP request,
 * the servlet response and the servlet context to the logging implementation.
 */
package jp.ne.melrodex.wedge.run.interfaces.accesslog.record;

import javax.servlet.ServletContext;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

import jp.ne.melrodex.wedge.run.interfaces.accesslog.record.base.AccessLogRecordOnResponseEx;

/**
 * RunServlet のレスポンス時のアクセスログレコード
 */
public interface RunServletResponseAccessLogRecord extends AccessLogRecordOnResponseEx {

	public HttpServletRequest getSevletRequest();

	public ServletResponse getServletResponse();

	public ServletContext getServletContext();
}
