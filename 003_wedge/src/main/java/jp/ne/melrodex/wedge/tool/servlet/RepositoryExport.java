/*
 * Handles one export request per call: it unzips the request body into a string, takes the leading
 * part up to "</record>" to pick a server, client or batch output directory from configured names,
 * and takes the PROGRAM_NAME value from the rest as the file name with the .WDG extension. The
 * whole request string then goes to a remote tool server looked up through RMI, and that server's
 * UTF-8 reply is zipped, written to the file and sent back as the response. init loads the shared
 * static configuration that every later request reads, so it must run before service.
 */
package jp.ne.melrodex.wedge.tool.servlet;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.rmi.Naming;
import java.util.zip.ZipInputStream;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jp.ne.melrodex.wedge.common.library.ZipLibrary;
import jp.ne.melrodex.wedge.tool.apserver.main.IToolApServer;
import jp.ne.melrodex.wedge.tool.common.server.WedgeLog;

public class RepositoryExport extends HttpServlet {

    /**
     * Log file used until the configuration supplies its own log file names.
     */
    private static final String defaultLogFileName = "logs/RepositoryExport.log";
    /*** LOCAL XML ファイルの拡張子 */
    private static final String fileExtend = ".WDG";

    /**
     * Static and shared by all request threads; assigned in init and only read afterwards.
     */
    public static RepositoryExportConf toolServletConf = null;

    public void init(ServletConfig conf) throws ServletException {
        super.init(conf);
        
        WedgeLog.setLogFileName(defaultLogFileName);
        
        RepositoryExportConf tmpConf = null;
        
    try {
        try {
            // コンフィグレーションファイルの指定 指定が無ければデフォルトのファイルを使う
            toolServletConf = new RepositoryExportConf();
            String confFileName = toolServletConf.getConfigFileName();
            // The "conf" init parameter replaces the default file name only when it is present and
            // non-empty.
            if (conf.getInitParameter("conf") != null
                    && conf.getInitParameter("conf").length() > 0)
                confFileName = conf.getInitParameter("conf");
            log( "Configuration file=" + confFileName);
            toolServletConf.setConfigFileName(confFileName);
            // Must follow setConfigFileName, otherwise the default file would be loaded.
            toolServletConf.load();
            tmpConf = null; // tmpConf は INIT ON MEMORY なのでガーベジにより自動で削除 （TomCat 驚くなよ）
            
            // ログファイル名の変更
            WedgeLog.setErrorLogFileName(toolServletConf.getErrorLogFileName());
            WedgeLog.setWarningLogFileName(toolServletConf.getWarningLogFileName());
            WedgeLog.setInformationLogFileName(toolServletConf.getInformationLogFileName());

        } catch (Throwable e) {
            // Configuration errors are only logged, so the servlet still starts and later requests
            // run with whatever toolServletConf holds.
            log(e.getMessage());

            WedgeLog.errorLog("[Error] Configuration file load error", e);
            e.printStackTrace();

            tmpConf = null;
        }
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
            
            // ログファイル名の指定
            WedgeLog.setLogFileName(toolServletConf.getErrorLogFileName());

            // 呼び出し
            _service(req, res);
        } catch (Throwable e){
            log(e.getMessage());
            
            WedgeLog.errorLog("[Error] Unknown error", e);
            e.printStackTrace();
            // An error status can only be sent before the response is committed; after that the
            // failure is only logged.
            if (!res.isCommitted())
                res.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
        }

    }
    
