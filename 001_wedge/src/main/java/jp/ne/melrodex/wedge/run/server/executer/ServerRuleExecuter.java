/*
 * Runs one business rule object on the server side and returns its result as a string. execute
 * picks the path from the rule's execute type: type 4 goes through executeRule_DC, and any other
 * type goes through executeRule. Both paths run the inherited execute, hand this executer's log to
 * the rule and call the rule. A finally block then copies the rule's parameters back and writes an
 * end trace with the numeric result, whether the rule returns or throws. The DC path also
 * registers this executer as the current server rule in the shared control data while the rule
 * runs. setRule must be called before any method that touches the rule.
 */
package jp.ne.melrodex.wedge.run.server.executer;

import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.rule.base.interfaces.ServerErrorProc;
import jp.ne.melrodex.wedge.run.common.library.AbstractServerExecuter;
import jp.ne.melrodex.wedge.run.common.library.XM_ServerControlData;
import jp.ne.melrodex.wedge.run.common.library.XM_ServerTraceLog;
import jp.ne.melrodex.wedge.run.interfaces.RuleEngineInterface;

/**
 * ビジネスオブジェクト実行
 */
public class ServerRuleExecuter extends AbstractServerExecuter {

	/** ルールの実行結果が正常 */
    private static final int RESULT_OK       = 1;

    /** ルールの実行結果が異常 */
    private static final  int RESULT_ERROR   = 2;

    /** ビジネスオブジェクトの実体 */
    protected RuleEngineInterface rule;

    /**
     * コンストラクタ
     * @param i_ExecID 実行ID
     * @param i_ServerControlData ServerControlDataインスタンス
     */
    public ServerRuleExecuter(final String i_ExecID,
    			final XM_ServerControlData i_ServerControlData) {

       super(i_ExecID, i_ServerControlData);
       m_msg = "ビジネスルール";
    }

    /**
     *  初期化
     */
    public void XM_Initialize(){

       super.XM_Initialize();
       // The DC rule's SQL and connection settings are reset, so a reused executer does not keep
       // values from an earlier rule.
       m_RuleSQL = null;
       m_ConnectDB = null;
    }

    /**
     *  終了処理
     */
    public void XM_Terminate(){

       // The inherited cleanup runs first, and then the DC rule's SQL and connection settings are
       // cleared.
       finalize();
       m_RuleSQL = null;
       m_ConnectDB = null;

    }

    /** デストラクタ */
    protected void finalize() {

        super.finalize();
    }


    /**
     * ビジネスルール実行
     * @return 実行結果（Servlet側）
     * @throws Exception ビジネスルールで例外発生
     * @throws Throwable 重大なシステムエラー
     */
    public String execute() throws Exception,Throwable{

       String exeRet="";
       // 実行区分が4の場合はＤＣルールとして実行する
       if (rule.getExecuteType() == 4) {
          exeRet = executeRule_DC();
       }
       else {
          exeRet = executeRule();
       }
       return exeRet;
    }

    /**
     * ビジネスルール実行
     * @return 実行結果（Servlet側）
     * @throws Throwable 重大なシステムエラー
     */
    public String executeRule() throws Throwable {

       super.execute();

       // RESULT_OK is only the starting value: on a normal return this becomes whatever the rule
       // returns, and only a thrown exception forces RESULT_ERROR (2) for the end trace.
       int iRet= RESULT_OK;
       String[] astrMSGPara ={"SBR_EXECUTE_START"};

       // ビジネスルール実行開始をログに残す
       XM_ServerTraceLog.XM_traceIOLog(this, astrMSGPara);

       try {
          rule.setWedgeLog(getWedgeLog());
          // ビジネスルールを実行する
          iRet =  this.rule.executeRule();
       }
       catch (Exception e) {
          // The value is set before rethrowing so that the end trace in finally records 2; the
          // exception still reaches the caller unchanged.
          iRet= RESULT_ERROR;
          throw e;
       } catch (Throwable e) {
          iRet= RESULT_ERROR;
          throw e;
       } finally {
          // ルール側で生成されたルールパラメータを取得する
          setRuleParam(this.rule.getRuleParameter());

          // The same one-element array is reused, and its message key switches from the start key
          // to the end key.
          astrMSGPara[0] = "SBR_EXECUTE_END";

          // 実行結果をログに残す
          XM_ServerTraceLog.XM_traceIOLog(this, Integer.toString(iRet),astrMSGPara);
       }

       // On success this is the rule's own return value; for example 1 becomes "1".
       return String.valueOf(iRet);
    }

