/*
 * Common contract for an execution step: string fields for HTML names, user error code and enabled
 * flag, a check for which kind of step it is, and factories for its transaction or rule.
 */
package jp.ne.melrodex.wedge.run.servlet.htmlgateway;

/**
 * 実行定義クラス
 * 実行定義の共通インターフェイス
 **/
public interface ExecutionInterface {

	public String getHtmlName();
	public String getUserError();
	public String getErrorHtmlName();
	public String getEnable();

	public void setHtmlName(String htmlName);
	public void setUserError(String userError);
	public void setErrorHtmlName(String errorHtmlName);
	public void setEnable(String enable);

	public boolean isTransaction();
	public boolean isRule();

	public Transaction createTransaction(HTMLGatewayManager manager);
	public Rule createRule(HTMLGatewayManager manager);
}
