/*
 * Prepares the executer for one server transaction by loading its repository definitions and
 * building the objects the run needs, with subclasses supplying the readers, the ZIP file name and
 * several creation steps. getEntryPointExecuter first tries a reader over the subsystem's own
 * repository unless the repository mode is the net mode, and otherwise falls back to data fetched
 * through GeterXMLRepository and read by the XML reader. For each reader, createExecuterObject
 * opens it, validates the server-sub record in checkExecute, runs the creators in a fixed sequence
 * and terminates the reader in a finally block. The msg field carries the current step's message,
 * and checkExecute attaches it to the control record on failure. createControlData, checkLicense
 * and getServerErrorMessage are separate helpers: they build control data, switch the repository
 * mode to "net" when the license check fails, and turn error codes into a client reply.
 */
package jp.ne.melrodex.wedge.run.server.control;

import java.io.IOException;
import java.util.HashMap;

import jp.ne.melrodex.wedge.common.library.HashVector;
import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.license.local.RequestLicenseForToolApServer4Engine;
import jp.ne.melrodex.wedge.run.common.library.AbstractServerExecuter;
import jp.ne.melrodex.wedge.run.common.library.ClassLoadManager;
import jp.ne.melrodex.wedge.run.common.library.ServerConf;
import jp.ne.melrodex.wedge.run.common.library.XM_ServerControlData;
import jp.ne.melrodex.wedge.run.common.library.XM_WedgeDataManager;
import jp.ne.melrodex.wedge.run.data.ControlRecord;
import jp.ne.melrodex.wedge.run.interfaces.ExchangerInterface;
import jp.ne.melrodex.wedge.run.library.WedgeLog2;
import jp.ne.melrodex.wedge.run.server.engine.CallStranCreater;
import jp.ne.melrodex.wedge.run.server.engine.ServerBusinessRuleCreater;
import jp.ne.melrodex.wedge.run.server.engine.ServerDataCreater;

/**
 * タイトル     :  サーバ起動準備クラス<br>
 * 概要         :  サーバ起動準備クラス<br>
 * <br>
 */
public abstract class AbstractServerCreateControler {

	/**
	 * Built once in the constructor from xmlName and conf. It fetches the data manager for the
	 * fallback path and is also the lock for cached repository execution, so every call on this
	 * instance shares it.
	 */
	protected GeterXMLRepository  geterXMLRepository = null;  
	protected String xmlName;
	protected String m_ServerSub;

	protected ServerConf conf;
	protected WedgeLog2 log;
	/**
	 * Message of the creation step in progress, overwritten before each step. checkExecute copies
	 * it into the control record's detail message when validation fails.
	 */
	protected  String msg;

	/**
	 * コンストラクター<br>
	 * <br>
	 * @param xmlName String
	 * @param conf ServerConf
	 * @param log WedgeLog2
	 */
	public AbstractServerCreateControler(String xmlName, ServerConf conf, WedgeLog2 log){

		this.geterXMLRepository = new GeterXMLRepository(xmlName, conf);
		this.xmlName =  xmlName;
		this.conf = conf;
		this.log = log;


	}


