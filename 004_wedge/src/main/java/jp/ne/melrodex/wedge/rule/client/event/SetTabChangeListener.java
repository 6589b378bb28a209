/*
 * Registers the rule itself as a change listener on the tabbed pane held by the first input item,
 * so each tab change calls that item's executeAfter. getIOParameter must store the item before
 * execute runs, and returns 2 when there is none.
 */
package jp.ne.melrodex.wedge.rule.client.event;

import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import jp.ne.melrodex.wedge.rule.AbstractBusinessRule;
import jp.ne.melrodex.wedge.run.client.data.Item;
import jp.ne.melrodex.wedge.run.interfaces.DataInterface;

public class SetTabChangeListener extends AbstractBusinessRule implements ChangeListener {
	
	private DataInterface InItem	= null;

	public int execute(){

		((JTabbedPane)((Item)InItem).getComponent()).addChangeListener(this);

		return 1;
	}

	/**
	 * Runs on each change of the selected tab while this listener stays registered; exit does not
	 * remove it.
	 */
	public void stateChanged(ChangeEvent ce) {

		((Item)InItem).executeAfter();

	}

	public int getIOParameter() {

		InItem	= this.getInRecord(0);

		if (InItem == null) {
			return 2;
		}

		return 1;
	}
	
	public void exit() {

    }
}
