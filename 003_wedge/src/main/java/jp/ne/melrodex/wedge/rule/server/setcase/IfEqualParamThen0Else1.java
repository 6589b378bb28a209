package jp.ne.melrodex.wedge.rule.server.setcase;

import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

/**
 * XE421=パラメータと一致した場合 0、 しない場合 1<BR>
 * 入力値とルールパラメータを比較し、同じ場合は "0" を、違う場合は "1" を実行パラメータに設定する。
 * <p>１を戻します。<BR>
 * <UL>
 * <LI>入力１：(String) 比較文字列</LI>
 * <LI>その他：(String) RuleParamter : 比較パラメータ</LI>
 * </UL>
 */
public class IfEqualParamThen0Else1 extends AbstractBusinessRule {

	/* (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.run.interfaces.RuleInterface#getIOParameter()
	 */
	public int getIOParameter() {
		setExecuteType(2);
		return 1;
	}

	/* (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.run.interfaces.RuleInterface#execute()
	 */
	public int execute() {
		int result = 1;
		DataInterface data = null;
		data = this.getInRecord(0);
		// A null value always sets "1". Otherwise the comparison is exact and case-sensitive, so
		// "A" against the parameter "a" sets "1".
		if ((data.getValue() != null) && (data.getValue().equals(this.getRuleParameter()))) {
			this.setExecuteParameter("0");
		}
		else {
			this.setExecuteParameter("1");
		}
		// The result is always 1, so the outcome is carried only by the execute parameter.
		return result;
	}

	/* (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.run.interfaces.RuleInterface#exit()
	 */
	public void exit() {
	}
}
