/*
 * Base for rules run from a table shortcut. The caller passes the table as the first element to
 * setObject, and subclasses reach it through getTable, or reach its panel through the table's pl.
 * Subclasses set result, which getObject returns as a single Boolean.
 */
package jp.ne.melrodex.wedge.tool.client.rule;

import jp.ne.melrodex.wedge.tool.client.base.BaseTable;
import jp.ne.melrodex.wedge.tool.client.base.BaseTablePanel;

public abstract class AbstractTableShortCutRule extends AbstractClientRule
{
	private BaseTable table = null;
	protected boolean result = false;

	/*******************************************************
	 * TableShortCutRuleでのみ使用可能な取得・設定Method
	 *******************************************************/
	protected BaseTable getTable() {
		return this.table;
	}
	protected BaseTablePanel getTablePanel() {
		return table.pl.getTablePanel();
	}
	public final void setObject( Object[] objArray )
	{
		table = (BaseTable) objArray[0];
	}
	public final Object[] getObject() {

		Object[] obj = new Object[1];

		obj[0] = (( result ) ? Boolean.TRUE : Boolean.FALSE);

		return obj;
	}

}
