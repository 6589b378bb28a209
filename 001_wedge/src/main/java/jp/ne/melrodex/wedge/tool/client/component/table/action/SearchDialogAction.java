/*
 * Shows a modal find dialog that searches table cell text for a substring and selects the next or
 * previous match. The editable combo box keeps a most-recent-first history that every dialog
 * opened through this action shares. Next and Prev first push the typed value to the front of that
 * history, then scan from the selected cell and beep when nothing matches. The combo, buttons and
 * panel are made once in the constructor and moved into a new dialog on each actionPerformed call.
 */
package jp.ne.melrodex.wedge.tool.client.component.table.action;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.plaf.ComponentInputMapUIResource;

import jp.ne.melrodex.wedge.common.library.WedgeMessage;

/**
 * テーブルコンポーネントでのセル内検索を行うアクションです。
 */
public class SearchDialogAction extends AbstractAction {

    /** 対象となるテーブルです。 */
    private JTable table = null;
    /** 検索する文字です。 */
    private JComboBox combo = null;    
    /** ダイアログです。 */
    private JDialog dialog = null;
    /** 次・向後へ・ボタンです。 */
    private JButton btnNext = null;
    /** 前・以前へ・ボタンです。 */
    private JButton btnPrev = null;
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
    public SearchDialogAction(JTable table) {
        this.table = table;

        combo = new JComboBox();
        combo.setEditable(true);

        btnNext = new JButton(new SearchNext(this));
        btnNext.setText(WedgeMessage.getToolClientMessage("TCT0128"));
        btnNext.setMnemonic(KeyEvent.VK_N);

        btnPrev = new JButton(new SearchPrev(this));
        btnPrev.setText(WedgeMessage.getToolClientMessage("TCT0129"));
        btnPrev.setMnemonic(KeyEvent.VK_P);

        btnClose = new JButton(new CloseFrame(this));
        btnClose.setText(WedgeMessage.getToolClientMessage("TCT0130"));
        btnClose.setMnemonic(KeyEvent.VK_C);

        pnlSouth = new JPanel();

        pnlSouth.add(btnNext);
        pnlSouth.add(btnPrev);
        pnlSouth.add(btnClose);

		// ESCキーでダイアログを閉じる
		InputMap inputMap;
		// Escape press and release are bound to the Close button's "pressed" and "released" UI
		// actions in the WHEN_IN_FOCUSED_WINDOW map, so Escape anywhere in the dialog clicks Close
		// and hides the dialog.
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
        // Checking starts with the grandparent, so for a table in a viewport the search goes past
        // the viewport; the result is null when no JFrame is found.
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
        // セルの編集中は何もしない
        if (table.isEditing()) {
            return;
        }

        dialog = null;
        // A new dialog is built on each call, and a null frame yields an ownerless dialog centred
        // on the screen.
        dialog = new JDialog(getFrame(table));
        dialog.setModal(true);

        dialog.setLocationRelativeTo(getFrame(table));
        dialog.setTitle(WedgeMessage.getToolClientMessage("TCT0127"));

        dialog.getContentPane().setLayout(new BorderLayout());
        // Adding the shared combo and panel moves them out of any previous dialog, since a Swing
        // component has only one parent.
        dialog.getContentPane().add(combo, BorderLayout.CENTER);
		dialog.getContentPane().add(pnlSouth, BorderLayout.SOUTH);
		dialog.getRootPane().setDefaultButton(btnNext);
		combo.requestFocusInWindow();

        dialog.pack();
        // setVisible blocks on this modal dialog until Close or Escape hides it.
        dialog.setVisible(true);
    }
    
    /**
     * テキスト領域の文字を取得します。
     * 同一文字の登録があった場合は、先頭に移動します。
     * @return 取得した文字列
     */
    private String getSearchValue() {
        Object item = combo.getSelectedItem();
        if (item == null) return null;
        String value = item.toString();
        if (value == null) return null;
        
        // 登録済み内容のチェック
        int count = combo.getItemCount();
        boolean flag = false;
        // An existing equal entry is moved to index 0; otherwise the value is inserted there. For
        // example, history [a, b, c] searched for c becomes [c, a, b], and a search for d then
        // gives [d, c, a, b].
        for (int i=0; i<count; i++) {
            if (combo.getItemAt(i).toString().equals(value)) {
                combo.removeItemAt(i);
                combo.insertItemAt(value, 0);
                combo.setSelectedItem(value);
                flag = true;
                break;
            }
        }
        if (!flag) {
            combo.insertItemAt(value, 0);
            combo.setSelectedItem(value);
        }
        return value;
    }
    
