/*
 * Provides the base for business rules that run on a client, on a server or through an HTML
 * gateway. executeRule checks the subclass's input/output setting, whether the rule may run in the
 * current mode and whether the records are set. It then calls the subclass's execute and calls
 * exit on every path. Dialogs, logs and control-record values are routed by executeType: the
 * client uses the Manager, the server uses XM_ServerControlData and WedgeLog2, and the gateway
 * uses htmlExecution. Subclasses walk their records with the loop helpers by overriding the
 * matching Sub hooks. Callers must set the records, executeType and the manager or control record
 * before running a rule.
 */
package jp.ne.melrodex.wedge.rule;

import java.awt.Container;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.URL;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.ListIterator;
import java.util.Vector;

import javax.jnlp.UnavailableServiceException;
import javax.swing.ImageIcon;
import javax.swing.JComponent;

import jp.ne.melrodex.wedge.common.library.HashVector;
import jp.ne.melrodex.wedge.run.client.control.Manager;
import jp.ne.melrodex.wedge.run.client.data.BusinessRule;
import jp.ne.melrodex.wedge.run.client.data.Execution;
import jp.ne.melrodex.wedge.run.client.data.Item;
import jp.ne.melrodex.wedge.run.client.event.FrameInterface;
import jp.ne.melrodex.wedge.run.client.executer.FrameExecuter;
import jp.ne.melrodex.wedge.run.client.main.RunClientConf;
import jp.ne.melrodex.wedge.run.common.library.XM_DataManager;
import jp.ne.melrodex.wedge.run.common.library.XM_ServerControlData;
import jp.ne.melrodex.wedge.run.interfaces.BusinessRuleInterface;
import jp.ne.melrodex.wedge.run.interfaces.ClientRuleInterface;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;
import jp.ne.melrodex.wedge.run.interfaces.ServerRuleInterface;
import jp.ne.melrodex.wedge.run.library.WedgeLog2;
import jp.ne.melrodex.wedge.run.servlet.htmlgateway.Rule;

/**
 * Subclasses supply execute, exit and getIOParameter; everything else here is shared plumbing that
 * depends on the injected collaborators.
 */
public abstract class AbstractBusinessRule implements BusinessRuleInterface{
	/**
	 * Used as the bracketed header in writeLog and in getControlData's error text; subclasses may
	 * reassign it to tag their own output.
	 */
	public String className = "AbstractBusinessRule";

	/**
	 * Every branch compares executeType with ==, so only an exact match selects a route;
	 * EXECUTE_BOTH and EXECUTE_SERVERDC fall through to the default paths.
	 */
	public static final int EXECUTE_CLIENT = 1;
	public static final int EXECUTE_SERVER = 2;
	public static final int EXECUTE_SERVERDC = 4;
	public static final int EXECUTE_BOTH = 3;
	public static final int EXECUTE_HTMLGATEWAY= 5;

	/**
	 * getExecuteTiming falls back to TIMING_BEFORE when no manager is set.
	 */
	public static final int TIMING_BEFORE = 1;
	public static final int TIMING_AFTER = 2;
	public static final int TIMING_LOAD = 5;
	public static final int TIMING_UN_LOAD = 6;
	public static final int TIMING_ROW_CLICK = 3;
	public static final int TIMING_ROW_WCLICK = 4;

	// getIOParameter() results
	public static final int ALL = 1;
	/**
	 * Several names share one value, and executeRule tests getIOParameter against the literals 2
	 * and 4 rather than these names.
	 */
	public static final int IO_LOOP = 1;
	public static final int IO_ERROR = 2;
	public static final int IO_PARAMETER_OK = 1;
	public static final int IO_PARAMETER_ERROR = 2;
	public static final int INVALID_FW = 2;
	// execute() results
	public static final int NORMAL_END = 1;
	/**
	 * executeRule(String) returns 2 for failures and 6 when the named rule cannot be found or
	 * created.
	 */
	public static final int RETURN_NORMAL = 1;
	public static final int RETURN_SUCCESS = 1;
	public static final int EXECUTE_OK = 1;
	public static final int RETURN_ERROR = 2;
	public static final int PARAMETER_ERROR = 2;
	public static final int GUI_CANCEL_END = 4;
	public static final int NG_END = 6;
	public static final int CHECK_ERROR = 6;
	public static final int HAS_DATA_ERROR = 6;
	public static final int RETURN_INTERLUCK = 6;

