/*
 * Reads a comma-separated JCL job file into one Hashtable per BEGIN…END block and runs the job's
 * bookkeeping and file steps. A caller opens the file with openXM_InputFile, fills a Vector
 * through readXM_InputFile, and closes the reader with closeXM_InputFile. The Vector then feeds
 * executeXM_BatchJobMInsert, and a single block's map feeds executeXM_MoveFile or
 * executeDeleteFile. Each execute method builds a server object from "job" and the shared
 * ServerConf, runs it against the shared XM_ServerControlData, and terminates it in a finally
 * block. Results are the strings "0", "1" or "2", and a "2" makes the file steps stop early.
 */
package jp.ne.melrodex.wedge.run.batch.control;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import jp.ne.melrodex.wedge.common.library.WedgeLibrary;
import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.run.batch.main.XM_BatchMain;
import jp.ne.melrodex.wedge.run.common.library.FileMan;
import jp.ne.melrodex.wedge.run.common.library.ServerConf;
import jp.ne.melrodex.wedge.run.common.library.XM_ServerControlData;
import jp.ne.melrodex.wedge.run.data.ControlRecord;
import jp.ne.melrodex.wedge.run.library.WedgeLog2;

/**
 * JCL制御クラス<br>
 * JCLの管理と、実行を司る
 *
 */
public class JobControler {

    /**
     * Shared control data passed into every server call; the ControlRecord and log are taken from
     * it in the constructor.
     */
    private XM_ServerControlData serverControlData;
    /**
     * Target of every progress and error detail message written by this class.
     */
    private ControlRecord controlRecord;
    private ServerConf conf;
    private WedgeLog2 log;

    /**
     * コンストラクタ
     * @param inConf ServerConfクラス
     * @param inServerControlData XM_ServerControlDataクラス
     */
    public JobControler(ServerConf inConf, XM_ServerControlData inServerControlData) {
        super();
        conf                = inConf;
        serverControlData   = inServerControlData;
        // Fetched once here, so every method writes to the record the control data held when this
        // object was built.
        controlRecord = serverControlData.getControlRecord();
        log = serverControlData.getWedgeLog();
    }

    /**
     * JCLファイルのオープン
     * @param inputFile JCLファイル名
     * @return JCLファイルのBufferedReader
     * @throws Exception 例外
     * @throws Throwable 例外
     */
    public BufferedReader openXM_InputFile(
        String inputFile) throws Exception, Throwable {

        BufferedReader bReader = null;
        try {
            // The message is written before the reader is created, so it appears even when the
            // file is missing.
            controlRecord.XM_setDetailMsg(this, WedgeMessage.getRunServerMessage("BM_JOB_FILE_OPEN", inputFile));
            // Reads with the platform default charset; a missing file raises
            // FileNotFoundException, an IOException, which is rethrown. The caller owns the
            // returned reader and closes it with closeXM_InputFile.
            bReader = new BufferedReader(new FileReader(inputFile));

            return bReader;
        } catch (IOException io) {
            throw io;
        } catch (Throwable tb) {
            throw tb;
        }
    }

    /**
     * JCLファイルのクローズ.
     * @param bReader - JCLファイルのBufferedReader
     * @throws Exception - 例外
     * @throws Throwable - 例外
     */
    public void closeXM_InputFile(
        BufferedReader bReader) throws Exception, Throwable {

        try {
            controlRecord.XM_setDetailMsg(this, WedgeMessage.getRunServerMessage("BM_JOB_FILE_CLOSE"));
            // bReader must be non-null; a null reader fails here after the close message has
            // already been logged.
            bReader.close();
        } catch (IOException io) {
            throw io;
        } catch (Throwable tb) {
            throw tb;
        }
    }

