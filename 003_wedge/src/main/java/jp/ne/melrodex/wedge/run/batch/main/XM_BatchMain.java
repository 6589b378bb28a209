/*
 * Runs one batch job from a job control file and records its progress in job-control tables. The
 * constructor loads the runtime configuration. XM_Initialize then reads the file named by the
 * first positional argument into m_JobStep, one Hashtable per BEGIN…END block. executeXM_Server
 * works in three phases: setup (DB start, job-number select and update, header and per-step
 * inserts, commit), then each step in file order, then wrap-up (spawn delete, header update,
 * normal end). Any "2" result runs the abort-end object and returns "2". Every helper reads
 * m_ServerControlData, so createXM_ServerControlData or setXM_ServerControlData must run before
 * XM_Initialize and executeXM_Server.
 */
package jp.ne.melrodex.wedge.run.batch.main;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.net.MalformedURLException;
import java.rmi.Naming;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.text.DateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import jp.ne.melrodex.wedge.common.library.ArgList;
import jp.ne.melrodex.wedge.common.library.WedgeLibrary;
import jp.ne.melrodex.wedge.license.WebtribeLicenseInfo;
import jp.ne.melrodex.wedge.run.batch.control.XM_BatchAbortEndDlcp;
import jp.ne.melrodex.wedge.run.batch.control.XM_BatchJobHInsert;
import jp.ne.melrodex.wedge.run.batch.control.XM_BatchJobHUpdate;
import jp.ne.melrodex.wedge.run.batch.control.XM_BatchJobMInsert;
import jp.ne.melrodex.wedge.run.batch.control.XM_BatchJobMUpdate1;
import jp.ne.melrodex.wedge.run.batch.control.XM_BatchJobMUpdate2;
import jp.ne.melrodex.wedge.run.batch.control.XM_BatchJobNoSelect;
import jp.ne.melrodex.wedge.run.batch.control.XM_BatchJobNoUpdate;
import jp.ne.melrodex.wedge.run.batch.control.XM_BatchNormalEndDlcp;
import jp.ne.melrodex.wedge.run.batch.control.XM_BatchStartDlcp;
import jp.ne.melrodex.wedge.run.batch.control.XM_JobSpawnDelete;
import jp.ne.melrodex.wedge.run.batch.dlcp.XM_CommitAllProc;
import jp.ne.melrodex.wedge.run.batch.engine.XM_BatchEngine;
import jp.ne.melrodex.wedge.run.batch.job.JobSpawnThread;
import jp.ne.melrodex.wedge.run.common.library.ClassLoadManager;
import jp.ne.melrodex.wedge.run.common.library.FileMan;
import jp.ne.melrodex.wedge.run.common.library.XI_DBServerMain;
import jp.ne.melrodex.wedge.run.common.library.XM_ControlRecord;
import jp.ne.melrodex.wedge.run.common.library.XM_DataRecord;
import jp.ne.melrodex.wedge.run.common.library.XM_ServerControlData;
import jp.ne.melrodex.wedge.run.common.library.XM_ServerTraceLog;
import jp.ne.melrodex.wedge.run.library.WedgeLog2;

/*******************************************************************************
 * XM_BatchMain 
 * <p>Description: XM_BatchMain class しばとりとバッチジョブの要求発生を
 *                  担うクラス</p>
 *                 このクラスは、wedgeを使用する上で必要なクラスである。
 *
 *******************************************************************************************************
 *******************************************************************************************************
 *******************************************************************************************************
 *******************************************************************************************************
 *
 ******************************************************************************/
public class XM_BatchMain
{

    /**
     * JOB_CONTROL_DB
     * <p>DB接続[JOB_CONTROL_DB]用 </p>
     */
    public final static String JOB_CONTROL_DB = "job";

    /**
     * DEFAULT_RMI_SERVER_NAME
     * <p>DEFAULT_RMI_SERVER_NAME</p>
     */
    private final static String DEFAULT_RMI_SERVER_NAME = "XM_APServer";

    /**
     * TEMP_LOG_FILE_NAME
     * <p>TEMP_LOG_FILE_NAME</p>
     */
    private final static String TEMP_LOG_FILE_NAME = "logs/RunBatchServer.log";

    /**
     * CONFIG_OPTION
     * <p>CONFIG_OPTION</p>
     */
    private final static String CONFIG_OPTION = "conf";

    /**
     * wedgeLog
     * <p>エラーログ情報</p>
     */
    public static WedgeLog2 wedgeLog = new WedgeLog2();

    /**
     * m_Conf
     * <p>ランタイム環境情報</p>
     */
    public static RunBatchServerConf m_Conf = null;

    /**
     * ClassLoadManager
     * <p>ユーザオブジェクトのロードマネージャ（クラスロード形式が"dynamic"の時だけ使用）</p>
     */
    public static ClassLoadManager ClassLoadManager = null;    

    /**
     * m_Name
     * <p>XM_BatchMainのname<br>
     *    DEFAULT値："XM_BatchMain"
     */
    protected String m_Name = "XM_BatchMain";

    /**
     * m_ArgData
     * <p>引数情報</p>
     */
    protected ArgList m_ArgData;

    /**
     * m_JobStep
     * <p>BatchJob情報</p>
     */
    protected Vector m_JobStep = new Vector();

    /**
     * defaultDBServerRmiName
     * <p>DBServer用デフォルトRMIサービス名称</p>
     */
    private static final String defaultDBServerRmiName = "XM_DBServer";

    /**
     * TRACE_MODE
     * <p>トレースモード指定の引数キー</p>
     */
    private static final String TRACE_MODE= "TRACEMODE";

    /**
     * m_ServerControlData
     * <p>ControlRecord etc..</p>
     */
    protected XM_ServerControlData m_ServerControlData = null;


    /*
     *=============================================================================================
     */
    /***************************************************************************************
     * XM_BatchMain <br> コンストラクタ
     * <p>Description: コンストラクタ</p>
     *
     * @param    args - 外部引数
     *
     **************************************************************************************/
    public XM_BatchMain(String[] args)
    {
        super();
        try
        {
            WebtribeLicenseInfo.showInformation();

            // A fixed log file name is set before the configuration is read, so wedgeLog has a
            // target while loading runs. The per-level error, warning and information names set
            // below come from the loaded configuration.
            wedgeLog.setLogFileName(TEMP_LOG_FILE_NAME);
            m_Conf = new RunBatchServerConf();

            // ArgList holds both the positional list, used later by XM_Initialize and
            // executeXM_Server, and the named options read here ("conf") and in
            // createXM_ServerControlData ("TRACEMODE").
            m_ArgData = new ArgList();
            m_ArgData.getArgs(args);
            // The conf option overrides the configuration file name only when it is present and
            // non-empty. Otherwise RunBatchServerConf keeps whatever file name it starts with.
            if (m_ArgData.getProperty(CONFIG_OPTION) != null &&
                m_ArgData.getProperty(CONFIG_OPTION).length() > 0)
            {
                m_Conf.setConfigFileName(m_ArgData.getProperty(CONFIG_OPTION));
            }
            // load must come after setConfigFileName, or the override would not be the file that
            // gets read.
            m_Conf.load();
            System.out.println("Config Load Normal");
			wedgeLog.setErrorLogFileName(m_Conf.getErrorLogFileName());
			wedgeLog.setWarningLogFileName(m_Conf.getWarningLogFileName());
			wedgeLog.setInformationLogFileName(m_Conf.getInformationLogFileName());
			wedgeLog.setLogerFormat(m_Conf.getLogFormatter());
            // The class loader is built only when the mode is exactly "dynamic" and a rule path is
            // set. In every other case the static ClassLoadManager field stays null, so code that
            // reads it must allow for null. The field shares its name with its type; the
            // constructor call still resolves to the type.
            if (m_Conf.getClassLoadMode().equals("dynamic") &&
                !m_Conf.getRulePath().equals(""))
            {
                // クラスロード形式が"dynamic"の場合
                ClassLoadManager = new ClassLoadManager(m_Conf.getRulePath());
            }
        }
        catch (Exception e)
        {
            // Failures here are printed to standard output and not rethrown. The object is still
            // built, and m_Conf and m_ArgData may be only partly set up when later methods run.
            System.out.println(e);
            System.out.println("*** XM_BatchMain Abnormal End (Exception) ***");
        }
        catch (Throwable e)
        {
            System.out.println(e.toString());
            System.out.println("*** XM_BatchMain Abnormal End ***");
        }
    }

