/*
 * Queues export tasks, one per console and key, and runs them through a worker that writes
 * repository data either into shared JAR files or into gzip files under per-console folders. The
 * caller first calls initialize with a result table, then queues work with addTask, addAllTask or
 * removeKey, then calls export, which fixes maxSize and starts an ExportWorker. The worker's
 * construct resets progress and builds a JarTask or ZipTask, whose constructor walks taskKeys from
 * nowSize up to maxSize and writes each outcome into the result row through setResult. Progress is
 * read back through isDone, isError, getNowSize, getMaxSize and getMessage, and stop sets a flag
 * the loop checks before each task.
 */
package jp.ne.melrodex.wedge.tool.util.client.repository;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import jp.ne.melrodex.wedge.common.library.HashVector;
import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.common.library.WedgeVersion;
import jp.ne.melrodex.wedge.license.WebtribeLicenseInfo;
import jp.ne.melrodex.wedge.util.enginerepository.EngineRepositoryConf;
import jp.ne.melrodex.wedge.util.enginerepository.ThreadWorker;

public class XmlCreater {

    // コンソール区分
    public static final String CAMC_CONSOLE = "CAMC";
    public static final String SAMC_CONSOLE = "SAMC";
    public static final String SMC_CONSOLE = "SMC";
    public static final String HREG_CONSOLE = "HREG";
    public static final String COMMON_CONSOLE = "COMMON";
    public static final String HAMC_CONSOLE = "HAMC";
    public static final String DESKTOP_CONSOLE = "PMC_DESKTOP";
    public static final String USER_CONSOLE = "PMC_USER";

    /**
     * Source of the login ID and repository servlet path; it is also handed to the key-list
     * creators and to ZIP exports.
     */
    protected EngineRepositoryConf config = null;

    /**
     * Chooses JarTask over ZipTask; every export call overwrites it.
     */
    protected boolean isJar = true;

    private String outputDir = null;

    /**
     * Queued tasks, each a String[3] of console, key and output name; the worker reads entry
     * nowSize, so the order here is the export order.
     */
    private Vector taskKeys = null;

    /**
     * Open JAR streams keyed by output name, so every task with the same output name appends to
     * one JAR; only JarTask fills and empties it.
     */
    private Hashtable outputStreams = null;

    /**
     * Key of the task being run, as shown by getMessage; stop and terminate set it to null.
     */
    private String message = "";

    private boolean isErrorStop = false;

    private boolean isError = false;

    /**
     * Task count fixed by export, so tasks added after export starts are not run in that pass.
     */
    private int maxSize = 0;

    /**
     * Index of the next task, reset to 0 by ExportWorker; the finally after the end-of-queue break
     * also adds one, so with 3 tasks it reads 4 once done.
     */
    private int nowSize = 0;

    private boolean done = false;

    private boolean canceled = false;

    /**
     * The caller's table, held by reference, so rows changed by setResult are seen by the caller;
     * rows are keyed by console followed by key.
     */
    private HashVector result = null;

    public XmlCreater(EngineRepositoryConf config) throws Exception {
        super();
        this.config = config;
    }

    /**
     * Must run before addTask or export: it creates fresh task and stream tables and empties the
     * caller's result table before keeping it.
     */
    public void initialize(HashVector result) {

        if (taskKeys != null) {
            taskKeys.clear();
            taskKeys = null;
        }
        taskKeys = new Vector();
        outputStreams = new Hashtable();

        result.clear();
        this.result = result;

    }

    /**
     * Drops taskKeys, config and outputDir, which addTask, export and addAllTask rely on, so call
     * it only once the instance is finished with.
     */
    public void terminate() {

        outputDir = null;

        if (taskKeys != null) {
            taskKeys.clear();
            taskKeys = null;
        }
        config = null;
        message = null;

    }

    /**
     * Empties the queue but leaves in place the result rows that addTask created.
     */
    public void clearTask() {

        if (taskKeys != null) {
            taskKeys.clear();
            taskKeys = null;
        }
        taskKeys = new Vector();
    }

    public Vector getTaskKey() {

        return taskKeys;
    }

