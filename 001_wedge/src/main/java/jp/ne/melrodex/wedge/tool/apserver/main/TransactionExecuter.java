/*
 * Runs the DLCPs of a parsed server transaction in list order, each in three stages: before-rules
 * through RuleExecuter, the DLCP itself through DlcpExecuter with the database server, then
 * after-rules. The code returned by each stage decides whether to go on with the current DLCP,
 * skip to the next one, or leave the loop. The control record wsdr carries status and messages,
 * and its status field, not the local status, is the value returned. Execute mode and log file
 * names are copied into new executers on every call, so the setters must be called first.
 */
package jp.ne.melrodex.wedge.tool.apserver.main;

import java.util.List;

import jp.ne.melrodex.wedge.tool.apserver.controler.WedgeParsedDlcp;
import jp.ne.melrodex.wedge.tool.apserver.controler.WedgeParsedServerTran;
import jp.ne.melrodex.wedge.tool.apserver.controler.WedgeParserOfServerData;
import jp.ne.melrodex.wedge.tool.apserver.controler.WedgeServerDataRecord;
import jp.ne.melrodex.wedge.tool.common.server.WedgeLog;
import jp.ne.melrodex.wedge.tool.dbserver.main.WedgeIDBServerMain;

/** 
 *
 * <pre>
 *  DLCP 単位のトランザクション管理ユーティリティクラス。
 *  <dl><p>
 *  <dt><b>詳細説明</b>
 *  <dd>DLCP 単位のトランザクション管理ユーティリティクラス。
 *  </p>
 * </pre>
 */
public class TransactionExecuter 
{
	/**
	 * Codes written to the control record's status field.
	 */
	private static final String XERROR     = "2";		// エラー
	private static final String XOK        = "1";		// 正常

    private static final String CR_STATUS      = "status";
    /**
     * Unlike RuleExecuter, messages go to the "message" field.
     */
    private static final String CR_MSG         = "message";
    private static final String CR_EXPMSG      = "exceptionmessage";
    private static final String CR_ERRPRG      = "errorprogram";

    String	errorMessage 	= "";			// 詳細説明
	String	target			= "";
	String	errorHint		= "";		    // 原因

    /////////////////////////////////////////////////////////////////////////
    // ExecuteMode
    /////////////////////////////////////////////////////////////////////////
    private	String	executeMode = null;
    /** 実行モードをｾｯﾄ */
    public	void	setExecuteMode(String exe)
    {
        // Must be set before executeTran; it is passed to both executers and compared with "run"
        // on the cancel path.
        executeMode = exe;
    }

    /////////////////////////////////////////////////////////////////////////
    // TraceFile Name
    /////////////////////////////////////////////////////////////////////////
    private String traceFile = null;
    /** Trace ﾌｧｲﾙをｾｯﾄ */
    public void setTraceFile(String n)
    {
        traceFile = n;
    }

    /////////////////////////////////////////////////////////////////////////
    // ErrLog File Name
    /////////////////////////////////////////////////////////////////////////
    private String errLogFile = null;
    /** ｴﾗｰﾛｸﾞ・ﾌｧｲﾙをｾｯﾄ */
    public void setErrLogFile(String n)
    {
        errLogFile = n;
    }

	/**
	 * DLCP 単位のトランザクション処理を実行する処理。
	 * <p>
	 * DLCP 単位のトランザクション処理を実行する処理。
	 * </p>
	 * @throws		Exception

	 */
	public String executeTran(WedgeServerDataRecord wsdr, 
							  WedgeApServerLogFile  ruleLog,
                              WedgeIDBServerMain    dbServer,
							  WedgeParserOfServerData pspd)	throws Exception
	{
        // Delegates to the overload below with the same control record, database server and parsed
        // data.
        return executeTran(wsdr, dbServer, pspd);
    }

