/*
 * Init-time record given to RunServletAccessLogN.execOnInit, carrying the servlet config and
 * context, the RunServletConf and the init parameters.
 */
package jp.ne.melrodex.wedge.run.interfaces.accesslog.record;

import java.util.Properties;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;

import jp.ne.melrodex.wedge.run.servlet.main.RunServletConf;

/**
 * 共通処理 アクセスログ用Record 初期化
 */
public interface RunServletInitAccessLogRecord {

    public ServletConfig getSevletConfig();

    /**
     * Returns RunServletConf despite the getRunServletConfig name.
     */
    public RunServletConf getRunServletConfig();

    public ServletContext getServletContext();

    public Properties getParameter();

}