    /*
     *=============================================================================================
     */

    /***************************************************************************************
     * XM_Initialize <br> 初期化メソッド
     * <p>Description: 初期化メソッド
     *
     **************************************************************************************/
    public void XM_Initialize() throws Exception, Throwable
    {
        // The three locals are cleared in the finally block; that only drops this frame's
        // references.
        String[] argList = null;
        String jclname = null;
        BufferedReader br = null;

        try
        {
            //--------------------<01>
            //  ジョブコントロールファイルをオープンする
            //--------------------<01>

            argList = m_ArgData.getList();
            // The first positional argument is the job control file name. With no positional
            // arguments this index throws, and the exception propagates through the rethrowing
            // handlers below.
            jclname = argList[0];

            // Set JCL Pass
            getXM_ControlRecord().XM_setDetailMsg(this,"XM_BatchMain initialize : set jcl pass");
            // The directory and the file name are joined with no separator added, so the
            // configured batch control path must end with one. For example, "jcl/" plus "DAILY"
            // opens "jcl/DAILY".
            br = openXM_InputFile(m_Conf.getBatchControlPath() + jclname);
            // The detail message is recorded only after the open succeeds, so a missing file shows
            // up as the open message with no name message after it.
            getXM_ControlRecord().XM_setDetailMsg(this,"XM_BatchMain initialize : get jcl name = " + jclname);

            //--------------------<02>
            //  ジョブコントロールファイルを読み込む
            //--------------------<02>

            readXM_InputFile(br);

            //--------------------<03>
            //  ジョブコントロールファイルをクローズする
            //--------------------<03>

            closeXM_InputFile(br);
        }
        catch (Exception e)
        {
            // Both handlers rethrow the original object unchanged, so the caller sees exactly what
            // the open, read or close threw.
            throw e;
        }
        catch (Throwable e)
        {
            throw e;
        }
        finally
        {
            if (argList != null) { argList = null; }
            if (jclname != null) { jclname = null; }
            if (br != null)      { br = null; }
        }
    }

    /*
     *=============================================================================================
     */
    /**************************************************************************************
     * XM_Terminate<br>
     * <p>Description: 終了処理</p>
     *
     **************************************************************************************/
    public void XM_Terminate()
    {
        // Termination calls finalize directly, so the cleanup runs at once. It can run again if
        // the garbage collector later finalizes this object; finalize then finds the nulled fields
        // and skips the batch-job termination.
        finalize();
    }

    /*
     *=============================================================================================
     */
    /*************************************************************************************
     * finalize <br>
     * <p>Description: 終了処理の詳細</p>
     *
     **************************************************************************************/
    protected void finalize()
    {
        // m_Name
        if (m_Name != null) m_Name = null;
        // m_ArgData
        if (m_ArgData != null) m_Name = null;
        // m_JobStep
        if (m_JobStep != null) { m_JobStep.clear(); m_JobStep = null; }
        // m_ServerControlData
        if (m_ServerControlData != null) { m_ServerControlData.XM_TerminateOfBatchJob(); m_ServerControlData = null; }
    }

    /*
     *=============================================================================================
     */
    /***************************************************************************************
     * getXM_ClassName <br>
     * <p>Description: ClassNameのgetマネジメント</p>
     *
     * @return  クラス名称
     *
     **************************************************************************************/
    public String getXM_ClassName()
    {
        // Returns a fixed literal, not m_Name, so it stays the same after XM_Terminate clears the
        // name.
        return "XM_BatchMain";
    }

    /*
     *=============================================================================================
     */
    /***************************************************************************************
     * getXM_Name <br>
     * <p>Description: Nameのgetマネジメント</p>
     *
     * @return   XM_BatchMainオブジェクト名
     *
     **************************************************************************************/
    public String getXM_Name()
    {
        // Gives "XM_BatchMain" unless a subclass changes m_Name. After XM_Terminate it is null.
        return m_Name;
    }

    /*
     *=============================================================================================
     */
    /*************************************************************************************
     * getXM_Label <br>
     * <p>Description: Labelのgetマネジメント</p>
     *
     * @return  ラベル文字列（XM_BatchMainオブジェクト名）
     *
     **************************************************************************************/
    public String getXM_Label()
    {
        // Returns the same value as getXM_Name; the label and the name are not kept apart in this
        // class.
        return m_Name;
    }

