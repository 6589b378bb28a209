/*
 * Runs a data-conversion step in batch mode by delegating to the inherited execute and, when that
 * returns "1", writing the output record through the first registered output handler. Callers
 * register handlers with setOutputDlcp before execute. XM_Terminate empties and drops the handler
 * list, so it belongs after the last execute.
 */
package jp.ne.melrodex.wedge.run.batch.executer;

import jp.ne.melrodex.wedge.run.common.library.XI_TextFileIO;
import jp.ne.melrodex.wedge.run.common.library.XM_ServerControlData;
import jp.ne.melrodex.wedge.run.server.executer.DcExecuter;

public class BatchDcExecuter extends DcExecuter {
    /**
     * Holds output handlers registered through setOutputDlcp; executeOutputFileWrite only uses the
     * element at index 0.
     */
    protected jp.ne.melrodex.wedge.common.library.HashVector m_OutputDlcpIterator
       = new jp.ne.melrodex.wedge.common.library.HashVector();

    protected String outputDcId;

    public BatchDcExecuter(String dcId) {
        super(dcId);
    }

    public BatchDcExecuter(String dcId, XM_ServerControlData serverControlData) {
        super(dcId, serverControlData);
    }

    /**
     * Releases inherited resources first, then empties and nulls the handler list; any failure
     * while clearing is swallowed so termination still completes.
     */
    public void XM_Terminate() {
        super.XM_Terminate();

        if( m_OutputDlcpIterator != null ) {
            try {
                m_OutputDlcpIterator.clear();
                m_OutputDlcpIterator = null;
            } catch ( Throwable th ){}
        }
    }

    /**
     * A "1" from the inherited run is the only case that triggers the file write; any other code
     * is returned unchanged. Nulling statusCode in finally doesn't alter the value already being
     * returned.
     */
    public String execute() throws Exception, Throwable {

        String statusCode = null;
        try {
            statusCode = super.execute();
            if( statusCode.equals("1") ) {
                statusCode = executeOutputFileWrite();
            }
            return statusCode;
        } finally {
            statusCode = null;
        }
    }

    /**
     * Returns "1" without writing when no handler is registered. Otherwise the first handler
     * receives this executer's parameters and, cast to XI_TextFileIO, writes m_OutputRecord; its
     * result is returned, and any Exception, including a failed cast, becomes "2".
     */
    public String executeOutputFileWrite() {

        String statusCode = "1";
        if( m_OutputDlcpIterator == null ) {
            return statusCode;
        }
        if( m_OutputDlcpIterator.size() == 0 ) {
            return statusCode;
        }
        DcIOExecuter  dcIOExe       = null;
        XI_TextFileIO xiTextFileIO = null;

        try {
            dcIOExe = (DcIOExecuter)m_OutputDlcpIterator.get(0);
            dcIOExe.setParam(this.getParam());
            xiTextFileIO = (XI_TextFileIO)dcIOExe;
            statusCode = xiTextFileIO.writeXM_File(m_OutputRecord);
            if( statusCode.equals("2") ) {
                statusCode = "2";
            }
            return statusCode;
        } catch ( Exception ex ) {
            return "2";
        } finally {
            if( dcIOExe != null ) {
                dcIOExe = null;
             }
            if( xiTextFileIO != null ) {
                xiTextFileIO = null;
            }
            statusCode = null;
        }
    }

    /**
     * Null objects are ignored, so the list holds only non-null handlers in registration order.
     */
    public void setOutputDlcp(Object object) {
        if( object != null ) {
            m_OutputDlcpIterator.add(object);
        }
    }

    /**
     * Returns the field itself, so changes made by the caller affect later writes.
     */
    public Object getOutputDlcp() {
        return m_OutputDlcpIterator;
    }

    public void setOutputDcId(String dcId) {
        outputDcId = dcId;
    }

    public String getOutputDcId() {
        return outputDcId;
    }
}
