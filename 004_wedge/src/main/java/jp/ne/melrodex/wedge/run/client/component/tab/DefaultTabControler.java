/*
 * Reacts to selection changes on one DefaultTab, which creates and registers it in setManager, and
 * clears the manager's message on each change.
 */
package jp.ne.melrodex.wedge.run.client.component.tab;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import jp.ne.melrodex.wedge.run.client.control.Manager;

/**
 *wedge.run.client.component.tab.DefaultTabControler
 * タブ選択の変更を処理する
 */
public class DefaultTabControler
        implements ChangeListener
{
  protected DefaultTab tab;

  protected Manager manager;
    public DefaultTabControler(Manager manager,DefaultTab tab) {
      super();
      this.tab = tab;
      this.manager = manager;
    }
    
    /**
     * タブを選択時 
     * @param e ChangeEvent
     */
    public void stateChanged(ChangeEvent e){//タブ選択時
    	// The tab asks for focus here only when the manager's after-execute-before-focus-gain mode
    	// is off.
    	if (!manager.managers.isAfterExecuteWhenFocusGainedBefore()) {
    		tab.requestFocus();
    	}
        manager.setMessage("");
    }

}
