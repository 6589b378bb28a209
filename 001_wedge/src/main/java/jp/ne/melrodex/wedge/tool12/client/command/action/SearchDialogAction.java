/*
 * Opens a modal find dialog over a detail table. The editable combo box keeps a history of
 * searched texts, and the Next and Prev buttons step through cells looking for that text. The
 * combo box, buttons and panel are built once in the constructor and placed into a new dialog on
 * each action, so the history persists between dialogs. Searching starts at the table's current
 * selection, and a match becomes the new selection, so repeated presses move from match to match.
 */
package jp.ne.melrodex.wedge.tool12.client.command.action;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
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
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.plaf.ComponentInputMapUIResource;

import jp.ne.melrodex.wedge.tool12.client.gui.base.table.DetailTable;
import jp.ne.melrodex.wedge.tool12.client.gui.policy.StaticPolicy;

public class SearchDialogAction extends AbstractTableAction<DetailTable> {

	/**
	 * Shared by the dialog and by getSearchValue, which reorders its items. It must exist before
	 * any search runs.
	 */
	private JComboBox combo = null;
	/**
	 * Replaced on every action. CloseFrame hides whichever dialog was created last.
	 */
	private JDialog dialog = null;
	private JButton btnNext = null;
	private JButton btnPrev = null;
	private JButton btnClose = null;
	private JPanel pnlSouth = null;

    String searchValue = "";
    int startRow = 0;
	int startCell = 0;

