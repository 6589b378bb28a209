/*
 * Keeps a database rule's SQL text and connection info on the current server rule record held by
 * serverControlData. The getters and setters forward to that record, and executeRule simply defers
 * to the parent. terminate clears the local strings before the parent's own cleanup.
 */
package jp.ne.melrodex.wedge.rule.base;

import jp.ne.melrodex.wedge.rule.base.interfaces.ServerDCInterface;
import jp.ne.melrodex.wedge.run.common.library.XM_ServerRule;

public abstract class AbstractServerDC
    extends AbstractServer implements ServerDCInterface {

    protected String    m_RuleSQL      = "";
    protected String    m_ConnectDB    = "";
    public String       className      = "AbstractDcBusinessRule";

    /**
     * ルール実行method
     * @return	int	実行結果
     */
    public int executeRule() throws Throwable {
        return
            super.executeRule();
    }

    /**
     * ルールの種類を自身に設定する
     */
    protected void setThisRuleType() {
        // Tags this rule and any subclass that does not override this method with rule type 4.
        setRuleType(4);
    }

    /**
     * 終了処理
     */
    public void terminate() {
        // 文字列変数に対するケア
        m_RuleSQL = null;
        m_ConnectDB = null;
        super.terminate();
        return;
    }
    /**
     * 実行するルール定義のSQL文を取得する
     * @return	String 定義されているSQL文
     */
    public String getRuleSQL() {
        // Looked up on each call, so the result follows whichever rule serverControlData currently
        // holds.
        return serverControlData.getCurrentServerRule().getRuleSQL();
    }

    /**
     *  ルールDBへコネクションする為に必要な情報を取得
     * @return	String 定義されているルールDBのコネクション情報
     */
    public String getConnectDB() {
  return serverControlData.getCurrentServerRule().getConnectDB();
    }

    /**
     * 実行するルール定義のSQL文を設定する
     * @param	sql 定義されているSQL文
     */
    public void setRuleSQL(String sql) {
        serverControlData.getCurrentServerRule().setRuleSQL(sql);
    }

    /**
     *  ルールDBへコネクションする為に必要な情報を設定
     * @param	connectinfo 定義されているルールDBのコネクション情報
     */
    public void setConnectDB(String connectinfo) {
  XM_ServerRule currentServerRuleData = serverControlData.getCurrentServerRule();
  m_ConnectDB = null;
  m_ConnectDB = connectinfo;
  // The value is also kept in m_ConnectDB, but getConnectDB reads it back from the rule record.
  currentServerRuleData.setConnectDB(m_ConnectDB);
    }

}