    /**
     * JCLファイルのREAD
     * @param bReader - JCLファイルのBufferedReader
     * @param tbJobDetail - BEGIN～ENDごとの行要素のHashtableを格納するVector
     * @throws Exception - 例外
     * @throws Throwable - 例外
     */
    public void readXM_InputFile(BufferedReader bReader, Vector tbJobDetail) throws Exception, Throwable {

        String             inputData                          = null;   //READデータ
        String[]           jfElements                         = null;   //JCLデータ要素
        String             label                              = null;   //ラベル
        // Counts every line read, comment lines included, and is reported as the failing record
        // number in JS_JCL_MISS.
        int                rCount                             = 0;      //レコード件数
        // Numbers unlabeled BEGIN blocks across the whole file and is never reset, so the first
        // bare BEGIN gets label "0" and the next "1", even with labeled blocks between them.
        int                beginNo                            = 0;      //BEGIN番号
        // Suffix counter for repeated keys, reset at each BEGIN and shared by all keys of the
        // block.
        int                stepNo                             = 0;      //STEP番号
        // Map for the current block; it stays null until the first BEGIN, so TRACEMODE, END or a
        // key line before any BEGIN throws NullPointerException and takes the JS_JCL_MISS path.
        Hashtable          h                                  = null;

        try {
            controlRecord.XM_setDetailMsg(this, WedgeMessage.getRunServerMessage("BM_JOB_FILE_READ"));

            // Priming read; every branch that continues must read the next line itself, or the
            // loop would handle the same line again.
            inputData = bReader.readLine();
            for (int count = -1; inputData != null;) {

                //JCLをトークンに分解
                jfElements = WedgeLibrary.strToken(inputData, ",");

                rCount++;

                // Lines are classified by their first token only: "/" skips the line, "//" stops
                // reading even if lines remain, and the later branches dispatch on keywords or
                // token counts.
                if (jfElements[0].equals("/")) {
                    //コメント行
                    inputData = bReader.readLine();
                    continue;

                } else if (jfElements[0].equals("//")) {
                    //終了行
                    break;

                } else if (jfElements[0].equals("TRACEMODE")) {
                    //トレースモード指定行
                    h.put(jfElements[0], "ON");

                    // TRACEMODE stores "ON" under its own key and skips the generic put below.
                    inputData = bReader.readLine();
                    continue;

                } else if (jfElements[0].equals("BEGIN")) {
                    //BEGIN行
                    count++;
                    // Per-block reset, so duplicate-key suffixes restart at 0 in each block.
                    stepNo = 0;
                    // A fresh map per block; the previous map is already in tbJobDetail if its END
                    // was seen.
                    h = new Hashtable();

                    // "BEGIN,name" uses name as the label; a bare "BEGIN" takes the next beginNo
                    // value.
                    if (jfElements.length > 1) {
                        label = jfElements[1];
                    } else {
                        label = Integer.toString(beginNo++);
                    }

                    inputData = bReader.readLine();
                    continue;
                } else if (jfElements[0].equals("END")) {
                    //END行
                    h.put("LABEL", label);
                    // The map enters the Vector only at END, so a block cut off by "//" or end of
                    // file is dropped; LABEL is written here and replaces any LABEL line of the
                    // block.
                    tbJobDetail.add(h);

                    inputData = bReader.readLine();
                    continue;

                } else if (jfElements[0].equals("STEP") || jfElements[0].equals("UTIL")) {

                } else if (jfElements.length > 2 &&
                           jfElements[2] != null &&
                           jfElements[2].equals("TEMP")) {
                    //TEMP:    一時ファイルに対する処理
                    int lio = jfElements[1].lastIndexOf("/");
                    // Inserts discernmentId and a dot before the file name after the last "/":
                    // "OUTPUTFILE,/tmp/a.dat,TEMP" with id X stores "/tmp/X.a.dat"; with no "/"
                    // lio is -1 and the result is "X.a.dat". Only token 1 is kept, and STEP or
                    // UTIL lines never reach this branch.
                    jfElements[1] = new StringBuffer()
                        .append(jfElements[1].substring(0, lio + 1))
                        .append(XM_BatchMain.discernmentId)
                        .append(".")
                        .append(jfElements[1].substring(lio + 1, jfElements[1].length()))
                        .toString();
                } else if (jfElements.length == 6 && jfElements[0].equals("IF")) {
                    // An IF line with exactly six tokens stores tokens 2, 3 and 5 as COND, VALUE
                    // and GOLABEL; token 4 is not stored, and the generic put below also stores
                    // token 1 under "IF".
                    h.put("COND", jfElements[2]);
                    h.put("VALUE", jfElements[3]);
                    h.put("GOLABEL", jfElements[5]);
                } else if (jfElements.length > 2) {
                    //PARAMETER
                    StringBuffer tmp = new StringBuffer();
                    // Rejoins tokens 1 to the last with commas, so "PARAM,a,b,c" is stored as
                    // "a,b,c" under PARAM.
                    for (int j = 1; j < jfElements.length -1; j++) {
                        tmp.append(jfElements[j]);
                        tmp.append(",");
                    }
                    tmp.append(jfElements[jfElements.length -1]);
                    jfElements[1] = tmp.toString();
                }

                // A repeated key gets stepNo appended in binary before stepNo is incremented: in
                // one block a second DELETEFILE becomes DELETEFILE0, a third DELETEFILE1 and a
                // fourth DELETEFILE10. Because stepNo is shared, a repeated STEP in between takes
                // the next suffix instead.
                if (h.get(jfElements[0]) != null) {
                    jfElements[0] = new StringBuffer()
                                        .append(jfElements[0])
                                        .append(Integer.toBinaryString(stepNo++)).toString();
                }

                // A single-token line that reaches here fails on jfElements[1] and goes to the
                // error path.
                h.put(jfElements[0], jfElements[1]);
                inputData = bReader.readLine();
            }
        } catch (IOException io) {
            // Both catch blocks log the record count and the raw line text, then rethrow, so the
            // caller still receives the original exception.
            String[] message = new String[2];
            message[0] = Integer.toString(rCount);
            message[1] = inputData;
            controlRecord.setDetailMessage(this, WedgeMessage.getRunServerMessage("JS_JCL_MISS", message));
            throw io;
        } catch (Throwable tb) {
            String[] message = new String[2];
            message[0] = Integer.toString(rCount);
            message[1] = inputData;
            controlRecord.setDetailMessage(this, WedgeMessage.getRunServerMessage("JS_JCL_MISS", message));
            throw tb;
        } finally {
            inputData  = null;
            jfElements = null;
            label = null;
            h = null;
        }
    }

