package jp.ne.melrodex.wedge.tool12.client.command.action.samc.test;

import jp.ne.melrodex.wedge.run.common.library.XM_ServerExecute;

/**
 * The placeholder executer a server-rule test run registers with its debug manager.
 */
public class RuleDebugServerExecuter extends XM_ServerExecute {

	public RuleDebugServerExecuter() {
		// Passes null to XM_ServerExecute and adds no behaviour.
		super(null);
	}
}