    /*
     *=============================================================================================
     */
    /***************************************************************************************
     * executeXM_Server <br>
     * <p>Description: BatchServerの振り分け（stepに対するメインオブジェクトの振り分け）を行う。</p>
     *
     * @return  実行結果
     *
     **************************************************************************************/
    public String executeXM_Server() throws Exception, Throwable
    {
        // Result codes in this class are strings. "1" means success and "2" means failure, and
        // every stage below compares against "2" only.
        String wRC = "1"; // 1.return code<success>

		String	wStep = null;
		Hashtable wJob = null;
		Date date = null;
		DateFormat format = null;
		String str = null;

        // The engine and its sub object are held outside the loop so the finally block of the step
        // phase can terminate whichever pair is still live when the loop leaves early.
        XM_BatchEngine wDataMain = null;
        XM_BatchSub wLogicSub = null;

        // returnCode carries the result of each stage in turn. Each time it is "2", the abort-end
        // object runs before the method returns, so the database side is told to end abnormally.
        String returnCode = null;
        try
        {
            //--------------------<01>
            //  XM_ControlRecord for Message Send
            //--------------------<01>
            getXM_ControlRecord().XM_setDetailMsg(this,"XM_BatchMain executeXM_Server start");

            //--------------------<02>
            //  m_ArgDataをm_ServerControlDataに退避する
            //--------------------<02>
            String[] m_ArgList = m_ArgData.getList(); 
            // The positional arguments are copied into the shared control data so that the
            // job-control objects and step programs, which only see m_ServerControlData, can read
            // them.
            m_ServerControlData.setXM_ArgData(m_ArgList);

            //--------------------<03>
            //  DBServerの開始
            //--------------------<03>
            returnCode = executeStartDBServer();
            // The DB start must succeed before any job-table work, because every later stage goes
            // through the same control data and its DB connections.
            if (returnCode.equals("2"))
            {
                executeAbortEndDBServer(); return returnCode;
            }

            //--------------------<04>
            //  全ジョブNoの取得 & ジョブ実行情報テーブルの更新
            //--------------------<04>
            returnCode = executeXM_BatchJobNoSelect();
            // The job-number select comes before the update. Both target the "job" connection, and
            // the update runs only after the select returned something other than "2".
            if (returnCode.equals("2"))
            {
                executeAbortEndDBServer(); return returnCode;
            }

            returnCode = executeXM_BatchJobNoUpdate();
            if (returnCode.equals("2"))
            {
                executeAbortEndDBServer(); return returnCode;
            }

            //--------------------<05>
            //  ジョブ情報テーブルの登録
            //--------------------<05>
            returnCode = executeXM_BatchJobHInsert();
            // The job header row is inserted before the per-step rows, which follow in
            // executeXM_BatchJobMInsert.
            if (returnCode.equals("2"))
            {
                executeAbortEndDBServer(); return returnCode;
            }

            // The control data's program number is 0 while the per-step rows are inserted and is
            // set to 1 after the commit below, so the setup inserts and the step execution that
            // follows are marked differently.
            m_ServerControlData.setXM_BatchControlProgNo(0);

            // One row per parsed step is inserted. With an empty m_JobStep this returns "1"
            // without inserting.
            returnCode = executeXM_BatchJobMInsert();
            if (returnCode.equals("2"))
            {
                executeAbortEndDBServer(); return returnCode;
            }

            // The commit stores the header and step rows before any step runs, so they stay
            // recorded even if a step later aborts.
            returnCode = executeCommitAllDBServer();
            if (returnCode.equals("2"))
            {
                executeAbortEndDBServer(); return returnCode;
            }

            m_ServerControlData.setXM_BatchControlProgNo(1);
        }
        catch (Exception e)
        {
            // An unexpected throw during setup is logged through the control record vector, the
            // abort-end object runs, and "2" is returned instead of propagating.
            wedgeLog.errorLog(getXM_ControlRecordVector(),e);

            // abend
            executeAbortEndDBServer();
            return "2";
        }
        catch (Throwable e)
        {
            wedgeLog.errorLog(getXM_ControlRecordVector(),e);

            // abend
            executeAbortEndDBServer();
            return "2";
        }

        try
        {
            //--------------------<06>
            //  ジョブ定義情報をwJobに保持して実行ループ
            //--------------------<06>
            getXM_ControlRecord().XM_setDetailMsg(this,"XM_BatchMain BatchJob start");
            // Steps run strictly in the order their BEGIN…END blocks appeared in the file. The
            // first step returning "2" stops the loop, and later steps never run.
            for (int i=0; i<m_JobStep.size(); i++)
            {
                wJob = (Hashtable)m_JobStep.elementAt(i);
                // STEP is the only key read here to choose the handler. A block without STEP gives
                // null and fails on the equals call below, which lands in the exception handler.
                wStep = (String)wJob.get("STEP");

                // Job実行開始時間
			    date = new Date();
			    // Prints the local time of day in the default time format together with the step
			    // name, marking the start of each step on standard output.
			    format = DateFormat.getTimeInstance();
			    str = format.format(date);
			    System.out.println("        " + str + "	PROGRAM STARTED NAME = " + wStep);
                // Dispatch uses exact, case-sensitive matches. "platex" and "MoveFile" are handled
                // in this class; any other STEP value is treated as the name of a step program to
                // load through XM_BatchEngine.
                if (wStep.equals("platex"))
                {
                    //--------------------<06a>
                    //  platex関連の処理
                    //--------------------<06a>
                    returnCode = executeXM_pLatex(wJob);

                    // executeXM_pLatex converts its own exceptions to "2", so this check is where
                    // such failures turn into an abort.
                    if (returnCode.equals("2"))
                    {
                        executeAbortEndDBServer();
                        return returnCode;
                    }
                }
                else if (wStep.equals("MoveFile"))
                {
                    //--------------------<06b>
                    //  ファイル移動関連の処理
                    //--------------------<06b>
                    returnCode = executeXM_MoveFile(wJob);

                    if (returnCode.equals("2"))
                    {
                        executeAbortEndDBServer();
                        return returnCode;
                    }
                }
                else
                {
                    //--------------------<06c>
                    //  Engineオブジェクトの生成
                    //--------------------<06c>
                    wDataMain = createXM_BatchEngine(wStep);
                    // createXM_BatchEngine returns null when the engine's repository step gives
                    // anything other than "1". This is treated the same as a failed step.
                    if (wDataMain == null)
                    {
                        executeAbortEndDBServer();
                        return "2";
                    }

                    // The step's parameter table is placed in the control data before the sub
                    // object is created, so the sub object sees this step's keys rather than the
                    // previous step's.
                    m_ServerControlData.setXM_StepParameter(wJob);
                    // The engine builds the sub object that does the step's work; a null result
                    // aborts the job.
                    wLogicSub = wDataMain.createXM_BatchSub();
                    if (wLogicSub == null)
                    {
                        executeAbortEndDBServer();
                        return "2";
                    }

                    // The sub object receives this main object, so it can reach the control data
                    // and the helper methods defined here.
                    returnCode = wLogicSub.executeXM_Server(this);
                    if (returnCode.equals("2"))
                    {
                        executeAbortEndDBServer();
                        return returnCode;
                    }

                    // Only engine-driven steps are committed here, one commit per step. platex and
                    // MoveFile steps update the step table through their own update objects but
                    // get no commit in this loop.
                    returnCode = executeCommitAllDBServer();
                    if (returnCode.equals("2"))
                    {
                        executeAbortEndDBServer();
                        return returnCode;
                    }


                    // Both objects are terminated and nulled right after a successful step, so the
                    // finally block below does not terminate them a second time.
                    if (wLogicSub != null) { wLogicSub.XM_Terminate(); wLogicSub = null; }
                    if (wDataMain != null) { wDataMain.XM_Terminate(); wDataMain = null; }

                    if (wDataMain != null)
                    {
                        m_ServerControlData.XM_TerminateOfBatchSub();
                        System.gc();
                    }

                    // Job実行終了時間
			        date = new Date();
			        format = DateFormat.getTimeInstance();
			        str = format.format(date);
			        // The normal-end line is printed only for engine steps. platex and MoveFile
			        // print their own banners instead.
			        System.out.println("        " + str + "	PROGRAM NORMAL END");
                }
            }
        }
        catch (Exception e)
        {
            // A throw from any step is logged, an abnormal-end line is printed, and the job is
            // aborted with "2".
            wedgeLog.errorLog(getXM_ControlRecordVector(),e);

			// Job実行終了時間
			date = new Date();
			format = DateFormat.getTimeInstance();
			str = format.format(date);
			System.out.println("        " + str + "	PROGRAM ABNORMAL END");
			// abend
            executeAbortEndDBServer();
            return "2";
        }
        catch (Throwable e)
        {
            wedgeLog.errorLog(getXM_ControlRecordVector(),e);

            // abend
			// Job実行終了時間
			date = new Date();
			format = DateFormat.getTimeInstance();
			str = format.format(date);
			System.out.println("        " + str + "	PROGRAM ABNORMAL END");
			executeAbortEndDBServer();
            return "2";
        }
        finally
        {
			// After the loop, wJob still points at the last step table processed, which is also
			// the element held in m_JobStep. clear() therefore empties that element, not a copy.
			if (wJob != null) { wJob.clear(); wJob = null; }
			if (wStep != null) { wStep = null; }
			if (date != null) { date = null; }
			if (format != null) { format = null; }
			if (str != null) { str = null; }
            // On the early returns inside the loop, the engine and sub object are still live and
            // are terminated here. After a normal pass they are already null.
            if (wLogicSub != null) { wLogicSub.XM_Terminate(); wLogicSub = null; }
            if (wDataMain != null) { wDataMain.XM_Terminate(); wDataMain = null; }
        }

        // Wrap-up runs only after every step finished with something other than "2": spawn delete,
        // then the header update, then the normal end.
        try 
        {
            //--------------------<07>
            //  次ジョブ要求があれば、生成する。
            //--------------------<07>
            if (executeXM_JobSpawnDelete().equals("2"))
            {
                // A failed spawn delete aborts before the header update, so the job's end
                // information is not written.
                executeAbortEndDBServer();
                return "2";
            }

            //--------------------<08>
            //  ジョブ実行終了情報を更新する。
            //--------------------<08>
            if (executeXM_BatchJobHUpdate().equals("2"))
            {
                // The header update records the job's end before the normal-end object runs.
                executeAbortEndDBServer();
                return "2";
            }

            //--------------------<09>
            //  DBServerの終了
            //--------------------<09>
            returnCode = executeEndDBServer();
            // The normal end returns "1" on success. A "2" here still runs the abort-end object.
            if (returnCode.equals("2"))
            {
                executeAbortEndDBServer();
                return "2";
            }
            // Passes on the normal-end result as the method's result, so a code other than "1" or
            // "2" would reach the caller unchanged.
            return returnCode;
        } 
        catch (Exception e)
        {
            wedgeLog.errorLog(getXM_ControlRecordVector(),e);

            // abend
            executeAbortEndDBServer();
            return "2";
        }
        catch (Throwable e)
        {
            wedgeLog.errorLog(getXM_ControlRecordVector(),e);

            // abend
            executeAbortEndDBServer();
            return "2";
        }
    }

    /*************************************************************************************
     * openXM_InputFile <br>
     * <p>Description: ジョブファイルのオープン</p>
     *
     * @param  jclFullPath コントロールファイルのパス
     * @return コントロールファイルオブジェクト
     *
     **************************************************************************************/
    public BufferedReader openXM_InputFile(String jclFullPath)
                                       throws Exception, Throwable
    {
        BufferedReader rtnBufferedReader = null;
        try
        {
            // The full path is logged before the open, so a failed open leaves the path it tried
            // in the detail messages.
            getXM_ControlRecord().XM_setDetailMsg(this,"XM_BatchMain Job Control File Open name = " + jclFullPath);
            // FileReader uses the platform default character set. A missing or unreadable file
            // throws FileNotFoundException, an IOException, which is rethrown as it is.
            rtnBufferedReader = new BufferedReader(new FileReader(jclFullPath));

            // The caller owns the reader and must pass it to closeXM_InputFile.
            return rtnBufferedReader;
        }
        catch (IOException e)
        {
            throw e;
        }
        catch (Throwable e)
        {
            throw e;
        }
    }