    /**
     * 入力ファイルを出力ファイルへ移動する
     * XM_MoveFile呼び出し部分
     * @param h - JCLの行要素のマップ
     * @return String - 0:正常、1:ワーニング、2:異常
     * @throws Exception - 例外
     * @throws Throwable - 例外
     */
    public String executeXM_MoveFile(Hashtable h) throws Exception, Throwable {

        // Replaced by the pre-step update's result before any file work is done.
        String rc = "1";
        String step = null;
        String inputFile = null;
        String outputFile = null;

        try {
            controlRecord.XM_setDetailMsg(this, "XM_BatchMain MoveFile start");
            //XM_BatchJobM_UPDATE_1
            rc = executeXM_BatchJobMUpdate1("MoveFile");
            // A "2" from the pre-step update ends the step before any file is touched.
            if (rc.equals("2")) {
                return rc;
            }

            step = (String)h.get("STEP");

            inputFile = (String)h.get("INPUTFILE");

            outputFile = (String)h.get("OUTPUTFILE");

            // INPUTFILE and OUTPUTFILE come from this block's map; suffixed repeats of those keys
            // are not moved here.
            FileMan.moveFile(inputFile, outputFile, true);
            String[] messageSet = {XM_BatchMain.discernmentId,inputFile};
            // messageSet is reused: slot 1 holds the input file for this message and the output
            // file for the next one.
            XM_BatchMain.outConsolMessage(WedgeMessage.getRunServerMessage("BM_VIEW_INPUTFILE", messageSet));

            messageSet[1] = outputFile;
            XM_BatchMain.outConsolMessage(WedgeMessage.getRunServerMessage("BM_VIEW_OUTPUTFILE", messageSet));

            // The post-step update runs only after the move and its messages succeeded, and its
            // result becomes the method's result.
            rc = executeXM_BatchJobMUpdate2("MoveFile");
            if (rc.equals("2")) {
                return rc;
            }
        } catch (Exception e) {
            // Every exception or error, from the move or from either update, is printed and mapped
            // to "2", so nothing is thrown to the caller.
            System.out.println(e);
            return "2";
        } catch (Throwable tb) {
            System.out.println(tb);
            return "2";
        } finally {
            step = null;
            inputFile = null;
            outputFile = null;
        }
        return rc;
    }

