package jp.ne.melrodex.wedge.rule.server.setcase;

import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

/**
 * XE420=ブランク時 0、 ブランク以外 1<BR>
 * 入力値がブランクの場合は "0" を、それ以外の場合は "1" を実行パラメータに設定する。
 * <p>１を戻します。<BR>
 * <UL>
 * <LI>入力１：(String) 比較文字列</LI>
 * <LI>その他：無し</LI>
 * </UL>
 */
public class IfEmptyThen0Else1 extends AbstractBusinessRule {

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
		// Input 1 is read in execute itself, not stored during getIOParameter.
		data = this.getInRecord(0);
		// A null value or "" sets "0". Anything else, including whitespace such as " ", sets "1".
		if ((data.getValue() == null) || (data.getValue().equals(""))) {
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