	/**
	 * サブシステム起動準備<br>
	 * サブシステムのリポジストリを読み込み、<br>
	 * 実行に必要なデータを読み込み、オブジェクトを作成する。<br>
	 * <br>
	 * ユーザサーバの処理見材料となるデータを読み込み準備する。<br>
	 * 管理データは処理単位に保持され、まとめて終了処理される。<br>
	 * 
	 * 管理データよりトランザクションのデータを参照し、実行に必要なデータを抽出する、<br>
	 * 
	 * 各データより実行に必要なインスタンスの準備(ファクトリの作成など)を行う。<br>
	 * <br>
	 * 
	 * @param upServerControlData Object
	 * @param serverControlData XM_ServerControlData
	 * @return AbstractServerExecuter
	 * @throws Exception
	 * @throws Throwable
	 */
	public  AbstractServerExecuter getEntryPointExecuter(Object upServerControlData, XM_ServerControlData serverControlData)
								throws Exception, Throwable{


		String errMsg = "";
		Object entryPoint = null;
		String result = "1";
		AbstractServerExecuter startTransactionServerExecuter =  null;

		ControlRecord controlRecord = serverControlData.getControlRecord();


		// Points the trace log at this controller's log and conf before any repository work runs.
		XM_ServerTraceLog.setWedgeLog(log);
		XM_ServerTraceLog.setConf(conf);
		
		
		boolean getClass = false;
		XM_WedgeDataManager wedgeDataManager = null;


		// リポジストリで読み込んだXMLはネットで取ったXMLより優先される。
		String repMode = this.conf.getRepositoryMode();

		try {


			// (メモリよりクラスを起動する)
			if(!repMode.equals(ServerConf.REPOSITORY_MODE_NET)){
				// Any mode other than the net mode first tries the subsystem's own repository. A
				// null result from a file that cannot be initialized leaves getClass false and
				// triggers the fallback below.
				startTransactionServerExecuter =  createExecuterObject
						(upServerControlData, serverControlData, getRepositoryReaderForOrg());

				if(startTransactionServerExecuter != null){
					getClass = true;
				}
			}


			// Fallback path: the data manager fetched for controlRecord goes to both the
			// repository execution and the XML reader. It is terminated in the finally block after
			// the executer is built, so the reader only uses it during creation.
			if(!getClass){


				// APサーバのリポジストリ(データベース)からデータを取得する。
				wedgeDataManager = geterXMLRepository.createWedgeDataManager(controlRecord);


				//	トランザクションの再利用(キャッシュ)の確認
				String repositoryCachMode = conf.getRepositoryCacheMode();


				if(repositoryCachMode.equals("true")){


					// Cache mode serialises the repository execution on the shared
					// geterXMLRepository, so concurrent callers on this controller run it one at a
					// time. The non-cache branch below takes no lock.
					synchronized(geterXMLRepository){
						
						
						String repositoryMsg = WedgeMessage.getRunServerMessage("XS_EXECUTE_REPOSITORY");
						result = geterXMLRepository.executeXM_RepositoryforCach( controlRecord, wedgeDataManager );

						// A result of "2" marks failure, and any other value lets creation
						// continue.
						if(result.equals("2")){
							throw new Exception("error:" + repositoryMsg);
						}


					}

				}else{
					
					String repositoryMsg = WedgeMessage.getRunServerMessage("XS_EXECUTE_REPOSITORY");
					result = geterXMLRepository.executeXM_RepositoryforData( controlRecord,  wedgeDataManager );
	
					if(result.equals("2")) {
		
						throw new Exception("error:" + repositoryMsg);
					}


				}


				
				
				//	　起動クラスの作成(トランザクション)
				errMsg = WedgeMessage.getRunServerMessage("XS_CREATE_TRANSACTION");
				startTransactionServerExecuter =  createExecuterObject
						(upServerControlData, serverControlData, getRepositoryReaderForXml(xmlName, wedgeDataManager));


			}


			// This is null only after the fallback has also failed, because a non-null first
			// result skips it. errMsg then holds the transaction-creation message set just before
			// the second attempt.
			if(startTransactionServerExecuter == null){

				throw new Exception("error:" + errMsg);
			}


		} catch (Exception eee) {

			throw eee;
		} catch (Throwable eee) {

			throw eee;
		}finally{

			// Runs on success and failure alike, so the data manager is released even when an
			// exception propagates.
			if(wedgeDataManager != null){
				wedgeDataManager.Terminate();
				wedgeDataManager = null;
			}
		}


		return startTransactionServerExecuter;

	}
	
	
	/**
	 * 読み込む元のインターフェースを取得する。
	 * 純粋にプロジェクトとしてのリポジストリを読み込むインターフェースを作成する。
	 * @return AbstractRepositoryReader
	 */
	protected abstract AbstractRepositoryReader getRepositoryReaderForOrg();

