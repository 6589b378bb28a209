/*
 * A Swing text field that routes its lifecycle, execution hooks, focus requests and input events
 * through a DefaultTextComponentControler and a Manager. createController has to run before
 * setItem, because setItem calls controler.setItem without a null check and then swaps in a new
 * DefaultDocument bound to this field. executeBefore and executeAfter run the controller's
 * component executions and report each result back for real-time checking. Focus requests pass
 * AbstractComponentControler.isRequest, while focus moves, mouse and key events pass
 * ComponentConstant trap checks first. The ...BySwing methods skip those checks, and terminate
 * releases the controller and clears the field's references.
 */
package jp.ne.melrodex.wedge.run.client.component.text;

import java.awt.Color;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.text.Document;

import jp.ne.melrodex.wedge.run.client.component.AbstractComponentControler;
import jp.ne.melrodex.wedge.run.client.component.ComponentConstant;
import jp.ne.melrodex.wedge.run.client.component.DefaultDocument;
import jp.ne.melrodex.wedge.run.client.component.DefaultTextComponentControler;
import jp.ne.melrodex.wedge.run.client.control.Manager;
import jp.ne.melrodex.wedge.run.client.data.Item;
import jp.ne.melrodex.wedge.run.client.event.ComboEditorInterface;
import jp.ne.melrodex.wedge.run.client.event.ComponentInterface;
import jp.ne.melrodex.wedge.run.client.event.ExecutableInterface;
import jp.ne.melrodex.wedge.run.client.event.ExecutionConstant;

