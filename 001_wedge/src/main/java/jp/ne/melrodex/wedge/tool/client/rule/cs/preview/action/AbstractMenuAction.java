/*
 * Base class for the designer's menu actions. It holds the DesignerMainFrame and passes simple
 * getters through to the frame or its DesignerMain. It also carries the shared steps that change
 * the component tree. Adding or copying creates a tree node through DesignerMain.addComponent,
 * builds its component and resets its area, repaints the parent panel, reports the tree change and
 * selects the new component. Deleting reports the change on the parent and selects row 0. Each
 * tree change also marks the design as modified. The frame's SaveComponent slot is how the copy
 * and cut actions pass their saved component along.
 */
package jp.ne.melrodex.wedge.tool.client.rule.cs.preview.action;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.tree.TreeNode;

import jp.ne.melrodex.wedge.common.datacontrol.WedgeDataRecord;
import jp.ne.melrodex.wedge.tool.client.ProgramManager;
import jp.ne.melrodex.wedge.tool.client.rule.cs.preview.ComponentTreeNode;
import jp.ne.melrodex.wedge.tool.client.rule.cs.preview.DCanvas;
import jp.ne.melrodex.wedge.tool.client.rule.cs.preview.DComponent;
import jp.ne.melrodex.wedge.tool.client.rule.cs.preview.DefaultValue;
import jp.ne.melrodex.wedge.tool.client.rule.cs.preview.DesignerMainFrame;
import jp.ne.melrodex.wedge.tool.client.rule.cs.preview.SaveComponent;

/**
 * 各メニューの処理を抽象化したクラス<br>
 * DesignerMainFrame#XXXプロパティのgetter も提供する<br>
 *
 */
public abstract class AbstractMenuAction extends AbstractAction {
    /**
     * Shared by every subclass, and used for all access to the tree, tables, DesignerMain and the
     * saved component.
     */
    DesignerMainFrame frame;
    /**
     * コンストラクタ
     */
    public AbstractMenuAction(DesignerMainFrame frame){
    		
        this.frame = frame;
    }
    /**
     * DCanvas#ActionMap
     * @param name
     * @return
     */
    public Action getAction( String name ){
        // Looks the action up by name in the canvas ActionMap, so one action can run another, as
        // CutAction does with COMP_COPY; an unregistered name gives null.
        return frame.
            getDesignerMain().getCanvas().getActionMap().get(name);
    }    


    
    
    // TreeのCompNodeに変化があった場合に呼び出される。
    protected void fireTreeDeleted(TreeNode node){
    	// レイアウトの再構成
    	fireTreeStructureChanged(node);
    	// 削除後カーソル位置を設定
    	getTree().setSelectionRow(0);
    }

    // TreeのCompNodeに変化があった場合に呼び出される。
    protected DComponent fireCompAdded(String id,WedgeDataRecord compRecord,WedgeDataRecord layRecord){
    	// The returned node is treated as a ComponentTreeNode, and its properties are applied
    	// before its component is fetched and given a position and size.
    	TreeNode addedNode = addComponent(id,compRecord,layRecord);
    	((ComponentTreeNode)addedNode).setProperties();
    	DComponent c = ((ComponentTreeNode)addedNode).getComponent();
    	
    	if (c instanceof DefaultValue)
    	{
	    	// A DefaultValue component supplies its own position, size and text, and these
	    	// overwrite whatever the caller put in the layout and component records.
	    	DefaultValue dv = (DefaultValue)c;
	        layRecord.getObject("X_POS").setValue(String.valueOf(dv.getDefaultX()));     
	        layRecord.getObject("Y_POS").setValue(String.valueOf(dv.getDefaultY()));     
	        layRecord.getObject("WIDTH").setValue(String.valueOf(dv.getDefaultWidth())); 
	        layRecord.getObject("HEIGHT").setValue(String.valueOf(dv.getDefaultHeight()));
	        compRecord.getObject("TEXT").setValue( dv.getDefaultText());                    
    	}
    	else
    	{
    		// 既定の位置と大きさ
	        layRecord.getObject("X_POS").setValue("0");     
	        // Any other component gets X 0, Y 0, width 100 and height 25, which replaces the zero
	        // sizes that NewAction writes before calling this method.
	        layRecord.getObject("Y_POS").setValue("0");     
	        layRecord.getObject("WIDTH").setValue("100"); 
	        layRecord.getObject("HEIGHT").setValue("25");
    	}
    	//領域をリセット
    	DCanvas.resetGui(c);
    	// 再描画する。
    	if (((JComponent)c).getParent() instanceof JPanel ) {
    		((JPanel)((JComponent)c).getParent()).revalidate();
    		((JPanel)((JComponent)c).getParent()).repaint();
    	}
    	// レイアウトの再構成
    	fireTreeStructureChanged(addedNode.getParent());
    	
    	// 現在選択されたノードを設定する
    	setSelectedNode(c);
    	// The component is returned only after the tree is updated and the component is selected.
    	return c;
    }
    
