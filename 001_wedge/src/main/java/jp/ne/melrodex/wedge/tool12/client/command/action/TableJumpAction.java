/*
 * Moves the main view from a table row to the element that row refers to. A left double-click on
 * the table runs the same action as the normal trigger. The action reads a reference attribute
 * whose key depends on the row element's type and asks the console frame for the tree path to the
 * target. It then selects that path and records the move on the view undo manager so the earlier
 * selection can be restored.
 */
package jp.ne.melrodex.wedge.tool12.client.command.action;

import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.JOptionPane;

import jp.ne.melrodex.wedge.tool12.client.gui.base.table.DetailTable;
import jp.ne.melrodex.wedge.tool12.client.gui.frame.PreviousViewAction;
import jp.ne.melrodex.wedge.tool12.common.element.DecisionDlcp;
import jp.ne.melrodex.wedge.tool12.common.element.ExecuteTiming;
import jp.ne.melrodex.wedge.tool12.common.element.ExecutionD;
import jp.ne.melrodex.wedge.tool12.common.element.Group;
import jp.ne.melrodex.wedge.tool12.common.element.GroupD;
import jp.ne.melrodex.wedge.tool12.common.element.IElement;
import jp.ne.melrodex.wedge.tool12.common.element.IOElement;
import jp.ne.melrodex.wedge.tool12.common.element.ServerIOElement;
import jp.ne.melrodex.wedge.tool12.common.element.SmcIOElement;
import jp.ne.melrodex.wedge.tool12.common.element.Table;
import jp.ne.melrodex.wedge.tool12.common.element.TableColumn;
import jp.ne.melrodex.wedge.tool12.common.element.XRefInfo;
import jp.ne.melrodex.wedge.tool12.common.element.attribute.ReferenceAttribute;

/**
 * 選択された、アイテムが持つエレメントにジャンプします。<br>
 * 対応するコマンドクラスはありません。<br>
 */
public class TableJumpAction extends AbstractTableAction<DetailTable> {

	public TableJumpAction() {
		putValue(NAME, getResourceMessage("TableJumpAction.001"));
		putValue(SHORT_DESCRIPTION, getResourceMessage("TableJumpAction.002"));
		putValue("BUTTON_TEXT", getResourceMessage("TableJumpAction.003"));
	}

	/**
	 * 通常の {@link #setTable(BaseTable)}に加え、<br />
	 * ダブルクリックによってジャンプ処理を実行させるマウスリスナを追加します。<br>
	 */
	@Override
	public void setTable(DetailTable table) {
		super.setTable(table);
		table.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				// Only a second or later click of the primary button jumps; the event passed on is
				// null, and action never reads its event parameter.
				if (e.getClickCount() >= 2 && e.getButton() == MouseEvent.BUTTON1) {
					actionPerformed(null);
				}
			}
		});
	}

	/**
	 * アクションメソッド。 アイテムがエレメントを保持している場合、ジャンプします。<br>
	 */
	public void action(ActionEvent e) throws Exception {
		// Each branch replaces the selected element with the value of its reference attribute, and
		// the first matching instanceof wins. Branch order therefore decides which key is read for
		// a type that passes more than one check. An element of any other type is kept as is and
		// becomes the jump target itself.
		IElement ele = getTable().getSelectedElement();
		if (ele instanceof IOElement) {
			ele = ((ReferenceAttribute) ((IOElement) ele).getAttribute(IOElement.ITEM)).getValue();
		} else if (ele instanceof ExecuteTiming) {
			ele = ((ReferenceAttribute) ((ExecuteTiming) ele).getAttribute("EXECUTABLE")).getValue();
		} else if (ele instanceof XRefInfo) {
			ele = ((ReferenceAttribute) ((XRefInfo) ele).getAttribute("ELEMENT")).getValue();
		} else if (ele instanceof Table) {
			ele = ((ReferenceAttribute) ((Table) ele).getAttribute(Table.COMPONENT)).getValue();
		} else if (ele instanceof TableColumn) {
			ele = ((ReferenceAttribute) ((TableColumn) ele).getAttribute(TableColumn.ITEM)).getValue();
		} else if (ele instanceof Group) {
			ele = ((ReferenceAttribute) ((Group) ele).getAttribute(Group.ITEM)).getValue();
		} else if (ele instanceof GroupD) {
			ele = ((ReferenceAttribute) ((GroupD) ele).getAttribute("COMPONENT")).getValue();
		}
		else if(ele instanceof ServerIOElement){
			ele = ((ReferenceAttribute) ((ServerIOElement) ele).getAttribute(ServerIOElement.SERVERDATA)).getValue();
		}
		else if(ele instanceof SmcIOElement){
			ele = ((ReferenceAttribute) ((SmcIOElement) ele).getAttribute(SmcIOElement.BATCHDATA)).getValue();
		}
		else if (ele instanceof DecisionDlcp){
			ele = ((ReferenceAttribute) ((DecisionDlcp) ele).getAttribute("EXECUTABLE")).getValue();
		}
		else if (ele instanceof ExecutionD){
			ele = ((ReferenceAttribute) ((ExecutionD) ele).getAttribute("EXECUTABLE")).getValue();
		}
		// Reached with null when nothing is selected or the reference attribute holds no element;
		// the user gets a message and the view does not change.
		if (ele == null) {
			JOptionPane.showMessageDialog(getConsoleFrame(), getResourceMessage("TableJumpAction.004"));
			return;
		}

		// The current selection is read before setSelectElementView runs, so it still holds the
		// old position. Both paths go into the undo edit, whose step back returns to pathFrom.
		ArrayList pathFrom = getConsoleFrame().getSelectionElement();
		ArrayList pathTo = new ArrayList();
		getConsoleFrame().createElementTreePath(ele, pathTo);
		getConsoleFrame().setSelectElementView(pathTo);
		getConsoleFrame().getUndoViewManager().addEdit(
				new PreviousViewAction(getProgramManager(), pathTo, pathFrom));
	}
}
