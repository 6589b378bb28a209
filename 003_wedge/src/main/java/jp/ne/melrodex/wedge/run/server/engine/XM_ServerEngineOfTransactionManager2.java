/*
 * Performs the same transaction build as the table-based engine, but reads its definitions from
 * the sequential repository reader repIO. It positions on the "record=STRAN" section, reads the
 * label line and then the class-name line, and then reads the input and output sections. Each of
 * those sections is a list of data-object names ending with a "recordEnd" line. Because repIO is
 * consumed line by line, these reads must stay in this order. Here every RMI lookup failure is
 * rethrown.
 */
package jp.ne.melrodex.wedge.run.server.engine;

import java.net.MalformedURLException;
import java.rmi.Naming;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.Properties;

import jp.ne.melrodex.wedge.run.common.library.XI_DBServerMain;
import jp.ne.melrodex.wedge.run.common.library.XM_Data;
import jp.ne.melrodex.wedge.run.common.library.XM_DataManager;
import jp.ne.melrodex.wedge.run.common.library.XM_DataRecord;
import jp.ne.melrodex.wedge.run.common.library.XM_ServerControlData;
import jp.ne.melrodex.wedge.run.common.library.XM_ServerEngineOfManager;
import jp.ne.melrodex.wedge.run.common.library.XM_ServerManager;
import jp.ne.melrodex.wedge.run.server.control.XM_ServerTran;
import jp.ne.melrodex.wedge.run.server.main.XM_ServerMain;

/**
 * このクラスは、サーバトランザクションインスタンスを構築するクラスです。<br/>
 */
public class XM_ServerEngineOfTransactionManager2 extends XM_ServerEngineOfManager{

	private int	dataCount	   = 2;
	private int dataCountIn = 1;
	private int dataCountOut = 1;
	/**
	 * Reader supplied by the constructor; its read position is shared by every method below.
	 */
	XM_RepositoryIO repIO = null;


	public XM_ServerEngineOfTransactionManager2( XM_RepositoryIO ioDat, XM_ServerControlData cd ) {
		super( cd );
		repIO = ioDat;
	}

	/**
	 * Uses recv[11] for the name, recv[9] only in the error text, recv[16] for the first error
	 * message, and recv[39] onward for input values.
	 */
	public void XM_ExecuteEngine( String[] recv ) throws Exception,Throwable{

		try{
			msg = "XM_ServerEngineOfTransactionManager XM_ExecuteEngine start";

			String strTranname  = recv[11];

			if ( !repIO.isRepositoryRecord( "record=STRAN" ) ){
				msg = "server transaction がリポジトリに存在しません。"
				+" [ServerSub = "+recv[9]+"]"
				+"[TranName = " + strTranname +"]";
				// Thrown as a Throwable, so it passes through the second handler below, which
				// still copies msg into recv[16].
				throw new Throwable( msg );
			}

			//取得したレコードからXM_Transactionインスタンスを作成する。
			String strLabel = repIO.readLineRepository();
			String strClassName = repIO.readLineRepository();
			String strPhysicalName = strClassName;


			//サーバトランザクションインスタンスの作成
			msg = "XM_ServerEngineOfTransactionManager XM_ExecuteEngine create XM_ServerTran name = "+strTranname;
			XM_ServerTran serverTran = new XM_ServerTran( strTranname , this.m_ServerControlData );
			serverTran.XM_Initialize( strTranname  );
			serverTran.setXM_ClassName(   strClassName  );
			serverTran.setXM_Label(         strLabel         );
			serverTran.setXM_PhysicalName( strPhysicalName );
			serverTran.setXM_ServerControlData( getXM_ServerControlData() );

			//サーバ＿ＣＯＭＡＰサーバ間、各レコード入出力項目分の情報をREPOSITORYから取得する。（クラス情報のみ）
			String strRecorcName = "record=STRAN_IN_RECORD";
			XM_DataRecord ServerInputTranRec = createXM_TranInputRecord(	strRecorcName, recv );
			serverTran.setInputTranRecord( ServerInputTranRec );

			//出力レコードデータ蓄積クラスの実態作成
			strRecorcName = "record=STRAN_OUT_RECORD";
			XM_DataRecord ServerOutputTranRec = createXM_TranOutputRecord(	strRecorcName, recv );
			serverTran.setOutputTranRecord( ServerOutputTranRec );

			getXM_DBServers();

			//ServerTransactionインスタンスをServerControldataにセットする
			m_ServerControlData.setXM_Transaction( serverTran );
		}catch(Exception ex){
			if ( recv[16] == null ) recv[16] = msg;
			throw ex;
		}catch( Throwable  tx ){
			if ( recv[16] == null ) recv[16] = msg;
			throw tx;
		}finally{
		}
	}
	
