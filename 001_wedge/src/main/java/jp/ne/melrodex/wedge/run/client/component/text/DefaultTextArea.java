/*
 * Text area wrapped in its own JScrollPane that passes focus, key, mouse and traversal events
 * through a Manager and a DefaultTextComponentControler before Swing. The constructor puts the
 * area in the scroll pane and makes the scroll bars non-focusable. getComponent returns the scroll
 * pane, not the area. createController must run before setItem, which binds the item to the
 * controller and installs a DefaultDocument. executeBefore and executeAfter run the controller's
 * processing with real-time check adjustments. fireDataChanged shows unformatted text while this
 * area is the manager's current component, and formatted text otherwise.
 */
package jp.ne.melrodex.wedge.run.client.component.text;

import java.awt.Color;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.text.Document;

import jp.ne.melrodex.wedge.run.client.component.AbstractComponentControler;
import jp.ne.melrodex.wedge.run.client.component.ComponentConstant;
import jp.ne.melrodex.wedge.run.client.component.DefaultDocument;
import jp.ne.melrodex.wedge.run.client.component.DefaultTextComponentControler;
import jp.ne.melrodex.wedge.run.client.control.Manager;
import jp.ne.melrodex.wedge.run.client.data.Item;
import jp.ne.melrodex.wedge.run.client.event.ComponentInterface;
import jp.ne.melrodex.wedge.run.client.event.ExecutableInterface;
import jp.ne.melrodex.wedge.run.client.event.ExecutionConstant;

/**
 * テキストエリアの再定義。
 * 
 */
public class DefaultTextArea extends JTextArea implements ExecutableInterface,ExecutionConstant{
    
    /**
     * テキストエリアを表示するためのスクロールです
     */
    private JScrollPane scroll;
    
    /**
     * テキストエリアにバインドするコントローラです。
     */
    protected DefaultTextComponentControler controler;
    
    /**
     * 全体のイベントを制御するマネージャクラスの参照です
     * 
     */
    protected Manager manager;    
    /**
     * Every instance builds its own scroll pane.
     */
    public DefaultTextArea(){
        // The area becomes the viewport's view, so the scroll pane sizes and scrolls it.
        scroll = new JScrollPane();
        scroll.getViewport().add(this);
        // Non-focusable scroll bars keep keyboard traversal from stopping on them between fields.
        scroll.getHorizontalScrollBar().setFocusable(false);
        scroll.getVerticalScrollBar().setFocusable(false);
    }
    /**
     * Nothing to initialize here; the scroll pane is built in the constructor, and the rest is set
     * up by createController and setItem.
     */
    public void initialize() { }
    
    /**
     * コンポーネントの終了処理です。全リスナを削除します
     * 
     */
    public void terminate(){
        // The controller's listeners are removed before it is terminated and dropped, so a
        // repeated call skips this block.
        if(this.controler != null){
            this.controler.removeListeners();
            this.controler.terminate();
            this.controler = null;
        }
        // References are cleared so the area no longer holds the manager, item, neighbors or
        // parent.
        this.manager = null;
        this.item = null;
        this.physicalName = null;
        this.logicalName = null;
        this.label = null;
        this.id = null;
        this.nextComponent = null;
        this.previousComponent = null;
        // The scroll pane reference is dropped as well.
        this.scroll = null;
        this.parentExecuteObject = null;
    }
    /**
     * 全体のイベントを制御するマネージャクラスの参照を設定します
     * 
     */
    public void setManager(Manager manager){
        // Needed before fireDataChanged, which asks the manager for the current component without
        // a null check.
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
            controler = new DefaultTextComponentControler(manager,this);
    }
    
    /**
     * Used by setItem so that each bound item gets a fresh DefaultDocument tied to this area.
     */
    protected Document createDocument()
    { return new DefaultDocument(this); }
    
    /**
     * 選択時の文字列色
     */
    public void setSelectionForeground(Color c){
        // Maps the selection color setter onto JTextComponent's selected text color.
        setSelectedTextColor(c);
    }
    /**
     * 選択時の背景色
     */
    public void setSelectionBackground(Color c){
        // Maps the selection background onto JTextComponent's selection highlight color.
        setSelectionColor(c);
    }
    /**
     * Fixed input method code 3, as in the formatted text field.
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
     * スクロールと合わせて表示指定を設定します．
     */
    public void setVisible(boolean flag){
        // The scroll pane is switched first, so hiding the area also hides its scroll bars and
        // viewport.
        this.scroll.setVisible(flag);
        super.setVisible(flag);
    }
    /**
     * このメソッドはダミーです。
     */
    public void setHorizontalAlignment(int a){}
    