    /**
     * Matches on console and key joined into one string, e.g. SMC plus 01 gives SMC01, and removes
     * only the first matching task; its result row stays.
     */
    public void removeKey(String console, String key) {

        int size = taskKeys.size();
        String tmpKey = new StringBuffer().append(console).append(key)
                .toString();

        for (int i = 0; i < size; i++) {

            String[] keyString = (String[]) taskKeys.get(i);
            String tmp = new StringBuffer().append(keyString[0]).append(
                    keyString[1]).toString();

            if (tmpKey.equals(tmp)) {
                // 一致の場合
                taskKeys.remove(i);
                break;
            }
        }
    }

    /**
     * Queues a task and creates its result row under console+key, starting with message ERI0011
     * and the output name in slot 2; setResult later overwrites slots 2 to 4.
     */
    public void addTask(String console, String key, String outputName) {

        String[] keys = { console, key, outputName };
        taskKeys.add(keys);

        // 結果一覧の行: キー, コンソール, 出力先, メッセージ, 詳細
        Vector record = new Vector();
        record.add(key);
        record.add(console);
        record.add(outputName);
        record.add(XmlCreater.getMessage("ERI0011"));
        record.add("");

        result.add(new StringBuffer().append(console).append(key).toString(),
                record);

    }

    /**
     * Runs the JAR export inside its constructor: each task appends its key's data to the JAR
     * named after its output name, opening that JAR on first use.
     */
    class JarTask {

        JarTask() {

            String console = null;
            String key = null;
            JarOutputStream oos = null;
            String path = null;

            try {

                while (!canceled && !done) {

                    try {

                        // 終了時に完全終了したら停止
                        if (nowSize >= maxSize) {
                            // All maxSize tasks are taken, so the run is marked done.
                            done = true;
                            break;
                        }

                        String[] keys = (String[]) taskKeys.get(nowSize);
                        console = keys[0];
                        key = keys[1];
                        String ksnBi = keys[2];

                        // 出力ファイル名生成
                        path = new StringBuffer().append(outputDir).append(
                                "\\").append(ksnBi.toLowerCase()).append(".jar")
                                .toString();

                        oos = null;
                        Object obj = outputStreams.get(ksnBi);

                        if (obj == null) {

                            oos = new JarOutputStream(new FileOutputStream(
                                    new File(path)));

                            // The export.log memo goes in as the first entry of a new JAR, before
                            // any export data.
                            XmlCreater.this.writeMemo(oos);

                            outputStreams.put(ksnBi, oos);
                        }
                        else {
                            oos = (JarOutputStream) obj;
                        }

                        message = key;

                        JarCreater.export(console, key, console,
                                getRepositoryServletPath(), getLoginId(), oos);

                        setResult(key, console, path, getMessage("ERI0009"), "");

                    }
                    catch (RteWarning ee) {
                        if (ee.getMessage() == null) {
                            setResult(key, console, path,
                                    getMessage("ERI0015"), ee.toString());
                        }
                        else {
                            setResult(key, console, path,
                                    getMessage("ERI0015"), ee.getMessage());
                        }
                    }
                    catch (Throwable e) {

                        setResult(key, console, path, getMessage("ERI0010"), e
                                .getMessage());
                        e.printStackTrace();

                        isError = true;

                        if (isErrorStop) {
                            done = true;
                            break;
                        }

                    }
                    finally {

                        // Runs on every path, including both breaks, so nowSize always moves on by
                        // one.
                        nowSize++;
                    }
                }
            }
            catch (Throwable e) {

                if (e.getMessage() == null) {
                    setResult(key, console, path, getMessage("ERI0010"), e
                            .toString());
                }
                else {
                    setResult(key, console, path, getMessage("ERI0010"), e
                            .getMessage());
                }
                e.printStackTrace();

                isError = true;

            }
            finally {

                // あとしまつ
                Enumeration enum1 = outputStreams.keys();
                while (enum1.hasMoreElements()) {
                    try {
                        String koushinbi = (String) enum1.nextElement();
                        JarOutputStream zip = (JarOutputStream) outputStreams
                                .get(koushinbi);
                        zip.close();
                        zip.flush();
                        zip = null;
                    }
                    catch (Throwable ee) {
                        ee.printStackTrace();
                    }
                }
                outputStreams.clear();
            }
        }
    }

