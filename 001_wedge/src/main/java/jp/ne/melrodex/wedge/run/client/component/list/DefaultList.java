/*
 * Wraps a single-selection Swing list in its own scroll pane and ties it to up to three data
 * items: a key item holding one key per row, a list item holding the values shown, and a value
 * item that receives the selected keys. Data changes come in through fireDataChanged, which
 * matches the value item's strings against the key strings and selects the matching rows. User
 * selections go back out through the controller's valueChanged into setSelectedValue, which writes
 * the keys into the value item. Row i of the display model pairs with key i, so both lists must
 * stay in the same order. Focus, key and mouse handling first ask shared trap checks, which may
 * swallow the event.
 */
package jp.ne.melrodex.wedge.run.client.component.list;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;

import javax.swing.AbstractListModel;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;

import jp.ne.melrodex.wedge.common.library.WedgeVersion;
import jp.ne.melrodex.wedge.run.client.component.AbstractComponentControler;
import jp.ne.melrodex.wedge.run.client.component.ComponentConstant;
import jp.ne.melrodex.wedge.run.client.control.Manager;
import jp.ne.melrodex.wedge.run.client.data.Item;
import jp.ne.melrodex.wedge.run.client.event.ComponentInterface;
import jp.ne.melrodex.wedge.run.client.event.ExecutableInterface;
import jp.ne.melrodex.wedge.run.client.event.ExecutionConstant;
import jp.ne.melrodex.wedge.run.client.event.ListInterface;

/**
 * リストクラスです。
 */
