/*
 * Server-side DLCP for an abnormal END: it walks every database server registered in
 * m_ServerControlData and sends each one an abort-end request through executeRollback. For each
 * server it writes that server's connection ID into slot 6 of the input record and exports the
 * input record. It passes the export to executeAbortEndDBServer and imports the reply into the
 * output record. The loop does not stop when a server fails. A final code of "1" is written as "2"
 * into control slot 15, so even a clean run leaves an error code in the control record.
 */
package jp.ne.melrodex.wedge.run.server.dlcp;

import java.rmi.ConnectException;
import java.util.Enumeration;

import jp.ne.melrodex.wedge.run.common.library.XI_DBServerMain;
import jp.ne.melrodex.wedge.run.common.library.XM_Dlcp;

/**
 * ＥＮＤ（異常）の場合のＤＨＬＣＰ
 * XM_ServerAbortEndDlcp.java
 */
public class XM_ServerAbortEndDlcp extends XM_Dlcp {
    public XM_ServerAbortEndDlcp() {
        super("XM_ServerAbortEndDlcp");
    }
    public XM_ServerAbortEndDlcp(String pDlcpName) {
        super(pDlcpName);
    }

    /**
     * 登録されている全ＤＢサーバーに対して、ＥＮＤ（異常）処理をする。
     */
    protected String _executeXM_Server() throws ConnectException {
        // The parent's result is the starting code, so it is what returns when no server is
        // registered.
        String returnCode = super._executeXM_Server();
        String dbServerName = null;

        try {
            // The keys of the registered server table are the connect DB names that
            // executeRollback looks up.
            Enumeration enumDbCon = m_ServerControlData.getDBServerMains().keys();
            while (enumDbCon.hasMoreElements()) {
                dbServerName = (String) enumDbCon.nextElement();
                // Each call overwrites returnCode, so only the last server's code survives. For
                // example, if server A gives "2" and server B gives "1", the result follows
                // enumeration order and may be "1".
                returnCode = executeRollback(dbServerName);
            }
        } catch (ConnectException ce) {
            returnCode = "2";
            throw ce;
        } catch (Throwable t) {
            // Non-connection failures in the loop are not logged here; executeRollback logs its
            // own errors.
            returnCode = "2";
        } finally {
            // 正常終了時も、コントロールレコードの返値はエラーにする
            if (returnCode.equals("1")) {
                getXM_ControlRecord().setXM_ControlData(15, "2");
            }
        }

        //----- リターン処理
        return returnCode;
    }

    /**
     * ＥＮＤ（異常）処理
     * @param dbServerName 接続DB名
     * @return 返値（ＲＥＴＵＲＮ）エラーコード
     * @throws ConnectException 接続エラー時
     */
    protected String executeRollback(String dbServerName) throws ConnectException {
        // Starts as "1", so a server without a connection ID counts as done rather than failed.
        String returnCode = "1";
        XI_DBServerMain exeDbSerMain = null;
        String resultRollback = null;

        try {
            getXM_ControlRecord().XM_setDetailMsg(this, " DbServerMain 取得 (" + dbServerName + ")");
            exeDbSerMain = m_ServerControlData.getXM_DBServerMain(dbServerName);

            //----- 入力レコード Export
            getXM_ControlRecord().XM_setDetailMsg(this, " 入力レコード Export (" + dbServerName + ")");
            String rollbackDBServerConnectionId = m_ServerControlData.getConnectionId(dbServerName);

            // A null or empty connection ID makes this server be skipped with "1" after a warning
            // that the DB connection may have failed.
            if (rollbackDBServerConnectionId == null || rollbackDBServerConnectionId.equals("")) {
                //----- （ＲＥＴＵＲＮ）エラーコード
                getXM_ControlRecord().XM_setDetailMsg(this, " 実行 AbortEndDBServer (" + dbServerName + "):" +
                    "DBConnectionIDが設定されていません。");
                getWedgeLog().warningLog(getXM_ControlRecordVector(),"DB接続に失敗した可能性があります。");
                returnCode = "1";
                return returnCode;
            }

            // The same input record is reused for every server, so slot 6 is set to this server's
            // ID before each export.
            m_InputRecord.setXM_ControlData(6, rollbackDBServerConnectionId);
            String inputRecord = m_InputRecord.XM_ExportTransaction();

            //----- 実行 RollbackDBServer
            getXM_ControlRecord().XM_setDetailMsg(this, " 実行 AbortEndDBServer (" + dbServerName + ")");
            resultRollback = exeDbSerMain.executeAbortEndDBServer(inputRecord);

            //----- 出力レコード Import
            getXM_ControlRecord().XM_setDetailMsg(this, " 出力レコード Import (" + dbServerName + ")");
            m_OutputRecord.XM_ImportTransaction(resultRollback);

            //----- （ＲＥＴＵＲＮ）エラーコード
            returnCode = getXM_ControlRecord().getXM_ControlData(15);

        } catch (ConnectException ce) {
            returnCode = "2";
            throw ce;
        } catch (Throwable t) {
            // Other failures are logged and this server reports "2"; the caller still goes on to
            // the next server.
            getWedgeLog().errorLog(getXM_ControlRecordVector(),t);
            returnCode = "2";
        } finally {
            //----- リソース（メモリ） 解放
            exeDbSerMain = null;
            resultRollback = null;
        }

        //----- リターン処理
        return returnCode;
    }
}
