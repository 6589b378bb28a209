/*
 * Runs a batch job with no control break. Decision tables are registered into five lists, then
 * executeXM_Server opens the files, initializes, loops detail processing over each input record
 * and terminates. XM_Initialize must run first, because the lists are null until it creates them
 * and every Def_* method inserts into one. A stage result of "2" is turned into an exception
 * naming the stage, caught once at the end, logged and returned as "2". XM_Terminate or finalize
 * then ends every list and clears it.
 */
package jp.ne.melrodex.wedge.run.batch.transaction;

import jp.ne.melrodex.wedge.run.common.library.XM_ObjectIterator;
import jp.ne.melrodex.wedge.run.common.library.XM_ObjectList;
import jp.ne.melrodex.wedge.run.common.library.XM_ServerTraceLog;

/**
 *
 * Batch Matching process level Manager Class
 *
 */
public class XM_BatchTran0 extends XM_BatchTran implements XI_BatchTran0Manager {

    /**
     * コントロールブレイク処なしテーブル実行用　イテレータ
     */

    protected  XM_ObjectIterator m_InputReadIterator;
    /**
     * Input and output lists feed only the file open, read and close steps, which use just their
     * first entry; the other three lists run every entry in order.
     */
    protected  XM_ObjectIterator m_OutputWriteIterator;
    protected  XM_ObjectIterator m_InitializeIterator;
    protected  XM_ObjectIterator m_DetailIterator;
    protected  XM_ObjectIterator m_TerminateIterator;

    public XM_BatchTran0() {
        super("XM_BatchTran0");
    }

    public XM_BatchTran0(String p_ClassName) {
        super(p_ClassName);
    }

    public void XM_Initialize() {
        super.XM_Initialize();

        // Each list is new and empty here, so registration through the Def_* methods has to follow
        // this call.
        m_InputReadIterator     = new XM_ObjectList().getIterator();
        m_OutputWriteIterator   = new XM_ObjectList().getIterator();
        m_InitializeIterator    = new XM_ObjectList().getIterator();
        m_DetailIterator        = new XM_ObjectList().getIterator();
        m_TerminateIterator     = new XM_ObjectList().getIterator();
        
    }

    public void XM_Terminate() {
        finalize();
    }

    protected void finalize() {

        // The base cleanup runs before the lists are ended; the null checks make a second call,
        // such as XM_Terminate followed by garbage collection, skip lists already cleared.
        super.finalize();
        if (m_InputReadIterator != null) {
        	m_InputReadIterator.XM_Terminate();
        	m_InputReadIterator = null;
        }
        if (m_OutputWriteIterator != null) {
        	m_OutputWriteIterator.XM_Terminate();
        	m_OutputWriteIterator = null;
        }
        if (m_InitializeIterator != null) {
        	m_InitializeIterator.XM_Terminate();
        	m_InitializeIterator = null;
        }
        if (m_DetailIterator != null) {
        	m_DetailIterator.XM_Terminate();
        	m_DetailIterator = null;
        }
        if (m_TerminateIterator != null) {
        	m_TerminateIterator.XM_Terminate();
        	m_TerminateIterator = null;
        }

    }

    public String getXM_ClassName() {
        // Returns this fixed name even when a different name was passed to the constructor.
        return "XM_BatchTran0";
    }

