/*
 * Writes server repository files from imported XML definition data, one file per CS_STRAN record.
 * importXM_DataManager must run first: it builds the shared XM_WedgeDataManager that every later
 * step reads. For each record, _createXM_ServerTran opens a file named cs@physical-name and writes
 * the server-sub header. Six manager engines then append to the same buffer, in the same order
 * that XM_ServerEngine2 uses to read them back. Text gathers in a StringBuffer and is written to
 * disk as UTF-8 only when the file is closed.
 */
package jp.ne.melrodex.wedge.run.server.engine;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Vector;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;
import jp.ne.melrodex.wedge.common.library.AbstractWedgeConf;
import jp.ne.melrodex.wedge.run.common.library.XM_ControlRecord;
import jp.ne.melrodex.wedge.run.common.library.XM_WedgeDataManager;

/**
 * サーバリポジトリファイルの作成 <br>
 */
public class XM_ServerEngine3 {
    /**
     * Set by importXM_DataManager and read by every creation step. It is null until the import has
     * run.
     */
    private XM_WedgeDataManager m_WedgeDataManager;
    private XM_ControlRecord m_ControlRecord;
    private String m_ServerSub;
    /** 接続定義データ */
    private AbstractWedgeConf conf;

    /**
     * The output stream is opened by openRepositoryFile but receives bytes only in
     * closeRepositoryFile. Until then, lines gather in outBuffer.
     */
    private FileOutputStream pwoutRepository;
    private StringBuffer outBuffer;

    /** 詳細メッセージ */
    private String msg;

    //** リポジトリファイルのレコード識別子
    public static final String REC_SERVERSUB = "record=SERVERSUB"; //サーバサブ
    public static final String REC_SERVERDATA = "record=SERVERDATA"; //WedgeDataManager
    public static final String REC_STRAN = "record=STRAN"; //エンジン
    public static final String REC_STRAN_IN_RECORD = "record=STRAN_IN_RECORD"; //エンジン
    public static final String REC_STRAN_OUT_RECORD = "record=STRAN_OUT_RECORD"; //エンジン
    public static final String REC_DLCP = "record=DLCP"; //エンジン
    public static final String REC_DLCP_IN_RECORD = "record=DLCP_IN_RECORD"; //エンジン
    public static final String REC_DLCP_OUT_RECORD = "record=DLCP_OUT_RECORD"; //エンジン
    public static final String REC_SRULE = "record=SRULE"; //エンジン
    public static final String REC_SRULE_IN_RECORD = "record=SRULE_IN_RECORD"; //エンジン
    public static final String REC_SRULE_OUT_RECORD = "record=SRULE_OUT_RECORD"; //エンジン
    public static final String REC_CALL_STRAN = "record=CALL_STRAN"; //エンジン
    public static final String REC_CALL_STRAN_IN_RECORD = "record=CALL_STRAN_IN_RECORD"; //エンジン
    public static final String REC_CALL_STRAN_OUT_RECORD = "record=CALL_STRAN_OUT_RECORD"; //エンジン
    public static final String REC_DECISION_TABLE = "record=DECISION_TABLE"; //エンジン
    public static final String REC_DECISION_TYPE = "record=DECISION_TYPE"; //エンジン
    public static final String REC_DECISION_DLCP = "record=DECISION_DLCP"; //エンジン
    /**
     * Shared prefix of every record identifier constant above.
     */
    public static final String REC_KEY = "record="; //キー
    public static final String REC_END = "recordEnd"; //終端
    /*********************************************************************************
     * Creates a new instance of XM_ServerEngine3
     */
    public XM_ServerEngine3(AbstractWedgeConf conf) {
        this.conf = conf;
    }

    /**
     * Creating the stream creates or truncates the file at once, so a file exists on disk even if
     * later steps fail before any content is written.
     */
    public void openRepositoryFile(String fileName) throws IOException, Exception {
        outBuffer = new StringBuffer();
        pwoutRepository = new FileOutputStream(fileName);
    }