	/**
	 * Defaults to server mode, so a client caller must call setExecuteType(EXECUTE_CLIENT) before
	 * dialogs or trace output reach the GUI.
	 */
	protected int executeType = EXECUTE_SERVER;

	/**
	 * The default 3 is named "Server/Client" by getRuleTypeName and passes isExecutable in both
	 * client and server mode.
	 */
	protected int ruleType = 3;

	/**
	 * HashVector is read here both by position and by name; both records must be set before
	 * executeRule or it stops with a dialog.
	 */
	protected HashVector inputRecord;
	protected HashVector outputRecord;

	protected String id;
	protected String physicalName;
	protected String logicalName;
	protected String ruleParameter;
	protected String serverParameter;
	/**
	 * Appended to the executeRule dialogs and passed as the message to writeLog(String,
	 * Throwable), so subclasses fill it to add detail.
	 */
	protected String errorMessage  = "";

	/**
	 * Used only on the client path; many client helpers dereference it without a null check.
	 */
	private Manager manager = null;
	private XM_ServerControlData  serverControlRecord = null;
	private XM_DataManager serverData = null;
	/**
	 * Element 14 must equal "ON" before writeLog emits server trace output.
	 */
	private Vector ControlRecordVector = null;
	private WedgeLog2 WedgeLog = null;

	/**
	 * On the gateway this is cast to the gateway Execution, both to read control values and to
	 * create nested rules.
	 */
	private Object htmlExecution = null;
	private Object htmlManager = null;

	public abstract int execute()throws Throwable;
	public abstract void exit();
	public abstract int getIOParameter();

	/**
	 * getIOParameter may be called twice, so an implementation should return the same value on
	 * each call.
	 */
	public int executeRule()throws Throwable{
		try{
			if(getIOParameter()==2){
				// The dialog reports both record counts so a misconfigured rule definition can be
				// compared against what the subclass expects.
				showErrorDialog("ルールの入出力レコードの設定が間違っています。\n 現在の定義情報：入力->"+getInRecordCount()+"件 出力->"+getOutRecordCount()+"件\n"+errorMessage);
				return 2;

			}else if(getIOParameter()==4){
				writeLog("処理がキャンセルされました。\n"+errorMessage);
				return 1;
			}

			// isExecutable runs before the null check on the records.
			if(!isExecutable()){
				showErrorDialog("ルールが実行できませんでした。\n"+physicalName+"は"+getRuleTypeName(ruleType)+"でのみ実行可能です。");
				return 2;
			}

			if(	inputRecord == null ||
				outputRecord == null){

				showErrorDialog("システム内部のエラーが発生しました。管理者に連絡して下さい。\n入出力レコードがNULLのため実行できませんでした。");
				return 2;
			}

			return execute();

		}catch(Throwable e){

			// Only client mode shows a dialog and records the error on the manager; every mode
			// logs the stack trace and rethrows.
			if(executeType == EXECUTE_CLIENT){
				String dialogMsg =
					"ビジネスルールにて予期しないエラーが発生しました。\n"+
					"管理者に連絡してください。\n"+"ビジネスルール = "+this.getClass().getName()+"\n"+
					"Message = "+e.getMessage();

				RuleLibrary.showErrorDialog(getContentPane(), dialogMsg);

				getManager().setError(dialogMsg);
			}

			writeLog(errorMessage, e);

			throw e;

		}finally{
			// Runs on early returns and on exceptions alike, so exit must tolerate a rule whose
			// execute was never called.
			exit();
		}
	}

	public HashVector getInRecord(){
		return inputRecord;
	}

	public DataInterface getInRecord(int index){
		try{
			// Any failure, such as an index out of range or an element that is not a
			// DataInterface, yields null rather than an exception.
			return (DataInterface)inputRecord.get(index);
		}catch(Exception e){
			return null;
		}
	}

