/*
 * A controller for DefaultComboBox that keeps the bound item in step with the selection and runs
 * the item's before and after jobs around the popup. It listens to the box for actions and popup
 * events. The before job runs when the popup opens while the box is the manager's current
 * component. The after job runs through executeComboAfter when the selection changes, either from
 * an action while the popup is closed or when the popup closes while the manager's next-after
 * component is the box. selectedIndex records the index for which the after job last ran, so an
 * unchanged index does not run it again.
 */
package jp.ne.melrodex.wedge.run.client.component.combobox;

import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.util.logging.Level;

import javax.swing.SwingUtilities;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

import jp.ne.melrodex.wedge.run.client.component.DefaultButtonComponentControler;
import jp.ne.melrodex.wedge.run.client.control.Manager;
import jp.ne.melrodex.wedge.run.client.control.Managers;

/**
 * コンボボックスのコントローラー
 */
public class DefaultComboControler extends DefaultButtonComponentControler implements ActionListener, PopupMenuListener {

    /** 選択されたインデックス */
    protected int selectedIndex;

    /** 親 */
    protected DefaultComboBox box;

    /**
     * コンストラクタ
     * @param execComponent
     */
    public DefaultComboControler(Manager manager, DefaultComboBox execComponent) {
        // The superclass receives null, and the component references are filled in here instead.
        super(manager,null);
        this.execComponent = execComponent;
        component = execComponent;
        box = execComponent;
        // Listeners are attached here. terminate clears box, so removeListeners must run first or
        // the listeners stay attached.
        box.addPopupMenuListener(this);
        box.addActionListener(this);
    }

    /** コンポーネントの終了処理 */
    public void terminate() {
        box = null;
        super.terminate();
    }

    /**
     * 各リスナーを解除します。
     */
    public void removeListeners() {
        if (box != null) {
            box.removePopupMenuListener(this);
            box.removeActionListener(this);
        }
        super.removeListeners();
    }

    /**
     * 書式をセットする
     * そのコンポーネントが表示形式に独自の修飾子を持つ場合に、
     * 表示のエンコード/デコードの動作の制御を行う。
     */
    public void setFormatValue(boolean isFormat) {
        ;
    }

    /**
     * テキストを設定します。
     */
    public void setComponentText(String text){
        // Text is mapped to an index by the box. Recording the new index in selectedIndex means
        // executeComboAfter sees no change, so text set this way does not run the after job.
        int index = box.getSelectedIndex(text);
        if(box.getSelectedIndex() != index) {
            box.setSelectedIndex(index);
            selectedIndex = index;
        }
    }

    public void actionPerformed(ActionEvent evt) {
        if(box == null) return;
        if(box.getItem() == null) return;
        if(box.isEditable()) return; // 編集可能な場合は除外
        
        
        // The selected key is written to the item without a component event only when it differs
        // from the item's value. The after job runs here only while the popup is hidden and the
        // window is open; otherwise it waits for popupMenuWillBecomeInvisible.
        if (!box.getSelectedKey().equals(box.getItem().getStringNN())) {
            box.getItem().setStringNoCompEvent(box.getSelectedKey(), 0);
            boolean isFocus = true;
            if (!box.isPopupVisible() && box.getManager().isOpened()) {
                try {
                    // next-after is cleared while the job runs, so a popup closing during the job
                    // does not start it a second time. It is restored to the box only when
                    // focusSetting and checkNoFocusSetting both return true.
                    manager.setNextAfterComponent(null);
                    isFocus = focusSetting(executeComboAfter(), manager, box);
                    if(isFocus) isFocus = checkNoFocusSetting(manager, component);
                } catch (Throwable th) {
                    Managers.log.write(Level.WARNING, "combo Action", th);
                } finally {
                    if(isFocus && manager != null) manager.setNextAfterComponent(box);
                }
            }
        }
    }

    /**
     * 前処理のJobを実行する
     * @param manager
     * @param box
     */
    private void executeBefore(Manager manager, DefaultComboBox box) {
        // jobを実行
        int ret = 1;
        try {
            if(box.getItem() != null) {
                manager.setCurrentComponent(box);
                box.getItem().executeBefore();
            }
        } catch (Throwable th) {
            Managers.log.write(Level.WARNING, "combo before", th);
        }
    }

    public void popupMenuWillBecomeVisible(PopupMenuEvent arg0) {
        if(box.isEditable()) return; // 編集可能な場合を抑制
        // When the box is not the current component, the popup is hidden through invokeLater,
        // which lets the opening finish before it is closed. In that case the before job is not
        // run.
        if(manager.getCurrentComponent() != box){
            // 現在のコンポーネントでない場合はポップアップを閉じる
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    box.hidePopup();
                }
            });
            return;
        }
        executeBefore(manager, box);
    }

    public void popupMenuWillBecomeInvisible(PopupMenuEvent arg0) {
        if (box != null) {
            // ボタンの押下状態を解除する
            if(box.getButton() != null) box.getButton().getModel().setPressed(false);
            if(EventQueue.getCurrentEvent() instanceof WindowEvent){
                WindowEvent finalEvent = (WindowEvent)EventQueue.getCurrentEvent();
                if(finalEvent.getID() == 201) return; // ウィンドウを閉じる途中の場合はKickを抑制する
            }
            // The after job runs only when the box is still marked as next-after, and that mark is
            // cleared again inside executeAfterAndSetFocus.
            if(manager.getNextAfterComponent() == box) executeAfterAndSetFocus();
        }
    }
    
    /**
     * 後処理を実行しフォーカスを設定する
     */
    private void executeAfterAndSetFocus() {
        boolean isFocus = true;
        try {
            manager.setNextAfterComponent(null);
            
            isFocus = focusSetting(executeComboAfter(), manager, box);
            if(isFocus) isFocus = checkNoFocusSetting(manager, component);
        } catch (Throwable th) {
            Managers.log.write(Level.WARNING, "combo Action", th);
        } finally {
            if(isFocus && manager != null) manager.setNextAfterComponent(box);
        }
    }

    /**
     * Returns 1 when there is no item, when the index is unchanged, or when an exception is
     * thrown; otherwise it returns the item's executeAfter result for focusSetting. For example,
     * with selectedIndex 2 and box index 3, it records 3, writes the key and runs the job. A
     * second call at index 3 returns 1 without running the job.
     */
    public int executeComboAfter() {
        // jobを実行
        int ret = 1;
        try {
            if(box.getItem() != null) {
                int index = box.getSelectedIndex();
                if(getSelectedIndex() != index) {
                    setSelectedIndex(index);
                    box.getItem().setStringNoCompEvent(box.getSelectedKey() ,0);
                    
                    if(box.getItem() != null) ret = box.getItem().executeAfter();
                }
            }
        } catch (Throwable th) {
            Managers.log.write(Level.WARNING, "combo before", th);
        }
        return ret;
    }
    
    public void popupMenuCanceled(PopupMenuEvent arg0) {
        ;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * 入力編集の状態を返す。
     * @return 入力編集の状態
     */
    public int getInputMethod() {
        return 2;
    }

}
