/*
 * Builds and shows the option dialogs used by table row operations, each through the shared
 * DefaultStandardDialog with its text looked up by key in WedgeMessage. Append asks a plain OK or
 * cancel, delete and insert offer fixed buttons, and the first-column dialog turns menu IDs into
 * labels and maps the chosen button back to its ID. Copy and move also show a caller-owned text
 * field for a target row number, check it when the number button is chosen, and show themselves
 * again until the input passes or another button is chosen. Rows arrive zero-based and are shown
 * one-based.
 */
package jp.ne.melrodex.wedge.run.client.component.table;

import java.awt.Container;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JTextField;

import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.pub.client.dialog.DefaultStandardDialog;

/**
 * メソッドダイアログのクラスです。
 * このクラスでは、テーブル関係のメソッドで使用するWEDGEの
 * ダイアログ表示を行います。
 */
public class MethodDialog {

	/**
	 * テーブルへの追加の実行メッセージを表示します。
	 * @param component WEDGEオブジェクト
	 * @return オプションダイアログの値
	 */
	public static final int addTableDialog(Container component) {
		return DefaultStandardDialog.getDialog().showOptionDialog(
			component,
			WedgeMessage.getRunClientMessage("TABLE_APPENDMESSAGE"),
			WedgeMessage.getRunClientMessage("TABLE_APPENDDIALOG"),
			JOptionPane.OK_CANCEL_OPTION,
			JOptionPane.QUESTION_MESSAGE);
	}

	/**
	 * テーブルの一列目を対象としたオプションダイアログ
	 * @param component WEDGEオブジェクト
	 * @param row テーブルの行数情報
	 * @param list 選択肢
	 * @return オプションダイアログの値
	 */
	public static final String firstColumnTableDialog(Container component, int row, Vector list) {
		// The zero-based row is shown one-based, so row 0 appears as 1 in the message.
		Object[] message = { WedgeMessage.getRunClientMessage("TABLE_COLUMN0MESSAGE",
				new Object[] { String.valueOf(row + 1)})};
		// One button label is built per entry of list, so list must hold at least one entry,
		// because menu[0] is passed as the default choice.
		Object[] menu    = new Object[list.size()];
		for (int i = 0; i < list.size(); i++) {
			String menuID = list.get(i).toString();
			// Only the IDs 1 to 5 get a label; they are compared as strings, so each entry's
			// toString must match exactly.
			if (menuID.equals("1")) {
				menu[i] = WedgeMessage.getRunClientMessage("TABLE_COLUMN0INSERT");
			} else if (menuID.equals("2")) {
				menu[i] = WedgeMessage.getRunClientMessage("TABLE_COLUMN0COPY");
			} else if (menuID.equals("4")) {
				menu[i] = WedgeMessage.getRunClientMessage("TABLE_COLUMN0DELETE");
			} else if (menuID.equals("3")) {
				menu[i] = WedgeMessage.getRunClientMessage("TABLE_COLUMN0MOVE");
			} else if (menuID.equals("5")) {
				menu[i] = WedgeMessage.getRunClientMessage("TABLE_CANCEL");
			}
		}
		int select = DefaultStandardDialog.getDialog().showOptionDialog(
			component,
			message,
			WedgeMessage.getRunClientMessage("TABLE_COLUMN0DIALOG"),
			JOptionPane.DEFAULT_OPTION,
			JOptionPane.QUESTION_MESSAGE,
			null,
			menu,
			menu[0]);
		// A negative result, which the code treats as no button chosen, yields an empty string
		// instead of an ID.
		if (select < 0) {
			return "";
		} else {
			// The button index maps back to the list entry at the same position, so the caller
			// gets the menu ID, not the label; for list [1, 4, 5], the second button returns "4".
			return list.get(select).toString();
		}
	}

	/**
	 * テーブルへの挿入を実行した際に行うオプションダイアログを表示します。
	 * @param component WEDGEオブジェクト
	 * @param row テーブルの行数情報
	 * @return オプションダイアログの値
	 */
	public static final int insertTableDialog(Container component, int row) {
		Object[] message = {
			WedgeMessage.getRunClientMessage("TABLE_INSERTMESSAGE",
				new Object[] { String.valueOf(row + 1) })
			};
			// Button order fixes the returned index: 0 before, 1 after, 2 cancel.
			Object[] menu = {
				WedgeMessage.getRunClientMessage("TABLE_INSERTBEFORE"),
				WedgeMessage.getRunClientMessage("TABLE_INSERTAFTER"),
				WedgeMessage.getRunClientMessage("TABLE_CANCEL")
			};
			return DefaultStandardDialog.getDialog().showOptionDialog(
				component,
				message,
				WedgeMessage.getRunClientMessage("TABLE_INSERTDIALOG"),
				JOptionPane.DEFAULT_OPTION,
				JOptionPane.QUESTION_MESSAGE,
				null,
				menu,
				menu[0]);
	}

