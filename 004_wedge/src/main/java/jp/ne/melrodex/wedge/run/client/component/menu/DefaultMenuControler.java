/*
 * Runs menu commands for a Manager on the Swing event thread. actionPerformed finds the Item for
 * the action command, then defers the work. The deferred step first runs setThisComponent, which
 * may veto the action through executeBefore. Next the Item's executeBefore and, when that returns
 * 1, executeAfter are run. The final result goes to setNextComponent to choose where focus lands.
 */
package jp.ne.melrodex.wedge.run.client.component.menu;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import jp.ne.melrodex.wedge.run.client.component.AbstractComponentControler;
import jp.ne.melrodex.wedge.run.client.component.ComponentConstant;
import jp.ne.melrodex.wedge.run.client.control.Manager;
import jp.ne.melrodex.wedge.run.client.data.Item;

public class DefaultMenuControler extends AbstractComponentControler implements ActionListener
{
	protected JComponent comp = null;
	public DefaultMenuControler(Manager m_manager, JComponent m_comp) {
		// No component is passed to the superclass; the menu component is kept in comp and passed
		// explicitly to executeBefore and setNextComponent.
		super(m_manager,null);
		comp = m_comp;
	}
	public void actionPerformed(ActionEvent evt) {
		String m_command = evt.getActionCommand();

		// The lookup is done before deferring, so a command with no Item still schedules
		// setThisComponent.
		final Item menuItem = manager.getMenuItem(m_command);

		SwingUtilities.invokeLater(new Thread(){
			public void run(){

				setThisComponent();

				if(manager == null)
					return ;
			    if(!manager.getManagers().isAfterExecuteWhenFocusGainedBefore()){
                    if(manager.getManagers().isCheckError)
                        return ;
			    }

			    if(menuItem != null){

					int exec = menuItem.executeBefore();

					// Only a result of 1 from executeBefore leads to executeAfter; any other value
					// goes straight to setNextComponent.
					if(exec==1)
						exec = menuItem.executeAfter();

					AbstractComponentControler.setNextComponent(manager,comp,exec);
		        }
		}});
	}

	public void focusGained(FocusEvent e) {
		ComponentConstant.setIME(3,manager);
		manager.setMessage("");
	}

	protected void setThisComponent()
	{
		// While the manager is opening, nothing is checked and focus is left alone.
		if(manager.isOpening())
			return ;
	    if(!manager.getManagers().isAfterExecuteWhenFocusGainedBefore()){
	        try{
	            // Any result other than 1 stops the switch here, leaving focus and the current
	            // component unchanged. An exception is only printed and the switch still proceeds.
	            if(executeBefore(comp)!=1){
	                return ;
	            }
		    }catch(Exception e){
		        e.printStackTrace();
		    }
	    }

	    // Focus is parked on the frame's center panel and the current component cleared, so no
	    // field stays selected while the command runs.
	    manager.getFrame().getCenterPanel().requestFocus();
		manager.setCurrentComponent(null);
	    manager.setMessage("");
	}
}
