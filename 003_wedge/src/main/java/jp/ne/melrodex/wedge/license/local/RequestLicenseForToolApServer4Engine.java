/*
 * Sets up RequestLicense for the engine under the "RuntimeLicenseInfo" command license. startUp
 * skips the license check when WebtribeLicenseInfo reports visual frame mode and otherwise runs
 * the inherited check; isZippedXML exposes the shared zip flag.
 */
package jp.ne.melrodex.wedge.license.local;

import java.io.IOException;
import java.util.Properties;

import jp.ne.melrodex.wedge.common.library.AbstractWedgeConf;
import jp.ne.melrodex.wedge.common.library.WedgeLogIf;
import jp.ne.melrodex.wedge.license.RequestLicense;
import jp.ne.melrodex.wedge.license.WebtribeLicenseInfo;

/**
 * ログインアプリケーションサーバーのプロダクトライセンスを扱う場合に利用するクラス。<br>
 */
public class RequestLicenseForToolApServer4Engine extends RequestLicense {

	/**
	 * コンストラクタ
	 * @param wedgeConf
	 * @param wedgeLog
	 */
	public RequestLicenseForToolApServer4Engine(AbstractWedgeConf wedgeConf, WedgeLogIf wedgeLog) throws Throwable{
		super(wedgeConf, wedgeLog);
	}

	/**
	 * スーパータイプのコマンドライセンス取得
	 * @return コマンドライセンス
	 */
	protected String getCommandLisence(){
		return "RuntimeLicenseInfo";
	}

	/**
	 * 起動時に使用制限などを確認する。<br>
	 * @return プロダクトライセンスの起動時チェックが問題なければtrue、問題があればfalse
	 */
	public boolean startUp() throws IOException,Throwable{
		// In that mode an empty Properties goes to setNoLicense and success is returned without
		// the superclass check.
		if(WebtribeLicenseInfo.isVisualFrame()){
			setNoLicense(new Properties());
			return true;
		}
		return super.startUp();
	}

	/**
	 * プロダクトライセンスがzip圧縮されているかどうか調べます
	 * @return boolean zip圧縮の場合はtrue、圧縮されていない場合はfalse
	 */
	public boolean isZippedXML(){
		return WebtribeLicenseInfo.isZippedXML();
	}
}
