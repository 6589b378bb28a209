/*
 * Passes the table's selected row to hrefTable's refreshData so the linked table reloads for that
 * selection. Nothing happens when no hrefTable is set.
 */
package jp.ne.melrodex.wedge.tool.client.rule;

/**
 * 自身のテーブルを参照先とした result属性セットがリンクしているテーブルのレコードを選択レコードの
 * 変更に対応したデータに更新する。
 */
public class TableRefresh 
	extends AbstractSynchroRule
{

	public TableRefresh()
	{
		super();
	}

	
	/**
	 * 自身のテーブルを参照先とした result属性セットがリンクしているテーブルのレコードを選択レコードの<br>
	 * 変更に対応したデータに更新する。<br>
	 *
	 */
	public void execute() throws Exception
	{
	    // 指定されたhrefTableに対し、選択されたレコードを渡して、データをリフレッシュさせる。
		if(hrefTable != null){
			hrefTable.refreshData(table.getTable().getSelectedRecord());
		}
	}

}
