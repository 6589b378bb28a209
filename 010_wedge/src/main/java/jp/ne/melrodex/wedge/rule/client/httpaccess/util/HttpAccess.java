/*
 * Sends one HTTP request through a URLConnection and keeps one session cookie across calls, all in
 * static fields shared by every caller. sendMessage opens the connection, sets the method and
 * content type, and attaches the stored cookie. It writes the UTF-8 body when there is one or the
 * method is POST, forces the response, then keeps the name=value part of any Set-Cookie header.
 * Connection, unknown-host and not-found failures return null and leave text for getErrorMessage.
 * Other failures are rethrown, except HTTP 4xx/5xx responses. The getters report the state left by
 * the latest sendMessage call.
 */
package jp.ne.melrodex.wedge.rule.client.httpaccess.util;

import java.io.DataOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;

import jp.ne.melrodex.wedge.common.library.WedgeMessage;

public class HttpAccess {
  /**
   * An empty string means no Cookie header is sent; the value is replaced only by setCookie or by
   * a Set-Cookie header with a non-empty name=value part.
   */
  private static String cookie = "";

  /**
   * Reset to an empty buffer at the start of each sendMessage, so it holds only the failure text
   * of the latest call; it is null until the first call.
   */
  private static StringBuffer errorMessage = null;

  private static boolean isNew = true;

  /**
   * True when the latest request went out without a cookie.
   */
  private static boolean isFirstAccess = true;

  /**
   * Connection of the latest call; it stays null when opening the connection failed.
   */
  private static URLConnection uc = null;

  /**
   * サーバにアクセスするメソッド
   */
  public static URLConnection sendMessage(URL url, String output, String omethod, String contentType) throws Throwable {
    errorMessage = null;
    errorMessage = new StringBuffer();
    uc = null;
    // output must not be null; a body of only whitespace is treated as no body.
    output = output.trim();
    DataOutputStream out = null;
    try {
      uc = url.openConnection(); //コネクション
      // メソッドが指定されていれば設定する
      if (omethod != null && omethod.length() > 0) {
        ((HttpURLConnection)uc).setRequestMethod(omethod);
      }
    } catch (IOException ioe) {
      // IOException from openConnection or from setRequestMethod (an unsupported method name) ends
      // the call with null and a message.
      errorMessage.append(WedgeMessage.getRuleMessage("HA_URL_CONNECT_MISS", url.toExternalForm()));
      return null;
    } catch (Throwable ex) {
      throw ex;
    }
    // コンテントタイプがある場合は指定する
    if (contentType != null && contentType.length() > 0) {
      uc.setRequestProperty("Content-Type", contentType);
    }
    uc.setDoInput(true);
    // cookieがあれば送信する
    if (!(cookie.length() == 0)) {
      uc.setRequestProperty("Cookie", cookie);
      isFirstAccess = false;
    } else {
      // このアクセスが1回目かどうかのフラグ
      isFirstAccess = true;
    }
    // A POST opens the output stream even with an empty body, so it is sent with a zero-length
    // body.
    if (output.length() > 0 || "POST".equalsIgnoreCase(omethod)) {
      uc.setDoOutput(true);
      try {
        // getOutputStream makes the connection, so connect and host failures can first surface
        // here.
        out = new DataOutputStream(uc.getOutputStream()); //出力用のコネクション
      } catch (ConnectException ex) {
        String[] args = {url.toExternalForm(), ex.getMessage()};
        errorMessage.append(WedgeMessage.getRuleMessage("HA_SERVER_CONNECT_MISS", args));
        ex.printStackTrace();
        return null;
      } catch (UnknownHostException ex) {
        String[] args = {url.toExternalForm(), ex.getMessage()};
        errorMessage.append(WedgeMessage.getRuleMessage("HA_NOLOOK_HOST", args));
        ex.printStackTrace();
        return null;
      } catch (Throwable ex) {
        throw ex;
      }

      if (output.length() > 0) {
        out.write(output.getBytes("UTF-8")); //アプレットからの出力内容を送る
        out.flush();
      }
      out.close();
    }
    try {
      // getInputStream forces the request and the response; the stream is not read here, so the
      // caller reads it from the returned connection.
      uc.getInputStream();
      uc.getContentType();
    } catch (ConnectException ex) {
      String[] args = {url.toExternalForm(), ex.getMessage()};
      errorMessage.append(WedgeMessage.getRuleMessage("HA_SERVER_CONNECT_MISS", args));
      ex.printStackTrace();
      return null;
    } catch (UnknownHostException ex) {
      String[] args = {url.toExternalForm(), ex.getMessage()};
      errorMessage.append(WedgeMessage.getRuleMessage("HA_NOLOOK_HOST", args));
      ex.printStackTrace();
      return null;
    } catch (FileNotFoundException ex) {
      String[] args = {url.toExternalForm(), ex.getMessage()};
      errorMessage.append(WedgeMessage.getRuleMessage("HA_NOLOOK_FILE", args));
      ex.printStackTrace();
      return null;
    } catch (IOException ex) {
      // Any other error status (4xx/5xx) returns the connection, so the caller checks the status.
      if (!(uc instanceof HttpURLConnection) || ((HttpURLConnection)uc).getResponseCode() < 400) throw ex;
    } catch (Throwable ex) {
      throw ex;
    }
    // cookieの更新
    String str = "Set-Cookie";
    // isNew becomes true only when Set-Cookie has a non-empty part before any ";". For example,
    // "SID=abc; Path=/" stores "SID=abc", while a value without ";" is stored whole.
    isNew = false;
    String cook = uc.getHeaderField(str);
    if (cook != null) {
      int li = cook.indexOf(";") < 0 ? cook.length() : cook.indexOf(";");
      if (li > 0) {
        cookie = cook.substring(0, li);
        isNew = true;
      }
    }
    return uc;
  }
  /**
   * cookieの設定メソッド<br>
   */
  public static void setCookie(String cook) {
    // Passing an empty string makes the next request go without a cookie; the value must not be
    // null, because sendMessage calls cookie.length().
    HttpAccess.cookie = cook;
  }

  /**
   * cookieの取得メソッド<br>
   */
  public static String getCookie() {
    return cookie;
  }

  /**
   * エラーメッセージの取得<br>
   */
  public static String getErrorMessage () {
    // Valid only after sendMessage has run at least once.
    return errorMessage.toString();
  }

  /**
   * cookieを更新したかどうかの取得メソッド<br>
   */
  public static boolean isNew() {
    return isNew;
  }

  /**
   * 初回アクセスかどうかを取得する<br>
   */
  public static boolean isFirstAccess() {
    return isFirstAccess;
  }

  /**
   * URLConnectionを取得する<br>
   */
  public static URLConnection getUrlConnection() {
    return uc;
  }
  
  /**
   * HTTPレスポンスコードを取得する<br>
   */
  public static int getResponseCode() throws Exception {
    // Requires that the latest sendMessage opened an HTTP connection; otherwise uc is null or not
    // an HttpURLConnection.
    return ((HttpURLConnection)uc).getResponseCode();
  }
}
