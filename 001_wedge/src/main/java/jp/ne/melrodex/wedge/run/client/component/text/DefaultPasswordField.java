/*
 * Password field that plugs into the framework's component model: it carries an item definition, a
 * manager and a DefaultTextComponentController that does the per-field check and edit work.
 * createController must be called before setItem, which hands the item to the controller and
 * installs a DefaultDocument. executeBefore and executeAfter delegate to the controller and wrap
 * it with real-time-check hooks on the document. Focus requests, traversal, mouse events, key
 * events and key bindings first pass framework checks that can veto them, while the BySwing
 * methods go straight to Swing; terminate releases everything.
 */
package jp.ne.melrodex.wedge.run.client.component.text;

import java.awt.Color;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.JComponent;
import javax.swing.JPasswordField;
import javax.swing.KeyStroke;
import javax.swing.text.Document;

import jp.ne.melrodex.wedge.run.client.component.AbstractComponentController;
import jp.ne.melrodex.wedge.run.client.component.ComponentConstant;
import jp.ne.melrodex.wedge.run.client.component.DefaultDocument;
import jp.ne.melrodex.wedge.run.client.component.DefaultTextComponentController;
import jp.ne.melrodex.wedge.run.client.control.Manager;
import jp.ne.melrodex.wedge.run.client.data.Item;
import jp.ne.melrodex.wedge.run.client.event.ComponentInterface;
import jp.ne.melrodex.wedge.run.client.event.ExecutableInterface;
import jp.ne.melrodex.wedge.run.client.event.ExecutionConstant;

/**
 *
 *         パスワードフィールドです。
 *
 */
