/*
 * Access-log record for one servlet request. It is built from the servlet manager, control record,
 * HTTP request, servlet context, parameters and incoming SendObject. From the SendObject it keeps
 * only the data list, which getInRecord returns as the input record. The getters return the stored
 * references without copying.
 */
package jp.ne.melrodex.wedge.run.common.extension.accesslog;

import java.util.List;
import java.util.Properties;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import jp.ne.melrodex.wedge.run.common.exchanger.data.SendObject;
import jp.ne.melrodex.wedge.run.data.ControlRecord;
import jp.ne.melrodex.wedge.run.interfaces.ControlRecordInterface;
import jp.ne.melrodex.wedge.run.interfaces.EngineManagerInterface;
import jp.ne.melrodex.wedge.run.interfaces.accesslog.record.RunServletRequestAccessLogRecord;
import jp.ne.melrodex.wedge.run.servlet.main.RunServletManager;

/**
 * RunServlet のリクエスト時のアクセスログレコードのデフォルト実装
 */
public class RunServletRequestAccessLogRecordImpl implements RunServletRequestAccessLogRecord {

    protected ControlRecord ctlRec = null;
    protected HttpServletRequest req = null;
    protected ServletContext context = null;
    protected Properties param = null;
    protected List inDataList = null;
    protected RunServletManager manager = null;

    public RunServletRequestAccessLogRecordImpl(RunServletManager manager, ControlRecord ctlRec,
            HttpServletRequest req, ServletContext context, Properties param, SendObject inObject) {
        this.manager = manager;
        this.ctlRec = ctlRec;
        this.req = req;
        this.context = context;
        this.param = param;
        // Only the send-data list is kept, not the SendObject itself; a null inObject throws
        // NullPointerException here.
        this.inDataList = inObject.getSendDatas();
    }

    public HttpServletRequest getSevletRequest() {
        return req;
    }

    public ServletContext getServletContext() {
        return context;
    }

    public ControlRecordInterface getControlRecord() {
        return ctlRec;
    }

    public Properties getParameter() {
        return param;
    }

    public List getInRecord() {
        return inDataList;
    }

    public EngineManagerInterface getManager() {
        return manager;
    }
}
