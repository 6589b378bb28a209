/*
 * Builds one jar per call from a manager's repository data. export asks getCreater for the
 * manager's name set, loads its list WDGs into the managers inherited from XmlCreater, runs the
 * list transaction and collects the list field of every record it returns. It then rebuilds the
 * managers and opens outName.jar. For each requested key found in that list, or for every listed
 * name when no keys are given, it runs a network transaction and writes the resulting records as
 * one UTF-8 entry. Most per-key problems are kept as four-column rows in errList rather than
 * thrown, and callers read that list afterwards.
 */
package jp.ne.melrodex.wedge.tool.util.client.repository;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.Vector;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;
import jp.ne.melrodex.wedge.common.dom.Element;
import jp.ne.melrodex.wedge.common.library.WedgeLibrary;
import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.run.client.repository.AbstractTransaction;
import jp.ne.melrodex.wedge.run.client.repository.DesktopTransaction;
import jp.ne.melrodex.wedge.run.client.repository.FrameTransaction;
import jp.ne.melrodex.wedge.tool.client.application.Desktop;
import jp.ne.melrodex.wedge.tool.client.application.ToolClientConf;

/**
 * JARファイルを生成するクラス。
 */
public class JarCreater extends XmlCreater {
    /** JARエントリ */
    JarEntry jarEntry = null;

