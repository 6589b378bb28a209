/*
 * Receives a table cell edit before and after it runs. updateBefore also gets the pending command
 * batch and the new value, so it can add commands that execute together with the edit.
 */
package jp.ne.melrodex.wedge.tool12.client.gui.base.table;

import jp.ne.melrodex.wedge.tool12.client.command.ICommands;
import jp.ne.melrodex.wedge.tool12.common.element.IElement;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.IAttribute;

/**
 * テーブルのセルの値の更新の前後に通知を受けるリスナー。更新の前に操作を加えられる。
 */
public interface ICellUpdateListener {

	public void updateBefore(ICommands commands, IElement element, String key, IAttribute value,
			int row, int column);

	public void updateAfter(ICommands commands, IElement element, String key, int row, int column);
}
