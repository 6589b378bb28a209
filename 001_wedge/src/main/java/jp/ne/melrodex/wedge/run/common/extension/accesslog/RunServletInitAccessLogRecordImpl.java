/*
 * Bundles the ServletConfig, RunServletConf, ServletContext and parameter Properties passed to the
 * constructor, so access-log code can read them through RunServletInitAccessLogRecord. Each getter
 * returns its stored reference unchanged. Nothing is checked or copied, so null arguments come
 * back as null and later changes to the passed objects show through.
 */
package jp.ne.melrodex.wedge.run.common.extension.accesslog;

import java.util.Properties;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;

import jp.ne.melrodex.wedge.run.interfaces.accesslog.record.RunServletInitAccessLogRecord;
import jp.ne.melrodex.wedge.run.servlet.main.RunServletConf;

/**
 * RunServletInitAccessLogRecord for RunServlet.<br>
 *
 */
public class RunServletInitAccessLogRecordImpl implements RunServletInitAccessLogRecord {

    /** servlet config. */
    protected ServletConfig servletConfig = null;

    /** run servlet conf. */
    protected RunServletConf runServletConf = null;

    /** ServletContext. */
    protected ServletContext servletContext = null;

    /** parameter. */
    protected Properties parameter = null;

    /**
     * Constuctor.<br>
     *
     */
    public RunServletInitAccessLogRecordImpl(ServletConfig servletConfig, RunServletConf runServletConf,
            ServletContext servletContext, Properties parameter) {
        // The context is stored separately from servletConfig rather than derived from it, so the
        // two are only consistent if the caller passes matching objects.
        this.servletConfig = servletConfig;
        this.runServletConf = runServletConf;
        this.servletContext = servletContext;
        this.parameter = parameter;
    }

    /**
     * get ServletConfig.<br>
     *
     * @return ServletConfig
     */
    public ServletConfig getSevletConfig() {
        return servletConfig;
    }

    /**
     * get RunServletConf.<br>
     *
     * @return RunServletConf
     */
    public RunServletConf getRunServletConfig() {
        // The getter name says config, but it returns the RunServletConf stored from the second
        // constructor argument.
        return runServletConf;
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
