package jp.ne.melrodex.wedge.rule.server.check;

import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;
import jp.ne.melrodex.wedge.run.interfaces.ServerRuleInterface;

/**
 * XE004=業務処理で前処理の値をチェック あり はＮＧとなる。 パラメーターありの場合エラーになったらそのパラメーターを出力とする。
 * <p>値が存在しない場合は１を戻します。<BR>
 * 単一レコードのデータ対象です。<BR>
 * <UL>
 * <LI>入力１：(String) A : 対象データ</LI>
 * <LI>その他：無し</LI>
 * </UL>
 */
public class ServerNoCheckExists extends AbstractBusinessRule implements ServerRuleInterface {

	/* (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.run.interfaces.RuleInterface#execute()
	 */
	public int execute() {
		return loopInRecord();
	}

	/*
	 * レコード毎のデータ無しチェック
	 */
	public int loopInRecordSub(DataInterface record, int errCount) {
		int result = 1;
		// A null record fails with 6 but, unlike a present value, does not pass on the rule
		// parameter.
		if (record == null){
			result = 6;
		}
		else if (record.getValue() != null && record.getValue().length() != 0)
		{
			// This is the reverse of ServerCheckExists: a non-null, non-empty value fails, and a
			// null or empty value returns 1.
			if (this.getRuleParameter().length() > 0) {
				this.setServerParameter(this.getRuleParameter());
			}
			result = 6;
		}
		return result;
	}

	/* (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.run.interfaces.RuleInterface#getIOParameter()
	 */
	public int getIOParameter() {
		return 1;
	}

	/* (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.run.interfaces.RuleInterface#exit()
	 */
	public void exit() {
	}
}
