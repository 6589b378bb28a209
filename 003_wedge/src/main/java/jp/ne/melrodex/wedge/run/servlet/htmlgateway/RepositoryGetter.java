/*
 * Fetches screen-frame and HTML definitions through the data, rule and transaction managers built
 * from HTMLGateway.conf, rather than from files. The constructor wires the managers together, and
 * initialize must run next to load the definitions and store the user and password in the control
 * record. getFrame and getHtml then set PROGRAM_NAME and run the SELECT_FRAME or SELECT_HTML
 * transaction. When repositoryCache is "true", the exported HTMLGATEWAY data is kept in static
 * Properties keyed by the parameter, and later calls import it instead of running the transaction.
 */
package jp.ne.melrodex.wedge.run.servlet.htmlgateway;

import java.util.Properties;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeData;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataManager;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeRuleManager;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeTransactionManager;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeTransactionServletOrRmi;
import jp.ne.melrodex.wedge.common.library.WedgeLibrary;

public class RepositoryGetter {
	private WedgeDataManager		dataManager		= null;
	private WedgeTransactionManager	tranManager		= null;
	private	WedgeRuleManager		ruleManager		= null;
	private String					userName		= null;
	private String					password		= null;
	/**
	 * Both caches are static, so they are shared by every instance and keep their entries until
	 * the class is unloaded.
	 */
	private static Properties 		m_RepositoryOfTran = new Properties();
	private static Properties 		m_RepositoryOfHTML = new Properties();

	/**
	 * Exceptions here are printed to standard output, not thrown. Managers created before a
	 * failure stay set and the rest stay null.
	 */
	public RepositoryGetter(String user, String password){
		try{
			this.dataManager = new WedgeDataManager(HTMLGateway.conf);
			this.dataManager.Initialize("WedgeDataManager");
			this.ruleManager = new WedgeRuleManager(HTMLGateway.conf);
			this.ruleManager.Initialize("WedgeRuleManager");
			this.ruleManager.setDataManager(this.dataManager);
			this.tranManager = new WedgeTransactionManager(HTMLGateway.conf, new WedgeTransactionServletOrRmi(HTMLGateway.conf));
			this.tranManager.setDataManager(this.dataManager);
			this.tranManager.setRuleManager(this.ruleManager);
		}catch (Exception e) {
			System.out.print("RepositoryGetterError");
			System.out.println(WedgeLibrary.stackTraceToString(e));
		}
		this.userName = user;
		this.password = password;
	}

	/**
	 * Loads the three definition sets, appends one control row carrying the user name and
	 * password, and binds transactions to HTMLGATEWAY.WDG. getFrame needs the WEDGE_XM_PROGRAM
	 * record set loaded here.
	 */
	public void initialize() throws Exception{
		dataManager.addXML("CONTROL_RECORD.WDG");
		dataManager.addXML("HTMLGATEWAY.WDG");
		dataManager.addXML("WEDGE_XM_PROGRAM.WDG");
		WedgeRecord r = null;
		r = dataManager.getObject("CONTROL_RECORD", "control_record");
		WedgeDataRecord cte = r.append();
		cte.getObject("appuser").setValue(userName);
		cte.getObject("apppassword").setValue(password);
		tranManager.setXML("HTMLGATEWAY.WDG");
	}

	/**
	 * Clears the credentials, then terminates the transaction, data and rule managers in that
	 * order, nulling each one.
	 */
	public void terminate(){
		userName = null;
		password = null;
		if(tranManager != null){
			tranManager.Terminate();
			tranManager = null;
		}
		if(dataManager != null){
			dataManager.Terminate();
			dataManager = null;
		}
		if(ruleManager != null){
			ruleManager.Terminate();
			ruleManager = null;
		}
	}

	public void finalize() throws Throwable {
		try{
			terminate();
		}finally{
			super.finalize();
		}
	}

	/**
	 * Always sets PROGRAM_NAME first, because the transaction reads it and the cache is keyed by
	 * the same param.
	 */
	public WedgeDataManager getFrame(String param) throws Exception{
		getFrameInitialize(param);//	パラメータセット
		if(HTMLGateway.conf.repositoryCache.equals("true")){
			if(m_RepositoryOfTran.containsKey(param)){
				dataManager.Import("HTMLGATEWAY", m_RepositoryOfTran.getProperty(param));
			}else{
				getFrameExecuteCache(param);
			}
		}else{
			getFrameExecuteNonCache();
		}
		return dataManager;
	}

	/**
	 * Replaces every PROGRAM_NAME row with a single row holding param. It throws when the appended
	 * row has no PROGRAM_NAME field.
	 */
	private void getFrameInitialize(String param)throws Exception{
		WedgeData d = null;
		WedgeRecord r = null;
		r = dataManager.getObject("WEDGE_XM_PROGRAM", "PROGRAM_NAME");
		r.clear();
		WedgeDataRecord cte = r.append();
		d = cte.getObject("PROGRAM_NAME");
		if(d == null){
			throw new Exception("PROGRAM_NAME" + " が " + "取得できませんでした。\n" + "XML定義とjarのバージョンが違う可能性があります。");
		}
		d.setValue(param);
		d = null;
	}

