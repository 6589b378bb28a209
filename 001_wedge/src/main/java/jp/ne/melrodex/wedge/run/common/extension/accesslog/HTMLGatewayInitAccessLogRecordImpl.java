/*
 * Bundles the servlet config, HTMLGatewayConf, servlet context and parameter Properties handed to
 * the constructor, so access-log code can read them through HTMLGatewayInitAccessLogRecord. Each
 * getter returns its stored reference unchanged. Nothing is copied, checked or derived, so a null
 * argument comes back as null, and later changes to the passed objects show through.
 */
package jp.ne.melrodex.wedge.run.common.extension.accesslog;

import java.util.Properties;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;

import jp.ne.melrodex.wedge.run.interfaces.accesslog.record.HTMLGatewayInitAccessLogRecord;
import jp.ne.melrodex.wedge.run.servlet.htmlgateway.HTMLGatewayConf;

/**
 * HTMLGatewayInitAccessLogRecord implements class.<br>
 *
 */
public class HTMLGatewayInitAccessLogRecordImpl implements HTMLGatewayInitAccessLogRecord {

    /** servlet config. */
    protected ServletConfig servletConfig = null;

    /** HTMLGatewayConf. */
    protected HTMLGatewayConf htmlGatewayConf = null;

    /** ServletContext. */
    protected ServletContext servletContext = null;

    /** parameter. */
    protected Properties parameter = null;

    /**
     * Constuctor.<br>
     */
    public HTMLGatewayInitAccessLogRecordImpl(ServletConfig servletConfig, HTMLGatewayConf htmlGatewayConf,
            ServletContext servletContext, Properties parameter) {
        // The context is stored as passed rather than taken from servletConfig, so nothing here
        // makes the two agree.
        this.servletConfig = servletConfig;
        this.htmlGatewayConf = htmlGatewayConf;
        this.servletContext = servletContext;
        this.parameter = parameter;
    }

    /**
     * get ServletConfig.<br>
     *
     * @return ServletConfig
     */
    public ServletConfig getSevletConfig() {
        // Returns the exact ServletConfig given to the constructor; getServletContext reads its
        // own field, not this config's context.
        return servletConfig;
    }

    /**
     * get HTMLGatewayConf.<br>
     *
     * @return HTMLGatewayConf
     */
    public HTMLGatewayConf getHTMLGatewayConf() {
        return htmlGatewayConf;
    }

    /**
     * get ServletContext.<br>
     *
     * @return ServletContext
     */
    public ServletContext getServletContext() {
        return servletContext;
    }

    /**
     * get parameter.<br>
     *
     * @return parameter
     */
    public Properties getParameter() {
        return parameter;
    }
}
