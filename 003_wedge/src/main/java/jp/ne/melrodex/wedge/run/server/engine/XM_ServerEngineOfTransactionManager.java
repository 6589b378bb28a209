/*
 * Builds the server transaction named in recv[11] and stores it on the shared control data. It
 * first finds the transaction's row in the CS_STRAN table of WEDGE_XM_SERVER and copies that row's
 * name fields onto a new XM_ServerTran. It then attaches an input record and an output record
 * built from the CS_STRAN_IN_RECORD and CS_STRAN_OUT_RECORD rows that share the transaction's ID.
 * Next it registers every configured RMI database server on the control data. The inherited msg
 * field holds the text of the current step, so any failure can report where it stopped.
 */
package jp.ne.melrodex.wedge.run.server.engine;

import java.net.MalformedURLException;
import java.rmi.Naming;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.Properties;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeObjectIterator;
import jp.ne.melrodex.wedge.run.common.library.XI_DBServerMain;
import jp.ne.melrodex.wedge.run.common.library.XM_Data;
import jp.ne.melrodex.wedge.run.common.library.XM_DataManager;
import jp.ne.melrodex.wedge.run.common.library.XM_DataRecord;
import jp.ne.melrodex.wedge.run.common.library.XM_ServerControlData;
import jp.ne.melrodex.wedge.run.common.library.XM_ServerEngineOfManager;
import jp.ne.melrodex.wedge.run.common.library.XM_ServerManager;
import jp.ne.melrodex.wedge.run.common.library.XM_WedgeDataManager;
import jp.ne.melrodex.wedge.run.server.control.XM_ServerTran;
import jp.ne.melrodex.wedge.run.server.main.XM_ServerMain;

/**
 * このクラスは、サーバトランザクションインスタンスを構築するクラスです。<br/>
 */
public class XM_ServerEngineOfTransactionManager extends XM_ServerEngineOfManager{

	public XM_ServerEngineOfTransactionManager( XM_ServerControlData cd ) {
		super( cd );
	}
	/**
	 * recv is the received message array: index 9 is only quoted in errors, 11 is the transaction
	 * name, 16 receives an error text, and 39 onward hold input values. The transaction is handed
	 * to the control data as the very last step, so any exception before that point leaves
	 * setXM_Transaction uncalled.
	 */
	public void XM_ExecuteEngine( XM_WedgeDataManager  wedgeDataManager, String[] recv ) throws Exception,Throwable{

		try{
			msg = "XM_ServerEngineOfTransactionManager XM_ExecuteEngine start";

			String[] keyName = new String[1];
			String[] keyVale = new String[1];

			String strTranname  = recv[11];

			keyName[0] = "PHYSICAL_NAME";
			keyVale[0] = strTranname;

			// Only the first matching row is used; a null first row is treated as the transaction
			// being absent.
			Object objrec = wedgeDataManager.getObject( "WEDGE_XM_SERVER" , "CS_STRAN" ).getObject( keyName , keyVale ).getObject( 0 );

			if ( objrec == null ){

				// An empty name is shown as "null" in the message so the log never shows a blank
				// name.
				if ( strTranname.equals( "") ){
				msg = "server transaction がリポジトリに存在しません。"
						+" [ServerSub = "+recv[9]+"]"
				+"[TranName = null]";
				}
				else{
				msg = "server transaction がリポジトリに存在しません。"
					+" [ServerSub = "+recv[9]+"]"
					+"[TranName = " + strTranname +"]";
				}
				throw new Exception( msg );
			}

			//取得できたレコードを分析してプロパティにセットする。

			WedgeDataRecord record = (WedgeDataRecord)objrec;

			// Class name and physical name both come from the PHYSICAL_NAME column, so the two
			// values are always equal.
			String strClassName  =  record.getObject( "PHYSICAL_NAME"  ).getValue();
			String strLabel         =  record.getObject( "LOGICAL_NAME" ).getValue();
			String strPhysicalName = record.getObject( "PHYSICAL_NAME" ).getValue();

			msg = "トランザクション 構築： Transaction Class   = " +strClassName+ "\n"+
  			        "                          LOGICAL Name = " +strLabel + "\n"+
  			        "                         PHYSICAL Name = " +strPhysicalName;

			//サーバトランザクションインスタンスの作成
			msg = "XM_ServerEngineOfTransactionManager XM_ExecuteEngine create XM_ServerTran name = "+strTranname;

			XM_ServerTran XM_ServerTran =
					new XM_ServerTran( strTranname , this.m_ServerControlData );

			XM_ServerTran.XM_Initialize( strTranname  );

			XM_ServerTran.setXM_ClassName(   strClassName  );
			XM_ServerTran.setXM_Label(         strLabel         );
			XM_ServerTran.setXM_PhysicalName( strPhysicalName );
			XM_ServerTran.setXM_ServerControlData( getXM_ServerControlData() );

			// Both record builders key their lookups on the ID column of the same CS_STRAN row;
			// the input record is built first.
			XM_DataRecord  ServerInputTranRec = createXM_TranInputRecord(
					record  ,
					wedgeDataManager   ,
					recv                     );

			XM_ServerTran.setInputTranRecord( ServerInputTranRec );

			XM_DataRecord  ServerOutputTranRec = createXM_TranOutputRecord(
					record  ,
					wedgeDataManager   ,
					recv                );

			XM_ServerTran.setOutputTranRecord( ServerOutputTranRec );

			// The database server lookups run on every transaction build, after both records are
			// attached.
			getXM_DBServers();

			//ServerTransactionインスタンスをServerControldataにセットする
			m_ServerControlData.setXM_Transaction( XM_ServerTran );
		}catch(Exception ex){
			// A text already in recv[16] is kept, so only the first error text recorded there
			// survives.
			if ( recv[16] == null ) recv[16] = msg;
			throw ex;
		}catch( Throwable  tx ){
			if ( recv[16] == null ) recv[16] = msg;
			throw tx;
		}finally{
		}
	}
	
