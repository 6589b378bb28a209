/*
 * Moves focus to a given component and then updates the focus message, after clearing the
 * manager's current component and its next-after target.
 */
package jp.ne.melrodex.wedge.run.client.control;

import javax.swing.JComponent;

import jp.ne.melrodex.wedge.run.client.event.ExecutableInterface;

class ManagerClosure3 extends Thread {
   private final JComponent comp;
   private final Manager manager;

   ManagerClosure3(Manager manager, JComponent comp) {
      this.manager = manager;
      this.comp = comp;
   }

   public void run() {
      // This is a reference comparison, so a request for the component already current does
      // nothing.
      if(this.manager.m_CurrentComponent != this.comp) {
         this.manager.m_CurrentComponent = null;
         this.manager.setNextAfterComponent((ExecutableInterface)null);
         this.manager.requestFocus(this.comp);
         this.manager.setCurrentFocusMessage();
      }

   }
}
