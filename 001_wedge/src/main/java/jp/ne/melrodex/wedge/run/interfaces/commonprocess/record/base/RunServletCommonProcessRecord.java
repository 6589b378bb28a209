package jp.ne.melrodex.wedge.run.interfaces.commonprocess.record.base;

import javax.servlet.ServletContext;

import jp.ne.melrodex.wedge.run.interfaces.ExchangerInterface;
import jp.ne.melrodex.wedge.run.servlet.main.RunServletConf;

/**
 * 共通処理機能IF<br>
 */
public interface RunServletCommonProcessRecord extends CommonProcessRecord
{
	
	/**
	 * {@link ServletContext}を取得する。
	 * @return {@link ServletContext}
	 */
	public ServletContext getServletContext();
	
	/**
	 * {@link RunServletConf}を取得する。
	 * @return {@link RunServletConf}
	 */
	public RunServletConf getRunServletConfig();
	
	/**
	 * {@link ExchangerInterface}を取得する。
	 * @return {@link ExchangerInterface}
	 */
	public ExchangerInterface getExchanger();
	
	/**
	 * サーバプログラム名を取得します。
	 * @return サーバプログラム名
	 */
	public String getServerPackageName();
	
	/**
	 * トランザクション名を取得します。
	 * @return トランザクション名
	 */
	public String getTransactionName();
	
}
