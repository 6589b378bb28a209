/*
 * Builds server definitions in a data manager from a repository and turns them into a server
 * transaction. Definitions come either from a transaction run against the repository server or
 * from a Properties cache keyed by the server sub, which is control-data index 9.
 * createXM_ServerTran first checks the saved state and revision, then runs a fixed sequence of
 * engines that share one XM_ServerControlData. The repository methods return "1" on success and
 * "2" on failure after logging. Before each step the shared msg field records what is being done,
 * so a catch block can report the step that failed.
 */
package jp.ne.melrodex.wedge.run.server.engine;

import java.util.Properties;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeData;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;
import jp.ne.melrodex.wedge.run.common.library.XM_ControlRecord;
import jp.ne.melrodex.wedge.run.common.library.XM_ServerControlData;
import jp.ne.melrodex.wedge.run.common.library.XM_ServerEngineOfManager;
import jp.ne.melrodex.wedge.run.common.library.XM_WedgeDataManager;
import jp.ne.melrodex.wedge.run.server.control.XM_ServerTran;
import jp.ne.melrodex.wedge.run.server.main.XM_ServerMain;

/******************************************************************************
        XM_ServerEngine -- リポジトリからの抽出及びサーバ実行エンジンクラス
                                      - Manager方式用 -

        [説　　明]
                 リポジトリからサーバコントロールデータを構築してエンジンに渡します。

*******************************************************************************/
public class XM_ServerEngine {


	/**
	 * Cache of exported data-manager text keyed by server sub; the caller's object is held by
	 * reference, so entries added here also appear in it.
	 */
	private Properties m_RepositoryData;		// リポジトリデータ Properties

	private String m_ServerSub;			// サーバサブ
	/**
	 * Overwritten before each step and read by the catch blocks as the failure detail; it is
	 * shared by all calls on this instance.
	 */
	private String msg;					// デバッグメッセージ用

