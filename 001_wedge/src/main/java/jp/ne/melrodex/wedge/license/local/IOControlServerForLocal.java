/*
 * Connects to the control server whose host and port come from the Wedge configuration, sends one
 * Properties request and reads one Properties reply. ioExecute drives each exchange: openSocket
 * opens the connection through openSocketSub and returns null on success or an error reply
 * otherwise, then ioExecuteSub writes the request, reads the answer and closes the socket. The
 * open socket lives in the con field between these calls, so openSocketSub must run before
 * ioExecuteSub, and closeSocket leaves con null. Failures are logged and returned as replies with
 * .Status false, a .Message text and ControlServerConnected false.
 */
package jp.ne.melrodex.wedge.license.local;

import java.io.IOException;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Properties;

import jp.ne.melrodex.wedge.common.library.AbstractWedgeConf;
import jp.ne.melrodex.wedge.common.library.WedgeLogIf;
import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.license.IOControlServerInterface;
import jp.ne.melrodex.wedge.license.WebtribeLicenseInfo;

/**
 * Local ＳＶからＩＯ処理クラスです。
 *
 *
 */
public class IOControlServerForLocal implements IOControlServerInterface {
    /**
     * ログ
     */
    private WedgeLogIf   wedgeLog = null;

    /** コンフィグ */
    private AbstractWedgeConf conf       = null;

    /** ソケット */
    private Socket              con    = null;

    /**
     * コンストラクタ
     *
     * @param conf Wedgeコンフィグ
     * @param wedgeLog ログ
     */
    public IOControlServerForLocal(AbstractWedgeConf conf, WedgeLogIf wedgeLog) {
        // Stored before initialize runs; every error path reads conf for the host and port shown
        // in messages and writes through wedgeLog.
        this.conf = conf;
        this.wedgeLog = wedgeLog;

        // 初期化処理
        initialize();
    }

    /**
     * 初期化処理を行う。<br>
     *
     * @return boolean
     */
    public boolean initialize() {
        // Does no setup work and always reports success; the constructor ignores the result.
        return true;
    }

    /**
     * ソケットを開きます。
     *
     * @return Properties xx.xx.License.ProAnswer
     */
    public Properties openSocket() {
        // 通信応答
        Properties pro = null;

        // A null result tells the caller the connection is up, because only the failure branches
        // create a reply, so callers test for null rather than for a status key.
        try {
            // ソケットを開く。
            openSocketSub();

        } catch (UnknownHostException e) {
            // An unresolvable host gives CSE0011, the CSI0006 text filled with the configured host
            // and port, CSE0049 and the exception text, one per line.
            pro = new Properties();

            String[] args = {conf.getControlServerIp(), Integer.toString(conf.getControlServerPort())};

            StringBuffer errMsg = new StringBuffer();
            errMsg.append(WedgeMessage.getLicenseMessage("CSE0011"))
                  .append("\n");
            errMsg.append(WedgeMessage.getLicenseMessage("CSI0006", args))
                  .append("\n");
            errMsg.append(WedgeMessage.getLicenseMessage("CSE0049"))
                  .append("\n");
            errMsg.append(e.toString());

            wedgeLog.errorLog(errMsg.toString(), e);

            // The reply carries the same text that was logged, so the caller can report it without
            // reading the log.
            pro.setProperty(".Status", "false");
            pro.setProperty(".Message", errMsg.toString());

        } catch (IOException e) {
            // UnknownHostException is itself an IOException, so it must stay caught above this
            // block; other I/O failures, such as a refused connection, land here with CSE0012 and
            // no CSE0049 line.
            pro = new Properties();

            String[] args = {conf.getControlServerIp(), Integer.toString(conf.getControlServerPort())};

            StringBuffer errMsg = new StringBuffer();
            errMsg.append(WedgeMessage.getLicenseMessage("CSE0012"))
                  .append("\n");
            errMsg.append(WedgeMessage.getLicenseMessage("CSI0006", args))
                  .append("\n");
            errMsg.append(e.toString());

            wedgeLog.errorLog(errMsg.toString(), e);

            pro.setProperty(".Status", "false");
            pro.setProperty(".Message", errMsg.toString());

        } catch (Throwable e) {
            // Errors and runtime exceptions are caught as well and get CSE0013, so a failed open
            // is reported the same way whatever its cause.
            pro = new Properties();

            String[] args = {conf.getControlServerIp(), Integer.toString(conf.getControlServerPort())};

            StringBuffer errMsg = new StringBuffer();
            errMsg.append(WedgeMessage.getLicenseMessage("CSE0013"))
                  .append("\n");
            errMsg.append(WedgeMessage.getLicenseMessage("CSI0006", args))
                  .append("\n");
            errMsg.append(e.toString());

            wedgeLog.errorLog(errMsg.toString(), e);

            pro.setProperty(".Status", "false");
            pro.setProperty(".Message", errMsg.toString());

        }

        return pro;
    }

    /**
     * ソケットを開きます。
     *
     * @throws IOException  I/O系エラー発生
     * @throws UnknownHostException  ホストに接続できない場合
     */
    protected void openSocketSub() throws IOException, UnknownHostException {
        // IPアドレスを取得
        String address = conf.getControlServerIp();
        // ポートを取得
        int port = conf.getControlServerPort();
        // ソケットの確立
        con = new Socket(InetAddress.getByName(address), port);
    }

