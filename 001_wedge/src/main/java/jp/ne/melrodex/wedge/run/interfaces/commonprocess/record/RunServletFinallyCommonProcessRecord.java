package jp.ne.melrodex.wedge.run.interfaces.commonprocess.record;

import java.util.Properties;

import javax.servlet.ServletContext;

import jp.ne.melrodex.wedge.run.servlet.main.RunServletConf;

/**
 * 凡例共通処理で使用する共通処理機能IF<br>
 */
public interface RunServletFinallyCommonProcessRecord {

	/**
	 * {@link RunServletConf}を取得する。
	 * @return {@link RunServletConf}
	 */
	public RunServletConf getRunServletConfig();
	
	/**
	 * {@link ServletContext}を取得する。
	 * @return {@link ServletContext}
	 */
	public ServletContext getServletContext();
	
	/**
	 * RunServletで設定してある動作パラメータ値
	 * @return RunServletで設定してある動作パラメータ値
	 */
	public Properties getParameter();
	
}
