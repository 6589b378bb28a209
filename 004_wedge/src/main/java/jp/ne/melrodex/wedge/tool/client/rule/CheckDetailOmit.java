/*
 * Stops processing when table 1 of the panel's card has no rows, setting result false, status 1
 * and message TCE0007; exceptions are only printed.
 */
package jp.ne.melrodex.wedge.tool.client.rule;

import jp.ne.melrodex.wedge.common.library.WedgeMessage;

public class CheckDetailOmit extends AbstractTablePanelBeforeRule{

	public CheckDetailOmit(){
		super();
	}

	public void execute() throws Exception {
		try {
			if (tablePanel.getParentCard().getTable(1).getData().size() == 0) {
				result = false;
				action.setStatus(1);
				action.setMessage(WedgeMessage.getToolClientMessage("TCE0007"));
			}
		} catch(Exception e){
			e.printStackTrace();
		}

	}
}
