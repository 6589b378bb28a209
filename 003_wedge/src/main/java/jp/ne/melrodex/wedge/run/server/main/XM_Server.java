/*
 * Runs as an RMI remote object that takes a transaction string from a client, hands it to the
 * server engines and returns the reply string. The constructors call init, which builds both
 * engines, points the shared log at files named in XM_ServerMain.apServerConf, runs the license
 * check and initialises the main engine. Each call to executeXM_ServerMain goes through
 * _executeXM_ServerMain in three phases: parse the input and check the version, get a server
 * transaction from the repository, then run it. A failure in any phase becomes an error reply
 * string with a code (-99, -10, -30 or -55) instead of an exception. The msg field carries
 * progress text that is shared by every method and every concurrent call. shutdown exits the JVM
 * from a separate thread after a short delay.
 */
package jp.ne.melrodex.wedge.run.server.main;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Properties;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeRecord;
import jp.ne.melrodex.wedge.common.library.WedgeLibrary;
import jp.ne.melrodex.wedge.license.local.RequestLicenseForToolApServer4Engine;
import jp.ne.melrodex.wedge.run.common.library.XI_ServerMain;
import jp.ne.melrodex.wedge.run.common.library.XM_ControlRecord;
import jp.ne.melrodex.wedge.run.common.library.XM_ServerTraceLog;
import jp.ne.melrodex.wedge.run.common.library.XM_WedgeDataManager;
import jp.ne.melrodex.wedge.run.server.control.XM_ServerProfile;
import jp.ne.melrodex.wedge.run.server.control.XM_ServerTran;
import jp.ne.melrodex.wedge.run.server.engine.XM_ServerEngine;
import jp.ne.melrodex.wedge.run.server.engine.XM_ServerEngine2;
import jp.ne.melrodex.wedge.version.WebtribeVersion;

/**
 * XM_Server クラス XM_Server クラスは、アプリケーション・サーバのメイン・メソッドを
 * 動作させる。 このメソッドでは、通信代行クラスからクライアントのデータ を受信する流れとなっている。
 * 具体的な処理は、サーバエンジンに引き継がれる。
 * 
 */
public class XM_Server extends UnicastRemoteObject implements XI_ServerMain {

  /**
   * サーバ起動の際に、サーバ情報、ＤＢ情報を読み込む。 ＜サーバ サーバエンジン 停止時に解放＞
   * 
   * @throws RemoteException
   *           通信エラーの場合に発生する。
   * @throws Throwable
   *           その他のエラーの場合に発生する。
   */
  public XM_Server() throws RemoteException, Throwable {
    // UnicastRemoteObject's no-argument constructor has already exported this object on an
    // anonymous port before init runs.
    init();
  }

  /**
   * サーバ起動の際に、サーバ情報、ＤＢ情報を読み込む。 ＜サーバ サーバエンジン 停止時に解放＞
   * 
   * @param port
   *          エクスポートするポート番号
   * @throws RemoteException
   *           通信エラーの場合に発生する。
   * @throws Throwable
   *           その他のエラーの場合に発生する。
   */
  public XM_Server(int port) throws RemoteException, Throwable {
    // Exports on the given port; with 0 the RMI runtime picks the port.
    super(port);
    init();
  }

