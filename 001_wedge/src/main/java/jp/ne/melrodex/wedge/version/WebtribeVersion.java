/*
 * Checks whether the repository version reported by the server matches the local one from
 * WedgeVersion, and caches the outcome in static fields shared by every caller. checkVersion is
 * the entry point: it returns the cached result, or runs _checkVersion once and stores its
 * outcome. _checkVersion calls getVersion only while the server version is still unknown, then
 * compares strings. getVersion builds a data, rule and transaction manager, loads two record
 * definitions, fills a control record, runs the SELECT_VERSION transaction and reads the VERSION
 * field back.
 */
package jp.ne.melrodex.wedge.version;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataManager;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeRuleManager;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeTransactionManager;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeTransactionServletOrRmi;
import jp.ne.melrodex.wedge.common.library.AbstractWedgeConf;
import jp.ne.melrodex.wedge.common.library.WedgeLibrary;
import jp.ne.melrodex.wedge.common.library.WedgeLogIf;
import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.common.library.WedgeVersion;

/**
 * webtribe バージョンチェック （統合サーバへアクセスします）
 *
 */
public class WebtribeVersion {

	/**
	 * Server-side version string; stays null until getVersion reads it, so _checkVersion fetches
	 * again on each call while it is null.
	 */
	public static String db_repository = null;
	/**
	 * Zero means no check has run yet; any other value is returned unchanged by later checkVersion
	 * calls.
	 */
	public static int checkResult = 0;
	
	public static final int RESULT_OK = 1;
	public static final int RESULT_FALSE = 2;
	public static final int RESULT_EXCEPTION = 3;
	
	/**
	 * コンストラクタです。
	 */
	public WebtribeVersion() {
		
	}
	
	/**
	 * バージョンチェックを行います。
	 * @param conf 接続情報
	 * @param wli ロガーインターフェース
	 * @return 結果 OK=1,NG=2,Exception=3
	 */
	public static int checkVersion(AbstractWedgeConf conf , WedgeLogIf wli) {

	    // A disabled check is cached as RESULT_OK, so the server is never contacted.
	    if ( checkResult == 0 ) {
			if ( !conf.isVersionCheck() ) {
				checkResult = RESULT_OK;
				return checkResult;				
			}		    	
	    	try {
				checkResult = _checkVersion(conf);
			} catch (Exception e) {
				// Without a logger the message and stack trace go to standard output; either way
				// the failure is cached as RESULT_EXCEPTION and not retried.
				if ( wli == null ) {
					System.out.print( WedgeMessage.getCommonMessage("VCHK_ERROR") );
					System.out.println( WedgeLibrary.stackTraceToString(e) );		
				} else {
					wli.warningLog( WedgeMessage.getCommonMessage("VCHK_ERROR") , e);					
				}
				checkResult = RESULT_EXCEPTION;
			}
	    }
		return checkResult;
	}

	
	/**
	 * バージョンチェックを行います。
	 * @param conf 接続情報
	 * @return 結果
	 * @throws Exception
	 */
	public static int _checkVersion(AbstractWedgeConf conf) throws Exception {

		//1)サーバよりバージョン情報を取得
		if ( db_repository == null ) {
			getVersion(conf);
		}

		//2)バージョンのチェック
		if ( WedgeVersion.getRepositoryVersion().equals(db_repository) ) {
			return RESULT_OK;
		} else {
			return RESULT_FALSE;
		}

	}
	
	/**
	 * バージョンの取得を行います。
	 * @param conf 接続情報
	 * @throws Exception
	 */
	private static void getVersion(AbstractWedgeConf conf) throws Exception {
	
		WedgeDataManager dataManager = null;
		WedgeRuleManager ruleManager = null;
		WedgeTransactionManager transactionManager = null;

		WedgeRecord controlRecord = null;
		WedgeDataRecord controlDataRecord = null;

		WedgeRecord versionRecord = null;
		WedgeDataRecord versionDataRecord = null;
	
	    try {
	        //1)インスタンス生成
			dataManager = new WedgeDataManager(conf);
			dataManager.Initialize("WedgeDataManager");
			
			ruleManager = new WedgeRuleManager(conf);
			ruleManager.Initialize("WedgeRuleManager");
			// The rule and transaction managers share this one data manager, which is where the
			// VERSION record is later read from.
			ruleManager.setDataManager(dataManager);
			
			transactionManager = new WedgeTransactionManager(conf , new WedgeTransactionServletOrRmi(conf));
			transactionManager.setDataManager(dataManager);
			transactionManager.setRuleManager(ruleManager);

			//2) XML定義を2つ追加 (CONTROL_RECORD),(VERSION)
			dataManager.addXML("CONTROL_RECORD.WDG");
			dataManager.addXML("VERSION.WDG");
			controlRecord      = dataManager.getObject("CONTROL_RECORD","control_record");
			// The control record row is appended and filled before the transaction runs.
			controlDataRecord  = controlRecord.append();
			controlDataRecord.getObject("appuser").setValue("version");
			controlDataRecord.getObject("apppassword").setValue("version");

			//3)トランザクションの取得
			transactionManager.setXML("VERSION.WDG");
			transactionManager.executeTransaction("SELECT_VERSION");
			
			//4)リターン値の取得
			versionRecord = dataManager.getObject("VERSION","VERSION_RECORD");
			versionDataRecord = versionRecord.firstObject();

			// A missing row or missing VERSION field becomes an exception, which checkVersion maps
			// to RESULT_EXCEPTION.
			if (versionDataRecord == null || versionDataRecord.getObject("VERSION")==null) {
				throw new Exception( WedgeMessage.getCommonMessage("VCHK_NULL") );
			} else {
				db_repository = versionDataRecord.getObject("VERSION").getValue();
			}
		
	    }finally{
	    	//リソース解放　（高価なリソースのみ）
	    	if ( controlRecord != null ) {
	    		controlRecord.Terminate();
				controlDataRecord.Terminate();
	    	}
	    	if ( versionDataRecord != null ) {
	    		versionDataRecord.Terminate();
	    	}
	    	if ( versionRecord != null ) {
	    		versionRecord.Terminate();
	    	}
		    if ( transactionManager != null ) transactionManager.Terminate();
		    if ( ruleManager != null ) ruleManager.Terminate();
		    if ( dataManager != null ) dataManager.Terminate();
	    }
	}
	
}
