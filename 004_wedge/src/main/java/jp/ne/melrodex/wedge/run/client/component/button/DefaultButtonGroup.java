/*
 * Non-visual group that binds one item to a set of toggle or radio buttons and acts as a component
 * for the framework, although most visual setters do nothing and isEnabled is always false.
 * Buttons are registered through addComponent, which keeps them in a list and in the Swing
 * ButtonGroup, so selecting one deselects the others. When the item's data changes,
 * fireDataChanged finds the button whose value equals the item value and lets that button update
 * itself. When no button matches, it writes the first button's value back into the item.
 */
package jp.ne.melrodex.wedge.run.client.component.button;

import java.awt.Color;
import java.awt.Font;
import java.util.EventObject;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.border.Border;

import jp.ne.melrodex.wedge.run.client.control.Manager;
import jp.ne.melrodex.wedge.run.client.data.Item;
import jp.ne.melrodex.wedge.run.client.event.ComponentInterface;

/**
 * ボタンモデルグループのクラス。
 * 
 */

public class DefaultButtonGroup extends ButtonGroup implements
        ComponentInterface {

    /**
     * ウィンドウマネージャ。
     * 
     */
    protected Manager manager;

    private String physicalName;

    private String logicalName;

    private String label;

    private String id;

    /**
     * The item whose value selects a button in fireDataChanged. It is only stored here and is not
     * forwarded to the buttons.
     */
    private Item item;

    /**
     * ボタンモデルグループに属するボタンモデルリスト。
     * 
     */
    protected Vector components = new Vector();

    /**
     * initializeメソッド。
     * 
     */
    public void initialize() {

    }

    /**
     * コンポーネント終了時に呼ぶ。
     * 
     */
    public void terminate() {
        // After terminate the button list is null, so addComponent and getComponent would throw
        // and the group cannot be used again.
        manager = null;
        physicalName = null;
        logicalName = null;
        label = null;
        id = null;
        item = null;
        components = null;
    }

    /**
     * ボタンモデルグループにボタンコンポーネントの追加。
     * 
     * @param o
     *        JRadioButton.JButton
     */
    public final void addComponent(Object o) {
        // o must be an AbstractButton. The list keeps the order of the calls, and the first button
        // added becomes the fallback value in fireDataChanged.
        components.add(o);
        add((AbstractButton) o);
    }

    /**
     * The manager is only stored; unlike the buttons, the group creates no controller.
     */
    public void setManager(Manager manager) {
        this.manager = manager;
    }

    public Manager getManager() {
        return this.manager;
    }

    /**
     * ラジオボタンの選択されたコンポーネントを返す。
     * 
     * @return コンポーネント
     */
    public final JComponent getComponent() {
        // getSelectedIndex is always 0, so this returns the first button added, not the currently
        // selected one. An empty group throws ArrayIndexOutOfBoundsException.
        return (JComponent) components.get(getSelectedIndex());
    }

    /**
     * ボタンモデルグループのアイテムを返す。
     * 
     * @return アイテム
     */
    public final Item getItem() {
        return this.item;
    }

    /**
     * ボタンコンポーネントの物理名を返す。 ラジオボタンの場合は使用しない。
     * 
     * @return 物理名
     */
    public final String getPhysicalName() {
        return physicalName;
    }

    /**
     * ボタンコンポーネントの論理名を返す。 ラジオボタンの場合は使用しない。
     * 
     * @return 論理名
     */
    public final String getLogicalName() {
        return logicalName;
    }

    /**
     * ボタンコンポーネントのIDを返す。 ラジオボタンの場合は使用しない。
     * 
     * @return ID
     */
    public final String getId() {
        return this.id;
    }

    /**
     * ボタンコンポーネントの引数名を返す。 ラジオボタンの場合は使用しない。
     * 
     * @return 引数名
     */
    public final String getLabel() {
        return this.label;
    }

    public final String getText() {
        return "";
    }

    public final String getToolTipText() {
        return "";
    }

    /**
     * ボタンコンポーネントのindex番号を返す。 常に0。
     * 
     * @return 0
     */
    public final int getSelectedIndex() {
        return 0;
    }

    /**
     * 常にfalseを返す。
     * 
     * @return FALSE
     */
    public boolean isEnabled() {
        return false;
    }

    /**
     * コンポーネントが編集可能かを返す。
     * 
     * @return 編集可能か否か
     */
    public boolean isEditable() {
        return false;
    }

    public void setHorizontalAlignment(int align) {
        // do nothing
    }

    public void setSelectionForeground(Color c) {
        // do nothing
    }

    public void setSelectionBackground(Color c) {
        // do nothing
    }

    /**
     * アイテムを設定する
     * 
     * @param data
     *        アイテムオブジェクト
     */
    public final void setItem(Item data) {
        this.item = data;
    }

    public final void setPhysicalName(String name) {
        this.physicalName = name;
    }

    public final void setLogicalName(String name) {
        this.logicalName = name;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final void setLabel(String label) {
        this.label = label;
    }

    public void setText(String text) {
        // do nothing
    }

    public void setToolTipText(String str) {
        // do nothing
    }

    /**
     * ボタンモデルの有効・無効を設定する。
     * 
     * @param b
     *        true/false(有効/無効)
     */
    public void setEnabled(boolean b) {
        // do nothing
    }

    public void setEditable(boolean b) {
        // do nothing
    }

    public void requestFocus() {
        // do nothing
    }

    public void setVisible(boolean f) {
        // do nothing
    }

    public void setOpaque(boolean b) {
        // do nothing
    }

    /**
     * ボタンコンポーネントのフォントを設定する。
     * 
     * @param f
     *        フォントオブジェクト
     */
    public void setFont(Font f) {
        //       do nothing
    }

    public Font getFont() {
        return defaultFont;
    }

    public void setBorder(javax.swing.border.Border b) {
        // do nothing
    }

    public javax.swing.border.Border getBorder() {
        return null;
    }

    /**
     * ボタンコンポーネントのF.Gを設定する。
     * 
     * @param c
     *        F.G.
     */
    public void setForeground(Color c) {
        // do nothing
    }

    public void setBackground(Color c) {
        // do nothing
    }

    public void setBounds(int x, int y, int w, int h) {
        // do nothing
    }

    public Color getForeground() {
        return java.awt.Color.black;
    }

    /**
     * データが変更された際の処理。
     * 
     */
    public void fireDataChanged(EventObject e) {
        try {
            // An empty group leaves the item untouched.
            int num = components.size();
            if (num <= 0)
                return;

            Object component = null;
            // Any exception inside is caught and ignored, for example when no item is set or a
            // button has a null value. Selection and item then stay as they were.
            String value = getItem().getValue();
            for (int i = 0; i < num; i++) {
                // Each element must implement ComponentInterface. The first toggle or radio button
                // whose value equals the item value is notified and the search stops: with buttons
                // valued A, B and C and an item value of B, only the second button is notified.
                component = (ComponentInterface) components.get(i);
                if (component instanceof DefaultToggleButton) {
                    if (((DefaultToggleButton) component).value.equals(value)) {
                        ((ComponentInterface) component).fireDataChanged(e);
                        return;
                    }
                } else if (component instanceof DefaultRadioButton) {
                    if (((DefaultRadioButton) component).value.equals(value)) {
                        ((ComponentInterface) component).fireDataChanged(e);
                        return;
                    }
                }
            }

            // 一致するボタンが無い場合は先頭ボタンの値を設定する
            component = (ComponentInterface) components.get(0);
            if (component instanceof DefaultToggleButton) {
                getItem().setValue(((DefaultToggleButton) component).value);
            } else if (component instanceof DefaultRadioButton) {
                getItem().setValue(((DefaultRadioButton) component).value);
            }
        } catch (Exception ex) {
        }
    }

    /**
     * 処理が完了したことを通知する。
     * 
     * @param flag
     *        処理結果
     */
    public void fireExecuteDone(int flag) {
        // do nothing
    }

    public void setName(String name) {
        // do nothing
    }

    public String getName() {
        // do nothing
        return null;
    }
}