    /**
     * Runs the gzip export inside its constructor: each task writes into the folder
     * outputDir\console\, which is created first if missing; no streams are shared, so nothing is
     * closed at the end.
     */
    class ZipTask {

        ZipTask() {

            String console = null;
            String key = null;
            String path = null;
            while (!canceled && !done) {

                try {

                    // 終了時に完全終了したら停止
                    if (nowSize >= maxSize) {
                        done = true;
                        break;
                    }

                    String[] keys = (String[]) taskKeys.get(nowSize);
                    console = keys[0];
                    key = keys[1];
                    String ksnBi = keys[2];

                    message = key;
                    // 出力先ディレクトリ生成
                    path = new StringBuffer().append(outputDir).append("\\")
                            .append(console).append("\\").toString();
                    // Failure to create the folder is swallowed here and shows up as that task's
                    // export error.
                    XmlCreater.checkZippedPath(new StringBuffer().append(
                            outputDir).append("\\").append(console).toString());

                    ZippedXmlCreater.export(console, key, console, path,
                            getRepositoryServletPath(), config);

                    // 良いステータス設定
                    setResult(key, console, path, getMessage("ERI0009"), "");

                }
                catch (RteWarning ee) {
                    if (ee.getMessage() == null) {
                        setResult(key, console, path, getMessage("ERI0015"), ee
                                .toString());
                    }
                    else {
                        setResult(key, console, path, getMessage("ERI0015"), ee
                                .getMessage());
                    }
                }
                catch (Throwable e) {

                    if (e.getMessage() == null) {
                        setResult(key, console, path, getMessage("ERI0010"), e
                                .toString());
                    }
                    else {
                        setResult(key, console, path, getMessage("ERI0010"), e
                                .getMessage());
                    }

                    e.printStackTrace();

                    isError = true;

                    if (isErrorStop) {
                        done = true;
                        break;
                    }
                }
                finally {

                    nowSize++;
                }
            }
        }
    }

    /**
     * Fixes maxSize from the queue size and returns once go has started the worker, so results
     * must be read through isDone and the progress getters.
     */
    public void export(boolean isJar, String outputDir, boolean isErrorStop)
            throws Exception {

        this.isJar = isJar;

        this.outputDir = outputDir;
        this.isErrorStop = isErrorStop;

        maxSize = taskKeys.size();

        result.size();

        // isError is cleared here rather than by the worker, so it reflects only this run.
        isError = false;

        System.out.println(new StringBuffer().append(
                "*** ExportStart taskCount=").append(getMaxSize()).toString());

        go();
    }

    /**
     * Picks the creator for the console, ignoring case, and queues one task for every key it
     * lists, all with the same output name.
     */
    public void addAllTask(String console, String outputName) throws Exception {
        Vector keyList = null;
        AbstractGetAllList obj = null;

        if (console.equalsIgnoreCase(CAMC_CONSOLE)) {// CAMCclient
            obj = new CAMCCreater();
        }
        else if (console.equalsIgnoreCase(DESKTOP_CONSOLE)) {
            obj = new PMCDesktopCreater();
        }
        else if (console.equalsIgnoreCase(SAMC_CONSOLE)) {// SAMCclient
            obj = new SAMCCreater();
        }
        else if (console.equalsIgnoreCase(HAMC_CONSOLE)) {// HAMCclient
            obj = new HAMCCreater();
        }
        else if (console.equalsIgnoreCase(HREG_CONSOLE)) {// HREGclient
            obj = new HREGCreater();
        }
        else if (console.equalsIgnoreCase(SMC_CONSOLE)) {// SMCclient

            obj = new SMCCreater();
        }
        else if (console.equalsIgnoreCase(USER_CONSOLE)) {// Userclient

            obj = new PMCUserCreater();
        }
        else if (console.equalsIgnoreCase(COMMON_CONSOLE)) {// Versionclient

            obj = new VersionCreater();
        }
        else {
            // An unknown console is only printed: no task is queued and no exception is thrown.
            System.out.println(new StringBuffer().append("UnNone Console. value=")
                    .append(console).toString());
            return;
        }

        // The creator is initialized with config, asked for its keys and terminated before any
        // task is queued.
        obj.initialize(config);
        keyList = obj.getKeyList();
        obj.terminate();
        obj = null;

        int len = keyList.size();
        for (int i = 0; i < len; i++) {
            this.addTask(console, (String) keyList.get(i), outputName);
        }

    }