    /**
     * DCルール実行
     * @return 実行結果（Servlet側）
     * @throws Throwable 重大なシステムエラー
     */
    public String executeRule_DC() throws Throwable {

       String[] astrMSG ={"SBR_DCRULE_START"};
       super.execute();
       int iRet= RESULT_OK;

       // ＤＣルール実行開始をログに残す
       XM_ServerTraceLog.XM_traceIOLog(this, astrMSG);
       // ＤＣルールをコントロールデータに覚えておく
       m_ServerControlData.setCurrentServerRule(this);

       try {
          rule.setWedgeLog(getWedgeLog());
          iRet = this.rule.executeRule();
       }
       catch (Exception e) {
          iRet= RESULT_ERROR;
          // The message parameter becomes "Exception" for the error log, and finally replaces it
          // again with the end key before the trace is written.
          astrMSG[0]="Exception";
          getWedgeLog().errorLog(WedgeMessage.getRunServerMessage("SBR_DCRULEEXCEPTION_END",astrMSG), e);
          throw e;
       } catch (Throwable e) {
          iRet= RESULT_ERROR;
          astrMSG[0]="Exception";
          getWedgeLog().errorLog(WedgeMessage.getRunServerMessage("SBR_DCRULEEXCEPTION_END",astrMSG), e);
          throw e;
       } finally {
          // This runs even when the rule throws, so the rule parameters are collected and the
          // registration is cleared on both paths; setting null releases the control data's
          // reference to this executer.
          setRuleParam(rule.getRuleParameter());
          // ＤＣルール終了ログを残す
          m_ServerControlData.setCurrentServerRule((ServerRuleExecuter) null);  // ＤＣルールの実行を解除
          astrMSG[0] = "SBR_DCRULE_END";
          XM_ServerTraceLog.XM_traceIOLogDcRule(this, Integer.toString(iRet),astrMSG);
       }
       return String.valueOf(iRet);
    }

    /**
     * ビジネスオブジェクトのインスタンスをセットする
     * @param i_Rule ビジネスオブジェクトのインスタンス
     */
    public void setRule(final RuleEngineInterface i_Rule) {
       this.rule = i_Rule;
    }

    /**
     * ビジネスオブジェクトのインスタンスを取得する
     * @return ビジネスオブジェクトのインスタンス
     */
    public RuleEngineInterface getRule() {
       return this.rule;
    }


    /** SQL指定用 */
    protected String m_RuleSQL = null;

    /** 接続DB指定用 */
    protected String m_ConnectDB = null;

    /**
     * <h3>方法</h3>
     * SQL指定（ＤＣルール用）<br>
     * このルールで実行するＳＱＬを指定する
     * @param i_sql String
     */
    public void setRuleSQL(final String i_sql) {

       this.m_RuleSQL=i_sql;
    }

    /**
     * <h3>方法</h3>
     * SQLを取得する<br>
     * このルールで実行するSQLを取得する。
     */
    public String getRuleSQL() {

       return this.m_RuleSQL;
	}

    /**
     * <h3>方法</h3>
     * 接続ＤＢを指定<br>
     * SQL用接続ＤＢ
     * @param i_constr String
     */
    public void setConnectDB(final String i_constr) {

       this.m_ConnectDB=i_constr;
    }

    /**
     * <h3>方法</h3>
     * 接続ＤＢを取得<br>
     * SQL用接続ＤＢ
     */
    public String getConnectDB() {

       return this.m_ConnectDB;
    }

    /**
     * <h3>方法</h3>
     * ＤＢ実行で使用<br>
     * 実行区分を設定<br>
     * ＤＢ実行のトランザクションを管理
     * @param i_type int
     */
     public void setExecuteType(final int i_type) {
        // The call is forwarded to the rule object, so setRule must have been called first.
        this.rule.setExecuteType(i_type);
     }

    /**
     * <h3>方法</h3>
     * ルールクラスがServerErrorProcクラスのインスタンスか
     * @return true:ServerErrorProcのインスタンス false:その他のインスタンス
     */
     public boolean isInstaceofServerErrorProc() {
        return ((rule instanceof ServerErrorProc) ? true : false);
     }

    /**
     * <h3>方法</h3>
     * ルールクラスのServerErrorProc.errorProc()を呼び出す
     * @return 実行ルールクラスの戻り値
     */
     public int executeServerErrorProc() {
        // The cast is unchecked, so callers should test isInstaceofServerErrorProc first; any
        // other rule type throws ClassCastException here.
        return ((ServerErrorProc)this.rule).errorProc();
     }
}
