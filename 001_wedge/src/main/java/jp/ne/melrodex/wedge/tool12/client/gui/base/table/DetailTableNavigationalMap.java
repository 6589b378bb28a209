/*
 * Keyboard navigation action for a JTable that moves the lead cell by dx and dy and keeps it at or
 * right of minColumn, so plain moves never land on column 0. actionPerformed reads the lead row
 * and column from the two selection models and commits any active edit. It then either clamps the
 * move to the table and changes the selection, or, for inSelection actions, cycles through the
 * current selection with wrap-around via moveWithinSelectedRange and calcNextPos. leadRow and
 * leadColumn are working state that these methods share during one action.
 */
package jp.ne.melrodex.wedge.tool12.client.gui.base.table;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;

/* internal all key actions, enable keyboard navigation in the table */

public class DetailTableNavigationalMap extends AbstractAction{
	/**
	 * inSelection chooses cycling over plain movement; extend is passed to changeSelection so that
	 * a plain move grows the selection instead of replacing it.
	 */
	protected boolean inSelection, extend;
	protected int dx, dy, leadRow, leadColumn;
	protected int minColumn = 1;

	public DetailTableNavigationalMap(String key, int dx, int dy,
	                                  boolean extend,boolean inSelection) {
	    super(key);
		// When cycling, steps are reduced to their sign and must move on exactly one axis, so
		// (0,3) becomes (0,1).
		if (inSelection) {
			this.inSelection = true;
			dx = sign(dx);
			dy = sign(dy);
			assert (dx == 0 || dy == 0) && ((dx != 0) || (dy != 0));
		}
		this.dx = dx;
		this.dy = dy;
		this.extend = extend;
	}

	/**
	 * Clamps into minValue..maxValue-1 because the upper bound is a count: with 6 rows, 5+1
	 * becomes 5 and -1 becomes 0.
	 */
	private static int clipToRange(int val, int minValue, int maxValue) {
		return Math.min(Math.max(val, minValue), maxValue - 1);
	}

	//指定した位置からの距離移動
	private void moveWithinTableRange(JTable table, int dx, int dy) {
		leadRow =
			clipToRange(leadRow + dy, 0, table.getRowCount());
		leadColumn =
			clipToRange(leadColumn + dx, minColumn, table.getColumnCount());
	}

	private static int sign(int val) {
		return (val < 0) ? -1 : (val == 0) ? 0 : 1;
	}

	/**
	 * Returns true when the move cycled inside a multi-cell selection. It returns false when
	 * nothing is selected or only the lead cell is selected; in that case the step wraps over the
	 * whole table from minColumn onward.
	 */
	private boolean moveWithinSelectedRange(JTable table, int dx, int dy,
		ListSelectionModel rowModel,ListSelectionModel columnModel) {
		boolean rowSelection = table.getRowSelectionAllowed();
		boolean colSelection = table.getColumnSelectionAllowed();
		int minCol, maxCol, minRow, maxRow;
		int selectionMode;
		if (rowSelection && colSelection) {
			// 選択可能行列
			selectionMode = (table.getSelectedRowCount() * table.getSelectedColumnCount());
			minCol = columnModel.getMinSelectionIndex();
			maxCol =columnModel.getMaxSelectionIndex();
			minRow = rowModel.getMinSelectionIndex();
			maxRow = rowModel.getMaxSelectionIndex();
		}
		else if (rowSelection) {
			// 選択可能行
			selectionMode = table.getSelectedRowCount();
			minCol = 0;
			maxCol = table.getColumnCount() - 1;
			minRow = rowModel.getMinSelectionIndex();
			maxRow = rowModel.getMaxSelectionIndex();
		}
		else if (colSelection) {
			// 選択可能列
			selectionMode = table.getSelectedColumnCount();
			minCol = columnModel.getMinSelectionIndex();
			maxCol = columnModel.getMaxSelectionIndex();
			minRow = 0;
			maxRow = table.getRowCount() - 1;
		}
		else {
			selectionMode = minCol = minRow = maxCol = maxRow = 0;
		}
		// Define the behavior using the selectionMode and
		// whether the start location was in the current selection
		boolean isSelectionCycle = true;
		if ((selectionMode == 0) ||
			(selectionMode == 1 && table.isCellSelected(leadRow, leadColumn))) {
			isSelectionCycle = false;
			maxCol = table.getColumnCount() - 1;
			maxRow = table.getRowCount() - 1;
            minCol= Math.min(minColumn, maxCol);
            minRow= Math.min(0, maxRow);
		}

		// The lead is clamped to at most one step outside the bounds, so the first calcNextPos
		// step lands back inside them.
		leadRow = Math.min(Math.max(leadRow, minRow - 1), maxRow + 1);
		leadColumn = Math.min(Math.max(leadColumn, minCol - 1), maxCol + 1);
		// When cycling, steps repeat until a selected cell is reached; otherwise exactly one step
		// is taken.
		do {
            calcNextPos(dx, minCol, maxCol, dy, minRow, maxRow);
		} while (isSelectionCycle && !table.isCellSelected(leadRow, leadColumn));
		return isSelectionCycle;
	}

