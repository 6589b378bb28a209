/*
 * Server-side DLCP that runs the SELECT in m_DlcpSQL on the server named by m_ConnectDB through
 * executeQueryDBServer. After the parent step it stores the connection ID in control slot 6. It
 * exports the input record only when that record exists and has rows, and it exports the output
 * record in every case. A non-empty input export selects the three-argument call. Otherwise the
 * two-argument call runs with the output record alone and that export is traced. The reply is
 * imported into the output record and the code is read from slot 15. Errors other than
 * ConnectException are logged and give "2".
 */
package jp.ne.melrodex.wedge.run.server.dlcp;

import java.rmi.ConnectException;

import jp.ne.melrodex.wedge.run.common.library.XI_DBServerMain;
import jp.ne.melrodex.wedge.run.common.library.XM_Dlcp;
import jp.ne.melrodex.wedge.run.common.library.XM_ServerTraceLog;

/**
 ＳＱＬ－ＳＥＬＥＣＴ専用 ＤＨＬＣＰＡＤＡＰＴＥＲ
 */
public class XM_ServerQueryDlcp extends XM_Dlcp {
    public XM_ServerQueryDlcp() {
        super("XM_ServerQueryDlcp");
    }
    public XM_ServerQueryDlcp(String pDlcpName) {
        super(pDlcpName);
    }

    /**
       プログラムＩＤ：-
     * <pre>
    サーバ側ＤＬＣＰ 第5階層　Start
     *[１]デバッグログ
     *[２]DbServer取得
     *[３]コントロールデータ設定（ＤＢコネクションＩＤ）
     *[４]入力レコード部Export
     *[５]出力レコード部Export
     *[６]データベースサーバーＭａｉｎ実行（コール）
     *┣[６－１]ＳＱＬ実行
     *[７]出力レコード部Import
     *[８]返値（ＲＥＴＵＲＮ）エラーコード
    サーバ側ＤＬＣＰ 第5階層　END
     * </pre>
     */
    protected String _executeXM_Server() throws java.rmi.ConnectException {
    	
    	// The parent's return value is not used.
    	super._executeXM_Server();
    	
        String returnCode;
        Object rtnDLCP = null;
        String resultSQL = null;
        String sqlInputRecord = null;

        try {

			XI_DBServerMain dbSerMain = null;

			getXM_ControlRecord().XM_setDetailMsg(this, "DbServer 取得 接続DB = [" + m_ConnectDB + "]");

			// An empty name is rejected before lookup; the thrown Exception is logged by the
			// generic catch, which returns "2".
			if (m_ConnectDB.equals("")) {
				returnCode = "2";
				getXM_ControlRecord().XM_setDetailMsg(this, "接続DB が設定されていません。 [" + m_ConnectDB + "]");
				throw new Exception(" 接続DB が設定されていません。 [" + m_ConnectDB + "]");
			}
			dbSerMain = m_ServerControlData.getXM_DBServerMain(m_ConnectDB);

			// A name with no registered server fails the same way as an empty one.
			if ( dbSerMain == null) {
    			throw new Exception(" 接続DB が設定されていません。 [" + m_ConnectDB + "]");
    		}
			
			// [３]コントロールデータ設定（ＤＢコネクションＩＤ）
			setXM_ControlData(
				6,
				m_ServerControlData.getConnectionId(m_ConnectDB)
			);
			
	      // [４]入力レコード部Export
	      if (m_InputRecord != null && m_InputRecord.getXM_RowSize() > 0) {
	        // Reached only when an input record exists with at least one row; otherwise
	        // sqlInputRecord stays null.
	        getXM_ControlRecord().XM_setDetailMsg(this, " 入力レコード Export [" + m_ConnectDB + "]");
	        sqlInputRecord = m_InputRecord.XM_ExportToDBTransaction();
	      }
	
	      // [５]出力レコード部Export
	      getXM_ControlRecord().XM_setDetailMsg(this, " 出力レコード Import [" + m_ConnectDB + "]");
	      String sqlOutputRecord = m_OutputRecord.XM_ExportToDBTransaction();
	
	      // [６]データベースサーバーＭａｉｎ実行（コール）
	      if (!(sqlInputRecord == null || sqlInputRecord.equals(""))) {
	        // Chosen when the input export is non-empty, for example one input row, so the SQL is
	        // sent with both records.
	        getXM_ControlRecord().XM_setDetailMsg(this, " QueryDBServer(入出力レコード） 実行 [" +
	          m_ConnectDB + "]" + "\n Type SQL = " + m_DlcpSQL);
	        resultSQL = dbSerMain.executeQueryDBServer(m_DlcpSQL, sqlInputRecord, sqlOutputRecord);
	      } else {
	        getXM_ControlRecord().XM_setDetailMsg(this, " QueryDBServer(出力レコードのみ） 実行 [" +
	          m_ConnectDB + "]"
	          + "\n SQL = "
	          + m_DlcpSQL);
	        // Chosen when the input record was missing, had zero rows or exported to an empty
	        // string; only the SQL and the output record are sent.
	        resultSQL = dbSerMain.executeQueryDBServer(m_DlcpSQL, sqlOutputRecord);
				// The output export is traced only on this branch.
				XM_ServerTraceLog.XM_traceIOLog(this,
					"ＤＢインタフェース　Out :\n"
					+ sqlOutputRecord
				);
	      }
	
			// [７]出力レコード部Import
			getXM_ControlRecord().XM_setDetailMsg(this, " 出力レコード Import [" + m_ConnectDB + "]");
			// The reply is imported whichever branch ran.
			m_OutputRecord.XM_ImportFromDBTransaction(resultSQL);
	
			// [８]返値（ＲＥＴＵＲＮ）エラーコード
			returnCode = getXM_ControlRecord().getXM_ControlData(
				15
			);
        
        }catch (ConnectException ce) {
        	// Connection failures are rethrown to the caller rather than turned into a code.
        	returnCode = "2";
        	throw ce;
        }catch (Exception e) {
        	returnCode = "2";
        	// Other failures are logged with the control record vector and reported as "2".
        	getWedgeLog().errorLog(getXM_ControlRecordVector(),e);
        	return returnCode;
        }catch (Throwable t) {
        	returnCode = "2";
        	getWedgeLog().errorLog(getXM_ControlRecordVector(),t);
			return returnCode;
        } finally {
            //----- リソース（メモリ） 解放
            //インスタンス解放
            rtnDLCP = null;
            resultSQL = null;
            sqlInputRecord = null;
        }

        //----- リターン処理
        return returnCode;
    }
}
