/*
 * A Swing check box bound to an Item, which stores the checked state as one of two strings,
 * selectedValue and unSelectedValue. These default to "1" and "0", and setItem replaces them with
 * the item's first two enum values. fireDataChanged maps the item's string back onto the checked
 * state and forces any other value to the unselected string. Focus requests, focus traversal,
 * mouse, key and key-binding events are all gated by AbstractComponentControler and
 * ComponentConstant checks that use the manager and controller, while the BySwing methods reach
 * the plain JCheckBox handling directly. A controller must exist before setItem is called, and
 * terminate detaches and releases everything.
 */
package jp.ne.melrodex.wedge.run.client.component.checkbox;

import java.awt.Color;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

import jp.ne.melrodex.wedge.run.client.component.AbstractComponentControler;
import jp.ne.melrodex.wedge.run.client.component.ComponentConstant;
import jp.ne.melrodex.wedge.run.client.control.Manager;
import jp.ne.melrodex.wedge.run.client.data.Item;
import jp.ne.melrodex.wedge.run.client.event.ComponentInterface;
import jp.ne.melrodex.wedge.run.client.event.ExecutableInterface;
import jp.ne.melrodex.wedge.run.client.event.ExecutionConstant;

/**
 * エンドユーザーが使用するコンポーネント。(チェックボックス)
 */
public class DefaultCheckBox extends JCheckBox implements ExecutableInterface, ExecutionConstant {

    /** 未選択値 */
    protected String unSelectedValue = "0";

    /** 選択値 */
    protected String selectedValue = "1";

    /**
     * 親であるユーザーウィンドウ
     */
    protected Manager manager;

    /**
     * 物理名
     */
    private String physicalName;

    /**
     * 論理名
     */
    private String logicalName;

    /**
     * ラベル
     */
    private String label;

    /**
     * ID値
     */
    private String id;

    /**
     * このコンポーネントによって制御されるアイテム
     */
    private Item item;

    /** コントローラー */
    protected DefaultCheckBoxControler controler;

    /** Tabキー移動時、このオブジェクトから見ての [次に] フォーカスが移る先のコンポーネント */
    private JComponent nextComponent;

    /** Tabキー移動時、このオブジェクトから見ての [前に] フォーカスが移る先のコンポーネント */
    private JComponent previousComponent;

    /** 初期値はfalseにする */
    protected boolean isDefaultSelected = false;

    /** 実行処理を持つ親オブジェクト */
    private ComponentInterface parentExecuteObject = null;

    /** コンポーネントの初期化 */
    public void initialize() {
        // Only the visual state is reset here, to isDefaultSelected; the bound item is not
        // written.
        setSelected(isDefaultSelected);
    }

    /** コンポーネントの終了 */
    public void terminate() {
        // The controller may never have been created, so it is checked for null. Its listeners are
        // removed before its own terminate runs, so no event reaches a controller that is being
        // torn down.
        if (controler != null) {
            controler.removeListeners();
            controler.terminate();
            controler = null;
        }
        manager = null;
        physicalName = null;
        logicalName = null;
        label = null;
        id = null;
        item = null;
        nextComponent = null;
        previousComponent = null;
        // The two state strings are cleared along with the references, so the component is not
        // meant for further use after terminate.
        unSelectedValue = null;
        selectedValue = null;
        parentExecuteObject = null;
    }
    
    /**
     * マネージャーを設定する。
     */
    public void setManager(Manager manager) {
        this.manager = manager;
    }

    /**
     * マネージャーを取得する。
     */
    public Manager getManager() {
        return this.manager;
    }

    /**
     * コントローラー設定
     */
    public void createController(Manager manager) {
        // The manager given here goes only to the new controller; the manager field is set
        // separately through setManager.
        controler = new DefaultCheckBoxControler(manager, this);
    }

    /**
     * コントローラーを設定する。
     */
    public void setController(DefaultCheckBoxControler controller) {
        controler = controller;
    }

    /**
     * Jobの前KickCallを判断する
     */
    public int executeBefore() {
        return 1;
    }

    /**
     * Jobの後KickCallを判断する
     */
    public int executeAfter() {
        return 1;
    }

    /**
     * 入力方式を返す
     */
    public int getInputMethod() {
        return 2;
    }

    /**
     * コントローラーを取得する
     */
    public AbstractComponentControler getControler() {
        return controler;
    }

