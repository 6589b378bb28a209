/*
 * Server-side DLCP for a normal END: it sends an end request, one server after another, to each
 * database server registered in m_ServerControlData through executeCommit. Each step writes the
 * server's connection ID into input record slot 6 and calls executeEndDBServer with the exported
 * input record. It imports the reply into the output record and reads the code from control slot
 * 15. The loop stops at the first server whose code is not "1", so servers after it get no end
 * request.
 */
package jp.ne.melrodex.wedge.run.server.dlcp;

import java.rmi.ConnectException;
import java.util.Enumeration;

import jp.ne.melrodex.wedge.run.common.library.XI_DBServerMain;
import jp.ne.melrodex.wedge.run.common.library.XM_Dlcp;

/**
 * ＥＮＤ（正常）の場合のＤＨＬＣＰ
 * XM_ServerNormalEndDlcp.java
 */
public class XM_ServerNormalEndDlcp extends XM_Dlcp {
    public XM_ServerNormalEndDlcp() {
        super("XM_ServerNormalEnddDlcp");
    }
    public XM_ServerNormalEndDlcp(String pDlcpName) {
        super(pDlcpName);
    }

    protected String _executeXM_Server() throws ConnectException {
        // The parent's result is returned as it is when no server is registered.
        String returnCode = super._executeXM_Server();

        //[１] コネクションでループを回しコミット
        try {
            Enumeration enumDbCon = m_ServerControlData.getDBServerMains().keys();
            String dbServerName = null;
            while (enumDbCon.hasMoreElements()) {
                dbServerName = (String) enumDbCon.nextElement();

                //一行でも失敗したら、後を実行しないように対応。
                returnCode = executeCommit(dbServerName);
                // For example, with servers A and B, if A gives "2" the method returns "2" at once
                // and B is never called.
                if (!returnCode.equals("1")) {
                    // リターン処理
                    return returnCode;
                }
            }
        } catch (ConnectException ce) {
            returnCode = "2";
            throw ce;
        } catch (Throwable t) {
            // Other failures are not logged here and are reported as "2".
            returnCode = "2";
        }

        //[２] リターン処理
        return returnCode;
    }

    /**
     * 引数より、ＥＮＤ（正常）処理をする。
     * @param dbServerName 接続DB名
     * @return 返値（ＲＥＴＵＲＮ）エラーコード
     * @throws ConnectException 接続エラー時
     */
    protected String executeCommit(String dbServerName) throws ConnectException {
        String returnCode = "1";

        try {
            getXM_ControlRecord().XM_setDetailMsg(this, " DbServerMain 取得 (" + dbServerName + ")");
            XI_DBServerMain exeDbSerMain = m_ServerControlData.getXM_DBServerMain(dbServerName);

            //----- 入力レコード Export
            getXM_ControlRecord().XM_setDetailMsg(this, " 入力レコード Export (" + dbServerName + ")");
            // Slot 6 of the shared input record is overwritten with each server's connection ID
            // before export.
            m_InputRecord.setXM_ControlData(6, m_ServerControlData.getConnectionId(dbServerName));

            //----- 実行 CommitDBServer
            getXM_ControlRecord().XM_setDetailMsg(this, " 実行 NormalEndDBServer (" + dbServerName + ")");
            String resultCommit = exeDbSerMain.executeEndDBServer(m_InputRecord.XM_ExportTransaction());

            //----- 出力レコード Import
            getXM_ControlRecord().XM_setDetailMsg(this, " 出力レコード Import (" + dbServerName + ")");
            m_OutputRecord.XM_ImportTransaction(resultCommit);

            //----- （ＲＥＴＵＲＮ）エラーコード
            returnCode = getXM_ControlRecord().getXM_ControlData(15);

        } catch (ConnectException ce) {
            returnCode = "2";
            throw ce;
        } catch (Throwable t) {
            // Failures are logged and return "2", which makes the caller's loop stop.
            returnCode = "2";
            getWedgeLog().errorLog(getXM_ControlRecordVector(),t);
        }

        //----- リターン処理
        return returnCode;
    }
}
