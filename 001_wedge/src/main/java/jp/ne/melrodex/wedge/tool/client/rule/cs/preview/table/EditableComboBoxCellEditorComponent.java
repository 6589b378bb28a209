package jp.ne.melrodex.wedge.tool.client.rule.cs.preview.table;

import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;

/**
 * テーブルのセルの値を編集可能かつコンボボックス選択での入力用。
 */
public class EditableComboBoxCellEditorComponent extends ComboBoxCellEditorComponent
{
	/**
	 * コンストラクター。
	 * 親となる編集イベント発生元を定義します。
	 * @param DCellEditorInterface dcei 編集イベント発生元
	 */
	public EditableComboBoxCellEditorComponent(DCellEditorInterface dcei)
	{
		super(dcei);
		// With editing enabled, typed text lives in the combo's editor component and not in the
		// selected item, hence the override below.
		setEditable(true);
	}

	/**
	 * 現在入力されている値を返します。
	 * @return Object 編集内容
	 */
	public Object getCellEditorValue()
	{
		return getEditor().getItem();
	}
	
	/**
	 * ActionPerformedは無効としています。
	 * @param ActionEvent event アクションイベント
	 */
	public void actionPerformed(ActionEvent event)
	{
	}

	/**
	 * itemStateChangeは無効としています。
	 * @param ItemEvent event アイテムイベント
	 */
	public void itemStateChanged(ItemEvent event)
	{
	}
}
