/*
 * Test-tool driver that runs server transactions and server rules for debugging.
 * executeXM_Repository loads a program's definitions through a data manager and a transaction
 * manager, finds the server transaction by physical name and keeps iterators over its input and
 * output record rows. executeTransaction turns an XM_DataRecord into a request object through the
 * exchanger and a lazily built ControlRecord, posts it to the configured application URL and
 * returns the response object. getXM_Transaction and getXM_SRule load debug definitions into their
 * own managers. executeXM_SRule runs a rule class in-process and returns a text summary.
 */
package jp.ne.melrodex.wedge.tool.client.test;

import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataManager;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeObjectIterator;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeTransactionManager;
import jp.ne.melrodex.wedge.common.library.WedgeLogIf;
import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.debug.server.DEBUG_Function;
import jp.ne.melrodex.wedge.debug.server.RuleDebugManager;
import jp.ne.melrodex.wedge.debug.server.RuleDebugServerExecuter;
import jp.ne.melrodex.wedge.debug.server.ServerDebugMain;
import jp.ne.melrodex.wedge.run.common.library.ClassLoadManager;
import jp.ne.melrodex.wedge.run.common.library.XM_DataRecord;
import jp.ne.melrodex.wedge.run.common.library.XM_ServerControlData;
import jp.ne.melrodex.wedge.run.common.library.XM_ServerTraceLog;
import jp.ne.melrodex.wedge.run.common.refer.ReferToURLConnection;
import jp.ne.melrodex.wedge.run.data.ControlRecord;
import jp.ne.melrodex.wedge.run.interfaces.ExchangerInterface;
import jp.ne.melrodex.wedge.run.interfaces.ReferToConnectionInterface;
import jp.ne.melrodex.wedge.run.interfaces.RuleEngineInterface;
import jp.ne.melrodex.wedge.run.library.UserConstant;
import jp.ne.melrodex.wedge.run.library.WedgeLog2;
import jp.ne.melrodex.wedge.run.server.executer.ServerRuleExecuter;
import jp.ne.melrodex.wedge.tool.client.application.ToolClientConf;

public class EngineServerTransactionExecuter 
{

  /**
   * Rebuilt by every executeXM_Repository call; getControlErrMessage reads from it, so that call
   * must come first and terminate must not have run.
   */
  public WedgeDataManager m_WedgeDataManager;
  private WedgeTransactionManager m_WedgeTransactionManager;
  public WedgeDataManager m_TranInfoDataManager;
  public WedgeDataManager m_RuleInfoDataManager;
	
  public ToolClientConf conf = null;
	
  public WedgeDataRecord selectedTransaction = null;
  public String runServletUrl = "";
  /**
   * Set by executeXM_Repository; they reach the request only when makeControlRecord creates a new
   * ControlRecord, so an empty name is sent if executeTransaction runs first.
   */
  public String ServerSubName = "";
  public String serverTranPname = "";

  private WedgeObjectIterator stranInputIterator = null;
  private WedgeObjectIterator stranOutputIterator = null;
	
  private String inputString = "";
  private String outputString = "";
  private String[] Out_name = null;
  
  public WedgeLogIf WedgeLog = null;
  private ExchangerInterface exchanger = null;
  /**
   * Cached between CreateInputData and the finally block of executeTransaction, which terminates
   * and clears it, so each transaction starts with a fresh record.
   */
  private ControlRecord controlRecord = null;
  
  /**
   * Rule instances keyed by class name, so repeated executeXM_SRule runs of one class reuse the
   * same object and whatever state it holds; terminate does not clear it.
   */
  Map ruleInstanceMap = new HashMap();
  /**
   * Reset to null at the start of each executeXM_SRule and left null when the run fails before the
   * rule executes.
   */
  private String ruleExecuteStatus = null;
  
  public EngineServerTransactionExecuter(ToolClientConf cf, ExchangerInterface exchanger)
  {
  	this.conf = cf;
  	this.exchanger = exchanger;
  }
  
