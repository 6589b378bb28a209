/*
 * Runs one batch job as a standalone server. The constructor loads the configuration, sets up
 * logging, the check library, the exchanger classes and the server control data. XM_Initialize
 * then reads the job's control file into a list of step entries, executeXM_Server runs them, and
 * XM_Terminate releases the instance state. Most setup lands in public static fields (conf,
 * wedgeLog, exchanger classes, jobControler, userConstant, discernmentId) that later calls read,
 * so the constructor must finish first and XM_Initialize must come before executeXM_Server or
 * getXM_DBServers. Pre-processing and post-processing each run in one transaction, each program
 * step runs in its own, and any failure goes through the abort-end controller and yields "2".
 */
package jp.ne.melrodex.wedge.run.batch.main;

import java.io.BufferedReader;
import java.text.DateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;
import java.util.logging.Handler;

import jp.ne.melrodex.wedge.common.library.ArgList;
import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.data.check.library.CheckLibraryCommonFactory;
import jp.ne.melrodex.wedge.license.WebtribeLicenseInfo;
import jp.ne.melrodex.wedge.run.batch.control.BatchCreateControler;
import jp.ne.melrodex.wedge.run.batch.control.JobControler;
import jp.ne.melrodex.wedge.run.batch.executer.BatchSubExecuter;
import jp.ne.melrodex.wedge.run.batch.util.AbstractBatchUtility;
import jp.ne.melrodex.wedge.run.common.library.ClassLoadManager;
import jp.ne.melrodex.wedge.run.common.library.XM_InputFile;
import jp.ne.melrodex.wedge.run.common.library.XM_OutputFile;
import jp.ne.melrodex.wedge.run.common.library.XM_ServerControlData;
import jp.ne.melrodex.wedge.run.common.library.XM_ServerTraceLog;
import jp.ne.melrodex.wedge.run.data.ControlRecord;
import jp.ne.melrodex.wedge.run.data.Idata;
import jp.ne.melrodex.wedge.run.interfaces.ExchangerInterface;
import jp.ne.melrodex.wedge.run.library.ServerHandlerCreater;
import jp.ne.melrodex.wedge.run.library.UserConstant;
import jp.ne.melrodex.wedge.run.library.WedgeLog2;
import jp.ne.melrodex.wedge.run.library.logger.record.ConfigLogRecord;
import jp.ne.melrodex.wedge.run.server.control.GeterDbServerObject;
import jp.ne.melrodex.wedge.run.server.control.XM_ServerProfile;
import jp.ne.melrodex.wedge.run.server.executer.AbortEndDbTransactionControler;
import jp.ne.melrodex.wedge.run.server.executer.EndDbTransactionControler;
import jp.ne.melrodex.wedge.run.server.executer.StartDbTransactionControler;

/**
 *
 * バッチサーバ メインクラス
 *
 *  XXX_Server系処理を行います。
 */
public class XM_BatchMain {

    /** コントロールDB情報 */
    public final static String JOB_CONTROL_DB = "job";

    /** 業務サーバRMI名 */
    private static final String DEFAULT_RMI_SERVER_NAME = "XM_APServer";

    /** 暫定ログファイル名 */
    private static final String TEMP_LOG_FILE_NAME = "logs/RunBatchServer.log";

    /** コンフィグオプション */
    private static final String CONFIG_OPTION = "conf";

    /** DBサーバのRMI名( XX_DBServerのRMIName )  */
    private static final String defaultDBServerRmiName = "XM_DBServer";

    /** トレースモード */
    public static final String TRACE_MODE = "TRACEMODE";

    /** WedgeLog */
    public static WedgeLog2 wedgeLog = new WedgeLog2();

    /** サーバコンフィグクラス */
    public static RunBatchServerConf conf = null;

    /** クラスローダーマネージャ */
    public static ClassLoadManager ClassLoadManager = null;

    /** レジストリサーバエクスチェンジャークラス */
    public static Class registryExchangerClass = null;

    /** サブトランサーバエクスチェンジャークラス */
    public static Class subtranExchangerClass = null;

    /** ＤＢサーバエクスチェンジャークラス */
    public static HashMap dbServerExchangerClass = null;

    /** ジョブコントローラクラス */
    public static JobControler jobControler = null;

    /** User定義定数 */
    public static UserConstant userConstant = null;

    /** JOB_NAME */
    public static String strJobName = null;

    /** ﾊﾞｯﾁ起動識別番号 */
    public static String discernmentId = null;

    /** XM_MAINサーバ実行クラス名  */
    protected String m_Name = "XM_BatchMain";

    /** コマンドライン引数リスト */
    protected ArgList m_ArgData;

    /** 処理クラスエントリー情報リスト */
    protected Vector m_JobStep = new Vector();

    /** サーバコントロールデータ */
    protected XM_ServerControlData  m_ServerControlData = null;


