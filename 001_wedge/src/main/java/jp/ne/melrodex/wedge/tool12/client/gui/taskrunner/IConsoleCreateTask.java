/*
 * One console start-up step, given the console's program manager; it may throw.
 */
package jp.ne.melrodex.wedge.tool12.client.gui.taskrunner;

import jp.ne.melrodex.wedge.tool12.client.gui.pm.IProgramManager;

/**
 * コンソール起動の処理の単位。
 */
public interface IConsoleCreateTask {
	public void action(IProgramManager manager) throws Exception;
}
