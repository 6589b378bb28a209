package jp.ne.melrodex.wedge.run.interfaces;

import javax.servlet.ServletConfig;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * <br>[機 能] 画像表示に必要な情報を返す<br>
 */
public interface HTMLGatewayRuleInterface {

	/**
	 * <br>[機 能] HTML出力用文字列セット<br>
	 * <br>[解 説] ルール処理中に任意の処理判断&HTML変換を行い出力用のHTMLを生成する。<br>
	 * <br>
	 * @param htmlString HTML文字列
	 */
	public void setOutputHtml(String htmlString);

	/**
	 * <br>[機 能] HTML出力用文字列取得<br>
	 * <br>[解 説] ゲートウェイは本メソッドからHTML文字列を取得しCLIENTに返す。<br>
	 * <br>
	 * @return HTML文字列
	 */
	public String getOutputHtml();

	/**
	 * <br>[機 能] HTML出力用文字列のクリア<br>
	 * <br>[解 説] ゲートウェイClientのHTMLの内容をクリアする<br>
	 * <br>
	 */
	public void clearOutputHtml();

	/**
	 * <br>[機 能] コンテントタイプのセット<br>
	 * <br>[解 説] JSPからストリームにセットするコンテントタイプをセットする<br>
	 * <br>
	 * @param ContentType コンテントタイプ
	 */
	public void setContentType(String ContentType);

	/**
	 * <br>[機 能] コンテントタイプの取得<br>
	 * <br>[解 説] JSPからストリームにセットするコンテントタイプを取得<br>
	 * <br>
	 * @return String コンテントタイプ
	 */
	public String getContentType();

	/**
	 * <br>[機 能] コンテントタイプのクリア<br>
	 * <br>[解 説] JSPからストリームにセットするコンテントタイプをクリアする<br>
	 * <br>
	 */
	public void clearContentType();

	/**
	 * <br>[機 能] バイナリデータセット<br>
	 * <br>[解 説] バイナリを直接出力する場合<br>
	 * <br>
	 * @param responseByte バイナリデータをセットする
	 */
	public void setResponseByte(byte[] responseByte);


	/**
	 * <br>[機 能] バイナリデータの取得<br>
	 * <br>[解 説] バイナリを直接出力する場合<br>
	 * <br>
	 * @return byte[] バイナリデータ
	 */
	public byte[] getResponseByte();


	/**
	 * <br>[機 能] バイナリデータの追加<br>
	 * <br>[解 説] バイナリを直接出力する場合<br>
	 * <br>
	 * @param responseByte 追加するバイナリデータ
	 */
	public void addResponseByte(byte[] responseByte);

	/**
	 * <br>[機 能] バイナリデータのクリア<br>
	 * <br>[解 説] バイナリをクリア<br>
	 * <br>
	 */
	public void clearResponseByte();


	/**
	 * <br>[機 能] リクエストのセット<br>
	 * <br>[解 説] ゲートウェイServerオブジェクトから<br>
	 * 	           リクエストオブジェクトをルールにセットする<br>
	 * <br>
	 * @param request HttpServletRequest
	 */
	public void setRequest(HttpServletRequest request);

	/**
	 * <br>[機 能] リクエストの取得<br>
	 * <br>[解 説] ゲートウェイServerオブジェクトから<br>
	 * 	           リクエストオブジェクトを持つ<br>
	 * <br>
	 * @return HttpServletRequest
	 */
	public HttpServletRequest getRequest();

	/**
	 * <br>[機 能] レスポンスセット<br>
	 * <br>[解 説] ゲートウェイServerオブジェクトから<br>
	 * 	           レスポンスオブジェクトをルールにセットする<br>
	 * <br>
	 * @param response HttpServletResponse
	 */
	public void setResponse(HttpServletResponse response);

	/**
	 * <br>[機 能] レスポンスの取得<br>
	 * <br>[解 説] ゲートウェイServerオブジェクトから<br>
	 * 	           レスポンスオブジェクトを持つ<br>
	 * <br>
	 * @return HttpServletResponse
	 */
	public HttpServletResponse getResponse();

	/**
	 * <br>[機 能] サーブレットコンフィグのセット<br>
	 * <br>[解 説] ゲートウェイServerオブジェクトから<br>
	 * 	           サーブレットコンフィグオブジェクトをルールにセットする<br>
	 * <br>
	 * @param config ServletConfig
	 */
	public void setServletConfig(ServletConfig config);

	/**
	 * <br>[機 能] サーブレットコンフィグの取得<br>
	 * <br>[解 説] ゲートウェイServerオブジェクトから<br>
	 * 	           サーブレットコンフィグオブジェクトを持つ<br>
	 * <br>
	 * @return ServletConfig
	 */
	public ServletConfig getServletConfig();

	/**
	 * <br>[機 能] レスポンスを行わないリクエスト時のエラー表示を防ぐためセット<br>
	 * <br>[解 説] なし<br>
	 * <br>
	 * @param noResponseFlag true or false
	 */
	public void setNoResponseFlag(boolean noResponseFlag);


	/**
	 * True marks a request that sends no response, so the gateway skips its error display when no
	 * output is set.
	 */
	public boolean getNoResponseFlag();
}
