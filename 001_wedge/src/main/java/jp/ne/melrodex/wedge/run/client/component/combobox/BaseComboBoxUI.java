package jp.ne.melrodex.wedge.run.client.component.combobox;

import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalComboBoxIcon;
import javax.swing.plaf.metal.MetalComboBoxUI;

/**
 * コンボボックスのユーザインタフェース
 */
public class BaseComboBoxUI extends MetalComboBoxUI {

    /** 矢印ボタン */
    protected JButton button;

    /** コンボボックス */
    protected JComboBox combo = null;

    /**
     * コンポーネントの UI クラスを返します。
     * @param c コンポーネント
     * @return 生成したコンポーネントの UI クラス
     */
    public static ComponentUI createUI(JComponent c) {
        // A new UI instance is returned per component, so the button and list fields belong to one
        // combo box only.
        return new BaseComboBoxUI();
    }

    /**
     * コンボボックスをセットします。
     * @param combo コンボボックス
     */
    public void setComboBox(JComboBox combo) {
        this.combo = combo;
    }

    /**
     * コンポーネントが有効かを返します。
     * @return コンポーネントが有効かの値
     */
    public boolean isEnabled() {
        // Reads the combo set through setComboBox, not the inherited comboBox field; calling this
        // before setComboBox throws a NullPointerException.
        return combo.isEnabled();
    }

    /**
     * 矢印ボタンを生成します。
     * @return 矢印ボタン
     */
    protected JButton createArrowButton() {
        // The created button is kept in a field so getButton can hand it out after the UI is
        // installed.
        button = new BaseComboBoxButton(comboBox,
            new MetalComboBoxIcon(),
            comboBox.isEditable(),
            currentValuePane,
            listBox);
        // Margin is top 0, left 1, bottom 1, right 3.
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
        return listBox;
    }
}
