package jp.ne.melrodex.wedge.tool12.client.command.action.taskrunner;

/**
 * タスク実行中に進捗モニタから表示の更新を受けるもの。
 */
public interface Refreshable {
	/**
	 * 表示を更新します。
	 * @param index 実行中のタスクの番号
	 */
	public void refresh(int index);
}