	public DataInterface getInRecord(String name){
		try{
			// A missing name or a failed cast yields null.
			return (DataInterface)inputRecord.get(name);
		}catch(Exception e){
			return null;
		}
	}

	public int getInRecordCount(){
		return inputRecord.size();
	}

	public HashVector getOutRecord(){
		return outputRecord;
	}

	public DataInterface getOutRecord(int index){
		try{
			return (DataInterface)outputRecord.get(index);
		}catch(Exception e){
			return null;
		}
	}

	public DataInterface getOutRecord(String name){
		try{
			return (DataInterface)outputRecord.get(name);
		}catch(Exception e){
			return null;
		}
	}

	public int getOutRecordCount(){
		return outputRecord.size();
	}

	public void setRuleType(int type){
		this.ruleType = type;
	}
	public int getRuleType(){
		return ruleType;
	}


	/**
	 * Any unlisted value, for example 4, gives "??".
	 */
	public String getRuleTypeName(int type){
		switch(type){
			case 1:
				return "Client";
			case 2:
				return "Server";
			case 3:
				return "Server/Client";
			case 5:
				return "HTMLGateway";
			default:
				return "??";
		}
	}

	/**
	 * Passes each output record in order with a zero-based index to loopOutRecordSub and returns
	 * the first result other than 1. For example, with three records where the second returns 6,
	 * the third is never visited and 6 is returned. An empty record list returns 1.
	 */
	protected int loopOutRecord(){
		int result = 1;
		int i = 0;
		int outRecordCount = outputRecord.size();
		ListIterator attributeIterator = outputRecord.listIterator();
		while(attributeIterator.hasNext()){

			result = loopOutRecordSub((DataInterface)attributeIterator.next(), i++);

			// stop at the first record that does not return 1
			if(i>=outRecordCount || result != 1)
				break;
		}
		return result;
	}

	/**
	 * The default hook returns 1, so the loop visits every record unless a subclass overrides it.
	 */
	protected int loopOutRecordSub(DataInterface data, int index){
		return 1;
	}

	/**
	 * Same contract as loopOutRecord, applied to the input records.
	 */
	protected int loopInRecord(){
		int result = 1;
		int i = 0;
		int inRecordCount = inputRecord.size();
		ListIterator attributeIterator = inputRecord.listIterator();
		while(attributeIterator.hasNext()){

			result = loopInRecordSub((DataInterface)attributeIterator.next(), i++);

			if(i>=inRecordCount || result != 1)
				break;
		}
		return result;
	}

	protected int loopInRecordSub(DataInterface data,int index){
		return 1;
	}

	/**
	 * Walks the input and output records together for max(inCount, outCount) steps. If the two
	 * sizes differ, the shorter side is passed as null once it runs out. The iterators
	 * are named the other way round, but outRec reads inputRecord and is passed first as inRecord.
	 * Example: 3 inputs and 2 outputs give loopCount 3 and a null output on the third step.
	 */
	protected int loopInOutRecord(){
		int result = 1;
		int i = 0;
		int loopCount = 0;
		// Takes the larger of the two counts; when both are empty the loop never runs and 1 is
		// returned.
		if (loopCount < getInRecordCount())		loopCount = getInRecordCount();
		if (loopCount < getOutRecordCount())		loopCount = getOutRecordCount();

		ListIterator inRec = outputRecord.listIterator();
		ListIterator outRec = inputRecord.listIterator();
		while(loopCount > i){

			// The hasNext guards turn the exhausted side into null instead of throwing
			// NoSuchElementException.
			result = loopInOutRecordSub((DataInterface)(outRec.hasNext()?outRec.next():null),(DataInterface)(inRec.hasNext()?inRec.next():null), i++);

			if(i>=loopCount || result != 1)
				break;
		}
		return result;
	}

	/**
	 * Overrides must accept a null on either side when the record counts differ.
	 */
	protected int loopInOutRecordSub(DataInterface inRecord, DataInterface outRecord, int index){
		return 1;
	}


	public void showErrorDialogAddRuleName(String message){
		_showErrorDialog("BusinessRule:"+physicalName+"\n"+message);
	}

