/*
 * A JMenu that works with a Manager for focus handling. requestFocus records itself as the
 * expected next component and only takes focus when AbstractComponentControler.isRequestFocus
 * allows it. When the managers' isAfterExecuteWhenFocusGainedBefore flag is set, closing the popup
 * hands focus back to the recorded component. Mouse events that
 * ComponentConstant.isProcessMouseEventTrap flags are postponed rather than handled at once.
 */
package jp.ne.melrodex.wedge.run.client.component.menu;

import java.awt.event.MouseEvent;

import javax.swing.JMenu;
import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

import jp.ne.melrodex.wedge.run.client.component.AbstractComponentControler;
import jp.ne.melrodex.wedge.run.client.component.ComponentConstant;
import jp.ne.melrodex.wedge.run.client.control.Manager;

public class DefaultMenu extends JMenu
{
	Manager manager = null;

	public DefaultMenu(String label)
	{
		super(label);
	}

	/**
	 * setManager must be called first, because manager starts null and is dereferenced here.
	 */
	public void requestFocus()
	{
		manager.setExpectNextComponent(this);
		if(AbstractComponentControler.isRequestFocus(manager, manager.getNextAfterComponent())){
			manager.setCurrentComponent(null);
			super.requestFocus();
		}else{
			// Focus was refused, so the menu's pressed state is cleared instead.
			AbstractComponentControler.setButtonPressClear(this);
		}
	}

	public void setManager(Manager m_manager)
	{
		manager = m_manager;
		// The listener is attached only when the flag is set at the time setManager runs; changing
		// the flag later has no effect on this menu.
		if(manager.getManagers().isAfterExecuteWhenFocusGainedBefore()){
			getPopupMenu().addPopupMenuListener(new MyPopupMenuListener());
		}
	}

	class MyPopupMenuListener implements PopupMenuListener
	{
		public void popupMenuWillBecomeVisible(PopupMenuEvent e)
		{

		}

		public void popupMenuWillBecomeInvisible(PopupMenuEvent e)
		{
			// Whenever the popup closes, focus goes to whatever component was last recorded as
			// expected next, for example by requestFocus.
			manager.requestFocus(manager.getExpectNextComponent());
		}

		public void popupMenuCanceled(PopupMenuEvent e)
		{

		}
	}

	public void processMouseEvent(MouseEvent e)
	{
		if(ComponentConstant.isProcessMouseEventTrap(this, e, manager)){
			// Any in-progress input-method composition is ended before the event is re-dispatched.
			getInputContext().endComposition();
			// The same event is handed back to processMouseEvent on a later event-queue turn, so
			// the trap check runs again then. setMouseEvent stores the event and returns the
			// Runnable so it can be built inline.
			SwingUtilities.invokeLater(new Runnable() {
				private MouseEvent e = null;
				public void run()
				{
					processMouseEvent(e);
				}
				public Runnable setMouseEvent(MouseEvent m_e){
					e = m_e;
					return this;
				}
			}.setMouseEvent(e));
			return ;
		}
		superProcessMouseEvent(e);
	}

	public void superProcessMouseEvent(MouseEvent e){
		super.processMouseEvent(e);
	}
}