	public String executeTran(WedgeServerDataRecord wsdr, 
                              WedgeIDBServerMain    dbServer,
							  WedgeParserOfServerData pspd)	throws Exception
	{
        // Fresh executers are built on every call and take the current settings.
        RuleExecuter ruleExe = new RuleExecuter();
        ruleExe.setErrLogFile(errLogFile);
        ruleExe.setExecuteMode(executeMode);
        ruleExe.setTraceFile(traceFile);

        DlcpExecuter dlcpExe = new DlcpExecuter();
        dlcpExe.setErrLogFile(errLogFile);
        dlcpExe.setExecuteMode(executeMode);
        dlcpExe.setTraceFile(traceFile);

		String	status  = "";
        WedgeParsedServerTran  pspsTran = null;

        // With the status preset to OK, an empty DLCP list returns "1".
        wsdr.getObject(CR_ERRPRG).setValue("TransactionExecuter");
        wsdr.getObject(CR_STATUS).setValue(XOK);
		errorMessage = "DLCP オブジェクトイテレータの取得に失敗しました。";

		// DLCP単位ループ処理
		List defDocumentList = null;
		// Any failure fetching the DLCP list returns "2".
		try {
			pspsTran = pspd.getParsedServerTran();
            defDocumentList = pspsTran.getDefDocumentList();
            if (pspsTran == null) {
                System.out.println("parsedServerTran == null");
            }
        }
		catch (Exception e) {
			wsdr.getObject(CR_STATUS).setValue(XERROR);
            wsdr.getObject(CR_MSG).setValue(errorMessage);
			wsdr.getObject(CR_EXPMSG).setValue(e.getMessage());
            WedgeLog.errorLog(wsdr, e);		// 制御情報を出力
            return XERROR;
		}

		errorMessage = "DLCP サイズの取得に失敗しました。";
		int defDocumentListSize = 0;
		try {
			// A null list throws here and is reported with the size label.
			defDocumentListSize = defDocumentList.size();
		}
		catch (Exception e) {
			wsdr.getObject(CR_STATUS).setValue(XERROR);
            wsdr.getObject(CR_MSG).setValue(errorMessage);
            WedgeLog.errorLog(wsdr, e);		// 制御情報を出力
            return XERROR;
		}
        // 実行単位ループ処理(dlcp)
        for (int i = 0; i < defDocumentListSize; i++) {
            
            // DLCPの取得
			errorMessage = "DLCP オブジェクトの取得に失敗しました。";
			WedgeParsedDlcp parsedDlcp  = null;
			try {
                // An entry that is not a WedgeParsedDlcp fails the cast and returns "2".
                parsedDlcp  = (WedgeParsedDlcp)defDocumentList.get(i);
            }
			catch (Exception e) {
				wsdr.getObject(CR_STATUS).setValue(XERROR);
                wsdr.getObject(CR_MSG).setValue(errorMessage);
                WedgeLog.errorLog(wsdr, e);		// 制御情報を出力
                return XERROR;
			}

			// 前業務ルール実行
			errorMessage = "前処理ビジネスルールの実行";
			try {
                // Before-rules write to the same wsdr that is passed in here.
                status = ruleExe.executeRule(wsdr,
											 parsedDlcp.getBeforeRuleList(),
											 pspd,
											 parsedDlcp);
            }
			catch (Exception e)
            { 
                wsdr.getObject(CR_STATUS).setValue(XERROR);
                wsdr.getObject(CR_MSG).setValue(errorMessage);
				wsdr.getObject(CR_EXPMSG).setValue(e.getMessage());
                WedgeLog.errorLog(wsdr, e);		// 制御情報を出力
                return XERROR;
			}
			// "9" ends the whole loop; no further DLCPs run, and the method returns "1" from wsdr.
			if (status.equals("9")) {
                wsdr.getObject(CR_STATUS).setValue(XOK);
				// トランザクション正常、アプリケーションサーバへ正常を返却
                break;
            }
			// "7" ends the loop with wsdr status left as RuleExecuter wrote it, so the method
			// returns "7".
			if (status.equals("7"))
            {
                // ｎｕｌｌクラス処理 （プロトコル制御ＤＬＣＰ）
                break;
			}
			else if (status.equals("5")) {
                // "5" skips this DLCP's main and after stages and goes to the next DLCP.
                wsdr.getObject(CR_STATUS).setValue(XOK);
				// 処理キャンセルのため、次の処理
                if (!executeMode.equals("run"))
                {
                    WedgeLog.setLogFileName(traceFile);
                    WedgeLog.informationLog("dlcp canceled..." + parsedDlcp.getName());
                    WedgeLog.setLogFileName(errLogFile);
                }
                continue;
            }
			// Any other code stops the loop with "2"; target still holds the previous DLCP's name,
			// or "" for the first DLCP.
			if (!status.equals("1"))
            {
                wsdr.getObject(CR_STATUS).setValue(XERROR);
				wsdr.getObject(CR_MSG).setValue(errorMessage + ": " + target);
                WedgeLog.errorLog(wsdr, "BeforeRule status is not OK.");
				break;
			}

			// 業務ＤＬＣＰの実行
			errorMessage = "DLCP の実行に失敗しました。";
			// Set before execution so the error messages below name this DLCP.
			target       = parsedDlcp.getName();
			try {
				status    = dlcpExe.executeDlcp(wsdr,
				                                dbServer,
				                                parsedDlcp,
												pspd);
                // wsdr is replaced by the first control record held in pspd, so the after-rules
                // and the final status read use that record.
                wsdr = pspd.getControlRecord().firstObject();
            }
			catch (Exception e) {
				wsdr.getObject(CR_STATUS).setValue(XERROR);
                wsdr.getObject(CR_MSG).setValue(errorMessage + ": " + target);
				wsdr.getObject(CR_EXPMSG).setValue(e.getMessage());
                WedgeLog.errorLog(wsdr, e);		// 制御情報を出力
                return XERROR;
			}
			// The DLCP stage must return "1"; any other code stops the loop with "2".
			if (!status.equals("1")) {
				wsdr.getObject(CR_STATUS).setValue(XERROR);
				wsdr.getObject(CR_MSG).setValue(errorMessage + ": " + target);
                break;
			}

			// 後業務ルール実行
			errorMessage = "後処理ビジネスルールの実行に失敗しました。";
			try {
				status = ruleExe.executeRule(wsdr,
											 parsedDlcp.getAfterRuleList(),
											 pspd,
											 parsedDlcp);
			}
			catch (Exception e) { 
				wsdr.getObject(CR_STATUS).setValue(XERROR);
                wsdr.getObject(CR_MSG).setValue(errorMessage);
				wsdr.getObject(CR_EXPMSG).setValue(e.getMessage());
                WedgeLog.errorLog(wsdr, e);		// 制御情報を出力
                return XERROR;
			}
			// "5" from the after-rules is treated as OK and moves on to the next DLCP.
			if (status.equals("5")) {
                wsdr.getObject(CR_STATUS).setValue(XOK);
				// 処理キャンセルのため、次の処理
				continue;
            }
			if (status.equals("9")) {
                wsdr.getObject(CR_STATUS).setValue(XOK);
				// トランザクション正常
                break;
            }
			if (status.equals("7")) {
				// ｎｕｌｌクラス処理 （プロトコル制御ＤＬＣＰ）
                break;
			}
			if (!status.equals("1")) {
				wsdr.getObject(CR_STATUS).setValue(XERROR);
				wsdr.getObject(CR_MSG).setValue(errorMessage + ": " + target);
                break;
			}
		}
        // Only a final local "1" rewrites OK; other exits keep the status already written.
        if (status.equals("1"))
        {
            wsdr.getObject(CR_STATUS).setValue(XOK);
        }

        // Example: a break on "9" leaves the local status at "9", but wsdr holds "1", so "1" is
        // returned.
        return wsdr.getObject(CR_STATUS).getValue();
    }
}