	/**
	 * 読み込む元のインターフェースを取得する。
	 * @param xmlName String
	 * @param wedgeDataManager XM_WedgeDataManager
	 * @return AbstractRepositoryReader
	 */
	protected abstract AbstractRepositoryReader getRepositoryReaderForXml(String xmlName, XM_WedgeDataManager wedgeDataManager) ;
	
	
	/**
	 * 必要なクラスをまとめて作成する<br>
	 * <br>
	 * 各必要クラスインスタンスを作成する<br>
	 * 作成するクラスは以下のとおり<br>
	 *
	 *
	 * トランザクションサーバ本体<br>
	 * 業務ロジック(ルール)<BR>
	 * データクラスファクトリ(データ定義に使用)<br>
	 * データクラスZIP/in/out<br>
	 * 外部システム呼び出し定義<br>
	 * 外部システム呼び出しIN/OUT<br>
	 * 決定表クラス<br>
	 * 決定表DC<br>
	 *
	 * @param upServerControlData Object
	 * @param serverControlData XM_ServerControlData
	 * @param reader AbstractRepositoryReader
	 * @return AbstractServerExecuter トランザクション実行クラス、作成できない場合はnull
	 * @throws Exception
	 * @throws Throwable
	 */

	protected AbstractServerExecuter createExecuterObject(Object upServerControlData ,
							XM_ServerControlData serverControlData, AbstractRepositoryReader reader)
					throws Exception, Throwable{


				Object entryPoint = null;

				// 実行後はリポジストリを破棄する。


				ControlRecord controlRecord = serverControlData.getControlRecord();




				// A null ZIP path becomes empty before the subclass's getZippedFileName builds the
				// file name from it and the control record.
				String zipServerPath = conf.getXmlZipServerPath();

				if(zipServerPath == null){
					zipServerPath = "";
				}


				String fileName = getZippedFileName(zipServerPath, controlRecord);


				try {

					// Any failure to open the file, IOException or otherwise, is only logged at
					// information level and returns null. getEntryPointExecuter can then fall back
					// to the XML repository or report an error.
					try {
						reader.XM_Initialize(fileName);

					} catch (IOException eee) {
						log.informationLog(WedgeMessage.getRunServerMessage("SE_NOT_FOUND_FILE", fileName));
						return null;
					} catch (Throwable eee) {
						log.informationLog(WedgeMessage.getRunServerMessage("SE_NOT_FOUND_FILE", fileName));
						return null;
					}

					// リポジストリの実行確認をする
					if(! checkExecute(reader, controlRecord)) {
						return null;
					}


					// データクラスファクトリ(データ定義に使用)
					msg = WedgeMessage.getRunServerMessage("SE_CREATE_DATA_MANAGER");
					// Every creator below shares the one reader opened above. Only the executer
					// from entryPointCreater is returned; the other creators return nothing here
					// and work through the serverControlData, conf and reader passed to them.
					ServerDataCreater serverDataCreater;
					serverDataCreater = new ServerDataCreater(serverControlData, conf, reader);
					serverDataCreater.executeCreate();
					
					
					// 　サーバトランザクション本体の作成
					AbstractServerExecuter entryExecuter = entryPointCreater(reader, serverControlData, conf, upServerControlData);


					// 業務ロジック(ルール)の作成
					msg = WedgeMessage.getRunServerMessage("SE_CREATE_BUSINESSRULE");
					ServerBusinessRuleCreater serverBusinessRuleCreater;
					serverBusinessRuleCreater = new ServerBusinessRuleCreater(serverControlData, conf, reader);
					serverBusinessRuleCreater.executeCreate();


					// データクラスZIP/in/out
					dcCreater(reader, serverControlData, conf);


					// 外部システム呼び出しIN/OUT
					msg = WedgeMessage.getRunServerMessage("SE_CREATE_OUTER_TRANSACTION");
					CallStranCreater callStranCreater;
					callStranCreater = new CallStranCreater(serverControlData, conf, reader);
					callStranCreater.executeCreate();


					// 決定表DC=決定表クラス(This)
					DecisionCreater(reader, serverControlData, conf);



					// Reached only when every creator finished without throwing; an exception from
					// any of them propagates unchanged.
					return entryExecuter;

				} catch (Exception e) {


					throw e;
				} catch (Throwable e) {


					throw e;
				} finally{

					// Runs on every exit, including the null returns above, so the reader is
					// terminated even when initialization failed.
					if(reader != null){
						reader.XM_Terminate();
						reader = null;
					}
				}
	}

