/*
 * Handles tool-bar buttons for a Manager, reusing the menu controller's comp and Item execution.
 * actionPerformed checks the error flag on the calling thread, before anything is deferred, and
 * runs the tool Item's executeBefore/executeAfter later on the event thread. focusGained resets
 * the IME and the message, then defers the executeBefore check. When that check fails, the
 * button's armed and pressed state is cleared. Unlike the menu version, a successful check does
 * not move focus to the center panel.
 */
package jp.ne.melrodex.wedge.run.client.component.menu;

import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;

import javax.swing.JButton;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

import jp.ne.melrodex.wedge.run.client.component.AbstractComponentControler;
import jp.ne.melrodex.wedge.run.client.component.ComponentConstant;
import jp.ne.melrodex.wedge.run.client.control.Manager;
import jp.ne.melrodex.wedge.run.client.data.Item;

public class DefaultToolBarControler extends DefaultMenuControler
{


	public DefaultToolBarControler(Manager manager, JToolBar comp) {
		super(manager,comp);
	}
	public void focusGained(FocusEvent e) {
		ComponentConstant.setIME(3,manager);
		manager.setMessage("");

		setThisComponent(e);
	}

	public void actionPerformed(ActionEvent evt) {

		// manager is checked for null before any use here.
		if(manager == null)
			return ;
	    if(!manager.getManagers().isAfterExecuteWhenFocusGainedBefore()){
            if(manager.getManagers().isCheckError){
                // The source must be a JButton, or the cast throws. Clearing armed and pressed
                // stops the rejected button from staying drawn as pushed.
                JButton button = (JButton)evt.getSource();
                button.getModel().setArmed(false);
                button.getModel().setPressed(false);
	            return ;
            }
	    }

		final String m_command = evt.getActionCommand();
		// Item lookup and the error check happen immediately; only execution is deferred.
		final Item toolItem = manager.getToolItem(m_command);

		SwingUtilities.invokeLater(new Thread(){
		public void run(){

			if(toolItem != null){

				int exec = toolItem.executeBefore();
				if(exec==1){
					exec = toolItem.executeAfter();
				}

				AbstractComponentControler.setNextComponent(manager,comp,exec);

			}
		}});
	}
	protected void setThisComponent(FocusEvent e)
	{
		// The focus listener must be registered only on JButtons, since the source is cast
		// unconditionally.
		final JButton m_source = (JButton)e.getSource();

		SwingUtilities.invokeLater(new Thread(){
		public void run(){

			if(manager.isOpening())
				return ;
		    if(!manager.getManagers().isAfterExecuteWhenFocusGainedBefore()){
		        try{
			        // The qualified super call runs the executeBefore inherited from
			        // AbstractComponentControler from inside the anonymous thread class.
			        if(!(DefaultToolBarControler.super.executeBefore(comp)==1)){
	                    m_source.getModel().setArmed(false);
	                    m_source.getModel().setPressed(false);
			            return ;
			        }

		        }catch(Exception e){
		            e.printStackTrace();
		        }
		    }
			manager.setCurrentComponent(null);
		    manager.setMessage("");
		}
		});
	}

}
