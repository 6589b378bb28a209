/*
 * Runs an ordered list of rule objects against shared parsed server data and reports the outcome
 * through a control record. For each rule it finds or creates the rule's input and output records,
 * loads the rule class by name, hands it the parsed data, then calls Initialize, executeRule and
 * Terminate. The code returned by each rule decides whether to go on to the next rule or to return
 * at once. Before each step errorMessage is set to a label, so a caught exception reports the step
 * that failed. The execute mode must be set before executeRule, because it is compared with "run"
 * for every rule.
 */
package jp.ne.melrodex.wedge.tool.apserver.main;

import java.util.List;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeObjectIterator;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeParsedRecord;
import jp.ne.melrodex.wedge.tool.apserver.controler.WedgeParsedDlcp;
import jp.ne.melrodex.wedge.tool.apserver.controler.WedgeParsedServerRule;
import jp.ne.melrodex.wedge.tool.apserver.controler.WedgeParserOfServerData;
import jp.ne.melrodex.wedge.tool.apserver.controler.WedgeServerDataRecord;
import jp.ne.melrodex.wedge.tool.apserver.controler.WedgeServerRecord;
import jp.ne.melrodex.wedge.tool.apserver.rule.WedgeIServerRuleObject;
import jp.ne.melrodex.wedge.tool.common.server.WedgeLog;

/** 
 *
 * <pre>
 *  DLCP のルール要素をを実行するユーティリティクラス。
 *  <dl><p>
 *  <dt><b>詳細説明</b>
 *  <dd>DLCP のルール要素をを実行するユーティリティクラス。
 *  </p>
 * </pre>
 */
public class RuleExecuter 
{
	/**
	 * Codes written to the control record's status field and returned; rules may return other
	 * codes, which executeRule maps below.
	 */
	private static final String XERROR     = "2";		// エラー
	private static final String XOK        = "1";		// 正常

    /**
     * Field names looked up in the control record through getObject.
     */
    private static final String CR_STATUS      = "status";
    private static final String CR_EXPMSG      = "exceptionmessage";
    private static final String CR_DTLMSG      = "detailmessage";
    private static final String CR_ERRCLS      = "errorclass";

    /**
     * Rewritten before each step of executeRule so that the catch blocks can report which step
     * threw.
     */
    String	errorMessage 	= "";			// 詳細説明
	String	target			= "";
	String	errorHint		= "";		    // 原因

    /////////////////////////////////////////////////////////////////////////
    // ExecuteMode
    /////////////////////////////////////////////////////////////////////////
    private	String	executeMode = null;
    /**
     * Any value other than "run" turns on a trace message at the start of each rule; it must be
     * set before executeRule.
     */
    public	void	setExecuteMode(String exe)
    {
        executeMode = exe;
    }

    /////////////////////////////////////////////////////////////////////////
    // TraceFile Name
    /////////////////////////////////////////////////////////////////////////
    private String traceFile = null;
    /** Trace ﾌｧｲﾙをｾｯﾄ */
    public void setTraceFile(String n)
    {
        // Log file that WedgeLog is pointed at while the rule-start trace message is written.
        traceFile = n;
    }

    /////////////////////////////////////////////////////////////////////////
    // ErrLog File Name
    /////////////////////////////////////////////////////////////////////////
    private String errLogFile = null;
    /** ｴﾗｰﾛｸﾞ・ﾌｧｲﾙをｾｯﾄ */
    public void setErrLogFile(String n)
    {
        // WedgeLog is pointed back at this file after each trace message, so later error logs land
        // here.
        errLogFile = n;
    }

