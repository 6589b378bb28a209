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

/**
 * ## 例外について
 * ## 例外状態が何によるものなのかを記述すること
 * ## 処理の全体像を記述するのではなく、ルール作成者に処理に応じたわかりやすい情報を出力すること
 * リモート接続に関するエラーメッセージをこのクラスで一括する
 * 例外処理についてはログへの出力内容に注意する
 */
public class HttpAccess
{
	
	/**
	 * All state is static. One cookie, connection and error message are shared by every caller,
	 * and each sendMessage call overwrites them.
	 */
	private static String cookie = "";
	private static StringBuffer errorMessage = null;
	private static boolean isNew = true;
	private static boolean isFirstAccess = true;
	private static URLConnection urlConnection = null;
	
	
	
	
	
	/**
	 *　サーバに接続して返信内容を返す
	 * @param url URL サーバに接続するURLインスタンス
	 * @param send String	 サーバ送信する文字列
	 * @param method String サーバに対する接続方式（省略可能）
	 * @param contentType String 送信するContent-Type（省略可能）
	 * @return URLConnection サーバの返信内容のURLConnectionインスタンス
	 */
	public static URLConnection sendMessage(URL url,
		String send,
		String method,
		String contentType)
		
		throws Throwable
	{
		errorMessage=null;
		errorMessage=new StringBuffer();
		urlConnection = null;
		// send must not be null. Trimming means a body of only whitespace is treated as no body.
		send = send.trim();
		DataOutputStream dos = null;
		try
		{
			urlConnection = url.openConnection();
			if (method != null && method.length() > 0)
			{
				((HttpURLConnection)urlConnection).setRequestMethod(method);
			}
		}
		catch (IOException e)
		{
			// On every handled failure the method returns null and leaves the reason in
			// errorMessage for getErrorMessage.
			errorMessage.append(WedgeMessage.getRuleMessage("HA_URL_CONNECT_MISS",url.toExternalForm()));
			return null;
		}
		finally
		{
		}
		if (contentType != null && contentType.length() > 0)
		{
			urlConnection.setRequestProperty("Content-Type", contentType);
		}
		
		if (send.length() > 0)
		{
			// Output is enabled only when there is a body to write.
			urlConnection.setDoOutput(true);
		}
		urlConnection.setDoInput(true);
		// A stored cookie is sent with the request. isFirstAccess records whether this request
		// went out without one.
		if (cookie.length() != 0)
		{
			urlConnection.setRequestProperty("Cookie", cookie);
			isFirstAccess = false;
		}
		
		else
		{
			isFirstAccess = true;
		}
		if (send.length() > 0)
		{
			try
			{
				dos = new DataOutputStream(urlConnection.getOutputStream());
				
			}
			catch (java.net.ConnectException e)
			{
				String[] arg_string=new String[2];
				arg_string[0]=url.toExternalForm();
				arg_string[1]=e.getMessage();
				errorMessage.append(WedgeMessage.getRuleMessage("HA_SERVER_CONNECT_MISS",arg_string));
				e.printStackTrace();
				return null;
			}
			catch (UnknownHostException e)
			{
				String[] arg_string=new String[2];
				arg_string[0]=url.toExternalForm();
				arg_string[1]=e.getMessage();
				errorMessage.append(WedgeMessage.getRuleMessage("HA_NOLOOK_HOST",arg_string));
				e.printStackTrace();
				return null;
				
			}
			finally
			{
			}
			// writeBytes keeps only the low byte of each char, so the body must be ASCII, as
			// URL-encoded text is.
			dos.writeBytes(send);
			dos.flush();
			dos.close();
			dos = null;
		}
		try
		{
			// Reading the input stream sends the request. A 404 or 410 response surfaces here as
			// FileNotFoundException. Other IOExceptions without an error status propagate to the caller.
			urlConnection.getInputStream();
			urlConnection.getContentType();
		}
		catch (java.net.ConnectException e)
		{
			String[] arg_string=new String[2];
			arg_string[0]=url.toExternalForm();
			arg_string[1]=e.getMessage();
			errorMessage.append(WedgeMessage.getRuleMessage("HA_SERVER_CONNECT_MISS",arg_string));
			e.printStackTrace();
			return null;
		}
		
		catch (UnknownHostException e)
		{
			String[] arg_string=new String[2];
			arg_string[0]=url.toExternalForm();
			arg_string[1]=e.getMessage();
			errorMessage.append(WedgeMessage.getRuleMessage("HA_NOLOOK_HOST",arg_string));
			e.printStackTrace();
			return null;
			
		}
		
		catch (FileNotFoundException e)
		{
			String[] arg_string=new String[2];
			arg_string[0]=url.toExternalForm();
			arg_string[1]=e.getMessage();
			errorMessage.append(WedgeMessage.getRuleMessage("HA_NOLOOK_FILE",arg_string));
			e.printStackTrace();
			return null;
		}
		catch (IOException e)
		{
			// Any other error status (4xx/5xx) returns the connection, so the caller checks the status.
			if (!(urlConnection instanceof HttpURLConnection) || ((HttpURLConnection)urlConnection).getResponseCode() < 400) throw e;
		}
		finally
		{
		}
		
		// isNew is true only when this response set a cookie. Only the text before the first ';'
		// is kept: "JSESSIONID=abc; Path=/" is stored as "JSESSIONID=abc". A Set-Cookie value
		// without ';' is stored whole.
		isNew = false;
		String newCookie = urlConnection.getHeaderField("Set-Cookie");
		if (newCookie != null)
		{
			int newCookieDelim = newCookie.indexOf(";") < 0 ? newCookie.length() : newCookie.indexOf(";");
			if (newCookieDelim > 0)
			{
				cookie = newCookie.substring(0, newCookieDelim);
				isNew = true;
			}
		}
		return urlConnection;
		
		
	}
	
	public static void setCookie(String newCookie)
	{
		cookie = newCookie;
	}
	
	public static String getCookie()
	{
		return cookie;
	}
	
	public static String getErrorMessage()
	{
		return errorMessage.toString();
	}
	
	
	
	
	/**
	 *　サーバにアクセスして新規の場合true それ以外の場合をfalse
	 * @return boolean サーバにアクセスして新規の場合true それ以外の場合をfalse
	 */
	public static boolean isNew()
	{
		return isNew;
	}
	
	/**
	 *　サーバにアクセスしてCookieを保持していない場合をtrue それ以外の場合をfalse
	 * @return boolean Cookieを保持していない場合true
	 */
	public static boolean isFirstAccess()
	{
		return isFirstAccess;
	}
	
	/**
	 * URLConnectionを返す
	 * @return URLConnection
	 */
	public static URLConnection getUrlConnection()
	{
		return urlConnection;
	}
	
	/**
	 * ResponseCodeを返す
	 * @return int
	 */
	public static int getResponseCode() throws Throwable
	{
		// This is meaningful only after a sendMessage call over HTTP has returned a connection.
		return ((HttpURLConnection)urlConnection).getResponseCode();
	}
	
}
