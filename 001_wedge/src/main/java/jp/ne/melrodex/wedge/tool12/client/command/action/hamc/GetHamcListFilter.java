/*
 * A variant of GetHamcListAction that first asks for a filter in an option dialog with a combo box
 * and a text field. Combo index 0 builds GetHamcListFilterPname and index 1 builds
 * GetHamcListFilterLname, both keyed by the field text; any other index uses a plain GetHamcList.
 * Unlike the parent, the fetch runs directly with no progress runner and no clearing step. Every
 * Hamc then gets status 1, the list becomes the model root, and Omc reloads its base classes.
 */
package jp.ne.melrodex.wedge.tool12.client.command.action.hamc;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.ListIterator;

import javax.swing.Action;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import jp.ne.melrodex.wedge.tool12.client.command.action.transaction.hamc.GetHamcList;
import jp.ne.melrodex.wedge.tool12.client.command.action.transaction.hamc.GetHamcListFilterLname;
import jp.ne.melrodex.wedge.tool12.client.command.action.transaction.hamc.GetHamcListFilterPname;
import jp.ne.melrodex.wedge.tool12.client.gui.policy.StaticImage;
import jp.ne.melrodex.wedge.tool12.common.element.Hamc;
import jp.ne.melrodex.wedge.tool12.common.element.Hamcs;
import jp.ne.melrodex.wedge.tool12.common.element.ListElement;
import jp.ne.melrodex.wedge.tool12.common.external.Omc;

/**
 * 選択によりフィルタをいれて、リストを取得する
 */
public class GetHamcListFilter extends GetHamcListAction {

	/**
	 * コンストラクタ
	 */
	public GetHamcListFilter() {
		super();
		putValue(Action.NAME, getResourceMessage("GetListFilter.001"));
		putValue(Action.SHORT_DESCRIPTION, getResourceMessage("GetListFilter.002"));
		putValue(Action.SMALL_ICON, StaticImage.getInstance().getListReadFilterImage());
		// Ctrl+Shift+R, so it sits beside the parent's Ctrl+R.
		putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_R, ActionEvent.CTRL_MASK|KeyEvent.SHIFT_MASK));
	}

	/**
	 * 選択後に実行される
	 * @param e
	 * @throws Exception
	 */
	public void action(ActionEvent e) throws Exception {
		if(!getConsoleFrame().isRepositoryAllRefresh()) return;
		
		// フィルタ画面を作成
		final JTextField field = new JTextField();

		// フィルタ選択
		JComboBox combo = new JComboBox(new Object[] { getResourceMessage("GetListFilter.PHY"), getResourceMessage("GetListFilter.LOG"), getResourceMessage("GetListFilter.NONE")});

		// ダイアログに表示する部品
		Object[] cwi = { combo, field };

		// テキストフィールドにフォーカスを移す
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				// Queued with invokeLater, so the request runs on a later event-dispatch turn that
				// the modal dialog below processes once it is shown.
				field.requestFocus();
			}
		});

		// フィルタ条件を入力させる
		int value =
			JOptionPane.showOptionDialog(
				getConsoleFrame(),
				/* メッセージ */
				cwi,
				/* タイトル */
				getResourceMessage("GetListFilter.003"),
				/* オプションタイプ */
				JOptionPane.OK_CANCEL_OPTION,
				/* メッセージタイプ */
				JOptionPane.QUESTION_MESSAGE,
				/* アイコン */
				null,
				null,
				/* 最初から選択されているボタン */
				JOptionPane.CANCEL_OPTION);
		// Cancel and closing the dialog both end the action before anything is fetched.
		if (value == JOptionPane.CANCEL_OPTION || value == JOptionPane.CLOSED_OPTION) {
			return;
		}

		GetHamcList gla = null;
		Hamcs root = null;
		// The index follows the order of the combo entries, so choosing the third entry, or having
		// no selection (-1), falls to the unfiltered branch.
		if (combo.getSelectedIndex() == 0) { // 物理名で取得
			gla = new GetHamcListFilterPname();
			((GetHamcListFilterPname) gla).setFilterKey(field.getText());
		} else if (combo.getSelectedIndex() == 1) { // 論理名で取得
			gla = new GetHamcListFilterLname();
			((GetHamcListFilterLname) gla).setFilterKey(field.getText());
		} else { // フィルタ無しで取得
			gla = new GetHamcList();
		}
		// An exception from the transaction leaves the current model root unchanged, because
		// nothing below runs.
		gla.action(e);
		root = gla.getElement();
		ListElement list = root;
		ListIterator it = list.listIterator();
		while (it.hasNext()) {
			Hamc amc = (Hamc) it.next();
			// This is the same status marking as the parent's third task.
			amc.setStatus(1);
		}
		// The base-class reload comes after the new root is set.
		getProgramManager().setModelRoot(root);
		// 基本クラスのリロードを行う
		Omc.getInstance().reloadBaseClass();
	}
}
