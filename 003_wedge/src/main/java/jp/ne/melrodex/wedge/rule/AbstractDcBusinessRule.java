package jp.ne.melrodex.wedge.rule;

import jp.ne.melrodex.wedge.run.interfaces.BusinessRuleInterface;
import jp.ne.melrodex.wedge.run.interfaces.ServerDcRuleInterface;

/**
 * 業務ルールを自作する場合に抽象業務ルールを継承して業務ルールを作成します。<br>
 */

public abstract class AbstractDcBusinessRule extends AbstractBusinessRule implements BusinessRuleInterface,ServerDcRuleInterface {

	/**
	 * インターフェースのRuleSQLに対応します。<br>
	 */
	protected String m_RuleSQL = "";
	/**
	 * インターフェースのConnectDBに対応します。<br>
	 */
	protected String m_ConnectDB = "";

	public String className = "AbstractDcBusinessRule";
	
	/**
	 * The execute type is fixed to 4 here, so every subclass that calls super() gets it unless it
	 * sets another afterwards.
	 */
	public AbstractDcBusinessRule() {
		super();
		// 実行種別
		super.setExecuteType(4);
	}
	/**
	 * 入力パラメータを返します。<br>
	 * @return String RuleSQL
	 */
	public String getRuleSQL() {
		// Returns "" until setRuleSQL is called; after setRuleSQL(null) it returns null.
		return m_RuleSQL;
	}

	/**
	 * 入力パラメータを返します。<br>
	 * @return String ConnectDB接続先パラメータ
	 */
	public String getConnectDB() {
		// Returns "" until setConnectDB is called; after setConnectDB(null) it returns null.
		return m_ConnectDB;
	}

	/**
	 * 出力パラメータを設定します。<br>
	 * @param RuleSQL String 設定したい出力パラメータ
	 */
	public void setRuleSQL( String RuleSQL ) {
		this.m_RuleSQL = RuleSQL;
	}
	/**
	 * 出力パラメータを設定します。<br>
	 * @param ConnectDB String 設定したい出力パラメータ
	 */
	public void setConnectDB( String ConnectDB ) {
		this.m_ConnectDB = ConnectDB;
	}
}
