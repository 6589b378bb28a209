/*
 * Wraps one HTML gateway request for access logging. The constructor keeps the manager, the
 * control record, a parameter Properties and the input data list, and the plain getters return
 * them. The servlet config, context, request, response, frame name and execution name are not
 * stored. Instead they are read from the manager on each call, so they reflect the manager's state
 * at that moment. Each manager-backed getter returns null when the manager is null instead of
 * throwing.
 */
package jp.ne.melrodex.wedge.run.common.extension.accesslog;

import java.util.List;
import java.util.Properties;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jp.ne.melrodex.wedge.run.data.ControlRecord;
import jp.ne.melrodex.wedge.run.interfaces.ControlRecordInterface;
import jp.ne.melrodex.wedge.run.interfaces.EngineManagerInterface;
import jp.ne.melrodex.wedge.run.interfaces.accesslog.record.HTMLGatewayRequestAccessLogRecord;
import jp.ne.melrodex.wedge.run.servlet.htmlgateway.HTMLGatewayManager;

/**
 * HTMLGatewayRequestAccessLogRecord implements class.<br>
 *
 */
public class HTMLGatewayRequestAccessLogRecordImpl implements
    HTMLGatewayRequestAccessLogRecord {
    /** ControlRecord. */
    protected ControlRecord ctlRec = null;

    /** Parameter. */
    protected Properties param = null;

    /** DataList. */
    protected List dataList = null;

    /** HTMLGatewayManager. */
    protected HTMLGatewayManager manager = null;

    /**
     * Constuctor.<br>
     *
     */
    public HTMLGatewayRequestAccessLogRecordImpl(HTMLGatewayManager manager, ControlRecord ctlRec, Properties param,
            List dataList) {
        this.manager = manager;
        this.ctlRec = ctlRec;
        this.param = param;
        this.dataList = dataList;
    }

    /**
     * getControlRecord.<br>
     *
     */
    public ControlRecordInterface getControlRecord() {

        return ctlRec;
    }

    /**
     * getInRecord.<br>
     *
     */
    public List getInRecord() {

        // Returns the same list reference given to the constructor, so changes made through it
        // reach the caller's list and the reverse.
        return dataList;
    }

    /**
     * getParameter.<br>
     *
     */
    public Properties getParameter() {

        return param;
    }

    /**
     * getManager.<br>
     *
     */
    public EngineManagerInterface getManager() {

        // HTMLGatewayManager is returned as EngineManagerInterface, which compiles only because it
        // implements that interface; callers see only the interface methods unless they cast.
        return manager;
    }

    /**
     * getServletContext.<br>
     *
     */
    public ServletContext getServletContext() {

        // Goes through getServletConfig, which already checks the manager, so a null manager and a
        // manager without a config both yield null; the config is fetched twice, asking the
        // manager each time.
        return getServletConfig() == null ? null : getServletConfig().getServletContext();
    }

    /**
     * getRequest.<br>
     *
     */
    public HttpServletRequest getRequest() {

        return manager == null ? null : manager.getRequest();
    }

    /**
     * getResponse.<br>
     *
     */
    public HttpServletResponse getResponse() {

        return manager == null ? null : manager.getResponse();
    }

    /**
     * getServletConfig.<br>
     *
     */
    public ServletConfig getServletConfig() {

        // Read live from the manager rather than cached, so a record built early still returns
        // whatever config the manager holds when asked.
        return manager == null ? null : manager.getServletConfig();
    }

    /**
     * getFrameName.<br>
     *
     */
    public String getFrameName() {

        return manager == null ? null : manager.getFrameName();
    }

    /**
     * getExecutionName.<br>
     *
     */
    public String getExecutionName() {

        // The interface name getExecutionName maps onto the manager's getExeName; the value is not
        // stored in this record.
        return manager == null ? null : manager.getExeName();
    }

}
