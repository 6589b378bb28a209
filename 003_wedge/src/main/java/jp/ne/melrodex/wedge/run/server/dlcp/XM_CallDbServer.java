/*
 * Server-side DLCP that runs the SQL in m_DlcpSQL on the database server registered under
 * m_ConnectDB, through executeCallDBServer. It runs after the parent's _executeXM_Server and
 * writes the connection ID into control data slot 6. It then exports both the input and the output
 * record to transaction strings, sends them with the SQL, and imports the returned string back
 * into the output record. The return code is read from control slot 15 after that import. Any
 * failure other than a ConnectException is logged and becomes "2".
 */
package jp.ne.melrodex.wedge.run.server.dlcp;

import java.rmi.ConnectException;

import jp.ne.melrodex.wedge.run.common.library.XI_DBServerMain;
import jp.ne.melrodex.wedge.run.common.library.XM_Dlcp;

/**
 * ＤＢＳＥＲＶＥＲ ＣＡＬＬ専用 ＤＨＬＣＰＡＤＡＰＴＥＲ XM_CallDbServer.java
 * DLCPより受け取ったＳＱＬを
 * executeCallDBServer （ＳＱＬ，入力パラメータ，出力パラメータ） で実行する。
 */
public class XM_CallDbServer extends XM_Dlcp {
    /**
     * Uses the class name as the DLCP name; the second constructor lets a caller or subclass give
     * another name.
     */
    public XM_CallDbServer() {
        super("XM_CallDbServer");
    }

    public XM_CallDbServer(String pDlcpName) {
        super(pDlcpName);
    }

    /**
       プログラムＩＤ：-
     * <pre>
     * サーバ側ＤＬＣＰ 第5階層 Start
     * [１]デバッグログ
     * [２]DbServer 取得
     * [３]コントロールデータ設定（ＤＢコネクションＩＤ）
     * [４]入力レコード部Export
     * [５]出力レコード部Export
     * [６]データベースサーバーＭａｉｎ実行（コール）
     * ┣[６－１]ＳＱＬ実行
     * [７]出力レコード部Import
     * [８]返値（ＲＥＴＵＲＮ）エラーコード
     * サーバ側ＤＬＣＰ 第5階層 END
     * </pre>
     */
    protected String _executeXM_Server() throws ConnectException {
        // The parent's result is not kept; the code returned comes from control slot 15 or from an
        // error path.
        super._executeXM_Server();

        String returnCode;
        String sqlInputRecord = null;
        String resultSQL = null;
        try {
            // [２]DbServer 取得
            getXM_ControlRecord().XM_setDetailMsg(this, "DbServer 取得 接続DB = [" + m_ConnectDB + "]");
            // An empty connect DB name is rejected before lookup; m_ConnectDB must not be null,
            // since equals is called on it. The thrown Exception reaches the generic catch, which
            // logs it and returns "2".
            if (m_ConnectDB.equals("")) {
                returnCode = "2";
                getXM_ControlRecord().XM_setDetailMsg(this, " 接続DB が設定されていません。 [" + m_ConnectDB + "]");
                throw new Exception(" 接続DB が設定されていません。 [" + m_ConnectDB + "]");
            }
            XI_DBServerMain dbSerMain = m_ServerControlData.getXM_DBServerMain(m_ConnectDB);
            // A name with no registered server gets the same message as an empty name.
            if (dbSerMain == null) {
                //取得失敗
                throw new Exception(" 接続DB が設定されていません。 [" + m_ConnectDB + "]");
            }
            // [３]コントロールデータ設定（ＤＢコネクションＩＤ）
            setXM_ControlData(6, m_ServerControlData.getConnectionId(m_ConnectDB));
            // [４]入力レコード部Export
            getXM_ControlRecord().XM_setDetailMsg(this, " 入力レコード Export [" + m_ConnectDB + "]");
            // Both records are exported in full, even when the input record has no rows; the query
            // adapter checks this first and this one does not.
            sqlInputRecord = m_InputRecord.XM_ExportToDBTransaction();
            // [５]出力レコード部Export
            getXM_ControlRecord().XM_setDetailMsg(this, " 出力レコード Import [" + m_ConnectDB + "]");
            String sqlOutputRecord = m_OutputRecord.XM_ExportToDBTransaction();
            getXM_ControlRecord().XM_setDetailMsg(this,
                " CallDbServer(出力レコードのみ） 実行 [" + m_ConnectDB + "]" +
                "\n Type SQL = " + m_DlcpSQL
            );
            // [６]データベースサーバーＭａｉｎ実行（コール）
            resultSQL = dbSerMain.executeCallDBServer(m_DlcpSQL, sqlInputRecord, sqlOutputRecord);
            // [７]出力レコード部Import
            getXM_ControlRecord().XM_setDetailMsg(this, " 出力レコード Import [" + m_ConnectDB + "]");
            m_OutputRecord.XM_ImportFromDBTransaction(resultSQL);
            // [８]返値（ＲＥＴＵＲＮ）エラーコード
            returnCode = getXM_ControlRecord().getXM_ControlData(15);
        } catch (ConnectException ce) {
            // Connection failures are rethrown to the caller, so the local code set here is never
            // returned.
            returnCode = "2";
            throw ce;
        } catch (Exception e) {
            returnCode = "2";
            // Other failures are logged with the control record vector and reported as "2" instead
            // of propagating.
            getWedgeLog().errorLog(getXM_ControlRecordVector(),e);
            return returnCode;
        } catch (Throwable t) {
            returnCode = "2";
            getWedgeLog().errorLog(getXM_ControlRecordVector(),t);
            return returnCode;
        } finally {
            //----- リソース（メモリ） 解放
            sqlInputRecord = null;
            resultSQL = null;
        }
        //----- リターン処理
        return returnCode;
    }
}