    /**ﾊﾞｯﾁｻｰﾊﾞ生成インタフェース */
    private BatchCreateControler batchCreateControler = null;

    /**
     * Created by XM_Initialize from the control data; getXM_DBServers depends on it, so it stays
     * null until XM_Initialize has run.
     */
    protected GeterDbServerObject geterDbServerObject = null;

    /** ｺﾏﾝﾄﾞﾗｲﾝﾄﾚｰｽﾓｰﾄﾞ指定のｾｯﾄ用ﾜｰｸ */
    private String traceMode = "";


    /**
     * バッチサーバメインクラスのコンストラクタ
     *
     * @param args コマンドライン引数
     */
    public XM_BatchMain(String[] args) {

        // Any failure in this block is only printed to standard output and the constructor still
        // returns normally, so fields assigned after the failing step keep their earlier values
        // (mostly null).
        try {

            // 識別番号をセット
            Date now = new Date();
            // Milliseconds since the epoch as a decimal string, e.g. "1700000000000"; it is stored
            // statically and appears in every step start and end message to tell one run apart
            // from another.
            discernmentId = Long.toString(now.getTime());

            // ﾗｲｾﾝｽ情報の出力
            WebtribeLicenseInfo.showInformation();

            // 暫定ログ出力 ---------------------

            Handler[] handlers = this.wedgeLog.getLogger().getHandlers();
            // Strips every handler already attached so that, until ServerHandlerCreater.setup
            // replaces them from the configuration, log output goes only to the temporary file set
            // next.
            for( int i=0; i < handlers.length; i++) {
                this.wedgeLog.removeHandler( handlers[i] );
            }

            // 暫定ログファイル 作成
            this.wedgeLog.setLogFileName(TEMP_LOG_FILE_NAME);

            // RUNｼｽﾃﾑｻｰﾊﾞコンフィグ クラスの生成
            conf = new RunBatchServerConf();

            // コマンドライン引数 設定
            m_ArgData = new ArgList();
            // The parsed arguments are kept in m_ArgData and later handed to the control data;
            // XM_Initialize reads the first element of that argument list as the job name.
            m_ArgData.getArgs(args);

            // コンフィクファイル名指定を設定
            if ( ( m_ArgData.getProperty(CONFIG_OPTION) != null ) &&
                 ( m_ArgData.getProperty(CONFIG_OPTION).length() > 0 ) ) {
                // An empty conf value is ignored, so the config file name keeps its default; this
                // must happen before conf.load() for the override to take effect.
                conf.setConfigFileName( m_ArgData.getProperty(CONFIG_OPTION) );
            }

            // 引数からのトレースモード取得
            if ( (m_ArgData.getProperty(TRACE_MODE) != null) &&
                 (m_ArgData.getProperty(TRACE_MODE).length() > 0) )
            {
                // Kept in an instance field because the control record that receives it does not
                // exist yet; createXM_ServerControlData copies it across.
                this.traceMode = m_ArgData.getProperty(TRACE_MODE);
            }

            // コンフィグファイル読み込み
            conf.load();

            // コンフィグ読み込みメッセージ出力
            System.out.println( WedgeMessage.getRunServerMessage("BM_CONFIG_LOAD") );

            // ログ設定
            new ServerHandlerCreater().setup( wedgeLog, conf );

            // プロファイル設定
            this.wedgeLog.setProfileLogFileName( conf.getProfileLogFileName() );
            // Profile mode is always set from the configuration, but the level is applied only
            // when configured, otherwise XM_ServerProfile keeps its own level.
            XM_ServerProfile.setProfileMode(conf.getProfileLogMode());

            // The null check means a missing profile log level leaves the existing level untouched
            // rather than clearing it.
            if ( conf.getProfileLogLevel() != null ) {
                XM_ServerProfile.setLogLevel(conf.getProfileLogLevel());
            }

            // プロファイルログにWedgeLogオブジェクトを設定
            XM_ServerProfile.setWedgeLog( this.wedgeLog );

            // Collects configuration lines (exchanger names, job name) while setup runs; they are
            // written in one record once the job name is known.
            ConfigLogRecord crec = new ConfigLogRecord();

            // チェック項目用ライブラリセット
            CheckLibraryCommonFactory.initializeCheckLibrary(
                                    conf.getCheckLibraryClassName(),
                                    conf.getCheckMessageResource(),
                                    conf.getByteLengthCheckCharset(),
                                    this.wedgeLog);

            // XForce_RUNｻｰﾊﾞ用Idataﾘｽﾄｸﾗｽの使用指定をｾｯﾄ
            Idata.setListClass( conf.getIdataListClassName() );

            // レジストリサーバエクスチェンジャークラスの生成
            String registerName = conf.getRegistryServerExchanger();
            // Class.forName throws if the configured name is null or not on the classpath, which
            // aborts the rest of the constructor.
            crec.message("REGIST_EXCHANGER_NAME = " + registerName);
            registryExchangerClass =  Class.forName(registerName);

            // サブトランサーバエクスチェンジャークラスの生成
            String subtranName = conf.getSubtranServerExchanger();
            crec.message("SUBTRAN_EXCHANGER_NAME = " + subtranName);
            // A missing or empty subtran exchanger name falls back to the registry exchanger
            // class, so both exchangers are then built from the same class.
            if ( ( subtranName == null ) || ( subtranName.length() == 0 ) ) {
                subtranExchangerClass =  Class.forName(registerName);
            } else {
                subtranExchangerClass =  Class.forName(subtranName);
            }

            // DBサーバエクスチェンジャークラスの生成
            dbServerExchangerClass = new HashMap();
            // Maps each DB server registry name to its loaded exchanger class; an unknown class
            // name for any entry throws and stops the loop.
            HashMap dbsExchangers = conf.getRunDBServerExchangerProperties();
            Iterator keyIte = dbsExchangers.keySet().iterator();
            while ( keyIte.hasNext() ) {

                String dbsRegistName = (String)keyIte.next();
                String dbsExchangerName = (String)dbsExchangers.get(dbsRegistName);
                Class dbsExchangerClass = Class.forName(dbsExchangerName);
                dbServerExchangerClass.put(dbsRegistName,dbsExchangerClass);
            }

            // Without a constant file name userConstant stays null, and that null is passed on to
            // the control data and to every utility step.
            if ( (conf.getConstantFileName() != null) &&
                 (conf.getConstantFileName().length() != 0) )
            {
                // User定義定数の生成
                userConstant = new UserConstant( conf, this.wedgeLog );
                userConstant.getUserConstants(conf.getConstantFileName());
            }

            // A dedicated class loader is made only for mode "dynamic" with a non-empty rule path;
            // otherwise the static ClassLoadManager stays null when passed to createControlData.
            if ( conf.getClassLoadMode().equals("dynamic") && !conf.getRulePath().equals("") ) {
                // XForceRunServer専用ClassLoaderの使用
                ClassLoadManager = new ClassLoadManager(conf.getRulePath());
            }

            // ファイル読込み & 書込み用に文字セットを設定
            XM_InputFile.encode = conf.getFileReadCharset();
            // These are static fields on the file classes, so the charsets apply to every input
            // and output file opened in this process.
            XM_OutputFile.encode = conf.getFileWriteCharset();

            // サーバコントロールクラスの生成
            this.batchCreateControler = new BatchCreateControler(conf, this.wedgeLog);

            // サーバコントロールデータの生成
            m_ServerControlData = createXM_ServerControlData();

            // サーバコントロールデータに コマンドライン引数をセット
            m_ServerControlData.setXM_JobArgData(m_ArgData);

            // ｼｽﾃﾑ情報にｾｯｼｮﾝ情報を設定
            m_ServerControlData.getControlRecord().setServerSubName( m_ServerControlData.getJobName() );

            // The session sub name is set to the job name here and restored to it after each
            // program step, which renames it while the step runs.
            crec.message("JOB NAME = " + m_ServerControlData.getJobName());

            // ログクラスにログハンドラを設定し、ログを出力
            this.wedgeLog.writerHandlerInformations(crec);
            // Handler details go first, then the accumulated configuration messages, so both land
            // in the handlers configured by ServerHandlerCreater.
            this.wedgeLog.writeLog(crec);


           //TraceLogPattern
            this.wedgeLog.setTraceLogPattern( conf.getTraceLogPattern() );


        } catch(Exception e) {
            // Exceptions and other Throwables print different closing messages, letting the
            // console show which kind ended setup.
            System.out.println(e);
            System.out.println( WedgeMessage.getRunServerMessage("BM_ABNORMAL_END_EXCEPTION") );
        } catch(Throwable e) {
            // Covers Errors such as NoClassDefFoundError that the Exception branch above does not
            // catch.
            System.out.println(e.toString());
            System.out.println( WedgeMessage.getRunServerMessage("BM_ABNORMAL_END_OTHER") );
        }
    }

