/*
 * Sets up RequestLicense for the tool application server under the "DevelopLicenseInfo" command
 * license and adds a per-user login status query. loginUserStatus sends the query through the
 * superclass, and the getters then read its outcome and user list from the shared answer under the
 * UserLoginStatus prefix, so they depend on that call having run. showInformation is overridden
 * empty, so no license information is printed.
 */
package jp.ne.melrodex.wedge.license.local;

import java.io.IOException;

import jp.ne.melrodex.wedge.common.library.AbstractWedgeConf;
import jp.ne.melrodex.wedge.common.library.WedgeLogIf;
import jp.ne.melrodex.wedge.license.RequestLicense;
import jp.ne.melrodex.wedge.license.WebtribeLicenseInfo;

/**
 * ログインアプリケーションサーバーのプロダクトライセンスを扱う場合に利用するクラス。<br>
 */
public class RequestLicenseForToolApServer extends RequestLicense {

	/**
	 * コンストラクタ
	 * @param wedgeConf
	 * @param wedgeLog
	 */
	public RequestLicenseForToolApServer(AbstractWedgeConf wedgeConf, WedgeLogIf wedgeLog) throws Throwable{
		super(wedgeConf, wedgeLog);
	}

	/**
	 * スーパータイプのコマンドライセンス取得
	 * @return コマンドライセンス
	 */
	protected String getCommandLisence(){
		return "DevelopLicenseInfo";
	}

	/**
	 * 起動時に使用制限などを確認する。<br>
	 * @return プロダクトライセンスの起動時チェックが問題なければtrue、問題があればfalse
	 */
	public boolean startUp() throws IOException,Throwable{
		return super.startUp();
	}

	/**
	 * ユーザーのログイン状態を問い合わせる。
	 * @param strLoginID ログインID
	 * @return 問い合わせに成功すればtrue
	 */
	public boolean loginUserStatus(String strLoginID) throws IOException,Throwable{
		return super.loginUserStatus(strLoginID);
	}

	/**
	 * ログイン状態の問い合わせ結果を返す
	 * @return ログイン状態の問い合わせ結果
	 */
	public String getUserLoginInfo(){
		return WebtribeLicenseInfo.getResult("UserLoginStatus");
	}

	/**
	 * ログインユーザをすべて返します
	 * @return String ログインユーザをすべて返します
	 */
	public String getLoginUser(){
		// Gives the raw UserLoginStatus.UserID property, or null when the shared answer has no
		// such key.
		return WebtribeLicenseInfo.getProAnswer().getProperty(
				"UserLoginStatus.UserID");
	}

	/**
	 * プロダクトライセンス情報の標準出力は行わない。<br>
	 */
	protected void showInformation(){
	}
}