	/**
	 * Queries CS_STRAN_IN_RECORD for the rows whose SERVERTRANSACTION_ID equals the transaction's
	 * ID. Each row's SERVERDATA_PNAME names a data object held by the server data manager; that
	 * object is added to the record and loaded with the matching received value. For example,
	 * three rows take recv[39], recv[40] and recv[41].
	 */
	public XM_DataRecord createXM_TranInputRecord( 
			WedgeDataRecord record , 
			XM_WedgeDataManager  wedgeDataManager   ,
			String[] recv                              ) throws Exception,Throwable{

		XM_DataRecord  rtnRec  = null;
		int  ct = 0;
		try{
			msg = "トランザクション 入力レコード作成";

			String[] keyName = new String[1];
			String[] keyVale = new String[1];

			String strTranname  = recv[11];

			//キーセット
			keyName[0] = "SERVERTRANSACTION_ID";
			keyVale[0] = record.getObject( "ID" ).getValue();

			//入力レコードの入力項目リスト格納リポジトリ「CS_STRAN_IN_RECORD」を取得
			WedgeObjectIterator objrecCS_STRAN_IN_RECORD = wedgeDataManager.getObject( "WEDGE_XM_SERVER" , "CS_STRAN_IN_RECORD" ).getObject(  keyName , keyVale  );

			//入力レコードのExport
			rtnRec = new XM_DataRecord( this.m_ServerControlData.getXM_ControlRecord() );

			//ｻｰﾊﾞﾃﾞｰﾀﾏﾈｰﾀﾞ取得
			XM_ServerManager xmManager = (XM_DataManager) this.m_ServerControlData.getXM_DataManager();

			//トランザクション入力項目レコード作る
			XM_Data xmObject = null;
			Object obj = null;

			//ループ数はリポジトリから検索したトランザクション入力項目数
			ct=objrecCS_STRAN_IN_RECORD.size();

			//項目数分のループ
			for( int k = 0; k < ct ; k++ ){

				//項目取得
				obj = objrecCS_STRAN_IN_RECORD.getObject(k);
				// A null row is skipped, but k still advances, so the recv index follows row
				// position: if row 1 is null, row 2 still reads recv[41].
				if ( obj == null ) continue;

				//トランザクション入力項目キーに対応したサーバデータオブジェクト取得
				// クライアントから受信した値をXM_DATAの項に設定する。
				xmObject =(XM_Data)xmManager.getXM_Object( ((WedgeDataRecord)obj).getObject( "SERVERDATA_PNAME" ).getValue() );

				//項にデータをセットする。　クライアントから受信した値をXM_DATAの項にセットする。
				//　受信データの 39 + ループ数(k) 番目の値を使用する。
				rtnRec.addXM_Object( xmObject );

				// msg is refreshed on every pass, so a failure reports which item k of ct was
				// being filled.
				msg =   "トランザクション 入力レコード"+
		  		          " 現在項目カウント = [" + k+ "]"+
		  		          " 入力項目数 = [" + ct + "]";

				// A null slot clears the value through setXM_Value(null); otherwise the string
				// goes through setXM_Value2. If recv is shorter than 39 plus the row count, the
				// out-of-range index is caught below, logged and rethrown.
				if ( recv[39+k] == null ) //recv[39 + k]:NUll のため flag on
					xmObject.setXM_Value( null );
				else
					xmObject.setXM_Value2( recv[39 + k] );
			}
		}catch(Exception ex){
			// The step text goes into control-data slot 17 and is logged with the control record's
			// vector before the error is rethrown.
			this.setXM_ControlData( 17 , msg  );
			WedgeLog.errorLog( this.getXM_ControlRecord().getVector() , ex );
			throw ex;
		}catch( Throwable  tx ){
			this.setXM_ControlData( 17 , msg );
			WedgeLog.errorLog( this.getXM_ControlRecord().getVector() , tx );
			throw tx;
		}
		return rtnRec;
	}


