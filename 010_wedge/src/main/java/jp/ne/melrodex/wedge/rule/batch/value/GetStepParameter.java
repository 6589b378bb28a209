/*
 * Copies planner-set step parameters into the rule's output items. getIOParameter rejects the rule
 * with -3 when there are no output items. execute hands each output item to loopOutRecordSub
 * through loopOutRecord.
 */
package jp.ne.melrodex.wedge.rule.batch.value;

import jp.ne.melrodex.wedge.rule.base.AbstractServer;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;
import jp.ne.melrodex.wedge.run.interfaces.ServerRuleInterface;

/**
 * ジョブプランナーによりセットされたパラメータを取得します。
 */
public class GetStepParameter extends AbstractServer implements ServerRuleInterface {

	public int getIOParameter() {
		if (getOutRecordCount() == 0) return -3;
		return 1;
	}

	public int execute() {
		return loopOutRecord();
	}

	public int loopOutRecordSub(DataInterface in, int itemIndex) {
		String key = null;
		// An empty rule parameter makes each item look up the step parameter named after its own
		// physical name. A non-empty one makes every item receive the same named parameter.
		if (getRuleParameter().length() == 0) {
			key = in.getPhysicalName();
		} else {
			key = getRuleParameter();
		}
		in.setString(getStepParameter(key));
		return 1;
	}

	public void exit() {
		// 何もしない
	}

}