    /*
     *=============================================================================================
     */
    /*************************************************************************************
     * closeXM_InputFile <br>
     * <p>Description: ジョブファイルのクローズ</p>
     *
     * @param  m_in オープンしたジョブコントロールファイル
     *
     **************************************************************************************/
    public void closeXM_InputFile(BufferedReader m_in)
                                 throws Exception, Throwable
    {
        try
        {
            getXM_ControlRecord().XM_setDetailMsg(this,"XM_BatchMain closeXM_InputFile (Job Control File Close)");
            // The reader passed in must be non-null. A null reader throws at this call, and the
            // Throwable handler rethrows that exception.
            m_in.close();
        }
        catch (IOException e)
        {
            throw e;
        }
        catch (Throwable e)
        {
            throw e;
        }
    }

    /*
     *=============================================================================================
     */
    /*************************************************************************************
     * readXM_InputFile <br>
     * <p>Description: ジョブファイルからの読み込み</p>
     *
     * @param m_in オープンしたジョブコントロールファイル
     *
     **************************************************************************************/
    public void readXM_InputFile(BufferedReader m_in)
                                 throws Exception, Throwable
    {
        String line = null;
        String[] sParLine = null;
        Hashtable wJob = null;

        try
        {
            // Set Job Control Infomation
            getXM_ControlRecord().XM_setDetailMsg(this,"XM_BatchMain readXM_InputFile (Set Job Control Infomation)");

            // One line is read ahead, and each branch reads the next line before continuing, so
            // every path through the loop moves forward by exactly one line.
            line = m_in.readLine();
            // j starts at -1 and is raised at each BEGIN, so after two blocks it holds 1.
            int j = -1;
            // The expected layout is BEGIN, then key,value lines, then END. For example, the lines
            // BEGIN / STEP,platex / OUTPUTPARAM,x / END add one table {STEP=platex,
            // OUTPUTPARAM=x}. A repeated key keeps the last value. A block with no END is never
            // added. Key lines must come after a BEGIN and have at least two fields.
            while (line != null)
            {
                // The first field decides the line's role; for a parameter line the second field
                // becomes the value.
                sParLine = WedgeLibrary.strToken(line,",");
                // A first field of exactly "/" skips the line, "//" stops reading and ignores the
                // rest of the file, and "RUNMODE" is read past without being stored.
                if (sParLine[0].equals("/"))
                {
                    // 一つ無視
                    line = m_in.readLine();
                    continue;
                }
                else if (sParLine[0].equals("//"))
                {
                    // EOF
                    break;
                }
                else if (sParLine[0].equals("RUNMODE"))
                {
                    // RUNMODE
                    line = m_in.readLine();
                    continue;
                }
                else if (sParLine[0].equals("BEGIN"))
                {
                    // １ステップトップ
                    j++;
                    // Each BEGIN starts a fresh table, so keys never carry over from one step to
                    // the next.
                    wJob = new Hashtable();
                    line = m_in.readLine();
                    continue;
                }
                else if (sParLine[0].equals("END"))
                {
                    // １ステップエンド
                    m_JobStep.addElement(wJob);
                    // END appends the current table by reference. The next BEGIN replaces wJob
                    // with a new table, so the stored one is not changed afterward.
                    line = m_in.readLine();
                    continue;
                }
                // Set Parameters
                wJob.put(sParLine[0],sParLine[1]);
                line = m_in.readLine();
            }
        }
        catch (IOException e)
        {
            throw e;
        }
        catch (Throwable e)
        {
            throw e;
        }
        finally
        {
            if (line != null) { line = null; }
            if (sParLine != null) { sParLine = null; }
            // Nulling wJob here does not affect the tables already stored in m_JobStep.
            if (wJob != null) { wJob = null; }
        }
    }

    /*
     *=============================================================================================
     */
    /*************************************************************************************
     * executeXM_pLatex <br>
     * <p>Description: pLatexの処理を行う</p>
     *
     * @param  wJob ジョブ定義Hashtable
     * @return 実行結果
     *
     **************************************************************************************/
    public String executeXM_pLatex(Hashtable wJob)
                                  throws Exception, Throwable
    {
        String wRC = "1";
        String wStep = null;
        String wOutParam = null;

        JobSpawnThread t1 = null;

        try
        {
            getXM_ControlRecord().XM_setDetailMsg(this,"XM_BatchMain platex start");

            // The step-start update on the job table runs before any output is produced. A "2"
            // returns at once, but the finally block still runs.
            wRC = executeXM_BatchJobMUpdate1();
            if (wRC.equals("2")) return wRC;

            System.out.println("");
            System.out.println("");
            System.out.println("***** Platex Start *****");

            // Set Job Definition Parameters
            wStep = (String)wJob.get("STEP");
            // OUTPUTPARAM is handed to JobSpawnThread as it is; STEP is read but not passed on.
            wOutParam = (String)wJob.get("OUTPUTPARAM");

            // start platex
            t1 = new JobSpawnThread(wOutParam);

            // Thread 開始
            t1.start();
            // The calling thread checks the busy flag once a second and blocks until the spawned
            // work clears it, so the step takes at least one second once the flag is set.
            while (t1.isBusyFlag())
            {
                Thread.sleep((long)1000);
            }
            // The thread is stopped only after its busy flag has cleared.
            t1.stop();

            System.out.println("");
            System.out.println("***** Platex Normal End *****");
            System.out.println("");

            // The step-end update runs only after the spawned work finished without a throw.
            wRC = executeXM_BatchJobMUpdate2();
            if (wRC.equals("2")) return wRC;
        }
        catch (Exception e)
        {
            // Failures are printed, logged and turned into "2" instead of being rethrown. The
            // caller then runs the abort-end object.
            System.out.println(e);
            wRC = "2";
            wedgeLog.errorLog(getXM_ControlRecordVector(),e);
        }
        catch (Throwable e)
        {
            System.out.println(e);
            wRC = "2";
            wedgeLog.errorLog(getXM_ControlRecordVector(),e);
        }
        finally
        {
            if (wStep != null) { wStep = null; }
            if (wOutParam != null) { wOutParam = null; }
            if (t1 != null) { t1 = null; }
        }
        return wRC;
    }

    /*
     *=============================================================================================
     */
    /*************************************************************************************
     * executeXM_MoveFile <br>
     * <p>Description: ファイルの移動</p>
     *
     * @param  wJob ジョブ定義Hashtable
     * @return 実行結果
     *
     **************************************************************************************/
    public String executeXM_MoveFile(Hashtable wJob)
                                  throws Exception, Throwable
    {
        String wRC = "1";
        String wStep = null;

        String wInFile = null;
        String wOutFile = null;
        try
        {
            getXM_ControlRecord().XM_setDetailMsg(this,"XM_BatchMain MoveFile start");

            // As with platex, the step-start update comes first, and a "2" skips the move.
            wRC = executeXM_BatchJobMUpdate1();
            if (wRC.equals("2")) return wRC;

            System.out.println("");
            System.out.println("");
            System.out.println("***** MoveFile Start *****");

            // Set Job Definition Parameters
            wStep = (String)wJob.get("STEP");

            wInFile = (String)wJob.get("INPUTFILE");
            wOutFile = (String)wJob.get("OUTPUTFILE");
            // INPUTFILE and OUTPUTFILE come straight from the step table. If either key is
            // missing, null is passed to FileMan.moveFile.
            FileMan.moveFile(wInFile,wOutFile,true);
            // The file names are printed only after moveFile returned, so a failed move shows only
            // its exception.
            System.out.println("INPUTFILE = " + wInFile);
            System.out.println("OUTPUTFILE = " + wOutFile);

            System.out.println("***** MoveFile Normal End *****");
            System.out.println("");

            // The step-end update runs only after a successful move.
            wRC = executeXM_BatchJobMUpdate2();
            if (wRC.equals("2")) return wRC;
        }
        catch (Exception e)
        {
            // Errors become "2" here as well, so the step loop aborts the job.
            System.out.println(e);
            wRC = "2";
            wedgeLog.errorLog(getXM_ControlRecordVector(),e);
        }
        catch (Throwable e)
        {
            System.out.println(e);
            wRC = "2";
            wedgeLog.errorLog(getXM_ControlRecordVector(),e);
        }
        finally
        {
            if (wStep != null) { wStep = null; }
            if (wInFile != null) { wInFile = null; }
            if (wOutFile != null) { wOutFile = null; }
        }
        return wRC;
    }

    /*
     *=============================================================================================
     */
    /***************************************************************************************
     * setXM_ServerControlData <br>
     * <p>Description: setXM_ServerControlData</p>
     *
     * @param ServerControlData ランタイム共通域
     *
     **************************************************************************************/
    public void setXM_ServerControlData(XM_ServerControlData ServerControlData)
    {
        // Keeps the shared control data and registers this object as its main object, so code
        // holding the control data can reach back to this instance.
        this.m_ServerControlData = ServerControlData;
        // A null argument throws here, after the field has already been set to null.
        this.m_ServerControlData.setXM_MainObject(this);
    }

