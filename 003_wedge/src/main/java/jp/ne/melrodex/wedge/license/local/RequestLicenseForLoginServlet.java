package jp.ne.melrodex.wedge.license.local;

import java.io.IOException;

import jp.ne.melrodex.wedge.common.library.AbstractWedgeConf;
import jp.ne.melrodex.wedge.common.library.WedgeLogIf;
import jp.ne.melrodex.wedge.license.RequestLicense;
import jp.ne.melrodex.wedge.license.WebtribeLicenseInfo;

/**
 * ログインモニターのプロダクトライセンスを扱う場合に利用するクラス。<br>
 * ログイン業務は、enablingLoginで行ってください。
 *
 */
public class RequestLicenseForLoginServlet extends RequestLicense {

	/**
	 * コンストラクタ
	 * @param wedgeConf
	 * @param wedgeLog
	 */
	public RequestLicenseForLoginServlet(AbstractWedgeConf wedgeConf, WedgeLogIf wedgeLog) throws Throwable {
		super(wedgeConf, wedgeLog);
	}

	/**
	 * スーパータイプのコマンドライセンス取得
	 * @return コマンドライセンス
	 */
	protected String getCommandLisence(){
		// The login monitor uses the development license name, the same as the tool AP server.
		return "DevelopLicenseInfo";
	}

	/**
	 * プロダクトライセンス情報の標準出力は行わない。<br>
	 */
  protected void showInformation(){
  }


	/**
	 * 起動時に使用制限などを確認する。<br>
	 * @return プロダクトライセンスに問題がなければtrue、問題があればfalse
	 */
	public boolean startUp() throws IOException,Throwable{
		return super.startUp();
	}

	/**
	 * ログイン実現クラスから呼び出される。ログインＩＤの使用可・不可を
	 * 判定する。<br>
	 *
	 * @param strAppIP コンパイルライセンス許可されているツールのＩＰアドレス
	 * @param strLoginID ユーザーが入力したログインＩＤ。**IPｺﾝﾄﾛｰﾙ利用時はNULL**
	 * @param strAppName ログインツールのコンパイルライセンス(アプリケーション名)
	 * 												**IPｺﾝﾄﾛｰﾙ利用時はNULL**
	 * @return ツール本体起動許可OKならtrue、OKでなければfalse
	 * @throws Throwable
	 */
	public boolean enablingLogin(String strAppIP, String strLoginID, String strAppName)throws IOException,Throwable{
		return super.enablingLogin(strAppIP, strLoginID, strAppName);
	}

	/**
	 * ログインコントロール情報の中の"ログインID"を返す。<br>
	 * プロダクトライセンス管理サーバ起動時の動作。<br>
	 * @return ログインID
	 */
	public String getLoginID(){
		// This reads the shared answer directly, so it only has meaning after enablingLogin() has
		// run, and it is null if the key is missing.
		return WebtribeLicenseInfo.getProAnswer().getProperty(
				"Login.LoginID");
	}


	/**
	 * ログインコントロールの実行結果を返す。<br>
	 * プロダクトライセンス管理サーバ起動時の動作。<br>
	 * @return ログイン時のコントロールの実行結果（true・false）
	 */
	public String getLoginResult(){
		// Result and message come from the shared answer under the "Login" key, so a later request
		// of another type can replace them.
		return WebtribeLicenseInfo.getResult("Login");
	}

	/**
	 * ログインコントロールの実行結果のメッセージを返す。<br>
	 * プロダクトライセンス管理サーバ起動時の動作。<br>
	 * @return ログインコントロールの実行結果"メッセージ"
	 */
	public String getLoginMessage(){
		return WebtribeLicenseInfo.getMessage("Login");
	}

	/**
	 * ログアウト(ログアウトコントロール)<br>
	 * プロダクトライセンス管理サーバ起動時の動作。<br>
	 * @return ログアウトができればtrue、できなければfalse
	 */
	public boolean logout(String strLoginID)throws IOException,Throwable{
		return super.logout(strLoginID);
	}

	/**
	 * ログアウトコントロール実行結果を返す。
	 * @return ログアウトコントロールの実行結果（true・false）
	 */
	public String getLogoutResult(){
		return WebtribeLicenseInfo.getResult("Logout");
	}

	/**
	 * ログアウトコントロールの実行結果のメッセージを返す。<br>
	 * プロダクトライセンス管理サーバ起動時の動作。<br>
	 * @return ログアウトコントロールの実行結果"メッセージ"
	 */
	public String getLogoutMessage(){
		return WebtribeLicenseInfo.getMessage("Logout");
	}

	/**
	 * 強制ログアウトコントロールの実行
	 * @param strLoginID ログインIDを引数に受け取る。
	 * @return boolean
	 * @throws IOException
	 * @throws Throwable
	 */
	public boolean fourceLogout(String strLoginID) throws IOException,Throwable{
		// The second argument is fixed to "ToolClient", so callers of this class cannot pick
		// another client type.
		return super.fourceLogout(strLoginID,"ToolClient");
	}

	/**
	 * 強制ログアウトコントロールの実行結果を返す。<br>
	 * プロダクトライセンス管理サーバ起動時の動作。<br>
	 * @return 強制ログアウトコントロールの実行結果（true・false）
	 */
	public String getFourceLogoutResult(){
		// Only valid after fourceLogout(); the key "FourceLogout" must keep this spelling so it
		// matches the one used by the superclass.
		return WebtribeLicenseInfo.getResult("FourceLogout");
	}

	/**
	 * 強制ログアウトコントロールの実行結果のメッセージを返す。<br>
	 * プロダクトライセンス管理サーバ起動時の動作。<br>
	 * @return 強制ログアウトコントロールの実行結果"メッセージ"
	 */
	public String getFourceLogoutMessage(){
		return WebtribeLicenseInfo.getMessage("FourceLogout");
	}
}