    /**
     * 不透明度を代入します。
     * スクロールとビューポートにも同じ値を設定します
     */
    public void setOpaque(boolean in){
        // The area, scroll pane and viewport share one opacity setting, so a transparent area is
        // not drawn over an opaque viewport.
        super.setOpaque(in);
        // The null check covers calls made after terminate has cleared scroll.
        if(scroll != null){
            scroll.setOpaque(in);
            scroll.getViewport().setOpaque(in);
        }
    }
    /**
     * 前処理実行します。
     * 戻り値は、エラーの有無、画面項目処理(前)で行うのかの種類です
     * @return int
     */
    public int executeBefore(){
        // With no controller, or one that does not want pre-processing, 1 is returned without
        // running anything.
        if(this.getControler() != null && this.controler.isExecuteBefore()){
            
            int e = this.controler.executeComponentBefore();
        
            Document doc = this.getDocument();
            // Checked again after processing, since terminate sets controler to null.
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
        // With no controller, or no post-processing wanted, the method returns 1 at once.
        if(this.getControler() != null && this.controler.isExecuteAfter()){
            Document doc = this.getDocument();
            // The real-time check on this document is adjusted before the post-processing runs.
            this.controler.setRealTimeCheckWhenAfterBefore(doc);

            int e = this.controler.executeComponentAfter();
        
            // After processing, the check is adjusted again using result e, unless the controller
            // was cleared meanwhile.
            if(controler != null){
                this.controler.setRealTimeCheckWhenAfterAfter(doc,e);
            }
            doc = null;
            return e;
        }
        return 1;
    }
    
    public void requestFocus(){
        // All five focus requests pass their flags (temporary, in window, now) to
        // isRequestFocusOK; for example, requestFocusInWindow(true) passes true, true, false.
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
        // The gate receives this area, the manager and the controller; a refusal means Swing is
        // never asked.
        if(AbstractComponentControler.isRequest(this,manager,controler,isNow)){
            if(isInWindow){
                is = super.requestFocusInWindow(t);
            }else{
                is = super.requestFocus(t);
            }
        }
        // callBefore runs only when focus was granted.
        if(is) getControler().callBefore();
        
        return is;
    }

    /**
     * データの表示の必要性をObserverパターンより受け取ります
     */
    public void fireDataChanged(EventObject e){

        //自身が現在のコンポーネントのときは書式なし、それ以外は書式付きの値を設定する
        if(getManager().getCurrentComponent() == this){
            // Requires setManager first, because getManager() is dereferenced above. Passing this
            // lets the controller write the unformatted value into this area.
            this.controler.setUnFormatValue(this);
        }else{
            this.controler.setFormatValue();
        }

    }

    /**
     * 提起処理の結果を受け取ります
     */
    public void fireExecuteDone(int result){
        
    }
    
    /**
     * 表示用のスクロールを取得します
     * 
     * @return
     */
    public final JComponent getComponent(){
        // Returns the scroll pane, not the text area, so callers get the scrolled view.
        return this.scroll;
    }
    
    


    /**
     * テキストエリアの物理名を指定します。
     * 
     */
    public final void setPhysicalName(String in){
        this.physicalName = in;
    }
    
    /**
     * テキストエリアの論理名を指定します。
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
    
    /**
     * バインドするアイテムの物理名です。
     * 
     */
    private String physicalName;
     
    /**
     * テキストエリアにバインドするアイテムの論理名です。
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
     * テキストエリアにバインドするアイテムクラスです。
     */
    private Item item;
    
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
    	return 0;
    }


    /**
     *
     * リアルタイムチェックを行うかを決めます
     */
    protected boolean realTimeCheck = false;
    public void setRealTimeCheck(boolean b){
        this.realTimeCheck = b;
    }
    
    public boolean isRealTimeCheck(){
        return this.realTimeCheck;
    }
    /**
     * テキストエリアにバインドするアイテムをFWへ設定します。
     * 
     */
    public void setItem(Item item){
        // Unlike the formatted field, no alignment or formatter is derived from the item's data
        // type, and a null item is still passed on.
        this.item = item;
        
        // Needs createController to have run first.
        controler.setItem(item);
        // A new DefaultDocument replaces the old one on every setItem call.
        super.setDocument(createDocument());
    }

    //フォーカスでの隣のテキストフィールドなどを知らせるため
    protected JComponent  nextComponent;
    protected JComponent  previousComponent;
	
    /**
     * 次移動先の設定
     */
    public final void setNextFocus(JComponent nx){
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
        // The "&& true" has no effect. With an item bound, the item decides the IME mode for this
        // area's input context.
        if(getItem() != null  && true){
            getItem().setIME(getInputContext());
        }
    }
    
    private ComponentInterface parentExecuteObject = null;
    public ComponentInterface getParentExecuteObject(){
        // Follows parent links up to an object whose parent is null or itself; with no parent set,
        // the area returns itself.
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
        // Tab traversal stops when the trap claims it; backward and cycle traversal below use the
        // same check.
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
    
    public void processMouseEvent(MouseEvent e){
        // Mouse events that the trap claims never reach Swing's handling.
        if(ComponentConstant.isMouseEventTrap(manager,this,e)) return;
        super.processMouseEvent(e);
    }
    
    public void processKeyEvent(KeyEvent e){
    	// Key events are passed to Swing only when the manager's key trap does not claim them.
    	if(ComponentConstant.isKeyTrap(manager,this,e)) return;
    	super.processKeyEvent(e);
    }
    
    public boolean processKeyBinding(KeyStroke ks,KeyEvent e,int condition,boolean pressed){
        // A trapped binding returns true, so Swing treats the key as consumed.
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
