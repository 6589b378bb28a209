/*
 * Sends a license check request over a URL connection and reads the reply as Properties. The
 * constructor stores the config and log, then calls initialize, which reads the control server URL
 * from the config and sets up the shared WebtribeLicenseInfo state. ioExecute later opens that
 * URL, writes the request Properties as the body and loads the response body as the answer. On any
 * failure, ioExecute marks the shared WebtribeLicenseInfo answer as failed with a message, and the
 * caller receives null instead of the exception.
 */
package jp.ne.melrodex.wedge.license.net;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Properties;

import jp.ne.melrodex.wedge.common.library.AbstractWedgeConf;
import jp.ne.melrodex.wedge.common.library.WedgeLogIf;
import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.license.IOControlServerInterface;
import jp.ne.melrodex.wedge.license.WebtribeLicenseInfo;

/**
 * クライアント側のライセンスチェックに用いるクラス。
 * URLConnectionによりライセンスURLへアクセスする
 * @see		jp.ne.melrodex.wedge.license.net.IOControlServerForResource
 * 
 */
public class IOControlServerForNet implements IOControlServerInterface
{
	// wedgeログクラス
	protected WedgeLogIf wedgeLog = null;
	// コンフィグクラス
	protected AbstractWedgeConf conf = null;
	// URLを記憶するだけのフィールド
	private String ControlServletURL = null;
	
	/**
	 * コンストラクタ
	 * コンフィグクラスとWedgeLog
	 *
	 * @param		conf		コンフィグクラス
	 * @param		wedgeLog	WedgeLogクラス
	 */
	public IOControlServerForNet (AbstractWedgeConf conf, WedgeLogIf wedgeLog)
	{
		this.conf = conf;
		this.wedgeLog = wedgeLog;
		// The boolean result of initialize is dropped here, so a failure shows only in the log; if
		// reading the URL from the config throws, the URL field stays null.
		initialize();
	}
	
	/*(非 Javadoc)
	 * @see jp.ne.melrodex.wedge.license.IOControlServerInterface#initialize()
	 */
	public boolean initialize()
	{
		boolean iRet = false;
		
		try
		{
			ControlServletURL = conf.getControlServerUrl();
			WebtribeLicenseInfo.initialize(wedgeLog);
			iRet = true;
		}
		catch (Throwable wedgeExp)
		{
			wedgeLog.errorLog("License　initialize　Error　：　initialize",wedgeExp);
			iRet = false;
		}
		return iRet;
	}

	/*(非 Javadoc)
	 * @see jp.ne.melrodex.wedge.license.IOControlServerInterface#ioExecute(java.util.Properties)
	 */
	public Properties ioExecute(Properties proParam) throws IOException,Throwable
	{
		int 		iLen	= 0;
		int 		iCnt	= 0;
		Properties	proAnser = null;
		
		try
		{
			URL u = null;
			URLConnection conn = null;
			OutputStream out = null;

			u = new URL(ControlServletURL);
			conn = u.openConnection();
			conn.setUseCaches(false);
			conn.setDoOutput(true);			// POST を使用
			conn.setDoInput(true);
			conn.setRequestProperty("Content-type","application/octet-stream");
			out = conn.getOutputStream();
			
			// パラメータをセット
			proParam.store(out,"");
			
			// データを送信して接続
			out.flush();
			// The request body must be written and closed before getInputStream, which sends the
			// request and waits for the reply.
			out.close();

			proAnser = new Properties();
			proAnser.load(conn.getInputStream());
		}
		catch(IOException IOExp)
		{
			String strMess = WedgeMessage.getLicenseMessage("CSE0013") + IOExp.toString();
			WebtribeLicenseInfo.getProAnswer().setProperty(".Status","false");		// iStatus値をセット
			WebtribeLicenseInfo.getProAnswer().setProperty(".Message",strMess);	// メッセージをセット

			proAnser = null;
			System.out.println("[Error]:"+IOExp.getMessage());
			// The finally block returns, so this rethrow is discarded and the caller receives
			// null. The failure reaches the caller only through the .Status and .Message entries
			// of the shared answer.
			throw IOExp;
		}
		catch (Throwable wedgeExp)
		{
			String strMess = WedgeMessage.getLicenseMessage("CSE0013") + wedgeExp.toString();
			WebtribeLicenseInfo.getProAnswer().setProperty(".Status","false");		// iStatus値をセット
			WebtribeLicenseInfo.getProAnswer().setProperty(".Message",strMess);	// メッセージをセット

			proAnser = null;
			System.out.println("[Error]:"+wedgeExp.getMessage());
			throw wedgeExp;
		}
		finally
		{
			// 例外は呼び出し元へ送らず、エラー時はnullを返す
			return proAnser;
		}
	}
}