	public void showErrorDialog(String message){
		_showErrorDialog(message);
	}

	/**
	 * On the client the dialog is parented to the frame's content pane, which may be null.
	 * Elsewhere the message is written into control slot 38 so it travels back as the server
	 * parameter. In every mode it is also logged.
	 */
	private void _showErrorDialog(String message){
		if(executeType == EXECUTE_CLIENT){
			RuleLibrary.showErrorDialog(getContentPane(), message);
		}else{
			setServerParameter(message);
		}
		writeLog(message);
	}

	public void writeTraceLog(String message){
		writeLog(message);
	}

	/**
	 * Client trace receives only the raw message, without the class header. The gateway always
	 * writes the headed text to the error log. Other modes write a framed block only when the
	 * server trace flag is on.
	 */
	public void writeLog(String message){
		StringBuffer inputTraceBuffer = new StringBuffer();
		inputTraceBuffer.append("[");
		inputTraceBuffer.append(className);
		inputTraceBuffer.append("]");
		inputTraceBuffer.append("\n");
		inputTraceBuffer.append(message);

		if(executeType == EXECUTE_CLIENT)
			manager.setTraceMessage(message);
		else if(executeType==EXECUTE_HTMLGATEWAY){
			WedgeLog.errorLog(inputTraceBuffer.toString());
		}else{
			// WedgeLog is checked for null first, and ControlRecordVector must hold at least 15
			// elements for get(14) to succeed.
			if (WedgeLog !=null && ControlRecordVector.get(14)!=null  && ControlRecordVector.get(14).equals("ON")) {
				StringBuffer serverTraceBuffer = new StringBuffer();
				serverTraceBuffer.append(" //////////////  ");
				serverTraceBuffer.append(" Buisiness Rule < ");
				serverTraceBuffer.append(getPhysicalName());
				serverTraceBuffer.append(" > ////////////  ");
				serverTraceBuffer.append("\n");
				serverTraceBuffer.append(inputTraceBuffer);
				serverTraceBuffer.append("\n  ////////////////////////////////////////////////////////////////////////// \n");
				WedgeLog.serverSubTraceLog(ControlRecordVector,serverTraceBuffer.toString());
				serverTraceBuffer = null;
			}
		}
	}

	/**
	 * On the client the message goes to the trace; elsewhere to the error log, with the control
	 * record when one is set.
	 */
	public void writeErrorLog(String message){
		if(executeType == EXECUTE_CLIENT){
			manager.setTraceMessage(message);
		}else if(WedgeLog != null){
			if(ControlRecordVector != null){
				WedgeLog.errorLog(ControlRecordVector, message);
			}else{
				WedgeLog.errorLog(message);
			}
		}
	}

	/**
	 * The stack trace is first sent through writeLog. In server mode with a control vector
	 * present, the message is also stored in control slot 17 and the Throwable goes to the error
	 * log.
	 */
	public void writeLog(String message, Throwable e){

		StringWriter stringWriter = new StringWriter();
		PrintWriter printWriter = new PrintWriter(stringWriter);
		e.printStackTrace(printWriter);
		writeLog(stringWriter.toString());
		stringWriter = null;
		printWriter = null;

		if(executeType == EXECUTE_SERVER && serverControlRecord.getXM_ControlRecordVector() != null){
			serverControlRecord.setXM_ControlData(
				17,
				message);
			WedgeLog.errorLog(serverControlRecord.getXM_ControlRecordVector() , e);
		}
	}

	/**
	 * Client mode rejects rule type 2 and ServerRuleInterface implementations, and server mode
	 * rejects type 1 and ClientRuleInterface. Any other mode accepts every rule; for example, a
	 * gateway rule of type 2 returns true.
	 */
	public boolean isExecutable(){
		switch(executeType){
			case(EXECUTE_CLIENT):
				if(ruleType==2||this instanceof ServerRuleInterface){
					return false;
				}
				break;

			case(EXECUTE_SERVER):
				if(ruleType==1||this instanceof ClientRuleInterface){
					return false;
				}
				break;
				default :
					break;

		}
		return true;
	}

