package jp.ne.melrodex.wedge.run.interfaces.commonprocess.record;

import java.util.Properties;

import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;

import jp.ne.melrodex.wedge.run.servlet.htmlgateway.HTMLGatewayConf;

/**
 * 共通処理機能IF<br>
 */
public interface HTMLGatewayInitCommonProcessRecord
{
	/**
	 * {@link ServletConfig}を取得する。
	 * @return {@link ServletConfig}
	 */
	public ServletConfig getServletConfig();
	
	/**
	 * {@link HTMLGatewayConf}を取得する。
	 * @return {@link HTMLGatewayConf}
	 */
	public HTMLGatewayConf getHTMLGatewayConfig();
	
	/**
	 * {@link ServletContext}を取得する。
	 * @return {@link ServletContext}
	 */
	public ServletContext getServletContext();
	
	/**
	 * HTMLGatewayServletで設定してある動作パラメータ値
	 * @return HTMLGatewayServletで設定してある動作パラメータ値
	 */
	public Properties getParameter();
}
