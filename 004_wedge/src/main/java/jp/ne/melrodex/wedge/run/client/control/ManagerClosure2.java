/*
 * Repaints the manager's frame when run, and does nothing while that frame field is still null.
 */
package jp.ne.melrodex.wedge.run.client.control;

class ManagerClosure2 extends Thread {
   private final Manager manager;

   ManagerClosure2(Manager manager) {
      this.manager = manager;
   }

   public void run() {
      if(this.manager.wedgeFrame != null) {
         this.manager.wedgeFrame.repaint();
      }

   }
}
