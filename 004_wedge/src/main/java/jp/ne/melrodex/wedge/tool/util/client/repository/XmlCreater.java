/*
 * Holds the data, rule and transaction managers used to fetch repository data, plus a queued
 * export runner for the engine repository. initialize(Desktop) builds the managers from config;
 * addClientWdg and addTransactionWdg load WDGs, execute runs a transaction, and records are then
 * read from dataManager. For batch export, initialize(HashVector) resets the queue and binds the
 * caller's result table, and addTask or addAllTask queue {console, key, output name} triples, each
 * with a result row. export then runs the queue on a worker thread, writing per-task jars through
 * JarCreater or per-console folders through ZippedXmlCreater and updating each row.
 */
package jp.ne.melrodex.wedge.tool.util.client.repository;

import java.io.File;
import java.util.Vector;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataManager;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeRuleManager;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeTransactionManager;
import jp.ne.melrodex.wedge.common.dom.Element;
import jp.ne.melrodex.wedge.common.library.HashVector;
import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.tool.client.application.Desktop;
import jp.ne.melrodex.wedge.tool.client.application.ToolClientConf;
import jp.ne.melrodex.wedge.util.enginerepository.EngineRepositoryConf;

/**
 * データ取得を行うクラス。<br>
 * Wedge Authority Engineのデータを取得するクラスである。
 * <P>主な処理:
 *     <UL>
 *       <LI>１．Wedge Authority Engineデータの取得
 *     </UL>
 * </P>
 */
public class XmlCreater {
    /** クライアント用設定ファイル */
    protected ToolClientConf config = null;
    /** データマネージャ */
    protected WedgeDataManager dataManager = null;
    /** トランザクションマネージャ */
    protected WedgeTransactionManager tranManager = null;
    /** ルールマネージャ */
    protected WedgeRuleManager ruleManager = null;
    /** デスクトップ */
    protected Desktop desktop = null;

    /**
     * Leaves config null; subclasses such as JarCreater set it themselves before calling
     * initialize(Desktop).
     */
    public XmlCreater() {
    }

    /**
     * エンジンリポジトリ出力（SelectRepository）用。タスクを addTask/addAllTask で積み、export で実行する。
     */
    public XmlCreater(EngineRepositoryConf config) throws Exception {
        // Compiles only because EngineRepositoryConf is assignable to ToolClientConf; desktop
        // stays null under this constructor.
        this.config = config;
    }

    // エンジンリポジトリ出力のタスク: {コンソール, キー, 出力名}
    private Vector taskKeys = new Vector();
    /**
     * Bound by initialize(HashVector); rows are keyed by console + key.
     */
    private HashVector result = null;
    private String outputDir = null;
    private String message = "";
    /**
     * The next three are run settings copied in by export and read by the worker thread.
     */
    private boolean isJar = true;
    private boolean isErrorStop = false;
    private boolean isError = false;
    /**
     * The progress fields below are written by the worker; nowSize counts finished tasks whether
     * they succeeded or failed.
     */
    private boolean done = false;
    private boolean canceled = false;
    private int maxSize = 0;
    private int nowSize = 0;

    /**
     * Must run before any addTask; the caller's result table is emptied and then filled in place.
     */
    public void initialize(HashVector result) {
        taskKeys = new Vector();
        result.clear();
        this.result = result;
    }

    /**
     * Only the queue is reset; rows already in the result table stay.
     */
    public void clearTask() {
        taskKeys = new Vector();
    }

    /**
     * Returns the live queue rather than a copy, so caller changes affect the next export.
     */
    public Vector getTaskKey() {
        return taskKeys;
    }

    /**
     * Matches on console followed by key, and removes only the first match.
     */
    public void removeKey(String console, String key) {
        for (int i = 0; i < taskKeys.size(); i++) {
            String[] keyString = (String[]) taskKeys.get(i);
            if ((console + key).equals(keyString[0] + keyString[1])) {
                taskKeys.remove(i);
                break;
            }
        }
    }

    /**
     * Each row starts with the ERI0011 message and an empty detail column; setResult later
     * overwrites columns 2 to 4.
     */
    public void addTask(String console, String key, String outputName) {
        taskKeys.add(new String[] { console, key, outputName });
        // 結果一覧の行: キー, コンソール, 出力先, メッセージ, 詳細
        Vector record = new Vector();
        record.add(key);
        record.add(console);
        record.add(outputName);
        record.add(WedgeMessage.getEngineRepositoryMessage("ERI0011"));
        record.add("");
        result.add(console + key, record);
    }

