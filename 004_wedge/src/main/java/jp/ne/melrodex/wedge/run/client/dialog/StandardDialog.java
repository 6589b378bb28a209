/*
 * Static helpers that show modal option-pane dialogs with StandardDialogUI installed, using
 * default titles from run-client message keys when no title is given. Every helper ends in the
 * eight-argument showOptionDialog, which builds a JOptionPane, opens its dialog and waits until it
 * closes. The choice is then mapped to an int. Without an options array it is the pane's integer
 * value; with one it is the index of the chosen option. It is CLOSED_OPTION when the window is
 * closed or nothing matches.
 */
package jp.ne.melrodex.wedge.run.client.dialog;

import java.awt.Component;
import java.awt.Dialog;

import javax.swing.Icon;
import javax.swing.JOptionPane;

import jp.ne.melrodex.wedge.common.library.WedgeMessage;

/**  TwinAce用の標準ダイアログ<br>
*/
public class StandardDialog extends JOptionPane {

	protected static Object[] options;
	
	/**
	 * Copies of JOptionPane's codes, so callers can compare dialog results against them.
	 */
	public static int YES	= JOptionPane.YES_OPTION;
	public static int NO		= JOptionPane.NO_OPTION;
	public static int CANCEL	= JOptionPane.CANCEL_OPTION;
	
	
	public static int showOkCancelDialog(Component parentComponent, String message, String title) {
		return (showOptionDialog(parentComponent, message, title, JOptionPane.YES_NO_OPTION,
								JOptionPane.QUESTION_MESSAGE));
	}
	public static int showErrorDialog(Component parentComponent, Object message, String title) {
		return (showOptionDialog(parentComponent, message, title, JOptionPane.DEFAULT_OPTION,
								JOptionPane.ERROR_MESSAGE));
	}
	/**
	 * String and Object overloads both use the same default error title.
	 */
	public static int showErrorDialog(Component parentComponent, String message) {
		return showErrorDialog(parentComponent, message, WedgeMessage.getRunClientMessage("DIALOG_ERROR"));
	}
	public static int showErrorDialog(Component parentComponent, Object message) {
		return showErrorDialog(parentComponent, message, WedgeMessage.getRunClientMessage("DIALOG_ERROR"));
	}
	
	public static int showComfirmDialog(Component parentComponent, String message, String title) {
		return (showOptionDialog(parentComponent, message, title, JOptionPane.YES_NO_OPTION,
								JOptionPane.QUESTION_MESSAGE));
	}
	public static int showComfirmDialog(Component parentComponent, String message) {
		return showComfirmDialog(parentComponent, message, WedgeMessage.getRunClientMessage("DIALOG_COMFIRM"));
	}
	
	public static int showComfirmDialog(Component parentComponent, String message, String title,
											int optionType) {
		// Passes optionType through unchanged, e.g. YES_NO_CANCEL_OPTION for three buttons.
		return (showOptionDialog(parentComponent, message, title, optionType,
								JOptionPane.QUESTION_MESSAGE));
	}

	
	public static void showInformationDialog(Component parentComponent, String message, String title) {
		showOptionDialog(parentComponent, message, title, JOptionPane.DEFAULT_OPTION,
								JOptionPane.INFORMATION_MESSAGE);
	}
	public static void showInformationDialog(Component parentComponent, String message) {
		showInformationDialog(parentComponent, message, WedgeMessage.getRunClientMessage("DIALOG_INFORMATION"));
	}
	public static void showWarningDialog(Component parentComponent, String message, String title) {
		showOptionDialog(parentComponent, message, title, JOptionPane.DEFAULT_OPTION,
								JOptionPane.WARNING_MESSAGE);
	}
	public static void showWarningDialog(Component parentComponent, String message) {
		showWarningDialog(parentComponent, message, WedgeMessage.getRunClientMessage("DIALOG_ALART"));
	}

	
	public static int showOptionDialog(Component parentComponent, Object message, String title,
											int optionType, int messageType) {
		// With null options, the result is the integer value of the pressed button.
		return showOptionDialog(parentComponent, message, title, optionType, messageType, null, null, null);
	}


	/**
	 * 指定された引数で、メッセージダイアログを表示します。
	 *
	 * @param parentComponent	親画面（コンポーネント）
	 * @param message			メッセージ本文
	 * @param title				タイトル
	 * @param optionType		オプションタイプ
	 * @param messageType		メッセージタイプ
	 * @param icon				アイコン
	 * @param options			表示するオプションの配列
	 * @param initialValue		初期値
	 * 
	 * @return      選択結果
	*/
	public static int showOptionDialog(Component parentComponent, Object message, String title,
											int optionType, int messageType, Icon icon,
											Object[] options, Object initialValue) {
		
        JOptionPane pane = new JOptionPane(message, messageType, optionType,
										null, options, initialValue);

		pane.setInitialValue(initialValue);
		// Installed before createDialog, which sizes the dialog around the pane.
		pane.setUI(new StandardDialogUI());

		Dialog dialog = pane.createDialog(parentComponent, title);
		
		// Puts focus on the initial value, or on the default button when none is given.
		pane.selectInitialValue();
		
		// The dialog from createDialog is modal, so this blocks and getValue below reads the final
		// choice.
		dialog.show();
		
		Object selectedValue = pane.getValue();

		if (selectedValue == null) {
			// Closing the window sets the pane's value to null.
			return CLOSED_OPTION;
		}
		else if (options == null){
			if (selectedValue instanceof Integer) {
				// e.g. pressing the first button of a YES_NO pane gives Integer 0, equal to YES.
				return ((Integer)selectedValue).intValue();
			} else {
				return CLOSED_OPTION;
			}
		} else {
			int maxCounter = options.length;
			
			for(int counter = 0; counter < maxCounter; counter++) {
				// Returns the index of the chosen option; with options {"Save","Discard"},
				// choosing "Discard" gives 1.
				if(options[counter].equals(selectedValue)) {
					return counter;
				}
			}
		}

		return CLOSED_OPTION;		
	}
}