	/**
	 * Same lookup and ordering as the input builder, but keyed on CS_STRAN_OUT_RECORD, and the
	 * data objects are only added, with no values set.
	 */
	public XM_DataRecord createXM_TranOutputRecord( 
			WedgeDataRecord record , 
			XM_WedgeDataManager  wedgeDataManager   , 
			String[] recv                              ) throws Exception,Throwable{

		XM_DataRecord  rtnRec  = null;
		int  ct = 0;
		try{
			msg = "トランザクション 出力レコード作成";

			String[] keyName = new String[1];
			String[] keyVale = new String[1];

			String strTranname  = recv[11];

			//キーセット
			keyName[0] = "SERVERTRANSACTION_ID";
			keyVale[0] = record.getObject( "ID" ).getValue();

			//入力レコードの出力項目リスト格納リポジトリ「CS_STRAN_OUT_RECORD」を取得
			WedgeObjectIterator objrecCS_STRAN_OUT_RECORD = wedgeDataManager.getObject( "WEDGE_XM_SERVER" , "CS_STRAN_OUT_RECORD" ).getObject(  keyName , keyVale  );

			//出力レコードをExportする。
			rtnRec = new XM_DataRecord( this.m_ServerControlData.getXM_ControlRecord() );

			//ｻｰﾊﾞﾃﾞｰﾀﾏﾈｰﾀﾞ取得
			XM_ServerManager xmManager = (XM_DataManager) this.m_ServerControlData.getXM_DataManager();

			//トランザクション出力項目レコード作る

			Object obj = null;

			//ループ数はリポジトリから検索したトランザクション出力項目数
			ct=objrecCS_STRAN_OUT_RECORD.size();

			for( int i = 0; i < ct ; i++ ){

				//項目取得
				obj = objrecCS_STRAN_OUT_RECORD.getObject(i);

				if ( obj == null ) continue;

				rtnRec.addXM_Object( xmManager.getXM_Object( ((WedgeDataRecord)obj).getObject( "SERVERDATA_PNAME" ).getValue()  ) );
			}

		}catch(Exception ex){
			this.setXM_ControlData( 17 , msg  );
			WedgeLog.errorLog( this.getXM_ControlRecord().getVector() , ex );
			throw ex;
		}catch( Throwable  tx ){
			this.setXM_ControlData( 17 , msg );
			WedgeLog.errorLog( this.getXM_ControlRecord().getVector() , tx );
			throw tx;
		}
		return rtnRec;
	}

	//RUNDBServer(AP)とのRMI通信をユーティリティとして提供する。
	private void getXM_DBServers() throws Exception,Throwable{
		try{

			String strParamName = "";

			// 設定からDBServer情報を取得する。
			Properties props = XM_ServerMain.apServerConf.runDBServerProperties();

			// Each property key is stored as the server's name, and its value is passed to
			// Naming.lookup as an RMI URL. Key order follows Properties enumeration, which has no
			// fixed order, and an empty configuration registers nothing.
			Enumeration enm = props.keys();

			while( enm.hasMoreElements() ){

				strParamName = (String)enm.nextElement();
				this.m_ServerControlData.setXM_DBServerMain( strParamName
						                                                                    ,getXM_DBServer( props.getProperty( strParamName ) )   );
			}
		}catch(Exception ex){
			throw ex;
		}catch(Throwable tx){
			throw tx;
		}finally{
		}
	}

	/**
	 * The NotBound and Remote branches return null, so a null entry can be registered for that
	 * server. The MalformedURL and Throwable branches rethrow, which aborts the whole transaction
	 * build.
	 */
	private XI_DBServerMain getXM_DBServer( String strRmiObject )  throws Exception,Throwable{

		XI_DBServerMain rtnObj = null;

		try{
			msg = "DBServer IP Address = " + strRmiObject;
			msg = "DBServer Object Lookup strRmiObject = " + strRmiObject;

			rtnObj = (XI_DBServerMain)Naming.lookup( strRmiObject );

		}catch( NotBoundException ex ){
			msg =   "RunDBServerのオブジェクトの取得に失敗しました。（RMIレジストリに存在しません)  "
		        +  msg;
			// This branch logs only the message text and leaves control-data slot 17 untouched,
			// unlike the other branches.
			WedgeLog.errorLog( msg  , ex );	 //"DBServerObject取得失敗-オブジェクト存在チェック
		}catch(  RemoteException ex ){
			msg =   "RunDBServerのオブジェクトの取得に失敗しました。（RMIレジストリ登録に失敗しました。）  "
		        +  msg;
			this.setXM_ControlData( 17 , msg );
			WedgeLog.errorLog( this.getXM_ControlRecord().getVector() , ex );	 //"DBServerObject取得失敗-通信失敗"
		}catch( MalformedURLException  ex ){
			msg =   "RunDBServerのオブジェクトの取得に失敗しました。（取得 URLが間違っています）  "
		        +  msg;
			this.setXM_ControlData( 17 , msg );
			WedgeLog.errorLog( this.getXM_ControlRecord().getVector() , ex );	//"DBServerObject-INVALIDRMIURL"
			throw ex;
		}catch(Throwable tx){
			msg = "RunDBServerのオブジェクトの取得に失敗しました。 " +msg;
			this.setXM_ControlData( 17 , msg );
			WedgeLog.errorLog( this.getXM_ControlRecord().getVector() , tx );
			throw tx;
		}
		// RMIレジストリ未登録・通信失敗時は null を返す
		return rtnObj;
	}

}
