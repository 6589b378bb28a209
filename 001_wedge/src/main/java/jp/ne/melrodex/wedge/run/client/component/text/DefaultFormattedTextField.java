/*
 * Formatted text field that passes focus, key, mouse and traversal events through a Manager and a
 * DefaultFormattedTextControler before Swing handles them. createController must run before
 * setItem. setItem gives the item to the controller, sets alignment and formatter from the item,
 * and installs a new DefaultDocument. executeBefore and executeAfter run the controller's pre and
 * post processing with real-time check adjustments, returning its result or 1 when skipped. Each
 * focus request goes through isRequestFocusOK, which asks AbstractComponentControler.isRequest and
 * calls callBefore only when focus was granted. terminate detaches the controller and clears all
 * references.
 */
package jp.ne.melrodex.wedge.run.client.component.text;

import java.awt.Color;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.KeyStroke;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.Document;

import jp.ne.melrodex.wedge.run.client.component.AbstractComponentControler;
import jp.ne.melrodex.wedge.run.client.component.ComponentConstant;
import jp.ne.melrodex.wedge.run.client.component.DefaultDocument;
import jp.ne.melrodex.wedge.run.client.control.Manager;
import jp.ne.melrodex.wedge.run.client.data.Item;
import jp.ne.melrodex.wedge.run.client.event.ComboEditorInterface;
import jp.ne.melrodex.wedge.run.client.event.ComponentInterface;
import jp.ne.melrodex.wedge.run.client.event.ExecutableInterface;
import jp.ne.melrodex.wedge.run.client.event.ExecutionConstant;

/**
 * 書式付きテキストフィールドの再定義。
 * 
 */

