/*
 * Transaction contract holding a message code, with check, before-rule, confirm, execute and
 * after-rule operations over transaction data.
 */
package jp.ne.melrodex.wedge.run.common.library;

public interface XI_Transaction {

	public void setXM_MessageCode(String value);
	public String getXM_MessageCode();
	public Object XM_TransactionDataCheck();
	public int XM_BeforeBusinessRuleExecute(Object txData);
	public int XM_ConfirmMessage(Object txData);
	public int XM_TransactionExecute(Object txData);
	public int XM_AfterBusinessRuleExecute(Object txData);
}
