/*
 * Concrete rule that stores a table panel and a data record and reports result as a Boolean.
 * Because execute is empty, a caller gets false unless a subclass sets result.
 */
package jp.ne.melrodex.wedge.tool.client.rule;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.tool.client.base.BaseTablePanel;

/**
 *******************************************************************************
 * <p>
 * このクラスは、テーブルとデータレコードを受け取り、
 * 判定結果を Boolean として返却するルールクラスです。
 *******************************************************************************
 */
public class AbstractTablePanelBeforeRule extends AbstractClientRule {

	protected BaseTablePanel tablePanel = null;
	protected WedgeDataRecord dataRecord = null;

	/**
	 * Neither setObject nor execute resets this, so a value set in one run carries over into the
	 * next.
	 */
	protected boolean result = false;

	public void setObject(Object[] inputs) {
		try {
			this.tablePanel  =  (BaseTablePanel)inputs[0];
			this.dataRecord = (WedgeDataRecord)inputs[1];
		}
		catch(ArrayIndexOutOfBoundsException e) {
			exceptionLog(e, "setObject", WedgeMessage.getToolClientMessage("TCD0008"));
		}
		catch(ClassCastException e) {
			Object[] args = { "BaseTablePanel, WedgeDataRecord" };
			System.out.println( WedgeMessage.getToolClientMessage("TCD0010", args));
			args =  (Object[])null;
		}
	}

	public void execute() throws Exception {
	}

	public Object[] getObject() {
		// Wraps the primitive in the shared Boolean constants, giving getObject a one-element
		// array.
		Object[] inputs =  { (result) ? Boolean.TRUE : Boolean.FALSE };
		return inputs;
	}

}