	/**
	 * 読み込むZIPファイル名を取得する<br>
	 *
	 * @param zipServerPath String
	 * @param controlRecord ControlRecord
	 * @return String
	 */
	protected 	abstract String getZippedFileName(String zipServerPath, ControlRecord controlRecord);


	/**
	 * エントリーポイントデータのクラス生成<br>
	 * <br>
	 * 実行するトランザクションの起動に必要なクラスを作成します<br>
	 *
	 * @param readerInterface AbstractRepositoryReader
	 * @param serverControlData XM_ServerControlData
	 * @param conf ServerConf
	 * @param upServerControlData Object
	 * @exception Exception
	 * @return AbstractServerExecuter
	 * @throws Throwable
	 */
	protected abstract AbstractServerExecuter entryPointCreater (AbstractRepositoryReader readerInterface,
							XM_ServerControlData serverControlData, ServerConf conf, Object upServerControlData)
					throws Exception, Throwable;




	/**
	 * データクラスZIP/in/outクラス生成<br>
	 * <br>
	 * データクラスZIP/in/outクラスの作成を作成します<br>
	 *
	 * @param repoistoryReader AbstractRepositoryReader
	 * @param serverControlData XM_ServerControlData
	 * @param conf ServerConf
	 * @exception Exception
	 * @throws Throwable
	 */
	protected abstract void dcCreater(AbstractRepositoryReader repoistoryReader, XM_ServerControlData serverControlData, ServerConf conf)
					throws Exception, Throwable;


	/**
	 * 決定表DCクラス生成<br>
	 * <br>
	 * 決定表DCクラスの作成を作成します<br>
	 *
	 * @param reader AbstractRepositoryReader
	 * @param serverControlData XM_ServerControlData
	 * @param conf ServerConf
	 * @exception Exception
	 * @throws Throwable
	 */
	protected abstract void DecisionCreater (AbstractRepositoryReader reader, XM_ServerControlData serverControlData, ServerConf conf)
					throws Exception, Throwable;