    //******************************************************************************
    //*   ▼▼▼▼ 初期化処理 ▼▼▼▼
    //*****************************************************************************

    /**
     * 業務サーバを実行可能な状態にします。
     *
     * @throws Exception
     * @throws Throwable
     */
    protected void XM_Initialize() throws Exception, Throwable {

        // Locals are declared outside the try so the finally block can reach them.
        String[] argData = null;
        BufferedReader job = null;

        try {

            //コマンドライン引数取得
            argData = m_ServerControlData.getXM_JobArgData();

            //Job名を取得
            strJobName = argData[0];

            // Detail messages are recorded on the control record so progress is traceable if
            // reading the job file fails.
            getControlRecord().XM_setDetailMsg(this, WedgeMessage.getRunServerMessage("BM_SET_JCL_PASS"));
            jobControler = new JobControler(conf, m_ServerControlData);
            // The job file path is the control path and the job name joined with no separator
            // added, so the configured path must already end with one.
            job = jobControler.openXM_InputFile(conf.getBatchControlPath() + strJobName);

            getControlRecord().XM_setDetailMsg(this, WedgeMessage.getRunServerMessage("BM_GET_JCL_NAME", strJobName));
            // Fills m_JobStep with one Hashtable per job entry; executeXM_Server later reads keys
            // such as LABEL, STEP, UTIL, IF, COND, VALUE and GOLABEL from them.
            jobControler.readXM_InputFile(job, m_JobStep);
            jobControler.closeXM_InputFile(job);


            // Must be created here because getXM_DBServers calls it without a null check.
            geterDbServerObject = new GeterDbServerObject( m_ServerControlData );

        } catch(Exception e) {

            // 発生アブレクション を throws
            throw e;
        } catch(Throwable e) {

            // 発生アブレクション を throws
            throw e;
        } finally {

            // Both exception branches rethrow unchanged, so callers see the original cause and
            // this method only records progress messages.
            if (argData != null) {
                argData = null;
            }
            if (job != null) {
                job = null;
            }
        }
    }


