/*
 * A cell editor panel made of a read-only text field and a "..." button: clicking the button, or
 * pressing Space on it, calls the listener's editingDialog, and setText and getText carry the cell
 * value through the text field.
 */
package jp.ne.melrodex.wedge.tool.client.component.table;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseEvent;

import javax.swing.BoxLayout;

import jp.ne.melrodex.wedge.tool.client.base.BaseButton;
import jp.ne.melrodex.wedge.tool.client.base.BasePanel;
import jp.ne.melrodex.wedge.tool.client.base.BaseTextField;
import jp.ne.melrodex.wedge.tool.client.listener.TablePanelListener;

public final class TableButtonPanel
        extends BasePanel {

    BaseTextField textField = new BaseTextField();
    BaseButton button = new BaseButton();
    String columnName;
    String dialogName;
    TablePanelListener tl;


    public TableButtonPanel(String columnName, String dialogName) {
        this.columnName = columnName;
        this.dialogName = dialogName;

        // レイアウトの設定
        setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
        add(textField);
        add(button);

        // テキストフィールドは編集不可能
        textField.setEditable(false);
        button.setText("...");

        // マウスリスナ
        button.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                cellButton_mouseClicked(e);
            }
        });
        button.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_SPACE)
                    cellButton_mouseClicked(null);
            }
        });
        // Focus given to the panel moves on to the button, so Space works as soon as the panel
        // becomes the editor.
        this.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent e) {
                button.grabFocus();
            }
        });
    }

    public void setListener(TablePanelListener tl1) {
        tl = tl1;
    }

    public void setText(String text) {
        textField.setText(text);
    }

    public String getText() {
        return textField.getText();
    }

    final void cellButton_mouseClicked(MouseEvent e) {
        // setListener must have been called before the button is used; when triggered from the
        // keyboard, the event passed is null.
        tl.editingDialog(e);
    }

    public void addKeyListener(KeyListener listener) {
        // The listener is registered on both children and on the panel itself, so it receives keys
        // whichever of them has focus.
        textField.addKeyListener(listener);
        button.addKeyListener(listener);
        super.addKeyListener(listener);
    }


}