    /*
     *=============================================================================================
     */
    /***************************************************************************************
     * getXM_ServerControlData <br>
     * <p>Description: getXM_ServerControlData</p>
     *
     * @return  ランタイム共通域
     *
     **************************************************************************************/
    public XM_ServerControlData getXM_ServerControlData()
    {
        // Returns the same instance that the helpers and step objects share, not a copy.
        return m_ServerControlData;
    }

    /*
     *=============================================================================================
     */
    /***************************************************************************************
     * getXM_ControlRecord <br>
     * <p>Description: getXM_ControlRecord (共通域からのgetマネジメント)</p>
     *
     * @return  XM_ControlRecord オブジェクト
     *
     **************************************************************************************/
    public XM_ControlRecord getXM_ControlRecord()
    {
        // Every detail message in this class goes through here. m_ServerControlData must already
        // be set, or this call throws NullPointerException.
        return m_ServerControlData.getXM_ControlRecord();
    }

    /*
     *=============================================================================================
     */
    /***************************************************************************************
     * getXM_ControlRecordVector <br>
     * <p>Description: getXM_ControlRecordVector (共通域からのgetマネジメント)</p>
     *
     * @return  ControlRecordを格納するVector
     *
     **************************************************************************************/
    public Vector getXM_ControlRecordVector()
    {
        // The vector returned here is what wedgeLog.errorLog and XM_ServerTraceLog receive, so it
        // must also be reachable through a non-null m_ServerControlData.
        return m_ServerControlData.getXM_ControlRecordVector();
    }

    /*
     *=============================================================================================
     */
    /*************************************************************************************
     * getXM_ArgData <br>
     * <p>Description: getXM_ArgDataの取得</p>
     *
     * @return  引数情報
     *
     **************************************************************************************/
    public ArgList getXM_ArgData()
    {
        // Returns the live argument object, shared with callers such as the sub object that
        // receives this instance.
        return this.m_ArgData;
    }

    /*
     *=============================================================================================
     */
    /***************************************************************************************
     * createXM_BatchEngine <br>
     * <p>Description: 処理を実行するエンジンオブジェクトの生成</p>
     *
     * @param  stepName ジョブ定義ファイルのステップ名
     * @return XM_BatchEngineオブジェクト
     *
     **************************************************************************************/
    public XM_BatchEngine createXM_BatchEngine(String stepName)
                                               throws Exception, Throwable
    {
        // The trace starts before any work, and its normal-end counterpart is written only on a
        // non-null return.
        XM_ServerTraceLog.XM_traceIOLog(getXM_ControlRecordVector(),"*** XM_BatchMain create batch engine start ***");

        XM_BatchEngine rtnXM_BatchEngine = null;
        String RC = "1";

        try
        {
            // The step name is stored in the control data under index 9 before the engine is
            // built, and the engine is handed that same control data.
            getXM_ControlRecord().XM_setDetailMsg(this,"XM_BatchMain createXM_BatchEngine start");

            // Set Server Data
            m_ServerControlData.setXM_ControlData(9, stepName);
            // リポジトリの生成
            rtnXM_BatchEngine = new XM_BatchEngine(m_ServerControlData);

            // XM_Initialize must run before executeXM_Repository. Any result other than "1"
            // returns null, which the step loop treats as failure.
            rtnXM_BatchEngine.XM_Initialize();
            RC = rtnXM_BatchEngine.executeXM_Repository();
            if (!RC.equals("1")) { return null; }
        }
        catch (Exception e)
        {
            throw e;
        }
        catch (Throwable e)
        {
            throw e;
        }
        finally
        {
            // The finally block only clears the local code; the engine object is returned or
            // dropped as it is.
            if (RC != null) {RC = null;}
        }
        XM_ServerTraceLog.XM_traceIOLog(getXM_ControlRecordVector(),"*** XM_BatchMain create batch engine normal end ***");
        return rtnXM_BatchEngine;
    }

    /*
     *=============================================================================================
     */
    /**************************************************************************************
     * getXM_DBServers <br>
     * <p>Description: DBServerの取得</p>
     *
     **************************************************************************************/
    public void getXM_DBServers() throws Exception, Throwable
    {
        String strRmiObject = null;
        Properties sDBServerRmiNames = null;

        try
        {
            getXM_ControlRecord().XM_setDetailMsg(this,"XM_BatchMain getXM_DBServers (get host address from config)");

            // Each configuration property is a logical DB name mapped to an RMI lookup name. The
            // method is filled from those properties, not from a fixed list.
            sDBServerRmiNames = m_Conf.runDBServerProperties();
            Enumeration keys = sDBServerRmiNames.keys();
            while (keys.hasMoreElements())
            {
                strRmiObject = (String)keys.nextElement();
                // Each key is registered with the stub found under its value. For example, key job
                // whose value names a bound object registers that stub under job. The first failed
                // lookup stops the loop, and keys not yet visited stay unregistered.
                m_ServerControlData.setXM_DBServerMain(strRmiObject,getXM_DBServer(sDBServerRmiNames.getProperty(strRmiObject)));
            }
        }
        catch (Exception e)
        {
            throw e;
        }
        catch (Throwable e)
        {
            throw e;
        }
        finally
        {
            if (strRmiObject != null) { strRmiObject = null; }
            if (sDBServerRmiNames != null) { sDBServerRmiNames = null; }
        }
    }

    /*
     *=============================================================================================
     */
    /**************************************************************************************
     * getXM_DBServer <br>
     * <p>Description: DBServerの取得</p>
     *
     * @param strRmiObject RMIオブジェクト
     * @return XM_DBServerMainオブジェクト
     *
     **************************************************************************************/
    private XI_DBServerMain getXM_DBServer(String strRmiObject) throws Exception, Throwable
    {
        XI_DBServerMain rtnDBServer = null;
        try
        {
            getXM_ControlRecord().XM_setDetailMsg(this,"XM_BatchMain DBServer Object Lookup strRmiObject = " + strRmiObject);

            // Naming.lookup resolves the name through the RMI registry. It throws
            // NotBoundException when nothing is bound there, MalformedURLException when the name
            // cannot be parsed, and RemoteException when the registry cannot be reached. All are
            // rethrown as they are.
            rtnDBServer = (XI_DBServerMain)Naming.lookup(strRmiObject);

            return rtnDBServer;
        }
        catch (NotBoundException e)
        {
            throw e;
        }
        catch (RemoteException e)
        {
            throw e;
        }
        catch (MalformedURLException e)
        {
            throw e;
        }
        catch (Throwable e)
        {
            throw e;
        }
    }

    /*
     *=============================================================================================
     */
    /**************************************************************************************
     * executeStartDBServer <br>
     * <p>Description: BatchStartDlcpのメインオブジェクトの振り分け(リレーションシップ)を行う</p>
     *
     * @return  実行結果
     *
     **************************************************************************************/
    public String executeStartDBServer() throws Exception, Throwable
    {
        String rtnRC = "1";

        XM_BatchStartDlcp wBatchStartDlcp = null;
        XM_DataRecord wRecord = null;

        try
        {
            // The start, normal-end, abort-end and commit helpers all follow one pattern. They
            // build a record from the shared control record, initialize the object, set the same
            // name as class name, label and physical name, attach the control data, run it, and
            // always terminate it.
            getXM_ControlRecord().XM_setDetailMsg(this,"XM_BatchMain XM_BatchStartDlcp start");

            // Set XM_DataRecord
            wRecord = new XM_DataRecord(m_ServerControlData.getXM_ControlRecord());
            // メインオブジェクト定義
            wBatchStartDlcp = new XM_BatchStartDlcp();

            // XM_Initialize runs before the setters, so the values set after it are the ones in
            // effect for executeXM_Server.
            wBatchStartDlcp.XM_Initialize();
            wBatchStartDlcp.setXM_ClassName("StartDlcp");
            wBatchStartDlcp.setXM_Label("StartDlcp");
            wBatchStartDlcp.setXM_PhysicalName("StartDlcp");
            // One record object serves as both input and output record.
            wBatchStartDlcp.setInputRecord(wRecord);
            wBatchStartDlcp.setOutputRecord(wRecord);
            wBatchStartDlcp.setXM_ServerControlData(m_ServerControlData);

            // BatchStartDlcpの実行
            rtnRC = wBatchStartDlcp.executeXM_Server();
        }
        catch (Exception e)
        {
            // Exceptions are logged and turned into "2", so callers only ever check the code and
            // this method does not throw.
            rtnRC = "2";
            wedgeLog.errorLog(getXM_ControlRecordVector(),e);
        }
        catch (Throwable e)
        {
            rtnRC = "2";
            wedgeLog.errorLog(getXM_ControlRecordVector(),e);
        }
        finally
        {
            // Termination runs whether the start succeeded or not, as long as the object was
            // built.
            if (wBatchStartDlcp != null) { wBatchStartDlcp.XM_Terminate(); wBatchStartDlcp = null; }
        }
        return rtnRC;
    }

