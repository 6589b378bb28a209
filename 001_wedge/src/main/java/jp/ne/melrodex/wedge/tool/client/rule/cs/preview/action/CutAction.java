/*
 * Cuts the selected component by running the registered COMP_COPY action, marking the saved copy
 * as cut, and then deleting the component and its children through DeleteAction.componentDel. The
 * tree change is reported on the parent captured beforehand.
 */
package jp.ne.melrodex.wedge.tool.client.rule.cs.preview.action;

import java.awt.event.ActionEvent;

import javax.swing.tree.TreeNode;

import jp.ne.melrodex.wedge.tool.client.rule.cs.preview.ComponentTreeNode;
import jp.ne.melrodex.wedge.tool.client.rule.cs.preview.DesignerMainFrame;

public class CutAction extends AbstractMenuAction {
    public CutAction(DesignerMainFrame frame){
    	super(frame);
    }
    public void actionPerformed(ActionEvent ev) {
        // 選択ノードを判定
        ComponentTreeNode selected = getSelectedComponentTreeNode();
        if( selected == null ){
            return;
        }

        // 親ノードを取得
        TreeNode parentNode = selected.getParent();
        // 切り取り用に保存
        getAction("COMP_COPY").actionPerformed(ev);
		// This relies on COMP_COPY having just stored a SaveComponent; the copy has to be made
		// before componentDel terminates the component.
		getSaveComponent().isCut(true);
        
        // 削除実行
        DeleteAction.componentDel(selected,this);
        		// TreeのCompNodeに変化があった場合に呼び出される。
        		this.fireTreeDeleted(parentNode);    
    }
}
