/*
 * Deletes the component selected in the tree together with everything nested inside it.
 * actionPerformed cancels any cell edit in progress, remembers the parent node and calls
 * componentDel. componentDel first recurses into each child, found through CS_LAYOUT records whose
 * PARENT_COMPONENT equals this component's ID. It then deletes the component's CS_COMPONENT
 * record, terminates the component and its tree node, moves the selection to the root, and removes
 * the component from its Swing parent and repaints that parent. Children are therefore removed
 * before their parents. Finally fireTreeDeleted reports the change on the remembered parent node.
 */
package jp.ne.melrodex.wedge.tool.client.rule.cs.preview.action;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.tree.TreeNode;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.tool.client.rule.cs.preview.ComponentTreeNode;
import jp.ne.melrodex.wedge.tool.client.rule.cs.preview.DComponent;
import jp.ne.melrodex.wedge.tool.client.rule.cs.preview.DLibrary;
import jp.ne.melrodex.wedge.tool.client.rule.cs.preview.DesignerMainFrame;

/**
 * Being static, componentDel can also be called by other actions, as CutAction does, with the
 * calling action supplying tree and data access.
 */
public class DeleteAction extends AbstractMenuAction {
    /**
     * コンストラクタ
     */
    public DeleteAction(DesignerMainFrame frame){
	super(frame);
    }

    /**
     * Runs only when a non-root component node is selected.
     */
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
		    	getLayoutTable().getCellEditor(row,colmn).cancelCellEditing();
		}else if(getPropertyTable().getEditingRow()>=0){
			row = getPropertyTable().getEditingRow();
			int colmn = getPropertyTable().getEditingColumn();
		    getPropertyTable().getCellEditor(row,colmn).cancelCellEditing();
		}
		// 親ノードを取得
		TreeNode parentNode = selected.getParent();
		// 削除実行
		componentDel(selected,this);
        		// TreeのCompNodeに変化があった場合に呼び出される。
        		this.fireTreeDeleted(parentNode);            	
    }
    
    /**
     * 指定したノードのコンポーネントを子も含めてデータとツリーから削除し、親を再描画する。
     */
    public static void componentDel(
        ComponentTreeNode selectedNode,
        AbstractMenuAction act
    ){
        // Locals are declared up front so the finally block can clear them on every exit path.
        WedgeDataRecord compRecord = null;// 対応するコンポーネントのレコード
        WedgeDataRecord layRecord  = null;// レイアウト情報
        String compId = "";// 選択ノードのCOMPONENT_ID
        DComponent component =null; // 選択されたコンポーネント
        Container parent = null; // 選択コンポーネントの親
        Vector childLayRecs =null;
        Vector ppv = null; // プロパティレコード群
        ComponentTreeNode childNode = null;
        
        try{
	    	// コンポーネントが存在しない場合は何もしない
	    	if(selectedNode==null){
	    		// A null node is a no-op, which also covers a child ID for which
	    		// getNodeByComponentId finds no node.
	    		return;
	    	}
	    	// 選択中のコンポーネントを取得
	    	component = selectedNode.getComponent();
	    	// Only nodes that may hold children are searched, so leaf components skip the
	    	// CS_LAYOUT lookup.
	    	if( selectedNode.getAllowsChildren()){
	    		// 子コンポーネントのレイアウト情報を取得
	    	    childLayRecs = DLibrary.
                   findWedgeDataRecords(
                       act.getProgramManager().data.getObject(
                           "CS", "CS_LAYOUT" ), // 検索範囲
                       "PARENT_COMPONENT" , // 検索する列の名前
                       component.getComponentRecord().getObject("ID").getValue()) ;
	    	    
	    	    // Each child is deleted fully, including its own children, before this component,
	    	    // so recursion depth follows the nesting depth.
	    	    Iterator ite = childLayRecs.listIterator();
	    	    while(ite.hasNext()){
	    	        // The child's layout record links to its tree node through COMPONENT_ID.
	    	        childNode = (ComponentTreeNode)act.getNodeByComponentId(((WedgeDataRecord)ite.next()).getObject("COMPONENT_ID").getValue());
	    	        componentDel(childNode,act);
	    	    }
	    	    childLayRecs.clear();
	    	    childLayRecs = null;
	    	}
	    	
	    	//選択状態をもとに戻す。
		component.resetSelected();	    	
	    	// コンポーネントレコード
	    	compRecord = component.getComponentRecord();
	    	// ID
	    	compId = compRecord.getObject("ID").getValue();
	    	// レイアウトレコード
	    	layRecord = component.getLayoutRecord();
	    	
	    	
	        //ComponentRecordで使用しているプロパティレコード
            ppv = component.getPropertyRecords();
            
            // Only the component's own CS_COMPONENT record is deleted here; children removed their
            // own records in the recursive calls above.
            act.getProgramManager().data.getObject(
                "CS","CS_COMPONENT").delete(compRecord);    
            
		    //メモリの開放
			component.terminate();
			
		    //メモリの開放
		    selectedNode.terminate();	

		    // The selection moves to the root before the component leaves its Swing parent.
		    act.selectRoot();
		    // The parent is read after terminate and then used to remove the component and
		    // repaint.
		    parent = ((JComponent)component).getParent();
            parent.invalidate(); 
            // 親から取り除く
            parent.remove((Component)component);
            //選択状態解除のため再描画
            parent.paintAll(parent.getGraphics());
            
	    	// JPanelやJLayeredPaneを再描画する。
            parent.repaint(); 
            // Validating after removal lays out the remaining siblings again.
            parent.validate();
            
        } finally{
            // The finally block also runs when a step above throws, so the property record vector
            // is cleared whenever it was fetched.
            if(ppv != null){
                ppv.clear();
            }
        	selectedNode = null;
        	compRecord = null;// 対応するコンポーネントのレコード
            layRecord  = null;// レイアウト情報
            compId = null;// 選択ノードのCOMPONENT_ID
            component =null; // 選択されたコンポーネント
            parent = null; // 選択コンポーネントの親
            childLayRecs =null;
            ppv = null;
        }
    }
}