    /**
     * Queues one task for every name the console's list transaction returns, all with the same
     * output name.
     */
    public void addAllTask(String console, String outputName) throws Exception {
        // An unknown console is only printed; nothing is queued and no exception is raised.
        XmlCreaterInterface creater = getCreater(console);
        if (creater == null) {
            System.out.println("UnNone Console. value=" + console);
            return;
        }
        // Builds fresh managers on each call, so WDGs loaded for an earlier console do not carry
        // over.
        initialize(desktop);
        String[] names = creater.getListClientWdgNames();
        for (int i = 0; names != null && i < names.length; i++) {
            addClientWdg(names[i]);
        }
        names = creater.getListTransactionWdgNames();
        for (int i = 0; names != null && i < names.length; i++) {
            addTransactionWdg(names[i]);
        }
        // A status other than "1" aborts this call before any task for the console is queued.
        if (!execute(creater.getListTransactionName()).equals("1")) {
            throw new RuntimeException(WedgeMessage.getEngineRepositoryMessage("ERE0006"));
        }
        WedgeRecord list = dataManager.getObject(creater.getListXmlName(), creater.getListRecordName());
        // getSize moves the list's cursor to its end: taken once, before the walk
        for (int i = 0, size = list.getSize(); i < size; i++) {
            // Example: list names A, B and C queue (console, A, out), (console, B, out) and
            // (console, C, out).
            addTask(console, (i == 0 ? list.firstObject() : list.nextObject()).getObject(creater.getListFieldName()).getValue(), outputName);
        }
    }

    /**
     * Returns as soon as the worker has started. Callers poll isDone, getNowSize and isError.
     */
    public void export(boolean isJar, String outputDir, boolean isErrorStop) throws Exception {
        this.isJar = isJar;
        this.outputDir = outputDir;
        this.isErrorStop = isErrorStop;
        // The task count is fixed here; tasks added later lie beyond maxSize and this worker does
        // not run them.
        maxSize = taskKeys.size();
        isError = false;
        nowSize = 0;
        done = false;
        canceled = false;
        // Stays null until the worker takes its first task, whose key then becomes the message.
        message = null;
        System.out.println("*** ExportStart taskCount=" + getMaxSize());
        // The worker reads taskKeys and writes result rows and progress fields without any
        // locking.
        new Thread() {
            public void run() {
                exportTasks();
            }
        }.start();
    }

    /*
     * タスクを順に出力する。jar はコンソール別の jar（出力名.jar）、zip はコンソール別フォルダへ。
     */
    private void exportTasks() {
        // Exits when stop() sets canceled, which leaves done false, or once done is set.
        while (!canceled && !done) {
            if (nowSize >= maxSize) {
                done = true;
                break;
            }
            // nowSize doubles as the index of the next task to run.
            String[] keys = (String[]) taskKeys.get(nowSize);
            String path = null;
            try {
                message = keys[1];
                Vector errList;
                if (isJar) {
                    // Example: outputDir "out", output name "Engine" and key "F1" give
                    // "out/engine_F1", which JarCreater writes as "out/engine_F1.jar" with entries
                    // under the console name.
                    path = outputDir + File.separator + keys[2].toLowerCase() + "_" + keys[1];
                    JarCreater creater = new JarCreater(config, desktop);
                    creater.export(keys[0], new String[] { keys[1] }, keys[0], path);
                    // JarCreater keeps most per-key failures in this list instead of throwing
                    // them.
                    errList = creater.errList;
                } else {
                    // One folder per console, created along with any missing parent folders before
                    // ZippedXmlCreater writes into it.
                    path = outputDir + File.separator + keys[0] + File.separator;
                    new File(path).mkdirs();
                    ZippedXmlCreater creater = new ZippedXmlCreater(config, desktop);
                    creater.export(keys[0], new String[] { keys[1] }, path);
                    errList = creater.getErrList();
                }
                if (errList.isEmpty()) {
                    setResult(keys[1], keys[0], path, WedgeMessage.getEngineRepositoryMessage("ERI0009"), "");
                } else {
                    // Only the first row's message text is reported; throwing it moves the task to
                    // the failure branch below.
                    throw new RuntimeException(((String[]) errList.get(0))[3]);
                }
            } catch (Throwable e) {
                // path is null when building it failed, for example on a null output name in jar
                // mode.
                setResult(keys[1], keys[0], path, WedgeMessage.getEngineRepositoryMessage("ERI0010"),
                        e.getMessage() == null ? e.toString() : e.getMessage());
                e.printStackTrace();
                isError = true;
                // With isErrorStop the run ends after the first failure, but the finally still
                // counts that task, so nowSize may stay below maxSize when done.
                if (isErrorStop) {
                    done = true;
                    break;
                }
            } finally {
                nowSize++;
            }
        }
    }

    /**
     * Updates the output path, message and detail columns of the task's result row, in place.
     */
    protected void setResult(String key, String console, String path, String message, String detail) {
        // A console + key that never went through addTask has no row here, so record is null.
        Vector record = (Vector) result.get(console + key);
        record.set(2, path);
        record.set(3, message);
        record.set(4, detail);
    }

    /**
     * Only sets a flag; the worker stops before its next task.
     */
    public void stop() {
        canceled = true;
        message = null;
    }

    public boolean isDone() {
        return done;
    }

    public boolean isError() {
        return isError;
    }

    public String getMessage() {
        return message;
    }

    public int getNowSize() {
        return nowSize;
    }