    public void writeRepositoryFile(String line) throws IOException, Exception {
        // Each line gets a "\n" terminator, so the reader can consume the buffered output line by
        // line.
        outBuffer.append(line + "\n");
    }

    public void closeRepositoryFile() throws IOException, Exception {
        try {
            // The whole buffer is encoded as UTF-8 in memory and written to the file in a single
            // call.
            ByteArrayOutputStream bs = new ByteArrayOutputStream();
            OutputStreamWriter pw = new OutputStreamWriter(bs, "UTF-8");
            pw.write(outBuffer.toString());
            pw.flush();
            pw.close();
            byte[] byteData = bs.toByteArray();
            pwoutRepository.write(byteData, 0, byteData.length);
        } catch (Exception exc) {
            // An encoding or write failure is dropped without being reported. The finally block
            // still flushes and closes the stream.
            return;
        } finally {
            if (pwoutRepository != null) {
                pwoutRepository.flush();
                pwoutRepository.close();
            }
        }
    }

    /*****************************************************
     * Execute Engine 実行<br>
     * XMLデータインポート<br>
     */
    public void importXM_DataManager(String importXML) throws Exception {
        try {
            msg = "Webtribe データマネージャ 格納 ";
            // A fresh control record with a null argument is made for each import, and the data
            // manager is built around it.
            m_ControlRecord = new XM_ControlRecord(null);
            m_WedgeDataManager = CreateWedgeDataManager(m_ControlRecord);
            m_WedgeDataManager.Import("WEDGE_XM_SERVER", importXML);
            System.gc();
        } catch (Exception exc) {
            throw exc;
        }
    }

    public Vector createXM_ServerTran(String cs_name, String outdir) throws Exception {
        String dataManager = "CS_STRAN";
        String targetName = "PHYSICAL_NAME";
        // Every record of CS_STRAN in the imported data becomes one repository file.
        WedgeRecord recordDm = m_WedgeDataManager.getObject("WEDGE_XM_SERVER", dataManager);
        int cnt = recordDm.getSize();
        Vector abnormal = new Vector();
        String psName = "";
        for (int ii = 0; ii < cnt; ii++) {
            try {
                // A failure for one record is caught below, so the loop goes on with the remaining
                // records.
                psName = recordDm.getObject(ii).getObject(targetName).getValue();
                _createXM_ServerTran(cs_name, psName, outdir);
            } catch (Exception exc) {
                System.out.println("Abnormal [" + cs_name + "]");
                // Each failure entry holds four items: the cs@ps name, an empty string, "SAMC" and
                // the exception text. The caller receives all entries in the returned Vector.
                String errorData[] = new String[4];
                errorData[0] = cs_name + "@" + psName;
                errorData[1] = "";
                errorData[2] = "SAMC";
                errorData[3] = exc.toString();

                abnormal.add(errorData);
            }
        }
        return abnormal;
    }

    public void _createXM_ServerTran(String cs_name, String psName, String outdir) throws Exception {
        String outputFile = null;
        try {
            // outdir is joined without a separator, so it must end with one. Example: "out/",
            // "CS1" and "P1" give "out/CS1@P1".
            outputFile = outdir + cs_name + "@" + psName;
            openRepositoryFile(outputFile);
            //サーバサブ ヘッダーの出力
            makeServerSub(m_WedgeDataManager);
            //データマネージャの作成
            msg = "データマネージャの作成";
            // Each manager receives this engine and adds its records in turn. The order matches
            // the readers in XM_ServerEngine2.
            new XM_ServerEngineOfDataManager3(this).XM_ExecuteEngine(m_WedgeDataManager);

            //商取引層を作成する。
            msg = "トランザクションの作成";
            new XM_ServerEngineOfTransactionManager3(this).XM_ExecuteEngine(m_WedgeDataManager, psName);

            //BusinessRuleを作成する。
            msg = "ビジネスルールの作成";
            new XM_ServerEngineOfBusinessRuleManager3(this).XM_ExecuteEngine(m_WedgeDataManager, psName);

            //ＤＣ作成する。
            msg = "ＤＣの作成";
            new XM_ServerEngineOfDlcpManager3(this).XM_ExecuteEngine(m_WedgeDataManager, psName);

            //外部コール（ＳＴＡＮ）の作成
            msg = "外部呼出し（ServerTransaction)の作成";
            new XM_ServerEngineOfCallStranManager3(this).XM_ExecuteEngine(m_WedgeDataManager, psName);

            //ＤＥＣＩＳＩＯＮ　ＴＡＢＬＥの作成
            msg = "ＤＥＣＩＳＩＯＮ　ＴＡＢＬＥの作成";
            new XM_ServerEngineOfDecisionTableManager3(this).XM_ExecuteEngine(m_WedgeDataManager, psName);

        } catch (Exception exc) {
            // The error is printed and rethrown, so createXM_ServerTran records it as an abnormal
            // entry.
            System.out.println("Abnormal Outputfile = " + outputFile);
            exc.printStackTrace();
            throw exc;
        } finally {
            // Closing in finally writes whatever was buffered, so a failed run leaves a file
            // holding only the lines written before the error.
            closeRepositoryFile();
        }
    }

