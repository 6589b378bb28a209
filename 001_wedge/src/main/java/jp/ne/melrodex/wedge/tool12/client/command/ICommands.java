/*
 * Contract for adding commands to a group and running the whole group.
 */
package jp.ne.melrodex.wedge.tool12.client.command;

/**
 * まとめて実行し、まとめて取り消す操作の集まり。
 */
public interface ICommands {

	public void addCommand(ICommand command);

	public void execute();
}