    //******************************************************************************
    //*   ▼▼▼▼ 終了処理 ▼▼▼▼
    //*****************************************************************************

    /**
     * 業務サーバの終了処理を行います。
     * リソースにより使用されたリソースを開放します。
     */
    public void XM_Terminate() {

        //-------------------------------
        //    インスタンス変数 の解放
        //-------------------------------

        if (m_Name != null) {
            m_Name = null;
        }

        if (m_ArgData != null) {
            m_ArgData = null;
        }

        if (m_JobStep != null) {
            // The step list is emptied before being dropped, so any other holder of the same
            // Vector also sees it empty.
            m_JobStep.clear();
            m_JobStep = null;
        }

        if ( m_ServerControlData != null ) {
            // Lets the control data release job-level resources before the reference is dropped;
            // after this getControlRecord returns null.
            m_ServerControlData.XM_TerminateOfBatchJob();
            m_ServerControlData = null;
        }


        // Only the reference is dropped; no DB server is shut down here.
        if ( geterDbServerObject != null ) {
            geterDbServerObject = null;
        }
    }


    //******************************************************************************
    //*   ▼▼▼▼ 名称等ゲット系 ▼▼▼▼
    //******************************************************************************

    /**
     * 業務サーバ実行クラス名を返します。
     *
     * @return 業務サーバ実行クラス名
     */
    public String getXM_ClassName() {
        // Returns a constant, unlike getXM_Name, which becomes null after XM_Terminate.
        return( "XM_BatchMain" );
    }

    /**
     * 業務サーバ名 返します。
     *
     * @return 業務サーバ名
     */
    public String getXM_Name() {
        return( m_Name );
    }

    /**
     * 業務サーバ名 返します。
     *
     * @return 業務サーバ名
     */
    public String getXM_Label() {
        return( m_Name );
    }


    //******************************************************************************
    //*   ▼▼▼▼ サーバ実行処理 ▼▼▼▼
    //*****************************************************************************

