package jp.ne.melrodex.wedge.tool12.client.command.action.taskrunner;

/**
 * {@link SimpleTaskRunner} が順に実行する処理の単位。
 */
public interface ISimpleTask {
	/**
	 * 処理本体。
	 * @throws Exception 処理に失敗した場合
	 */
	public void action() throws Exception;
}
