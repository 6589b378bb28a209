package jp.ne.melrodex.wedge.tool.client.rule.cs.preview.table;

import java.util.EventObject;

/**
 * テーブルのセルを編集する際に構成コンポーネントの値を設定・取得します。
 */
public interface DCellEditorComponentInterface
{
	/**
	 * 自身のオブジェクトメモリを開放します。
	 */
	public void terminate();

	/**
	 * 現在選択されている値を返します。
	 * @return Object 編集内容
	 */
	public Object getCellEditorValue();
	
	/**
	 * 引数の値をコンポーネントに設定します。
	 * @param Object value 設定する値
	 */
	public void setValue(Object value);	 

	/**
	 * JTableのセルを編集可能かどうかを判断します。
	 * @param EventObject event 判断対象となるイベント
	 * @return boolean 判断結果
	 */
	public boolean isCellEditable(EventObject event);

	/**
	 * JTableのセルを選択状態にするかどうかを判断します。
	 * @param EventObject event 判断対象となるイベント
	 * @return boolean 判断結果
	 */
	public boolean shouldSelectCell(EventObject event);

	/**
	 * コンポーネントの編集開始を通知します。
	 * @param EventObject event JTable内でのマウス操作イベント
	 */	
	public boolean startCellEditing(EventObject event);

	/**
	 * 編集終了時に呼び出され、エディタ終了を親に伝えるために用います。
	 * @return boolean 編集終了結果
	 */
	public boolean stopCellEditing();
	
	/**
	 * 編集中止時に呼び出され、エディタ中止を親に伝えるために用います。
	 */
	public void cancelCellEditing();

}