    /**
     * The loop checks canceled only before each task, so the task in progress finishes and still
     * updates its row; construct resets canceled, so a stop before the worker reaches construct is
     * lost.
     */
    public void stop() {

        canceled = true;
        this.message = null;

    }

    // 完了フラグをとる
    public boolean isDone() {

        return done;
    }

    // エラーフラグをとる
    public boolean isError() {

        return isError;
    }

    // 今の状態をとる
    public String getMessage() {
        return message;
    }

    // 進捗状況をとる
    public int getNowSize() {
        return nowSize;
    }

    // 進捗状況をとる。
    public int getMaxSize() {
        return maxSize;
    }

    protected String getLoginId() {
        return config.getLoginId();
    }

    public String getRepositoryServletPath() {
        return config.getRepositoryServletPath();
    }

    /**
     * Precondition: a row for console+key must exist, which addTask creates; slots 2, 3 and 4
     * receive the output path, message and detail.
     */
    protected void setResult(String key, String console, String servletPath,
            String message, String codeName) {

        HashVector h = result;
        // The row is looked up under console + key.
        Vector record = (Vector) h.get(new StringBuffer().append(console).append(
                key).toString());

        // 出力先
        record.set(2, servletPath);

        // メッセージ
        record.set(3, message);

        // 詳細
        record.set(4, codeName);

    }

    private void go() {

        // バックグランドスレッドのオブジェクト作成
        final ExportWorker worker = new ExportWorker(this);

        // スレッドをスタート
        worker.start();

    }

    /**
     *
     * バックグランドタスク実行スレッド
     *
     *
     */
    static class ExportWorker extends ThreadWorker {

        private final XmlCreater owner;

        ExportWorker(XmlCreater owner) {
            this.owner = owner;
        }

        public Object construct() {

            owner.nowSize = 0;
            owner.done = false;
            owner.canceled = false;
            owner.message = null;

            // JAR＆ＧＺｉｐ分岐
            if (owner.isJar) {
                return owner.new JarTask();
            }
            return owner.new ZipTask();

        }

    }

    public static String getMessage(String code, Object[] element) {
        return WedgeMessage.getEngineRepositoryMessage(code, element);
    }

    public static String getMessage(String code) {
        return WedgeMessage.getEngineRepositoryMessage(code);
    }

    /**
     * Writes an export.log entry holding a version banner built from the product and version
     * strings, the creation time, the local host name and address when they resolve, and the
     * servlet path; the bytes use the platform default charset.
     */
    public void writeMemo(JarOutputStream oos) throws Exception {

        oos.putNextEntry(new JarEntry("export.log"));

        StringBuffer sb = new StringBuffer();

        String productName = WebtribeLicenseInfo.getProductName();
        String toolVersion = WedgeVersion.getToolVersion();
        String engineVersion = WedgeVersion.getEngineVersion();
        String repositoryVersion = WedgeVersion.getRepositoryVersion();

        String[] obj = { productName, toolVersion, engineVersion,
                repositoryVersion };

        sb.append("--------------------------------------------------").append(
                "\n");
        sb.append(WedgeMessage.getLicenseMessage("VERSION", obj)).append("\n");
        sb.append("--------------------------------------------------").append(
                "\n\n");

        sb.append("CREATED DATE:").append(new Date()).append("\n");

        try {

            InetAddress local = InetAddress.getLocalHost();
            sb.append("EXPORT PC   :").append(local.getHostName());
            sb.append(" ( ").append(local.getHostAddress()).append(" )\n");

        }
        catch (UnknownHostException exx) {
            // ホスト情報なしで続行
        }

        sb.append("SERVER PATH :").append(getRepositoryServletPath());

        oos.write(sb.toString().getBytes());

    }

    /**
     * Creates the folder and any missing parents; any failure is swallowed, so callers find out
     * only when writing into the folder fails.
     */
    public static void checkZippedPath(String path) {

        File file = null;
        try {
            file = new File(path);
            if (!file.exists()) {
                file.mkdirs();
            }

        }
        catch (Throwable e) {
            // 作成失敗は無視する
        }
        finally {
            file = null;
        }
    }
}