    /**
     * ソケットを閉じます。
     *
     * @throws IOException
     */
    public void closeSocket() throws IOException {
        // Expects con to hold the socket opened by openSocketSub; the finally block clears con
        // whether close succeeds or fails.
        try {
            // ソケットを閉じる
            con.close();

        } catch (IOException e) {
            // ログ情報の生成
            String[] args = {conf.getControlServerIp(), Integer.toString(conf.getControlServerPort())};

            StringBuffer errMsg = new StringBuffer();
            errMsg.append(WedgeMessage.getLicenseMessage("CSE0013"))
                  .append(e.toString());

            wedgeLog.errorLog(errMsg.toString(), e);

            // Unlike the other error paths, a close failure is written into the shared answer held
            // by WebtribeLicenseInfo and then rethrown.
            WebtribeLicenseInfo.getProAnswer().setProperty(".Status", "false");
            WebtribeLicenseInfo.getProAnswer().setProperty(".Message", errMsg.toString());

            throw e;

        } finally {
            con = null;
        }
    }

    /**
     * 指定したPropertiesをControlServerへ送信します。
     *
     * @param pro Webtribeより送信された時に受信したProperties
     * @return Properties
     * @throws Exception  何らかの例外発生
     */
    public Properties ioExecute(Properties pro) throws Exception {
        // 通信応答
        Properties proOut = null;

        // エラーメッセージ
        String errMessage = "";

        try {

            // openSocket returns null only when the connection opened, so the exchange runs only
            // then; otherwise its error reply is returned with the connected flag set to false.
            if((proOut = openSocket()) == null) {
                // ソケットを開く
                // 送る
                // 返りを受け取る
                proOut = ioExecuteSub(pro);

                // 接続確認用フラグをセットする
                proOut.setProperty("RuntimeLicenseInfo.ControlServerConnected", "true");

            } else {
                // 接続確認用フラグをセットする
                proOut.setProperty("RuntimeLicenseInfo.ControlServerConnected", "false");
            }

        } catch (IOException e) {
            String[] args = {conf.getControlServerIp(), Integer.toString(conf.getControlServerPort())};

            StringBuffer errMsg = new StringBuffer();
            errMsg.append(WedgeMessage.getLicenseMessage("CSE0013"))
                  .append("\n");
            errMsg.append(WedgeMessage.getLicenseMessage("CSI0006", args))
                  .append("\n");
            errMsg.append(e.toString());

            wedgeLog.errorLog(errMsg.toString(), e);

            // The exception may come from ioExecuteSub before proOut is assigned, leaving it null,
            // so a new reply is created to carry the error.
            if (proOut == null) {
                proOut = new Properties();
            }
            proOut.setProperty(".Status", "false");
            proOut.setProperty(".Message", errMsg.toString());

            // 接続確認用フラグをセットする
            proOut.setProperty("RuntimeLicenseInfo.ControlServerConnected", "false");

            // リターンしてください。
            return proOut;

        } catch (Throwable e) {
            // Exceptions other than I/O ones raised in the try get the same reply shape, so the
            // caller sees one format for every failure.
            String[] args = {conf.getControlServerIp(), Integer.toString(conf.getControlServerPort())};

            StringBuffer errMsg = new StringBuffer();
            errMsg.append(WedgeMessage.getLicenseMessage("CSE0013"))
                  .append("\n");
            errMsg.append(WedgeMessage.getLicenseMessage("CSI0006", args))
                  .append("\n");
            errMsg.append(e.toString());

            wedgeLog.errorLog(errMsg.toString(), e);

            if (proOut == null) {
                proOut = new Properties();
            }
            proOut.setProperty(".Status", "false");
            proOut.setProperty(".Message", errMsg.toString());

            // 接続確認用フラグをセットする
            proOut.setProperty("RuntimeLicenseInfo.ControlServerConnected", "false");

            // リターンしてください。
            return proOut;
        }

        // Reached either with the server's reply marked connected or with openSocket's error reply
        // marked not connected.
        return proOut;
    }

    /**
     * 指定したPropertiesをControlServerへ送信します。
     *
     * @param pro Webtribeより送信された時に受信したProperties
     * @return Properties
     * @throws IOException  I/O系エラー発生
     */
    protected Properties ioExecuteSub(Properties pro) throws IOException {
        // 通信応答
        Properties proIn = null;

        // 出力抽出文字列
        PrintStream outStr = new PrintStream(con.getOutputStream());

        // Propertiesの出力
        pro.store(outStr, "");

        // OutPutClose
        con.shutdownOutput();

        // 受け側の作成
        proIn = new Properties();
//      ライセンス情報を取り込む
        proIn.load(con.getInputStream());

        // Output抽出Streamをflush
        outStr.flush();

        // Output抽出Streamをclose
        outStr.close();
//      ソケットを閉じる
        closeSocket();

        // The request is written with store, shutdownOutput then signals its end so the server can
        // answer, and load reads the reply until the input ends; the socket is closed before
        // returning, so the reply is complete by then.
        return proIn;
    }
}