    /*
     *=============================================================================================
     */
    /**************************************************************************************
     * executeEndDBServer <br>
     * <p>Description: NormalEndDlcpのメインオブジェクトの振り分け(リレーションシップ)を行う</p>
     *
     * @return  実行結果
     *
     **************************************************************************************/
    public String executeEndDBServer() throws Exception, Throwable
    {
        String rtnRC = "1";
        XM_BatchNormalEndDlcp wBatchNormalEndDlcp = null;
        XM_DataRecord wRecord = null;

        try
        {
            getXM_ControlRecord().XM_setDetailMsg(this,"XM_BatchMain XM_BatchNormalEndDlcp start");

            // Set XM_DataRecord
            wRecord = new XM_DataRecord(m_ServerControlData.getXM_ControlRecord());
            // メインオブジェクト定義
            wBatchNormalEndDlcp = new XM_BatchNormalEndDlcp();

            // This follows the same build, initialize, configure and run pattern as the start
            // helper, using the normal-end object.
            wBatchNormalEndDlcp.XM_Initialize();
            wBatchNormalEndDlcp.setXM_ClassName("NormalEndDlcp");
            wBatchNormalEndDlcp.setXM_Label("NormalEndDlcp");
            wBatchNormalEndDlcp.setXM_PhysicalName("NormalEndDlcp");
            wBatchNormalEndDlcp.setInputRecord(wRecord);
            wBatchNormalEndDlcp.setOutputRecord(wRecord);
            wBatchNormalEndDlcp.setXM_ServerControlData(m_ServerControlData);

            // BatchNormalEndDlcpの実行
            rtnRC = wBatchNormalEndDlcp.executeXM_Server();
        }
        catch (Exception e)
        {
            // A failed normal end gives "2", and executeXM_Server then runs the abort-end object.
            rtnRC = "2";
            wedgeLog.errorLog(getXM_ControlRecordVector(),e);
        }
        catch (Throwable e)
        {
            rtnRC = "2";
            wedgeLog.errorLog(getXM_ControlRecordVector(),e);
        }
        finally
        {
            // The object is terminated even when execution failed.
            if (wBatchNormalEndDlcp != null) { wBatchNormalEndDlcp.XM_Terminate(); wBatchNormalEndDlcp = null; }
        }

        return rtnRC;
    }

    /*
     *=============================================================================================
     */
    /**************************************************************************************
     * executeAbortEndDBServer <br>
     * <p>Description: AbortEndDlcpのメインオブジェクトの振り分け(リレーションシップ)を行う</p>
     *
     * @return  実行結果
     *
     **************************************************************************************/
    public String executeAbortEndDBServer() throws Exception, Throwable
    {
        String rtnRC = "1";

        XM_BatchAbortEndDlcp wBatchAbortEndDlcp = null;
        XM_DataRecord wRecord = null;

        try
        {
            // This runs on every failure path in executeXM_Server. Its callers discard the result
            // and return their own "2", so a failed abort shows only in the error log.
            getXM_ControlRecord().XM_setDetailMsg(this,"XM_BatchMain XM_BatchAbortEndDlcp start");

            // Set XM_DataRecord
            wRecord = new XM_DataRecord(m_ServerControlData.getXM_ControlRecord());

            // メインオブジェクト定義
            wBatchAbortEndDlcp = new XM_BatchAbortEndDlcp();
            // The same initialize-then-configure order applies here as in the other helpers.
            wBatchAbortEndDlcp.XM_Initialize();
            wBatchAbortEndDlcp.setXM_ClassName("AbortEndDlcp");
            wBatchAbortEndDlcp.setXM_Label("AbortEndDlcp");
            wBatchAbortEndDlcp.setXM_PhysicalName("AbortEndDlcp");
            wBatchAbortEndDlcp.setInputRecord(wRecord);
            wBatchAbortEndDlcp.setOutputRecord(wRecord);
            wBatchAbortEndDlcp.setXM_ServerControlData(m_ServerControlData);

            // BatchAbortEndDlcpの実行
            rtnRC = wBatchAbortEndDlcp.executeXM_Server();
        }
        catch (Exception e)
        {
            rtnRC = "2";
            wedgeLog.errorLog(getXM_ControlRecordVector(),e);
        }
        catch (Throwable e)
        {
            // Because this method never throws, a failure inside it cannot hide the failure that
            // caused the abort.
            rtnRC = "2";
            wedgeLog.errorLog(getXM_ControlRecordVector(),e);
        }
        finally
        {
            // Termination here also runs when the abort itself failed.
            if (wBatchAbortEndDlcp != null) { wBatchAbortEndDlcp.XM_Terminate(); wBatchAbortEndDlcp = null; }
        }

        return rtnRC;
    }

    /*
     *=============================================================================================
     */
    /**************************************************************************************
     * executeCommitAllDBServer <br>
     * <p>Description: 全コミットするのメインオブジェクトの振り分け(リレーションシップ)を行う</p>
     *
     * @return  実行結果
     *
     **************************************************************************************/
    public String executeCommitAllDBServer() throws Exception, Throwable
    {
        String rtnRC = "1";
        XM_CommitAllProc wCommitAllProc = null;
        XM_DataRecord wInputRecord = null;

        try
        {
            // The commit object gets the shared control data, so it commits whatever that control
            // data has open.
            getXM_ControlRecord().XM_setDetailMsg(this,"XM_BatchMain XM_CommitAllProc start");

            // Set XM_DataRecord
            wInputRecord = new XM_DataRecord(m_ServerControlData.getXM_ControlRecord());

            // メインオブジェクト定義
            wCommitAllProc = new XM_CommitAllProc();

            // One record object is again used for both input and output.
            wCommitAllProc.XM_Initialize();
            wCommitAllProc.setXM_ClassName("CommitAllProc");
            wCommitAllProc.setXM_Label("CommitAllProc");
            wCommitAllProc.setXM_PhysicalName("CommitAllProc");
            wCommitAllProc.setInputRecord(wInputRecord);
            wCommitAllProc.setOutputRecord(wInputRecord);
            wCommitAllProc.setXM_ServerControlData(m_ServerControlData);

            // CommitAllProcの実行
            rtnRC = wCommitAllProc.executeXM_Server();
        }
        catch (Exception e)
        {
            // A failed commit gives "2", and both places in executeXM_Server that call this then
            // abort.
            rtnRC = "2";
            wedgeLog.errorLog(getXM_ControlRecordVector(),e);
        }
        catch (Throwable e)
        {
            rtnRC = "2";
            wedgeLog.errorLog(getXM_ControlRecordVector(),e);
        }
        finally
        {
            if (wCommitAllProc != null) { wCommitAllProc.XM_Terminate(); wCommitAllProc = null; }
        }

        return rtnRC;
    }

