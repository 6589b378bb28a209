package jp.ne.melrodex.wedge.tool12.client.command.action.samc.test;

import java.util.Vector;

/**
 * The rule, DLCP and call-transaction manager of a server-rule test run: it only holds the
 * executers registered with it.
 */
public class RuleDebugManager {

	private Vector executers = null;

	/**
	 * Must run before addXM_Object, whose add would otherwise hit a null list. Calling it again
	 * drops the executers already registered.
	 */
	public void XM_Initialize() {
		executers = new Vector();
	}

	public void addXM_Object(Object executer) {
		executers.add(executer);
	}
}
