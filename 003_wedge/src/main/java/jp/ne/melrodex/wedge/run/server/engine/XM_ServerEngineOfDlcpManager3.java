/*
 * Writes one transaction's data-control definitions from the repository database into the
 * repository file, in the line layout XM_ServerEngineOfDlcpManager2 reads back. XM_ExecuteEngine
 * finds the CS_STRAN row for the transaction name, then the CS_DLCP rows carrying that row's ID.
 * Inside a record=DLCP section it writes nine fields per DC, createXM_DlcpIORecord adds that DC's
 * input and output sections, and a final recordEnd closes the outer section.
 */
package jp.ne.melrodex.wedge.run.server.engine;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeObjectIterator;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;
import jp.ne.melrodex.wedge.run.common.library.XM_WedgeDataManager;

public class XM_ServerEngineOfDlcpManager3 {
	private XM_ServerEngine3 serverEngine	=null;
	private String msg 						=null;
	
	
	/** コンストラクタ	*/
	public XM_ServerEngineOfDlcpManager3(XM_ServerEngine3 serverEngine) {
		this.serverEngine = serverEngine;
	}
	
	/**
	 *	サーバ起動時のメイン処理
	 *	データベースよりの情報取得
	 */
	public void XM_ExecuteEngine(XM_WedgeDataManager dataManager, String transactionName) throws Exception {
		String tranId			=null;
		WedgeDataRecord wTRecord=null;
		WedgeObjectIterator	wTranIterator	=null;	//WedgeObjectIterator
		WedgeObjectIterator	wIterator		=null;	//WedgeObjectIterator
		WedgeDataRecord wORecord=null;
		WedgeRecord wstrRecord 				=null;

		String[] key			=null;
		String[] image1			=null;
		int dlcpDCnt			=0;
		
		try{
			//-------------------------
			// データ・マネージャーの取得
			//-------------------------
			msg = "データコントロール マネージャの作成";
			key = new String[1];
			image1 = new String[1];
			key[0] = "PHYSICAL_NAME";
			image1[0]   = transactionName;
			// Only the first matching row at index 0 is used; a missing transaction surfaces as
			// the null check below.
			wTranIterator	= dataManager.getObject("WEDGE_XM_SERVER","CS_STRAN").getObject(key, image1);
			//-------------------------
			// データ・レコードの作成
			//-------------------------
			msg = "DetaController Record 作成";
			wTRecord = (WedgeDataRecord)wTranIterator.getObject(0);
			if(wTRecord == null){
				msg = "  取得したリポジトリに該当トランザクションが存在しません。";
				throw new Exception (msg);
			}
			
			tranId = wTRecord.getObject("ID").getValue();
			// The same one-element key and value arrays are reused for the second query, now
			// matching DLCP rows by transaction ID.
			key[0] = "SERVER_TRAN_ID";
			image1[0]   = tranId;
			wstrRecord = dataManager.getObject("WEDGE_XM_SERVER","CS_DLCP");
			wIterator		= wstrRecord.getObject(key, image1);
			
			msg = "リポジトリ（データマネージャ）より該当ＤＣ取得 DC = " + image1[0];
			serverEngine.writeRepositoryFile("record=DLCP");
			// With zero matching DCs the section is just the header and recordEnd, which the
			// reader turns into an empty manager.
			dlcpDCnt	= wIterator.size();
			//=================================
			//	取得可能な件数により繰り返し処理
			//=================================
			for(int i=0; i<dlcpDCnt; i++){
				wORecord = (WedgeDataRecord)wIterator.getObject(i);
				if(wORecord == null){
					msg = msg + "server dlcp no define";
					throw new Exception (msg);
				}
				// These nine writes form the per-entry layout the reader takes as ID, label,
				// physical name, class name, SQL, revision, DC revision, connection and rule ID;
				// reordering them breaks it.
				serverEngine.writeRepositoryFile(wORecord.getObject("ID").getValue());
				serverEngine.writeRepositoryFile(wORecord.getObject("LOGICAL_NAME").getValue());
				serverEngine.writeRepositoryFile(wORecord.getObject("PHYSICAL_NAME").getValue());
				serverEngine.writeRepositoryFile(wORecord.getObject("COMM_ID_PNAME").getValue());
				//DLCP_SQLを付け加える。
				serverEngine.writeRepositoryFile(wORecord.getObject("DLCP_SQL").getValue());
				serverEngine.writeRepositoryFile(wORecord.getObject("REVISION").getValue());
				serverEngine.writeRepositoryFile(wORecord.getObject("DC_REVISION").getValue());
				serverEngine.writeRepositoryFile(wORecord.getObject("CONNECTION_DB").getValue());
				serverEngine.writeRepositoryFile(wORecord.getObject("SRULE_ID").getValue());
				//==========================================================
				//	入力用データセット情報取得
				//		wstrRecord = CS_DLCP_IN_RECORD 
				//==========================================================
				this.createXM_DlcpIORecord("CS_DLCP_IN_RECORD","record=DLCP_IN_RECORD",wORecord,dataManager);
				//==========================================================
				//	出力用データセット情報取得
				//		wstrRecord = CS_DLCP_OUT_RECORD 
				//==========================================================
				this.createXM_DlcpIORecord("CS_DLCP_OUT_RECORD","record=DLCP_OUT_RECORD",wORecord,dataManager);
				//===========================
				//  次のオブジェクトへ移動する
				//===========================
				wstrRecord.nextObject();
			}
			serverEngine.writeRepositoryFile("recordEnd");
		} catch(Exception e) {
			throw e;
		} finally {
		}
	}
	/**
	 * ＤＣで使用するレコードを作成する
	 */
	private void createXM_DlcpIORecord(String targetRecord, String recordName,WedgeDataRecord wDlcpRecord , XM_WedgeDataManager dataManager) throws Exception {
		String[] key			=null;
		String[] image1			=null;
		WedgeObjectIterator	iterator= null;
		WedgeDataRecord requestRecord=null;
		int count 				= 0;
		try {
			msg = "データベース送信データセット 構築";
			key = new String[1];
			image1 = new String[1];
			key[0] = "DLCP_ID";
			// Child rows are selected by DLCP_ID equal to this DC's ID, so each section lists only
			// that DC's entries.
			image1[0] = wDlcpRecord.getObject("ID").getValue();
			iterator = dataManager.getObject("WEDGE_XM_SERVER",targetRecord).getObject(key, image1);
			//  情報制御子の作成
			serverEngine.writeRepositoryFile(recordName);
			count = iterator.size();
			//	--------------------------------------
			//	取得できたレコード数分繰り返す
			//	--------------------------------------
			for(int ix=0; ix < count; ix++){
				requestRecord = (WedgeDataRecord)iterator.getObject(ix);
				if(requestRecord == null){
					// The position is 1-based, so a null third row reports (3).
					msg = "データベース送信データセット "+"の設定に誤りがあります。(" +Integer.toString(ix+1)+")";
					throw new Exception (msg);
				}
				serverEngine.writeRepositoryFile(requestRecord.getObject("SERVERDATA_PNAME").getValue());
			}
			
			// Written even when no rows match, giving an empty section that the reader turns into
			// an empty data record.
			serverEngine.writeRepositoryFile("recordEnd");
		} catch(Exception e) {
			throw e;
		} finally {
			
		}
	}
}