    /*
     *=============================================================================================
     */
    /**************************************************************************************
     * executeXM_BatchJobNoSelect <br>
     * <p>Description: JobNoSelectのメインオブジェクトの振り分け(リレーションシップ)を行う</p>
     *
     * @return  実行結果
     *
     **************************************************************************************/
    public String executeXM_BatchJobNoSelect() throws Exception, Throwable
    {
        String rtnRC = "1";
        XM_BatchJobNoSelect wXM_BatchJobNoSelect = null;

        try
        {
            // The job-control helpers below differ from the DB helpers in two ways: they set no
            // data records, and they point at the "job" connection through setConnectDB.
            getXM_ControlRecord().XM_setDetailMsg(this,"XM_BatchMain XM_BatchJobNoSelect start");

            // メインオブジェクト定義
            wXM_BatchJobNoSelect = new XM_BatchJobNoSelect();
            wXM_BatchJobNoSelect.XM_Initialize();
            wXM_BatchJobNoSelect.setXM_ClassName("BatchJobNoSelect");
            wXM_BatchJobNoSelect.setXM_Label("BatchJobNoSelect");
            wXM_BatchJobNoSelect.setXM_PhysicalName("BatchJobNoSelect");
            wXM_BatchJobNoSelect.setXM_ServerControlData(m_ServerControlData);
            // The connection name is the JOB_CONTROL_DB constant, "job", so all job-table objects
            // share that connection.
            wXM_BatchJobNoSelect.setConnectDB(JOB_CONTROL_DB);

            // 全ジョブNoの取得
            rtnRC = wXM_BatchJobNoSelect.executeXM_Server();
        }
        catch (Exception e)
        {
            // Errors become "2", which makes executeXM_Server abort before the update.
            rtnRC = "2";
            wedgeLog.errorLog(getXM_ControlRecordVector(),e);
        }
        catch (Throwable e)
        {
            rtnRC = "2";
            wedgeLog.errorLog(getXM_ControlRecordVector(),e);
        }
        finally
        {
            if (wXM_BatchJobNoSelect != null) { wXM_BatchJobNoSelect.XM_Terminate(); wXM_BatchJobNoSelect = null; }
        }

        return rtnRC;
    }

    /*
     *=============================================================================================
     */
    /**************************************************************************************
     * executeXM_BatchJobNoUpdate <br>
     * <p>Description: JobNoUpdateのメインオブジェクトの振り分け(リレーションシップ)を行う</p>
     *
     * @return  実行結果
     *
     **************************************************************************************/
    public String executeXM_BatchJobNoUpdate() throws Exception, Throwable
    {
        String rtnRC = "1";
        XM_BatchJobNoUpdate wXM_BatchJobNoUpdate = null;

        try
        {
            getXM_ControlRecord().XM_setDetailMsg(this,"XM_BatchMain XM_BatchJobNoUpdate start");

            // メインオブジェクト定義
            wXM_BatchJobNoUpdate = new XM_BatchJobNoUpdate();
            wXM_BatchJobNoUpdate.XM_Initialize();
            wXM_BatchJobNoUpdate.setXM_ClassName("BatchJobNoUpdate");
            wXM_BatchJobNoUpdate.setXM_Label("BatchJobNoUpdate");
            wXM_BatchJobNoUpdate.setXM_PhysicalName("BatchJobNoUpdate");
            wXM_BatchJobNoUpdate.setXM_ServerControlData(m_ServerControlData);
            // The update uses the same "job" connection as the select before it.
            wXM_BatchJobNoUpdate.setConnectDB(JOB_CONTROL_DB);

            // InputPhase
            rtnRC = wXM_BatchJobNoUpdate.executeXM_Server();
        }
        catch (Exception e)
        {
            rtnRC = "2";
            wedgeLog.errorLog(getXM_ControlRecordVector(),e);
        }
        catch (Throwable e)
        {
            rtnRC = "2";
            wedgeLog.errorLog(getXM_ControlRecordVector(),e);
        }
        finally
        {
            if (wXM_BatchJobNoUpdate != null) { wXM_BatchJobNoUpdate.XM_Terminate(); wXM_BatchJobNoUpdate = null; }
        }
        return rtnRC;
    }

    /*
     *=============================================================================================
     */
    /**************************************************************************************
     * executeXM_BatchJobHInsert <br>
     * <p>Description: アプリケーション層としてのJobHInsertのメインオブジェクトの振り分け(リレーションシップ)を行う</p>
     *
     * @return  実行結果
     *
     **************************************************************************************/
    public String executeXM_BatchJobHInsert() throws Exception, Throwable
    {
        String rtnRC = "1";
        XM_BatchJobHInsert wXM_BatchJobHInsert = null;
        try
        {
            getXM_ControlRecord().XM_setDetailMsg(this,"XM_BatchMain XM_BatchJobHInsert start");

            // メインオブジェクト定義
            wXM_BatchJobHInsert = new XM_BatchJobHInsert();
            wXM_BatchJobHInsert.XM_Initialize();
            wXM_BatchJobHInsert.setXM_ClassName("BatchJobHInsert");
            wXM_BatchJobHInsert.setXM_Label("BatchJobHInsert");
            wXM_BatchJobHInsert.setXM_PhysicalName("BatchJobHInsert");
            wXM_BatchJobHInsert.setXM_ServerControlData(m_ServerControlData);
            // The header insert targets the "job" connection like the other job-table helpers.
            wXM_BatchJobHInsert.setConnectDB(JOB_CONTROL_DB);

            // ジョブ情報テーブルの登録
            rtnRC = wXM_BatchJobHInsert.executeXM_Server();
        }
        catch (Exception e)
        {
            rtnRC = "2";
            wedgeLog.errorLog(getXM_ControlRecordVector(),e);
        }
        catch (Throwable e)
        {
            rtnRC = "2";
            wedgeLog.errorLog(getXM_ControlRecordVector(),e);
        }
        finally
        {
            if (wXM_BatchJobHInsert != null) { wXM_BatchJobHInsert.XM_Terminate(); wXM_BatchJobHInsert = null; }
        }
        return rtnRC;
    }

    /*
     *=============================================================================================
     */
    /**************************************************************************************
     * executeXM_BatchJobMInsert <br>
     * <p>Description: アプリケーション層としてのJobMInsertのメインオブジェクトの振り分け(リレーションシップ)を行う</p>
     *
     * @return  実行結果
     *
     **************************************************************************************/
    public String executeXM_BatchJobMInsert() throws Exception, Throwable
    {
        String rtnRC = "1";
        XM_BatchJobMInsert wXM_BatchJobMInsert = null;
        Hashtable wJob = null;
        String wStep = null;

        try
        {
            getXM_ControlRecord().XM_setDetailMsg(this,"XM_BatchMain XM_BatchJobMInsert start");

            // A new insert object is built for each step, using the step name as both label and
            // physical name. This lets each row be told apart by the step it describes.
            for (int i=0; i<m_JobStep.size(); i++)
            {
                // Set step name
                wJob = (Hashtable)m_JobStep.elementAt(i);
                wStep = (String)wJob.get("STEP");

                wXM_BatchJobMInsert = new XM_BatchJobMInsert();
                wXM_BatchJobMInsert.XM_Initialize();
                wXM_BatchJobMInsert.setXM_ClassName("BatchJobMInsert");
                wXM_BatchJobMInsert.setXM_Label(wStep);
                wXM_BatchJobMInsert.setXM_PhysicalName(wStep);
                wXM_BatchJobMInsert.setXM_ServerControlData(m_ServerControlData);
                wXM_BatchJobMInsert.setConnectDB(JOB_CONTROL_DB);

                // ジョブ情報テーブルの登録
                rtnRC = wXM_BatchJobMInsert.executeXM_Server();
                // The first failed insert returns "2" at once, and the remaining steps get no row.
                if (rtnRC.equals("2"))
                {
                    return "2";
                }
            }
        }
        catch (Exception e)
        {
            rtnRC = "2";
            wedgeLog.errorLog(getXM_ControlRecordVector(),e);
        }
        catch (Throwable e)
        {
            rtnRC = "2";
            wedgeLog.errorLog(getXM_ControlRecordVector(),e);
        }
        finally
        {
            if (wJob != null) { wJob = null; }
            if (wStep != null) { wStep = null; }
            // Only the insert object from the last iteration, or the one that failed, is
            // terminated here.
            if (wXM_BatchJobMInsert != null) { wXM_BatchJobMInsert.XM_Terminate(); wXM_BatchJobMInsert = null; }
        }
        return rtnRC;
    }

