/*
 * Receives an image upload as the raw request body and saves it as a file. The path joins a folder
 * chosen by the x-wedge-image-flg header, the x-wedge-est-code header and an extension chosen by
 * the content type, both looked up in the Configuration read during init. The reply is plain text
 * with an x-wedge-status header of 0 on success or 1 on failure, and the exception text as the
 * body on failure.
 */
package jp.ne.melrodex.wedge.run.servlet.image;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jp.ne.melrodex.wedge.common.library.ErrorLog;

public class WedgeImageServlet extends HttpServlet {

	private Configuration conf = null;
	private static String errLogFile = null;
	public WedgeImageServlet() {
		super();
	}

	public void init(ServletConfig config) throws ServletException {
		try{
			super.init(config);

			errLogFile = config.getInitParameter("errlog");
			log("RunImageServlet init. exception log = " + errLogFile);

			// 設定ファイル読み込み
			conf = new Configuration();
			// If parsing fails the error is only logged; conf then holds no parsed tree, and every
			// later lookup yields an empty folder and extension.
			conf.parse(config.getInitParameter("conf"));
		}catch(Exception ex){
			ErrorLog.log(ex, errLogFile, "RunImageServlet");
		}
	}

	public void service(HttpServletRequest request,
						HttpServletResponse response)
		throws ServletException, IOException {

		int len = request.getContentLength();
		String imageFlg = request.getHeader("x-wedge-image-flg");
		String estCode = request.getHeader("x-wedge-est-code");
		String contentType = request.getContentType();
		String folderName = conf.getFolderName(imageFlg);
		String extensionName = conf.getExtensionName(contentType);
		String status = "0";
		String msg = "";

		try{
			// 保存先フォルダ外への書き込みを防ぐ
			if(estCode != null
				&& (estCode.indexOf('/') >= 0 || estCode.indexOf('\\') >= 0 || estCode.equals(".."))){
				throw new Exception("invalid est code : " + estCode);
			}
			byte[] content = getContentData(request);
			writeFile(folderName + estCode + extensionName, content);
		}catch(Exception ex){
			ErrorLog.log(ex, errLogFile, "RunImageServlet");
			status = "1";
			msg = ex.toString();
		}
		// レスポンス送信
		response.setContentType("text/plain");
		// The length is counted in the platform default charset, the same one the writer below
		// uses, so the header matches the body.
		response.setContentLength(msg.getBytes().length);
		response.setHeader("x-wedge-status", status);
		OutputStreamWriter osw = new OutputStreamWriter(response.getOutputStream());
		osw.write(msg);
		osw.flush();
		osw.close();
	}
	private byte[] getContentData(HttpServletRequest request) throws Exception{
		byte[] data = null;
		int len = request.getContentLength();
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		DataInputStream is = new DataInputStream(request.getInputStream());
		// Reads at most the declared length, or until end of stream when the length is unknown
		// (-1); with 20000 bytes and an 8192-byte buffer, the reads ask for 8192, 8192 and 3616.
		for(long offset=0; len < 0 || offset < len;){
			int toRead = (len < 0) ? buf.length : (int)Math.min((long)buf.length, len - offset);
			int bytesRead = is.read(buf, 0, toRead);
			if(bytesRead == -1){
				break;
			}else{
				bos.write(buf, 0, bytesRead);
				offset += bytesRead;
			}
		}
		is.close();
		is = null;
		data = bos.toByteArray();
		return data;
	}
	private void writeFile(String fn, byte[] cont) throws Exception {
		FileOutputStream fos = null;

		fos = new FileOutputStream(fn);
		fos.write(cont);
		fos.flush();
		fos.close();
		fos = null;
	}
}