    /**
     * サーバのメイン処理を実行します。
     *
     * @return リターンコード
     *
     * "1"　--> 正常
     * "2"　--> 例外アブレクション発生
     *
     * @throws Exception
     * @throws Throwable
     */
    public String executeXM_Server() throws Exception, Throwable {

        // "1" means normal and "2" abnormal; every controller and step result below is tested
        // against these strings.
        String returnCode = "1";

        String stepName = null;
        String label = null;
        String goLabel = null;
        Hashtable work = null;
        Date now = null;
        DateFormat df = null;
        String strTime = null;
        BatchSubExecuter subServer = null;
        String status1 = null;
        int exCode1 = 0;
        String status2 = null;
        String status3 = null;

        AbortEndDbTransactionControler eaDbTrC = null;

        StartDbTransactionControler sdbTrC = null;
        EndDbTransactionControler dbTrC = null;

        // One-element array reused for the start message because XM_traceIOLog takes an array of
        // lines.
        String []p = { "" };
        try {

            //*************************************************************************
            //*   ▼▼▼ 前処理
            //*************************************************************************

            getControlRecord().XM_setDetailMsg(this, WedgeMessage.getRunServerMessage("BM_EXECUTE_START"));

            // DBトランザクションコントロールの生成
            sdbTrC = new StartDbTransactionControler(conf);

            // Both the end and abort-end controllers are created before any database work, so each
            // failure path below can call the abort-end controller.
            dbTrC = new EndDbTransactionControler(conf);
            eaDbTrC = new AbortEndDbTransactionControler(conf);

            // BEGIN TRANSACTION
            returnCode = sdbTrC.execute(m_ServerControlData);
            // Each pre-processing call returns "1" or "2"; on "2" the abort-end controller runs
            // and the phase stops before any later check is attempted.
            if ( returnCode.equals("2") ) {
                // RETURN "2"
                eaDbTrC.execute(m_ServerControlData);
                return returnCode;
            }

            // 検索禁止のチェック実行
            returnCode = jobControler.executeXM_BatchJobNoSelect();
            // The no-select and no-update checks run before the job status row is inserted, so a
            // blocked job never records a running status.
            if ( returnCode.equals("2") ) {
                eaDbTrC.execute(m_ServerControlData);
                return returnCode;
            }

            // 更新禁止のチェック実行
            returnCode = jobControler.executeXM_BatchJobNoUpdate();
            if ( returnCode.equals("2") ) {
                eaDbTrC.execute(m_ServerControlData);
                return returnCode;
            }

            // ステータス"実行中" をセット
            returnCode = jobControler.executeXM_BatchJobHInsert();

            // A failure here still aborts the whole pre-processing transaction, including the
            // checks already run.
            if ( returnCode.equals("2") ) {
                eaDbTrC.execute(m_ServerControlData);
                return returnCode;
            }

            // 前処理実行
            m_ServerControlData.setXM_BatchControlProgNo(0);
            // Progress number 0 marks pre-processing; the step list is recorded under it before
            // the step loop starts.
            returnCode = jobControler.executeXM_BatchJobMInsert(m_JobStep);

            if ( returnCode.equals("2") ) {
                eaDbTrC.execute(m_ServerControlData);
                return returnCode;
            }

            // デフォルトDB に対してコミット実行
            returnCode = dbTrC.execute(m_ServerControlData);
            if ( returnCode.equals("2") ) {
                // Unlike the other paths, this returns whatever the abort-end controller returns
                // instead of a literal "2".
                return eaDbTrC.execute(m_ServerControlData);
            }

            // After the commit the progress number moves to 1 and the batch status is reset, so no
            // value left from pre-processing is carried into the steps.
            m_ServerControlData.setXM_BatchControlProgNo(1);
            m_ServerControlData.setBatchStatus("");
        } catch (Exception e) {

            // Errors here are logged against the control record and end the job before any step
            // runs.
            wedgeLog.errorLog( getControlRecord(), e);

            eaDbTrC.execute(m_ServerControlData);

            return "2";
        } catch (Throwable e) {

            wedgeLog.errorLog( getControlRecord(), e);

            eaDbTrC.execute(m_ServerControlData);

            return "2";
        }

        try {

            //*************************************************************************
            //*   ▼▼▼ 実行処理
            //*************************************************************************


            getControlRecord().XM_setDetailMsg(this, WedgeMessage.getRunServerMessage("BM_BATCH_JOB_START"));

            // The count is fixed before the loop, so entries added to m_JobStep during the run are
            // never visited.
            int count = m_JobStep.size();

            for(int i =0; i<count; i++) {

                boolean util = false;
                // Each entry keeps its own keys; an entry with none of STEP, UTIL or IF set is
                // skipped without a message.
                work = (Hashtable)m_JobStep.elementAt(i);

                label = (String)work.get("LABEL");

                // ジャンプ先ラベルまでステップを読み飛ばす
                if ( goLabel != null ) {
                    // While a jump is pending every step is skipped until its LABEL matches; a
                    // step with no LABEL is skipped, and a target that never appears
                    // skips the rest of the job silently.
                    if ( goLabel.equals(label) ) {
                        goLabel = null;
                    } else {
                        continue;
                    }
                }

                // STEP takes priority over UTIL; util is set even when UTIL is also missing, but
                // the IF branch below then continues, so the flag has no effect in that case.
                stepName = (String)work.get("STEP");
                if ( stepName == null ) {
                    stepName = (String)work.get("UTIL");
                    util = true;
                }
                // An IF entry only sets goLabel, e.g. COND ">=" VALUE "4" GOLABEL "ERR" with
                // status1 "8" yields "ERR", and every later entry is skipped until the one whose
                // LABEL is "ERR", which itself runs.
                if ( stepName == null ) {
                    stepName = (String)work.get("IF");
                    if ( stepName != null ) {
                        // status1 holds the batch status of the last program step to complete; it
                        // is null until one has run, and utility, MoveFile and DeleteFile steps
                        // never change it.
                        goLabel = judgeCondition(work,status1);
                    }
                    continue;
                } else {
                    //*************************************************************************
                    //*   ▼▼▼ JOB STEP > 該当するＪＣＬパラメータの書き出し
                    //*************************************************************************
                    now = new Date();
                    // The time is formatted with the default locale's time pattern and, along with
                    // discernmentId and the step name, fills the start message.
                    df = DateFormat.getTimeInstance();
                    strTime = df.format(now);
                    p[0] = WedgeMessage.getRunServerMessage("BM_TIMEVIEW_START",new Object[]{strTime,discernmentId,stepName});
                    outConsolMessage(p[0]);
                    XM_ServerTraceLog.XM_traceIOLog(m_ServerControlData.getControlRecord(), p);
                }

                //*************************************************************************
                //*   ▼▼▼ 実行処理
                //*************************************************************************

                if (util) {
                    // The UTIL value is a class name that must have a public no-argument
                    // constructor and extend AbstractBatchUtility, or a checked exception or
                    // ClassCastException ends the job as abnormal.
                    AbstractBatchUtility subUtility = (AbstractBatchUtility)Class.forName(stepName).newInstance();
                    // 業務ｻｰﾊﾞｺﾝﾄﾛｰﾙﾃﾞｰﾀｾｯﾄ
                    subUtility.setServerControlData(m_ServerControlData);
                    // User定義定数ｾｯﾄ
                    subUtility.setUserConstant(userConstant);
                    // ログクラスをセット
                    subUtility.setWedgeLog(wedgeLog);

                    // Utility steps run without their own begin or commit here, so their database
                    // work rides on whatever transaction the controllers leave open.
                    returnCode = subUtility.executeUtil(stepName, jobControler, work);

                    if ( returnCode.equals("2") ) {
                        eaDbTrC.execute(m_ServerControlData);
                        endStepMessage( "BM_TIMEVIEW_ABNORMAL_END", "");
                        return "2";
                    }

                    endStepMessage( "BM_TIMEVIEW_NORMAL_END", m_ServerControlData.getBatchStatus() );

                } else {

                    // MoveFile and DeleteFile are reserved STEP names handled by jobControler; any
                    // other STEP name is treated as a program run by a sub-server.
                    if( stepName.equals("MoveFile") ) {
                        // Move Fileユーティリティの実行
                        returnCode = jobControler.executeXM_MoveFile(work);

                        if ( returnCode.equals("2") ) {
                            eaDbTrC.execute(m_ServerControlData);
                            endStepMessage( "BM_TIMEVIEW_ABNORMAL_END", "");
                            return "2";
                        }

                        endStepMessage( "BM_TIMEVIEW_NORMAL_END", m_ServerControlData.getBatchStatus() );

                    } else if( stepName.equals("DeleteFile") ) {
                        // Delete Fileユーティリティの実行
                        returnCode = jobControler.executeDeleteFile(work);

                        if ( returnCode.equals("2") ) {
                            eaDbTrC.execute(m_ServerControlData);
                            endStepMessage( "BM_TIMEVIEW_ABNORMAL_END", "");
                            return "2";
                        }

                        endStepMessage( "BM_TIMEVIEW_NORMAL_END", m_ServerControlData.getBatchStatus() );

                    } else {

                        // JOBステップパラメータ セット
                        m_ServerControlData.setXM_StepParameter(work);

                        // セッションIDに プログラムID をセット
                        m_ServerControlData.getControlRecord().setServerSubName(stepName);

                        // ControlRecordのControlValueをクリア
                        m_ServerControlData.getControlRecord().clearControlValue( 10 );

                        // BatchSubServerのExecuterを生成
                        subServer = (BatchSubExecuter)(Object)batchCreateControler.getEntryPointExecuter(null,m_ServerControlData);

                        // セッションIDに ジョブ名 -- プログラムID をセット
                        m_ServerControlData.getControlRecord().setServerSubName(m_ServerControlData.getJobName() + "_" + stepName );

                        // TP スレッドの内部トレースログの既存クリア
                        String recTraceMode = m_ServerControlData.getControlRecord().getTraceMode();
                        // The step's trace log is cleared only when trace mode is exactly "ON" and
                        // appending is disabled, so each step starts with a fresh trace.
                        if ( (recTraceMode != null) &&
                             (recTraceMode.equals("ON")) &&
                             ( conf.isTraceLogAppend() == false ) )
                        {
                            wedgeLog.clearTraceLog(m_ServerControlData.getControlRecord(), null, null);
                        }

                        // BEGIN TRANSACTION
                        returnCode = sdbTrC.execute(m_ServerControlData);

                        // Each program step opens its own transaction, so a failure in a later
                        // step leaves earlier committed steps in place.
                        if ( returnCode.equals("2") ) {
                            // RETURN "2"
                            eaDbTrC.execute(m_ServerControlData);
                            return returnCode;
                        }

                        // The sub-server is created before the session sub name becomes job name
                        // plus "_" plus step name, so the executer lookup sees the bare step name.
                        returnCode = subServer.execute(stepName);

                        // Any code other than "1", not just "2", is treated as failure and mapped
                        // to "2".
                        if ( !returnCode.equals("1") ) {
                            eaDbTrC.execute(m_ServerControlData);
                            return "2";
                        }

                        // Read before the commit and sub-server teardown, so a following IF entry
                        // can branch on it.
                        status1 = subServer.getBatchStatus();

                        // コミット実行
                        status3 = dbTrC.execute(m_ServerControlData);

                        // コミット異常時はABEND
                        if ( status3.equals("2") ) {
                            // A failed commit aborts the job even though the step itself
                            // succeeded.
                            eaDbTrC.execute(m_ServerControlData);
                            return "2";
                        }

                        // Sub-server and step-level control data are released after each step so
                        // the next step gets a fresh executer.
                        if ( subServer != null ) {
                            subServer.XM_Terminate();
                            subServer = null;
                        }

                        if ( m_ServerControlData != null ) {
                            m_ServerControlData.XM_TerminateOfBatchSub();
                            // Requests garbage collection after releasing a step's resources; the
                            // JVM may ignore the request.
                            System.gc();
                        }

                        // ここで元に戻す
                        m_ServerControlData.getControlRecord().setServerSubName( m_ServerControlData.getJobName() );

                        endStepMessage("BM_TIMEVIEW_NORMAL_END", m_ServerControlData.getBatchStatus() );
                    }
                }

            }

        } catch (Exception e) {

            wedgeLog.errorLog( getControlRecord(), e);
            endStepMessage( "BM_TIMEVIEW_ABNORMAL_END", "");
            eaDbTrC.execute(m_ServerControlData);
            return "2";
        } catch (Throwable e) {

            wedgeLog.errorLog( getControlRecord(), e);
            endStepMessage( "BM_TIMEVIEW_ABNORMAL_END", "");
            eaDbTrC.execute(m_ServerControlData);
            return "2";
        } finally {

            // work still refers to the last entry visited, which is the same Hashtable held in
            // m_JobStep, so clear() empties that entry in the list too.
            if (work != null) {
                work.clear();
                work = null;
            }
            stepName = null;
            now = null;
            df = null;
            strTime = null;

            // Catches a sub-server left live when a step failed between its creation and its
            // normal teardown.
            if (subServer != null) {
                subServer.XM_Terminate();
                subServer = null;
            }
        }

        // Post-processing runs only after all steps succeed; it updates the job status row in a
        // fresh transaction.
        try {

            //*************************************************************************
            //*   ▼▼▼ 後処理
            //*************************************************************************

            // BEGIN TRANSACTION
            returnCode = sdbTrC.execute(m_ServerControlData);

            if ( returnCode.equals("2") ) {
                // RETURN "2"
                eaDbTrC.execute(m_ServerControlData);
                return returnCode;
            }

            // ジョブステータスの更新
            returnCode = jobControler.executeXM_BatchJobHUpdate();

            if ( returnCode.equals("2") ) {
                eaDbTrC.execute(m_ServerControlData);
                return "2";
            }

            returnCode = dbTrC.execute(m_ServerControlData);

            if ( returnCode.equals("2") ) {
                eaDbTrC.execute(m_ServerControlData);
                return "2";
            }

            // On success this is the end controller's result, which passed the "2" check above.
            return returnCode;

        } catch (Exception e) {

            wedgeLog.errorLog( getControlRecord(), e);

            eaDbTrC.execute(m_ServerControlData);
            return "2";
        } catch (Throwable e) {

            wedgeLog.errorLog( getControlRecord(), e);

            eaDbTrC.execute(m_ServerControlData);
            return "2";
        }
    }

