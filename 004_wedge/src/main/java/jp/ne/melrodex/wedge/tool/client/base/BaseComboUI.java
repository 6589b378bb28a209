/*
 * Metal combo UI that keeps its arrow button in a field, so callers can reach the button and the
 * popup list through getButton and getList.
 */
package jp.ne.melrodex.wedge.tool.client.base;

import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.plaf.metal.MetalComboBoxButton;
import javax.swing.plaf.metal.MetalComboBoxIcon;
import javax.swing.plaf.metal.MetalComboBoxUI;

/**
 * BaseComboBox のユーザインタフェース<br>
 * (run.client.component.combobox.BaseComboBoxUI と同じ作り。矢印ボタンとリストを外から使えるようにする)
 */
public class BaseComboUI extends MetalComboBoxUI {

    /** 矢印ボタン */
    protected JButton button;

    /** コンボボックス */
    protected BaseComboBox combo = null;

    /**
     * @param combo コンボボックス
     */
    public BaseComboUI(BaseComboBox combo) {
        // isEnabled reads this reference, not the inherited comboBox field that the Metal UI sets
        // on install.
        this.combo = combo;
    }

    /**
     * コンポーネントが有効かを返します。
     * @return コンポーネントが有効かの値
     */
    public boolean isEnabled() {
        return combo.isEnabled();
    }

    /**
     * 矢印ボタンを生成します。
     * @return 矢印ボタン
     */
    protected JButton createArrowButton() {
        // The Metal UI calls this while installing; until then getButton returns null.
        button = new MetalComboBoxButton(comboBox,
            new MetalComboBoxIcon(),
            comboBox.isEditable(),
            currentValuePane,
            listBox);
        button.setMargin(new Insets(0, 1, 1, 3));
        return button;
    }

    /**
     * ボタンを返します。
     * @return ボタン
     */
    public JButton getButton() {
        return button;
    }

    /**
     * リストを返します。
     * @return リスト
     */
    public JList getList() {
        // listBox is the inherited popup list, which the UI creates when it is installed.
        return listBox;
    }
}
