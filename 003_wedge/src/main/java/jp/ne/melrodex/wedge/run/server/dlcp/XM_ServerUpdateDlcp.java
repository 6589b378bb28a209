/*
 * Runs an update statement through the database server registered under m_ConnectDB. It checks the
 * name, finds the server and puts that connection's id in control slot 6. It then exports the
 * input record, passes it with m_DlcpSQL to executeUpdateDBServer, and imports the returned key
 * into the output record. On success the status is control slot 15; every failure gives "2", with
 * ConnectException rethrown and other errors logged.
 */
package jp.ne.melrodex.wedge.run.server.dlcp;

import java.rmi.ConnectException;

import jp.ne.melrodex.wedge.run.common.library.XI_DBServerMain;
import jp.ne.melrodex.wedge.run.common.library.XM_Dlcp;

public class XM_ServerUpdateDlcp extends XM_Dlcp {

	
	public XM_ServerUpdateDlcp() {
		super("XM_ServerUpdateDlcp");
	}
	
	public XM_ServerUpdateDlcp( String _className ) {
		super(_className);
	}

	/**
	 * Query_UPDATEを実行するサーバサイドメソッド
	 * @return ステータス（エラーあり("2")）
	 */
	protected String _executeXM_Server() throws ConnectException{
		
		String xM_AbResultCode = super._executeXM_Server();
		String insertObject = null;
		String accessKey = null;
		
		try {
			// マネージャーに接続DBを送って、DBServerを取得
			getXM_ControlRecord().XM_setDetailMsg(this," DbServer 取得 接続DB = [" + m_ConnectDB + "]");
			// 接続DBがない場合はエラー
			if(m_ConnectDB.equals("")){
				// An empty name is rejected here, while a null m_ConnectDB throws at the equals
				// call; both end in the logging catch with "2".
				xM_AbResultCode = "2";
				getXM_ControlRecord().XM_setDetailMsg(this," 接続DB が設定されていません。 [" + m_ConnectDB +"]");
				throw new Exception(" 接続DB が設定されていません。 [" + m_ConnectDB +"]");
			}

			XI_DBServerMain idbSV = m_ServerControlData.getXM_DBServerMain(m_ConnectDB);
			if( idbSV == null ) {
				throw new Exception(" 接続DB が設定されていません。 [" + m_ConnectDB +"]");
			}
			// XM_Control内にDBConnectionId（dbservermainobjectid）
			setXM_ControlData(6, m_ServerControlData.getConnectionId(m_ConnectDB));
			// 入力レコードをエクスポート
			getXM_ControlRecord().XM_setDetailMsg(this," 入力レコード Export [" + m_ConnectDB +"]");
			insertObject = m_InputRecord.XM_ExportToDBTransaction();

			// ＳＱＬを実行
			getXM_ControlRecord().XM_setDetailMsg(this,"  実行  UpdateDBServer [" + m_ConnectDB +"]"
								 + "\n Type SQL = " + m_DlcpSQL);
			accessKey = idbSV.executeUpdateDBServer(m_DlcpSQL, insertObject);

			// 実行結果を出力レコードにセットする
			getXM_ControlRecord().XM_setDetailMsg(this," 出力レコード Import [" + m_ConnectDB +"]");
			m_OutputRecord.XM_ImportTransaction(accessKey);
			
			// Slot 15 is read after the import, so the status reflects what the import left there.
			xM_AbResultCode = getXM_ControlRecord().getXM_ControlData(15);
			
		} catch( ConnectException cex ) {
			xM_AbResultCode ="2";
			throw cex;
		} catch( Exception ex ) {
			xM_AbResultCode ="2";
			getWedgeLog().errorLog(getXM_ControlRecordVector(), ex);
		} catch( Throwable th ) {
			xM_AbResultCode ="2";
			getWedgeLog().errorLog(getXM_ControlRecordVector(), th);
		}
		
		return xM_AbResultCode;
	}
}