    /**
     * コントロールのIMEをOFFに設定する
     */
    public void setAutoIME() {
        // Passes this component's input context to ComponentConstant.setIMEOff.
        ComponentConstant.setIMEOff(getInputContext());
    }

    /**
     * フォーカスを設定する(システムフィックス)
     */
    public void requestFocus() {
        // Each requestFocus variant maps onto isRequestFocusOK's three flags: temporary, whether
        // to go through requestFocusInWindow, and whether to ask immediately. This void form
        // discards the result.
        isRequestFocusOK(false, false, false);
    }

    public boolean requestFocus(boolean temporary) {
        return isRequestFocusOK(temporary, false, false);
    }
    
    public boolean requestFocusInWindow() {
        return isRequestFocusOK(false, true, false);
    }

    // 即時にフォーカスを要求する
    public boolean requestFocusNow() {
        // This is the only variant that passes the immediate flag as true to
        // AbstractComponentControler.isRequest.
        return isRequestFocusOK(false, true, true);
    }
    
    public boolean requestFocusInWindow(boolean temporary) {
        return isRequestFocusOK(temporary, true, false);
    }

    /**
     * Swing is asked for focus only when isRequest allows it for this component, manager and
     * controller. If focus is gained, the controller's callBefore runs. If it is refused, the
     * button model is disarmed and unpressed, so a mouse press that could not take focus does not
     * complete as a click.
     */
    private boolean isRequestFocusOK(boolean temporary, boolean invockWindow, boolean isImmidiatly) {
        boolean focusOK = false;
        if(AbstractComponentControler.isRequest(this, manager, controler, isImmidiatly)) {
            if (invockWindow) {
                focusOK = super.requestFocusInWindow(temporary);
            } else {
                focusOK = super.requestFocus(temporary);
            }
        }
        
        if (focusOK) {
            getControler().callBefore();
        } else {
            getModel().setArmed(false);
            getModel().setPressed(false);
        }
        return focusOK;
    }

    // データの変更を選択状態に反映させる処理
    public void fireDataChanged(EventObject evt) {

        // With no item bound there is no value to reflect, so the check state is left as it is.
        if (getItem() == null) {
            return;
        }
        // Only an exact match with selectedValue checks the box. With the defaults, an item value
        // of "2" unchecks the box and is rewritten to "0" through setStringNoCompEvent.
        if (getItem().getStringNN().equals(selectedValue)) {
            setSelected(true);
        } else {
            setSelected(false);
            getItem().setStringNoCompEvent(unSelectedValue, 0);
        }
    }

    /**
     * 処理完了時の通知を受け取る
     */
    public void fireExecuteDone(int exitValue) {
        ;
    } 

    /**
     * コンポーネントを返します。
     * @return コンポーネント
     */
    public JComponent getComponent() {
        return this;
    }

    /** 取得メソッド */
    public final Item getItem() { return item; }
    public final String getPhysicalName() { return physicalName; }
    public final String getLogicalName() { return logicalName; }
    public final String getId() { return id; }
    /**
     * The label is kept as the button's text, so getLabel and setLabel read and write getText and
     * setText.
     */
    public final String getLabel() { return this.getText(); }
    /**
     * A check box is never editable: isEditable returns false and setEditable ignores its
     * argument.
     */
    public final boolean isEditable() {return false;}
    public final int getSelectedIndex() {return 0;}

    /** 設定メソッド */
    public final void setId(String id) { this.id = id; }
    public final void setPhysicalName(String physicalName) { this.physicalName = physicalName; }
    public final void setLogicalName(String logicalName) { this.logicalName = logicalName; }
    public final void setEditable(boolean isEditable) { return ; }
    
    public final void setLabel(String label) { this.setText(label); }
    public void setRealTimeCheck(boolean isRealTimeCheck) { return; }
    public boolean isRealTimeCheck() {return false;}

    public void setItem(Item item) {
        this.item = item;
        // Both item and controler must be non-null here, because item.getEnum and
        // controler.setItem are called on them directly. The values change only when there are at
        // least two enum entries; a null array or a single entry keeps the current values. For
        // example, enums {"Y","N"} give selected "Y" and unselected "N".
        String[] enums = item.getEnum();
        if(enums != null && enums.length > 1) {
            // 列挙値の先頭を選択値、2番目を未選択値として使う
            this.unSelectedValue = enums[1];
            this.selectedValue = enums[0];
        }
            
        controler.setItem(item);
    }
    