    /**
     * Returns the GOLABEL value when the condition holds and null otherwise; null leaves the step
     * loop running in order.
     */
    private String judgeCondition(Hashtable work, String status1) throws Exception {

        String condition = null;
        String goLabel = null;
        String cVal = null;

        int status = 0;
        int checkValue = 0;

        condition = (String)work.get("COND");
        cVal = (String)work.get("VALUE");

        // "=" and "<>" compare as strings, so "04" does not equal "4"; with a null status1, "="
        // never matches and "<>" always does.
        if ( condition.equals("=") ) {
            if ( cVal.equals(status1) ) {
                goLabel = (String)work.get("GOLABEL");;
            }
        } else if ( condition.equals("<>") ) {
            if ( !cVal.equals(status1) ) {
                goLabel = (String)work.get("GOLABEL");;
            }
        } else {

            // Other operators need both values as integers; a null status1 or non-numeric VALUE
            // fails parsing and the method returns null, so no jump happens.
            try {
                status = Integer.parseInt(status1);
                checkValue = Integer.parseInt(cVal);
            } catch (Exception e) {
                return goLabel;
            }

            // Example: COND "<" VALUE "4" with status1 "0" gives 0 < 4, so the label is returned;
            // an operator not listed here also returns null.
            if ( condition.equals("<=") ) {
                if ( status <= checkValue ) {
                    goLabel = (String)work.get("GOLABEL");
                }
            } else if ( condition.equals(">=") ) {
                if ( status >= checkValue ) {
                    goLabel = (String)work.get("GOLABEL");
                }
            } else if ( condition.equals(">") ) {
                if ( status > checkValue ) {
                    goLabel = (String)work.get("GOLABEL");;
                }
            } else if ( condition.equals("<") ) {
                if ( status < checkValue ) {
                    goLabel = (String)work.get("GOLABEL");
                }
            }
        }

        return goLabel;
    }

