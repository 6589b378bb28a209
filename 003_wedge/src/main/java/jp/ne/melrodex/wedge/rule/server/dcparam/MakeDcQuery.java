package jp.ne.melrodex.wedge.rule.server.dcparam;

import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
import jp.ne.melrodex.wedge.rule.AbstractDcBusinessRule;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

/**
 * XG110: 値をＳＱＬクエリ（文字列）とみなし、取得クエリのコードとする。
 */
public class MakeDcQuery extends AbstractDcBusinessRule {

	/*DC_CODE*/DataInterface data = null;		// 入力1は解析型

	/* (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.rule.AbstractBusinessRule#execute()
	 */
	public int execute() {
		// The input value itself, unchanged, becomes the rule's SQL text.
		this.setRuleSQL(/*DC_CODE*/this.data.getValue());
		return 1;
	}

	/* (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.rule.AbstractBusinessRule#getIOParameter()
	 */
	public int getIOParameter() {
		// 入力1のパラメータのセット
		this.setExecuteType(4);
		// Execute type 4 is set here, whereas the server rules use 2. A missing input makes this
		// method return 2.
		this.data = this.getInRecord(0);

		if (this.data == null) {
			return 2;
		}
		else {
			return 1;
		}
	}

	/* (非 Javadoc)
	 * @see jp.ne.melrodex.wedge.rule.AbstractBusinessRule#exit()
	 */
	public void exit() {
		// The field is cleared so that no input carries over into a later run.
		this.data = null;
	}
}
