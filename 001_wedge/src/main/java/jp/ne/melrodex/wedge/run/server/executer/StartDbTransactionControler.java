/*
 * Opens DB connections for the transaction by running the start DC class for a DB server object,
 * unless the configuration says not to run that server beforehand. After the DC runs, it requires
 * a connection id on the control record and registers the name and id on both the control data and
 * the control record.
 */
package jp.ne.melrodex.wedge.run.server.executer;

import java.rmi.ConnectException;
import java.rmi.RemoteException;

import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.run.common.library.ServerConf;
import jp.ne.melrodex.wedge.run.common.library.XM_ServerControlData;
import jp.ne.melrodex.wedge.run.data.ControlRecord;
import jp.ne.melrodex.wedge.run.interfaces.DbServerObjectConfInterface;

public class StartDbTransactionControler extends AbstractDbTransactionControler {

	protected String NAME = "StartDc";
	protected String DCCLASSNAME = "jp.ne.melrodex.wedge.run.db.control.dc.Start";


	/**
	 * The subclass fields hide the base fields of the same name, so their values are copied into
	 * the base fields explicitly.
	 */
	public StartDbTransactionControler(DbServerObjectConfInterface dbServerObjectConf){
		super( dbServerObjectConf );
		super.NAME = NAME ;
		super.DCCLASSNAME = DCCLASSNAME ;
	}

	/**
	 *  拡張のexecuteを動かす StartDc
	*/
	protected String dcExecute( DcExecuter dcExecuter,String dbServerObjectName, XM_ServerControlData serverControlData) throws ConnectException,RemoteException,Exception,Throwable {
		String commitStatus = "1";

		// Only an explicit Boolean.FALSE skips the server; null or TRUE runs the DC. A skip
		// returns "1", which counts as success.
		if(conf instanceof ServerConf){
			Boolean runDBServerBeforehand = ((ServerConf)conf).getRunDBServerBeforehand(dbServerObjectName);
			if( Boolean.FALSE.equals(runDBServerBeforehand) ){
				return commitStatus;
			}
		}

		ControlRecord controlRecord = null;
		DcExecuter currentDc = null;

		try{
			controlRecord = serverControlData.getControlRecord();
			currentDc = dcExecuter;

			currentDc.execute();

			controlRecord.setDetailMessage(this, WedgeMessage.getRunServerMessage("CMN_DB_SERVER_MAIN_GET", dbServerObjectName) );

				// A DC that leaves no connection id on the control record makes this method throw
				// instead of returning a status.
				if( controlRecord.getConnectionId() == null ){
		    //DBサーバコネクトエラー３：DBサーバからコネクションを取得できませんでした。
					throw new Exception(WedgeMessage.getRunServerMessage("STR_DB_CONNECT_FAIL"));
				}else{
					//コネクションＩＤを登録する
					serverControlData.setConnectionId( dbServerObjectName , controlRecord.getConnectionId() );
					//StartDlcpで定義されているコネクション名を登録する
					controlRecord.addConnectionValues( dbServerObjectName );
					//STARTDLCPで取得したコネクションＩＤを登録する
					controlRecord.addConnectionIds( controlRecord.getConnectionId() );
				}

				// Returns whatever status the DC left on the control record.
				return controlRecord.getServerStatus();
			}
			finally{
				controlRecord = null;
				currentDc = null;
			}
	}

}
