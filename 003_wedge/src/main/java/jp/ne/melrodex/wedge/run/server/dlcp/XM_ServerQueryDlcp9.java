/*
 * Runs a query through the database server registered under m_ConnectDB and loads the reply into
 * the output record. It first checks the name and finds the server, then puts that connection's id
 * in control slot 6. It exports both the input and output records as transaction strings, passes
 * them with m_DlcpSQL to executeQuery9DBServer, and imports the returned string into the output
 * record. On success the status comes from control slot 15; every failure gives "2", with
 * ConnectException rethrown and everything else logged.
 */
package jp.ne.melrodex.wedge.run.server.dlcp;

import java.rmi.ConnectException;

import jp.ne.melrodex.wedge.run.common.library.XI_DBServerMain;
import jp.ne.melrodex.wedge.run.common.library.XM_Dlcp;

public class XM_ServerQueryDlcp9 extends XM_Dlcp {

	public XM_ServerQueryDlcp9() {
		super("XM_ServerQueryDlcp9");
	}
	
	public XM_ServerQueryDlcp9(String _className) {
		super(_className);
	}

	/**
	 * Queryを実行するサーバサイドメソッド
	 * @return ステータス（エラーあり("2")）
	 */
	protected String _executeXM_Server() throws ConnectException {
		
		// The parent step still runs first, but its status is replaced on every path, either by
		// slot 15 or by "2".
		String xM_AbResultCode = super._executeXM_Server();
		String queryObject = null;
		String insertObject = null;
		String accessKey = null;
		try {
			// マネージャーに接続DBを送って、DBServerを取得
			getXM_ControlRecord().XM_setDetailMsg(this,"DbServer 取得 接続DB = [" + m_ConnectDB + "]");
			// 接続DBがない場合はエラー
			if(m_ConnectDB.equals("")){
				xM_AbResultCode = "2";
				getXM_ControlRecord().XM_setDetailMsg(this," 接続DB が設定されていません。 [" + m_ConnectDB +"]");
				throw new Exception(" 接続DB が設定されていません。 [" + m_ConnectDB +"]");
			}
			
			XI_DBServerMain idbSV = m_ServerControlData.getXM_DBServerMain(m_ConnectDB);
			// A name with no registered server throws, so the catch below logs it and the method
			// returns "2".
			if( idbSV == null ) {
				throw new Exception(" 接続DB が設定されていません。 [" + m_ConnectDB +"]");
			}
			// XM_Control内にDBConnectionId（dbservermainobjectid）
			setXM_ControlData(6, m_ServerControlData.getConnectionId(m_ConnectDB));
			// 入力レコードをエクスポート
			getXM_ControlRecord().XM_setDetailMsg(this," 入力レコード Export [" + m_ConnectDB +"]");
			insertObject = m_InputRecord.XM_ExportToDBTransaction();

			getXM_ControlRecord().XM_setDetailMsg(this," 出力レコード Import [" + m_ConnectDB +"]");
			accessKey = m_OutputRecord.XM_ExportToDBTransaction();
			
			// ＳＱＬを実行
			getXM_ControlRecord().XM_setDetailMsg(this," Query9DBServer(出力レコードのみ） 実行 [" + m_ConnectDB +"]"
											+ "\n Type SQL = " + m_DlcpSQL);
			queryObject = idbSV.executeQuery9DBServer(m_DlcpSQL, insertObject, accessKey);

			// 問合せ結果を出力レコードにセットする
			getXM_ControlRecord().XM_setDetailMsg(this," 出力レコード Import [" + m_ConnectDB +"]");
			m_OutputRecord.XM_ImportFromDBTransaction(queryObject);

			// Slot 15 is read only after the import, so the status reflects whatever the control
			// record holds at that point.
			xM_AbResultCode = getXM_ControlRecord().getXM_ControlData(15);
	
		} catch ( ConnectException cex ) {
			xM_AbResultCode ="2";
			throw cex;
		} catch ( Exception ex ) {
			xM_AbResultCode ="2";
			getWedgeLog().errorLog(getXM_ControlRecordVector(), ex);
		} catch ( Throwable th ) {
			xM_AbResultCode ="2";
			getWedgeLog().errorLog(getXM_ControlRecordVector(), th);
		}
	
		return xM_AbResultCode;
	}
}