  /**
   * Exceptions are printed and rethrown, so a failed init makes the constructor fail and no server
   * object is created.
   */
  protected void init() throws Exception, Throwable {

    try {
      // Reset so that the error prefix printed in the catch blocks contains only progress text
      // from this run.
      msg = "";

      //サーバ初期化時のサーバエンジンを生成する。
      m_InitServerEngine = new XM_ServerEngine();
      m_InitServerEngine2 = new XM_ServerEngine2();

      // The same log settings are applied again at the start of each request in
      // executeXM_ServerMain.
      XM_ServerMain.wedgeLog.setServerSubTraceLogHome(XM_ServerMain.apServerConf.getLogPath());

      XM_ServerMain.wedgeLog.setErrorLogFileName(XM_ServerMain.apServerConf.getErrorLogFileName());
      XM_ServerMain.wedgeLog.setWarningLogFileName(XM_ServerMain.apServerConf.getWarningLogFileName());
      XM_ServerMain.wedgeLog.setInformationLogFileName(XM_ServerMain.apServerConf.getInformationLogFileName());
      XM_ServerMain.wedgeLog.setProfileLogFileName(XM_ServerMain.apServerConf.getProfileLogFileName());

      // The license check is run before the engine is initialised because it may change the
      // repository mode the engine later reads.
      msg = " ServerEngine Initialize ";

      //ライセンス・チェック
      checkLicense();

      //パラメータ用プロパティーとしてローカルスコープ
      Properties para = new Properties();

      msg = " ServerEngine Initialize ";

      // The engine receives an empty Properties object; nothing is put into para before this call.
      m_InitServerEngine.XM_Initialize(para);

      // アクセスログIF（interface/accesslog）の実装クラスを作り、初期化時の処理を呼ぶ
      XM_ServerTran.createAccessLogInterfaceImplementer(XM_ServerMain.apServerConf);
    }

    catch (Exception e) {

      msg = msg + "????? XM_Server Start Error (XM_Server) ?????";
      System.out.println(msg);
      System.out.println(e.toString());
      throw e;
    } catch (Throwable e) {

      msg = msg + "????? XM_Server Start Error (XM_Server) ?????";
      System.out.println(msg);
      System.out.println(e.toString());
      throw e;
    }
  }

  /**
   * ライセンス・チェックの実装
   * 
   * @throws Throwable
   */
  public void checkLicense() throws Throwable {

    // The license client takes the shared configuration and log, so it can change the
    // configuration directly.
    RequestLicenseForToolApServer4Engine xm = null;
    try {
      //モジュールが稼動許可されているかのチェック
      xm = new RequestLicenseForToolApServer4Engine(XM_ServerMain.apServerConf, XM_ServerMain.wedgeLog);
      xm.startUp();
      // Without a license, or when startUp throws (see the catch), the repository mode is forced
      // to "net". This is only logged and never stops start-up.
      if (!xm.isZippedXML()) {
        //リポジトリモードを net に固定する
        XM_ServerMain.apServerConf.setRepositoryMode("net");
        String licenseMsg = " *** RunApServer Repository Mode = [net] by force (No license of runtime) ";
        XM_ServerMain.wedgeLog.informationLog(licenseMsg);
        System.out.println(licenseMsg);
      }
    } catch (Throwable e) {
      //リポジトリモードを net に固定する
      XM_ServerMain.apServerConf.setRepositoryMode("net");
      String licenseMsg = " *** RunApServer Repository Mode = [net] by force (No license of runtime) \n "
          + "評価版として動作します。 （ControlServerの指定がない可能性があります。）";
      XM_ServerMain.wedgeLog.informationLog(licenseMsg, e);
      System.out.println(licenseMsg);
    }
  }

  /**
   * Empty override, so no cleanup of the engines runs when the object is collected.
   */
  public void finalize() {
  }

