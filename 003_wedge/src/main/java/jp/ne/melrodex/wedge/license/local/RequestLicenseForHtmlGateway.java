/*
 * Sets up the inherited RequestLicense flow for HTML gateway use with the command license
 * "RuntimeLicenseInfo"; startUp and the evaluation message are passed straight to the superclass.
 */
package jp.ne.melrodex.wedge.license.local;

import java.io.IOException;

import jp.ne.melrodex.wedge.common.library.AbstractWedgeConf;
import jp.ne.melrodex.wedge.common.library.WedgeLogIf;
import jp.ne.melrodex.wedge.license.RequestLicense;
import jp.ne.melrodex.wedge.license.WebtribeLicenseInfo;

/**
 * html形式のプロダクトライセンスを扱う場合に利用するクラス。
 */
public class RequestLicenseForHtmlGateway extends RequestLicense {

	/** コンストラクタ
	 * @param conf
	 * @param wedgeLog
	 */
	public RequestLicenseForHtmlGateway(AbstractWedgeConf conf,WedgeLogIf wedgeLog) throws Throwable{
		super(conf, wedgeLog);
	}

	/* スーパータイプのコマンドライセンス取得
	 * @see jp.ne.melrodex.wedge.license.RequestLicense#getCommandLisence()
	 */
	protected String getCommandLisence() {
		// Same value as the engine class, whereas the login and tool server classes return
		// "DevelopLicenseInfo".
		return "RuntimeLicenseInfo";
	}

	/* (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.license.RequestLicense#startUp()
	 */
	public boolean startUp () throws IOException,Throwable{
		return super.startUp();
	}

	/**
	 * プロダクトライセンスがzip圧縮されているかどうか調べます
	 * @return boolean zip圧縮の場合はtrue、圧縮されていない場合はfalse
	 */
	public boolean isZippedXML(){
		// Reads a static flag of WebtribeLicenseInfo, so every instance gives the same answer.
		return WebtribeLicenseInfo.isZippedXML();
	}

	/*
	 * 利用期限が近いときメッセージを返します
	 * @see jp.ne.melrodex.wedge.license.RequestLicense#getEvaluationMessage()
	 */
	public String getEvaluationMessage(){
		return super.getEvaluationMessage();
	}
}
