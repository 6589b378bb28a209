package jp.ne.melrodex.wedge.common.datacontrol;

import jp.ne.melrodex.wedge.common.library.AbstractWedgeConf;

/**
 * 実際にトランザクションを実行する WedgeTransaction を保持するクラスです。
 */
public class WedgeTransactionManager implements WedgeIObject
{
	protected String m_Name			= null;
	protected WedgeRuleManager
			m_RuleManager			= null;
	protected WedgeDataManager
			m_DataManager 			= null;
	protected WedgeParserOfClientTran	
			m_ParserOfClientTran 	= null;
	protected WedgeTransaction 
			m_WedgeTransaction		= null;

	protected AbstractWedgeConf conf = null;
    protected String loginId = null;

	/**
	 * ログインIDをセットします。
	 */
	public void setLoginId(String loginId) {
		this.loginId = loginId;
	}

	/**
	 * ログインIDを取得します。
	 */
	public String getLoginId() {
		return this.loginId;
	}

	/**
	 * コンストラクタ。name を "WedgeTransactionManager" で初期化します。
	 */
	public WedgeTransactionManager(AbstractWedgeConf conf) {
		// conf must be assigned before Initialize, which passes it to the new parser and the new
		// transaction.
		this.conf = conf;
		Initialize("WedgeTransactionManager");
	}

	/**
	 * コンストラクタ。name を "WedgeTransactionManager" で初期化し、
	 * 指定したトランザクションを保持します。
	 */
	public WedgeTransactionManager(AbstractWedgeConf conf, WedgeTransaction transaction) {
		this.conf = conf;
		Initialize("WedgeTransactionManager", transaction);
	}

	/**
	 * name を初期化します。
	 * @param name トランザクションマネージャの名前
	 */
	public WedgeTransactionManager(String name) {
		// This constructor leaves conf null, so the parser and transaction are created with null.
		Initialize( name );
	}

	/**
	 * name を初期化します。
	 * @param name トランザクションマネージャの名前
	 */
	protected void Initialize( String name ) {
		init(name);
		m_WedgeTransaction = new WedgeTransaction(conf);
	}

	/**
	 * name を初期化します。
	 * @param name トランザクションマネージャの名前
	 * @param transaction 保持するトランザクション
	 */
	protected void Initialize( String name, WedgeTransaction transaction ) {
		init(name);
		m_WedgeTransaction = transaction;
	}

	/**
	 * name を初期化します。
	 * @param name トランザクションマネージャの名前
	 */
	protected void init( String name ) {
		m_Name = name;
		m_ParserOfClientTran = new WedgeParserOfClientTran(conf);
	}
	
	/**
	 * 終了処理を行います。
	 */
	public void Terminate() {
		m_Name = null;

		// Terminate ends the rule and data managers rather than just releasing them. They are the
		// same objects executeTransaction hands to the held transaction.
		if ( m_RuleManager != null ) {
			m_RuleManager.Terminate();
			m_RuleManager = null;
		}
		if ( m_DataManager != null ) {
			m_DataManager.Terminate();
			m_DataManager = null;
		}
		if ( m_ParserOfClientTran != null ) {
			m_ParserOfClientTran.Terminate();
			m_ParserOfClientTran = null;
		}
		if ( m_WedgeTransaction != null ) {
			m_WedgeTransaction.Terminate();
			m_WedgeTransaction = null;
		}
	}
	
	/**
	 * パースさせる XML を設定します。
	 * @param xml パースさせる XML。
	 */
	public void setXML( String xml ) throws Exception {
		m_ParserOfClientTran.setXML(xml);
	}
	
	/**
	 * パースさせる XML を設定します。
	 * @param xml パースさせる XML。
	 * @param encoding XML の文字セット
	 */
	public void setXML( String xml, String encoding ) throws Exception {
		m_ParserOfClientTran.setXML(xml, encoding);
	}
	
	/**
	 * 指定した名前のトランザクションを実行します。
	 * トランザクション実行に必要な情報はすべて WedgeDataManager 
	 * および WedgeParserOfClientTran が保持しているものを取得します。
	 * @param tranName 実行させたいトランザクションの名前。
	 * @return 実行結果の status と 同じです。
	 */
	public String executeTransaction( String tranName )	{
		// The current managers and login ID are pushed into the held transaction on every call, so
		// setters called between executions take effect on the next one.
		m_WedgeTransaction.setDataManager(m_DataManager);
		m_WedgeTransaction.setRuleManager(m_RuleManager);
		// If the parser returns null for tranName, the transaction reports status "0" with
		// "Transaction is not found.".
		m_WedgeTransaction.setParsedTransaction(
						m_ParserOfClientTran.getObject(tranName));
		m_WedgeTransaction.setLoginId(loginId);
		return m_WedgeTransaction.executeTransaction();
	}

	/**
	 * クラス名を返します。
	 * @return クラス名。"WedgeTransactionManager"
	 */
	public String getWedgeClassName() {
		return "WedgeTransactionManager";
	}

	/**
	 * トランザクションマネージャに名前を設定します。
	 * @param name トランザクションマネージャの名前。
	 */
	public void setName( String name ) {
		m_Name = name;
	}
	
	/**
	 * トランザクションマネージャの名前を取得します。
	 * @return トランザクションマネージャの名前。
	 */
	public String getName() {
		return m_Name;
	}
	
	/**
	 * データコレクションを設定します。
	 * @param dataManager トランザクションに使うデータコレクション。
	 */
	public void setDataManager( WedgeDataManager dataManager ) {
		m_DataManager = dataManager;
	}

	/**
	 * データコレクションを取得します。
	 * @return トランザクションに使うデータコレクション。
	 */
	public WedgeDataManager getDataManager() {
		return m_DataManager;
	}

	/**
	 * ルールコレクションを設定します。
	 * @param ruleManager 設定したいルールコレクション。
	 */
	public void setRuleManager( WedgeRuleManager ruleManager ) {
		m_RuleManager = ruleManager;
	}
	
	/**
	 * ルールコレクションを取得します。
	 * @return ルールコレクション。
	 */
	public WedgeRuleManager getRuleManager() {
		return m_RuleManager;
	}
}
