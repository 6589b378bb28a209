package jp.ne.melrodex.wedge.run.interfaces.commonprocess.record.base;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import jp.ne.melrodex.wedge.run.servlet.htmlgateway.HTMLGatewayConf;

/**
 * 凡例共通処理で使用する共通処理機能IF<br>
 */
public interface HTMLGatewayCommonProcessRecord extends CommonProcessRecord
{

	/**
	 * {@link ServletContext}を取得する。
	 * @return {@link ServletContext}
	 */
	public ServletContext getServletContext();

	/**
	 * {@link HTMLGatewayConf}を取得する。
	 * @return {@link HTMLGatewayConf}
	 */
	public HTMLGatewayConf getHTMLGatewayConfig();
	
	/**
	 * フレーム名を取得する。
	 * @return フレーム名
	 */
	public String getFrameName();
	
	
	/**
	 * Execution名を取得します。
	 * @return Execution名
	 */
	public String getExecutionName();

	/**
	 * {@link ServletConfig}を取得する。
	 * @return {@link ServletConfig}
	 */
	public ServletConfig getServletConfig();
	
	/**
	 * 実行をするリクエストインスタンス
	 * @return 実行をするリクエストインスタンス
	 */
	public HttpServletRequest getSevletRequest();
	
	/**
	 * 実行結果を書くレスポンスインスタンス
	 * @return 実行結果を書くレスポンスインスタンス
	 */
	public HttpServletResponse getSevletResponse();
}