	/**
	 * 入力項目のレコードを作成する。
	 * @param strRecorcName 読み込むリポジトリのレコード名
	 * @param recv 受信データ
	 * @return 作成した入力レコード
	 * @throws Exception
	 * @throws Throwable
	 */
	private XM_DataRecord createXM_TranInputRecord(	String strRecorcName, String[] recv ) throws Exception,Throwable{

		// A missing section yields an empty record rather than an error.
		try{

			//入力レコードのExport
			XM_DataRecord rtnRec = new XM_DataRecord( this.m_ServerControlData.getXM_ControlRecord() );

			//読み込みリポジトリを判定して無ければ処理無し
			if ( !repIO.isRepositoryRecord( strRecorcName ) )
				return rtnRec;

			String strServerSub = "";

			strServerSub = recv[11];

			//ｻｰﾊﾞﾃﾞｰﾀﾏﾈｰﾀﾞ取得
			XM_ServerManager xmManager =
				(XM_DataManager) this.m_ServerControlData.getXM_DataManager();

			//トランザクション入力項目レコード作る
			XM_Data xmObject = null;

			// recLine counts the names read so far and selects the received value: names A and B
			// followed by recordEnd give A recv[39] and B recv[40].
			int recLine = 0;

			//項目数分のループ
			while(true){
				//該当のデータ分、繰り返す
				String str = repIO.readLineRepository();

				// The loop stops only on a line exactly equal to "recordEnd".
				if ( str.equals( "recordEnd" ) ){
					return rtnRec;
				}

				xmObject =(XM_Data)xmManager.getXM_Object(str);
				rtnRec.addXM_Object( xmObject );

				if ( recv[39+recLine] == null ){	//NUll のため flag on
					xmObject.setXM_Value( null );
				} else {
					xmObject.setXM_Value2( recv[39+recLine] );
				}
				recLine++;
			}

		}catch(Exception ex){
			this.setXM_ControlData( 17 , msg  );
			WedgeLog.errorLog( this.getXM_ControlRecord().getVector() , ex );
			throw ex;
		}catch( Throwable  tx ){
			this.setXM_ControlData( 17 , msg );
			WedgeLog.errorLog( this.getXM_ControlRecord().getVector() , tx );
			throw tx;
		}finally{
		}
	}


	/**
	 * Reads the output section with the same loop as the input builder, but adds the named data
	 * objects without setting any values.
	 */
	private XM_DataRecord createXM_TranOutputRecord( String strRecorcName, String[] recv ) throws Exception,Throwable{
		try{

			XM_DataRecord rtnRec = new XM_DataRecord( this.m_ServerControlData.getXM_ControlRecord() );

			//読み込みリポジトリを判定して無ければ処理無し
			if ( !repIO.isRepositoryRecord( strRecorcName ) )
				return rtnRec;

			String strServerSub = "";

			strServerSub = recv[11];

			//ｻｰﾊﾞﾃﾞｰﾀﾏﾈｰﾀﾞ取得
			XM_ServerManager xmManager =
				(XM_DataManager) this.m_ServerControlData.getXM_DataManager();

			int recLine = 0;

			//項目数分のループ
			while(true){
				//該当のデータ分、繰り返す
				String str = repIO.readLineRepository();

				if ( str.equals( "recordEnd" ) ){
					return rtnRec;
				}
				rtnRec.addXM_Object( (XM_Data)xmManager.getXM_Object(str) );

				recLine++;
			}

		}catch(Exception ex){
			this.setXM_ControlData( 17 , msg  );
			WedgeLog.errorLog( this.getXM_ControlRecord().getVector() , ex );
			throw ex;
		}catch( Throwable  tx ){
			this.setXM_ControlData( 17 , msg );
			WedgeLog.errorLog( this.getXM_ControlRecord().getVector() , tx );
			throw tx;
		}finally{
		}
	}

	//RUNDBServer(AP)とのRMI通信をユーティリティとして提供する。
	private void getXM_DBServers() throws Exception,Throwable{
		try{

			String strParamName = "";

			// 設定からDBServer情報を取得する。
			Properties props = XM_ServerMain.apServerConf.runDBServerProperties();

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
	 * Unlike the table-based engine, all four failure branches rethrow here, so one unreachable
	 * server stops the whole transaction build.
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
			// This branch logs only the message text and skips control-data slot 17 before
			// rethrowing.
			WedgeLog.errorLog( msg  , ex );	 //"DBServerObject取得失敗-オブジェクト存在チェック
			throw ex;
		}catch(  RemoteException ex ){
			msg =   "RunDBServerのオブジェクトの取得に失敗しました。（RMIレジストリ登録に失敗しました。）  "
		        +  msg;
			this.setXM_ControlData( 17 , msg );
			WedgeLog.errorLog( this.getXM_ControlRecord().getVector() , ex );	 //"DBServerObject取得失敗-通信失敗"
			throw ex;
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
		}finally{
		}

		return rtnObj;
	}

}
