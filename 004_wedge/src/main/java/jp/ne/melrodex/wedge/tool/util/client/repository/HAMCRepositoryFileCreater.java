/*
 * Builds, for one frame, a set of UTF-8 text files from the HTMLGATEWAY records held in a
 * WedgeDataManager. The order of calls is: the constructor, then importDataManager to load the
 * XML, then createHAMCFile, then terminate. _createHAMCFile first builds one shared body with an
 * ITEM section, a RULE section and a TRAN section. Rules and transactions refer to items by their
 * zero-based position in the ITEM section. It then writes one file per EXECUTION_H record: the
 * shared body plus that list's EXECUTION_D rows, which refer to rules and transactions by
 * position. Problems are returned as String[4] entries in a Vector instead of escaping
 * createHAMCFile.
 */
package jp.ne.melrodex.wedge.tool.util.client.repository;

import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.Vector;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataManager;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;
import jp.ne.melrodex.wedge.common.library.WedgeLibrary;
import jp.ne.melrodex.wedge.tool.client.application.ToolClientConf;

/**
 * リポジトリのメタデータ(XML)からHAMCのクライアントファイルを生成する。
 */
public class HAMCRepositoryFileCreater {

    //データマネージャ
    private WedgeDataManager dataManager = null;

    /**
     * コンストラクタ
     */
    public HAMCRepositoryFileCreater(ToolClientConf toolClientConf) {
        // A failure here is only printed, so the object is still created. If the WedgeDataManager
        // constructor itself threw, dataManager stays null and every later method throws
        // NullPointerException.
        try {
            this.dataManager = new WedgeDataManager(toolClientConf);
            this.dataManager.Initialize("WedgeDataManager");
        } catch (Exception e) {
            System.out.print("RepositoryGetterError");
            System.out.println(WedgeLibrary.stackTraceToString(e));
        }
    }

    /**
     * ＴＰに転送されたＨＴＭＬリポジトリＸＭＬをロードする。
     * @param xmlName      String   XML名
     * @throws Exception   例外
     */
    public void importDataManager(String xmlName) throws Exception {
        //WDGファイルの追加。
        this.dataManager.addXML("HTMLGATEWAY.WDG");
        //XMLファイルをデータマネージャにImport。
        this.dataManager.Import("HTMLGATEWAY",xmlName);
    }

    /**
     * 指定されたＨＴＭＬゲートウエイファイルに対応するＡＭＣ用リポジトリファイル群を作成する。
     * @param processName          フレーム名
     * @param targetDir            配置先ディレクトリ
     * @return                     エラーリスト
     */
    public Vector createHAMCFile(String processName, String targetDir) {
        // Each entry added to this list is a String[4] built by makeErrInfo or by the
        // write-failure branch below.
        Vector errors = new Vector();

        try {
            // Any exception from the worker ends up as one entry keyed by processName with kind
            // "HAMC". This includes the RuntimeException raised for an ID that cannot be resolved,
            // and it means none of the remaining files are written.
            _createHAMCFile(processName, targetDir, errors);
        } catch (Exception e) {
            makeErrInfo(errors, processName, "HAMC", e.toString());
        } finally {
            // Because the return sits in finally, the method always hands back the list and
            // nothing propagates to the caller.
            return errors;
        }
    }