    /**
     * 物理ファイルを削除する
     * @param h - JCLの行要素のマップ
     * @return String - 0:正常、1:ワーニング、2:異常
     * @throws Exception
     *             - 例外
     * @throws Throwable
     *             - 例外
     */
    public String executeDeleteFile(Hashtable h) throws Exception, Throwable {

        String rc = "1";
        String step = null;
        String deleteFile = null;
        int fno = 0;

        try {
            controlRecord.XM_setDetailMsg(this, "XM_BatchMain DeleteFile start");
            // XM_BatchJobM_UPDATE_1
            rc = executeXM_BatchJobMUpdate1("MoveFile");
            // A "2" here ends the step before any deletion.
            if (rc.equals("2")) {
                return rc;
            }

            step = (String) h.get("STEP");

            // With no DELETEFILE key the loop is skipped and only the post-step update runs.
            deleteFile = (String) h.get("DELETEFILE");
            String[] messageSet = { XM_BatchMain.discernmentId, deleteFile };
            // Deletes DELETEFILE, then DELETEFILE0, DELETEFILE1, DELETEFILE10 and so on, skipping
            // suffixes taken by other repeated keys.
            while (deleteFile != null) {
                XM_BatchMain.outConsolMessage(WedgeMessage.getRunServerMessage("BM_VIEW_DELETEFILE", messageSet));
                try {
                    // A failed delete is only reported as a warning; the remaining deletions still
                    // run and rc is unchanged.
                    FileMan.deleteFile(deleteFile);
                } catch (Throwable tb) {
                    XM_BatchMain.outConsolMessage(WedgeMessage.getRunServerMessage("BM_DELETEFILE_WARNING_END", new String[]{XM_BatchMain.discernmentId, tb.getMessage()}));
                }

                // fno is incremented after use and written in binary, so the first lookup after
                // DELETEFILE is DELETEFILE0.
                deleteFile = null;
                // The search is bounded by the map size, which exceeds the suffix numbers given
                // out in readXM_InputFile. Example: map {STEP, DELETEFILE, DELETEFILE0, LABEL},
                // size 4, deletes DELETEFILE, finds DELETEFILE0 at fno 0, then tries DELETEFILE1,
                // DELETEFILE10 and DELETEFILE11 and stops at fno 4 with null.
                while (deleteFile == null && fno < h.size()) {
                    deleteFile = (String) h.get("DELETEFILE" + Integer.toBinaryString(fno++));
                }
                // The next name feeds the next console message; null ends the outer loop.
                messageSet[1] = deleteFile;
            }

            // Reached only after every listed file was tried, whatever the individual delete
            // results were.
            rc = executeXM_BatchJobMUpdate2("DeleteFile");
            if (rc.equals("2")) {
                return rc;
            }
        } catch (Exception e) {
            System.out.println(e);
            return "2";
        } catch (Throwable tb) {
            System.out.println(tb);
            return "2";
        } finally {
            step = null;
            deleteFile = null;
        }
        return rc;
    }