  /**
   * アプリケーション・サーバの処理を受け付けるメソッドである。
   * 
   * @param tranStr
   *          アプリケーションの環境データを含むストリームである。
   * @param rmiServer
   *          rmiServer名とRMIPort
   * @return String アプリケーションの環境データを含むストリームである。
   * @exception RemoteException
   *              通信エラーの場合に発生する。
   */
  public String executeXM_ServerMain(String tranStr, String[] rmiServer) throws RemoteException {
    // Remains null only if no path assigns it; the outer catch returns whatever value was last
    // assigned.
    String rtranStr = null;
    XM_ControlRecord control = null;

    try {
      try {

        // rmiServer must have at least two elements, because _executeXM_ServerMain also reads
        // rmiServer[1].
        XM_ServerProfile.XM_Profile(" ***< Server Transaction Rceived >***", rmiServer[0]);

        XM_ServerMain.wedgeLog.setServerSubTraceLogHome(XM_ServerMain.apServerConf.getLogPath());

        XM_ServerMain.wedgeLog.setErrorLogFileName(XM_ServerMain.apServerConf.getErrorLogFileName());
        XM_ServerMain.wedgeLog.setWarningLogFileName(XM_ServerMain.apServerConf.getWarningLogFileName());
        XM_ServerMain.wedgeLog.setInformationLogFileName(XM_ServerMain.apServerConf.getInformationLogFileName());
        XM_ServerMain.wedgeLog.setProfileLogFileName(XM_ServerMain.apServerConf.getProfileLogFileName());

        // The delegate turns its own failures into error replies, so only errors that escape it
        // reach the catch blocks below.
        rtranStr = _executeXM_ServerMain(tranStr, rmiServer, control);

        XM_ServerProfile.XM_Profile(" ***< Server Transaction Sended >***", rmiServer[0]);

      } catch (RemoteException e) {
        // -30 falls through to "Server Transaction Execute Error" in getServerErrorMessage, and
        // -55 maps to "Server Error (Throwable)".
        rtranStr = getServerErrorMessage("-30", control);
        System.out.println(control.XM_getDetailMsg());
        System.out.println(e);
        XM_ServerMain.wedgeLog.errorLog(control.getVector(), e);
      } catch (Throwable e) {
        rtranStr = getServerErrorMessage("-55", control);
        XM_ServerMain.wedgeLog.errorLog(control.getVector(), e);
        System.out.println(control.XM_getDetailMsg());
        System.out.println(e);
      }
    } catch (Throwable e) {
      // エラー処理中の例外は通知せず、作成済みの応答を返す
    } finally {

      // The record created inside _executeXM_ServerMain is assigned to that method's parameter, so
      // this local reference does not see it.
      if (control != null) {
        control.XM_Terminate();
        control = null;
      }
    }
    return rtranStr;
  }

