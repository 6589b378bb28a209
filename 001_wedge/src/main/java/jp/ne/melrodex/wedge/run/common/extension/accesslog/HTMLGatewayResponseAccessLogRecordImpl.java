/*
 * Carries the outcome of one HTML gateway request for access logging. It holds the control record,
 * parameters, input and output data lists, an integer execution status, and the response as both
 * raw bytes and an HTML string, all fixed by the constructor. Servlet objects, the frame and
 * execution names, and the output HTML name are not stored. They are read from the manager at call
 * time, and null is returned when the manager is missing, or, for the HTML name, when the
 * manager's execution is missing.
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
import jp.ne.melrodex.wedge.run.interfaces.accesslog.record.HTMLGatewayResponseAccessLogRecord;
import jp.ne.melrodex.wedge.run.servlet.htmlgateway.HTMLGatewayManager;

/**
 * HTMLGatewayResponseAccessLogRecord implements class.<br>
 *
 */
public class HTMLGatewayResponseAccessLogRecordImpl implements HTMLGatewayResponseAccessLogRecord {
    /** ControlRecord. */
    protected ControlRecord ctlRec = null;

    /** Parameter. */
    protected Properties param = null;

    /** DataList. */
    protected List inDataList = null;

    /** DataList. */
    protected List outDataList = null;

    /** HTMLGatewayManager. */
    protected HTMLGatewayManager manager = null;

    /** execution status. */
    protected int executionStatus = 0;

    /** Response Bytes. */
    protected byte[] responseBytes = null;

    /** ResponseHtml. */
    protected String responseHtml = null;

    /**
     * Constuctor.<br>
     *
     */
    public HTMLGatewayResponseAccessLogRecordImpl(HTMLGatewayManager manager, ControlRecord ctlRec, Properties param,
            int executionStatus, byte[] responseBytes, String responseHtml, List inDataList, List outDataList) {

        // The argument order differs from the field order: manager first, then the status and
        // response values between param and the two lists. Callers must follow this signature.
        this.ctlRec = ctlRec;
        this.param = param;
        this.manager = manager;
        this.executionStatus = executionStatus;
        this.responseBytes = responseBytes;
        this.responseHtml = responseHtml;
        this.inDataList = inDataList;
        this.outDataList = outDataList;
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

        return inDataList;
    }

    /**
     * getOutRecord.<br>
     *
     */
    public List getOutRecord() {

        return outDataList;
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

        return manager;
    }

    /**
     * getServletContext.<br>
     *
     */
    public ServletContext getServletContext() {

        // Derived through getServletConfig, so it returns null if either the manager or its config
        // is null.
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

        return manager == null ? null : manager.getExeName();
    }

    /**
     * getExecutionStatus.<br>
     *
     */
    public int getExecutionStatus() {

        // The int is passed through without interpretation; what a given status value means is
        // decided by the code that builds the record.
        return executionStatus;
    }

    /**
     * getOutputHtmlName.<br>
     *
     */
    public String getOutputHtmlName() {

        // Guards the first link of a two-step chain, manager then its execution, so either missing
        // link yields null rather than a NullPointerException.
        if (manager == null) {
            return null;
        }

        // getExecution is called here for the check and again below, so each call asks the manager
        // afresh.
        if (manager.getExecution() == null) {
            return null;
        }

        // For example, with a manager whose execution reports an HTML name, that name is returned;
        // with no execution, the check above has already returned null.
        return manager.getExecution().getHtml();
    }

    /**
     * getResonseBytes.<br>
     *
     */
    public byte[] getResonseBytes() {

        // Returns the stored array itself, so a caller that changes its elements changes what
        // later callers of this record see.
        return responseBytes;
    }

    /**
     * getResonseHtml.<br>
     *
     */
    public String getResonseHtml() {

        // The HTML string is held apart from responseBytes, and nothing here converts one into the
        // other, so they match only if the constructor was given matching values.
        return responseHtml;
    }

}