    /*********************************************************************************
     * ＤＭ データの定義 ＸＭＬ一覧
     * @return XM_WedgeDataManager
     * @throws Exception
     */
    private XM_WedgeDataManager CreateWedgeDataManager(XM_ControlRecord controlRecord) throws Exception {

        XM_WedgeDataManager dataManager = null;

        try {
            try {
                //データマネージャの作成
                dataManager = new XM_WedgeDataManager();
                // The control record is passed in at initialisation, before any definition file is
                // loaded.
                dataManager.Initialize("XM_WedgeDataManager", this.conf, controlRecord);
                dataManager.addXML( "CONTROL_RECORD.WDG");
                //コントロールレコードの設定
                WedgeRecord control_Record = dataManager.getObject("CONTROL_RECORD", "control_record");
                // The control_record record from CONTROL_RECORD.WDG becomes the control record. A
                // record appended to it becomes the control data record, and both are set before
                // the program and server definitions load.
                dataManager.setControlRecord(control_Record);
                //データ定義のコントロールレコードの設定
                dataManager.setControlDataRecord(control_Record.append());

                //XMLデータファイルの取り込み
                dataManager.addXML("WEDGE_XM_PROGRAM.WDG");
                // This loads the WEDGE_XM_SERVER definitions, where later steps look up CS_STRAN
                // and CS_SERVERSUB.
                dataManager.addXML("WEDGE_XM_SERVER.WDG");
            } catch (Exception exc) {
                throw exc;
            }
            return dataManager;
        } catch (java.lang.Throwable exc) {
            throw exc;
        }
    }

    /*********************************************************************************
     * サーバコントロールファイル ヘッダーの作成<br>
     */
    public void makeServerSub(XM_WedgeDataManager dataManager) throws Exception {
        WedgeDataRecord recServerSub;

        // The marker line is written before the lookup, so the header always starts with
        // REC_SERVERSUB. XM_ServerEngine2.checkExecute compares against this value.
        writeRepositoryFile(XM_ServerEngine3.REC_SERVERSUB);
        try {
            //リビジョンを取得
            recServerSub = dataManager.getObject("WEDGE_XM_SERVER", "CS_SERVERSUB").firstObject();
            // A missing CS_SERVERSUB record stops this file's creation; the exception passes up
            // through _createXM_ServerTran.
            if (recServerSub == null) {
                msg += "  取得したリポジトリに該当サーバサブが存在しません。";
                throw new Exception(msg);
            }
            // Revision and compiled flag follow the marker as the second and third lines, the
            // order in which checkExecute reads them back.
            writeRepositoryFile(recServerSub.getObject(("REVISION")).getValue());
            writeRepositoryFile(recServerSub.getObject(("COMPILED")).getValue());

        } catch (Exception exc) {
            throw exc;
        } catch (java.lang.Throwable exc) {
            throw exc;
        }
    }

}
