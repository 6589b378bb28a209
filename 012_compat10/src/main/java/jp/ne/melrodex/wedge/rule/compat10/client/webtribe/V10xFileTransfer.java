/*
 * Uploads one local file to a transfer servlet over a single URL connection and reports the
 * outcome as text. transfer streams the file body with headers naming the remote file, the
 * transfer type and the upload mode. It then judges the result from the reply body and, for HTTP
 * connections, from the response code. A null return means success; any other string is the reply
 * body, the x-wedge-status header, an "HTTP n" text or an exception message. Each call opens and
 * closes its own streams, so one instance can serve several files.
 */
package jp.ne.melrodex.wedge.rule.compat10.client.webtribe;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

/**
 * ファイル転送サーブレットにファイルを転送します。<br/>
 */
public class V10xFileTransfer {

    /** 受け取った応答文字列を格納するバッファのサイズ */
    protected final int RETURN_MSG_BUF_SIZE = 512;
    /** 応答文字列の最大サイズ */
    protected final int RETURN_MSG_MAX_LENGTH = (1024 * 1024);
    /** 転送に利用するバッファのサイズ */
    protected final int READ_BUF_SIZE = (32 * 1024);

    /**
     * ファイルを転送します。転送にエラーが発生すると、そのエラー理由を <br/> テキストで返します。正常に完了した場合は null
     * を返します。<br/>
     * 
     * @param localFileName [in]ローカルファイル名
     * @param remoteFileName [in]リモートファイル名
     * @param transferType [in]ファイル転送種別
     * @param url [in]サーブレットのURL
     * @return エラーの場合はメッセージ文字列、正常な場合はnull
     */
    public String transfer(String localFileName, String remoteFileName, String transferType, String url) {

        // Declared outside the try so that finally can close whichever streams were opened before
        // a failure.
        BufferedInputStream readStream = null;
        BufferedReader replyStream = null;
        BufferedOutputStream writeStream = null;

        String errMsg = null;

        try {

            // 読み込みバッファ
            byte[] buf = new byte[READ_BUF_SIZE];

            // 読み込みモードでファイルをオープンする
            File localFile = new File(localFileName);
            readStream = new BufferedInputStream(new FileInputStream(localFile));

            // サーブレットに接続する
            URL destURL = new URL(url);
            // openConnection does not connect yet, so the request properties below must be set
            // before getOutputStream is called.
            URLConnection conn = destURL.openConnection();
            conn.setDoOutput(true);
            // The declared length is the file size read before the upload, so the header matches
            // the bytes sent only if the file does not change meanwhile.
            conn.setRequestProperty("Content-length", Long.toString(localFile.length()));
            conn.setRequestProperty("Content-type", "application/octed-stream");
            conn.setRequestProperty("x-wedge-transfer-file-type", transferType);
            conn.setRequestProperty("x-wedge-transfer-file-name", remoteFileName);
            conn.setRequestProperty("x-wedge-transfer-mode", "upload");

            // ファイルをアップロードする
            writeStream = new BufferedOutputStream(conn.getOutputStream());
            int len;
            // Copies in chunks of at most READ_BUF_SIZE bytes until read returns -1. A 70 KB file
            // typically goes as 32 KB, 32 KB and 6 KB.
            while ((len = readStream.read(buf, 0, READ_BUF_SIZE)) != -1) {
                writeStream.write(buf, 0, len);
            }
            // Closing the output ends the request body, and the header and response reads below
            // depend on that.
            writeStream.close();

            readStream.close();
            // Set to null so that finally does not close it again.
            readStream = null;

            // ステータスヘッダを取得する
            String status = conn.getHeaderField("x-wedge-status");

            // 応答本文がある場合は読み込む
            if (conn.getContentLength() > 0) {

                // The reply is read only when Content-Length is positive. A length of 0 or an
                // unknown length of -1 counts as success unless the status is 400 or more. The
                // reply is decoded as UTF-8 and read in full.
                StringBuffer retMsg = new StringBuffer();
                char[] ret = new char[RETURN_MSG_BUF_SIZE];
                int readCount = 0;
                replyStream = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF8"));

                while ((len = replyStream.read(ret, 0, RETURN_MSG_BUF_SIZE)) != -1) {
                    retMsg.append(ret, 0, len);
                    readCount += len;
                }

                errMsg = new String(retMsg);

                // 応答が空または"OK"の場合は正常終了
                if (errMsg != null && errMsg.length() != 0) {
                    // The comparison is case-sensitive, so a body of "ok" or any other text is
                    // returned as the error message.
                    if (errMsg.equals("OK") == true) {
                        errMsg = null;
                    }
                } else {
                    errMsg = null;
                }
            }
            // The response code is consulted only when the body gave no error, so a body message
            // takes priority. Example: a 500 reply with an empty body and no x-wedge-status header
            // yields "HTTP 500".
            if (errMsg == null && conn instanceof HttpURLConnection) {
                int code = ((HttpURLConnection) conn).getResponseCode();
                if (code >= 400) {
                    errMsg = (status != null) ? status : "HTTP " + code;
                }
            }

        } catch (Exception e) {

            e.printStackTrace(System.out);
            // Some exceptions carry no message, so toString is used then to keep the result
            // non-null and distinct from success.
            errMsg = (e.getMessage() != null) ? e.getMessage() : e.toString();

        } finally {

            // A failure while closing one stream is printed, skips the closes after it, and does
            // not change the returned message.
            try {
                if (readStream != null) {
                    readStream.close();
                }

                if (writeStream != null) {
                    writeStream.close();
                }

                if (replyStream != null) {
                    replyStream.close();
                }
            } catch (Exception e2) {
                e2.printStackTrace(System.out);
            }
        }

        return errMsg;
    }
}
