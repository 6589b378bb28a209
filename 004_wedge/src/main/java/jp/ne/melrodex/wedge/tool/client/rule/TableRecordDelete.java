package jp.ne.melrodex.wedge.tool.client.rule;

/**
 * テーブルパネルの選択レコードを削除する。
 * 
 * 【使用時の設定】
 * \<rule name="TableRecordDelete" dispname="表示名" progid="ハンドラクラス名"\>
 * \</rule\>
 */
public class TableRecordDelete 
	extends AbstractTablePanelRule
{
	/**
	 * Status is reset to 0, and then the table deletes its currently selected row.
	 */
	public void execute() throws Exception 
	{
		// ステータスを再設定
		action.setStatus(0);
		try{
			// テーブルのレコード削除
			tablePanel.getTable().deleteRow();
		} finally {
		}
	}

}
