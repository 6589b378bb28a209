package jp.ne.melrodex.wedge.rule.compat10.client.httpaccess.util;

import java.io.DataOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;

import jp.ne.melrodex.wedge.common.library.WedgeMessage;

/**
 * 指定されたメソッドでHTTPリクエストを送信します。
 */
public class V10xHttpAccess {

    /** 保持している Cookie */
    private static String cookie = "";
    /** エラー発生時エラーメッセージ */
    private static StringBuffer errorMessage = null;
    /** Cookie 更新フラグ */
    private static boolean isNew = true;
    /** 初回アクセスフラグ */
    private static boolean isFirstAccess = true;

    /** URLConnection インスタンス */
    private static URLConnection uc = null;

    /**
     * HTTP アクセスを実行し Cookie を保持します。<br/>
     * このメソッドを実行した後に、 getUrlConnection(), getCookie(), isNew(), isFirstAccess(),
     * getErrorMessage() メソッドを呼び出し、 各々値と処理の入出力判断を行います。<br/>
     * 
     * @param url 接続する URL
     * @param parameter パラメータ文字列
     * @param method 実行メソッド
     * @param contentType コンテントタイプ
     * @return 接続してデータが存在した場合は、取得した URLConnection インスタンス、取得出来なかった場合は null を返します。
     */
    public static URLConnection sendMessage(URL url, String parameter, String method, String contentType) throws Throwable {

        // エラーメッセージをブランクにすることでNULL判断が可能にする。
        errorMessage = null;
        // A new buffer on each call means getErrorMessage returns "" after a success and only this
        // call's message after a failure. It returns null-based failure (NullPointerException) if
        // sendMessage has never run. All state in this class is static, so one cookie and one last
        // connection are shared by every caller, and results must be read before the next call.
        errorMessage = new StringBuffer();

        // Cleared so that getUrlConnection returns null after a failed call. The parameter must
        // not be null, because it is trimmed next.
        uc = null;
        // 前後の不要な空白を削除する。
        parameter = parameter.trim();

        DataOutputStream data = null;

        try {
            // URLConnection インスタンスを取得します。
            uc = url.openConnection();

            // The cast requires an HTTP or HTTPS URL. An empty or null method keeps the
            // connection's default of GET.
            if (method != null && method.length() > 0) {
                ((HttpURLConnection) uc).setRequestMethod(method);
            }

            // 例外
        } catch (IOException ex) {
            // Only failures from openConnection and setRequestMethod arrive here, including
            // ProtocolException for an unknown method.
            errorMessage.append(WedgeMessage.getRuleMessage("HA_URL_CONNECT_MISS", url.toExternalForm())); // URL接続失敗。
            // return。処理を終了させる。
            return null;
        }
        // コンテントタイプ指定
        if (contentType != null && contentType.length() > 0) {
            uc.setRequestProperty("Content-Type", contentType);
        }

        // 入力（読込）を可能に設定します。
        uc.setDoInput(true);
        // 1回目の実行かどうかを判断。
        if (cookie.length() != 0) {
            // 2回目以降 1回目に受け取った Cookie を設定します。
            uc.setRequestProperty("Cookie", cookie);
            // フラグをFalse。
            isFirstAccess = false;
        } else {
            // フラグをTrue
            isFirstAccess = true;
        }

        // 送信データがある場合、またはmethodがPOSTの場合は出力を行う。
        if (parameter.length() > 0 || "POST".equalsIgnoreCase(method)) {
            // 出力（書込）を可能に設定します。
            uc.setDoOutput(true);

            // A POST with an empty parameter still opens and closes the output stream, so it sends
            // an empty body.
            try {
                // URLConnection インスタンスよりアウトプットストリームを取得します。
                data = new DataOutputStream(uc.getOutputStream());

                // 例外
            } catch (ConnectException e) {
                // getOutputStream performs the connect, so connection and host failures show up
                // here first.
                String[] args = { url.toExternalForm(), e.getMessage() };
                errorMessage.append(WedgeMessage.getRuleMessage("HA_SERVER_CONNECT_MISS", args)); // サーバへの接続が失敗した場合。
                e.printStackTrace();
                // return。処理を終了させる。
                return null;
            } catch (UnknownHostException e) {
                // ホストが見つからない場合。
                String[] args = { url.toExternalForm(), e.getMessage() };
                errorMessage.append(WedgeMessage.getRuleMessage("HA_NOLOOK_HOST", args));
                e.printStackTrace();
                // return。処理を終了させる。
                return null;
            }
            // 送信用データを設定
            if (parameter.length() > 0) {
                // 送信用データを設定
                data.write(parameter.getBytes("UTF-8"));
                data.flush();
            }
            data.close();
        }

        // The response is fetched here, but the body is not read. The caller reads it through the
        // returned connection.
        try {
            // inputStreamを取得することでHTTP接続がされる。
            uc.getInputStream();
            uc.getContentType();

            // 例外
        } catch (ConnectException e) {
            String[] args = { url.toExternalForm(), e.getMessage() };
            errorMessage.append(WedgeMessage.getRuleMessage("HA_SERVER_CONNECT_MISS", args)); // サーバへの接続が失敗した場合。
            e.printStackTrace();
            // return。処理を終了させる。
            return null;
        } catch (UnknownHostException e) {
            // ホストが見つからない場合。
            String[] args = { url.toExternalForm(), e.getMessage() };
            errorMessage.append(WedgeMessage.getRuleMessage("HA_NOLOOK_HOST", args));
            e.printStackTrace();
            // return。処理を終了させる。
            return null;
        } catch (FileNotFoundException e) {
            // HttpURLConnection throws FileNotFoundException for a 404 response. Other
            // IOExceptions without an error status propagate to the caller.
            String[] args = { url.toExternalForm(), e.getMessage() };
            errorMessage.append(WedgeMessage.getRuleMessage("HA_NOLOOK_FILE", args));
            e.printStackTrace();
            // return。処理を終了させる。
            return null;
        } catch (IOException e) {
            // Any other error status (4xx/5xx) returns the connection, so the caller checks the status.
            if (!(uc instanceof HttpURLConnection) || ((HttpURLConnection) uc).getResponseCode() < 400) throw e;
        }

        // この時点で更新しておく。
        isNew = false;

        // 返り値から Cookie の有無を確認します。ある場合Cookieを更新しておきます。
        String key = uc.getHeaderField("Set-Cookie");

        // Only the first Set-Cookie header is read, and everything from the first ";" on is
        // dropped. Example: "SID=abc; Path=/" keeps "SID=abc". A header without ";" is kept whole;
        // one starting with ";" leaves the cookie unchanged and isNew false.
        if (key != null) {
            int position = key.indexOf(";") < 0 ? key.length() : key.indexOf(";");
            if (position > 0) {
                cookie = key.substring(0, position);
                // ここまで来たということはCookieが更新された。
                isNew = true;
            }
        }

        return uc;

    }

