/*
 * Combines both sources of the license answer. It first asks a local ControlClient, then makes the
 * same request over the network through the parent's ioExecute, and merges both replies into one
 * Properties. A failed local step is ignored. A failed network step makes the whole call return
 * null after the shared WebtribeLicenseInfo answer is marked as failed. Construction and
 * initialize come from the parent, so the control server URL is read from the config there.
 */
package jp.ne.melrodex.wedge.license.net;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Properties;

import jp.ne.melrodex.wedge.common.library.AbstractWedgeConf;
import jp.ne.melrodex.wedge.common.library.WedgeLogIf;
import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.license.IOControlServerInterface;
import jp.ne.melrodex.wedge.license.WebtribeLicenseInfo;
import jp.ne.melrodex.wedge.license.net.client.ControlClient;

/**
 * クライアント側のライセンスチェックに用いるクラス。
 * リソースよりライセンス情報を取得し、さらにネットワークアクセスして結果を合わせる。
 * 
 * */
public class IOControlServerForResourceAndNet	extends IOControlServerForNet
implements IOControlServerInterface
{
	private String 	resourcePath = null;
	private String	licenceFileName = null;
	private String	signedFileName = null;
	
	/**
	 * コンストラクタ
	 *　スーパークラスのコンストラクタを呼ぶのみ
	 * @param conf
	 * @param wli
	 */
	public IOControlServerForResourceAndNet(AbstractWedgeConf conf, WedgeLogIf wli)
	{
		super(conf, wli);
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
	 * @see jp.ne.melrodex.wedge.license.IOControlServerInterface#ioExecute(java.util.Properties)
	 */
	public Properties ioExecute(Properties proParam) throws IOException,Throwable
	{
		int 			iLen 		= 0;
		int 			iCnt 		= 0;
		Properties  	proAnser 	= new Properties();
		// 戻り値用プロパティ退避用
		Properties		proAnserTmp = null;
		Properties		proAnserURL = null;
		ControlClient 	ctlClient 	= null;
		
		try
		{
			// まずリソースから読み出し、続いてＵＲＬを読む。
			try
			{
				ctlClient = new ControlClient(null);		// ログクラスは渡さない
				
				// If respnseExecute throws or returns null, the copy step fails and the inner
				// catch drops that failure, leaving proAnser empty before the network step runs.
				proAnserTmp = ctlClient.respnseExecute(proParam);
				// 退避用プロパティより戻りプロパティに移す。
				addtAnserProperties(proAnser,proAnserTmp);
				proAnserTmp = null;
				
			}
			catch(Throwable abortExp)
			{
				// リソースから取得できない場合は無視してネットワークアクセスへ進む
			}
			
			// The parent catches its own errors and returns null. That null makes the copy below
			// throw, and the outer catch turns this into a null result.
			proAnserURL = super.ioExecute(proParam);
			
			// Network entries are copied after the resource entries, so a key present in both
			// takes the network value.
			addtAnserProperties(proAnser,proAnserURL);
			proAnserURL = null;
			
		}
		catch (Throwable wedgeExp)
		{
			String strMess = WedgeMessage.getLicenseMessage("CSE0013") + wedgeExp.toString();
			WebtribeLicenseInfo.getProAnswer().setProperty(".Status","false");		// iStatus値をセット
			WebtribeLicenseInfo.getProAnswer().setProperty(".Message",strMess);	// メッセージをセット

			proAnser = null;
			throw wedgeExp;
		}
		finally
		{
			if(ctlClient != null)
				ctlClient.Terminate();
			ctlClient = null;
			proAnserTmp = null;
			proAnserURL = null;
			// 例外は呼び出し元へ送らず、エラー時はnullを返す
			return proAnser;
		}
	}

	/**
	 * AddtAnserPropertiesメソッド 
	 *　入力プロパティの全エントリを結果プロパティへコピーする。
	 * @param proAnser			戻り値用プロパティ；結果格納先
	 * @param proAnserInput		コピー元プロパティ
	 */
	private void addtAnserProperties(Properties proAnser, Properties proAnserInput)
	{
		// Walks values and keys side by side and puts each pair; put replaces any value already
		// stored under the same key.
		Enumeration ItrForKey = proAnserInput.elements();
		Enumeration ItrForValue = proAnserInput.keys();
		Object 	objKey = null, objValue = null;
		while(ItrForValue.hasMoreElements())
		{
			objKey = ItrForValue.nextElement();
			objValue = ItrForKey.nextElement();
			proAnser.put(objKey, objValue);
		}
	}
}
