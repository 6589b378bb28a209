/*
 * Runs a table of server rules in order against shared server data and reports the outcome twice:
 * as the returned status code and in the control record's status, message and error-class fields.
 * For each rule, executeRule first resolves its input and output records through
 * inputCreateServerRecord and outputCreateServerRecord. Those two methods find or create a named
 * record in one of three record lists. executeRule then loads the rule class by name, wires it up,
 * runs it and maps its result code. setExecuteMode must be called before executeRule. Unless the
 * mode is "run", the trace and error log file names are used as well.
 */
package jp.ne.melrodex.wedge.tool.apserver.main;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeObjectIterator;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeParsedRecord;
import jp.ne.melrodex.wedge.tool.apserver.controler.WedgeParsedDlcp;
import jp.ne.melrodex.wedge.tool.apserver.controler.WedgeParsedServerRule;
import jp.ne.melrodex.wedge.tool.apserver.controler.WedgeParserOfServerData;
import jp.ne.melrodex.wedge.tool.apserver.controler.WedgeServerDataRecord;
import jp.ne.melrodex.wedge.tool.apserver.controler.WedgeServerRecord;
import jp.ne.melrodex.wedge.tool.apserver.rule.WedgeIServerRuleObject;
import jp.ne.melrodex.wedge.tool.common.server.WedgeLog;

public class RuleExecuter {

	private static final String XERROR = "2";
	private static final String XOK = "1";
	private static final String CR_STATUS = "status";
	//処理状態
	private static final String CR_EXPMSG = "exceptionmessage";
	//一般例外メッセージ
	private static final String CR_DTLMSG = "detailmessage";
	//詳細メッセージ
	private static final String CR_ERRCLS = "errorclass";		//エラーログ記録用
	/**
	 * Holds a description of the step in progress. The catch blocks copy it into the control
	 * record so the detail message names the step that failed.
	 */
	String errorMessage = "";
	String target = "";
	String errorHint = "";
	