	/**
	 * DLCP 要素を実行する処理。
	 * <p>
	 * Rule オブジェクトの実行する処理。
	 * </p>
	 * @throws		Exception
	 */
	public String executeRule(WedgeServerDataRecord controlRecord, 			// 制御情報
						      List                      ruleList,			// Rule情報
						      WedgeParserOfServerData   pspd,				// パースデータ
						      WedgeParsedDlcp           dlcp)	throws Exception			// 属性情報
	{
		// Starting at OK means an empty rule list returns "1".
		String	status  = XOK;

		int     ruleListSize = ruleList.size();
		
		// ルールの個数分処理する
		for (int i = 0; i < ruleListSize; i++) {
		
			WedgeParsedServerRule rule  = (WedgeParsedServerRule)ruleList.get(i);
			// The rule name is used as a fully qualified class name for Class.forName below.
			String className = rule.getName();

			// 個々のルールの制御情報をセット
            controlRecord.getObject(CR_ERRCLS).setValue("RuleExecuter: " + className);
			// Set per rule so the control record names the rule if a later step fails.
			errorMessage = "Input/Output の取得に失敗しました。" + ":" + className;

			// 入出力オブジェクトの作成
            WedgeParsedRecord inputRecord  = null;
			WedgeParsedRecord outputRecord = null;
            WedgeServerRecord wedgeInputRecord  = null;
            WedgeServerRecord wedgeOutputRecord = null;
			// Input is looked up through the rule's fromRecord collection and output through its
			// toRecord collection; either stays null when the collection name is not recognised.
			try {
                inputRecord     = rule.getInputRecord();
                wedgeInputRecord  = inputCreateServerRecord(inputRecord, pspd);
                outputRecord    = rule.getOutputRecord();
                wedgeOutputRecord = outputCreateServerRecord(outputRecord, pspd);
			}
			catch (Exception e) {
				status = XERROR;
				controlRecord.getObject(CR_STATUS).setValue(XERROR);
				controlRecord.getObject(CR_EXPMSG).setValue(e.getMessage());
				controlRecord.getObject(CR_DTLMSG).setValue(errorMessage);
                return status;
            }

			// Class
			try {
				// 実行処理
				errorMessage = className + " Class.forName() failed.";
				// A class that cannot be loaded throws here and is reported with the forName
				// label.
				Class 	c      = Class.forName(className);
		
				errorMessage = className + " Class.newInstance() failed.";
				Object obj    = c.newInstance();	
				// In this case the rule is skipped and the loop goes on; the local status is left
				// as it was.
				if (obj == null) {
					controlRecord.getObject(CR_STATUS).setValue(XERROR);
					controlRecord.getObject(CR_DTLMSG).setValue("rule instance is null.");
                    continue;
                }

				// A class that does not implement WedgeIServerRuleObject fails this cast, and the
				// report carries the newInstance label, since errorMessage has not been reassigned
				// yet.
				WedgeIServerRuleObject ruleObject = (WedgeIServerRuleObject) obj;

				// パースされた属性情報の設定
				errorMessage = className + "set dlcp parse record failed.";
				// Parsed data are handed over before Initialize so it can use them; the server
				// records are set afterwards, and only when they are non-null.
				ruleObject.setServerData(pspd);
				ruleObject.setDlcp(dlcp);
				ruleObject.setInputParsedRecord(inputRecord);
				ruleObject.setOutputParsedRecord(outputRecord);
				ruleObject.setControlRecord(controlRecord);

				// 初期メソッドの呼び出し
				errorMessage = className + " intialize failed.";
				ruleObject.Initialize(null, className);
	
				// 入出力オブジェクトの設定
                if (wedgeInputRecord != null)  ruleObject.setInputRecord(wedgeInputRecord);
                if (wedgeOutputRecord != null) ruleObject.setOutputRecord(wedgeOutputRecord);

				// 業務処理の実行
				errorMessage = className + " execute failed.";
                if (!executeMode.equals("run"))
                {
                    // The log file name is switched to the trace file and back around the message.
                    WedgeLog.setLogFileName(traceFile);
                    WedgeLog.informationLog("rule start execute..." + className);
                    WedgeLog.setLogFileName(errLogFile);
                }
                // Terminate runs only when executeRule returns without throwing.
                status  = ruleObject.executeRule();

				// 終了メソッドの呼び出し
				ruleObject.Terminate();
				
				// 制御情報の設定
                controlRecord.getObject(CR_STATUS).setValue(XOK);

                //------------------------------------------------------------
                // 次に移すステータスを返す
                //------------------------------------------------------------
                if (status.equals("9")) {
                    return status;		// トランザクション正常
                } 
                else if (status.equals("5") || status.equals("1")) {
                    // 処理キャンセル・正常の場合は次のルールへ
                }
                else if (status.equals("7")) {
                    // "7" is copied into the control record unchanged and returned.
                    controlRecord.getObject(CR_STATUS).setValue(status);
                    return status;
                }
                else if (!status.equals("1")) {
                    // Any other code, for example "3", is turned into "2".
                    status  = XERROR;
                    controlRecord.getObject(CR_STATUS).setValue(XERROR);
                    return status;
                }
			}
			catch (Exception e) {
				// errorMessage holds the label of the last step reached; if Initialize throws, for
				// example, the label is "<class> intialize failed.".
				status = XERROR;
				controlRecord.getObject(CR_STATUS).setValue(XERROR);
				controlRecord.getObject(CR_EXPMSG).setValue(e.getMessage());
				controlRecord.getObject(CR_DTLMSG).setValue(errorMessage);
                WedgeLog.errorLog(errorMessage, e);
                return status;
			}
		}
		// Returns the last rule's code, so a list whose last rule returns "5" yields "5".
		return status;
	}

