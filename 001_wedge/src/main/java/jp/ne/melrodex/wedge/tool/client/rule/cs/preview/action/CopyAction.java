/*
 * Saves the component selected in the tree by wrapping it, with the program manager and
 * DesignerMain, in a new SaveComponent stored on the frame. If the selection is empty or the root,
 * nothing happens. Before saving, a cell edit in progress is cancelled, checking the layout table
 * first and then the property table.
 */
package jp.ne.melrodex.wedge.tool.client.rule.cs.preview.action;

import java.awt.event.ActionEvent;

import jp.ne.melrodex.wedge.tool.client.rule.cs.preview.ComponentTreeNode;
import jp.ne.melrodex.wedge.tool.client.rule.cs.preview.DesignerMainFrame;
import jp.ne.melrodex.wedge.tool.client.rule.cs.preview.SaveComponent;

public class CopyAction extends AbstractMenuAction {
	public CopyAction(DesignerMainFrame frame){
		super(frame);
	}
	public void actionPerformed(ActionEvent ev) {
		// 選択ノードを判定
		ComponentTreeNode selected = getSelectedComponentTreeNode();
		if( selected == null ){
			return;
		}
		
		int row;
		//propertyTableで値を変更中はエンターキーのキャンセルと同じ働き
		if(getLayoutTable().getEditingRow()>=0){
			row = getLayoutTable().getEditingRow();
			int colmn = getLayoutTable().getEditingColumn();
			// Cancelling discards the value being typed instead of committing it, so the component
			// is saved with the values it had before the edit.
			getLayoutTable().getCellEditor(row,colmn).cancelCellEditing();
		}else if(getPropertyTable().getEditingRow()>=0){
			row = getPropertyTable().getEditingRow();
			int colmn = getPropertyTable().getEditingColumn();
			getPropertyTable().getCellEditor(row,colmn).cancelCellEditing();
		}
		
		// 親ノード
		selected.getParent();
		
		// クローン保存
		setSaveComponent(
			new SaveComponent(
				selected.getComponent(),
				getProgramManager(),
				frame.getDesignerMain()
				));
	}
}
