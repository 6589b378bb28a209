/*
 * Serves zipped repositories to engine clients over HTTP. init loads the configuration into the
 * static conf shared by every request, points the logs at its file names, runs the license check,
 * may force the repository mode to net, optionally registers an RMI object and, in local mode,
 * checks the ZIP path. A request passes through service, _service and requestOfService: the body
 * is read whole and unzipped into a string, then handed to EngineRepository, whose zipped result
 * is written back with a repository-format header. Failures in init are only logged; failures
 * during a request become a 500 when the response is not yet committed.
 */
package jp.ne.melrodex.wedge.tool.servlet;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.util.zip.ZipInputStream;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jp.ne.melrodex.wedge.common.datacontrol.ZippedRepository;
import jp.ne.melrodex.wedge.common.library.WedgeLog2;
import jp.ne.melrodex.wedge.common.library.ZipLibrary;
import jp.ne.melrodex.wedge.license.WebtribeLicenseInfo;
import jp.ne.melrodex.wedge.license.local.RequestLicenseForToolApServer4Engine;
import jp.ne.melrodex.wedge.tool.apserver.main.EngineRepository;
import jp.ne.melrodex.wedge.tool.apserver.main.RegToolApServer4Engine;

/**
 * エンジン向け ToolApServer Servlet
 * <p>
 * リクエストを受け取り、ZIP されたリポジトリを返す。
 * </p>
 *
*/
public class ToolApServer4Engine extends HttpServlet {

    // ログクラスのインスタンス
    public static WedgeLog2 WedgeLog = new WedgeLog2();

    /** 設定ファイル保持オブジェクト */
    public static ToolApServer4EngineConf conf = null;
    /** ログの home */
    public static String logHome;

    /** ログファイル名 */
    private static String errLogFile = null;

    /** 設定ファイル名 */
    private static final String defaultConfigFileName =
        "conf/ToolApServer4Engine.conf";
    /** LOG ファイル名 */
    private static final String defaultLogFileName = "ToolApServer4Engine.log";
    /** LOCAL XML ファイルの拡張子 */
    private static final String fileExtend = ".WDG";

    //初期処理
    public void init(ServletConfig conf) throws ServletException {

        // The parameter named conf shadows the static conf field, which is why the static is
        // always qualified with the class name below.
        super.init(conf);

        ToolApServer4EngineConf tmpConf = null;
    try {

        String confFileName = "";

        // コンフィグレーションファイルの指定 指定が無ければデフォルトのファイルを使う
        ToolApServer4Engine.conf = new ToolApServer4EngineConf();
        confFileName = ToolApServer4Engine.conf.getConfigFileName();
        
        // A non-empty conf init parameter overrides the file name the configuration object
        // reports; a missing or empty one keeps that name.
        if (conf.getInitParameter("conf") != null && conf.getInitParameter("conf").length() > 0)
            confFileName = conf.getInitParameter("conf");

        log( "Configuration file=" + confFileName);

        // コンフィグレーションファイルの読み込み
        ToolApServer4Engine.conf.setConfigFileName(confFileName);
        ToolApServer4Engine.conf.load();        
        tmpConf = null; // tmpConf は INIT ON MEMORY なのでガーベジにより自動で削除 （TomCat 驚くなよ）

        // ログファイル名の変更
        WedgeLog.setErrorLogFileName(
                ToolApServer4Engine.conf.getErrorLogFileName());
        WedgeLog.setWarningLogFileName(
                ToolApServer4Engine.conf.getWarningLogFileName());
        WedgeLog.setInformationLogFileName(
                ToolApServer4Engine.conf.getInformationLogFileName());

        //＊＊ license チェック & XML or 非XMLチェック ＊＊//
        RequestLicenseForToolApServer4Engine checkLic = new RequestLicenseForToolApServer4Engine(ToolApServer4Engine.conf, WedgeLog);

        // ライセンスチェック実行
        checkLic.startUp();

        //＊＊ レポジトリ/インターネットモード チェック ＊＊//
        String msgStr = "";
        // Without a zipped-XML license the mode is forced to net whatever the file said; this
        // notice is logged only when isVisualFrame is false, while the mode line below is always
        // written.
        if (!checkLic.isZippedXML()) {
            ToolApServer4Engine.conf.setRepositoryMode("net");
            msgStr = " ToolApServer Repository Mode = [net] by force (No license of runtime) ";
            
            if(!WebtribeLicenseInfo.isVisualFrame()){
                WedgeLog.informationLog(msgStr);
                System.out.println(msgStr);
            }
        }

        msgStr = " ToolApServer Repository Mode = "
            + ToolApServer4Engine.conf.getRepositoryMode();
        
        WedgeLog.informationLog(msgStr);
        System.out.println(msgStr);
        
        // ToolApServer GRID のRMIBIND口
        if ("servlet".equals(ToolApServer4Engine.conf.getRegistryServerMode())
            && ToolApServer4Engine.conf.getRegistryServerProtocol().equals("rmi")) {
            // Registration happens only for registry mode servlet with protocol rmi; a failure is
            // logged and init continues, so HTTP requests are still served.
            RegToolApServer4Engine regToolApServer = new RegToolApServer4Engine(WedgeLog, ToolApServer4Engine.conf);

            try {
                regToolApServer.regist();
            } catch (Throwable t) {
                WedgeLog.errorLog("ToolApRmiForEngine could not be started.", t);
            }
            
        } else {
            msgStr = " ToolApServer regist RMI Object No Requested. ";
            WedgeLog.informationLog(msgStr);
            System.out.println(msgStr);
        }

        //＊＊ LOCAL ZIP Path CHECK ＊＊//
        if (ToolApServer4Engine.conf.getRepositoryMode().equals("local")) {
            // A failed ZIP path check in local mode is logged, not rethrown.
            ZippedRepository zr = new ZippedRepository(ToolApServer4Engine.WedgeLog, ToolApServer4Engine.conf);
            try {
                zr.checkZipFilePath();
            } catch (Throwable w) {
                WedgeLog.errorLog("Zip Path Check Error", w);
            } finally {
                zr = null;
            }
        }

    } catch (Throwable e) {

        // Any setup failure is logged and swallowed, so the servlet still goes into service with
        // conf in whatever state it reached.
        log(e.getMessage());

        WedgeLog.errorLog("[Error] initial error", e);
        e.printStackTrace();

    } finally {
        tmpConf = null;
    }
    }

