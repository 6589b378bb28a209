/*
 * Base rule that turns a rule's result into enabling or disabling later executions when the
 * execute parameter contains "SKIP n". Subclasses call executeParameterSkip with their own result
 * after they run. Run on its own, execute disables the targeted executions and still reports 1.
 */
package jp.ne.melrodex.wedge.rule.common.check;

import java.util.Vector;

import jp.ne.melrodex.wedge.common.library.WedgeLibrary;
import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
import jp.ne.melrodex.wedge.run.client.data.Execution;

/**
 *  スキッピング（実行パラメータ「SKIP n」）に対応するRuleの雛形Class。
 */
public class SkipRule extends AbstractBusinessRule {
	public int getIOParameter() {
		return 1;
	}

	public int execute() {
		executeParameterSkip(6);
		return 1;
	}

	public void exit() {
	}

	// 「SKIP n」指定時、後続n件の実行可否を結果に応じて切り替える
	public void executeParameterSkip(int ret) {
		if (this.getExecuteType() == 1) {
			String exec_param = null;

			// A missing execute parameter arrives as an ArrayIndexOutOfBoundsException and is
			// treated as empty, so no skipping happens.
			try {
				exec_param = super.getExecuteParameter();
			} catch (ArrayIndexOutOfBoundsException ex) {
				exec_param = "";
			}

			if (exec_param.length() != 0) {
				String[] sk = WedgeLibrary.
				    strToken(super.getExecuteParameter(), " ");
				int skip = 0;
				boolean flagSKIP = false;

				// The count is taken from the tokens after SKIP; if several tokens follow, the
				// last one wins.
				for (int i = 0; i < sk.length; i++) {
					if (sk[i] != null && !sk[i].equals("")) {
						if (sk[i].equalsIgnoreCase("SKIP")) {
							flagSKIP = true;
							continue;
						} else {
							if (flagSKIP) {
								skip = Integer.parseInt(sk[i]);
							}
						}
					}
				}

				Vector executions = super.getExecutions();

				if (skip != 0) {
					// For example, "SKIP 2" at execute index 3 enables executions 4 and 5 when ret
					// is 1 and disables them otherwise. A negative count runs no iterations.
					for (int i = super.getExecuteIndex() + 1;
							 i < skip + super.getExecuteIndex() + 1; i++) {
						if (ret == 1) {
							((Execution) executions.get(i)).
							        setEnable(true);
						} else {
							((Execution) executions.get(i)).
							        setEnable(false);
						}
					}
				} else {
					return;
				}
			}
		}
	}
}
