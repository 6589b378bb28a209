/*
 * Renders a table cell as a radio button, reusing the check box logic for matching the value and
 * toggling border painting. It swaps in a JRadioButton after the parent constructors run, uses the
 * radio button's own border as the unfocused one, and reads radio-specific look-and-feel keys for
 * focus colours, border painting and the focus border.
 */
package jp.ne.melrodex.wedge.run.client.component.table.renderer;

import java.awt.Color;

import javax.swing.JComponent;
import javax.swing.JRadioButton;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.plaf.basic.BasicBorders;

import jp.ne.melrodex.wedge.run.client.data.Item;

/**
 * ラジオボタンを表セルで利用するためのクラスです。
 *
 */
public class RadioButtonRenderer extends CheckBoxRenderer {


    /**
     * Built once when the class is initialized, from the focus highlight border current at that
     * time plus a margin border; later theme changes do not rebuild it.
     */
    private static Border DEFAULT_FOCUS_BORDER = new CompoundBorder(UIManager.getBorder("Table.focusCellHighlightBorder"), new BasicBorders.MarginBorder());

	/**
	 * コンストラクタ
	 * @param item 項目定義情報
	 */
    public RadioButtonRenderer(Item item) {
        super(item);
        // Replaces the check box created by the parent constructor; selectedValue was already set
        // there by the same enum rule.
        button = new JRadioButton();

        String[] enums = item.getEnum();
        if ( enums != null && enums.length >= 2 ) {
            selectedValue = enums[0];
        }
        // The unfocused border is the radio button's default border; it is not applied here but by
        // setFocusBorder when the cell is not focused.
        unFocusedBorder = button.getBorder();
    }

    /**
     * フォーカスがある場合に用いる文字色を取得します。
     * @return フォーカスがある場合に用いる文字色
     */
    @Override
    public Color getFocusForegroundColor() {
        Color color = UIManager.getColor("Table.focusRadioButtonCellForeground");
        if (color == null) color = UIManager.getColor("Table.focusCellForeground");
         return color;
    }

    /**
     * フォーカスがある場合に用いる背景色を取得します。
     * @return フォーカスがある場合に用いる背景色
     */
    @Override
    public Color getFocusBackgroundColor() {
        Color color =  UIManager.getColor("Table.focusRadioButtonCellBackground");
        if (color == null) color = UIManager.getColor("Table.focusCellBackground");
        return  color;
    }

    /**
     * 枠線設定します。
     */
    @Override
    public void setFocusBorder( JComponent comp , boolean focusFlag ) {
        if ( focusFlag ) {
            //まず中のボーダー有無を設定
            String ret = UIManager.getString("Table.focusRadioButtonCellFocusPainted");
            if ( ret != null ) {
                button.setBorderPainted( Boolean.parseBoolean( ret ) );
            } else {
                button.setBorderPainted( true );
            }

            //ボーダーを設定
            Border border = UIManager.getBorder("Table.focusRadioButtonCellBorder") ;
            if ( border != null ) {
                comp.setBorder( border );
            } else {
                comp.setBorder(DEFAULT_FOCUS_BORDER);
            }
        } else {
            //まず中のボーダー有無を設定
            String ret = UIManager.getString("Table.radioButtonCellFocusPainted");
            if ( ret != null ) {
                button.setBorderPainted( Boolean.parseBoolean( ret ) );
            } else {
                button.setBorderPainted( false );
            }


            comp.setBorder(unFocusedBorder);
        }
    }

}