	/**
	 * XMLに必須のタイプがあるかどうかのチェック<br>
	 * <br>
	 * @param reader AbstractRepositoryReader
	 * @param controlRecord ControlRecord
	 * @return boolean
	 * @exception Exception
	 */
	protected boolean checkExecute(AbstractRepositoryReader reader, ControlRecord controlRecord) throws Exception, Throwable{

		// 起動メッセージ
		String errCode 			= "";
		String result 			= "";

		// rc is never cleared, so this method either returns true or throws. Rejection reaches the
		// caller as an exception whose message is also stored on the control record.
		boolean rc = true;

		try {

			// With RepositoryReaderForXml, isRepositoryRecord pushes the server-sub iterator with
			// a zero count. getRepositoryFirstItem then raises the count to 1 and loads record 0,
			// and getRepositoryItem reads COMPILED from that same record, so these calls must keep
			// this order.
			msg = WedgeMessage.getRunServerMessage("SE_CHECK_SERVER_EXECUTE");
			// サーバサブのレコードがあるか？
			if(reader.isRepositoryRecord(reader.getREC_SERVERSUB()) == false){
				// For a missing server-sub record, the specific message is appended to the
				// check-step message; the later checks replace msg instead.
				result = "2";
				errCode = "SE_NO_SERVER_SUB_FOR_REPOISITORY";
				msg = msg + WedgeMessage.getRunServerMessage(errCode);
				throw new Exception(msg);
			}

			// バージョンの確認
			String itemRevision = reader.getRepositoryFirstItem("REVISION");

			// コンパイルの確認
			String itemComplite = reader.getRepositoryItem("COMPILED");


			// テスト実行以外は固定のチェック
			String executeMode = conf.getExecuteMode();

			// Test execute mode accepts the repository without the compile and revision checks. It
			// also skips writing the revision back to controlRecord.
			if(executeMode.equals("test")){
				return rc;
			}


			// When revision checking is on, a COMPILED value of "0" rejects the repository as only
			// temporarily saved.
			if(    conf.getRevisionCheckMode().equals("true")
									&& itemComplite.equals("0")){
				result = "2";
				errCode = "SE_ERROR_TEMP_SAVE";
				msg = WedgeMessage.getRunServerMessage(errCode);
				throw new Exception(msg);
			}


			// リポジトリのバージョンチェック
			if(	controlRecord.getServerSubRevision() != null ){

				// リビジョンチェック
				if(    conf.getRevisionCheckMode().equals("true")
						&& 	(! itemRevision.equals(controlRecord.getServerSubRevision()) ) ){
					// Example: with checking on, a repository REVISION of "5" against a requested
					// "4" throws and passes both values to the message. A null requested revision
					// skips the comparison and simply adopts "5" below.
					result = "2";
					errCode = "SE_REVISION_UNMATCH";
					msg = WedgeMessage.getRunServerMessage(errCode, new Object[]{itemRevision, controlRecord.getServerSubRevision()});
					throw new Exception(msg);
				}

			}





			// 正常
			controlRecord.setServerSubRevision(itemRevision);





		} catch (Exception eee) {



			// Every failure, including ones thrown by the reader, stores the current msg on
			// controlRecord before rethrowing, so reader failures carry the check-step message.
			result = "2";
			controlRecord.XM_setDetailMsg(this, msg);

			throw eee;
		} catch (Throwable eee) {



			result = "2";
			controlRecord.XM_setDetailMsg(this, msg);

			throw eee;
		}


		return rc;
	}




	/**
	 * サーバで利用する管理オブジェクトの作成<br>
	 * <br>
	 * 各種管理オブジェクトを作成する<br>
	 * 管理データインスタンスに初期データを設定する<br>
	 *
	 * @param ump ClassLoadManager
	 * @param exchanger ExchangerInterface
	 * @param initData HashMap
	 * @throws Exception
	 * @throws Throwable
	 * @return XM_ServerControlData
	 */
	public XM_ServerControlData createControlData(ClassLoadManager ump, ExchangerInterface exchanger, HashMap initData)
			throws Exception, Throwable{

		XM_ServerControlData sData = null;

		msg = WedgeMessage.getRunServerMessage("SE_CONTROL_DATA_INSTANCE");
		// The control data gets the log, class load manager, exchanger and initData. The exchanger
		// is then given sData back through setManager, linking the two both ways.
		sData = new XM_ServerControlData(log);

		sData.setClassLoadManager(ump);

		sData.setRegistryServerExchanger(exchanger);
		sData.setDbServerExchangerClass(initData);
		exchanger.setManager(sData);

		return sData;
	}