    public int getMaxSize() {
        return maxSize;
    }
    /**
     * 初期化
     */
    public void initialize(Desktop desktop)
        throws Exception
    {
        // データマネージャの初期化
        dataManager = new WedgeDataManager(config);
        // ルールマネージャの生成
        ruleManager = new WedgeRuleManager(config);
        // The data manager is created first so the rule and transaction managers can be given it.
        ruleManager.setDataManager(dataManager);
        // トランザクションマネージャの生成
        tranManager = new WedgeTransactionManager(config);
        tranManager.setLoginId(Desktop.getLoginId());
        tranManager.setDataManager(dataManager);
        tranManager.setRuleManager(ruleManager);
    } 

    /**
     * 終了処理
     */
    public void terminate()
    {
    }

    /**
     * クライアント用のXMLを取得する（クライアント設定の部分のみ）。
     * @param wdgName XMLファイル名
     */
    public void addClientWdg(String wdgName)
        throws Exception
    {
        // Requires initialize(Desktop) first, since dataManager is null until then.
        dataManager.addXML(wdgName);
    }

    /**
     * スクリーントランザクションXMLを取得する。
     * @param wdgName XMLファイル名
     */
    public void addTransactionWdg(String wdgName)
        throws Exception
    {
        // Also requires initialize(Desktop); tranManager is null until then.
        tranManager.setXML(wdgName);
    }

    // データの取得は、リポジトリ仕様トランザクション実行を行い、
    // dataManger内にあるオブジェクトからデータを取得することで達せられる
   /**
     * リポジトリ仕様トランザクションを実行する。
     * <p>
     * このメソッドは、トランザクションマネージャと、データマネージャで
     * 保持した情報とともにトランザクション実行を行うものである。
     * </p>
     * @param transactionName スクリーントランザクション名
     * @return String トランザクションステータス
     */
    public String execute(String transactionName)
    {
        // Callers here treat status "1" as success and anything else as failure.
        return tranManager.executeTransaction(transactionName);
    }

    /**
     * ログインIDを取得する。
     * @return String ログインID
     */
    public String getLoginId(){
        return tranManager.getLoginId();
    }

    /**
     * 取得したデータをXML文字列に変換する。
     * @param transaction データ名称
     * @return String XML文字列
     */
    public String export(String transaction){
        return dataManager.Export(transaction);
    }

    /**
     * 取得したデータをXML文字列に変換する。
     * @param xmlName XMLファイル名
     * @param xmlRecordName XMLレコード名
     * @return String XML文字列
     */
    public String export(String xmlName, String xmlRecordName){
        // Reads the named record from dataManager after a transaction has filled it.
        return dataManager.getObject(xmlName, xmlRecordName).Export();
    }

	/**
     * 各XmlCreaterのインスタンスを生成する。
     * @param manager マネージャ名
     * @return XmlCreaterInterface 該当しない場合はnull
     */
    protected XmlCreaterInterface getCreater (String manager) {
        // Case-insensitive; the first matching name wins and each call returns a new instance.
        if (manager.equalsIgnoreCase("SAMC")) {
            return (XmlCreaterInterface)new SAMCCreater();
        } else if (manager.equalsIgnoreCase("CAMC")) {
            return (XmlCreaterInterface)new CAMCCreater();
        } else if (manager.equalsIgnoreCase("HAMC")) {
            return (XmlCreaterInterface)new HAMCCreater();
		} else if (manager.equalsIgnoreCase("SMC")) {
			return (XmlCreaterInterface)new SMCCreater();
		} else if (manager.equalsIgnoreCase("HREG")) {
			return (XmlCreaterInterface)new HREGCreater();
        } else if (manager.equalsIgnoreCase("PMC_USER")) {
    		return (XmlCreaterInterface)new PMCUserCreater();
        } else if (manager.equalsIgnoreCase("PMC_DESKTOP")) {
    		return (XmlCreaterInterface)new PMCDesktopCreater();
        }
        // Any other name yields null; JarCreater.export and addAllTask both go through this
        // method.
        return null;//error
    }

	/**
     * エレメント配下のレコードを文字列に変換する。
     * @param element 変換対象のエレメント
     * @return String 変換後の文字列
     */
    protected static String getString(Element element)
        throws Exception
    {
        // 前処理
        Element[] recordElements = element.getChilds();
        StringBuffer outA = new StringBuffer(256);
        // <record name=???> が親にあたるエレメント
        for(int i = 0; i < recordElements.length; i++){
            outA.append(getParseString(recordElements[i]));
            // Each record element is terminated right after its text is taken; the parent element
            // is left to the caller.
            recordElements[i].terminate();
        }
        return outA.toString();
    }
    /*
     * レコードエレメントの内容を文字列として取得する。
     */
    protected static StringBuffer getParseString(Element recordElements)
        throws Exception
    {
        StringBuffer Atag  = new StringBuffer();
        // recordElementsのnameを取得する
        String tagName = recordElements.getProperty("name");
        // control_record elements contribute nothing to the output.
        if(tagName.equals("control_record")) return Atag;
        // Example: record "R" whose children have the value properties "a" and "b" yields
        // "record=R\na\nb\n".
        Atag.append("record=").append(tagName).append("\n");
        Element[] ename = recordElements.getChilds();
        for(int j = 0; j < ename.length; j++){
            Atag.append(ename[j].getProperty("value")).append("\n");
        }
        return Atag;
    }
}