    /**
     * Cookieをセットします。
     * 
     * @param sCookie セットする Cookie
     * @return void
     */
    public static void setCookie(String sCookie) {
        // Setting "" makes the next call a first access that sends no Cookie header. Setting null
        // makes sendMessage throw when it checks cookie.length().
        cookie = sCookie;
    }

    /**
     * 保持している Cookie を戻します。
     * 
     * @return 保持している Cookie
     */
    public static String getCookie() {
        return cookie;
    }

    /**
     * エラーメッセージを出力します。
     * 
     * @return エラーメッセージ
     */
    public static String getErrorMessage() {
        return errorMessage.toString();
    }

    /**
     * Cookie 更新フラグを戻します。
     * 
     * @return Cookie 更新フラグ
     */
    public static boolean isNew() {
        return isNew;
    }

    /**
     * 初回アクセスか判断します。
     * 
     * @return 初回ならTrue。
     */
    public static boolean isFirstAccess() {
        return isFirstAccess;
    }

    /**
     * 接続されたURLConnectionを返却します。<br/>
     * コンテントの受け取りがまだの為、GETした画面の描画は継承後のクラス側で解析後行います。
     * 
     * @return 接続されたURLConnection
     */
    public static URLConnection getUrlConnection() {
        return uc;
    }

    /**
     * レスポンスコードを返却します。<br>
     * URLConnectionオブジェクトが取得された後に使用可能となります。
     * 
     * @return HTTPレスポンスコード
     */
    public static int getResponseCode() throws Throwable {
        // This needs a connection from a successful sendMessage; otherwise uc is null.
        return ((HttpURLConnection) uc).getResponseCode();
    }

}
