/*
 * Loads a server definition file from the application server's repository path and rebuilds a
 * runnable server transaction from it. The file name comes from control data 9 and 11, joined with
 * "@", and an XM_RepositoryIO reads it. checkExecute first reads and checks the header lines. Six
 * manager engines then run in a fixed order: data, transaction, business rule, DC, external call
 * and decision table. All six share one XM_ServerControlData, whose transaction is returned. A
 * missing file or a failed check gives null, while an engine failure is logged and rethrown.
 */
package jp.ne.melrodex.wedge.run.server.engine;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Properties;

import jp.ne.melrodex.wedge.run.common.library.XM_ControlRecord;
import jp.ne.melrodex.wedge.run.common.library.XM_ServerControlData;
import jp.ne.melrodex.wedge.run.common.library.XM_ServerEngineOfManager;
import jp.ne.melrodex.wedge.run.server.control.XM_ServerTran;
import jp.ne.melrodex.wedge.run.server.main.XM_ServerMain;

/**
 * Apサーバコントロールデータ 管理 <br>
 * データクラス XM_ServerControlData も同時に作成される。<br>
 */
public class XM_ServerEngine2 {
    private Properties m_RepositoryData; //リポジトリフォルダ
    private String m_ServerSub;
    /** 詳細メッセージ */
    private String msg;

    /*********************************************************************************
     * リポジトリデータを設定する。
     */
    public void XM_Initialize(Properties RepositoryData) throws Exception, Throwable {
        m_RepositoryData = RepositoryData;
    }

    /*****************************************************
     * Execute Engine 実行<br>
     * 
     * @param repositoryName String[] transaction data
     * @param ControlRecord XM_ControlRecord
     */
    public XM_ServerTran createXM_ServerTran(String repositoryName[], XM_ControlRecord ControlRecord) throws Exception, Throwable {
        XM_RepositoryIO RepositoryIO = null;
        XM_ServerEngineOfManager Engine = null;
        XM_ServerTran ResultTran = null;

        // When no base path is configured, the empty string makes the file name resolve relative
        // to the process working directory.
        String basePath = XM_ServerMain.apServerConf.getXmlZipServerPath();
        if (basePath == null) {
            basePath = "";
        }
        // コントロールデータ 9:リポジトリ 11:サーバ名
        String repositoryFile = ControlRecord.getXM_ControlData(9) + "@" + ControlRecord.getXM_ControlData(11);
        // Example: base path "repo/", control data 9 "CS1" and 11 "P1" give the name "CS1@P1" and
        // the file "repo/CS1@P1". XM_ServerEngine3 names the files it writes in the same cs@ps
        // form.
        String sourceName = basePath + repositoryFile;

        RepositoryIO = new XM_RepositoryIO();

        try {
            try {
                // The name must have no directory part. For "CS1@P1", getName returns the same
                // string. For "../x@P1", getName returns "x@P1", so a FileNotFoundException is
                // raised and handled by the IOException branch below.
                if (!new File(repositoryFile).getName().equals(repositoryFile)) {
                    throw new FileNotFoundException(sourceName);
                }
                RepositoryIO.XM_Initialize(sourceName);
            } catch (IOException exc) {
                // Failing to open the repository is only logged as information, and the caller
                // receives null rather than an exception.
                XM_ServerMain.wedgeLog.informationLog("Reipositoru NotFound file = " + sourceName, exc);
                return null;
            } catch (java.lang.Throwable exc) {
                XM_ServerMain.wedgeLog.informationLog("Reipositoru NotFound file = " + sourceName, exc);
                return null;
            }

            //本サーバ側で受け取った実行可能かのリビジョンチェック
            if (!checkExecute(RepositoryIO, ControlRecord)) {
                // checkExecute has already logged the reason and stored the detail message in the
                // control record, so only null is returned here.
                return null;
            }

            //データマネージャの作成
            msg = "サーバコントロールデータのインスタンス";
            // This single control data object is given to every manager below, so each stage can
            // see what the earlier stages built. The final transaction is taken from it at the
            // end.
            XM_ServerControlData serverControlData = new XM_ServerControlData(XM_ServerMain.wedgeLog, XM_ServerMain.apServerConf);
            serverControlData.setClassLoadManager(XM_ServerMain.ClassLoadManager);

            serverControlData.setXM_TransactionData(repositoryName);
            msg = "サーバコントロールレコードの作成";
            serverControlData.setXM_ControlRecord(ControlRecord);
            msg = "データマネージャの作成";
            XM_ServerEngineOfDataManager2 dataEngine = new XM_ServerEngineOfDataManager2(RepositoryIO, serverControlData);
            // Engine always holds the most recently created manager, so on failure the catch
            // blocks know which stage was running.
            Engine = dataEngine;
            dataEngine.XM_ExecuteEngine(repositoryName);

            //商取引層を作成する。
            msg = "トランザクションの作成";
            XM_ServerEngineOfTransactionManager2 transactionEngine = new XM_ServerEngineOfTransactionManager2(RepositoryIO, serverControlData);
            Engine = transactionEngine;
            transactionEngine.XM_ExecuteEngine(repositoryName);

            //BusinessRuleを作成する。
            msg = "ビジネスルールの作成";
            XM_ServerEngineOfBusinessRuleManager2 businessRuleEngine = new XM_ServerEngineOfBusinessRuleManager2(RepositoryIO, serverControlData);
            Engine = businessRuleEngine;
            businessRuleEngine.XM_ExecuteEngine(repositoryName);

            //ＤＣ作成する。
            msg = "ＤＣの作成";
            XM_ServerEngineOfDlcpManager2 dlcpEngine = new XM_ServerEngineOfDlcpManager2(RepositoryIO, serverControlData);
            Engine = dlcpEngine;
            dlcpEngine.XM_ExecuteEngine(repositoryName);

            //外部コール（ＳＴＡＮ）の作成
            msg = "外部呼出し（ServerTransaction)の作成";
            XM_ServerEngineOfCallStranManager2 callStranEngine = new XM_ServerEngineOfCallStranManager2(RepositoryIO, serverControlData);
            Engine = callStranEngine;
            callStranEngine.XM_ExecuteEngine(repositoryName);

            //ＤＥＣＩＳＩＯＮ　ＴＡＢＬＥの作成
            msg = "ＤＥＣＩＳＩＯＮ　ＴＡＢＬＥの作成";
            XM_ServerEngineOfDecisionTableManager2 decisionTableEngine = new XM_ServerEngineOfDecisionTableManager2(RepositoryIO, serverControlData);
            Engine = decisionTableEngine;
            decisionTableEngine.XM_ExecuteEngine(repositoryName);

            //生成されたトランザクションを取り出す。
            ResultTran = (XM_ServerTran)serverControlData.getXM_Transaction();

            // The transaction returned is whatever the manager stages stored in serverControlData.
            return ResultTran;
        } catch (Exception exc) {
            // The failing manager's message is copied only when it is not empty and no detail
            // message is set yet, so an earlier, more specific message is kept.
            if (Engine != null && Engine.msg.equals("") == false && ControlRecord.XM_getDetailMsg() == null) {
                ControlRecord.XM_setDetailMsg(RepositoryIO, Engine.msg);
            }
            XM_ServerMain.wedgeLog.errorLog(ControlRecord.getVector(), exc);
            // Unlike open and check failures, engine failures reach the caller after being logged
            // with the control record's vector.
            throw exc;
        } catch (java.lang.Throwable exc) {
            if (Engine != null && Engine.msg.equals("") == false && ControlRecord.XM_getDetailMsg() == null) {
                ControlRecord.XM_setDetailMsg(RepositoryIO, Engine.msg);
            }
            XM_ServerMain.wedgeLog.errorLog(ControlRecord.getVector(), exc);
            throw exc;
        } finally {
            // Runs on every exit from the outer try, including the early null returns, so the
            // repository reader is always terminated once opened.
            if (RepositoryIO != null) {
                RepositoryIO.XM_Terminate();
                RepositoryIO = null;
            }
        }
    }

