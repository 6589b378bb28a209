/*
 * Breaks the decision table when its single input holds text. getIOParameter must run first: it
 * stores input record 0 in data, or returns 2 if there is none. execute then reads data, and exit
 * clears it.
 */
package jp.ne.melrodex.wedge.rule.server.control;

import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;
import jp.ne.melrodex.wedge.run.interfaces.ServerRuleInterface;

/**
 * XD998=入力値がブランクでないとき決定表ブレイク。<BR>
 * 入力値がブランクの場合は後続の処理を行う。<BR> 
 * ブランクでない場合、決定表をブレイクする。
 * <p>入力値がブランクの場合、戻り値１を戻します<BR>
 * 単一レコードのデータ対象です。<BR>
 * <UL>
 * <LI>入力１：(String)チェック対象データ</LI>
 * </UL>
 */
public class WhenNotEmptyThenNextPass extends AbstractBusinessRule implements ServerRuleInterface {
	/*TRAN*/DataInterface data = null;  	/* 入力１  入力１は執行型*/


	/**
	 * 入力値がブランクの場合は１を戻す。<BR>
	 */
	public int execute() {
		// Only null and "" count as blank here, and getSize is not consulted. A value of spaces
		// such as " " returns DTBREAK.
		if (data.getValue() != null && !data.getValue().equals("")) {
			return ServerRuleInterface.DTBREAK;
		}
		else {
			return 1;
		}
	}

	/* (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.run.interfaces.RuleInterface#getIOParameter()
	 */
	public int getIOParameter() {
		// 入力1のパラメータのセット
		this.setExecuteType(2);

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
		data = null;
	}
}
