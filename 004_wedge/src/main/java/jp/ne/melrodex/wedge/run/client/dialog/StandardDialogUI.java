package jp.ne.melrodex.wedge.run.client.dialog;

import javax.swing.plaf.basic.BasicOptionPaneUI;

/**
 * The option pane UI of StandardDialog: the plain basic option pane, whatever the look and feel.
 */
public class StandardDialogUI extends BasicOptionPaneUI {
}
