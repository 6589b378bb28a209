package jp.ne.melrodex.wedge.rule.server.control;

import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;
import jp.ne.melrodex.wedge.run.interfaces.ServerRuleInterface;

/**
 * XD999=入力値がブランク時の処理スキップ。<BR>
 * 入力値がブランクの場合、後続の処理をスキップする。 
 * 入力値がブランクでない場合、処理を続けます。
 * <p>条件を満足しないときの戻り値を３にセットします。 通常の場合は１をセットします。<BR>
 * 単一レコードのデータ対象です。<BR>
 * <UL>
 * <LI>入力１：(String)チェック対象データ</LI>
 * </UL>
 */
public class WhenEmptyThenSkip extends AbstractBusinessRule implements ServerRuleInterface {
	/*TRAN*/DataInterface data = null;  	/* 入力１  入力１は執行型*/


	/* (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.run.interfaces.RuleInterface#execute()
	 */
	public int execute() {
		int result = 1;
		// A value counts as blank in three ways: it is null, its size is 0, or it equals "". Each
		// of these returns 3; otherwise the result is 1.
		if (data.getValue() == null) {
			result = 3;
		}
		else if (data.getSize() == 0) {
			result = 3;
		}
		else if (data.getValue().equals("")) {
			result = 3;
		}
		return result;
	}

	/* (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.run.interfaces.RuleInterface#getIOParameter()
	 */
	public int getIOParameter() {
		// 入力1のパラメータのセット
		this.setExecuteType(2);

		// Input 1 is fetched here, before execute reads it. A missing input returns 2 instead of
		// 1.
		data = this.getInRecord(0);
		if (data == null) {
			return 2;
		}
		else {
			return 1;
		}
	}

	/* (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.run.interfaces.RuleInterface#exit()
	 */
	public void exit() {
		// The field is cleared so that no input carries over into a later run.
		data = null;
	}
}