    // TreeのCompNodeに変化があった場合に呼び出される。
    protected DComponent fireCompCopied(String id,WedgeDataRecord compRecord,WedgeDataRecord layRecord){
    	// Same steps as fireCompAdded except that no default position, size or text is written, so
    	// the copy keeps the layout values already in its records.
    	TreeNode addedNode = addComponent(id,compRecord,layRecord);
    	((ComponentTreeNode)addedNode).setProperties();
    	DComponent c = ((ComponentTreeNode)addedNode).getComponent();
    		
			//領域をリセット
			DCanvas.resetGui(c);
			// 再描画する。
			if (((JComponent)c).getParent() instanceof JPanel ) {
				((JPanel)((JComponent)c).getParent()).revalidate();
				((JPanel)((JComponent)c).getParent()).repaint();
			}


			    	// レイアウトの再構成
			    	fireTreeStructureChanged(addedNode.getParent());
    	
    	// 現在選択されたノードを設定する
    	setSelectedNode(c);
    	// As in fireCompAdded, the component returned has already been selected.
    	return c;
    }
    
    // この関数でTreeに変化があった場合はDesignerMainに伝達し、
    // 変更ありとして設定する。
	protected void fireTreeStructureChanged(TreeNode node){
		// Every add, copy or delete passes through here, so each one also flags the design as
		// modified.
		frame.getDesignerMain().fireTreeStructureChanged(node);
		frame.getDesignerMain().setModified();
	}    
    /**
     * Tree のノードが選択されているか判定
     * @return
     */
    protected boolean isTreeSelected() {
	// Any selection counts here, including the root row.
	if(getTree().getSelectionCount()==0){
	    return false ;
	} else {
	    return true ;
	}
    }

    /**
     * Treeで選択されたノードを返す。(必ずComponentTreeNodeのみが返される)
     * @return
     */
    protected ComponentTreeNode getSelectedComponentTreeNode(){
        // 選択されたノードが正しいか判定
        if( getTree() == null || getTree().getSelectionPath() == null){
            // No tree or no selection path means no component node.
            return null;
        }
        TreeNode selected =
                (TreeNode)getTree().
                    getSelectionPath().
                        getLastPathComponent();
        if( selected == null ){
            return null;
        }
        // The root is never returned, so actions that need a component do nothing when the root is
        // selected; NewAction uses this null to mean a top-level parent.
        if( selected == getRoot() ){// rootノードは選択不可
            return null;
        }
        // Every selected node other than the root is taken to be a ComponentTreeNode.
        return (ComponentTreeNode)selected;    
        
        
    }
    // 以下のメソッドはDeisgnerMainFrame#getXXXのメソッドをそのまま呼び出すだけのメソッド群。
 
	protected JTree getTree(){
		// Frame and DesignerMain getters from here down add no logic of their own.
		return frame.getTree();
	}
	protected JTable getLayoutTable(){
		return frame.getLayoutTable();
	}
	protected JTable getPropertyTable(){
		return frame.getPropertyTable();
	}
	protected Object getRoot(){
		return frame.getDesignerMain().getRoot();
	}
	protected ProgramManager getProgramManager(){
		return frame.getDesignerMain().getProgramManager();
	}
	protected TreeNode getNodeByComponentId(String componentId){
		return frame.getDesignerMain().getNodeByComponentId(componentId);
	}
	protected void selectRoot(){
		frame.getDesignerMain().selectRoot();
	}
	protected int getUniqueNo(){
		// Used by NewAction as the numeric suffix that makes a new physical name unique.
		return frame.getUniqueNo();
	}
	protected void inclementUniqueNo(){
		// NewAction calls this both to skip suffixes already in use and to move past the one it
		// has just taken.
		frame.inclementUniqueNo();
	}
	protected void dispose(){
		// The design window is disposed first, and then the frame itself.
		frame.getDesignerMain().getDesignWindow().dispose();
		frame.dispose();
	}
	protected void setSelectedNode(DComponent c){
		frame.setSelectedNode(c);
	}
	
	// DesignerMain#addComponentの呼び出し。
	protected TreeNode addComponent( String id, 
		WedgeDataRecord compRecord,
		WedgeDataRecord layRecord){
		// Builds the tree node and component for the given component and layout records.
		return frame.getDesignerMain().addComponent( id, compRecord, layRecord);	
	}
	
	/**
	 * WedgeDataRecordから指定したプロパティの値を取得して返す。<br>
	 * @param rec
	 * @param property
	 * @return
	 */
	protected String getStringNN(WedgeDataRecord rec, String property){
	    // Returns the value of the named column in the record.
	    return rec.getObject(property).getValue();
	}
	
	/**
	 * SaveComponentを取得する。
	 * @return
	 */
	public SaveComponent getSaveComponent(){
		// Holds the component most recently saved by CopyAction, or by CutAction through the copy
		// action.
		return frame.getSaveComponent();
	}
	/**
	 * SaveComponentを設定する。
	 * @param saveComponent
	 */
	public void setSaveComponent( SaveComponent saveComponent){
		// Replaces whatever was saved before, so only one saved component is kept at a time.
		frame.setSaveComponent( saveComponent);
	}
}