  /**
   * Server Transaction実行
   */
  public Object executeTransaction(XM_DataRecord Inrecord, WedgeLogIf wedgelog, boolean engine)
  { 
   	WedgeLog = wedgelog;
	XM_DataRecord Outrecord = new XM_DataRecord();
	int i = 0;
	int j = 0;
	Object   object = null;
 			
	runServletUrl = conf.getAppUrl();
	try
	{	
	  // Building the input also creates and caches this.controlRecord, with trace mode ON when
	  // engine is true.
	  Object inputObject = null;
      Object   back_data;

// == Input Data Start ========================================================
	  inputObject = CreateInputData(Inrecord, engine);   // InputData作成

      URL url = new URL(runServletUrl);
      URLConnection conn = url.openConnection();
      conn.setUseCaches(false);
      conn.setDoOutput(true);
      conn.setDoInput(true);
      conn.setRequestProperty("Content-type", "application/octet-stream");
	
      // == Input Data Transmit ===================================================	       
      ReferToConnectionInterface refConn = new ReferToURLConnection(conn);
// ==============================================================================
	    
      exchanger.setExecInfo(8, 
                            3,
                            ExchangerInterface.SIDE_CLIENT, 
                            ExchangerInterface.DIRECTION_REQUEST);
      // The exchanger is set to client side and request direction before writing; the same
      // instance is then switched to response direction to read the reply over the same
      // connection.
      exchanger.writeOutputStream(inputObject, refConn);

	  // == Output Data Receive ===================================================
      exchanger.setConnectDirection(ExchangerInterface.DIRECTION_RESPONSE);
	  back_data = exchanger.readInputStream(refConn);
      
      return back_data;
	}
	catch(Exception e)
	{
	  // Any failure, from a bad URL to a write or read error, is printed and reported as a null
	  // return instead of being thrown.
	  e.printStackTrace();
	  return null;
	}
	finally
	{
	  if (this.controlRecord != null)
	  {
	    this.controlRecord.terminate();
	    this.controlRecord = null;
	  }
	}
  }  

  /**
   * Creates the record only when none is cached; trace mode can be switched on here but never off,
   * so after CreateInputData(r, true) a later use of the cached record stays ON until
   * executeTransaction clears it.
   */
  private ControlRecord makeControlRecord(boolean traceMode)
  {
    if (this.controlRecord == null)
    {
      this.controlRecord = new ControlRecord();
      this.controlRecord.setClientId( "TOOLCLIENT" );
      this.controlRecord.setServerSubName( this.ServerSubName );
      this.controlRecord.setServerTran( this.serverTranPname );
      this.controlRecord.setServerStatus( "1" );
    }
    if (traceMode)
    {
      this.controlRecord.setTraceMode( "ON" );
    }
    return this.controlRecord;
  }

  /**
   * Public entry that also caches the control record; when called outside executeTransaction, that
   * record persists until the next executeTransaction finishes.
   */
  public Object CreateInputData(final XM_DataRecord record, boolean traceMode) throws Exception
  {
    return record.exportTransactionData(this.exchanger, this.makeControlRecord(traceMode));
  }
  

  /**
   * Stores the subprogram and transaction names first so later requests use them, then loads the
   * program; only a "1" result goes on to the transaction lookup, and any other result is returned
   * as is.
   */
  public String executeXM_Repository(String subName, String serverTran) throws Exception
  {	
    ServerSubName = subName;
    serverTranPname = serverTran;
    String ret = executeXM_Transaction(subName);
    if (ret.equals("1"))
    {
      String retStatus = "1";
      String statusMessage = "";
      WedgeDataRecord compRecord = null;
      WedgeDataRecord pnameRecord = null;
	
	
      try
      {
        // Single-element filter arrays pair a column name with the value it must match, here
        // PHYSICAL_NAME equal to serverTran.
        String[] vAR = new String[1];
        String[] cAR = new String[1];
        vAR[0] = "PHYSICAL_NAME";
        cAR[0] = serverTran;
  
        WedgeObjectIterator w_record = m_WedgeDataManager
                                     .getObject("WEDGE_XM_SERVER",
                                                "CS_STRAN")
                                     .getObject(vAR,cAR);
        // The first matching row is taken; a null row means no match and raises DEE0005, with a
        // null message argument when the name is empty.
        compRecord = (WedgeDataRecord)w_record.getObject(0);
        if (compRecord == null)
        {
          String m = "";
          if (serverTran.equals(""))
          {
            m = WedgeMessage.getDebugToolMessage( "DEE0005", null );
          }
          else 
          {
            m = WedgeMessage.getDebugToolMessage( "DEE0005", serverTran );
          }
	        throw new Exception(m);
        }
	    selectedTransaction = compRecord;
	    
 		// The same arrays are reused to select the input and output record rows whose
 		// SERVERTRANSACTION_ID equals the found transaction's ID.
 		vAR[0] = "SERVERTRANSACTION_ID";
 		cAR[0] = 	selectedTransaction.getObject("ID").
								getValue();
 		
 		stranInputIterator = m_WedgeDataManager.
													getObject("WEDGE_XM_SERVER", 
				                     				"CS_STRAN_IN_RECORD").
													getObject(vAR, cAR);
 		
 		stranOutputIterator = m_WedgeDataManager.
												getObject("WEDGE_XM_SERVER", 
			                     				"CS_STRAN_OUT_RECORD").
												getObject(vAR, cAR);
	      
	} catch (Exception e)
	{
		// Every failure here, including not found, is printed and returned as "2"; fields assigned
		// before the failure keep their new values, and the others keep earlier ones.
		e.printStackTrace();
		retStatus = "2";
	}
    finally 
	{
		compRecord = null;
		pnameRecord	= null;
	}
	return retStatus;
 }
 return ret;
}
	