    //終了処理
    public void destroy() {

        super.destroy();
    }

    public void service(HttpServletRequest req, HttpServletResponse res)
                                            throws ServletException, IOException {
        try {
            _service(req, res);

        } catch (Throwable ee) {
            WedgeLog.errorLog("Unknown error", ee);
            // The status can only be changed while nothing has been committed, so a failure after
            // the body was written is only logged.
            if (!res.isCommitted())
                res.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
        }
    }

    private void _service(HttpServletRequest req, HttpServletResponse res)throws Throwable {

        // The body is read before any EngineRepository is created, so an unreadable body fails
        // first.
        String reqDataStr = requestOfService(req);

    try {

        EngineRepository engineRep = new EngineRepository(WedgeLog, conf);
        // getLocalHost throws if the local host name cannot be resolved, which also ends the
        // request as a 500.
        engineRep.initialize(req.getRemoteAddr(), InetAddress.getLocalHost().getHostAddress());
        byte[] out = engineRep.getRepository_Zipped(reqDataStr);

        // リポジトリフォーマットをヘッダに設定
        res.setHeader("repository-format", engineRep.getRepositoryFormat());

        // 結果 ZIP出力
        res.setContentType("application/octed-stream");
        // Content length is the exact size of the zipped bytes, which are written in one call
        // before the stream is flushed and closed.
        res.setContentLength(out.length);
        new DataOutputStream(res.getOutputStream());
        res.getOutputStream().write(out);
        res.getOutputStream().flush();
        res.getOutputStream().close();

    } catch (Throwable we) {
        // Every failure goes back to service, which logs it.
        throw we;

    } finally {
    }
    }

    /**
     * リクエスト読み込み
     *
     * @param req
     * @return
     * @throws ServletException
     * @throws IOException
     * @throws NullPointerException
     */
    public String requestOfService(HttpServletRequest req)
                    throws ServletException, IOException, NullPointerException {

        String inData = new String();
        byte[] readedData = null;
        ZipInputStream in = null;
        
    // The buffer is sized from Content-Length, so the client must send one; a value of -1 makes
    // the allocation throw and the request ends as a 500.
    try {

        // 全部リクエストを読み込む
        readedData = new byte[req.getContentLength()];
        
        DataInputStream  dis = new DataInputStream(req.getInputStream());
        int startLen = 0;
        int recvLen = 0;
        int dataLen = 0;

        dataLen = 0;
        // read may return fewer bytes than asked, so the loop keeps filling from dataLen; e.g.
        // with length 10, reads of 6 then 4 give dataLen 6 then 10, and 10 >= 10 ends it. With
        // length 0, read returns 0 and the size check ends it at once.
        while (true) {

            //必要な分を取り終えていたら、あるいはリクエストのストリームが途切れたら
            // ループを抜ける
            recvLen = dis.read(readedData, dataLen, readedData.length - dataLen);
            // On an early end of stream the unfilled tail stays zero and is still passed to unzip.
            if (recvLen == -1)
                break;

            dataLen = dataLen + recvLen;

            if (dataLen >= readedData.length)
                break;
        }
        dis.close();

        inData = ZipLibrary.unzip(readedData);
        return inData;

    } catch (Throwable wex) {
        throw wex;

    } finally {
        // Clearing locals here does not change the result, since the return value was taken before
        // finally runs.
        inData = null;
        readedData = null;
        in = null;
    }
    }
}