	private String executeMode = null;
	public void setExecuteMode(String pExecuteMode){
		this.executeMode = pExecuteMode;
	}
	private String traceFile = null;
	// トレースファイル名
	public void setTraceFile(String value){
		this.traceFile = value;
	}
	// エラーログ
	private String errLogFile = null;
	// エラーログファイル名を設定します.
	public void setErrLogFile(String value){
		this.errLogFile = value;
	}
	
public RuleExecuter() {
	super();
}
/**
 * Method executeRule
 * @param controlRecord WedgeServerDataRecord
 * @param ruleTable WedgeObjectIterator
 * @param modelRoot WedgeParserOfServerData
 * @param dlcp WedgeParsedDlcp
 * @return String
 */
public String executeRule(WedgeServerDataRecord controlRecord,WedgeObjectIterator ruleTable,WedgeParserOfServerData modelRoot,WedgeParsedDlcp dlcp) throws Exception {
	
	String returnStatus = XOK;
	String executeStatus = "";
	WedgeParsedServerRule parsedRule = null;
	WedgeParsedRecord inputParsedRecord = null;
	WedgeServerRecord inputRecord = null;
	WedgeParsedRecord outputParsedRecord = null;
	WedgeServerRecord outputRecord = null;
	Object ruleInstance = null;
	WedgeIServerRuleObject  rulePlugInstance = null;
	
	String ruleClassName = "";
	Class ruleClass = null;
	
	int size = ruleTable.size();
	for( int c = 0 ; c < size ; c ++ ){
		parsedRule = (WedgeParsedServerRule)ruleTable.getObject(c);
		ruleClassName = parsedRule.getName();
		// Records the rule being run so that an error logged later can be traced to this rule
		// class.
		controlRecord.getObject(CR_ERRCLS).setValue("RuleExecuter: " + ruleClassName);
		errorMessage = "Input/Output の取得に失敗しました。:" + ruleClassName;
		inputParsedRecord = null;
		inputRecord = null;
		outputParsedRecord = null;
		outputRecord = null;
		
		try {
			inputParsedRecord = parsedRule.getInputRecord();
			inputRecord = inputCreateServerRecord(inputParsedRecord,modelRoot);
			outputParsedRecord = parsedRule.getOutputRecord();
			outputRecord = outputCreateServerRecord(outputParsedRecord,modelRoot);
		} catch(Exception ex) {
			// A failure while resolving records stops the whole table at once: status "2" and both
			// messages go into the control record, and later rules do not run.
			executeStatus = XERROR;
			controlRecord.getObject(CR_STATUS).setValue(executeStatus);
			controlRecord.getObject(CR_EXPMSG).setValue(ex.getMessage());
			controlRecord.getObject(CR_DTLMSG).setValue(errorMessage);
			return XERROR;
		}
		try{
			errorMessage = ruleClassName + " Class.forName() failed.";
			ruleClass = Class.forName(ruleClassName);
			errorMessage = ruleClassName + " Class.newInstance() failed.";
			ruleInstance = ruleClass.newInstance();
			
			if( ruleInstance == null){
				// When no instance is produced, status is marked "2", but the loop moves on to the
				// next rule without changing the returned status.
				executeStatus = XERROR; 
				controlRecord.getObject(CR_STATUS).setValue(executeStatus);
				controlRecord.getObject(CR_DTLMSG).setValue("rule instance is null.");
				continue;
			}
			
			rulePlugInstance = (WedgeIServerRuleObject)ruleInstance;
			
			errorMessage = ruleClassName + "set dlcp parse record failed.";
			rulePlugInstance.setServerData(modelRoot);
			rulePlugInstance.setDlcp(dlcp);
			rulePlugInstance.setInputParsedRecord(inputParsedRecord);
			rulePlugInstance.setOutputParsedRecord(outputParsedRecord);
			rulePlugInstance.setControlRecord(controlRecord);
			
			errorMessage = ruleClassName + " intialize failed.";
			// Initialize is called after the data, dlcp, parsed records and control record are
			// set. It comes before the live input and output records, which are handed over only
			// when their lookup named a known record list.
			rulePlugInstance.Initialize(null,ruleClassName);
			
			if( inputRecord != null) 
				rulePlugInstance.setInputRecord(inputRecord);
	
			if( outputRecord != null)
				rulePlugInstance.setOutputRecord(outputRecord);

			errorMessage = ruleClassName + " execute failed.";
			// Outside "run" mode the start line goes to the trace file. The log target is then set
			// back to the error log so that later error entries land there.
			if(!executeMode.equals("run")){
				WedgeLog.setLogFileName(traceFile);
				WedgeLog.informationLog("rule start execute..." + ruleClassName);
				WedgeLog.setLogFileName(errLogFile);
			}
			executeStatus = rulePlugInstance.executeRule();
			
			rulePlugInstance.Terminate();
			rulePlugInstance = null;
			
			// Status is set to "1" before the result is examined. The branches below overwrite it
			// only for "7" and for other codes, while "9" returns with it left at "1".
			controlRecord.getObject(CR_STATUS).setValue(XOK);
			
			if( executeStatus.equals("9") ){
				return executeStatus;
			}
			// Codes "5" and "1" let the loop continue, so the value returned is the last of these
			// seen. For example, rule results "1", "5", "1" return "1", and "1", "5" return "5".
			// Any other code, such as "3", stops at once with "2".
			if( executeStatus.equals("5") || executeStatus.equals(XOK) ){
				returnStatus = executeStatus; 
			}else if( executeStatus.equals("7") ){
				controlRecord.getObject(CR_STATUS).setValue(executeStatus);
				return executeStatus;
			}else{
				if( !executeStatus.equals(XOK) ){
					returnStatus = XERROR; 
					controlRecord.getObject(CR_STATUS).setValue(XERROR);
					return returnStatus;
				}
			}

		}catch(Exception ex){
			// Any exception from loading, wiring or running the rule is logged with the current
			// step message and ends the table with "2".
			executeStatus = XERROR; 
			controlRecord.getObject(CR_STATUS).setValue(XERROR);
			controlRecord.getObject(CR_EXPMSG).setValue(ex.getMessage());
			controlRecord.getObject(CR_DTLMSG).setValue(errorMessage);
			WedgeLog.errorLog(errorMessage  ,ex); 
			return XERROR;
		}
	}
	return returnStatus;
}
/**
 * Method inputCreateServerRecord
 * @param parsedRecord WedgeParsedRecord
 * @param modelRoot WedgeParserOfServerData
 * @return WedgeServerRecord
 */
public WedgeServerRecord inputCreateServerRecord(WedgeParsedRecord parsedRecord,WedgeParserOfServerData modelRoot) throws Exception {
	String fromRecord = parsedRecord.getFromRecord();
	
	String recordName = parsedRecord.getName();
	
	WedgeServerRecord serverRecord = null;
	WedgeObjectIterator targetRecord = null;
	// Picks the list named by the parsed record's source: "traninput", "working" or "tranoutput".
	// Any other value gives null, and the rule then gets no input record.
	if( fromRecord.equals("traninput") ){
		targetRecord = modelRoot.getInputTranRecord();
	}else if( fromRecord.equals("working") ){
		targetRecord = modelRoot.getWorkingRecord();
	}else if( fromRecord.equals("tranoutput") ){
		targetRecord = modelRoot.getOutputTranRecord();
	}else{
		return null;
	}
	Object obj = targetRecord.getObject(recordName);
	// A missing record is created empty under the requested name and added to the chosen list, so
	// later rules asking for the same name share this instance.
	if( obj == null ){
		serverRecord = new WedgeServerRecord();
		serverRecord.setName(recordName);
		targetRecord.insertAfter(serverRecord);
	}else{
		serverRecord = (WedgeServerRecord)obj;
	}
	return serverRecord;
}
/**
 * Method outputCreateServerRecord
 * @param parsedRecord WedgeParsedRecord
 * @param modelRoot WedgeParserOfServerData
 * @return WedgeServerRecord
 */
public WedgeServerRecord outputCreateServerRecord(WedgeParsedRecord parsedRecord,WedgeParserOfServerData modelRoot) {
	// Same lookup as the input case, but keyed by the parsed record's destination, so a rule's
	// output can land in a different list from its input.
	String toRecord = parsedRecord.getToRecord();
	
	String recordName = parsedRecord.getName();
	
	WedgeServerRecord serverRecord = null;
	
	WedgeObjectIterator targetRecord = null;
	if( toRecord.equals("traninput") ){
		targetRecord = modelRoot.getInputTranRecord();
	}else if( toRecord.equals("working") ){
		targetRecord = modelRoot.getWorkingRecord();
	}else if( toRecord.equals("tranoutput") ){
		targetRecord = modelRoot.getOutputTranRecord();
	}else{
		return null;
	}
	Object obj = targetRecord.getObject(recordName);
	if( obj == null ){
		serverRecord = new WedgeServerRecord();
		serverRecord.setName(recordName);
		targetRecord.insertAfter(serverRecord);
	}else{
		serverRecord = (WedgeServerRecord)obj;
	}
	return serverRecord;
}
}
