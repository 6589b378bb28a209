/*
 * Runs lists of decision tables for a batch job and turns their outcome into a status string, "1"
 * for success and "2" for failure. Each executeBatch* method takes an iterator of
 * XM_ServerDecisionTable entries and returns "1" at once when the list is empty. Otherwise it
 * records a stage message on the control record, then calls one table method. Any exception or
 * error is logged against the control record vector and becomes "2". Subclasses chain these calls
 * into a full open, read, process and close cycle.
 */
package jp.ne.melrodex.wedge.run.batch.transaction;

import jp.ne.melrodex.wedge.run.common.library.XM_ObjectIterator;
import jp.ne.melrodex.wedge.run.common.library.XM_ServerDecisionTable;
import jp.ne.melrodex.wedge.run.common.library.XM_ServerExecute;

/**
 *
 * Batch Matching process level Manager Class
 *
 */
public class XM_BatchTran extends XM_ServerExecute {

    // Message
    protected String msg;

    /**
     * Passes a fixed class name to the base class; the second constructor lets subclasses supply
     * their own.
     */
    public XM_BatchTran() {
        super("XM_BatchTran");
    }

    /*
     * @param p_ClassName class name
     */
    public XM_BatchTran(String p_ClassName) {
        super(p_ClassName);
    }

    public void XM_Initialize() {

        super.XM_Initialize();

    }

    public void XM_Terminate() {

        // Runs the same cleanup as finalize directly, so release does not wait for garbage
        // collection.
        finalize();

    }

    /*
     * Garbage object delete
     */
    protected void finalize() {

        super.finalize();

    }


    /*
     * @return String 1: OK,2: NG
     */
    public String executeXM_Server() throws Exception, Throwable {

        // Delegates to the base class and reports "1" whenever that call returns without throwing;
        // failure here arrives as an exception, not as "2".
        super.executeXM_Server();

        return "1";

    }


    /*
     * @param iterate 
     * @return String 1: OK,2: NG
     * Decision tables are executed in order until one does not return "1"
     */
    public String executeBatch(XM_ObjectIterator p_Iterate) throws Exception, Throwable {

    	// Defaults to "1" so an empty list counts as success; it is then overwritten by each
    	// table's result.
    	String ret_val = "1";

        int ii = p_Iterate.size();
        if (ii == 0) {
            return ret_val;
        }

        XM_ServerDecisionTable execObj = null;
        try {

            getXM_ControlRecord().XM_setDetailMsg(this, " Decision Table Execute");
            // Runs tables by index and stops at the first result other than "1", returning that
            // value; with results "1", "2", "1" the third table never runs and "2" comes back.
            for (int jj = 0;jj < ii; jj++) {
                // An entry that is not a decision table makes this cast throw ClassCastException,
                // which the catch below turns into "2".
                execObj = (XM_ServerDecisionTable)p_Iterate.getXM_RowObject(jj);
                ret_val = execObj.executeXM_Server();
                if (!ret_val.equals("1")) {
                    break;
                }
            }

        } catch (Exception Ex) {
            getWedgeLog().errorLog(getXM_ControlRecordVector(),Ex);
            ret_val = "2";
        } catch (Throwable th) {
            getWedgeLog().errorLog(getXM_ControlRecordVector(),th);
            ret_val = "2";
        } finally {
            // Drops the local reference once the table has run or failed; the result is already
            // held in ret_val.
            execObj = null;
        }

        return ret_val;

    }

    /*
     * @param iterate
     * @return String 1: OK,2: NG
     * Txtファイルオープン
     */
    public String executeBatchOfFileOpen(XM_ObjectIterator p_Iterate) throws Exception, Throwable {

        String ret_val = "1";
    	   
        int ii = p_Iterate.size();
        if (ii == 0) {
            return ret_val;
        }

        XM_ServerDecisionTable execObj = null;
        try {

            getXM_ControlRecord().XM_setDetailMsg(this, " Decision Table Execute : File Open");
            // Only the first table in the list opens its text file; any further entries are
            // ignored by this method and by the other single-table methods below.
            execObj = (XM_ServerDecisionTable)p_Iterate.firstXM_Object();
            ret_val = execObj.executeXM_TextFileOpen();

        } catch (Exception Ex) {
            getWedgeLog().errorLog(getXM_ControlRecordVector(),Ex);
            ret_val = "2";
        } catch (Throwable th) {
            getWedgeLog().errorLog(getXM_ControlRecordVector(),th);
            ret_val = "2";
        } finally {
            execObj = null;
        }

        return ret_val;

    }

