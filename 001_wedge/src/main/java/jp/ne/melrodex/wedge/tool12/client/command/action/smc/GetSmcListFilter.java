/*
 * Reloads the list after first asking for a filter: the combo picks physical-name, logical-name or
 * no filtering, and the text field gives the key. The chosen transaction runs directly on the
 * calling thread, with no task runner or progress monitor. Each result is marked status 1, the
 * list is installed as model root, and then the Omc base classes are reloaded.
 */
package jp.ne.melrodex.wedge.tool12.client.command.action.smc;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.ListIterator;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import jp.ne.melrodex.wedge.tool12.client.command.action.transaction.smc.GetSmcList;
import jp.ne.melrodex.wedge.tool12.client.command.action.transaction.smc.GetSmcListFilterByLname;
import jp.ne.melrodex.wedge.tool12.client.command.action.transaction.smc.GetSmcListFilterByPname;
import jp.ne.melrodex.wedge.tool12.client.gui.policy.StaticImage;
import jp.ne.melrodex.wedge.tool12.common.element.Smc;
import jp.ne.melrodex.wedge.tool12.common.element.Smcs;
import jp.ne.melrodex.wedge.tool12.common.external.Omc;

/**
 * 自動遷移定義(SMC)取得(フィルター有)クラス。
 * 
 * 
 */
public class GetSmcListFilter extends GetSmcListAction {

	public GetSmcListFilter() {
		super();
		putValue(NAME, getResourceMessage("GetListFilter.001"));
		putValue(SHORT_DESCRIPTION, getResourceMessage("GetListFilter.002"));
		putValue(SMALL_ICON, StaticImage.getInstance().getListReadFilterImage());
		putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_R
				, ActionEvent.CTRL_MASK + ActionEvent.SHIFT_MASK));
	}
	
	public void action(ActionEvent e) throws Exception {
		// オンライン事前チェック
		if (getConsoleFrame().isRepositoryAllRefresh() == false) {
			return;
		}
		
		// 引数入力ダイアログ
		final JTextField text = new JTextField();
		JComboBox combo = new JComboBox(
				new Object[]{
					getResourceMessage("GetListFilter.PHY"),
					getResourceMessage("GetListFilter.LOG"),
					getResourceMessage("GetListFilter.NONE")});
		// Queued to run after the modal dialog opens, so the text field rather than the combo gets
		// the initial focus.
		SwingUtilities.invokeLater(
				new Runnable(){public void run(){text.requestFocus();}});
		int option = JOptionPane.showOptionDialog(
				getConsoleFrame(), 
				new Object[]{combo, text},
				getResourceMessage("GetListFilter.003"),
				JOptionPane.OK_CANCEL_OPTION,
				JOptionPane.QUESTION_MESSAGE,
				null,
				null,
				JOptionPane.CANCEL_OPTION);
		// Any other result, here OK, goes on to the load.
		if (option == JOptionPane.CANCEL_OPTION
				|| option == JOptionPane.CLOSED_OPTION) {
			return;
		}
		GetSmcList tran;
		// Indexes 0 and 1 follow the order of the combo items built above.
		if (combo.getSelectedIndex() == 0) {
			tran = new GetSmcListFilterByPname();
			tran.setFilterKey(text.getText());
		} else if (combo.getSelectedIndex() == 1) {
			tran = new GetSmcListFilterByLname();
			tran.setFilterKey(text.getText());
		} else {
			// The third choice loads the unfiltered list, and any typed text is ignored.
			tran = new GetSmcList();
		}
		tran.action(e);
		Smcs list = tran.getElement();
		ListIterator i = list.listIterator();
		while (i.hasNext()) {
			((Smc)i.next()).setStatus(1);
		}
		getProgramManager().setModelRoot(list);
		// ベースクラスを読み込み直す。
		Omc.getInstance().reloadBaseClass();
	}
}