	/**************************************************************************
		リポジトリ情報取り出しクラスの初期化を行います。
	 *************************************************************************/
	public void XM_Initialize(Properties pRepositoryData) throws Exception, Throwable {
		// XM_Initialize must run before executeXM_RepositoryforCach, which reads and writes this
		// map.
		m_RepositoryData = pRepositoryData;			// Properties 保持
	}
	/**************************************************************************
		リポジトリ情報からデータマネージャに定義を構築します（毎回）。
	 *************************************************************************/
	public String executeXM_RepositoryforData (XM_ControlRecord pControlRecord, XM_WedgeDataManager pDataManager) throws Exception, Throwable {

		// Always fetches from the repository and never reads or fills the cache; any exception is
		// logged and turned into "2".
		String ret = "1";

		try {
			ret = getXM_Repository(pControlRecord, pDataManager);
		} catch (Exception expControl) {
			pControlRecord.XM_setDetailMsg(this,"リポジトリデータ取得に失敗しました。");
			XM_ServerMain.wedgeLog.errorLog(pControlRecord.getVector(),expControl);
			ret = "2";
		} catch (Throwable expControl) {
			pControlRecord.XM_setDetailMsg(this,"リポジトリデータ取得に失敗しました。");
			XM_ServerMain.wedgeLog.errorLog(pControlRecord.getVector(),expControl);
			ret = "2";
		}
		return ret;
	}
	/**************************************************************************
		リポジトリ情報からデータマネージャに定義を構築します（キャッシュから）。
	 *************************************************************************/
	public String executeXM_RepositoryforCach (XM_ControlRecord pControlRecord, XM_WedgeDataManager pDataManager) throws Exception, Throwable {

		String m_ServerSub;

		String ret = "1";

		try {
			msg = "***  キャッシュよりリポジトリ取得";
			// The server sub serves as the cache key and is also the key that getXM_Repository
			// sends to the repository.
			m_ServerSub  = pControlRecord.getXM_ControlData(9);  // CS_SERVERSUB

			msg = "***  XM_ServerEngine リポジトリ取得  *** SERVER SUB = "+m_ServerSub;
			String dmData = m_RepositoryData.getProperty(m_ServerSub);
			// On a cache hit the method returns "1" without contacting the repository, and errors
			// inside importXM_DataManager are only logged, so they do not change the result.
			if(dmData != null) {
				importXM_DataManager(dmData,pDataManager,pControlRecord);
				return ret;
			}
			// 業務処理（リポジトリ参照）
			ret = getXM_Repository(pControlRecord, pDataManager);
			// Only a successful fetch is cached, so a failed server sub is retried on the next
			// call.
			if(ret.equals("1")) {
				msg = "***  リポジトリデータ Cacheing";
				// 実行モードが run の時のみキャッシュする
				if(XM_ServerMain.apServerConf.getExecuteMode().equals("run")) {
					// The export uses the same data set name that importXM_DataManager passes to
					// Import, so a cached entry can be restored on a later hit.
					dmData = pDataManager.Export("WEDGE_XM_SERVER");
					m_RepositoryData.setProperty(m_ServerSub,dmData);
				}
			}
		} catch (Exception expControl) {
			pControlRecord.XM_setDetailMsg(this,msg);
			XM_ServerMain.wedgeLog.errorLog(pControlRecord.getVector(),expControl);
			ret = "2";
		} catch (Throwable expControl) {
			pControlRecord.XM_setDetailMsg(this,msg);
			XM_ServerMain.wedgeLog.errorLog(pControlRecord.getVector(),expControl);
			ret = "2";
		}
		return ret;
	}
	/**************************************************************************
		リポジトリからサーバ定義を構築し、データマネージャに値を設定します。
	 *************************************************************************/
	private String getXM_Repository(XM_ControlRecord pControlRecord, XM_WedgeDataManager pDataManager) throws Exception, Throwable {

		String serverSub;		// 検索キー
		XM_WedgeTransactionManager RepoRep = null;
		String ret = "1";

		try {
			// If creation fails, the exception is rethrown and caught below, giving "2"; RepoRep
			// stays null, so the finally block skips Terminate.
			RepoRep = CreateWedgeTransactionManager(pDataManager,pControlRecord);

			// リポジトリに対して、データキーを設定
			serverSub  = pControlRecord.getXM_ControlData(9);  // CS_SERVERSUB

			// リポジトリ DataManager　各種情報の設定
			msg = "***  ユーザ・パスワード 設定";

			pDataManager.getControlRecord().getObject(0);

			msg = "***  プログラム名称 設定";
			// Appends a new record to WEDGE_XM_PROGRAM and sets its PROGRAM_NAME to the server sub
			// before the START transaction runs.
			WedgeData cs_serverSub = pDataManager.getObject("WEDGE_XM_PROGRAM","PROGRAM_NAME").append().getObject("PROGRAM_NAME");
			cs_serverSub.setValue(serverSub);

			// リポジトリ参照型クライアントマネージャ 起動
			msg = "***  リポジトリ取得 トランザクション 実行 ('START')";
			// Any result other than "1" becomes "2"; the repository's control error message is
			// added to the log text only when it is non-empty.
			ret = RepoRep.executeTransaction("START");
			if (!(ret.equals("1"))) {   // リポジトリからの参照が失敗（業務エラー）
				ret = "2";
				msg = "リポジトリデータ取得に失敗しました。 SERVER SUB = " + cs_serverSub + "";
				if(!RepoRep.getControlErrMessage().equals("")) msg += "\n *** ToolApServer Msg = " + RepoRep.getControlErrMessage() + "***\n";
				XM_ServerMain.wedgeLog.errorLog(pControlRecord.getVector(),msg);
				return ret ;
			}
		} catch (Exception expTransaction) {
			pControlRecord.XM_setDetailMsg(this,msg);
			XM_ServerMain.wedgeLog.errorLog(pControlRecord.getVector(),expTransaction);
			ret = "2";
		} catch (Throwable expTransaction) {
			pControlRecord.XM_setDetailMsg(this,msg);
			XM_ServerMain.wedgeLog.errorLog(pControlRecord.getVector(),expTransaction);
			ret = "2";
		}
		finally {
			// Runs on every path, including the early return after a failed START, so the manager
			// is always terminated once created.
			if (RepoRep != null) {
				RepoRep.Terminate();
			}
			RepoRep = null;
		}
		return ret;
	}
	/**************************************************************************
		キャッシュされたデータをデータマネージャへ格納します。
	 *************************************************************************/
	private void importXM_DataManager(String pdmData,XM_WedgeDataManager pDataManager,XM_ControlRecord pControlRecord) throws Exception, Throwable {

		try {
			msg = "Webtribe データマネージャ 格納 ";
			// Restores the text produced by Export in executeXM_RepositoryforCach into the
			// caller's data manager.
			pDataManager.Import("WEDGE_XM_SERVER",pdmData);

			System.gc();		// ガベージコレクションを実行
		} catch (Exception expTransaction) {
			pControlRecord.XM_setDetailMsg(this,msg);
			XM_ServerMain.wedgeLog.errorLog(pControlRecord.getVector(),expTransaction);
		} catch (Throwable expTransaction) {
			pControlRecord.XM_setDetailMsg(this,msg);
			XM_ServerMain.wedgeLog.errorLog(pControlRecord.getVector(),expTransaction);
		}
	}
	/**************************************************************************
		WedgeTransactionManager を作成し取り出します。
	 *************************************************************************/
	private XM_WedgeTransactionManager CreateWedgeTransactionManager (XM_WedgeDataManager pDataManager,XM_ControlRecord pControlRecord) throws Exception, Throwable {

		XM_WedgeTransactionManager Mgr = null;

		try {
			msg= "WedgeTransactionManager 作成";
			// Connects through the repository server URL from the server configuration and loads
			// the WEDGE_XM_SERVER.WDG definition; errors are logged here and rethrown so
			// getXM_Repository maps them to "2".
			Mgr = new XM_WedgeTransactionManager(XM_ServerMain.apServerConf,XM_ServerMain.wedgeLog,XM_ServerMain.apServerConf.getRepositoryServerUrl());
			Mgr.setDataManager(pDataManager);
			Mgr.setXML("WEDGE_XM_SERVER.WDG");
		} catch (Exception expTransaction) {
			XM_ServerMain.wedgeLog.errorLog(msg,expTransaction);
			throw expTransaction;
		} catch (Throwable expTransaction) {
			XM_ServerMain.wedgeLog.errorLog(msg,expTransaction);
			throw expTransaction;
		}
		return Mgr;
	}
	/***************************************************************************
		サーバコントロールデータを構築し、各サーバエンジンを起動します。
	 **************************************************************************/
	public XM_ServerTran createXM_ServerTran(String[] result,XM_WedgeDataManager pDataManager,XM_ControlRecord pControlRecord) throws Exception, Throwable {

		XM_ServerControlData rtnControl;
		XM_ServerEngineOfManager m_Eng = null;
		XM_ServerTran tran = null;

		try {

			// 実行チェック
			if(!(checkExecute(pControlRecord, pDataManager))) {
				// Returns null when the check fails, so callers must allow for a null transaction.
				return tran;
			}
			msg = "サーバコントロールデータのインスタンス";
			// This one control object is handed to every engine below, and the finished
			// transaction is taken from it at the end.
			rtnControl = new XM_ServerControlData(XM_ServerMain.wedgeLog,XM_ServerMain.apServerConf);			// 各種クラスの受け口
			rtnControl.setClassLoadManager(XM_ServerMain.ClassLoadManager);
			rtnControl.setXM_TransactionData(result);
			msg = "サーバコントロールレコードの作成";
			rtnControl.setXM_ControlRecord(pControlRecord);
			msg = "データマネージャの作成";
			// The order matters: data manager, transactions, business rules, DLCP, external calls,
			// then decision tables.
			m_Eng = new XM_ServerEngineOfDataManager(rtnControl);								// リポジトリからデータマネージャ作成
			m_Eng.XM_ExecuteEngine(pDataManager,result);
			msg = "トランザクションの作成";
			m_Eng = new XM_ServerEngineOfTransactionManager(rtnControl);						// リポジトリからトランザクション作成
			m_Eng.XM_ExecuteEngine(pDataManager,result);
			msg = "ビジネスルールの作成";
			XM_ServerEngineOfBusinessRuleManager ruleManager = new XM_ServerEngineOfBusinessRuleManager(rtnControl); // リポジトリからビジネスルール作成
			m_Eng = ruleManager;
			m_Eng.XM_ExecuteEngine(pDataManager,result);

			msg = "ＤＣの作成";
			// The DLCP engine is given the rule manager that has already run, so business rules
			// must be built before DLCP.
			m_Eng = new XM_ServerEngineOfDlcpManager(rtnControl);								// リポジトリからDLCP作成
			((XM_ServerEngineOfDlcpManager)m_Eng).setRuleManager(ruleManager);
			m_Eng.XM_ExecuteEngine(pDataManager,result);

			msg = "外部呼出し（ServerTransaction)の作成";
			m_Eng = new XM_ServerEngineOfCallStranManager(rtnControl);							// リポジトリから外部呼出し作成
			m_Eng.XM_ExecuteEngine(pDataManager,result);

			msg = "ＤＥＣＩＳＩＯＮ　ＴＡＢＬＥの作成";
			m_Eng = new XM_ServerEngineOfDecisionTableManager(rtnControl); 						// リポジトリから意志決定テーブル作成
			m_Eng.XM_ExecuteEngine(pDataManager,result);

			tran = (XM_ServerTran)rtnControl.getXM_Transaction();
		} catch (Exception expEngine) {
			if(m_Eng != null) {
   				// The failing engine's message is copied only if it is non-empty and no detail
   				// message is set yet, so an earlier, more specific message is kept; the exception
   				// is then rethrown rather than turned into a return code.
   				if(!(m_Eng.msg.equals(""))) {
					if((pControlRecord.XM_getDetailMsg()==null)) pControlRecord.XM_setDetailMsg(this,m_Eng.msg);
				}
			}
			XM_ServerMain.wedgeLog.errorLog(pControlRecord.getVector(),expEngine);
			throw expEngine;
		} catch (Throwable expEngine) {
			if(m_Eng != null) {
				if(!(m_Eng.msg.equals(""))) {
					if((pControlRecord.XM_getDetailMsg()==null)) pControlRecord.XM_setDetailMsg(this,m_Eng.msg);
				}
			}
			XM_ServerMain.wedgeLog.errorLog(pControlRecord.getVector(),expEngine);
			throw expEngine;
		}
		finally {
			m_Eng = null;
		}
		return tran;
	}
	/***************************************************************************
		実行モードが test 以外の場合、サーバ定義の保存状態とリビジョンをチェックします。
	 ***************************************************************************/
	public boolean checkExecute(XM_ControlRecord pControlRecord,XM_WedgeDataManager pDataManager) throws Exception, Throwable {
		String VersionOfServer = "";
		boolean getFlg = true;

		// 【TEST】モードのときはチェックしません。
		if(XM_ServerMain.apServerConf.getExecuteMode().equals("test")) {
			return getFlg;
		}
		try {
			msg = "サーバ実行時 チェック ";
			WedgeRecord wrSrvSub = pDataManager.getObject("WEDGE_XM_SERVER","CS_SERVERSUB");	// サーバコントロールレコード取得
			msg = "リポジトリ（データマネージャ）よりサーバサブ取得";
			// A missing first record means the fetched repository has no definition for this
			// server sub.
			WedgeDataRecord wdrSrvSub = (WedgeDataRecord)wrSrvSub.firstObject();
			if(wdrSrvSub==null) {
				getFlg = false;
				msg += "  取得したリポジトリに該当サーバサブが存在しません。";
				throw new Exception(msg);
			}
			// 「とりあえず保存」 されている定義時は実行不可
			if(XM_ServerMain.apServerConf.getRevisionCheckMode().equals("true")) {
				WedgeData compileData = wdrSrvSub.getObject("COMPILED");
				if(compileData.getValue().equals("0")) {
					getFlg = false;
					msg = "該当サーバ定義は TOOLにおいて 「とりあえず保存」されている為、実行できません。";
					throw new Exception(msg);
				}
			}
			// リビジョンチェック
			if((pControlRecord.getXM_ControlData(10)!=null) && (XM_ServerMain.apServerConf.getRevisionCheckMode().equals("true"))) {
				WedgeData revisionData = wdrSrvSub.getObject("REVISION");
				VersionOfServer = revisionData.getValue();
				if(!(VersionOfServer.equals(pControlRecord.getXM_ControlData(10)))) {
					getFlg = false;
					msg = "クライアントより要求されたサーバとリビジョンが一致しません。 要求リビジョン = "+VersionOfServer + " サーバリビジョン = "+pControlRecord.getXM_ControlData(10);
					throw new Exception(msg);
				}
			}
			// Writes the server revision back into index 10; for example, with revision checking
			// off, a requested "5" is replaced by "".
			pControlRecord.setXM_ControlData(10,VersionOfServer);

		} catch (Exception expTran) {
			// Every failure, including the checks thrown above, ends as false, with msg recorded
			// as the detail and the error logged instead of rethrown.
			getFlg = false;
			pControlRecord.XM_setDetailMsg(this,msg);
			XM_ServerMain.wedgeLog.errorLog(pControlRecord.getVector(),expTran);
		} catch (Throwable expTran) {
			getFlg = false;
			pControlRecord.XM_setDetailMsg(this,msg);
			XM_ServerMain.wedgeLog.errorLog(pControlRecord.getVector(),expTran);
		}
		return getFlg;
	}
}