	private WedgeDataManager getFrameExecuteCache(String param) throws Exception{
		if(m_RepositoryOfTran.containsKey(param)){
			dataManager.Import("HTMLGATEWAY", m_RepositoryOfTran.getProperty(param));
		}else{
			tranManager.executeTransaction("SELECT_FRAME");
			// Stores the exported HTMLGATEWAY data after the transaction so the next request for
			// the same param can import it.
			m_RepositoryOfTran.setProperty(param, dataManager.Export("HTMLGATEWAY"));
		}
		return dataManager;
	}

	private WedgeDataManager getFrameExecuteNonCache() throws Exception{
		tranManager.executeTransaction("SELECT_FRAME");
		return dataManager;
	}

	public WedgeDataRecord getHtml(String htmlPName, String identifier) throws Exception{
		getHtmlInitialize(htmlPName);
		if(HTMLGateway.conf.repositoryCache.equals("true")){
			if(m_RepositoryOfHTML.containsKey(htmlPName)){
				dataManager.Import("HTMLGATEWAY", m_RepositoryOfHTML.getProperty(htmlPName));
			}else{
				getHtmlExecuteCache(htmlPName);
			}
		}else{
			getHtmlExecuteNonCache(htmlPName);
		}
		return distinctionHtml(identifier);
	}

	/**
	 * Unlike getFrameInitialize, this first reloads CONTROL_RECORD and re-adds the credentials
	 * when that record set is missing or has no first row.
	 */
	private void getHtmlInitialize(String param)throws Exception{
		WedgeData d = null;
		WedgeRecord r = null;
		r = dataManager.getObject("CONTROL_RECORD", "control_record");
		if(r == null || r.getObject(0) == null){
			dataManager.addXML("CONTROL_RECORD.WDG");
			r = dataManager.getObject("CONTROL_RECORD", "control_record");
			WedgeDataRecord cte = r.append();
			cte.getObject("appuser").setValue(userName);
			cte.getObject("apppassword").setValue(password);
		}
		r = dataManager.getObject("WEDGE_XM_PROGRAM", "PROGRAM_NAME");
		r.clear();
		WedgeDataRecord cte = r.append();
		d = cte.getObject("PROGRAM_NAME");
		if(d == null){
			throw new Exception("PROGRAM_NAME" + " が " + "取得できませんでした。\n" + "XML定義とjarのバージョンが違う可能性があります。");
		}
		d.setValue(param);
		d = null;
	}

	/**
	 * Synchronized on this instance, and checks the cache again inside before running SELECT_HTML.
	 */
	private synchronized void getHtmlExecuteCache(String param)throws Exception{
		if(m_RepositoryOfHTML.containsKey(param)){
			dataManager.Import("HTMLGATEWAY", m_RepositoryOfHTML.getProperty(param));
		}else{
			tranManager.executeTransaction("SELECT_HTML");
			m_RepositoryOfHTML.setProperty(param, dataManager.Export("HTMLGATEWAY"));
		}
	}

	private void getHtmlExecuteNonCache(String param) throws Exception{
		tranManager.executeTransaction("SELECT_HTML");
	}

	/**
	 * Walks the HTML records in order and returns the first whose SEARCH_STRING and CONDITION
	 * match identifier. If firstObject yields null, the loop is skipped and null is returned.
	 */
	public WedgeDataRecord distinctionHtml(String identifier){
		WedgeRecord r = null;
		String target = null;
		String condition = null;
		WedgeDataRecord rec = null;
		r = dataManager.getObject("HTMLGATEWAY", "HTML");

		// falls back to the first record when no record matches
		for(rec = r.firstObject(); rec != null; rec = r.nextObject()){
			target 		= rec.getObject("SEARCH_STRING").getValue();
			condition 	= rec.getObject("CONDITION").getValue();

			if(userAgentCheck(identifier, target, condition)){
				break;
			}
			// This test comes after the match test, so the last record is still checked before
			// falling back.
			if(r.atEnd()){
				return r.firstObject();
			}
		}
		return rec;
	}

	/**
	 * Same matching rules as RepositoryFileReader.userAgentCheck: an empty target always matches,
	 * and an empty condition acts as "contain".
	 */
	private boolean userAgentCheck(String param_agent, String target, String condition){
		boolean ret = false;
		if(target.equals("")){ // AllAccept
			return true;
		}
		if(condition.equals("equal")){
			if(param_agent.equals(target))
				ret = true;
			else
				ret = false;
		}
		else if(condition.equals("contain")){
			if(param_agent.indexOf(target) == -1)
				ret = false;
			else
				ret = true;
		}
		else if(condition.equals("startsWith")){
			if(param_agent.startsWith(target))
				ret = true;
			else
				ret = false;
		}
		else if(condition.equals("endsWith")){
			if(param_agent.endsWith(target))
				ret = true;
			else
				ret = false;
		}
		else if(condition.equals("")){	// contain
			if(param_agent.indexOf(target) == -1)
				ret = false;
			else
				ret = true;
		}
		return ret;
	}
}
