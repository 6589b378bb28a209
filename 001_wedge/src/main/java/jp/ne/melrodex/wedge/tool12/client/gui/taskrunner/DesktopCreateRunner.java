/*
 * Named runner for desktop start-up tasks that adds nothing to SimpleTaskRunner.
 */
package jp.ne.melrodex.wedge.tool12.client.gui.taskrunner;

import jp.ne.melrodex.wedge.tool12.client.command.action.taskrunner.SimpleTaskRunner;

/**
 * デスクトップ起動時の初期化タスクを順に実行するランナー。
 */
public class DesktopCreateRunner extends SimpleTaskRunner {

	public DesktopCreateRunner(String name) {
		super(name);
	}
}