	/**
	 * 入力オブジェクトの生成。
	 * <p>
	 * 入力オブジェクトの生成処理。
	 * </p>
	 * @throws		Exception
	 */
    public WedgeServerRecord inputCreateServerRecord(WedgeParsedRecord parsedRecord, WedgeParserOfServerData pspd) throws Exception
    {
        // fromRecord must be non-null, since equals is called on it.
        String fromRecord  = parsedRecord.getFromRecord();
        String backendName = parsedRecord.getName();
        WedgeObjectIterator it = null;

        if(fromRecord.equals("traninput"))
        {
            it = pspd.getInputTranRecord();
        }
        else if(fromRecord.equals("working"))
        {
            it = pspd.getWorkingRecord();
        }
        else if(fromRecord.equals("tranoutput"))
        {
            it = pspd.getOutputTranRecord();
        }
        else
        {
            // An unrecognised collection name yields null, and executeRule then skips
            // setInputRecord.
            return (null);
        }

        WedgeServerRecord record = null;
        // Looks the record up by name; if it is absent, a new empty record with that name is added
        // through insertAfter, so later rules naming the same record get the same object.
        Object object=it.getObject(backendName);

        if(object == null) {
            record = new WedgeServerRecord();
            record.setName(backendName);
            it.insertAfter(record);
        }
        else
        {
            // Assumes the collections hold only WedgeServerRecord objects.
            record = (WedgeServerRecord)object;
        }
        return record;
    }

	/**
	 * 出力オブジェクトの生成。
	 * <p>
	 * 出力オブジェクトの生成処理。
	 * </p>
	 */
    public WedgeServerRecord outputCreateServerRecord(WedgeParsedRecord parsedRecord, WedgeParserOfServerData pspd)
    {
        // Same lookup-or-create as the input side, but keyed on toRecord, and declares no checked
        // exception.
        String toRecord    = parsedRecord.getToRecord();
        String backendName = parsedRecord.getName();
        WedgeObjectIterator it = null;

        if(toRecord.equals("traninput"))
        {
            it = pspd.getInputTranRecord();
        }
        else if(toRecord.equals("working"))
        {
            it = pspd.getWorkingRecord();
        }
        else if(toRecord.equals("tranoutput"))
        {
            it = pspd.getOutputTranRecord();
        }
        else
        {
            return (null);
        }

        WedgeServerRecord record = null;
        Object object=it.getObject(backendName);

        if(object == null) {
            record = new WedgeServerRecord();
            record.setName(backendName);
            it.insertAfter(record);
        }
        else
        {
            record = (WedgeServerRecord)object;
        }
        return record;
    }

}
