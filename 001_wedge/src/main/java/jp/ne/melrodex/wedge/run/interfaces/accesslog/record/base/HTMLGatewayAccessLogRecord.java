/*
 * Fields shared by the gateway's request and response log records: the servlet context and config,
 * the HTTP request and response, and the frame and execution names.
 */
package jp.ne.melrodex.wedge.run.interfaces.accesslog.record.base;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Extends AccessLogRecord, so each gateway record also carries the common record fields.
 */
public interface HTMLGatewayAccessLogRecord extends AccessLogRecord {


    public ServletContext getServletContext();
    public HttpServletRequest getRequest();
    public HttpServletResponse getResponse();
    public ServletConfig getServletConfig();
    public String getFrameName();
    public String getExecutionName();

}
