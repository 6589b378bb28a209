/*
 * Concrete rule that stores a table panel and a data record from setObject. execute is empty and
 * getObject returns null, so it does something only when a subclass overrides execute.
 */
package jp.ne.melrodex.wedge.tool.client.rule;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.tool.client.base.BaseTablePanel;

public class AbstractTablePanelAfterRule extends AbstractClientRule {

	protected BaseTablePanel tablePanel = null;
	protected WedgeDataRecord dataRecord = null;

	public void setObject(Object[] inputs) {
		try {
			// On a short or mistyped array the error is reported, and any field already assigned
			// stays set.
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
		return null;
	}

}
