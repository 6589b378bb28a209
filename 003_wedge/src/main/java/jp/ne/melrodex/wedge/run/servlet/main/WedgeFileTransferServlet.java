/*
 * Accepts file uploads as a raw request body and writes each one under a save directory chosen by
 * the x-wedge-transfer-file-type header, using the file name from x-wedge-transfer-file-name. init
 * loads the shared static FileTransferServletConf and the size limits. service checks the headers
 * and calls receiveFile, which creates the parent directory through mkdir and streams the body to
 * disk; on failure it drains the body with receiveData. The UTF-8 plain-text reply has an
 * x-wedge-status of 0 when no error message was recorded, otherwise 1 with that message.
 */
package jp.ne.melrodex.wedge.run.servlet.main;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jp.ne.melrodex.wedge.run.library.WedgeLog;

public class WedgeFileTransferServlet extends HttpServlet {

	/**
	 * Defaults in bytes, kept when the configuration gives no value or one that is not an integer:
	 * a 100000000-byte upload cap and a 65536-byte read buffer.
	 */
	int receiveMaxLength = 100000000;
	int receiveBufSize = 65536;

	// 暫定ログファイル
	private static final String tempLogFileName = "logs/FileTransferServlet.log";

	// config定義
	public static FileTransferServletConf Conf = null;

	// エラーログファイル
	public static String errLogFile = null;

	public WedgeFileTransferServlet() {
		super();
	}

	/********************************************************************************/
	/*
	 *
	 * @see Servlet#init(ServletConfig)
	 */
	public void init(ServletConfig config)
		throws ServletException {
		try{
		super.init(config);
		// 暫定ログファイル
		WedgeLog.setLogFileName(tempLogFileName);
		// Configuration初期化
		Conf = new FileTransferServletConf();
		String configFileName = Conf.getConfigFileName();
		// カスタムコンフィグファイル
		if(config.getInitParameter("conf")!=null
			&& config.getInitParameter("conf").length()>0){
			configFileName = config.getInitParameter("conf");
		}
		Conf.setConfigFileName(configFileName);
		log("Configuration file=" + configFileName);
		Conf.load();

		// 受信最大長
		String param = Conf.getMaxLength();
		if(param!=null && param.length()!=0){
			try{
				// A value that is not an integer is ignored and the default stays, though the
				// value is still logged below.
				receiveMaxLength = Integer.parseInt(param);
			}catch(NumberFormatException ex){}
			log("Receive MaxLength : " + param);
		}
		// 受信パケットサイズ
		param = Conf.getBufSize();
		if(param!=null && param.length()!=0){
			try{
				receiveBufSize = Integer.parseInt(param);
			}catch(NumberFormatException ex){}
			log("Receive BufSize : " + param);
		}

		}catch(Exception ex){
			WedgeLog.errorLog("WedgeFileTransferServlet", ex);
		}
	}