public class DefaultPasswordField extends JPasswordField implements
        ExecutableInterface, ExecutionConstant {

    /** テキストコンポーネントのコントローラ */
    private DefaultTextComponentController controller;

    /** マネージャ */
    private Manager manager;

    /** 項目定義情報 */
    private Item item;

    /** 物理名 */
    private String physicalName;

    /** 論理名 */
    private String logicalName;

    /** ラベル */
    private String label;

    /** ID */
    private String id;

    /** 次の兄弟コンポーネント */
    private JComponent nextComponent;

    /** 前の兄弟コンポーネント */
    private JComponent previousComponent;

    /** 親のイベント実行可能なオブジェクト */
    private ComponentInterface parentExecuteObject = null;

    /**
     * Only stored and returned by the setter and getter in this class.
     */
    private boolean realTimeCheck = false;

    /** コンストラクタ */
    public DefaultPasswordField() {
        super();

    }

    /**
     * 終了処理を行う。
     */
    public void terminate() {
        // Listeners are removed before the controller is terminated and dropped; afterwards
        // getController is null, so executeBefore and executeAfter just return 1.
        if (controller != null) {
            controller.removeListeners();
            controller.terminate();
            controller = null;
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

    /**
     * ドキュメントを生成します。
     *
     */
    protected Document createDocument() {
        // Not a Swing hook: in this class it is called only from setItem, so the field keeps
        // Swing's default document until an item is set.
        return new DefaultDocument(this);
    }

    /**
     * コントローラーを生成します。
     *
     */
    public void createController(Manager manager) {
        // Must run before setItem, which calls the controller without a null check.
        this.controller = new DefaultTextComponentController(manager, this);
    }

    /**
     * コントローラーを取得します。
     *
     */
    public AbstractComponentController getController() {
        // Null before createController and after terminate.
        return controller;
    }

    /**
     * ドキュメントのチェック・編集系処理を実施します。
     *
     * @return 処理レスポンス
     */
    public int executeBefore() {
        // Skipped with 1 when there is no controller or the controller has before-processing
        // turned off.
        if (getController() == null || controller.isExecuteBefore() == false)
            return 1;
        // The check result is handed to the real-time-check follow-up below and then returned.
        int ret = controller.executeComponentBefore();

        Document doc = (Document) getDocument();
        // The field is read again, so the follow-up is skipped if the controller has been cleared
        // by then, as terminate does.
        if (controller != null) {
            controller.setRealTimeCheckWhenBeforeAfter(doc, ret);
        }
        doc = null;

        return ret;
    }

    /**
     * ドキュメントのチェック・編集系処理を実施します。
     *
     * @return 処理レスポンス
     */
    public int executeAfter() {
        if (getController() == null || controller.isExecuteAfter() == false)
            return 1;
        Document doc = (Document) getDocument();

        // Order matters: the document hook runs before the after-processing, and a second hook
        // runs with its result afterwards.
        controller.setRealTimeCheckWhenAfterBefore(doc);

        int ret = controller.executeComponentAfter();

        if (controller != null) {
            controller.setRealTimeCheckWhenAfterAfter(doc, ret);
        }
        doc = null;

        return ret;
    }

    /**
     * マネージャを設定する。
     *
     * @param manager
     *            マネージャ
     */
    public void setManager(Manager manager) {
        this.manager = manager;
    }

    /**
     * マネージャを取得する。
     *
     * @return マネージャ
     */
    public Manager getManager() {
        return manager;
    }

    /**
     * このコンポーネントを取得する。
     *
     * @return このコンポーネント
     */
    public JComponent getComponent() {
        return this;
    }

    /**
     * IDを取得する。
     *
     * @return ID
     */
    public final String getId() {
        return id;
    }

    /**
     * IDを設定する。
     *
     * @param id
     *            ID
     */
    public final void setId(String id) {
        this.id = id;

    }

    /**
     * 論理名を取得する。
     *
     * @return 論理名
     */
    public final String getLogicalName() {
        return logicalName;
    }

    /**
     * 論理名を設定する。
     *
     * @param logicalName
     *            論理名
     */
    public final void setLogicalName(String logicalName) {
        this.logicalName = logicalName;
    }

    /**
     * 物理名を取得する。
     *
     * @return 物理名
     */
    public final String getPhysicalName() {
        return physicalName;
    }

    /**
     * 物理名を設定する。
     *
     * @param physicalName
     *            物理名
     */
    public final void setPhysicalName(String physicalName) {
        this.physicalName = physicalName;

    }

    /**
     * 項目定義情報を設定する。
     *
     * @param item
     *            項目定義情報
     */
    public void setItem(Item item) {
        // Order: the item is stored, given to the controller, then a fresh DefaultDocument is
        // installed through setDocument in place of the current one.
        this.item = item;
        controller.setItem(item);
        super.setDocument(createDocument());

    }

    /**
     * 項目定義情報を取得する。
     *
     * @return 項目定義情報
     */
    public final Item getItem() {
        return item;
    }

    /**
     * ラベルを設定する。
     *
     * @param label
     *            ラベル
     */
    public final void setLabel(String label) {
        this.label = label;
    }

    /**
     * ラベルを取得する。
     *
     * @return ラベル
     */
    public final String getLabel() {
        return label;
    }

    /**
     * リアルタイムチェックのオンオフを設定します。<br>
     * リアルタイムチェックが真の場合は、入力のたびに編集、チェックを実行します。<br>
     *
     * @param check
     *            boolean リアルタイムチェックが真の場合はtrue
     */
    public void setRealTimeCheck(boolean check) {
        this.realTimeCheck = check;
    }

    /**
     * リアルタイムチェックが設定されているかどうかを返します。<br>
     *
     * @return boolean リアルタイムチェックが設定されているかどうか
     */
    public boolean isRealTimeCheck() {
        return realTimeCheck;
    }

    /**
     * フォアグランドを設定します。
     *
     * @param color フォアグランド
     */
    public void setSelectionForeground(Color color) {
        // Maps the table-style selection colour setters onto the text component's selected-text
        // and selection colours.
        setSelectedTextColor(color);
    }

    /**
     * バックグランドを設定します。
     *
     * @param color バックグランド
     */
    public void setSelectionBackground(Color color) {
        setSelectionColor(color);
    }

    /**
     * 未使用です。 現在はコンボなどを使っています。
     *
     */
    public final int getSelectedIndex() {
        // Always 0; nothing in this class reads it.
        return 0;
    }

    /**
     * 未使用
     */
    public void setAutoIME() {

    }

    /**
     * データ変更イベントを発火します。
     *
     * @param event イベント発生元情報
     */
    public void fireDataChanged(EventObject event) {

        //フォーカスがある場合は生の値に変換して、データにセット
        if (getManager().getCurrentComponent() == this) {
            controller.setInnerData();
        } else {
            //フォーカスがない場合はフォーマット処理をしてみる
            controller.setFormatValue();
        }

    }

    /**
     * 実行終了を通知します。
     *
     * @param exe 終了情報
     */
    public void fireExecuteDone(@SuppressWarnings("unused") int exe) {

    }

    /**
     * 親の実行可能オブジェクトを取得します。
     *
     * @return 親の実行可能オブジェクト
     */
    public ComponentInterface getParentExecuteObject() {
        // Walks up the chain and returns the topmost object: for field A whose parent is field B,
        // and B with no parent, A returns B.getParentExecuteObject(), which is B.
        if (parentExecuteObject != null && (parentExecuteObject != this)) {
            return parentExecuteObject.getParentExecuteObject();

        } else {
            return this;
        }
    }

    /**
     * 親の実行可能オブジェクトを設定します。
     *
     * @param obj 親の実行可能オブジェクト
     */
    public void setParentExecuteObject(ComponentInterface obj) {
        // Setting the field itself as parent is tolerated: getParentExecuteObject then returns
        // this instead of recursing without end.
        parentExecuteObject = obj;
    }

    /**
     * フォーカスを取得します。
     *
     */
    public void requestFocus() {
        // The boolean result of the gated request is dropped here.
        isRequestFocusOK(false, false, false);
    }

    /**
     * フォーカスを取得します。
     *
     * @param flag
     *            一時的なフォーカス変更かどうか
     * @return フォーカス取得できたかどうかを返します。
     */
    public boolean requestFocus(boolean flag) {
        // Unlike requestFocus(), this returns the result of the gated request.
        return isRequestFocusOK(flag, false, false);
    }

    /**
     * フォーカスを取得します。
     *
     * @return フォーカス取得できたかどうかを返します。
     */
    public boolean requestFocusInWindow() {
        return isRequestFocusOK(false, true, false);
    }

    /**
     * フォーカスを取得します。
     *
     * @return フォーカス取得できたかどうかを返します。
     */
    public boolean requestFocusNow() {
        // Same as requestFocusInWindow but with force set, which is passed to
        // AbstractComponentController.isRequest.
        return isRequestFocusOK(false, true, true);
    }

    /**
     * フォーカスを取得します。
     *
     * @param flag
     *            一時的なフォーカス変更かどうか
     * @return フォーカス取得できたかどうかを返します。
     */
    public boolean requestFocusInWindow(boolean flag) {
        return isRequestFocusOK(flag, true, false);
    }

    /**
     * フォーカスを取得します。
     *
     * @param flag
     *            一時的なフォーカス変更かどうか
     * @param sw
     *            super.requestFocusInWindow()を実行するか否か
     * @param force
     *            強制的にフォーカス取得する
     * @return フォーカス取得できたかどうかを返します。
     */
    private boolean isRequestFocusOK(boolean flag, boolean sw, boolean force) {
        // Stays false when the framework check refuses, so Swing is never asked and callBefore
        // never runs.
        boolean ret = false;

        // The framework decides first whether this field may take focus; force is passed through
        // to that check.
        if (AbstractComponentController.isRequest(this, manager, controller,
                force)) {
            // sw chooses between Swing's window-local request and the general focus request; flag
            // is Swing's temporary-focus hint in both.
            if (sw) {
                ret = super.requestFocusInWindow(flag);
            } else {
                ret = super.requestFocus(flag);
            }
        }

        // callBefore runs only when Swing reports that the request is likely to succeed.
        if (ret && getController() != null) {
            getController().callBefore();
        }

        return ret;
    }

    /**
     * 次のコンポーネントを設定します。
     *
     * @param comp
     *            次の兄弟コンポーネント
     */
    public final void setNextFocus(JComponent comp) {
        nextComponent = comp;
    }

    /**
     * 自分の前のフォーカスを設定します。
     *
     * @param comp
     *            前の兄弟コンポーネント
     */
    public final void setPreviousFocus(JComponent comp) {
        previousComponent = comp;
    }

    /**
     * 次のコンポーネントを取得します。
     *
     * @return 自分の次のフォーカスを返します。
     */
    public final JComponent getNextFocus() {
        return nextComponent;
    }

    /**
     * 前のコンポーネントを取得します。
     *
     * @return 前の兄弟コンポーネント
     */
    public final JComponent getPreviousFocus() {
        return previousComponent;
    }


    /**
     * フォーカスを移動します。
     *
     */
    public void transferFocus() {

        // A tab trap blocks the move entirely; the same check guards all four traversal methods.
        if (ComponentConstant.isTabTrap(manager, this))
            return;

        super.transferFocus();
    }

    /**
     * フォーカスを移動します。
     *
     */
    public void transferFocusBackward() {

        if (ComponentConstant.isTabTrap(manager, this))
            return;

        super.transferFocusBackward();
    }

    /**
     * フォーカスを移動します。
     *
     */
    public void transferFocusDownCycle() {
        if (ComponentConstant.isTabTrap(manager, this))
            return;
        super.transferFocusDownCycle();
    }

    /**
     * フォーカスを移動します。
     *
     */
    public void transferFocusUpCycle() {
        if (ComponentConstant.isTabTrap(manager, this))
            return;
        super.transferFocusUpCycle();
    }

    /**
     * マウスイベントの制御を行います。
     *
     * @param event マウスイベント
     */
    public void processMouseEvent(MouseEvent event) {

        // A trapped mouse event never reaches Swing, so the field's mouse listeners do not see it.
        if (ComponentConstant.isMouseEventTrap(manager, this, event))
            return;
        super.processMouseEvent(event);
    }

    /**
     * キーイベントの制御を行います。
     *
     * @param event キーイベント
     */
    public void processKeyEvent(KeyEvent event) {
        // Same filter for key events; a trapped one reaches neither key listeners nor Swing's key
        // handling.
        if (ComponentConstant.isKeyTrap(manager, this, event))
            return;
        super.processKeyEvent(event);
    }

    /**
     * キーバインドの制限を行います。
     *
     * @param stroke キーストローク
     * @param event キーイベント
     * @param condition 条件
     * @param pressed キーが押されたかどうか
     * @return true:イベントを消費した, false:イベントを消費しない
     */
    public boolean processKeyBinding(KeyStroke stroke, KeyEvent event, int condition, boolean pressed) {

        // Returning true reports the binding as consumed, so Swing runs no action for it.
        if (ComponentConstant.isKeyBindEvent(this, manager, stroke, event, condition, pressed))
            return true;
        return super.processKeyBinding(stroke, event, condition, pressed);
    }

    /**
     * キーイベント処理をします。
     *
     * @param event キーイベント
     */
    public void processKeyEventBySwing(KeyEvent event) {
        // Skips isKeyTrap and hands the event straight to Swing, so it is processed even when the
        // trap would block it.
        super.processKeyEvent(event);
    }

    /**
     * マウスイベント処理をします。
     *
     * @param event マウスイベント
     */
    public void processMouseEventBySwing(MouseEvent event) {
        // Likewise skips the mouse trap and goes straight to Swing.
        super.processMouseEvent(event);
    }

    /**
     * キーバインド処理をします。
     *
     */
    public boolean processKeyBindingBySwing(KeyStroke stroke, KeyEvent event, int condition,
            boolean pressed) {
        // Skips isKeyBindEvent and returns Swing's own consumed flag.
        return super.processKeyBinding(stroke, event, condition, pressed);
    }

}
