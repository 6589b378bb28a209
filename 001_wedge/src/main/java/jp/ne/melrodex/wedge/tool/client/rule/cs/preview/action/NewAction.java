/*
 * Creates a new component in the design, under the component selected in the tree or at top level
 * when the root is selected. A tree selection is required, and a selected node that may not have
 * children ends the action. The parent's ID and names come from the selected component's layout
 * record. A ControlDialog over CS_BASE_COMPONENT.WDG lets the user choose a base component. With
 * exactly one choice, a new CS_COMPONENT record and a linked CS_LAYOUT record are appended and
 * filled in from the base record and parent. fireCompAdded then builds the tree node and writes
 * the default position and size. Any other outcome of the dialog adds nothing.
 */
package jp.ne.melrodex.wedge.tool.client.rule.cs.preview.action;

import java.awt.event.ActionEvent;

import javax.swing.tree.TreeNode;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.common.datacontrol.WedgeObjectIterator;
import jp.ne.melrodex.wedge.tool.client.dialog.ControlDialog;
import jp.ne.melrodex.wedge.tool.client.rule.cs.preview.ComponentTreeNode;
import jp.ne.melrodex.wedge.tool.client.rule.cs.preview.DLibrary;
import jp.ne.melrodex.wedge.tool.client.rule.cs.preview.DesignerMainFrame;

/**
 * Each run appends at most one component record and one layout record.
 */
public class NewAction extends AbstractMenuAction {
    /**
     * コンストラクタ
     */
    public NewAction(DesignerMainFrame frame){
    	super(frame);
    }
    
