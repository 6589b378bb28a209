/*
 * Writes one UTF-8 register file from the HTML records of the HTMLGATEWAY data. The file is a
 * header line, a record marker, a count, then six lines per record. The order of calls is: the
 * constructor, then importDataManager, then createHREGFile, then terminate. Failures come back as
 * String[4] entries in a Vector.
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
 * リポジトリのＨＴＭＬ用ＸＭＬからＨＴＭＬ用レジスタを作成する
 */
public class HREGRepositoryFileCreater {

    //データマネージャ
    private WedgeDataManager dataManager = null;

    /**
     * コンストラクタ
     */
    public HREGRepositoryFileCreater(ToolClientConf toolClientConf) {
        // A failure is only printed. If the WedgeDataManager constructor threw, dataManager stays
        // null and later methods throw NullPointerException.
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
     */
    public void importDataManager(String xmlName) throws Exception {
        //WDGファイルの追加。
        this.dataManager.addXML("HTMLGATEWAY.WDG");
        //XMLファイルをデータマネージャにImport。
        this.dataManager.Import("HTMLGATEWAY",xmlName);
    }

    /**
     * ＨＴＭＬ用レジスタファイルを作成する。
     * @param xmlName              ＸＭＬ名
     * @param targetDir                配置先ディレクトリ
     * @return                     エラーリスト
     */
    public Vector createHREGFile(String xmlName, String targetDir)  {
        Vector errors = new Vector();

        try {
            // Any exception from the worker becomes one entry keyed by xmlName with kind "HREG".
            // The return in finally means the list is always returned.
            _createHREGFile(xmlName, targetDir, errors);
        } catch (Exception e) {
            makeErrInfo(errors, xmlName, "HREG", e.toString());
        } finally {
            return errors;
        }
    }

    /**
     * ＨＴＭＬ用レジスタファイルを作成する。
     * @param xmlName              ＸＭＬ名
     * @param targetDir            配置先ディレクトリ
     * @param errors               エラーリスト
     */
    public void _createHREGFile(String xmlName, String targetDir, Vector errors) throws Exception {
        StringBuffer sb = null;

        OutputStream regOut = null;
        OutputStreamWriter regWriter = null;
        BufferedWriter bw = null;

        //ヘッダの設定
        sb = new StringBuffer("HTMLRegister\n");

        // XMLよりHTMLレコードを取得する。
        WedgeRecord HTMLRecord = dataManager.getObject("HTMLGATEWAY","HTML");

        //レコードヘッダの設定
        sb.append("record=HTML\n");
        // For example, 2 HTML records give a file of 3 + 2 × 6 = 15 lines.
        sb.append(HTMLRecord.getSize() +"\n");

        //ループ ＜HTML数分＞
        for (int i = 0; i < HTMLRecord.getSize(); i++) {
            WedgeDataRecord tempRecord = HTMLRecord.getObject(i);
            // The six values are written in this fixed order, one per line, with "null" written
            // for a null value.
            sb.append(tempRecord.getObject("HTML_PNAME").getValue() + "\n");
            sb.append(tempRecord.getObject("SOURCE").getValue() + "\n");
            sb.append(tempRecord.getObject("SEARCH_STRING").getValue() + "\n");
            sb.append(tempRecord.getObject("CONDITION").getValue() + "\n");
            sb.append(tempRecord.getObject("MIME_TYPE").getValue() + "\n");
            sb.append(tempRecord.getObject("CHARSET").getValue() + "\n");
        }

        // レジスタファイルの出力
        try {
            // xmlName is also used as the output file name, appended directly to targetDir, so
            // targetDir needs a trailing separator.
            regOut = new FileOutputStream(targetDir + xmlName);
            regWriter = new OutputStreamWriter(regOut, "UTF8");
            bw = new BufferedWriter(regWriter);
            bw.write(sb.toString());
            bw.flush();
            bw.close();
        } catch (Exception e) {
            try {
                String[] w = new String[4];
                // Unlike the wrapper's entry, this one records the full output path in slot 0. If
                // recording the error or closing the writer fails, the original exception is
                // rethrown to createHREGFile.
                w[0] = targetDir + xmlName;
                w[1] = "";
                w[2] = "HREG";
                w[3] = e.toString();
                errors.add(w);

                if (bw != null) bw.close();
            } catch (Exception ignore) {
                ignore.printStackTrace();
                throw e;
            }
        }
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
     * Entry layout: [0] is the name, [1] is always empty, [2] is the kind ("HREG" here), and [3]
     * is the exception text.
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