	public SearchDialogAction() {
		combo = new JComboBox();
		combo.setEditable(true);

        btnNext = new JButton(new SearchNext());
        btnNext.setText(getResourceMessage("SearchDialogAction.001"));
        btnNext.setMnemonic('N');
        btnPrev = new JButton(new SearchPrev());
        btnPrev.setText(getResourceMessage("SearchDialogAction.002"));
        btnPrev.setMnemonic('P');
        btnClose = new JButton(new CloseFrame());
        btnClose.setText(getResourceMessage("SearchDialogAction.003"));
        btnClose.setMnemonic('C');

        pnlSouth = new JPanel();
        pnlSouth.add(btnNext);
        pnlSouth.add(btnPrev);
        pnlSouth.add(btnClose);
        
		// ESC キーで閉じるボタンを押下する
		InputMap map = SwingUtilities.getUIInputMap(btnClose,
													   JComponent.WHEN_IN_FOCUSED_WINDOW);
		if (map == null) {
			map = new ComponentInputMapUIResource(btnClose);
			SwingUtilities.replaceUIInputMap(btnClose,
											 JComponent.WHEN_IN_FOCUSED_WINDOW,
											 map);
		}
		if (map != null) {
		    map.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false), "pressed");
		    map.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, true), "released");
		}

	}

	/**
	 * @param parent
	 * @return
	 */
	private Window getWindow(JComponent parent) {
	    // The climb begins one level above the component's direct parent and stops at the first
	    // Window. It returns null when the chain ends first.
	    Container win = parent.getParent();
		while (true){
		    if (win == null) return null;
			win = win.getParent();
			if (win instanceof Window) break;
		}		
		return (Window)win;
	}

	public void action(ActionEvent e) throws Exception {
		// テーブルが編集中の場合は何もしない
		if (getTable().isEditing()){
			return;
		}

		dialog = null;

		// 呼び出し元のウィンドウを取得する。
		Window win = getWindow(getTable());
		// 呼び出し元が JFrame か JDialog かによって処理を分ける
		if (win instanceof JFrame ){
			dialog = new JDialog((JFrame)win);
		} else if (win instanceof JDialog){
			dialog = new JDialog((JDialog)win);
		} else {
			dialog = new JDialog();
		}
		// Because the dialog is modal, setVisible below blocks until CloseFrame hides it.
		dialog.setModal(true);
		dialog.setLocationRelativeTo(getTable().getParent());

		dialog.setTitle(getResourceMessage("SearchDialogAction.004"));

		dialog.getContentPane().setLayout(new BorderLayout());
		dialog.getContentPane().add(combo, BorderLayout.CENTER);
		dialog.getContentPane().add(pnlSouth, BorderLayout.SOUTH);
		// Enter presses Next as the default button, so typing a text and pressing Enter searches
		// forward.
		dialog.getRootPane().setDefaultButton(btnNext);

        combo.requestFocusInWindow();
		dialog.pack();
		dialog.setVisible(true);
	}

    /**
     * 検索文字列を返す
     */
	private String getSearchValue() {
		Object item = combo.getSelectedItem();
		if (item == null) {
			return null;
		}
		String val = item.toString();
		
		if (val == null) {
			return null;
		}

		// Moves the text to the top of the history without duplicates. With the history [b, a] and
		// a search for "a", the "a" at index 1 is removed and reinserted at 0, giving [a, b].
		int count = combo.getItemCount();
		for (int i = 0; i < count; i++) {
		    if (combo.getItemAt(i).toString().equals(val)) {
		        // コンボボックスに同じ値が見つかった場合は一旦削除してから後段を実行する
		        combo.removeItemAt(i);
		        break;
		    }
		}
	    // コンボボックスの先頭に入れなおす
	    combo.insertItemAt(val, 0);
	    // 入れなおした値を選択する。
	    combo.setSelectedItem(val);
		return val;
	}

    /**
     * 指定された文字列を現状のセルから検索して選択する。
     */
	private void searchCell(boolean dir, String searchString) {
		// The search does not wrap around. Reaching the end in either direction beeps and leaves
		// the selection as it was.
		int maxRow = getTable().getRowCount();
		int maxCol = getTable().getColumnCount();
		
		int row = getTable().getSelectedRow();
		int col = getTable().getSelectedColumn();

		if (dir) {
			// down direction
			col++;
			for (int r = row; r < maxRow; r++) {
				if (r < 0) continue;
				for (int c = col; c < maxCol; c++) {
					if (c < 0) continue;
					String val = StaticPolicy.getViewString(getTable().getModel().getValueAt(r,c));
					if (val == null) {
						continue;
					}
					// Matching is a case-sensitive substring test on the cell's view string, and
					// cells whose view string is null are skipped.
					if (val.indexOf(searchString) >= 0) {
						setTableSelection(r, c);
						return;
					}
				}
				col = 0;
			}
		} else {
			// up direction
			col--;
			for (int r = row; r >= 0; r--) {
				for (int c = col; c >= 0; c--) {
					String val = StaticPolicy.getViewString(getTable().getModel().getValueAt(r,c));
					if (val == null) {
						continue;
					}
					if (val.indexOf(searchString) >= 0) {
						setTableSelection(r, c);
						return;
					}
				}
				col = maxCol - 1;
			}
		}
		
		Toolkit.getDefaultToolkit().beep();
	}
    
	private void setTableSelection(int r, int c) {
	    getTable().setRowSelectionInterval(r, r);
	    // The cell is scrolled into view so a match in a long table is visible.
	    Rectangle cellRect = getTable().getCellRect(r, c, false);
	    if (cellRect != null) {
	    	getTable().scrollRectToVisible(cellRect);
	    }
	    getTable().getSelectionModel().setAnchorSelectionIndex(r);
	    getTable().getSelectionModel().setSelectionInterval(r, r);
		
	    // The column selection is set along with the row selection so that the matched cell, not
	    // only its row, becomes the lead. The next search then starts from that cell.
	    getTable().getColumnModel().getSelectionModel().setAnchorSelectionIndex(c);
	    getTable().getColumnModel().getSelectionModel().setSelectionInterval(c, c);
	}
	
	public boolean canDo() {
		// An explicit BUTTON_ENABLE of FALSE disables the action, and an unset value does not.
		if (getValue("BUTTON_ENABLE") == Boolean.FALSE) {
			return false;
		}
		// 親がいなければ処理を中断
	    if (getTable() != null 
	    		&& getTable().getTableModel() != null 
				&& getTable().getTableModel().getElement() != null) {
	        return true;
		}
		return false;
	}

	class SearchNext extends AbstractAction {

 		public void actionPerformed(ActionEvent e) { 
 		    String val = getSearchValue();
 		    if (val == null) {
 		        return;
 		    }
            searchCell(true, val); 
		}
	}

	class SearchPrev extends AbstractAction {

 		public void actionPerformed(ActionEvent e) {
 		    String val = getSearchValue();
 		    if (val == null) {
 		        return;
 		    }
            searchCell(false, val); 
		}
	}

	class CloseFrame extends AbstractAction {
	    public void actionPerformed(ActionEvent e) {
	        dialog.setVisible(false);
	    }
    }
}
