/*
 * Obtains the license answer locally through a ControlClient instead of over the network, behind
 * the same interface as the URL-based class. The constructor stores the config and log and calls
 * initialize, which only sets up the shared WebtribeLicenseInfo state. Each ioExecute creates a
 * new ControlClient, passes it the request Properties, and terminates the client afterwards. On
 * failure, the shared answer is marked false with a message, and null is returned.
 */
package jp.ne.melrodex.wedge.license.net;

import java.io.IOException;
import java.util.Properties;

import jp.ne.melrodex.wedge.common.library.AbstractWedgeConf;
import jp.ne.melrodex.wedge.common.library.WedgeLogIf;
import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.license.IOControlServerInterface;
import jp.ne.melrodex.wedge.license.WebtribeLicenseInfo;
import jp.ne.melrodex.wedge.license.net.client.ControlClient;

/**
 * クライアント側のライセンスチェックに用いるクラス。
 * リソースファイルよりライセンス情報を取得する
 * 
 * */
public class IOControlServerForResource implements IOControlServerInterface
{
	// wedgeログクラス
	private WedgeLogIf wedgeLog = null;
	// コンフィグクラス
	private AbstractWedgeConf conf = null;
	private String 	resourcePath = null;
	private String	licenceFileName = null;
	private String	signedFileName = null;
	
	/**
	 * コンストラクタ
	 * コンフィグクラスとWedgeLog
	 * 
	 * @param	Conf		コンフィグクラス
	 * @param	wedgeLog	WedgeLogクラス
	 * 						
	 */
	public IOControlServerForResource (AbstractWedgeConf Conf, WedgeLogIf wedgeLog)
	{
		super();
		this.conf = Conf;
		this.wedgeLog = wedgeLog;
		// The result of initialize is ignored, so a failure here is visible only in the log.
		initialize();
	}

	/*(非 Javadoc)
	 * @see jp.ne.melrodex.wedge.license.IOControlServerInterface#setLicenseFileName(java.lang.String)
	 */
	public void setLicenseFileName(String licenceFileName)
	{
		this.licenceFileName = licenceFileName;
	}

	/*(非 Javadoc)
	 * @see jp.ne.melrodex.wedge.license.IOControlServerInterface#setSignedFileName(java.lang.String)
	 */
	public void setSignedFileName(String signedFileName)
	{
		this.signedFileName = signedFileName;
	}

	/*(非 Javadoc)
	 * @see jp.ne.melrodex.wedge.license.IOControlServerInterface#initialize()
	 */
	public boolean initialize()
	{
		boolean iRet = false;
		
		try
		{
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
		int 			iLen 		= 0;
		int 			iCnt 		= 0;
		Properties  	proAnser 	= null;
		ControlClient ctlClient 	= null;
		
		try
		{
			// A fresh client is created for each call and given this object's log. Terminate in
			// the finally block releases it whether or not respnseExecute succeeded.
			ctlClient = new ControlClient(wedgeLog);
			proAnser = ctlClient.respnseExecute(proParam);
		}
		catch (Throwable wedgeExp)
		{
			String strMess = WedgeMessage.getLicenseMessage("CSE0013") + wedgeExp.toString();
			WebtribeLicenseInfo.getProAnswer().setProperty(".Status","false");		// iStatus値をセット
			WebtribeLicenseInfo.getProAnswer().setProperty(".Message",strMess);	// メッセージをセット

			proAnser = null;
			// The return in the finally block discards this rethrow, so callers see null rather
			// than the exception.
			throw wedgeExp;
		}
		finally
		{
			ctlClient.Terminate();
			ctlClient = null;
			// 例外は呼び出し元へ送らず、エラー時はnullを返す
			return proAnser;
		}
	}		

}
