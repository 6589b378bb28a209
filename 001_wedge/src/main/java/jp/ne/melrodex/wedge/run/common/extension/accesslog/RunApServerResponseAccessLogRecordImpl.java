/*
 * Records the result of an application-server request for access logging. It holds the manager,
 * control record, sub-transaction flag, parameters, and both the input and output data lists given
 * to the constructor. All getters return those fields directly, so the record shows the objects as
 * they were handed over, and any later change to the lists shows through.
 */
package jp.ne.melrodex.wedge.run.common.extension.accesslog;

import java.util.List;
import java.util.Properties;

import jp.ne.melrodex.wedge.run.common.library.XM_ServerControlData;
import jp.ne.melrodex.wedge.run.data.ControlRecord;
import jp.ne.melrodex.wedge.run.interfaces.ControlRecordInterface;
import jp.ne.melrodex.wedge.run.interfaces.EngineManagerInterface;
import jp.ne.melrodex.wedge.run.interfaces.accesslog.record.RunApServerResponseAccessLogRecord;

/**
 * RunApServerResponseAccessLogRecord implements class.<br>
 *
 */
public class RunApServerResponseAccessLogRecordImpl implements RunApServerResponseAccessLogRecord {

    /** ControlRecord. */
    protected ControlRecord ctlRec = null;

    /** Parameter. */
    protected Properties param = null;

    /** DataList. */
    protected List inDataList = null;

    /** DataList. */
    protected List outDataList = null;

    /** subTran. */
    protected boolean subTran = false;

    /** XM_ServerControlData. */
    protected XM_ServerControlData manager = null;

    /**
     * Constuctor.<br>
     *
     */
    public RunApServerResponseAccessLogRecordImpl(XM_ServerControlData manager, ControlRecord ctlRec, boolean subTran,
            Properties param, List inDataList, List outDataList) {

        // The arguments match the request record's, with outDataList added last, so a response
        // record can be built from the request's values plus the output list.
        this.manager = manager;
        this.ctlRec = ctlRec;
        this.param = param;
        this.subTran = subTran;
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

        // Kept apart from the input list; if the same list is passed for both, getInRecord and
        // getOutRecord return one object.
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

        // Returned under EngineManagerInterface, which XM_ServerControlData must implement for
        // this to compile.
        return manager;
    }

    /**
     * isSubTran.<br>
     *
     */
    public boolean isSubTran() {
        // Carries only the flag passed to the constructor; no other field affects it.
        return subTran;
    }

}
