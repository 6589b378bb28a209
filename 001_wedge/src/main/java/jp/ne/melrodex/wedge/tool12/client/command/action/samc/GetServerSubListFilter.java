/*
 * Reloads the ServerSub list, with an option to narrow the fetch by name. action checks the
 * frame's refresh permission, then shows an OK/Cancel dialog holding a mode combo (physical name,
 * logical name, none) and a text field. It picks the matching GetServerSubList subclass and runs
 * it directly on the calling thread, without an ActionRunner. The fetched ServerSubs get status 1,
 * the Servers list becomes the model root, and Omc reloads its base classes. The accelerator is
 * Ctrl+Shift+R.
 */
package jp.ne.melrodex.wedge.tool12.client.command.action.samc;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.ListIterator;

import javax.swing.Action;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import jp.ne.melrodex.wedge.tool12.client.command.action.transaction.samc.GetServerSubList;
import jp.ne.melrodex.wedge.tool12.client.command.action.transaction.samc.GetServerSubListFilterByLNAME;
import jp.ne.melrodex.wedge.tool12.client.command.action.transaction.samc.GetServerSubListFilterByPNAME;
import jp.ne.melrodex.wedge.tool12.client.gui.policy.StaticImage;
import jp.ne.melrodex.wedge.tool12.common.element.ServerSub;
import jp.ne.melrodex.wedge.tool12.common.element.Servers;
import jp.ne.melrodex.wedge.tool12.common.external.Omc;

/**
 * 型定義の一覧の取得（絞込みによる取得）
 */
public class GetServerSubListFilter extends GetServerSubListAction {

	public GetServerSubListFilter() {
		super();
		putValue(Action.NAME, getResourceMessage("GetListFilter.001"));
		putValue(Action.SHORT_DESCRIPTION, getResourceMessage("GetListFilter.002"));
		putValue(Action.SMALL_ICON, StaticImage.getInstance().getListReadFilterImage());
        putValue(Action.ACCELERATOR_KEY,KeyStroke.getKeyStroke(KeyEvent.VK_R, 
               	java.awt.Event.CTRL_MASK | java.awt.Event.SHIFT_MASK));
	}

	public void action(final ActionEvent e) throws Exception {
		if (!getConsoleFrame().isRepositoryAllRefresh()) {
			return ;
		}

		final JTextField tf = new JTextField();
		final JComboBox combo = new JComboBox(new Object[] {
				getResourceMessage("GetListFilter.PHY"),
				getResourceMessage("GetListFilter.LOG"),
				getResourceMessage("GetListFilter.NONE")
		});

		// The focus request is queued on the event thread, so it runs only after showOptionDialog
		// has started showing the text field.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				tf.requestFocus();
			}
		});

		int result = JOptionPane.showOptionDialog(getConsoleFrame(), new Object[] {
				combo,
				tf },
				getResourceMessage("GetListFilter.003"), 
				JOptionPane.OK_CANCEL_OPTION, 
				JOptionPane.QUESTION_MESSAGE, 
				null, 
				null, 
				JOptionPane.CANCEL_OPTION);
		// Only OK goes on; Cancel and closing the window both return without touching the model.
		if (result == JOptionPane.CANCEL_OPTION || result == JOptionPane.CLOSED_OPTION) {
			return ;
		}

		Servers servers = null;
		GetServerSubList tran = null;
		// Index 0 filters by physical name and index 1 by logical name; index 2, no filter, uses
		// the plain transaction and ignores the text field, whose text is otherwise passed as
		// typed, even if empty.
		if (combo.getSelectedIndex() == 0) {
			// 物理名で絞り込んで取得
			tran = new GetServerSubListFilterByPNAME();
			tran.setFilterKey(tf.getText());
		} else if (combo.getSelectedIndex() == 1) {
			// 論理名で絞り込んで取得
			tran = new GetServerSubListFilterByLNAME();
			tran.setFilterKey(tf.getText());
		} else {
			// 絞り込まずに取得
			tran = new GetServerSubList();
		}
		tran.action(e);
		servers = tran.getElement();
		// リポジトリ(レコード)のステータス設定
		ListIterator iter = servers.listIterator();
		// Each item is cast to ServerSub and gets status 1 before the list is registered with the
		// program manager and Omc reloads its base classes.
		for (; iter.hasNext();) {
			ServerSub server = (ServerSub) iter.next();
			server.setStatus(1);
		}
		// 分離したモデルをマネージャに登録
		getProgramManager().setModelRoot(servers);
		// Omcクラスに型を登録する
		Omc.getInstance().reloadBaseClass();
	}
}