    /**
     * セルを検索します。
     * 次の場合は現在位置から後方へ、前の場合は前方へ検索し、
     * 見つからなかった場合はビープ音を鳴らします。
     * @param isNext 次を選択した場合は true
     * @param value 検索値
     */
    private void searchCell(boolean isNext, String value) {
        // Row and column are the current selection, and with nothing selected both are -1.
        int rcount = table.getRowCount();
        int ccount = table.getColumnCount();
        int row = table.getSelectedRow();
        int col = table.getSelectedColumn();
        
        if (isNext) {
            // 次
            int s = col + 1;
            // The forward scan starts one column right of the selection in the current row, then
            // from column 0 in later rows, with no wrap to the top. In a 3-column table with cell
            // (1, 2) selected, row 1 is skipped and row 2 is checked from column 0. With no
            // selection, row -1 is skipped and the scan begins at (0, 0).
            for (int i=row; i<rcount; i++) {
                if (i<0) continue;
                for (int ii=s; ii<ccount; ii++) {
                    if (ii<0) continue;
                    // Cell values are cast to String, so searched cells must hold only String or
                    // null. A match is any cell that contains value as a case-sensitive substring.
                    String txt = (String)table.getModel().getValueAt(i, ii);                    
                    if (txt != null) {
                        if (txt.indexOf(value) >= 0) {
                            setTableSelection(i, ii);
                            return;
                        }
                    }
                }
                s = 0;
            }
        }
        else {
            // 前
            int s = col - 1;
            // The backward scan starts one column left of the selection and uses the last column
            // for earlier rows. With column 0 selected the current row is skipped, and with no
            // selection the loop never runs and the method beeps.
            for (int i=row; i>=0; i--) {
                for (int ii=s; ii>=0; ii--) {
                    String txt = (String)table.getModel().getValueAt(i, ii);                    
                    if (txt != null) {
                        if (txt.indexOf(value) >= 0) {
                            setTableSelection(i, ii);
                            return;
                        }
                    }
                }
                s = ccount - 1;
            }
        }
        
        // This is reached only when no cell matched in the scanned direction.
        Toolkit.getDefaultToolkit().beep();
	}

    /**
     * テーブルに選択位置を設定します。
     * @param row 行
     * @param col 列
     */
    private void setTableSelection(int row, int col) {
        // The row and column selection models both get their anchor set, so later keyboard moves
        // and shift-extension start from the found cell.
        table.setRowSelectionInterval(row, row);
        // スクロールする
        Rectangle bound = table.getCellRect(row, col, false);
        if (bound != null) {
            table.scrollRectToVisible(bound);
        }
        table.getSelectionModel().setAnchorSelectionIndex(row);
        table.getSelectionModel().setSelectionInterval(row, row);
        table.getColumnModel().getSelectionModel().setAnchorSelectionIndex(col);
        table.getColumnModel().getSelectionModel().setSelectionInterval(col, col);
    }

    /**
     * 次・向後へ・ボタンを処理する Action クラスです。
     */
    static class SearchNext extends AbstractAction {
		private final SearchDialogAction outer;
        
        SearchNext(SearchDialogAction action) {
			this.outer = action;
        }

        public void actionPerformed(ActionEvent ce) {
			String value = outer.getSearchValue();
            
            // A null value, meaning nothing is in the combo, ends the action without searching or
            // beeping.
            if (value == null) return;
            
			outer.searchCell(true, value);
        }
    }


    /**
     * 前・以前へ・ボタンを処理する Action クラスです。
     */
    static class SearchPrev extends AbstractAction {
		
		private final SearchDialogAction outer;

        SearchPrev(SearchDialogAction action) {
			this.outer = action;
        }

        public void actionPerformed(ActionEvent ce) {
			String value = outer.getSearchValue();
            
            if (value == null) return;
            
			outer.searchCell(false, value);
        }
    }

    /**
     * 閉じるボタンを処理する Action クラスです。
     */
    static class CloseFrame extends AbstractAction {
		
		private final SearchDialogAction outer;

        CloseFrame(SearchDialogAction action) {
			this.outer = action;
        }

        public void actionPerformed(ActionEvent ce) {
			outer.dialog.setVisible(false);
        }
    }

}
