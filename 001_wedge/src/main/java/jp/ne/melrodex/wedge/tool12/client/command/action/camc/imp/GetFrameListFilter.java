/*
 * Reloads the frame list after asking the user for a filter. A dialog offers a three-entry type
 * combo and a text field. Cancelling or closing the dialog stops the action. The chosen entry
 * picks a transaction: a filter on one of two name kinds keyed by the typed text, or an unfiltered
 * GetFrameList. Unlike the parent, the fetch runs on the calling thread with no progress dialog
 * and without clearing the console first. Each fetched frame gets status 1, the list becomes the
 * model root, and the base classes are reloaded afterwards.
 */
package jp.ne.melrodex.wedge.tool12.client.command.action.camc.imp;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.ListIterator;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import jp.ne.melrodex.wedge.tool12.client.command.action.transaction.camc.GetFrameList;
import jp.ne.melrodex.wedge.tool12.client.command.action.transaction.camc.GetFrameListFilterLname;
import jp.ne.melrodex.wedge.tool12.client.command.action.transaction.camc.GetFrameListFilterPname;
import jp.ne.melrodex.wedge.tool12.client.gui.policy.StaticImage;
import jp.ne.melrodex.wedge.tool12.common.element.Frame;
import jp.ne.melrodex.wedge.tool12.common.element.Frames;
import jp.ne.melrodex.wedge.tool12.common.external.Omc;

/**
 * フレームリスト取得
 * 
 * 
 */
public class GetFrameListFilter extends GetFrameListAction {

	/**
	 *  コンストラクタ
	 */
	public GetFrameListFilter() {

		putValue(NAME, getResourceMessage("GetListFilter.001"));
		putValue(SHORT_DESCRIPTION, getResourceMessage("GetListFilter.002"));
		putValue(SMALL_ICON, StaticImage.getInstance().getListReadFilterImage());
		// The Ctrl+R shortcut set by the parent constructor is replaced with Ctrl+Shift+R, so the
		// two actions do not share a shortcut.
		putValue(ACCELERATOR_KEY, null);
		putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_R,
				KeyEvent.CTRL_MASK | KeyEvent.SHIFT_MASK));
	}

	/**
	 * @param e ActionEvent
	 * @throws Exception 例外発生
	 */
	public void action(ActionEvent e) throws Exception {

		// This is the same guard as the parent's: if the console refuses a full refresh, no dialog
		// is shown.
		if (!getConsoleFrame().isRepositoryAllRefresh()) {
			return;
		}

		final JTextField value = new JTextField();
		// フィルタ種別
		final JComboBox type =
			new JComboBox(new Object[] {getResourceMessage("GetListFilter.PHY"),
					getResourceMessage("GetListFilter.LOG"),
					getResourceMessage("GetListFilter.NONE")});

		// The focus request is queued so it runs once the modal dialog is showing, which puts the
		// cursor in the text field.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				value.requestFocus();
			}
		});

		Object[] message =
			{type, value, };

		// With null options the standard OK and Cancel buttons are used, and CANCEL_OPTION is
		// passed as the initial value.
		int response = JOptionPane.showOptionDialog(getConsoleFrame(), message,
				getResourceMessage("GetListFilter.003"), JOptionPane.OK_CANCEL_OPTION,
				JOptionPane.QUESTION_MESSAGE, null, null, JOptionPane.CANCEL_OPTION);
		// Both Cancel and closing the window abort; only OK goes on to the fetch.
		if (response == JOptionPane.CANCEL_OPTION || response == JOptionPane.CLOSED_OPTION) {
			return;
		}

		GetFrameList tran = null;
		String filter = null;
		// Index 0 and index 1 each send the typed text as the filter key. Any other index, which
		// is only the third entry, ignores the text field and loads every frame.
		if (type.getSelectedIndex() == 0) {
			tran = new GetFrameListFilterPname();
			filter = value.getText();
			tran.setFilterKey(filter);

		} else if (type.getSelectedIndex() == 1) {
			tran = new GetFrameListFilterLname();
			filter = value.getText();
			tran.setFilterKey(filter);

		} else {
			tran = new GetFrameList();
		}

		// The transaction runs synchronously here, so the caller waits until the fetch finishes.
		tran.action(e);

		Frames frames = tran.getElement();

		// 取得したフレームの状態を設定
		ListIterator iter = frames.listIterator();
		while (iter.hasNext()) {
			Frame frame = (Frame) iter.next();
			frame.setStatus(1);
		}
		// The model root is replaced before the base classes are reloaded.
		getProgramManager().setModelRoot(frames);

		// パレットを初期化
		Omc.getInstance().reloadBaseClass();

	}
}