    /*
     *=============================================================================================
     */
    /**************************************************************************************
     * executeXM_JobSpawnDelete <br>
     * <p>Description: アプリケーション層としてのXM_JobSpawnDeleteのメインオブジェクトの振り分け(リレーションシップ)を行う</p>
     *
     * @return  実行結果
     *
     **************************************************************************************/
    public String executeXM_JobSpawnDelete() throws Exception, Throwable
    {
        String rtnRC = "1";
        XM_JobSpawnDelete wXM_JobSpawnDelete = null;

        try
        {
            // Wrap-up runs only once every step has finished.
            getXM_ControlRecord().XM_setDetailMsg(this,"XM_BatchMain XM_JobSpawnDelete start");

            // メインオブジェクト定義
            wXM_JobSpawnDelete  = new XM_JobSpawnDelete();
            wXM_JobSpawnDelete.XM_Initialize();
            wXM_JobSpawnDelete.setXM_ClassName("JobSpawnDelete");
            wXM_JobSpawnDelete.setXM_Label("JobSpawnDelete");
            wXM_JobSpawnDelete.setXM_PhysicalName("JobSpawnDelete");
            wXM_JobSpawnDelete.setXM_ServerControlData(m_ServerControlData);
            // The "job" connection is set before execution, as in the other job-table helpers.
            wXM_JobSpawnDelete.setConnectDB(JOB_CONTROL_DB);

            // InputPhase
            rtnRC = wXM_JobSpawnDelete.executeXM_Server();
        }
        catch (Exception e)
        {
            rtnRC = "2";
            wedgeLog.errorLog(getXM_ControlRecordVector(),e);
        }
        catch (Throwable e)
        {
            rtnRC = "2";
            wedgeLog.errorLog(getXM_ControlRecordVector(),e);
        }
        finally
        {
            if (wXM_JobSpawnDelete != null) { wXM_JobSpawnDelete.XM_Terminate(); wXM_JobSpawnDelete = null; }
        }
        return rtnRC;
    }

    /*
     *=============================================================================================
     */
    /**************************************************************************************
     * executeXM_BatchJobHUpdate <br>
     * <p>Description: アプリケーション層としてのXM_BatchJobHUpdateのメインオブジェクトの振り分け(リレーションシップ)を行う</p>
     *
     * @return  実行結果
     *
     **************************************************************************************/
    public String executeXM_BatchJobHUpdate() throws Exception, Throwable
    {
        String rtnRC = "1";
        XM_BatchJobHUpdate wBatchJobHUpdate = null;

        try
        {
            getXM_ControlRecord().XM_setDetailMsg(this,"XM_BatchMain XM_BatchJobHUpdate start");

            // メインオブジェクト定義
            wBatchJobHUpdate = new XM_BatchJobHUpdate();
            // The header update is initialized, then configured and pointed at the "job"
            // connection before it runs.
            wBatchJobHUpdate.XM_Initialize();
            wBatchJobHUpdate.setXM_ClassName("BatchJobHUpdate");
            wBatchJobHUpdate.setXM_Label("BatchJobHUpdate");
            wBatchJobHUpdate.setXM_PhysicalName("BatchJobHUpdate");
            wBatchJobHUpdate.setXM_ServerControlData(m_ServerControlData);
            wBatchJobHUpdate.setConnectDB(JOB_CONTROL_DB);

            // InputPhase
            rtnRC = wBatchJobHUpdate.executeXM_Server();
        }
        catch (Exception e)
        {
            rtnRC = "2";
            wedgeLog.errorLog(getXM_ControlRecordVector(),e);
        }
        catch (Throwable e)
        {
            rtnRC = "2";
            wedgeLog.errorLog(getXM_ControlRecordVector(),e);
        }
        finally
        {
            if (wBatchJobHUpdate != null) { wBatchJobHUpdate.XM_Terminate(); wBatchJobHUpdate = null; }
        }
        return rtnRC;
    }

    /*
     *=============================================================================================
     */
    /**************************************************************************************
     * executeXM_BatchJobMUpdate1 <br>
     * <p>Description: アプリケーション層としてのBatchJobMUpdate1のメインオブジェクトの振り分け(リレーションシップ)を行う</p>
     *
     * @return  実行結果
     *
     **************************************************************************************/
    public String executeXM_BatchJobMUpdate1() throws Exception, Throwable
    {
        String rtnRC = "1";
        XM_BatchJobMUpdate1 wXM_BatchJobMUpdate1 = null;

        try
        {
            // The step-start update is called by both executeXM_pLatex and executeXM_MoveFile
            // before their work begins.
            getXM_ControlRecord().XM_setDetailMsg(this,"XM_BatchSub XM_BatchJobMUpdate1 start");

            // メインオブジェクト定義
            wXM_BatchJobMUpdate1 = new XM_BatchJobMUpdate1();
            wXM_BatchJobMUpdate1.XM_Initialize();
            wXM_BatchJobMUpdate1.setXM_ClassName("BatchJobMUpdate1");
            wXM_BatchJobMUpdate1.setXM_Label("BatchJobMUpdate1");
            wXM_BatchJobMUpdate1.setXM_PhysicalName("BatchJobMUpdate1");
            wXM_BatchJobMUpdate1.setXM_ServerControlData(m_ServerControlData);
            wXM_BatchJobMUpdate1.setConnectDB(JOB_CONTROL_DB);

            // InputPhase
            rtnRC = wXM_BatchJobMUpdate1.executeXM_Server();
        }
        catch (Exception e)
        {
            rtnRC = "2";
            wedgeLog.errorLog(getXM_ControlRecordVector(),e);
        }
        catch (Throwable e)
        {
            rtnRC = "2";
            wedgeLog.errorLog(getXM_ControlRecordVector(),e);
        }
        finally
        {
            if (wXM_BatchJobMUpdate1 != null) { wXM_BatchJobMUpdate1.XM_Terminate(); wXM_BatchJobMUpdate1 = null; }
        }
        return rtnRC;
    }

    /*
     *=============================================================================================
     */
    /**************************************************************************************
     * executeXM_BatchJobMUpdate2 <br>
     * <p>Description: アプリケーション層としてのBatchJobMUpdate2のメインオブジェクトの振り分け(リレーションシップ)を行う</p>
     *
     * @return  実行結果
     *
     **************************************************************************************/
    public String executeXM_BatchJobMUpdate2() throws Exception, Throwable
    {
        String rtnRC = "1";
        XM_BatchJobMUpdate2 wXM_BatchJobMUpdate2 = null;

        try
        {
            // The step-end update is called by both executeXM_pLatex and executeXM_MoveFile after
            // their work succeeds.
            getXM_ControlRecord().XM_setDetailMsg(this,"XM_BatchMain XM_BatchJobMUpdate2 start");

            // メインオブジェクト定義
            wXM_BatchJobMUpdate2 = new XM_BatchJobMUpdate2();
            wXM_BatchJobMUpdate2.XM_Initialize();
            wXM_BatchJobMUpdate2.setXM_ClassName("BatchJobMUpdate2");
            wXM_BatchJobMUpdate2.setXM_Label("BatchJobMUpdate2");
            wXM_BatchJobMUpdate2.setXM_PhysicalName("BatchJobMUpdate2");
            wXM_BatchJobMUpdate2.setXM_ServerControlData(m_ServerControlData);
            wXM_BatchJobMUpdate2.setConnectDB(JOB_CONTROL_DB);

            // InputPhase
            rtnRC = wXM_BatchJobMUpdate2.executeXM_Server();
        }
        catch (Exception e)
        {
            rtnRC = "2";
            wedgeLog.errorLog(getXM_ControlRecordVector(),e);
        }
        catch (Throwable e)
        {
            rtnRC = "2";
            wedgeLog.errorLog(getXM_ControlRecordVector(),e);
        }
        finally
        {
            if (wXM_BatchJobMUpdate2 != null) { wXM_BatchJobMUpdate2.XM_Terminate(); wXM_BatchJobMUpdate2 = null; }
        }
        return rtnRC;
    }

    /*
     *=============================================================================================
     */

    /**************************************************************************************
     * createXM_ServerControlData <br>
     * <p>Description: createXM_ServerControlData</p>
     *
     * @return  ServerControlData
     *
     **************************************************************************************/
    public XM_ServerControlData createXM_ServerControlData() throws Exception, Throwable
    {
        try
        {
            // The control data is built from the static wedgeLog and m_Conf, so the constructor
            // must have run first. Unlike setXM_ServerControlData, this path does not call
            // setXM_MainObject.
            m_ServerControlData = new XM_ServerControlData(wedgeLog,m_Conf);
            // The control record also gets wedgeLog. Every getXM_ControlRecord call elsewhere
            // depends on this assignment.
            m_ServerControlData.setXM_ControlRecord(new XM_ControlRecord(wedgeLog));

            // A missing TRACEMODE option defaults to "OFF". Any value given is stored as it is,
            // with no check.
            String traceMode = m_ArgData.getProperty(TRACE_MODE);
            if (traceMode == null) traceMode = "OFF";
            // The trace mode is stored in the control record under index 14.
            m_ServerControlData.getXM_ControlRecord().setXM_ControlData(14,traceMode);

            return m_ServerControlData;
        }
        catch (Exception e)
        {
            throw e;
        }
        catch (Throwable e)
        {
            throw e;
        }
    }
}