  /**
   * Each phase returns an error reply on failure: parse and version problems give -99, repository
   * or transaction creation problems give -10, and execution problems give -30. The finally block
   * releases the transaction and the token array on every exit.
   */
  public String _executeXM_ServerMain(String tranStr, String[] rmiServer, XM_ControlRecord control)
      throws Exception, Throwable {

    String[] cs = null;
    String rtranStr = "";
    String dBCon = "1";

    XM_WedgeDataManager outerWds = null;
    XM_ServerTran oc = null;

    // Bound on every request so that static trace calls write to the server's shared log.
    XM_ServerTraceLog.setWedgeLog(XM_ServerMain.wedgeLog);

    try {
      try {
        //配列に登録する。(cs[0]-cs[i])
        cs = WedgeLibrary.TranStrToken(tranStr);
        //rmiServer名とRMIPortを設定する
        cs[2] = rmiServer[0];
        cs[3] = rmiServer[1];

        // アプリケーションとデータリポジトリサーバ系のバージョン互換性チェック
        control = new XM_ControlRecord(XM_ServerMain.wedgeLog);
        // The control record is filled from the tokens here, and every later error reply is built
        // from it.
        control.XM_ImportTransaction(cs);
        XM_ServerProfile.XM_Profile(control, " ***< Server Transaction Start >***");

        // When the check fails, the message depends on whether a DB repository version was read.
        // The Throwable thrown below is caught by the catch at 259 and becomes reply -99.
        if (!WebtribeVersion.checkVersion(XM_ServerMain.apServerConf)) {
          if (WebtribeVersion.db_repository != null) {
            msg = "リポジトリ Version と 当モジュールVersionが一致しません。 \n"
                + "DB Repository Version = " + WebtribeVersion.db_repository + "\n" + "Webtribe Repository Version = "
                + "1.00" + "\n";
          } else {
            msg = "リポジトリ Version の 取得に失敗しました。 \n";
          }
          throw new Throwable(msg);
        }
      } catch (Exception e) {
        rtranStr = getServerErrorMessage("-99", control);
        System.out.println(control.XM_getDetailMsg());
        System.out.println(e.toString());
        XM_ServerMain.wedgeLog.errorLog(control.getVector(), e);
        return rtranStr;
      } catch (Throwable e) {
        rtranStr = getServerErrorMessage("-99", control);
        System.out.println(control.XM_getDetailMsg());
        System.out.println(e.toString());
        XM_ServerMain.wedgeLog.errorLog(control.getVector(), e);
        return rtranStr;
      }

      //アプリケーションの環境データを受信する
      //リポジトリデータを取得する
      boolean fg = false;

      try {

        //排他リポジトリモードの時のみ
        if (XM_ServerMain.apServerConf.getRepositoryMode().equals(XM_ServerMain.REPOSITORY_MODE_EXCLUSIVE)) {

          // Only in exclusive repository mode does the second engine try first. If it returns
          // null, fg stays false and the data-manager route below is used.
          oc = m_InitServerEngine2.createXM_ServerTran(cs, control);
          if (oc != null) fg = true;
        }

        if (!fg) {

          // A fresh data manager is built for each request and terminated in the finally block
          // below.
          outerWds = CreateWedgeDataManager(control);

          // The comparison is exact and case-sensitive, so any value other than "true" takes the
          // uncached data path.
          if (XM_ServerMain.apServerConf.getRepositoryCacheMode().equals("true")) {

            // The lock serialises the cached repository load and transaction creation across
            // concurrent RMI calls. The uncached branch takes no lock.
            synchronized (m_InitServerEngine) {

              //Debug context
              msg = "***  XM_Server executeXM_Repository Start  ***";

              // A result of "2" from the repository step means failure and gives reply -10.
              if (m_InitServerEngine.executeXM_RepositoryforCach(control, outerWds).equals("2")) {
                rtranStr = getServerErrorMessage("-10", control);
                return rtranStr;
              }
              //Debug context
              msg = "***  XM_Server Create Server Transaction Start  ***";
              //サーバ関連のトランザクションを取得
              oc = m_InitServerEngine.createXM_ServerTran(cs, outerWds, control);
            }
          } else {

            //Debug context
            msg = "***  XM_Server executeXM_Repository Start  ***";

            if (m_InitServerEngine.executeXM_RepositoryforData(control, outerWds).equals("2")) {
              rtranStr = getServerErrorMessage("-10", control);
              return rtranStr;
            }
            //Debug context
            msg = "***  XM_Server Create Server Transaction Start  ***";

            //サーバ関連のトランザクションを取得
            oc = m_InitServerEngine.createXM_ServerTran(cs, outerWds, control);
          }
        }

        // A null transaction from either route is treated as a repository error, -10.
        if (oc == null) {
          rtranStr = getServerErrorMessage("-10", control);
          return rtranStr;
        }
      } catch (Exception e) {
        rtranStr = getServerErrorMessage("-10", control);
        System.out.println(control.XM_getDetailMsg());
        System.out.println(e.toString());
        XM_ServerMain.wedgeLog.errorLog(control.getVector(), e);
        return rtranStr;
      } catch (Throwable e) {
        rtranStr = getServerErrorMessage("-10", control);
        System.out.println(control.XM_getDetailMsg());
        System.out.println(e.toString());
        XM_ServerMain.wedgeLog.errorLog(control.getVector(), e);
        return rtranStr;
      } finally {
        // Runs on every exit from this block, including the early returns, so the data manager
        // lives only through the repository load and transaction creation.
        if (outerWds != null) {
          outerWds.Terminate();
          outerWds = null;
        }
      }
      // The transaction is executed after the data manager has already been terminated.
      XM_ServerProfile.XM_Profile(control, " ***< analysis end of Repository And Transaction Execute>***");
      try {
        rtranStr = "";
        //サーバ関連のトランザクションを実行する
        //Debug context
        msg = "***  XM_Server Execute Server Transaction Start  ***";
        // Trace lines are keyed by the token array; the end trace below takes cs[14] as its key.
        XM_ServerTraceLog.XM_traceIOLog(cs,
            "********************<   トランザクション 開始  >*******************");

        XM_ServerTraceLog.XM_traceIOLogTran(cs, tranStr, "///////////////< トランザクション 受信データ >/////////////\n");

        // The string returned by the transaction is the reply sent to the client on success.
        rtranStr = oc.executeXM_Server();

        XM_ServerTraceLog.XM_EndtraceIOLogTranToAray(cs[14], rtranStr,
            "///////////////< トランザクション 送信データ >/////////////\n");

      } catch (Exception e) {
        rtranStr = getServerErrorMessage("-30", control);
        System.out.println(control.XM_getDetailMsg());
        System.out.println(e.toString());
        XM_ServerMain.wedgeLog.errorLog(control.getVector(), e);
        return rtranStr;
      } catch (Throwable e) {
        rtranStr = getServerErrorMessage("-30", control);
        System.out.println(control.XM_getDetailMsg());
        System.out.println(e.toString());
        XM_ServerMain.wedgeLog.errorLog(control.getVector(), e);
        return rtranStr;
      }
    } catch (Throwable e) {
      // エラー処理中の例外は通知せず、作成済みの応答を返す
      return rtranStr;
    } finally {
      // Always runs, so the profile end mark is written on both success and error replies.
      XM_ServerProfile.XM_Profile(control, " ***< Transaction Execute End >***");

      if (oc != null) {
        oc.XM_Terminate();
        oc = null;
      }
      // Each token reference is cleared before the array is dropped.
      for (int i = 0; i < cs.length; i++) {
        cs[i] = null;
      }
      cs = null;
    }

    return rtranStr;
  }

