/*
 * Runnable work that calls setSplitProperty on each split pane in the manager's list, visiting
 * them by index in list order.
 */
package jp.ne.melrodex.wedge.run.client.control;

import jp.ne.melrodex.wedge.run.client.component.split.DefaultSplitPane;

class ManagerClosure extends Thread {
   private final Manager manager;

   ManagerClosure(Manager manager) {
      this.manager = manager;
   }

   public void run() {
      // The size is read once before the loop, so panes added while it runs are not visited.
      int count = this.manager.splitPanes.size();
      int index = 0;

      while(index < count) {
         DefaultSplitPane pane = (DefaultSplitPane)this.manager.splitPanes.get(index);
         pane.setSplitProperty();
         ++index;
      }

   }
}