    //=== エラーメッセージテーブル
    protected Vector errList = null;
    /**
     * Scratch row for errProcess; each call assigns a new array before adding it, so rows already
     * in errList keep their own values.
     */
    protected String[] colList = null;
    /**
     * コンストラクタ
     * @param conf クライアント用設定ファイル
     * @param desktop  デスクトップ
     * @exception Exception 初期化エラー
     */
    public JarCreater(ToolClientConf conf, Desktop desktop)
        throws Exception
    {
        // Assigned before initialize because initialize builds every manager from config.
        this.config = conf;             //Desktopより渡された設定ファイル
        super.initialize(desktop);      //初期化処理
        // Each row is a String[4]: "file=" plus the output name without its path, then the key,
        // the manager and the message text.
        errList = new Vector();
    }
    /**
     * 指定キーのデータをJARファイルに出力する。
     * キーが指定されない場合は、取得したレコードに含まれる
     * 全てのキーについて出力する。
     * @param manager マネージャ名
     * @param keys keyとなるデータを格納した配列
     * @param entryDir JARエントリのディレクトリ名
     * @param outName 出力ファイル名（拡張子を除いた名称）
     * @exception Exception 例外
     */
    public void export(String manager, String[] keys
        ,String entryDir, String outName)
        throws Exception
    {
        WedgeRecord records = null;
        WedgeDataRecord controlRecord = null;

        // Looked up case-insensitively; a name getCreater does not know yields null.
        XmlCreaterInterface creater = getCreater(manager);
        //-------- 1.ＸＭＬの取得（クライアント・サーバー）
        String[] clientWdgNames = creater.getListClientWdgNames();
        // A null or empty array simply loads nothing.
        if (clientWdgNames != null && clientWdgNames.length > 0) {
            for (int i = 0; i < clientWdgNames.length; i ++) {
                this.addClientWdg(clientWdgNames[i]);
            }
        }
        //-------- 2.スクリーントランザクションXMLの取得（クライアント／サーバー）
        String[] tranWdgNames = creater.getListTransactionWdgNames();
        if (tranWdgNames != null && tranWdgNames.length > 0) {
            for (int i = 0; i < tranWdgNames.length; i ++) {
                this.addTransactionWdg(tranWdgNames[i]);
            }
        }
        //--------- 3.引数で受け取ったManager,OutFileに対する値の見出しを取得
        String transactionName = creater.getListTransactionName();
        // A status other than "1" records ERE0006 with empty key and manager columns and a file
        // column of just "file=", then aborts before the jar is opened.
        String result = execute(transactionName);
        // ステータス "1" 以外はエラー
        if (!result.equals("1")) {
            errProcess("","","","ERE0006");
            throw new RuntimeException(
                WedgeMessage.getEngineRepositoryMessage("ERE0006")
            );
        }

        String xmlName = creater.getListXmlName();
        String recordName = creater.getListRecordName();
        //Engineレコードの取得
        records = dataManager.getObject(xmlName, recordName);
        if (records == null) {
            throw new RuntimeException(
                "WedgeRecord " + xmlName + ":" + recordName + " is not found."
            );
        }
        //--------- 4.keysが引数で指定されている場合
        //取得したレコードに含まれない場合エラーメッセージを出力
        //--------- 5.keysが引数で指定されない場合
        //レコードに含まれる値すべてについて出力する

        super.initialize(desktop);      //初期化処理

        // The loop starts at the first cursor position and adds the list field's value from each
        // record; with size 0 no record is read and controlRecord stays null, which the check
        // below allows for.
        int size = records.getSize();
        Vector nameVect = new Vector(size);
        for (int i = 0; i < size; i++) {
            if (i == 0) {
                controlRecord = records.firstObject();
            } else {
                controlRecord = records.nextObject();
            }
            //----Vectorに登録--
            nameVect.add(controlRecord.getObject(creater.getListFieldName()).getValue());
        }//endfor

        // Object の開放処理
        records.Terminate();
        // controlRecord holds only the last record visited, so only that one is terminated here.
        if (controlRecord != null) {
            controlRecord.Terminate();
        }

        // Created before the key loop, so a jar file exists, possibly with no entries, even when
        // every key is rejected.
        JarOutputStream jarOut = new JarOutputStream(
            new FileOutputStream(
                new File(outName + ".jar")
            )
        );
        // An exception escaping execTransaction, such as the stop exception
        // JarCreaterForEngineCreate throws, ends the key loop in the catch below and is not
        // rethrown; the finally still closes the jar.
        try {
        //------keys.length>0　→ Key数分XMLを出力
            if (keys != null && keys.length> 0) {
                for (int i = 0; i < keys.length; i++) {
                    // Example: keys {"A","X"} with listed names {"A","B"}: A is exported, X gets
                    // an ERE0002 row and no entry.
                    if (!nameVect.contains(keys[i])) {
                        errProcess(manager, keys[i], outName, "ERE0002");
                        continue; //次のキーへ
                    }
                    execTransaction(manager, keys[i], entryDir, jarOut, outName);
                }//endfor
            //---------keys.length null -> Vectorのデータ分出力
            } else {
                // An empty list only records ERE0003; the loop below then runs zero times and the
                // jar stays empty.
                if (nameVect.size() == 0) {
errProcess(manager,"",outName,"ERE0003");
                }
                for (int i = 0; i < nameVect.size(); i++) {
                    execTransaction(manager, (String)nameVect.get(i)
                        ,entryDir, jarOut, outName);
                }//endfor
            }//endif
        } catch (Exception e) {
            // エラー発生時はここで処理を終了する
        } finally {
            try {
                // Errors from flush or close are swallowed, so they never reach the caller.
                jarOut.flush();
                jarOut.close();
            } catch (Throwable t) {
            }
        }
    }
    /**
     * マネージャごとにトランザクションを実行し、結果をJARファイルに出力する。
     * @param manager マネージャ名
     * @param key 処理対象のキー
     * @param entryDir JARエントリのディレクトリ名
     * @param jarOut JAR出力ストリーム
     * @param outName 出力ファイル名
     */
    protected void execTransaction(String manager
        ,String key, String entryDir, JarOutputStream jarOut
        ,String outName)
        throws Exception
    {
        try {
            // 名称として使用できない名前がないかチェックする
            if (!WedgeLibrary.isValidFileName(key)) {
                // Keys that WedgeLibrary.isValidFileName rejects get an ERE0004 row and no entry,
                // and the caller moves on to the next key.
                errProcess(manager, key, outName, "ERE0004");
                return;
            }
            //----- manager別に呼び分け
            if (manager.equals("CAMC")) {
                // Compared case-sensitively, unlike getCreater: "camc" passes the lookup in export
                // but falls through to the final else here.
                this.executeCAMCTransaction(key, entryDir, jarOut);
            } else if (manager.equals("PMC_DESKTOP")) { // PMC
                this.executeDesktopTransaction(key, entryDir, jarOut);
            } else {
                // Any other manager, including PMC_USER, SAMC and SMC, only prints this line; it
                // writes no entry and adds no errList row.
                System.out.println(
                    manager + " はJAR作成できません");
            }
        } catch (Exception e) {
            // Failures are logged and stored here, so the caller's loop continues with the next
            // key.
            System.out.print("Abnormal End  Key = " + key
                + " OutFile = " + outName + "\n");
            e.printStackTrace();
            // The fourth column holds e.toString() instead of a looked-up message text.
            errList.add(new String[] {"file=" + outName.substring(outName.lastIndexOf("/")+1), key, manager, e.toString()});
        }
    }
    /*
     * 指定ファイルを書き出す。
     */
    protected void exportFile(String str, String entryName, JarOutputStream jarOut)
        throws Exception
    {
        //文字列をUTF-8に変換
        byte[] html = toUTF8(str);
            // putNextEntry first closes any entry still open, so no closeEntry is needed between
            // keys; a repeated entry name makes it throw ZipException, which execTransaction turns
            // into an errList row.
            jarOut.putNextEntry(new JarEntry(entryName));
            jarOut.write(html, 0, html.length);
        str = null;
        html = null;
    }

