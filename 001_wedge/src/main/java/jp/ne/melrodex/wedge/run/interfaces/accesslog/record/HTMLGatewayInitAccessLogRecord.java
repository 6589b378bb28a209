/*
 * Read-only data handed to HTMLGatewayAccessLogN.execOnInit: the servlet config and context, the
 * gateway's HTMLGatewayConf, and the init parameters as Properties.
 */
package jp.ne.melrodex.wedge.run.interfaces.accesslog.record;

import java.util.Properties;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;

import jp.ne.melrodex.wedge.run.servlet.htmlgateway.HTMLGatewayConf;

/**
 * 共通処理 アクセスログ用Record 初期化
 */
public interface HTMLGatewayInitAccessLogRecord {

    public ServletConfig getSevletConfig();
    public HTMLGatewayConf getHTMLGatewayConf();
    public ServletContext getServletContext();
    /**
     * Parameters come back as a Properties object, so a logger looks values up by key.
     */
    public Properties getParameter();
}