    /**
     * XM_BatchJobNoSelect呼び出し部分
     * @return String - 0:正常、1:ワーニング、2:異常
     * @throws Exception - 例外
     * @throws Throwable - 例外
     */
    public String executeXM_BatchJobNoSelect() throws Exception, Throwable {

        String                  rc                     = "1";
        XM_BatchJobNoSelect     xm_bjno_Server             = null;

        try {
            controlRecord.XM_setDetailMsg(this, WedgeMessage.getRunServerMessage("BM_START_XM_BATCH_JOB_NO_SELECT"));
            // Each call builds a new server from "job" and the shared conf for a single run;
            // unlike the file steps, exceptions are not caught here and pass to the caller after
            // the finally block.
            xm_bjno_Server = new XM_BatchJobNoSelect("job", conf);
            rc = xm_bjno_Server.executeXM_Server(serverControlData);

            return rc;
        } finally {
            if (xm_bjno_Server != null) {
                // Runs in finally, so the server is terminated also when executeXM_Server throws.
                xm_bjno_Server.XM_Terminate();
                xm_bjno_Server = null;
            }
        }
    }

    /**
     * XM_BatchJobNoUpdate呼び出し部分
     * @return String - 0:正常、1:ワーニング、2:異常
     * @throws Exception - 例外
     * @throws Throwable - 例外
     */
    public String executeXM_BatchJobNoUpdate() throws Exception, Throwable {

        String                  rc                     = "1";
        XM_BatchJobNoUpdate     xm_bjno_Server             = null;

        try {
            controlRecord.XM_setDetailMsg(this, WedgeMessage.getRunServerMessage("BM_START_XM_BATCH_JOB_NO_SELECT"));
            xm_bjno_Server = new XM_BatchJobNoUpdate("job", conf);
            // The server's own result string is returned unchanged.
            rc = xm_bjno_Server.executeXM_Server(serverControlData);

            return rc;
        } finally {
            if (xm_bjno_Server != null) {
                xm_bjno_Server.XM_Terminate();
                xm_bjno_Server = null;
            }
        }
    }

    /**
     * XM_BatchJobHInsert呼び出し部分
     * @return String - 0:正常、1:ワーニング、2:異常
     * @throws Exception - 例外
     * @throws Throwable - 例外
     */
    public String executeXM_BatchJobHInsert() throws Exception, Throwable {

        String                  rc                     = "1";
        XM_BatchJobHInsert     xm_bjhIns_Server       = null;

        try {
            controlRecord.XM_setDetailMsg(this, WedgeMessage.getRunServerMessage("BM_START_XM_BATCH_JOB_H_INSRET"));
            xm_bjhIns_Server = new XM_BatchJobHInsert("job", conf);
            // Same pattern: one server, one run, termination in finally.
            rc = xm_bjhIns_Server.executeXM_Server(serverControlData);

            return rc;
        } finally {
            if (xm_bjhIns_Server != null) {
                xm_bjhIns_Server.XM_Terminate();
                xm_bjhIns_Server = null;
            }
        }
    }

    /**
     * XM_BatchJobInsert呼び出し部分。<BR>
     * 全ステップ分を一括して作成する。
     * @param tbJobDetail - BEGIN～ENDごとの行要素のHashtableを格納するVector
     * @return String - 0:正常、1:ワーニング、2:異常
     * @throws Exception - 例外
     * @throws Throwable - 例外
     */
    public String executeXM_BatchJobMInsert(Vector tbJobDetail) throws Exception, Throwable {

        String                  rc                     = "1";
        XM_BatchJobMInsert     xm_bjmIns_Server       = null;
        Hashtable               jfElements             = null;
        String                  stepName               = null;

        try {
            controlRecord.XM_setDetailMsg(this, WedgeMessage.getRunServerMessage("BM_START_XM_BATCH_JOB_M_INSERT"));
            // Blocks are processed in Vector order, one server per block; with an empty Vector the
            // loop does nothing and "1" is returned.
            int size = tbJobDetail.size();
            for (int i = 0;i < size; i++) {
                jfElements = (Hashtable)tbJobDetail.elementAt(i);
                stepName = (String) jfElements.get("STEP");

                // The previous block's server is terminated before the next one is built, so at
                // most one is open at a time; the finally below ends the last one.
                if (xm_bjmIns_Server != null) {
                    xm_bjmIns_Server.XM_Terminate();
                }
                xm_bjmIns_Server = new XM_BatchJobMInsert("job", conf);
                // The block's STEP value is used as both label and physical name; the block's
                // LABEL entry is not used here, and a block without STEP passes null.
                xm_bjmIns_Server.setLABEL(stepName);
                xm_bjmIns_Server.setPHISICALNAME(stepName);

                rc = xm_bjmIns_Server.executeXM_Server(serverControlData);

                // The first "2" stops the loop and later blocks get no record; otherwise the last
                // block's result is returned.
                if (rc.equals("2")) {
                    return "2";
                }
            }

            return rc;
        } finally {
            if (jfElements != null) {
                jfElements = null;
            }
            if (stepName != null) {
                stepName = null;
            }
            if (xm_bjmIns_Server != null) {
                xm_bjmIns_Server.XM_Terminate();
                xm_bjmIns_Server = null;
            }
        }
    }

