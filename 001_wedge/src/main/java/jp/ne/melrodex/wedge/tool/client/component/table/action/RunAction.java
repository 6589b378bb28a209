/*
 * Runs one named rule on a detail table when its bound shortcut fires. The ProgramManager is
 * reached through the table's pl field, and a fresh action list gets a single entry whose only
 * argument is the table; the list is then executed and cleared.
 */
package jp.ne.melrodex.wedge.tool.client.component.table.action;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import jp.ne.melrodex.wedge.tool.client.ActionList;
import jp.ne.melrodex.wedge.tool.client.ProgramManager;
import jp.ne.melrodex.wedge.tool.client.component.table.DetailTable;

public class RunAction extends AbstractAction {
	private String rule = null;
	
	protected DetailTable table = null;
	
	public RunAction(DetailTable table, String rule) {
		this.table = table;
		this.rule = rule;
	}
	
	public void actionPerformed(ActionEvent ae) {
		System.out.println(getClass().getName() + "#actionPerformed()");
		ProgramManager pm = table.pl.getTablePanel().pm;

		Object[] objects = new Object[1];
		objects[0] = table;
		
		ActionList list = pm.createActionList();
		list.clear();
		
		list.addAction(1, rule, objects, null);
		list.execute();
		list.clear();
		list = null;
		objects = null;
		pm = null;
	}

}