	public String getRuleParameter(){
		return ruleParameter;
	}

	public String getExecuteParameter(){
		if(executeType == EXECUTE_CLIENT){
			// Reads the parameter of the Execution at the manager's current executeIndex; without
			// a manager it gives "".
			return manager!=null?((Execution)manager.managers.executeExecutions.get(manager.managers.executeIndex)).getParameter():"";
		}else{
			return "";
		}
	}

	public void setExecuteParameter(String parameter){
		if(executeType == EXECUTE_CLIENT){
			if(manager!=null)
				((Execution)manager.managers.executeExecutions.get(manager.managers.executeIndex)).setParameter(parameter);
		}else{
			// Outside the client, the value is written into the server control record, which must
			// already be set.
			serverControlRecord.setExecuteParameter(parameter);
		}
	}


	public URL getCodeBase()throws UnavailableServiceException{
		return manager.managers.getCodeBase();
	}


	public void showDocument(URL url)throws UnavailableServiceException{
		try{
			// Any exception from the display call is turned into an error dialog instead of
			// propagating.
			manager.managers.showDocument(url);
		}catch(Exception e){
			showErrorDialog(e.getMessage());
		}
	}

	public void setStatusBarText(String message){
		if(manager !=null){
			manager.setMessage(message);
		}
	}
	/**
	 * Returns null when there is no manager or no frame.
	 */
	public Container getContentPane(){
		if(getFrame()!=null){
			return getFrame().getContentPane();
		}else{
			return null;
		}
	}
	public FrameInterface getFrame(){
		if(manager != null){
			return manager.getFrame();
		}else{
			return null;
		}
	}
	public void setFocus(DataInterface dataInterface, boolean isSelectAll){
		if(dataInterface instanceof Item){
			// The select-all flag is stored on the manager before the next focus item is set; a
			// DataInterface that is not an Item is ignored.
			manager.isSelectAll = isSelectAll;
			manager.setNextFocusItem((Item)dataInterface);
		}
	}

	public void setFocus(DataInterface dataInterface){
		setFocus(dataInterface, false);
	}

	public void setFocus(DataInterface dataInterface, int pos, boolean isSelectAll){
		if(dataInterface instanceof Item){
			manager.setNextFocusItem((Item)dataInterface, pos, isSelectAll);
		}
	}

	public static JComponent getComponent(DataInterface dataInterface){
		if(dataInterface instanceof Item){
			return ((Item)dataInterface).getComponent();
		}else{
			return null;
		}
	}

	public JComponent getCurrentComponent() {
		if(manager!=null){
			return manager.getCurrentComponent();
		}else{
			return null;
		}
	}

	public JComponent getExpectNextComponent() {
		if(manager!=null){
			return manager.getExpectNextComponent();
		}else{
			return null;
		}
	}

	public int showFrame(String physicalName){
		return showFrame(physicalName, inputRecord, outputRecord);
	}

	public int showFrame(String physicalName, HashVector inRecord, HashVector outRecord){
		// The new frame gets the manager's desktop and the current frame as its parent, and
		// FrameExecuter's result is returned unchanged.
		return FrameExecuter.execute(manager.managers.mainDesktop, physicalName, inRecord, outRecord, manager.getFrame());
	}
	public int executeRule(String physicalName){
		// On the gateway, the rule is created by physical name and run with the execution's
		// manager. A missing execution gives 2, a rule that cannot be created gives 6 and any
		// exception gives 2. Every other mode looks the rule up among the client manager's rules.
		if(executeType== EXECUTE_HTMLGATEWAY){
			try{
				DataInterface target = null;
		        jp.ne.melrodex.wedge.run.servlet.htmlgateway.Execution execution=(jp.ne.melrodex.wedge.run.servlet.htmlgateway.Execution)getHtmlExecution();
				if (execution==null) return 2;
				Rule rule =execution.createRule("PHYSICAL_NAME" ,physicalName);
				if (rule==null) return 6;
				rule.setManager(execution.getManager());
				return rule.execute();
			}catch(Exception e){
				e.printStackTrace();
				return 2;
			}catch(Throwable ee){
				ee.printStackTrace();
				return 2;
			}
		}
		BusinessRule aBusinessRule = null;
		try{
			aBusinessRule = getClientRuleObject(physicalName);
			if(aBusinessRule!=null){
				return aBusinessRule.executeMainRule();
			}else{
				return 6;
			}

		}catch(Throwable e){
			e.printStackTrace();
			return 2;
		}
	}