  /**
   * DataManagerの作成
   * 
   * @param control
   *          コントロールレコード
   * @return 作成したDataManager
   * @throws Exception
   *           初期化に失敗した場合
   * @throws Throwable
   *           その他の例外
   */
  public XM_WedgeDataManager CreateWedgeDataManager(XM_ControlRecord control) throws Exception, Throwable {

    // Stays null if the constructor throws, and the swallowed error then gives a null return.
    XM_WedgeDataManager wds = null;
    try {
      try {

        msg = "***  XM_ServerEngine DataManager Initialize  ***";

        wds = new XM_WedgeDataManager();
        // Must run before any addXML, since it binds the configuration and control record to the
        // manager.
        wds.Initialize("XM_WedgeDataManager", XM_ServerMain.apServerConf, control);

        //Debug context
        msg = "***  XM_ServerEngine WedgeDataManager CONTROL_RECORD ADD  ***";
        //コントロールレコードの設定
        wds.addXML("CONTROL_RECORD.WDG");

        //(コントロールレコードの登録)
        WedgeRecord wr = wds.getObject("CONTROL_RECORD", "control_record");
        // The definition must be loaded by addXML first, because getObject looks it up by name.
        // The record appended next is set as the data record.
        wds.setControlRecord(wr);
        wds.setControlDataRecord(wr.append());

        //Debug context
        msg = "***  XM_ServerEngine WedgeDataManager WEDGE_XM_PROGRAM ADD  ***";

        //サーバ関連のレコードの設定
        wds.addXML("WEDGE_XM_PROGRAM.WDG");

        //Debug context
        msg = "***  XM_ServerEngine WedgeDataManager WEDGE_XM_SERVER ADD  ***";

        // Definitions load in a fixed order: control record, then program, then server.
        wds.addXML("WEDGE_XM_SERVER.WDG");

      } catch (Exception e) {
        // msg still holds the last step text, so the logged detail names the stage that failed.
        control.XM_setDetailMsg(this, msg);
        XM_ServerMain.wedgeLog.errorLog(control.getVector(), e);
        throw e;
      } catch (Throwable e) {
        control.XM_setDetailMsg(this, msg);
        XM_ServerMain.wedgeLog.errorLog(control.getVector(), e);
        throw e;
      }
    } catch (Throwable e) {
      // 記録済みの例外は呼び出し元へ伝えず、作成途中のDataManagerを返す
    }

    return wds;
  }

