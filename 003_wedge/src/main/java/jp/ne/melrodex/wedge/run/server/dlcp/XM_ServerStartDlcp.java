/*
 * Opens a connection on every registered database server and records the ids that come back.
 * _executeXM_Server walks the names from m_ServerControlData.getDBServerMains() and calls
 * setConnectionID for each, stopping at the first result other than "1". setConnectionID exports
 * the input record, calls executeStartDBServer, and imports the reply into the output record. It
 * then saves control slot 6 as that name's connection id and adds the name and the id to control
 * rows 7 and 8 in matching order.
 */
package jp.ne.melrodex.wedge.run.server.dlcp;

import java.rmi.ConnectException;
import java.rmi.RemoteException;
import java.util.Enumeration;

import jp.ne.melrodex.wedge.run.common.library.XI_DBServerMain;
import jp.ne.melrodex.wedge.run.common.library.XM_Data;
import jp.ne.melrodex.wedge.run.common.library.XM_Dlcp;
import jp.ne.melrodex.wedge.run.server.control.XM_ServerProfile;

public class XM_ServerStartDlcp extends XM_Dlcp{

/**
 * コンストラクタ
 */
public XM_ServerStartDlcp(){
	
	super("XM_ServerStartDlcp");
}

/**
 * コンストラクタ
 * @param _className クラス名。それぞれのＤＬＣＰのクラス名を送ってください。
 */
public XM_ServerStartDlcp( String _className ){
	super( _className );
}

/**
 * 全接続DBに対してStartDBServerを実行するサーバサイドメソッド
 * @return ステータス（エラーあり("2")）
 */
protected String _executeXM_Server() throws ConnectException{
	
	// If no servers are registered, the loop never runs and the parent's status is returned.
	String rtnStatus = super._executeXM_Server();
	
	try {
		// 全DB接続（"1"以外が返ったら中断）
		Enumeration dbNames = m_ServerControlData.getDBServerMains().keys();
		while(dbNames.hasMoreElements()){
			rtnStatus = setConnectionID((String)dbNames.nextElement());
			// With three servers where the second returns "2", the third is never started and "2"
			// is returned; which servers come first depends on the key order.
			if(!rtnStatus.equals("1")){
				break;
			}
		}
	} catch ( ConnectException cex ) {
		rtnStatus ="2";
		throw cex;
	} catch (Exception ex) {
		// Unlike in setConnectionID, failures caught here are not logged.
		rtnStatus = "2";
	} catch (Throwable th) {
		rtnStatus = "2";
	}

	return rtnStatus;
}

/**
 * startを実行し、セットするサーバサイドメソッド
 * @param dbname DBServerMainオブジェクトの接続DB名
 * @return ステータス：エラーあり("2")
 * @exception ConnectException
 * @exception RemoteException
 */
protected String setConnectionID(String dbname) throws ConnectException, RemoteException{
	
	String rtnStatus = "1";
	String requestKey = null;
	String accessKey = null;
	
	try {
		// マネージャーに接続DBを送って、DBServerMainを取得
		getXM_ControlRecord().XM_setDetailMsg(this," DbServerMain 取得 (" + dbname + ")");
		XI_DBServerMain idbSV = m_ServerControlData.getXM_DBServerMain(dbname);
		// A missing server returns "2" at once, with no log entry, which ends the caller's loop.
		if( idbSV == null ) {
			return "2";
		}

		// 入力レコードをエクスポート
		getXM_ControlRecord().XM_setDetailMsg(this," 入力レコード Export (" + dbname + ")");
		requestKey = m_InputRecord.XM_ExportTransaction();

		// ＳＱＬを実行
		getXM_ControlRecord().XM_setDetailMsg(this," 実行 StartDBServer (" + dbname + ")");
		accessKey = idbSV.executeStartDBServer(requestKey);
	
		// DBServerMainから取得したオブジェクトIDをテーブルにセットする
		getXM_ControlRecord().XM_setDetailMsg(this," 出力レコード Import ("  + dbname + ")");
		XM_ServerProfile.XM_Profile(getXM_ControlRecord(), " Returned Of DBServer AND ResultDate Save Start");
		m_OutputRecord.XM_ImportTransaction(accessKey);
		
		// Slot 6 is read only after the reply is imported, so the saved id is whatever the control
		// record holds at that point.
		m_ServerControlData.setConnectionId(dbname, getXM_ControlData(6));
		XM_ServerProfile.XM_Profile(getXM_ControlRecord(), " Get Returned Of DB Connection Information ");
		XM_Data sendWLCONNECTION   = (XM_Data)getXM_ControlRecord().getXM_RowObject(7);
		XM_Data sendWLCONNECTIONID = (XM_Data)getXM_ControlRecord().getXM_RowObject(8);
		XM_ServerProfile.XM_Profile(getXM_ControlRecord(), " Set Returned Of DB Connection Information ");
		sendWLCONNECTION.addValue(dbname);
		sendWLCONNECTIONID.addValue(getXM_ControlData(6));

		// Slot 15 becomes this server's status; anything other than "1" stops the caller's loop.
		rtnStatus = getXM_ControlData(15);
	
	} catch ( ConnectException cex ) {
		rtnStatus ="2";
		throw cex;
	} catch ( Exception ex ) {
		rtnStatus ="2";
		getWedgeLog().errorLog(getXM_ControlRecordVector(), ex);
	} catch ( Throwable th ) {
		rtnStatus ="2";
		getWedgeLog().errorLog(getXM_ControlRecordVector(), th);
	}



	return rtnStatus;
	
}

}
