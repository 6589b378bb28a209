/*
 * Builds the client-transaction parser and the RMI-capable transaction in Initialize. Each
 * executeTransaction call then hands that transaction the current data manager, rule manager,
 * parsed transaction for the given name and login id before delegating to it. Initialize must run
 * first, or the transaction field is still null.
 */
package jp.ne.melrodex.wedge.common.datacontrol;

import jp.ne.melrodex.wedge.common.library.AbstractWedgeConf;

public class WedgeTransactionServletOrRmiManager extends WedgeTransactionManager {

    protected WedgeTransactionServletOrRmi m_WedgeTransaction;

    public WedgeTransactionServletOrRmiManager(AbstractWedgeConf config)
    {
        super(config);
    }

    public WedgeTransactionServletOrRmiManager(String name)
    {
        super(name);
    }

    /**
     * WedgeTransactionServletOrRmiManager の部品の初期化
     */
    public void Initialize(String name)
    {
        m_Name = name;
        
        m_ParserOfClientTran = new WedgeParserOfClientTran(conf);
        m_WedgeTransaction = new WedgeTransactionServletOrRmi(conf);    
    }
    
    public String executeTransaction(String tranName)
    {
        // トランザクションの初期化
        m_WedgeTransaction.setDataManager(m_DataManager);
        m_WedgeTransaction.setRuleManager(m_RuleManager);
        m_WedgeTransaction.setParsedTransaction(m_ParserOfClientTran.getObject(tranName));
        m_WedgeTransaction.setLoginId(loginId);
        
        // トランザクションの実行
        return m_WedgeTransaction.executeTransaction();
    }
}