    /**
     * Selection colours do not apply to this component, so both setters ignore their argument.
     */
    public void setSelectionForeground(Color fg) {
        return;
    }

    public void setSelectionBackground(Color bg) {
        return;
    }

    /**
     * Walks the parent chain. If a parent other than this one is set, the result is that parent's
     * own getParentExecuteObject, which is the top of the chain; with no parent set, this
     * component is returned.
     */
    public ComponentInterface getParentExecuteObject() {
        if (parentExecuteObject != null && parentExecuteObject != this) {
            return parentExecuteObject.getParentExecuteObject();
        }
        return this;
    }

    public void setParentExecuteObject(ComponentInterface parentExecuteObject) {
        this.parentExecuteObject = parentExecuteObject;
    }

    /**
     * 指定したコンポーネントをこのオブジェクトから見て次にフォーカスを持つコンポーネントに指定する。
     * @param j コンポーネント
     */
    public void setNextFocus(JComponent j) {
        nextComponent = j;
    }

    /**
     * 指定したコンポーネントをこのオブジェクトから見て前にフォーカスを持つコンポーネントに指定する。
     * @param j コンポーネント
     */
    public void setPreviousFocus(JComponent j) {
        previousComponent = j;
    }

    /**
     * このオブジェクトから見て次にフォーカスを持つコンポーネントを返す。
     * @return JComponent コンポーネント
     */
    public JComponent getNextFocus() {
        return nextComponent;
    }

    /**
     * このオブジェクトから見て前にフォーカスを持つコンポーネントを返す。
     * @return JComponent コンポーネント
     */
    public JComponent getPreviousFocus() {
        return previousComponent;
    }

    /**
     * キーボードのTAB文字でフォーカスを移動できるようにするかの判定
     */
    public void transferFocus() {
        // Each focus-transfer method returns early when ComponentConstant.isTabTrap says so,
        // leaving focus where it is.
        if (ComponentConstant.isTabTrap(manager, this)) {
            return;
        }
        super.transferFocus();
    }
    
    public void transferFocusBackward () {
        if (ComponentConstant.isTabTrap(manager, this)) {
            return;
        }
        super.transferFocusBackward();
    }
    
    public void transferFocusDownCycle() {
        if (ComponentConstant.isTabTrap(manager, this)) {
            return;
        }
        super.transferFocusDownCycle();
    }

    public void transferFocusUpCycle() {
        if (ComponentConstant.isTabTrap(manager, this)) {
            return;
        }
        super.transferFocusUpCycle();
    }

    /**
     * マウスイベントをトラップする
     */
    public void processMouseEvent(MouseEvent e) {
        // A trapped mouse event is dropped completely and never reaches JCheckBox handling.
        if (ComponentConstant.isMouseEventTrap(manager, this, e)) {
            return;
        }
        super.processMouseEvent(e);
    }

    /**
     * キーイベントをトラップする
     */
    public void processKeyEvent(KeyEvent e) {
        if (ComponentConstant.isKeyTrap(manager, this, e)) {
            return;
        }
        super.processKeyEvent(e);
    }

    /**
     * キーバインドに対してのイベントの抑制を行う
     */
    public boolean processKeyBinding(
        KeyStroke ks,
        KeyEvent e,
        int condition,
        boolean pressed) {
        // When isKeyBindEvent claims the key, true is returned to report the binding as handled,
        // and Swing never acts on it.
        if (!ComponentConstant.isKeyBindEvent(this, manager, ks, e, condition, pressed)) {
            return super.processKeyBinding(ks, e, condition, pressed);
        } else {
            return true;
        }
    }
    
    /** このクラスでオーバライドしたものを通さないようにする */
    public void processKeyEventBySwing(KeyEvent e) {
        // These BySwing methods call the JCheckBox handling directly and skip the trap checks in
        // the overrides above.
        super.processKeyEvent(e);
    }

    /** このクラスでオーバライドしたものを通さないようにする */
    public void processMouseEventBySwing(MouseEvent e) {
        super.processMouseEvent(e);
    }

    /** このクラスでオーバライドしたものを通さないようにする */
    public boolean processKeyBindingBySwing(
        KeyStroke ks,
        KeyEvent e,
        int condition,
        boolean pressed) {
        return super.processKeyBinding(ks, e, condition, pressed);
    }

}