public class DefaultList extends JList
    implements ExecutableInterface, ListInterface, ExecutionConstant {

    /**
     * コンストラクタ
     */
    public DefaultList() {
        super();
        // The list sits inside its own scroll pane, and getComponent returns that pane, so layout
        // code must add the pane rather than the list.
        scroll = new JScrollPane();
        scroll.getViewport().add(this);
        // Scroll bars are made non-focusable so that focus traversal lands on the list itself.
        scroll.getHorizontalScrollBar().setFocusable(false);
        scroll.getVerticalScrollBar().setFocusable(false);
        // The model is cached in a field that getSelectedIndex, fireDataChanged and
        // addListSelectionRow use directly; getSelectedKeys and the non-text branches still read
        // every selected index, which matters only if the single-selection mode set here is
        // changed.
        selectionModel = getSelectionModel();
        selectionModel.
            setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    }

    /**
     * 初期化メソッド
     */
    public void initialize() {
    }

    /**
     * 終了処理<br>
     * Itemのクリアを行います。<br>
     * Controllerのリスナの除去及び<br>
     * Controllerのクリアを行います。
     */
    public void terminate() {
        // Listeners are removed before the controller is terminated, so no selection event can
        // reach setSelectedValue while the fields below are being nulled.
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
        if (selectionModel != null) {
            selectionModel = null;
        }
        item = null;
        keyItem = null;
        listItem = null;
        scroll = null;
        nextComponent = null;
        previousComponent = null;

        parentExecuteObject = null;
    }

    /**
     * Manager を設定。
     *
     * @param manager 設定する manager。
     */
    public void setManager(Manager manager) {
        this.manager = manager;
    }

    /**
     * Manager を取得。
     *
     * @return Manager 。
     */
    public Manager getManager() {
        return manager;
    }

    /**
     * Controller を初期化します。
     *
     * @param manager Manager
     */
    public void createController(Manager manager) {
        // The controller registers itself as a selection listener when it is built, so from this
        // call on every selection change is written back into the value item.
        controler = new DefaultListControler(manager, this);
    }

    /**
     * 選択されている入力部品のインデックスを取得します
     * @return int
     */
    public int getSelectedIndex() {
        // The anchor index, not the lowest selected index, counts as the current row; after
        // fireDataChanged's reset it is -1, which getSelectedKey turns into an empty string.
        return selectionModel.getAnchorSelectionIndex();
    }

    /**
     * Item を設定。
     *
     * @param item 設定する item。
     */
    public void setItem(Item item) {
        // Items are routed by type code: 16 goes to the key item, 17 to the list item, and any
        // other code to the value item, so one setItem call per item fills all three slots; the
        // argument must not be null.
        if (item.getItemType() == 16) {
            setKeyItem(item);
        } else if (item.getItemType() == 17) {
            setListItem(item);
        } else {
            this.item = item;
        }

    }

    /**
     * Key Item を設定。
     *
     * @param keyItem 設定する Key Item。
     */
    public void setKeyItem(Item keyItem) {
        this.keyItem = keyItem;
    }

    /**
     * List Item を設定。
     *
     * @param listItem 設定する List Item。
     */
    public void setListItem(Item listItem) {
        this.listItem = listItem;
    }

    /**
     * Item を取得。
     *
     * @return Item。
     */
    public final Item getItem() {
        return item;
    }

    /**
     * Key Item を取得。
     *
     * @return Key Item。
     */
    public final Item getKeyItem() {
        return keyItem;
    }

    /**
     * List Item を取得。
     *
     * @return List Item。
     */
    public final Item getListItem() {
        return listItem;
    }

    /**
     * 複数の選択モデルを扱う場合に使用します。利用する場合は、オーバーライドして使用します。
     */
    public WedgeListSelectionModel getWedgeSelectionModel() {
        return null;
    }

    /**
     * スクロールパネルを取得。
     *
     * @return JScrollPane
     */
    public final JComponent getComponent() {
        // This is the pane built in the constructor, not the list itself.
        return scroll;
    }

    /**
     * 機能名を設定します。
     *
     * @param id
     */
    public final void setId(String id) {
        this.id = id;
    }

    /**
     * 物理名を設定します。
     *
     * @param s 物理名
     */
    public final void setPhysicalName(String s) {
        physicalName = s;
    }

    /**
     * 論理名を設定します。
     *
     * @param s 論理名
     */
    public final void setLogicalName(String s) {
        logicalName = s;
    }

    /**
     * ラベルを設定します。
     *
     * @param s ラベル
     */
    public final void setLabel(String s) {
        label = s;
    }

    /**
     * 水平方向の利用が不可のため、何も実行しません。
     * @param horizontalAlignment int
     */
    public final void setHorizontalAlignment(int horizontalAlignment) {
    }

    /**
     * 物理名を取得します。
     *
     * @return java.lang.String
     */
    public final String getPhysicalName() {
        return physicalName;
    }

    /**
     * 論理名を取得します。
     *
     * @return java.lang.String
     */
    public final String getLogicalName() {
        return logicalName;
    }

    /**
     * 機能名を取得します。
     *
     * @return java.lang.String
     */
    public final String getId() {
        return id;
    }

    /**
     * ラベルを取得します。
     *
     * @return java.lang.String
     */
    public final String getLabel() {
        return label;
    }

    /**
     * @return java.lang.String
     */
    public final String getText() {
        // Requires a value item to have been set, since it is read with no null check.
        return item.getStringNN();
    }

    /**
     * 編集可不可属性を設定できません。インターフェース実装のため、処理を起さずに終了します。
     *
     * @param b boolean
     */
    public void setEditable(boolean b) {
    }

    /**
     * @return boolean
     */
    public boolean isEditable() {
        return true;
    }

    /**
     * @param realTimeCheck boolean
     */
    public void setRealTimeCheck(boolean realTimeCheck) {
    }

    /**
     * @return boolean
     */
    public boolean isRealTimeCheck() {
        return false;
    }

    /**
     * @param aFlag boolean
     */
    public void setVisible(boolean aFlag) {
        // The pane is shown or hidden along with the list; hiding only the list would leave an
        // empty pane on screen.
        scroll.setVisible(aFlag);
        super.setVisible(aFlag);
    }

    /* (非 Javadoc)
     * @see javax.swing.JComponent#setOpaque(boolean)
     */
    public void setOpaque(boolean isOpaque) {
        super.setOpaque(isOpaque);
        // The null check is needed because the superclass constructor can call setOpaque while
        // installing its UI, before scroll has been assigned.
        if (scroll != null) {
            scroll.setOpaque(isOpaque);
            scroll.getViewport().setOpaque(isOpaque);
        }
    }

    /**
     * IMEを設定します。
     */
    public void setAutoIME() {
        if (getItem() != null) {
            getItem().setIME(getInputContext());
        }
    }

    /**
     *
     * @return List
     */
    public List getKeyData() {
        // Any failure, including a key item that has not been set, gives null instead of an
        // exception; callers treat null as having no keys.
        try {
            return keyItem.getList();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * @return List
     */
    public List getListData() {
        try {
            return listItem.getList();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Object型で選択されているキー項目の値を取得します。
     * @return Object
     */
    public Object getSelectedKey() {
        return getSelectedKey(getSelectedIndex());
    }

    /**
     * Item に対するキーを取得します。
     * @param index
     * @return Object
     */
    private Object getSelectedKey(int index) {
        // A negative index (nothing selected) gives an empty string, and so does an index past the
        // end of the key list, through the catch: with keys [A, B] and index 5, get throws and ""
        // is returned.
        if (index < 0) {
            return "";
        }

        try {
            if (getKeyData() == null) {
                return "";
            }
            return getKeyData().get(index);
        } catch (Throwable t) {
            return "";
        }
    }

    /**
     *
     * @return ArrayList リストボックスで選択されている選択肢のキーの<br/>
     * ArrayListを返します。
     */
    public ArrayList getSelectedKeys() {
        // Keys are collected one per selected index, in the ascending order that
        // getSelectedIndices returns; with no selection the list is empty.
        int[] indexs = getSelectedIndices();
        ArrayList keys = new ArrayList(indexs.length);

        for (int i = 0; i < indexs.length; i++) {
            keys.add(getSelectedKey(indexs[i]));
        }

        return keys;
    }

    /**
     * 選択されているキー項目の値をアイテムにセットします。
     */
    public void setSelectedValue() {
        // Text items get the single anchor key. Non-text items are cleared and then given every
        // selected key, so they end up holding exactly the current selection.
        if (getItem() == null) {
            return;
        }
        if (getItem().isText()) {
            getItem().setObjectNoCompEvent(getSelectedKey(), 0);
        } else {
            // On engine version 1.1.3, non-text items instead get only the anchor key, stored at
            // position 0, like text items.
            if (WedgeVersion.getEngineVersion().equals("1.1.3")) {
                getItem().setObjectNoCompEvent(getSelectedKey(), 0);
            } else {
                ArrayList lists = getSelectedKeys();
                getItem().dataClearNoCompEvent();

                for (int i = 0; i < lists.size(); i++) {
                    getItem().addObjectNoCompEvent(lists.get(i));
                }
            }

        }
    }

    /**
     *
     * @param value String
     */
    public void setValue(String value) {
        if (getItem() == null) {
            return;
        }
        getItem().setString(value);
    }

    /**
     * リスト項目の値を元に表示用モデルを設定します。
     */
    public void setListData() {
        // The model reads getListData on every call instead of copying it, so changes to the list
        // item appear after a repaint; each non-null element is formatted by the list item. "????"
        // is only returned if the list data becomes null between getSize and getElementAt.
        setModel(new AbstractListModel() {
            public int getSize() {
                if (getListData() != null) {
                    return getListData().size();
                }
                return 0;
            }

            public Object getElementAt(int index) {
                if (getListData() != null) {
                    Object tmpObj = getListData().get(index);
                    if (tmpObj != null && getListItem() != null) {
                        tmpObj = getListItem().getFormat(tmpObj);
                    }
                    return tmpObj;
                }
                return "????";
            }
        });
    }

    /**
     * Item のデータ変更を通知します。データが変更された場合はこのメソッドが呼び出されます。
     * @param event
     */
    public void fireDataChanged(EventObject event) {
        // Nothing happens without a value item or key data. Otherwise the item's value is matched
        // to rows and the method returns on success; any miss falls through to the reset at the
        // end.
        if (getItem() == null) {
            return;
        }
        if (getKeyData() == null) {
            return;
        }
        // Example for a text item: with keys [X, Y, Z] and the value "Y", the selection is
        // cleared, row 1 is selected and the method returns; the value "Q" matches nothing and
        // falls through to the reset.
        if (getItem().isText()) {
            String itemValue = getItem().getStringNN();
            selectionModel.clearSelection();
            if (addListSelectionRow(itemValue)) {
                return;
            }
        } else { // 1.1.3対応
            // This branch adds the first matching row without clearing the selection first, so
            // earlier selected rows are kept.
            if (WedgeVersion.getEngineVersion().equals("1.1.3")) {
                String itemValue = getItem().getStringNN();
                int length = getKeyData().size();

                for (int i = 0; i < length; i++) {
                    if (itemValue.equals(getKeyItem().getStringNN(i))) {
                        selectionModel.addSelectionInterval(i, i);
                        return;
                    }
                }

            } else {
                // Each value in the array selects its matching row and values with no match are
                // skipped; the method returns whenever the array is non-empty, even if nothing
                // matched, so only an empty array reaches the reset.
                String[] itemValue = getItem().getStringArray();
                if (itemValue.length != 0) {
                    selectionModel.clearSelection();

                    for (int i = 0; i < itemValue.length; i++) {
                        addListSelectionRow(itemValue[i]);
                    }
                    return;
                }
            }
        }
        // Reset path: selection, anchor, lead and the controller's remembered index all go to -1,
        // and the item is then emptied so it holds no value missing from the keys. Because this
        // reads controler, createController must have run first.
        selectionModel.clearSelection();
        selectionModel.setAnchorSelectionIndex(-1);
        selectionModel.setLeadSelectionIndex(-1);
        controler.selectedIndex = -1;
        // 初期化
        if (getItem().isText()) {
            getItem().setStringNoCompEvent("", 0);
        } else {
            if (WedgeVersion.getEngineVersion().equals("1.1.3")) {
                if (getItem().getSize() > 0) {
                    getItem().setStringNoCompEvent("", 0);
                }
            } else {
                getItem().dataClearNoCompEvent();
            }
        }
    }

    /**
     * 指定した値を元に選択状態にします。
     * @param setValue String
     */
    private boolean addListSelectionRow(String setValue) {
        // The value is compared with the key item's string for each row; the first match returns
        // true, and its row is added to the selection only if it is not selected yet.
        int length = getKeyData().size();

        for (int i = 0; i < length; i++) {
            if (setValue.equals(getKeyItem().getStringNN(i))) {
                if (!isSelectedIndex(i)) {
                    selectionModel.addSelectionInterval(i, i);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * @param event EventObject
     */
    public void fireListDataChanged(EventObject event) {
        // A change to the list data rebuilds the display model; a change to the key data reruns
        // the same matching as a value change.
        setListData();
        this.repaint();
    }

    /**
     * @param event EventObject
     */
    public void fireKeyDataChanged(EventObject event) {
        fireDataChanged(event);
    }

    /**
     *
     * @param event int
     */
    public void fireExecuteDone(int event) {
    }

    /**
     * Focus 移動時の次のフォーカスを設定します。
     *
     * @param c javax.swing.JComponent
     */
    public void setNextFocus(JComponent c) {
        nextComponent = c;
    }

    /**
     * Focus 移動時の 前のフォーカスを 設定します。
     *
     * @param c javax.swing.JComponent
     */
    public void setPreviousFocus(JComponent c) {
        previousComponent = c;
    }

    /**
     * 次のフォーカスを取得します。
     *
     * @return javax.swing.JComponent
     */
    public JComponent getNextFocus() {
        return nextComponent;
    }

    /**
     * 前のフォーカスを取得します。
     *
     * @return javax.swing.JComponent
     */
    public JComponent getPreviousFocus() {
        return previousComponent;
    }

    /**
     * 入力方法
     * @return int
     */
    public int getInputMethod() {
        return 2;
    }

    /**
     *
     * @return AbstractComponentControler
     */
    public AbstractComponentControler getControler() {
        return controler;
    }

    /**
     * コンポーネント設定で実行メソッドに<br>
     * "[イベント][Item名].executeBefore"<br>
     * を設定した場合に呼ばれるメソッドです。<br>
     * Itemの "executeBefore" メソッドを呼び、結果を返します。
     * @return int
     */
    public int executeBefore() {
        if (getItem() != null) {
            return getItem().executeBefore();
        }
        return 1;
    }

    /**
     * コンポーネント設定で実行メソッドに<br>
     * "[イベント][Item名].executeAfter"<br>
     * を設定した場合に呼ばれるメソッドです。<br>
     * Itemの "executeAfter" メソッドを呼び、結果を返します。
     * @return int
     */
    public int executeAfter() {
        if (getItem() != null) {
            return getItem().executeAfter();
        }
        return 1;
    }

    /**
     * フォーカスの設定をタイマなしで行います。
     */
    public void requestFocus() {
        isRequestFocusOK(false, false, false);
    }

    /**
     *
     * @param isTimerNow boolean
     * @return boolean
     */
    public boolean requestFocus(boolean isTimerNow) {
        return isRequestFocusOK(isTimerNow, false, false);
    }

    /**
     *
     * @return boolean
     */
    public boolean requestFocusInWindow() {
        return isRequestFocusOK(false, true, false);
    }

    /**
     *
     * @return boolean
     */
    public boolean requestFocusNow() {
        return isRequestFocusOK(false, true, true);
    }

    /**
     *
     * @return boolean
     */
    public boolean requestFocusInWindow(boolean isTimerNow) {
        return isRequestFocusOK(isTimerNow, true, false);
    }

    /**
     *
     * @return boolean
     */
    private boolean isRequestFocusOK(boolean isTimerNow,
                                     boolean isRequestFocusInWindow,
                                     boolean isRequestFocusNow) {
        boolean isFocusRequest = false;
        // Focus is requested only when the shared check allows it. The in-window variants call
        // requestFocusInWindow(boolean) and the others call requestFocus(boolean), with isTimerNow
        // passed as Swing's temporary flag. When focus is granted, the controller's callBefore
        // runs, so createController must have run first.
        if (AbstractComponentControler.isRequest(this, manager, controler,
                                                 isRequestFocusNow)) {
            if (isRequestFocusInWindow) {
                isFocusRequest = super.requestFocusInWindow(isTimerNow);
            } else {
                isFocusRequest = super.requestFocus(isTimerNow);
            }
        }
        if (isFocusRequest) {
            this.getControler().callBefore();
        }
        return isFocusRequest;

    }

    /**
     * Enabled state is applied to the pane too, so its scroll bars follow the list.
     */
    public void setEnabledList(boolean editable) {
        scroll.setEnabled(editable);
        super.setEnabled(editable);
    }

    /**
     * 指定の index を選択します。
     * @param index1 int
     * @param index2 int
     */
    public void setSelectionInterval(int index1, int index2) {
        // Selection through this method takes effect only when manager.managers.isValueChanged()
        // is true; otherwise the call is dropped. JList.setSelectedIndex writes to the selection
        // model directly and is not affected by this check.
        if (manager.managers.isValueChanged()) {
            super.setSelectionInterval(index1, index2);
        }
    }

    /**
     * 指定のKeyからIndexを取得します。
     *
     * @param key String
     * @return int
     */
    public int getSelectedIndex(String key) {
        // Linear search for the first key equal to the argument; returns -1 when there is none.
        // Entries are cast to String, so key data must hold strings, and a null key or null key
        // data throws.
        int length = getKeyData().size();

        for (int i = 0; i < length; i++) {
            if (key.equals((String) getKeyData().get(i))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The pane that holds this list and is the component placed in layouts.
     */
    private JScrollPane scroll;
    private JComponent nextComponent;
    private JComponent previousComponent;
    private Manager manager;
    private String physicalName;
    private String logicalName;
    private String label;
    private String id;
    /**
     * Cached from the constructor and shared with subclasses; nulled by terminate.
     */
    protected ListSelectionModel selectionModel;
    /**
     * Set by createController; DefaultList writes its selectedIndex directly when resetting.
     */
    protected DefaultListControler controler;
    /**
     * Value item that receives the selected keys; keyItem holds one key per row and listItem holds
     * the values shown, in the same row order.
     */
    private Item item;
    private Item keyItem;
    private Item listItem;

    /**
     * 利用禁止<br/>
     * 子供のコンポーネントが入っているときに一番最初のオブジェクトの返却を行います。
     * 子供を持つ場合は、この処理を実行したとき、子供全体に渡って同じオブジェクトを返してください。
     * @return ComponentInterface
     */
    public ComponentInterface getParentExecuteObject() {
        // Walks up the parent chain until an object has no parent or points to itself, and returns
        // that topmost object.
        if (parentExecuteObject == null || parentExecuteObject == this) {
            return this;
        }
        return parentExecuteObject.getParentExecuteObject();
    }

    /**
     * 利用禁止<br/>
     * このコンポーネントの一番最初のオブジェクトを設定します。
     * @param ei ComponentInterface
     */
    public void setParentExecuteObject(ComponentInterface ei) {
        parentExecuteObject = ei;
    }

    private ComponentInterface parentExecuteObject = null;

    /* (非 Javadoc)
     * @see java.awt.Component#transferFocus()
     */
    public void transferFocus() {
        // When the manager's tab trap applies, the focus move is dropped and focus stays here; the
        // three methods below follow the same rule.
        if (ComponentConstant.isTabTrap(manager, this)) {
            return;
        }
        super.transferFocus();
    }

    /* (非 Javadoc)
     * @see java.awt.Component#transferFocusBackward()
     */
    public void transferFocusBackward() {
        if (ComponentConstant.isTabTrap(manager, this)) {
            return;
        }
        super.transferFocusBackward();
    }

    /* (非 Javadoc)
     * @see java.awt.Component#transferFocusDownCycle()
     */
    public void transferFocusDownCycle() {
        if (ComponentConstant.isTabTrap(manager, this)) {
            return;
        }
        super.transferFocusDownCycle();
    }

    /* (非 Javadoc)
     * @see java.awt.Component#transferFocusUpCycle()
     */
    public void transferFocusUpCycle() {
        if (ComponentConstant.isTabTrap(manager, this)) {
            return;
        }
        super.transferFocusUpCycle();
    }

    /* (非 Javadoc)
     * @see java.awt.Component#processMouseEvent(java.awt.event.MouseEvent)
     */
    public void processMouseEvent(MouseEvent e) {
        // Mouse events go through the selection trap, which is given no manager, instead of the
        // manager-based mouse trap.
        if (ComponentConstant.isMouseSelectionTrap(this, e)) {
            return;
        }
        super.processMouseEvent(e);
    }

    /* (非 Javadoc)
     * @see java.awt.Component#processKeyEvent(java.awt.event.KeyEvent)
     */
    public void processKeyEvent(KeyEvent e) {
        if (ComponentConstant.isKeyTrap(manager, this, e)) {
            return;
        }
        super.processKeyEvent(e);
    }

    /**
     * コンポーネント単位でキーイベントを行うかどうかの設定を行います。
     * @see javax.swing.JComponent#processKeyBinding(javax.swing.KeyStroke, java.awt.event.KeyEvent, int, boolean)
     */
    public boolean processKeyBinding(KeyStroke ks, KeyEvent e,
                                     int condition, boolean pressed) {
        // Returning true tells Swing the keystroke was handled, so the list's own bindings are
        // skipped.
        if (ComponentConstant.isKeyBindEvent(this, manager, ks, e, condition, pressed)) {
            return true;
        }
        return super.processKeyBinding(ks, e, condition, pressed);
    }

    /* (非 Javadoc)
     * @see java.awt.Component#processMouseMotionEvent(java.awt.event.MouseEvent)
     */
    public void processMouseMotionEvent(MouseEvent e) {
        // Drag events get the same selection trap as presses, so a drag cannot change the
        // selection when the trap applies.
        if (ComponentConstant.isMouseSelectionTrap(this, e)) {
            return;
        }
        super.processMouseMotionEvent(e);
    }

}