public class DefaultTextField extends JTextField implements ExecutableInterface,
        ExecutionConstant,ComboEditorInterface {
    /**
     * Created by createController and set to null by terminate; fireDataChanged and setItem use it
     * without checking for null.
     */
    protected DefaultTextComponentControler controler;

    private Item item;

    private String physicalName;
    private String logicalName;
    private String label;
    private String id;

    protected JComponent nextComponent;
    protected JComponent previousComponent;

	/**
	 * Link followed by getParentExecuteObject; null, or a link to this field itself, makes this
	 * field the top of the chain.
	 */
	private ComponentInterface parentExecuteObject = null;

    public void initialize(){}
    /**
     * Listeners are removed before the controller's own terminate. Once the controller is dropped,
     * executeBefore and executeAfter return 1 without doing any work.
     */
    public void terminate(){
        if(controler != null){
            controler.removeListeners();
            controler.terminate();
            controler = null;
        }
        manager = null;
        item = null;

        physicalName = null;
        logicalName = null;
        label = null;
        id = null;

        nextComponent = null;
        previousComponent = null;
		parentExecuteObject = null;
    }
    protected Manager manager;
    public void setManager(Manager value){
        manager = value;
    }
    public Manager getManager(){
        return manager;
    }
    public void createController(Manager manager){
        controler = new DefaultTextComponentControler(manager,this);
    }
    protected Document createDocument(){
        return new DefaultDocument(this);
    }
    public void setSelectionForeground(Color c){
        setSelectedTextColor(c);
    }
    public void setSelectionBackground(Color c){
        setSelectionColor(c);
    }    
    public int getInputMethod(){
        return 3;
    }
    public AbstractComponentControler getControler(){
        return controler;
    }
    /**
     * Returns 1 when there is no controller or it reports no pre-execution. Otherwise the
     * controller's result is passed along with the document to setRealTimeCheckWhenBeforeAfter.
     */
    public int executeBefore(){
        int result = 1;
        if(getControler() != null && controler.isExecuteBefore()){
            result = controler.executeComponentBefore();

            Document doc = getDocument();

            // The field is read again after execution, so a controller that was cleared while the
            // execution ran is not used.
            if(controler != null){
                controler.setRealTimeCheckWhenBeforeAfter(doc,result);
            }
        }

        return result;
    }
    /**
     * Real-time checking is prepared before the after-execution and then updated with its result,
     * so the two calls around executeComponentAfter must stay in this order.
     */
    public int executeAfter(){
        int result = 1;
        if(getControler() != null && controler.isExecuteAfter()){
            Document doc = getDocument();

            controler.setRealTimeCheckWhenAfterBefore(doc);
            result = controler.executeComponentAfter();

            if(controler != null){
                controler.setRealTimeCheckWhenAfterAfter(doc,result);
            }
        }

        return result;
    }
    /**
     * Every focus request maps onto isRequestFocusOK as (temporary, in window, success).
     * requestFocusNow is the only one that passes true as the success flag to isRequest.
     */
    public void requestFocus(){
        isRequestFocusOK(false,false,false);
    }
    public boolean requestFocus(boolean temporary){
        return isRequestFocusOK(temporary,false,false);
    }    
    public boolean requestFocusInWindow(){
        return isRequestFocusOK(false,true,false);
    }
    public boolean requestFocusNow(){
        return isRequestFocusOK(false,true,true);
    }    
    public boolean requestFocusInWindow(boolean temporary){
        return isRequestFocusOK(temporary,true,false);
    }    
    /**
     * The JTextField focus request runs only when isRequest allows it. callBefore runs only when
     * Swing then reports that the request is likely to succeed, so a refused or failed request
     * triggers nothing.
     */
    private boolean isRequestFocusOK(boolean temporary,boolean isInWindow,boolean success){

        boolean result = false;

        if(AbstractComponentControler.isRequest(this,manager,controler,success)){
            if(isInWindow){
                result = super.requestFocusInWindow(temporary);
            }else{
                result = super.requestFocus(temporary);
            }
        }

        if(result){
            getControler().callBefore();
        }

        return result;
    }
    /**
     * While this field is the manager's current component, the controller is asked for the
     * unformatted value; at any other time it is asked for the formatted value.
     */
    public void fireDataChanged(EventObject e){
        if(getManager().getCurrentComponent() == this){
            controler.setUnFormatValue(this);
        }else{
            controler.setFormatValue();
        }
    }
    public void fireExecuteDone(int result){
    }
    /**
     * A null item skips the alignment step, but it still reaches the controller and still gets a
     * fresh document. Any text held by the old document is not carried over.
     */
    public void setItem(Item item){

        this.item = item;

        if(item != null){
            ComponentConstant.setHorizontalAlignment(this,item.getDataType());
        }
        
        controler.setItem(item);
        super.setDocument(createDocument());
    }
    public final Item getItem(){
        return item;
    }
    public final JComponent getComponent(){
        return this;
    }
    public final void setPhysicalName(String value){
        physicalName = value;
    }
    public final String getPhysicalName(){
        return physicalName;
    }
    public final void setLogicalName(String value){
        logicalName = value;
    }
    public final String getLogicalName(){
        return logicalName;
    }
    public final void setId(String value){
        id = value;
    }
    public final String getId(){
        return id;
    }
    public final void setLabel(String value){
        label = value;
    }
    public final String getLabel(){
        return label;
    }
    public final int getSelectedIndex(){
        return 0;
    }    
    protected boolean realTimeCheck = false;    
    public void setRealTimeCheck(boolean value){
        realTimeCheck = value;
    }
    public boolean isRealTimeCheck(){
        return realTimeCheck;
    }
    public final void setNextFocus(JComponent c){
        nextComponent = c;
    }
    public final void setPreviousFocus(JComponent c){
        previousComponent = c;
    }
    public final JComponent getNextFocus(){
        return nextComponent;
    }
    public final JComponent getPreviousFocus(){
        return previousComponent;
    }    
    /**
     * Hands this field's input context to the item; with no item, nothing happens.
     */
    public void setAutoIME(){
        if(getItem() != null){
            getItem().setIME(getInputContext());
        }
    }  	

    /**
     * Follows parent links recursively until an object has no distinct parent. For example, if
     * this field's parent is a combo whose own parent is null, the combo is returned.
     */
    public ComponentInterface getParentExecuteObject(){
		if(parentExecuteObject != null && parentExecuteObject != this){
			return parentExecuteObject.getParentExecuteObject(); 
		}else{
			return this;
		}
	}
	public void setParentExecuteObject(ComponentInterface obj){
		parentExecuteObject = obj;
	}
    /**
     * Each focus-transfer override returns without moving focus when isTabTrap reports a trap for
     * this field and manager.
     */
    public void transferFocus(){
        if(ComponentConstant.isTabTrap(manager,this)){
            return;
        } 

        super.transferFocus();
    }
    public void transferFocusBackward(){
        if(ComponentConstant.isTabTrap(manager,this)){
            return;
        } 

        super.transferFocusBackward();
    }
    
    public void transferFocusDownCycle(){
        if(ComponentConstant.isTabTrap(manager,this)){
            return;
        } 

        super.transferFocusDownCycle();
    }
    
    public void transferFocusUpCycle(){
        if(ComponentConstant.isTabTrap(manager,this)){
            return;
        } 

        super.transferFocusUpCycle();
    }    

    /**
     * A trapped mouse event never reaches Swing's default handling.
     */
    public void processMouseEvent(MouseEvent e) {
        if(ComponentConstant.isMouseEventTrap(manager,this,e)){
            return;
        }

        super.processMouseEvent(e);
    }

    public void processKeyEvent(KeyEvent e) {
        if(ComponentConstant.isKeyTrap(manager,this,e)){
            return;
        }

        super.processKeyEvent(e);   
    }

    /**
     * Returning true tells Swing the binding was consumed, so no further bindings are tried for
     * this key stroke.
     */
    public boolean processKeyBinding(KeyStroke ks, KeyEvent e, int condition, boolean pressed){
        if(ComponentConstant.isKeyBindEvent(this,manager,ks,e,condition,pressed)){
            return true;
        }

        return super.processKeyBinding(ks, e, condition, pressed);
    }  
    
    /**
     * These methods call JTextField's handling directly and bypass the trap checks above, so code
     * that has intercepted an event can still pass it on to Swing.
     */
    public void processKeyEventBySwing(KeyEvent e) {
        super.processKeyEvent(e);        
    }

    public void processMouseEventBySwing(MouseEvent e) {
        super.processMouseEvent(e);
    }

    public boolean processKeyBindingBySwing(KeyStroke ks, KeyEvent e, int condition, boolean pressed){
        return super.processKeyBinding(ks, e, condition, pressed);
    }  
}