  /**
   * Creates a new data manager for the program, loads the program and server definitions, binds a
   * transaction manager to it, adds one PROGRAM_NAME row holding pgmName and runs START. A "1"
   * result maps to "1" and anything else to "2"; exceptions print DEE0006 and are rethrown.
   */
  private String executeXM_Transaction(String pgmName) throws Exception 
  {
	String ret = "";
	try
	{
      m_WedgeDataManager = new WedgeDataManager(conf);
      m_WedgeDataManager.Initialize(pgmName);		
      String debugMessage = "***  TestServerTransaction WedgeDataManager WEDGE_XM_PROGRAM ADD  ***";
      m_WedgeDataManager.addXML("WEDGE_XM_PROGRAM.WDG");
      m_WedgeDataManager.addXML("WEDGE_XM_SERVER.WDG");
      m_WedgeTransactionManager = new WedgeTransactionManager(conf);
      m_WedgeTransactionManager.setDataManager(m_WedgeDataManager);
      m_WedgeTransactionManager.setXML("WEDGE_XM_SERVER.WDG");
      m_WedgeTransactionManager.setLoginId("dummy");

      m_WedgeDataManager.getObject("WEDGE_XM_PROGRAM", "PROGRAM_NAME").append().getObject("PROGRAM_NAME").setValue(pgmName);
      
      ret = m_WedgeTransactionManager.executeTransaction("START");
      if (ret.equals("1"))
      {
      	return "1";
      }
      else
      {
      	return "2";
      }	
	}
	catch(Exception e)
	{
	  System.out.println(WedgeMessage.getDebugToolMessage("DEE0006") + "/n");
	  throw e;
	}
  }

  /**
   * Each manager is terminated before its reference is dropped. The exchanger, the cached control
   * record and ruleInstanceMap are left as they are, so cached rule instances outlive this call.
   */
  public void terminate()
  {
    if (m_WedgeDataManager != null)
      m_WedgeDataManager.Terminate();
	
    if (m_WedgeTransactionManager != null)
      m_WedgeTransactionManager.Terminate();
		
    m_WedgeDataManager = null;
    m_WedgeTransactionManager = null;
		
    if (m_TranInfoDataManager != null)
      m_TranInfoDataManager.Terminate();
    if (m_RuleInfoDataManager != null)
      m_RuleInfoDataManager.Terminate();
    m_TranInfoDataManager = null;
    m_RuleInfoDataManager = null;
		
    Out_name = null;
	inputString = null;
	outputString = null;
	inputString = null;
	Out_name = null;
	Object object = null;
    runServletUrl = null;
	ServerSubName = null;
	serverTranPname = null;
	if (stranInputIterator != null)
	{
		stranInputIterator = null;
	}
	if (stranOutputIterator != null)
	{
		stranOutputIterator = null;
	}
	selectedTransaction = null;	
	WedgeLog = null;
  }
  
