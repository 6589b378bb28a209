/*
 * Selects all text in a text component and then gives it focus, ignoring every other component
 * kind.
 */
package jp.ne.melrodex.wedge.run.client.control;

import java.awt.Component;

import javax.swing.text.JTextComponent;

class ManagerClosure4 extends Thread {
   private final Component comp;

   ManagerClosure4(Component comp) {
      this.comp = comp;
   }

   public void run() {
      if(this.comp instanceof JTextComponent) {
         JTextComponent tc = (JTextComponent)this.comp;
         // Selecting first means typing after focus replaces the whole content.
         tc.selectAll();
         tc.requestFocus();
      }

   }
}