    /**
     * 新規レコードを作成する。
     */
    public void actionPerformed(ActionEvent e) {
        // 必要なローカル変数
        WedgeDataRecord compRecord = null;// 対応するコンポーネントのレコード
        WedgeDataRecord layRecord  = null;// 対応するレイアウト情報のレコード

        // 変数の初期化
    	String parentComponentId = null; // 親コンポーネントのバインドID
    	String parentLname = null; // 親コンポーネントの論理名
    	String parentPname = null; // 親コンポーネントの物理名
    	TreeNode selectedTreeNode = null; // 選択したノード

    	// Treeでノードが選択されていない場合は、何もしない。
		if( !isTreeSelected()){
		    // With nothing selected there is no parent to add to.
		    return;
		}
		// Root selection gives null here and leads to empty parent fields, which means a top-level
		// component.
		selectedTreeNode = getSelectedComponentTreeNode();

		if( selectedTreeNode == null){
		    parentComponentId = "";
			parentPname = "";
			parentLname = "";
		} else {
		   // A node that may not hold children cannot be a parent, so the action ends before the
		   // dialog opens.
		   if( !selectedTreeNode.getAllowsChildren()){
		       return;
		}
		
		if(selectedTreeNode instanceof ComponentTreeNode){
            // compRecord briefly holds the parent's layout record, whose COMPONENT_ID,
            // COMPONENT_LNAME and COMPONENT_PNAME become the new layout record's parent fields; it
            // is reassigned to the new component record later.
            compRecord =
                ((ComponentTreeNode)selectedTreeNode).getComponent().
                getLayoutRecord();

            // IDを設定
            parentComponentId = compRecord.getObject("COMPONENT_ID").getValue();

            // 論理名を設定
            parentLname = compRecord.getObject("COMPONENT_LNAME").getValue();

            // 物理名を設定
            parentPname = compRecord.getObject("COMPONENT_PNAME").getValue();
        }
		}

        // ダイアログを表示し、選択したクラス情報を取得する。
        WedgeObjectIterator ite = null;
		ControlDialog dialog = null ;
        try{
        	// A NullPointerException while opening the dialog is logged with the first null link
        	// found, and ite stays null so the next block returns.
        	dialog = getProgramManager().desktop.getControlDialog();
        	dialog.setDataManager(getProgramManager().data);
			ite = dialog.
			ExecuteDialog("CS_BASE_COMPONENT.WDG");
        }catch(NullPointerException ne){
        	// NullPointerException の原因を探す
        	if(getProgramManager()==null){
        		System.out.println("designerMain.getProgramManager()==null");
        	}else if(getProgramManager().desktop==null){
        		System.out.println("designerMain.getProgramManager().desktop==null");
        	}else if(getProgramManager().desktop.getControlDialog()==null){
        		System.out.println("designerMain.getProgramManager().desktop.getControlDialog()==null");
        	}else if(dialog==null){
        		System.out.println("dialog==null");
        	}
        	// stack trace の表示
        	ne.printStackTrace();
        }
        
		try{

			// A cancelled or failed dialog adds nothing.
			if( ite==null ){
			    return;
			}
		    // Only a single selected row is used; zero or several rows leave the data unchanged.
		    if( ite.size() == 1 ){
                 
		        // The chosen base record is the template. LINE in each new record is set to the
		        // table size after its append, so with 6 existing rows the new one gets 7.
		        WedgeDataRecord baseCompRecord =
                    (WedgeDataRecord)ite.firstObject();
                 
		        // コンポーネントレコードを作成する
		        compRecord = getProgramManager().data.
                    getObject("CS","CS_COMPONENT").append();
		         
		        // IDを設定
		        compRecord.getObject("ID").
                    setValue(getProgramManager().data.getDummyId());
		         
		        // 順番を設定
		        compRecord.getObject("LINE").setValue(
                    String.valueOf(getProgramManager().data.
					getObject("CS","CS_COMPONENT").getSize()));
                 
		        // 物理名を設定（既存の物理名と重ならない番号まで進める）
		        while(DLibrary.findWedgeDataRecord(getProgramManager().data.getObject("CS","CS_COMPONENT"),
		            "PHYSICAL_NAME", baseCompRecord.getObject("PHYSICAL_NAME").getValue() +getUniqueNo()) != null)
		            inclementUniqueNo();
		        // The suffix loop before this line ensures a unique name: for base name Button
		        // with counter 3, if Button3 exists the counter becomes 4, and if Button4 is free
		        // the name is Button4 and the counter then moves on to 5.
		        compRecord.getObject("PHYSICAL_NAME").setValue(
                    baseCompRecord.getObject("PHYSICAL_NAME").getValue() +getUniqueNo());
                 
		        // 一意に生成するコードをインクリメント
		        inclementUniqueNo();
                 
		        // 論理名を設定
		        compRecord.getObject("LOGICAL_NAME").setValue(
                    baseCompRecord.getObject("LOGICAL_NAME").getValue());
                 
		        // ベースクラスのIDを設定
		        compRecord.getObject("BASECLASS_ID").setValue(
                    baseCompRecord.getObject("ID").getValue());
                 
		        // ベースクラスの物理名を設定
		        compRecord.getObject("BASECLASS_PNAME").setValue(
                    baseCompRecord.getObject("PHYSICAL_NAME").getValue());
                 
		        // ベースクラスのクラス名を設定
		        compRecord.getObject("BASECLASS_TYPE").setValue(
                    baseCompRecord.getObject("SEARCH_STRING").getValue());
                 
		        // TEXTを設定
		        compRecord.getObject("TEXT").setValue("");

		        // LAYOUTレコードを作成する
		        layRecord = getProgramManager().data.
                    getObject("CS","CS_LAYOUT").append();
		         
		        // IDを設定
		        layRecord.getObject("ID").
                    setValue(getProgramManager().data.getDummyId());
		         
		        // 順番を設定
		        layRecord.getObject("LINE").setValue(
                    String.valueOf(getProgramManager().data.
					getObject("CS","CS_LAYOUT").getSize()));
                 
		        // 関連づけるCOMPONENTレコードのIDを設定
		        layRecord.getObject("COMPONENT_ID").
                    setValue(compRecord.getObject("ID").getValue());
                 
		        // 関連づけるCOMPONENTレコードの論理名を設定
		        layRecord.getObject("COMPONENT_LNAME").
                    setValue(compRecord.getObject("LOGICAL_NAME").getValue());
                 
		        // 関連づけるCOMPONENTレコードの物理名を設定
		        layRecord.getObject("COMPONENT_PNAME").
                    setValue(compRecord.getObject("PHYSICAL_NAME").getValue());
                 
		        // 親コンポーネントのIDを設定
		        layRecord.getObject("PARENT_COMPONENT").
                    setValue(parentComponentId);
                 
		        // 親コンポーネントの論理名を設定
		        layRecord.getObject("PARENT_LNAME").
                    setValue(parentLname);
                 
		        // 親コンポーネントの物理名を設定
                layRecord.getObject("PARENT_PNAME").
                    setValue(parentPname);
                            
		        // コンポーネントの座標を設定
		        layRecord.getObject("X_POS").setValue("0");
                 
		        // コンポーネントの座標を設定
		        layRecord.getObject("Y_POS").setValue("0");
                 
		        // コンポーネントの大きさを設定
		        layRecord.getObject("WIDTH").setValue("0");
                 
		        // コンポーネントの大きさを設定
		        layRecord.getObject("HEIGHT").setValue("0");
                
		        // コンポーネントを追加する
		        fireCompAdded( compRecord.getObject("ID").getValue(), compRecord, layRecord);
		         
            }
        } finally{
            // References are dropped whether the method returns early, completes or throws.
            compRecord = null;
            layRecord = null;
		    // The dialog is shared from the desktop, so only the local reference is cleared.
		    if( dialog != null ){
                dialog = null;
            }
            if(ite!=null){
                ite = null;    
            }
        }
    }

}