    /**
     * Writes one end-of-step line with the current time, discernmentId and the given end code to
     * both the console and the trace IO log, mirroring the start message.
     */
    private void endStepMessage(String resourceName, String endCode) throws Exception {

        Date now = new Date();
        DateFormat df = DateFormat.getTimeInstance();
        String strTime = df.format(now);

        // Order matches the message resource placeholders: time, run identifier, then end code;
        // abnormal ends pass "" as the code.
        String []pram = { strTime, discernmentId, endCode };
        String []param = { WedgeMessage.getRunServerMessage(resourceName, pram) };
        String message =  param[0];

        outConsolMessage(message);

        // Uses the current control record, so the line goes into the trace for whatever session
        // sub name is active.
        XM_ServerTraceLog.XM_traceIOLog( m_ServerControlData.getControlRecord(), param);
    }

    public void setXM_ServerControlData( XM_ServerControlData data ) {
        m_ServerControlData = data;
    }

    public XM_ServerControlData getXM_ServerControlData() {
        return m_ServerControlData;
    }

    /**
     * 業務サーバインスタンス に格納された コントロールレコードを返します。
     *
     * XXX_Serverオブジェクトごとにユニークなコントロールレコードです。
     *
     * 格納されていない場合 null です。
     *
     * @return ControlRecord(コントロールレコード)
     */
    public ControlRecord getControlRecord() {
        // Returns null before control data exists or after XM_Terminate, so callers that log
        // through it then pass null.
        if ( m_ServerControlData == null ) {
            return null;
        }
        return (ControlRecord)m_ServerControlData.getControlRecord();
    }

