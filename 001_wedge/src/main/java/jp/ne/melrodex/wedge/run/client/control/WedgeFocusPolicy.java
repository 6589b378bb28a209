/*
 * A focus traversal policy that prefers each component's own next and previous targets from
 * FocusEventInterface, and a frame's first-order component, over Swing's layout order. A candidate
 * that is disabled or hidden is passed by continuing the search from it. The forward search keeps
 * a visited set and stops, clearing the global focus owner, when it reaches the start component
 * again or repeats a component. The backward search stops only on reaching the start component or
 * running out of components.
 */
package jp.ne.melrodex.wedge.run.client.control;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.KeyboardFocusManager;
import java.awt.event.WindowEvent;
import java.util.HashSet;
import java.util.Set;

import javax.swing.LayoutFocusTraversalPolicy;

import jp.ne.melrodex.wedge.run.client.event.FocusEventInterface;
import jp.ne.melrodex.wedge.run.client.event.FrameInterface;
import jp.ne.melrodex.wedge.run.client.library.ComponentLibrary;

/**
 * コンテナのフォーカス順制御用
 */
public class WedgeFocusPolicy extends LayoutFocusTraversalPolicy {
    public WedgeFocusPolicy () {
        super ();
    }
    public Component getComponentAfter (Container root, Component c) {
        return getComponentAfter(root,c,c);
    }
    /**
     * A component's own next-focus setting takes priority over layout order. Disabled or hidden
     * candidates are skipped by recursing from them. If the search returns to the start or to a
     * component already passed, focus is cleared and null is returned. If layout order runs out,
     * null ends the search.
     */
    protected Component getComponentAfter (Container root, Component c,Component defaultComponent) {
        return getComponentAfter(root,c,defaultComponent,new HashSet<Component>());
    }
    /**
     * Example: with A set to B as next focus and B disabled, B's own next or layout successor is
     * tried; if that is an enabled, visible C, C is returned.
     */
    private Component getComponentAfter (Container root, Component c,Component defaultComponent,Set<Component> visited) {
        // A null c also ends the recursion when the previous step's layout search returned
        // nothing.
        if (c == null || root == null) {
            return null;
        }
        Component result = null;
        
        if(c instanceof FocusEventInterface){
        	result = ((FocusEventInterface)c).getNextFocus();
        }
        
        if(result == null){
        	result = super.getComponentAfter (root,c);
        }
        
        if(result != null
        	&& result.isEnabled()
        	&& result.isVisible()
		){
        	return result;
        }else {
            // 一巡して元のコンポーネントに戻った場合はフォーカスを外す
            if(result != null && (result == defaultComponent || !visited.add(result))){
            	KeyboardFocusManager.getCurrentKeyboardFocusManager().clearGlobalFocusOwner();
                return null;
            }else{
                return getComponentAfter(root,result,defaultComponent,visited);
            }
		}
    }
    public Component getComponentBefore (Container root, Component c) {
        return getComponentBefore(root,c,c);
    }
    /**
     * No visited set is kept here. A chain of hidden components that never leads back to
     * defaultComponent ends only when the layout search returns null, because the next call then
     * receives null and returns null.
     */
    protected Component getComponentBefore (Container root, Component c,Component defaultComponent) {
        if (c == null || root == null) {
            return null;
        }
        Component result = null;
        
        if(c instanceof FocusEventInterface){
        	result = ((FocusEventInterface)c).getPreviousFocus();
        }
        
        if(result == null){
        	result = super.getComponentBefore (root,c);
        }
        
        if(result != null 
        	&& result.isEnabled()
        	&& result.isVisible()
		){
        	return result;
        }else {
            if(result != null && result == defaultComponent){
            	KeyboardFocusManager.getCurrentKeyboardFocusManager().clearGlobalFocusOwner();
                return null;
            }else{
                return getComponentBefore(root,result,defaultComponent);
            }
        }
    }
    /**
     * Returns null whenever layout order finds no component, even if the frame names a first-order
     * component. The frame's choice replaces the layout choice only when it is enabled and
     * visible.
     */
    public Component getFirstComponent(Container aContainer){
        Component comp2 = null;
        Component comp = super.getFirstComponent(aContainer);
        if(comp == null){
            return null;
        }
        
        if(aContainer instanceof FrameInterface){
            comp2 = ((FrameInterface)aContainer).getFirstOrderComponent();
        }
        
        if(comp2 != null
        	&& comp2.isEnabled()
        	&& comp2.isVisible()
        ){
            // Only during a window event is ComponentLibrary.setSelectedTab called with the chosen
            // component; other focus changes leave tab selection unchanged.
            if(EventQueue.getCurrentEvent() instanceof WindowEvent){
				ComponentLibrary.setSelectedTab(comp2);
			}
            comp = comp2;
        }     
        comp2 = null;

        return comp;
    }
}