    /**
     * XM_BatchJobHUpdate呼び出し部分
     * @return String - 0:正常、1:ワーニング、2:異常
     * @throws Exception - 例外
     * @throws Throwable - 例外
     */
    public String executeXM_BatchJobHUpdate() throws Exception, Throwable {

        String                  rc                     = "1";
        XM_BatchJobHUpdate     xm_bjhUpd_Server       = null;

        try {
            controlRecord.XM_setDetailMsg(this, WedgeMessage.getRunServerMessage("BM_START_XM_BATCH_JOB_H_UPDATE"));
            xm_bjhUpd_Server = new XM_BatchJobHUpdate("job", conf);
            // Same single-run pattern as the other header and number calls.
            rc = xm_bjhUpd_Server.executeXM_Server(serverControlData);

            return rc;
        } finally {
            if (xm_bjhUpd_Server != null) {
                xm_bjhUpd_Server.XM_Terminate();
                xm_bjhUpd_Server = null;
            }
        }
    }

    /**
     * XM_BatchJobMUpdate1呼び出し部分
     * @param request - ファイル処理（移動、削除）した時の、mainへのメッセージ
     * @return String - 0:正常、1:ワーニング、2:異常
     * @throws Exception - 例外
     * @throws Throwable - 例外
     */
    public String executeXM_BatchJobMUpdate1(String request) throws Exception, Throwable {
        String                  rc                     = "1";
        XM_BatchJobMUpdate1     xm_bjmUpd1_Server       = null;

        try {
            controlRecord.XM_setDetailMsg(this, WedgeMessage.getRunServerMessage("BM_START_XM_BATCH_JOB_M_UPDATE_1"));
            xm_bjmUpd1_Server = new XM_BatchJobMUpdate1("job", conf);
            // The request string is passed through to the server unchanged, together with the
            // shared control data.
            rc = xm_bjmUpd1_Server.executeXM_Server(serverControlData, request);

            return rc;
        } finally {
            if (xm_bjmUpd1_Server != null) {
                xm_bjmUpd1_Server.XM_Terminate();
                xm_bjmUpd1_Server = null;
            }
        }
    }

    /**
     * XM_BatchJobMUpdate2呼び出し部分
     * @param request - ファイル処理（移動、削除）した時の、mainへのメッセージ
     * @return String - 0:正常、1:ワーニング、2:異常
     * @throws Exception - 例外
     * @throws Throwable - 例外
     */
    public String executeXM_BatchJobMUpdate2(String request) throws
        Exception, Throwable {

        String                  rc                     = "1";
        XM_BatchJobMUpdate2     xm_bjmUpd2_Server       = null;

        try {
            controlRecord.XM_setDetailMsg(this, WedgeMessage.getRunServerMessage("BM_START_XM_BATCH_JOB_M_UPDATE_2"));
            xm_bjmUpd2_Server = new XM_BatchJobMUpdate2("job", conf);
            // Called by the file steps only after their file work, with the request naming that
            // step.
            rc = xm_bjmUpd2_Server.executeXM_Server(serverControlData, request);

            return rc;
        } finally {
            if (xm_bjmUpd2_Server != null) {
                xm_bjmUpd2_Server.XM_Terminate();
                xm_bjmUpd2_Server = null;
            }
        }
    }
}