	protected BusinessRule getClientRuleObject(String physicalName){
		BusinessRule aBusinessRule = null;

		boolean found = false;
		// The loop stops at the first match; the flag is needed because aBusinessRule still holds
		// the last rule visited when nothing matches.
		for(Iterator i=manager.businessrules.iterator(); i.hasNext() && !found;){
			aBusinessRule = (BusinessRule)i.next();
			if(aBusinessRule.getPhysicalName().equals(physicalName)){
				found=true;
			}
		}
		return found ? aBusinessRule : null;
	}

	protected String getConfImagePath(){
		return manager.getConfImagePath();
	}

	protected RunClientConf getConfig(){
		return manager.managers.config;
	}

	protected ImageIcon getImageIcon(String iconId){
		return manager.getImageIcon(  iconId);
	}

	public JComponent getComponent(){
		if(manager!=null){
			return manager.managers.executeObject;
		}else{
			return null;
		}
	}

	public int getExecuteTiming() {
		// Without a manager these report TIMING_BEFORE, index 0 and no executions.
		return manager!=null?manager.managers.executeTiming:TIMING_BEFORE;
	}

	public int getExecuteIndex() {
		return manager!=null?manager.managers.executeIndex:0;
	}
	public Vector getExecutions() {
		return manager!=null?manager.managers.executeExecutions:null;
	}
	public boolean isConpiled(){
		// A compiled flag of "0" means false, and any other value means true.
		if(manager.conpiled.equals(String.valueOf(0))){
			return false;
		}else{
			return true;
		}
	}
	public boolean isClientTraceMode(){
		return manager.managers.trace;
	}

	public String isServerTraceMode(){
		return manager.managers.mainDesktop.getServerMode();
	}

	public boolean isWeb(){
		// Web mode is defined as applet mode.
		return isApplet();
	}

	public boolean isApplet(){
		return manager.managers.isApplet();
	}
	public boolean isApplication(){
		return manager.managers.isApplication();
	}
	public boolean isJWS(){
		return manager.managers.isJWS();
	}

	public Object getServerData(){
		// Always returns null; the value stored by setServerData is not exposed here.
		return null;
	}


	public String getClientId(){
		// Each getter below reads one fixed control-record slot through getControlData;
		// getServerParameter and setServerParameter share slot 38, which _showErrorDialog also
		// writes.
		return getControlData(0);
	}
	public String getIpAddress_P_Index(){
		return getControlData(1);
	}
	public String getIpAddress_G_Index(){
		return getControlData(2);
	}

	public String getWebServerIpAddress(){
		return getControlData(3);
	}

	public String getProjectId(){
		return getControlData(4);
	}

	public String getConnectionPoolId(){
		return getControlData(5);
	}

	public String getConnectionId(){
		return getControlData(6);
	}

	public String getServerSubName(){
		return getControlData(9);
	}
	public String getServerSubRevision(){
		return getControlData(10);
	}
	public String getServerTran(){
		return getControlData(11);
	}
	public String getServerStatus(){
		return getControlData(15);
	}
	public String getServerMessage(){
		return getControlData(16);
	}


	public String getExceptionMessage(){
		return getControlData( 18);
	}
	public String getDbErrorCode(){
		return getControlData( 19);
	}
	public String getDbStatus(){
		return getControlData( 20);
	}
	public String getDbErrorMessage(){
		return getControlData( 21);
	}
	public String getUpdateTargetCount(){
		return getControlData( 22);
	}
	public String getDbUpdatedRecordCount(){
		return getControlData( 24);
	}
	public String getDbAccessCount(){
		return getControlData( 23);
	}

