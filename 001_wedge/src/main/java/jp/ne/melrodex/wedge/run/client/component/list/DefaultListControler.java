/*
 * Links a DefaultList to the shared controller base: it listens for selection changes and pushes
 * them into the list's value item, and it moves the selection to match a text value. selectedIndex
 * remembers the last index set here; DefaultList resets it to -1. removeListeners must run before
 * terminate, because terminate nulls the list it uses.
 */
package jp.ne.melrodex.wedge.run.client.component.list;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import jp.ne.melrodex.wedge.run.client.component.AbstractComponentControler;
import jp.ne.melrodex.wedge.run.client.control.Manager;

/**
 * リストコントローラです。
 */
public class DefaultListControler
    extends AbstractComponentControler
    implements ListSelectionListener {

    public DefaultListControler(Manager manager, DefaultList list) {
        super(manager, list);
        this.list = list;
        // Registering here means that creating the controller is what starts the selection
        // write-back.
        this.list.addListSelectionListener(this);
    }

    public void terminate() {
        list = null;
        super.terminate();
    }

    public void removeListeners() {
        if (execComponent != null) {
            list.removeListSelectionListener(this);
        }
        super.removeListeners();
    }

    /* (非 Javadoc)
     * @see javax.swing.event.ListSelectionListener#valueChanged(javax.swing.event.ListSelectionEvent)
     */
    public void valueChanged(ListSelectionEvent e) {
        if (execComponent.getItem() == null) {
            return;
        }
        list.setSelectedValue();
    }

    /**
     * @param isRealTimeCheckMode boolean
     */
    public void setFormatValue(boolean isRealTimeCheckMode) {
    }

    /**
     * String のデータを、コンポーネント値に設定する。
     */
    public void setComponentText(String text) {
        // The index changes only when it differs from the anchor, so a repeated value fires no new
        // selection event.
        int tmpIndex = list.getSelectedIndex(text);
        if (list.getSelectedIndex() != tmpIndex) {
            list.setSelectedIndex(tmpIndex);
            selectedIndex = tmpIndex;
        }
    }

    protected int selectedIndex = -1;
    private DefaultList list;

    public int getInputMethod() {
        return 2;
    }
}
