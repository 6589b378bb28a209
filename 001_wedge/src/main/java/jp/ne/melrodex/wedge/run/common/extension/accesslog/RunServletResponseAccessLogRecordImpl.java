/*
 * Captures the result of one RunServlet request for access logging. The constructor keeps the
 * manager, the control record, the HTTP request and response, the servlet context and parameters.
 * From the two SendObject arguments it keeps only their data lists, taken once at construction.
 * Every getter returns a stored field, so unlike the HTML gateway records nothing is looked up
 * through the manager afterwards.
 */
package jp.ne.melrodex.wedge.run.common.extension.accesslog;

import java.util.List;
import java.util.Properties;

import javax.servlet.ServletContext;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jp.ne.melrodex.wedge.run.common.exchanger.data.SendObject;
import jp.ne.melrodex.wedge.run.data.ControlRecord;
import jp.ne.melrodex.wedge.run.interfaces.ControlRecordInterface;
import jp.ne.melrodex.wedge.run.interfaces.EngineManagerInterface;
import jp.ne.melrodex.wedge.run.interfaces.accesslog.record.RunServletResponseAccessLogRecord;
import jp.ne.melrodex.wedge.run.servlet.main.RunServletManager;

/**
 * RunServletResponseAccessLogRecord for RunServlet.<br>
 *
 */
public class RunServletResponseAccessLogRecordImpl implements RunServletResponseAccessLogRecord {
    /** ControlRecord. */
    protected ControlRecord ctlRec = null;

    /** HttpServletRequest. */
    protected HttpServletRequest req = null;

    /** HttpServletResponse. */
    protected HttpServletResponse res = null;

    /** ServletContext. */
    protected ServletContext context = null;

    /** Parameter. */
    protected Properties param = null;

    /** DataList. */
    protected List inDataList = null;

    /** DataList. */
    protected List outDataList = null;

    /** RunServletManager. */
    protected RunServletManager manager = null;

    /**
     * Constuctor.<br>
     *
     */
    public RunServletResponseAccessLogRecordImpl(RunServletManager manager, ControlRecord ctlRec,
            HttpServletRequest req, HttpServletResponse res, ServletContext context, Properties param,
            SendObject inObject, SendObject outObject) {
        // The request, response and context are stored directly, so their getters do not depend on
        // the manager, which is only handed back by getManager.
        this.manager = manager;
        this.ctlRec = ctlRec;
        this.req = req;
        this.res = res;
        this.context = context;
        this.param = param;
        // Only the list from each SendObject is kept, read once here. A null inObject or outObject
        // makes this constructor throw a NullPointerException.
        this.inDataList = inObject.getSendDatas();
        // The output list is read at construction, so it is the same list object the SendObject
        // returned at that moment.
        this.outDataList = outObject.getSendDatas();
    }

    /**
     * getSevletRequest.<br>
     *
     */
    public HttpServletRequest getSevletRequest() {

        return req;
    }

    /**
     * getServletResponse.<br>
     *
     */
    public ServletResponse getServletResponse() {

        // The field is an HttpServletResponse but is returned under the wider ServletResponse
        // type, so callers needing HTTP methods must cast.
        return res;
    }

    /**
     * getServletContext.<br>
     *
     */
    public ServletContext getServletContext() {

        // Returns the context given at construction; it is not derived from the request or the
        // manager.
        return context;
    }

    /**
     * getControlRecord.<br>
     *
     */
    public ControlRecordInterface getControlRecord() {

        return ctlRec;
    }

    /**
     * getParameter.<br>
     *
     */
    public Properties getParameter() {

        return param;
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
     * getManager.<br>
     *
     */
    public EngineManagerInterface getManager() {

        // RunServletManager is returned as EngineManagerInterface, which compiles only because it
        // implements that interface.
        return manager;
    }

}
