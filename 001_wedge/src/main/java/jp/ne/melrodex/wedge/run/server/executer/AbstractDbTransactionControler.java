/*
 * Runs one data-class executor against each database connection listed in the server control data,
 * one connection at a time. execute builds a DcExecuter named and configured from NAME and
 * DCCLASSNAME. executeDc then walks the connection names, and for each one dcExecute runs the
 * executor and records a detail message. Status "1" means success and "2" means failure, and the
 * first failure ends the loop.
 */
package jp.ne.melrodex.wedge.run.server.executer;

import java.rmi.ConnectException;
import java.rmi.RemoteException;
import java.util.Iterator;
import java.util.Map;

import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.run.common.library.XM_DataRecord;
import jp.ne.melrodex.wedge.run.common.library.XM_ServerControlData;
import jp.ne.melrodex.wedge.run.data.ControlRecord;
import jp.ne.melrodex.wedge.run.interfaces.DbServerObjectConfInterface;
import jp.ne.melrodex.wedge.run.server.main.XM_ServerMain;

/*******************************************************************************
 * DB接続先単位ごとにデータクラスを実行する
 */
public abstract class AbstractDbTransactionControler {

	/** このExecuterの名前 */
	protected String NAME = "";
	/** このExecuterが実行するデータクラスのフルクラス名 */
	protected String DCCLASSNAME = "";

	/** サーバー設定オブジェクト */
	protected	DbServerObjectConfInterface conf = null;

	/**
	 * コンストラクタ.
	 */
	public AbstractDbTransactionControler(DbServerObjectConfInterface conf) {
		this.conf = conf;
	}

	/**
	 * DcExecuterを生成し、接続先ごとに実行する.
	 *
	 * @param sdata	サーバー制御データ
	 * @return	結果状態（"1":正常、"2":異常）
	 */
	public String execute(XM_ServerControlData sdata)	{

		// 結果状態
		String	status = "1";

		DcExecuter dcEx = null;
	  /*
		 * ----------------------------------------------------------------------------------------
		 * “接続先”（物理的に同じデータベースサーバー）単位ごとに
		 * DBアクセスを行う。
		 * ----------------------------------------------------------------------------------------
		 */
		try	{
			// DcExecuterを生成して設定する
			dcEx = new DcExecuter(NAME, sdata);
			// One empty record serves as both the input record and the output record of the
			// executor.
			XM_DataRecord rData = new XM_DataRecord();
			dcEx.XM_Initialize();
			dcEx.setXM_ClassName(NAME);
			dcEx.setDcClass(DCCLASSNAME);
			dcEx.setXM_Label(NAME);
			dcEx.setXM_PhysicalName(NAME);
			dcEx.setDlcpSql("");
			dcEx.setInputRecord(rData);
			dcEx.setOutputRecord(rData);
			dcEx.setXM_ServerControlData(sdata);
			dcEx.setConf(this.conf);
			status = executeDc(sdata, dcEx);


		} catch(ConnectException ce) {
			// An RMI connection failure returns "2" without logging, but the finally block still
			// finalizes the executor.
			return	"2";	//	RMI接続エラー
		} catch(Throwable e) {
			status = "2";
			XM_ServerMain.wedgeLog.errorLog(sdata.getControlRecord(), e);
		} finally {
			if(dcEx != null) {
				dcEx.finalize();
			}
		}
		return	status;
	}

	protected String  executeDc(XM_ServerControlData sdata, DcExecuter dcEx)
		throws ConnectException, RemoteException,Exception, Throwable {
		// 結果状態
		String	status = "1";
		// 接続先DBの一覧
		Map map= sdata.getDBServerMains();
		// 接続DB数分繰り返す
		Iterator it = map.keySet().iterator();
		// Example: with connections A, B and C in key-set order, if B returns "2" then C is never
		// run and "2" is returned. An empty map returns "1".
		while(it.hasNext()) {
			String connectName = (String)it.next();
			dcEx.setConnectDB(connectName);

			status = dcExecute(dcEx,connectName, sdata);
			// 正常終了以外の場合何もせずに戻る。
			if(! status.equals("1")) {
				break;
			}
		}
		return status;
	}

	protected String dcExecute(DcExecuter dcEx,String connectName, XM_ServerControlData sdata)
		throws ConnectException, RemoteException,Exception, Throwable {

		String status = "1";	// 結果状態
		String sDetail = null;

		ControlRecord env = sdata.getControlRecord();
		// The detail message is set only when execute returns normally; a thrown exception skips
		// it and goes up to the catch blocks in execute.
		status = dcEx.execute();
		// 接続先のメッセージを格納する
		sDetail = WedgeMessage.getRunServerMessage("CMN_DB_SERVER_MAIN_GET",connectName);
		env.setDetailMessage
			(this,sDetail);
		return	status;
	}

	/**
	 * 終了処理
	 */
	public void XM_Terminate() {
		// Clears NAME and DCCLASSNAME, so a later execute would configure the executor with null
		// names.
		this.finalize();
	}

	/**
	 * このクラスの破棄時処理
	 */
	protected void finalize(){
		NAME = null;
		DCCLASSNAME = null;
	}
}