    public ArgList getXM_ArgData() {
        return m_ArgData;
    }

    /**
     * DBサーバインスタンスを取得し、サーバコントロールデータに登録します。
     *
     * @throws Exception
     * @throws Throwable
     */
    protected void getXM_DBServers() throws Exception, Throwable {

        // Requires XM_Initialize to have created geterDbServerObject and the constructor to have
        // filled dbServerExchangerClass.
        geterDbServerObject.getDbServer(conf.runDBServerProperties(),dbServerExchangerClass);

        // m_ServerControlDataにDB_Server の登録
        m_ServerControlData.setXM_DBServerMains(geterDbServerObject.getDBServerObjects());
        m_ServerControlData.setXM_DBServerExchangers(geterDbServerObject.getDBServerExchangers());
    }

    // ****************************************************************************
    // *   ▼▼▼▼ サーバコントロールクラスの生成 ▼▼▼▼
    // ****************************************************************************

    /**
     * サーバコントロールデータの生成
     *
     * @return サーバコントロールデータ
     */
    protected XM_ServerControlData createXM_ServerControlData() throws Exception, Throwable {

        ExchangerInterface registExchanger  = null;
        try {

            // Each exchanger class is instantiated through its no-argument constructor; a failure
            // is rethrown unchecked with a message naming the class.
            registExchanger  = (ExchangerInterface)registryExchangerClass.newInstance();
        }
        catch (Exception e) {

            throw new RuntimeException(WedgeMessage.getRunServerMessage("XS_INSTANCE_REGIST_EXCHANGER", (Object)registryExchangerClass), e);
        }

        // The registry and subtran exchangers get different second and third execution values,
        // passed here exactly as given.
        registExchanger.setExecInfo( 11, 0, 102, 201 );

        ExchangerInterface subtranExchanger = null;
        try {

            subtranExchanger = (ExchangerInterface)subtranExchangerClass.newInstance();
        }
        catch (Exception e) {
            throw new RuntimeException(WedgeMessage.getRunServerMessage("XS_INSTANCE_SUBTRAN_EXCHANGER", (Object)subtranExchangerClass), e);
        }

        subtranExchanger.setExecInfo( 11, 1, 101, 201 );

        // Receives the possibly null class loader manager, the two new exchangers and the DB
        // exchanger class map built by the constructor.
        XM_ServerControlData serverControlData = this.batchCreateControler.createControlData( ClassLoadManager, registExchanger, subtranExchanger, dbServerExchangerClass );
            // A new ControlRecord replaces whatever createControlData set, so the trace mode and
            // user constant below are applied to this record.
            serverControlData.setControlRecord(new ControlRecord());

        serverControlData.setUserConstant(this.userConstant);

        // ﾄﾚｰｽﾓｰﾄﾞをｾｯｼｮﾝにｾｯﾄ退避
        serverControlData.getControlRecord().setTraceMode( this.traceMode );

        return serverControlData;
    }

    // ********************************************************
    // *   ▼▼▼▼ コンソール・メッセージ ▼▼▼▼
    // ********************************************************

    /**
     * コンソールメッセージ の 出力
     *
     * @param str 出力メッセージ
     */
    public static void outConsolMessage( String str) {
        System.out.println(str);
    }
}
