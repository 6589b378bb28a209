/*
 * Uploads one local file to a transfer URL and reports the outcome as a message, where null means
 * success. transfer streams the file as the request body, with headers for the remote file name,
 * the file type and upload mode. It then checks a status header, any reply body and, for HTTP, the
 * response code. Exceptions are turned into a message instead of being thrown.
 */
package jp.ne.melrodex.wedge.rule.compat10.common.file;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class V10xFileTransfer {

    /* Read/Write buffer size */
    protected final int READ_BUF_SIZE = 32768;

    /* ReturnReader buffer size */
    protected final int RETURN_MSG_BUF_SIZE = 512;

    /* ReturnReader max size */
    protected final int RETURN_MSG_MAX_LENGTH = 1048576;
    
    public String transfer(String localFileName, 
			   String remoteFileName, 
			   String fileType,
			   String fileTransferUrl){
	String returnMsg = null;
	BufferedInputStream in = null;
	BufferedOutputStream bos = null;
	BufferedReader br = null;

	try{
	    int size;
	    byte[] buf = new byte[READ_BUF_SIZE];
	    File uploadFile = new File(localFileName);
	    //読み出しストリーム
            in = new BufferedInputStream(new FileInputStream(uploadFile));

	    //書き込みストリーム
	    URL url = new URL(fileTransferUrl);
	    URLConnection con = url.openConnection();
	    con.setDoOutput(true);
	    con.setRequestProperty("Content-length",
				   Long.toString(uploadFile.length()));
	    con.setRequestProperty("Content-type", "application/octed-stream");
	    
	    // 各種コンフィグ情報
	    con.setRequestProperty("x-wedge-transfer-file-type", fileType);
	    con.setRequestProperty("x-wedge-transfer-file-name", remoteFileName);
	    con.setRequestProperty("x-wedge-transfer-mode", "upload");
	    bos = new BufferedOutputStream(con.getOutputStream());

	    while(true) {
		// The file is copied in READ_BUF_SIZE chunks; a 70000-byte file goes as 32768, 32768 and
		// 4464 bytes before read returns -1.
		size = in.read(buf, 0, READ_BUF_SIZE);
		if (size == -1){ break; }
		bos.write(buf, 0, size);
	    }

	    // The body must be complete before the response is touched, because the header lookup
	    // below makes the connection finish the request.
	    bos.close();
	    in.close();
	    in = null;

	    String status = con.getHeaderField("x-wedge-status");

	    // With no positive Content-Length the reply body is never read.
	    if(con.getContentLength() > 0){
		StringBuffer buffer = new StringBuffer();
		char[] cArray = new char[RETURN_MSG_BUF_SIZE];
		int totalRead = 0;
		br = new BufferedReader(new InputStreamReader(con.getInputStream(), "UTF8"));

		while (true) {
		    int read = br.read(cArray, 0, RETURN_MSG_BUF_SIZE);
		    if(read == -1){
			break;
		    }
		    buffer.append(cArray, 0, read);
		    totalRead += read;
		}

		returnMsg = new String(buffer);
		// A reply body that is empty or exactly "OK" counts as success; any other text is returned
		// as the error message.
		if(returnMsg == null || 
		   returnMsg.length() == 0 || 
		   returnMsg.equals("OK")){
		    returnMsg = null;
		}
	    }
	    if(returnMsg == null && con instanceof HttpURLConnection){
		int code = ((HttpURLConnection)con).getResponseCode();
		// If the body gave no message, an HTTP status of 400 or above is reported with the
		// x-wedge-status header when present, else as for example "HTTP 404".
		if(code >= 400){
		    returnMsg = (status != null) ? status : "HTTP " + code;
		}
	    }
	}catch(Exception e){
	    e.printStackTrace(System.out);
	    returnMsg = (e.getMessage() != null) ? e.getMessage() : e.toString();
	}finally{

	    // Close errors are only printed, and returnMsg is still returned from this block.
	    try{
		if(in != null){in.close();}
		if(bos != null){bos.close();}
		if(br != null){br.close();}
	    }catch(Exception e){
		e.printStackTrace(System.out);
	    }
	    return returnMsg;
	}
    }
}