    /*********************************************************************************
     * サーバの実行可能かのリビジョンチェックを行なう。
     */
    public boolean checkExecute(XM_RepositoryIO XMrepos, XM_ControlRecord controlRecord) throws Exception, Throwable {
        String REC_SERVERSUB = "";
        String serverRevision = "";
        // Starts true, and every failure path sets it to false before the finally block returns
        // it.
        boolean bRc = true;

        //テストモードの場合はチェックしない。
        if (XM_ServerMain.apServerConf.getExecuteMode().equals("test")) {
            // In test mode the header is not read, so the control record's revision entry is not
            // updated either.
            return bRc;
        }

        try {
            //本サーバ側で受け取った実行可能かのリビジョンチェック
            msg = "サーバ実行時 チェック ";
            // The first three repository lines are the header written by
            // XM_ServerEngine3.makeServerSub, in the order marker, revision, compiled flag.
            REC_SERVERSUB = XMrepos.readLineRepository();
            if (!REC_SERVERSUB.equals(XM_ServerEngine3.REC_SERVERSUB)) {
                bRc = false;
                msg += "  取得したリポジトリに該当サーバサブが存在しません。";
                throw new Exception(msg);
            }

            serverRevision = XMrepos.readLineRepository();
            String compiled = XMrepos.readLineRepository();

            //「とりあえず保存」チェック
            if (XM_ServerMain.apServerConf.getRevisionCheckMode().equals("true") && compiled.equals("0")) {
                // With revision checking on, a compiled flag of "0" marks a definition saved
                // without compiling, and it is rejected.
                bRc = false;
                msg = "該当サーバ定義は TOOLにおいて 「とりあえず保存」されている為、実行できません。";
                throw new Exception(msg);
            }

            //リビジョンチェック (コントロールデータ 10:リビジョン)
            if (controlRecord.getXM_ControlData(10) != null) {
                // The revision is compared only when the client sent one (control data 10) and
                // revision check mode is "true"; otherwise any revision is accepted.
                if (XM_ServerMain.apServerConf.getRevisionCheckMode().equals("true")) {
                    if (!serverRevision.equals(controlRecord.getXM_ControlData(10))) {
                        bRc = false;
                        msg = "クライアントより要求されたサーバとリビジョンが一致しません。 " + "要求リビジョン = " + serverRevision + " サーバリビジョン = " + controlRecord.getXM_ControlData(10);
                        throw new Exception(msg);
                    }
                }
            }
            // On success, control data 10 is overwritten with the repository's revision, so
            // callers see the revision actually loaded.
            controlRecord.setXM_ControlData(10, serverRevision);
        } catch (Exception exc) {
            // The msg field holds the text of the step that failed. It is stored as the detail
            // message and logged, and the exception is not rethrown.
            bRc = false;
            controlRecord.XM_setDetailMsg(this, msg);
            XM_ServerMain.wedgeLog.errorLog(controlRecord.getVector(), exc);
        } catch (java.lang.Throwable exc) {
            bRc = false;
            controlRecord.XM_setDetailMsg(this, msg);
            XM_ServerMain.wedgeLog.errorLog(controlRecord.getVector(), exc);
        } finally {
            // Returning from finally means this method reports every problem only through its
            // boolean result and never throws.
            return bRc;
        }
    }
}