	public String getUpdateErrorLine(){
		return getControlData( 25);
	}
	public String getPhysicalErrorName(){
		return getControlData( 26);
	}
	public String getLogicalErrorName(){
		return getControlData( 27);
	}
	public String getClassErrorName(){
		return getControlData( 28);
	}
	public String getAppAccount(){
		return getControlData(29);
	}
	public String getAppPassword(){
		return getControlData(30);
	}
	public String getAppMenu(){
		return getControlData(31);
	}
	public String getAppAuthority(){
		return getControlData(32);
	}
	public String getQueryStartLine() {
		return getControlData( 33);
	}
	public String getQueryEndLine() {
		return getControlData( 34);
	}
	public String getQueryPageCount() {
		return getControlData( 35);
	}
	public String getQueryMaxCount() {
		return getControlData( 36);
	}

	public String getServerParameter() {
		return getControlData( 38);
	}
	public void setServerParameter(String value) {
		setControlData( value, 38);
	}

	/**
	 * Client mode reads the element directly and calls toString. The gateway asks the execution's
	 * item manager. Other modes read the server control record. Any exception, including a null
	 * client element, is logged and turns into "".
	 */
	private String getControlData(int index){
		try{
			if(executeType == EXECUTE_CLIENT)
				return manager.managers.controlRecord.elementAt(index).toString();
			else if(executeType==EXECUTE_HTMLGATEWAY) {
				return ((jp.ne.melrodex.wedge.run.servlet.htmlgateway.Execution) htmlExecution)
					.getManager().getItemManager().getControlValue(index);
			} else
				return serverControlRecord.getXM_ControlData(index);
		}catch(Exception e){
			writeLog(className+"実行時にエラーが発生しました。",e);
			return "";
		}
	}
	/**
	 * There is no gateway branch: every mode but the client writes to serverControlRecord.
	 * Exceptions are caught and ignored, so the caller gets no signal of a failed write.
	 */
	private void setControlData(String value, int index){
		try{
			if(executeType == EXECUTE_CLIENT){
				manager.managers.controlRecord.setElementAt(value,index);
			}else{
				serverControlRecord.setXM_ControlData(index, value);
			}
		}catch(Exception e){
		}
	}


	public void setInRecord(HashVector in){
		inputRecord = in;
	}
	public void setOutRecord(HashVector out){
		outputRecord =out;
	}
	public void setId(String val){
		id = val;
	}
	public void setPhysicalName(String val){
		physicalName = val;
	}
	public void setLogicalName(String val){
		logicalName = val;
	}
	public void setRuleParameter(String val){
		ruleParameter = val;
	}
	public void setExecuteType(int val){
		executeType = val;
	}

	public String getId(){
		return id;
	}
	public String getPhysicalName(){
		return physicalName;
	}
	public String getLogicalName(){
		return logicalName;
	}
	public int getExecuteType(){
		return executeType;
	}


	public void setManager(Object val){
		// The argument must be a Manager, or the cast throws ClassCastException.
		manager = (Manager)val;
	}
	public Manager getManager(){
		return manager;
	}
	public void setControlRecordVector(Object obj) {
		ControlRecordVector = (Vector) obj;
	}
	public void setWedgeLog(Object obj) {
		WedgeLog = (WedgeLog2) obj;
	}
	public void setControlRecord(Object val){
		// The argument must be non-null, since its control vector is read at once. That vector
		// replaces any vector set earlier through setControlRecordVector.
		serverControlRecord  = (XM_ServerControlData)val;
		ControlRecordVector = serverControlRecord.getXM_ControlRecordVector();
	}
	public void setServerData(Object val){
		serverData  = (XM_DataManager)val;
	}
	public Hashtable getStepParameter(){
		// Requires the server control record to be set, so this works only on the server path.
		return serverControlRecord.getXM_StepParameter();
	}

	public void setHtmlExecution(Object aExecution) {
		htmlExecution = aExecution;
	}
	public Object getHtmlExecution() {
		return htmlExecution;
	}
	public void setHtmlManager(Object aHtmlManager) {
		htmlManager = aHtmlManager;
	}
	public Object getHtmlManager() {
		return htmlManager;
	}

}