	/**
	 * Horizontal moves wrap onto the next or previous row, and vertical moves wrap onto the next
	 * or previous column. Both also wrap past the last row or column: with columns 1..3 and rows
	 * 0..4, moving right from (4,3) gives (0,1).
	 */
	private void calcNextPos(int dx ,int minCol, int maxCol,
                           int dy, int minRow, int maxRow ){
        if ( dx != 0) {
            leadColumn = leadColumn + dx;
            if ( leadColumn > maxCol ){
                leadColumn = minCol;
                leadRow++;
                if ( leadRow > maxRow ){
                    leadRow = minRow;
                }
                return;
            }
            if ( leadColumn < minCol ){
                leadColumn = maxCol;
                leadRow--;
                if ( leadRow < minRow ){
                    leadRow = maxRow;
                }
                return;
            }
            return;
        }
        leadRow = leadRow + dy;
        if ( leadRow > maxRow ){
            leadRow = minRow;
            leadColumn++;
            if ( leadColumn > maxCol ){
                leadColumn = minCol;
            }
            return;
        }
        if ( leadRow < minRow ){
            leadRow = maxRow;
            leadColumn--;
            if ( leadColumn < minCol ){
                leadColumn = maxCol;
            }
            return;
        }

	}
	public void actionPerformed(ActionEvent e) {

		JTable table = (JTable)e.getSource();
        ListSelectionModel rowModel =table.getSelectionModel();
        leadRow =rowModel.getLeadSelectionIndex();
        ListSelectionModel columnModel = table.getColumnModel().getSelectionModel();
        leadColumn =columnModel.getLeadSelectionIndex();

		// If the editor rejects its value, nothing moves and the edit stays open.
		if (table.isEditing()){
			if (!table.getCellEditor().stopCellEditing()) {
				return;
			}
		}
		if (!inSelection) {
			moveWithinTableRange(table, dx, dy);
		table.changeSelection(leadRow, leadColumn, false, extend);
		scrollRectToVisible(table, leadRow,leadColumn);
		return;
		}
		if (moveWithinSelectedRange(table, dx, dy, rowModel, columnModel)) {
           // In the standard selection model, re-applying each index's current state moves the
           // lead to that index while leaving the set of selected indices unchanged.
           if(rowModel.isSelectedIndex(leadRow)){
               rowModel.addSelectionInterval(leadRow, leadRow);
           }else{
               rowModel.removeSelectionInterval(leadRow, leadRow);
           }
          if(columnModel.isSelectedIndex(leadColumn)){
              columnModel.addSelectionInterval(leadColumn, leadColumn);
          }else{
              columnModel.removeSelectionInterval(leadColumn, leadColumn);
          }
          scrollRectToVisible(table, leadRow,leadColumn);
        }else{
            table.changeSelection(leadRow, leadColumn, false, false);
            scrollRectToVisible(table, leadRow,leadColumn);
		}

	}

	/**
	 * When the lead is at minColumn, column 0 is scrolled to instead, so the leftmost column stays
	 * in view.
	 */
	private void scrollRectToVisible(JTable table, int row,int column){
		int c = column;
		if (column == minColumn){
			c=0;
		}
		Rectangle cellRect = table.getCellRect(row, c, false);
		if (cellRect != null) {
			table.scrollRectToVisible(cellRect);
		}

	}


	/**
	 * Disabled for a table whose client property Table.isFileList is TRUE; enabled for any other
	 * sender.
	 */
	public boolean isEnabled(Object sender) {
		if (sender instanceof JTable){
		   return !Boolean.TRUE.equals(((JTable)sender).getClientProperty( "Table.isFileList") );
		}
		return true;
	}
}