	/********************************************************************************/
	/*
	 *
	 * @see HttpServlet#service(HttpServletRequest, HttpServletResponse)
	 */
	public void service(HttpServletRequest request,
						HttpServletResponse response)
		throws ServletException, IOException {
		String msg = null;

		try{
			// ログ出力ファイル設定
			WedgeLog.setLogFileName(errLogFile);

			String transferMode = request.getHeader("x-wedge-transfer-mode");
			String transferType = request.getHeader("x-wedge-transfer-file-type");
			if(transferMode==null
				||!transferMode.equals("upload")){
				throw new Exception("サーバー : 対象外の転送モード : " + transferMode);
			}
			String saveDir = Conf.getSaveDirectry(transferType);
			if(saveDir.length()==0){
				throw new Exception("サーバー : 保存先ディレクトリ名未設定(SaveDirectory)(type="+ transferType +")");
			}
			String transferFileName = request.getHeader("x-wedge-transfer-file-name");
			// 保存先ディレクトリ外への書き込みを防ぐ
			if(transferFileName!=null
				&& ("/" + transferFileName.replace('\\', '/') + "/").indexOf("/../")>=0){
				// Wrapping the name in slashes and turning backslashes into slashes catches .. as
				// the whole name or as any segment: a\..\b becomes /a/../b/ and .. becomes /../.
				throw new Exception("サーバー : 不正なファイル名 : " + transferFileName);
			}
			// The directory and name are joined with no separator, so the configured directory
			// needs a trailing one for the file to land inside it; a null name adds the text null.
			String saveFileName = saveDir + transferFileName;
			int len = request.getContentLength();
			String contentType = request.getContentType();
			// ファイル受信
			receiveFile(request, saveFileName);
		}catch(Exception ex){
			// The unread rest of the body is drained before replying, and only the exception's
			// message is sent back.
			WedgeLog.errorLog("WedgeFileTransferServlet", ex);
			// エラーの場合、インプット全部読み捨て
			receiveData(request);
			msg = ex.getMessage();
		}
		finally{
			BufferedWriter bw = null;
			try{
				response.setContentType("text/plain");
				String status;
				if(msg==null){
					msg = "";
					status = "0";
				}else{
					status = "1";
				}
				// The length is counted in UTF-8 bytes, matching the writer's encoding, so
				// multibyte messages such as the Japanese ones above get the right size.
				response.setContentLength(msg.getBytes("UTF8").length);
				response.setHeader("x-wedge-status", status);
				bw = new BufferedWriter(new OutputStreamWriter(response.getOutputStream(),"UTF8"));
				bw.write(msg);
			}catch(Exception ex){
				WedgeLog.errorLog("WedgeFileTransferServlet", ex);
			}
			finally{
				if(bw!=null){
					try{
						bw.flush();
						bw.close();
						bw=null;
					}catch(Exception ex){
						WedgeLog.errorLog("WedgeFileTransferServlet", ex);
					}
				}
			}
		}
	}
	/********************************************************************************/
	/*
	 *  ファイル受信
	 */
	protected void receiveFile(HttpServletRequest request, String saveFileName) throws Exception{

		BufferedInputStream bis = null;
		BufferedOutputStream os = null;
		long length = 0;
		int n = 0;
		byte[] b = new byte[receiveBufSize];
		try{
			// ディレクトリ生成
			mkdir(saveFileName);

			bis = new BufferedInputStream(request.getInputStream());
			// The output file is opened only when the first data arrives, so an empty body creates
			// no file, although mkdir has already created the directory.
			while((n=bis.read(b,0,receiveBufSize))!=-1){
				if(os==null){
					os = new BufferedOutputStream(
							new FileOutputStream(saveFileName));
				}
				os.write(b, 0, n);
				length += n;
				// The limit is checked after each write, so up to one buffer past it reaches the
				// file: with a 100-byte limit and 64-byte reads, the second read brings the total
				// to 128 and throws.
				if(length > receiveMaxLength){
					throw new Exception("サーバー : 受信最大長を超えました : " + receiveMaxLength);
				}
			}
		}finally{
			try{
				if(os!=null){
					os.close();
					os=null;
				}
			}catch(Exception ex){;}
			try{
				if(bis!=null){
					try{
						// Leftover input is drained only when available() reports bytes; the read
						// loop then runs until end of stream.
						if(bis.available()>0){
							// シーケンスバッファが残っている可能性あり
							while((n=bis.read(b,0,receiveBufSize))!=-1){}
						}
						bis.close();
					}catch(Exception ex){;}
					bis=null;
				}
			}catch(Exception ex){;}
		}
	}

	/********************************************************************************/
	/*
	 *  ディレクトリ作成
	 */
	protected void mkdir(String fileName)
			throws Exception{
		File file = null;
		File parentFile = null;
		try {
			if (fileName != null) {
				file = new File(fileName);
				parentFile = file.getParentFile();
				// No directory is created when the name has no parent part or the parent is ".",
				// as with a.txt or ./a.txt.
				if (parentFile != null && // 親ディレクトリ指定がない場合は作成しない
					parentFile.getPath() != null &&
					parentFile.getPath().length() > 0 &&
					parentFile.getPath().equals(".") == false)
				{
					// 親のフォルダあり
					if (parentFile.exists()) {
						// 既にある場合、フォルダか否かチェック
						if (parentFile.isDirectory() == false) {
							if (parentFile.isFile()) {
								throw new Exception("サーバー : サーバーにディレクトリと同名のファイルが存在します : " +
													parentFile.getPath());
							}
						}
					}
					else {
						// フォルダ生成
						if (parentFile.mkdirs() == false) {
							throw new Exception("サーバー : サーバーでディレクトリ作成に失敗 : " +
												parentFile.getPath());
						}
					}
				}
			}
		}
		finally {
			if (file != null) {
				file = null;
			}
			if (parentFile != null) {
				parentFile = null;
			}
		}
		return;
	}

	/********************************************************************************/
	/*
	 *  streamから全データ受信(読み捨て)
	 */
	protected void receiveData(HttpServletRequest request){
		BufferedInputStream bis = null;
		int n = 0;
		try{
			byte[] b = new byte[receiveBufSize];
			bis = new BufferedInputStream(request.getInputStream());
			// Errors while draining are logged, not thrown, so the caller's original error message
			// still reaches the reply.
			while((n=bis.read(b,0,receiveBufSize))!=-1){
			}
		}
		catch(Exception ex){
			WedgeLog.errorLog("WedgeFileTransferServlet", ex);
		}
		finally{
			try{
				if(bis!=null){
					bis.close();
					bis=null;
				}
			}catch(Exception ex){;}
		}
	}
}