    private void _service(HttpServletRequest req, HttpServletResponse res)
                                            throws Exception {

        String reqDataStr = requestOfService(req);
        
        if (reqDataStr == null)
            new Exception("NO DATA FOUND");
        
        // Example: "<record>SV</record><item .../>" gives systemID "<record>SV</record>" (the
        // 9-character closing tag included) and dataRecord "<item .../>".
        int recordIndex = reqDataStr.indexOf("</record>");
        if (recordIndex < 0)
            throw new Exception("INVALID XML");
        
        String systemID = reqDataStr.substring(0, recordIndex + (new String("</record>").length()));
        String dataRecord = reqDataStr.substring(recordIndex + (new String("</record>").length()), reqDataStr.length());

        StringBuffer filePathName = new StringBuffer();
        // Checked in order server, client, batch, so a systemID containing several configured
        // names takes the first match.
        if (systemID.indexOf(toolServletConf.getXmlZipServerName()) >= 0)
            filePathName.append(toolServletConf.getXmlZipServerPath());
        else if (systemID.indexOf(toolServletConf.getXmlZipClientName()) >= 0)
            filePathName.append(toolServletConf.getXmlZipClientPath());
        else if (systemID.indexOf(toolServletConf.getXmlZipBatchName()) >= 0)
            filePathName.append(toolServletConf.getXmlZipBatchPath());
        else
            throw new Exception("TYPE UNKNOWN");
        
        String wantedTag = "PROGRAM_NAME";
        int idx;
        int idx2;
        
        // Example: in `<item name="PROGRAM_NAME" value="ABC"/>` idx2 lands after `value="` (7
        // characters) and idx3 at the next quote, so the name is ABC; the first value attribute
        // after the tag is used.
        if ((idx = dataRecord.indexOf(wantedTag)) < 0)
            throw new Exception("INVALID DATA RECORD");
        if ((idx2 = dataRecord.indexOf("value=\"", idx)) < 0)
            throw new Exception("INVALID DATA RECORD");
        idx2 += 7;
        int idx3;
        if ((idx3 = dataRecord.indexOf("\"", idx2)) < 0)
            throw new Exception("INVALID DATA RECORD");

        // The parent of the configured prefix, so a prefix such as "/data/xml/SV_" gives the base
        // directory "/data/xml".
        File baseDir = new File(filePathName.toString() + fileExtend).getAbsoluteFile().getParentFile();
        filePathName.append(dataRecord.substring(idx2, idx3));
        filePathName.append(fileExtend);
        File outFile = new File(filePathName.toString());
        // Canonical paths resolve ".." and separators inside the program name, so names that lead
        // out of baseDir are rejected.
        if (!isInsideDirectory(baseDir, outFile))
            throw new Exception("INVALID DATA RECORD");

        //Wedge リポジトリ情報サーバーメインに接続
        jp.ne.melrodex.wedge.tool.apserver.main.IToolApServer toolApServerMain;
        toolApServerMain = getToolApServerMain(toolServletConf.getToolApServerUrl());
        if (toolApServerMain == null)
            new Exception("ToolApServerMain Not found.");
        
        // The full request string, record part included, is forwarded together with the client
        // address and the server name.
        byte[] out = ZipLibrary.zip(toolApServerMain.executeToolApServerMain(reqDataStr, req.getRemoteAddr(), req.getServerName()).getBytes("UTF8"));
        
        // The file is written before anything is sent; if writing fails, service answers with
        // status 500.
        FileOutputStream fo = new FileOutputStream(outFile);
        fo.write(out);
        fo.close();
        
        res.setContentType("application/octed-stream");
        res.setContentLength(out.length);
        new DataOutputStream(res.getOutputStream());
        res.getOutputStream().write(out);
        res.getOutputStream().flush();
        res.getOutputStream().close();
        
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

        // 全部リクエストを読み込む
        String inData = new String();
        byte[] readedData = null;
        ZipInputStream in = null;
        
        try {
            // The buffer is sized from Content-Length, and the body must be a zip archive that
            // ZipLibrary.unzip can read.
            readedData = new byte[req.getContentLength()];
            DataInputStream  dis = new DataInputStream(req.getInputStream());
            
            int startLen = 0;
            int recvLen = 0;
            int pos = 0;
            
            // A single read may return fewer bytes than asked, so the loop continues until the
            // buffer is full or the stream ends.
            while (true) {
                recvLen = dis.read(readedData, pos, readedData.length - pos);
                if (recvLen == -1)
                    break;
                pos += recvLen;
                if (pos >= readedData.length)
                    break;
            }
            
            dis.close();
            inData = ZipLibrary.unzip(readedData);
            return inData;
            
        } catch (Throwable wex) {
            throw wex;
            
        } finally {
            inData = null;
            readedData = null;
            in = null;
        }
    }

    private static boolean isInsideDirectory(File baseDir, File target) throws IOException {
        // A separator is appended so that "/data/xml" does not match a path like
        // "/data/xmlold/a.WDG".
        String base = baseDir.getCanonicalPath();
        if (!base.endsWith(File.separator))
            base += File.separator;
        return target.getCanonicalPath().startsWith(base);
    }

    public static IToolApServer getToolApServerMain(String url) throws Exception {
        
        IToolApServer toolApServer = null;
        try {
            // The URL is an RMI registry name; any lookup failure is rethrown to _service and ends
            // as status 500.
            toolApServer = (IToolApServer)Naming.lookup(url);
            return toolApServer;
            
        } catch (Throwable e) {
            throw e;
        }
    }
    
}