	/**
	 * パッケージのライセンスを確認する<br>
	 * <br>
	 * ライセンスはパッケージの継続使用のチェックのみでいい<br>
	 *
	 * @param conf ServerConf
	 * @throws Throwable
	 */
	public void checkLicense(ServerConf conf)
							throws Throwable{

		RequestLicenseForToolApServer4Engine lic = null;
		try {
			lic = new RequestLicenseForToolApServer4Engine(conf, this.log);
			lic.startUp();

			// Without zipped-XML permission, the repository mode becomes "net" and the message
			// goes to both the log and standard output. Processing then continues normally.
			if(! lic.isZippedXML() ){
				conf.setRepositoryMode("net");

				String licenseMsg = WedgeMessage.getRunServerMessage("XS_NO_LICENSE");
				log.informationLog(licenseMsg);

				System.out.println(licenseMsg);
			}
		} catch (Throwable e) {

			// Any failure also forces "net" mode, but unlike the branch above it is rethrown after
			// logging.
			conf.setRepositoryMode("net");

			String licenseMsg = WedgeMessage.getRunServerMessage("XS_NO_LICENSE_2");
			log.informationLog(licenseMsg, e);

			System.out.println(licenseMsg);
			throw e;
		}

	}


	/**
	 * サーバ内エラーとして、ログ、クライアントへの返信を行う<br>
	 * <br>
	 * クライアントに返信するメッセージを作成して返す。<br>
	 *
	 * @param errCode String
	 * @param controlRecord ControlRecord
	 * @param exchanger ExchangerInterface
	 * @return Object
	 */
	public Object getServerErrorMessage(String errCode, ControlRecord controlRecord,
								ExchangerInterface exchanger) {

		// Returned unchanged when building the reply fails, so callers then receive an empty
		// string instead of the exchanger's object.
		Object retObject =  "";
		String logMessage = null;
		
		try{
			// ログに表示するメッセージ
			if (controlRecord == null) {
				controlRecord = new ControlRecord();
			}
	
			// ログメッセージ識別
			if (errCode.equals("-99")) {
				logMessage = WedgeMessage.getRunServerMessage("XS_RECEIVE_DATA_ERROR");
			} else {
				//■ XS_ERROR_CODE
				logMessage = WedgeMessage.getRunServerMessage("XS_ERROR_CODE", errCode);
				// Specific codes override the generic XS_ERROR_CODE text. For example, "-20" gives
				// the transaction-creation message, while an unlisted code such as "-30" gets the
				// server-transaction message with the code inserted.
				if (errCode.equals("-10")) {
					logMessage = WedgeMessage.getRunServerMessage("XS_REPOSITORY_DATA_ERROR", errCode);
				} else if (errCode.equals("-20")) {
					logMessage = WedgeMessage.getRunServerMessage("XS_TRANSACTION_CREATE_ERROR", errCode);
				} else if (errCode.equals("-50")) {
					//■ XS_OUT_OF_MEMORY
					logMessage = WedgeMessage.getRunServerMessage("XS_OUT_OF_MEMORY");
				} else if (errCode.equals("-55")) {
					//■ XS_THROWABLE
					logMessage = WedgeMessage.getRunServerMessage("XS_THROWABLE");
				} else {
					logMessage = WedgeMessage.getRunServerMessage("XS_ERROR_SERVER_TRANSACTION", errCode);
				}
				controlRecord.setServerMessage(logMessage);
			}
	
			// Status "2" marks an error reply. The message is set again so that the "-99" branch,
			// which skips the inner setServerMessage, also reaches the client.
			controlRecord.setServerStatus("2");
			
			// クライアントに渡すメッセージ
			controlRecord.setServerMessage(logMessage);
			// The reply is built from an empty HashVector and the updated controlRecord.
			retObject = exchanger.createObject(new HashVector(), controlRecord);
		}catch(Exception eee ){
		
			// Failures, including the NullPointerException from a null errCode, are printed to
			// standard output and logged as errors, but not rethrown.
			logMessage = WedgeMessage.getRunServerMessage("XS_SERVER_MESSAGE_CREATE_ERROR", errCode);
			System.out.println(logMessage);
			System.out.println(eee.toString());
			log.errorLog(logMessage, eee);
		}catch(Throwable eee ){
		
			logMessage = WedgeMessage.getRunServerMessage("XS_SERVER_MESSAGE_CREATE_ERROR", errCode);
			System.out.println(logMessage);
			System.out.println(eee.toString());
			log.errorLog(logMessage, eee);
		}


		return retObject;
	}


}
