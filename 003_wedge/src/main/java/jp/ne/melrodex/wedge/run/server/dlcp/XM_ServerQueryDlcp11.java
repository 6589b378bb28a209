/*
 * Server-side SELECT DLCP that sends m_DlcpSQL to the server named by m_ConnectDB through
 * executeQuery11DBServer. It keeps the other query adapter's order: parent step, connection ID
 * into control slot 6, export of both records, call, import of the reply into the output record,
 * then the code from slot 15. Here the input record is exported on every run, and SQL, input and
 * output are passed together. Errors other than ConnectException are logged and return "2".
 */
package jp.ne.melrodex.wedge.run.server.dlcp;

import java.rmi.ConnectException;

import jp.ne.melrodex.wedge.run.common.library.XI_DBServerMain;
import jp.ne.melrodex.wedge.run.common.library.XM_Dlcp;

/**
 ＳＱＬ－ＳＥＬＥＣＴ専用 ＤＨＬＣＰＡＤＡＰＴＥＲ（executeQuery11DBServer 使用）
 */
public class XM_ServerQueryDlcp11
	extends XM_Dlcp
{
	public XM_ServerQueryDlcp11() {
		super("XM_ServerQueryDlcp11");
	}
	public XM_ServerQueryDlcp11(String pDlcpName) {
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
	protected String _executeXM_Server() throws ConnectException {
		
		super._executeXM_Server();
		
		String returnCode;
		Object rtnDLCP = null;
		String resultSQL = null;
		String inputSQL = null;
		try {
	
			// [２]DbServer 取得
			getXM_ControlRecord().XM_setDetailMsg(this, "DbServer 取得 接続DB = [" + m_ConnectDB + "]");
			
			// An empty name is rejected; the generic catch logs the thrown Exception and returns
			// "2".
			if (m_ConnectDB.equals("")) {
				returnCode = "2";
				getXM_ControlRecord().XM_setDetailMsg(this, " 接続DB が設定されていません。 [" + m_ConnectDB + "]");
				throw new Exception(" 接続DB が設定されていません。 [" + m_ConnectDB + "]");
			}
			XI_DBServerMain dbSerMain = m_ServerControlData.getXM_DBServerMain(m_ConnectDB);
	
			// A name with no registered server fails the same way.
			if ( dbSerMain == null) {
				throw new Exception(" 接続DB が設定されていません。 [" + m_ConnectDB + "]");
			}
			
			// [３]コントロールデータ設定（ＤＢコネクションＩＤ）
			setXM_ControlData(
				6,
				m_ServerControlData.getConnectionId(m_ConnectDB)
			);
			
			// [４]入力レコード部Export
			getXM_ControlRecord().XM_setDetailMsg(this, " 入力レコード Export [" + m_ConnectDB + "]");
			// Exported with no row-count check, so m_InputRecord must not be null here.
			inputSQL = m_InputRecord.XM_ExportToDBTransaction();
	
			// [５]出力レコード部Export
			getXM_ControlRecord().XM_setDetailMsg(this, " 出力レコード Import [" + m_ConnectDB + "]");
			String outputSQL = m_OutputRecord.XM_ExportToDBTransaction();
	
			// [６]データベースサーバーＭａｉｎ実行（コール）
			getXM_ControlRecord().XM_setDetailMsg(this, " Query11DBServer(出力レコードのみ） 実行 [" +
				m_ConnectDB + "]" + "\n Type SQL = " + m_DlcpSQL);
			// Unlike the query adapter, no branch chooses a call; the input export is passed even
			// when it is empty.
			resultSQL = dbSerMain.executeQuery11DBServer(m_DlcpSQL, inputSQL, outputSQL);
	
			// [７]出力レコード部Import
			getXM_ControlRecord().XM_setDetailMsg(this, " 出力レコード Import [" + m_ConnectDB + "]");
			m_OutputRecord.XM_ImportFromDBTransaction(resultSQL);
			
			returnCode = getXM_ControlRecord().getXM_ControlData(
				15
			);
			
		} catch (ConnectException ce) {
				// Connection failures are rethrown to the caller.
				returnCode = "2";
			throw ce;
		} catch (Exception e) {
			returnCode = "2";
			// Other failures are logged and reported as "2".
			getWedgeLog().errorLog(getXM_ControlRecordVector(),e);
			return returnCode;
		} catch (Throwable t) {
			returnCode = "2";
			getWedgeLog().errorLog(getXM_ControlRecordVector(),t);
			return returnCode;
		} finally {
			//----- リソース（メモリ） 解放
			//インスタンス解放
			rtnDLCP = null;
			resultSQL = null;
			inputSQL = null;
		}

		//----- リターン処理
		return returnCode;
	}
}
