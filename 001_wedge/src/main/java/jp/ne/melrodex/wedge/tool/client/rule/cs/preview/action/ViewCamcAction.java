/*
 * Menu action that closes the designer window. Before dispose() it cancels any cell edit still
 * open in the layout table or, failing that, the property table, so a pending value is dropped
 * rather than committed.
 */
package jp.ne.melrodex.wedge.tool.client.rule.cs.preview.action;

import java.awt.event.ActionEvent;

import jp.ne.melrodex.wedge.tool.client.rule.cs.preview.DesignerMainFrame;

/**
 * "データーターミナルの表示切り換え"用メニュー
 */
public class ViewCamcAction extends AbstractMenuAction
{
	/**
	 * コンストラクター。
	 * @param DesignerMainFrame parent 親フレーム
	 */
	public ViewCamcAction(DesignerMainFrame parent)
	{
		super(parent);
	}
	
	/**
	 * メニュー選択時の処理。
	 * 編集中のセルをキャンセルし、画面を破棄します。
	 * @param ActionEvent event アクションイベント
	 */
	public void actionPerformed(ActionEvent event)
	{
		try
		{
			// An editing row of -1 means no cell is being edited; at most one of the two tables
			// has its edit cancelled.
			if (getLayoutTable().getEditingRow() >= 0)
				getLayoutTable().getCellEditor(
								getLayoutTable().getEditingRow(), getLayoutTable().getEditingColumn()).cancelCellEditing();
			else if (getPropertyTable().getEditingRow() >= 0)
				getPropertyTable().getCellEditor(
								getPropertyTable().getEditingRow(), getPropertyTable().getEditingColumn()).cancelCellEditing();
			dispose();
		}
		catch(Throwable te)
		{
			// Any failure during cancel or dispose is only printed and not propagated to the menu
			// caller.
			te.printStackTrace();
		}
	}
}