  /**
   * Same steps as executeXM_Transaction but with the server debug definition; the manager is kept
   * in m_TranInfoDataManager, the transaction manager stays local, and exceptions print DEE0007
   * and return "2" rather than propagate.
   */
  public String getXM_Transaction(String pgmName) throws Exception 
  {
	String ret = "";
	String xmName = "";
	try
	{
      m_TranInfoDataManager = new WedgeDataManager(conf);
      m_TranInfoDataManager.Initialize(pgmName);
      String debugMessage = "***  TestServerTransaction WedgeDataManager WEDGE_XM_PROGRAMDEBUG ADD  ***";
      m_TranInfoDataManager.addXML("WEDGE_XM_PROGRAM.WDG");
      m_TranInfoDataManager.addXML("WEDGE_XM_SERVERDEBUG.WDG");
      WedgeTransactionManager traninfoTranManager = new WedgeTransactionManager(conf);
      traninfoTranManager.setLoginId("dummy");
      traninfoTranManager.setDataManager(m_TranInfoDataManager);
      traninfoTranManager.setXML("WEDGE_XM_SERVERDEBUG.WDG");
      m_TranInfoDataManager.getObject("WEDGE_XM_PROGRAM", "PROGRAM_NAME").append().getObject("PROGRAM_NAME").setValue(pgmName);
      ret = traninfoTranManager.executeTransaction("START");
      if (ret.equals("1")){
      	return "1";
      }
      else{
      	return "2";
      }	
	}
	catch(Exception e)
	{
	  System.out.println(WedgeMessage.getDebugToolMessage("DEE0007") + "/n");
	  return "2";
	}
  }
  
  public String getXM_SRule(String req, String packagename) throws Exception 
  {
	String ret = "";
	Object object = null;
	try
	{
      m_RuleInfoDataManager = new WedgeDataManager(conf);
      m_RuleInfoDataManager.Initialize(req);
      String debugMessage = "***  TestServerTransaction WedgeDataManager WEDGE_XM_PROGRAMDEBUG ADD  ***";
      m_RuleInfoDataManager.addXML("WEDGE_XM_SRULEDEBUG.WDG");
      
      WedgeTransactionManager ruleinfoTranManager = new WedgeTransactionManager(conf);
      ruleinfoTranManager.setDataManager(m_RuleInfoDataManager);
      ruleinfoTranManager.setXML("WEDGE_XM_SRULEDEBUG.WDG");
      // The package name is wrapped in % on both sides, so "a.b" becomes "%a.b%", and is stored as
      // the STRING of a new SELECT_PACKAGE row before START runs.
      String regex_pkg = "%" + packagename + "%";
      m_RuleInfoDataManager.getObject("WEDGE_XM_SRULEDEBUG",
				 "SELECT_PACKAGE").append().getObject("STRING").setValue(regex_pkg);
      ruleinfoTranManager.setLoginId("dummy");
      ret = ruleinfoTranManager.executeTransaction("START");
      if (ret.equals("1"))
      {
      	return "1";
      }
      else
      {
      	return "2";
      }
      
	}
	catch(Exception e)
	{
	  System.out.println(WedgeMessage.getDebugToolMessage("DEE0008") + "/n");
	  return "2";
	}
    finally
	{
  	  object = null;
	}			
  }
  
