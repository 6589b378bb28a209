/*
 * Shows a modal dialog that moves the selected table row to a row number the user types.
 * actionPerformed builds a fresh dialog on each call but reuses the text fields, buttons and panel
 * made once in the constructor. The Next button runs RowMove, which reads the shared text fields
 * and calls the table's moveRow. Close or Escape only hides the dialog.
 */
package jp.ne.melrodex.wedge.tool.client.component.table.action;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.plaf.ComponentInputMapUIResource;

import jp.ne.melrodex.wedge.common.library.WedgeMessage;
import jp.ne.melrodex.wedge.tool.client.component.table.DetailTable;

/**
 * テーブルコンポーネントで行移動を行うアクションです。
 */
public class RowMoveAction extends AbstractAction {

    /** 対象となるテーブルです。 */
    private DetailTable table = null;
    /** 追加で移動する行数です。 */
    private JTextField text = null;
    /** 移動先の行番号です。 */
    private JTextField toText = null;

    /** ダイアログです。 */
    private JDialog dialog = null;
    /** 次ボタンです。 */
    private JButton btnNext = null;
    /** 閉じるボタンです。 */
    private JButton btnClose = null;
    /** ボタンのパネルです。 */
    private JPanel pnlSouth = null;
    String searchValue = "";
    int startRow = 0;
    int startCell = 0;


    /**
     * コンストラクタです。
     * @param table 対象となるテーブル
     */
    public RowMoveAction(DetailTable table) {
        this.table = table;

		// The extra-row count starts at "0", so by default RowMove moves just the selected row.
		text = new JTextField("0");
		toText = new JTextField();

        btnNext = new JButton(new RowMove(this));
        btnNext.setText(WedgeMessage.getToolClientMessage("TCT0133"));
        btnNext.setMnemonic(KeyEvent.VK_N);

        btnClose = new JButton(new CloseFrame(this));
        btnClose.setText(WedgeMessage.getToolClientMessage("TCT0130"));
        btnClose.setMnemonic(KeyEvent.VK_C);

        pnlSouth = new JPanel();

        pnlSouth.add(btnNext);
        pnlSouth.add(btnClose);

		// ESCキーでダイアログを閉じる
		InputMap inputMap;
		// Escape press and release are bound to the button UI's "pressed" and "released" actions
		// in the WHEN_IN_FOCUSED_WINDOW map, so Escape anywhere in the dialog acts like a click on
		// Close. A UI map is created first if the look and feel supplied none.
		inputMap = SwingUtilities.getUIInputMap(btnClose, JComponent.WHEN_IN_FOCUSED_WINDOW);

		if (inputMap == null) {
			inputMap = new ComponentInputMapUIResource(btnClose);
			SwingUtilities.replaceUIInputMap(btnClose, JComponent.WHEN_IN_FOCUSED_WINDOW, inputMap);
		}

		if (inputMap != null) {
			inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false), "pressed");
			inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, true), "released");
		}
    }

    /**
     * コンポーネントを含むフレームを取得します。
     * 直接の親より上の階層から探します。
     * @param c コンポーネント
     * @return フレーム
     */
    private JFrame getFrame(JComponent c) {
        // The search starts above the direct parent, which for the table is its viewport, and
        // returns null if no JFrame encloses the component.
        Container parent = c.getParent();
        while (true) {
            if (parent == null) return null;
            parent = parent.getParent();
            if (parent instanceof JFrame) break;
        }

        return (JFrame)parent;
    }

    /**
	 * 作用
	 */
    public void actionPerformed(ActionEvent evt) {
        // 選択行がない場合や編集中は何もしない
		if (table.getSelectedRow() < 0 || table.isEditing()) return;

        dialog = null;
        // A null owner from getFrame gives an ownerless dialog, and setLocationRelativeTo(null)
        // then centres it on the screen.
        dialog = new JDialog(getFrame(table));
        dialog.setModal(true);

        dialog.setLocationRelativeTo(getFrame(table));
        dialog.setTitle(WedgeMessage.getToolClientMessage("TCT0132"));

        dialog.getContentPane().setLayout(new BorderLayout());
        JPanel pnl = new JPanel(new GridLayout(1,0));
        pnl.add(new JLabel(WedgeMessage.getToolClientMessage("TCT0134")));
        // toText and pnlSouth are shared across dialogs, and since a Swing component has only one
        // parent, adding them here takes them out of any earlier dialog.
        pnl.add(toText);
        pnl.add(new JLabel(WedgeMessage.getToolClientMessage("TCT0135")));

		dialog.getContentPane().add(pnl, BorderLayout.CENTER);
		dialog.getContentPane().add(pnlSouth, BorderLayout.SOUTH);
		dialog.getRootPane().setDefaultButton(btnNext);
		toText.requestFocusInWindow();

        dialog.pack();
        // Because the dialog is modal, setVisible blocks here until Close or Escape hides it.
        dialog.setVisible(true);
    }

    /**
     * 移動ボタンを処理する Action クラスです。
     */
    static class RowMove extends AbstractAction {
		private final RowMoveAction outer;
        
        RowMove(RowMoveAction action) {
			this.outer = action;
        }

        public void actionPerformed(ActionEvent ce) {
			String countText = outer.text.getText().trim();

			int count;
        	int to;
        	
			try {
				count = Integer.parseInt(countText);
				countText = outer.toText.getText();
				// The typed row number is 1-based, so entering 5 gives to = 4. A non-numeric entry
				// in either field returns without moving anything.
				to = Integer.parseInt(countText) - 1;
			}
			catch (Exception e1) {
				return;
			}
            
            int now = outer.table.getSelectedRow();

            try {
				// The loop runs count + 1 times, pairing each source row now + i with target row
				// to + i. For example, with count 0 and row 2 selected, moving to row 5 calls
				// move(2, 4) once.
				for(int i=0; i<=count; i++) {
					move(now + i, to + i);
				}
				// Selection and scrolling follow the first target row at column 0, so the moved
				// row stays selected and visible.
				outer.table.setRowSelectionInterval(to, to);
                
                // スクロールする
                Rectangle bound = outer.table.getCellRect(to, 0, false);
                if (bound != null) {
                    outer.table.scrollRectToVisible(bound);
                }
                outer.table.getSelectionModel().setAnchorSelectionIndex(to);
                outer.table.getSelectionModel().setSelectionInterval(to, to);
            } catch (Exception e) {
            }
        }

		/**
		 * 選択した行を移動します。
		 */
		private void move(int from, int to) {
			outer.table.moveRow(from, to);
		}
	}


    /**
     * 閉じるボタンを処理する Action クラスです。
     */
    static class CloseFrame extends AbstractAction {

		private final RowMoveAction outer;
        
        CloseFrame(RowMoveAction action) {
			this.outer = action;
        }

        public void actionPerformed(ActionEvent ce) {
			outer.dialog.setVisible(false);
        }
    }
}