  /**
   * サーバー / クライアント関連のメッセージを設定する。
   * 
   * @param str
   *          エラーコード
   * @param control
   *          コントロールレコード
   * @return String クライアントに渡すメッセージ
   */
  protected String getServerErrorMessage(String str, XM_ControlRecord control) {

    // Returned as "" if building the reply fails.
    String rtranStr = "";

    try {

      // Lets an error reply be built even when no control record exists yet, for example when
      // parsing failed.
      if (control == null) control = new XM_ControlRecord(XM_ServerMain.wedgeLog);

      //Debug context
      if (str.equals("-99")) {
        //Versionチェック
        msg = "Receive Client Data Error";
      } else {
        //Debug context
        msg = "Ap Server Error " + " EerrCode = " + str;

        // Example: "-10" gives "Server Repository data Error \n EerrCode = -10", and "-30" falls
        // to the final else, "Server Transaction Execute Error".
        if (str.equals("-10")) {
          msg = "Server Repository data Error \n EerrCode = " + str;
        } else if (str.equals("-20")) {
          msg = "Server Transaction Create Error \n EerrCode = " + str;
        } else if (str.equals("-50")) {
          msg = "Server  Error (OutOfMemoryError)";
        } else if (str.equals("-55")) {
          msg = "Server Error (Throwable)";
        } else {
          msg = "Server Transaction Execute Error \n EerrCode = " + str;
        }
        // トランザクションの処理にエラーが発生した旨を設定する
        control.setXM_ControlData(16, msg);
      }

      // Slot 15 set to "2" marks the reply as an error, and slot 16 carries the text. For "-99"
      // the text is "Receive Client Data Error".
      control.setXM_ControlData(15, "2");
      control.setXM_ControlData(16, msg);
      rtranStr = control.XM_ExportTransaction();
    } catch (Exception e) {
      //Debug context
      msg = "????? getServerErrorMessage Create Error ????? \n EerrCode = " + str;
      System.out.println(msg);
      System.out.println(e.toString());
      XM_ServerMain.wedgeLog.errorLog(msg, e);
    } catch (Throwable e) {
      //Debug context
      msg = "????? getServerErrorMessage Create Error ????? \n EerrCode = " + str;
      System.out.println(msg);
      System.out.println(e.toString());
      XM_ServerMain.wedgeLog.errorLog(msg, e);
    }

    return rtranStr;

  }

  /**
   * Created in init and shared by every request; its cache path is guarded by synchronized.
   */
  private XM_ServerEngine m_InitServerEngine;
  /**
   * Used only in exclusive repository mode.
   */
  private XM_ServerEngine2 m_InitServerEngine2;
  /**
   * A single field written by every method, so concurrent requests overwrite each other's progress
   * text.
   */
  private String msg;

    /**
     * 生存チェック
     * @throws RemoteException RemoteException
     */
    public void alive() throws java.rmi.RemoteException {}

    /**
     * JVM Stop normal.
     */
    public void shutdown() throws RemoteException {
        // ネットワーク遅延のための秒数
        final long DELAY_TIME = 1000;
        // 終了処理を別スレッドで行う
        Thread shutdowner = new Thread() {
            // Sleeps and then exits the JVM with status 0, even if the sleep is interrupted.
            public void run() {
                // 順当にネットワークが切断されるのを待つ
                try {
                    sleep( DELAY_TIME );
                } catch( InterruptedException ie ) {
                    ie.printStackTrace();
                }
                System.exit(0);
            }
        };
        // Threadを開始
        shutdowner.start();
        // Returning at once lets the RMI reply reach the caller during the delay, before
        // System.exit runs.
        return;
    }
}
