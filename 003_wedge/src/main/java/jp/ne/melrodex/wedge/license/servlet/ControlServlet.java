/*
 * Answers license control requests: it reads a Java Properties payload from the request body,
 * passes it to IOControlServerForLocal, and writes the resulting Properties back as the response
 * body. init sets up logging and loads the configuration, taking the file from the "conf" init
 * parameter or the default name. If init fails for any reason, conf stays null, and every later
 * request gets the error Properties from createErrorData. service wraps _service so that
 * exceptions are logged, not propagated. The static logger and configuration are shared by all
 * instances.
 */
package jp.ne.melrodex.wedge.license.servlet;

import java.io.DataInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.util.Properties;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jp.ne.melrodex.wedge.common.library.WedgeLog2;
import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.license.WebtribeLicenseInfo;
import jp.ne.melrodex.wedge.license.local.IOControlServerForLocal;

public class ControlServlet extends HttpServlet {

    /**
     * Shared by every instance; init first points it at a temporary log file, then retargets it at
     * the files named in the loaded configuration.
     */
    static public WedgeLog2 wedgeLog=new WedgeLog2();

    private static final String tempLogFileName ="logs/ControlServlet.log";
    /**
     * Null before init and after a failed init; _service checks it on every request to choose
     * between normal processing and the error reply.
     */
    public static ControlServletConf conf = null;

    public static String errLogFile =null;

    /**
     *  ControlServletを初期化します
     */
    public void init( ServletConfig config ) throws ServletException {
        // Runs before log() below, because GenericServlet.log reaches the servlet context through
        // the stored ServletConfig.
        super.init( config );

        ControlServletConf installConfig = null;
        try {

            // ロガー生成
            wedgeLog.setLogFileName(tempLogFileName);
            // コンフィグ生成
            conf = new ControlServletConf();
            // Starts from the constructor default "conf/ControlServlet.wdg" and is replaced only
            // when the init parameter is present and non-empty.
            String configFile = this.conf.getConfigFileName();
            WebtribeLicenseInfo.showInformation();

            if( config.getInitParameter( "conf" ) != null
                    && config.getInitParameter( "conf" ).length() > 0 ) {
                configFile = config.getInitParameter( "conf" );
            }

            conf.setConfigFileName(configFile);
            // コンフィグ読み込み
            log("Configuration file=" + configFile);
            // If loading throws, the log file names below are never applied and the catch clears
            // conf.
            conf.load();

            wedgeLog.setErrorLogFileName(conf.getErrorLogFileName());
            wedgeLog.setInformationLogFileName(conf.getInformationLogFileName());
            wedgeLog.setWarningLogFileName(conf.getWarningLogFileName());
            // The debug log file name from the configuration goes to the logger's access file.
            wedgeLog.setAccessFileName(conf.getDebugLogFileName());

        } catch (Throwable t) {
            // Catches Throwable, so a configuration error never fails servlet initialization;
            // requests are answered with error data instead.
            log("[Error] Configuration file load error:" + t.toString() );
			wedgeLog.errorLog("[Error] Configuration file load error", t);
            this.conf = null;
            t.printStackTrace();
        }
    }

    /**
     *  リソースを解放します。
     */
    public void destroy() {
       super.destroy();
    }

    /**
     * 処理を実行します
     * <br>
     * ライセンスの情報を返却する特殊な処理を行うアプリケーション。
     * <br>
     * @param request HttpServletRequest Object
     * @param response HttpServletResponse Object
     * @exception ServletException
     * @exception IOException
     */
    public void service(
                          HttpServletRequest request,
                          HttpServletResponse response )
       throws ServletException, IOException {
    	// Errors are only logged here; no error status is set on the response, so the client may
    	// receive an empty body.
    	try {
    		_service(request,response);
    	} catch (Exception e) {
    		this.wedgeLog.errorLog("ControlServlet", e);
    	} catch (Throwable t) {
    		this.wedgeLog.errorLog("ControlServlet", t);
    	}
    }

    /**
     * 処理を実行します
     * <br>
     * ライセンスの情報を返却する特殊な処理を行うアプリケーション。
     * <br>
     * @param request HttpServletRequest Object
     * @param response HttpServletResponse Object
     * @exception Exception
     * @exception Throwable
     */
    public void _service(
                          HttpServletRequest request,
                          HttpServletResponse response )
                   throws Exception, Throwable {

        String remoteHost = request.getRemoteAddr();
        String remoteHost2 = request.getRemoteHost();
        boolean isMainMethod = false;

        String[] whiteMap = new String[2];

        whiteMap[0] = request.getRemoteAddr();

        whiteMap[1] = InetAddress.getLocalHost().getHostAddress();

        Properties prop = null;
        IOControlServerForLocal ioControl = null;

        try {
            try {
                isMainMethod = true;
                // 送信されてきたデータの取得
                FilterInputStream iStream = new DataInputStream(request.getInputStream());

                // 送られてきたデータをPropertiesに設定する。
                Properties reqprop = new Properties();
                // Properties.load on a stream reads key=value lines as ISO 8859-1.
                reqprop.load( iStream );

                try {
                    // Without a configuration, no IOControlServerForLocal is built and the reply
                    // becomes the error data.
                    if( conf == null ) {
                        prop = null;
                    } else {

                        ioControl = null;
                        ioControl = new IOControlServerForLocal(conf, wedgeLog);
                        prop = ioControl.ioExecute( reqprop );
                    }
                } finally {
                    // A null result from ioExecute is also replaced with error data. The finally
                    // also runs when ioExecute throws, but then the exception keeps propagating
                    // and this data is not written.
                    if( prop == null ) prop = this.createErrorData();
                }
                iStream.close();

                // 結果を返す
                OutputStream oStream;
                response.setContentType( "application/octed-stream");

                oStream = response.getOutputStream();
                // store writes a comment line for the empty header, a timestamp comment, and then
                // each entry escaped as ISO 8859-1.
                prop.store( oStream, "" );
                oStream.flush();
                oStream.close();
                return;

            } catch ( IOException  ioe) {
                isMainMethod = false;
                wedgeLog.errorLog(" ControlServlet service IOException", ioe);
                throw ioe;
            } catch ( Exception  e) {
                isMainMethod = false;
                wedgeLog.errorLog(" ControlServlet service Exception", e);
                throw e;
            } catch ( Throwable  t) {
                isMainMethod = false;
                wedgeLog.errorLog(" ControlServlet service Throwable", t);
                throw t;
            }
        } finally {
            ioControl = null;
        }
    }

    /**
     * ライセンスエラー時の返却データを作成します。
     * @throws Exception
     **/
    private Properties createErrorData()
                       throws Exception, Throwable {

        // The error reply always carries ".Status"="false" and a ".Message" text.
        Properties   prop = new Properties();
        // ホストの返却情報を作成する。
        prop.setProperty( ".Status", "false" );
        // ライセンスのメッセージを返却する。
        String message = WebtribeLicenseInfo.getMessage();

        // A null or empty license message falls back to the catalog text for key CSE0031.
        if (message == null || message.equals("")) {
            message = WedgeMessage.getLicenseMessage("CSE0031");
        }

        prop.setProperty( ".Message", message );
        return  prop;
    }


}
