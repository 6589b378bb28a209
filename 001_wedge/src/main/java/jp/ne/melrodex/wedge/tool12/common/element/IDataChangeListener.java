/*
 * Callback that receives the command behind a change to an element's data.
 */
package jp.ne.melrodex.wedge.tool12.common.element;

import jp.ne.melrodex.wedge.tool12.client.command.ICommand;

/**
 * 要素のデータ変更の通知を受けるリスナー。
 */
public interface IDataChangeListener {

	public void dataChanged(ICommand command);
}
