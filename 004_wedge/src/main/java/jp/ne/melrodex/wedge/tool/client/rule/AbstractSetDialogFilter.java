/*
 * Receives a table panel and a data record, and forwards filter criteria to the ControlDialog of
 * the table's ProgramManager. setInputParameter needs setObject to have set tablePanel first. When
 * no dialog exists, it only logs an info message. execute does nothing and getObject returns null.
 */
package jp.ne.melrodex.wedge.tool.client.rule;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.tool.client.Debug;
import jp.ne.melrodex.wedge.tool.client.base.BaseTablePanel;
import jp.ne.melrodex.wedge.tool.client.dialog.ControlDialog;

public class AbstractSetDialogFilter extends AbstractClientRule {

	protected String[] fields;
	protected String[] values;
	protected String[] dataTypes;
	protected String[] tableNames;
	protected BaseTablePanel tablePanel;
	protected WedgeDataRecord dataRecord;

	public void setObject(Object[] inputs) {
		try {
			// A one-element array sets tablePanel and then fails on index 1, leaving dataRecord
			// unchanged.
			this.tablePanel = (BaseTablePanel)inputs[0];
			this.dataRecord = (WedgeDataRecord)inputs[1];

		}catch(ArrayIndexOutOfBoundsException e) {
			exceptionLog(e, "setObject", WedgeMessage.getToolClientMessage("TCD0008"));

		}catch(ClassCastException e) {
			Object[] args = { "BaseTablePanel, WedgeDataRecord" };
			System.out.println(WedgeMessage.getToolClientMessage("TCD0010", args));
			args = null;
		}
	}

	public void setInputParameter(String[] fields, String[] values, String[] dataTypes, String[] tableNames) {
		ControlDialog dialog = tablePanel.pm.component.getControlDialog();
		if(dialog!=null) dialog.setFilter(fields, values, dataTypes, tableNames);
		else Debug.printInfo(WedgeMessage.getToolClientMessage("TCD0012"), 0);
	}

	public void execute() throws Exception {}

	public Object[] getObject() {
		return null;
	}
}