    public String executeXM_Server() throws Exception, Throwable {

        XM_ServerTraceLog.XM_traceIOLog(getXM_ControlRecord().getVector(),"*** XM_BatchTran0 execute start ***");

        String ret_val = "1";

        try {

            // Input is opened before output, and both before initialization, so both files are
            // open when the initialize tables run.
            if ((executeBatchOfFileOpen(m_InputReadIterator)).equals("2")) {
                throw new java.lang.Exception("XM_BatchTran0 Abnormal End (input file open)");
            }

            if ((executeBatchOfFileOpen(m_OutputWriteIterator)).equals("2")) {
                throw new java.lang.Exception("XM_BatchTran0 Abnormal End (output file open)");
            }

            if ((executeBatch(m_InitializeIterator)).equals("2")) {
                throw new java.lang.Exception("XM_BatchTran0 Abnormal End (initialize proc)");
            }

            // If the first read already returns "EOF" the loop body never runs and the job goes
            // straight to termination.
            ret_val = executeBatchOfInputFirstRead(m_InputReadIterator);
            if (ret_val.equals("2")) {
                throw new java.lang.Exception("XM_BatchTran0 Abnormal End (input file first read)");
            }

            // Any read result other than "2" and "EOF" keeps the loop going, so each record gets
            // one detail pass followed by one next read.
            while (!(ret_val.equals("EOF"))) {

            	// コントロールブレイクレベルセット
            	m_ServerControlData.setXM_BreakLebel(0);

                // The break level on the control data is set to 0 just before this on every
                // record.
                if ((executeBatch(m_DetailIterator)).equals("2")) {
                    throw new java.lang.Exception("XM_BatchTran0 Abnormal End (detail proc)");
                }

                ret_val = executeBatchOfInputNextRead(m_InputReadIterator);
                if (ret_val.equals("2")) {
                    throw new java.lang.Exception("XM_BatchTran0 Abnormal End (input file next read)");
                }

            }

            // コントロールブレイクレベルセット
           	m_ServerControlData.setXM_BreakLebel(9);

            // Terminate tables run after the break level is set to 9 and before either file is
            // closed.
            if ((executeBatch(m_TerminateIterator)).equals("2")) {
                throw new java.lang.Exception("XM_BatchTran0 Abnormal End (terminate proc)");
            }

            if ((executeBatchOfFileClose(m_InputReadIterator)).equals("2")) {
                throw new java.lang.Exception("XM_BatchTran0 Abnormal End (input file close)");
            }

            // The output close result becomes the method's result, replacing the "EOF" left by the
            // loop; any value other than "2" counts as a normal end.
            ret_val = executeBatchOfFileClose(m_OutputWriteIterator);
            if (ret_val.equals("2")) {
                throw new java.lang.Exception("XM_BatchTran0 Abnormal End (output file close)");
            }

        } catch (Exception e) {
            getWedgeLog().errorLog(getXM_ControlRecordVector(),e);
            ret_val = "2";
        } catch (Throwable t) {
            getWedgeLog().errorLog(getXM_ControlRecordVector(),t);
            ret_val = "2";
        }

        // Only "2" selects the abnormal trace message; msg is cleared once it has been traced.
        if (ret_val.equals("2")) {
            msg = "*** XM_BatchTran0 execute abnormal end ***";
        } else {
            msg = "*** XM_BatchTran0 execute normal end ***";
        }

        XM_ServerTraceLog.XM_traceIOLog(getXM_ControlRecord().getVector(),msg);
        msg = null;

        return ret_val;

    }

    public void Def_InputReadProc(Object p_InputRead) {
        // Entries must be XM_ServerDecisionTable objects; anything else makes the matching stage
        // return "2" when the cast in XM_BatchTran is reached.
        m_InputReadIterator.insertAfter(p_InputRead);
    }

    public void Def_OutputWriteProc(Object p_OutputWrite) {
        m_OutputWriteIterator.insertAfter(p_OutputWrite);
    }

    public void Def_InitializeProc(Object p_Initialize) {
        // Calling any Def_* method before XM_Initialize throws NullPointerException because the
        // list does not exist yet.
        m_InitializeIterator.insertAfter(p_Initialize);
    }

    public void Def_DetailProc(Object p_Detail) {
        m_DetailIterator.insertAfter(p_Detail);
    }

    public void Def_TerminateProc(Object p_Terminate) {
        m_TerminateIterator.insertAfter(p_Terminate);
    }
}