	/**
	 * エラーメッセージを保存する。
	 * @param manager   マネージャ名
	 * @param key       キー
	 * @param fileName  出力ファイル名
	 * @param msg       メッセージID
	 */
	protected void errProcess(String manager, String key, String fileName,
		String msg) throws Exception {
		// メッセージを退避
		//   出力ファイル名はパスを除いたファイル名のみとする
		colList = new String[4] ;
		// Example: fileName "out/dir/camc_F1" gives "file=camc_F1"; without a "/" lastIndexOf
		// returns -1 and the whole name is kept.
		colList[0] = "file=" + fileName.substring(fileName.lastIndexOf("/")+1,fileName.length());
		colList[1] = key;
		colList[2] = manager;
		// Column 3 holds the resolved message text; XmlCreater.exportTasks reports the first row's
		// column 3 as the failure reason.
		colList[3] = WedgeMessage.getEngineRepositoryMessage(msg);
		errList.add(colList);
	}
    /*
     * 文字列をUTF-8のバイト配列に変換する。
     */
    private byte[] toUTF8(String in)
    throws Exception
    {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // The writer is flushed and closed before toByteArray so its buffered characters are
        // encoded into baos.
        OutputStreamWriter out = new OutputStreamWriter(baos, "UTF-8");
        out.write(in);
        out.flush();
        out.close();
        return baos.toByteArray();
    }
    /**
     * スクリーントランザクションを実行し結果をJARファイルに出力する。
     * @param key 処理キー
     * @param entryDir JARエントリのディレクトリ名
     * @param jarOut JAR出力ストリーム
     */
    private void executeCAMCTransaction(String key, String entryDir, JarOutputStream jarOut)
        throws Exception
    {
        // トランザクションの実行
        FrameTransaction frameTran = new
            FrameTransaction(entryDir,
                                config.getRepositoryServletPath(), "net", false);

        //--ネットワーク経由でスクリーントランザクション実行
        frameTran.setFrameName(key);
        ((AbstractTransaction) frameTran).setLoginId(getLoginId());
        ((AbstractTransaction) frameTran).executeTransaction();

        // The entry body is the element's child records as text from XmlCreater.getString;
        // entryDir "CAMC" and key "F1" give the entry name "CAMC/F1".
        Element element = ((AbstractTransaction) frameTran).getElement();
        //XML文字列への変換
        String transactionXml = getString(element);
        // ファイル出力
        exportFile(transactionXml, entryDir + "/" + key, jarOut);
        // Reached only if exportFile returns normally; an exception earlier skips this terminate.
        element.terminate();
        element = null;
        transactionXml = null;
    }
    /**
     * Desktopのデータを取得しJARファイルに出力する。
     * @param key 処理キー
     * @param entryDir JARエントリのディレクトリ名
     * @param jarOut JAR出力ストリーム
     */
    private void executeDesktopTransaction(String key, String entryDir, JarOutputStream jarOut)
        throws Exception
    {
        // トランザクションの実行
        DesktopTransaction desktopTran = new
            DesktopTransaction(entryDir,
                                config.getRepositoryServletPath(), "net", false);
        // Unlike the frame transaction, this one is given no login ID before it runs.
        desktopTran.setDesktopName(key);
        ((AbstractTransaction) desktopTran).executeTransaction();

        Element element = ((AbstractTransaction) desktopTran).getElement();
        //XML文字列への変換
        String transactionXml = getString(element);
        // ファイル出力
        exportFile(transactionXml, entryDir + "/" + key, jarOut);
        element.terminate();
        element = null;
        transactionXml = null;
    }
}
