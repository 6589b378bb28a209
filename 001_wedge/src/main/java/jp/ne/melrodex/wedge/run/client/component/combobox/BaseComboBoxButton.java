/*
 * The Metal arrow button of a DefaultComboBox, which filters mouse, key and key-binding events
 * through ComponentConstant checks before Swing handles them. Which checks apply depends on
 * whether the combo is editable. When editable, a mouse press on an unfocused combo first tries to
 * move focus to the editor. Key events are filtered only for non-editable combos. The BySwing
 * methods bypass all filtering.
 */
package jp.ne.melrodex.wedge.run.client.component.combobox;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.CellRendererPane;
import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.KeyStroke;
import javax.swing.plaf.metal.MetalComboBoxButton;

import jp.ne.melrodex.wedge.run.client.component.ComponentConstant;

public class BaseComboBoxButton extends MetalComboBoxButton {

    DefaultComboBox combo = null;
    
    public BaseComboBoxButton(JComboBox comboBox, Icon comboIcon, boolean iconOnly, CellRendererPane pane, JList list) {
        super(comboBox, comboIcon, iconOnly, pane, list);
        // The cast requires the combo to be a DefaultComboBox; any other JComboBox throws
        // ClassCastException here.
        this.combo = (DefaultComboBox)comboBox;
    }
    
    public void processMouseEvent(MouseEvent e) {
        // A non-editable combo uses only the mouse selection trap, which is given the combo.
        if(!combo.isEditable()) {
            if(ComponentConstant.isMouseSelectionTrap(combo, e)) return;
        } else {
            // In an editable combo where neither the editor nor this button has focus and the
            // button is enabled, a press first asks for focus on the editor and is discarded if
            // refused. Other events in that state pass through unchecked. Once focus is present,
            // the general mouse trap applies.
            if(!combo.getEditor().getEditorComponent().hasFocus() && !this.hasFocus() && this.isEnabled()) {
                if(e.getID() == MouseEvent.MOUSE_PRESSED && !combo.getEditor().getEditorComponent().requestFocusInWindow()) return;
            } else if(ComponentConstant.isMouseEventTrap(combo.getManager() ,combo ,e)) {
                return;
            }
        }
        super.processMouseEvent(e);
    }

    public void processKeyEvent(KeyEvent e) {
        // Key events on an editable combo are forwarded unchanged. In the non-editable case the
        // trap is checked against this button, not the combo.
        if(!combo.isEditable()) {
            if(ComponentConstant.isKeyTrap(combo.getManager(), this, e)) return;
        }
        super.processKeyEvent(e);
    }

    protected boolean processKeyBinding(KeyStroke ks, KeyEvent e, int condition,  boolean pressed) {
        if(!combo.isEditable()) {
            // A binding is claimed if either the combo-level check or the list-level check takes
            // it; only when both decline does Swing process it.
            if(!ComponentConstant.isKeyBindEvent(combo, combo.getManager(), ks, e, condition, pressed) &&
            		!ComponentConstant.isKeyBindEventForList(this, combo.getManager(), ks, e, condition, pressed)) {
                return super.processKeyBinding(ks, e, condition, pressed);
            } else {
                return true;
            }
        } else {
            return super.processKeyBinding(ks, e, condition, pressed);
        }
    }

    /** このクラスでオーバライドしたものを通さないようにする メソッドインターセプト用 */
    public void processKeyEventBySwing(KeyEvent e) {
        super.processKeyEvent(e);
    }

    /** このクラスでオーバライドしたものを通さないようにする メソッドインターセプト用 */
    public void processMouseEventBySwing(MouseEvent e) {
        super.processMouseEvent(e);
    }

    /** このクラスでオーバライドしたものを通さないようにする メソッドインターセプト用 */
    public boolean processKeyBindingBySwing(KeyStroke ks, KeyEvent e,
        int condition, boolean pressed) {
        return super.processKeyBinding(ks, e, condition, pressed);
    }


}
