/*
 * Static helpers that show modal JOptionPane dialogs drawn by StandardDialogUI. The confirm,
 * message and no-yes helpers all lead into showOptionDialog, which builds the pane and blocks
 * while the dialog is shown. It then turns the chosen value into an int: an options index, the
 * pane's own Integer code, or CLOSED_OPTION.
 */
package jp.ne.melrodex.wedge.tool.client.dialog;

import java.awt.Component;
import java.awt.Dialog;

import javax.swing.Icon;
import javax.swing.JOptionPane;
import javax.swing.UIManager;

/**
 * StandardDialog用のクラスです。
 */
public class StandardDialog extends JOptionPane{
    
    protected static Object[] options;
    /**
     * Copies of JOptionPane's OK and CANCEL result codes for callers to compare returned values
     * against.
     */
    public static int OK = JOptionPane.OK_OPTION;
    public static int CANCEL = JOptionPane.CANCEL_OPTION;
    
    /**
     * showConfirmDialog.
     */    
    static public int showConfirmDialog(Component parentComponent,
                                        Object message,
                                        String title,
                                        int optionType,
                                        int messageType) {
        // Null options mean the result is the Integer code the pane records for the pressed
        // button, such as YES_OPTION.
        return showOptionDialog(parentComponent, message, title, optionType,
                    messageType, null, null, null);
    }


      static public void showMessageDialog(Component comp, Object msg, String title) {
          showOptionDialog(comp, msg, title, JOptionPane.DEFAULT_OPTION,
                           INFORMATION_MESSAGE, null, null, null);
      }

      /**
       * Brings up a dialog displaying the specified message. This is a convenience method
       * which brings up a dialog with a title of 'Message'.
       *
       * @param comp the parent component for the dialog
       * @param msg the message to be displayed
       *
       **/
      static public void showMessageDialog(Component comp, Object msg) {
          showMessageDialog(comp, msg, "Message");
      }

      /**
       * showNoYesDialog.
       */
      static public int showNoYesDialog(Component comp, Object msg, String title) {
          int optionType = YES_NO_OPTION;
          int messageType = QUESTION_MESSAGE;

          Object[] options = new String[2];
          options[0] = UIManager.get("OptionPane.yesButtonText");
          options[1] = UIManager.get("OptionPane.noButtonText");
          // The No text is the initial value, so No starts focused. Because Yes sits at index 0
          // and No at 1, the returned index lines up with YES_OPTION and NO_OPTION.
          Object initialValue = options[1];

          return showOptionDialog(comp, msg, title, optionType, messageType,
                                  null, options, initialValue);
      }
      
      
      
    /**
     * showOptionDialog.
     */    
    static public int showOptionDialog(Component comp, Object msg,
                                       String title, int optionType,
                                       int messageType, Icon icon,
                                       Object[] options,
                                       Object initialValue) {
        try{
            JOptionPane pane = new JOptionPane(msg, messageType, optionType,
                                               null, options, initialValue);
            pane.setInitialValue(initialValue);
            pane.setUI(new StandardDialogUI());

            Dialog dialog = pane.createDialog(comp, title);

            pane.selectInitialValue();
            // createDialog returns a modal dialog, so show blocks here until a button is pressed
            // or the window is closed; only then does getValue hold the answer.
            dialog.show();

            
            Object selectedValue = pane.getValue();

            // Closing the window without a choice leaves null. Without custom options the pane
            // stores an Integer code. With custom options the chosen object is matched by equals
            // to its index, so picking No in showNoYesDialog gives 1.
            if(selectedValue == null)
                return CLOSED_OPTION;
            if(options == null) {
                if(selectedValue instanceof Integer)
                    return ((Integer)selectedValue).intValue();
                return CLOSED_OPTION;
            }
            for(int counter = 0, maxCounter = options.length;
                counter < maxCounter; counter++) {
                if(options[counter].equals(selectedValue))
                    return counter;
            }
            return CLOSED_OPTION;
        }
        finally{
        }
    }
}