	/**
	 * テーブルへの複写を実行した際に行うオプションダイアログを表示します。
	 * @param component WEDGEオブジェクト
	 * @param row テーブルの行数情報
	 * @param max 選択行数の最大値
	 * @param text テキストフィールド
	 * @return オプションダイアログの値
	 */
	public static final int copyTableDialog(Container component, int row, int max, JTextField text) {
		// The text field is placed in the message so it shows inside the dialog; the caller reads
		// the number from it, since only the button index is returned.
		Object[] message = {
			WedgeMessage.getRunClientMessage("TABLE_COPYMESSAGE",
				new Object[] { String.valueOf(row + 1) }),
			text
			};
			// Indexes are 0 number, 1 first, 2 last, 3 cancel; only index 0 leads to validation.
			Object[] menu = {
				WedgeMessage.getRunClientMessage("TABLE_COPYNUMBER"),
				WedgeMessage.getRunClientMessage("TABLE_COPYFIRST"),
				WedgeMessage.getRunClientMessage("TABLE_COPYLAST"),
				WedgeMessage.getRunClientMessage("TABLE_CANCEL")
			};

			// 複写オプションダイアログを実行します。
			int select = DefaultStandardDialog.getDialog().showOptionDialog(
				component,
				message,
				WedgeMessage.getRunClientMessage("TABLE_COPYDIALOG"),
				JOptionPane.DEFAULT_OPTION,
				JOptionPane.QUESTION_MESSAGE,
				null,
				menu,
				menu[0]);

			// 番号指定が選択された場合は入力値を検証し、
			// 不正ならダイアログを再表示します
			if (select == 0) {
				String target = text.getText();
				int    number = 0;

				try {
					number = Integer.parseInt(target);
					// Turns the typed one-based row into a zero-based one before the range check.
					number -= 1;
				} catch (Exception e) {
					// エラーダイアログを表示します。
					DefaultStandardDialog.getDialog().showErrorDialog(
						component,
						WedgeMessage.getRunClientMessage("TABLE_NONUMBERERROR"));
					// A parse failure, such as empty text, letters or a value beyond int range,
					// shows an error and opens the dialog again with the same field, so the typed
					// text stays; each retry is a nested call.
					return copyTableDialog(component, row, max, text);
				}

				// Zero-based 0 through max passes, so typed 1 to max+1; with max 5, typed 6
				// becomes 5 and passes, typed 7 becomes 6 and is rejected.
				if (number < 0 || number > max) {
					DefaultStandardDialog.getDialog().showErrorDialog(
						component,
						WedgeMessage.getRunClientMessage("TABLE_NUMBERERROR"));
					return copyTableDialog(component, row, max, text);
				} else {
					return select;
				}

			} else {
				return select;
			}
	}

	/**
	 * テーブルからの削除を実行した際に行うオプションダイアログを表示します。
	 * @param component WEDGEオブジェクト
	 * @param row テーブルの行数情報
	 * @return オプションダイアログの値
	 */
	public static final int deleteTableDialog(Container component, int row) {
		Object[] message = {
			WedgeMessage.getRunClientMessage("TABLE_DELETEMESSAGE",
				new Object[] { String.valueOf(row + 1) })
			};
			// Index 0 means delete and 1 means cancel.
			Object[] menu = {
				WedgeMessage.getRunClientMessage("TABLE_DELETEEXECUTE"),
				WedgeMessage.getRunClientMessage("TABLE_CANCEL")
			};

			int select = DefaultStandardDialog.getDialog().showOptionDialog(
				component,
				message,
				WedgeMessage.getRunClientMessage("TABLE_DELETEDIALOG"),
				JOptionPane.DEFAULT_OPTION,
				JOptionPane.QUESTION_MESSAGE,
				null,
				menu,
				menu[0]);

			return select;
	}

	/**
	 * テーブルからの移動を実行した際に行うオプションダイアログを表示します。
	 * @param component WEDGEオブジェクト
	 * @param row テーブルの行数情報
	 * @param max 選択行数の最大値
	 * @param text テキストフィールド
	 * @return オプションダイアログの値
	 */
	public static final int moveTableDialog(Container component, int row, int max, JTextField text) {
		Object[] message = {
			WedgeMessage.getRunClientMessage("TABLE_MOVEMESSAGE",
				new Object[] { String.valueOf(row + 1) }),
			text
			};
			Object[] menu = {
				WedgeMessage.getRunClientMessage("TABLE_MOVENUMBER"),
				WedgeMessage.getRunClientMessage("TABLE_MOVEFIRST"),
				WedgeMessage.getRunClientMessage("TABLE_MOVELAST"),
				WedgeMessage.getRunClientMessage("TABLE_CANCEL")
			};

			// 移動オプションダイアログを実行します。
			int select = DefaultStandardDialog.getDialog().showOptionDialog(
				component,
				message,
				WedgeMessage.getRunClientMessage("TABLE_MOVEDIALOG"),
				JOptionPane.DEFAULT_OPTION,
				JOptionPane.QUESTION_MESSAGE,
				null,
				menu,
				menu[0]);

			// 番号指定が選択された場合は入力値を検証し、
			// 不正ならダイアログを再表示します
			if (select == 0) {
				String target = text.getText();
				int    number = 0;

				try {
					number = Integer.parseInt(target);
					number -= 1;
				} catch (Exception e) {
					// エラーダイアログを表示します。
					DefaultStandardDialog.getDialog().showErrorDialog(
						component,
						WedgeMessage.getRunClientMessage("TABLE_NONUMBERERROR"));
					return moveTableDialog(component, row, max, text);
				}

				// Unlike copy, the upper bound is exclusive: with max 5, typed 5 becomes 4 and
				// passes, while typed 6 becomes 5 and is rejected.
				if (number < 0 || number >= max) {
					DefaultStandardDialog.getDialog().showErrorDialog(
						component,
						WedgeMessage.getRunClientMessage("TABLE_NUMBERERROR"));
					return moveTableDialog(component, row, max, text);
				} else {
					return select;
				}

			} else {
				return select;
			}
	}
}