public class DefaultFormattedTextField extends JFormattedTextField
implements ExecutableInterface,ExecutionConstant,ComboEditorInterface {
    /**
     * テキストフィールドにバインドするコントローラです。
     */
    protected DefaultFormattedTextControler controler;
    
    /**
     * 全体のイベントを制御するマネージャクラスの参照です
     * 
     */
    protected Manager manager;    
    
    /**
     * Nothing to initialize here; setup happens through createController and setItem.
     */
    public void initialize() { }
    
    /**
     * コンポーネントの終了処理です。全リスナを削除します
     * 
     */
    public void terminate(){
        // Listeners are removed before the controller is terminated and dropped; a second call
        // finds null and skips this block.
        if(this.controler != null){
            this.controler.removeListeners();
            this.controler.terminate();
            this.controler = null;
        }
        
        // References are cleared so the field no longer holds the manager, item, neighbors or
        // parent.
        this.manager = null;
        this.item = null;
        this.physicalName = null;
        this.logicalName = null;
        this.label = null;
        this.id = null;
        this.nextComponent = null;
        this.previousComponent = null;
        this.parentExecuteObject = null;
        
    }
    /**
     * 全体のイベントを制御するマネージャクラスの参照を設定します
     * 
     */
    public void setManager(Manager manager){
        this.manager = manager;
    }
    
    /**
     * 全体のイベントを制御するマネージャクラスの参照を取得します
     * 
     */
    public Manager getManager(){
        return this.manager;
    }    

    public void createController(Manager manager){
            // Must be called before setItem, which calls controler.setItem without a null check.
            controler = new DefaultFormattedTextControler(manager,this);
    }
    
    /**
     * Called from setItem so that each bound item gets a fresh DefaultDocument tied to this field.
     */
    protected Document createDocument()
    { return new DefaultDocument(this); }
    
    /**
     * 選択時の文字列色
     */
    public void setSelectionForeground(Color c){
        // Maps the selection color setters onto JTextComponent's selected text color; the setter
        // below does the same for the selection highlight.
        setSelectedTextColor(c);
    }
    
    /**
     * 選択時の背景色
     */
    public void setSelectionBackground(Color c){
        setSelectionColor(c);
    }
    
    /**
     * Fixed input method code 3, the same code the table renderer passes to setIME.
     */
    public int getInputMethod(){ return 3; };
    
    /**
     * コンポーネントのコントローラを取得します
     * @return
     */
    public AbstractComponentControler getControler(){
        return this.controler;
    }
    
    /**
     * 前処理実行します。
     * 戻り値は、エラーの有無、画面項目処理(前)で行うのかの種類です
     * @return int
     */
    public int executeBefore(){
        // With no controller, or one that does not want pre-processing, nothing runs and 1 is
        // returned.
        if(this.getControler() != null && this.controler.isExecuteBefore()){
            
            int e = this.controler.executeComponentBefore();
        
            Document doc = this.getDocument();
            // Checked again after processing, since terminate clears controler.
            if(controler != null){
                this.controler.setRealTimeCheckWhenBeforeAfter(doc,e);
                doc = null;
            }
        
            return e;
        }
        return 1;
    }
    
    
    /**
     * 後処理実行します。
     * コンポーネント「画面項目処理（後）」の実行につかわれます
     * @return int エラーの有無
     */
    public int executeAfter(){
        // The real-time check is adjusted on the same document before the post-processing and
        // again after it, the second time with its result e.
        if(this.getControler() != null && this.controler.isExecuteAfter()){
            Document doc = this.getDocument();
            this.controler.setRealTimeCheckWhenAfterBefore(doc);

            int e = this.controler.executeComponentAfter();
        
            // Skipped if the controller was cleared while the post-processing ran.
            if(controler != null){
                this.controler.setRealTimeCheckWhenAfterAfter(doc,e);
            }
            doc = null;
            return e;
        }
        return 1;
    }
    
    public void requestFocus(){
        // All five focus requests go through isRequestFocusOK as the flags (temporary, in window,
        // now); for example, requestFocusNow passes false, true, true.
        isRequestFocusOK(false,false,false);
    }

    public boolean requestFocus(boolean t){
        return isRequestFocusOK(t,false,false);
    }
    
    public boolean requestFocusInWindow(){
        return isRequestFocusOK(false,true,false);
    }
    
    public boolean requestFocusNow(){
        return isRequestFocusOK(false,true,true);
    }
    public boolean requestFocusInWindow(boolean t){
        return isRequestFocusOK(t,true,false);
    }
    
    /**
     * フォーカス移動の許可があるかを返します
     */      
    private boolean isRequestFocusOK(boolean t,boolean isInWindow,boolean isNow){
        boolean is = false;
        // If the gate refuses, Swing is never asked and the result stays false.
        if(AbstractComponentControler.isRequest(this,manager,controler,isNow)){
            if(isInWindow){
                is = super.requestFocusInWindow(t);
            }else{
                is = super.requestFocus(t);
            }
        }
        // callBefore runs only when Swing reported the request could succeed.
        if(is) getControler().callBefore();
        
        return is;
    }

    /**
     * データの表示の必要性をObserverパターンより受け取ります
     */
    public void fireDataChanged(EventObject e){
        // Refreshes the display from the item's current object; with no item, nothing changes.
        if(this.item != null) this.setValue(item.getObject());
    }

    /**
     * 提起処理の結果を受け取ります
     */
    public void fireExecuteDone(int result){
        
    }
    
    private Item item;
    /**
     * コンポーネントに関連したアイテムクラスをFWへ設定します。
     * 
     */
    public void setItem(Item item){
        this.item = item;
        // With a null item, alignment and formatter are left as they are, but the controller and
        // document are still replaced.
        if(item != null){
            int type = item.getDataType();
            
            //データ型に応じた水平位置と書式を設定する
            ComponentConstant.setHorizontalAlignment(this,type);
            setDefaultFormatFactory(type,item);
        }
        
        // Needs createController to have run first.
        controler.setItem(item);
        
        //default documentとして再定義する
        super.setDocument(createDocument());
    }    

    /**
     * アイテムの書式クラスがAbstractFormatterの子クラスの場合は、その書式を
     * フォーマッタファクトリに設定します
     */
    protected void setDefaultFormatFactory(int dataType,Item item){
    	// Only a format class that is itself an AbstractFormatter is installed; any other kind
    	// leaves the current formatter factory in place.
    	if(item != null
    			&& item.getFormatClass() != null
    			&& item.getFormatClass() instanceof javax.swing.JFormattedTextField.AbstractFormatter)
    	this.setFormatterFactory(new DefaultFormatterFactory(
                    (javax.swing.JFormattedTextField.AbstractFormatter)item.getFormatClass()));
    }



    


    /**
     * テキストフィールドにバインドするアイテムの物理名です。
     * 
     */
    private String physicalName;
     
    /**
     * テキストフィールドにバインドするアイテムの論理名です。
     */
    private String logicalName;
    
    /**
     * ラベル名です。
     */
    private String label;
    
    /**
     * コンポーネントのIDです。
     */
    private String id;
    
    /**
     * テキストフィールドの物理名を指定します。
     * 
     */
    public final void setPhysicalName(String in){
        this.physicalName = in;
    }
    
    /**
     * テキストフィールドの論理名を指定します。
     */
    public final void setLogicalName(String in){
        this.logicalName = in;
    }
    
    
    /**
     * IDを設定します。
     */
    public final void setId(String id){
        this.id = id;
    }

    /**
     * ラベル名を設定します。
     */
    public final void setLabel(String in){
        this.label = in;
    }
    
    /**
     * バインドするアイテムクラスを取得します。
     * 
     */
    public final Item getItem(){
        return this.item;
    }
    
    public final JComponent getComponent(){
        return this;
    }
    
    /**
     * 物理名を取得します。
     * 
     */
    public final String getPhysicalName(){
        return this.physicalName;
    }
    /**
     * 論理名を取得します。
     */
    public final String getLogicalName(){
        return this.logicalName;
    }

    /**
     * ＩＤ名を取得します。
     */
    public final String getId(){
        return this.id;
    }

    /**
     * ラベル文字を取得します。
     */
    public final String getLabel(){
        return this.label;
    }
    
    /**
     * 互換性のためのメソッドです
     * @return int
     */
    public final int getSelectedIndex(){
    	// Always returns 0.
    	return 0;
    }


    /**
     *
     * リアルタイムチェックを行うかを決めます
     */
    protected boolean realTimeCheck = false;
    /**
     * Only stores the flag; isRealTimeCheck returns it.
     */
    public void setRealTimeCheck(boolean b){
        this.realTimeCheck = b;
    }
    
    public boolean isRealTimeCheck(){
        return this.realTimeCheck;
    }



    //フォーカスでの隣のテキストフィールドなどを知らせるため
    protected JComponent  nextComponent;
    protected JComponent  previousComponent;
	
    /**
     * 次移動先の設定
     */
    public final void setNextFocus(JComponent nx){
        // Neighbor components for focus movement; terminate clears both.
        this.nextComponent = nx;
    }
    
	/**
	 * 前移動先の設定
	 */
    public final void setPreviousFocus(JComponent nx){
        this.previousComponent = nx;
    }
	
	/**
	 * 次移動先を取得
	 */
	public final JComponent getNextFocus(){
	    return this.nextComponent;
	}
	
	/**
	 * 前移動先を取得
	 */
	public final JComponent getPreviousFocus(){
	    return this.previousComponent;
	}
    /**
     * IMEの設定を行う．
     *
     */
    public void setAutoIME(){
        // The "&& true" has no effect. The bound item, when present, sets the IME mode on this
        // field's input context.
        if(getItem() != null  && true){
            getItem().setIME(getInputContext());
        }
    }
    
    private ComponentInterface parentExecuteObject = null;
    public ComponentInterface getParentExecuteObject(){
        // Follows parent links up to an object whose parent is null or itself. Example: field →
        // panel, where the panel has a null parent, returns the panel.
        if(this.parentExecuteObject == null || this.parentExecuteObject == this){
            return this;
        }
        return this.parentExecuteObject.getParentExecuteObject();
    }
    public void setParentExecuteObject(ComponentInterface p){
        this.parentExecuteObject = p;
    }    

    /**
     * コンポーネントのフォーカストラバーサルキーをトラップします
     * 
     */
    public void transferFocus(){
        // Traversal is cancelled when ComponentConstant.isTabTrap claims it for this field; the
        // other three traversal methods do the same.
        if(ComponentConstant.isTabTrap(manager,this)) return;
        super.transferFocus();
    }
    
    public void transferFocusBackward(){
        if(ComponentConstant.isTabTrap(manager,this)) return;
        super.transferFocusBackward();
    }
    
    public void transferFocusDownCycle(){
        if(ComponentConstant.isTabTrap(manager,this)) return;
        super.transferFocusDownCycle();
    }        
    
    public void transferFocusUpCycle(){
        if(ComponentConstant.isTabTrap(manager,this)) return;
        super.transferFocusUpCycle();
    }
    
    /**
     * 不正な編集時の通知を行いません。
     */
    protected void invalidEdit(){}
    
    public void processMouseEvent(MouseEvent e){
        // Mouse events that the trap claims never reach Swing.
        if(ComponentConstant.isMouseEventTrap(manager,this,e)) return;
        super.processMouseEvent(e);
    }
    
    public void processKeyEvent(KeyEvent e){
    	if(ComponentConstant.isKeyTrap(manager,this,e)) return;
    	super.processKeyEvent(e);
    }
    
    public boolean processKeyBinding(KeyStroke ks,KeyEvent e,int condition,boolean pressed){
        // A trapped binding returns true, so Swing treats the key as consumed and stops searching
        // other bindings.
        if(!ComponentConstant.isKeyBindEvent(this,manager,ks,e,condition,pressed)){
            return super.processKeyBinding(ks,e,condition,pressed);
        }else{
            //トラップしたときもtrueを返して終わらせる。
            return true;    
        }
    }

    // 直接スイングの処理を呼ぶ．主にマネージャから制限を無視してアクセスされる．
    public void processKeyEventBySwing(KeyEvent e){ super.processKeyEvent(e); }
    /**
     * These bypass the traps above and call Swing's handling directly.
     */
    public void processMouseEventBySwing(MouseEvent e){ super.processMouseEvent(e); }
    public boolean processKeyBindingBySwing(KeyStroke ks,KeyEvent e,int condition,boolean pressed){
        return super.processKeyBinding(ks,e,condition,pressed);
    }
}
