/*
 * Checks whether the repository version compiled into the class matches the one stored in the
 * database, and caches the database value in a static field. checkVersion fetches that value
 * through getVersion only while the cache is still null. getVersion builds a data manager, wires
 * it into a rule manager and a transaction manager, and loads two record definitions. It then
 * fills a control record, runs the SELECT_VERSION transaction and reads the result before
 * terminating every object it created.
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

/**
 * バージョンチェッカ
 */
public class WebtribeVersion {

	/** リポジトリのバージョン */
	public static final String repository = "1.00";
	
	/** 開発ツールのバージョン */
	public static final String tool       = "1.0.4-beta";
	
	/** エンジンのバージョン */
	public static final String engine     = "1.0.4-beta";
	
	/** リポジトリのバージョン(DB) */
	public static String db_repository = null;


	/**
	 * バージョンのチェック
	 */
	public static boolean checkVersion(AbstractWedgeConf env){

		boolean sts = false;

		try {
			// Only a null cache triggers a query, and a failed lookup leaves it null, so the next
			// call tries again.
			if( db_repository == null ){
				getVersion(env);
			}
			// A null db_repository makes equals return false, so a failed lookup reports a
			// mismatch.
			if( repository.equals(db_repository) ){
				sts = true;
			}
			else {
				sts = false;
			}
		}
		catch(Throwable e){
			System.out.print("RepositoryGetterError");
			System.out.println(WedgeLibrary.stackTraceToString(e));
		}
		finally {
			// Returning from finally discards any pending exception, so callers only ever see true
			// or false.
			return sts;
		}
	}


	/**
	 * バージョンの取得
	 */
	// リポジトリのバージョンを取得する
	private static void getVersion(AbstractWedgeConf env) throws Throwable {

		WedgeDataManager data        = null;
		WedgeRuleManager step        = null;
		WedgeTransactionManager exec = null;

		WedgeRecord control        = null;
		WedgeDataRecord ctrl       = null;
		WedgeRecord version        = null;
		WedgeDataRecord ver        = null;

		try {

			data = new WedgeDataManager(env); data.Initialize("WedgeDataManager");
			step = new WedgeRuleManager(env); step.Initialize("WedgeRuleManager"); step.setDataManager(data);
			// The rule and transaction managers share the one data manager, so it must be created
			// and initialized first.
			exec = new WedgeTransactionManager(env, new WedgeTransactionServletOrRmi(env) ); exec.setDataManager(data); exec.setRuleManager(step);

			data.addXML("CONTROL_RECORD.WDG");
			data.addXML("VERSION.WDG");

			control = data.getObject("CONTROL_RECORD", "control_record");
			ctrl = control.append();
			ctrl.getObject("appuser").setValue("version");
			ctrl.getObject("apppassword").setValue("version");

			// バージョン取得実行
			exec.setXML("VERSION.WDG");
			exec.executeTransaction("SELECT_VERSION");

			version = data.getObject("VERSION", "VERSION_RECORD");
			// Only the first returned VERSION record is read.
			ver = version.firstObject();
			WebtribeVersion.db_repository = ver.getObject("VERSION").getValue();

		}
		catch(Throwable e){
			System.out.print("RepositoryGetterError");
			System.out.println(WedgeLibrary.stackTraceToString(e));
		}
		finally {
			// Records are terminated before the managers, in reverse order of creation.
			if( control != null ){ control.Terminate(); if( ctrl != null ){ ctrl.Terminate(); } }
			if( ver != null ){ ver.Terminate(); }
			if( version != null ){ version.Terminate(); }
			if( exec != null ){ exec.Terminate(); }
			if( step != null ){ step.Terminate(); }
			if( data != null ){ data.Terminate(); }
			ctrl = null; control = null; ver = null; version = null; exec = null; step = null; data = null;
		}
		return;
	}

}
