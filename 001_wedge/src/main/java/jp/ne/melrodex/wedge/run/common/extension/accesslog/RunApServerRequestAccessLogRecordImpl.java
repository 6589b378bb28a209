/*
 * Records one application-server request for access logging. The constructor keeps a server
 * control data object as the manager, the control record, a sub-transaction flag, the parameters
 * and the input data list. Each getter hands back its stored value. Unlike the HTML gateway
 * records, nothing is read through the manager at call time.
 */
package jp.ne.melrodex.wedge.run.common.extension.accesslog;

import java.util.List;
import java.util.Properties;

import jp.ne.melrodex.wedge.run.common.library.XM_ServerControlData;
import jp.ne.melrodex.wedge.run.data.ControlRecord;
import jp.ne.melrodex.wedge.run.interfaces.ControlRecordInterface;
import jp.ne.melrodex.wedge.run.interfaces.EngineManagerInterface;
import jp.ne.melrodex.wedge.run.interfaces.accesslog.record.RunApServerRequestAccessLogRecord;

/**
 * RunApServerRequestAccessLogRecord implements class.<br>
 *
 */
public class RunApServerRequestAccessLogRecordImpl implements RunApServerRequestAccessLogRecord {

    /** ControlRecord. */
    protected ControlRecord ctlRec = null;

    /** Parameter. */
    protected Properties param = null;

    /** DataList. */
    protected List dataList = null;

    /** subtran. */
    protected boolean subTran = false;

    /** XM_ServerControlData. */
    protected XM_ServerControlData manager = null;

    /**
     * Constuctor.<br>
     *
     */
    public RunApServerRequestAccessLogRecordImpl(XM_ServerControlData manager, ControlRecord ctlRec, boolean subTran,
            Properties param, List dataList) {

        // subTran comes between ctlRec and param in the argument list, so callers must follow this
        // signature.
        this.manager = manager;
        this.ctlRec = ctlRec;
        this.param = param;
        this.subTran = subTran;
        this.dataList = dataList;
    }

    /**
     * isSubTran.<br>
     *
     */
    public boolean isSubTran() {

        // Returns the flag exactly as passed in; nothing here derives it from the control record
        // or parameters.
        return subTran;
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

        // XM_ServerControlData is returned as EngineManagerInterface, which compiles only because
        // it is a subtype of that interface.
        return manager;
    }

}