    /*
     * @param iterate
     * @return String 1: OK,2: NG
     * Txtファイルクローズ
     */
    public String executeBatchOfFileClose(XM_ObjectIterator p_Iterate) throws Exception, Throwable {

        String ret_val = "1";

        int ii = p_Iterate.size();
        if (ii == 0) {
            return ret_val;
        }

        XM_ServerDecisionTable execObj = null;
        try {

            getXM_ControlRecord().XM_setDetailMsg(this, " Decision Table Execute : File Close");
            execObj = (XM_ServerDecisionTable)p_Iterate.firstXM_Object();
            // The close result is returned as given, so callers in XM_BatchTran0 treat any value
            // other than "2" as success.
            ret_val = execObj.executeXM_TextFileClose();

        } catch (Exception Ex) {
            getWedgeLog().errorLog(getXM_ControlRecordVector(),Ex);
            ret_val = "2";
        } catch (Throwable th) {
            getWedgeLog().errorLog(getXM_ControlRecordVector(),th);
            ret_val = "2";
        } finally {
            execObj = null;
        }

        return ret_val;

    }

    /*
     * @param iterate
     * @return String 1: OK,2: NG
     * Txtファイル最初の１行読み込み
     */
    public String executeBatchOfInputFirstRead(XM_ObjectIterator p_Iterate) throws Exception, Throwable {

        String ret_val = "1";

        int ii = p_Iterate.size();
        if (ii == 0) {
            return ret_val;
        }

        XM_ServerDecisionTable execObj = null;
        try {

            getXM_ControlRecord().XM_setDetailMsg(this, " Decision Table Execute : Input File First Read");
            execObj = (XM_ServerDecisionTable)p_Iterate.firstXM_Object();
            // The table's read result is passed through unchanged, which lets XM_BatchTran0 see
            // "EOF" as well as "1" and "2".
            ret_val = execObj.executeXM_TextFileFirstRead();

        } catch (Exception Ex) {
            getWedgeLog().errorLog(getXM_ControlRecordVector(),Ex);
            ret_val = "2";
        } catch (Throwable th) {
            getWedgeLog().errorLog(getXM_ControlRecordVector(),th);
            ret_val = "2";
        } finally {
            execObj = null;
        }

        return ret_val;

    }

    /*
     * @param iterate
     * @return String 1: OK,2: NG
     * Txtファイルの次のレコード読み込み
     */
    public String executeBatchOfInputNextRead(XM_ObjectIterator p_Iterate) throws Exception, Throwable {

        String ret_val = "1";

        int ii = p_Iterate.size();
        if (ii == 0) {
            return ret_val;
        }

        XM_ServerDecisionTable execObj = null;
        try {

            getXM_ControlRecord().XM_setDetailMsg(this, " Decision Table Execute : Input File Next Read");
            execObj = (XM_ServerDecisionTable)p_Iterate.firstXM_Object();
            // Same pass-through as the first read; XM_BatchTran0 calls this once per record after
            // the detail stage.
            ret_val = execObj.executeXM_TextFileNextRead();

        } catch (Exception Ex) {
            getWedgeLog().errorLog(getXM_ControlRecordVector(),Ex);
            ret_val = "2";
        } catch (Throwable th) {
            getWedgeLog().errorLog(getXM_ControlRecordVector(),th);
            ret_val = "2";
        } finally {
            execObj = null;
        }

        return ret_val;

    }

    /*
     * @param iterate
     * @return String 1: OK,2: NG
     * コントロールブレイクのキー保存
     */
    public String executeBatchOfBreakKeyProc(XM_ObjectIterator p_Iterate) throws Exception, Throwable {

        String ret_val = "1";

        int ii = p_Iterate.size();
        if (ii == 0) {
            return ret_val;
        }

        XM_ServerDecisionTable execObj = null;
        try {

            getXM_ControlRecord().XM_setDetailMsg(this, " Decision Table Execute : Control Break Key Set");
            execObj = (XM_ServerDecisionTable)p_Iterate.firstXM_Object();
            // Like the file methods, stores break keys through the first table only.
            ret_val = execObj.executeXM_BreakKeyProc();

        } catch (Exception Ex) {
            getWedgeLog().errorLog(getXM_ControlRecordVector(),Ex);
            ret_val = "2";
        } catch (Throwable th) {
            getWedgeLog().errorLog(getXM_ControlRecordVector(),th);
            ret_val = "2";
        } finally {
            execObj = null;
        }

        return ret_val;

    }

}