    /**
     * 指定されたＨＴＭＬゲートウエイファイルに対応するＡＭＣ用リポジトリファイル群を作成する。
     * @param processName          フレーム名
     * @param targetDir            配置先ディレクトリ
     * @param errors               エラーリスト
     */
    public void _createHAMCFile(String processName, String targetDir, Vector errors) throws Exception {
        StringBuffer sb = null;
        OutputStream processOut = null;
        OutputStreamWriter processWriter = null;
        BufferedWriter bw = null;

        //ヘッダの設定
        sb = new StringBuffer("HTMLGateway\n");

        // XMLより、以下の情報を抜き出す
        // ・フレーム名より取得できる情報以外のITEMに関して作成
        WedgeRecord ITEMRecord = dataManager.getObject("HTMLGATEWAY","ITEM");
        // ITEM section layout: the marker line, then the item count, then 17 lines per item. These
        // are 14 fixed fields, a format class, a format parameter and the check class.
        // Concatenation writes "null" for a null value.
        sb.append("record=ITEM\n");
        sb.append(ITEMRecord.getSize() +"\n");
        // Item IDs are kept in output order, so index k here equals the item's position in the
        // ITEM section. The rule and transaction sections write that k.
        Vector ITEMIDList = new Vector();
        for (int i = 0; i < ITEMRecord.getSize(); i++) {
            WedgeDataRecord tempRecord = ITEMRecord.getObject(i);
            sb.append(tempRecord.getObject("ID").getValue() + "\n");
            sb.append(tempRecord.getObject("PHYSICAL_NAME").getValue() + "\n");
            sb.append(tempRecord.getObject("LOGICAL_NAME").getValue() + "\n");
            sb.append(tempRecord.getObject("DATA_TYPE").getValue() + "\n");
            sb.append(tempRecord.getObject("ITEM_TYPE").getValue() + "\n");
            sb.append(tempRecord.getObject("OMIT").getValue() + "\n");
            sb.append(tempRecord.getObject("ENUM").getValue() + "\n");
            sb.append(tempRecord.getObject("LENGTH").getValue() + "\n");
            sb.append(tempRecord.getObject("MAXIMUM").getValue() + "\n");
            sb.append(tempRecord.getObject("MINIMUM").getValue() + "\n");
            sb.append(tempRecord.getObject("SCALE").getValue() + "\n");
            sb.append(tempRecord.getObject("FIX").getValue() + "\n");
            sb.append(tempRecord.getObject("DEFAULT_VALUE").getValue() + "\n");
            sb.append(tempRecord.getObject("DAFAULT_CHECK").getValue() + "\n");
            //ＤＭＣアイテムフォーマットが指定されている場合は、ＤＭＣアイテムフォーマット、ＤＭＣアイテムパラメータを記憶する。
            //上記記載以外の場合は、ＯＭＣアイテムフォーマット、ＯＭＣアイテムパラメータを記憶する。

            String dmcFormatClass = tempRecord.getObject("DMC_FORMAT_CLASS").getValue();
            // A null or empty DMC class selects the OMC class and parameter. Otherwise the DMC
            // pair is written. Either way, each item always gets exactly two format lines.
            if (dmcFormatClass == null || dmcFormatClass.length() == 0){
                sb.append(tempRecord.getObject("OMC_FORMAT_CLASS").getValue() + "\n");
                sb.append(tempRecord.getObject("OMC_FORMAT_PARAM").getValue() + "\n");
            } else {
                sb.append(dmcFormatClass + "\n");
                sb.append(tempRecord.getObject("DMC_FORMAT_PARAM").getValue() + "\n");
            }

            sb.append(tempRecord.getObject("CHECK_CLASS").getValue() + "\n");
            // If two items share an ID, only the first one's index can ever be referenced, because
            // the searches below stop at the first match.
            ITEMIDList.add(tempRecord.getObject("ID").getValue());
        }

        // XMLより、以下の情報を抜き出す
        // ・ルールに関する情報
        // ・ルール入出力レコードの情報のうち、ルールに関するもの以外。
        //   (IDの参照により間接的に取得する）
        WedgeRecord rule = dataManager.getObject("HTMLGATEWAY","CRULE");
        // Input and output records point back to their rule through CRULE_ID, and to an item
        // through ITEM_ID.
        WedgeRecord ruleIn = dataManager.getObject("HTMLGATEWAY","CRULE_IN_RECORD");
        WedgeRecord ruleOut = dataManager.getObject("HTMLGATEWAY","CRULE_OUT_RECORD");
        // RULE section per rule: 5 fields, then the input count and that many item indexes, then
        // the output count and that many item indexes.
        sb.append("record=RULE\n");
        sb.append(rule.getSize() +"\n");
        // Rule IDs are kept in output order, so the execution rows can refer to a rule by
        // position.
        Vector RULEIDList = new Vector();

        for (int i = 0; i < rule.getSize(); i++) {
            WedgeDataRecord tempRecord = rule.getObject(i);
            RULEIDList.add(tempRecord.getObject("ID").getValue());
            sb.append(tempRecord.getObject("ID").getValue() + "\n");
            sb.append(tempRecord.getObject("PHYSICAL_NAME").getValue() + "\n");
            sb.append(tempRecord.getObject("LOGICAL_NAME").getValue() + "\n");
            sb.append(tempRecord.getObject("BASECLASS").getValue() + "\n");
            sb.append(tempRecord.getObject("PARAM").getValue() + "\n");
            String ruleID = tempRecord.getObject("ID").getValue();
            String ruleName = tempRecord.getObject("PHYSICAL_NAME").getValue();
            StringBuffer itemList = new StringBuffer();
            int count = 0;

            //ルールのＩＤに該当するルール入力レコードから情報を抜き出す。
            for (int j = 0; j < ruleIn.getSize(); j++) {
                WedgeDataRecord tempInRecord = ruleIn.getObject(j);
                // Every input record whose CRULE_ID matches the current rule is counted, in the
                // order it appears in CRULE_IN_RECORD.
                if (tempInRecord.getObject("CRULE_ID").getValue().equals(ruleID)) {
                    count++;
                    // ITEMIDListに格納されたITEMのIDと一致した場合、
                    // StringBufferに何番目のITEMかを出力。
                    for (int k = 0; k < ITEMIDList.size(); k++) {
                        if (tempInRecord.getObject("ITEM_ID").getValue().
                            equals((String)ITEMIDList.get(k))) {
                            itemList.append((k) + "\n");
                            break;
                        }
                        // This test comes after the equality check, so the last item is compared
                        // before the missing ID is reported. The RuntimeException aborts the whole
                        // frame.
                        if (k == ITEMIDList.size() - 1) {
                            throw new RuntimeException(
                                "HAMC Frame = " + processName +
                                " RuleName = " + ruleName +
                                " のルール入力レコードが不正です。");
                        }
                    }
                }
            }
            // The count precedes the index lines so that a reader knows how many lines to consume.
            sb.append(count +"\n");
            sb.append(itemList.toString());
            // Both the buffer and the counter are reset so the output records start from an empty
            // list.
            itemList = new StringBuffer();
            count = 0;

            //ルールのＩＤに該当するルール出力レコードから情報を抜き出す。
            for (int j = 0; j < ruleOut.getSize(); j++) {
                WedgeDataRecord tempOutRecord = ruleOut.getObject(j);
                // Output records are matched and resolved exactly like the input records above,
                // but the error message names the output record.
                if (tempOutRecord.getObject("CRULE_ID").getValue().equals(ruleID)) {
                    count++;
                    // ITEMIDListに格納されたITEMのIDと一致した場合、
                    // StringBufferに何番目のITEMかを出力。
                    for (int k = 0; k < ITEMIDList.size(); k++) {
                        if (tempOutRecord.getObject("ITEM_ID").getValue().
                            equals((String)ITEMIDList.get(k))) {
                            itemList.append((k) + "\n");
                            break;
                        }
                        if (k == ITEMIDList.size() - 1) {
                            throw new RuntimeException(
                                "HAMC Frame = " + processName +
                                " RuleName = " + ruleName +
                                " のルール出力レコードが不正です。");
                        }
                    }
                }
            }
            sb.append(count +"\n");
            sb.append(itemList.toString());
        }

        // XMLより、以下の情報を抜き出す
        // ・トランザクションに関する情報
        // ・トランザクション入出力レコードの情報のうち、トランザクションに関するもの
        //   以外。(IDの参照により間接的に取得する）
        WedgeRecord tran = dataManager.getObject("HTMLGATEWAY","CTRAN");
        WedgeRecord tranIn = dataManager.getObject("HTMLGATEWAY","CTRAN_IN_RECORD");
        WedgeRecord tranOut = dataManager.getObject("HTMLGATEWAY","CTRAN_OUT_RECORD");
        // TRAN section per transaction: 7 fields, then the input count and item indexes, then the
        // output count and item indexes.
        sb.append("record=TRAN\n");
        sb.append(tran.getSize() +"\n");
        // Transaction IDs are kept in output order, so the execution rows can refer to a
        // transaction by position.
        Vector TRANIDList = new Vector();

        for (int i = 0; i < tran.getSize(); i++) {
            WedgeDataRecord tempRecord = tran.getObject(i);
            TRANIDList.add(tempRecord.getObject("ID").getValue());
            sb.append(tempRecord.getObject("ID").getValue() + "\n");
            sb.append(tempRecord.getObject("PHYSICAL_NAME").getValue() + "\n");
            sb.append(tempRecord.getObject("LOGICAL_NAME").getValue() + "\n");
            sb.append(tempRecord.getObject("SERVERSUB_PNAME").getValue() + "\n");
            sb.append(tempRecord.getObject("STRAN_PNAME").getValue() + "\n");
            sb.append(tempRecord.getObject("SERVERSUB_REVISION").getValue() + "\n");
            sb.append(tempRecord.getObject("DEFAULT_CHECK").getValue() + "\n");

            String tranID = tempRecord.getObject("ID").getValue();
            String tranName = tempRecord.getObject("PHYSICAL_NAME").getValue();
            StringBuffer itemList = new StringBuffer();
            int count = 0;

            //トランザクションのＩＤに該当するトランザクション入力レコードから情報を抜き出す。
            for (int j = 0; j < tranIn.getSize(); j++) {
                WedgeDataRecord tempInRecord = tranIn.getObject(j);

                // Only input records for the current transaction are counted and resolved to item
                // positions.
                if (tempInRecord.getObject("CTRAN_ID").getValue().equals(tranID)) {
                    count++;
                    // ITEMIDListに格納されたITEMのIDと一致した場合、
                    // StringBufferに何番目のITEMかを出力。
                    for (int k = 0; k < ITEMIDList.size(); k++) {
                        if (tempInRecord.getObject("ITEM_ID").getValue().
                            equals((String) ITEMIDList.get(k))) {
                            itemList.append((k) + "\n");
                            break;
                        }
                        if (k == ITEMIDList.size() - 1) {
                            throw new RuntimeException(
                                "HAMC Frame = " + processName +
                                " TranName = " + tranName +
                                " のトランザクション入力レコードが不正です。");
                        }
                    }
                }
            }

            sb.append(count +"\n");
            sb.append(itemList.toString());
            // Both the buffer and the counter are reset so the output list starts from an empty
            // list.
            itemList = new StringBuffer();
            count = 0;

            //トランザクションのＩＤに該当するトランザクション出力レコードから情報を抜き出す。
            for (int j = 0; j < tranOut.getSize(); j++) {
                WedgeDataRecord tempOutRecord = tranOut.getObject(j);
                // Output records are resolved to item positions with the same search and abort
                // rule as the input records.
                if (tempOutRecord.getObject("CTRAN_ID").getValue().equals(tranID)) {
                    count++;

                    // ITEMIDListに格納されたITEMのIDと一致した場合、
                    // StringBufferに何番目のITEMかを出力。
                    for (int k = 0; k < ITEMIDList.size(); k++) {
                        if (tempOutRecord.getObject("ITEM_ID").getValue().
                            equals((String) ITEMIDList.get(k))) {
                            itemList.append((k) + "\n");
                            break;
                        }
                        if (k == ITEMIDList.size() - 1) {
                            throw new RuntimeException(
                              "HAMC Frame = " + processName +
                              " TranName = " + tranName +
                              " のトランザクション出力レコードが不正です。");
                        }
                    }
                }
            }
            sb.append(count +"\n");
            sb.append(itemList.toString());
        }

        // 以下の情報を抜き出す。
        // ・フレーム名を条件として、トランザクションとルールを実行リストにより
        //   呼び出し順を設定したもの。
        WedgeRecord execH = dataManager.getObject("HTMLGATEWAY","EXECUTION_H");
        // EXECUTION_D rows belong to an EXECUTION_H record through HID matching the header's ID.
        WedgeRecord execD = dataManager.getObject("HTMLGATEWAY","EXECUTION_D");
        // The marker is appended to the shared body once, so it appears in every file before that
        // file's own row count.
        sb.append("record=EXECUTION\n");

        //ループ ＜実行リスト数分＞
        for (int i = 0; i < execH.getSize(); i++) {

            String execName = execH.getObject(i).getObject("PHYSICAL_NAME").getValue();
            String execID = execH.getObject(i).getObject("ID").getValue();
            // targetDir is concatenated directly, so it must end with a separator. For example,
            // targetDir "/out/", frame "F1" and list "MAIN" give "/out/F1@MAIN".
            String fileName = targetDir + processName + "@" + execName;
            StringBuffer sbExecution = new StringBuffer();
            // The count of matching detail rows is written just before the rows themselves.
            int count = 0;

            //実行リストからＫＥＹ情報を抜き出し、
            //ループ終了後、共通部と結合
            for (int j = 0; j < execD.getSize(); j++) {

                //実行リストのＩＤで、実行リスト−ＤＡＴＡの抽出を実行。
                if (
                    execD.getObject(j)
                        .getObject("HID").getValue()
                        .equals(execID)) {

                    WedgeDataRecord tempExecRecord = execD.getObject(j);
                    String ruleID = tempExecRecord.getObject("CRULE_ID").getValue();
                    // Each row is written as 6 lines: rule index, transaction index, HTML_NAME,
                    // USER_ERROR, ERROR_HTML_NAME, ENABLE. An empty ID becomes a blank line so
                    // that the positions of the later lines stay fixed.
                    if (ruleID.length() != 0) {
                        //フレーム名＠実行リスト名を条件とした実行リストからＫＥＹ情報を抜き出し、
                        //該当するＣＲＵＬＥのＩＤからルールリストの何番目かを特定。
                        //一致するルールのＩＤが存在しない場合はエラー。
                        for (int k = 0; k < RULEIDList.size(); k++) {
                            if (ruleID.equals(RULEIDList.get(k))) {
                                // This is the rule's zero-based position in the RULE section. For
                                // example, with rule IDs [R1, R2], CRULE_ID "R2" writes "1".
                                sbExecution.append(k + "\n");
                                break;
                            }
                            if (k == RULEIDList.size() - 1) {
                                throw new RuntimeException(
                                   "HAMC Frame = " + processName +
                                   " ExecutionName = " + execName +
                                   " の実行リストが不正です。");
                            }
                        }
                    } else {
                        sbExecution.append("\n");
                    }
                    String tranID = tempExecRecord.getObject("CTRAN_ID").getValue();
                    if (tranID.length() != 0) {
                        //フレーム名＠実行リスト名を条件とした実行リストからＫＥＹ情報を抜き出し、
                        //該当するＣＴＲＡＮのＩＤからトランザクションリストの何番目かを特定。
                        //一致するトランザクションのＩＤが存在しない場合はエラー。
                        for (int k = 0; k < TRANIDList.size(); k++) {
                            if (tranID.equals(TRANIDList.get(k))) {
                                // This is the transaction's zero-based position in the TRAN
                                // section, found the same way as the rule index.
                                sbExecution.append((k) + "\n");
                                break;
                            }
                            if (k == TRANIDList.size() - 1) {
                                throw new RuntimeException(
                                   "HAMC Frame = " + processName +
                                   " ExecutionName = " + execName +
                                   " の実行リストが不正です。");
                            }
                        }
                    } else {
                        sbExecution.append("\n");
                    }

                    //フレーム名＠実行リスト名を条件とした実行リストから情報を抜き出す
                    sbExecution.append(tempExecRecord.getObject("HTML_NAME").getValue() + "\n");
                    sbExecution.append(tempExecRecord.getObject("USER_ERROR").getValue() + "\n");
                    sbExecution.append(tempExecRecord.getObject("ERROR_HTML_NAME").getValue() + "\n");
                    sbExecution.append(tempExecRecord.getObject("ENABLE").getValue() + "\n");
                    count++;
                }
            }

            // 個々のファイル部に対してＫＥＹ部を結合
            // フレーム名＠実行リスト名をキーにＡＭＣリポジトリパラメータファイルを出力
            StringBuffer sbTemp = new StringBuffer(sb.toString());
            sbTemp.append(count + "\n");
            sbTemp.append(sbExecution.toString());

            try {
                // Each list's file is written in UTF-8, replacing any existing file of that name.
                processOut = new FileOutputStream(fileName);
                processWriter = new OutputStreamWriter(processOut, "UTF8");
                bw = new BufferedWriter(processWriter);
                bw.write(sbTemp.toString());
                bw.flush();
                bw.close();
            } catch (Exception e) {
                // エラー情報を記録して次の実行リストへ進む。
                try {
                    // A write failure for one list is recorded under "frame@list" and the loop
                    // continues with the next list. If recording the error or closing the writer
                    // throws, the original exception is rethrown instead, which ends the loop.
                    makeErrInfo(errors, processName + "@" + execName, "HAMC", e.toString());
                    if (bw != null) bw.close();
                } catch (Exception ignore) {
                    ignore.printStackTrace();
                    throw e;
                }
            }
        }
        ITEMIDList.clear();
        RULEIDList.clear();
        TRANIDList.clear();
    }

    /**
     * 終了メソッド
     */
    public void terminate() {

        // Call this only after file creation is finished. It throws NullPointerException if the
        // constructor left dataManager null.
        this.dataManager.Terminate();
    }

    /**
     * Entry layout: [0] is the frame or file name, [1] is always empty, [2] is the kind ("HAMC"
     * here), and [3] is the exception text.
     */
    private void makeErrInfo(Vector errors, String proc, String file, String error) {
        String[] w = new String[4];
        w[0] = proc;
        w[1] = "";
        w[2] = file;
        w[3] = error;
        errors.add(w);
    }

}