  public String executeXM_SRule(String ruleClass, XM_DataRecord xidatafrecordA, XM_DataRecord xodatafrecordB, String param, String numCount) throws Exception, Throwable
{
	  Object object = null;
 	  RuleEngineInterface ruleExec = null;
 	  UserConstant userConstant = null;
	  ruleExecuteStatus = null;
	try
	{
	  // Each run gets new server control data with a fresh ControlRecord; the rule and its
	  // executer are both given this record, and the summary reads the server message from it.
	  XM_ServerControlData scd = new XM_ServerControlData(
       DEBUG_Function.wedgeLog);
	  scd.setControlRecord(new ControlRecord());
	  // ENV設定ここから
	  if(ServerDebugMain.userConsFileName != null){
		userConstant = new UserConstant(null, this.WedgeLog);
		userConstant.getUserConstants(ServerDebugMain.userConsFileName);
	  }
	  
	  // A class seen before reuses its cached instance; otherwise it is loaded through the control
	  // data's ClassLoadManager when one exists, or through Class.forName when none does, and it
	  // needs an accessible no-argument constructor.
	  ruleExec = (RuleEngineInterface )ruleInstanceMap.get(ruleClass);
	  if (ruleExec == null){
	    ClassLoadManager classLoadManager = scd.getClassLoadManager();
        if (classLoadManager == null)
        {
	      ruleExec = (RuleEngineInterface)Class.forName(ruleClass).newInstance();
        }
        else
        {
		  ruleExec = (RuleEngineInterface)  classLoadManager.loadClass(ruleClass).newInstance();
        }
		ruleInstanceMap.put(ruleClass, ruleExec);
	  }
	  // With numCount "ON", two control data entries are set, one to the rule class name, and the
	  // shared static trace log is created on first use with files under logs/; later runs reuse
	  // it.
	  if (numCount.equals("ON"))
    {
	    scd.setControlData(14,"ON");
	    scd.setControlData(9,ruleClass); 
	    if (XM_ServerTraceLog.wedgeLog == null)
      {
        XM_ServerTraceLog.wedgeLog = new WedgeLog2();
        String logUrl = "logs/";
        XM_ServerTraceLog.wedgeLog.setServerSubTraceLogHome(logUrl);
        XM_ServerTraceLog.wedgeLog.setErrorLogFileName(  logUrl + "rule_debug_error.log" );
        XM_ServerTraceLog.wedgeLog.setWarningLogFileName( logUrl + "rule_debug_warning.log" );
        XM_ServerTraceLog.wedgeLog.setInformationLogFileName( logUrl + "rule_debug_information.log" );
      }
	  }           
	  
	  RuleDebugServerExecuter  ruleDebugServerExecuter = new RuleDebugServerExecuter();
	  ruleDebugServerExecuter.setXM_Name("Dummy");
	  ruleDebugServerExecuter.setXM_PhysicalName("Dummy");
	  
	  RuleDebugManager ruleDebugManager = new RuleDebugManager();
	  ruleDebugManager.XM_Initialize();
	  ruleDebugManager.addXM_Object(ruleDebugServerExecuter);
	  scd.setXM_RuleManager(ruleDebugManager);
	  scd.setXM_DlcpManager(ruleDebugManager);
	  scd.setXM_CallStranManager(ruleDebugManager);
	
	  ServerRuleExecuter sre = new ServerRuleExecuter("DEBUG", scd);
	  sre.setXM_ClassName(ruleClass);
	  sre.setXM_ServerControlData(scd);
	  sre.setRule(ruleExec);    

	  ruleExec.setId("DEBUG");
	  ruleExec.setLogicalName("DEBUG");
	  ruleExec.setPhysicalName("DEBUG");
	  ruleExec.setInRecord(xidatafrecordA);
	  ruleExec.setOutRecord(xodatafrecordB);
	  ruleExec.setRuleParameter(param);
	  ruleExec.setServerControlData(scd); 
	  ruleExec.setControlRecord(scd.getControlRecord());
	  ruleExec.setUserConstant(userConstant); 
	  ruleExec.setExecuteType(6); 
	  scd.setCurrentServerRule(sre);
	  ruleExecuteStatus = sre.execute();
	  StringBuffer retMessage = new StringBuffer();
	  
	  // Only a status other than "1" adds the DEE0004 line. For status "2", the summary starts
	  // with DEE0004, then DEI0002 followed by 2, the server message, control data entry 41 and
	  // the execute parameter.
	  if (!ruleExecuteStatus.equals("1"))
	  {
	    retMessage.append( WedgeMessage.getDebugToolMessage("DEE0004") + "\n" );
	  }
	  retMessage.append( WedgeMessage.getDebugToolMessage("DEI0002") + ruleExecuteStatus + "\n" );
	  retMessage.append( WedgeMessage.getDebugToolMessage("DEI0003") + scd.getControlRecord().getServerMessage() + "\n" );
	  retMessage.append( WedgeMessage.getDebugToolMessage("DEI0004") + scd.getControlData(41) + "\n" );
	  retMessage.append( WedgeMessage.getDebugToolMessage("DEI0005") + scd.getExecuteParameter() + "\n" );
	  if (sre.getRuleSQL() != null &&
				    !sre.getRuleSQL().equals(""))
	  {
	    retMessage.append( WedgeMessage.getDebugToolMessage("DEI0006") + sre.getRuleSQL() + "\n" );
	  }
	  return retMessage.toString();
	}
	catch(Exception e)
	{
	  System.out.println(WedgeMessage.getDebugToolMessage("DEE0008") +  " /n");
	  System.out.println(e.toString());
	  throw e;
	}
}
	
  /**
   * Reads the exceptionmessage field of the first control record row in m_WedgeDataManager, so it
   * depends on executeXM_Repository having run and terminate not yet having run.
   */
  public String getControlErrMessage(){
  	return m_WedgeDataManager.getControlRecord().firstObject().getObject("exceptionmessage").getValue();
  }

  public String[] getOutColName(){
  	return Out_name;
  }
  
  public WedgeObjectIterator getStranInputIterator() {
  	return stranInputIterator;
  }
  
  public WedgeObjectIterator getStranOutputIterator() {
  	return stranOutputIterator;
  }
 
  
  public String getRuleExecuteStatus(){
	return ruleExecuteStatus;
  }
  
}
